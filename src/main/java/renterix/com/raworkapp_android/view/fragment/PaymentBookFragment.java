/*
 * Lists one household's payment records page by page and lets a record start an invoice request.
 * setUpView restores the household and user values, reads credentials from shared preferences,
 * then starts the paged record request and the invoice-config request at the same time.
 * Pull-to-refresh, load-more and a finished invoice screen all send a message through
 * CallQuarBackData to the listener set in setUpView, which resets or advances pageIndex and
 * fetches again. OkHttp callbacks run off the main thread, so records are merged into list on the
 * UI thread and shown through the Handler: message 0 redraws the list, and message 1 shows the
 * server message or the empty view. The invoice config fills ticketModel, which decides which
 * activity a record's click opens.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallQuarBackData;
import renterix.com.raworkapp_android.common.listener.WorkOrderListener;
import renterix.com.raworkapp_android.model.adapter.ExpendFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.AppRecordByCashierBean;
import renterix.com.raworkapp_android.model.bean.ResultOfInvoiceConfig;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.DefPullTicActivity;
import renterix.com.raworkapp_android.view.activity.PullTicketActivity;

/**
 * The framework re-creates fragments through the no-argument constructor; the household and user
 * values then come back from the arguments that the other constructor sets.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class PaymentBookFragment extends BaseFragment{
    private final static String TAG = "PaymentBookFragment";
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;

    Unbinder unbinder;

    // setUpView overwrites these from the arguments, so after re-creation they hold the values the
    // four-argument constructor stored.
    private String username,idHouse,idUser,address;
    private ExpendFgAdapter mainTaskLvAd;
    // Keys into the preferences file named by ProjectConstant_USER_SHARED; CODE, AUTH, EXITCODE
    // and ACCESSTOKENS are read with getString, while SERVICE, GATEWAY, CONN, NAME and DEVICECODE
    // are read with getPrimitiveString.
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_CK = "Ck";

    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";

    // Null until setUpView runs; both requests send these values as form fields.
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String exitcode;
    private String Ck;
    private String accesstokens;
    private String devicecode;
    // URL parts are looked up by key when the fragment is constructed, and each request URL is
    // built as Http + Service + Slash + Gateway + Slash + endpoint.
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppRecordByHouseHold = DBManagerSingletonUtil.getDBManager().qurey("AppRecordByHouseHold");
    private final String GetInvoiceConfig = DBManagerSingletonUtil.getDBManager().qurey("GetInvoiceConfig");
    // Messages passed through CallQuarBackData; the listener in setUpView ignores any other
    // string.
    private final String Refresh = "refresh";
    private final String LoadMore = "loadMore";

    // pageIndex starts at 1, and pageSize 10 matches the literal 10 in the load-more check.
    private Integer pageIndex = 1, pageSize = 10;
    // Holds every page loaded since the last refresh, sorted newest first after each page arrives.
    private List<AppRecordByCashierBean.DataBean> list = new ArrayList<>();
    // Last server message, shown by handler case 1 only when records are already listed.
    private String getMsg;
    // Null until the config response arrives and empty if that response is rejected; "def" selects
    // PullTicketActivity, and any other non-empty value selects DefPullTicActivity.
    private String ticketModel;

    public PaymentBookFragment() {
    }

    // The ids, name and address are kept in the arguments too, so the fragment the system
    // re-creates through the empty constructor gets them back.
    public PaymentBookFragment(String idUser, String idHouse, String username, String address) {
        this.idUser = idUser;
        this.idHouse = idHouse;
        this.username = username;
        this.address = address;
        Bundle args = new Bundle();
        args.putString("iduser", idUser);
        args.putString("idhouse", idHouse);
        args.putString("username", username);
        args.putString("address", address);
        setArguments(args);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fields are bound after the base class inflates the view; onDestroyView releases them
        // through unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void setUpView() {
        // Without arguments, the fields keep whatever the constructor set.
        if (getArguments() != null) {
            idUser = getArguments().getString("iduser");
            idHouse = getArguments().getString("idhouse");
            username = getArguments().getString("username");
            address = getArguments().getString("address");
        }
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = sharedPrefUtil.getString(ProjectConstant_CODE,null);
        Service = sharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE,null);
        Gateway = sharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY,null);
        Conn = sharedPrefUtil.getPrimitiveString(ProjectConstant_CONN,null);
        // Ck comes from the hosting activity's intent extra, not from preferences.
        Ck=mActivity.getIntent().getStringExtra("ck");
        name = sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME,null);
        Auth = sharedPrefUtil.getString(ProjectConstant_AUTH,null);
        exitcode = sharedPrefUtil.getString(ProjectConstant_EXITCODE,null);
        accesstokens = sharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS,null);
        devicecode = sharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE,null);

        // The two requests run in parallel, and their responses can arrive in either order.
        getPaymentBookByHouseHoldHttp();
        getInvoiceConfigHttp();

        // On refresh the list is cleared and the page is reset to 1. On load-more the page
        // advances only when records exist, so loading more on an empty list fetches page 1 again.
        CallQuarBackData.setListener(new WorkOrderListener() {
            @Override
            public void callback(String data) {
                Log.e(TAG, "--回调函数--------" + data);
                if(Refresh.equals(data)){
                    if (list != null && list.size() > 0){
                        list.clear();
                    }
                    pageIndex = 1;
                }else if(LoadMore.equals(data)){
                    if (list != null && list.size() > 0){
                        pageIndex = pageIndex + 1;
                    }
                }else{
                    return;
                }
                getPaymentBookByHouseHoldHttp();
            }
        });
    }

    @Override
    protected void setUpData() {
        // The list is cleared here before the message is sent, and the spinner closes after 1000
        // ms whether or not the response has arrived.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (list != null){
                    list.clear();
                }
                refreshlayout.finishRefresh(1000);
                refreshlayout.setEnableAutoLoadmore(false);
                CallQuarBackData.showCallBack(Refresh);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.setEnableAutoLoadmore(false);//关闭自动加载功能
                refreshlayout.finishLoadmore(1000);
                // A total that is not a multiple of 10 means the last page was short. For example,
                // 23 records gives 3, so loading stops; 20 gives 0, so page 3 is requested.
                if(list.size()%10 != 0) {
                    BToast.showText(getMContext(), "没有更多数据");
                    return;
                }
                CallQuarBackData.showCallBack(LoadMore);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // Posts the credentials and the page as a form. On success it appends the page to list,
    // re-sorts it and posts a handler message; on any other outcome it rolls pageIndex back.
    private void getPaymentBookByHouseHoldHttp() {
        //圆形加载进度条
        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder formBuilder = new FormBody.Builder();
        // Both "platform" and "Conn" carry the Conn value.
        formBuilder = formBuilder
                .add("platform", Conn)
                .add("idhouse", idHouse)
                .add("iduser", idUser)
                .add("Conn", Conn)
                .add("ck", Ck)
                .add("name", name)
                .add("Auth", Auth)
                .add("Code", exitcode)
                .add("devicecode", devicecode)
                .add("accesstokens", accesstokens)
                .add("UserCode", code)
                .add("pageIndex", "" + pageIndex)
                .add("pagesize", "" + pageSize);
        RequestBody formBody = formBuilder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppRecordByHouseHold)
                .post(formBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Rolling back keeps a retry on the same page. For example, if page 3 fails,
                // pageIndex returns to 2, and the next load-more asks for page 3 again.
                if (pageIndex > 1) pageIndex = pageIndex - 1;
                // Message 0 redraws with the records already held.
                handler.sendEmptyMessage(0);
                SYSDiaLogUtils.dismissProgress();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                if (response != null) {
                    // The body can be read only once, so it is kept in result.
                    final String result = response.body().string();
                    if (!TextUtils.isEmpty(result)){
                        Log.e(TAG, "result--------" + result);
                        final AppRecordByCashierBean scheduleListBean = GsonUtil.GsonToBean(result, AppRecordByCashierBean.class);
                        if (scheduleListBean != null) {
                            getMsg = scheduleListBean.getMsg();
                            // Either code being 1 counts as success, while the invoice-config
                            // check needs both.
                            if (scheduleListBean.getCode() == 1 || scheduleListBean.getWsCode() == 1) {
                                // list and the views are changed only on the UI thread.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (linnodata != null) linnodata.setVisibility(View.GONE);
                                        // The new page is appended and the whole list is then
                                        // re-sorted, so records from different pages interleave by
                                        // date.
                                        list.addAll(scheduleListBean.getData());

                                        //降序
                                        Collections.sort(list, new Comparator<AppRecordByCashierBean.DataBean>() {
                                            @Override
                                            public int compare(AppRecordByCashierBean.DataBean modelA, AppRecordByCashierBean.DataBean modelB) {
                                                try {
                                                    String a = modelA.getCreateDate();
                                                    String b = modelB.getCreateDate();
                                                    // Only the date part is parsed, because
                                                    // parse(String) ignores trailing text. Records from
                                                    // the same day compare equal, and Collections.sort
                                                    // is stable, so they keep their arrival order. A
                                                    // null or unparsable date also counts as equal.
                                                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                                                    Date data1 = f.parse(a);
                                                    Date data2 = f.parse(b);
                                                    // The arguments are reversed, so newer dates sort
                                                    // first.
                                                    return data2.compareTo(data1);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    return 0;
                                                }
                                            }
                                        });

                                        if (list.size() > 0){
                                            handler.sendEmptyMessage(0);
                                        }else{
                                            // Reached only when this page and all earlier pages
                                            // were empty, so case 1 shows the no-data view.
                                            handler.sendEmptyMessage(1);
                                        }
                                    }
                                });
                                // This return skips the rollback at the end, which is meant for an
                                // empty or unparsable response.
                                return;
                            }else{
                                // On a server rejection, the page is rolled back and the message
                                // or the empty view is shown.
                                if (pageIndex > 1) pageIndex = pageIndex - 1;
                                handler.sendEmptyMessage(1);
                                return;
                            }
                        }
                    }
                }
                // An empty body or a failed parse ends here and redraws the unchanged list.
                if (pageIndex > 1) pageIndex = pageIndex - 1;
                handler.sendEmptyMessage(0);
            }
        });
    }

    // A Handler made with no Looper argument posts to the looper of the thread that creates the
    // fragment.
    private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The bound views are null after onDestroyView, so messages that arrive late are
                // dropped.
                if (xListView == null || linnodata == null) return;
                switch (msg.what) {
                    case 0:
                        // The adapter is attached to the ListView only once some records exist.
                        if (mainTaskLvAd == null) {
                            mainTaskLvAd = new ExpendFgAdapter(getContext());
                            mainTaskLvAd.setUserName(username);
                            mainTaskLvAd.setAddress(address);
                            if (list != null && list.size() > 0) {
                                mainTaskLvAd.setData(list);
                                xListView.setAdapter(mainTaskLvAd);
                            }
                        } else {
                            if (list != null && list.size() > 0) {
                                mainTaskLvAd.setData(list);
                                mainTaskLvAd.notifyDataSetChanged();
                                xListView.setAdapter(mainTaskLvAd);
                            }
                        }
                        // The click listener is set again on every redraw. It passes the receipt
                        // id and amount of the tapped row to pullTicketHttp.
                        mainTaskLvAd.setPullTicketListener(new ExpendFgAdapter.PullTicketListener() {
                            @Override
                            public void setOnClickListener(String idReceipt, double money) {
                                pullTicketHttp(idReceipt, money);
                            }
                        });
                        break;
                    case 1:
                        // With records shown, only the server message appears; with none, the
                        // no-data view replaces the list.
                        if (list != null && list.size() > 0){
                            BToast.showText(getContext(),getMsg);
                            linnodata.setVisibility(View.GONE);
                        }else{
                            linnodata.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
    };

    /**
     * 开始拉票
     *
     */
    private void pullTicketHttp(String idReceipt, double money) {
        // "def" sends only the receipt id. Any other mode also sends the user name and the amount.
        // Both use request code 1, which onActivityResult checks.
        if(!PublicUtils.isEmpty(ticketModel)) {
            if (ticketModel.equals("def")) {
                startActivityForResult(new Intent(getMContext(), PullTicketActivity.class)
                        .putExtra("idReceipt", idReceipt), 1);
            } else {
                startActivityForResult(new Intent(getMContext(), DefPullTicActivity.class)
                        .putExtra("pName", username)
                        .putExtra("idReceipt", idReceipt)
                        .putExtra("money",money), 1);
            }
        }else{
            // Shown while the config response has not arrived, or after it failed or was rejected.
            BToast.showText(getMContext(),"缺少开票配置");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code must be the literal 1, not Activity.RESULT_OK (-1). It triggers the same
        // refresh path, which clears the list and reloads page 1.
        if (1 == requestCode && 1 == resultCode) {
            CallQuarBackData.showCallBack(Refresh);
        }
    }

    /**
     * 获取开票配置信息
     */
    private void getInvoiceConfigHttp() {
        // Fetches the invoice mode into ticketModel; Conn is sent both as a query parameter and as
        // a form field.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder = formBuilder
                .add("Conn", Conn)
                .add("platform", Conn)
                .add("accesstokens", accesstokens)
                .add("UserCode", code)
                .add("Code", exitcode)
                .add("ck", Ck)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("Auth", Auth);
        RequestBody formBody = formBuilder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetInvoiceConfig + "?conn=" + Conn)
                .post(formBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // On failure ticketModel stays null, so every record click shows the
                // missing-config toast.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This also closes the progress dialog that getPaymentBookByHouseHoldHttp opened,
                // even if the records have not arrived yet.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                final String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                Log.d(TAG, result);
                final ResultOfInvoiceConfig resultOfInvoiceConfig = GsonUtil.GsonToBean(result, ResultOfInvoiceConfig.class);
                if (resultOfInvoiceConfig == null) {
                    return;
                }
                // The mode is used only when both codes are 1 and data is present; otherwise it is
                // set to an empty string. It is written on the network thread and read on the UI
                // thread.
                ticketModel = 1 == resultOfInvoiceConfig.getCode() && 1 == resultOfInvoiceConfig.getWsCode()
                    && resultOfInvoiceConfig.getData() != null ? resultOfInvoiceConfig.getData().getModel() : "";
            }
        });
    }

}
