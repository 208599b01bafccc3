/*
 * Builds a home screen fragment that shows a paged grid of menu shortcuts above a short list of
 * notices, all inside one ListView whose header view holds the grid. setUpView reads session
 * values from the "user" preferences, builds the organization list, inflates the header and starts
 * two POST requests; setUpData makes pull-to-refresh and a switch callback repeat them. The menu
 * request fills mPagemenuBeenLst from the server, or from a cached JSON copy when offline, then
 * messages mHandler to rebuild the pages and dots. The notice request posts its results through
 * runOnUiThread and installs a new ListView adapter each time.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.SwitchRogsCallBack;
import renterix.com.raworkapp_android.common.listener.SwitchListener;
import renterix.com.raworkapp_android.model.adapter.AlotAnnonAdapter;
import renterix.com.raworkapp_android.model.adapter.GridViewAdapter;
import renterix.com.raworkapp_android.model.adapter.ViewPagerAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.CommunityBean;
import renterix.com.raworkapp_android.model.bean.GetUserMenuBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.AnnouncementDetailActivity;
import renterix.com.raworkapp_android.view.activity.AnnouncementListActivity;
import renterix.com.raworkapp_android.view.custom.PagingScrollHelper;

/**
 * Also implements PagingScrollHelper's page listener, but page tracking for the menu grid is done
 * by the ViewPager listener set in setOveralLayout.
 */
public class HomeChargeFragment extends BaseFragment implements PagingScrollHelper.onPageChangeListener {
    @BindView(R.id.ll_nonet)
    LinearLayout lineLayoutNoNet;
    @BindView(R.id.iv_mess)
    ImageView IvMess;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.off_linhome)
    ScrollView offLinHome;
    @BindView(R.id.re_sear)
    RelativeLayout reSear;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout linNoData;
    @BindView(R.id.lin_laycanone)
    LinearLayout linLaycanOne;
    @BindView(R.id.lin_laycantwo)
    LinearLayout linLaycanTwo;
    @BindView(R.id.lin_laycanthree)
    LinearLayout linLaycanThree;
    @BindView(R.id.iv_sweep)
    ImageView ivSweep;
    /**
     * Recreated on every MSG_MENU rebuild, wrapping the grid pages in mPagerList.
     */
    private ViewPagerAdapter mHomeModeFgAd;
    private List<View> mPagerList;
    private View mHeaderView;
    private ViewPager mPager;
    private LinearLayout mLineDot, mLinPlaceholder, mLinNodataMode;
    /**
     * Index of the currently selected menu page; item clicks turn a grid position into a list
     * index with it, so it must match the page that is showing.
     */
    private int mCurIndex;
    /**
     * Number of grid pages from the last rebuild; zero hides the pager and the dots.
     */
    private int mPageCount, mCodee;
    private ImageView mIV;
    private TextView mListTitle;
    private TextView mCkChange;
    private RelativeLayout mLayoutMenu;
    private String mBtnCommitt;
    private SharedPrefUtil mSps;
    private String mName, mMsg;
    /**
     * Starts as a copy of mFincCkLst, made at the end of the organization loop in setUpView.
     */
    private List<String> mCommtoitLtCkLst = new ArrayList<>();
    /**
     * Connection codes of every organization in login order, without the leading entry added to
     * mOrgsLst.
     */
    private List<String> mFincCkLst = new ArrayList<>();
    /**
     * Items per grid page; MSG_MENU switches it to 3 or 6, so its starting value is only used
     * before the first rebuild.
     */
    private int PAGE_SIZE = 6;
    private int mWsCode;
    /**
     * Connection choices for the user: one fixed entry with code "ALL" first, then one entry per
     * connection of each organization.
     */
    private List<CkbBean> mOrgsLst;
    private String mNodeCodee;
    private String mCode, mService, mGateway, mConn, mCk;
    /**
     * Menu entries currently shown, already narrowed to the four accepted menu codes; the grid
     * adapters and the click handler both read from it by index.
     */
    private ArrayList<GetUserMenuBean.DataBean.PagemenuBean> mPagemenuBeenLst = new ArrayList<>();
    private String mAuth;
    private String mAccesstokens;
    private String mDeviceCode;
    private String mIdUser;
    private Gson gson = new Gson();
    private ArrayList<String> mStartingLst;
    /**
     * Height of the menu area from its layout params, captured once in setUpView so each rebuild
     * sizes from the original value instead of a previously halved one.
     */
    private int HEIGHT_PAGER_LAYOUT;
    /**
     * Keys for the "user" shared preferences file and for the form fields sent with the menu
     * request.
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
    private final String Mobile = "Mobile";
    /**
     * These four endpoint and URL pieces are read from the local database when the fragment object
     * is created, before setUpView runs, and are concatenated into both request URLs.
     */
    private String CommunityNotice = DBManagerSingletonUtil.getDBManager().qurey("CommunityNotice");
    private String GetUserMenuApp = DBManagerSingletonUtil.getDBManager().qurey("GetUserMenuApp");
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");

    private static final String TAG = "HomeChargeFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.homepage_fg;
    }

    protected void setUpView() {
        // The dialog is dismissed at the end of this method, once both requests have only been
        // enqueued, not when they finish.
        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        mCode = mSps.getString(ProjectConstant_CODE, null);
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        mCk = mSps.getString(ProjectConstant_CK, null);
        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        mAuth = mSps.getString(ProjectConstant_AUTH, null);
        mIdUser = mSps.getString(ProjectConstant_IDROLES, null);
        mAccesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        // JSON of the saved login response; the organizations list is parsed from it below.
        String string = mSps.getString(ProjectConstant_USERMESSAGE, null);
        mBtnCommitt = Mobile;

        //设置初始班次节点
        mNodeCodee = "2021.0.0.1";

        //组织机构列表
        List<AppLogin.DataBean.OrgsBean> orgs = GsonUtil.GsonToBean(string, AppLogin.class).getData().getOrgs();
        mOrgsLst = new ArrayList<>();
        CkbBean home = new CkbBean();
        home.setUserck_name("全部");
        home.setUserck("ALL");
        mOrgsLst.add(home);
        for (AppLogin.DataBean.OrgsBean unit : orgs) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = unit.getConns();
            for (AppLogin.DataBean.OrgsBean.ConnsBean ck : conns) {
                String name = ck.getName();
                String code = ck.getCode();
                CkbBean ckbBean = new CkbBean();
                ckbBean.setUserck_name(name);
                ckbBean.setUserck(code);
                mOrgsLst.add(ckbBean);
                mFincCkLst.add(code);
            }
        }
        // Copies the collected codes rather than sharing the list, so later changes to one leave
        // the other as it is.
        mCommtoitLtCkLst.addAll(mFincCkLst);


        // 首页布局
        mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.homehead_fg, null);
        reSear.setVisibility(View.GONE);
        ivSweep.setVisibility(View.GONE);
        mPager = mHeaderView.findViewById(R.id.viewpager);
        mLinNodataMode = mHeaderView.findViewById(R.id.lin_nodata_mode);
        mLineDot = mHeaderView.findViewById(R.id.line_dot);
        mIV = (ImageView) mHeaderView.findViewById(R.id.iv);
        mIV.setImageResource(R.mipmap.announcement);
        mListTitle = (TextView) mHeaderView.findViewById(R.id.tv_list_title);
        mListTitle.setText("通知公告");
        mCkChange = (TextView) mHeaderView.findViewById(R.id.tv_ck_change);
        // The icon is sized to a 20 dp square; setBounds is needed because an ImageSpan draws the
        // drawable at its bounds.
        Drawable drawable = getResources().getDrawable(R.mipmap.lsgoto);
        int with = PublicUtils.dp2px(getMContext(), 20);
        drawable.setBounds(0, 0, with, with);
        SpannableStringBuilder spannableString1 = new SpannableStringBuilder("更多   ");
        ImageSpan span1 = new ImageSpan(drawable);
        // The label is two characters plus three spaces, length 5, so the span covers index 3 to 4
        // and draws the icon in place of the second space, leaving one space on each side.
        spannableString1.setSpan(span1, spannableString1.length() - 2, spannableString1.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mCkChange.setText(spannableString1);
        mCkChange.setTextSize(17);
        mCkChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getMContext(), AnnouncementListActivity.class));
            }
        });
        mLinPlaceholder = mHeaderView.findViewById(R.id.lin_placeholder);//---无数据占位view
        // Passing false makes the header unselectable, and it takes ListView position 0, which is
        // why notice clicks subtract one from the position.
        xListView.addHeaderView(mHeaderView, null, false);
        mLayoutMenu = mHeaderView.findViewById(R.id.layout_menu);
        // Read before any MSG_MENU rebuild changes the height.
        HEIGHT_PAGER_LAYOUT = mLayoutMenu.getLayoutParams().height;

        // Both calls only enqueue work or post to the handler, so the grid and notices appear
        // later, when the responses arrive.
        getHttpRoleMenuList();//模式
        getNoticeByOkHTTP();
        SYSDiaLogUtils.dismissProgress();
    }

    protected void setUpData() {
        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        // Registers a callback through SwitchRogsCallBack; when it fires, the current menu is
        // cleared and fetched again, so a failed request leaves the list empty until the next
        // rebuild.
        SwitchRogsCallBack.setListener(new SwitchListener() {
            @Override
            public void callback() {
                mPagemenuBeenLst.clear();
                getHttpRoleMenuList();//模式
            }
        });

        IvMess.setVisibility(View.GONE);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the refresh indicator after 500 ms whatever the timing of the two
                // requests it starts.
                refreshLayout.finishRefresh(500);
                getHttpRoleMenuList();//模式
                getNoticeByOkHTTP();
            }

        });

        SYSDiaLogUtils.dismissProgress();
    }

    @Override
    public synchronized void onResume() {
        super.onResume();

    }


    /**
     * Left empty; the dot indicator is updated by the ViewPager listener instead.
     */
    @Override
    public void onPageChange(int index) {
    }


    /**
     * Rebuilds the dot indicator for mPageCount pages and keeps it in step with the pager; the
     * handler clears mLineDot and resets mCurIndex before calling it, so dots never pile up across
     * rebuilds.
     */
    private void setOveralLayout() {
        //设置页数
        if (mPageCount > 0) {
            // One dot per page, e.g. 7 menu items at 6 per page give 2 dots.
            for (int i = 0; i < mPageCount; i++) {
                View dotLayout = LayoutInflater.from(mActivity).inflate(R.layout.dot, null);
                mLineDot.addView(dotLayout);
            }
            //设置第一个显示
            View childAt = mLineDot.getChildAt(0).findViewById(R.id.v_dot);
            childAt.setBackgroundResource(R.drawable.indicator_bg_normal);
            // Clearing first keeps repeated rebuilds from stacking listeners that would each
            // recolor dots.
            mPager.clearOnPageChangeListeners();
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Resets the previously selected dot and highlights the new one, then records
                    // the new page so grid clicks index into the right slice of the menu list.
                    View view1 = mLineDot.getChildAt(mCurIndex).findViewById(R.id.v_dot);
                    view1.setBackgroundResource(R.drawable.dot_normal);
                    View view2 = mLineDot.getChildAt(position).findViewById(R.id.v_dot);
                    view2.setBackgroundResource(R.drawable.indicator_bg_normal);
                    mCurIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            mPager.setCurrentItem(0);
            mPager.setVisibility(View.VISIBLE);
            mLineDot.setVisibility(View.VISIBLE);
        } else {
            // With no pages (an empty menu list) both the pager and the dots are hidden.
            mPager.setVisibility(View.GONE);
            mLineDot.setVisibility(View.GONE);
        }

    }

    /**
     * 获取模式
     */
    private void getHttpRoleMenuList() {
        // Offline path: rebuilds the menu from a JSON array of menu entries saved under
        // mode_list_off, or shows the no-network layout when none is saved.
        if (!NetUtils.isNetworkConnected(mActivity)) {
            String modeOffListCache = mSps.getString("mode_list_off", null);
            if (modeOffListCache != null) {
                Log.e(TAG, "offline cache menu " + modeOffListCache.toString());
            } else {
                Log.e(TAG, "offline cache menu mode is empty!!!");
            }

            // An empty or missing cache stops here without messaging the handler, so the grid
            // keeps whatever it showed before.
            if (PublicUtils.isEmpty(modeOffListCache)) {
                lineLayoutNoNet.setVisibility(View.VISIBLE);
                return;
            }

            Type type = new TypeToken<List<GetUserMenuBean.DataBean.PagemenuBean>>() {
            }.getType();
            List<GetUserMenuBean.DataBean.PagemenuBean> modeList = gson.fromJson(modeOffListCache, type);
            mPagemenuBeenLst.clear();
            for (GetUserMenuBean.DataBean.PagemenuBean bean : modeList) {
                // Keeps only entries whose code is SMSF, SJLS, LSSF or YCZH, the same filter the
                // online path applies.
                if (bean.getMenucode().equals("SMSF") || bean.getMenucode().equals("SJLS")
                        || bean.getMenucode().equals("LSSF") || bean.getMenucode().equals("YCZH")) {
                    mPagemenuBeenLst.add(bean);
                }
            }

            // The rebuild runs through mHandler just like the online path, so both share one
            // layout routine.
            mHandler.sendEmptyMessage(MSG_MENU);
            lineLayoutNoNet.setVisibility(View.GONE);

            return;
        }

        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        lineLayoutNoNet.setVisibility(View.GONE);
        // Reloads the preferences to read idroles fresh for this request.
        mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        String idRoles = mSps.getString(ProjectConstant_IDROLES, null);
        Log.e(TAG, "idroles -- " + idRoles);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        // The Conn value is sent twice, under "Conn" and under "platform".
        bodyBuilder
                .add(ProjectConstant_CONN, mConn)
                .add("platform", mConn)
                .add("ck", mCk)
                .add("UserCode", mCode)
                .add(ProjectConstant_NAME, mName)
                .add("Auth", mAuth)
                .add(ProjectConstant_DEVICECODE, mDeviceCode)
                .add(ProjectConstant_ACCESSTOKENS, mAccesstokens)
                .add("idrole", idRoles);
        FormBody formBody = bodyBuilder.build();
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + GetUserMenuApp)
                .post(formBody)
                .build();
        // Asynchronous; both callbacks run on an OkHttp worker thread, so any view change must be
        // posted to the UI thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //加载失败显示信息
                Log.e(TAG, "getHttpRoleMenuList exception " + e.getMessage());
                e.printStackTrace();
                // This runs on the OkHttp callback thread, so the toast and the dialog dismissal
                // are posted to the UI thread.
                showMenuError("超时，请重新刷新");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    showMenuError("无数据，请重新刷新");
                    return;
                }
                // Reads the whole body as a string; an OkHttp body can be consumed only once, so s
                // is reused for logging and parsing.
                String s = response.body().string();
                Log.e("TAT", s.toString());
                if (PublicUtils.isEmpty(s)) {
                    showMenuError("无数据，请重新刷新");
                    return;
                }
                Log.e(TAG, s);
                final GetUserMenuBean getRoleMenusBean = GsonUtil.GsonToBean(s, GetUserMenuBean.class);
                if (getRoleMenusBean != null) {
                    int code = getRoleMenusBean.getCode();
                    int wsCode = getRoleMenusBean.getWsCode();
                    // The menu counts as successful when either code equals 1, unlike the notice
                    // request, which needs both.
                    if (code == 1 || wsCode == 1) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<GetUserMenuBean.DataBean> data = getRoleMenusBean.getData();
                                // Merges page menus from every data entry, applying the same
                                // four-code filter; an empty data list shows the no-network layout
                                // and leaves the previous menu entries in place.
                                if (data != null && data.size() > 0) {
                                    lineLayoutNoNet.setVisibility(View.GONE);
                                    mPagemenuBeenLst.clear();
                                    for (int i = 0; i < data.size(); i++) {
                                        List<GetUserMenuBean.DataBean.PagemenuBean> pagemenu = data.get(i).getPagemenu();
                                        for (GetUserMenuBean.DataBean.PagemenuBean myMenu : pagemenu) {
                                            if (myMenu.getMenucode().equals("SMSF") || myMenu.getMenucode().equals("SJLS") ||
                                                    myMenu.getMenucode().equals("LSSF") || myMenu.getMenucode().equals("YCZH")) {
                                                mPagemenuBeenLst.add(myMenu);
                                            }
                                        }
                                    }
                                    Log.e(TAG, "000000" + mPagemenuBeenLst.toString());
                                } else {
                                    lineLayoutNoNet.setVisibility(View.VISIBLE);
                                }
                                // Sent from the UI thread after the list is filled, so the rebuild
                                // sees the new entries.
                                mHandler.sendEmptyMessage(MSG_MENU);
                            }
                        });
                    } else {
                        // Any other result code still rebuilds the grid, using whatever
                        // mPagemenuBeenLst held before this request.
                        mHandler.sendEmptyMessage(MSG_MENU);
                    }
                } else {
                    //业务中断数据异常
                    showMenuError("无数据，请重新刷新");
                }

            }
        });
    }

    /**
     * Called from OkHttp callbacks, so the dialog dismissal and the toast are posted to the UI
     * thread together.
     */
    private void showMenuError(final String text) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();
                BToast.showText(getMContext(), text);
            }
        });
    }

    /**
     * Fetches the first page of notices, three per page, and shows them below the menu grid, with
     * a placeholder view for every empty or failed case.
     */
    private void getNoticeByOkHTTP() {
        // Without network the empty adapter and placeholder are shown at once, and the request
        // below is still built and enqueued.
        if (!NetUtils.isNetworkAvailable(getMContext())) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BToast.showText(getMContext(), "请检查网络链接", 5);
                    AlotAnnonAdapter alotAnnonAdapter = new AlotAnnonAdapter(getMContext());
                    xListView.setAdapter(alotAnnonAdapter);
                    mLinPlaceholder.setVisibility(View.VISIBLE);
                }
            });
        }
        // PageSize 3 with PageIndex 1 asks for the first three notices.
        FormBody requestBody = new FormBody.Builder()
                .add("platform", mConn)
                .add("Auth", mAuth)
                .add("PageSize", "3")
                .add("PageIndex", "1")
                .build();
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + CommunityNotice)
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //加载失败显示信息
                Log.e(TAG, "getHttpRoleMenuList exception " + e.getMessage());
                e.printStackTrace();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(getMContext(), "超时，请重新刷新", 5);
                        // Each failure path installs a fresh empty adapter, clearing notices shown
                        // from an earlier refresh.
                        AlotAnnonAdapter alotAnnonAdapter = new AlotAnnonAdapter(getMContext());
                        xListView.setAdapter(alotAnnonAdapter);
                        mLinPlaceholder.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "无数据，请重新刷新", 5);
                            mLinPlaceholder.setVisibility(View.VISIBLE);
                            AlotAnnonAdapter alotAnnonAdapter = new AlotAnnonAdapter(getMContext());
                            xListView.setAdapter(alotAnnonAdapter);
                        }
                    });
                } else {
                    String s = response.body().string();
                    if (PublicUtils.isEmpty(s)) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(getMContext(), "无数据，请重新刷新", 5);
                                AlotAnnonAdapter alotAnnonAdapter = new AlotAnnonAdapter(getMContext());
                                xListView.setAdapter(alotAnnonAdapter);
                                mLinPlaceholder.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        Log.e(TAG, s);
                        final CommunityBean communityBean = GsonUtil.GsonToBean(s, CommunityBean.class);
                        if (communityBean != null) {
                            int code = communityBean.getCode();
                            int wsCode = communityBean.getWsCode();
                            // Both codes must equal 1 here; a response with only one of them set
                            // falls to the message branch below.
                            if (code == 1 && wsCode == 1) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (communityBean.getData().size() == 0) {
                                            mLinPlaceholder.setVisibility(View.VISIBLE);
                                            AlotAnnonAdapter alotAnnonAdapter = new AlotAnnonAdapter(getMContext());
                                            xListView.setAdapter(alotAnnonAdapter);
                                        } else {
                                            AlotAnnonAdapter alotAnnonAdapter = new AlotAnnonAdapter(getMContext());
                                            alotAnnonAdapter.setData(communityBean.getData());
                                            xListView.setAdapter(alotAnnonAdapter);
                                            // The header occupies position 0, so tapping the first
                                            // notice gives position 1, which maps to data index 0.
                                            xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    // The extras are filled as title under "searchtext",
                                                    // content under "onecomtitle" and start date under
                                                    // "onecomconnt".
                                                    startActivity(new Intent(getActivity(), AnnouncementDetailActivity.class)
                                                            .putExtra("searchtext", communityBean.getData().get(position - 1).getTitle())
                                                            .putExtra("onecomtitle", communityBean.getData().get(position - 1).getContent())
                                                            .putExtra("onecomconnt", communityBean.getData().get(position - 1).getStDate()));
                                                }
                                            });
                                            mLinPlaceholder.setVisibility(View.GONE);
                                        }
                                    }
                                });

                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Shows the server message, prefixed with "" so a null
                                        // message prints as the text "null" instead of failing.
                                        BToast.showText(getMContext(), "" + communityBean.getMsg());
                                        mLinPlaceholder.setVisibility(View.VISIBLE);
                                        AlotAnnonAdapter alotAnnonAdapter = new AlotAnnonAdapter(getMContext());
                                        xListView.setAdapter(alotAnnonAdapter);
                                    }
                                });
                            }
                        } else {
                            //业务中断数据异常
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLinPlaceholder.setVisibility(View.VISIBLE);
                                    AlotAnnonAdapter alotAnnonAdapter = new AlotAnnonAdapter(getMContext());
                                    xListView.setAdapter(alotAnnonAdapter);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * What code for the menu rebuild message, sent by both the online and offline menu paths.
     */
    private static final int MSG_MENU = 0X01;
    /**
     * Created with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the fragment; the rebuild touches views and must run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_MENU:
                    // Reset together with removing the dots, since setOveralLayout rebuilds both
                    // from page 0.
                    mCurIndex = 0;
                    mLineDot.removeAllViews();

                    // Three or fewer items use 3 per page and half the original height, one row of
                    // the 3-column grid; more items use 6 per page, two rows, at full height.
                    if (mPagemenuBeenLst.size() <= 3) {
                        PAGE_SIZE = 3;
                        ViewGroup.LayoutParams layoutParams = mHeaderView.findViewById(R.id.layout_menu).getLayoutParams();
                        layoutParams.height = HEIGHT_PAGER_LAYOUT / 2;
                        mHeaderView.findViewById(R.id.layout_menu).setLayoutParams(layoutParams);
                    } else {
                        PAGE_SIZE = 6;
                        ViewGroup.LayoutParams layoutParams = mHeaderView.findViewById(R.id.layout_menu).getLayoutParams();
                        layoutParams.height = HEIGHT_PAGER_LAYOUT;
                        mHeaderView.findViewById(R.id.layout_menu).setLayoutParams(layoutParams);
                    }
                    // 总的页数
                    mPageCount = (int) Math.ceil(1.0 * mPagemenuBeenLst.size() / PAGE_SIZE);
                    mPagerList = new ArrayList<View>();
                    for (int i = 0; i < mPageCount; i++) {
                        GridView gridView = (GridView) LayoutInflater.from(mActivity).inflate(R.layout.grid_view, null);
                        // Each adapter gets the whole list plus its page number and page size, so
                        // it can pick its own slice.
                        final GridViewAdapter adapter = new GridViewAdapter(mActivity, mPagemenuBeenLst, i, PAGE_SIZE);
                        gridView.setAdapter(adapter);
                        gridView.setNumColumns(3);
                        mPagerList.add(gridView);

                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Maps the tapped cell back to the full list using the selected
                                // page, e.g. page 1, position 2, 6 per page gives index 8.
                                adapter.setMenuClickAction(mPagemenuBeenLst.get(mCurIndex * PAGE_SIZE + position).getMenucode());
                            }
                        });
                    }
                    // Shows the no-menu view instead of the menu area when no entries passed the
                    // filter.
                    if (mPagemenuBeenLst.size() != 0) {
                        mLinNodataMode.setVisibility(View.GONE);
                        mLayoutMenu.setVisibility(View.VISIBLE);
                    } else {
                        mLinNodataMode.setVisibility(View.VISIBLE);
                        mLayoutMenu.setVisibility(View.GONE);
                    }


                    mHomeModeFgAd = new ViewPagerAdapter(mPagerList);

                    // The pager adapter is only replaced when there are entries; with none, the
                    // old adapter stays but setOveralLayout hides the pager.
                    if (mPagemenuBeenLst != null && mPagemenuBeenLst.size() > 0) {  //有菜单时显示viewpager
                        mPager.setAdapter(mHomeModeFgAd);
                        if (!NetUtils.isNetworkAvailable(getMContext())) {
                            Log.e("TTT", "11111111111111" + mPagemenuBeenLst.toString());
                        }
                    }
                    // Must run after mPageCount is computed and after the dots were cleared above.
                    setOveralLayout();
                    mHomeModeFgAd.notifyDataSetChanged();

                // MSG_MENU falls through into this case, which only breaks.
                default:
                    break;
            }
            // Pairs with the dialog shown at the start of handleMessage, so every message closes
            // the dialog it opened.
            SYSDiaLogUtils.dismissProgress();
        }
    };

}
