/*
 * Shows equipment categories as tabs over a pager, each tab backed by a FacilitiesFragment that
 * receives its tab index and the shared list of spec ids. initView reads intent extras and stored
 * user settings, builds the org code list sent with each request, and wires the search, clear,
 * cancel and scan controls; initData then fires the first tab request. HttpTabTitle posts a JSON
 * body with credentials, org list and optional keyword, and on success rebuilds titles and bartype
 * on the UI thread and installs a new adapter. Search edits reset the tabs and repeat the request,
 * and a sequence counter drops answers from superseded requests. Scanned codes open
 * FacilInfoActivity.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.GetSpecsBean;
import renterix.com.raworkapp_android.model.bean.PostEquipListBean;
import renterix.com.raworkapp_android.model.bean.ScanBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.fragment.FacilitiesFragment;

/**
 * 设备设施
 */
public class FacilitiesActivity extends FragmentActivity {

    /**
     * Tag for the debug log of scanned content and the error-level log of each GetSpecs response.
     */
    private static final String TAG = FacilitiesActivity.class.getCanonicalName();
    /**
     * Keys read from the "user" shared preferences in initView; code, Ck, accesstokens, auth,
     * CkName, usermessage and idroles go through getString, the others through getPrimitiveString.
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
    private final String ProjectConstant_CKNAME = "CkName";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_IDROLES = "idroles";
    private final String ProjectConstant_CK = "Ck";

    /**
     * These three are looked up when the activity object is constructed, before onCreate, so the
     * database singleton must already answer by then; HttpTabTitle joins them with Service and
     * Gateway to form the request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");//http协议头部
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");//   /
    private final String GetSpecs = DBManagerSingletonUtil.getDBManager().qurey("GetSpecs");//GetSpecs接口名称


    /**
     * ButterKnife fills these views in onCreate; they are null until ButterKnife.bind runs.
     */
    @BindView(R.id.lin_replace_org)
    RelativeLayout LinReplaceOrg;
    @BindView(R.id.finc_ckname)
    TextView FincCkName;
    @BindView(R.id.tv_title_right)
    Button TvtitleRight;
    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search_img)
    ImageView ivSearchImg;
    @BindView(R.id.et_query)
    EditText etQuery;
    @BindView(R.id.iv_clear_et)
    ImageView ivClearEt;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_scan_eqp)
    ImageView ivScanEqp;
    @BindView(R.id.re_sear)
    RelativeLayout reSear;
    @BindView(R.id.mVp)
    CustomViewPager mVp;
    @BindView(R.id.ll_facilities)
    LinearLayout llFacilities;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    /**
     * Read from the launching intent in initView; it is switched on there, so the extra must be
     * present, and a value other than "0" or "1" leaves commtoitlt_ck as an empty list.
     */
    private String fi;//0:全部组织   1:单个组织
    private SharedPrefUtil mSharedPrefUtil;
    /**
     * Compared with equals in initView, so the launching intent must supply it.
     */
    private String uptype;//  0 时显示标题栏右侧按钮
    /**
     * The adapter keeps this same list object, so clearing it here immediately changes the
     * adapter's page count.
     */
    private List<String> titles;
    private MyPagerAdapter adapter;
    /**
     * keyword is null until the search box first changes, then the trimmed text or "" when blank.
     */
    private String code, Service, Gateway, Conn, name, accesstokens, devicecode, Auth, keyword;
    /**
     * Written from the network callback with the server's code and wsCode; a tab rebuild happens
     * only when both equal 1.
     */
    private int wsCode, codee;
    private String idrole;
    /**
     * bartype holds the spec ids in the same order as titles, so entry i is the id for tab i.
     */
    private List<String> bartype, finccklist;
    private String Ck;

    /**
     * Request code passed to the scanner and matched in onActivityResult.
     */
    private final int REQUEST_CODE_SCAN = 111;

    /**
     * Views must be bound before initView touches them, and initView must run before initData
     * because the first request uses the credentials and org list it loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        setContentView(R.layout.activity_facilities);
        ButterKnife.bind(this);
        initView();
        initData();
        PublicUtils.loginValidation(this);
    }

    /**
     * Org codes sent as Ck_list; initView replaces this with finccklist or dan_ck depending on fi.
     */
    private List<String> commtoitlt_ck = new ArrayList<>();

    public void initView() {
        fi = getIntent().getStringExtra("fi");
        uptype = getIntent().getStringExtra("uptype");
        if (uptype.equals("0")) {
            TvtitleRight.setVisibility(View.VISIBLE);
        } else {
            TvtitleRight.setVisibility(View.GONE);
        }
        // Any non-empty "from" extra turns on the mode that keeps only the "DT" spec tab.
        String dan = getIntent().getStringExtra("from");
        if (!PublicUtils.isEmpty(dan)) {
            isDT = true;
        } else {
            isDT = false;
        }
        mSharedPrefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        tvTitle.setText(R.string.equipment_facilities);
        code = mSharedPrefUtil.getString(ProjectConstant_CODE, "");
        Service = mSharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mSharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mSharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, "");
        Ck = mSharedPrefUtil.getString(ProjectConstant_CK, "");
        name = mSharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = mSharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = mSharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = mSharedPrefUtil.getString(ProjectConstant_AUTH, "");
        idrole = mSharedPrefUtil.getString(ProjectConstant_IDROLES, "");
        // The stored login JSON is parsed for its orgs, and every conn code of every org is
        // flattened into finccklist; orgs [A,B] and [C] give [A,B,C].
        String login = mSharedPrefUtil.getString(ProjectConstant_USERMESSAGE, null);
        List<AppLogin.DataBean.OrgsBean> orgs = GsonUtil.GsonToBean(login, AppLogin.class).getData().getOrgs();
        finccklist = new ArrayList<>();
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int j = 0; j < conns.size(); j++) {
                // This local code shadows the user-code field of the same name.
                String code = conns.get(j).getCode();
                finccklist.add(code);
            }
        }
        switch (fi) {
            case "0":
                FincCkName.setText("全部");
                commtoitlt_ck = finccklist;
                break;
            case "1":
                FincCkName.setText(mSharedPrefUtil.getString(ProjectConstant_CKNAME, null));
                // dan_ck starts empty, and initView runs once per onCreate, so the single-org list
                // holds just the stored Ck.
                dan_ck.add(Ck);
                commtoitlt_ck = dan_ck;
                break;
            default:
                break;
        }
        // The chosen org list is saved as JSON under "commtoitlt_ck" in the same preferences.
        String ckListJson = GsonUtil.GsonString(commtoitlt_ck);
        mSharedPrefUtil.putString("commtoitlt_ck", ckListJson);
        mSharedPrefUtil.commit();
        //创建页卡标题及视图
        titles = new ArrayList<>();
        bartype = new ArrayList<>();
        // The tab layout is attached while the pager has no adapter; tab labels come from
        // getPageTitle once HttpTabTitle sets one.
        mTb.setupWithViewPager(mVp);
        mVp.setCurrentItem(0);

        // The search icon only reveals the search row and cancel text; searching itself is driven
        // by the text watcher.
        ivSearchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reSear.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                ivSearchImg.setVisibility(View.GONE);
            }
        });
        etQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Input is trimmed, so whitespace-only text counts as empty and clears the
                // keyword.
                String trim = editable.toString().trim();
                if (!PublicUtils.isEmpty(trim)) {
                    keyword = trim;
                    ivClearEt.setVisibility(View.VISIBLE);
                } else {
                    keyword = "";
                    ivClearEt.setVisibility(View.GONE);
                }
                // Tabs are emptied and the pager told at once, so the old pages disappear while
                // the new request is running.
                titles.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                mVp.setCurrentItem(0);
                bartype.clear();
                // A request is sent on every text change; the sequence check in HttpTabTitle keeps
                // only the newest answer.
                HttpTabTitle();
            }
        });
        ivClearEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which clears the keyword and reloads
                // the unfiltered tabs.
                etQuery.setText("");
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel also clears the text, so it reloads the unfiltered tabs before hiding the
                // search row.
                etQuery.setText("");
                tvCancel.setVisibility(View.GONE);
                reSear.setVisibility(View.GONE);
                ivSearchImg.setVisibility(View.VISIBLE);
            }
        });
        ivScanEqp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断动态权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtil.checkCameraPermission(FacilitiesActivity.this)) {
                        //权限已申请
                    } else {
                        //申请权限
                        PermissionUtil.initCameraPermission(FacilitiesActivity.this);
                        return;
                    }
                }
                Intent intent = new Intent(FacilitiesActivity.this, CaptureActivity.class);
                /*ZxingConfig是配置类
                 *可以设置是否显示底部布局，闪光灯，相册，
                 * 是否播放提示音  震动
                 * 设置扫描框颜色等
                 * */
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                config.setPlayBeep(true);//是否播放提示音
                config.setShake(true);//是否震动
                config.isShake();// 得到是否震动
                config.setFullScreenScan(false);// 设置是否全屏识图
                config.setShowAlbum(false);//是否显示相册
                config.setShowFlashLight(true);//是否显示闪光灯
                config.setReactColor(R.color.home_rd_yellow);//设置扫描框四个角的颜色
                config.setFrameLineColor(R.color.home_rd_yellow);//设置扫描框边框颜色
                config.setScanLineColor(R.color.home_rd_yellow);//设置扫描线的颜色


                // The config travels as an intent extra; the decoded text comes back to
                // onActivityResult under "codedContent".
                intent.putExtra("autoEnlarged",true);
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with returned data is handled; cancel or other request codes do
        // nothing.
        if (REQUEST_CODE_SCAN == requestCode) {
            if (RESULT_OK == resultCode) {
                if (null != data) {
                    String content = data.getStringExtra("codedContent");
                    Log.d(TAG,content);
                    // Text without "id" is rejected with a toast; otherwise it is parsed as JSON
                    // into ScanBean, and a null parse also shows the toast.
                    if(content.contains("idequip")||content.contains("id")){
                        ScanBean scanBean = GsonUtil.GsonToBean(content, ScanBean.class);
                        if (scanBean == null) {
                            BToast.showText(FacilitiesActivity.this,getResources().getString(R.string.correct_code),2);
                            return;
                        }
                        String equ=null;
                        // idequip is preferred, and id is the fallback when idequip is empty.
                        if(PublicUtils.isEmpty(scanBean.getIdequip())){
                            equ = scanBean.getId();
                        }else{
                            equ= scanBean.getIdequip();
                        }
                        // Opens the equipment detail screen with the id, the scanned Ck and a
                        // marker that the item came from a scan.
                        startActivity(new Intent(FacilitiesActivity.this, FacilInfoActivity.class)
                                .putExtra("idequip",equ)
                                .putExtra("listck",scanBean.getCk())
                                .putExtra("sweepresult","扫描"));
                    }else{
                        BToast.showText(FacilitiesActivity.this,getResources().getString(R.string.correct_code),2);
                    }

                }
            }
        }
    }

    /**
     * Only loads the tab bar; page content comes from the fragments the adapter creates.
     */
    public void initData() {
        HttpTabTitle();//设备设施的Tab标签
    }

    /**
     * Set in initView from the "from" extra; when true only the "DT" spec becomes a tab.
     */
    private boolean isDT = false;
    /**
     * Incremented per request; the success callback compares its captured value on the UI thread,
     * so when typing "a" then "ab" sends requests 1 and 2, a late answer to 1 sees 1 != 2 and is
     * ignored.
     */
    private int tabRequestSeq = 0;
    // 上边 设备设施的Tab标签
    private void HttpTabTitle() {
        // The counter advances even when offline, which also invalidates any request still in
        // flight.
        final int seq = ++tabRequestSeq;
        // Offline, the content area is swapped for the no-network layout, whose tap retries
        // through onViewClicked.
        if (NetUtils.isNetworkConnected(this)) {
            llNonet.setVisibility(View.GONE);
            llFacilities.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            PostEquipListBean postEquipListBean = new PostEquipListBean();
            postEquipListBean.setConn(Conn);
            // Platform is filled with the same Conn value as Conn.
            postEquipListBean.setPlatform(Conn);
            // The single Ck is left blank; the org scope is carried by Ck_list instead.
            postEquipListBean.setCk("");
            postEquipListBean.setCk_list(commtoitlt_ck);
            postEquipListBean.setUserCode(code);
            postEquipListBean.setName(name);
            postEquipListBean.setDevicecode(devicecode);
            postEquipListBean.setAccesstokens(accesstokens);
            postEquipListBean.setAuth(Auth);
            postEquipListBean.setIdrole(idrole);
            // An empty keyword is not set, so the request is not filtered.
            if (!PublicUtils.isEmpty(keyword)) {
                postEquipListBean.setKeyword(keyword);
            }
            String json = gson.toJson(postEquipListBean);
            /**
             * 请求地址
             */
            String httpUrl = Http + Service + Slash + Gateway + Slash + GetSpecs + "?conn=" + Conn;
            // View work in both callbacks goes through runOnUiThread because it touches the
            // activity's views.
            OkHttpUtils.build().postOkHttp(httpUrl, json).setCallback(new OkHttpUtils.OkHttpCallback() {
                @Override
                public void onError(Exception e) {
                    // Errors show a timeout toast without checking the sequence number, so a stale
                    // request can still toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FacilitiesActivity.this, getString(R.string.connection_timedout));
                        }
                    });
                }

                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response.toString());
                    // An empty or unparsable body is dropped silently, leaving the current tabs as
                    // they are.
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    GetSpecsBean getSpecsBean = GsonUtil.GsonToBean(response, GetSpecsBean.class);
                    if (getSpecsBean == null) {
                        return;
                    }
                    codee = getSpecsBean.getCode();
                    wsCode = getSpecsBean.getWsCode();
                    // The data is used only when both code and wsCode equal 1; otherwise a
                    // query-failed toast is shown.
                    if (codee == 1 && wsCode == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (seq != tabRequestSeq) {
                                    return;
                                }
                                titles.clear();
                                bartype.clear();
                                List<GetSpecsBean.DataBean> data = getSpecsBean.getData();
                                // In DT mode only the first entry whose idspecs is "DT" is kept;
                                // if none matches the pager ends with zero tabs.
                                if (isDT) {
                                    for (GetSpecsBean.DataBean dataBean : data) {
                                        if ("DT".equals(dataBean.getIdspecs())) {
                                            // Each label is the spec description with its count in
                                            // brackets, e.g. description "Pump" and count 5 give
                                            // "Pump(5)".
                                            titles.add(dataBean.getSpecdesc()+"("+dataBean.getSpecsnum()+")");
                                            bartype.add(dataBean.getIdspecs());
                                            break;
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < data.size(); i++) {
                                        titles.add(data.get(i).getSpecdesc()+"("+data.get(i).getSpecsnum()+")");
                                        bartype.add(data.get(i).getIdspecs());
                                    }
                                }
                                // A new adapter is built on each successful answer, sharing the
                                // titles list, and bartype is read when pages are created.
                                adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
                                mVp.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(FacilitiesActivity.this, getResources().getString(R.string.failed_to_query_data), 2);
                            }
                        });
                    }
                }
            });
        } else {
            llFacilities.setVisibility(View.GONE);
            llNonet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null before the search box first changes and "" after it is cleared.
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * Single-org list filled in initView when fi is "1".
     */
    private List<String> dan_ck = new ArrayList<>();

    /**
     * The right title button is visible only when uptype is "0"; the no-network layout doubles as
     * a retry button.
     */
    @OnClick({R.id.iv_back, R.id.tv_title_right, R.id.lin_replace_org, R.id.ll_nonet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_right:
                startActivity(new Intent(this, FincEqActivity.class));
                break;
            case R.id.lin_replace_org:// 切换组织
                // Switching org opens the org picker tagged "fainck" and closes this screen.
                startActivity(new Intent(this, SwitchCkActivity.class).putExtra("emstat", "fainck"));
                finish();
                break;
            case R.id.ll_nonet:
                if (NetUtils.isNetworkConnected(this)) {
                    // The retry is sent only if the network is back; otherwise an error toast is
                    // shown.
                    HttpTabTitle();
                } else {
                    BToast.showText(this, getResources().getString(R.string.error_net));
                }
                break;
        }
    }


    /**
     * Pages follow the titles list passed in; the fragment for each page is built from its
     * position and the activity's bartype.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        List<String> titles = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            // The field keeps the caller's list object, so count and titles change whenever the
            // activity clears or refills titles.
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment receives the full bartype list along with its index, and getItem is
            // called only for pages being created.
            return FacilitiesFragment.newInstance(position, bartype);
        }
    }


}
