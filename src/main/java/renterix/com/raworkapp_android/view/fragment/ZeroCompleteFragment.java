/*
 * Loads a paged list of records from a gateway endpoint into a ListView, with pull-to-refresh,
 * load-more and a tap that opens a detail screen. setUpView reads the stored session values from
 * the "user" shared preferences and flattens the stored login JSON into conn codes and roles. It
 * then starts the first list request and a workflow request, so it must run before any HttpList
 * call. HttpList picks the endpoint path from the "typestart" intent extra and posts a JSON
 * ServiceListBean. On success it hands the rows to the UI thread, where page 1 replaces list and
 * later pages are appended, and the handler then creates or notifies the adapter. ServiceWorkflow
 * fills dataBeanArrayList with workflow entries for the "Mobile" terminal, and that list is passed
 * to the adapter alongside list.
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

public class ZeroCompleteFragment extends BaseFragment {
    /**
     * Tag for the logged list response bodies and the logged workflow URL.
     */
    protected final String TAG = ZeroCompleteFragment.class.getSimpleName();
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;

    /******************* 数据初始化 ***********************/
    private SharedPrefUtil sps;
    /**
     * Stays null until the first successful list reply reaches handler case 0, and is reused after
     * that.
     */
    private TaskSildPageFgAdapter mainTaskLvAd;

    /**
     * Keys into the "user" shared preferences file that setUpView reads.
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
    private final String ProjectConstant_CK = "Ck";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    /**
     * Endpoint pieces are read from the DB manager once, when the fragment is constructed. Both
     * requests join them as Http + Service + Slash + Gateway + Slash + path.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ServiceList = DBManagerSingletonUtil.getDBManager().qurey("ServiceList");
    private final String RequestListQY = DBManagerSingletonUtil.getDBManager().qurey("RequestListQY");
    private final String RequestListQT = DBManagerSingletonUtil.getDBManager().qurey("RequestListQT");
    private final String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");
    /**
     * Status fields of the last list reply; the reply counts as a success when either of them
     * equals 1.
     */
    private int codee;
    private int wsCode;
    /**
     * Rows shown by the ListView. Item clicks index into it by position, so it must stay in step
     * with what the adapter shows.
     */
    private ArrayList<SampleBean.DataBean.RepairsListBean> list = new ArrayList<>();
    /**
     * Workflow entries whose terminal is "Mobile", filled by ServiceWorkflow and handed to the
     * adapter when it is created.
     */
    private ArrayList<ServiceWorkflowBean.DataBean> dataBeanArrayList = new ArrayList<>();
    /**
     * The 1-based page that HttpList asks for. Refresh resets it to 1, load-more increments it,
     * and a failed request can step it back; every request asks for pageSize rows.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    /**
     * Sent as ck_list and idroles in each list request; setUpView points commtoitlt_ck at
     * finccklist and adds iduser to commtoitlt_id.
     */
    private List<String> commtoitlt_ck = new ArrayList<>();
    private List<String> commtoitlt_id = new ArrayList<>();
    private List<String> idrole_ck = new ArrayList<>();
    private List<CkbBean> listrogs;
    private List<String> finccklist;
    /**
     * Sent as terminal and version in each list request; both are fixed in setUpView.
     */
    private String btncommitt;
    private String nodecodee;
    private String Auth;
    private String iduser;
    private String name;
    private String devicecode;
    private String accesstokens;
    private String Ck;
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    /**
     * Message of the last failed list reply, shown by handler case 1 when rows are already on
     * screen.
     */
    private String Msg;
    private String keyword;
    /**
     * Written on the OkHttp callback thread and read later inside the UI-thread runnables that the
     * same reply posts.
     */
    private ServiceWorkflowBean appLoginServiceWorkflowBean;
    /**
     * typestart comes from the activity intent and selects typeapi, the path part of the list URL.
     */
    private String typestart;
    private String typeapi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the annotated view fields to rootView. The Unbinder is released in onDestroyView,
        // which nulls those fields again.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_fragment;
    }

    @Override
    protected void setUpView() {
        // Values missing from preferences stay null and are sent as null in the request bodies and
        // URLs.
        sps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        iduser = sps.getString(ProjectConstant_IDROLES, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        keyword = sps.getString("keyword", null);
        btncommitt = "Mobile";
        nodecodee = "2021.0.0.1";
        //任务类型
        typestart = mActivity.getIntent().getStringExtra("typestart");

        //登录后保存用户信息
        String usermessage = sps.getString(ProjectConstant_USERMESSAGE, null);
        // Conn codes of all orgs are flattened in order; for example, orgs with conns [A, B] and
        // [C] give finccklist [A, B, C].
        AppLogin appLogin = GsonUtil.GsonToBean(usermessage, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgs = appLogin.getData().getOrgs();
        finccklist = new ArrayList<>();
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int j = 0; j < conns.size(); j++) {
                String code = conns.get(j).getCode();
                finccklist.add(code);
            }
        }

        // Each role yields one CkbBean that pairs its name with its id, and its id is also
        // collected into idrole_ck.
        List<AppLogin.DataBean.RolesBean> roles = appLogin.getData().getRoles();
        listrogs = new ArrayList<>();
        for (int i = 0; i < roles.size(); i++) {
            String rolename = roles.get(i).getRolename();
            String idrole = roles.get(i).getIdrole();
            CkbBean ckbBeanRogs = new CkbBean();
            ckbBeanRogs.setUserck_name(rolename);
            ckbBeanRogs.setUserck(idrole);
            listrogs.add(ckbBeanRogs);
            idrole_ck.add(idrole);
        }

        //页面提交参数
        commtoitlt_ck = finccklist;
        commtoitlt_id.add(iduser);
        // Each setUpView call appends "ZERO" to nodes, which every list request sends.
        nodes.add("ZERO");

        // Both requests are asynchronous, so their replies may arrive in either order.
        HttpList();
        // "0101" is sent as the Connkey form field.
        ServiceWorkflow("0101");
    }

    @Override
    protected void setUpData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh animation after 1000 ms, whether or not the request has
                // finished.
                refreshlayout.finishRefresh(1000);
                // Cleared first so that no old rows stay shown while page 1 loads; the page 1
                // reply replaces the list.
                if (list != null && list.size() > 0) {
                    list.clear();
                    if (mainTaskLvAd != null) {
                        mainTaskLvAd.notifyDataSetChanged();
                    }
                }
                pageIndex = 1;
                HttpList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the call so that the request carries the next page; onFailure
                // may undo this.
                pageIndex++;
                HttpList();
                // Auto load-more is switched off after each manual load-more.
                refreshlayout.setEnableAutoLoadmore(false);
                refreshlayout.finishLoadmore(1000);
            }
        });
        //xListView的点击监听事件
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row view's parent is cast to SlideLayout and its menu is closed before the
                // detail screen opens, so each row must sit inside a SlideLayout.
                SlideLayout slideLayout = (SlideLayout) view.getParent();
                slideLayout.closeMenu();
                // Passes the tapped row's fields and its index in list as extras.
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
        // A stored "gd_start" of 100 makes each onStart clear the rows and reload page 1.
        int gds = sps.getInt("gd_start", 0);
        if (gds == 100) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            pageIndex = 1;
            HttpList();
        }
    }

    /**
     * 查询 服务列表
     */
    private void HttpList() {
        if (!TextUtils.isEmpty(typestart)) {
            // For example, "lj" selects RequestListQY. Any other value leaves typeapi at its
            // previous value, which is null on the first call.
            switch (typestart) {
                case "gd":
                    typeapi = ServiceList;
                    break;
                case "lj":
                    typeapi = RequestListQY;
                    break;
                case "hf":
                    typeapi = RequestListQT;
                    break;
                default:
                    break;
            }
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            Gson gson = new Gson();
            ServiceListBean oneselfRepairsBean = new ServiceListBean();
            oneselfRepairsBean.setPlatform(Conn);
            // ck is sent empty while ck_list carries all of the user's conn codes.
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
            // The bean is sent as a JSON body, and Conn is also passed as the conn query
            // parameter.
            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + typeapi + "?conn=" + Conn)
                    .post(requestBody)
                    .build();
            // Records which page this call asked for, because pageIndex may change before the
            // reply or failure arrives.
            final int requestPage = pageIndex;
            Call call = okHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null) {
                        // Runs on the OkHttp callback thread; string() reads the whole body, which
                        // can be consumed only once.
                        String result = response.body().string();
                        Log.e(TAG, result.toString());
                        if (!TextUtils.isEmpty(result)) {
                            final SampleBean sampleBean = GsonUtil.GsonToBean(result, SampleBean.class);
                            if (sampleBean != null) {
                                codee = sampleBean.getCode();
                                wsCode = sampleBean.getWsCode();
                                Msg = sampleBean.getMsg();
                                // Either status equal to 1 counts as success; otherwise handler
                                // case 1 is sent from this background thread.
                                if (codee == 1 || wsCode == 1) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // progrs is null once the views have been unbound, so
                                            // a late reply makes no UI changes.
                                            if (progrs == null) {
                                                return;
                                            }
                                            progrs.setVisibility(View.GONE);
                                            linnodata.setVisibility(View.GONE);
                                            // A page 1 reply replaces the list; a later page is
                                            // appended.
                                            if (requestPage == 1) {
                                                list.clear();
                                            }
                                            List<SampleBean.DataBean.RepairsListBean> repairsList = sampleBean.getData().getRepairsList();
                                            list.addAll(repairsList);
                                            // The no-data view is shown only when the list is
                                            // still empty after merging the reply.
                                            if (list.isEmpty()) {
                                                linnodata.setVisibility(View.VISIBLE);
                                            }
                                            // Case 0 makes the handler create or refresh the
                                            // adapter.
                                            handler.sendEmptyMessage(0);
                                        }
                                    });
                                } else {
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }
                    }
                }
                // Network failures step back a loaded page, hide the progress bar and show the
                // network error.
                @Override
                public void onFailure(Call call, IOException e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Steps back only if no newer page was asked for since this call and
                            // the page is above 1. For example, if load-more set the page to 3 and
                            // that request fails, it returns to 2; if a later load-more had
                            // already set it to 4, it stays at 4.
                            if (pageIndex == requestPage && pageIndex > 1) {
                                pageIndex--;
                            }
                            if (progrs == null) {
                                return;
                            }
                            progrs.setVisibility(View.GONE);
                            // After a failure, the no-data view is shown only if no rows are
                            // loaded.
                            linnodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                            BToast.showText(mActivity, getResources().getString(R.string.error_net));
                        }
                    });
                }
            });
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so handleMessage
     * runs there even when the message is sent from a callback thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progrs == null) {
                return;
            }
            switch (msg.what) {
                //刷新
                case 0:
                    // The adapter is created and attached on the first success, even without
                    // rows. After that, changes are just notified.
                    if (mainTaskLvAd == null) {
                        // Created once with both lists; later successes only notify it, including
                        // a first success that brings no rows.
                        mainTaskLvAd = new TaskSildPageFgAdapter(mActivity, dataBeanArrayList, list);
                        mainTaskLvAd.setData(list);
                        xListView.setAdapter(mainTaskLvAd);
                    } else {
                        mainTaskLvAd.notifyDataSetChanged();
                    }
                    break;
                //无数据提示框
                case 1:
                    progrs.setVisibility(View.GONE);
                    // When rows are already on screen, the failure shows Msg as a toast and keeps
                    // them; otherwise the no-data view is shown.
                    if (list != null && list.size() > 0) {
                        BToast.showText(mActivity, Msg, 2);
                        linnodata.setVisibility(View.GONE);
                    } else {
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests the current pageIndex again: page 1 replaces list, a later page is appended to
        // it.
        if (requestCode == 1 && resultCode == 100) {
            HttpList();
        }
    }


    /**
     * Field initializers run at construction, before setUpView adds to this list.
     */
    List<String> nodes = new ArrayList<>();

    /**
     * Does nothing but show a network error toast when there is no network; otherwise it posts the
     * form fields Platform=Conn and Connkey=ck.
     */
    private void ServiceWorkflow(String ck) {
        //判断是否有网络
        boolean networkConnected = NetUtils.isNetworkConnected(getMContext());
        if (!networkConnected) {
            BToast.showText(mActivity, getResources().getString(R.string.error_net));
        } else {
            String loginUrl = Http + Service + Slash + Gateway + Slash + ServiceWorkflow;
            Log.e(TAG, "地址 ------- " + loginUrl);
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder mBuild = new FormBody.Builder();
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
                    //判断连接超时异常
                    if (e instanceof SocketTimeoutException) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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
                    //判断网络连接异常
                    if (e instanceof ConnectException) {
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null) {
                        //获取json数据
                        String result = response.body().string();
                        if (!PublicUtils.isEmpty(result)) {
                            // Stored in a field that the UI-thread runnables below read.
                            appLoginServiceWorkflowBean = GsonUtil.GsonToBean(result, ServiceWorkflowBean.class);
                            if (appLoginServiceWorkflowBean != null) {
                                final int code = appLoginServiceWorkflowBean.getCode();
                                final int wsCode = appLoginServiceWorkflowBean.getWsCode();

                                if (code == 1 || wsCode == 1) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs on the UI thread and appends without clearing,
                                            // so each successful call adds every "Mobile" entry in
                                            // the reply.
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
                                    // A reply with neither status equal to 1 shows its msg and
                                    // dismisses the progress dialog.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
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
        // unbind() sets the bound view fields to null, which the progrs null checks rely on for
        // late replies.
        unbinder.unbind();
    }
}
