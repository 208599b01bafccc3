/*
 * Shows a paged list of current tasks for one piece of equipment, with that equipment's header
 * details above it, and opens the route-plan screen when a task is tapped. initView reads session
 * values from shared preferences and the launching intent, then requests the first page. initData
 * requests the header info and wires up pull-to-refresh, load-more and the two sort toggles. List
 * responses arrive on an OkHttp background thread, are appended to the shared list field and are
 * reported to the handler, which creates or refreshes the adapter on the UI thread. pageIndex,
 * sort and total hold the paging state that each list request reads or updates.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.FutTaskPageFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CurTaskInfoBean;
import renterix.com.raworkapp_android.model.bean.GetCurTaskListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class FutureTaskActivity extends BaseActivity{

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.iv_resort)
    ImageView ivReSort;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    @BindView(R.id.equipment)
    TextView equipment;
    @BindView(R.id.equipnumber)
    TextView equipnumber;
    @BindView(R.id.useplace)
    TextView useplace;

    /**
     * Log tag; the list request's parameters are logged under this tag with "params" appended.
     */
    protected static final String TAG = FutureTaskActivity.class.getSimpleName();
    private FutTaskPageFgAdapter mainTaskLvAd;
    /**
     * Key names looked up in the "user" shared-preferences file during initView.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_IDROLES = "idroles";
    private final String ProjectConstant_FEATURE = "feature";
    /**
     * These four strings are read from the database manager when the activity object is
     * constructed and are concatenated into request URLs, for example Http + Service + Slash +
     * Gateway + Slash + GetCurTaskList.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetCurTaskInfo = DBManagerSingletonUtil.getDBManager().qurey("GetCurTaskInfo");
    private final String GetCurTaskList = DBManagerSingletonUtil.getDBManager().qurey("GetCurTaskList");
    /**
     * Session values loaded in initView; each is null when its key is absent, because null is
     * passed as the default.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    /**
     * idequip and listck come from the launching intent and are sent with both requests; listck is
     * also forwarded to the route-plan screen.
     */
    private String idequip;
    private String mIdrole;
    private String listck;
    /**
     * Accumulated rows across pages. It is handed to the adapter once and then cleared in place or
     * appended to, never reassigned.
     */
    private ArrayList<GetCurTaskListBean.DataBean.CurtasklistBean> list = new ArrayList<>();
    /**
     * One-based page number sent as "pageIndex"; each page requests pageSize rows.
     */
    private Integer pageIndex = 1;
    private Integer pageSize =10;
    /**
     * Ordering flag sent as "sort": 1 after tapping ivSort, 0 after tapping ivReSort.
     */
    private Integer sort = 0;
    /**
     * Row count reported by the last successful list response. It starts at 0, so a load-more
     * before any response finds 1 * 10 >= 0 and shows the toast.
     */
    private int total = 0;

    @Override
    public int initLayout() {
        return R.layout.activity_future_task;
    }

    @Override
    public void initView() {
        // Binding must happen first, because every bound view field is null until then.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.future_task);
        SharedPrefUtil spUtil = new SharedPrefUtil(FutureTaskActivity.this, ProjectConstant_USER_SHARED);
        code = spUtil.getString(ProjectConstant_CODE, null);
        Service = spUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = spUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = spUtil.getPrimitiveString(ProjectConstant_CONN, null);

        name = spUtil.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = spUtil.getString(ProjectConstant_AUTH, null);
        accesstokens = spUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = spUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        mIdrole = spUtil.getString(ProjectConstant_IDROLES,null);
        //接收传递过来的设备id
        idequip = getIntent().getStringExtra("idequip");
        listck = getIntent().getStringExtra("listck");
        // First list request, with pageIndex 1 and sort 0.
        HttpList();
    }

    @Override
    public void initData() {
        // The header request runs independently of the list request, so the two can complete in
        // either order.
        HttpMessage();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh header after 1000 ms, whatever the request outcome.
                refreshlayout.finishRefresh(1000);
                //清除集合内数据
                list.clear();
                //通知适配器刷新数据操作
                if (mainTaskLvAd != null) {
                    mainTaskLvAd.notifyDataSetChanged();
                }
                // Restarts from page one, so the emptied list is refilled from the top.
                pageIndex=1;
                HttpList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Closes the load-more footer after 1000 ms, whether or not another page is
                // requested.
                refreshlayout.finishLoadmore(1000);
                // Another page is requested only while pageIndex * pageSize is below total.
                // Otherwise a "no more" toast is shown and pageIndex stays unchanged.
                if (pageIndex * pageSize >= total) {
                    BToast.showText(FutureTaskActivity.this, "没有更多了");
                } else {
                    // Example with total 25: page 1 checks 10 < 25 and loads page 2, page 2 checks
                    // 20 < 25 and loads page 3, and page 3 checks 30 >= 25 and stops.
                    pageIndex += 1;
                    HttpList();
                    // This runs right after the request is queued, before new rows arrive; the
                    // handler notifies again once they are appended.
                    mainTaskLvAd.notifyDataSetChanged();
                }
            }
        });

        ivSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清除集合内数据
                if (list!=null&&list.size()>0)
                {
                    list.clear();
                    //通知适配器刷新数据操作
                    mainTaskLvAd.notifyDataSetChanged();
                    pageIndex=1;
                }
                // Swaps the icons so that only the control for the opposite order is visible.
                ivSort.setVisibility(View.GONE);
                ivReSort.setVisibility(View.VISIBLE);
                sort = 1;
                HttpList();
            }
        });
        ivReSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清除集合内数据
                if (list!=null&&list.size()>0)
                {
                    list.clear();
                    //通知适配器刷新数据操作
                    mainTaskLvAd.notifyDataSetChanged();
                    pageIndex=1;
                }
                ivSort.setVisibility(View.VISIBLE);
                ivReSort.setVisibility(View.GONE);
                sort = 0;
                HttpList();
            }
        });
    }

    private void HttpMessage() {
        try {
            // Header endpoint URL, built in the same way as the list URL.
            String URL = Http + Service + Slash + Gateway + Slash + GetCurTaskInfo;
            // Values are form-encoded, and a null field is sent as the text "null".
            StringBuffer param = new StringBuffer();
            param.append("platform").append("=").append(enc(Conn))
                    .append("&Conn").append("=").append(enc(Conn))
                    .append("&UserCode").append("=").append(enc(code))
                    .append("&ck").append("=").append(enc(listck))
                    .append("&name").append("=").append(enc(name))
                    .append("&Auth").append("=").append(enc(Auth))
                    .append("&devicecode").append("=").append(enc(devicecode))
                    .append("&accesstokens").append("=").append(enc(accesstokens))
                    .append("&idequip").append("=").append(enc(idequip));
            // The body is sent as the pre-encoded string; on-screen changes are posted with
            // runOnUiThread.
            HttpUtils.doPostAsyn(URL, param.toString(), new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(final String result) {
                    // An empty or unparsable reply leaves the header views as the layout defines
                    // them.
                    if (PublicUtils.isEmpty(result)) {
                        return;
                    }
                    Log.e(TAG, result);
                    final CurTaskInfoBean curTaskInfoBean = GsonUtil.GsonToBean(result, CurTaskInfoBean.class);
                    if (null == curTaskInfoBean) return;
                    final int code = curTaskInfoBean.getCode();
                    final int wsCode = curTaskInfoBean.getWsCode();
                    // Either code equal to 1 counts as success here, whereas the list request
                    // needs both codes to be 1.
                    if (1 == code || 1 == wsCode) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                equipment.setText(curTaskInfoBean.getData().getEquipment());
                                // The equipment number and location are shown with fixed labels in
                                // front.
                                equipnumber.setText("编号：" + curTaskInfoBean.getData().getEquipnumber());
                                useplace.setText("位置：" + curTaskInfoBean.getData().getUseplace());
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            // Any exception, such as one thrown by enc, is only printed, and the header stays
            // unfilled.
            e.printStackTrace();
        }
    }

    /**
     * Form-encodes a value as UTF-8 after String.valueOf, for example "a b&c" becomes "a+b%26c".
     */
    private static String enc(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * Posts the current page request with the paging state and session values, then reports the
     * outcome to the handler as message 0 (success) or 1 (failure).
     */
    private void HttpList() {
        try {
            //创建加载框
            SYSDiaLogUtils.showProgressDialog(FutureTaskActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
            OkHttpClient client = OkHttpSingletonUtil.getInstance();
            FormBody.Builder formBody = new FormBody.Builder();
            formBody
                    .add("platform", Conn)
                    .add("Conn", Conn)
                    .add("ck", listck)
                    .add("Auth", Auth)
                    .add("UserCode", code)
                    .add("pageSize", pageSize.toString())
                    .add("pageIndex", pageIndex.toString())
                    .add("sort", sort.toString())
                    .add("idequip", idequip)
                    .add("idrole", mIdrole)
                    .add("name", name)
                    .add("devicecode", devicecode)
                    .add("accesstokens", accesstokens);
            Log.d(TAG+"params", "platform=" + Conn + "&Conn=" + Conn + "&UserCode=" + code + "&pageSize=" + pageSize + "&pageIndex=" + pageIndex + "&sort=" + sort + "&ck=" + listck + "&name=" + name + "&idrole="+mIdrole+"&devicecode=" + devicecode + "&idequip=" + idequip);
            FormBody req = formBody.build();
            final Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + GetCurTaskList + "?conn=" + Conn)
                    .post(req)
                    .build();
            // enqueue runs the callbacks on an OkHttp worker thread, so all view work is passed to
            // the handler.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    SYSDiaLogUtils.dismissProgress();
                    e.printStackTrace();
                    // A network failure reports message 1 with the list left unchanged.
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    SYSDiaLogUtils.dismissProgress();
                    if (response == null) {
                        return;
                    }
                    // The body can be read only once, so it is kept in result.
                    String result = response.body().string();
                    if (PublicUtils.isEmpty(result)) {
                        return;
                    }
                    Log.e(TAG, result);
                    final GetCurTaskListBean bean = GsonUtil.GsonToBean(result, GetCurTaskListBean.class);
                    if (bean != null) {
                        // A row page is accepted only when both code and wsCode equal 1.
                        if (1 == bean.getCode() && 1 == bean.getWsCode()) {
                            // total is refreshed on every accepted page, so load-more always
                            // compares against the latest count.
                            total = bean.getData().getTotal();
                            // Rows are appended on the worker thread before message 0 is posted,
                            // so the handler sees them.
                            list.addAll(bean.getData().getCurtasklist());
                            handler.sendEmptyMessage(0);
                            return;
                        }
                    }
                    // A parse failure or a non-1 code falls through to here and reports failure.
                    handler.sendEmptyMessage(1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            SYSDiaLogUtils.dismissProgress();
        }

    }

    /**
     * The handler is created with the thread that constructs the activity, so handleMessage runs
     * on the UI thread: 0 means rows arrived and 1 means failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //新建Adapter
                    if (mainTaskLvAd == null) {
                        mainTaskLvAd = new FutTaskPageFgAdapter(FutureTaskActivity.this);
                        mainTaskLvAd.setData(list);
                        xListView.setAdapter(mainTaskLvAd);
                    } else {
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    }
                    /**
                     * 条目点击事件
                     */
                    xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            //点击逻辑
                            GetCurTaskListBean.DataBean.CurtasklistBean curtasklistBean = list.get(i);
                            // Progress is 100 only when the state code equals "02", and 0
                            // otherwise.
                            double progress = 0;
                            String name = curtasklistBean.getWorktask();
                            if ("02".equals(curtasklistBean.getStatecode())) {
                                progress = 100;
                            } else {
                                progress = 0;
                            }
                            // Opens the route plan with the tapped row's event id, task name,
                            // state, progress, date and feature, plus the current listck.
                            startActivity(new Intent(FutureTaskActivity.this,RoutePlanActivity.class)
                                    .putExtra("idevent",curtasklistBean.getIdevent())
                                    .putExtra("name",name)
                                    .putExtra("state",curtasklistBean.getStatecode())
                                    .putExtra("progre",progress)
                                    .putExtra("timer",curtasklistBean.getCurdate())
                                    .putExtra("listck",listck)
                                    .putExtra("feature",curtasklistBean.getFeature()));
                        }
                    });
                    // Any successful page hides the no-data view, even when it contains no rows.
                    linnodata.setVisibility(View.GONE);
                    break;
                case 1:
                    //请求失败
                    if (list != null && list.size() > 0) {
                        linnodata.setVisibility(View.GONE);
                        BToast.showText(FutureTaskActivity.this, FutureTaskActivity.this.getResources().getString(R.string.failed_to_query_data));
                    } else {
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        // The back control closes this screen.
        finish();
    }
}
