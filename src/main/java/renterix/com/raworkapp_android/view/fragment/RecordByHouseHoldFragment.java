/*
 * Shows a house member's online top-up records in a pull-to-refresh list, fetched page by page
 * from a gateway endpoint and sorted with the newest order date first. setUpView reads the ids
 * from the arguments and the credentials from shared preferences, fires the first page request,
 * and registers a listener through which both pull gestures reach getRecordByHouseHoldHttp.
 * Replies arrive on an OkHttp thread; rows are appended on the UI thread, and a Handler message
 * then ends the pull animation and fills the ListView or shows the no-data view. The adapter's
 * item-refresh callback queries that order's charge status, may post a write-off, and on success
 * reloads the list from page 1, clearing mDataList first.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallQuarBackData;
import renterix.com.raworkapp_android.common.listener.WorkOrderListener;
import renterix.com.raworkapp_android.model.adapter.HouseHoldOnlineAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.AppHousHoldData;
import renterix.com.raworkapp_android.model.bean.AppRecordByHouseHoldOnlineBean;
import renterix.com.raworkapp_android.model.bean.CheckChargeBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * The framework re-creates fragments through the no-argument constructor; the ids then come back
 * from the arguments that the other constructor sets.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class RecordByHouseHoldFragment extends BaseFragment {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    // Set in onCreateView and released in onDestroyView; after the release the bound view fields
    // are null, which is why the reply handlers check for null views.
    Unbinder unbinder;

    private static final String TAG = "RecordByHouseHoldFragment";

    // Shown when a reply leaves the list with no rows, and hidden when a successful reply arrives.
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;


    // 共享存储的常量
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

    // These values come from shared preferences in setUpView, except Ck, which comes from the
    // activity's intent. Each of the three requests sends them with the page, order or write-off
    // data.
    private String code, Service, Gateway, Conn, Ck, name, Auth, exitcode, accesstokens, devicecode;

    private String userName;//当前登录用户
    private String idUser;//用户id
    private String idHouse;//房屋

    //获取url的键
    private final String Http = DBManagerSingletonUtil.getDBManager().
            qurey("Http");
    // Each URL piece is looked up by its key when the fragment is constructed. Request URLs are
    // joined as Http + Service + Slash + Gateway + Slash + endpoint, with Service and Gateway
    // taken from preferences.
    private final String Slash = DBManagerSingletonUtil.getDBManager().
            qurey("Slash");
    private final String AppRecordByHouseHoldOnline = DBManagerSingletonUtil.getDBManager().
            qurey("AppRecordByHouseHoldOnline");//查询会员充值记录
    private final String AppCheckCharge = DBManagerSingletonUtil.getDBManager().
            qurey("AppCheckCharge");
    private final String AppFillCharge = DBManagerSingletonUtil.getDBManager().
            qurey("AppFillCharge");

    private final String NeedFillCharge_0 = ">>";
    private final String NeedFillCharge_1 = "1>";
    // These action names must match the strings passed to recordListener below.
    private final String Refresh = "refreshRecord";
    private final String LoadMore = "loadMoreRecord";
    // Assigned in setUpView and called by both pull listeners in setUpData, so setUpView must have
    // run before a pull gesture fires.
    private WorkOrderListener recordListener;

    // Created lazily by the handler the first time a reply leaves rows in mDataList, then reused
    // for later pages.
    HouseHoldOnlineAdapter houseHoldOlAd;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.progrs)
    ProgressBar progrs;

    //请求查询会员在线充值记录列表参数
    private Integer pageIndex = 1;
    // pageIndex starts at 1, returns to 1 on each refresh or reload, and grows by one per
    // load-more. Both values go into every list request.
    private Integer pageSize = 10;
    // Holds all pages fetched so far. The list reply appends to it on the UI thread, and the
    // refresh and reload paths clear it.
    private List<AppRecordByHouseHoldOnlineBean.DataBean> mDataList = new ArrayList<>();
    // The message from the last parsed list reply. The handler shows it, so after a failed request
    // it may still hold an earlier reply's message, or be null.
    private String getMsg;


    public RecordByHouseHoldFragment() {
    }

    // idUser and idHouse go into every list request, and userName goes to the adapter. They are
    // kept in fields set by this constructor, and in the arguments.
    public RecordByHouseHoldFragment(String idUser, String idHouse, String userName) {
        this.idUser = idUser;
        this.idHouse = idHouse;
        this.userName = userName;
        // The keys written here must match the ones setUpView reads back.
        Bundle args = new Bundle();
        args.putString("iduser", idUser);
        args.putString("idhouse", idHouse);
        args.putString("username", userName);
        setArguments(args);
    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here fills the @BindView fields before setUpView and the reply handlers use
        // them.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void setUpView() {
        // The arguments override the constructor fields. After the framework re-creates the
        // fragment through the no-argument constructor, they are the only source of the ids.
        if (getArguments() != null) {
            idUser = getArguments().getString("iduser");
            idHouse = getArguments().getString("idhouse");
            userName = getArguments().getString("username");
        }
        // Some keys are read with getString and others with getPrimitiveString; each key keeps the
        // accessor used here.
        SharedPrefUtil user = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = user.getString(ProjectConstant_CODE, null);
        Service = user.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = user.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = user.getPrimitiveString(ProjectConstant_CONN, null);
        // Ck is read from the hosting activity's intent extra "ck", not from preferences.
        Ck = mActivity.getIntent().getStringExtra("ck");
        name = user.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = user.getString(ProjectConstant_AUTH, null);
        exitcode = user.getString(ProjectConstant_EXITCODE, null);
        accesstokens = user.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = user.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        // 请求会员在线充值记录数据
        getRecordByHouseHoldHttp();
        // Pull-to-refresh and load-more reach the request only through this callback, which is
        // registered once per setUpView. The pulls call it directly: the payment log page beside
        // this one on the same screen registers its own listener after it.
        recordListener = new WorkOrderListener() {
            @Override
            public void callback(String action) {
                Log.e(TAG, "--回调函数--------" + action);
                // Only the two known actions reach the request. Any other action string returns
                // without sending anything.
                switch (action) {
                    case Refresh: // 刷新
                        // The refresh listener has already cleared the list, so this clear also
                        // covers callers that send Refresh directly.
                        if (mDataList != null && mDataList.size() > 0) {
                            mDataList.clear();
                        }
                        pageIndex = 1; // 每次刷新都是第1页的数据
                        break;
                    case LoadMore: // 加载更多
                        if (mDataList != null && mDataList.size() > 0) {
                            // The page advances only when rows exist. With 10 rows on page 1 the
                            // next request asks for page 2, while an empty list asks for the same
                            // page again.
                            pageIndex = pageIndex + 1; // 加载第2/3.../n页数据
                        }
                        break;
                    default:
                        return;
                }
                // Sent on the UI thread, with pageIndex already updated by the branch above.
                getRecordByHouseHoldHttp(); // 请求数据
            }
        };
        // Stores the listener in CallQuarBackData so that code outside this fragment can trigger
        // refresh or load-more by action name.
        CallQuarBackData.setListener(recordListener);
    }

    @Override
    protected void setUpData() {
        // 刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Rows are dropped before the request starts, so the old rows are not merged with
                // the fresh page 1 when the reply is appended.
                if (mDataList != null) {
                    mDataList.clear();
                }
                // 设置禁止加载数据
                refreshlayout.setEnableAutoLoadmore(false);
                // Goes through the listener rather than calling the request directly, so the page
                // reset in the Refresh branch is applied.
                recordListener.callback(Refresh);
            }
        });

        //加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //禁止加载数据
                refreshlayout.setEnableAutoLoadmore(false);
                // Ends the load-more animation after 1000 ms whether or not a request follows. The
                // handler ends it again after 500 ms when a reply arrives.
                refreshlayout.finishLoadmore(1000);
                // A short last page means the server has no more rows. With 20 rows, 20 % 10 is 0
                // and page 3 is requested; with 23 rows the toast shows and nothing is sent.
                if (mDataList.size() % 10 != 0) {
                    BToast.showText(getMContext(), "没有更多数据");
                    return;
                } else {
                    recordListener.callback(LoadMore);
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound views are null; late network callbacks check refreshLayout or
        // progrs for null before touching them.
        unbinder.unbind();
    }


    // Receives what = 0 after a successful append and also after any failure or unparsable reply,
    // and what = 1 when the server returns a non-success code.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed first, so the dialog closes even when the view is already gone and the
            // method returns on the next line.
            SYSDiaLogUtils.dismissProgress();
            if (refreshLayout == null) return;
            // 第1页结束刷新，其余页结束加载更多
            if (1 == pageIndex) {
                refreshLayout.finishRefresh(500);
            } else {
                refreshLayout.finishLoadmore(500);
            }
            switch (msg.what) {
                case 0:
                    // The same what = 0 covers both outcomes, so the row count decides: rows mean
                    // a successful append, and no rows means a failure or an empty reply.
                    if (mDataList != null && mDataList.size() != 0) {
                        if (houseHoldOlAd == null) {
                            // The adapter gets the mDataList reference through setData, and later
                            // pages reach it through notifyDataSetChanged on the same list.
                            houseHoldOlAd = new HouseHoldOnlineAdapter(getContext(), userName);
                            if (mDataList != null && mDataList.size() > 0) {
                                houseHoldOlAd.setData(mDataList);
                                xListView.setAdapter(houseHoldOlAd);
                            }
                        } else {
                            if (mDataList != null && mDataList.size() > 0) {
                                houseHoldOlAd.notifyDataSetChanged();
                                xListView.setAdapter(houseHoldOlAd);// 每次加载完httpPostDataList更新界面
                            }
                        }

                        // Re-set on each what = 0 with rows; it routes a row's refresh action back
                        // to refreshList with that row's position.
                        houseHoldOlAd.setCallback(new HouseHoldOnlineAdapter.Callback() {
                            @Override
                            public void onItemRefresh(int i) {
                                refreshList(i);
                            }
                        });
                    } else {
                        // Shows the last stored message; with no rows the no-data layout is made
                        // visible.
                        BToast.showText(getContext(), getMsg);
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    // A non-success reply keeps the rows already loaded and only shows the server
                    // message; with nothing loaded it shows the no-data layout instead, without a
                    // toast.
                    if (mDataList != null && mDataList.size() > 0) {
                        BToast.showText(getContext(), getMsg);
                        linnodata.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * 刷新按钮
     *
     * @param position
     */
    private void refreshList(int position) {
        if (mDataList == null) {
            return;
        }
        // 取出数据
        AppRecordByHouseHoldOnlineBean.DataBean bean = mDataList.get(position);
        // The order number and pay method pick out the charge; they are passed unchanged to both
        // the status query and the write-off.
        String orderno = bean.getOrderno();
        String payway = bean.getPayway();
        //刷新布局
        checkChargeByHttp(orderno, payway);
    }

    /**
     * 在线充值记录
     */
    private void getRecordByHouseHoldHttp() {
        // 进度条显示
        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();

        // The list request sends a JSON body built from this bean, unlike the two charge requests,
        // which post form fields.
        AppHousHoldData data = new AppHousHoldData();
        // platform and conn both carry Conn.
        data.setPlatform(Conn);
        data.setConn(Conn);
        data.setIdhouse(idHouse);
        data.setIduser(idUser);
        data.setCk(Ck);
        data.setName(name);
        data.setAuth(Auth);
        // The bean's code field gets exitcode, while userCode gets the preference value code; the
        // charge requests send the same pairing as "Code" and "UserCode".
        data.setCode(exitcode);
        data.setDevicecode(devicecode);
        data.setAccesstokens(accesstokens);
        data.setUserCode(code);
        // pageIndex has already been set by the caller: 1 after a clear, or the next page for
        // load-more.
        data.setPageIndex(pageIndex);
        data.setPageSize(pageSize);
        String parms = GsonUtil.GsonString(data);
        Log.d(TAG, "请求参数 idhouse=" + idHouse + ", iduser=" + idUser);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), parms);
        // The endpoint name comes from the lookup table and Service and Gateway from preferences,
        // so a missing piece changes the URL rather than failing here.
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppRecordByHouseHoldOnline)
                .post(requestBody)//请求的方式
                .build();
        Call call = client.newCall(request);
        // Both callbacks run on an OkHttp thread, so UI work goes through the handler or
        // runOnUiThread.
        call.enqueue(new okhttp3.Callback() {

            // A failed request sends what = 0; with an empty list this shows the no-data view, and
            // with rows present it only ends the pull animation.
            @Override
            public void onFailure(Call call, IOException e) {
                // 发送请求失败
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response == null) {
                    handler.sendEmptyMessage(0);
                } else {
                    // The body can be read only once, so the string is kept and used for both
                    // logging and parsing.
                    String result = response.body().string();
                    if (TextUtils.isEmpty(result)) {
                        handler.sendEmptyMessage(0);
                    } else {
                        Log.e(TAG, "result--------" + result);
                        // A reply that Gson cannot map gives null and is handled like a failure,
                        // through what = 0.
                        AppRecordByHouseHoldOnlineBean appRecordByHouseHoldOnlineBean = GsonUtil.GsonToBean(result, AppRecordByHouseHoldOnlineBean.class);
                        if (null != appRecordByHouseHoldOnlineBean) {
                            int Code = appRecordByHouseHoldOnlineBean.getCode();
                            int wsCode = appRecordByHouseHoldOnlineBean.getWsCode();
                            getMsg = appRecordByHouseHoldOnlineBean.getMsg();
                            // Either code equal to 1 counts as success here, while the two charge
                            // replies need both codes equal to 1.
                            if (1 == Code || 1 == wsCode) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // progrs is null once the view is unbound, so the rows are
                                        // not appended and the handler is not messaged.
                                        if (progrs == null) return;
                                        progrs.setVisibility(View.GONE);
                                        linnodata.setVisibility(View.GONE);
                                        // New rows are appended and the whole list is then
                                        // re-sorted. Any caller that wants a fresh list must clear
                                        // mDataList and set pageIndex to 1 before calling
                                        // getRecordByHouseHoldHttp.
                                        mDataList.addAll(appRecordByHouseHoldOnlineBean.getData());
                                        //排序,按日期降序
                                        Collections.sort(mDataList, new Comparator<AppRecordByHouseHoldOnlineBean.DataBean>() {
                                            @Override
                                            public int compare(AppRecordByHouseHoldOnlineBean.DataBean m1, AppRecordByHouseHoldOnlineBean.DataBean m2) {
                                                try {
                                                    // A new formatter is built for each comparison and
                                                    // parses only the yyyy-MM-dd part; two records on
                                                    // the same day compare equal.
                                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                                    Date s1 = sdf.parse(m1.getOrderdate());
                                                    Date s2 = sdf.parse(m2.getOrderdate());
                                                    // Arguments are swapped to sort in descending order:
                                                    // when m1 has the later date, s2.compareTo(s1) is
                                                    // negative, so m1 sorts first.
                                                    return s2.compareTo(s1);//降序
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                // When either date is null or cannot be parsed, the
                                                // pair is treated as equal and keeps its relative
                                                // order.
                                                return 0;
                                            }
                                        });

                                        progrs.setVisibility(View.GONE);
                                        // Sent only after the rows are appended and sorted, so the
                                        // handler sees the final list.
                                        handler.sendEmptyMessage(0);
                                    }
                                });

                            } else {
                                // Does not touch mDataList, so rows from earlier pages stay on
                                // screen.
                                handler.sendEmptyMessage(1);
                            }
                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }

            }
        });
    }


    /**
     * 查询账单
     */
    private void checkChargeByHttp(final String OrderNo, final String PayWay) {
        // With no network, a toast shows and no dialog is opened, so there is nothing to dismiss.
        if (!NetUtils.isNetworkConnected(getMContext())) {
            BToast.showText(getMContext(), getResources().getString(R.string.error_net));
            return;
        } else {
            // 进度条显示
            SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        }
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        // 通过查询账单记录用户查询账单
        Log.d(TAG, "查询 {\"OrderNo\": \"" + OrderNo + "\", \n \"PayWay\": \"" + PayWay + "\"}");
        // Sends the same credential fields as the list request, plus the order number and pay
        // method of the chosen row.
        FormBody.Builder builder = new FormBody.Builder()
                .add("Conn", Conn) //连接
                .add("platform", Conn)
                .add("OrderNo", OrderNo)
                .add("accesstokens", accesstokens)
                .add("UserCode", code) // 用户code
                .add("Code", exitcode)
                .add("ck", Ck)
                .add("PayWay", PayWay)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("Auth", Auth);
        RequestBody body = builder.build();
        // Conn is sent both as a form field and as the conn query parameter.
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppCheckCharge + "?conn=" + Conn)
                .post(body)//请求的方式
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 打印错误error
                e.printStackTrace();
                // Timeouts get their own message; a connect failure and any other IOException
                // share the connection_out message.
                if (e instanceof SocketTimeoutException) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(getMContext(), getResources().getString(R.string.connection_timedout));
                        }
                    });
                } else if (e instanceof ConnectException) { // 找不到服务器
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(getMContext(), getResources().getString(R.string.connection_out));
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(getMContext(), getResources().getString(R.string.connection_out));
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // These early exits only dismiss the dialog; no toast is shown and the list is
                // left as it was.
                if (response == null) {
                    SYSDiaLogUtils.dismissProgress();
                } else {
                    String result = response.body().string();
                    if (PublicUtils.isEmpty(result)) {
                        SYSDiaLogUtils.dismissProgress();
                    } else {
                        Log.e(TAG, "获取信息:" + result);
                        final CheckChargeBean getPhoneListBean = GsonUtil.GsonToBean(result, CheckChargeBean.class); // 返回的结果
                        if (null == getPhoneListBean) {
                            SYSDiaLogUtils.dismissProgress();
                        } else {
                            int code = getPhoneListBean.getCode();
                            int wsCode = getPhoneListBean.getWsCode();
                            // Both codes must be 1 here; the data status then decides the next
                            // step.
                            if (1 == code && 1 == wsCode) { // 返回成功
                                // An empty status, or any status other than FINISHED or SUCCESS,
                                // triggers no further request and only closes the dialog.
                                if (!PublicUtils.isEmpty(getPhoneListBean.getData().getStatus())) {//判断返回状态
                                    switch (getPhoneListBean.getData().getStatus()) {
                                        // FINISHED means the payment is done but not yet written
                                        // off, so the write-off request follows. SUCCESS means it
                                        // is already written off, so the list is reloaded on the
                                        // UI thread.
                                        case "FINISHED":
                                            // 充值成功 需要销账，充值成功返回后调用另一个接口，销账
                                            postHttpCharge(OrderNo, PayWay);
                                            break;
                                        case "SUCCESS":
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Clearing before the reload of the first page
                                                    // keeps the written-off order from appearing twice.
                                                    mDataList.clear();
                                                    pageIndex = 1;
                                                    // 充值销账完成
                                                    getRecordByHouseHoldHttp();
                                                }
                                            });
                                            break;
                                        default:
                                            SYSDiaLogUtils.dismissProgress();
                                            break;
                                    }
                                } else {
                                    SYSDiaLogUtils.dismissProgress();
                                }
                            } else { // 返回错误
                                // Any non-success code ends with a toast; the server message goes
                                // only to the log.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(getMContext(), "未查询到支付结果", 5);
                                        Log.d(TAG, "Msg" + getPhoneListBean.getMsg());
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询到用户已支付，进行销账
     */
    private void postHttpCharge(final String OrderNo, final String PayWay) {
        // Called from checkChargeByHttp's response callback, so it runs on that OkHttp thread, and
        // the dialog opened there is still showing. Its callbacks dismiss the dialog on failure;
        // on success the reload's handler dismisses it.
        if (!NetUtils.isNetworkConnected(getMContext())) {
            BToast.showText(getMContext(), getResources().getString(R.string.error_net));
            return;
        }
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        // Same field set as the status query in checkChargeByHttp, so the server can match the
        // write-off to the order it just reported as FINISHED.
        FormBody.Builder builder = new FormBody.Builder()
                .add("Conn", Conn) //连接
                .add("platform", Conn)
                .add("OrderNo", OrderNo)
                .add("accesstokens", accesstokens)
                .add("UserCode", code) // 用户code
                .add("Code", exitcode)
                .add("PayWay", PayWay)
                .add("ck", Ck)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("Auth", Auth);
        RequestBody body = builder.build();
        // Posts to the write-off endpoint, with Conn repeated as the query parameter as in the
        // status query.
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppFillCharge + "?conn=" + Conn)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                // Failure handling matches checkChargeByHttp: timeouts get their own message, and
                // other IOExceptions get connection_out.
                if (e instanceof SocketTimeoutException) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(getMContext(), getResources().getString(R.string.connection_timedout));
                        }
                    });
                } else if (e instanceof ConnectException) { // 找不到服务器
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(getMContext(), getResources().getString(R.string.connection_out));
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(getMContext(), getResources().getString(R.string.connection_out));
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An empty or unparsable reply closes the dialog silently and leaves the list
                // unchanged.
                if (response == null) {
                    SYSDiaLogUtils.dismissProgress();
                } else {
                    String result = response.body().string();
                    if (PublicUtils.isEmpty(result)) {
                        SYSDiaLogUtils.dismissProgress();
                    } else {
                        Log.e(TAG, "销账信息(App):" + result);
                        final CheckChargeBean chargeBean = GsonUtil.GsonToBean(result, CheckChargeBean.class); // 返回的结果
                        if (null == chargeBean) {
                            SYSDiaLogUtils.dismissProgress();
                        } else {
                            int code = chargeBean.getCode();
                            int wsCode = chargeBean.getWsCode();
                            // Like the status query, success needs both codes equal to 1.
                            if (1 == code && 1 == wsCode) { // 返回成功
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 销账完成后,刷新界面到所有记录
                                        mDataList.clear();
                                        pageIndex = 1;
                                        getRecordByHouseHoldHttp();
                                        BToast.showText(getMContext(), "刷新完成", 5);
                                    }
                                });
                            } else { // 返回错误
                                // On failure the list is not reloaded, so the row can be refreshed
                                // again to repeat the status query and write-off.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(getMContext(), "刷新失败，请继续刷新", 5);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

}
