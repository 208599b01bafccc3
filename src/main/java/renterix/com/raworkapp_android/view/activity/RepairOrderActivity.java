/*
 * Shows work orders in eight status tabs, each backed by a RepairOrderListFragment, with tab
 * titles that carry a count per status taken from a server response. initView reads the logged-in
 * user's credentials, connection codes and roles from the "user" preferences, sets the title from
 * the "typestart" extra, and sets a default one-week date range. initData then builds the pager
 * and wires the search box, the service-type filter and the create buttons. The keyword, service
 * type and date range are shared state that both count requests send. Changing any of them
 * re-requests counts and posts a local "zachary" broadcast that this activity's own receiver also
 * handles. Without network, search counts are rebuilt from JSON cached in preferences.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.ShowSelectedAdapter;
import renterix.com.raworkapp_android.model.adapter.TaskPageAdapter;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.GetTaskNumBean;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfAppServiceClass;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.model.bean.ServiceNumBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.custom.TestPopupWindow;
import renterix.com.raworkapp_android.view.fragment.RepairOrderListFragment;

/**
 * Holds the filter state that both count requests send. The public getters getStDate, getEnDate
 * and getCurServType let code that holds a reference to this activity read the current range and
 * service type.
 */
public class RepairOrderActivity extends FragmentActivity {

    protected final String TAG = RepairOrderActivity.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.custom_title_view_pager)
    CustomViewPager customTitleViewPager;
    @BindView(R.id.custom_detail_view_pager)
    CustomViewPager customDetailViewPager;
    @BindView(R.id.tab_title)//标题栏
    TabLayout tabTitle;
    @BindView(R.id.relative_search)
    RelativeLayout relativeSearch;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.relative_title_right)
    RelativeLayout relativeTitleRight;
    @BindView(R.id.et_query)
    EditText etQuery;
    @BindView(R.id.iv_clear_et)
    ImageView ivClearEt;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    /**
     * Result codes of the most recent count response. Both must be 1, and data must be non-null,
     * before the tabs are rebuilt. They are written inside the HTTP callback, not on the UI
     * thread.
     */
    private int codee, wsCode;
    private SharedPrefUtil sps;
    private String name;
    /**
     * 用户id
     */
    private String Auth;
    /**
     * 用户代码
     */
    private String code;
    private String Msg;
    /**
     * 机构
     */
    private String Service;
    /**
     * 机构
     */
    private String Gateway;
    /**
     * 机构
     */
    private String Conn;
    /**
     * 机构
     */
    private String Ck;
    /**
     * 访问令牌
     */
    private String accesstokens;
    /**
     * 装备名称
     */
    private String devicecode;
    /**
     * 呼叫平台
     */
    private String btncommitt;
    /**
     * mFragmentList and mTitleList feed taskPageAdapter for the normal view. mSearchTitleList and
     * mSearchFragmentList feed taskPageAdd for keyword or service-type searches.
     * mSearchFragmentList is replaced with a new list on every search that succeeds.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private List<String> mSearchTitleList = new ArrayList<>();
    private List<Fragment> mSearchFragmentList;
    private String idrole;
    private String nodecodee;
    /**
     * Key names read from the SharedPrefUtil opened on the "user" file in initView. Some are read
     * with getString and others with getPrimitiveString, so a key must be read with the same
     * getter the rest of the app uses to write it.
     */
    private String ProjectConstant_USER_SHARED = "user";
    private String ProjectConstant_CODE = "code";
    private String ProjectConstant_SERVICE = "Service";
    private String ProjectConstant_GATEWAY = "Gateway";
    private String ProjectConstant_CONN = "Conn";
    private String ProjectConstant_NAME = "name";
    private String ProjectConstant_AUTH = "auth";
    private String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private String ProjectConstant_DEVICECODE = "devicecode";
    private String ProjectConstant_IDROLES = "idroles";
    private String ProjectConstant_CK = "Ck";
    private String ProjectConstant_USERMESSAGE = "usermessage"; //用户信息值

    /**
     * Endpoint pieces are looked up once, when the activity object is constructed and before
     * onCreate. Every request URL is Http + Service + Slash + Gateway + Slash + endpoint +
     * "?conn=" + Conn.
     */
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    String GetStateNum = DBManagerSingletonUtil.getDBManager().qurey("GetStateNum");
    String GetStateNumQY = DBManagerSingletonUtil.getDBManager().qurey("GetStateNumQY");
    String GetStateNumQT = DBManagerSingletonUtil.getDBManager().qurey("GetStateNumQT");
    String ServiceNum = DBManagerSingletonUtil.getDBManager().qurey("ServiceNum");
    String GetServiceClassList = DBManagerSingletonUtil.getDBManager().qurey("GetServiceClassList");
    /**
     * Message code the handler acts on. A message with any other what only shows and then
     * dismisses the progress dialog.
     */
    private final int HANDLE_SEARCH_BY_HTTP = 5;
    /**
     * setTitleList sums across entries only when the list is longer than this. With the ALL entry
     * at index 0, the highest offset it adds is 17, which needs a size of at least 18, i.e.
     * greater than 17.
     */
    private final int MIN_NUM_DATA_SIZE = 17;
    private String typeapi;

    /**
     * commtoitlt_ck is pointed at finccklist in initView and is sent as ck_list. idrole_ck holds
     * every role id from the login data and is sent as idroles. listrogs pairs each role name with
     * its id.
     */
    private List<String> commtoitlt_ck = new ArrayList<>();
    private List<String> finccklist;
    private List<String> idrole_ck = new ArrayList<>();
    private List<CkbBean> listrogs;
    private String typestart;
    private Gson mGson = new Gson();
    /**
     * Status codes matched against each entry's statecode in setTitleList.
     */
    private final String GOON = "GOON"; //持续中
    private final String ALL = "ALL"; //全部
    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that builds the
     * activity, which is the main thread. Besides handling message 5, it is used by postDelayed in
     * the service-type click to hide the loading dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed as soon as getHttpSearchTabTitle returns, not when its
            // response arrives.
            SYSDiaLogUtils.showProgressDialog(RepairOrderActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            super.handleMessage(msg);
            if (msg.what == HANDLE_SEARCH_BY_HTTP) {
                ivClearEt.setVisibility(View.VISIBLE);
                customDetailViewPager.setVisibility(View.VISIBLE);
                customTitleViewPager.setVisibility(View.GONE);
                getHttpSearchTabTitle();
            }
            SYSDiaLogUtils.dismissProgress();
        }
    };
    private TaskPageAdapter taskPageAdapter;
    LocalBroadcastManager mBroadcastManager;
    /**
     * Range strings use the form "yyyy-MM-dd HH:mm:ss". The start always carries " 00:00:00" and
     * the end " 23:59:59", so substring(0, 10) gives back the plain date that the pickers and sdf
     * work with.
     */
    private String stDate;
    private String enDate;

    @BindView(R.id.tv_order_list_time_choose)
    TextView tvOrderListTimeChoose;

    @BindView(R.id.ll_order)
    LinearLayout llOrder;

    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;

    /**
     * Adapter for the search tabs. It is rebuilt with a new fragment list on each search and then
     * set on customTitleViewPager in place of taskPageAdapter.
     */
    private TaskPageAdapter taskPageAdd;

    /**
     * Handles the date part only. Time suffixes are appended or cut off by hand around it.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Service type id sent as servtype in both count requests. An empty string means no
     * service-type filter and matches the "全部" entry in allServTypes.
     */
    private String curServType;

    /**
     * When loaded, entry 0 is the "全部" item with an empty id, followed by one item per server
     * service class. An empty list means nothing has been loaded yet, and a click on reServtype
     * then requests it.
     */
    private List<CkbBean> allServTypes = new ArrayList<>();

    @BindView(R.id.re_servtype)
    RelativeLayout reServtype;

    @BindView(R.id.tv_types)
    TextView tvTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView, and initView must run before initData, because
        // initData's requests use the credentials and date range that initView reads.
        super.onCreate(savedInstanceState);
        //强制竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //以下代码是修改状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        setContentView(R.layout.activity_repair_order);
        ButterKnife.bind(this);
        initView();
        initData();
        // 本地广播的注册 此处接收处理事件
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zachary");
        // Registered after initData, so broadcasts sent while initData runs are not received here.
        mBroadcastManager.registerReceiver(mRefreshReceiver, intentFilter);

        //登陆验证与跳转
        PublicUtils.loginValidation(this);
    }

    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.work_order_processing));

        tvTitleRight.setVisibility(View.VISIBLE);

        // The user code, connection, name, role id, auth, access token and device code read here
        // are sent in every request. A missing key leaves the field null.
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);//用户代码
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);//机构
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);//机构
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);//连接
        Ck = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);//用户名称
        idrole = sps.getString(ProjectConstant_IDROLES, null);
        // Fixed terminal and version values sent in every count request.
        btncommitt = "Mobile";
        nodecodee = "2021.0.0.1";
        Auth = sps.getString(ProjectConstant_AUTH, null);//用户id
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);//访问令牌
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);//装备名称
        // The launching intent must carry "typestart". A switch on a null String throws
        // NullPointerException, and a value other than "gd", "lj" or "hf" leaves typeapi null and
        // the default title in place.
        typestart = getIntent().getStringExtra("typestart");
        curServType = "";

        // Resets the stored "gd_start" value to 0 each time this screen is created.
        sps.putInt("gd_start", 0);
        sps.commit();

        switch (typestart) {
            case "gd":
                typeapi = GetStateNum;
                tvTitle.setText(R.string.work_order_processing);
                tvTitleRight.setText(R.string.new_newspaper);
                break;
            case "lj":
                typeapi = GetStateNumQY;
                tvTitle.setText("垃圾清运");
                tvTitleRight.setText("新建工单");
                break;
            case "hf":
                typeapi = GetStateNumQT;
                tvTitle.setText("化粪池清掏");
                tvTitleRight.setText("新建工单");
                break;
        }

        // An "id" extra equal to "1" switches to the personal-repairs title and hides the create
        // button together with its container.
        if ((getIntent().getStringExtra("id") != null) && (getIntent().getStringExtra("id").equals("1"))) {
            tvTitle.setText(R.string.my_repair);
            tvTitleRight.setVisibility(View.GONE);
            relativeTitleRight.setVisibility(View.GONE);
        }

        //获取ck库房
        AppLogin mAppLogin = GsonUtil.GsonToBean(sps.getString(ProjectConstant_USERMESSAGE, null), AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgs = mAppLogin.getData().getOrgs();
        finccklist = new ArrayList<>();
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();

            for (int g = 0; g < conns.size(); g++) {
                String connsBeanCode = conns.get(g).getCode();
                finccklist.add(connsBeanCode);

            }
        }
        //获取角色
        List<AppLogin.DataBean.RolesBean> rolesBeans = mAppLogin.getData().getRoles();
        listrogs = new ArrayList<>();
        for (int j = 0; j < rolesBeans.size(); j++) {
            String rolenamestr = rolesBeans.get(j).getRolename();
            String idrolessr = rolesBeans.get(j).getIdrole();
            CkbBean c = new CkbBean();
            c.setUserck_name(rolenamestr);
            c.setUserck(idrolessr);
            listrogs.add(c);
            idrole_ck.add(idrolessr);
        }
        // Shares the same list object, so a later change to finccklist also changes what is sent
        // as ck_list.
        commtoitlt_ck = finccklist;
        customTitleViewPager.setCurrentItem(0);
        SYSDiaLogUtils.dismissProgress();
        // stDate is empty on first creation, so the default range runs from seven days ago at
        // 00:00:00 to today at 23:59:59, both taken from the device clock.
        if (PublicUtils.isEmpty(stDate)) {
            Calendar calendar = Calendar.getInstance();
            enDate = sdf.format(calendar.getTime()) + " 23:59:59";
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
            stDate = sdf.format(calendar.getTime()) + " 00:00:00";
        }

        // Loads service types quietly (isShow false) so the filter popup can open at once later.
        // initData makes the same request again.
        getServiceClassListHttp(false);
        //在"筛选"文字前加筛选图标
        SpannableStringBuilder ssb = new SpannableStringBuilder("a筛选");
        Pattern pattern = Pattern.compile("a");
        Matcher matcher = pattern.matcher("a筛选");
        Drawable filterDrawable = getResources().getDrawable(R.mipmap.filter);
        int dp2px = PublicUtils.dp2px(this, 15);
        filterDrawable.setBounds(0, 0, dp2px, dp2px);
        while (matcher.find()) {
            ssb.setSpan(new ImageSpan(filterDrawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tvOrderListTimeChoose.setText(ssb);
        tvOrderListTimeChoose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTimePickPop();
                    }
                }
        );
    }

    /**
     * Runs at creation, and again from the receiver's "two" refresh after mFragmentList has been
     * cleared. Clearing first matters because setFragmentList appends eight fragments per call.
     */
    public void initData() {


        HttpTabTitle();
        getServiceClassListHttp(false);

        TestPopupWindow testPopupWindow = new TestPopupWindow(this, new int[]{R.id.tv_self_reported, R.id.tv_valet});

        //新建报事按钮监听

        relativeTitleRight.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The target is chosen by the label currently shown, so it depends on the
                        // text set in initView for each typestart case.
                        if (tvTitleRight.getText().toString().equals("新建报事")) {
                            Intent intent = new Intent(RepairOrderActivity.this, CustomerServicetivity.class).putExtra("cus", "1");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(RepairOrderActivity.this, StepRepActivity.class).putExtra("typestart", typestart);
                            startActivity(intent);
                        }
                    }
                }
        );

        testPopupWindow.setOnItemClickListener(
                new TestPopupWindow.OnItemClickListener() {
                    @Override
                    public void OnItemClick(View v) {
                        Intent in;
                        // Routes by the clicked view id. The self-report screen receives
                        // typestart, and the valet entry opens the customer-service screen with
                        // "cus" = "1".
                        switch (v.getId()) {
                            case R.id.tv_self_reported:
                                in = new Intent(RepairOrderActivity.this, SelfRepActivity.class).putExtra("typestart", typestart);
                                startActivity(in);
                                break;
                            case R.id.tv_valet:
                                in = new Intent(RepairOrderActivity.this, CustomerServicetivity.class).putExtra("cus", "1");
                                startActivity(in);
                                break;
                        }
                    }
                }
        );


        // Fragment order ALL, BEGIN, DONE, PAYING, SURVEY, GOON, REDO, INSTRUCT matches the order
        // of the setTitleList calls. Title i lines up with fragment i only while every status code
        // is present in the response, because a missing code adds no title.
        setFragmentList(mFragmentList);


        taskPageAdapter = new TaskPageAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
        customTitleViewPager.setAdapter(taskPageAdapter);
        customTitleViewPager.setScanScroll(false);//关闭滑动
        //添加监听
        etQuery.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        Log.d(TAG, "beforeTextChanged:" + s + "-" + start + "-" + count + "-" + after);
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        Log.d(TAG, "onTextChanged:" + s + "--" + start + "-" + before + "-" + count);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The keyword is saved to preferences because getHttpSearchTabTitle reads
                        // it from there. Non-empty text starts a search, and empty text clears the
                        // keyword and reloads the full counts. In both cases the local "zachary"
                        // broadcast also reaches mRefreshReceiver, which repeats the matching
                        // request when the network is available.
                        Log.d(TAG, "afterTextChanged" + s.toString());
                        Intent rdIntent = new Intent("zachary");
                        if (!TextUtils.isEmpty(s.toString().trim())) {
                            sps.putString("keyword", s.toString().trim());
                            sps.commit();
                            ivClearEt.setVisibility(View.VISIBLE);
                            //立即处理搜索网络请求
                            getHttpSearchTabTitle();
                            //发送广播刷新details展示列表

                            rdIntent.putExtra("refreshInfo", "searched");
                            Log.e(TAG, "yyy");
                            Log.e(TAG, sps.getString("keyword", null));

                        } else {
                            // With a null keyword, the offline search path counts all cached
                            // orders without filtering.
                            sps.putString("keyword", null);
                            sps.commit();
                            //EditText 为空重新获取全量数据
                            HttpTabTitle();
                            //发送广播刷新details展示列表
                            rdIntent.putExtra("refreshInfo", "yes");
                            // Empty text returns to the normal title pager. The detail pager is
                            // shown only by the handler's search message.
                            customDetailViewPager.setVisibility(View.GONE);
                            customTitleViewPager.setVisibility(View.VISIBLE);
                            ivClearEt.setVisibility(View.GONE);
                            Log.e(TAG, "fff");

                        }
                        //发送本地广播刷新数据
                        LocalBroadcastManager.getInstance(RepairOrderActivity.this).sendBroadcast(rdIntent);
                        //通知任务详情页刷新
                        Intent staSendIntent = new Intent();
                        staSendIntent.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                        sendBroadcast(staSendIntent);
                    }
                }
        );

        //清空搜索框
        ivClearEt.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Setting empty text fires afterTextChanged, which runs its empty-text
                        // branch.
                        etQuery.setText("");
                    }
                }
        );

        tvCancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // curServType is reset before setText, so the request started by the
                        // watcher's empty-text branch already goes out without a service type. The
                        // explicit HttpTabTitle then repeats that request.
                        curServType = "";
                        tvTypes.setText("全部");
                        sps.putString("keyword", null);
                        sps.commit();
                        etQuery.setText("");
                        HttpTabTitle();
                        customDetailViewPager.setVisibility(View.GONE);
                        customTitleViewPager.setVisibility(View.VISIBLE);
                        ivClearEt.setVisibility(View.GONE);
                    }
                }
        );

        reServtype.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If no types are loaded, this fetches them with isShow true so the popup
                        // opens once they arrive. The dialog is hidden after 1000 ms in any case.
                        // If the request fails or returns no data, the popup does not open and the
                        // list stays empty for the next click.
                        if (allServTypes.size() == 0) {
                            //加载提示 一秒之后隐藏
                            SYSDiaLogUtils.showProgressDialog(RepairOrderActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, false);
                            getServiceClassListHttp(true);
                            handler.postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();

                                        }
                                    }, 1000
                            );
                        } else {
                            showTypeSelectPop();
                        }
                    }
                }
        );
    }

    /**
     * Lists allServTypes in a drop-down under the filter row. Choosing an entry stores its id as
     * curServType, shows its name, re-runs the search counts and broadcasts a "searched" refresh.
     */
    private void showTypeSelectPop() {
        PopupWindow ordSrcPop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View ordView = getLayoutInflater().inflate(R.layout.pop_ord_matter, null);
        ordSrcPop.setContentView(ordView);
        ordSrcPop.setOutsideTouchable(true);
        ordSrcPop.showAsDropDown(reServtype);
        // A focus change made after the popup is shown takes effect only on update().
        ordSrcPop.setFocusable(true);
        ordSrcPop.update();
        ListView lv_ord = ordView.findViewById(R.id.lv_ord);
        ShowSelectedAdapter adapter = new ShowSelectedAdapter(RepairOrderActivity.this);
        for (CkbBean ckbBean : allServTypes) {
            // Selection is matched by display name against the current label. On first use the
            // label shows "全部", so the empty-id entry is marked.
            ckbBean.setSelected(ckbBean.getUserck_name().equals(tvTypes.getText().toString().trim()));
        }
        adapter.setList(allServTypes);
        lv_ord.setAdapter(adapter);

        lv_ord.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes allServTypes directly, so the adapter must show that
                        // list in the same order.
                        curServType = allServTypes.get(position).getUserck();
                        tvTypes.setText(allServTypes.get(position).getUserck_name());
                        getHttpSearchTabTitle();
                        Intent rdIntent = new Intent("zachary");
                        rdIntent.putExtra("refreshInfo", "searched");
                        LocalBroadcastManager.getInstance(RepairOrderActivity.this).sendBroadcast(rdIntent);
                        Intent staSendIntent = new Intent();
                        staSendIntent.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                        sendBroadcast(staSendIntent);
                        ordSrcPop.dismiss();
                    }
                }
        );
    }

    /**
     * Finds the first entry whose statecode equals stateCode and appends "state(count)" to
     * titleList. For ALL on a list longer than 17, the count is the sum of statenum at offsets 3,
     * 5, 6, 7, 8, 10, 12, 14 and 17 from ALL's index. For example, ALL at 0 with those nine
     * entries holding 2 each gives "(18)". Otherwise the entry's own statenum is used. If no entry
     * matches, nothing is added.
     */
    private void setTitleList(List<GetTaskNumBean.DataBean> dataList, List<String> titleList, String stateCode) {
        for (int i = 0; i < dataList.size(); i++) {
            if (stateCode.equals(dataList.get(i).getStatecode())) {
                int temp;
                if (ALL.equals(stateCode) && dataList.size() > MIN_NUM_DATA_SIZE) {
                    temp = dataList.get(3 + i).getStatenum() +
                            dataList.get(5 + i).getStatenum() +
                            dataList.get(6 + i).getStatenum() +
                            dataList.get(7 + i).getStatenum() +
                            dataList.get(8 + i).getStatenum() +
                            dataList.get(10 + i).getStatenum() +
                            dataList.get(12 + i).getStatenum() +
                            dataList.get(14 + i).getStatenum() +
                            dataList.get(17 + i).getStatenum();
                } else {
                    temp = dataList.get(i).getStatenum();
                }
                titleList.add(dataList.get(i).getState() + "(" + temp + ")");
                break;
            }
        }
    }

    /**
     * Appends eight fragments in tab order. If a constructor throws, the exception is only printed
     * and the list is left with the fragments added before it.
     */
    private void setFragmentList(List<Fragment> fragmentList) {
        try {
            fragmentList.add(new RepairOrderListFragment("AllRepairOrderFragment"));
            fragmentList.add(new RepairOrderListFragment("BeginDealRepairOrderFragment"));
            fragmentList.add(new RepairOrderListFragment("DoneDealRepairOrderFragment"));
            fragmentList.add(new RepairOrderListFragment("PayingRepairOrderFragment"));
            fragmentList.add(new RepairOrderListFragment("SurveyingRepairOrderFragment"));
            fragmentList.add(new RepairOrderListFragment("GoonDealRepairOrderFragment"));
            fragmentList.add(new RepairOrderListFragment("RedoRepairOrderFragment"));
            fragmentList.add(new RepairOrderListFragment("InstructingRepairOrderFragment"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCurServType() {
        return curServType;
    }

    /**
     * Opens a popup showing the pending start and end dates. time[] holds those pending
     * "yyyy-MM-dd" values; it is an array so the anonymous listeners can change an effectively
     * final local. stDate and enDate are updated only in this popup's dismiss listener, which also
     * broadcasts the refresh.
     */
    private void showTimePickPop() {
        final PopupWindow popu;
        View view = View.inflate(RepairOrderActivity.this, R.layout.stime_etime_shower, null);
        int dp2px = PublicUtils.dp2px(RepairOrderActivity.this, 170);
        popu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, dp2px);
        // The popup neither takes focus nor closes on an outside touch, so it closes only through
        // the reset or confirm buttons. PublicUtils.attributes is called with 0.4f here and with
        // 1.0f on dismiss.
        popu.setOutsideTouchable(false);
        PublicUtils.attributes(RepairOrderActivity.this, 0.4f);
        popu.setFocusable(false);
        popu.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        popu.showAtLocation(view, Gravity.CENTER, 0, -100);
        TextView tvStartTime = view.findViewById(R.id.tv_start_time);
        TextView tvEndTime = view.findViewById(R.id.tv_end_time);
        LinearLayout llTvsTineContainer = view.findViewById(R.id.ll_tvs_time);
        Button btReset = view.findViewById(R.id.bt_reset);
        Button ib_con = view.findViewById(R.id.bt_con_time);

        if (PublicUtils.isEmpty(stDate)) {
            Calendar calendar = Calendar.getInstance();
            enDate = sdf.format(calendar.getTime()) + " 23:59:59";
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
            stDate = sdf.format(calendar.getTime()) + " 00:00:00";
        }

        // Shows only the date part of the stored range.
        tvStartTime.setText(stDate.substring(0, 10));
        tvEndTime.setText(enDate.substring(0, 10));
        String[] time = {stDate.substring(0, 10), enDate.substring(0, 10)};

        btReset.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Puts the pending range back to the default week, one week ago to today.
                        // The dismiss listener then stores this range as usual. The inactive icon
                        // and grey colour set here show that the filter is back at its default.
                        Calendar calendar = Calendar.getInstance();
                        time[1] = sdf.format(calendar.getTime());
                        calendar.add(Calendar.WEEK_OF_YEAR, -1);
                        time[0] = sdf.format(calendar.getTime());
                        popu.dismiss();
                        //在"筛选"文字后加筛选图标
                        SpannableStringBuilder ssb = new SpannableStringBuilder("筛选a");
                        Pattern pattern = Pattern.compile("a");
                        Matcher matcher = pattern.matcher("筛选a");
                        Drawable filterDrawable = getDrawable(R.mipmap.filter);
                        int dp2px = PublicUtils.dp2px(RepairOrderActivity.this, 15);
                        filterDrawable.setBounds(0, 0, dp2px, dp2px);
                        while (matcher.find()) {
                            ssb.setSpan(new ImageSpan(filterDrawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        tvOrderListTimeChoose.setText(ssb);
                        tvOrderListTimeChoose.setTextColor(getColor(R.color.text_ey));
                    }
                }
        );

        tvStartTime.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Makes the outer popup ignore touches while the calendar popup is open.
                        // The calendar's dismiss listener restores touch handling.
                        popu.setClippingEnabled(false);
                        popu.setOutsideTouchable(false);
                        popu.setFocusable(false);
                        popu.setTouchable(false);
                        popu.update();
                        View popWinView = View.inflate(RepairOrderActivity.this, R.layout.stime_etime_picker, null);
                        int dp2px = PublicUtils.dp2px(RepairOrderActivity.this, 300);
                        PopupWindow popWin = new PopupWindow(popWinView, ViewGroup.LayoutParams.WRAP_CONTENT, dp2px);
                        popWin.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
                        popWin.showAsDropDown(llTvsTineContainer, 0, 10);
                        popWin.setOutsideTouchable(false);
                        PublicUtils.attributes(RepairOrderActivity.this, 0.4f);
                        popWin.setFocusable(true);
                        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                popu.setTouchable(true);
                                popu.update();
                            }
                        });
                        final CalendarView calendarView1 = popWinView.findViewById(R.id.cv_stime);
                        CalendarView calendarView2 = popWinView.findViewById(R.id.cv_etime);
                        calendarView2.setVisibility(View.GONE);
                        try {
                            // Opens the calendar on the pending start date. If parsing fails, the
                            // calendar keeps its default date.
                            calendarView1.setDate(sdf.parse(time[0]).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendarView1.setOnDateChangeListener(
                                new CalendarView.OnDateChangeListener() {
                                    @Override
                                    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                                        // CalendarView months are zero-based. Adding 1 and
                                        // zero-padding gives month 2, day 5 of year Y as
                                        // "Y-03-05", the same form sdf parses.
                                        month = month + 1;
                                        String strMonth = "";
                                        String strDay = "";
                                        if (month < 10) {
                                            strMonth = "0" + month;
                                        } else {
                                            strMonth = month + "";
                                        }
                                        if (dayOfMonth < 10) {
                                            strDay = "0" + dayOfMonth;
                                        } else {
                                            strDay = dayOfMonth + "";
                                        }

                                        String dayOfWeek = year + "-" + strMonth + "-" + strDay;
                                        time[0] = dayOfWeek;
                                        popWin.dismiss();
                                        popu.setTouchable(true);
                                        tvStartTime.setText(dayOfWeek);
                                    }
                                }
                        );
                    }
                }
        );

        tvEndTime.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow as the start picker, but it edits time[1] and the end label.
                        popu.setClippingEnabled(false);
                        popu.setOutsideTouchable(false);
                        popu.setFocusable(false);
                        popu.setTouchable(false);
                        popu.update();
                        View popWinView = View.inflate(RepairOrderActivity.this, R.layout.stime_etime_picker, null);
                        int dp2px = PublicUtils.dp2px(RepairOrderActivity.this, 300);
                        PopupWindow popWin = new PopupWindow(popWinView, ViewGroup.LayoutParams.WRAP_CONTENT, dp2px);
                        popWin.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
                        popWin.showAsDropDown(llTvsTineContainer, 0, 10);
                        popWin.setOutsideTouchable(false);
                        PublicUtils.attributes(RepairOrderActivity.this, 0.4f);
                        popWin.setFocusable(true);
                        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                popu.setTouchable(true);
                                popu.update();
                            }
                        });
                        final CalendarView calendarView1 = popWinView.findViewById(R.id.cv_stime);
                        CalendarView calendarView2 = popWinView.findViewById(R.id.cv_etime);
                        calendarView2.setVisibility(View.GONE);
                        try {
                            calendarView1.setDate(sdf.parse(time[1]).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendarView1.setOnDateChangeListener(
                                new CalendarView.OnDateChangeListener() {
                                    @Override
                                    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                                        month = month + 1;
                                        String strMonth = "";
                                        String strDay = "";
                                        if (month < 10) {
                                            strMonth = "0" + month;
                                        } else {
                                            strMonth = month + "";
                                        }
                                        if (dayOfMonth < 10) {
                                            strDay = "0" + dayOfMonth;
                                        } else {
                                            strDay = dayOfMonth + "";
                                        }

                                        String dayOfWeek = year + "-" + strMonth + "-" + strDay;
                                        time[1] = dayOfWeek;
                                        popWin.dismiss();
                                        popu.setTouchable(true);
                                        tvEndTime.setText(dayOfWeek);
                                    }
                                }
                        );
                    }
                }
        );

        ib_con.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty pending values fall back to the current range. An end date before
                        // the start shows a toast and keeps the popup open. A parse failure is
                        // only printed, and the popup still closes.
                        if (PublicUtils.isEmpty(time[0])) {
                            time[0] = stDate.substring(0, 10);
                        }
                        if (PublicUtils.isEmpty(time[1])) {
                            time[1] = enDate.substring(0, 10);
                        }
                        try {
                            Date date1 = sdf.parse(time[0]);
                            Date date2 = sdf.parse(time[1]);
                            if (date2.before(date1)) {
                                BToast.showText(RepairOrderActivity.this, "结束时间不能晚于开始时间");
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        popu.dismiss();
                    }
                }
        );

        popu.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // If either pending value is empty, only the 1.0f attributes call is made
                        // and the range is left unchanged.
                        if (PublicUtils.isEmpty(time[0]) || PublicUtils.isEmpty(time[1])) {
                            PublicUtils.attributes(RepairOrderActivity.this, 1.0f);
                        } else {
                            Log.d(TAG, time[0] + "," + time[1]);
                            try {
                                Date date1 = sdf.parse(time[0]);
                                Date date2 = sdf.parse(time[1]);
                                // Stores the earlier date as the start. For example, time = [day
                                // 10, day 3] gives stDate "day 3 00:00:00" and enDate "day 10
                                // 23:59:59". Equal days take the else branch, which gives the same
                                // one-day range.
                                if (date2.after(date1)) {
                                    stDate = time[0] + " 00:00:00";
                                    enDate = time[1] + " 23:59:59";
                                } else {
                                    stDate = time[1] + " 00:00:00";
                                    enDate = time[0] + " 23:59:59";
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            //在"筛选"文字后加选中状态的筛选图标
                            SpannableStringBuilder ssb = new SpannableStringBuilder("筛选a");
                            Pattern pattern = Pattern.compile("a");
                            Matcher matcher = pattern.matcher("筛选a");
                            Drawable filterDrawable = getDrawable(R.mipmap.filter_act);
                            int dp2px = PublicUtils.dp2px(RepairOrderActivity.this, 15);
                            filterDrawable.setBounds(0, 0, dp2px, dp2px);
                            while (matcher.find()) {
                                ssb.setSpan(new ImageSpan(filterDrawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                            tvOrderListTimeChoose.setText(ssb);
                            tvOrderListTimeChoose.setTextColor(getColor(R.color.home_rd_yellow));

                            //发送广播刷新View; 用于更新
                            Intent rdIntent = new Intent("zachary");
                            rdIntent.putExtra("refreshInfo", "yes");
                            LocalBroadcastManager.getInstance(RepairOrderActivity.this).sendBroadcast(rdIntent);
                            //通知任务详情页刷新
                            Intent staSendIntent = new Intent();
                            staSendIntent.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                            sendBroadcast(staSendIntent);
                            PublicUtils.attributes(RepairOrderActivity.this, 1.0f);
                        }
                    }
                }
        );

    }


    /**
     * Both getters return the full strings with the time part.
     */
    public String getStDate() {
        return stDate;
    }

    public String getEnDate() {
        return enDate;
    }

    /**
     * 获取首页标题参数对象和网络请求
     */
    private void HttpTabTitle() {

        if (NetUtils.isNetworkConnected(RepairOrderActivity.this)) {
            llNonet.setVisibility(View.GONE);
            llOrder.setVisibility(View.VISIBLE);
            ServiceNumBean mServiceNumBean = new ServiceNumBean();
            mServiceNumBean.setPlatform(Conn);
            // ck is sent empty while ck_list carries every connection code from login.
            mServiceNumBean.setCk("");
            mServiceNumBean.setTerminal(btncommitt);
            mServiceNumBean.setVersion(nodecodee);
            mServiceNumBean.setCk_list(commtoitlt_ck);
            mServiceNumBean.setUserCode(code);
            mServiceNumBean.setName(name);
            mServiceNumBean.setIdroles(idrole_ck);
            mServiceNumBean.setIdrole(idrole);
            mServiceNumBean.setServtype(curServType);
            mServiceNumBean.setDevicecode(devicecode);
            mServiceNumBean.setAccesstokens(accesstokens);
            mServiceNumBean.setAuth(Auth);
            //默认传入的是所选内容开始时间和结束时间
            mServiceNumBean.setStdate(stDate);
            mServiceNumBean.setEndate(enDate);
            String json = mGson.toJson(mServiceNumBean);//转一个json对象穿过去
            Log.e(TAG, json + "---");
            OkHttpUtils.build()
                    .postOkHttp(Http + Service + Slash + Gateway + Slash + ServiceNum + "?conn=" + Conn, json)
                    .setCallback(
                            new OkHttpUtils.OkHttpCallback() {
                                @Override
                                public void onError(Exception e) {
                                    RepairOrderActivity.this.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    SYSDiaLogUtils.dismissProgress();
                                                    BToast.showText(RepairOrderActivity.this, getString(R.string.connection_timedout));
                                                }
                                            }
                                    );
                                }

                                @Override
                                public void onResponse(String responseBody) {
                                    Log.e(TAG, responseBody.toString());
                                    // An empty or unparseable body is dropped without any message
                                    // to the user.
                                    if (PublicUtils.isEmpty(responseBody)) {
                                        return;
                                    }
                                    final GetTaskNumBean mGetTaskNumBean = GsonUtil.GsonToBean(responseBody, GetTaskNumBean.class);

                                    if (mGetTaskNumBean == null) {
                                        return;
                                    }
                                    codee = mGetTaskNumBean.getCode();
                                    wsCode = mGetTaskNumBean.getWsCode();
                                    if (1 == codee && 1 == wsCode && mGetTaskNumBean.getData() != null) {
                                        RepairOrderActivity.this.runOnUiThread(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        List<GetTaskNumBean.DataBean> dataList = mGetTaskNumBean.getData();
                                                        // Cleared and refilled in place rather than
                                                        // replaced, because this is the same list object
                                                        // that was given to taskPageAdapter in initData.
                                                        mTitleList.clear();
                                                        setTitleList(dataList, mTitleList, ALL);
                                                        setTitleList(dataList, mTitleList, "BEGIN");
                                                        setTitleList(dataList, mTitleList, "DONE");
                                                        setTitleList(dataList, mTitleList, "PAYING");
                                                        setTitleList(dataList, mTitleList, "SURVEY");
                                                        setTitleList(dataList, mTitleList, GOON);
                                                        setTitleList(dataList, mTitleList, "REDO");
                                                        setTitleList(dataList, mTitleList, "INSTRUCT");
                                                        Log.e(TAG, "数据----" + mTitleList.toString());
                                                        taskPageAdapter.notifyDataSetChanged();

                                                        // Setting the adapter again and calling
                                                        // setupWithViewPager rebuilds the tabs from the
                                                        // adapter's current titles, which puts the normal
                                                        // view back after a search.
                                                        customTitleViewPager.setAdapter(taskPageAdapter);
                                                        tabTitle.setupWithViewPager(customTitleViewPager);

                                                        // This cache is what the offline branch of
                                                        // getHttpSearchTabTitle recounts from.
                                                        String jsonData = mGson.toJson(dataList);
                                                        sps.putString("taskNumData", jsonData);
                                                        sps.commit();
                                                    }
                                                }
                                        );

                                    } else {

                                        RepairOrderActivity.this.runOnUiThread(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        BToast.showText(RepairOrderActivity.this, mGetTaskNumBean.getMsg());

                                                    }
                                                }
                                        );

                                    }
                                }
                            }
                    );
        } else {
            llOrder.setVisibility(View.GONE);
            llNonet.setVisibility(View.VISIBLE);

        }
    }


    /**
     * @Title getHttpSearchTabTitle
     * @Description 这里需要结合PopUpWindow的选择结果，包含服务类型和时段选择
     */
    private void getHttpSearchTabTitle() {
        // Same request as HttpTabTitle, plus the keyword stored in preferences. Results go to the
        // search lists and a new fragment set and adapter, leaving mTitleList and taskPageAdapter
        // as they were. Without network, counts are rebuilt from cached orders and cached status
        // entries.
        if (NetUtils.isNetworkConnected(RepairOrderActivity.this)) {
            llNonet.setVisibility(View.GONE);
            llOrder.setVisibility(View.VISIBLE);
            ServiceNumBean mServiceNumBean = new ServiceNumBean();
            mServiceNumBean.setPlatform(Conn);
            mServiceNumBean.setCk("");
            mServiceNumBean.setTerminal(btncommitt);
            mServiceNumBean.setVersion(nodecodee);
            mServiceNumBean.setCk_list(commtoitlt_ck);
            mServiceNumBean.setUserCode(code);
            mServiceNumBean.setName(name);
            mServiceNumBean.setKeyword(sps.getString("keyword", null));
            mServiceNumBean.setIdroles(idrole_ck);
            mServiceNumBean.setIdrole(idrole);
            mServiceNumBean.setServtype(curServType);
            mServiceNumBean.setDevicecode(devicecode);
            mServiceNumBean.setAccesstokens(accesstokens);
            mServiceNumBean.setAuth(Auth);
            //默认传入的是所选内容开始时间和结束时间
            mServiceNumBean.setStdate(stDate);
            mServiceNumBean.setEndate(enDate);

            String json = mGson.toJson(mServiceNumBean);//转一个json对象穿过去
            Log.e(TAG, json + "---");
            OkHttpUtils.build()
                    .postOkHttp(Http + Service + Slash + Gateway + Slash + ServiceNum + "?conn=" + Conn, json)
                    .setCallback(
                            new OkHttpUtils.OkHttpCallback() {
                                @Override
                                public void onError(Exception e) {
                                    RepairOrderActivity.this.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    SYSDiaLogUtils.dismissProgress();
                                                    BToast.showText(RepairOrderActivity.this, getString(R.string.connection_timedout));
                                                }
                                            }
                                    );
                                }

                                @Override
                                public void onResponse(String responseBody) {

                                    Log.e(TAG, responseBody.toString());
                                    if (PublicUtils.isEmpty(responseBody)) {
                                        return;
                                    }
                                    final GetTaskNumBean mGetTaskNumBean = GsonUtil.GsonToBean(responseBody, GetTaskNumBean.class);

                                    if (mGetTaskNumBean == null) {
                                        return;
                                    }
                                    codee = mGetTaskNumBean.getCode();
                                    wsCode = mGetTaskNumBean.getWsCode();
                                    if (1 == codee && 1 == wsCode && mGetTaskNumBean.getData() != null) {
                                        RepairOrderActivity.this.runOnUiThread(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        List<GetTaskNumBean.DataBean> dataList = mGetTaskNumBean.getData();
                                                        mSearchTitleList.clear();
                                                        setTitleList(dataList, mSearchTitleList, ALL);
                                                        setTitleList(dataList, mSearchTitleList, "BEGIN");
                                                        setTitleList(dataList, mSearchTitleList, "DONE");
                                                        setTitleList(dataList, mSearchTitleList, "PAYING");
                                                        setTitleList(dataList, mSearchTitleList, "SURVEY");
                                                        setTitleList(dataList, mSearchTitleList, GOON);
                                                        setTitleList(dataList, mSearchTitleList, "REDO");
                                                        setTitleList(dataList, mSearchTitleList, "INSTRUCT");
                                                        // A new fragment list and adapter are created on
                                                        // every successful search, so the pager starts again
                                                        // from fresh fragments.
                                                        mSearchFragmentList = new ArrayList<>();
                                                        setFragmentList(mSearchFragmentList);

                                                        taskPageAdd = new TaskPageAdapter(getSupportFragmentManager(), mSearchFragmentList, mSearchTitleList);
                                                        customTitleViewPager.setAdapter(taskPageAdd);
                                                        tabTitle.setupWithViewPager(customTitleViewPager);


                                                        taskPageAdd.notifyDataSetChanged();
                                                    }
                                                }
                                        );

                                    } else {
                                        RepairOrderActivity.this.runOnUiThread(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        BToast.showText(RepairOrderActivity.this, mGetTaskNumBean.getMsg());

                                                    }
                                                }
                                        );

                                    }
                                }
                            }
                    );
        } else {

            llOrder.setVisibility(View.VISIBLE);
            llNonet.setVisibility(View.GONE);
            //从sp中取缓存的全部工单
            String s = sps.getString("taskallfgAllRepairOrderFragment", null);
            List<SampleBean.DataBean.RepairsListBean> repairs = new ArrayList<>();
            if (s != null) {
                repairs = mGson.fromJson(
                        s, new TypeToken<List<SampleBean.DataBean.RepairsListBean>>() {
                        }.getType()
                );
            }
            String keyword = sps.getString("keyword", null);
            //按关键字过滤工单
            List<SampleBean.DataBean.RepairsListBean> filter = new ArrayList<>();
            // Keeps the orders whose title contains the keyword, using a case-sensitive
            // String.contains. With no keyword, all cached orders stay.
            if (keyword != null) {
                if (!repairs.isEmpty()) {
                    for (int i = 0; i < repairs.size(); i++) {
                        if (repairs.get(i).getTitle().contains(keyword)) {
                            filter.add(repairs.get(i));
                        }
                    }
                    repairs = filter;
                }

            }
            //从sp中取缓存的各状态数量数据
            String jsSp = sps.getString("taskNumData", null);

            if (jsSp != null) {
                //按过滤后的工单重新统计各状态数量
                List<GetTaskNumBean.DataBean> taskNumData = mGson.fromJson(
                        jsSp, new TypeToken<List<GetTaskNumBean.DataBean>>() {
                        }.getType()
                );
                // Zeroes every cached count, then adds 1 to the first status entry whose statecode
                // equals each order's lastnode. For example, orders with lastnode BEGIN, BEGIN and
                // DONE give BEGIN(2) and DONE(1). Orders with no matching code are not counted.
                for (int i = 0; i < taskNumData.size(); i++) {
                    taskNumData.get(i).setStatenum(0);
                }
                if (!repairs.isEmpty()) {
                    for (int i = 0; i < repairs.size(); i++) {
                        for (int j = 0; j < taskNumData.size(); j++) {
                            if (taskNumData.get(j).getStatecode().equals(repairs.get(i).getLastnode())) {
                                taskNumData.get(j).setStatenum(taskNumData.get(j).getStatenum() + 1);
                                break;
                            }
                        }
                    }
                }
                mSearchTitleList.clear();
                setTitleList(taskNumData, mSearchTitleList, ALL);
                setTitleList(taskNumData, mSearchTitleList, "BEGIN");
                setTitleList(taskNumData, mSearchTitleList, "DONE");
                setTitleList(taskNumData, mSearchTitleList, "PAYING");
                setTitleList(taskNumData, mSearchTitleList, "SURVEY");
                setTitleList(taskNumData, mSearchTitleList, GOON);
                setTitleList(taskNumData, mSearchTitleList, "REDO");
                setTitleList(taskNumData, mSearchTitleList, "INSTRUCT");

                mSearchFragmentList = new ArrayList<>();
                setFragmentList(mSearchFragmentList);

                taskPageAdd = new TaskPageAdapter(getSupportFragmentManager(), mSearchFragmentList, mSearchTitleList);
                customTitleViewPager.setAdapter(taskPageAdd);
                tabTitle.setupWithViewPager(customTitleViewPager);
                taskPageAdd.notifyDataSetChanged();


                // Returns with the search tabs built. The no-network layout is shown only when no
                // status counts were ever cached.
                return;
            } else {


                llOrder.setVisibility(View.GONE);
                llNonet.setVisibility(View.VISIBLE);

            }
        }
    }

    @OnClick({
            R.id.iv_back,
            R.id.ll_nonet
    })
    public void onViewClicked(View view) {
        // Back closes the screen. A tap on the no-network layout retries the full counts only when
        // a connection is present.
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_nonet:
                if (NetUtils.isNetworkConnected(RepairOrderActivity.this)) {
                    HttpTabTitle();
                } else {
                    BToast.showText(this, getResources().getString(R.string.error_net));
                }
            default:
                break;
        }
    }

    /**
     * Handles the "refreshInfo" extra of "zachary" broadcasts. "yes" reloads the full counts,
     * "searched" reloads the search counts, and "two" clears mFragmentList and re-runs initData.
     * Nothing happens when no network is available.
     */
    BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String refresh = intent.getStringExtra("refreshInfo");
            if (NetUtils.isNetworkAvailable(RepairOrderActivity.this)) {
                if ("yes".equals(refresh)) {

                    HttpTabTitle();
                } else if ("two".equals(refresh)) {
                    // Posting defers the rebuild until after onReceive has returned.
                    // LocalBroadcastManager delivers on the main looper, so this Handler posts to
                    // the main thread.
                    new Handler().post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    mFragmentList.clear();
                                    initData();
                                }
                            }
                    );
                } else if ("searched".equals(refresh)) {
                    getHttpSearchTabTitle();
                }
            }
        }
    };

    /**
     * Fetches the service classes with a form POST of conn, platform, UserCode, devicecode and
     * accesstokens. OkHttp runs the callback on a background thread, so all UI work goes through
     * runOnUiThread. A network failure is only printed, with no message shown.
     */
    private void getServiceClassListHttp(boolean isShow) {
        //创建okHttpClient对象
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builderForm = new FormBody.Builder();
        builderForm.add("conn", Conn)
                .add("platform", Conn)
                .add("UserCode", code)
                .add("devicecode", devicecode)
                .add("accesstokens", accesstokens);
        FormBody formBody = builderForm.build();
        //创建一个Request
        final Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetServiceClassList + "?conn=" + Conn)
                .post(formBody)
                .build();
        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (null == response) {
                            return;
                        }
                        //  获取响应体的json串
                        String body = response.body().string();
                        if (PublicUtils.isEmpty(body)) {
                            return;
                        }
                        Log.d(TAG, body);
                        final ResultOfListOfAppServiceClass resultOfList;
                        resultOfList = GsonUtil.GsonToBean(body, ResultOfListOfAppServiceClass.class);
                        if (resultOfList == null) {
                            return;
                        } else {
                            // Both codes must be 1 and the list must be non-empty. Otherwise a
                            // toast shows the server message, and allServTypes keeps its previous
                            // contents.
                            if (resultOfList.getCode() == 1 && resultOfList.getWsCode() == 1) {
                                List<ResultOfListOfAppServiceClass.AppServiceClass> data = resultOfList.getData();
                                if (data != null && data.size() > 0) {
                                    // 每次重新组装服务类型列表，避免重复请求时条目重复
                                    List<CkbBean> types = new ArrayList<>();
                                    CkbBean c = new CkbBean();
                                    c.setUserck("");
                                    c.setUserck_name("全部");
                                    types.add(c);
                                    for (ResultOfListOfAppServiceClass.AppServiceClass servClass : data) {
                                        CkbBean cu = new CkbBean();
                                        cu.setUserck(servClass.getIdserv());
                                        cu.setUserck_name(servClass.getServtype());
                                        types.add(cu);
                                    }
                                    // Replacing the list in one assignment means a popup built
                                    // afterwards never sees a half-filled list.
                                    allServTypes = types;

                                    if (isShow) {
                                        RepairOrderActivity.this.runOnUiThread(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SYSDiaLogUtils.dismissProgress();
                                                        showTypeSelectPop();
                                                    }
                                                }
                                        );
                                    }
                                } else {
                                    RepairOrderActivity.this.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    BToast.showText(RepairOrderActivity.this, "获取模块失败" + resultOfList.getMsg());
                                                }
                                            }
                                    );
                                }
                            } else {
                                RepairOrderActivity.this.runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                BToast.showText(RepairOrderActivity.this, "获取模块失败" + resultOfList.getMsg());
                                            }
                                        }
                                );
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, including right after onCreate, so the counts are
        // reloaded whenever the screen comes back.
        super.onResume();
        /**调用刷新方法**/
        if (taskPageAdapter != null)
            taskPageAdapter.notifyDataSetChanged();

        HttpTabTitle();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate stays registered until here, so refreshes sent
        // while another screen is on top, or after coming back, are still handled.
        if (mBroadcastManager != null) {
            mBroadcastManager.unregisterReceiver(mRefreshReceiver);
        }
        // Clears the stored keyword so a later visit does not start the offline filter or a search
        // request with an old keyword.
        sps.putString("keyword", null);
        sps.commit();
    }
}
