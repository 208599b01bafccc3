/*
 * Shows the paged list of orders the server returns for the work-order number passed in the
 * "quayet" intent extra, and opens TaskDetailsActivity for a tapped row. initView reads the
 * session values from the "user" preferences and requests page 1. Pull-to-refresh clears the rows
 * and asks for page 1 again, and load-more asks for the next page. Each reply is parsed on the
 * callback, successful rows are appended to list on the UI thread, and the handler then either
 * fills the ListView or shows the no-data view.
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

/**
 *
 * 工单号查询
 */
public class QuaryListActivity extends BaseActivity {


    /**
     * Log tag for the raw response body printed in the request callback.
     */
    protected final String TAG = CustomerListActivity.class.getSimpleName();

    /**
     * Keys read from the "user" preferences file in initView.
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
    private final String ProjectConstant_CK = "Ck";



    /**
     * Looked up through qurey when the activity instance is constructed, then joined into the
     * request URL as Http + Service + Slash + Gateway + Slash + WorkernoSeverList.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String WorkernoSeverList=DBManagerSingletonUtil.getDBManager().qurey("WorkernoSeverList");

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    /**
     * Session values read once in initView and reused by every page or refresh request.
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
    /**
     * Message text shared between the request callback and the handler: either the server's msg or
     * the network-error string.
     */
    private String Msg;
    private String Exitcode;
    Unbinder unbinder;

    private CustomerPageAdapter mainTaskLvAd;

    /**
     * Rows from every page loaded so far, in arrival order. Refresh empties it, and the item click
     * reads it by list position.
     */
    private ArrayList<HouseSeverListBean.DataBean.ListBean> list = new ArrayList<>();

    /**
     * One-based page number sent with each request, with pageSize fixed at 10. For example, after
     * a refresh and two load-mores the request carries pageIndex=3 and pageSize=10.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;

    /**
     * Work-order number from the intent, sent as the workpagerno parameter.
     */
    private String idhouse;

    @Override
    public void initView() {
        // Binding has to happen before tvTitle and the other bound views are used below.
        ButterKnife.bind(this);

        // 初始化登陆相关
        SharedPrefUtil sps = new SharedPrefUtil(QuaryListActivity.this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        Exitcode = sps.getString(ProjectConstant_EXITCODE, null);


        //获取intent
        idhouse = getIntent().getStringExtra("quayet");

        tvTitle.setText(getResources().getString(R.string.work_order_num_inquiry));

        // Loads page 1 as soon as the screen is built, so no pull is needed for the first results.
        searchOrderByWorkerNOHttp();
    }

    @Override
    public void initData() {

        //刷新加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The refresh indicator closes after 1000 ms whether or not the reply has arrived.
                refreshLayout.finishRefresh(1000);
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                // Page numbering restarts so the emptied list is refilled from the first page.
                pageIndex = 1;
                searchOrderByWorkerNOHttp();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                // Advances the page before the request, so the reply is appended after the rows
                // already shown.
                pageIndex++;
                searchOrderByWorkerNOHttp();
                // Auto-loading at the list end is turned off after the first manual load-more.
                refreshLayout.setEnableAutoLoadmore(false);
                refreshLayout.finishLoadmore(1000);
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The ListView position is used directly as an index into list, the same list
                // handed to the adapter.
                String title = list.get(index).getTitle();
                String tv_state_name = list.get(index).getStatename();
                String listck=list.get(index).getCk();
                // The custlistac extra is always "0" from this screen.
                String custlistac="0";
                String orderno = list.get(index).getOrderno();

                startActivity(new Intent(QuaryListActivity.this,TaskDetailsActivity.class)
                        .putExtra("title",title)
                        .putExtra("tv_state_name",tv_state_name)
                        .putExtra("listck",listck)
                        .putExtra("custlistac",custlistac)
                        .putExtra("orderno",orderno));
            }
        });
    }


    /**
     *
     *  工单号
     */
    private void searchOrderByWorkerNOHttp() {

        try {

            // The parts are joined with no separator of their own, so any slash must come from the
            // Slash value.
            String url=Http + Service+Slash+Gateway+Slash+WorkernoSeverList;

            // The parameter values are form-encoded as UTF-8. A value missing from preferences or
            // from the intent is sent as the text "null".
            String param="platform=" + enc(Conn) + "&Conn=" + enc(Conn) + "&workpagerno=" +enc(idhouse)+"&ck="+enc(Ck)+"&Auth=" + enc(Auth) + "&UserCode=" + enc(code) + "&pageSize=" + pageSize+"&name="+enc(name)+
                    "&Code="+enc(Exitcode)+"&devicecode="+enc(devicecode)+"&accesstokens="+enc(accesstokens)
                    + "&pageIndex=" + pageIndex;

            HttpUtils.doPostAsyn(url, param,
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(final String result) {
                            // An empty response (also a failed request) is handled as a failure
                            // with the network error as its message.
                            if (TextUtils.isEmpty(result)) {
                                Msg = getResources().getString(R.string.error_net);
                                handler.sendEmptyMessage(1);
                                return;
                            }
                            // The whole response body is logged at error level before parsing.
                            Log.e(TAG, result);

                            final HouseSeverListBean houseSeverListBean = GsonUtil.GsonToBean(result, HouseSeverListBean.class);
                            // An unparsable body ends the callback without a handler message, so
                            // the progress bar and no-data view stay as they were.
                            if (houseSeverListBean == null) {
                                return;
                            }
                            int code = houseSeverListBean.getCode();
                            int wsCode = houseSeverListBean.getWsCode();
                            Msg = houseSeverListBean.getMsg();

                            // Either code being 1 counts as success. For example, code 0 with
                            // wsCode 1 still appends the page.
                            if (code == 1 || wsCode == 1) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progrs.setVisibility(View.GONE);
                                        linnodata.setVisibility(View.GONE);

                                        // Appending happens on the UI thread so list never changes
                                        // while the adapter is reading it.
                                        list.addAll(houseSeverListBean.getData().getList());

                                        handler.sendEmptyMessage(0);

                                    }
                                });

                            } else {
                                // Msg already holds the server's msg here, and case 1 decides
                                // whether it is shown.
                                handler.sendEmptyMessage(1);
                            }

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String enc(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * The no-argument Handler uses the Looper of the thread that creates the activity, so
     * handleMessage runs on the main thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The adapter is created and attached to the ListView once, on the first
                    // success. Later messages only notify it when list is non-empty.
                    if (mainTaskLvAd == null) {
                        mainTaskLvAd = new CustomerPageAdapter(QuaryListActivity.this);
                        mainTaskLvAd.setData(list);
                        xListView.setAdapter(mainTaskLvAd);
                    } else {
                        // An empty page after a refresh sends no notify, so the adapter is not
                        // told the list was cleared.
                        if (list != null && list.size() > 0) {
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    }

                    break;
                // On failure the toast appears only over existing rows. With 3 rows shown, Msg is
                // toasted and the no-data view hidden. With none, no toast appears and the no-data
                // view is shown.
                case 1:
                    progrs.setVisibility(View.GONE);
                    if (list != null && list.size() > 0) {

                        BToast.showText(QuaryListActivity.this, Msg);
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

    @Override
    public int initLayout() {
        return R.layout.activity_quary_list;
    }

    /**
     * The back button only closes this screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }




}
