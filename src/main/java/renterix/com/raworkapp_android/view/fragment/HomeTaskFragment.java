/*
 * Drives the home screen's inspection view. It shows a list of pending tasks with a header and a
 * footer. The header holds a paged menu grid, a rotating pending-count banner and an
 * inspection-type selector, and the footer holds up to three notices. setUpView reads login values
 * from the "user" preferences, builds the header and footer and starts the menu, task list and
 * notice requests; setUpData wires refresh, list clicks and the organisation-switch callback.
 * Requests run on OkHttp threads and hand results to the UI through mHandler messages (MSG_WORK
 * for the task list, MSG_MENU for the menu, TASK_NUM for the banner) or runOnUiThread. When
 * offline, the menu, task list and counts fall back to JSON kept in the same preferences.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
import renterix.com.raworkapp_android.common.callback.SwitchRogsCallBack;
import renterix.com.raworkapp_android.common.listener.SwitchListener;
import renterix.com.raworkapp_android.model.adapter.CkNumAdapter;
import renterix.com.raworkapp_android.model.adapter.GridViewAdapter;
import renterix.com.raworkapp_android.model.adapter.HomeTourAdapter;
import renterix.com.raworkapp_android.model.adapter.ViewPagerAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.CommunityBean;
import renterix.com.raworkapp_android.model.bean.GetTaskListB;
import renterix.com.raworkapp_android.model.bean.GetTaskListBean;
import renterix.com.raworkapp_android.model.bean.GetTaskNumBean;
import renterix.com.raworkapp_android.model.bean.GetUserMenuBean;
import renterix.com.raworkapp_android.model.bean.PostTaskNumBean;
import renterix.com.raworkapp_android.model.bean.ReadUserBean;
import renterix.com.raworkapp_android.model.bean.ScanBean;
import renterix.com.raworkapp_android.model.bean.ServiceActivitiesBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.AnnouncementDetailActivity;
import renterix.com.raworkapp_android.view.activity.AnnouncementListActivity;
import renterix.com.raworkapp_android.view.activity.CardActivity;
import renterix.com.raworkapp_android.view.activity.DevicePatrolInspectionActivity;
import renterix.com.raworkapp_android.view.activity.FacilInfoActivity;
import renterix.com.raworkapp_android.view.activity.NoDataActivity;
import renterix.com.raworkapp_android.view.activity.RoutePlanActivity;
import renterix.com.raworkapp_android.view.custom.PagingScrollHelper;

/**
 * @描述 首页展示任务UI界面  即自动巡检
 */
public class HomeTaskFragment extends BaseFragment implements PagingScrollHelper.onPageChangeListener {
    /**
     * Also serves as the prefix of the cached task list key, so the OSI list is stored under
     * "HomeTaskFragmentOSI".
     */
    private static final String TAG = "HomeTaskFragment";
    /**
     * Keys into the "user" SharedPreferences file that setUpView reads the login values from.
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
    private final String ProjectConstant_FEATURE = "feature";
    private final String Mobile = "Mobile";
    /**
     * Endpoint path pieces are read from the database singleton when the fragment is constructed.
     * Every request URL is built as Http + mService + Slash + mGateway + Slash + endpoint, and the
     * task list and count calls append "?conn=" + mConn.
     */
    private String CommunityNotice = DBManagerSingletonUtil.getDBManager().qurey("CommunityNotice");//获取所有社区公告列表
    private String GetUserMenuApp = DBManagerSingletonUtil.getDBManager().qurey("GetUserMenuApp");  //基于登录后的角色权限，获取功能菜单
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");      //网络请求
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");    //路径分隔符
    private final String GetTaskList = DBManagerSingletonUtil.getDBManager().qurey("GetTaskList");
    private final String GetTaskNum = DBManagerSingletonUtil.getDBManager().qurey("GetTaskNum");
    /**
     * What codes for mHandler: MSG_WORK redraws the task list and MSG_MENU rebuilds the menu
     * pager. TASK_NUM, declared further down with value 6, advances the banner. The three values
     * differ, so removeMessages(TASK_NUM) touches only the banner loop.
     */
    private final int MSG_WORK = 0;
    private final int MSG_MENU = 1;

    /**
     * 从登录接口获取基本参数
     */
    private String mCode;
    private String mService;
    private String mGateway;
    private String mConn;
    private String mCk;
    private String mName;
    private String mAuth;
    private String mAccesstokens;
    private String mDeviceCode;
    private String mIdRoles;
    private String mBtnCommitt;
    private String mNodeCodee;
    /**
     * Preferences file "user". Besides the login values it holds this fragment's caches: "feanum"
     * for pending counts and TAG + feature for task lists.
     */
    private SharedPrefUtil mSps;

    /**
     * 搜索框
     */
    @BindView(R.id.re_sear)
    RelativeLayout reSear;
    /**
     * 扫一扫图标
     */
    @BindView(R.id.iv_sweep)
    ImageView ivSweep;
    /**
     * 消息图标
     */
    @BindView(R.id.iv_mess)
    ImageView IvMess;
    /**
     * 记载进度条
     */
    @BindView(R.id.progrs)
    ProgressBar progrs;
    /**
     * 无网络时
     */
    @BindView(R.id.off_linhome)
    ScrollView offLinHome;
    /**
     * 下拉刷新
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * 任务列表
     */
    @BindView(R.id.task_xListView)
    ListView xListView;
    /**
     * 无数据时显示的布局
     */
    @BindView(R.id.ll_no_data)
    LinearLayout linNoData;
    /**
     * 无网络的数据
     */
    @BindView(R.id.ll_nonet)
    LinearLayout lineLayoutNoNet;
    /**
     * ViewPager显示功能菜单
     */
    private ViewPager mPager;
    /**
     * 公告显示视图 公告1
     */
    @BindView(R.id.lin_laycanone)
    LinearLayout linLaycanOne;
    /**
     * 公告显示视图 公告2
     */
    @BindView(R.id.lin_laycantwo)
    LinearLayout linLaycanTwo;
    /**
     * 公告显示视图 公告3
     */
    @BindView(R.id.lin_laycanthree)
    LinearLayout linLaycanThree;
    /**
     * A message code, not a count: handling it moves mFeature to the next inspection type and
     * fetches that type's pending count.
     */
    private final int TASK_NUM = 6;
    /**
     * Menu items per GridView page. MSG_MENU resets it to 3 when there are at most 3 items and to
     * 6 otherwise, and each GridViewAdapter receives it to slice mPagemenuBeenLst.
     */
    private int PAGE_SIZE = 6;//一页最多显示数目
    /**
     * Index of the visible menu page, kept up to date by the pager listener in setOveralLayout.
     * Grid clicks use it to turn a grid position into an index into mPagemenuBeenLst.
     */
    private int mCurIndex = 0;//当前页
    /**
     * Feature code whose pending count was last requested; each TASK_NUM message rotates it OSI ->
     * AYI -> ORI -> OSI.
     */
    private String mFeature = "OSI";//默认巡视巡检
    /**
     * Page number sent with the task list request. Nothing in this class changes it, so only the
     * first page of five tasks is requested.
     */
    private int PageIndex = 1;//默认第一页
    private String mTou = "PatrolInspectionAllFragment";
    /**
     * Mirror of the "DIGNDAN" database value. onResume loads it when the value exists and, if it
     * is 1, clears mDataBeanLst and writes 0 back.
     */
    private int DIGNDAN;
    /**
     * Read once at construction, so parseInt needs the stored value to be an integer string.
     * onResume acts on 1 and then writes 0 back, so the clear runs once.
     */
    private int OFFLINECACHING_TYPE = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("OFFLINECACHING_TYPE"));//为1时需要刷新缓存中的数据
    /**
     * 首页功能列表Adapter
     */
    private ViewPagerAdapter mHomeModeFgAd;
    /**
     * 任务列表适配器
     */
    private HomeTourAdapter mMainTaskLvAd;
    /**
     * Backing list of the task adapter. The online path of getTaskList appends to it, so callers
     * clear it first; the offline path replaces its content.
     */
    private ArrayList<GetTaskListBean.DataBean.CurtaskinfoBean> mList = new ArrayList<>();
    /**
     * Inspection types offered in the selector popup, filled in setUpView in the order OSI, AYI,
     * ORI.
     */
    private List<CkbBean> mNodeLst = new ArrayList<>();
    /**
     * Built in setUpView as an "ALL" entry followed by one entry per connection of each
     * organisation in the login data.
     */
    private List<CkbBean> mOrgsLst;
    /**
     * 进行无网 无数据 屏幕显示
     * 刷新请求
     * 超时
     */
    private int mCodee, mWsCode;
    private String mMsg;
    //分页
    private int mPageCount;
    //分页网格
    private List<View> mPagerList;
    //ViewPager和GridView布局
    private View mHeaderView, mFooterView;
    //viewpager和网格高度
    private int HEIGHT_PAGER_LAYOUT;
    /**
     * Guarded by synchronized blocks in onResume, which clear it when either offline-cache flag is
     * 1.
     */
    private ArrayList<ServiceActivitiesBean.DataBean> mDataBeanLst = new ArrayList<>();
    //    标记  是否向服务器请求 获取任务代办数据
    private boolean callTaskNum = false;
    /**
     * Connection codes sent as ck_list with the task list and count requests; setUpView fills it
     * with the elements of mFincCkLst.
     */
    private List<String> mCommtoitLtCkLst = new ArrayList<>();
    private List<String> mFincCkLst = new ArrayList<>();
    /**
     * Pending task count per feature code (OSI, AYI, ORI). It is filled from the count response's
     * "00" state entry and saved as JSON under "feanum", so the offline path can still show
     * counts.
     */
    private HashMap<String, Integer> mFeaNum = new HashMap<>();
    /**
     * Menu entries shown in the pager, limited to the menucodes XJXS, SBNJ and SBLJ.
     */
    private ArrayList<GetUserMenuBean.DataBean.PagemenuBean> mPagemenuBeenLst = new ArrayList<>();
    private RelativeLayout mRLNews;
    /**
     * Banner whose text getTaskNumHttp sets; its child TextViews come from the factory installed
     * in setUpView.
     */
    private TextSwitcher mTSNewTask;
    private Gson mGson = new Gson();
    private LinearLayout mLinNodataMode;
    private LinearLayout mLineDot;
    private RelativeLayout mLayoutMenu;
    private LinearLayout mLinPlaceholder;
    private TextView tvCkChange;

    //接收监听信息，执行主线程的相关操作
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WORK:// 刷新任务列表
                    // The placeholder and offline views are hidden first and shown again below
                    // only when mList is empty.
                    mLinPlaceholder.setVisibility(View.GONE);
                    offLinHome.setVisibility(View.GONE);
                    // The adapter is created lazily and set on every message. By then setUpView
                    // has already added the header and footer to the list.
                    if (mMainTaskLvAd == null) {
                        mMainTaskLvAd = new HomeTourAdapter(mActivity);
                    }
                    xListView.setAdapter(mMainTaskLvAd);

                    if (progrs != null) {
                        progrs.setVisibility(View.GONE);
                    }
                    // With tasks, the adapter receives mList and the no-data layout is hidden.
                    // With none, the placeholder, offline scroll view and no-data layout are
                    // shown, while the list and its header stay visible.
                    if (mList != null && mList.size() > 0) {
                        mMainTaskLvAd.setData(mList);
                        mMainTaskLvAd.notifyDataSetChanged();
                        if (linNoData != null) {
                            linNoData.setVisibility(View.GONE);
                        }
                    } else {
                        mLinPlaceholder.setVisibility(View.VISIBLE);
                        offLinHome.setVisibility(View.VISIBLE);
                        linNoData.setVisibility(View.VISIBLE);
                    }
                    mMainTaskLvAd.notifyDataSetChanged();
                    xListView.setVisibility(View.VISIBLE);
                    xListView.setClickable(true);
                    xListView.setAlpha(1.0f);

                    break;
                case MSG_MENU:
                    // Resets the page index and removes the old dots, so each menu rebuild starts
                    // from page 0 without piling up indicator dots.
                    mCurIndex = 0;
                    mLineDot.removeAllViews();
                    // Three or fewer items fit one row, so a page holds 3 and the menu area is
                    // half the height captured in setUpView. Otherwise a page holds 6 (two rows of
                    // 3 columns) at full height. Reading HEIGHT_PAGER_LAYOUT rather than the
                    // current height means repeated rebuilds never halve it twice.
                    if (mPagemenuBeenLst.size() <= 3) {
                        PAGE_SIZE = 3;
                        ViewGroup.LayoutParams params_home_layout = mHeaderView.findViewById(R.id.layout_menu).getLayoutParams();
                        params_home_layout.height = HEIGHT_PAGER_LAYOUT / 2;
                        mHeaderView.findViewById(R.id.layout_menu).setLayoutParams(params_home_layout);

                    } else {
                        PAGE_SIZE = 6;
                        ViewGroup.LayoutParams params_home_layout = mHeaderView.findViewById(R.id.layout_menu).getLayoutParams();
                        params_home_layout.height = HEIGHT_PAGER_LAYOUT;
                        mHeaderView.findViewById(R.id.layout_menu).setLayoutParams(params_home_layout);
                    }

                    //GridView数量
                    mPageCount = (int) Math.ceil(mPagemenuBeenLst.size() * 1.0 / PAGE_SIZE);
                    mPagerList = new ArrayList<>();
                    for (int i = 0; i < mPageCount; i++) {
                        GridView homeFgGd = (GridView) LayoutInflater.from(mActivity).inflate(R.layout.grid_view, null);
                        final GridViewAdapter grllvAd;
                        // Each page gets its own adapter over the full list, together with its
                        // page number and page size, from which the adapter picks that page's
                        // slice.
                        grllvAd = new GridViewAdapter(mActivity, mPagemenuBeenLst, i, PAGE_SIZE);
                        homeFgGd.setAdapter(grllvAd);
                        homeFgGd.setNumColumns(3);
                        mPagerList.add(homeFgGd);
                        // Badge callback: shows the count stored in mFeaNum under the item's
                        // menucode, so 120 prints "99+" and 5 prints "5". A missing or zero count
                        // hides the badge with INVISIBLE, which keeps its space.
                        grllvAd.setViewVisible(new GridViewAdapter.ViewVisible() {
                            @Override
                            public void setVisible(TextView tvMsgHint, String menucode) {


                                if (mFeaNum.get(menucode) != null && mFeaNum.get(menucode) != 0) {

                                    tvMsgHint.setVisibility(View.VISIBLE);
                                    tvMsgHint.setText((mFeaNum.get(menucode) > 99 ? "99+" : mFeaNum.get(menucode) + ""));
                                } else {
                                    tvMsgHint.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                        homeFgGd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The page comes from mCurIndex, the visible page, rather than
                                // from the loop variable. On page 1 with 6 items per page, grid
                                // position 2 maps to list index 8.
                                grllvAd.setMenuClickAction(mPagemenuBeenLst.get(mCurIndex * PAGE_SIZE + i).getMenucode());
                            }
                        });
                    }
                    // An empty menu shows the no-module layout in place of the menu area.
                    if (mPagemenuBeenLst.size() == 0) {
                        mLinNodataMode.setVisibility(View.VISIBLE);
                        mLayoutMenu.setVisibility(View.GONE);
                    } else {
                        mLinNodataMode.setVisibility(View.GONE);
                        mLayoutMenu.setVisibility(View.VISIBLE);
                    }
                    // The adapter is built in every case but is attached to the pager only when
                    // there are items.
                    mHomeModeFgAd = new ViewPagerAdapter(mPagerList);
                    if (mPagemenuBeenLst != null && mPagemenuBeenLst.size() > 0) {
                        mPager.setAdapter(mHomeModeFgAd);
                        if (!NetUtils.isNetworkAvailable(getMContext())) {
                            Log.e("TTT","11111111111111"+mPagemenuBeenLst.toString());
                        }
                    }
                    // Adds one dot per page and hooks the page listener; the dots were cleared at
                    // the start of this message.
                    setOveralLayout();
                    mHomeModeFgAd.notifyDataSetChanged();
                    break;
                case TASK_NUM:
                    // Advances the banner to the next type, OSI -> AYI -> ORI -> OSI, with any
                    // other value treated like OSI, and stores it back before requesting that
                    // type's count. Every path in getTaskNumHttp schedules the next TASK_NUM, so
                    // the loop keeps running until onStop removes the pending message.
                    String mFeature = HomeTaskFragment.this.mFeature;
                    switch (mFeature) {
                        case "AYI"://设备年检
                            mFeature = "ORI";
                            break;
                        case "ORI"://设备临检
                            mFeature = "OSI";
                            break;
                        default:
                            mFeature = "AYI";
                            break;
                    }
                    HomeTaskFragment.this.mFeature = mFeature;
                    getTaskNumHttp(mFeature);
                    break;
            }
            SYSDiaLogUtils.dismissProgress();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //renderView  设置渲染view
    @Override
    protected int setLayoutResourceID() {
        return R.layout.homepage_fg;
    }


    // setUpData  设置数据渲染
    @Override
    protected void setUpData() {
        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        //切换机构后重新加载数据
        SwitchRogsCallBack.setListener(new SwitchListener() {

            @Override
            public void callback() {
                mPagemenuBeenLst.clear();
                mList.clear();
                if (mMainTaskLvAd != null) {
                    mMainTaskLvAd.notifyDataSetChanged();
                }
                getHttpRoleMenuList();
                getTaskList("OSI");
                tvCkChange.setText("巡视巡检");
            }
        });
        IvMess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message icon opens NoDataActivity with "nodevelopment" set to "16".
                getMContext().startActivity(new Intent(getMContext(), NoDataActivity.class).putExtra("nodevelopment", "16"));
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh spinner closes after 500 ms whether or not the requests have
                // finished. Removing and then re-sending TASK_NUM advances the banner at once
                // without leaving a second loop queued. The task list is then refetched for the
                // type named by the selector label; a label outside the three leaves mList
                // cleared.
                refreshLayout.finishRefresh(500);
                //刷新任务数量
                mHandler.removeMessages(TASK_NUM);
                mHandler.sendEmptyMessage(TASK_NUM);
                mList.clear();
                if (mMainTaskLvAd != null) {
                    mMainTaskLvAd.notifyDataSetChanged();
                }

//                判断当前是 哪个巡检
                switch (tvCkChange.getText().toString().trim()) {
                    case "巡视巡检":
                        getTaskList("OSI");
                        break;
                    case "设备年检":
                        getTaskList("AYI");
                        break;
                    case "设备临检":
                        getTaskList("ORI");
                        break;
                }

            }
        });
        //点击代办任务跳转
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //减去头布局
                int position = i - 1;
                String feature = "";
                // The selector label is mapped back to a feature code: "设备年检" to AYI, "设备临检" to
                // ORI and "巡视巡检" to OSI. Any other label gives -1, which leaves the feature extra
                // empty.
                int currentCk = (tvCkChange.getText().toString().trim().equals("设备年检")) ? 1 : (tvCkChange.getText().toString().trim().equals("设备临检")) ? 2 : (tvCkChange.getText().toString().trim().equals("巡视巡检")) ? 0 : -1;

                switch (currentCk) {//巡视巡检
                    case 0:
                        feature = "OSI";
                        break;
                    case 1://设备年检
                        feature = "AYI";
                        break;
                    case 2://设备临检
                        feature = "ORI";
                        break;
                }
                // RoutePlanActivity receives the task's id, name, state, progress, date and
                // connection code, plus the feature code derived above.
                startActivity(new Intent(mActivity, RoutePlanActivity.class).putExtra("idevent", mList.get(position).getIdevent()).
                        putExtra("name", mList.get(position).getWorktask()).putExtra("state", mList.get(position).getState())
                        .putExtra("progre", mList.get(position).getProgress()).putExtra("timer", mList.get(position).getCurdate()).
                        putExtra("listck", mList.get(position).getCk()).putExtra("feature", feature));
            }
        });
        SYSDiaLogUtils.dismissProgress();
    }

    // setUpView  设置UI渲染
    @Override
    protected void setUpView() {
        // Loads the login values saved in the "user" preferences. Every network call below builds
        // its request from these fields, so they must be loaded first.
        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        //初始化当前任务项
        mSps = new SharedPrefUtil(mActivity, "user");
        mCode = mSps.getString(ProjectConstant_CODE, null);
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        mCk = mSps.getString("Ck", null);
        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        mAuth = mSps.getString(ProjectConstant_AUTH, null);
        mIdRoles = mSps.getString(ProjectConstant_IDROLES, null);
        mAccesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        String mSpsUserMessage = mSps.getString(ProjectConstant_USERMESSAGE, null);  //userMessage
        mBtnCommitt = Mobile;
        mNodeCodee = "2021.0.0.1";
        // The stored user message is parsed into AppLogin, and its data and organisation lists are
        // dereferenced without checks, so the stored JSON must contain both.
        AppLogin mUserMessBean = GsonUtil.GsonToBean(mSpsUserMessage, AppLogin.class);

        List<AppLogin.DataBean.OrgsBean> mOrgsLst1 = mUserMessBean.getData().getOrgs();
        mOrgsLst = new ArrayList<>();
        CkbBean ckBean1 = new CkbBean();
        ckBean1.setUserck_name("全部");
        ckBean1.setUserck("ALL");
        mOrgsLst.add(ckBean1);
        // Each connection of each organisation becomes a selectable entry and adds its code to
        // mFincCkLst. For example, two organisations with 2 and 1 connections give an mOrgsLst of
        // 4 entries, with "ALL" first.
        for (AppLogin.DataBean.OrgsBean orgsBean : mOrgsLst1) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> connsBeanLst = orgsBean.getConns();
            for (AppLogin.DataBean.OrgsBean.ConnsBean connsBean : connsBeanLst) {
                String userck_name = connsBean.getName();
                String userck = connsBean.getCode();
                ckBean1 = new CkbBean();
                ckBean1.setUserck_name(userck_name);
                ckBean1.setUserck(userck);
                mOrgsLst.add(ckBean1);
                mFincCkLst.add(userck);
            }
        }
        // These codes become the ck_list sent in both the task list and the count requests.
        mCommtoitLtCkLst.addAll(mFincCkLst);
        //初始化界面操作
        mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.home_taskhead, null);
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.homefooter_fg, null);
        reSear.setVisibility(View.GONE);
        mPager = (ViewPager) mHeaderView.findViewById(R.id.viewpager);
        mLinNodataMode = (LinearLayout) mHeaderView.findViewById(R.id.lin_nodata_mode);
        mLineDot = (LinearLayout) mHeaderView.findViewById(R.id.line_dot);

        tvCkChange = (TextView) mHeaderView.findViewById(R.id.tv_ck_change);
        tvCkChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示巡检类型列表
                showOrgsPopup();
            }
        });

        mLinPlaceholder = (LinearLayout) mHeaderView.findViewById(R.id.lin_placeholder);
        mRLNews = (RelativeLayout) mHeaderView.findViewById(R.id.rl_news);
        mTSNewTask = (TextSwitcher) mHeaderView.findViewById(R.id.ts_new_task);
        mTSNewTask.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(getMContext());
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                t.setTextColor(getMContext().getResources().getColor(R.color.text_ffb));
                t.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                t.setGravity(Gravity.CENTER_VERTICAL);
                return t;
            }
        });
        // Header and footer are added before any adapter is set, since the adapter is only set
        // later in MSG_WORK. Both are added as not selectable.
        xListView.addHeaderView(mHeaderView, null, false);
        xListView.addFooterView(mFooterView, null, false);
        mLayoutMenu = (RelativeLayout) mHeaderView.findViewById(R.id.layout_menu);
        // The full menu height is captured once here, before MSG_MENU may halve the params, so
        // later rebuilds can restore it.
        HEIGHT_PAGER_LAYOUT = mLayoutMenu.getLayoutParams().height;

        // The three startup requests (menu, task list, notices) run independently, and each
        // completes through its own callback.
        getHttpRoleMenuList();//首页模块功能列表
        CkbBean ckBean = new CkbBean();
        ckBean.setUserck("OSI");
        ckBean.setUserck_name("巡视巡检");
        CkbBean ckbBeanxj = new CkbBean();
        ckbBeanxj.setUserck("ORI");
        ckbBeanxj.setUserck_name("设备临检");
        CkbBean ckbBeanjc = new CkbBean();
        ckbBeanjc.setUserck("AYI");
        ckbBeanjc.setUserck_name("设备年检");
        // The popup lists OSI, AYI, ORI in that order. The selector starts on OSI, which matches
        // mFeature's default and the first task list request.
        mNodeLst.add(ckBean);
        mNodeLst.add(ckbBeanjc);
        mNodeLst.add(ckbBeanxj);

        tvCkChange.setText(ckBean.getUserck_name());
        getTaskList("OSI");//首页任务列表

        getNoticeByOkHTTP();//获取公告
        SYSDiaLogUtils.dismissProgress();
    }

    // onResume 回复显示
    @Override
    public synchronized void onResume() {
        super.onResume();

        // When the flag read at construction is 1, mDataBeanLst is emptied and 0 is written to the
        // database, so a later construction reads 0.
        if (OFFLINECACHING_TYPE == 1) {
            synchronized (mDataBeanLst) {
                if (mDataBeanLst != null && mDataBeanLst.size() > 0) {
                    mDataBeanLst.clear();
                    mMainTaskLvAd.notifyDataSetChanged();
                }
            }
            OFFLINECACHING_TYPE = 0;
            DBManagerSingletonUtil.getDBManager().update("OFFLINECACHING_TYPE", Integer.toString(OFFLINECACHING_TYPE));
        }
//        有网络时检查是否需要清空缓存列表
        if (NetUtils.isNetworkAvailable(mActivity)) {
            synchronized (mDataBeanLst) {
                if (DBManagerSingletonUtil.getDBManager().qurey("DIGNDAN") != null) {
                    DIGNDAN = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("DIGNDAN"));
                }
                if (DIGNDAN == 1) {
                    if (mDataBeanLst != null && mDataBeanLst.size() > 0) {
                        mDataBeanLst.clear();
                    }
                    DIGNDAN = 0;
                    DBManagerSingletonUtil.getDBManager().update("DIGNDAN", Integer.toString(DIGNDAN));
                }
            }
        } else {
            SYSDiaLogUtils.dismissProgress();
        }
        // Starts the banner loop once; later resumes skip this until onStop clears the flag.
        if (!callTaskNum) {
            callTaskNum = true;
            getTaskNumHttp(mFeature);
        }
    }

    // onStop fragment 界面退出时
    @Override
    public void onStop() {
        Log.w("homefragment", "stop");
        // Dropping every pending message ends the TASK_NUM loop and any queued list or menu
        // redraw. Resetting the flag lets onResume restart the loop with the current mFeature.
        mHandler.removeCallbacksAndMessages(null);
        callTaskNum = false;
        super.onStop();
    }
//请求码

    private static final int REQUEST_CODE_SCAN = 111;


    //处理扫描结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned text is matched by substring. Text with "idequip" or "id" but without
        // "idcustomer" is read as equipment, text with "idcustomer" is read as a customer, and
        // anything else is rejected with a toast. Because "idequip" contains "id", the first test
        // passes for any text containing "id".
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                if (null != data) {
                    String content = data.getStringExtra("codedContent");
                    //1.先判断是否包含设备信息
                    if ((content.contains("idequip") ||
                            content.contains("id")) && !content.contains("idcustomer")) {
                        ScanBean mScanBean = GsonUtil.GsonToBean(content, ScanBean.class);
                        if (mScanBean == null) {
                            BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
                            return;
                        }
//                        idequip字段为空时，就从字段id取值
                        String idEquip = (PublicUtils.isEmpty(mScanBean.getIdequip()) ?
                                mScanBean.getId() : mScanBean.getIdequip());
                        startActivity(new Intent(getMContext(), FacilInfoActivity.class).
                                putExtra("idequip", idEquip).
                                putExtra("listck", mScanBean.getCk()).
                                putExtra("sweepresult", "扫描"));
                    } else if (content.contains("idcustomer")) {
                        ReadUserBean mReadUserBean = GsonUtil.GsonToBean(content, ReadUserBean.class);
                        if (mReadUserBean == null) {
                            BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
                            return;
                        }
//                      跳转到用户信息界面，进行绑定
                        startActivity(new Intent(getMContext(), CardActivity.class).
                                putExtra("idcustomer", mReadUserBean.getIdcustomer()).
                                putExtra("time", mReadUserBean.getTime()).
                                putExtra("openid", mReadUserBean.getOpenid()).
                                putExtra("ck", mReadUserBean.getCk()));
                    } else {
                        BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
                    }
                }
            }
        }
    }

    //点击事件

    @OnClick({R.id.iv_sweep})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_sweep:
                // On Android 6.0 and later, a missing camera permission triggers the permission
                // prompt and returns, so the scan only starts on a later tap once permission is
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean mCameraPermission = PermissionUtil.checkCameraPermission(getMContext());
//                   判断是否有相机权限
                    if (!mCameraPermission) {
//                       调用相机权限获取弹框
                        PermissionUtil.initCameraPermission(mActivity);
                        return;
                    }
                }
//扫描二维码
                Intent intent = new Intent(getMContext(), CaptureActivity.class);
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                config.setPlayBeep(true);//是否播放提示音
                config.setShake(true);//是否震动
                config.isShake();
                config.setFullScreenScan(false);//是否全屏扫描
                config.setShowAlbum(false);//是否显示相册
                config.setShowFlashLight(true);//是否显示闪光灯
                config.setReactColor(R.color.home_rd_yellow);//设置扫描框四个角的颜色
                config.setFrameLineColor(R.color.home_rd_yellow);//设置扫描框边框颜色
                config.setScanLineColor(R.color.home_rd_yellow);//设置扫描线的颜色

                intent.putExtra("autoEnlarged", true);
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;

        }
    }

    /**
     * 显示选择巡检的弹窗
     */
    private void showOrgsPopup() {
        // 260 dp is converted to pixels and passed as the popup's height, while its width wraps
        // the content.
        View mvPopupWindow = View.inflate(getMContext(), R.layout.popup_cks, null);
        int mPopWidth = PublicUtils.dp2px(getMContext(), 260);
        final PopupWindow mPopupWindow = new PopupWindow(mvPopupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, mPopWidth);
        mPopupWindow.setOutsideTouchable(true);
//        初始化透明度
        PublicUtils.attributes(getActivity(), 0.4f);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(getActivity(), 1.0f);
            }
        });
        //初始化列表
        ListView orgsPer_lv = (ListView) mvPopupWindow.findViewById(R.id.orgsper_lv);
        final CkNumAdapter ckNumAdapter = new CkNumAdapter(getMContext());
        ckNumAdapter.setList(mNodeLst);
        orgsPer_lv.setAdapter(ckNumAdapter);
        //创建一个BitmapDrawable()
        BitmapDrawable mBitmapDrawable = new BitmapDrawable();
        //设置弹窗背景
        mPopupWindow.setBackgroundDrawable(mBitmapDrawable);
        mPopupWindow.showAtLocation(mvPopupWindow,
                Gravity.CENTER, 0, 0);
        //listView点击监听事件
        orgsPer_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Choosing a type sets the selector label, clears the list and fetches that type's
                // tasks. Since this runs on the UI thread, runOnUiThread performs the clear at
                // once, before getTaskList starts. The banner's mFeature is left unchanged.
                CkbBean ckbBean = (CkbBean) ckNumAdapter.getItem(position);
                tvCkChange.setText(ckbBean.getUserck_name());
//               清空当前列表
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mList.clear();
                        if (mMainTaskLvAd != null) {
                            mMainTaskLvAd.notifyDataSetChanged();
                        }
                    }
                });
                //重新请求
                getTaskList(ckbBean.getUserck());
                mPopupWindow.dismiss();

            }
        });
    }

    /**
     * ViewPager 点击
     *
     * @param position 点击点
     */
    @Override
    public void onPageChange(int position) {

    }

    /**
     * ViewPager 功能界面显示初始化
     * viewpager初始化，横幅数目
     */
    private void setOveralLayout() {
        //有分页时才显示小圆点
        if (mPageCount > 0) {
            //根据数目添加小圆点布局
            for (int i = 0; i < mPageCount; i++) {
                // One dot view is appended per page. MSG_MENU has already removed the previous
                // dots, so the number of dots matches mPageCount.
                View dotView = LayoutInflater.from(mActivity).inflate(R.layout.dot, null);
                mLineDot.addView(dotView);
            }

            //设置初始位置背景
            mLineDot.getChildAt(0).
                    findViewById(R.id.v_dot).setBackgroundResource(R.drawable.indicator_bg_normal);
            //ViewPage滑动改变 位置指示
            mPager.clearOnPageChangeListeners();
            // Existing listeners are cleared just above, so rebuilding the menu does not stack
            // listeners. On selection, the dot at mCurIndex (the previous page) is reset and the
            // new one is highlighted; moving from page 0 to page 1 swaps dots 0 and 1.
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mLineDot.getChildAt(mCurIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                    mLineDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.indicator_bg_normal);
                    mCurIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Starts on page 0, which matches the mCurIndex reset in MSG_MENU.
            mPager.setCurrentItem(0);
            mPager.setVisibility(View.VISIBLE);
            mLineDot.setVisibility(View.VISIBLE);
        } else {
            // With no pages, both the pager and the dots are hidden.
            mPager.setVisibility(View.GONE);
            mLineDot.setVisibility(View.GONE);

        }

    }

    /**
     * 网络请求返回用户模块列表
     * 功能模块
     */
    private void getHttpRoleMenuList() {
        // Offline, the menu comes from JSON stored under "mode_list_off". Without that cache, the
        // no-network layout is shown and no MSG_MENU is sent.
        if (!NetUtils.isNetworkConnected(mActivity)) {
            //离线缓存功能菜单
            String renterixMode = mSps.getString("mode_list_off", null);

            if (renterixMode != null) {
                Log.e(TAG, "offline cache menu task " + renterixMode.toString());
            } else {
                Log.e(TAG, "offline cache menu task mode is empty!!!");
            }

            if (PublicUtils.isEmpty(renterixMode)) {
                lineLayoutNoNet.setVisibility(View.VISIBLE);
                return;
            }
            // The cache is read as a JSON array of menu entries. Only XJXS, SBNJ and SBLJ entries
            // are appended to mPagemenuBeenLst, which the organisation-switch callback clears
            // before calling here.
            ArrayList<GetUserMenuBean.DataBean.PagemenuBean> mPagemenuBeenLsts = mGson.fromJson(renterixMode, new TypeToken<List<GetUserMenuBean.DataBean.PagemenuBean>>() {
            }.getType());
            for (GetUserMenuBean.DataBean.PagemenuBean bean : mPagemenuBeenLsts) {
                if (bean.getMenucode().equals("XJXS") || bean.getMenucode().equals("SBNJ") || bean.getMenucode().equals("SBLJ")) {
                    mPagemenuBeenLst.add(bean);
                }

            }

            mHandler.sendEmptyMessage(MSG_MENU);
            lineLayoutNoNet.setVisibility(View.GONE);
            return;
        }
        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        lineLayoutNoNet.setVisibility(View.GONE);
        mSps = new SharedPrefUtil(mActivity, "user");
        // The preferences are reopened and idroles is read fresh; a missing value is sent as an
        // empty string.
        String mIdRole = mSps.getString("idroles", null);
        Log.e(TAG, "idroles -- " + mIdRole);
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder mFormBuilder = new FormBody.Builder();
        mFormBuilder.add("Conn", mConn).add("platform", mConn).add("ck", mCk).add("UserCode", mCode)
                .add("name", mName).add("Auth", mAuth).add("devicecode", mDeviceCode).
                add("accesstokens", mAccesstokens).add("idrole", mIdRole == null ? "" : mIdRole);
        FormBody mFormBody = mFormBuilder.build();
        Request mResquest = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + GetUserMenuApp).
                post(mFormBody).build();
        // These callbacks run on OkHttp threads, so UI changes go through runOnUiThread or
        // mHandler.
        mOkHttpClient.newCall(mResquest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "getHttpRoleMenuList exception " + e.getMessage());
                e.printStackTrace();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(getMContext(), "超时，请重新刷新");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    SYSDiaLogUtils.dismissProgress();
                    BToast.showText(getMContext(), "无数据，请重新刷新");
                    return;
                }
                String mRst = response.body().string();
                Log.e("TAT", mRst.toString());
                if (PublicUtils.isEmpty(mRst)) {
                    SYSDiaLogUtils.dismissProgress();
                    BToast.showText(getMContext(), "无数据，请重新刷新");

                    return;
                }
                Log.e(TAG, mRst);

                final GetUserMenuBean mGetRoleMenusBean = GsonUtil.GsonToBean(mRst, GetUserMenuBean.class);
                if (mGetRoleMenusBean != null) {
                    final int code = mGetRoleMenusBean.getCode();
                    final int wsCode = mGetRoleMenusBean.getWsCode();

                    // The list is rebuilt only when both code and wsCode are 1, and the rebuild
                    // runs on the UI thread. It clears the list and refills it with the allowed
                    // menucodes from every data group's page menu; an empty data list shows the
                    // no-network layout. Any other code pair sends MSG_MENU, which redraws the
                    // current list unchanged.
                    if (1 == code && 1 == wsCode) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<GetUserMenuBean.DataBean> mDataBeanLst =
                                        mGetRoleMenusBean.getData();
                                if (mDataBeanLst != null && mDataBeanLst.size() > 0) {
                                    lineLayoutNoNet.setVisibility(View.GONE);
                                    mPagemenuBeenLst.clear();
                                    for (int i = 0; i < mDataBeanLst.size(); i++) {
                                        List<GetUserMenuBean.DataBean.PagemenuBean> mPagemenu = mDataBeanLst.get(i).getPagemenu();

                                        for (GetUserMenuBean.DataBean.PagemenuBean bean : mPagemenu) {
                                            if (bean.getMenucode().equals("XJXS") || bean.getMenucode().equals("SBNJ") || bean.getMenucode().equals("SBLJ")) {
                                                mPagemenuBeenLst.add(bean);
                                            }

                                        }
                                    }
                                    Log.e(TAG,"000000"+mPagemenuBeenLst.toString());
                                } else {
                                    lineLayoutNoNet.setVisibility(View.VISIBLE);
                                }
                                mHandler.sendEmptyMessage(MSG_MENU);
                            }
                        });
                        return;
                    }
                    mHandler.sendEmptyMessage(MSG_MENU);
                    return;
                }
                // A body that fails to parse ends with a toast and no redraw.
                SYSDiaLogUtils.dismissProgress();

                BToast.showText(getMContext(), "无数据，请重新刷新");

            }
        });
    }

    /**
     * 巡检请求任务列表数量
     *
     * @param feature
     */
    private void getTaskNumHttp(final String feature) {

        // Offline, counts come from the "feanum" JSON. It is merged into mFeaNum only while the
        // map does not yet hold three types, so once OSI, AYI and ORI are present the cache is not
        // read again.
        if (!NetUtils.isNetworkAvailable(getMContext())) {

            String anfeatureNumm = mSps.getString("feanum", "");
            //缓存不为空时
            if (!PublicUtils.isEmpty(anfeatureNumm) && mFeaNum.size() != 3) {
                HashMap<String, Integer> feanum = mGson.fromJson(anfeatureNumm, new TypeToken<HashMap<String, Integer>>() {
                }.getType());
                mFeaNum.putAll(feanum);
            }
//          FEATURE 0 无数据
            if (mFeaNum.get(feature) != null && mFeaNum.get(feature) != 0) {
                String years = "";
                // For example, 3 pending OSI tasks produce "你有3条未处理的巡检任务，请及时处理".
                switch (feature) {
                    case "OSI":
                        years = "你有" + mFeaNum.get(feature) + "条未处理的巡检任务，请及时处理";
                        break;
                    case "ORI":
                        years = "你有" + mFeaNum.get(feature) + "条未处理的临检任务，请及时处理";
                        break;
                    case "AYI":
                        years = "你有" + mFeaNum.get(feature) + "条未处理的年检任务，请及时处理";
                        break;

                }
                // Tapping the banner opens DevicePatrolInspectionActivity for this feature, with
                // "fi" set to "0".
                mRLNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getMContext().startActivity(new Intent(getMContext(), DevicePatrolInspectionActivity.class).putExtra("feature", feature).putExtra("fi", "0"));
                    }
                });
                mTSNewTask.setText(years);
                mHandler.sendEmptyMessageDelayed(TASK_NUM, 5000);
            } else {
                mHandler.sendEmptyMessage(TASK_NUM);
            }
            return;

        }
        // Online, the request body is the JSON form of PostTaskNumBean, with platform and conn
        // both set to mConn.
        PostTaskNumBean taskNuma = new PostTaskNumBean();
        taskNuma.setPlatform(mConn);
        taskNuma.setConn(mConn);
        taskNuma.setCk(mCk);
        taskNuma.setUserCode(mCode);
        taskNuma.setName(mName);
        taskNuma.setFeature(feature);
        taskNuma.setIdrole(mIdRoles);
        taskNuma.setCk_list(mCommtoitLtCkLst);
        taskNuma.setDevicecode(mDeviceCode);
        taskNuma.setAccesstokens(mAccesstokens);
        taskNuma.setAuth(mAuth);

        String mTaskNum = mGson.toJson(taskNuma);
        Log.e(TAG, "任务数量请求参数" + feature);
        RequestBody mReqBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), mTaskNum);
        //OkHttp发送具体request请求返回值
        Request mReq = new Request.Builder().url(Http + mService
                + Slash + mGateway + Slash + GetTaskNum + "?conn=" + mConn).post(mReqBody).build();
        //设置相应回调
        final OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        mOkHttpClient.newCall(mReq).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // After a network failure, the loop waits 5050 ms before advancing, about as long
                // as a normal display.
                mHandler.sendEmptyMessageDelayed(TASK_NUM, 5050);

                e.printStackTrace();
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                if (response == null) {
                    // A null response, empty body or unparsable JSON advances to the next type
                    // after 50 ms, so the banner keeps cycling.
                    mHandler.sendEmptyMessageDelayed(TASK_NUM, 50);
                    return;
                }
                String mRst = response.body().string();
                if (PublicUtils.isEmpty(mRst)) {

                    mHandler.sendEmptyMessageDelayed(TASK_NUM, 50);
                    return;
                }
                final GetTaskNumBean mTaskNumBean = GsonUtil.GsonToBean(mRst, GetTaskNumBean.class);
                if (mTaskNumBean == null) {
                    mHandler.sendEmptyMessageDelayed(TASK_NUM, 50);

                    return;
                }

                // Success needs both codes to be 1 and a non-empty data list. Only the entry with
                // statecode "00" is used: its statenum becomes this feature's count, and the whole
                // map is saved under "feanum" for offline use.
                if (1 == mTaskNumBean.getCode() && 1 == mTaskNumBean.getWsCode()
                        && mTaskNumBean.getData() != null && mTaskNumBean.getData().size() != 0) {
                    for (GetTaskNumBean.DataBean beanTaskNum : mTaskNumBean.getData()) {
                        if ("00".equals(beanTaskNum.getStatecode())) {

                            //存储  key 为当前巡检类型，value 为任务数量
                            mFeaNum.put(feature, beanTaskNum.getStatenum());

                            String s = GsonUtil.GsonString(mFeaNum);

                            mSps.putString("feanum", s);
                            mSps.commit();


                            // A zero count advances after 50 ms without touching the banner, so
                            // types with nothing pending are skipped. For example, with OSI 3, AYI
                            // 0 and ORI 2, the banner shows OSI for about 5 s, passes over AYI and
                            // then shows ORI.
                            if (beanTaskNum.getStatenum() == 0) {
                                mHandler.sendEmptyMessageDelayed(TASK_NUM, 50);
                                return;
                            }
                            break;

                        }
                    }

                    Log.d(TAG, "feanum" + mSps.getString("feanum", ""));
                    while (getActivity() == null) {
                        Log.w(TAG, "未知为空");
                    }
                    // The next TASK_NUM is queued 5050 ms ahead, and then the banner's click
                    // target and text are set from this feature's count.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mHandler.sendEmptyMessageDelayed(TASK_NUM, 5050);

                            mRLNews.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getMContext().startActivity(new Intent(getMContext(),
                                            DevicePatrolInspectionActivity.class).
                                            putExtra("feature", feature).putExtra("fi", "0"));
                                }
                            });
                            String years = "";
                            switch (feature) {
                                case "OSI":
                                    //巡视巡检
                                    years = "你有" + mFeaNum.get(feature) + "条未处理的巡检任务，请及时处理";
                                    break;
                                case "ORI":
                                    //设备临检
                                    years = "你有" + mFeaNum.get(feature) + "条未处理的临检任务，请及时处理";
                                    break;
                                case "AYI": //设备年检
                                    years = "你有" + mFeaNum.get(feature) + "条未处理的年检任务，请及时处理";
                                    break;

                            }
                            mTSNewTask.setText(years);

                            if (mHomeModeFgAd != null) {
                                mHomeModeFgAd.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    mHandler.sendEmptyMessageDelayed(TASK_NUM, 50);

                }
            }
        });
    }

    /**
     * 网络请求返回用户公告列表
     */
    private void getNoticeByOkHTTP() {
        // Requests the first page of three notices. There is no offline fallback, so a failure or
        // empty reply only shows a toast on the UI thread.
        FormBody.Builder mBuilder = new FormBody.Builder();
        FormBody mFormBody = mBuilder.add("platform", mConn).add("Auth", mAuth).add("PageSize", "3").add("PageIndex", "1").build();
        Request request = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + CommunityNotice).
                post(mFormBody).build();
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "getHttpRoleMenuList exception " + e.getMessage());
                e.printStackTrace();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        BToast.showText(getMContext(), "超时，请重新刷新", 5);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "超时，请重新刷新", 5);
                        }
                    });

                    return;
                }
                String mRst = response.body().string();
                if (PublicUtils.isEmpty(mRst)) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "超时，请重新刷新", 5);
                        }
                    });
                    return;
                }
                Log.e(TAG, mRst);
                final CommunityBean commBean = GsonUtil.GsonToBean(mRst, CommunityBean.class);
                if (commBean == null) {
                    return;
                }
                final int code = commBean.getCode();
                final int wsCode = commBean.getWsCode();
                // On success, the three footer slots are filled from data entries 0, 1 and 2. A
                // slot with no entry hides its title, content and date, and its click listener
                // returns early on the size check; for example, two notices leave the third slot
                // hidden and inert.
                if (1 == code && 1 == wsCode) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //初始化公告视图和数据
                            final TextView onecomtitle = (TextView) mFooterView.findViewById(R.id.onecomtitle);
                            final TextView onecomconnt = (TextView) mFooterView.findViewById(R.id.onecomconnt);
                            final TextView onecomtime = (TextView) mFooterView.findViewById(R.id.onecomtime);
                            LinearLayout lin_annone = (LinearLayout) mFooterView.findViewById(R.id.lin_annone);
                            LinearLayout lin_anntwo = (LinearLayout) mFooterView.findViewById(R.id.lin_anntwo);
                            LinearLayout lin_annthr = (LinearLayout) mFooterView.findViewById(R.id.lin_annthree);
                            if (commBean.getData().size() > 0) {
                                onecomtitle.setText(commBean.getData().get(0).getTitle());
                                onecomconnt.setText(commBean.getData().get(0).getContent());
                                onecomtime.setText(commBean.getData().get(0).getStDate());

                            } else {
                                onecomtitle.setVisibility(View.GONE);
                                onecomconnt.setVisibility(View.GONE);
                                onecomtime.setVisibility(View.GONE);
                            }
                            lin_annone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (commBean.getData().size() <= 0) return;

                                    // The detail extras carry the title under "searchtext", the
                                    // content under "onecomtitle" and the date under
                                    // "onecomconnt".
                                    startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).putExtra("searchtext", commBean.getData().get(0).getTitle()).putExtra("onecomtitle", commBean.getData().get(0).getContent()).putExtra("onecomconnt", commBean.getData().get(0).getStDate()));
                                }
                            });
                            final TextView twocomtitle = (TextView) mFooterView.findViewById(R.id.twocomtitle);
                            final TextView twocomconnt = (TextView) mFooterView.findViewById(R.id.twocomconnt);
                            final TextView twocomtime = (TextView) mFooterView.findViewById(R.id.twocomtime);
                            if (commBean.getData().size() > 1) {
                                twocomtitle.setText(commBean.getData().get(1).getTitle());
                                twocomconnt.setText(commBean.getData().get(1).getContent());
                                twocomtime.setText(commBean.getData().get(1).getStDate());
                            } else {
                                twocomtitle.setVisibility(View.GONE);
                                twocomconnt.setVisibility(View.GONE);
                                twocomtime.setVisibility(View.GONE);
                            }
                            lin_anntwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (commBean.getData().size() <= 1) return;
                                    startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).putExtra("searchtext", commBean.getData().get(1).getTitle()).putExtra("onecomtitle", commBean.getData().get(1).getContent()).putExtra("onecomconnt", commBean.getData().get(1).getStDate()));
                                }
                            });
                            final TextView twothrtwocomtitle = (TextView) mFooterView.findViewById(R.id.twocomtitlethr);
                            final TextView twothrtwocomconnt = (TextView) mFooterView.findViewById(R.id.twocomconntthr);
                            final TextView twothrtwocomtime = (TextView) mFooterView.findViewById(R.id.twocomtimethr);
                            if (commBean.getData().size() > 2) {
                                twothrtwocomtitle.setText(commBean.getData().get(2).getTitle());
                                twothrtwocomconnt.setText(commBean.getData().get(2).getContent());
                                twothrtwocomtime.setText(commBean.getData().get(2).getStDate());
                            } else {
                                twothrtwocomtitle.setVisibility(View.GONE);
                                twothrtwocomconnt.setVisibility(View.GONE);
                                twothrtwocomtime.setVisibility(View.GONE);
                            }
                            lin_annthr.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (commBean.getData().size() <= 2) return;
                                    startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).putExtra("searchtext", commBean.getData().get(2).getTitle()).putExtra("onecomtitle", commBean.getData().get(2).getContent()).putExtra("onecomconnt", commBean.getData().get(2).getStDate()));
                                }
                            });
                            // The bound views linLaycanOne to linLaycanThree open the same three
                            // notices as the footer slots and use the same size guards.
                            linLaycanOne.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (commBean.getData().size() <= 0) return;
                                    startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).putExtra("searchtext", commBean.getData().get(0).getTitle()).putExtra("onecomtitle", commBean.getData().get(0).getContent()).putExtra("onecomconnt", commBean.getData().get(0).getStDate()));
                                }
                            });
                            linLaycanTwo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (commBean.getData().size() <= 1) return;
                                    startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).putExtra("searchtext", commBean.getData().get(1).getTitle()).putExtra("onecomtitle", commBean.getData().get(1).getContent()).putExtra("onecomconnt", commBean.getData().get(1).getStDate()));
                                }
                            });
                            linLaycanThree.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (commBean.getData().size() <= 2) return;
                                    startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).putExtra("searchtext", commBean.getData().get(2).getTitle()).putExtra("onecomtitle", commBean.getData().get(2).getContent()).putExtra("onecomconnt", commBean.getData().get(2).getStDate()));
                                }
                            });
                            // This view opens the full notice list however many notices were
                            // loaded.
                            LinearLayout l_allteacehr = (LinearLayout) mFooterView.findViewById(R.id.imageView_alot);
                            l_allteacehr.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(getMContext(), AnnouncementListActivity.class));
                                }
                            });

                        }
                    });
                    return;
                }
                // A response that parses but carries other codes shows the server's message.
                BToast.showText(getMContext(), "" + commBean.getMsg());
            }
        });
    }

    /**
     * 获取当前工作台（巡检）下的任务列表
     */

    private void getTaskList(final String fea) {

        // Online, the request asks for tasks in state "00" of this feature, five per page starting
        // at page PageIndex, across the connection codes in mCommtoitLtCkLst.
        if (NetUtils.isNetworkConnected(mActivity)) {
            SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            GetTaskListB mGetTaskList = new GetTaskListB();
            mGetTaskList.setConn(mConn);
            mGetTaskList.setPlatform(mConn);
            mGetTaskList.setUserCode(mCode);
            mGetTaskList.setFeature(fea);
            mGetTaskList.setPageSize(5);//一页五条
            mGetTaskList.setName(mName);
            mGetTaskList.setAuth(mAuth);
            mGetTaskList.setPageIndex(PageIndex);
            mGetTaskList.setCk(mCk);
            mGetTaskList.setCk_list(mCommtoitLtCkLst);
            mGetTaskList.setDevicecode(mDeviceCode);
            mGetTaskList.setAccesstokens(mAccesstokens);
            mGetTaskList.setState("00");

            String mAdTaskAll = mGson.toJson(mGetTaskList);
            Log.e(TAG, "全部列表传递" + fea);
            RequestBody mReqBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), mAdTaskAll);
            //OkHttp发送具体request请求返回值
            Request mReq = new Request.Builder().url(Http + mService
                    + Slash + mGateway + Slash + GetTaskList + "?conn=" + mConn).post(mReqBody).build();
            //设置相应回调
            okHttpClient.newCall(mReq).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "getTaskList Failaed " + e.getMessage());
                    e.printStackTrace();
                    SYSDiaLogUtils.dismissProgress();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The dialog is dismissed first, so every return path below leaves it closed.
                    // A null response or an empty body returns without a redraw.
                    SYSDiaLogUtils.dismissProgress();
                    if (response == null) return;
                    String mRst = response.body().string();
                    if (TextUtils.isEmpty(mRst)) return;
                    Log.e(TAG, mRst);
                    final GetTaskListBean mGetTaskListBean = GsonUtil.GsonToBean(mRst, GetTaskListBean.class);
                    if (mGetTaskListBean != null) {
                        mCodee = mGetTaskListBean.getCode();
                        mWsCode = mGetTaskListBean.getWsCode();
                        mMsg = mGetTaskListBean.getMsg();
                        // Here, unlike the menu and count calls, either code being 1 counts as
                        // success. Results are appended to mList, which callers clear beforehand.
                        // The whole list is then saved under TAG + feature, for example
                        // "HomeTaskFragmentAYI", for the offline path.
                        if ((1 == mCodee || 1 == mWsCode) && mGetTaskListBean.getData() != null) {
                            List<GetTaskListBean.DataBean.CurtaskinfoBean> curTaskLst = mGetTaskListBean.getData().getCurtaskinfo();
                            mList.addAll(curTaskLst);
                            String lists = mGson.toJson(mList);
                            mSps.putString(TAG + fea, lists);
                            mSps.commit();
                        }
                    }


                    // MSG_WORK is sent even when parsing fails, so the list shows whatever mList
                    // holds, or the no-data layout when it is empty.
                    mHandler.sendEmptyMessage(MSG_WORK);
                }
            });
            return;
        }
        // Offline, a toast is shown and the last saved list for this feature replaces mList.
        // Without a cache, mList keeps what it held (the callers have already cleared it), and
        // MSG_WORK then shows the no-data layout.
        BToast.showText(getMContext(), "最新数据请检查网络情况后获取");

        String lists = mSps.getString(TAG + fea, null);
        Log.d(TAG, "lists" + lists);
        if (!PublicUtils.isEmpty(lists)) {
            ArrayList<GetTaskListBean.DataBean.CurtaskinfoBean> linkedList = mGson.fromJson(lists, new TypeToken<ArrayList<GetTaskListBean.DataBean.CurtaskinfoBean>>() {
            }.getType());

            mList.clear();
            if (mMainTaskLvAd != null) {
                mMainTaskLvAd.notifyDataSetChanged();
            }
            mList.addAll(linkedList);

        }
        mHandler.sendEmptyMessage(MSG_WORK);
    }
}
