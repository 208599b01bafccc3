/*
 * Shows a paged, pull-to-refresh list of orders for the signed-in user, and opens either an
 * offline work screen or a details screen when a row is tapped. setUpView reads the session from
 * the "user" preferences, collects connection codes and role ids from the stored login JSON, and
 * makes the first request. setUpData then wires refresh, load-more and item clicks.
 * getRequestListHttp posts a JSON body through the shared OkHttp client; back on the main thread
 * it appends the page to the shared list, caches it and signals the handler, which shows the rows
 * or the empty view. With no connection it rebuilds the list from cached preference JSON, and
 * onResume reloads page 1 once whenever one of two database flags is 1.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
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
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.EntranceBeanList;
import renterix.com.raworkapp_android.model.bean.RequestListBean;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.OfflineWorkActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;

public class TaskAllFragment extends BaseFragment {
    private static final String TAG = TaskAllFragment.class.getSimpleName();
    private TaskAllPageFgAdapter mainTaskLvAd;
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
    /**
     * Keys into the preference file named "user": the first names the file, and the rest name
     * single entries that setUpView loads.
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
    private final String ProjectConstant_CK = "Ck";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    /**
     * Session values copied from preferences in setUpView and reused by every request. Msg instead
     * holds the last server message, which handler message 1 shows.
     */
    private String code, Service, Gateway, Conn, Ck, name, Auth, accesstokens, devicecode, Msg;
    private SharedPrefUtil sps;
    /**
     * Reload flag mirrored from the "DIGNDAN" database entry in onResume. It keeps its last value
     * when that entry is absent.
     */
    private int DIGNDAN;
    /**
     * Read once when the fragment object is created, not on each resume. parseInt throws
     * NumberFormatException if the stored value is null or not an integer, so the entry must exist
     * before this fragment is built.
     */
    private int OFFLINECACHING_TYPE = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("OFFLINECACHING_TYPE"));
    /**
     * URL pieces fetched from the database at construction and joined in getRequestListHttp in the
     * order Http, Service, Slash, Gateway, Slash, Requestlist.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String Requestlist = DBManagerSingletonUtil.getDBManager().qurey("Requestlist");
    /**
     * Rows shown by the list view. Pages are added here on the main thread and the adapter is
     * given this list, so each clear or add must be followed by a notify or by handler message 0.
     */
    private ArrayList<SampleBean.DataBean.RepairsListBean> list = new ArrayList<>();
    /**
     * Page to request next, starting at 1. Load-more raises it before requesting and a failed
     * request lowers it again. pageSize asks for 10 rows per page.
     */
    private Integer pageIndex = 1;
    private Integer pageSize = 10;
    /**
     * Status fields of the last parsed reply. Either one equal to 1 counts as success.
     */
    private int codee;
    /**
     * Role names and ids paired per role from the login data, built in setUpView.
     */
    private List<CkbBean> listrogs;
    /**
     * Role ids sent as idroles with every request.
     */
    private List<String> idrole_ck = new ArrayList<>();
    /**
     * Connection codes from every org. In setUpView commtoitlt_ck is pointed at this same list
     * object, and that list is sent as ck_list.
     */
    private List<String> finccklist;
    private List<String> commtoitlt_ck = new ArrayList<>();
    private int wsCode;
    /**
     * Order numbers of the entries stored under EnterAndWorkActivity, rebuilt on every tap.
     */
    private ArrayList<String> starting;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpageall_fragment;
    }

    @Override
    protected void setUpView() {
        // The preference wrapper is created first because every value below, and the click
        // handlers set up later, read through sps.
        sps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        String usermessage = sps.getString(ProjectConstant_USERMESSAGE, null);
        //解析conns
        AppLogin appLogin = GsonUtil.GsonToBean(usermessage, AppLogin.class);
        // Walks every org and every connection inside it. Two orgs with one and two connections
        // give three codes in finccklist, in that order.
        List<AppLogin.DataBean.OrgsBean> orgs = appLogin.getData().getOrgs();
        finccklist = new ArrayList<>();
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int j = 0; j < conns.size(); j++) {
                // This local code shadows the field, so the user code read from preferences above
                // stays unchanged.
                String code = conns.get(j).getCode();
                finccklist.add(code);
            }
        }
        //解析roles
        List<AppLogin.DataBean.RolesBean> roles = appLogin.getData().getRoles();
        listrogs = new ArrayList<>();
        // One CkbBean per role holds its name and id, and the id is also appended to idrole_ck in
        // the same order.
        for (int i = 0; i < roles.size(); i++) {
            String rolename = roles.get(i).getRolename();
            String idrole = roles.get(i).getIdrole();
            CkbBean ckbBeanRogs = new CkbBean();
            ckbBeanRogs.setUserck_name(rolename);
            ckbBeanRogs.setUserck(idrole);
            listrogs.add(ckbBeanRogs);
            idrole_ck.add(idrole);
        }
        // A reference assignment, not a copy, so the request sends exactly the connection codes
        // gathered above.
        commtoitlt_ck = finccklist;
        // First load of page 1, made only after every session field above has been filled.
        getRequestListHttp();
        // When another screen reports a work order change, the list restarts from page 1.
        CallBackData.setListener(new WorkOrderListener() {
            @Override
            public void callback(String str) {
                // Each path that reloads from page 1 clears the list first, so no old rows stay
                // shown while page 1 loads; the page 1 reply replaces the list.
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                pageIndex = 1;
                getRequestListHttp();
            }
        });
    }

    @Override
    protected void setUpData() {
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(500) closes the pull indicator after 500 ms, whether or not the
                // request has answered by then.
                refreshlayout.finishRefresh(500);
                if (list != null && list.size() > 0) {
                    list.clear();
                    if (mainTaskLvAd != null) {
                        // Notifying here shows the emptied list at once. The page 1 reply fills it
                        // again through handler message 0.
                        mainTaskLvAd.notifyDataSetChanged();
                    }
                }
                pageIndex = 1;
                getRequestListHttp();
            }
        });
        //上拉加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number rises before the request, so from page 2 the call asks for page
                // 3. If that call fails, its failure handler returns pageIndex to 2.
                pageIndex++;
                getRequestListHttp();
                // As with refresh, the load-more indicator closes after 500 ms regardless of the
                // reply.
                refreshlayout.finishLoadmore(500);
                //禁止自动上拉加载
                refreshlayout.setEnableAutoLoadmore(false);
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries under EnterAndWorkActivity mark the orders that open in
                // OfflineWorkActivity. When the key is empty, every tap goes to the details
                // screen.
                String RoachWorkActivity = sps.getString("EnterAndWorkActivity", null);
                if (!TextUtils.isEmpty(RoachWorkActivity)) {
                    Gson gson = new Gson();
                    ArrayList<EntranceBeanList> offlineListt = gson.fromJson(RoachWorkActivity, new TypeToken<ArrayList<EntranceBeanList>>() {
                    }.getType());
                    starting = new ArrayList<>();
                    for (int i = 0; i < offlineListt.size(); i++) {
                        String statenamee = offlineListt.get(i).getOrderno();
                        starting.add(statenamee);
                    }
                    // position indexes list directly, so the rows the adapter shows must follow
                    // list order.
                    String statename = list.get(position).getOrderno();
                    // The match compares whole stored order numbers, so only an order number equal
                    // to a stored one counts as present and opens the offline screen.
                    if (offlineListt.size() > 0 && offlineListt != null && starting.contains(statename)) {
                        // OfflineWorkActivity receives only the row position under pos. For
                        // example, with stored order numbers 1001 and 1002, a tapped row holding
                        // 1002 lands here and one holding 1003 goes to details.
                        startActivity(new Intent(mActivity, OfflineWorkActivity.class).putExtra("pos", position));
                    } else {
                        // The details screen gets the row's fields as extras keyed title,
                        // tv_state_name, listck, position, address, partyuser, property, outime
                        // and orderno.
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
                } else {
                    // Same extras as above, used when nothing is stored under
                    // EnterAndWorkActivity.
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
                // contentText inside the tapped row gets its own listener only here, so it reacts
                // only after its row has been tapped once. It repeats the same routing with the
                // position captured from that tap.
                final TextView textView = view.findViewById(R.id.contentText);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored order numbers are read again at click time, so entries saved
                        // since the row tap are seen.
                        String RoachWorkActivity = sps.getString("EnterAndWorkActivity", null);
                        if (!TextUtils.isEmpty(RoachWorkActivity)) {
                            Gson gson = new Gson();
                            ArrayList<EntranceBeanList> offlineListt = gson.fromJson(RoachWorkActivity, new TypeToken<ArrayList<EntranceBeanList>>() {
                            }.getType());
                            starting = new ArrayList<>();
                            for (int i = 0; i < offlineListt.size(); i++) {
                                String statenamee = offlineListt.get(i).getOrderno();
                                starting.add(statenamee);
                            }
                            // Logs at error level under tag TTT the stored entries, then the order
                            // number being matched.
                            Log.e("TTT", offlineListt.toString());
                            String statename = list.get(position).getOrderno();
                            Log.e("TTT", starting.toString() + "-----" + statename);

                            if (offlineListt.size() > 0 && offlineListt != null && starting.contains(statename)) {
                                startActivity(new Intent(mActivity, OfflineWorkActivity.class).putExtra("pos", position));
                            } else {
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
                        } else {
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
                    }
                });
            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // A value of 1 read at construction asks for a full reload when the screen resumes.
        // Resetting it to 0 in memory and in the database makes that reload happen only once.
        if (OFFLINECACHING_TYPE == 1) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            pageIndex = 1;
            getRequestListHttp();
            OFFLINECACHING_TYPE = 0;
            DBManagerSingletonUtil.getDBManager().update("OFFLINECACHING_TYPE", Integer.toString(OFFLINECACHING_TYPE));
        }
        // DIGNDAN is read fresh from the database on each resume, but only while a network is
        // available. Offline, the in-memory value is left as it is and nothing reloads.
        if (NetUtils.isNetworkAvailable(mActivity)) {
            if (DBManagerSingletonUtil.getDBManager().qurey("DIGNDAN") != null) {
                DIGNDAN = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("DIGNDAN"));
            }
            if (DIGNDAN == 1) {
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                pageIndex = 1;
                getRequestListHttp();
                DIGNDAN = 0;
                // Writing 0 back stops the next resume from reloading again until the entry is set
                // to 1 once more.
                DBManagerSingletonUtil.getDBManager().update("DIGNDAN", Integer.toString(DIGNDAN));

            }
        } else {
            if (DIGNDAN == 1) {

            }
        }
    }


    /**
     * 请求列表数据
     */

    private void getRequestListHttp() {
        // Online, page pageIndex is fetched from the server. Offline, the list is rebuilt from
        // preference JSON and no request is made.
        if (NetUtils.isNetworkConnected(mActivity)) {
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            Gson gson = new Gson();
            // The body combines paging (pageIndex, pageSize), identity (user code, name, device
            // code, tokens, auth) and scope (every connection code and role id). platform repeats
            // the Conn value, and ck itself is left empty.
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
            // FormBody.create is RequestBody's static create reached through the subclass, so the
            // body is the raw JSON text with a JSON content type, not form fields.
            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            // The URL is the database and session pieces joined in order, followed by ?conn= and
            // Conn, so conn travels both in the query and in the body.
            final Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + Requestlist + "?conn=" + Conn)
                    .post(requestBody)
                    .build();
            // Captures the page this call asks for, because pageIndex may change before the reply
            // arrives. The reply uses it to decide whether to clear the list, and the failure uses
            // it to decide whether to step back.
            final int requestPage = pageIndex;
            Call call = okHttpClient.newCall(request);
            // enqueue returns at once and runs the callbacks on an OkHttp worker thread, which is
            // why list and view changes are posted to handler.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure steps back its loaded page, hides the progress bar and
                    // shows the network error.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Steps back only if no other action moved the index. Page 3 failing
                            // while pageIndex is still 3 leaves 2, but after a refresh has reset
                            // it to 1 it stays 1.
                            if (pageIndex == requestPage && pageIndex > 1) {
                                pageIndex--;
                            }
                            progrs.setVisibility(View.GONE);
                            // The empty view appears only if no rows remain from earlier pages.
                            linnodata.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
                            BToast.showText(mActivity, mActivity.getString(R.string.error_net));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null) {
                        // The body is read in full as a string. An empty body, or one that parses
                        // to null, sends no message, so the progress bar keeps its state.
                        String result = response.body().string();
                        Log.e(TAG, result.toString());
                        if (!TextUtils.isEmpty(result)) {
                            Log.e(TAG, "--result---------" + result);
                            SampleBean sampleBean = GsonUtil.GsonToBean(result, SampleBean.class);
                            if (sampleBean != null) {
                                // All three fields are stored before any message is sent, so
                                // message 1 can show Msg.
                                codee = sampleBean.getCode();
                                wsCode = sampleBean.getWsCode();
                                Msg = sampleBean.getMsg();
                                if (codee == 1 || wsCode == 1) {
                                    // Read on the worker thread; only the list update is deferred
                                    // to the main thread.
                                    final List<SampleBean.DataBean.RepairsListBean> repairsList = sampleBean.getData().getRepairsList();
                                    // Pages are appended in order. After pages 1 to 3 of size 10,
                                    // "taskallfg" holds up to 30 items, the whole accumulated
                                    // list, which the offline branch later restores. A page 1
                                    // response replaces the list, and the change runs on the main
                                    // thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (requestPage == 1) {
                                                list.clear();
                                            }
                                            list.addAll(repairsList);
                                            Gson gson = new Gson();
                                            String jsonStr = gson.toJson(list);
                                            sps.putString("taskallfg", jsonStr);
                                            sps.commit();
                                            // Sent after the list has changed, so handling message
                                            // 0 sees the new rows.
                                            handler.sendEmptyMessage(0);
                                        }
                                    });
                                } else {
                                    // Any other status leads to message 1, which shows Msg only if
                                    // rows are already on screen.
                                    handler.sendEmptyMessage(1);
                                }
                            }

                        }
                    }
                }
            });
        } else {
            // Offline, the list is first restored from the lists key if present, and message 0 is
            // queued rather than handled here.
            String lists = sps.getString("lists", null);
            if (!PublicUtils.isEmpty(lists)) {
                Gson gson = new Gson();
                list = gson.fromJson(lists, new TypeToken<List<SampleBean.DataBean.RepairsListBean>>() {
                }.getType());
                handler.sendEmptyMessage(0);
                progrs.setVisibility(View.GONE);
                // The no-network view is hidden only when cached rows were found.
                llNonet.setVisibility(View.GONE);
            } else {
                progrs.setVisibility(View.GONE);
            }
            // When a copy is cached under "taskallfg", it replaces whatever was loaded from
            // "lists" above. If that key is missing, the list loaded so far is kept.
            String listss = sps.getString("taskallfg", null);
            if (!PublicUtils.isEmpty(listss)) {
                Gson gson = new Gson();
                list = gson.fromJson(listss, new TypeToken<List<SampleBean.DataBean.RepairsListBean>>() {
                }.getType());
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each offline call builds a new adapter over the list chosen above and
                    // attaches it, replacing any adapter already on the view.
                    mainTaskLvAd = new TaskAllPageFgAdapter(mActivity);
                    mainTaskLvAd.setData(list);
                    xListView.setAdapter(mainTaskLvAd);
                    mainTaskLvAd.notifyDataSetChanged();
                }
            });

        }
    }


    /**
     * 加载数据
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Built with the no-argument constructor, the handler runs on the looper of the thread
            // that created the fragment. Every message path here touches views.
            switch (msg.what) {
                // Message 0 means the list was loaded. The adapter is created and attached on the
                // first success. Later successes just notify it.
                case 0:
                    progrs.setVisibility(View.GONE);
                    // An empty page 1 reply leaves list with 0 rows, so the no-data view shows. A
                    // later page with rows hides it again.
                    linnodata.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
                    if (mainTaskLvAd == null) {
                        mainTaskLvAd = new TaskAllPageFgAdapter(mActivity);
                        mainTaskLvAd.setData(list);
                        xListView.setAdapter(mainTaskLvAd);
                    } else {
                        mainTaskLvAd.notifyDataSetChanged();
                    }
                    break;
                // Message 1 reports a reply that was not a success. With rows already shown, they
                // stay and the server message is toasted; otherwise the no-data view shows.
                case 1:
                    progrs.setVisibility(View.GONE);
                    if (list != null && list.size() > 0) {
                        linnodata.setVisibility(View.GONE);
                        BToast.showText(mActivity, Msg, 2);
                    } else {
                        linnodata.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
