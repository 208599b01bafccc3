/*
 * Lists the devices of an inspection route or event one page at a time and opens a detail screen
 * for the device the user taps. initView loads the user's credentials and server path parts from
 * shared preferences, reads the route and event ids from the intent, and requests page 1. initData
 * wires pull-to-refresh, which clears the list and starts over at page 1, and load-more, which
 * requests the next page. HttpList posts the request on OkHttp's background thread and adds the
 * results to the shared list on the UI thread. The handler then builds or refreshes the adapter,
 * or shows a failure toast. pageIndex, loadGeneration and list are shared by the listeners and the
 * callbacks.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.TourskSwitchAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetTaskEquipListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/*
 * 巡检 切换
 * */

public class InspectionSwitchActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.task_xListView)
    ListView xListView;
    Unbinder unbinder;
    private String accesstokens;
    private int wsCode;
    private GetTaskEquipListBean getTaskEquipListBean;
    private TourskSwitchAdapter mainTaskLvAd;
    private String idroute;
    private String feature;
    private String code;
    private int codee;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String devicecode;
    private String Ck;
    protected final String TAG = InspectionSwitchActivity.class.getSimpleName();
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
    private final String ProjectConstant_FEATURE = "feature";
    /**
     * These URL parts are read from the database by key when the activity object is constructed,
     * before initView runs.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetTaskEquipList = DBManagerSingletonUtil.getDBManager().qurey("GetTaskEquipList");
    /**
     * pageIndex is the page the next request asks for. It starts at 1 and goes up by one on each
     * load-more.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    /**
     * The list holds every page loaded so far, in order. It is handed to the adapter and read by
     * the item-click handler, so positions in the list view are indexes into it.
     */
    private ArrayList<GetTaskEquipListBean.DataBean.CurtaskinfoBean> list = new ArrayList<>();
    private String idevent;
    /**
     * The number of refreshes so far. Each request remembers the value it started with, and a
     * response whose value no longer matches is dropped. This stops a page fetched before a
     * refresh from being added after the list was cleared.
     */
    private int loadGeneration;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.equipment_facility_Switching);
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sharedPrefUtil.getString(ProjectConstant_CODE, null);
        Service = sharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sharedPrefUtil.getString(ProjectConstant_CK, null);
        name = sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sharedPrefUtil.getString(ProjectConstant_AUTH, null);
        accesstokens = sharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        feature = getIntent().getStringExtra(ProjectConstant_FEATURE);

        idroute = getIntent().getStringExtra("idroute");
        idevent = getIntent().getStringExtra("idevent");
        // A request needs at least one of the two ids. With both empty the user sees a toast and
        // nothing is fetched; with only one present, the other is sent as an empty string.
        if (TextUtils.isEmpty(idroute) && TextUtils.isEmpty(idevent)) {
            BToast.showText(InspectionSwitchActivity.this, getResources().getString(R.string.incoming_route_id_empty));
            return;
        }
        HttpList(idroute,idevent);
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner is told to close after 1000 ms whatever happens to the request.
                refreshlayout.finishRefresh(1000);
                if (list != null && list.size() > 0) list.clear();
                // The list is cleared first and then the generation is raised, so any response
                // still in flight from before the refresh is thrown away.
                loadGeneration++;
                pageIndex = 1;
                HttpList(idroute,idevent);
            }
        });
        //加载更多
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // pageIndex is raised before the request goes out. If the request fails, onFailure
                // lowers it again.
                refreshlayout.finishLoadmore(1000);
                pageIndex++;
                HttpList(idroute,idevent);
            }
        });
    }

    private void HttpList(String idrouteIn, String idevent) {
        // The page and generation are captured now, because pageIndex and loadGeneration can
        // change before the callback runs on another thread.
        final int requestedPage = pageIndex;
        final int generation = loadGeneration;
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder formBody = new FormBody.Builder();
        formBody.add("platform", Conn);
        formBody.add("idevent", idevent != null ? idevent : "");
        formBody.add("idroute", idrouteIn != null ? idrouteIn : "");
        formBody.add("pageIndex", String.valueOf(pageIndex));
        formBody.add("pageSize", String.valueOf(pageSize));
        formBody.add("Conn", Conn);
        formBody.add("ck", Ck);
        formBody.add("Auth", Auth);
        formBody.add("UserCode", code);
        formBody.add("name", name);
        formBody.add("devicecode", devicecode);
        formBody.add("accesstokens", accesstokens);
        FormBody form = formBody.build();
        // The URL joins the database parts with the Service and Gateway preferences, and Conn is
        // sent both as a conn query parameter and in the form body.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetTaskEquipList + "?conn=" + Conn).post(form).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This rolls back a failed load-more so the same page is asked for again
                        // next time. Example: page 3 fails while pageIndex is still 3, so it goes
                        // back to 2 and the next load-more asks for 3 again. If a refresh has
                        // since reset pageIndex to 1, it is left alone, and a failed page 1 is
                        // never lowered. The change runs on the UI thread, like every other change
                        // to pageIndex.
                        if (requestedPage > 1 && pageIndex == requestedPage) pageIndex--;
                    }
                });
                // The handler was created on the main thread, so the failure toast is shown on the
                // UI thread even though this callback runs on OkHttp's thread.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) return;
                String result = response.body().string();
                // An empty body returns with no toast and no list update, and so does a body that
                // does not parse.
                if (PublicUtils.isEmpty(result)) return;
                Log.e(TAG, result);
                final GetTaskEquipListBean bean = GsonUtil.GsonToBean(result, GetTaskEquipListBean.class);
                getTaskEquipListBean = bean;
                if (bean == null) return;
                codee = bean.getCode();
                wsCode = bean.getWsCode();
                // The response counts as a failure only when both code and wsCode differ from 1.
                // Either one equal to 1 is enough to accept the data.
                if (codee != 1 && wsCode != 1) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response that started before a later refresh is dropped here, so it
                        // cannot fill the freshly cleared list with an old page.
                        if (generation != loadGeneration) return;
                        List<GetTaskEquipListBean.DataBean.CurtaskinfoBean> list2 = bean
                                .getData()
                                .getCurtaskinfo();
                        // Each new page is added after the ones already loaded, so after pages 1
                        // and 2 with pageSize 10 the list holds up to 20 rows.
                        list.addAll(list2);
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        });
    }

    /**
     * Message 0 means new rows were added to list and the list view should show them. Message 1
     * means a request failed or was rejected.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The adapter is made and attached once, on the first successful response.
                    // Later responses only notify it.
                    if (mainTaskLvAd == null) {
                        mainTaskLvAd = new TourskSwitchAdapter(InspectionSwitchActivity.this);
                        mainTaskLvAd.setData(list);
                        xListView.setAdapter(mainTaskLvAd);
                    } else {
                        mainTaskLvAd.notifyDataSetChanged();
                    }
                    // The click listener is set again on every successful load. It reads from list
                    // directly, so a tap at any position maps to the row shown there, across all
                    // loaded pages.
                    xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                            // 列表显示的是所有已加载页的数据
                            List<GetTaskEquipListBean.DataBean.CurtaskinfoBean> curtaskinfo = list;
                            //如果为true是子设备 false不是子设备
                            boolean issubset = curtaskinfo.get(position).isIssubset();
                            // Parallel tasks add one check before the device type decides the
                            // screen: state "02" shows a toast instead of opening anything.
                            if (curtaskinfo.get(position).isParallel()) {
                                if (curtaskinfo.get(position).getState().equals("02")) {
                                    BToast.showText(InspectionSwitchActivity.this, getResources().getString(R.string.Please_complete_homework_order));
                                } else if (issubset) {
                                    // issubset true opens InspectionInfoActivity with the item's
                                    // route id. The event id sent is the one this activity
                                    // received, not one from the item.
                                    startActivity(new Intent(InspectionSwitchActivity.this, InspectionInfoActivity.class)
                                            .putExtra("idevent", idevent)
                                            .putExtra("idroute", curtaskinfo.get(position).getIdroute())
                                            .putExtra("listck", Ck)
                                            .putExtra("feature", feature)
                                            .putExtra("position", position));
                                } else {
                                    // issubset false opens SubSetInfoActivity, which also receives
                                    // the item's activity and target ids.
                                    startActivity(new Intent(InspectionSwitchActivity.this, SubSetInfoActivity.class)
                                            .putExtra("idevent", idevent)
                                            .putExtra("idroute", curtaskinfo.get(position).getIdroute())
                                            .putExtra("listck", Ck)
                                            .putExtra("idactivity", curtaskinfo.get(position).getIdactivity())
                                            .putExtra("idtarget", curtaskinfo.get(position).getIdtarget())
                                            .putExtra("feature", feature)
                                            .putExtra("position", position));
                                }
                            } else {
                                // Non-parallel tasks skip the state check and are sent by issubset
                                // alone, to the same two screens as above.
                                if (issubset) {
                                    startActivity(new Intent(InspectionSwitchActivity.this, InspectionInfoActivity.class)
                                            .putExtra("idevent", idevent)
                                            .putExtra("idroute", curtaskinfo.get(position).getIdroute())
                                            .putExtra("listck", Ck)
                                            .putExtra("feature", feature)
                                            .putExtra("position", position));
                                } else {
                                    startActivity(new Intent(InspectionSwitchActivity.this, SubSetInfoActivity.class)
                                            .putExtra("idevent", idevent)
                                            .putExtra("idroute", curtaskinfo.get(position).getIdroute())
                                            .putExtra("listck", Ck)
                                            .putExtra("idactivity", curtaskinfo.get(position).getIdactivity())
                                            .putExtra("idtarget", curtaskinfo.get(position).getIdtarget())
                                            .putExtra("feature", feature)
                                            .putExtra("position", position));
                                }
                            }
                            // This runs after every branch, including the "02" toast, so this
                            // screen closes on any item tap.
                            finish();
                        }
                    });
                    break;
                case 1:
                    // The same failure toast covers both a network error and a response with
                    // neither code equal to 1.
                    BToast.showText(InspectionSwitchActivity.this, getString(R.string.data_acquisition_failure));
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public int initLayout() {
        // This layout must contain the ids bound above, including refreshLayout and
        // task_xListView.
        return R.layout.activity_tour_switch;
    }

}
