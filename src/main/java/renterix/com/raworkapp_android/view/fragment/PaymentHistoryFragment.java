/*
 * Shows a cashier's payment records for one period in a paged, pull-to-refresh list and sends a
 * row's invoice action to one of two invoice screens. The constructor fixes the period and saves
 * it in the arguments. setUpView restores the period, reads session values from shared
 * preferences, then starts the record request and the invoice-config request side by side. Record
 * responses are parsed on the OkHttp thread, and their rows are merged into list on the UI thread.
 * Message 0 or 1 then tells the handler to fill the adapter or show the empty panel.
 * Pull-to-refresh and the CallQuarBackData callback reload from page 1, load-more asks for the
 * next page, and ticketModel from the config response decides which screen toPullTicket opens.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallDataBackData;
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
 * "ValidFragment" silences the lint check on fragments with a non-default constructor, which is
 * needed for the paymentMethod constructor below.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class PaymentHistoryFragment extends BaseFragment {
    private static final String TAG = "PaymentHistoryFragment";
    // ButterKnife fills these four views in onCreateView and sets them to null on unbind, so they
    // are null after onDestroyView; the handler checks two of them before touching the UI.
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;


    // Holds the binding made in onCreateView; onDestroyView releases it.
    Unbinder unbinder;
    // Created on the first successful record response and null until then, so the refresh listener
    // checks it before notifying.
    private ExpendFgAdapter mainTaskLvAd;
    // Keys into the "user" shared-preferences file, read once in setUpView.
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
    // These endpoint parts are read from the DB manager when the fragment object is built, and the
    // request URLs join them as Http + Service + Slash + Gateway + Slash + endpoint.
    private final String Http =DBManagerSingletonUtil.getDBManager().qurey("Http");//协议
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");// ： 斜杠
    private final String AppRecordByCashier = DBManagerSingletonUtil.getDBManager().qurey("AppRecordByCashier");

    private final String GetInvoiceConfig = DBManagerSingletonUtil.getDBManager().qurey("GetInvoiceConfig");// ： 开票配置接口
    // Session values copied from shared preferences in setUpView; each stays null when its key is
    // absent, and both requests send them as form fields.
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
    // Rows on screen: page 1 replaces this reference with the response data, later pages are
    // appended, and the adapter receives it through setData.
    private List<AppRecordByCashierBean.DataBean> list = new ArrayList<>();
    // Page numbers start at 1 and go out with pageSize 10 as form fields; load-more raises
    // pageIndex and a failed later page lowers it again.
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    // Message from the latest record response, shown as a toast when a request fails while rows
    // are already listed.
    private String getMsg;
    // Both bounds use the "yyyy-MM-dd HH:mm:ss" pattern of format and are sent as BeginDate and
    // EndDate.
    private String endTime;
    private String startTime;
    // Used only by the period constructor to build the two bounds.
    private Calendar calendar = Calendar.getInstance();
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    // The base class inflates the layout given by setLayoutResourceID, and the fields are bound
    // right after it.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    // "def" opens the system-template screen and "diy" the custom one. It is null until the config
    // response arrives and is set to empty when that response does not report success.
    private String ticketModel;

    // The system recreates a restored fragment through this empty constructor; the period then
    // comes back from the arguments.
    public PaymentHistoryFragment() {
    }

    // Sets the query period, kept in the arguments too. The end is always 23:59:59 today, and the
    // start depends on paymentMethod.
    public PaymentHistoryFragment(String paymentMethod) {
        //当前的时间
        calendar.setTime(new Date());
        // Whatever the current time, the end bound becomes the same day at 23:59:59.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        endTime = format.format(calendar.getTime());

        // Switching on a null String throws NullPointerException, and a value other than the three
        // cases leaves startTime null, which then goes into the arguments and the request.
        switch (paymentMethod){
            case "today":
                // "today" moves the same calendar back to 00:00:00, so the period covers the
                // current day only.
                calendar.set(Calendar.HOUR_OF_DAY, 00);
                calendar.set(Calendar.MINUTE, 00);
                calendar.set(Calendar.SECOND, 00);
                startTime = format.format(calendar.getTime());
                break;
            case "week":
                calendar.set(Calendar.HOUR_OF_DAY, 00);
                calendar.set(Calendar.MINUTE, 00);
                calendar.set(Calendar.SECOND, 00);
                // Adding -1 to WEEK_OF_MONTH moves back 7 days, so the period runs from midnight
                // seven days ago to 23:59:59 today, which is eight calendar days.
                calendar.add(Calendar.WEEK_OF_MONTH, -1);
                startTime = format.format(calendar.getTime());
                break;
            case "month":
                calendar.set(Calendar.HOUR_OF_DAY, 00);
                calendar.set(Calendar.MINUTE, 00);
                calendar.set(Calendar.SECOND, 00);
                // Moving back one month keeps the day of month, and Calendar clamps it when the
                // earlier month is shorter, so from the 31st it lands on that month's last day.
                calendar.add(Calendar.MONTH, -1);
                startTime = format.format(calendar.getTime());
                break;
        }
        // Saving both bounds lets a restored fragment built through the empty constructor get the
        // same period back.
        Bundle args = new Bundle();
        args.putString("startTime", startTime);
        args.putString("endTime", endTime);
        setArguments(args);
    }

    // The order matters: the period and session values must be in the fields before the two
    // requests read them.
    @Override
    protected void setUpView() {
        if (getArguments() != null) {
            startTime = getArguments().getString("startTime");
            endTime = getArguments().getString("endTime");
        }
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = sharedPrefUtil.getString(ProjectConstant_CODE, null);
        Service = sharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sharedPrefUtil.getString(ProjectConstant_CK, null);
        exitcode = sharedPrefUtil.getString(ProjectConstant_EXITCODE, null);
        name = sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sharedPrefUtil.getString(ProjectConstant_AUTH, null);
        accesstokens = sharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        // The two requests run at the same time, so a tap on an invoice action before the config
        // response arrives finds ticketModel still null.
        getRecordByCashierHttp();
        getInvoiceConfigHttp();

        /*刷新回调*/
        CallQuarBackData.setListener(new WorkOrderListener() {
            @Override
            public void callback(String value) {
                Log.e(TAG, "--回调函数--------" + value);
                CallDataBackData.showCallBack("");
                if (list != null && list.size() > 0) {
                    list.clear();
                    mainTaskLvAd.notifyDataSetChanged();
                }
                pageIndex = 1;
                getRecordByCashierHttp();
            }
        });
    }

    @Override
    protected void setUpData() {

        /*下拉刷新*/
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh( 1000);
                if (list != null) {
                    list.clear();
                }
                if (mainTaskLvAd != null) {
                    mainTaskLvAd.notifyDataSetChanged();
                }
                pageIndex = 1;
                getRecordByCashierHttp();
                refreshLayout.setEnableAutoLoadmore(false);// 禁止刷新加载更多事件
            }
        });

        /*上拉加载*/
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                pageIndex++;
                getRecordByCashierHttp();
                refreshLayout.setEnableAutoLoadmore(false);// 禁止刷新加载更多事件
                refreshLayout.finishLoadmore(1000);
            }
        });
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // Network callbacks post 0 for success and 1 for failure. The early return skips any message
    // that arrives after the views have been unbound.
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (xListView == null || linnodata == null) return;

            switch (msg.what) {
                case 0:
                    SYSDiaLogUtils.dismissProgress();
                    // The first success creates the adapter and attaches it to the list, even
                    // when no rows exist.
                    if (mainTaskLvAd == null) {
                        mainTaskLvAd = new ExpendFgAdapter(getContext());// 创建适配器
                        xListView.setAdapter(mainTaskLvAd);
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.setData(list);

                        } else {
                            linnodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.setData(list);
                            mainTaskLvAd.notifyDataSetChanged();

                        } else {
                            linnodata.setVisibility(View.VISIBLE);
                        }
                    }
                    // The invoice listener is set again on every success, each time replacing the
                    // previous one with the same forwarding to toPullTicket.
                    mainTaskLvAd.setPullTicketListener(new ExpendFgAdapter.PullTicketListener() {
                        @Override
                        public void setOnClickListener(String idReceipt, double money) {
                            toPullTicket(idReceipt, money);
                        }
                    });

                    break;
                case 1:
                    // Failure closes the progress dialog opened by the record request.
                    SYSDiaLogUtils.dismissProgress();
                    // A failed later page steps back, so the next load-more asks for it again.
                    if (pageIndex > 1) pageIndex--;
                    // If rows are already listed they stay visible and the server message is
                    // toasted; with no rows only the empty panel appears.
                    if ((list != null && list.size() > 0)) {
                        BToast.showText(getContext(), getMsg);// 给出提示
                        linnodata.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // Both invoice screens start with request code 1. In diy mode the screen also needs the
    // payer's name, taken from list, and the amount.
    private void toPullTicket(String idReceipt, double money) {

        if (!PublicUtils.isEmpty(ticketModel)) {
            if (ticketModel.equals("def")) {
                //系统模版
                startActivityForResult(new Intent(getMContext(), PullTicketActivity.class).putExtra("idReceipt", idReceipt), 1);
            } else if (ticketModel.equals("diy")) {
                // 使用最后一条匹配记录的用户名
                String pName = "";
                // The loop does not stop at the first match, so with duplicate receipt ids the
                // last matching row's user name is used; with no match pName stays empty.
                for (AppRecordByCashierBean.DataBean dataBean : list) {
                    if (idReceipt.equals(dataBean.getIdreceipt())) {
                        pName = dataBean.getUserName();
                    }
                }
                startActivityForResult(new Intent(getMContext(), DefPullTicActivity.class)
                        .putExtra("pName", pName)
                        .putExtra("idReceipt", idReceipt)
                        .putExtra("money", money), 1);
            } else {
                //配置错误
                BToast.showText(getMContext(), "开票配置错误");
            }
        } else {
            //没有配置
            BToast.showText(getMContext(), "缺少开票配置");
        }
    }

    // Posts the session fields, page and period, and shows a blocking progress dialog that the
    // handler closes on either outcome.
    private void getRecordByCashierHttp() {
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        // The Conn value is sent twice, as "platform" and as "Conn".
        FormBody body = builder.add("platform", Conn).
                add("Conn", Conn).
                add("ck", Ck).
                add("name", name).
                add("Auth", Auth).
                add("Code", exitcode).
                add("devicecode", devicecode).
                add("accesstokens", accesstokens).
                add("UserCode", code).
                add("pageIndex", "" + pageIndex).
                add("pageSize", "" + pageSize).
                add("BeginDate", startTime).
                add("EndDate", endTime).
                build();

        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppRecordByCashier)//接口
                .post(body)
                .build();
        final Call call = client.newCall(request);
        // The cast requires getMContext to return an Activity.
        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every early exit posts message 1, so the dialog is always closed and pageIndex
                // rolled back on failure.
                if (response == null) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                // The log masks ck, Auth and accesstokens, and prints the other fields as they
                // were sent.
                Log.e(TAG, "上传------platform=" + Conn + "&Conn=" + Conn + "&ck=***" + "&name=" + name + "&Auth=***" + "&Code=" + exitcode + "&devicecode=" + devicecode + "&accesstokens=***" + "&UserCode=" + code + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&BeginDate=" + startTime + "&EndDate=" + endTime);
                Log.e(TAG, "result--------" + result);
                final AppRecordByCashierBean scheduleListBean = GsonUtil.GsonToBean(result, AppRecordByCashierBean.class);

                if (scheduleListBean == null) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                int code1 = scheduleListBean.getCode();
                int wsCode1 = scheduleListBean.getWsCode();
                getMsg = scheduleListBean.getMsg();
                // Success needs either code or wsCode to be 1, while the invoice-config response
                // needs both.
                if (code1 == 1 || wsCode1 == 1) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (linnodata != null) linnodata.setVisibility(View.GONE);
                            // On the UI thread, page 1 replaces list and a later page is appended
                            // to it before message 0 is posted, so the handler sees the new rows.
                            // Null data on page 1 leads to the empty panel.
                            if (pageIndex > 1 && list != null) {
                                list.addAll(scheduleListBean.getData());
                            } else {
                                list = scheduleListBean.getData();
                            }
                            handler.sendEmptyMessage(0);
                        }
                    });
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 开票配置接口
     */
    private void getInvoiceConfigHttp() {
        // Sends the same session fields without paging and shows no dialog of its own; the result
        // only sets ticketModel.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder formbody = new FormBody.Builder();
        formbody.add("Conn", Conn).
                add("platform", Conn).
                add("accesstokens", accesstokens).
                add("UserCode", code).
                add("Code", exitcode).
                add("ck", Ck).
                add("devicecode", devicecode).
                add("name", name).
                add("Auth", Auth);
        FormBody sFormBody = formbody.build();
        // Conn is also appended to the URL as the "conn" query parameter.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetInvoiceConfig + "?" + "conn=" + Conn).post(sFormBody).build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure ticketModel keeps its previous value, null at first.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This dismissProgress also closes the record request's dialog if that one is
                // still showing.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                Log.d(TAG, result);
                final ResultOfInvoiceConfig ResultData = GsonUtil.GsonToBean(result, ResultOfInvoiceConfig.class);
                if (ResultData == null) {
                    return;
                }
                // Reset to empty before the check, so a response without success replaces any
                // earlier model with "" and the toast about missing configuration appears.
                ticketModel = "";
                if (1 == ResultData.getCode() && 1 == ResultData.getWsCode()) {
                    if (ResultData.getData() != null) {
                        ticketModel = ResultData.getData().getModel();
                    }
                }
            }
        });
    }
}
