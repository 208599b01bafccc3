/*
 * Shows a paged list of service records for one house, with the room number from the launching
 * intent as its title. initView reads session values from the "user" shared preferences and the
 * house id from the intent. getSeverListHttp then posts them as a form to an address joined from
 * parts stored in the database. Gson parses each reply, the records are appended to the list field
 * on the UI thread, and the handler either attaches or notifies the adapter (message 0) or updates
 * the progress and no-data views (message 1). Pull-to-refresh clears the list and restarts at page
 * 1, load-more advances pageIndex, and rollBackPage undoes that step when a page fails or comes
 * back empty.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.CustomerPageAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.HouseSeverListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class CustomerListActivity extends BaseActivity {
    protected final String TAG = CustomerListActivity.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.task_xListView)
    ListView xListView;
    private CustomerPageAdapter mainTaskLvAd;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    /**
     * Holds every record received since the last refresh; item clicks use the tapped position as
     * an index into it, so its order must match the rows shown.
     */
    private ArrayList<HouseSeverListBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Page to request next; starts at 1, is set back to 1 on refresh, and is lowered only by
     * rollBackPage.
     */
    private Integer pageIndex = 1;
    /**
     * Sent as pageSize with every request and never changed.
     */
    private Integer pageSize = 10;

    /**
     * Sharedpreferences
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
    private final String ProjectConstant_EXITCODE = "exitcode";
    /**
     * Session values filled from shared preferences in initView; a key that is not stored stays
     * null and reaches the request as the text "null" through enc.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String Ck;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String Exitcode;
    /**
     * Read once per instance, when the field is initialised, from the database manager;
     * getSeverListHttp joins them as Http + Service + Slash + Gateway + Slash + HouseSeverList,
     * where Service and Gateway come from preferences.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String HouseSeverList = DBManagerSingletonUtil.getDBManager().qurey("HouseSeverList");
    /**
     * Both come from the launching intent: idhouse goes into every request and roomNo becomes the
     * title.
     */
    private String idhouse;
    private String roomNo;
    /**
     * Text for the failure branch of the handler: the reply's msg field, or the network error
     * string when the reply is empty.
     */
    private String Msg;

    @Override
    public void initView() {
        // Must run before tvTitle is used below, because the bound view fields are null until
        // then.
        ButterKnife.bind(this);
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sharedPrefUtil.getString(ProjectConstant_CODE, null);
        Service = sharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sharedPrefUtil.getString("save_cknum", null);
        name = sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sharedPrefUtil.getString(ProjectConstant_AUTH, null);
        accesstokens = sharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        Exitcode = sharedPrefUtil.getString(ProjectConstant_EXITCODE, null);
        Intent intent = getIntent();
        idhouse = intent.getStringExtra("idhouse");
        roomNo = intent.getStringExtra("roomNo");
        tvTitle.setText(roomNo);
        // Fetches the first page at once, using the initial pageIndex of 1.
        getSeverListHttp();
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh animation after 1000 ms whether or not the request below has
                // finished.
                refreshLayout.finishRefresh(1000);
                // Clearing before the request means the list is empty until page 1 arrives; the
                // notify keeps the adapter from still drawing rows the list no longer holds.
                if (list != null && list.size() > 0) {
                    list.clear();
                    if (mainTaskLvAd != null) {
                        mainTaskLvAd.notifyDataSetChanged();
                    }
                }
                pageIndex = 1;
                getSeverListHttp();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The index moves on before the request and is moved back if the request
                // fails or returns nothing.
                pageIndex++;
                getSeverListHttp();
                // With auto load-more off, the next page is fetched only by an explicit pull.
                refreshlayout.setEnableAutoLoadmore(false);
                refreshlayout.finishLoadmore(1000);
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list directly; custlistac is always "0" when the details
                // screen is opened from here.
                startActivity(new Intent(CustomerListActivity.this, TaskDetailsActivity.class)
                        .putExtra("title", list.get(position).getTitle())
                        .putExtra("tv_state_name", list.get(position).getStatename())
                        .putExtra("listck", list.get(position).getCk())
                        .putExtra("custlistac", "0")
                        .putExtra("orderno", list.get(position).getOrderno()));
            }
        });
    }

    // Handler 用于接收消息
    private Handler handler = new Handler() {
        // The handler was created on the main thread with the default looper, so these view
        // changes run on the UI thread; what 0 means records were added, what 1 means an empty
        // reply or a non-success code.
        public void handleMessage(Message msg) {// handler接收到消息后就会执行此方法
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:// 增加、移除数据，需重新设置数据，刷新数据
                    // The adapter is attached on the first success, even an empty one. After that,
                    // later pages just notify it.
                    if (mainTaskLvAd == null) {
                        mainTaskLvAd = new CustomerPageAdapter(CustomerListActivity.this);
                        mainTaskLvAd.setData(list);
                        xListView.setAdapter(mainTaskLvAd);
                    } else {
                        // Later replies only notify when the list holds something.
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    }
                    break;
                case 1:
                    progrs.setVisibility(View.GONE);
                    // If rows are already loaded they stay visible and only the message is
                    // toasted; with nothing loaded the no-data layout is shown instead.
                    if (list != null && list.size() > 0) {
                        BToast.showText(CustomerListActivity.this, Msg);
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_customer_list;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Undoes the load-more step for the page a request asked for. It steps back only when
     * pageIndex still equals that page, so a refresh or a later pull in between is left alone, and
     * page 1 is never lowered. Example: a pull moves 2 to 3, page 3 comes back empty, pageIndex
     * returns to 2, and the next pull asks for 3 again. It runs on the UI thread, where the
     * listeners also change pageIndex.
     */
    private void rollBackPage(final int requestedPage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestedPage > 1 && pageIndex == requestedPage) {
                    pageIndex--;
                }
            }
        });
    }

    /**
     * URL-encodes as UTF-8; a null value becomes the text "null" through String.valueOf.
     */
    private static String enc(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    private void getSeverListHttp() {
        try {
            // Captured before the asynchronous call so the callback can tell rollBackPage which
            // page this request was for, even if pageIndex has changed by then.
            final int requestedPage = pageIndex;
            // The form values are URL-encoded as UTF-8. Conn is sent twice, as platform and as
            // Conn, and pageSize is fixed at 10.
            StringBuffer param2 = new StringBuffer();
            param2.append("platform=").append(enc(Conn));
            param2.append("&Conn=").append(enc(Conn));
            param2.append("&ck=").append(enc(Ck));
            param2.append("&Auth=").append(enc(Auth));
            param2.append("&UserCode=").append(enc(code));
            param2.append("&pageSize=").append(pageSize);
            param2.append("&name=").append(enc(name));
            param2.append("&Code=").append(enc(Exitcode));
            param2.append("&idhouse=").append(enc(idhouse));
            param2.append("&devicecode=").append(enc(devicecode));
            param2.append("&accesstokens=").append(enc(accesstokens));
            param2.append("&pageIndex=").append(pageIndex);
            // Any exception while building the request, such as from enc, is caught below and only
            // printed, so no message reaches the handler.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + HouseSeverList, param2.toString(), new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    // An empty reply (also a failed request) is handled as a failure with the
                    // network error as its message. An unparsable one leaves the views as they are.
                    if (TextUtils.isEmpty(result)) {
                        rollBackPage(requestedPage);
                        Msg = getResources().getString(R.string.error_net);
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    Log.e(TAG, result);
                    // 使用Gson解析
                    HouseSeverListBean houseSeverListBean = GsonUtil.GsonToBean(result, HouseSeverListBean.class);
                    if (houseSeverListBean == null) {
                        rollBackPage(requestedPage);
                        return;
                    }
                    // A reply counts as success when either code or wsCode equals 1.
                    int code = houseSeverListBean.getCode();
                    int wsCode = houseSeverListBean.getWsCode();
                    Msg = houseSeverListBean.getMsg();
                    if (code == 1 || wsCode == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progrs.setVisibility(View.GONE);
                                llNoData.setVisibility(View.GONE);
                                // This local list shadows the field;
                                // CustomerListActivity.this.list is the running list being
                                // appended to.
                                List<HouseSeverListBean.DataBean.ListBean> list = houseSeverListBean
                                        .getData().getList();
                                CustomerListActivity.this.list.addAll(list);
                                // An empty page adds nothing but still sends message 0; only the
                                // page index is rolled back, so the same page is requested again.
                                if (list.isEmpty()) {
                                    rollBackPage(requestedPage);
                                }
                                handler.sendEmptyMessage(0);
                            }
                        });
                    } else {
                        // Any other code rolls the page back and shows the reply's own message
                        // through the failure branch.
                        rollBackPage(requestedPage);
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
