/*
 * Shows a home screen of repair work orders: a header with a paged grid of menu shortcuts and an
 * organisation switcher, above a paged order list loaded from the server. setUpView reads the
 * login session from shared preferences, builds the organisation list, inflates the header and
 * starts the menu and order requests. setUpData then wires the pull-to-refresh, load-more and
 * organisation-switch callbacks. OkHttp callbacks run off the main thread, so they return their
 * results either through runOnUiThread or through mHandler's MSG_ORDER and MSG_MENU messages. Row
 * buttons call getServiceWorkflow, which matches the order's next node against the mobile workflow
 * nodes before auditing the order or opening the assign or stop screen.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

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
import renterix.com.raworkapp_android.common.callback.SwitchRogsCallBack;
import renterix.com.raworkapp_android.common.listener.SwitchListener;
import renterix.com.raworkapp_android.common.listener.WorkOrderListener;
import renterix.com.raworkapp_android.common.receiver.Logger;
import renterix.com.raworkapp_android.model.adapter.CkNumAdapter;
import renterix.com.raworkapp_android.model.adapter.GridViewAdapter;
import renterix.com.raworkapp_android.model.adapter.SerDTListAdaper;
import renterix.com.raworkapp_android.model.adapter.ViewPagerAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.GetUserMenuBean;
import renterix.com.raworkapp_android.model.bean.ReadUserBean;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.model.bean.ScanBean;
import renterix.com.raworkapp_android.model.bean.ServiceListBean;
import renterix.com.raworkapp_android.model.bean.ServiceWorkflowBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.CardActivity;
import renterix.com.raworkapp_android.view.activity.FacilInfoActivity;
import renterix.com.raworkapp_android.view.activity.NoDataActivity;
import renterix.com.raworkapp_android.view.activity.SendSingActivity;
import renterix.com.raworkapp_android.view.activity.StopTaskActivity;
import renterix.com.raworkapp_android.view.custom.PagingScrollHelper;

/**
 * Puts the menu pager and the order rows in one ListView, with the menu as the ListView header, so
 * the menu scrolls away together with the orders.
 */
public class HomeDTFragment extends BaseFragment implements PagingScrollHelper.onPageChangeListener {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * setup happens in setUpView and setUpData instead.
     */
    public HomeDTFragment() {
    }

    private static final String TAG = "HomeDTFragment";
    /**
     * Tells scan results apart in onActivityResult from request code 1, which the assign and stop
     * screens use.
     */
    private static final int REQUEST_CODE_SCAN = 111;
    /**
     * Inflated once in setUpView and holds the menu pager, page dots, organisation switcher and
     * empty-state placeholder; MSG_MENU looks up layout_menu through it again when it resizes the
     * menu.
     */
    private View mHeaderView;
    @BindView(R.id.quay_et)
    EditText etQuery;
    @BindView(R.id.iv_mess)
    ImageView IvMess;
    @BindView(R.id.ll_nonet)
    LinearLayout mLlNonet;
    @BindView(R.id.ll_no_data)
    LinearLayout linNoData;
    @BindView(R.id.lin_laycanone)
    LinearLayout mLinLaycanone;
    @BindView(R.id.lin_laycantwo)
    LinearLayout mLinLaycantwo;
    @BindView(R.id.lin_laycanthree)
    LinearLayout mLinLaycanthree;
    private RelativeLayout mLayoutMenu;
    private TextView tvCkChange;
    private LinearLayout mLinNodataMode, mLinPlaceholder, mLineDot;

    @BindView(R.id.task_xListView)
    ListView xListView;
    /**
     * Created lazily by whichever comes first, an order response or MSG_ORDER; later updates
     * change mRepairsLst in place and call notifyDataSetChanged instead of calling setData again.
     */
    private SerDTListAdaper mainTaskLvAd;

    private ViewPager mPager;
    private ViewPagerAdapter mHomeModeFgAd;

    private SharedPrefUtil mSps;
    @BindView(R.id.progrs)
    ProgressBar mPrgsBar;
    @BindView(R.id.iv_sweep)
    ImageView mIvSweep;

    //图标
    private List<View> mPagerList;

    /**
     * Full menu height, taken from the layout params before MSG_MENU changes them, so the halved
     * height is always computed from the original, e.g. 300 gives 150 and 301 gives 150 by integer
     * division.
     */
    private int HEIGHT_PAGER_LAYOUT;

    // Handler消息类型
    private final int MSG_ORDER = 0x00;//工单列表更新
    private final int MSG_MENU = 0x01;//菜单更新

    /**
     * Set again by MSG_MENU to 3 or 6, and must equal the value given to every GridViewAdapter,
     * because a grid click maps its position to mCurIndex * PAGE_SIZE + position.
     */
    private int PAGE_SIZE = 6;//每页显示的图标个数
    /**
     * Computed as ceil(menu count / PAGE_SIZE), e.g. 7 items at 6 per page give 2 pages; 0 items
     * give 0 pages, and setOveralLayout then hides the pager and the dots.
     */
    private int mPageCount;//菜单的页数
    /**
     * Changed only by the pager's onPageSelected and reset to 0 on each menu rebuild; the dot
     * highlight and the grid click index both read it.
     */
    private int mCurIndex = 0;//当前菜单页码

    @BindView(R.id.off_linhome)
    ScrollView mOffLinHome;

    private String mName;
    private String mGateway;
    private String mConn;
    private String mCk;
    /**
     * mBtnCommitt and mNodeCodee are the terminal type and version sent with every order-list
     * request.
     */
    private String mService, mBtnCommitt, mNodeCodee;
    private String mCode;
    private String mAuth;
    private String mIdRole;
    private String mAccesstokens, mDeviceCode;
    private String mExitCode, mMsg;
    /**
     * Set from the matched workflow node's btncommit in getServiceWorkflow and sent to the audit
     * request as nextnode.
     */
    private String mBtnCommit;



    /**
     * Entries of the organisation popup: the first is the "ALL" entry, followed by one entry for
     * each conn of each organisation in the stored login data.
     */
    private List<CkbBean> mOrgsLst;
    /**
     * Every conn code from the login data; restored into mCommtoitLtCkLst whenever "ALL" is
     * picked.
     */
    private List<String> mFincCkLst = new ArrayList<>();

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    //SharedPreferences 键名
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * Keys into the "user" preference file, which holds the login session values.
     */
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_IDROLES = "idroles";

    private final String ProjectConstant_CK = "Ck";
    private final String ProjectConstant_USERMESSAGE = "usermessage";

    /**
     * Terminal value of this app: setUpView sends it as the list request's terminal, and
     * getServiceWorkflow keeps only workflow nodes whose terminal equals it.
     */
    private final String Mobile = "Mobile";
    /**
     * Node filter sent with every list request; setUpView fills it with CHECK and ASSIGN.
     */
    private List<String> mNodeLst = new ArrayList<>();
    /**
     * Codes sent as ck_list in list requests: all codes at first, or just the one code picked in
     * the organisation popup.
     */
    private List<String> mCommtoitLtCkLst = new ArrayList<>();
    /**
     * Orders gathered across loaded pages; loading page 1 replaces its contents, later pages add
     * to the end.
     */
    private ArrayList<SampleBean.DataBean.RepairsListBean> mRepairsLst = new ArrayList<>();
    /**
     * Menu items left after filtering by menu code; MSG_MENU builds the grid pages and the dots
     * from it.
     */
    private ArrayList<GetUserMenuBean.DataBean.PagemenuBean> mPagemenuBeenLst = new ArrayList<>();
    /**
     * Mobile-terminal nodes from the last workflow response, cleared and refilled on each
     * successful response.
     */
    private ArrayList<ServiceWorkflowBean.DataBean> mDataBeanArrayList = new ArrayList<>();
    /**
     * Kept in a field because the failure branch's UI-thread runnable reads its msg after the
     * callback has moved on.
     */
    private ServiceWorkflowBean mServiceWorkflowBean;
    //接口地址片段从数据库读取
    private final String GetUserMenuApp = DBManagerSingletonUtil.getDBManager().qurey("GetUserMenuApp");
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");

    private final String ServiceDTList = DBManagerSingletonUtil.getDBManager().qurey("ServiceDTList");
    private final String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");
    private final String Audit = DBManagerSingletonUtil.getDBManager().qurey("Audit");


    /**
     * Operation names given to getServiceWorkflow by the row buttons; CHECK and ASSIGN are also
     * sent as node codes in mNodeLst.
     */
    private final String ASSIGN = "ASSIGN";
    private final String CHECK = "CHECK";
    private final String CLOSE = "CLOSE";
    /**
     * With 10 rows per page and a total of 23, three pages load 23 rows; the next load-more then
     * finds 23 >= 23 and stops with a toast.
     */
    private final int LIST_SIZE = 10;//每页数据条数
    private int mListPageIndex = 1;//初始页码
    private int mListTotal = 0;//列表数据总条数
    /**
     * Shared Gson used to serialise the list request and to parse the cached offline menu.
     */
    private Gson mGson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs the login data under "usermessage", since the organisation list is parsed from it
     * before anything else is built. Both requests started here are asynchronous and run on after
     * this method returns.
     */
    @Override
    protected void setUpView() {
        // This dialog covers only the synchronous setup; each request shows and dismisses its own
        // dialog.
        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);

        mCode = mSps.getString(ProjectConstant_CODE, null);
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        mCk = mSps.getString(ProjectConstant_CK, null);
        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        mAuth = mSps.getString(ProjectConstant_AUTH, null);
        mIdRole = mSps.getString(ProjectConstant_IDROLES, null);
        mAccesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        mExitCode = mSps.getString(ProjectConstant_EXITCODE, null);

        String orgList = mSps.getString(ProjectConstant_USERMESSAGE, null);

        // Fixed terminal and version values sent with every list request.
        mBtnCommitt = Mobile;
        mNodeCodee = "2021.0.0.1";
        List<AppLogin.DataBean.OrgsBean> mOrgsLstTem = GsonUtil.GsonToBean(orgList, AppLogin.class).getData().getOrgs();

        mOrgsLst = new ArrayList<>();
        // The "ALL" entry is added first, so it sits at the top of the popup and brings back the
        // full code list.
        CkbBean qb = new CkbBean();
        qb.setUserck_name("全部");
        qb.setUserck("ALL");
        mOrgsLst.add(qb);
        //初始化目标单位列表
        for (AppLogin.DataBean.OrgsBean item : mOrgsLstTem) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> allSize = item.getConns();
            for (AppLogin.DataBean.OrgsBean.ConnsBean a : allSize) {
                String ck_Name = a.getName();
                String ck_code = a.getCode();
                CkbBean t = new CkbBean();
                t.setUserck_name(ck_Name);
                t.setUserck(ck_code);
                mOrgsLst.add(t);
                // Each conn code also goes into mFincCkLst so that "ALL" can rebuild the request
                // filter later.
                mFincCkLst.add(ck_code);
            }
        }
        // At start every organisation is selected, so the first list request covers all codes.
        mCommtoitLtCkLst.addAll(mFincCkLst);
        mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.homehead_fg, null);

        mPager = mHeaderView.findViewById(R.id.viewpager);
        mLinNodataMode = mHeaderView.findViewById(R.id.lin_nodata_mode);
        mLineDot = mHeaderView.findViewById(R.id.line_dot);
        tvCkChange = mHeaderView.findViewById(R.id.tv_ck_change);
        tvCkChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrgsPopup();
            }
        });
        TextView list_title = mHeaderView.findViewById(R.id.tv_list_title);
        list_title.setText("电梯维修工单");


        mLinPlaceholder = mHeaderView.findViewById(R.id.lin_placeholder);

        TextView tvNoData = mHeaderView.findViewById(R.id.tv_nodata_text);
        tvNoData.setText("暂无工单！");

        // Added as a non-selectable header before any adapter is set, which older platform
        // versions require; so the menu takes ListView position 0 and cannot be clicked as a row.
        xListView.addHeaderView(mHeaderView, null, false);

        mLayoutMenu = mHeaderView.findViewById(R.id.layout_menu);
        // Read here, before MSG_MENU can change the height, so that later rebuilds can go back to
        // the full value.
        HEIGHT_PAGER_LAYOUT = mLayoutMenu.getLayoutParams().height;


        // Both node codes are added once here; later requests reuse the list unchanged.
        mNodeLst.add(CHECK);
        mNodeLst.add(ASSIGN);

        //初始化用户首页权限列表
        getHttpRoleMenuList();
        //获取维报修列表
        getServiceDTListHttp();
        //工单变化时刷新列表

        CallBackData.setListener(new WorkOrderListener() {
            @Override
            public void callback(String str) {
                mListPageIndex = 1;
                getServiceDTListHttp();
            }
        });
        SYSDiaLogUtils.dismissProgress();
    }

    @Override
    protected void setUpData() {
        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        //切换单位后重新加载菜单和列表
        SwitchRogsCallBack.setListener(new SwitchListener() {

            @Override
            public void callback() {
                // The menu list is cleared first, so a failed or empty menu response leaves an
                // empty menu rather than the old organisation's items.
                mPagemenuBeenLst.clear();
                getHttpRoleMenuList();
                mListPageIndex = 1;
                getServiceDTListHttp();

            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Ends the spinner after 500 ms whether or not the request has finished; the list
                // updates when the response arrives.
                refreshLayout.finishRefresh(500);
                mListPageIndex = 1;
                //获取维报修列表
                getServiceDTListHttp();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(500);
                // Stops once every row the server reported has been loaded.
                if (mRepairsLst.size() >= mListTotal) {
                    BToast.showText(mActivity, "已经到底了");
                    return;
                }
                // The page number goes up before the request; the failure callback in
                // getServiceDTListHttp takes it back down so the same page is retried.
                mListPageIndex++;
                getServiceDTListHttp();
            }
        });

        //消息通知
        IvMess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMContext().startActivity(new Intent(getMContext(), NoDataActivity.class).putExtra("nodevelopment", "16"));
            }
        });

        SYSDiaLogUtils.dismissProgress();
    }


    @Override
    public synchronized void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    //从扫码结果中解析设备或客户信息
                    String content = data.getStringExtra("codedContent");
                    // Branch order matters: any text with "idcustomer" also contains "id", so it
                    // is excluded here and falls to the customer branch. Text with neither "id"
                    // nor "idcustomer" gets the invalid-code toast.
                    if ((content.contains("idequip") || content.contains("id")) && !content.contains("idcustomer")) {
                        // Unparseable equipment text gives null here, so the user sees the
                        // invalid-code toast.
                        ScanBean sb = GsonUtil.GsonToBean(content, ScanBean.class);
                        if (sb == null) {
                            BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
                            return;
                        }
                        String idequip = sb.getIdequip();

                        // Codes may carry the equipment id under "id" instead of "idequip"; the
                        // second field is used when the first is empty.
                        if (PublicUtils.isEmpty(idequip)){
                            idequip = sb.getId();
                        }

                        startActivity(new Intent(getMContext(), FacilInfoActivity.class).
                                putExtra("idequip", idequip)
                                .putExtra("listck", sb.getCk())
                                .putExtra("sweepresult", "扫描"));
                    } else if (content.contains("idcustomer")) {
                        ReadUserBean readUserBean = GsonUtil.GsonToBean(content, ReadUserBean.class);
                        if (readUserBean == null) {
                            BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
                            return;
                        }
                        startActivity(new Intent(getMContext(), CardActivity.class).
                                putExtra("idcustomer", readUserBean.getIdcustomer())
                                .putExtra("time", readUserBean.getTime())
                                .putExtra("openid", readUserBean.getOpenid())
                                .putExtra("ck", readUserBean.getCk()));
                    }
                    else {
                        //不是标准二维码

                        BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
                    }
                }
            }
        }
        // Both the assign and the stop screens are started with request code 1; a result code of
        // 100 from either reloads the list from page 1.
        if (requestCode == 1 && resultCode == 100) {//刷新
            mListPageIndex = 1;
            getServiceDTListHttp();
        }
    }


    /**
     * 指派工单界面
     */
    private void appointOrder(final SampleBean.DataBean.RepairsListBean databean, final String nextnode,
                              final String version, final boolean bool) {
        Log.d(TAG, "databean.nextnode:" + databean.getNextnode() + "\nnextnode:" + nextnode + ",version:" + version);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();

                startActivityForResult(
                        new Intent(getMContext(), SendSingActivity.class)
                                .putExtra("ck", databean.getCk())
                                .putExtra("version", version)
                                .putExtra("servtype", databean.getServtype())
                                .putExtra("state", nextnode)
                                .putExtra("canGrab", bool)
                                .putExtra("orderno", databean.getOrderno()), 1);
            }
        });
    }

    /**
     * 关闭工单界面
     */
    private void closeOrder(final SampleBean.DataBean.RepairsListBean databean, final String nextnode,
                            final String version) {
        Log.d(TAG, "databean.nextnode:" + databean.getNextnode() + "\nnextnode:" + nextnode + ",version:" + version);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();

                startActivityForResult(
                        new Intent(getMContext(), StopTaskActivity.class)
                                .putExtra("listck", databean.getCk())
                                .putExtra("version", version)
                                .putExtra("servtype", databean.getServtype())
                                .putExtra("state", databean.getNextnode())
                                .putExtra("nextnode", nextnode)
                                .putExtra("orderno", databean.getOrderno()), 1);
            }
        });
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.homepage_fg;
    }

    /**
     * Handler built without a Looper argument, so it runs on the looper of the thread that
     * constructs the fragment; network callbacks use it to get onto that thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message shows the progress dialog, and the dismiss call after the switch
            // closes it again whichever case ran.
            SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ORDER:
                    // 工单列表更新
                    if (mRepairsLst.size() > 0) {
                        if (mainTaskLvAd == null) {
                            mainTaskLvAd = new SerDTListAdaper(mActivity);
                            mainTaskLvAd.setData(mRepairsLst);
                            mainTaskLvAd.notifyDataSetChanged();
                            xListView.setAdapter(mainTaskLvAd);
                        }
                        xListView.setClickable(true);
                        //审核
                        mainTaskLvAd.setItemCheckOrdListener(new SerDTListAdaper.ItemCheckOrdListener() {
                            @Override
                            public void onItemClick(int position) {
                                //审核
                                if (NetUtils.isNetworkConnected(getMContext())) {
                                    SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                                    // The position is checked again because mRepairsLst may have
                                    // been replaced or shortened since the row was drawn.
                                    if (mRepairsLst.size() > position) {
                                        //发送请求，获取mNodecode
                                        getServiceWorkflow(mRepairsLst.get(position), CHECK);
                                    }
                                } else {
                                    BToast.showText(getMContext(), "网络失去连接，无法请求到数据...");
                                }
                            }
                        });
                        mainTaskLvAd.setItemAppointListener(new SerDTListAdaper.ItemAppointListener() {
                            @Override
                            public void onItemClick(int position) {
                                //指派
                                if (NetUtils.isNetworkConnected(getMContext())) {
                                    SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                                    // Assign uses the same workflow lookup; only the operation
                                    // name differs, and getServiceWorkflow routes by it.
                                    if (mRepairsLst.size() > position) {
                                        //发送请求，获取mNodecode
                                        getServiceWorkflow(mRepairsLst.get(position), ASSIGN);
                                    }
                                } else {
                                    BToast.showText(getMContext(), "网络失去连接，无法请求到数据...");
                                }
                            }
                        });
                        mainTaskLvAd.setItemCloseOrdListener(new SerDTListAdaper.ItemCloseOrdListener() {
                            @Override
                            public void onItemClick(int position) {
                                //中止
                                if (NetUtils.isNetworkConnected(getMContext())) {
                                    SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                                    // Stop also fetches the workflow first, because the stop
                                    // screen needs the STOP node's btncommit and version.
                                    if (mRepairsLst.size() > position) {
                                        //发送请求，获取mNodecode
                                        getServiceWorkflow(mRepairsLst.get(position), CLOSE);
                                    }
                                } else {
                                    BToast.showText(getMContext(), "网络失去连接，无法请求到数据...");
                                }
                            }
                        });
                    }
                    break;

                // Rebuilds the menu pager from mPagemenuBeenLst and resets paging state, so that a
                // stale page index cannot point past the new list.
                case MSG_MENU:
                    // 菜单数据更新
                    mCurIndex = 0;
                    // Old dots are removed here because setOveralLayout only adds dots; without
                    // this, every rebuild would add another set.
                    mLineDot.removeAllViews();

                    //菜单不超过3个时只显示一行，高度减半
                    if (mPagemenuBeenLst.size() <= 3) {

                        PAGE_SIZE = 3;
                        ViewGroup.LayoutParams params = mHeaderView.findViewById(R.id.layout_menu).getLayoutParams();
                        params.height = HEIGHT_PAGER_LAYOUT / 2;

                        mHeaderView.findViewById(R.id.layout_menu).setLayoutParams(params);

                    } else {
                        PAGE_SIZE = 6;
                        ViewGroup.LayoutParams params = mHeaderView.findViewById(R.id.layout_menu).getLayoutParams();
                        params.height = HEIGHT_PAGER_LAYOUT;

                        mHeaderView.findViewById(R.id.layout_menu).setLayoutParams(params);
                    }

                    //计算总页码
                    mPageCount = (int) Math.ceil(mPagemenuBeenLst.size() * 1.0 / PAGE_SIZE);

                    mPagerList = new ArrayList<>();
                    for (int i = 0; i < mPageCount; i++) {

                        //每个vPager的布局
                        GridView gView = (GridView) LayoutInflater.from(mActivity).inflate(R.layout.grid_view, null);
                        // Each page's adapter gets the whole menu list plus its page index and
                        // PAGE_SIZE.
                        GridViewAdapter gViewAdapter = new GridViewAdapter(mActivity, mPagemenuBeenLst, i, PAGE_SIZE);
                        //每个页面都是gridview
                        gView.setAdapter(gViewAdapter);

                        gView.setNumColumns(3);
                        //添加到页面
                        mPagerList.add(gView);

                        //点击事件
                        gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //点击每页的事件
                                gViewAdapter.setMenuClickAction(
                                        mPagemenuBeenLst.get(mCurIndex * PAGE_SIZE + position).getMenucode());
                            }
                        });
                    }
                    //根据数据源设置是否显示menu的机构图标
                    if (mPagemenuBeenLst.size() != 0) {
                        mLinNodataMode.setVisibility(View.GONE);
                        mLayoutMenu.setVisibility(View.VISIBLE);
                    } else {
                        mLinNodataMode.setVisibility(View.VISIBLE);
                        mLayoutMenu.setVisibility(View.GONE);
                    }
                    //初始化适配器
                    mHomeModeFgAd = new ViewPagerAdapter(mPagerList);

                    // The adapter is attached only when there are items; with none, the pager
                    // keeps its old adapter but setOveralLayout hides it.
                    if (mPagemenuBeenLst != null && mPagemenuBeenLst.size() > 0) {
                        mPager.setAdapter(mHomeModeFgAd);
                        if (!NetUtils.isNetworkAvailable(getMContext())) {
                            Log.e("TTT", "11111111111111" + mPagemenuBeenLst.toString());
                        }
                    }

                    // Builds the dots from mPageCount, which is already set above, and shows or
                    // hides the pager.
                    setOveralLayout();

                    mHomeModeFgAd.notifyDataSetChanged();

                    break;
            }
            //取消对话框
            SYSDiaLogUtils.dismissProgress();
        }
    };

    /**
     * 设置底部小圆点
     */
    private void setOveralLayout() {
        if (mPageCount > 0) {
            //添加对应页数的指示点
            for (int i = 0; i < mPageCount; i++) {
                mLineDot.addView(LayoutInflater.from(mActivity).inflate(R.layout.dot, null));
            }
            mLineDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.indicator_bg_normal);

            // Listeners from an earlier rebuild are removed so that a single page change does not
            // run several dot updates.
            mPager.clearOnPageChangeListeners();
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Clears the dot of the previous page kept in mCurIndex, highlights the new
                    // one, then records the new page.
                    mLineDot.getChildAt(mCurIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                    mLineDot.getChildAt(i).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.indicator_bg_normal);

                    mCurIndex = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            mPager.setCurrentItem(0);

            mPager.setVisibility(View.VISIBLE);
            mLineDot.setVisibility(View.VISIBLE);
        } else {
            mPager.setVisibility(View.GONE);
            mLineDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageChange(int index) {
    }

    // 展示可以切换的单位信息
    private void showOrgsPopup() {

        View view = View.inflate(getMContext(), R.layout.popup_cks, null);

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The popup is a fixed 260dp tall; a longer list scrolls inside the ListView.
        int height = PublicUtils.dp2px(getMContext(), 260);
        final PopupWindow popu = new PopupWindow(view, width, height);
        //设置在外边点击,popupwindiw消失
        popu.setOutsideTouchable(true);

        PublicUtils.attributes(getActivity(), 0.4f);
        //获取焦点
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Brings the window brightness back to 1.0 however the popup is closed, whether by
                // a pick or an outside tap.
                PublicUtils.attributes(getActivity(), 1.0f);
            }
        });

        ListView lv = (ListView) view.findViewById(R.id.orgsper_lv);
        final CkNumAdapter adapter = new CkNumAdapter(getMContext());
        adapter.setList(mOrgsLst);
        lv.setAdapter(adapter);

        // A background drawable is set because PopupWindow needs one for outside-touch dismissal
        // to work on older platform versions.
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);

        //点击item
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CkbBean c = (CkbBean) adapter.getItem(position);
                tvCkChange.setText(c.getUserck_name());

                // "ALL" puts every code back; any other entry narrows the request to that one
                // code.
                if (c.getUserck().equals("ALL")) {
                    mCommtoitLtCkLst.clear();
                    mCommtoitLtCkLst.addAll(mFincCkLst);
                } else {
                    mCommtoitLtCkLst.clear();
                    mCommtoitLtCkLst.add(c.getUserck());
                }

                mListPageIndex = 1;
                getServiceDTListHttp();

                popu.dismiss();
            }
        });
    }

    /**
     * 获取首页可用菜单
     * 无网络时读取离线缓存菜单，有网络时请求接口获取
     */
    private void getHttpRoleMenuList() {
        if (!NetUtils.isNetworkConnected(mActivity)) {
            //没有网络，展示缓存中的菜单
            String str = mSps.getString("mode_list_off", null);
            if (str != null) {
                Log.e(TAG, "offline cache menu " + str.toString());
            } else {
                Log.e(TAG, "offline cache menu mode is empty!!!");
            }

            //模式列表数据为空，此处需要提示
            if (PublicUtils.isEmpty(str)) {
                mLlNonet.setVisibility(View.VISIBLE);
                return;
            }
            // Parsed with a TypeToken so that Gson builds PagemenuBean items instead of generic
            // maps, which the cast in the loop below relies on.
            List mList = mGson.fromJson(str, new TypeToken<List<GetUserMenuBean.DataBean.PagemenuBean>>() {
            }.getType());
            mPagemenuBeenLst.clear();
            for (GetUserMenuBean.DataBean.PagemenuBean item : (List<GetUserMenuBean.DataBean.PagemenuBean>) mList) {
                if (item.getMenucode().equals("GDCL") || item.getMenucode().equals("KHFW")
                        || item.getMenucode().equals("GDJG")) {
                    mPagemenuBeenLst.add(item);
                }
            }
            //页面设置显示为当前固定标题
            mHandler.sendEmptyMessage(MSG_MENU);
            mLlNonet.setVisibility(View.GONE);
        } else {//网络正常，执行联网网络请求
            //弹出等待对话框
            SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            mLlNonet.setVisibility(View.GONE);
            // Reads the role id again into a local variable; the request below sends this fresh
            // value.
            mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
            String mIdRole = mSps.getString(ProjectConstant_IDROLES, null);
            Log.e(TAG, "idroles -- " + mIdRole);
            OkHttpClient client = OkHttpSingletonUtil.getInstance();
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            bodyBuilder.add("Conn", mConn).add("platform", mConn).add("ck", mCk).add("UserCode", mCode)
                    .add(ProjectConstant_NAME, mName).add("Auth", mAuth).add(ProjectConstant_DEVICECODE, mDeviceCode)
                    .add(ProjectConstant_ACCESSTOKENS, mAccesstokens)
                    .add("idrole", mIdRole);
            final FormBody mBody = bodyBuilder.build();

            // Form fields carry the session values read in setUpView.
            Request mReq = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + GetUserMenuApp).post(mBody).build();
            Call call = client.newCall(mReq);
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, final IOException e) {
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
                    String result = response.body().string();
                    Log.e("TAT", result.toString());
                    if (PublicUtils.isEmpty(result)) {
                        //需要刷新并提示
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(getMContext(), "无数据，请重新刷新");
                        return;
                    }
                    Log.e(TAG, result);
                    final GetUserMenuBean getRoleMenusBean = GsonUtil.GsonToBean(result, GetUserMenuBean.class);
                    if (getRoleMenusBean != null) {
                        int code = getRoleMenusBean.getCode();
                        int wsCode = getRoleMenusBean.getWsCode();
                        // Accepted when either code equals 1.
                        if (1 == code || 1 == wsCode) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    List<GetUserMenuBean.DataBean> data = getRoleMenusBean.getData();
                                    // An empty data list shows the no-network view and keeps
                                    // whatever mPagemenuBeenLst already held; MSG_MENU then
                                    // renders that.
                                    if (data != null && data.size() > 0) {
                                        mLlNonet.setVisibility(View.GONE);
                                        //数据不为空，使用新数据展示标题
                                        mPagemenuBeenLst.clear();
                                        //只保留指定编码的菜单
                                        for (int i = 0; i < data.size(); i++) {
                                            List<GetUserMenuBean.DataBean.PagemenuBean> pagemenu = data.get(i).getPagemenu();
                                            for (GetUserMenuBean.DataBean.PagemenuBean item : pagemenu) {
                                                if (
                                                        item.getMenucode().equals("GDCL") || item.getMenucode().equals("GDJG") || item.getMenucode().equals("SBSS")
                                                ) {
                                                    mPagemenuBeenLst.add(item);
                                                }

                                            }
                                        }
                                        Log.e(TAG, "000000" + mPagemenuBeenLst.toString());

                                    } else {
                                        //数据为空，显示提示
                                        mLlNonet.setVisibility(View.VISIBLE);
                                    }
                                    //页面设置显示为当前固定标题
                                    mHandler.sendEmptyMessage(MSG_MENU);
                                }
                            });

                        } else {
                            // A failed result code still triggers a re-render with the current
                            // menu list, which closes the dialog through the handler.
                            mHandler.sendEmptyMessage(MSG_MENU);
                        }
                    } else {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(getMContext(), "无数据，请重新刷新");
                    }
                }
            });


        }
    }

    @OnClick(R.id.iv_sweep)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_sweep:
                //扫码
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionUtil.checkCameraPermission(getMContext())) {
                        PermissionUtil.initCameraPermission(mActivity);
                        return;
                    }
                }
                Intent intent = new Intent(getMContext(), CaptureActivity.class);
                /*ZxingConfig是配置类
                 *可以设置是否显示底部布局，闪光灯，相册，
                 * 是否播放提示音  震动
                 * 设置扫描框颜色等
                 * */

                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                config.setPlayBeep(true);//是否播放提示音
                config.setShake(true);//是否震动
                config.isShake();
                config.setFullScreenScan(false);//只在扫描框中扫描
                config.setShowAlbum(false);
                config.setShowFlashLight(true);
                config.setReactColor(R.color.home_rd_yellow);
                config.setFrameLineColor(R.color.home_rd_yellow);
                config.setScanLineColor(R.color.home_rd_yellow);
                intent.putExtra("autoEnlarged", true);
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
        }
    }

    /**
     * 获取所有申报信息
     */
    private void getServiceDTListHttp() {
        if (!NetUtils.isNetworkConnected(mActivity)) {

            BToast.showText(mActivity, "请检查网络");
        } else {
            SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            final OkHttpClient client = OkHttpSingletonUtil.getInstance();
            ServiceListBean slb = new ServiceListBean();
            slb.setPlatform(mConn);
            // The single ck field is sent empty; the selection travels in ck_list.
            slb.setCk("");
            //Ck列表取自登录时缓存的用户所属单位列表，固定单位参数为空
            slb.setCk_list(mCommtoitLtCkLst);
            slb.setUserCode(mCode);
            slb.setPageSize(LIST_SIZE);//每页条数
            // Page numbers start at 1, and page 1 decides whether the response replaces or extends
            // the list.
            slb.setPageIndex(mListPageIndex);//当前页码，从1开始
            slb.setName(mName);
            slb.setNodes(mNodeLst);
            //终端类型
            slb.setTerminal(mBtnCommitt);
            slb.setVersion(mNodeCodee);

            slb.setIdrole(mIdRole);
            List<String> roles = new ArrayList<>();
            roles.add(mIdRole);
            slb.setIdroles(roles);
            slb.setDevicecode(mDeviceCode);
            slb.setAccesstokens(mAccesstokens);
            slb.setAuth(mAuth);

            String json = mGson.toJson(slb);
            // conn is sent both in the JSON body (as platform) and in the query string.
            String url = Http + mService + Slash + mGateway + Slash + ServiceDTList + "?conn=" + mConn;
            Log.d("链接", url);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder().url(url).post(body).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            // Takes back the increment made by load-more, e.g. a failed page 3
                            // leaves the index at 2 so the next load-more asks for page 3 again.
                            if (mListPageIndex > 1) {
                                mListPageIndex--;
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    SYSDiaLogUtils.dismissProgress();

                    if (response == null) {
                        return;
                    }
                    String result = response.body().string();
                    Log.e(TAG, result.toString());
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }

                    Log.e(TAG, "--result---------" + result);

                    final SampleBean sampleBean = GsonUtil.GsonToBean(result, SampleBean.class);

                    if (sampleBean == null) {
                        return;
                    }
                    // The list counts as a success only when both codes are 1; the menu and
                    // workflow requests accept either one.
                    if (1 == sampleBean.getCode() && 1 == sampleBean.getWsCode()) {
                        // An empty first page empties mRepairsLst; mListTotal stays as it was. It
                        // also shows the server message and the empty-state views.
                        if (sampleBean.getData() != null && sampleBean.getData().getRepairsList().size() > 0) {

                            //获取数据总条数
                            mListTotal = sampleBean.getData().getTotal();

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    List<SampleBean.DataBean.RepairsListBean> lsb = sampleBean.getData().getRepairsList();
                                    // Page 1 replaces the rows, later pages add to them, e.g. page
                                    // 2 with 10 rows grows 10 rows to 20.
                                    if (1 == mListPageIndex) {
                                        mRepairsLst.clear();
                                    }
                                    mRepairsLst.addAll(lsb);

                                    if (mainTaskLvAd == null) {
                                        mainTaskLvAd = new SerDTListAdaper(mActivity);
                                        mainTaskLvAd.setData(mRepairsLst);
                                        mainTaskLvAd.notifyDataSetChanged();
                                        xListView.setAdapter(mainTaskLvAd);
                                    }
                                    mainTaskLvAd.notifyDataSetChanged();
                                    // The empty-state views show only when no rows are left.
                                    if (mRepairsLst.size() > 0) {
                                        linNoData.setVisibility(View.GONE);
                                        mLinPlaceholder.setVisibility(View.GONE);
                                        mOffLinHome.setVisibility(View.GONE);
                                    } else {
                                        linNoData.setVisibility(View.VISIBLE);
                                        mLinPlaceholder.setVisibility(View.VISIBLE);
                                        mOffLinHome.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                        } else {//数据为空
                            //数据为空提示未有数据
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    BToast.showText(mActivity, sampleBean.getMsg());
                                    if (1 == mListPageIndex) {
                                        mRepairsLst.clear();
                                        if (mainTaskLvAd != null) {
                                            mainTaskLvAd.notifyDataSetChanged();
                                        }
                                    }
                                    linNoData.setVisibility(View.VISIBLE);
                                    mLinPlaceholder.setVisibility(View.VISIBLE);
                                    mOffLinHome.setVisibility(View.VISIBLE);

                                }
                            });
                        }
                    } else {//code不等于1
                        //提示msg，清空列表并显示无数据
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed result clears the list whatever page was asked for and
                                // shows the server message.
                                BToast.showText(mActivity, "获取电梯列表" + sampleBean.getMsg());
                                mRepairsLst.clear();
                                if (mainTaskLvAd == null) {
                                    mainTaskLvAd = new SerDTListAdaper(mActivity);
                                    mainTaskLvAd.setData(mRepairsLst);
                                    xListView.setAdapter(mainTaskLvAd);
                                }
                                mainTaskLvAd.notifyDataSetChanged();

                                linNoData.setVisibility(View.VISIBLE);
                                mLinPlaceholder.setVisibility(View.VISIBLE);
                                mOffLinHome.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    // Sent for success, empty and error results alike; MSG_ORDER itself skips
                    // everything when mRepairsLst is empty.
                    mHandler.sendEmptyMessage(MSG_ORDER);
                }
            });
        }
    }

    //工序设置
    private void getServiceWorkflow(final SampleBean.DataBean.RepairsListBean databean, final String operation) {
        if (NetUtils.isNetworkConnected(getMContext())) {
            String url = Http + mService +
                    Slash + mGateway + Slash + ServiceWorkflow;
            Log.e(TAG, "地址 ------- " + url);
            OkHttpClient client = OkHttpSingletonUtil.getInstance();
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            bodyBuilder.add("Platform", mConn)
                    .add("Connkey", databean.getCk())
                    .add("servtype", PublicUtils.isEmpty(databean.getServtype()) ? "BX" : databean.getServtype())
                    .add("IsAll", "false");
            final FormBody mBody = bodyBuilder.build();

            Request mReq = new Request.Builder().url(url).post(mBody).build();
            Call call = client.newCall(mReq);
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, final IOException e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            PublicUtils.getPopupDialog(getMContext(), getMContext().getResources().getString(R.string.http_timeout));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null) return;

                    String result = response.body().string();
                    if (PublicUtils.isEmpty(result)) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    Log.e(TAG, "获取移动端报事报修处理流程设置 ------- " + result);
                    mServiceWorkflowBean = GsonUtil.GsonToBean(result, ServiceWorkflowBean.class);
                    if (mServiceWorkflowBean == null) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    final int code = mServiceWorkflowBean.getCode();
                    final int wsCode = mServiceWorkflowBean.getWsCode();

                    if (1 == code || 1 == wsCode) {
                        //只保留移动端的流程节点
                        mDataBeanArrayList.clear();
                        // Only nodes whose terminal equals Mobile are kept.
                        for (int i = 0; i < mServiceWorkflowBean.getData().size(); i++) {
                            String termimal = mServiceWorkflowBean.getData().get(i).getTerminal();
                            switch (termimal) {
                                case Mobile:
                                    mDataBeanArrayList.add(mServiceWorkflowBean.getData().get(i));
                                    break;
                            }
                        }

                        String mNodecode = null;
                        String mVersion = null;
                        boolean bool = false;
                        for (int j = 0; j < mDataBeanArrayList.size(); j++) {
                            // This check sits inside the loop, so it runs only when at least one
                            // mobile node exists.
                            if (databean.getNextnode() == null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(getMContext(), "没有下个节点！");
                                    }
                                });
                                return;
                            }
                            //工单与传过来的数据一致
                            if (databean.getNextnode().equals(mDataBeanArrayList.get(j).getNodecode())) {
                                mBtnCommit = mDataBeanArrayList.get(j).getBtncommit();//操作编号
                                mNodecode = mDataBeanArrayList.get(j).getNodecode();
                                //判断当前角色是否在该节点的操作者中
                                if (mDataBeanArrayList.get(j).getOperator().contains(mIdRole)) {
                                    mVersion = mDataBeanArrayList.get(j).getVersion();
                                } else {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                            BToast.showText(getMContext(), "没有权限！");
                                        }
                                    });
                                    return;
                                }
                            }
                            // Any GRAB node in the mobile list sets canGrab for the assign screen,
                            // whether or not it matched the order.
                            if ("GRAB".equals(mDataBeanArrayList.get(j).getNodecode())) {
                                bool = true;
                            }
                        }

                        Logger.e(TAG, "------- 下一个节点对比 ------- " + databean.getNextnode() + "----" + mNodecode + "-----------最终" + mBtnCommit);

                        // Audit needs both a matched node and a version; mBtnCommit is then sent
                        // as the audit's nextnode.
                        if (CHECK.equals(operation)) {
                            if (mNodecode == null || mVersion == null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(getMContext(), "未匹配到流程节点");
                                    }
                                });
                                return;
                            }
                            //审核工单
                            checkOrderHttp(databean, mBtnCommit, mVersion);
                        } else if (CLOSE.equals(operation)) {
                            //跳转中止工单界面
                            String mNodecode1 = "STOP";
                            String mBtnCommit1 = "";
                            String mVersion1 = "";
                            for (int j = 0; j < mDataBeanArrayList.size(); j++) {
                                if (mNodecode1.equals(mDataBeanArrayList.get(j).getNodecode())) {
                                    mBtnCommit1 = mDataBeanArrayList.get(j).getBtncommit();
                                    mVersion1 = mDataBeanArrayList.get(j).getVersion();
                                    break;
                                }
                            }
                            if (PublicUtils.isEmpty(mVersion1)) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(getMContext(), "未匹配到流程节点");
                                    }
                                });
                                return;
                            }
                            closeOrder(databean, mBtnCommit1, mVersion1);
                        } else {
                            //跳转指派工单界面
                            appointOrder(databean, mNodecode, mVersion, bool);
                        }
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                // A failed workflow response shows the server message.
                                BToast.showText(getMContext(), "" + mServiceWorkflowBean.getMsg());
                            }
                        });
                    }
                }
            });
        } else {
            BToast.showText(getMContext(), getResources().getString(R.string.error_net));
        }
    }

    //审核工单
    private void checkOrderHttp(SampleBean.DataBean.RepairsListBean databean, final String nextnode, final String version) {
        Log.d(TAG, "databean.nextnode:" + databean.getNextnode() + "\nnextnode:" + nextnode + ",version:" + version);
        Log.e(TAG, "地址 ------- " + Http + mService + Slash + mGateway + Slash + Audit);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        bodyBuilder.add("platform", mConn).add("conn", mConn).add("ck", databean.getCk()).add("UserCode", mCode)
                .add("orderno", databean.getOrderno()).add("nextnode", nextnode).add("version", version).add(ProjectConstant_NAME, mName)
                .add("Auth", mAuth).add("idrole", mIdRole).add("servtype", databean.getServtype())
                .add("terminal", "Super").add("Code", mExitCode)
                .add(ProjectConstant_DEVICECODE, mDeviceCode).add(ProjectConstant_ACCESSTOKENS, mAccesstokens);

        final FormBody mBody = bodyBuilder.build();

        Request mReq = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + Audit).post(mBody).build();
        Call call = client.newCall(mReq);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // The dialog is closed at once because the only work left is showing a toast.
                SYSDiaLogUtils.dismissProgress();

                e.printStackTrace();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(getMContext(), "审核失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();

                if (response == null) return;

                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                Log.d(TAG, result);
                final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);

                if (commitBean == null) {
                    return;
                }
                // A code of 0 in either field counts as failure; e.g. code 1 with wsCode 0 shows
                // the message and nothing reloads.
                if (commitBean.getCode() == 0 || commitBean.getWsCode() == 0) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            BToast.showText(getMContext(), (String) commitBean.getMsg(), 2);
                        }
                    });

                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), (String) commitBean.getMsg(), 2);
                            //刷新页面
                            mListPageIndex = 1;
                            getServiceDTListHttp();
                            //发送广播通知刷新
                            Intent intentOne = new Intent("zachary");
                            intentOne.putExtra("refreshInfo", "yes");
                            LocalBroadcastManager.getInstance(getMContext()).sendBroadcast(intentOne);

                            // Leaves a flag in the session preferences saying the repair data has
                            // changed.
                            mSps.putString("repaupdata", "1");

                        }
                    });
                }
            }
        });
    }
}
