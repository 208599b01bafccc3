package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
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
import renterix.com.raworkapp_android.model.adapter.TaskAllPageFgAdapter;
import renterix.com.raworkapp_android.model.adapter.ViewPagerAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.AppointBean;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.CommunityBean;
import renterix.com.raworkapp_android.model.bean.GetUserMenuBean;
import renterix.com.raworkapp_android.model.bean.ReadUserBean;
import renterix.com.raworkapp_android.model.bean.ScanBean;
import renterix.com.raworkapp_android.model.bean.ServiceActivities;
import renterix.com.raworkapp_android.model.bean.ServiceActivitiesBean;
import renterix.com.raworkapp_android.model.bean.ServiceWorkflowBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.AnnouncementDetailActivity;
import renterix.com.raworkapp_android.view.activity.AnnouncementListActivity;
import renterix.com.raworkapp_android.view.activity.CardActivity;
import renterix.com.raworkapp_android.view.activity.FacilInfoActivity;
import renterix.com.raworkapp_android.view.activity.NoDataActivity;
import renterix.com.raworkapp_android.view.activity.ReceiveDTOrderActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;
import renterix.com.raworkapp_android.view.custom.PagingScrollHelper;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * Home page showing the work order list, the menu pages and the latest notices.
 */
public class HomeOrderFragment extends BaseFragment implements PagingScrollHelper.onPageChangeListener {
    private static final String TAG = "HomeOrderFragment";
    /**
     * Order list. setUpView adds mHeaderView and mFooterView to it, so list position 0 is the
     * header and the order at index n of mDataBeanLst sits at list position n + 1.
     */
    @BindView(R.id.task_xListView)
    ListView xListView;
    /**
     * Shown together with mLinPlaceholder and offLinHome whenever MSG_ORDER finds mDataBeanLst
     * empty, and hidden again once rows arrive.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout linNoData;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    /**
     * Part of the empty-list state: MSG_ORDER hides it first, shows it when there are no orders,
     * and hides it again when the adapter gets data.
     */
    @BindView(R.id.off_linhome)
    ScrollView offLinHome;
    @BindView(R.id.iv_mess)
    ImageView IvMess;
    @BindView(R.id.quay_et)
    EditText etQuery;
    @BindView(R.id.iv_search_icon)
    ImageView ivSearchIcon;
    @BindView(R.id.lin_laycanone)
    LinearLayout linLaycanOne;
    @BindView(R.id.lin_laycantwo)
    LinearLayout linLaycanTwo;
    @BindView(R.id.lin_laycanthree)
    LinearLayout linLaycanThree;
    /**
     * Shown when there is no network and no cached menu, or when the server's menu data is empty.
     * It is hidden once a cached or downloaded menu is available.
     */
    @BindView(R.id.ll_nonet)
    LinearLayout lineLayoutNoNet;
    @BindView(R.id.iv_sweep)
    ImageView ivSweep;
    /**
     * Request code passed to startActivityForResult for the QR scanner; onActivityResult ignores
     * any result that comes back with another code.
     */
    private static final int REQUEST_CODE_SCAN = 111;

    /**
     * Inflated header that holds the menu ViewPager, the page dots, the organisation switcher
     * text, the empty-menu placeholder and the layout_menu container whose height MSG_MENU
     * changes.
     */
    private View mHeaderView;
    /**
     * Inflated footer with three notice slots and a "more" button, filled by getNoticeByOkHTTP
     * once the notice request succeeds.
     */
    private View mFooterView;
    private LinearLayout mLinNodataMode;
    private LinearLayout mLineDot;
    private LinearLayout mLinPlaceholder;
    private RelativeLayout mLayoutMenu;
    private TextView tvCkChange;
    /**
     * Wrapper over the "user" preferences file. getHttpRoleMenuList replaces it with a new
     * instance of the same file, and the order list cache is stored in it under "taskallfgm".
     */
    private SharedPrefUtil mSps;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * User and connection values read once in setUpView and sent with the menu, list, workflow and
     * order action requests. mService and mGateway also form the middle of every endpoint URL.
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
    /**
     * Copy of the DB flag "DIGNDAN", refreshed in onResume while the network is up; a value of 1
     * forces one list reload and is then stored back as 0.
     */
    private int DIGNDAN;
    private ViewPager mPager;
    private List<View> mPagerList;
    // menu icons per page: 6 or 3
    private int PAGE_SIZE = 6;
    /**
     * Number of menu pages, computed in MSG_MENU as ceil(menu count / PAGE_SIZE); for example 7
     * entries at 6 per page give 2 pages, and an empty menu gives 0.
     */
    private int mPageCount;
    /**
     * Index of the selected menu page. Grid clicks use it to turn a cell position into an index in
     * mPagemenuBeenLst, and onPageSelected uses it to find the dot to unmark before storing the
     * new page.
     */
    private int mCurIndex = 0;
    /**
     * Set to "Mobile" in setUpView and sent as the terminal field of the order list request.
     */
    private String mBtnCommitt;
    /**
     * Commit button code of the workflow node that matches the order's next node. It is reset to
     * null on each successful workflow reply and passed on as the next node for grab and accept.
     */
    private String mBtnCommit;
    /**
     * Status codes of the last list, grab or reject reply. Each reply overwrites them, so they
     * only reflect the most recent one.
     */
    private int mCodee;
    private ViewPagerAdapter mHomeModeFgAd;
    /**
     * The height of layout_menu as set in the layout file, saved before any change so MSG_MENU can
     * halve it for a single grid row and restore it for two.
     */
    private int HEIGHT_PAGER_LAYOUT;

    /**
     * Last message from the order list reply, or a fixed text after a failed or unparsable reply.
     * MSG_ORDER shows it as a toast when the list comes out empty.
     */
    private String mMsg;
    private int mWsCode;
    private List<String> mNodeLst = new ArrayList<>();
    /**
     * Orders shown in the list and handed to the adapter by setData. The instance is never
     * replaced, only cleared and refilled, and most code that reads or changes it synchronizes on
     * it.
     */
    private ArrayList<ServiceActivitiesBean.DataBean> mDataBeanLst = new ArrayList<>();
    /**
     * True when the stored connection equals SPECIAL_ENTERPRISE_NUM. Together with servtype "DT"
     * it sends a grab or accept to ReceiveDTOrderActivity instead of posting it directly.
     */
    private boolean checkDT = false;

    private String mIdUser;
    /**
     * Sent as the version field of the order list request, set once in setUpView.
     */
    private String mNodeCodee;
    /**
     * Search handler supplied through setHOSearchCallBack. setUpData only wires the search icon to
     * it if it is already set at that point.
     */
    private HomePageFragment.SearchCallBack mSearchCallBack;
    /**
     * Null until the first MSG_ORDER creates it. A successful accept, grab or reject sets it back
     * to null, so the next MSG_ORDER builds a new adapter and sets it on the ListView again.
     */
    private TaskAllPageFgAdapter mMainTaskLvAd;
    /**
     * Entries for the organisation popup: an "ALL" entry first, then one entry per connection of
     * every organisation in the stored login message.
     */
    private List<CkbBean> mOrgsLst;
    /**
     * Connection codes sent as cks in the order list request: either all of mFincCkLst or the
     * single code picked in the organisation popup.
     */
    private List<String> mCommtoitLtCkLst = new ArrayList<>();
    /**
     * Every connection code found in the login message, used to restore mCommtoitLtCkLst when
     * "ALL" is picked.
     */
    private List<String> mFincCkLst = new ArrayList<>();
    /**
     * Menu entries kept after filtering on the codes GDCL, KHFW and GDJG; MSG_MENU pages them into
     * grids.
     */
    private ArrayList<GetUserMenuBean.DataBean.PagemenuBean> mPagemenuBeenLst = new ArrayList<>();
    /**
     * Last parsed workflow reply. It is kept in a field so that the error toast posted to the main
     * thread can still read its message.
     */
    private ServiceWorkflowBean mAppLoginServiceWorkflowBean;
    /**
     * Keys for the "user" preferences file that setUpView and the request builders read.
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
    private final String ProjectConstant_ROLENAME = "rolename";
    private final String ProjectConstant_CK = "Ck";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String Mobile = "Mobile";
    /**
     * Settings read from the DB manager by key when the fragment is constructed. The Http, Slash
     * and endpoint values are joined into request URLs such as Http + mService + Slash + mGateway
     * + Slash + CommunityNotice.
     */
    private final String SPECIAL_ENTERPRISE_NUM = DBManagerSingletonUtil.getDBManager().qurey("SPECIAL_ENTERPRISE_NUM");
    private String CommunityNotice = DBManagerSingletonUtil.getDBManager().qurey("CommunityNotice");
    private String GetUserMenuApp=DBManagerSingletonUtil.getDBManager().qurey("GetUserMenuApp");
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private String ServiceActivities = DBManagerSingletonUtil.getDBManager().qurey("ServiceActivities");
    private String Receive = DBManagerSingletonUtil.getDBManager().qurey("Receive");
    private String Reject = DBManagerSingletonUtil.getDBManager().qurey("Reject");
    private String Grabbing = DBManagerSingletonUtil.getDBManager().qurey("Grabbing");
    private String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");
    /**
     * Parsed from the stored text when the fragment is constructed, so a missing or non-numeric
     * value makes Integer.parseInt throw here. A later change to the stored value is only seen by
     * a new instance, because onResume checks this field and not the DB.
     */
    private int OFFLINECACHING_TYPE = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("OFFLINECACHING_TYPE"));
    /**
     * Message codes for mHandler: MSG_ORDER redraws the order list and reinstalls the row button
     * listeners, MSG_MENU rebuilds the menu pages.
     */
    private final int MSG_ORDER = 0;
    private final int MSG_MENU = 1;
    /**
     * Action codes passed to getServiceWorkflow to pick accept, reject or grab. "RCV" and "GRB"
     * are also sent as the "api" extra to ReceiveDTOrderActivity.
     */
    private final String RECEIVE = "RCV";
    private final String REJECT = "RJT";
    private final String GRAB = "GRB";
    private Gson mGson = new Gson();
    /**
     * Workflow nodes from the last reply whose terminal is "Mobile", rebuilt on each successful
     * workflow reply.
     */
    private ArrayList<ServiceWorkflowBean.DataBean> mDataBeanArrayList = new ArrayList<>();

    @Override
    protected int setLayoutResourceID() {
        // Layout that holds the list, the refresh layout and the empty and no-network views bound
        // above.
        return R.layout.homepage_fg;
    }


    @Override
    protected void setUpView() {
        // The dismiss at the end of this method runs as soon as the requests are queued, not when
        // they finish; getHttpRoleMenuList shows its own dialog for the online case.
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
        String mUserMessage = mSps.getString(ProjectConstant_USERMESSAGE, null);

        mBtnCommitt = Mobile;
        mNodeCodee = "2021.0.0.1";
        // The stored "Conn" value must exist, because equals is called on it directly; a null here
        // throws before anything else is set up.
        if (mConn.equals(SPECIAL_ENTERPRISE_NUM)) {
            checkDT = true;
        }
        // organisation list for the switcher: "all" first, then every conn of every org
        List<AppLogin.DataBean.OrgsBean> mOrgsNumLst = GsonUtil.GsonToBean(mUserMessage, AppLogin.class).getData().getOrgs();
        mOrgsLst = new ArrayList<>();
        CkbBean ckbBean = new CkbBean();
        // A fixed display label for the "all" entry; showOrgsPopup checks only the code "ALL",
        // never the label.
        ckbBean.setUserck_name("\u5168\u90e8");
        ckbBean.setUserck("ALL");
        mOrgsLst.add(ckbBean);
        for (AppLogin.DataBean.OrgsBean mOrg : mOrgsNumLst) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> mConnsNumLst = mOrg.getConns();
            for (AppLogin.DataBean.OrgsBean.ConnsBean mConn : mConnsNumLst) {
                String mName = mConn.getName();
                String mCk = mConn.getCode();
                CkbBean mOrgb = new CkbBean();
                mOrgb.setUserck_name(mName);
                mOrgb.setUserck(mCk);
                mOrgsLst.add(mOrgb);
                mFincCkLst.add(mCk);
            }
        }
        // Starts with every connection selected, matching the "ALL" entry at the top of the popup.
        mCommtoitLtCkLst.addAll(mFincCkLst);
        mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.homehead_fg, null);
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.homefooter_fg, null);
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
        mLinPlaceholder = mHeaderView.findViewById(R.id.lin_placeholder);
        TextView tvNoFunction = mHeaderView.findViewById(R.id.tv_nodata_text);
        tvNoFunction.setText("\u6682\u65e0\u5de5\u5355\uff01");
        // Header and footer are added as non-selectable items, but they still take list positions,
        // which is why the item click handler subtracts one.
        xListView.addHeaderView(mHeaderView, null, false);
        xListView.addFooterView(mFooterView, null, false);
        mLayoutMenu = mHeaderView.findViewById(R.id.layout_menu);
        // Read from the layout params before any layout pass, so it is the value from the layout
        // file and not a measured height.
        HEIGHT_PAGER_LAYOUT = mLayoutMenu.getLayoutParams().height;

        // Menu, order list and notices are all requested here. Their callbacks can finish in any
        // order, since each one updates its own part of the screen.
        getHttpRoleMenuList();

        mNodeLst.add("GRAB");
        mNodeLst.add("ACCEPT");
        mNodeLst.add("TRANSFER");
        getServiceActivityListHttp();
        getNoticeByOkHTTP();
        // When another component reports an order change through CallBackData, the list is cleared
        // and redrawn empty at once, then reloaded from the server or the offline cache.
        CallBackData.setListener(new WorkOrderListener() {
            @Override
            public void callback(String orderno) {
                synchronized (mDataBeanLst) {
                    if (mDataBeanLst != null && mDataBeanLst.size() > 0) {
                        mDataBeanLst.clear();
                    }
                    if (mMainTaskLvAd != null) {
                        mMainTaskLvAd.notifyDataSetChanged();
                    }
                }
                getServiceActivityListHttp();
            }
        });
        SYSDiaLogUtils.dismissProgress();

    }

    @Override
    protected void setUpData() {
        // The dialog closes at the end of this method, right after the listeners are registered.
        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        // Switching organisations elsewhere reloads both the menu and the order list; the menu
        // list is cleared first so no entries from the old organisation remain if the reload
        // fails.
        SwitchRogsCallBack.setListener(new SwitchListener() {
            @Override
            public void callback() {
                mPagemenuBeenLst.clear();
                getHttpRoleMenuList();
                getServiceActivityListHttp();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the pull-to-refresh spinner after 500 ms whether or not the reloads have
                // finished.
                refreshLayout.finishRefresh(500);
                synchronized (mDataBeanLst) {
                    // Offline, the list is replaced from the "taskallfgm" cache that
                    // getServiceActivityListHttp writes after a successful load. With an empty
                    // cache the current rows stay, and MSG_ORDER redraws them.
                    if (!NetUtils.isNetworkConnected(mActivity)) {
                        // offline: show the cached order list
                        String mQueryResult = mSps.getString("taskallfgm", null);
                        if (!PublicUtils.isEmpty(mQueryResult)) {
                            List<ServiceActivitiesBean.DataBean> mCacheLst = mGson.fromJson(mQueryResult, new TypeToken<List<ServiceActivitiesBean.DataBean>>() {
                            }.getType());
                            mDataBeanLst.clear();
                            mDataBeanLst.addAll(mCacheLst);
                        }
                        mHandler.sendEmptyMessage(MSG_ORDER);
                    } else {
                        // Online, the rows are cleared first so the list shows empty until the new
                        // reply arrives, then the menu and list are fetched again.
                        if (mDataBeanLst != null && mDataBeanLst.size() > 0) {
                            mDataBeanLst.clear();
                            mMainTaskLvAd.notifyDataSetChanged();
                        }
                        getHttpRoleMenuList();
                        getServiceActivityListHttp();
                    }
                }
            }
        });

        // The message icon opens NoDataActivity with the extra "nodevelopment" set to "16".
        IvMess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMContext().startActivity(new Intent(getMContext(), NoDataActivity.class).
                        putExtra("nodevelopment", "16"));
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View itemclick, int i, long l) {
                // the list has a header view, so shift by one
                final int position = i - 1;
                synchronized (mDataBeanLst) {
                    // The extras are copied from the order at that index and read by
                    // TaskDetailsActivity; "tv_state_name" is always sent empty.
                    if (mDataBeanLst.get(position) != null) {
                        startActivity(new Intent(mActivity, TaskDetailsActivity.class)
                                .putExtra("title", mDataBeanLst.get(position).getTitle())
                                .putExtra("tv_state_name", "")
                                .putExtra("listck", mDataBeanLst.get(position).getCk())
                                .putExtra("position", position)
                                .putExtra("nextnode", mDataBeanLst.get(position).getNextnode())
                                .putExtra("invitecate", mDataBeanLst.get(position).getInvitecate())
                                .putExtra("address", mDataBeanLst.get(position).getAddress())
                                .putExtra("partyuser", mDataBeanLst.get(position).getPartyuser())
                                .putExtra("property", mDataBeanLst.get(position).getProperty())
                                .putExtra("servtype", mDataBeanLst.get(position).getServtype())
                                .putExtra("outime", mDataBeanLst.get(position).getOutime())
                                .putExtra("orderno", mDataBeanLst.get(position).getOrderno()));
                    }
                }
                // The row's contentText only gets this listener after the row has been tapped
                // once. Its intent adds a "version" extra that the row tap above does not send.
                TextView mImgTalk = itemclick.findViewById(R.id.contentText);
                mImgTalk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        synchronized (mDataBeanLst) {
                            if (mDataBeanLst.get(position) != null) {
                                startActivity(new Intent(mActivity, TaskDetailsActivity.class)
                                        .putExtra("title", mDataBeanLst.get(position).getTitle())
                                        .putExtra("tv_state_name", "")
                                        .putExtra("listck", mDataBeanLst.get(position).getCk())
                                        .putExtra("position", position)
                                        .putExtra("invitecate", mDataBeanLst.get(position).getInvitecate())
                                        .putExtra("nextnode", mDataBeanLst.get(position).getNextnode())
                                        .putExtra("version", mDataBeanLst.get(position).getVersion())
                                        .putExtra("address", mDataBeanLst.get(position).getAddress())
                                        .putExtra("partyuser", mDataBeanLst.get(position).getPartyuser())
                                        .putExtra("property", mDataBeanLst.get(position).getProperty())
                                        .putExtra("servtype", mDataBeanLst.get(position).getServtype())
                                        .putExtra("outime", mDataBeanLst.get(position).getOutime())
                                        .putExtra("orderno", mDataBeanLst.get(position).getOrderno()));
                            }
                        }
                    }
                });

            }
        });
        // The search box is only wired when the network is up at the time setUpData runs.
        if (NetUtils.isNetworkAvailable(getMContext())) {
            // The watcher only logs each change; searching is done through mSearchCallBack when
            // the icon is tapped.
            etQuery.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    Log.d(TAG, "beforeTextChanged:" + charSequence + "-" + i + "-" + i1 + "-" + i2);
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    Log.d(TAG, "onTextChanged:" + charSequence + "--" + i + "-" + i1 + "-" + i2);
                }

                @Override
                public synchronized void afterTextChanged(Editable editable) {
                    Log.d(TAG, "afterTextChanged" + editable.toString());
                    synchronized (mDataBeanLst) {
                    }
                }
            });
            if(mSearchCallBack != null) {
                ivSearchIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The key is trimmed before it is passed on, so a query of spaces reaches
                        // the callback as an empty string.
                        String key = etQuery.getText().toString().trim();
                        mSearchCallBack.doSearch(key);
                    }
                });
            }

        }
        SYSDiaLogUtils.dismissProgress();
    }

    /**
     * Takes effect only if called before setUpData, because that is where the search icon listener
     * is installed.
     */
    public void setHOSearchCallBack(HomePageFragment.SearchCallBack callBack) {
        this.mSearchCallBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public synchronized void onResume() {
        super.onResume();
        // A stored value of 1 at construction makes the first resume clear and reload the list,
        // then write 0 back so later resumes skip it.
        if (OFFLINECACHING_TYPE == 1) {
            synchronized (mDataBeanLst) {
                if (mDataBeanLst != null && mDataBeanLst.size() > 0) {
                    mDataBeanLst.clear();
                    mMainTaskLvAd.notifyDataSetChanged();
                }
            }
            getServiceActivityListHttp();
            OFFLINECACHING_TYPE = 0;
            DBManagerSingletonUtil.getDBManager().update("OFFLINECACHING_TYPE", Integer.toString(OFFLINECACHING_TYPE));
        }

        // DIGNDAN is read from the DB on every resume while the network is up. When it is 1, the
        // list is cleared and reloaded and the flag is stored back as 0, so each request to reload
        // is handled once.
        if (NetUtils.isNetworkAvailable(mActivity)) {
            synchronized (mDataBeanLst) {
                if (DBManagerSingletonUtil.getDBManager().qurey("DIGNDAN") != null) {
                    DIGNDAN = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("DIGNDAN"));
                }
                if (DIGNDAN == 1) {
                    if (mDataBeanLst != null && mDataBeanLst.size() > 0) {
                        mDataBeanLst.clear();
                    }
                    getServiceActivityListHttp();
                    DIGNDAN = 0;
                    DBManagerSingletonUtil.getDBManager().update("DIGNDAN", Integer.toString(DIGNDAN));
                }
            }
        } else {
            // Offline, only the progress dialog is closed; the list keeps whatever it shows.
            SYSDiaLogUtils.dismissProgress();
        }
    }

    /**
     * Refreshes the order list (MSG_ORDER) or the menu pages (MSG_MENU) on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message shows the progress dialog and closes it at the end, so a redraw blocks
            // input while it runs.
            SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            super.handleMessage(msg);
            switch (msg.what) {
                // Redraws the order list. All status views are hidden first, then the empty state
                // is shown only when there are no orders.
                case MSG_ORDER: {
                    synchronized (mDataBeanLst) {
                        progrs.setVisibility(View.GONE);
                        linNoData.setVisibility(View.GONE);
                        mLinPlaceholder.setVisibility(View.GONE);
                        offLinHome.setVisibility(View.GONE);
                        // On the first redraw the adapter is created and set on the ListView. A
                        // redraw after an accept, grab or reject also lands here, because those
                        // set the adapter back to null.
                        if (mMainTaskLvAd == null) {
                            mMainTaskLvAd = new TaskAllPageFgAdapter(mActivity);
                            xListView.setAdapter(mMainTaskLvAd);
                            if (mDataBeanLst != null && mDataBeanLst.size() > 0) {
                                mMainTaskLvAd.setData(mDataBeanLst);
                                offLinHome.setVisibility(View.GONE);
                                linNoData.setVisibility(View.GONE);
                                mLinPlaceholder.setVisibility(View.GONE);
                            } else {
                                linNoData.setVisibility(View.VISIBLE);
                                mLinPlaceholder.setVisibility(View.VISIBLE);
                                offLinHome.setVisibility(View.VISIBLE);
                                // The toast shows mMsg, which holds the server's message or the
                                // fixed text set after a failed list request.
                                BToast.showText(getMContext(), mMsg);
                            }
                        } else {
                            // Later redraws hand the same list to the existing adapter and notify
                            // it.
                            if (mDataBeanLst != null && mDataBeanLst.size() > 0) {
                                mMainTaskLvAd.setData(mDataBeanLst);
                                mMainTaskLvAd.notifyDataSetChanged();
                                offLinHome.setVisibility(View.GONE);
                            } else {
                                linNoData.setVisibility(View.VISIBLE);
                                mLinPlaceholder.setVisibility(View.VISIBLE);
                                offLinHome.setVisibility(View.VISIBLE);
                                BToast.showText(getMContext(), mMsg);
                            }
                        }
                        // Undoes the dimming and disabling that each row button handler applies
                        // while its request is running.
                        xListView.setVisibility(View.VISIBLE);
                        xListView.setClickable(true);
                        xListView.setAlpha(1.0f);
                        // Row button listeners are installed again on every MSG_ORDER. Each
                        // handler removes its own listener as soon as it is tapped, so a second
                        // tap does nothing until the next MSG_ORDER puts it back; the failure and
                        // success paths of the requests post MSG_ORDER or reload the list.
                        mMainTaskLvAd.setGrbItemClickListener(new TaskAllPageFgAdapter.ItemGrbClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Offline taps only show a message; the row stays active and the
                                // listener stays installed.
                                if (!NetUtils.isNetworkConnected(getMContext())) {
                                    BToast.showText(getMContext(), "\u7f51\u7edc\u5931\u53bb\u8fde\u63a5\uff0c\u65e0\u6cd5\u8bf7\u6c42\u5230\u6570\u636e...");
                                    return;
                                }
                                synchronized (mDataBeanLst) {
                                    SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                                    xListView.setAlpha(0.5f);
                                    xListView.setClickable(false);
                                    mMainTaskLvAd.setGrbItemClickListener(null);
                                    // The size check skips the request when the tapped index is no
                                    // longer in the list, for example after a reload emptied it;
                                    // the broadcast below is still sent.
                                    if (mDataBeanLst.size() > position) {
                                        getServiceWorkflow(mDataBeanLst.get(position), GRAB);
                                    }
                                    itemClickProcess();
                                }
                            }
                        });

                        mMainTaskLvAd.setOnItemReceiveOrdListener(new TaskAllPageFgAdapter.ItemReceiveOrdListener() {
                            @Override
                            public synchronized void onItemClick(int position) {
                                if (!NetUtils.isNetworkConnected(getMContext())) {
                                    BToast.showText(getMContext(), "\u7f51\u7edc\u5931\u53bb\u8fde\u63a5\uff0c\u65e0\u6cd5\u8bf7\u6c42\u5230\u6570\u636e...");
                                    return;
                                }
                                synchronized (mDataBeanLst) {
                                    SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                                    xListView.setAlpha(0.5f);
                                    xListView.setClickable(false);
                                    mMainTaskLvAd.setOnItemReceiveOrdListener(null);
                                    if (mDataBeanLst.size() > position) {
                                        getServiceWorkflow(mDataBeanLst.get(position), RECEIVE);
                                    }
                                    itemClickProcess();
                                }
                            }
                        });

                        // Reject uses the same steps as grab and accept but passes REJECT, so
                        // getServiceWorkflow sends the order back to its last node.
                        mMainTaskLvAd.setRejItemClickListener(new TaskAllPageFgAdapter.ItemRejClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (!NetUtils.isNetworkConnected(getMContext())) {
                                    BToast.showText(getMContext(), "\u7f51\u7edc\u5931\u53bb\u8fde\u63a5\uff0c\u65e0\u6cd5\u8bf7\u6c42\u5230\u6570\u636e...");
                                    return;
                                }
                                synchronized (mDataBeanArrayList) {
                                    SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                                    xListView.setAlpha(0.5f);
                                    xListView.setClickable(false);
                                    mMainTaskLvAd.setRejItemClickListener(null);
                                    if (mDataBeanLst.size() > position) {
                                        getServiceWorkflow(mDataBeanLst.get(position), REJECT);
                                    }
                                    itemClickProcess();
                                }
                            }
                        });
                    }
                    break;
                }
                case MSG_MENU: {
                    // The pages are rebuilt from scratch, so the page index and the dots start
                    // over.
                    mCurIndex = 0;
                    mLineDot.removeAllViews();
                    // Up to three entries fit in one row of three columns, so the page holds 3 and
                    // the container gets half its height; otherwise a page holds 6 in two rows at
                    // full height. For example, 2 entries give one page of size 3, and 8 entries
                    // give ceil(8 / 6) = 2 pages of size 6.
                    if (mPagemenuBeenLst.size() <= 3) {
                        PAGE_SIZE = 3;
                        ViewGroup.LayoutParams mParams = mHeaderView.findViewById(R.id.layout_menu).getLayoutParams();
                        mParams.height = HEIGHT_PAGER_LAYOUT / 2;
                        mHeaderView.findViewById(R.id.layout_menu).setLayoutParams(mParams);
                    } else {
                        PAGE_SIZE = 6;
                        ViewGroup.LayoutParams mParams = mHeaderView.findViewById(R.id.layout_menu).getLayoutParams();
                        mParams.height = HEIGHT_PAGER_LAYOUT;
                        mHeaderView.findViewById(R.id.layout_menu).setLayoutParams(mParams);
                    }
                    mPageCount = (int) Math.ceil(mPagemenuBeenLst.size() * 1.0 / PAGE_SIZE);
                    mPagerList = new ArrayList<>();
                    for (int i = 0; i < mPageCount; i++) {
                        GridView mGridView = (GridView) LayoutInflater.from(mActivity).inflate(R.layout.grid_view, null);
                        // Each grid gets the whole menu list together with its page index i and
                        // PAGE_SIZE, and the grid is set to three columns.
                        GridViewAdapter adapter = new GridViewAdapter(mActivity, mPagemenuBeenLst, i, PAGE_SIZE);
                        mGridView.setAdapter(adapter);
                        mGridView.setNumColumns(3);
                        mPagerList.add(mGridView);
                        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
                                // Maps the cell to a menu entry through mCurIndex and not through
                                // i. For example, on page 1 with PAGE_SIZE 6, cell 2 gives index
                                // 8. This depends on onPageSelected keeping mCurIndex in step with
                                // the shown page.
                                GetUserMenuBean.DataBean.PagemenuBean mPagemenuBean = mPagemenuBeenLst.get(mCurIndex * PAGE_SIZE + positions);
                                String constantOrderType = mPagemenuBean.getMenucode();
                                adapter.setMenuClickAction(constantOrderType);
                            }
                        });
                    }
                    // Shows the empty-menu placeholder instead of the menu container when no entry
                    // passed the code filter.
                    if (mPagemenuBeenLst.size() != 0) {
                        mLinNodataMode.setVisibility(View.GONE);
                        mLayoutMenu.setVisibility(View.VISIBLE);
                    } else {
                        mLinNodataMode.setVisibility(View.VISIBLE);
                        mLayoutMenu.setVisibility(View.GONE);
                    }
                    // A new pager adapter is built each time, but it is only set on the pager when
                    // there are entries; with none, setOveralLayout hides the pager and dots
                    // because mPageCount is 0.
                    mHomeModeFgAd = new ViewPagerAdapter(mPagerList);
                    if (mPagemenuBeenLst != null && mPagemenuBeenLst.size() > 0) {
                        mPager.setAdapter(mHomeModeFgAd);
                        if (!NetUtils.isNetworkAvailable(getMContext())) {
                            Log.e("TTT", "11111111111111" + mPagemenuBeenLst.toString());
                        }
                    }
                    // Runs after mLineDot was emptied above, so the dots it adds match the new
                    // page count.
                    setOveralLayout();
                    mHomeModeFgAd.notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
            SYSDiaLogUtils.dismissProgress();
        }
    };

    /**
     * Opens the QR code scanner, asking for the camera permission first where needed.
     */
    @OnClick({R.id.iv_sweep})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_sweep:
                // From Android M on, the camera permission is checked first. If it is missing,
                // only the permission request is made, and the user has to tap again to open the
                // scanner.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!PermissionUtil.checkCameraPermission(getMContext())) {
                        PermissionUtil.initCameraPermission(mActivity);
                    } else {
                        Intent intent = new Intent(getMContext(), CaptureActivity.class);
                        // Scanner options: bottom bar, beep, vibration, flash toggle and no album
                        // picker, with the frame, scan line and corner color taken from
                        // home_rd_yellow.
                        ZxingConfig config = new ZxingConfig();
                        config.setShowbottomLayout(true);
                        config.setPlayBeep(true);
                        config.setShake(true);
                        config.isShake();
                        config.setFullScreenScan(false);
                        config.setShowAlbum(false);
                        config.setShowFlashLight(true);
                        config.setReactColor(R.color.home_rd_yellow);
                        config.setFrameLineColor(R.color.home_rd_yellow);
                        config.setScanLineColor(R.color.home_rd_yellow);
                        // The extras "autoEnlarged" and "zxingConfig" are read by the library's
                        // CaptureActivity.
                        intent.putExtra("autoEnlarged", true);
                        intent.putExtra("zxingConfig", config);
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    }
                } else {
                    // Before Android M the camera permission comes with installation, so the
                    // scanner opens directly with the same options.
                    Intent intent = new Intent(getMContext(), CaptureActivity.class);
                    ZxingConfig config = new ZxingConfig();
                    config.setShowbottomLayout(true);
                    config.setPlayBeep(true);
                    config.setShake(true);
                    config.isShake();
                    config.setFullScreenScan(false);
                    config.setShowAlbum(false);
                    config.setShowFlashLight(true);
                    config.setReactColor(R.color.home_rd_yellow);
                    config.setFrameLineColor(R.color.home_rd_yellow);
                    config.setScanLineColor(R.color.home_rd_yellow);
                    intent.putExtra("autoEnlarged", true);
                    intent.putExtra("zxingConfig", config);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The scanner returns the decoded text under "codedContent", expected to be
                    // JSON for ScanBean or ReadUserBean.
                    String content = data.getStringExtra("codedContent");
                    // Text containing "idcustomer" also contains "id", so the exclusion is what
                    // sends customer codes to the next branch. For example, {"idequip":...} opens
                    // equipment details, {"idcustomer":...} opens the card screen, and text with
                    // neither key shows the invalid-code toast.
                    if ((content.contains("idequip") || content.contains("id")) && !content.contains("idcustomer")) {
                        ScanBean scanBean = GsonUtil.GsonToBean(content, ScanBean.class);
                        if (scanBean == null) {
                            BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
                            return;
                        }
                        // The equipment id is idequip when present, otherwise the plain id field.
                        String idc="";
                        if (PublicUtils.isEmpty(scanBean.getIdequip())){
                            idc = scanBean.getId();
                        }else{
                            idc =scanBean.getIdequip();
                        }
                        // The extra "sweepresult" is a fixed label that marks the equipment screen
                        // as opened from a scan.
                        startActivity(new Intent(getMContext(), FacilInfoActivity.class)
                                .putExtra("idequip", idc)
                                .putExtra("listck", scanBean.getCk())
                                .putExtra("sweepresult","\u626b\u63cf"));
                    } else if (content.contains("idcustomer")){
                        // A customer code opens CardActivity with the customer id, time, openid
                        // and connection code taken from the scanned JSON.
                        ReadUserBean readUserBean = GsonUtil.GsonToBean(content, ReadUserBean.class);
                        if (readUserBean == null) {
                            BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
                            return;
                        }
                        startActivity(new Intent(getMContext(), CardActivity.class)
                                .putExtra("idcustomer", readUserBean.getIdcustomer())
                                .putExtra("time", readUserBean.getTime())
                                .putExtra("openid", readUserBean.getOpenid())
                                .putExtra("ck", readUserBean.getCk()));
                    } else {
                        BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
                    }

                }
            }
        }
    }


    /**
     * Popup for switching between organisations.
     */
    private void showOrgsPopup() {
        View contentView = View.inflate(getMContext(), R.layout.popup_cks, null);
        // The popup is 260 dp high and as wide as its content; the window behind is dimmed to 0.4
        // and set back to full brightness on dismiss.
        int height = PublicUtils.dp2px(getMContext(), 260);
        final PopupWindow popu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(getActivity(), 0.4f);
        // Focusable so the popup takes touch and back presses while it is shown.
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(getActivity(), 1f);
            }
        });
        ListView lv = (ListView) contentView.findViewById(R.id.orgsper_lv);
        final CkNumAdapter mCkNumAdapter = new CkNumAdapter(getMContext());
        mCkNumAdapter.setList(mOrgsLst);
        lv.setAdapter(mCkNumAdapter);

        // A non-null background lets outside taps close the popup on older platform versions,
        // which setOutsideTouchable relies on.
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking "ALL" selects every connection code again; any other entry narrows the
                // request to its own code. For example, picking connection B sets mCommtoitLtCkLst
                // to [B].
                CkbBean myCkbBean = (CkbBean) mCkNumAdapter.getItem(position);
                tvCkChange.setText(myCkbBean.getUserck_name());
                if (myCkbBean.getUserck().equals("ALL")) {
                    mCommtoitLtCkLst.clear();
                    mCommtoitLtCkLst.addAll(mFincCkLst);
                } else {
                    mCommtoitLtCkLst.clear();
                    mCommtoitLtCkLst.add(myCkbBean.getUserck());
                }
                // Old rows are cleared before the reload so orders from the previous selection
                // don't stay visible.
                if (mDataBeanLst != null && mDataBeanLst.size() != 0) {
                    mDataBeanLst.clear();
                    if (mMainTaskLvAd != null) {
                        mMainTaskLvAd.notifyDataSetChanged();
                    }
                }
                getServiceActivityListHttp();
                popu.dismiss();
            }
        });
    }

    /**
     * Builds the page indicator dots and shows the menu pager.
     */
    private void setOveralLayout() {
        // Adds one dot per page and marks the first one, matching the reset of mCurIndex to 0 in
        // MSG_MENU.
        if (mPageCount > 0) {
            for (int i = 0; i < mPageCount; i++) {
                View mView = LayoutInflater.from(mActivity).inflate(R.layout.dot, null);
                mLineDot.addView(mView);
            }
            mLineDot.getChildAt(0).findViewById(R.id.v_dot)
                    .setBackgroundResource(R.drawable.indicator_bg_normal);
            // The pager is rebuilt on every MSG_MENU, so old listeners are removed first to keep
            // them from stacking and marking dots twice.
            mPager.clearOnPageChangeListeners();
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int positions, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // unmark the previous dot and mark the current one
                    mLineDot.getChildAt(mCurIndex)
                            .findViewById(R.id.v_dot)
                            .setBackgroundResource(R.drawable.dot_normal);
                    mLineDot.getChildAt(position)
                            .findViewById(R.id.v_dot)
                            .setBackgroundResource(R.drawable.indicator_bg_normal);
                    mCurIndex = position;

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Page 0 is shown first, in step with mCurIndex and the marked first dot.
            mPager.setCurrentItem(0);
            mPager.setVisibility(View.VISIBLE);
            mLineDot.setVisibility(View.VISIBLE);
        } else {
            mPager.setVisibility(View.GONE);
            mLineDot.setVisibility(View.GONE);
        }
    }


    private void itemClickProcess() {
        // Sends an implicit broadcast whose action is the TaskDetailsActivity class name, then
        // pauses the calling thread for 3 ms.
        Intent mTaDetailsIntent = new Intent();
        mTaDetailsIntent.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
        mActivity.sendBroadcast(mTaDetailsIntent);
        try {
            Thread.sleep(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the latest three community notices into the footer.
     */
    private void getNoticeByOkHTTP() {
        // Asks for page 1 with page size 3, which is as many notices as the footer has slots.
        RequestBody formBody = new FormBody.Builder()
                .add("platform", mConn)
                .add("Auth", mAuth)
                .add("PageSize", "3")
                .add("PageIndex", "1")
                .build();
        final Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + CommunityNotice)
                .post(formBody)
                .build();
        Call call = OkHttpSingletonUtil.getInstance().newCall(request);
        // OkHttp runs these callbacks on a background thread, so every view change is posted with
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "getHttpRoleMenuList exception " + e.getMessage());
                e.printStackTrace();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(getMContext(), "\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u5237\u65b0", 5);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null == response) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u5237\u65b0", 5);
                        }
                    });
                } else {
                    // The body can be read only once, so it is stored in res and used for both the
                    // log and the parsing.
                    String res = response.body().string();
                    if (!PublicUtils.isEmpty(res)) {
                        Log.e(TAG, res);
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(getMContext(), "\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u5237\u65b0", 5);
                            }
                        });
                        return;
                    }
                    final CommunityBean communityBean = GsonUtil.GsonToBean(res, CommunityBean.class);
                    if (communityBean == null) {
                        return;
                    }
                    final int code = communityBean.getCode();
                    final int wsCode = communityBean.getWsCode();
                    // Both codes must be 1 here, which is stricter than the menu and list loads,
                    // where either code being 1 is enough.
                    if (1 == code && 1 == wsCode) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final TextView onecomTitletxt = (TextView) mFooterView.findViewById(R.id.onecomtitle);
                                final TextView onecomConnttxt = (TextView) mFooterView.findViewById(R.id.onecomconnt);
                                final TextView onecomTimetxt = (TextView) mFooterView.findViewById(R.id.onecomtime);
                                LinearLayout linLayeOne = (LinearLayout) mFooterView.findViewById(R.id.lin_annone);
                                LinearLayout linLayeTwo = (LinearLayout) mFooterView.findViewById(R.id.lin_anntwo);
                                LinearLayout linLaytheree = (LinearLayout) mFooterView.findViewById(R.id.lin_annthree);
                                // Slot k is filled when the reply has more than k notices and
                                // hidden otherwise. For example, two notices fill the first and
                                // second slots and hide the third.
                                if (communityBean.getData().size() > 0) {
                                    onecomTitletxt.setText(communityBean.getData().get(0).getTitle());
                                    onecomConnttxt.setText(communityBean.getData().get(0).getContent());
                                    onecomTimetxt.setText(communityBean.getData().get(0).getStDate());
                                } else {
                                    onecomTitletxt.setVisibility(View.GONE);
                                    onecomConnttxt.setVisibility(View.GONE);
                                    onecomTimetxt.setVisibility(View.GONE);
                                }
                                // Each click handler checks the count again, so tapping an empty
                                // slot does nothing. The extras send the title as "searchtext",
                                // the content as "onecomtitle" and the date as "onecomconnt".
                                linLayeOne.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (communityBean.getData().size() <= 0) {
                                            return;
                                        }
                                        startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).
                                                putExtra("searchtext", communityBean.getData().get(0).getTitle()).
                                                putExtra("onecomtitle", communityBean.getData().get(0).getContent()).
                                                putExtra("onecomconnt", communityBean.getData().get(0).getStDate()));
                                    }
                                });

                                final TextView twocomTitletxt = (TextView) mFooterView.findViewById(R.id.twocomtitle);
                                final TextView twocomConnttxt = (TextView) mFooterView.findViewById(R.id.twocomconnt);
                                final TextView twocomTimetxt = (TextView) mFooterView.findViewById(R.id.twocomtime);
                                if (communityBean.getData().size() > 1) {
                                    twocomTitletxt.setText(communityBean.getData().get(1).getTitle());
                                    twocomConnttxt.setText(communityBean.getData().get(1).getContent());
                                    twocomTimetxt.setText(communityBean.getData().get(1).getStDate());
                                } else {
                                    twocomTitletxt.setVisibility(View.GONE);
                                    twocomConnttxt.setVisibility(View.GONE);
                                    twocomTimetxt.setVisibility(View.GONE);
                                }
                                linLayeTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (communityBean.getData().size() <= 1) {
                                            return;
                                        }
                                        startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).
                                                putExtra("searchtext", communityBean.getData().get(1).getTitle()).
                                                putExtra("onecomtitle", communityBean.getData().get(1).getContent()).
                                                putExtra("onecomconnt", communityBean.getData().get(1).getStDate()));
                                    }
                                });

                                final TextView threecomTitletxt = (TextView) mFooterView.findViewById(R.id.twocomtitlethr);
                                final TextView threecomConnttxt = (TextView) mFooterView.findViewById(R.id.twocomconntthr);
                                final TextView threecomTimetxt = (TextView) mFooterView.findViewById(R.id.twocomtimethr);
                                if (communityBean.getData().size() > 2) {
                                    threecomTitletxt.setText(communityBean.getData().get(2).getTitle());
                                    threecomConnttxt.setText(communityBean.getData().get(2).getContent());
                                    threecomTimetxt.setText(communityBean.getData().get(2).getStDate());
                                } else {
                                    threecomTitletxt.setVisibility(View.GONE);
                                    threecomConnttxt.setVisibility(View.GONE);
                                    threecomTimetxt.setVisibility(View.GONE);
                                }
                                linLaytheree.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (communityBean.getData().size() <= 2) {
                                            return;
                                        }
                                        startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).
                                                putExtra("searchtext", communityBean.getData().get(2).getTitle()).
                                                putExtra("onecomtitle", communityBean.getData().get(2).getContent()).
                                                putExtra("onecomconnt", communityBean.getData().get(2).getStDate()));
                                    }
                                });

                                // These three views in the fragment layout open the same three
                                // notices as the footer slots.
                                linLaycanOne.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (communityBean.getData().size() <= 0) {
                                            return;
                                        }
                                        startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).
                                                putExtra("searchtext", communityBean.getData().get(0).getTitle()).
                                                putExtra("onecomtitle", communityBean.getData().get(0).getContent()).
                                                putExtra("onecomconnt", communityBean.getData().get(0).getStDate()));
                                    }
                                });
                                linLaycanTwo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (communityBean.getData().size() <= 1) {
                                            return;
                                        }
                                        startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).
                                                putExtra("searchtext", communityBean.getData().get(1).getTitle()).
                                                putExtra("onecomtitle", communityBean.getData().get(1).getContent()).
                                                putExtra("onecomconnt", communityBean.getData().get(1).getStDate()));
                                    }
                                });
                                linLaycanThree.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (communityBean.getData().size() <= 2) {
                                            return;
                                        }
                                        startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).
                                                putExtra("searchtext", communityBean.getData().get(2).getTitle()).
                                                putExtra("onecomtitle", communityBean.getData().get(2).getContent()).
                                                putExtra("onecomconnt", communityBean.getData().get(2).getStDate()));
                                    }
                                });

                                // The "more" view opens the full notice list with no extras.
                                LinearLayout mImageView = mFooterView.findViewById(R.id.imageView_alot);
                                mImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(getMContext(), AnnouncementListActivity.class));
                                    }
                                });


                            }
                        });
                    } else {
                        // Other codes show the server message, with an empty-string prefix so a
                        // null message still forms text.
                        BToast.showText(getMContext(), "" + communityBean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Loads the role menu, from the offline cache when there is no network.
     */
    private void getHttpRoleMenuList() {
        if (!NetUtils.isNetworkConnected(mActivity)) {
            // Offline, the menu comes from the JSON list cached under "mode_list_off" and goes
            // through the same three-code filter as the downloaded menu.
            String mQueryResult = mSps.getString("mode_list_off", null);
            if (mQueryResult != null) {
                Log.e(TAG, "offline cache menu " + mQueryResult.toString());
            } else {
                Log.e(TAG, "offline cache menu mode is empty!!!");
            }
            if (!PublicUtils.isEmpty(mQueryResult)) {
                ArrayList<GetUserMenuBean.DataBean.PagemenuBean> mQueryLst = mGson.fromJson(mQueryResult, new TypeToken<List<GetUserMenuBean.DataBean.PagemenuBean>>() {
                }.getType());
                mPagemenuBeenLst.clear();
                for (GetUserMenuBean.DataBean.PagemenuBean mPagemenuBean : mQueryLst) {
                    if (mPagemenuBean.getMenucode().equals("GDCL") || mPagemenuBean.getMenucode().equals("KHFW") || mPagemenuBean.getMenucode().equals("GDJG")) {
                        mPagemenuBeenLst.add(mPagemenuBean);
                    }
                }
                // The no-network view is hidden only when a cached menu was found; with no cache
                // it is shown and MSG_MENU is not posted.
                mHandler.sendEmptyMessage(MSG_MENU);
                lineLayoutNoNet.setVisibility(View.GONE);
            } else {
                lineLayoutNoNet.setVisibility(View.VISIBLE);
            }
        } else {
            SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            lineLayoutNoNet.setVisibility(View.GONE);
            // A fresh preferences wrapper is made for the same "user" file before the roles are
            // read.
            mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
            String mIdRoles = mSps.getString(ProjectConstant_IDROLES, null);
            Log.e(TAG, "idroles -- " + mIdRoles);
            OkHttpClient mHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder mFormBuilder = new FormBody.Builder();
            // The same connection value is sent as both Conn and platform; a null idroles is sent
            // as an empty string.
            mFormBuilder.add("Conn", mConn)
                    .add("platform", mConn)
                    .add("ck", mCk)
                    .add("UserCode", mCode)
                    .add("name", mName)
                    .add("Auth", mAuth)
                    .add("devicecode", mDeviceCode)
                    .add("accesstokens", mAccesstokens)
                    .add("idrole", mIdRoles == null ? "" : mIdRoles);
            RequestBody mFormBody = mFormBuilder.build();
            Request.Builder requestBuilder = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + GetUserMenuApp).post(mFormBody);
            Request mRequest = requestBuilder.build();
            Call mCall = mHttpClient.newCall(mRequest);
            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "getHttpRoleMenuList exception " + e.getMessage());
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(getMContext(), "\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u5237\u65b0");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (null == response) {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(getMContext(), "\u65e0\u6570\u636e\uff0c\u8bf7\u91cd\u65b0\u5237\u65b0");
                    } else {
                        final String responseMode = response.body().string();
                        Log.e("TAT", responseMode.toString());
                        if (!PublicUtils.isEmpty(responseMode)) {
                            Log.e(TAG, responseMode);
                            final GetUserMenuBean getRoleMenusBean = GsonUtil.GsonToBean(responseMode, GetUserMenuBean.class);
                            if (getRoleMenusBean == null) {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(getMContext(), "\u65e0\u6570\u636e\uff0c\u8bf7\u91cd\u65b0\u5237\u65b0");
                                return;
                            }
                            final int code = getRoleMenusBean.getCode();
                            final int wsCode = getRoleMenusBean.getWsCode();
                            // Either code being 1 counts as success.
                            if (1 == code || 1 == wsCode) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // keep only the work order menus
                                        List<GetUserMenuBean.DataBean> getRoleMenusBeanData = getRoleMenusBean.getData();
                                        if (getRoleMenusBeanData != null && getRoleMenusBeanData.size() > 0) {
                                            lineLayoutNoNet.setVisibility(View.GONE);
                                            mPagemenuBeenLst.clear();
                                            for (int i = 0; i < getRoleMenusBeanData.size(); i++) {
                                                List<GetUserMenuBean.DataBean.PagemenuBean> pageMenu = getRoleMenusBeanData.get(i).getPagemenu();
                                                for (GetUserMenuBean.DataBean.PagemenuBean mPagemenuBean : pageMenu) {
                                                    if (mPagemenuBean.getMenucode().equals("GDCL") || mPagemenuBean.getMenucode().equals("KHFW") || mPagemenuBean.getMenucode().equals("GDJG")) {
                                                        mPagemenuBeenLst.add(mPagemenuBean);
                                                    }
                                                }
                                            }
                                            Log.e(TAG, "000000" + mPagemenuBeenLst.toString());
                                        } else {
                                            lineLayoutNoNet.setVisibility(View.VISIBLE);
                                        }
                                        // The redraw still goes through the handler, even from the
                                        // main thread, so menu rebuilds always run in message
                                        // order.
                                        mHandler.sendEmptyMessage(MSG_MENU);
                                    }
                                });
                            } else {
                                // On a failure code the menu is not changed; MSG_MENU redraws the
                                // entries already in the list.
                                mHandler.sendEmptyMessage(MSG_MENU);
                            }
                        } else {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(getMContext(), "\u65e0\u6570\u636e\uff0c\u8bf7\u91cd\u65b0\u5237\u65b0");
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads the work order list, from the offline cache when there is no network.
     */
    private void getServiceActivityListHttp() {
        if (!NetUtils.isNetworkConnected(mActivity)) {
            // The offline branch reads the cache that the success branch below writes; an empty
            // cache leaves the current rows as they are.
            String mQueryResult = mSps.getString("taskallfgm", null);
            if (!PublicUtils.isEmpty(mQueryResult)) {
                synchronized (mDataBeanLst) {
                    List<ServiceActivitiesBean.DataBean> mCacheLst = mGson.fromJson(mQueryResult, new TypeToken<List<ServiceActivitiesBean.DataBean>>() {
                    }.getType());
                    mDataBeanLst.clear();
                    mDataBeanLst.addAll(mCacheLst);
                }
            }
            mHandler.sendEmptyMessage(MSG_ORDER);
        } else {
            // The request is a JSON object with the user, role, device and token values plus the
            // selected connection codes in cks.
            ServiceActivities mServiceActivities = new ServiceActivities();
            mServiceActivities.setPlatform(mConn);
            mServiceActivities.setCks(mCommtoitLtCkLst);
            mServiceActivities.setUserCode(mCode);
            mServiceActivities.setName(mName);
            mServiceActivities.setTerminal(mBtnCommitt);
            mServiceActivities.setVersion(mNodeCodee);
            mServiceActivities.setIdrole(mSps.getString(ProjectConstant_IDROLES, null));
            mServiceActivities.setRolename(mSps.getString(ProjectConstant_ROLENAME, null));
            mServiceActivities.setDevicecode(mDeviceCode);
            mServiceActivities.setAccesstokens(mAccesstokens);
            mServiceActivities.setAuth(mAuth);
            String mJsonData = mGson.toJson(mServiceActivities);
            Log.d("\u4f20\u9012\u6570\u636e", mJsonData);
            Log.d("ServiceActivities", Http + mService + Slash + mGateway + Slash + ServiceActivities + "?conn=" + mConn);
            // The connection is also added as the "conn" query parameter next to the platform
            // field in the body.
            OkHttpUtils.build()
                    .postOkHttp(Http + mService + Slash + mGateway + Slash + ServiceActivities + "?conn=" + mConn, mJsonData)
                    .setCallback(new OkHttpUtils.OkHttpCallback() {
                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "ServiceActivities Exception " + e.getMessage());
                            // A failed request empties the list and sets a fixed message, so
                            // MSG_ORDER shows the empty state and that message.
                            synchronized (mDataBeanLst) {
                                mDataBeanLst.clear();
                            }
                            mMsg = "\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u67e5\u8be2";
                            mHandler.sendEmptyMessage(MSG_ORDER);
                        }

                        @Override
                        public void onResponse(String result) {
                            Log.e(TAG, result.toString());
                            ServiceActivitiesBean mServiceActivitiesBean = GsonUtil.GsonToBean(result, ServiceActivitiesBean.class);
                            if (mServiceActivitiesBean == null) {
                                synchronized (mDataBeanLst) {
                                    mDataBeanLst.clear();
                                    if (mMainTaskLvAd != null) {
                                        mMainTaskLvAd.notifyDataSetChanged();
                                    }
                                }
                                mMsg = "\u670d\u52a1\u5668\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u67e5\u8be2";
                            } else {
                                mCodee = mServiceActivitiesBean.getCode();
                                mWsCode = mServiceActivitiesBean.getWsCode();
                                mMsg = mServiceActivitiesBean.getMsg();
                                // On success the rows are replaced with the reply's data; a null
                                // data list leaves the list empty.
                                if (1 == mCodee || 1 == mWsCode) {
                                    List<ServiceActivitiesBean.DataBean> mDataBeanLsti = mServiceActivitiesBean.getData();
                                    synchronized (mDataBeanLst) {
                                        mDataBeanLst.clear();
                                        if (mMainTaskLvAd != null) {
                                            mMainTaskLvAd.notifyDataSetChanged();
                                        }
                                        if (mDataBeanLsti != null) {
                                            mDataBeanLst.addAll(mDataBeanLsti);
                                        }
                                    }
                                    // cache the list for offline use
                                    String mJsonData = mGson.toJson(mDataBeanLst);
                                    mSps.putString("taskallfgm", mJsonData);
                                    mSps.commit();
                                } else {
                                    synchronized (mDataBeanLst) {
                                        mDataBeanLst.clear();
                                        if (mMainTaskLvAd != null) {
                                            mMainTaskLvAd.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                            // MSG_ORDER is posted after every reply, parsed or not, so the list is
                            // always redrawn and the row buttons are reinstalled.
                            mHandler.sendEmptyMessage(MSG_ORDER);
                        }
                    });
        }
    }

    /**
     * Accepts an order.
     */
    private synchronized void httpListReceiveOrder(final ServiceActivitiesBean.DataBean repairsListBean, String nextNode) {
        try {
            // receivetime uses this pattern with the default locale and time zone, formatted when
            // the request is built.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            OkHttpClient mHttpClients = OkHttpSingletonUtil.getInstance();
            // servtype falls back to "BX" when the order has none, the same default the workflow
            // request uses; nextnode comes from getServiceWorkflow.
            RequestBody RequestBody = new FormBody.Builder()
                    .add("platform", mConn)
                    .add("conn", mConn)
                    .add("ck", repairsListBean.getCk())
                    .add("UserCode", mCode)
                    .add("orderno", repairsListBean.getOrderno())
                    .add("name", mName)
                    .add("Auth", mAuth)
                    .add("nextnode", nextNode)
                    .add("terminal", Mobile)
                    .add("idrole", mIdUser)
                    .add("servtype", PublicUtils.isEmpty(repairsListBean.getServtype()) ? "BX" : repairsListBean.getServtype())
                    .add("version", repairsListBean.getVersion())
                    .add("devicecode", mDeviceCode)
                    .add("accesstokens", mAccesstokens)
                    .add("receivetime", formatter.format(curDate))
                    .build();
            final Request postRequest = new Request.Builder()
                    .url(Http + mService + Slash + mGateway + Slash + Receive)
                    .post(RequestBody)
                    .build();
            Call mRequestPost = mHttpClients.newCall(postRequest);
            mRequestPost.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure closes the dialog, shows the timeout popup and redraws
                    // the list through showOrderError.
                    showOrderError();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null) {
                        return;
                    }
                    String resultJson = response.body().string();
                    Log.w("OkHttpResult", resultJson);
                    final AppointBean appointBean = GsonUtil.GsonToBean(resultJson, AppointBean.class);
                    // A reply that does not parse is handled like a failed request.
                    if (appointBean == null) {
                        onFailure(call, null);
                        return;
                    }
                    // Success here needs both codes equal to 1, while grab and reject accept any
                    // non-zero pair.
                    if (appointBean.getCode() == 1 && appointBean.getWsCode() == 1) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After success the adapter is dropped and the list reloaded. A
                                // local "ordersync" broadcast with refreshInfo "yes" and the
                                // preference "repaupdata" set to "1" tell other parts of the app
                                // that orders changed.
                                BToast.showText(getMContext(), appointBean.getMsg(), 2);
                                synchronized (mDataBeanLst) {
                                    mDataBeanLst.clear();
                                    mMainTaskLvAd.notifyDataSetChanged();
                                }
                                mMainTaskLvAd = null;
                                getServiceActivityListHttp();
                                Intent mAlreadyOrder = new Intent("ordersync");
                                mAlreadyOrder.putExtra("refreshInfo", "yes");
                                LocalBroadcastManager.getInstance(getMContext()).sendBroadcast(mAlreadyOrder);
                                mSps.putString("repaupdata", "1");
                                // Orders whose invitecate is "INVITE" skip the follow-up dialog.
                                if ("INVITE".equals(repairsListBean.getInvitecate())) {
                                    return;
                                }
                                // The dialog offers to open the accepted order's details at once;
                                // its second button has an empty handler.
                                PopupDialog.oncreate(getMContext(), appointBean.getMsg(), "\u662f\u5426\u7acb\u5373\u8fdb\u573a\uff1f", "\u7acb\u5373\u8fdb\u573a", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(new Intent(mActivity, TaskDetailsActivity.class)
                                                        .putExtra("title", repairsListBean.getTitle())
                                                        .putExtra("tv_state_name", "")
                                                        .putExtra("listck", repairsListBean.getCk())
                                                        .putExtra("nextnode", repairsListBean.getNextnode())
                                                        .putExtra("invitecate", repairsListBean.getInvitecate())
                                                        .putExtra("address", repairsListBean.getAddress())
                                                        .putExtra("partyuser", repairsListBean.getPartyuser())
                                                        .putExtra("property", repairsListBean.getProperty())
                                                        .putExtra("servtype", repairsListBean.getServtype())
                                                        .putExtra("outime", repairsListBean.getOutime())
                                                        .putExtra("orderno", repairsListBean.getOrderno()));
                                            }
                                        }, "\u7ee7\u7eed\u63a5\u5355", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }, true,
                                        true, false).show();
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
     * Grabs an order.
     */
    private synchronized void httpListGrab(final ServiceActivitiesBean.DataBean repairsListBean, String nextNode) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            // The grab body is a hand-built form string: the caller's nextNode goes in as
            // nextnode, the terminal is fixed to Mobile, and the time is formatted as for accept.
            String queryGrab = Http + mService + Slash + mGateway + Slash + Grabbing;
            HttpUtils.doPostAsyn(queryGrab, "platform=" + mConn + "&conn=" + mConn + "&ck=" + repairsListBean.getCk() + "&UserCode=" + mCode +
                            "&orderno=" + repairsListBean.getOrderno() + "&servtype=" + repairsListBean.getServtype() + "&name=" + mName +
                            "&Auth=" + mAuth + "&nextnode=" + nextNode + "&terminal=Mobile&version=" + repairsListBean.getVersion() +
                            "&devicecode=" + mDeviceCode + "&accesstokens=" + mAccesstokens + "&receivetime=" + formatter.format(curDate),
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            if (PublicUtils.isEmpty(result)) {
                                showOrderError();
                                return;
                            }
                            Log.e(TAG, "\u786e\u8ba4\u62a2\u5355\uff1a" + result);
                            // The second log line replaces Auth and accesstokens with "***".
                            Log.e(TAG, "\u786e\u8ba4\u62a2\u5355\uff1a" + "-----------platform=" + mConn + "&conn=" + mConn + "&ck=" + repairsListBean.getCk() + "&UserCode=" + mCode +
                                    "&orderno=" + repairsListBean.getOrderno() + "&name=" + mName + "&Auth=***" + "&nextnode=" + repairsListBean.getNextnode()
                                    + "&version=" + repairsListBean.getVersion() + "&devicecode=" + mDeviceCode + "&accesstokens=***" + "&receivetime=" + formatter.format(curDate));
                            final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (commitBean == null) {
                                showOrderError();
                                return;
                            }
                            mCodee = commitBean.getCode();
                            mWsCode = commitBean.getWsCode();
                            // Success needs both codes non-zero. For example, code 1 with wsCode 1
                            // reloads the list, and code 0 goes to the failure branch.
                            if (mCodee != 0 && mWsCode != 0) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success mirrors accept: toast, drop the adapter, reload,
                                        // send the "ordersync" broadcast and set "repaupdata", but
                                        // with no follow-up dialog.
                                        BToast.showText(getMContext(), (String) commitBean.getMsg(), 2);
                                        synchronized (mDataBeanLst) {
                                            mDataBeanLst.clear();
                                        }
                                        mMainTaskLvAd = null;
                                        getServiceActivityListHttp();
                                        Intent mAlreadyOrder = new Intent("ordersync");
                                        mAlreadyOrder.putExtra("refreshInfo", "yes");
                                        LocalBroadcastManager.getInstance(getMContext()).sendBroadcast(mAlreadyOrder);
                                        mSps.putString("repaupdata", "1");
                                    }
                                });
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the progress dialog is closed, the message is
                                        // shown and the list is redrawn. It is not reloaded.
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(getMContext(), (String) commitBean.getMsg(), 2);
                                        mHandler.sendEmptyMessage(MSG_ORDER);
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
     * Rejects an order.
     */
    private void httpListReject(final ServiceActivitiesBean.DataBean repairsListBean, String nextNode) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            String rejectr = Http + mService + Slash + mGateway + Slash + Reject;
            // nextNode here is the order's last node, passed in by getServiceWorkflow, and the
            // reason field is a fixed text.
            HttpUtils.doPostAsyn(rejectr, "platform=" + mConn + "&conn=" + mConn + "&ck=" + repairsListBean.getCk()
                            + "&UserCode=" + mCode + "&orderno=" + repairsListBean.getOrderno() + "&servtype=" + repairsListBean.getServtype() + "&name=" + mName
                            + "&Auth=" + mAuth + "&nextnode=" + nextNode + "&reason=\u62d2\u7edd&terminal=Mobile&version=" + repairsListBean.getVersion()
                            + "&devicecode=" + mDeviceCode + "&accesstokens=" + mAccesstokens + "&receivetime=" + formatter.format(curDate),
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            if (PublicUtils.isEmpty(result)) {
                                showOrderError();
                                return;
                            }
                            Log.e(TAG, "\u786e\u8ba4\u62d2\u5355\uff1a" + result);
                            Log.e(TAG, "\u786e\u8ba4\u62d2\u5355\uff1a" + "-----------platform=" + mConn + "&conn=" + mConn + "&ck=" + repairsListBean.getCk() + "&UserCode=" + mCode +
                                    "&orderno=" + repairsListBean.getOrderno() + "&name=" + mName + "&Auth=***" + "&nextnode=" + repairsListBean.getNextnode()
                                    + "&version=" + repairsListBean.getVersion() + "&devicecode=" + mDeviceCode + "&accesstokens=***" +
                                    "&receivetime=" + formatter.format(curDate));
                            final CommitBean acceptBean = GsonUtil.GsonToBean(result, CommitBean.class);
                            if (acceptBean == null) {
                                showOrderError();
                                return;
                            }
                            // The same success rule as grab: both codes must be non-zero.
                            mCodee = acceptBean.getCode();
                            mWsCode = acceptBean.getWsCode();
                            if (mCodee != 0 && mWsCode != 0) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(getMContext(), (String) acceptBean.getMsg(), 2);
                                        synchronized (mDataBeanLst) {
                                            mDataBeanLst.clear();
                                        }
                                        mMainTaskLvAd = null;
                                        getServiceActivityListHttp();
                                        Intent mAlreadyOrder = new Intent("ordersync");
                                        mAlreadyOrder.putExtra("refreshInfo", "yes");
                                        LocalBroadcastManager.getInstance(getMContext()).sendBroadcast(mAlreadyOrder);
                                        mSps.putString("repaupdata", "1");
                                    }
                                });
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the dialog closes, the server message is
                                        // shown and MSG_ORDER reinstalls the row listeners without
                                        // reloading.
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(getMContext(), (String) acceptBean.getMsg(), 2);
                                        mHandler.sendEmptyMessage(MSG_ORDER);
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
     * Closes the progress dialog and tells of the timeout when an accept, grab or reject ends
     * without an answer. MSG_ORDER then undoes the dimming and installs the row listeners again.
     */
    private void showOrderError() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();
                PublicUtils.getPopupDialog(getMContext(), getMContext().getResources().getString(R.string.http_timeout));
            }
        });
        // Posted from the calling thread after the popup runnable has been queued or run, so the
        // popup comes first and the redraw follows.
        mHandler.sendEmptyMessage(MSG_ORDER);
    }

    /**
     * Loads the service workflow, then grabs, accepts or rejects the order.
     */
    private void getServiceWorkflow(final ServiceActivitiesBean.DataBean repairsListBean, final String api) {
        // Offline calls return after a toast; nothing is sent and no MSG_ORDER is posted.
        if (!NetUtils.isNetworkConnected(getMContext())) {
            BToast.showText(getMContext(), getResources().getString(R.string.error_net));
            return;
        }
        final String mServiceWorkFlowUrl = Http + mService + Slash + mGateway + Slash + ServiceWorkflow;
        Log.e(TAG, "\u5730\u5740 ------- " + mServiceWorkFlowUrl);
        OkHttpClient mHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder mFormBuilder = new FormBody.Builder();
        // Asks for the workflow of the order's connection and service type, with "BX" as the
        // default type and IsAll false.
        mFormBuilder.add("Platform", mConn)
                .add("Connkey", repairsListBean.getCk())
                .add("servtype", PublicUtils.isEmpty(repairsListBean.getServtype()) ? "BX" : repairsListBean.getServtype())
                .add("IsAll", "false");
        RequestBody mFormBody = mFormBuilder.build();
        Request.Builder requestBuilder = new Request.Builder().url(mServiceWorkFlowUrl).post(mFormBody);
        Request mRequest = requestBuilder.build();
        Call mCall = mHttpClient.newCall(mRequest);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        PublicUtils.getPopupDialog(getMContext(), getMContext().getResources().getString(R.string.http_timeout));
                    }
                });
                // After a failure MSG_ORDER puts back the row listeners that the button handler
                // removed.
                mHandler.sendEmptyMessage(MSG_ORDER);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null == response) {
                    // A missing response, an empty body and an unparsable reply all go through the
                    // same failure path.
                    onFailure(call, null);
                    return;
                } else {
                    final String responseWorkArrow = response.body().string();
                    if (!PublicUtils.isEmpty(responseWorkArrow)) {
                        Log.e(TAG, "\u83b7\u53d6\u79fb\u52a8\u7aef\u62a5\u4e8b\u62a5\u4fee\u5904\u7406\u6d41\u7a0b\u8bbe\u7f6e ------- " + responseWorkArrow);
                        mAppLoginServiceWorkflowBean = GsonUtil.GsonToBean(responseWorkArrow, ServiceWorkflowBean.class);
                        if (mAppLoginServiceWorkflowBean == null) {
                            onFailure(call, null);
                            return;
                        } else {
                            int code = mAppLoginServiceWorkflowBean.getCode();
                            int wsCode = mAppLoginServiceWorkflowBean.getWsCode();
                            // Either code being 1 counts as success.
                            if (1 == code || 1 == wsCode) {
                                mDataBeanArrayList.clear();
                                mBtnCommit = null;
                                for (int i = 0; i < mAppLoginServiceWorkflowBean.getData().size(); i++) {
                                    // Only nodes for the "Mobile" terminal are kept. A final
                                    // String field set to a literal is a compile-time constant, so
                                    // it can serve as a case label.
                                    switch (mAppLoginServiceWorkflowBean.getData().get(i).getTerminal()) {
                                        case Mobile:
                                            mDataBeanArrayList.add(mAppLoginServiceWorkflowBean.getData().get(i));
                                            break;
                                    }
                                }
                                String mNextNodeCode = null;
                                // find the commit button of the order's next node
                                for (int i = 0; i < mDataBeanArrayList.size(); i++) {
                                    if (repairsListBean.getNextnode() == null) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                SYSDiaLogUtils.dismissProgress();
                                                BToast.showText(getMContext(), "\u6ca1\u6709\u4e0b\u4e2a\u8282\u70b9\uff01");
                                            }
                                        });
                                        return;
                                    } else if (repairsListBean.getNextnode().equals(mDataBeanArrayList.get(i).getNodecode())) {
                                        mBtnCommit = mDataBeanArrayList.get(i).getBtncommit();
                                        mNextNodeCode = mDataBeanArrayList.get(i).getNodecode();
                                    }
                                }
                                for (int i = 0; i < mDataBeanArrayList.size(); i++) {
                                    if (repairsListBean.getNextnode().equals(mDataBeanArrayList.get(i).getNodecode())) {
                                        mBtnCommit = mDataBeanArrayList.get(i).getBtncommit();
                                        mNextNodeCode = mDataBeanArrayList.get(i).getNodecode();
                                    }
                                }
                                Logger.e(TAG, "------- \u4e0b\u4e00\u4e2a\u8282\u70b9\u5bf9\u6bd4 ------- " + repairsListBean.getNextnode() + "----" + mNextNodeCode + "-----------\u6700\u7ec8" + mBtnCommit);
                                // When no node matched, no grab or accept is sent with a button and the
                                // list is redrawn. DT orders still open ReceiveDTOrderActivity.
                                if (PublicUtils.isEmpty(mBtnCommit) && !REJECT.equals(api) && !(checkDT && "DT".equals(repairsListBean.getServtype()))
                                        && !(RECEIVE.equals(api) && "TRANSFER".equals(repairsListBean.getNextnode()))) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                            BToast.showText(getMContext(), "\u672a\u5339\u914d\u5230\u6d41\u7a0b\u8282\u70b9");
                                        }
                                    });
                                    mHandler.sendEmptyMessage(MSG_ORDER);
                                    return;
                                }
                                // Accept goes one of three ways: a TRANSFER order is accepted with
                                // its own next node, a DT order under checkDT opens
                                // ReceiveDTOrderActivity with api "RCV", and any other order is
                                // accepted with the matched commit button as the next node.
                                if (RECEIVE.equals(api)) {
                                    if ("TRANSFER".equals(repairsListBean.getNextnode())) {
                                        httpListReceiveOrder(repairsListBean, repairsListBean.getNextnode());
                                    } else if (checkDT && "DT".equals(repairsListBean.getServtype())) {
                                        Intent intent = new Intent(mActivity, ReceiveDTOrderActivity.class);
                                        intent.putExtra("Ck", repairsListBean.getCk())
                                                .putExtra("orderno", repairsListBean.getOrderno())
                                                .putExtra("servetype", repairsListBean.getServtype())
                                                .putExtra("nextnode", repairsListBean.getNextnode())
                                                .putExtra("lastnode", repairsListBean.getLastnode())
                                                .putExtra("version", repairsListBean.getVersion())
                                                .putExtra("api", "RCV")
                                                .putExtra("btncommit", mBtnCommit);
                                        startActivity(intent);
                                    } else {
                                        httpListReceiveOrder(repairsListBean, mBtnCommit);
                                    }
                                } else if (REJECT.equals(api)) {
                                    // a rejected order goes back to its last node
                                    Logger.e(TAG, "---11---- \u4e0b\u4e00\u4e2a\u8282\u70b9\u5bf9\u6bd4 ------- " + repairsListBean.getLastnode());
                                    httpListReject(repairsListBean, repairsListBean.getLastnode());
                                } else {
                                    // Grab works the same way: a DT order under checkDT opens
                                    // ReceiveDTOrderActivity with api "GRB", otherwise
                                    // httpListGrab posts the matched commit button.
                                    if (checkDT && "DT".equals(repairsListBean.getServtype())) {
                                        Intent intent = new Intent(mActivity, ReceiveDTOrderActivity.class);
                                        intent.putExtra("Ck", repairsListBean.getCk())
                                                .putExtra("orderno", repairsListBean.getOrderno())
                                                .putExtra("servetype", repairsListBean.getServtype())
                                                .putExtra("nextnode", repairsListBean.getNextnode())
                                                .putExtra("lastnode", repairsListBean.getLastnode())
                                                .putExtra("api", "GRB")
                                                .putExtra("version", repairsListBean.getVersion())
                                                .putExtra("btncommit", mBtnCommit);
                                        startActivity(intent);
                                    } else {
                                        httpListGrab(repairsListBean, mBtnCommit);
                                    }
                                }
                            } else {
                                // On a failure code only the dialog is closed and the server's
                                // message is shown.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(getMContext(), "" + mAppLoginServiceWorkflowBean.getMsg());
                                    }
                                });
                            }
                        }
                    } else {
                        onFailure(call, null);
                    }
                }
            }
        });
    }

    /**
     * Required by PagingScrollHelper.onPageChangeListener and left empty; the menu page index is
     * kept up to date by the ViewPager listener in setOveralLayout.
     */
    @Override
    public void onPageChange(int changePage) {
    }

}
