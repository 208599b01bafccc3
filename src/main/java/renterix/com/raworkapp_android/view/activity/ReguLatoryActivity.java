/*
 * Shows a paged list of repair orders fetched from a server and opens a detail screen for a tapped
 * row. initView loads the session values, the user's connection codes and the role ids from shared
 * preferences, then asks for page 1. HttpList posts these as JSON and parses the reply on an
 * OkHttp worker thread. It passes list changes and redraws to the main-thread handler.
 * Pull-to-refresh, the CallBackData listener and some flagged resumes restart at page 1, while
 * load-more asks for the next page. Without a network the list is filled from a JSON copy stored
 * under the lists key.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackData;
import renterix.com.raworkapp_android.common.listener.WorkOrderListener;
import renterix.com.raworkapp_android.model.adapter.TaskAllPageFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.RequestListBean;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.fragment.TaskAllFragment;

public class ReguLatoryActivity extends BaseActivity {
    private static final String TAG = TaskAllFragment.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.activity_regu_latory)
    LinearLayout activityReguLatory;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.tv_net)
    TextView tvNet;

    /**
     * Opened on the user preferences file in initView; read there for the session values and in
     * HttpList for the offline list copy.
     */
    private SharedPrefUtil
            sps;
    private  String code;
    private  String Service;
    private  String Gateway;
    private  String Conn;
    private String Ck;
    private  String name;
    private  String Auth;
    private  String accesstokens;
    private  String devicecode;
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_CK = "Ck";
    /**
     * Read once per activity instance from the database, not on each resume.
     */
    private int OFFLINECACHING_TYPE = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("OFFLINECACHING_TYPE"));
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");//拿http
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");//拿/
    /**
     * Path of the list service; HttpList joins it after Service and Gateway, each separated by
     * Slash.
     */
    private final String Requestlist = DBManagerSingletonUtil.getDBManager().qurey("Requestlist");

    /**
     * The adapter is given this same object through setData, so it is only ever cleared or
     * extended in place, never reassigned.
     */
    private ArrayList<SampleBean.DataBean.RepairsListBean> list = new ArrayList<>();
    private TaskAllPageFgAdapter mainTaskLvAd;
    /**
     * Server message from the latest reply, written on the worker thread and shown by handler
     * message 1.
     */
    private String Msg;
    /**
     * Resume flag read from the database; it stays at its last value when the key is absent.
     */
    private int DIGNDAN;
    private List<String> finccklist;
    private int wsCode;
    private int codee;
    /**
     * Page number sent with the next request, starting at 1; load-more raises it before the
     * request, and a failed request may lower it again.
     */
    private Integer pageIndex=1;
    private Integer pageSize=10;
    /**
     * True from initView until the end of the first onResume, so the flagged reloads there do not
     * repeat the fetch that initView already started.
     */
    private boolean justStarted;
    private List<CkbBean> listrogs;
    /**
     * Role ids of the logged-in user, sent as idroles with every request.
     */
    private List<String> idrole_ck=new ArrayList<>();
    /**
     * Connection codes sent as ck_list; initView points it at the same list object as finccklist.
     */
    private List<String> commtoitlt_ck=new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_regu_latory;
    }

    @Override
    public void initView() {
        // Views must be bound before the title and the list are touched below.
        ButterKnife.bind(this);
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        tvTitle.setText(R.string.reglatory);
        // usermessage holds the stored login reply as JSON; its orgs and roles are parsed from
        // here each time the screen is built.
        String usermessage = sps.getString(ProjectConstant_USERMESSAGE, null);
        AppLogin appLogin = GsonUtil.GsonToBean(usermessage, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgs = appLogin.getData().getOrgs();
        finccklist = new ArrayList<>();
        // Collects the code of every connection of every org, in order: two orgs with two and one
        // connection give three codes.
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int j = 0; j < conns.size(); j++) {
                String code = conns.get(j).getCode();
                finccklist.add(code);
            }
        }
        List<AppLogin.DataBean.RolesBean> roles = appLogin.getData().getRoles();

        listrogs=new ArrayList<>();
        // Each role becomes a name/id pair in listrogs and adds its id to idrole_ck.
        for (int i = 0; i < roles.size(); i++) {
            String rolename = roles.get(i).getRolename();
            String idrole = roles.get(i).getIdrole();
            CkbBean ckbBeanRogs = new CkbBean();
            ckbBeanRogs.setUserck_name(rolename);
            ckbBeanRogs.setUserck(idrole);
            listrogs.add(ckbBeanRogs);
            idrole_ck.add(idrole);
        }
        commtoitlt_ck=finccklist;

        // The initial fetch uses pageIndex 1 and the lists built above, so they must be filled
        // first.
        HttpList();
        justStarted = true;
        // A CallBackData event restarts paging: rows are dropped and page 1 is requested again.
        CallBackData.setListener(new WorkOrderListener() {
            @Override
            public void callback(String content) {
                if (list!=null&&list.size()>0){
                    list.clear();
                }
                pageIndex=1;
                HttpList();
            }
        });

    }

    @Override
    public void initData() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh animation is closed after 500 ms whether or not the request has
                // answered.
                refreshlayout.finishRefresh(500);
                // The list is cleared before page 1 is fetched, so no old rows stay shown while it
                // loads; the page 1 reply replaces the list.
                if (list!=null&&list.size()>0){
                    list.clear();
                    if (mainTaskLvAd != null) {
                        mainTaskLvAd.notifyDataSetChanged();
                    }
                }
                pageIndex=1;
                HttpList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The next page is asked for; if that request fails, the failure handler steps
                // pageIndex back, so the same page is tried on the next load-more.
                pageIndex++;
                HttpList();
                refreshlayout.finishLoadmore(500);
                // Automatic load-more is switched off, so further pages load only when the user
                // pulls up.
                refreshlayout.setEnableAutoLoadmore(false);
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, which matches the adapter because both share the
                // same list; the title, state name, ck and order number go to the detail screen as
                // extras.
                startActivity(new Intent(ReguLatoryActivity.this, TaskDetailsActivity.class).
                        putExtra("title", list.get(position).getTitle()).
                        putExtra("tv_state_name", list.get(position).getStatename()).
                        putExtra("listck", list.get(position).getCk()).
                        putExtra("orderno", list.get(position).getOrderno()));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Flag set in the database: when it is 1, page 1 is fetched again, unless this is the
        // first resume.
        if (OFFLINECACHING_TYPE == 1) {
            if (!justStarted) {
                if (list!=null&&list.size()>0){
                    list.clear();
                }
                pageIndex=1;

                HttpList();
            }
            // Clearing the flag in both the database and this field makes the reload happen once
            // for each time it is set.
            DBManagerSingletonUtil.getDBManager().update("OFFLINECACHING_TYPE", Integer.toString(0));
            OFFLINECACHING_TYPE = 0;

        }

        // DIGNDAN is reread on every resume, unlike OFFLINECACHING_TYPE; a missing key leaves the
        // field at its previous value.
        if (DBManagerSingletonUtil.getDBManager().qurey("DIGNDAN") != null) {

            DIGNDAN = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("DIGNDAN"));

        }
        if (DIGNDAN == 1) {
            if (!justStarted) {
                if (list!=null&&list.size()>0){
                    list.clear();
                }
                pageIndex=1;
                HttpList();
            }
            // Only the database copy is reset; the field is overwritten from it on the next
            // resume.
            DBManagerSingletonUtil.getDBManager().update("DIGNDAN", Integer.toString(0));

        }
        justStarted = false;
    }


    private void HttpList() {
        // Online, the list is requested from the server; offline, it is taken from the stored
        // copy.
        if (NetUtils.isNetworkConnected(this)) {//有网络时
            llNonet.setVisibility(View.GONE);
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            Gson gson = new Gson();
            // The request body carries paging, the session values, every role id and every
            // connection code; ck itself is sent empty.
            RequestListBean oneselfRepairsBean = new RequestListBean();
            oneselfRepairsBean.setConn(Conn);
            oneselfRepairsBean.setPlatform(Conn);
            oneselfRepairsBean.setCk("");
            oneselfRepairsBean.setCk_list(commtoitlt_ck);
            oneselfRepairsBean.setUserCode(code);
            oneselfRepairsBean.setPageSize(pageSize);
            oneselfRepairsBean.setPageIndex(pageIndex);
            oneselfRepairsBean.setName(name);
            oneselfRepairsBean.setIdroles(idrole_ck);
            oneselfRepairsBean.setDevicecode(devicecode);
            oneselfRepairsBean.setAccesstokens(accesstokens);
            oneselfRepairsBean.setAuth(Auth);

            String json = gson.toJson(oneselfRepairsBean);
            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            // The URL is Http, Service, Slash, Gateway, Slash and Requestlist joined in that
            // order, with conn added as a query parameter.
            final Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + Requestlist + "?conn=" + Conn).post(requestBody)
                    .build();
            // The page number is captured at send time, because pageIndex may change before the
            // reply arrives; the callbacks compare against it.
            final int requestPage = pageIndex;
            Call call = okHttpClient.newCall(request);
            // enqueue calls back on an OkHttp worker thread. Because of that, view and list changes
            // are sent through handler.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure steps back its loaded page, hides the progress bar and
                    // shows the network error.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the page this request raised is stepped back: if load-more
                            // failed at page 3 and pageIndex is still 3, it drops to 2; if a
                            // refresh has reset it to 1, nothing changes.
                            if (pageIndex == requestPage && pageIndex > 1) {
                                pageIndex--;
                            }
                            progrs.setVisibility(View.GONE);
                            // The empty view appears only when no rows are shown, so earlier pages
                            // stay visible after a failed load-more.
                            linnodata.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
                            BToast.showText(ReguLatoryActivity.this, getResources().getString(R.string.error_net));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null) {
                        // The body is read on the worker thread; an empty body or a reply that
                        // does not parse leaves the views as they are.
                        String result = response.body().string();
                        Log.e(TAG, result.toString());
                        if (!TextUtils.isEmpty(result)) {
                            SampleBean sampleBean = GsonUtil.GsonToBean(result, SampleBean.class);
                            if (sampleBean != null) {
                                // These fields are written on the worker thread; Msg is read later
                                // by handler message 1.
                                codee = sampleBean.getCode();
                                wsCode = sampleBean.getWsCode();
                                Msg = sampleBean.getMsg();
                                // Either code or wsCode equal to 1 counts as success. On the main
                                // thread, a page 1 reply then replaces the list, a later page is
                                // appended, and message 0 redraws the list.
                                if (codee == 1 || wsCode == 1) {
                                    // The page is extracted here, off the main thread, and only
                                    // the list change is posted.
                                    final List<SampleBean.DataBean.RepairsListBean> repairsList = sampleBean.getData().getRepairsList();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (requestPage == 1) {
                                                list.clear();
                                            }
                                            list.addAll(repairsList);
                                            handler.sendEmptyMessage(0);
                                        }
                                    });
                                } else {
                                    // Sending a message from the worker thread is allowed;
                                    // handleMessage still runs on the main thread.
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }
                    }
                }
            });

        } else { //无网络时
            // Offline, a stored JSON array of rows under the lists key replaces the list whole,
            // without paging.
            String lists = sps.getString("lists", null);
            if (!PublicUtils.isEmpty(lists)) {
                Gson gson = new Gson();
                // Filled in place: the adapter keeps this list.
                list.clear();
                list.addAll(gson.<List<SampleBean.DataBean.RepairsListBean>>fromJson(lists, new TypeToken<List<SampleBean.DataBean.RepairsListBean>>() {
                }.getType()));
                handler.sendEmptyMessage(0);
                progrs.setVisibility(View.GONE);
                llNonet.setVisibility(View.GONE);
            }else {
                // With nothing stored, only the no-network view is shown and the current rows are
                // left as they are.
                llNonet.setVisibility(View.VISIBLE);
                progrs.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Created during field setup on the main thread, so handleMessage runs there; message 0 shows
     * the rows and message 1 handles a reply the server marked as failed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    progrs.setVisibility(View.GONE);
                    // The empty view tracks the list size: it is shown for zero rows and hidden
                    // otherwise.
                    linnodata.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
                    // The adapter is created and attached on the first message 0. Later batches only
                    // call notifyDataSetChanged.
                    if (mainTaskLvAd == null) {
                        mainTaskLvAd = new TaskAllPageFgAdapter(ReguLatoryActivity.this);
                        mainTaskLvAd.setData(list);
                        xListView.setAdapter(mainTaskLvAd);
                    } else {
                        mainTaskLvAd.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    progrs.setVisibility(View.GONE);
                    // With rows already shown, the server message is toasted and the rows stay;
                    // with none, only the empty view is shown.
                    if (list!=null&&list.size()>0){
                        linnodata.setVisibility(View.GONE);
                        BToast.showText(ReguLatoryActivity.this,Msg,2);
                    }else {
                        linnodata.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    };


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
   finish();
    }
}
