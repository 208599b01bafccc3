/*
 * Shows a paged list of rectification items for one schedule and lets the user pick one to open in
 * RectiContActivity. initView copies the login parameters from the "user" preferences and the
 * schedule id from the intent into fields, then requests the first page. initData wires
 * pull-to-refresh, load-more and row clicks. getRectifyListHttp posts those fields plus pageIndex
 * and pageSize to a URL built from database-looked-up segments. On success its callback appends
 * the returned details to the list the adapter already holds and asks handler to redraw.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import renterix.com.raworkapp_android.model.adapter.WorkDelFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ScheduleListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 整改任务 switch
 */
public class RectiSwitchActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.task_xListView)
    ListView xListView;
    Unbinder unbinder;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Session values read once in initView and then sent with every list request; a key missing
     * from preferences leaves the field null.
     */
    private String accesstokens, code, Service, Gateway, Conn, Ck, name, Auth, devicecode, idSchedule;
    /**
     * Status fields of the last response; the request counts as successful when either equals 1.
     */
    private int codee, wsCode;
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_CK = "Ck";

    /**
     * URL segments are looked up by key when the activity object is constructed, before initView
     * runs.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String RectifyList = DBManagerSingletonUtil.getDBManager().qurey("RectifyList");
    private WorkDelFgAdapter mainTaskLvAd;
    /**
     * Same object is handed to the adapter in initView, so appending to it and then calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<ScheduleListBean.DataBean.DetailsBean> list = new ArrayList<>();
    /**
     * pageIndex is 1-based; with pageSize 10, two load-more gestures after the first load request
     * page 3.
     */
    private Integer pageIndex = 1, pageSize = 10;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.task_switching);
        //拿到当前登录用户所需参数
        SharedPrefUtil mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = mSps.getString(ProjectConstant_CODE, null);
        Service = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = mSps.getString(ProjectConstant_CK, null);
        name = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = mSps.getString(ProjectConstant_AUTH, null);
        accesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        // Sent as idSchedule in every request; an absent extra leaves it null, which enc turns
        // into the text "null".
        idSchedule = getIntent().getStringExtra("IdSchedule");

        mainTaskLvAd = new WorkDelFgAdapter(this);
        // The request is asynchronous, so setData below still runs first and the adapter starts on
        // the empty list that the callback later fills.
        getRectifyListHttp();
        mainTaskLvAd.setData(list);
        xListView.setAdapter(mainTaskLvAd);
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after a fixed one-second delay, not when the response
                // arrives.
                refreshlayout.finishRefresh(1000);
                // Clearing the rows and resetting to page 1 makes the refreshed page replace the
                // list instead of being appended to it.
                list.clear();
                pageIndex = 1;
                getRectifyListHttp();
                mainTaskLvAd.notifyDataSetChanged();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request so the next page is fetched and its rows are
                // appended after the existing ones.
                pageIndex++;
                getRectifyListHttp();
                mainTaskLvAd.notifyDataSetChanged();
                refreshlayout.finishLoadmore(1000);
            }
        });
        //下级任务item点击监听
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "pageIndex" is the 1-based row position as text: for the third row, position 2 +
                // 1 gives 3 before the string concat, producing "3".
                startActivity(new Intent(RectiSwitchActivity.this, RectiContActivity.class)
                        .putExtra("IdSchedule", list.get(position).getIdSchedule())
                        .putExtra("pageIndex", position + 1 + "")
                        .putExtra("idschdetail", list.get(position).getIdSchDetail()));
                finish();
            }
        });
    }

    /**
     * String.valueOf on a null reference yields "null", so missing values are sent as that text
     * rather than causing an exception.
     */
    private static String enc(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    /**
     * 整改列表
     */
    private void getRectifyListHttp() {
        try {
            // Body is form-encoded; Conn fills both platform and Conn, and pageIndex and pageSize
            // are sent unencoded because they are numbers.
            HttpUtils.doPostAsyn(
                    Http + Service + Slash + Gateway + Slash + RectifyList,
                    "platform=" + enc(Conn) + "&Conn=" + enc(Conn) + "&ck=" + enc(Ck) + "&name=" + enc(name) + "&Auth=" + enc(Auth) + "&" +
                            "devicecode=" + enc(devicecode) + "&" +
                            "accesstokens=" + enc(accesstokens) + "&" +
                            "UserCode=" + enc(code) + "&" +
                            "pageIndex=" + pageIndex + "&" +
                            "pageSize=" + pageSize + "&" +
                            "idSchedule=" + enc(idSchedule)
                    ,
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // Empty or unparsable responses end here with no message, and the
                            // progress bar stays visible.
                            if (PublicUtils.isEmpty(result)) return;
                            final ScheduleListBean scheduleListBean = GsonUtil.GsonToBean(result, ScheduleListBean.class);
                            if (scheduleListBean == null) return;
                            codee = scheduleListBean.getCode();
                            wsCode = scheduleListBean.getWsCode();
                            if (codee == 1 || wsCode == 1) {
                                // The progress bar and the adapter's list are changed only inside
                                // runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progrs.setVisibility(View.GONE);
                                        // This local shadows the field, so the field is reached
                                        // through RectiSwitchActivity.this.
                                        final List<ScheduleListBean.DataBean.DetailsBean> list = scheduleListBean.getData().getDetails();
                                        RectiSwitchActivity.this.list.addAll(list);
                                        // Message 0 is the only case handler acts on; it redraws
                                        // the list.
                                        handler.sendEmptyMessage(0);
                                    }
                                });
                            } else {
                                // Non-success responses show the server's msg text and leave the
                                // list unchanged.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progrs.setVisibility(View.GONE);
                                        BToast.showText(RectiSwitchActivity.this, scheduleListBean.getMsg());
                                    }
                                });
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // Any failure while building or sending the request, including encoding, is only
            // printed; no page is loaded and the spinner stays.
            e.printStackTrace();
        }
    }

    /**
     * Receives the message sent after rows are appended and tells the adapter to redraw.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mainTaskLvAd.notifyDataSetChanged();
                    break;
            }
        }
    };

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public int initLayout() {
        // Uses the activity_quail_switch layout, which must contain every id bound above.
        return R.layout.activity_quail_switch;
    }
}
