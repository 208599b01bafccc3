/*
 * Lists schedule detail rows fetched page by page and opens a tapped row in QualContActivity.
 * initView reads user and session values from the user preferences and IdSchedule from the intent.
 * It then attaches the shared detailsBeanList to the adapter and starts the first request, while
 * initData wires pull-to-refresh, load-more and row taps. HttpList posts the form asynchronously
 * to a URL built from values looked up in the local database. Its callback appends rows on the UI
 * thread and signals the handler to redraw. pageIndex is the only paging state: refresh clears the
 * list and resets it to 1, and load-more adds one.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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

public class QuailSwitchActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Unbinder unbinder;
    private WorkDelFgAdapter mainTaskLvAd;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    //声明对应的常量
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_CK = "Ck";//登录公司类别ck

    /**
     * Filled in initView from the user preferences and sent with every request.
     */
    private String code, Service, Gateway, Conn, Ck, name, Auth, accesstokens, devicecode;//分别获取对应静态值
    /**
     * These lookups run when the activity object is constructed, before initView, so the URL parts
     * exist for the first request.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ScheduleList = DBManagerSingletonUtil.getDBManager().qurey("ScheduleList");
    private ArrayList<ScheduleListBean.DataBean.DetailsBean> detailsBeanList = new ArrayList<>();
    /**
     * Request paging state: pageIndex starts at 1 and pageSize stays 10.
     */
    private Integer pageIndex = 1, pageSize = 10;
    /**
     * Written from the network callback and read right after, inside the same callback.
     */
    private int resultCode, wsCode;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.task_switching);
        SharedPrefUtil sps = new SharedPrefUtil(QuailSwitchActivity.this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        // Must be set before HttpList below, because the request sends idSchedule.
        idSchedule = getIntent().getStringExtra("IdSchedule");
        mainTaskLvAd = new WorkDelFgAdapter(this);
        // HttpList only starts the request. Rows arrive later and are appended to detailsBeanList,
        // the same list handed to the adapter two lines down.
        HttpList();
        mainTaskLvAd.setData(detailsBeanList);
        xListView.setAdapter(mainTaskLvAd);

    }

    @Override
    public void initData() {
        //刷新设置
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新
                refreshLayout.finishRefresh(1000);
                // Clearing and going back to page 1 means the list is refilled from the first
                // page, and notifying right after shows it empty until the reply comes. The
                // finishRefresh(1000) above only ends the spinner after one second, whenever the
                // request completes.
                detailsBeanList.clear();
                pageIndex = 1;
                HttpList();
                mainTaskLvAd.notifyDataSetChanged();
            }
        });

        //加载更多设置
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载
                pageIndex++;
                // pageIndex was just advanced, so after the first page the first load-more sends
                // pageIndex=2. Its rows are appended after those already shown.
                HttpList();
                mainTaskLvAd.notifyDataSetChanged();
                refreshLayout.finishLoadmore(1000);
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pageIndex extra is the 1-based row position as a string, not the request
                // page: tapping the third row sends "3". This screen then finishes, so back does
                // not return to it.
                startActivity(new Intent(QuailSwitchActivity.this, QualContActivity.class).
                        putExtra("IdSchedule", detailsBeanList.get(i).getIdSchedule()).
                        putExtra("pageIndex", (i + 1) + "").
                        putExtra("idschdetail", detailsBeanList.get(i).getIdSchDetail()));
                finish();
            }
        });
    }

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so messages
     * are handled on that thread's looper. Only what 0 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mainTaskLvAd.notifyDataSetChanged();
                    break;
            }

        }
    };
    private String idSchedule;//班次入口

    //调取网络请求：显示任务信息列表
    private void HttpList() {
        // Parameters are URL-encoded and joined; a missing preference value is sent as the word
        // null.
        try {
            // The URL joins Http, Service, Gateway and ScheduleList with the Slash value. Both
            // platform and Conn carry the Conn preference, and pageIndex and pageSize are numbers
            // sent unencoded.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + ScheduleList, "platform=" + enc(Conn) + "&" + "Conn=" + enc(Conn) + "&" + "ck=" + enc(Ck) + "&" + "name="
                    + enc(name) + "&" + "Auth=" + enc(Auth) + "&" + "devicecode=" + enc(devicecode) + "&" + "accesstokens=" + enc(accesstokens) + "&" + "UserCode=" + enc(code) + "&" + "pageIndex=" + pageIndex + "&" + "pageSize=" + pageSize + "&" +
                    "idSchedule=" + enc(idSchedule)
                    , new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(final String result) {
                            // An empty reply ends here without hiding the progress bar or showing
                            // a message.
                            if (PublicUtils.isEmpty(result)) {
                                return;
                            } else {
                                final ScheduleListBean scheduleListBean = GsonUtil.GsonToBean(result, ScheduleListBean.class);
                                // A reply that cannot be parsed is dropped the same way.
                                if (scheduleListBean == null) {
                                    return;
                                }
                                resultCode = scheduleListBean.getCode();
                                wsCode = scheduleListBean.getWsCode();

                                // Either code being 1 counts as success; for example, code 0 with
                                // wsCode 1 still appends the rows.
                                if (resultCode == 1 || wsCode == 1) {
                                    // The callback may run off the UI thread, so the view and list
                                    // changes are posted to it. Appending there also keeps the
                                    // list in step with the adapter that reads it.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progrs.setVisibility(View.GONE);
                                            List<ScheduleListBean.DataBean.DetailsBean> detailsBeans = scheduleListBean.getData().getDetails();
                                            detailsBeanList.addAll(detailsBeans);
                                            // The redraw goes through the handler, where message 0
                                            // triggers notifyDataSetChanged.
                                            handler.sendEmptyMessage(0);
                                        }
                                    });

                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progrs.setVisibility(View.GONE);
                                            // Any other code shows the server's message and leaves
                                            // the list unchanged.
                                            BToast.showText(QuailSwitchActivity.this, scheduleListBean.getMsg());
                                        }
                                    });
                                }

                            }
                        }
                    });
        } catch (Exception e) {
            // Errors thrown while building or starting the request are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Form-encodes with UTF-8: a space becomes + and reserved characters become %XX, so "a b&c"
     * becomes "a+b%26c" and cannot split the parameter string.
     */
    private static String enc(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_quail_switch;
    }
}
