/*
 * Runs the work-order screen: a tab strip whose titles carry per-state order counts, one list
 * fragment per state, and filters for keyword, conn code, service type and date range. Each filter
 * change stores its value in a field or in shared preferences. It then either calls a count
 * request directly or sends a local "orderrefresh" broadcast, whose refreshInfo extra this
 * fragment's own receiver turns into a request. getHttpTabTitle posts the count query without a
 * keyword and getHttpSearchTabTitle adds the stored keyword; both send curServType, the date range
 * and the code list. The requests read the credentials, code lists and default dates that
 * setUpView loads.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.CkNumAdapter;
import renterix.com.raworkapp_android.model.adapter.ShowSelectedAdapter;
import renterix.com.raworkapp_android.model.adapter.TaskPageAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.GetTaskNumBean;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfAppServiceClass;
import renterix.com.raworkapp_android.model.bean.ServiceNumBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

/*
* @Description : 工单页面
*/
public class RepairOrderFragment extends BaseFragment {

    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.custom_title)
    CustomViewPager customTitle;
    @BindView(R.id.custom_detail)
    CustomViewPager customDetail;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_types)
    TextView tvTypes;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.re_servtype)
    RelativeLayout reServtype;
    @BindView(R.id.re_sear)
    RelativeLayout relative_sear;
    @BindView(R.id.et_query)
    EditText etQuery;
    @BindView(R.id.iv_clear_et)
    ImageView ivClearEt;
    @BindView(R.id.tv_order_list_time_choose)
    TextView tvOrderListTimeChoose; //时间选择控件

    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;

    protected final String TAG = RepairOrderFragment.class.getSimpleName();

    /**
     * Keys of the "user" preference file. setUpView reads the login session with these exact
     * strings, and the user-message key holds the saved login JSON.
     */
    private final String ProjectConstant_USER_SHARED = "user", ProjectConstant_CODE = "code",
            ProjectConstant_SERVICE = "Service", ProjectConstant_GATEWAY = "Gateway",
            ProjectConstant_CONN = "Conn", ProjectConstant_NAME = "name", ProjectConstant_AUTH = "auth",
            ProjectConstant_ACCESSTOKENS = "accesstokens", ProjectConstant_DEVICECODE = "devicecode",
            ProjectConstant_IDROLES = "idroles", ProjectConstant_CK = "Ck", ProjectConstant_USERMESSAGE = "usermessage";
    /**
     * Session values copied from preferences in setUpView. code, name, idrole, Auth, accesstokens
     * and devicecode go into the count requests, and Service, Gateway and Conn also make up each
     * request URL.
     */
    private String code, Service, Gateway, Conn, Ck, name, idrole, Auth, accesstokens, devicecode;
    /**
     * Holds the code of every conn of every org in the login data, in login order. After setUpView
     * it is the same list object as commtoitlt_ck, so the receiver's clear and add calls change it
     * too.
     */
    private List<String> finccklist;

    /**
     * URL pieces and endpoint names, read from the local database once when the fragment object is
     * built. Each request URL is Http + Service + Slash + Gateway + Slash + endpoint + "?conn=" +
     * Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http"),
            Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash"),
            ServiceNum = DBManagerSingletonUtil.getDBManager().qurey("ServiceNum"), GetServiceClassList = DBManagerSingletonUtil.getDBManager().qurey("GetServiceClassList");
    /**
     * btncommitt and nodecodee are set once in setUpView and sent as terminal and version in every
     * count request. typestart is taken from the host activity's intent.
     */
    private String btncommitt, nodecodee,  typestart, typeapi;

    /**
     * setFragmentList and the setTitleList calls both use the state order ALL, BEGIN, DONE,
     * PAYING, SURVEY, GOON, REDO, INSTRUCT. Title i therefore labels fragment i whenever the
     * response contains every state.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private SharedPrefUtil sps;
    /**
     * Result codes of the last count response, written on the network callback thread. Both must
     * equal 1 for the tabs to be rebuilt; any other pair shows the server message instead.
     */
    private  int codee, wsCode;
    LocalBroadcastManager mBroadcastManager;
    /**
     * taskPageAdapter serves the normal tabs and taskPageAdd the keyword-search tabs. Each is set
     * on customTitle when its request succeeds, and onStart refreshes whichever exists.
     */
    private TaskPageAdapter taskPageAdapter, taskPageAdd;
    private List<Fragment> mFragmentListt;
    private List<String> mTitleListt = new ArrayList<>();

    /**
     * True while the date-range popup is open, so a second tap on the filter label does not stack
     * another popup. The popup's dismiss listener sets it back to false.
     */
    private boolean hasTimePop = false;

    /**
     * The ALL total in setTitleList is summed only when the response holds more entries than this,
     * because that sum reads entries up to 17 places past the ALL entry.
     */
    private final int MIN_NUM_DATA_SIZE = 17;
    private final int POP_WINDOW_HEIGHT = 280;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.repaord_fg;
    }

    /**
     * Date-only format for picker values. stDate and enDate append a time to its output, and
     * substring(0, 10) cuts that time off again.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Sent as ck_list with each count request. The receiver narrows it to one chosen code or
     * refills it with every code.
     */
    private List<String> commtoitlt_ck = new ArrayList<>();

    /**
     * Role ids from the login data, sent as idroles next to the single idrole value.
     */
    private List<String> idrole_ck = new ArrayList<>();

    /**
     * Choices for the conn popup: a synthetic "全部" entry with code ALL comes first, then one
     * CkbBean per conn in login order.
     */
    private List<CkbBean> listrogs = new ArrayList<>();

    private String  Msg;

    /**
     * Selected service-type id. An empty value means no filter, because both requests set servtype
     * only when it is non-empty; the "全部" entry of allServTypes carries an empty id, so picking it
     * clears the filter.
     */
    private String curServType;

    /**
     * Filled by getServiceClassListHttp and empty until the first successful response. The
     * service-type click checks this to decide whether to fetch or to show the list.
     */
    private List<CkbBean> allServTypes = new ArrayList<>();

    /**
     * Range bounds in the forms "yyyy-MM-dd 00:00:00" and "yyyy-MM-dd 23:59:59". By default they
     * run from the same weekday one week back through the end of today.
     */
    private String stDate;
    private String enDate;


    private Gson mGson = new Gson();

    // 处理搜索的
    private TextWatcher mSearchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Runs after every edit of etQuery. A non-empty trimmed text becomes the stored keyword,
        // shows the clear icon and requests search counts. Empty text clears the keyword, reloads
        // the plain counts and brings back the normal pager. Either way a local refresh goes out,
        // which this fragment's receiver also handles, followed by a global broadcast with the
        // TaskDetailsActivity action.
        @Override
        public void afterTextChanged(Editable editable) {
            Log.d(TAG, "afterTextChanged" +editable.toString() );
            Intent intent = new Intent("orderrefresh");
            if (!TextUtils.isEmpty(editable.toString().trim())) {
                // Committed before the request starts because getHttpSearchTabTitle, the receiver
                // and the cancel button all read the keyword back from preferences rather than
                // from a field.
                sps.putString("keyword", editable.toString().trim());
                sps.commit();
                ivClearEt.setVisibility(View.VISIBLE);
                getHttpSearchTabTitle();
                intent.putExtra("refreshInfo", "searched");
            } else {
                // A null keyword means no search is active. The cancel button tests for null, and
                // onDetach writes null as well.
                sps.putString("keyword", null);
                sps.commit();
                getHttpTabTitle();
                customDetail.setVisibility(View.GONE);
                customTitle.setVisibility(View.VISIBLE);
                ivClearEt.setVisibility(View.GONE);
                intent.putExtra("refreshInfo", "yes");
            }
            LocalBroadcastManager.getInstance(getMContext()).sendBroadcast(intent);
            Intent intendS = new Intent();
            intendS.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
            getMContext().sendBroadcast(intendS);
        }
    };


    /**
     * Re-notifies whichever pager adapters exist so that titles changed while the fragment was
     * stopped are redrawn. Either adapter may still be null before setUpData or before the first
     * search result.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (taskPageAdapter != null) {
            taskPageAdapter.notifyDataSetChanged();
        }
        if (taskPageAdd != null) {
            taskPageAdd.notifyDataSetChanged();
        }
    }

    @Override
    protected void setUpView() {
        SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        ButterKnife.bind(mActivity);
        PublicUtils.loginValidation(mActivity);
        ButterKnife.bind(mActivity);
        tvTitle.setText(getResources().getString(R.string.complete_work));

        btncommitt = "Mobile";
        nodecodee =  "2021.0.0.1";
        sps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = sps.getString( ProjectConstant_CODE,null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE,null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY,null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN,null);
        Ck = sps.getString(ProjectConstant_CK,null);
        name = sps.getPrimitiveString(ProjectConstant_NAME,null);
        idrole = sps.getString(ProjectConstant_IDROLES,null);
        Auth = sps.getString(ProjectConstant_AUTH,null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS,null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE,null);


        //获得传过来的值
        typestart = mActivity.getIntent().getStringExtra("typestart");


        // Each view setup starts with no service-type filter and resets the stored "gd_start"
        // value to 0.
        this.curServType = "";
        sps.putInt("gd_start", 0);
        sps.commit();

        // 注入广播
        registerReceiver();
        // 获取总的工单数量
        typeapi = ServiceNum;
        tvTitle.setText(getResources().getString(R.string.complete_work));

        // Tapping the title opens the conn chooser built from listrogs.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrgsPopup();
            }
        });



        // Builds the conn choices from the saved login JSON. Every conn of every org becomes one
        // choice; for example, orgs with 2 and 3 conns give 5 choices after "全部", and 5 codes in
        // finccklist.
        AppLogin appLogin = GsonUtil.GsonToBean(sps.getString(ProjectConstant_USERMESSAGE,null), AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgsBeans = appLogin.getData().getOrgs();
        finccklist = new ArrayList<>();
        CkbBean allCkb = new CkbBean();
        allCkb.setUserck_name("全部");
        allCkb.setUserck("ALL");
        listrogs.add(allCkb);
        for (int i = 0; i < orgsBeans.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> connsBeans = orgsBeans.get(i).getConns();
            for (int j = 0; j < connsBeans.size(); j++) {
                String userck_name = connsBeans.get(j).getName();
                String userck = connsBeans.get(j).getCode();
                CkbBean ckb = new CkbBean();
                ckb.setUserck_name(userck_name);
                ckb.setUserck(userck);
                listrogs.add(ckb);
                finccklist.add(userck);
            }
        }

        // Each role's idrole is collected into idrole_ck, which the count requests send as
        // idroles.
        List<AppLogin.DataBean.RolesBean> roles = appLogin.getData().getRoles();
        for (int j = 0; j < roles.size(); j++) {
            String id = roles.get(j).getIdrole();
            idrole_ck.add(id);
        }
        // From here both names point to one list, so narrowing commtoitlt_ck in the receiver also
        // empties and refills finccklist.
        commtoitlt_ck = finccklist;

        customTitle.setCurrentItem(0);


        // Sets the default range when none is set yet: the end is today at 23:59:59 and the start
        // is the date one week earlier at 00:00:00. showTimePickPop repeats the same default.
        if(PublicUtils.isEmpty(stDate)){
            Calendar calendar = Calendar.getInstance();
            String dateNow = sdf.format(calendar.getTime());
            enDate = dateNow+" 23:59:59";
            calendar.add(Calendar.WEEK_OF_YEAR,-1);
            String format = sdf.format(calendar.getTime());
            stDate = format+" 00:00:00";
        }


        // The dialog is closed before the service-type request below, whose result arrives later
        // on a background thread.
        SYSDiaLogUtils.dismissProgress();

        // show=false fills allServTypes ahead of the first reServtype click without opening the
        // popup.
        getServiceClassListHttp(false);

        //时间选择
        SpannableStringBuilder builder_stdate = new SpannableStringBuilder("筛选"+"a");
        // The label text is "筛选" plus a placeholder "a". The regex finds that single "a" at index
        // 2, and an ImageSpan of the 15dp filter icon covers [2, 3), so the icon is drawn in place
        // of the letter.
        String regex = "a";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher("筛选"+"a");
        Drawable time = getResources().getDrawable(R.mipmap.filter);
        int widng = PublicUtils.dp2px(getMContext(),15);
        time.setBounds(0,0,widng,widng);

        while(m.find()){
            builder_stdate.setSpan(new ImageSpan(time),
                    m.start(),
                    m.end(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tvOrderListTimeChoose.setText(builder_stdate);
        // hasTimePop is set before the popup opens, so repeated taps while it is showing do
        // nothing.
        tvOrderListTimeChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!hasTimePop){
                    hasTimePop = true;
                    showTimePickPop();
                }

            }
        });

    }



    @Override
    protected void setUpData() {
        // getHttpTabTitle only enqueues its request. The adapter created below therefore already
        // exists when the response runnable later runs on the UI thread and calls
        // setAdapter(taskPageAdapter).
        SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        // 请求网络数据，列表
        getHttpTabTitle();
        if(NetUtils.isNetworkConnected(getMContext())){
            // Creates fresh list fragments for the 8 states and a new adapter over mFragmentList
            // and mTitleList, replacing any adapter already on customTitle.
            setFragmentList(mFragmentList);
            taskPageAdapter = new TaskPageAdapter(getChildFragmentManager(), mFragmentList, mTitleList);
            customTitle.setAdapter(taskPageAdapter);
            customTitle.setScanScroll(false);
            taskPageAdapter.notifyDataSetChanged();
        }

        if(NetUtils.isNetworkAvailable(getMContext())){
            // Removing before adding keeps a single registration when setUpData runs again, as it
            // does for a "two" refresh.
            etQuery.removeTextChangedListener(mSearchWatcher);
            etQuery.addTextChangedListener(mSearchWatcher);
        }

        // Emptying the box runs the watcher's empty branch, which clears the keyword and reloads
        // the plain counts.
        ivClearEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etQuery.setText("");
            }
        });

        // 点击取消也就是相当于重置当前的所有的模块
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel resets the service type to the "全部" state. The plain counts are reloaded
                // here only when a keyword was stored. Clearing etQuery afterwards can also run
                // the watcher's empty branch while it is attached.
                RepairOrderFragment.this.curServType = "";
                tvTypes.setText("全部");
                if (sps.getString("keyword", null) != null) { // 当前关键字不为空
                    sps.putString("keyword", null);
                    sps.commit();
                    getHttpTabTitle();
                }
                etQuery.setText("");
                customDetail.setVisibility(View.GONE);
                customTitle.setVisibility(View.VISIBLE);
                ivClearEt.setVisibility(View.GONE);
            }
        });

        // Service types are fetched on first use. With none loaded, the click shows a progress
        // dialog and requests them with show=true so the callback opens the popup. It removes the
        // dialog after 1000 ms whether or not the response has arrived.
        reServtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 服务类型
                if(RepairOrderFragment.this.allServTypes.size() == 0 ){
                    // 加载网络数据
                    SYSDiaLogUtils.showProgressDialog(RepairOrderFragment.this.getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, false);
                    getServiceClassListHttp(true);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                        }
                    }, 1000);
                }else{
                    showTypeSelectPop();
                }
            }
        });

        SYSDiaLogUtils.dismissProgress();
    }


    /**
     * Also runs the delayed dialog dismissal posted by the service-type click. A message with what
     * == 5 switches to the search view: it shows the clear icon and customDetail in place of
     * customTitle, then requests search counts.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            super.handleMessage(msg);
            if(msg.what == 5){
                ivClearEt.setVisibility(View.VISIBLE);
                customDetail.setVisibility(View.VISIBLE);
                customTitle.setVisibility(View.GONE);
                getHttpSearchTabTitle();
            }
            SYSDiaLogUtils.dismissProgress();
        }
    };



    /**
     * The no-network area retries the plain count request once a connection exists, and otherwise
     * shows the network error text.
     */
    @OnClick({R.id.ll_nonet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_nonet:
                if(NetUtils.isNetworkConnected(getMContext())){
                    // 请求网络数据，列表
                    getHttpTabTitle();
                }else{
                    BToast.showText(getMContext(), getResources().getString(R.string.error_net));
                }
                break;
        }
    }

    /**
     * Unregisters the local receiver and writes a null keyword, so a later attach starts without a
     * search.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if(mBroadcastManager != null) {
            mBroadcastManager.unregisterReceiver(mRefreshReceiver);
        }

        if(sps != null){
            sps.putString("keyword", null);
            sps.commit();
        }

    }

    // 广播，接收刷新信息
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only while the network is available. "yes" reloads the plain counts, "two"
            // rebuilds the pager, and "searched" syncs the search box and reloads the search
            // counts. Any other value containing "ck" selects a conn code.
            final String refreshInfo = intent.getStringExtra("refreshInfo");

            if(NetUtils.isNetworkAvailable(getMContext())){

                if ("yes".equals(refreshInfo)) {
                    getHttpTabTitle();
                } else if ("two".equals(refreshInfo)) {
                    // Posted to the message queue instead of run inline, so mFragmentList is
                    // cleared and setUpData runs after onReceive has returned.
                    new Handler().post(new Runnable() { // 放入消息队列中执行
                        @Override
                        public void run() {
                            mFragmentList.clear();
                            setUpData();
                        }
                    });
                }else if(("searched".equals(refreshInfo))){
                    tvCancel.setVisibility(View.VISIBLE);

                    if (PublicUtils.isEmpty(etQuery.getText().toString().trim())) {
                        // The watcher is detached while the stored keyword is copied into the box,
                        // so setting the text does not start another search and broadcast. The
                        // copy happens only when the box is empty or differs from the stored
                        // keyword.
                        etQuery.removeTextChangedListener(mSearchWatcher);
                        etQuery.setText(sps.getString("keyword", ""));
                        etQuery.addTextChangedListener(mSearchWatcher);
                    } else if(!sps.getString("keyword", "").equals(etQuery.getText().toString().trim())) {
                        etQuery.removeTextChangedListener(mSearchWatcher);
                        etQuery.setText(sps.getString("keyword", ""));
                        etQuery.addTextChangedListener(mSearchWatcher);
                    }
                    Log.d("ROF", "刷新搜索");
                    getHttpSearchTabTitle();
                } else {
                    if (!PublicUtils.isEmpty(refreshInfo)) {
                        if (refreshInfo.contains("ck")) {
                            // Drops the first two characters, which is the "ck" prefix that
                            // showOrgsPopup adds. "ckALL" gives "ALL", which refills the list with
                            // every code except ALL; any other code narrows the list to that one
                            // code.
                            String ck = refreshInfo.substring(2);
                            if("ALL".equals(ck)){
                                commtoitlt_ck.clear();
                                for (CkbBean ckbBean : listrogs) {
                                    if (!"ALL".equals(ckbBean.getUserck())) {
                                        commtoitlt_ck.add(ckbBean.getUserck());
                                    }
                                }
                            } else{
                                commtoitlt_ck.clear();
                                commtoitlt_ck.add(ck);
                            }
                            getHttpTabTitle();
                        }
                    }
                }
            }
        }
    };


    /**
     * Listens for local "orderrefresh" broadcasts and for MainActivity's "refresh.broadcast" (a
     * search from the home page, a double tap), not for the global TaskDetailsActivity action.
     */
    private void registerReceiver() {
        mBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("orderrefresh");
        intentFilter.addAction("refresh.broadcast");
        mBroadcastManager.registerReceiver(mRefreshReceiver, intentFilter);
    }

    /**
     * Returns the selected service-type id, which is an empty string when all types are shown.
     */
    public String getCurServType() {
        return this.curServType;
    }


    /**
     * Picks are kept in the local time array as yyyy-MM-dd. stDate and enDate change only in the
     * dismiss listener, which orders the two dates, adds the times, highlights the filter label
     * and broadcasts a refresh.
     */
    private void showTimePickPop(){
        View inflate = View.inflate(getMContext(), R.layout.stime_etime_shower, null);
        // 300 - 130 gives a 170dp tall popup. It is centered with a y offset of -100 pixels, which
        // places it above the middle of the screen.
        int winHeight = PublicUtils.dp2px(getMContext(),300-130);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, winHeight );
        //设置窗口外是否可点击
        popupWindow.setOutsideTouchable(false);
        // Set to 0.4f while the popup shows; the dismiss listener sets it back to 1f.
        PublicUtils.attributes(getActivity(),0.4f);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(getMContext().getDrawable(R.drawable.kinput_yi_bt_shape));
        popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, -100);
        TextView tv_start= (TextView)inflate.findViewById(R.id.tv_start_time);
        TextView tv_end= (TextView)inflate.findViewById(R.id.tv_end_time);
        LinearLayout llTvs = (LinearLayout)inflate.findViewById(R.id.ll_tvs_time) ;
        Button bt_reset = (Button)inflate.findViewById(R.id.bt_reset);
        Button bt_con = (Button)inflate.findViewById(R.id.bt_con_time);

        // 更新时间的显示
        if(PublicUtils.isEmpty(stDate)){
            Calendar calendar = Calendar.getInstance();
            String dateNow = sdf.format(calendar.getTime());
            enDate = dateNow+" 23:59:59";
            calendar.add(Calendar.WEEK_OF_YEAR,-1);
            String format = sdf.format(calendar.getTime());
            stDate = format+" 00:00:00";
        }
        // substring(0, 10) keeps the "yyyy-MM-dd" part of the stored "yyyy-MM-dd HH:mm:ss" values.
        tv_start.setText(stDate.substring(0,10));
        tv_end.setText(enDate.substring(0,10));

        //设置默认选中的日期
        final String[] time = {stDate.substring(0, 10),enDate.substring(0,10)};

        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset sets the pending range back to one week ago through today and closes the
                // popup. The dismiss listener then copies these dates into stDate and enDate and
                // sends a refresh.
                Calendar calendar = Calendar.getInstance();
                time[1] = sdf.format(calendar.getTime());;
                calendar.add(Calendar.WEEK_OF_YEAR,-1);
                time[0] = sdf.format(calendar.getTime());
                popupWindow.dismiss();
                // Here the icon placeholder "a" comes first, at index 0, so the reset label shows
                // the plain filter icon before the text, in the grey text color.
                SpannableStringBuilder builderTime = new SpannableStringBuilder("a"+"筛选");
                String regex = "a";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher("a"+"筛选");
                Drawable time = getMContext().getDrawable(R.mipmap.filter);
                int widng = PublicUtils.dp2px(getMContext(),15);
                time.setBounds(0,0,widng,widng);
                while(m.find()){
                    builderTime.setSpan(new ImageSpan(time),
                            m.start(),
                            m.end(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                tvOrderListTimeChoose.setText(builderTime);
                tvOrderListTimeChoose.setTextColor(getResources().getColor(R.color.text_ey));
            }
        });

        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the picker opens below the date row, the main popup is made non-clipping,
                // non-focusable and not closable by outside touches.
                popupWindow.setClippingEnabled(false);
                popupWindow.setOutsideTouchable(false); //不能往外点出来
                popupWindow.setFocusable(false);
                // The main popup stops taking touches while the picker is open, so taps reach only
                // the picker. Closing the picker makes it touchable again.
                popupWindow.setTouchable(false);
                popupWindow.update();

                final View inflate_picker = View.inflate(getMContext(), R.layout.stime_etime_picker, null);
                int winHeight = PublicUtils.dp2px(getMContext(),300);
                // The picker popup is 300dp tall and is shown 10 pixels below the date row llTvs.
                PopupWindow popupWindow2 = new PopupWindow(inflate_picker, ViewGroup.LayoutParams.WRAP_CONTENT, winHeight );
                popupWindow2.setBackgroundDrawable(getMContext().getDrawable(R.drawable.kinput_yi_bt_shape));
                popupWindow2.showAsDropDown(llTvs,0,10);
                //设置窗口外是否可点击
                popupWindow2.setOutsideTouchable(false);

                //弹窗出来后 周围背景变暗
                PublicUtils.attributes(getActivity(),0.4f);
                // 让pop获取焦点
                popupWindow2.setFocusable(true);
                popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupWindow.setTouchable(true);
                        popupWindow.update();
                    }
                });
                CalendarView calendar = (CalendarView)inflate_picker.findViewById(R.id.cv_stime);
                CalendarView calendar2 = (CalendarView)inflate_picker.findViewById(R.id.cv_etime);
                calendar2.setVisibility(View.GONE); // 只用一个控件监听日期选择
                try {
                    // Opens the calendar on the pending start date. A parse failure is only logged
                    // and leaves the calendar on its own default date.
                    calendar.setDate(sdf.parse(time[0]).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int dayOfMonth) {
                        // CalendarView months are 0-based, so month 8 becomes "09". Single-digit
                        // values get a leading zero, so day 7 gives "07"; this keeps the
                        // yyyy-MM-dd form that sdf.parse and substring(0, 10) expect.
                        String day = "";
                        String mMonth = "";
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = dayOfMonth + "";
                        }
                        if (month + 1 < 10) {
                            mMonth = "0" + (month + 1);
                        } else {
                            mMonth = (month + 1) + "";
                        }
                        String choseDay = (year + "-" + mMonth + "-" + day);
                        // Only the pending start changes here; stDate itself waits for the dismiss
                        // listener.
                        time[0] = choseDay;
                        popupWindow2.dismiss();
                        popupWindow.setTouchable(true);
                        tv_start.setText(choseDay);
                    }
                });

            }
        });

        tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the start-date row, but the picker reads and writes the pending
                // end, time[1].
                popupWindow.setClippingEnabled(false);
                popupWindow.setOutsideTouchable(false); //不能往外点出来
                popupWindow.setFocusable(false);
                popupWindow.setTouchable(false);
                popupWindow.update();

                final View inflate_picker = View.inflate(getMContext(), R.layout.stime_etime_picker, null);
                int winHeight = PublicUtils.dp2px(getMContext(),300);
                PopupWindow popupWindow2 = new PopupWindow(inflate_picker, ViewGroup.LayoutParams.WRAP_CONTENT, winHeight );
                popupWindow2.setBackgroundDrawable(getMContext().getDrawable(R.drawable.kinput_yi_bt_shape));
                popupWindow2.showAsDropDown(llTvs,0,10);
                //设置窗口外是否可点击
                popupWindow2.setOutsideTouchable(false);
                //弹窗出来后 周围背景变暗
                PublicUtils.attributes(getActivity(),0.4f);
                // 让pop获取焦点
                popupWindow2.setFocusable(true);
                popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupWindow.setTouchable(true);
                        popupWindow.update();
                    }
                });

                CalendarView calendar = (CalendarView)inflate_picker.findViewById(R.id.cv_stime);
                CalendarView calendar2 = (CalendarView)inflate_picker.findViewById(R.id.cv_etime);
                calendar2.setVisibility(View.GONE); // 只用一个控件监听日期选择
                try {
                    // Opens the calendar on the pending end date; a parse failure is only logged.
                    calendar.setDate(sdf.parse(time[1]).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int dayOfMonth) {
                        String day = "";
                        String mMonth = "";
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = dayOfMonth + "";
                        }
                        if (month + 1 < 10) {
                            mMonth = "0" + (month + 1);
                        } else {
                            mMonth = (month + 1) + "";
                        }
                        String dayE = (year + "-" + mMonth + "-" + day);
                        // Only the pending end changes here; enDate is set later by the dismiss
                        // listener.
                        time[1] = dayE;
                        popupWindow2.dismiss();
                        popupWindow.setTouchable(true);
                        tv_end.setText(dayE);
                    }
                });

            }
        });

        bt_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty pending value falls back to the date part of the current stDate or
                // enDate.
                if(PublicUtils.isEmpty(time[0]))
                    time[0] = stDate.substring(0,10);
                if(PublicUtils.isEmpty(time[1]))
                    time[1] = enDate.substring(0,10);
                try {
                    Date date1 = sdf.parse(time[0]);
                    Date date2 = sdf.parse(time[1]);
                    // This is true when the end date is before the start. In that case a toast is
                    // shown and the popup stays open. Equal dates pass the check, and a parse
                    // failure skips it and closes the popup.
                    boolean isDate2After1 = date2.before(date1);
                    // 当第一个日期后于第二个日期的时候
                    if(isDate2After1){
                        BToast.showText(getMContext(),"结束时间不能早于开始时间");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
            }
        });

        // Runs on every close, whether from confirm or reset. If the end is after the start they
        // are used as they are; otherwise the two are swapped. Equal dates therefore give a
        // one-day range from 00:00:00 to 23:59:59 of that day.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hasTimePop = false;
                if(PublicUtils.isEmpty(time[0]) || PublicUtils.isEmpty(time[1])){
                }else{
                    Log.d(TAG, time[0]+","+time[1] );
                    try {
                        //更改时间  判断生成
                        if(sdf.parse(time[1]).after( sdf.parse( time[0]))){
                            stDate = time[0] +" 00:00:00";
                            enDate = time[1] +" 23:59:59";
                        }else{
                            stDate = time[1] +" 00:00:00";
                            enDate = time[0] +" 23:59:59";
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //时间选择
                    SpannableStringBuilder builder_stdate = new SpannableStringBuilder("筛选"+"a");
                    // Builds the same label as setUpView but with the active filter icon and
                    // yellow text, which marks that a range is in effect.
                    String regex = "a";
                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher("筛选"+"a");
                    Drawable time = getMContext().getDrawable(R.mipmap.filter_act);
                    int widng = PublicUtils.dp2px(getMContext(),15);
                    time.setBounds(0,0,widng,widng);
                    while(m.find()){
                        builder_stdate.setSpan(new ImageSpan(time),
                                m.start(),
                                m.end(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    tvOrderListTimeChoose.setText(builder_stdate);
                    tvOrderListTimeChoose.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                    //  发送广播 刷新全部列表
                    Intent intent = new Intent("orderrefresh");
                    // The local "yes" refresh makes this fragment's receiver call getHttpTabTitle,
                    // which sends the new stDate and enDate.
                    intent.putExtra("refreshInfo", "yes");
                    LocalBroadcastManager.getInstance(getMContext()).sendBroadcast(intent);
                    Intent intendS = new Intent();
                    intendS.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                    getMContext().sendBroadcast(intendS);
                }
                // Restores the 1f value that was lowered to 0.4f when the popup opened.
                PublicUtils.attributes(getActivity(),1f);
            }
        }); //onDismiss

    }

    /**
     * Returns the range start in "yyyy-MM-dd 00:00:00" form once setUpView or the date popup has
     * set it.
     */
    public String getStDate() {
        return this.stDate;
    }


    /**
     * Returns the range end in "yyyy-MM-dd 23:59:59" form.
     */
    public String getEnDate() {
        return this.enDate;
    }




    /**更改工单数目
     * data 接口返回的各状态数据
     * mTitleList tab布局的总集合
     * index 要添加标题的状态代号
     */
    private void setTitleList(List<GetTaskNumBean.DataBean> data, List<String> mTitleList,String index){

        // Finds the first entry whose statecode equals index and appends one title of the form
        // "name(count)". If no entry matches, nothing is added, so the title list can be shorter
        // than the 8 fragments.
        for (int i = 0; i < data.size(); i++) {
            if(index.equals(data.get(i).getStatecode())){
                int mun = 0; //每一个标题显示的数量

                // For ALL with more than 17 entries, the count is the sum of the entries 3, 5, 6,
                // 7, 8, 10, 12, 14 and 17 places after it. With ALL at index 0 and 18 entries, the
                // highest index read is 17. Otherwise the entry's own statenum is used.
                if("ALL".equals(index)&&data.size()>MIN_NUM_DATA_SIZE){//全部
                    mun = data.get(i+3).getStatenum()+data.get(i+5).getStatenum()+
                            data.get(i+6).getStatenum()+data.get(i+7).getStatenum()+
                            data.get(i+8).getStatenum()+data.get(i+10).getStatenum()+
                            data.get(i+12).getStatenum()+data.get(i+14).getStatenum()+
                            data.get(i+17).getStatenum();
                }else{
                    mun = data.get(i).getStatenum();
                }
                // 统一标题
               String stateName;
                // PAYING always gets the fixed label "待收费" instead of the state name from the
                // server.
                if(("PAYING".equals(data.get(i).getStatecode()))){
                    stateName = "待收费";
                }else{
                    stateName = data.get(i).getState();
                }
                mTitleList.add(stateName + "(" + mun + ")");
                break;
            }
        }
    }

    /**
     * Clears the given list and refills it with 8 RepairOrderListFragment instances, one per
     * state, in title order. Any exception while building them is only logged.
     */
    private void setFragmentList(List<Fragment> mFragmentList){
        try {
            mFragmentList.clear();
            mFragmentList.add(new RepairOrderListFragment("AllRepairOrderFragment"));
            mFragmentList.add(new RepairOrderListFragment("BeginDealRepairOrderFragment"));
            mFragmentList.add(new RepairOrderListFragment("DoneDealRepairOrderFragment"));
            mFragmentList.add(new RepairOrderListFragment("PayingRepairOrderFragment"));
            mFragmentList.add(new RepairOrderListFragment("SurveyingRepairOrderFragment"));
            mFragmentList.add(new RepairOrderListFragment("GoonDealRepairOrderFragment"));
            mFragmentList.add(new RepairOrderListFragment("RedoRepairOrderFragment"));
            mFragmentList.add(new RepairOrderListFragment("InstructingRepairOrderFragment"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 展示账套选择的列表
     */
    private void showOrgsPopup() {
        // The popup is 280dp tall and lists listrogs. Outside touches close it, and closing it
        // resets the window attribute to 1f.
        View inflate = View.inflate(getMContext(), R.layout.popup_cks, null);
        int popHeight = PublicUtils.dp2px(getMContext(),280);
        PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, popHeight);
        popupWindow.setOutsideTouchable(true);
        PublicUtils.attributes(getActivity(), 0.4f);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(getActivity(), 1f);
            }
        });

        ListView listView = inflate.findViewById(R.id.orgsper_lv);
        final CkNumAdapter ckNumAdapter = new CkNumAdapter(getMContext());
        ckNumAdapter.setList(listrogs);
        listView.setAdapter(ckNumAdapter);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen code travels as "ck" + code. The local broadcast reaches this
                // fragment's receiver, which updates commtoitlt_ck and reloads counts; the same
                // extra also goes out globally with the TaskDetailsActivity action.
                CkbBean onSelectCkb = (CkbBean) ckNumAdapter.getItem(position);

                Intent intent = new Intent("orderrefresh");
                intent.putExtra("refreshInfo", "ck" + onSelectCkb.getUserck());
                LocalBroadcastManager.getInstance(getMContext()).sendBroadcast(intent);
                Intent intendS = new Intent();
                intendS.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                intendS.putExtra("refreshInfo", "ck" + onSelectCkb.getUserck());
                getMContext().sendBroadcast(intendS);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * 工单服务类型选择
     */
    private void showTypeSelectPop(){

        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the list spans the full width under
        // reServtype and is 280dp tall.
        PopupWindow popupWindow = new PopupWindow(-1, PublicUtils.dp2px(getMContext(),280));
        View inflate = getLayoutInflater().inflate(R.layout.pop_ord_matter, null);
        popupWindow.setContentView(inflate);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(reServtype);
        popupWindow.setFocusable(true);
        popupWindow.update();

        ListView listView = inflate.findViewById(R.id.lv_ord);
        ShowSelectedAdapter sSA = new ShowSelectedAdapter(getMContext());
        // Marks as selected the entry whose name equals the current tvTypes label. For example,
        // the label "全部" selects the entry with the empty id.
        for (CkbBean ckbBean : allServTypes) {
            ckbBean.setSelected(ckbBean.getUserck_name().equals(tvTypes.getText().toString().trim()));
        }
        sSA.setList(allServTypes);
        listView.setAdapter(sSA);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //刷新搜索
                RepairOrderFragment.this.curServType = allServTypes.get(position).getUserck();
                tvTypes.setText(allServTypes.get(position).getUserck_name());
                Intent intent = new Intent("orderrefresh");
                intent.putExtra("refreshInfo", "searched");
                LocalBroadcastManager.getInstance(getMContext()).sendBroadcast(intent);
                Intent intendS = new Intent();
                intendS.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                getMContext().sendBroadcast(intendS);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 网络请求分页数量
     */
    private void getHttpTabTitle() {
        // With a connection, it shows the order area and posts the count query as JSON with no
        // keyword. Without one, it rebuilds the pager from the titles cached in preferences.
        if (NetUtils.isNetworkConnected(getMContext())) {

            llNonet.setVisibility(View.GONE);
            llOrder.setVisibility(View.VISIBLE);


            OkHttpClient client = OkHttpSingletonUtil.getInstance();


            // json格式参数的post请求
            Log.e("账套", commtoitlt_ck.toString());
            ServiceNumBean taskNumRequest = new ServiceNumBean();
            taskNumRequest.setPlatform(Conn);
            taskNumRequest.setCk("");

            taskNumRequest.setTerminal(btncommitt);
            taskNumRequest.setVersion(nodecodee);
            taskNumRequest.setCk_list(commtoitlt_ck);
            taskNumRequest.setUserCode(code);
            taskNumRequest.setName(name);
            taskNumRequest.setIdroles(idrole_ck);
            taskNumRequest.setIdrole(idrole);
            taskNumRequest.setDevicecode(devicecode);
            taskNumRequest.setAccesstokens(accesstokens);
            taskNumRequest.setAuth(Auth);
            // Optional fields: servtype is set only for a non-empty type, and both dates are set
            // only once stDate has a value.
            if(!PublicUtils.isEmpty(curServType))
                taskNumRequest.setServtype(curServType);
            if(!PublicUtils.isEmpty(stDate)){
                taskNumRequest.setStdate(stDate);
                taskNumRequest.setEndate(enDate);
            }

            String params = mGson.toJson(taskNumRequest);

            //创建一个RequestBody(参数1：数据类型 参数2传递的json串)
            //MediaType  :指定参数格式
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), params);
            //创建一个请求对象
            Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + ServiceNum + "?conn=" + Conn)
                    .post(body)
                    .build();
            //发送请求获取响应
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // 请求超时，请检查网络
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(getMContext(), getString(R.string.connection_timedout));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if(response == null){
                        return;
                    }

                    // string() reads the body, which can be consumed only once, so its text is
                    // kept in responses and parsed from there.
                    String responses = response.body().string();
                    Log.e(TAG, responses.toString());

                    if(PublicUtils.isEmpty(responses)){return;}

                    final GetTaskNumBean getTaskNumBean = GsonUtil.GsonToBean(responses,GetTaskNumBean.class);

                    if(getTaskNumBean == null){return;}

                    // Written on the callback thread before any UI work is posted. An unparseable
                    // or empty response returns earlier and leaves the previous values.
                    codee = getTaskNumBean.getCode();
                    wsCode = getTaskNumBean.getWsCode();

                    Log.e(TAG, "codee:" + codee + ", wsCode" + wsCode);
                    if(1 == codee && 1 == wsCode) {

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                List<GetTaskNumBean.DataBean> data = getTaskNumBean.getData();

                                // Titles are rebuilt from scratch in tab order. The JSON copy
                                // saved under "mTitleList" is what the offline branch reads back
                                // later.
                                mTitleList.clear();
                                setTitleList(data, mTitleList, "ALL");
                                setTitleList(data, mTitleList, "BEGIN");
                                setTitleList(data, mTitleList, "DONE");
                                setTitleList(data, mTitleList, "PAYING");
                                setTitleList(data, mTitleList, "SURVEY");
                                setTitleList(data, mTitleList, "GOON");
                                setTitleList(data, mTitleList, "REDO");
                                setTitleList(data, mTitleList, "INSTRUCT");


                                String json = mGson.toJson(mTitleList);
                                sps.putString("mTitleList",json);
                                sps.commit();
                                // Setting taskPageAdapter again replaces the search adapter if one
                                // was showing. setupWithViewPager then rebuilds the tabs from the
                                // adapter's titles.
                                customTitle.setAdapter(taskPageAdapter);
                                taskPageAdapter.notifyDataSetChanged();
                                mTb.setupWithViewPager(customTitle); //绑定tab
                            }
                        });


                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(getMContext(), getTaskNumBean.getMsg());
                            }
                        });
                    }
                }
            });
        }else{
            // The offline path still shows the order list rather than the no-network view, using
            // cached titles with fresh fragments.
            llOrder.setVisibility(View.VISIBLE);
            llNonet.setVisibility(View.GONE);
            String json = sps.getString("mTitleList", null);
            if(json != null){
                // The cached titles replace mTitleList only if a copy was saved. Otherwise the
                // current list, which may be empty, is used.
                mTitleList = mGson.fromJson(json, new TypeToken<List<String>>(){}.getType());
            }

            setFragmentList(mFragmentList);
            taskPageAdapter = new TaskPageAdapter(getChildFragmentManager(), mFragmentList, mTitleList);
            customTitle.setAdapter(taskPageAdapter);
            customTitle.setScanScroll(false);
            taskPageAdapter.notifyDataSetChanged();
            mTb.setupWithViewPager(customTitle); //绑定tab
        }
    }

    /**
     * 网络请求相应的搜索分页数量,相比前面的只是多了个keyword
     */
    private void getHttpSearchTabTitle() {
        // Sends the same query as getHttpTabTitle plus the stored keyword, through OkHttpUtils. On
        // success it puts a separate fragment list and taskPageAdd on customTitle. Offline it
        // hides the order area and shows the no-network view, whose click retries the plain
        // counts.
        if (NetUtils.isNetworkConnected(getMContext())) {
            llOrder.setVisibility(View.VISIBLE);
            llNonet.setVisibility(View.GONE);

            // json格式参数的post请求
            ServiceNumBean taskNumRequest = new ServiceNumBean();
            taskNumRequest.setPlatform(Conn);
            taskNumRequest.setCk("");

            taskNumRequest.setTerminal(btncommitt);
            taskNumRequest.setVersion(nodecodee);
            taskNumRequest.setCk_list(commtoitlt_ck);
            taskNumRequest.setUserCode(code);
            taskNumRequest.setName(name);
            // The keyword comes from preferences, so it is whatever the watcher or the receiver
            // last committed. It may be null when the request is triggered by a service-type
            // change.
            taskNumRequest.setKeyword(sps.getString("keyword", null));
            taskNumRequest.setIdroles(idrole_ck);
            taskNumRequest.setIdrole(idrole);
            taskNumRequest.setDevicecode(devicecode);
            taskNumRequest.setAccesstokens(accesstokens);
            taskNumRequest.setAuth(Auth);

            // 服务类型
            if(!PublicUtils.isEmpty(curServType))
                taskNumRequest.setServtype(curServType);
            if(!PublicUtils.isEmpty(stDate)){
                taskNumRequest.setStdate(stDate);
                taskNumRequest.setEndate(enDate);
            }

            String params = mGson.toJson(taskNumRequest);

            OkHttpUtils.build().postOkHttp(Http + Service + Slash + Gateway + Slash + ServiceNum + "?conn=" + Conn, params)
                    .setCallback(new OkHttpUtils.OkHttpCallback() {
                        @Override
                        public void onError(Exception e) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(getMContext(), getString(R.string.connection_timedout));
                                }
                            });
                        }

                        @Override
                        public void onResponse(String responses) {

                            Log.e(TAG, responses.toString());

                            // An empty body or a body that does not parse ends the callback
                            // without any UI change.
                            if(PublicUtils.isEmpty(responses)){return;}

                            final GetTaskNumBean getTaskNumBean = GsonUtil.GsonToBean(responses, GetTaskNumBean.class);

                            if(getTaskNumBean == null){return;}

                            codee = getTaskNumBean.getCode();
                            wsCode = getTaskNumBean.getWsCode();

                            if(1 == codee && 1 == wsCode) {

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<GetTaskNumBean.DataBean> data = getTaskNumBean.getData();

                                        mTitleListt.clear();
                                        setTitleList(data, mTitleListt,"ALL");
                                        setTitleList(data, mTitleListt,"BEGIN");
                                        setTitleList(data, mTitleListt,"DONE");
                                        setTitleList(data, mTitleListt,"PAYING");
                                        setTitleList(data, mTitleListt,"SURVEY");
                                        setTitleList(data, mTitleListt,"GOON");
                                        setTitleList(data, mTitleListt,"REDO");
                                        setTitleList(data, mTitleListt,"INSTRUCT");

                                        // Each call builds a new list and adapter, so
                                        // mFragmentList and taskPageAdapter stay intact for
                                        // getHttpTabTitle to put back.
                                        mFragmentListt = new ArrayList<>();
                                        setFragmentList(mFragmentListt);
                                        taskPageAdd = new TaskPageAdapter(getChildFragmentManager(), mFragmentListt, mTitleListt);
                                        taskPageAdd.notifyDataSetChanged();

                                        customTitle.setAdapter(taskPageAdd);
                                        customTitle.setScanScroll(false);
                                        mTb.setupWithViewPager(customTitle); //绑定tab
                                        taskPageAdd.notifyDataSetChanged();
                                    }
                                });

                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(getMContext(), getTaskNumBean.getMsg());
                                    }
                                });
                            }

                        }
                    });
        } else {
            llOrder.setVisibility(View.GONE); //没有这个页面都隐藏了
            llNonet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取工单类型数据
     */
    private void getServiceClassListHttp(boolean show){
        // Posts the form fields conn, platform (both set to Conn), UserCode, devicecode and
        // accesstokens to GetServiceClassList. Network failures are only logged, and allServTypes
        // keeps its old contents.
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("conn", Conn)
                .add("platform", Conn)
                .add("UserCode", code)
                .add("devicecode", devicecode)
                .add("accesstokens", accesstokens);
        RequestBody body = builder.build();
        //创建一个请求对象
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetServiceClassList + "?conn=" + Conn)
                .post(body)
                .build();
        //发送请求获取响应
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response == null){
                    return;
                }
                String responses = response.body().string();
                if(PublicUtils.isEmpty(responses)){return;}
                Log.d(TAG, responses);

                final ResultOfListOfAppServiceClass resultOfListOfAppServiceClass = GsonUtil.GsonToBean(responses, ResultOfListOfAppServiceClass.class);

                if(resultOfListOfAppServiceClass == null){return;}

                if(resultOfListOfAppServiceClass.getCode()==1 &&  resultOfListOfAppServiceClass.getWsCode()==1){
                    if(resultOfListOfAppServiceClass.getData()!=null && resultOfListOfAppServiceClass.getData().size()>0){

                        // The choices start with "全部" and an empty id, followed by one entry per
                        // service class, using idserv as the id and servtype as the name.
                        final List<CkbBean> servTypes = new ArrayList<>();
                        CkbBean allServType = new CkbBean();
                        allServType.setUserck("");
                        allServType.setUserck_name("全部");
                        servTypes.add(allServType);

                        for (ResultOfListOfAppServiceClass.AppServiceClass serviceClass : resultOfListOfAppServiceClass.getData()) {
                            CkbBean serviceType = new CkbBean();
                            serviceType.setUserck(serviceClass.getIdserv());
                            serviceType.setUserck_name(serviceClass.getServtype());
                            servTypes.add(serviceType);
                        }
                        // Both runnables are queued on the UI thread in this order, so
                        // allServTypes is replaced before showTypeSelectPop reads it.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RepairOrderFragment.this.allServTypes.clear();
                                RepairOrderFragment.this.allServTypes.addAll(servTypes);
                            }
                        });

                        // show is true only for the fetch started by the reServtype click; the
                        // startup call leaves the popup closed.
                        if(show){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    showTypeSelectPop();
                                }
                            });

                        }

                    }else{
                        // An empty data list and an error code both end in the same toast with the
                        // server message.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(RepairOrderFragment.this.getActivity(), "获取模块失败"+resultOfListOfAppServiceClass.getMsg());
                            }
                        });
                    }

                }else{
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(RepairOrderFragment.this.getActivity(), "获取模块失败"+resultOfListOfAppServiceClass.getMsg());
                        }
                    });
                }
            }
        });
    }



}
