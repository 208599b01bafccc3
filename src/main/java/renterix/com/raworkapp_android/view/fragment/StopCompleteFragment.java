/*
 * Shows a paged list of tasks whose node is "STOP", fetched from a gateway endpoint chosen by the
 * activity's "typestart" extra. setUpView reads session values from SharedPrefUtil and the stored
 * login JSON, builds the connection-code and role lists, then starts HttpList for page 1 and
 * ServiceWorkflow for the workflow entries. HttpList posts a JSON body and, on the UI thread,
 * fills the shared list, then sends message 0 or 1 to handler, which creates or notifies the
 * adapter or shows the error or empty state. Pull-to-refresh, load-more, onStart (when "gd_start"
 * is 100) and onActivityResult all re-enter HttpList, each setting pageIndex differently first.
 * Tapping a row opens TaskDetailsActivity with that row's fields.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.TaskSildPageFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.model.bean.ServiceListBean;
import renterix.com.raworkapp_android.model.bean.ServiceWorkflowBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;
import renterix.com.raworkapp_android.view.custom.SlideLayout;

/**
 * 暂停 FRGMENT
 */

public class StopCompleteFragment extends BaseFragment {
    /**
     * Tag for the Log.e output of the raw list response and the workflow URL.
     */
    protected final String TAG = StopCompleteFragment.class.getSimpleName();
    private SharedPrefUtil sps;
    private String code;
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
    private final String ProjectConstant_CK = "Ck";
    private final String ProjectConstant_USERMESSAGE = "usermessage"; //用户信息
    private String Service;
    private String Gateway;
    private String Conn;
    private String Ck;
    private String name;
    private String Auth;
    private String iduser;
    private String accesstokens;
    private String devicecode;
    /**
     * These URL parts are read from the local database when the fragment object is built. Request
     * URLs are plain concatenations: Http + Service + Slash + Gateway + Slash + endpoint name.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    /**
     * The three list endpoint names are chosen by typestart in HttpList ("lj" and "hf" use these
     * two, "gd" uses ServiceList). ServiceWorkflow names the workflow endpoint.
     */
    private final String RequestListQY = DBManagerSingletonUtil.getDBManager().qurey("RequestListQY");
    private final String RequestListQT = DBManagerSingletonUtil.getDBManager().qurey("RequestListQT");
    private final String ServiceList = DBManagerSingletonUtil.getDBManager().qurey("ServiceList");
    private final String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");
    @BindView(R.id.task_xListView)
    ListView xListView;
    private String keyword;
    private TaskSildPageFgAdapter mainTaskLvAd;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    /**
     * Rows on screen, and the same object the adapter is given. Page 1 replies clear it and later
     * pages append to it, so the view changes only after handler message 0 notifies the adapter.
     */
    private ArrayList<SampleBean.DataBean.RepairsListBean> list = new ArrayList<>();
    /**
     * Workflow entries whose terminal is "Mobile", filled asynchronously by ServiceWorkflow. The
     * same list object is passed to the adapter when the adapter is created.
     */
    private ArrayList<ServiceWorkflowBean.DataBean> dataBeanArrayList = new ArrayList<>();
    private String btncommitt;
    /**
     * 1-based page number sent with each list request. Load-more increments it, refresh and
     * onStart reset it to 1, and a failed later page steps it back.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private String nodecodee;
    private String typestart;
    private String typeapi;
    private String Msg;
    /**
     * The status codes and Msg of the latest list reply are kept in fields, because handler case 1
     * reads Msg after the callback has returned.
     */
    private int codee;
    private int wsCode;
    /**
     * Replaced in setUpView by finccklist, the same list object, and sent as Ck_list.
     */
    private List<String> commtoitlt_ck = new ArrayList<>();
    private List<String> commtoitlt_id = new ArrayList<>();
    private List<String> idrole_ck = new ArrayList<>();
    private List<CkbBean> listrogs;
    private List<String> finccklist;
    private ServiceWorkflowBean appLoginServiceWorkflowBean;

    /**
     * Filter sent as Nodes. setUpView adds "STOP" to it.
     */
    List<String> nodes = new ArrayList<>();

    @Override
    protected int setLayoutResourceID() {

        return R.layout.taskpage_fragment;
    }

    /**
     * Assigned in onCreateView and released in onDestroyView. After that the bound views are null,
     * and the async callbacks test for this.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding here fills the @BindView fields from the view returned by the base class.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    protected void setUpView() {
        sps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        // The "idroles" value is sent both as Idrole and as the single entry of the Idroles list.
        iduser = sps.getString("idroles", null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        keyword = sps.getString("keyword", null);
        // A fixed terminal and version are sent with every list request. "Mobile" is also the
        // terminal value that ServiceWorkflow keeps.
        btncommitt = "Mobile";
        nodecodee = "2021.0.0.1";
        //GD 个始 LJ 垃级 HF 回访
        typestart = mActivity.getIntent().getStringExtra("typestart");
        //用户权限机制
        String usermessage = sps.getString(ProjectConstant_USERMESSAGE, null);
        // The loops below dereference appLogin.getData() and its orgs and roles lists with no
        // checks, so the stored "usermessage" JSON must contain all of them.
        AppLogin appLogin = GsonUtil.GsonToBean(usermessage, AppLogin.class);

        List<AppLogin.DataBean.OrgsBean> orgs = appLogin.getData().getOrgs();
        finccklist = new ArrayList<String>();
        // Flattens the connection codes of every org into one list in org order. For example, orgs
        // with 2 and 3 conns give 5 codes.
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int i1 = 0; i1 < conns.size(); i1++) {
                // This local code shadows the code field. The field is unchanged.
                String code = conns.get(i1).getCode();
                finccklist.add(code);
            }
        }

        List<AppLogin.DataBean.RolesBean> roles = appLogin.getData().getRoles();
        listrogs = new ArrayList<CkbBean>();
        // Each role becomes a CkbBean that pairs its name and id, and its id is also collected in
        // idrole_ck.
        for (int i = 0; i < roles.size(); i++) {
            String rolename = roles.get(i).getRolename();
            String idrole = roles.get(i).getIdrole();
            CkbBean ckbBeanRogs = new CkbBean();
            ckbBeanRogs.setUserck_name(rolename);
            ckbBeanRogs.setUserck(idrole);
            listrogs.add(ckbBeanRogs);
            idrole_ck.add(idrole);
        }
        commtoitlt_ck = finccklist;
        commtoitlt_id.add(iduser);
        nodes.add("STOP");
        // Both requests run asynchronously, so workflow entries may arrive after the adapter has
        // already been created from the first page.
        HttpList();

        ServiceWorkflow("0101");
    }

    @Override
    protected void setUpData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after 1000 ms whatever the request's outcome.
                refreshlayout.finishRefresh(1000);
                if (list != null && list.size() > 0) {
                    list.clear();
                    if (mainTaskLvAd != null) {
                        mainTaskLvAd.notifyDataSetChanged();
                    }
                }
                // The list is cleared and reset to page 1 before HttpList, so no old rows stay
                // shown while page 1 loads; the page 1 reply replaces the list.
                pageIndex = 1;
                HttpList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // pageIndex moves forward before the request. For example, going from 1 to 2
                // requests page 2. If that request fails and nothing has changed pageIndex since,
                // it goes back to 1.
                pageIndex++;
                HttpList();
                // After the first manual load-more, automatic load-more on scrolling is turned
                // off.
                refreshlayout.setEnableAutoLoadmore(false);
                refreshlayout.finishLoadmore(1000);
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row view must sit inside a SlideLayout, or this cast throws. The swipe menu
                // is closed before the details screen opens.
                SlideLayout slideLayout = (SlideLayout) view.getParent();
                slideLayout.closeMenu();
                // position indexes list directly, so it must match the rows the adapter shows.
                startActivity(new Intent(mActivity, TaskDetailsActivity.class)
                        .putExtra("title", list.get(position).getTitle())
                        .putExtra("tv_state_name", list.get(position).getStatename())
                        .putExtra("listck", list.get(position).getCk())
                        .putExtra("position", position)
                        .putExtra("address", list.get(position).getAddress())
                        .putExtra("partyuser", list.get(position).getPartyuser())
                        .putExtra("property", list.get(position).getProperty())
                        .putExtra("outime", list.get(position).getOutime())
                        .putExtra("orderno", list.get(position).getOrderno())
                       );

            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        sps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        // Reloads page 1 when "gd_start" is 100. The flag is not reset here, so every onStart
        // reloads while it stays 100.
        int events = sps.getInt("gd_start", 0);
        if (events == 100) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            pageIndex = 1;
            HttpList();
        }
    }

    /**
     * 请求
     */
    private void HttpList() {
        // A null or empty typestart sends nothing. A value other than the three cases leaves
        // typeapi as it was, which is null before any match.
        if (!TextUtils.isEmpty(typestart)) {

            switch (typestart) {
                case "gd": //个始街道
                    typeapi = ServiceList;
                    break;
                case "lj"://垃级
                    typeapi = RequestListQY;
                    break;
                case "hf"://回访
                    typeapi = RequestListQT;
                    break;


            }


            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            Gson gson = new Gson();

            ServiceListBean oneselfRepairsBean = new ServiceListBean();
            oneselfRepairsBean.setPlatform(Conn);
            // Ck is left empty, and the connection codes go in Ck_list instead.
            oneselfRepairsBean.setCk("");
            oneselfRepairsBean.setCk_list(commtoitlt_ck);
            oneselfRepairsBean.setUserCode(code);
            oneselfRepairsBean.setPageSize(pageSize);
            oneselfRepairsBean.setPageIndex(pageIndex);
            oneselfRepairsBean.setName(name);
            oneselfRepairsBean.setKeyword(keyword);
            oneselfRepairsBean.setNodes(nodes);
            oneselfRepairsBean.setTerminal(btncommitt);
            oneselfRepairsBean.setVersion(nodecodee);
            oneselfRepairsBean.setIdrole(iduser);
            oneselfRepairsBean.setIdroles(commtoitlt_id);
            oneselfRepairsBean.setDevicecode(devicecode);
            oneselfRepairsBean.setAccesstokens(accesstokens);
            oneselfRepairsBean.setAuth(Auth);

            String json = gson.toJson(oneselfRepairsBean);
            // FormBody.create is RequestBody's inherited factory, so the body is raw JSON with a
            // JSON media type, not form-encoded fields.
            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            //请求地址、请求方式
            Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + typeapi + "?conn=" + Conn).post(requestBody).build();
            // The page number is captured at send time because pageIndex can change before the
            // reply arrives.
            final int requestPage = pageIndex;
            Call call = okHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                // Network failures step back a loaded page, hide the progress bar and show the
                // network error.
                @Override
                public void onFailure(Call call, IOException e) {
                    //失败
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Steps back only if no newer request has changed pageIndex and the
                            // failed page was past 1. For example, a failed page 3 returns
                            // pageIndex to 2, but if a refresh reset it to 1 meanwhile, it is left
                            // alone.
                            if (pageIndex == requestPage && pageIndex > 1) {
                                pageIndex--;
                            }
                            // A null progress bar means the view was unbound, so a late callback
                            // stops here.
                            if (progrs == null) {
                                return;
                            }
                            progrs.setVisibility(View.GONE);
                            // The no-data panel appears only when no earlier rows are still shown.
                            linnodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                            BToast.showText(mActivity, getResources().getString(R.string.error_net));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null) {
                        // The body is read on OkHttp's background thread. Only the UI changes are
                        // posted to the main thread.
                        String result = response.body().string();
                        Log.e(TAG, result.toString());
                        if (!TextUtils.isEmpty(result)) {
                            Log.e(TAG, "数据返回:" + result);

                            final SampleBean sampleBean = GsonUtil.GsonToBean(result, SampleBean.class);
                            if (sampleBean != null) {
                                codee = sampleBean.getCode();
                                wsCode = sampleBean.getWsCode();
                                Msg = sampleBean.getMsg();
                                // The request fails only when neither code is 1. For example, code
                                // 0 with wsCode 1 still counts as success.
                                if (codee != 1 && wsCode != 1) {
                                    handler.sendEmptyMessage(1);
                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progrs == null) {
                                                return;
                                            }
                                            progrs.setVisibility(View.GONE);
                                            linnodata.setVisibility(View.GONE);
                                            // Each later page is appended, so earlier pages stay in
                                            // the list. A page 1 reply replaces the list.
                                            if (requestPage == 1) {
                                                list.clear();
                                            }
                                            // The data and its repairs list are used unchecked, so
                                            // a success reply must include both.
                                            List<SampleBean.DataBean.RepairsListBean> repairsList = sampleBean.getData().getRepairsList();
                                            list.addAll(repairsList);
                                            if (list.isEmpty()) {
                                                linnodata.setVisibility(View.VISIBLE);
                                            }
                                            // Sent after the list has changed, so the adapter is
                                            // created or notified with the new rows.
                                            handler.sendEmptyMessage(0);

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


    /**
     * A no-argument Handler uses the looper of the thread that builds the fragment, and both
     * messages update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips handling once the views have been unbound.
            if (progrs == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    progrs.setVisibility(View.GONE);
                    // Failure with no rows shows only the no-data panel. Failure with rows already
                    // shown keeps them and shows Msg in a toast.
                    if (list == null || list.size() <= 0) {
                        linnodata.setVisibility(View.VISIBLE);
                    } else {
                        BToast.showText(mActivity, Msg, 2);
                        linnodata.setVisibility(View.GONE);
                    }
                    break;
                case 0:
                    // The adapter is created and attached on the first successful page, even
                    // without rows. Later pages just notify.
                    if (mainTaskLvAd == null) {
                        // The adapter receives list both in its constructor and through setData,
                        // and dataBeanArrayList as it is at this moment.
                        mainTaskLvAd = new TaskSildPageFgAdapter(mActivity, dataBeanArrayList, list);
                        mainTaskLvAd.setData(list);
                        xListView.setAdapter(mainTaskLvAd);
                    } else {
                        mainTaskLvAd.notifyDataSetChanged();
                    }
                    break;

            }
        }
    };

    //此界面刷新
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1 with resultCode 100 reloads. It fetches the current pageIndex again:
        // page 1 replaces list, a later page is appended to it.
        if (requestCode == 1 && resultCode == 100) {
            HttpList();
        }

    }

    private void ServiceWorkflow(String ck) {
        // Offline, only a toast is shown and no workflow entries are loaded.
        if (!NetUtils.isNetworkConnected(getMContext())) {
            BToast.showText(mActivity, getResources().getString(R.string.error_net));
        } else {

            //请求地址
            String loginUrl = Http + Service + Slash + Gateway + Slash + ServiceWorkflow;
            Log.e(TAG, "地址 ------- " + loginUrl);
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder mBuild = new FormBody.Builder();
            // Unlike HttpList, this request sends form-encoded fields.
            mBuild.add("Platform", Conn)
                    .add("Connkey", ck);

            RequestBody requestBodyPost = mBuild.build();
            Request request = new Request.Builder()
                    .url(loginUrl)
                    .post(requestBodyPost)
                    .build();

            Call call = okHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 请求失败操作
                    if (e instanceof SocketTimeoutException) {
                        //判断超时异常
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //超时处理页面 去掉加载动画
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(getMContext(), getResources().getString(R.string.login_timeout));
                            }
                        });

                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(getMContext(), getResources().getString(R.string.error_net));
                            }
                        });
                    }
                    if (e instanceof ConnectException) {
                        //判断连接异常
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //请求成功操作
                    if (response != null) {
                        final String result = response.body().string();
                        if (!PublicUtils.isEmpty(result)) {

                            // Kept in a field so the UI-thread runnables below can read it. A
                            // later reply overwrites it.
                            appLoginServiceWorkflowBean = GsonUtil.GsonToBean(result, ServiceWorkflowBean.class);
                            if (appLoginServiceWorkflowBean != null) {
                                int code = appLoginServiceWorkflowBean.getCode();
                                int wsCode = appLoginServiceWorkflowBean.getWsCode();
                                // Success when either code is 1, the same rule as HttpList.
                                if (code == 1 || wsCode == 1) {

                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Appends only entries whose Terminal is "Mobile".
                                            // Nothing is cleared first, so repeated calls add more
                                            // entries.
                                            for (int i = 0; i < appLoginServiceWorkflowBean.getData().size(); i++) {
                                                String nodecode = appLoginServiceWorkflowBean.getData().get(i).getTerminal();
                                                switch (nodecode) {
                                                    case "Mobile":
                                                        dataBeanArrayList.add(appLoginServiceWorkflowBean.getData().get(i));
                                                        break;
                                                }
                                            }

                                        }
                                    });

                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //返回不成功
                                            SYSDiaLogUtils.dismissProgress();
                                            // The "" prefix turns a null message into the text
                                            // "null".
                                            BToast.showText(getMContext(), "" + appLoginServiceWorkflowBean.getMsg());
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. The pending callbacks' progrs null checks rely on this.
        unbinder.unbind();
    }
}
