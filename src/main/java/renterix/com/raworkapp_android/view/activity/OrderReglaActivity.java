/*
 * Shows a paged list of supervised work orders and lets the user narrow it by account set, worker,
 * node status, service module, keyword and date range. initView reads the logged-in user's
 * credentials and organisations from shared preferences, builds the option lists behind each
 * filter popup, sets a default date window and fires the first module and list requests. Each
 * filter selection resets pageIndex to 1, clears the shared list and calls getSuperOrderListHttp,
 * which posts the current filter fields as JSON and appends the returned rows to list on the UI
 * thread. The handler then binds list to the adapter or shows the empty view. When offline, the
 * same method restores the list from JSON cached in preferences instead of calling the server.
 */
package renterix.com.raworkapp_android.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import renterix.com.raworkapp_android.model.adapter.ShowSelectedAdapter;
import renterix.com.raworkapp_android.model.adapter.TaskOrdPageFgAdapter;
import renterix.com.raworkapp_android.model.adapter.WorkerAllAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AllWorkersBean;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfAppServiceClass;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.model.bean.ServiceListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class OrderReglaActivity extends BaseActivity {
    protected final String TAG = OrderReglaActivity.class.getSimpleName();

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.progrs)
    ProgressBar progrs;
    //无数据
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;
    /**
     * Created lazily by the handler or the offline branch the first time rows are shown, so it is
     * null until then and every notify call checks it first.
     */
    private TaskOrdPageFgAdapter mainTaskLvAd;
    //查询框
    @BindView(R.id.re_sear)
    RelativeLayout reSear;
    @BindView(R.id.quay_et)
    EditText QuaryEt;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_shutet)
    ImageView IvSeutEt;

    //选择账套
    @BindView(R.id.tv_cklist)
    TextView Tvcklist;
    @BindView(R.id.re_ck)
    RelativeLayout Reck;
    /**
     * Account-set codes sent as ck_list with every list request. It starts as every code from the
     * login data; picking a single set makes this field point at the same object as cklistno, so
     * both names then refer to one list.
     */
    private List<String> commtoitlt_ck = new ArrayList<>();
    /**
     * Role ids from the login data, filled in the same order as listrogs.
     */
    private List<String> idrole_ck = new ArrayList<>();

    //选择工人
    @BindView(R.id.tv_ck_roles)
    TextView Tvcklistidroue;
    @BindView(R.id.re_idroue)
    RelativeLayout Reidroue;
    /**
     * One-element list reused for a single account-set pick; it becomes the value of
     * commtoitlt_ck, so its contents are what the list request sends.
     */
    private List<String> cklistno = new ArrayList<>();
    /**
     * Holds the single role id read from the "idroles" preference and is sent as idroles in each
     * list request.
     */
    private List<String> commtoitlt_id = new ArrayList<>();

    //选择节点
    @BindView(R.id.tv_nodes)
    TextView TvNodes;
    @BindView(R.id.re_node)
    RelativeLayout ReNode;
    /**
     * Node codes sent in each list request. It starts with all eleven codes and is rebuilt from
     * allNodes whenever a status is picked in the popup.
     */
    private List<String> nodes = new ArrayList<>();
    /**
     * Id of the chosen service module; an empty value means no servtype is added to the list
     * request.
     */
    private String mCurServType;
    /**
     * Status popup entries. Index 0 is the "all" entry with an empty code, followed by one entry
     * per node code in the order they were added to nodes.
     */
    private List<CkbBean> allNodes = new ArrayList<>();

    // 选择配置模块
    @BindView(R.id.re_servtype)
    RelativeLayout reServtype;
    @BindView(R.id.tv_types)
    TextView tvTypes;
    /**
     * Module popup entries built from the GetServiceClassList reply, with an "all" entry at index
     * 0. It stays empty until a successful reply, and the module click uses that emptiness to
     * decide whether to fetch first.
     */
    private List<CkbBean> allServTypes = new ArrayList<>();

    //选择时间
    @BindView(R.id.tv_order_list_time_choose)
    TextView tvOrderListTimeChoose;

    /**
     * Replaced by a new instance each time an account-set, status or module popup opens.
     */
    private ShowSelectedAdapter showSelectedAdapter;

    /**
     * One entry per login role, with the role name as label and the role id as code.
     */
    private List<CkbBean> listrogs;
    /**
     * Account-set popup entries. Index 0 is the "all" entry, so entry i above 0 corresponds to
     * finccklist entry i-1.
     */
    private List<CkbBean> cklist;
    /**
     * Account-set codes in login order, without the "all" entry.
     */
    private List<String> finccklist;
    /**
     * Account-set names with the "all" name inserted at index 0, so its indices line up with
     * cklist and with popup positions.
     */
    private List<String> namecklist;

    /**
     * Start of the date filter as "yyyy-MM-dd HH:mm:ss"; the time picker only reads and writes its
     * first ten characters, the day part.
     */
    private String stDate;
    /**
     * wsCode, codee and Msg hold the fields of the latest list reply; Msg is what handler case 1
     * shows when rows already exist.
     */
    private int wsCode;
    private int codee;
    private String Msg;

    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String btncommitt;
    private String nodecodee;
    private String iduser;
    private String work;
    private String Ck;
    private SharedPrefUtil sps;


    /**
     * Keys into the "user" shared preferences that hold the login results read in initView.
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
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_CK = "Ck";
    private final String Mobile = "Mobile";
    /**
     * Sent as the version field by both the worker request and, through nodecodee, the list
     * request.
     */
    private final String VERSION = "2021.0.0.1";
    /**
     * Read once from the local database when the activity is built; a value of 1 makes onResume
     * reload from page 1 and then reset the flag to 0 in both memory and the database.
     */
    private int OFFLINECACHING_TYPE = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("OFFLINECACHING_TYPE"));
    /**
     * Reloaded from the local database in onResume while the network is available; a value of 1
     * triggers a page-1 reload and is then written back as 0.
     */
    private int DIGNDAN;
    /**
     * Http, Slash and the endpoint names come from the local database; each request URL is
     * assembled as Http + Service + Slash + Gateway + Slash + endpoint.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AllWorkers = DBManagerSingletonUtil.getDBManager().qurey("AllWorkers");
    private final String ServiceList = DBManagerSingletonUtil.getDBManager().qurey("ServiceList");
    private final String GetServiceClassList = DBManagerSingletonUtil.getDBManager().qurey("GetServiceClassList");

    /**
     * Account-set codes gathered while reading the login data and copied into commtoitlt_ck so
     * every set is in scope at start.
     */
    private List<String> dan_ck = new ArrayList<>();
    /**
     * Rows shown in the list. Each successful page is appended, every filter change clears it
     * first, and the adapter is given this same list.
     */
    private ArrayList<SampleBean.DataBean.RepairsListBean> list = new ArrayList<>();
    /**
     * Paging state for the list request; load-more adds one to pageIndex, and every reset sets it
     * back to 1.
     */
    private Integer pageIndex = 1, pageSize = 10;
    // Only the reply to the latest list request is applied.
    private int listRequestSeq;
    /**
     * Trimmed search text captured each time a list request is built.
     */
    private String keyword;
    /**
     * End of the date filter, paired with stDate and set to the last second of its day.
     */
    private String enDate;
    /**
     * True while the date popup is open, so a second tap on the time label does not stack another
     * popup; the popup's dismiss listener clears it.
     */
    private boolean hasTimePop;
    /**
     * Day-only format used both to build the date strings and to parse the picker values back into
     * Date objects for comparison.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public int initLayout() {
        // The layout that holds every view bound by ButterKnife below.
        return R.layout.activity_order_regla;
    }

    @Override
    public void initView() {
        // Binding has to come before any view field is used, starting with the title on the next
        // line.
        ButterKnife.bind(this);
        tvTitle.setText("工单监管");
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        iduser = sps.getString(ProjectConstant_IDROLES, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        // btncommitt is sent as terminal and nodecodee as version in each list request.
        btncommitt = "Super";
        nodecodee = VERSION;
        // The stored login reply supplies both the organisations whose connections become account
        // sets and the roles used for listrogs.
        String orderusermessage = sps.getString(ProjectConstant_USERMESSAGE, null);
        AppLogin appLogin = GsonUtil.GsonToBean(orderusermessage, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> data = appLogin.getData().getOrgs();
        cklist = new ArrayList<>();
        // commtoitlt_id ends up with one element, the role id read from preferences.
        commtoitlt_id.add(iduser);
        finccklist = new ArrayList<>();
        namecklist = new ArrayList<>();

        // Each connection of each organisation becomes one account set, in order; for example two
        // organisations with two and one connections give three codes, names and popup entries.
        for (int i = 0; i < data.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conn = data.get(i).getConns();
            for (int j = 0; j < conn.size(); j++) {
                String ck = conn.get(j).getCode();
                String ckname = conn.get(j).getName();
                finccklist.add(ck);
                namecklist.add(ckname);
                CkbBean ckbBean = new CkbBean();
                ckbBean.setUserck_name(ckname);
                ckbBean.setUserck(ck);
                cklist.add(ckbBean);

                dan_ck.add(ck);
            }
        }
        // The "all" entry is inserted at index 0 of namecklist and cklist but not of finccklist,
        // so with cklist [all, A, B] tapping B at position 2 picks finccklist.get(1), which is B.
        namecklist.add(0, "全部账套");
        CkbBean ckbBean = new CkbBean();
        ckbBean.setUserck_name("全部账套");
        ckbBean.setUserck("");
        cklist.add(0, ckbBean);


        // At start every account set is in scope, which matches the "all" label set just below.
        commtoitlt_ck.addAll(dan_ck);
        List<AppLogin.DataBean.RolesBean> roles = appLogin.getData().getRoles();

        listrogs = new ArrayList<>();
        // Each role becomes a popup-style entry with its name as label and its id as code.
        for (int i = 0; i < roles.size(); i++) {
            String rolename = roles.get(i).getRolename();
            String idrole = roles.get(i).getIdrole();
            CkbBean ckbBean1 = new CkbBean();
            ckbBean1.setUserck_name(rolename);
            ckbBean1.setUserck(idrole);
            listrogs.add(ckbBean1);
            //集合保存idrole
            idrole_ck.add(idrole);
        }

        //设置初始账套
        Tvcklist.setText(namecklist.get(0) + "");
        //初始化节点
        nodes.add("CHECK");
        nodes.add("TOOA");
        nodes.add("GRAB");
        nodes.add("ACCEPT");
        nodes.add("INSTRUCT");
        nodes.add("ASSIGN");
        nodes.add("REVIEW");
        nodes.add("SURVEY");
        nodes.add("PRAISE");
        nodes.add("BEGIN");
        nodes.add("DONE");

        // Each node code is paired with its display label; the status popup later matches entries
        // to the current label by this name.
        for (int i = 0; i < nodes.size(); i++) {
            CkbBean ckbbean = new CkbBean();
            ckbbean.setUserck(nodes.get(i));
            switch (nodes.get(i)) {
                case "CHECK":
                    ckbbean.setUserck_name("待审查");
                    break;
                case "INSTRUCT":
                    ckbbean.setUserck_name("待批示");
                    break;
                case "ASSIGN":
                    ckbbean.setUserck_name("待派单");
                    break;
                case "ACCEPT":
                    ckbbean.setUserck_name("待接单");
                    break;
                case "REVIEW":
                    ckbbean.setUserck_name("待复核");
                    break;
                case "SURVEY":
                    ckbbean.setUserck_name("待回访");
                    break;
                case "PRAISE":
                    ckbbean.setUserck_name("待评价");
                    break;
                case "BEGIN":
                    ckbbean.setUserck_name("待进场");
                    break;
                case "DONE":
                    ckbbean.setUserck_name("待结单");
                    break;
                case "TOOA":
                    ckbbean.setUserck_name("OA审批中");
                    break;
                case "GRAB":
                    ckbbean.setUserck_name("待抢单");
                    break;
                default:
                    break;
            }
            allNodes.add(ckbbean);
        }
        // The "all status" entry carries an empty code and goes to index 0, so popup position 0
        // means every code.
        CkbBean allnode = new CkbBean();
        allnode.setUserck("");
        allnode.setUserck_name("全部状态");
        allNodes.add(0, allnode);

        mCurServType = "";
        // stDate is still empty on first entry, so the default window runs from the start of the
        // same day one month back to the last second of today.
        if (PublicUtils.isEmpty(stDate)) {
            Calendar calendar = Calendar.getInstance();
            enDate = sdf.format(calendar.getTime()) + " 23:59:59";
            calendar.add(Calendar.MONTH, -1);
            stDate = sdf.format(calendar.getTime()) + " 00:00:00";
        }
        // Loads the module list quietly with showType false, so a later tap on the module row can
        // usually open the popup at once.
        getServiceClassListHttp(false);
        getSuperOrderListHttp();

        // When this listener is fired from elsewhere it clears the rows and reloads page 1 with
        // the current filters.
        CallBackData.setListener(new WorkOrderListener() {
            @Override
            public void callback(String call) {
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                pageIndex = 1;
                getSuperOrderListHttp();
            }
        });
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh animation is told to finish after 500 ms whatever the reply, then
                // the rows are cleared and page 1 is requested.
                refreshLayout.finishRefresh(500);
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                pageIndex = 1;
                getSuperOrderListHttp();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request, so the reply's rows are appended
                // to the existing ones; automatic load-more is switched off after the first manual
                // load.
                pageIndex++;
                getSuperOrderListHttp();
                refreshLayout.finishLoadmore(500);
                refreshLayout.setEnableAutoLoadmore(false);
            }
        });

        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("搜索");

        // The title-right text only reveals the search box; searching happens through the text
        // watcher.
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reSear.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
            }
        });
        // Hides the search box, clears the rows and empties the keyword; emptying the text runs
        // afterTextChanged below, which issues the page-1 request.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reSear.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                pageIndex = 1;
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                if (mainTaskLvAd != null) {
                    mainTaskLvAd.notifyDataSetChanged();
                }
                QuaryEt.setText("");
            }
        });
        QuaryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "afterTextChanged" + s.toString());
                // The clear icon is shown only while the trimmed text is not empty.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    IvSeutEt.setVisibility(View.VISIBLE);
                } else {
                    IvSeutEt.setVisibility(View.GONE);
                }
                pageIndex = 1;
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                if (mainTaskLvAd != null) {
                    mainTaskLvAd.notifyDataSetChanged();
                }
                getSuperOrderListHttp();
            }
        });
        // Emptying the box here also goes through the text watcher and reloads the list.
        IvSeutEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuaryEt.setText("");
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //选择账号弹窗
        Tvcklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View inflate = getLayoutInflater().inflate(R.layout.pop_ord_matter, null);
                popupWindow.setContentView(inflate);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(Reck);
                popupWindow.setFocusable(true);
                popupWindow.update();
                ListView lvOrd = inflate.findViewById(R.id.lv_ord);
                showSelectedAdapter = new ShowSelectedAdapter(OrderReglaActivity.this);
                for (CkbBean bean : cklist) {
                    if (bean.getUserck_name().equals(Tvcklist.getText().toString())) {
                        bean.setSelected(true);
                    } else {
                        bean.setSelected(false);
                    }
                }
                showSelectedAdapter.setList(cklist);
                lvOrd.setAdapter(showSelectedAdapter);
                lvOrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Tapping the set that is already selected just closes the popup without
                        // reloading.
                        if (cklist.get(i).isSelected()) {
                            popupWindow.dismiss();
                            return;
                        }
                        // Position 0 brings back every code and empties Ck, which also blocks the
                        // worker popup until a single set is chosen again.
                        if (i == 0) {
                            commtoitlt_ck.clear();
                            commtoitlt_ck.addAll(finccklist);
                            Ck = "";
                        } else {
                            // A single pick narrows ck_list to one code and stores it in Ck, which
                            // the worker request sends as ck.
                            cklistno.clear();
                            cklistno.add(finccklist.get(i - 1));
                            commtoitlt_ck = cklistno;
                            Ck = commtoitlt_ck.get(0);
                        }

                        if (list != null && list.size() > 0) {
                            list.clear();
                        }
                        // The worker filter is reset because the worker list is fetched per
                        // account set.
                        work = "";
                        Tvcklistidroue.setText("全部工人");
                        pageIndex = 1;
                        getSuperOrderListHttp();
                        // namecklist shares cklist's indices, so position i gives the label of the
                        // tapped entry.
                        Tvcklist.setText(namecklist.get(i) + "");
                        popupWindow.dismiss();
                    }
                });
            }
        });

        //选择工人弹窗
        Reidroue.setOnClickListener(new View.OnClickListener() {
            // Worker popup; it refuses to open without a single chosen account set, and its list
            // stays empty until AllWorkersHttpt fills it from the reply.
            @Override
            public void onClick(View v) {
                if (PublicUtils.isEmpty(Ck)) {
                    BToast.showText(OrderReglaActivity.this, "选择特定工人必须先指定账套");
                    return;
                }
                PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View inflate = getLayoutInflater().inflate(R.layout.pop_ord_matter, null);
                popupWindow.setContentView(inflate);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(Reidroue);
                popupWindow.setFocusable(true);
                popupWindow.update();
                ListView lvOrd = inflate.findViewById(R.id.lv_ord);
                AllWorkersHttpt(lvOrd, popupWindow);
            }
        });
        //选择节点状态弹窗
        ReNode.setOnClickListener(new View.OnClickListener() {
            // Status popup; the entry whose name equals the current status label is marked
            // selected.
            @Override
            public void onClick(View v) {
                PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View inflate = getLayoutInflater().inflate(R.layout.pop_ord_matter, null);
                popupWindow.setContentView(inflate);
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAsDropDown(ReNode);
                popupWindow.setFocusable(true);
                popupWindow.update();
                ListView lvOrd = inflate.findViewById(R.id.lv_ord);
                showSelectedAdapter = new ShowSelectedAdapter(OrderReglaActivity.this);
                for (CkbBean c : allNodes) {
                    c.setSelected(c.getUserck_name().equals(TvNodes.getText().toString().trim()));
                }
                showSelectedAdapter.setList(allNodes);
                lvOrd.setAdapter(showSelectedAdapter);
                lvOrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Position 0 rebuilds nodes from every entry after the "all" one, so all
                        // eleven codes are sent again.
                        if (i == 0) {
                            nodes.clear();
                            for (int j = 1; j < allNodes.size(); j++) {
                                nodes.add(allNodes.get(j).getUserck());
                            }
                        } else {
                            // A single pick sends one code; for example choosing the ASSIGN entry
                            // sends nodes ["ASSIGN"].
                            nodes.clear();
                            nodes.add(allNodes.get(i).getUserck());
                        }
                        if (list != null && list.size() > 0) {
                            list.clear();
                        }
                        pageIndex = 1;
                        getSuperOrderListHttp();
                        TvNodes.setText(allNodes.get(i).getUserck_name());
                        popupWindow.dismiss();
                    }
                });
            }
        });
        // 选择配置模块
        reServtype.setOnClickListener(new View.OnClickListener() {
            // If no modules have loaded yet, a spinner is shown and the list is fetched with
            // showType true, so the popup opens when the reply arrives; the spinner is also
            // dismissed after 1000 ms even with no reply.
            @Override
            public void onClick(View v) {
                if (allServTypes.size() == 0) {
                    SYSDiaLogUtils.showProgressDialog(OrderReglaActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, false);
                    getServiceClassListHttp(true);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                        }
                    }, 1000);
                    return;
                }
                showTypeSelectPop();
            }
        });

        //选择时间
        tvOrderListTimeChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the date popup only when none is showing.
                if (!hasTimePop) {
                    hasTimePop = true;
                    showTimePickPop();
                }
            }
        });
    }

    /**
     * Module popup; tapping an entry stores its id in mCurServType, updates the label and reloads
     * page 1 with the new module filter.
     */
    private void showTypeSelectPop() {
        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View inflate = getLayoutInflater().inflate(R.layout.pop_ord_matter, null);
        popupWindow.setContentView(inflate);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(reServtype);
        popupWindow.setFocusable(true);
        popupWindow.update();
        ListView lvOrd = inflate.findViewById(R.id.lv_ord);
        showSelectedAdapter = new ShowSelectedAdapter(OrderReglaActivity.this);
        // Marks the entry whose name equals the current module label as selected.
        for (CkbBean c : allServTypes) {
            c.setSelected(c.getUserck_name().equals(tvTypes.getText().toString().trim()));
        }
        showSelectedAdapter.setList(allServTypes);
        lvOrd.setAdapter(showSelectedAdapter);
        lvOrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 carries an empty id, which drops servtype from later list requests.
                mCurServType = allServTypes.get(i).getUserck();
                tvTypes.setText(allServTypes.get(i).getUserck_name());
                pageIndex = 1;
                // The adapter is notified only when rows were actually cleared.
                if (list != null && list.size() > 0) {
                    list.clear();
                    if (mainTaskLvAd != null) {
                        mainTaskLvAd.notifyDataSetChanged();
                    }
                }
                getSuperOrderListHttp();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Date-range popup with start and end labels, a one-day picker per label, and reset and
     * confirm buttons. Picks are kept in the local date array and only copied into stDate and
     * enDate by the dismiss listener, which then reloads page 1.
     */
    private void showTimePickPop() {
        View inflate = View.inflate(this, R.layout.stime_etime_shower, null);
        // The popup is 170 dp tall, converted to pixels for this screen.
        int contentHeight = PublicUtils.dp2px(this, 170f);
        PopupWindow popu = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, contentHeight);
        popu.setOutsideTouchable(false);
        // Called with 0.4f while the popup is open and with 1f from the dismiss listener.
        PublicUtils.attributes(this, 0.4f);
        popu.setFocusable(false);
        popu.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        popu.showAtLocation(inflate, Gravity.CENTER, 0, -100);
        TextView tvStime = inflate.findViewById(R.id.tv_start_time);
        TextView tvEtime = inflate.findViewById(R.id.tv_end_time);
        LinearLayout llTime = inflate.findViewById(R.id.ll_tvs_time);
        Button btnReset = inflate.findViewById(R.id.bt_reset);
        Button btnConfim = inflate.findViewById(R.id.bt_con_time);

        // Falls back to a one-week window if stDate is still empty; initView normally fills it
        // first.
        if (PublicUtils.isEmpty(stDate)) {
            Calendar calendar = Calendar.getInstance();
            enDate = sdf.format(calendar.getTime()) + " 23:59:59";
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
            stDate = sdf.format(calendar.getTime()) + " 00:00:00";
        }
        // The first ten characters of the stored values are the "yyyy-MM-dd" day.
        tvStime.setText(stDate.substring(0, 10));
        tvEtime.setText(enDate.substring(0, 10));
        // Working copy of the chosen days; an array lets the anonymous listeners below change it
        // while the variable itself stays effectively final.
        String[] date = new String[]{stDate.substring(0, 10), enDate.substring(0, 10)};

        // Reset sets the working days to the last seven days and closes the popup; the dismiss
        // listener below applies them and reloads, and this handler then restyles the time label
        // with the plain filter icon and colour.
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                date[1] = sdf.format(calendar.getTime());
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                date[0] = sdf.format(calendar.getTime());
                popu.dismiss();
                // The "a" is only a placeholder; each regex match is covered by an ImageSpan, so
                // the icon is drawn in front of the text.
                SpannableStringBuilder ssb = new SpannableStringBuilder("a筛选");
                String regex = "a";
                Pattern compile = Pattern.compile(regex);
                Matcher m = compile.matcher(ssb.toString());
                Drawable drawable = getDrawable(R.mipmap.filter);
                int dp2px = PublicUtils.dp2px(OrderReglaActivity.this, 15);
                // ImageSpan uses the drawable's bounds, so the icon is sized to 15 dp square
                // first.
                drawable.setBounds(0, 0, dp2px, dp2px);

                while (m.find()) {
                    ssb.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                tvOrderListTimeChoose.setText(ssb);
                tvOrderListTimeChoose.setTextColor(getColor(R.color.text_ey));
            }
        });


        tvStime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer popup is made untouchable while a date picker is open. Closing the
                // picker makes it touchable again.
                popu.setClippingEnabled(false);
                popu.setOutsideTouchable(false);
                popu.setFocusable(false);
                popu.setTouchable(false);
                popu.update();
                View inflate1 = View.inflate(OrderReglaActivity.this, R.layout.stime_etime_picker, null);
                // The picker is a separate 300 dp popup shown 10 px below the row holding the two
                // labels.
                PopupWindow datePop = new PopupWindow(inflate1, ViewGroup.LayoutParams.WRAP_CONTENT, PublicUtils.dp2px(OrderReglaActivity.this, 300f));
                datePop.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
                datePop.showAsDropDown(llTime, 0, 10);
                datePop.setOutsideTouchable(false);
                PublicUtils.attributes(OrderReglaActivity.this, 0.4f);
                datePop.setFocusable(true);
                datePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popu.setTouchable(true);
                        popu.update();
                    }
                });
                CalendarView cvStime = inflate1.findViewById(R.id.cv_stime);
                CalendarView cvEtime = inflate1.findViewById(R.id.cv_etime);
                // Only the first CalendarView is used, so the same layout serves both the start
                // and the end picker.
                cvEtime.setVisibility(View.GONE);
                // The calendar opens on the current working start day; if it fails to parse, the
                // calendar keeps its default date.
                try {
                    Date parse = sdf.parse(date[0]);
                    cvStime.setDate(parse.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                cvStime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                        String m = "";
                        String d = "";
                        if ((month + 1) < 10) {
                            m = "0" + (month + 1);
                        } else {
                            m = (month + 1) + "";
                        }
                        if (dayOfMonth < 10) {
                            d = "0" + dayOfMonth;
                        } else {
                            d = dayOfMonth + "";
                        }
                        String ys = year + "-" + m + "-" + d;
                        date[0] = ys;
                        // Picking a day closes the picker at once and writes the new start day to
                        // the label.
                        datePop.dismiss();
                        popu.setTouchable(true);
                        tvStime.setText(ys);
                    }
                });
            }
        });
        tvEtime.setOnClickListener(new View.OnClickListener() {
            // Same flow as the start picker, but it opens on and writes the end day in date[1].
            @Override
            public void onClick(View v) {
                popu.setClippingEnabled(false);
                popu.setOutsideTouchable(false);
                popu.setFocusable(false);
                popu.setTouchable(false);
                popu.update();
                View inflate12 = View.inflate(OrderReglaActivity.this, R.layout.stime_etime_picker, null);
                PopupWindow datePop = new PopupWindow(inflate12, ViewGroup.LayoutParams.WRAP_CONTENT, PublicUtils.dp2px(OrderReglaActivity.this, 300f));
                datePop.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
                datePop.showAsDropDown(llTime, 0, 10);
                datePop.setOutsideTouchable(false);
                PublicUtils.attributes(OrderReglaActivity.this, 0.4f);
                datePop.setFocusable(true);
                datePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popu.setTouchable(true);
                        popu.update();
                    }
                });
                CalendarView cvStime = inflate12.findViewById(R.id.cv_stime);
                CalendarView cvEtime = inflate12.findViewById(R.id.cv_etime);
                cvEtime.setVisibility(View.GONE);
                try {
                    Date parse = sdf.parse(date[1]);
                    cvStime.setDate(parse.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                cvStime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                        String m = "";
                        String d = "";
                        if ((month + 1) < 10) {
                            m = "0" + (month + 1);
                        } else {
                            m = (month + 1) + "";
                        }
                        if (dayOfMonth < 10) {
                            d = "0" + dayOfMonth;
                        } else {
                            d = dayOfMonth + "";
                        }
                        String ys = year + "-" + m + "-" + d;
                        date[1] = ys;
                        datePop.dismiss();
                        popu.setTouchable(true);
                        tvEtime.setText(ys);
                    }
                });
            }
        });

        btnConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PublicUtils.isEmpty(date[0])) {
                    date[0] = stDate.substring(0, 10);
                }
                if (PublicUtils.isEmpty(date[1])) {
                    date[1] = enDate.substring(0, 10);
                }
                try {
                    Date parse = sdf.parse(date[0]);
                    Date parse1 = sdf.parse(date[1]);
                    if (parse1.before(parse)) {
                        BToast.showText(OrderReglaActivity.this, "结束时间不能晚于开始时间");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                popu.dismiss();
            }
        });

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hasTimePop = false;
                if (!PublicUtils.isEmpty(date[0]) && !PublicUtils.isEmpty(date[1])) {
                    Log.d(TAG, date[0] + "," + date[1]);
                    try {
                        // When the days are equal, after() is false and the else branch gives the
                        // same range.
                        if (sdf.parse(date[1]).after(sdf.parse(date[0]))) {
                            stDate = date[0] + " 00:00:00";
                            enDate = date[1] + " 23:59:59";
                        } else {
                            stDate = date[1] + " 00:00:00";
                            enDate = date[0] + " 23:59:59";
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Here the icon follows the text and uses the active filter drawable and
                    // colour to show that a range is applied.
                    SpannableStringBuilder ssb = new SpannableStringBuilder("筛选a");
                    String regex = "a";
                    Pattern compile = Pattern.compile(regex);
                    Matcher m = compile.matcher(ssb.toString());
                    Drawable drawable = getDrawable(R.mipmap.filter_act);
                    int dp2px = PublicUtils.dp2px(OrderReglaActivity.this, 15);
                    drawable.setBounds(0, 0, dp2px, dp2px);
                    while (m.find()) {
                        ssb.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    tvOrderListTimeChoose.setText(ssb);
                    tvOrderListTimeChoose.setTextColor(getColor(R.color.home_rd_yellow));
                    PublicUtils.attributes(OrderReglaActivity.this, 1f);
                    //刷新
                    pageIndex = 1;
                    if (list != null && list.size() > 0) {
                        list.clear();
                        if (mainTaskLvAd != null) {
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    }
                    getSuperOrderListHttp();
                } else {
                    PublicUtils.attributes(OrderReglaActivity.this, 1f);
                }
            }
        });
    }

    /**
     * Fetches the workers of the chosen account set and fills the open popup with them, plus an
     * "all workers" entry at index 0; tapping one sets the worker filter and reloads page 1.
     */
    private void AllWorkersHttpt(ListView lvOrd, PopupWindow popupWindow) {
        try {
            // This local format shadows the field sdf and is used only for the endtime value.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            String url = Http + Service + Slash + Gateway + Slash + AllWorkers;
            // The request is a form-style string assembled by hand from the login fields, the
            // chosen Ck and the current time.
            String json = "platform=" + Conn + "&Conn=" + Conn + "&ck=" + Ck + "&orderno=&nextnode=&version=" + VERSION + "&UserCode=" + code
                    + "&name=" + name + "&terminal=" + Mobile + "&idrole=" + iduser + "&Auth=" + Auth + "&devicecode=" + devicecode
                    + "&accesstokens=" + accesstokens + "&endtime=" + sdf.format(date);
            HttpUtils.doPostAsyn(url, json, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    // An empty or unparsable reply returns without touching the popup, which stays
                    // empty.
                    if (PublicUtils.isEmpty(result)) {
                        return;
                    }
                    AllWorkersBean commitBean = GsonUtil.GsonToBean(result, AllWorkersBean.class);
                    if (commitBean == null) return;
                    int code = commitBean.getCode();
                    int wsCode = commitBean.getWsCode();
                    // Here success means both code and wsCode are non-zero; any other pair shows
                    // the server message instead.
                    if (code != 0 && wsCode != 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                WorkerAllAdapter workerAllAdapter = new WorkerAllAdapter(OrderReglaActivity.this);
                                List<AllWorkersBean.DataBean> dataa = new ArrayList<>();
                                // The "all workers" entry is built locally with only a name and is
                                // never sent to the server.
                                AllWorkersBean.DataBean allWorkers = new AllWorkersBean.DataBean();
                                allWorkers.setStaffname("全部工人");
                                dataa.add(allWorkers);
                                dataa.addAll(commitBean.getData());
                                workerAllAdapter.setList(dataa);
                                lvOrd.setAdapter(workerAllAdapter);
                                lvOrd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // The worker filter uses the staff name; choosing the
                                        // "all" entry clears it so no worker is sent.
                                        work = dataa.get(position).getStaffname();
                                        if ("全部工人".equals(work)) {
                                            work = "";
                                            Tvcklistidroue.setText("全部工人");
                                        } else {
                                            Tvcklistidroue.setText(work);
                                        }
                                        if (list != null && list.size() > 0) {
                                            list.clear();
                                        }
                                        pageIndex = 1;
                                        getSuperOrderListHttp();
                                        popupWindow.dismiss();
                                    }
                                });
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(OrderReglaActivity.this, commitBean.getMsg(), 2);
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs on the UI
     * thread and network callbacks can post results here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Rows are ready: hide the progress and empty views, create the adapter on first
                // use, otherwise hand it the current list and refresh.
                case 0: {
                    //初始化集合
                    progrs.setVisibility(View.GONE);
                    linnodata.setVisibility(View.GONE);
                    if (mainTaskLvAd == null) {
                        mainTaskLvAd = new TaskOrdPageFgAdapter(OrderReglaActivity.this, list);
                        if (list != null) {
                            mainTaskLvAd.setData(list);
                            xListView.setAdapter(mainTaskLvAd);
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    } else {
                        if (list != null) {
                            mainTaskLvAd.setData(list);
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    }

                }
                break;
                // No new rows or a failed reply: show the empty view when list has no rows,
                // otherwise keep the existing rows and show the server message, as when loading
                // past the last page.
                case 1:
                    progrs.setVisibility(View.GONE);
                    if (list == null || list.size() <= 0) {
                        linnodata.setVisibility(View.VISIBLE);
                        if (list != null && mainTaskLvAd != null) {
                            mainTaskLvAd.setData(list);
                            mainTaskLvAd.notifyDataSetChanged();
                        }
                    } else {
                        linnodata.setVisibility(View.GONE);
                        BToast.showText(OrderReglaActivity.this, Msg, 2);
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (OFFLINECACHING_TYPE == 1) {
            if (list != null && list.size() > 0) {
                list.clear();
            }
            pageIndex = 1;
            getSuperOrderListHttp();
            OFFLINECACHING_TYPE = 0;
            DBManagerSingletonUtil.getDBManager().update("OFFLINECACHING_TYPE", Integer.toString(0));
        }

        if (NetUtils.isNetworkAvailable(this)) {

            // DIGNDAN is refreshed only when the stored value exists; otherwise the previous
            // in-memory value is used.
            if (DBManagerSingletonUtil.getDBManager().qurey("DIGNDAN") != null) {
                DIGNDAN = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("DIGNDAN"));
            }
            if (DIGNDAN == 1) {
                if (list != null && list.size() > 0) {
                    list.clear();
                }
                pageIndex = 1;
                getSuperOrderListHttp();
                DBManagerSingletonUtil.getDBManager().update("DIGNDAN", Integer.toString(0));
            }
        }

    }

    /**
     * Online, builds a ServiceListBean from every filter field, posts it as JSON and appends the
     * returned page to list. Each call takes a new sequence number, and the UI-thread callbacks
     * compare it with listRequestSeq before changing the list or showing a load failure.
     */
    private void getSuperOrderListHttp() {
        if (NetUtils.isNetworkConnected(this)) {
            // The spinner is opened here and dismissed when any reply arrives, in onResponse or on
            // failure.
            SYSDiaLogUtils.showProgressDialog(OrderReglaActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, false);
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            // listRequestSeq is raised on the UI thread before sending, so any request started
            // later has a larger number.
            final int seq = ++listRequestSeq;
            //2.解析数据
            Gson gson = new Gson();
            //3.准备传过来的数据
            ServiceListBean sld = new ServiceListBean();
            sld.setPlatform(Conn);
            // ck is sent empty; the account-set scope travels in ck_list.
            sld.setCk("");
            sld.setCk_list(commtoitlt_ck);
            sld.setUserCode(code);
            sld.setPageSize(pageSize);
            sld.setPageIndex(pageIndex);
            sld.setName(name);
            keyword = QuaryEt.getText().toString().trim();
            // keyword, servtype and the date pair are set only when they have a value, so empty
            // filters add nothing to those fields.
            if (!PublicUtils.isEmpty(keyword)) {
                sld.setKeyword(keyword);
            }

            sld.setNodes(nodes);
            // node is also set to TOOA whenever TOOA is among the codes, which holds both for the
            // "all" choice and for TOOA alone.
            if (nodes.contains("TOOA")) {
                sld.setNode("TOOA");
            }
            sld.setTerminal(btncommitt);
            sld.setVersion(nodecodee);
            sld.setIdrole(iduser);
            sld.setWorker(work);
            if (!PublicUtils.isEmpty(mCurServType)) {
                sld.setServtype(mCurServType);
            }
            sld.setIdroles(commtoitlt_id);
            sld.setDevicecode(devicecode);
            sld.setAccesstokens(accesstokens);
            sld.setAuth(Auth);
            if (!PublicUtils.isEmpty(stDate)) {
                sld.setStdate(stDate);
                sld.setEndate(enDate);
            }

            String sldJson = gson.toJson(sld);

            /**将json 串作为请求参数的实现方式一*/
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(JSON, sldJson);
            Log.e(TAG, Http + Service + Slash + Gateway + Slash + ServiceList + "?conn=" + Conn + "地址"
            );
            //4.创建请求
            Request request = new Request.Builder()
                    //请求地址
                    .url(Http + Service + Slash + Gateway + Slash + ServiceList + "?conn=" + Conn)
                    .post(requestBody)
                    .build();

            //5.返回
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (seq != listRequestSeq) {
                                return;
                            }
                            SYSDiaLogUtils.dismissProgress();
                            progrs.setVisibility(View.GONE);
                            BToast.showText(OrderReglaActivity.this, "加载失败", 2);
                        }
                    });
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // The spinner is closed on the callback thread before any check, including for
                    // replies that will later be ignored.
                    SYSDiaLogUtils.dismissProgress();
                    if (response == null) {
                        return;
                    }
                    // The body can be read only once, so it is read into a string before parsing.
                    String json = response.body().string();
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    SampleBean sampleBean = GsonUtil.GsonToBean(json, SampleBean.class);
                    if (sampleBean == null) return;
                    codee = sampleBean.getCode();
                    wsCode = sampleBean.getWsCode();
                    Msg = sampleBean.getMsg();
                    // A page is accepted when either code or wsCode is 1 and it holds rows; any
                    // other outcome goes to handler case 1.
                    if (codee == 1 || wsCode == 1) {
                        if (sampleBean.getData().getRepairsList().size() > 0) {
                            List<SampleBean.DataBean.RepairsListBean> reps = sampleBean.getData().getRepairsList();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (seq != listRequestSeq) {
                                        return;
                                    }
                                    // The whole accumulated list, not just this page, is cached
                                    // under "taskallfg" for the offline branch, then case 0
                                    // refreshes the view.
                                    list.addAll(reps);
                                    Gson gson = new Gson();
                                    String ordersfgs = gson.toJson(list);
                                    sps.putString("taskallfg", ordersfgs);
                                    sps.commit();
                                    handler.sendEmptyMessage(0);
                                }
                            });
                            return;
                        }
                    }
                    handler.sendEmptyMessage(1);
                }
            });
        } else {
            // Offline, list is replaced from preferences, and the "taskallfg" read below
            // overwrites whatever "lists" gave. Gson returns null for a null string, so an empty
            // list stands in when nothing is cached.
            String lists = sps.getString("lists", null);
            if (!PublicUtils.isEmpty(lists)) {
                Gson gson = new Gson();
                list = gson.fromJson(lists, new TypeToken<List<SampleBean.DataBean.RepairsListBean>>() {
                }.getType());
                handler.sendEmptyMessage(0);
            }
            progrs.setVisibility(View.GONE);
            String repssall = sps.getString("taskallfg", null);
            Gson gson = new Gson();
            list = gson.fromJson(repssall, new TypeToken<List<SampleBean.DataBean.RepairsListBean>>() {
            }.getType());
            if (list == null) {
                list = new ArrayList<>();
            }
            if (mainTaskLvAd == null) {
                mainTaskLvAd = new TaskOrdPageFgAdapter(OrderReglaActivity.this, list);
                mainTaskLvAd.setData(list);
                xListView.setAdapter(mainTaskLvAd);
                mainTaskLvAd.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the service modules with a form post and rebuilds allServTypes with an "all" entry at
     * index 0; with showType true it also closes the spinner and opens the module popup. A network
     * failure is only logged.
     */
    private void getServiceClassListHttp(boolean showType) {

        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder params = new FormBody.Builder();

        //step3: build form
        params.add("conn", Conn)
                .add("platform", Conn)
                .add("UserCode", code)
                .add("devicecode", devicecode)
                .add("accesstokens", accesstokens);
        FormBody build = params.build();

        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetServiceClassList + "?conn=" + Conn)
                .post(build)
                .build();
        //5.异步请求
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String s = response.body().string();
                if (PublicUtils.isEmpty(s)) {
                    return;
                }
                Log.d(TAG, s);
                ResultOfListOfAppServiceClass resultOfListOfAppServiceClass = GsonUtil.GsonToBean(s, ResultOfListOfAppServiceClass.class);
                if (resultOfListOfAppServiceClass == null) return;
                // Unlike the list request, both code and wsCode must be 1 here.
                if (resultOfListOfAppServiceClass.getCode() == 1 && resultOfListOfAppServiceClass.getWsCode() == 1) {
                    if (resultOfListOfAppServiceClass.getData() != null && resultOfListOfAppServiceClass.getData().size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Cleared before refilling, so a repeat load does not duplicate
                                // entries.
                                allServTypes.clear();
                                CkbBean ckbBean = new CkbBean();
                                ckbBean.setUserck("");
                                ckbBean.setUserck_name("全部");
                                allServTypes.add(ckbBean);
                                for (ResultOfListOfAppServiceClass.AppServiceClass asc : resultOfListOfAppServiceClass.getData()) {
                                    CkbBean ckbBean1 = new CkbBean();
                                    ckbBean1.setUserck(asc.getIdserv());
                                    ckbBean1.setUserck_name(asc.getServtype());
                                    allServTypes.add(ckbBean1);
                                }
                                if (showType) {
                                    SYSDiaLogUtils.dismissProgress();
                                    showTypeSelectPop();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty module list is reported with the server message, and
                                // allServTypes stays as it was.
                                BToast.showText(OrderReglaActivity.this, "获取模块失败" + resultOfListOfAppServiceClass.getMsg());
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OrderReglaActivity.this, "获取模块失败" + resultOfListOfAppServiceClass.getMsg());
                        }
                    });
                }
            }
        });
    }
}
