/*
 * Drives the home tab of a work-order app: it loads menu modules, the user's work orders and the
 * three newest notices over HTTP, and shows them in one ListView with a header and a footer. Menus
 * and orders are also saved to SharedPreferences, so they can be shown again when the device is
 * offline. Network callbacks fill mPagemenuBeenLst or mDataBeanLst and then post MSG_MENU or
 * MSG_ORDER to mHandler, which renders on the main thread. Grab, receive and reject taps on a row
 * go through getServiceWorkflow, which finds the order's next node among the mobile workflow nodes
 * and then calls the matching request method or opens ReceiveDTOrderActivity. Each finished action
 * clears the list and fetches it again. The department codes sent with the order query live in
 * mCommtoitLtCkLst, which showOrgsPopup can narrow to a single department.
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
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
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
import renterix.com.raworkapp_android.view.activity.CustomerInfoCodeDetailActivity;
import renterix.com.raworkapp_android.view.activity.FacilInfoActivity;
import renterix.com.raworkapp_android.view.activity.NoDataActivity;
import renterix.com.raworkapp_android.view.activity.ReceiveDTOrderActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;
import renterix.com.raworkapp_android.view.custom.PagingScrollHelper;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * Implements PagingScrollHelper.onPageChangeListener, but its onPageChange does nothing. Menu
 * paging is driven by the ViewPager listener that setOveralLayout installs.
 */
public class HomePageFragment extends BaseFragment implements PagingScrollHelper.onPageChangeListener {

    private static final String TAG = "HomePageFragment";

    @BindView(R.id.iv_mess)
    ImageView IvMess;
    /**
     * Search box. Its watcher is attached only when the network is up at the moment setUpData
     * runs.
     */
    @BindView(R.id.quay_et)
    EditText etQuery;// 搜索框
    @BindView(R.id.iv_search_icon)
    ImageView ivSearchIcon;
    /**
     * Main list. Its header holds the module pager and the department switch, and its footer holds
     * the notices. Because of the header, row positions are one higher than indexes in
     * mDataBeanLst.
     */
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.iv_sweep)
    ImageView ivSweep;
    /**
     * The list's no-data layout. MSG_ORDER shows it when mDataBeanLst is empty and hides it
     * otherwise.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout linNoData;
    /**
     * No-network layout. getHttpRoleMenuList shows it when no cached menu exists, or when the
     * server returns no menu data.
     */
    @BindView(R.id.ll_nonet)
    LinearLayout lineLayoutNoNet;
    /**
     * LinearLayout despite its name. Once the notice request succeeds, a tap on it opens
     * AnnouncementListActivity.
     */
    @BindView(R.id.imageViewoff)
    LinearLayout ivMoreAnnouceInfo;
    /**
     * The views from here to twocomtimeOffthr form the offline copy of the three notice slots
     * inside offLinHome. getNoticeByOkHTTP fills them from the same response as the footer slots.
     */
    @BindView(R.id.twocomtitle_off)
    TextView twoComTitleOff;
    @BindView(R.id.twocomconnt_off)
    TextView twoComContentOff;
    @BindView(R.id.twocomtime_off)
    TextView twoComTimeOff;
    @BindView(R.id.onecomconnt_off)
    TextView oneComContentOff;
    @BindView(R.id.onecomtime_off)
    TextView oneComTimeOff;
    @BindView(R.id.onecomtitle_off)
    TextView oneComTitleOff;
    @BindView(R.id.twocomtitle_offthr)
    TextView twoComTitleOffThree;
    @BindView(R.id.twocomconnt_offthr)
    TextView twocomconntOffthr;
    @BindView(R.id.twocomtime_offthr)
    TextView twocomtimeOffthr;
    /**
     * The three linLaycan containers are click targets for the offline notice slots. Each guards
     * against the response holding fewer notices than its slot index needs.
     */
    @BindView(R.id.lin_laycanthree)
    LinearLayout linLaycanThree;
    @BindView(R.id.lin_laycantwo)
    LinearLayout linLaycanTwo;
    @BindView(R.id.lin_laycanone)
    LinearLayout linLaycanOne;
    /**
     * Pull-to-refresh container. Its listener in setUpData reloads from cache when offline, and
     * from the server otherwise.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Scroll view with the offline notices. MSG_ORDER shows it only when the order list is empty,
     * so notices stay readable without orders.
     */
    @BindView(R.id.off_linhome)
    ScrollView offLinHome;
    /**
     * Spinner that every MSG_ORDER hides. No code in this class shows it again.
     */
    @BindView(R.id.progrs)
    ProgressBar progrs;
    /**
     * Optional search hook. setUpData reads it once, so it must be set before setUpData runs for
     * the search icon to get a click listener.
     */
    SearchCallBack mSearchCallBack;

    /**
     * Both views live in the inflated header. mLinNodataMode replaces the menu pager when there
     * are no modules, and mLinPlaceholder fills space when there are no orders.
     */
    private LinearLayout mLinNodataMode, mLinPlaceholder;
    /**
     * Header label that shows the chosen department name. Tapping it opens showOrgsPopup.
     */
    private TextView tvCkChange;
    /**
     * 工单页部分
     */
    private View mHeaderView;//顶部布局引用
    /**
     * Footer with the online notice slots. It is inflated once in setUpView and later read by
     * getNoticeByOkHTTP via findViewById.
     */
    private View mFooterView;//公告页面布局
    private ViewPagerAdapter mHomeModeFgAd;//模块适配器
    private ViewPager mPager;//模块
    private LinearLayout mLineDot;//小圆点引用
    /**
     * Holds one GridView per menu page. It is rebuilt on every MSG_MENU and wrapped in a new
     * ViewPagerAdapter.
     */
    private List<View> mPagerList;//GridView作为一个View对象添加到ViewPager集合中
    /**
     * Index of the visible menu page. The grid click handler uses it to turn a cell position into
     * an index in mPagemenuBeenLst, and the dot indicator uses it to unhighlight the old page.
     */
    private int mCurIndex = 0;//当前页面
    /**
     * Menus per page. MSG_MENU sets it to 4 for one row or to 8 for two rows before pages are
     * built, so every page built in one render uses the same value.
     */
    private int PAGE_SIZE = 8;//每页显示8个菜单
    private RelativeLayout mLayoutMenu;//模块布局
    /**
     * Base height of the menu area, taken once in setUpView from the layout params before any
     * change. MSG_MENU sets the live height to this value or to half of it.
     */
    private int HEIGHT_PAGER_LAYOUT;//固定加载顶部的高度
    /**
     * Preferences named "user". It is reassigned in getHttpRoleMenuList to an instance on the same
     * file name.
     */
    private SharedPrefUtil mSps;//SharedPreferences工具类
    /**
     * Result codes shared by the order-list, grab and reject callbacks. Each callback overwrites
     * them before its UI runnable reads them.
     */
    private int mCodee, mWsCode;//状态返回码
    /**
     * mBtnCommit is the button code getServiceWorkflow finds for the order's next node and sends
     * as nextnode. mBtnCommitt holds "Mobile" and is sent as the terminal of the order query.
     */
    private String mBtnCommit, mBtnCommitt;//按钮名称
    private String mAuth;//身份认证验证
    private List<String> mNodeLst = new ArrayList<>();//节点集合
    private String mName;//用户名称
    private String mCode;//用户号
    private String mConn;
    private String mCk;//部门号
    /**
     * Refresh flag mirrored from the DB key "DIGNDAN". onResume refetches orders when it reads 1,
     * then stores 0 back.
     */
    private int DIGNDAN;
    private String mIdUser;//角色ID
    /**
     * Text that MSG_ORDER shows as a toast when no orders are listed. It is set from the server
     * message or from a fixed busy text on failure.
     */
    private String mMsg;//返回消息
    /**
     * The orders shown in the list. It doubles as the lock for most list edits, and when offline
     * it is replaced by a freshly parsed list from the "taskallfgm" cache.
     */
    private ArrayList<ServiceActivitiesBean.DataBean> mDataBeanLst = new ArrayList<>();

    private String mDeviceCode;//注册成功的id，设备编号
    /**
     * Version string sent as the version field of the ServiceActivities query body.
     */
    private String mNodeCodee;
    private String mAccesstokens;//访问令牌
    private String mService;//业务系统

    private String mGateway;//网关名称
    /**
     * True when the company number equals SPECIAL_ENTERPRISE_NUM. Grab and receive on orders of
     * servtype "DT" then open ReceiveDTOrderActivity instead of posting directly.
     */
    private boolean checkDT = false;//是否为特殊企业编号
    /**
     * Entries of the department popup. The first is the synthetic "ALL" entry, followed by every
     * conn from every org in the login data, in order.
     */
    private List<CkbBean> mOrgsLst;
    /**
     * Department codes sent as cks in the order query. It starts as all of mFincCkLst and is
     * narrowed or restored by showOrgsPopup.
     */
    private List<String> mCommtoitLtCkLst = new ArrayList<>();    //查询工单时提交的部门编号

    /**
     * Every department code from the login data, duplicates included. It is used to restore
     * mCommtoitLtCkLst when "ALL" is picked.
     */
    private List<String> mFincCkLst = new ArrayList<>();

    /**
     * Menu modules to render. Filled by getHttpRoleMenuList from the server or the offline cache,
     * and read by MSG_MENU.
     */
    private ArrayList<GetUserMenuBean.DataBean.PagemenuBean> mPagemenuBeenLst = new ArrayList<>();

    private ArrayList<String> mStartingLst;

    /**
     * 工单页
     * <p>
     * 工单接口数据放到ADAPTER
     */
    private TaskAllPageFgAdapter mMainTaskLvAd;
    private Gson mGson = new Gson();
    /**
     * Number of menu pages, computed in MSG_MENU. When it is 0 or less, setOveralLayout hides the
     * pager and the dots.
     */
    private int mPageCount;//总页数
    /**
     * Workflow nodes whose terminal is "Mobile", rebuilt by each successful getServiceWorkflow
     * response before the next node is matched.
     */
    private ArrayList<ServiceWorkflowBean.DataBean> mDataBeanArrayList = new ArrayList<>();//移动端流程节点
    /**
     * Last parsed workflow response. It is kept in a field because the UI runnable in
     * getServiceWorkflow reads it after the network thread sets it.
     */
    private ServiceWorkflowBean mAppLoginServiceWorkflowBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads session values from preferences, builds the department list, adds the list header and
     * footer, starts the menu, order and notice requests, and registers the external order-refresh
     * listener.
     */
    @Override
    protected void setUpView() {
        // This progress dialog covers only the synchronous setup. It is dismissed at the end of
        // the method while the three requests are still in flight.
        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);//SharedPreferences
        // mCode, mCk, mAuth, mIdUser and mAccesstokens come from getString, while the others come
        // from getPrimitiveString. The two getters are not interchangeable for the same key.
        mCode = mSps.getString(ProjectConstant_CODE, null);//工号
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);//业务系统
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);//公司编号
        mCk = mSps.getString(ProjectConstant_CK, null);//部门号
        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);//名字
        mAuth = mSps.getString(ProjectConstant_AUTH, null);//验证
        mIdUser = mSps.getString(ProjectConstant_IDROLES, null);//角色ID
        mAccesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        String userMessage = mSps.getString(ProjectConstant_USERMESSAGE, null);
        // "Mobile" is sent as the terminal of the order query.
        mBtnCommitt = Mobile;
        mNodeCodee = "2021.0.0.1";
        // mConn is dereferenced here, so the "Conn" preference has to be present before this
        // fragment sets up its view.
        if (mConn.equals(SPECIAL_ENTERPRISE_NUM)) {
            checkDT = true;
        }
        // The stored user message is the JSON login payload. Its orgs and conns supply the
        // department codes and names.
        AppLogin userLogin = GsonUtil.GsonToBean(userMessage, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgs = userLogin.getData().getOrgs();
        mOrgsLst = new ArrayList<>();
        // Synthetic first popup entry with code "ALL". Choosing it in showOrgsPopup restores the
        // full department list instead of querying a department named ALL.
        CkbBean ckbBean = new CkbBean();

        ckbBean.setUserck_name("全部");
        ckbBean.setUserck("ALL");

        mOrgsLst.add(ckbBean);
        // Flattens org → conns into one list. For example, org 1 with conns A and B plus org 2
        // with conn C gives popup entries ALL, A, B, C and mFincCkLst [A, B, C].
        for (AppLogin.DataBean.OrgsBean org : orgs) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = org.getConns();
            for (AppLogin.DataBean.OrgsBean.ConnsBean conn : conns) {
                String conn_name = conn.getName();
                String conn_code = conn.getCode();
                CkbBean ckbBean1 = new CkbBean();
                ckbBean1.setUserck_name(conn_name);
                ckbBean1.setUserck(conn_code);
                mOrgsLst.add(ckbBean1);
                mFincCkLst.add(conn_code);
            }


        }
        // The first order query covers every department until the user picks one in the popup.
        mCommtoitLtCkLst.addAll(mFincCkLst);
        // 工单页部分
        mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.homehead_fg, null);//顶部占位布局
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.homefooter_fg, null);//底部公告布局
        // The header holds the module ViewPager, its dot row, the no-modules layout, the
        // department label and the no-orders placeholder.
        mPager = (ViewPager) mHeaderView.findViewById(R.id.viewpager);//模块
        mLinNodataMode = (LinearLayout) mHeaderView.findViewById(R.id.lin_nodata_mode);//无模块数据线性布局
        mLineDot = (LinearLayout) mHeaderView.findViewById(R.id.line_dot);//模块滚动     小圆点
        tvCkChange = (TextView) mHeaderView.findViewById(R.id.tv_ck_change);//公司编号TextView
        tvCkChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrgsPopup();
            }
        });
        mLinPlaceholder = (LinearLayout) mHeaderView.findViewById(R.id.lin_placeholder);

        TextView tvNoDatatext = (TextView) mHeaderView.findViewById(R.id.tv_nodata_text);//无工单提示文字
        tvNoDatatext.setText("暂无工单！");

        // isSelectable false keeps the header and footer from acting as rows. They still take
        // adapter positions, which is why the item click handler subtracts one.
        xListView.addHeaderView(mHeaderView, null, false);//头布局
        xListView.addFooterView(mFooterView, null, false);//底部
        mLayoutMenu = (RelativeLayout) mHeaderView.findViewById(R.id.layout_menu);//模块布局
        // Whatever height the layout declares becomes the full menu height. MSG_MENU later uses
        // either this value or half of it, depending on how many modules there are.
        HEIGHT_PAGER_LAYOUT = mLayoutMenu.getLayoutParams().height;//顶部的加载的具体高度


        /**
         * 模块获取
         */
        getHttpRoleMenuList();

        /**
         * 工单内容接口
         */
        mNodeLst.add("GRAB");
        mNodeLst.add("ACCEPT");
        mNodeLst.add("TRANSFER");
        getServiceActivityListHttp();//工单获取


        // 公告 采用OKHTTP
        getNoticeByOkHTTP();

        /**
         * 订单列表
         */
        CallBackData.setListener(new WorkOrderListener() {
            @Override
            public void callback(String data) {
                synchronized (mDataBeanLst) {
                    // notifyDataSetChanged runs only when an adapter exists, because orders may
                    // arrive after this listener fires.
                    if (mDataBeanLst != null && mDataBeanLst.size() > 0) {
                        mDataBeanLst.clear();
                        if (mMainTaskLvAd != null) {
                            mMainTaskLvAd.notifyDataSetChanged();
                        }

                    }

                }
                getServiceActivityListHttp();
            }
        });
        // Closes the dialog opened at the top of setUpView.
        SYSDiaLogUtils.dismissProgress();
    }

    /**
     * Wires company switching, pull-to-refresh, the message icon, row taps and search. None of
     * these handlers fetches data until it fires.
     */
    @Override
    protected void setUpData() {
        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        /**
         * 切换公司
         */
        SwitchRogsCallBack.setListener(new SwitchListener() {
            @Override
            public void callback() {
                mPagemenuBeenLst.clear();
                getHttpRoleMenuList();
                getServiceActivityListHttp();
            }
        });

        /**
         * 公共刷新数据
         */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the pull animation after 500 ms, whether or not the requests below have
                // finished.
                refreshLayout.finishRefresh(500);
                synchronized (mDataBeanLst) {
                    // Offline: restores the last saved order list (written by
                    // getServiceActivityListHttp under "taskallfgm") and renders it. With no
                    // cache, the current list is rendered as it is.
                    if (!NetUtils.isNetworkConnected(mActivity)) {//判断网络 没网情况
                        String repairslst_off = mSps.getString("taskallfgm", null);
                        if (!PublicUtils.isEmpty(repairslst_off)) {
                            mDataBeanLst = mGson.fromJson(repairslst_off, new TypeToken<List<ServiceActivitiesBean.DataBean>>() {
                            }.getType());
                        }
                        mHandler.sendEmptyMessage(MSG_ORDER);

                    } else {//有网情况
                        // Online: empties the list so old rows disappear at once, then reloads
                        // both the modules and the orders.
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

        /**
         * 通知按钮
         */
        IvMess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens NoDataActivity with the extra "nodevelopment" set to "16".
                getMContext().startActivity(new Intent(getMContext(), NoDataActivity.class).putExtra("nodevelopment", "16"));
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {/**工单点击条目事件**/
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position_pre, long id) {
                // Shifts by one for the list header. Tapping the first order row gives
                // position_pre 1, which maps to mDataBeanLst index 0.
                final int position = position_pre - 1;
                synchronized (mDataBeanLst) {
                    if (mDataBeanLst.get(position) != null) {
                        // Passes the row's fields to TaskDetailsActivity. This path sends no
                        // "version" extra.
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
                                .putExtra("orderno", mDataBeanLst.get(position).getOrderno())


                        );
                    }

                }
                // Attaches a listener to the tapped row's contentText. A later tap on that text
                // opens the same details screen and, unlike the row tap, also passes "version".
                TextView contentText = (TextView) view.findViewById(R.id.contentText);

                // The listener captures the list index from this tap, so it always opens whatever
                // order sits at that index when the text is tapped.
                contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        {
                            synchronized (mDataBeanLst) {

                                {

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
                                                .putExtra("orderno", mDataBeanLst.get(position).getOrderno())


                                        );
                                    }
                                }

                            }

                        }

                    }
                });


            }
        });
        /**
         * 搜索框
         */
        if (NetUtils.isNetworkAvailable(getMContext())) {
            //输入监听
            etQuery.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.d(TAG, "beforeTextChanged:" + s + "-" + start + "-" + count + "-" + after);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.d(TAG, "onTextChanged:" + s + "--" + start + "-" + before + "-" + count);
                }

                @Override
                public synchronized void afterTextChanged(Editable s) {
                    Log.d(TAG, "afterTextChanged" + s.toString());

                    synchronized (mDataBeanLst) {
                    }


                }
            });
            // The icon listener is attached only if a SearchCallBack was set before this point.
            if (mSearchCallBack != null) {
                ivSearchIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The query is trimmed before it is handed to the callback, so "  pump "
                        // is passed as "pump".
                        String searchContext = etQuery.getText().toString().trim();
                        mSearchCallBack.doSearch(searchContext);
                    }
                });
            }
        }

        SYSDiaLogUtils.dismissProgress();

    }

    @Override
    public synchronized void onResume() {

        super.onResume();
        // OFFLINECACHING_TYPE is read from the DB only when the fragment is constructed. A value
        // written to the DB later is not seen here, but this block still writes the reset back.
        if (OFFLINECACHING_TYPE == 1) {
            synchronized (mDataBeanLst) {
                if (mDataBeanLst != null && mDataBeanLst.size() > 0) {
                    mDataBeanLst.clear();
                    mMainTaskLvAd.notifyDataSetChanged();
                }
            }
            getServiceActivityListHttp();

            OFFLINECACHING_TYPE = 0;
            /**
             * 重置离线缓存标记
             */
            DBManagerSingletonUtil.getDBManager().update("OFFLINECACHING_TYPE", Integer.toString(OFFLINECACHING_TYPE));
        }

        if (NetUtils.isNetworkAvailable(mActivity)) {
            synchronized (mDataBeanLst) {
                // DIGNDAN is read from the DB on every resume while online, so another screen can
                // request a reload by storing "1".
                if (DBManagerSingletonUtil.getDBManager().qurey("DIGNDAN") != null) {
                    DIGNDAN = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("DIGNDAN"));
                }
                if (DIGNDAN == 1) {
                    if (mDataBeanLst != null && mDataBeanLst.size() > 0) {
                        // The list is cleared without notifying the adapter. The MSG_ORDER render
                        // that follows the fetch updates it.
                        mDataBeanLst.clear();

                    }

                    getServiceActivityListHttp();
                    DIGNDAN = 0;
                    /**
                     * 重置DIGNDAN标记
                     */
                    DBManagerSingletonUtil.getDBManager().update("DIGNDAN", Integer.toString(DIGNDAN));
                }

            }
        } else {
            // Offline: dismisses any progress dialog still open from an earlier request.
            SYSDiaLogUtils.dismissProgress();

        }


    }


    @Override
    public void onPageChange(int index) {

    }


    @Override
    protected int setLayoutResourceID() {
        // Layout the base fragment inflates. It holds the bound views such as the list, the
        // refresh layout and the offline notice area.
        return R.layout.homepage_fg;
    }


    @OnClick({R.id.iv_sweep})
    public void onViewClicked(View view) {
        // Only the scan icon is bound to this handler.
        switch (view.getId()) {
            case R.id.iv_sweep:


                // On Android 6.0 and later, camera permission is requested first and the method
                // returns. The user must tap again once permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtil.checkCameraPermission(getMContext())) {//判断权限

                    PermissionUtil.initCameraPermission(mActivity);
                    return;
                }

                // Opens the ZXing capture screen. Its result comes back to onActivityResult under
                // REQUEST_CODE_SCAN.
                Intent intent = new Intent(getMContext(), CaptureActivity.class);
                /*ZxingConfig是配置类  设置是否显示底部布局，闪光灯，相册，
                  是否播放提示音  震动  设置扫描框颜色等
                  */
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                config.setPlayBeep(true);//是否播放提示音
                config.setShake(true);//是否震动
                config.isShake();
                // With full-screen scanning off, only codes inside the frame are decoded.
                config.setFullScreenScan(false);//设为false则只会在扫描框中扫描
                config.setShowAlbum(false);//显示相册
                config.setShowFlashLight(true);//显示闪光灯
                config.setReactColor(R.color.home_rd_yellow);//设置扫描框四个角的颜色
                config.setFrameLineColor(R.color.home_rd_yellow);//设置扫描框边框颜色
                config.setScanLineColor(R.color.home_rd_yellow);//设置扫描线的颜色
                // "autoEnlarged" is passed as a separate intent extra, not through ZxingConfig.
                intent.putExtra("autoEnlarged", true);//自动缩放

                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);

                break;

        }
    }

    /**
     * 二维码扫描结果
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     *                    根据二维码扫出的结果，判断跳转到识别界面
     */
    private static final int REQUEST_CODE_SCAN = 111;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, other request codes and results without data are ignored.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null) {

            //返回的二维码信息
            String content = data.getStringExtra("codedContent");
            Log.d("scanContent", content);
            // Checked first, so a URL with cate=clean that also contains "id" never reaches the
            // JSON branches.
            if (content.contains("http") && content.contains("cate=clean")) {
                BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);

            } else if ((content.contains("idequip") || content.contains("id")) && !content.contains("idcustomer")) {
                // Any other content containing "id" is parsed as ScanBean JSON. idequip takes
                // precedence, and id is used when idequip is empty.
                ScanBean scanBean = GsonUtil.GsonToBean(content, ScanBean.class);
                // Content that contains "id" but is not valid ScanBean JSON shows the correct_code
                // string instead of opening a screen.
                if (scanBean == null) {
                    BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
                    return;
                }
                Log.d("scanBean", scanBean.toString());
                String id = scanBean.getIdequip();
                if (PublicUtils.isEmpty(scanBean.getIdequip())) {
                    id = scanBean.getId();
                }

                // cate "Equip" opens FacilInfoActivity with the resolved id. cate "Customer" opens
                // CustomerInfoCodeDetailActivity with the raw id field. Any other cate does
                // nothing.
                if ("Equip".equals(scanBean.getCate())) {
                    startActivity(new Intent(getMContext(), FacilInfoActivity.class).putExtra("idequip", id).putExtra("listck", scanBean.getCk()).putExtra("sweepresult", "扫描"));
                } else if ("Customer".equals(scanBean.getCate())) {
                    startActivity(new Intent(getMContext(), CustomerInfoCodeDetailActivity.class).putExtra("id", scanBean.getId()).putExtra("ck", scanBean.getCk()));
                }

            } else if (content.contains("idcustomer")) {

                // Customer-card JSON. idcustomer, time, openid and ck are handed to CardActivity.
                ReadUserBean readUserBean = GsonUtil.GsonToBean(content, ReadUserBean.class);
                if (readUserBean == null) {
                    BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
                    return;
                }
                startActivity(new Intent(getMContext(), CardActivity.class).putExtra("idcustomer", readUserBean.getIdcustomer()).putExtra("time", readUserBean.getTime()).putExtra("openid", readUserBean.getOpenid()).putExtra("ck", readUserBean.getCk()));
            } else {
                BToast.showText(getMContext(), getResources().getString(R.string.correct_code), 2);
            }


        }

    }

    /**
     * 选择公司编号
     */
    private void showOrgsPopup() {
        // Shows the department list in a popup 260 dp tall. Picking an entry updates
        // mCommtoitLtCkLst and the header label, then fetches orders again.
        final View view = View.inflate(getMContext(), R.layout.popup_cks, null);
        int height = PublicUtils.dp2px(getMContext(), 260);
        final PopupWindow popu = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, height);
        popu.setOutsideTouchable(true);
        // Dims the activity window to 0.4 alpha while the popup is open. The dismiss listener
        // restores 1.
        PublicUtils.attributes(getActivity(), 0.4f);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PublicUtils.attributes(getActivity(), 1f);
            }
        });

        ListView orgs_lv = (ListView) view.findViewById(R.id.orgsper_lv);
        final CkNumAdapter ckNumAdapter = new CkNumAdapter(getMContext());
        ckNumAdapter.setList(mOrgsLst);
        orgs_lv.setAdapter(ckNumAdapter);
        // An empty BitmapDrawable background is set together with outside-touchable and focusable,
        // which PopupWindow relies on to close on outside taps and back presses on older platform
        // versions.
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);
        orgs_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                // Picking "ALL" copies back every code from mFincCkLst. Picking, for example,
                // department B leaves mCommtoitLtCkLst as just [B].
                CkbBean item = ((CkbBean) ckNumAdapter.getItem(position));

                tvCkChange.setText(item.getUserck_name());
                if (item.getUserck().equals("ALL")) {
                    mCommtoitLtCkLst.clear();
                    mCommtoitLtCkLst.addAll(mFincCkLst);
                } else {
                    mCommtoitLtCkLst.clear();
                    mCommtoitLtCkLst.add(item.getUserck());
                }
                // Old rows are cleared before the fetch, so rows from the previous department set
                // do not linger.
                if (mDataBeanLst != null && mDataBeanLst.size() != 0) {
                    mDataBeanLst.clear();
                    mMainTaskLvAd.notifyDataSetChanged();
                }
                getServiceActivityListHttp();
                // Dismissing also fires the listener that restores the window alpha.
                popu.dismiss();
            }
        });


    }

    /**
     * 设置小圆点
     */
    private void setOveralLayout() {
        // With no pages, the pager and dots are hidden. The highlighting below is skipped, since
        // getChildAt(0) would have nothing to return.
        if (mPageCount <= 0) {
            mPager.setVisibility(View.GONE);
            mLineDot.setVisibility(View.GONE);
        } else {
            // Each call adds mPageCount dots. Only the removeAllViews in MSG_MENU keeps them from
            // piling up across renders.
            for (int i = 0; i < mPageCount; i++) {
                mLineDot.addView(LayoutInflater.from(mActivity).inflate(R.layout.dot, null));
            }
            // Highlights dot 0 to match setCurrentItem(0) and the mCurIndex of 0 set in MSG_MENU.
            mLineDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.indicator_bg_normal);
            //清除之前添加的Listener才能追加setOnPageChangeListener
            mPager.clearOnPageChangeListeners();
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Unhighlights the dot of the page being left (mCurIndex) before highlighting
                    // the new one. For example, a swipe from page 0 to page 1 restyles dot 0 and
                    // then dot 1.
                    mLineDot.getChildAt(mCurIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                    mLineDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.indicator_bg_normal);
                    //当前页的position赋值给mCurIndex
                    mCurIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });
            mPager.setCurrentItem(0);
            mPager.setVisibility(View.VISIBLE);
            mLineDot.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Hook for a host that runs searches. doSearch gets the trimmed text of the search box.
     */
    public interface SearchCallBack {

        void doSearch(String searchContext);
    }

    public void setSearchCallBack(SearchCallBack mSearchCallBack) {
        this.mSearchCallBack = mSearchCallBack;
    }

    /**
     * 通知工单详情页，并短暂等待
     */
    private void itemClickProcess() {
        // Sends a global broadcast with the TaskDetailsActivity action, then sleeps 3 ms on the
        // calling thread. The grab, receive and reject listeners call it on the main thread right
        // after starting getServiceWorkflow.
        Intent intent = new Intent();
        intent.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
        mActivity.sendBroadcast(intent);
        try {
            Thread.sleep(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
    whole variables,names begin ProjectConstant_
     */


    private final String ProjectConstant_USER_SHARED = "user";//share标记

    /**
     * The keys below are preference keys that setUpView reads. Code and Ck go through getString,
     * while the keys for Service, Gateway, Conn, name and devicecode go through
     * getPrimitiveString.
     */
    private final String ProjectConstant_CODE = "code";//用户号


    private final String ProjectConstant_SERVICE = "Service";//业务应用系统

    private final String ProjectConstant_GATEWAY = "Gateway";//网关


    private final String ProjectConstant_CONN = "Conn";//公司编号


    private final String ProjectConstant_NAME = "name";//用户名称

    private final String ProjectConstant_AUTH = "auth";//验证码

    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";

    private final String ProjectConstant_DEVICECODE = "devicecode";//注册的设备id

    private final String ProjectConstant_IDROLES = "idroles";//角色id

    private final String ProjectConstant_ROLENAME = "rolename";

    private final String ProjectConstant_CK = "Ck";//部门编号


    private final String ProjectConstant_USERMESSAGE = "usermessage";


    /**
     * Terminal tag sent with order actions. getServiceWorkflow also uses it to keep only workflow
     * nodes whose terminal is "Mobile".
     */
    private final String Mobile = "Mobile";

    /*
     * 接口名称
     * */

    private final String SPECIAL_ENTERPRISE_NUM = DBManagerSingletonUtil.getDBManager().qurey("SPECIAL_ENTERPRISE_NUM");//特殊企业编号
    private String CommunityNotice = DBManagerSingletonUtil.getDBManager().qurey("CommunityNotice");

    private String GetUserMenuApp = DBManagerSingletonUtil.getDBManager().qurey("GetUserMenuApp");
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private String ServiceActivities = DBManagerSingletonUtil.getDBManager().qurey("ServiceActivities");

    private String Receive = DBManagerSingletonUtil.getDBManager().qurey("Receive");
    private String Reject = DBManagerSingletonUtil.getDBManager().qurey("Reject");
    private String Grabbing = DBManagerSingletonUtil.getDBManager().qurey("Grabbing");

    private String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");

    /**
     * Parsed when the instance is built, so the DB must already hold a numeric OFFLINECACHING_TYPE
     * value before this fragment is created.
     */
    private int OFFLINECACHING_TYPE = Integer.parseInt(DBManagerSingletonUtil.getDBManager().qurey("OFFLINECACHING_TYPE"));


    /**
     * getServiceActivityListHttp sends the literal 0, which is the same message as MSG_ORDER.
     */
    private final int MSG_ORDER = 0;
    private final int MSG_MENU = 1;

    /**
     * Action codes passed to getServiceWorkflow to choose receive, reject or grab. They are
     * compared locally and never sent to the server.
     */
    private final String RECEIVE = "RCV";
    private final String REJECT = "RJT";
    private final String GRAB = "GRB";


    /**
     * Renders orders and menus. The no-arg Handler binds to the looper of the thread that
     * constructs the fragment, so messages posted from OkHttp threads are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Every message shows the progress dialog and dismisses it at the end of
            // handleMessage. A dialog opened earlier by a row action is also closed by this
            // dismiss.
            SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

            super.handleMessage(msg);
            switch (msg.what) {
                // Renders mDataBeanLst. The first render creates the adapter; later renders feed
                // the same adapter. After an action succeeds, mMainTaskLvAd is set to null, so the
                // next render builds a new one.
                case MSG_ORDER:


                    synchronized (mDataBeanLst) {
                        // Every status view is hidden first, so exactly one of the list or the
                        // empty state is shown after the branch below.
                        progrs.setVisibility(View.GONE);
                        linNoData.setVisibility(View.GONE);
                        mLinPlaceholder.setVisibility(View.GONE);
                        offLinHome.setVisibility(View.GONE);


                        if (mMainTaskLvAd == null && mActivity != null) {
                            mMainTaskLvAd = new TaskAllPageFgAdapter(mActivity);
                            xListView.setAdapter(mMainTaskLvAd);
                            // A fresh adapter is given data only when orders exist. Otherwise the
                            // empty-state views appear and mMsg is shown.
                            if (mDataBeanLst != null && mDataBeanLst.size() > 0) {
                                mMainTaskLvAd.setData(mDataBeanLst);
                                offLinHome.setVisibility(View.GONE);
                                linNoData.setVisibility(View.GONE);
                                mLinPlaceholder.setVisibility(View.GONE);
                            } else {


                                linNoData.setVisibility(View.VISIBLE);
                                mLinPlaceholder.setVisibility(View.VISIBLE);
                                offLinHome.setVisibility(View.VISIBLE);
                                BToast.showText(getMContext(), mMsg);


                            }

                        } else {
                            if (mDataBeanLst != null && mDataBeanLst.size() > 0) {

                                // setData passes the current list object, which matters because
                                // offline loads replace mDataBeanLst with a new instance.
                                mMainTaskLvAd.setData(mDataBeanLst);
                                mMainTaskLvAd.notifyDataSetChanged();//刷新数据
                                offLinHome.setVisibility(View.GONE);
                            } else {
                                linNoData.setVisibility(View.VISIBLE);
                                mLinPlaceholder.setVisibility(View.VISIBLE);
                                offLinHome.setVisibility(View.VISIBLE);

                                BToast.showText(getMContext(), mMsg);

                            }
                        }

                        // Undoes the dimming and click block that a grab, receive or reject tap
                        // applies, since each outcome ends in a new MSG_ORDER.
                        xListView.setVisibility(View.VISIBLE);
                        xListView.setClickable(true);
                        xListView.setAlpha(1.0f);
                        /**
                         * 点击抢单item
                         */
                        mMainTaskLvAd.setGrbItemClickListener(new TaskAllPageFgAdapter.ItemGrbClickListener() {

                            @Override
                            public void onItemClick(int positions) {
                                // Offline taps only show a toast. The list stays enabled and the
                                // listener stays in place.
                                if (!NetUtils.isNetworkConnected(getMContext())) {
                                    BToast.showText(getMContext(), "网络失去连接，无法请求到数据...");

                                } else {
                                    synchronized (mDataBeanLst) {
                                        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

                                        xListView.setAlpha(0.5f);
                                        xListView.setClickable(false);
                                        mMainTaskLvAd.setGrbItemClickListener(null);


                                        // The bounds check covers a list that shrank after this
                                        // row was drawn. The list stays dimmed either way until a
                                        // later MSG_ORDER.
                                        if (mDataBeanLst.size() > positions) {

                                            getServiceWorkflow(mDataBeanLst.get(positions), GRAB);

                                        }
                                        itemClickProcess();

                                    }

                                }


                            }
                        });

                        /**
                         * 点击接单item
                         */

                        mMainTaskLvAd.setOnItemReceiveOrdListener(new TaskAllPageFgAdapter.ItemReceiveOrdListener() {
                            @Override
                            public synchronized void onItemClick(int i) {
                                if (!NetUtils.isNetworkConnected(getMContext())) {

                                    BToast.showText(getMContext(), "网络失去连接，无法请求到数据...");
                                } else {
                                    synchronized (mDataBeanLst) {

                                        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

                                        xListView.setAlpha(0.5f);
                                        xListView.setClickable(false);
                                        mMainTaskLvAd.setOnItemReceiveOrdListener(null);

                                        if (mDataBeanLst.size() > i) {

                                            getServiceWorkflow(mDataBeanLst.get(i), RECEIVE);
                                        }
                                        itemClickProcess();

                                    }


                                }


                            }
                        });
                        /**
                         * 点击拒单item
                         */
                        mMainTaskLvAd.setRejItemClickListener(new TaskAllPageFgAdapter.ItemRejClickListener() {
                            @Override
                            public void onItemClick(int positions) {
                                if (!NetUtils.isNetworkConnected(getMContext())) {
                                    BToast.showText(getMContext(), "网络失去连接，无法请求到数据...");

                                } else {
                                    // Locks the workflow-node list, not mDataBeanLst, while it
                                    // reads a row from mDataBeanLst.
                                    synchronized (mDataBeanArrayList) {

                                        SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

                                        xListView.setAlpha(0.5f);
                                        xListView.setClickable(false);
                                        mMainTaskLvAd.setRejItemClickListener(null);

                                        if (mDataBeanLst.size() > positions) {

                                            getServiceWorkflow(mDataBeanLst.get(positions), REJECT);
                                        }

                                        itemClickProcess();

                                    }

                                }
                            }
                        });
                    }
                    break;
                // Builds the menu ViewPager from mPagemenuBeenLst: chooses the page size and
                // height, makes one GridView per page, and rebuilds the dots.
                case MSG_MENU:

                    // Resets the page index and removes old dots, because setOveralLayout always
                    // adds a full set and highlights dot 0.
                    mCurIndex = 0;
                    mLineDot.removeAllViews();
                    // Four or fewer menus fill a single row of the 4-column grid. In that case each
                    // page holds 4, and the menu area drops to half the height measured in
                    // setUpView: 200 px would become 100 px. The threshold is fixed, not read from
                    // PAGE_SIZE, which the previous render may have set to 4. The
                    // GridViewAdapter constructor and the click mapping below read PAGE_SIZE, so
                    // they must come after this block.
                    if (mPagemenuBeenLst.size() <= 4) {
                        //模块不足两排  减半
                        PAGE_SIZE = 4;
                        //调整布局的高度
                        ViewGroup.LayoutParams parames = mHeaderView.findViewById(R.id.layout_menu).getLayoutParams();
                        // Integer division: a declared height of 201 px becomes 100 px.
                        parames.height = HEIGHT_PAGER_LAYOUT / 2;
                        mHeaderView.findViewById(R.id.layout_menu).setLayoutParams(parames);

                    } else {
                        PAGE_SIZE = 8;
                        //有多页需要调整布局的高度等同与顶部
                        ViewGroup.LayoutParams parames = mHeaderView.findViewById(R.id.layout_menu).getLayoutParams();
                        parames.height = HEIGHT_PAGER_LAYOUT;
                        mHeaderView.findViewById(R.id.layout_menu).setLayoutParams(parames);
                    }
                    // For example, 9 modules at 8 per page give 2 pages, 3 modules at 4 per page
                    // give 1, and 0 modules give 0 pages, which hides the pager.
                    mPageCount = (int) Math.ceil(mPagemenuBeenLst.size() * 1.0 / PAGE_SIZE);//得到页数，需要用double来除，因为item的数量不一定匹配
                    mPagerList = new ArrayList<>();

                    for (int i = 0; i < mPageCount; i++) {

                        // Each page is a 4-column GridView. Its adapter receives the full menu
                        // list plus the page index and PAGE_SIZE, from which it takes its slice.
                        final GridView gridView = (GridView) LayoutInflater.from(mActivity).inflate(R.layout.grid_view, null);
                        final GridViewAdapter adapter = new GridViewAdapter(mActivity, mPagemenuBeenLst, i, PAGE_SIZE);
                        gridView.setAdapter(adapter);
                        gridView.setNumColumns(4);
                        //每一个GridView作为一个View对象添加到ViewPager集合中
                        mPagerList.add(gridView);
                        // A cell's global index is mCurIndex × PAGE_SIZE + cell position. Cell 2
                        // on page 1 with 8 per page maps to menu 10. The adapter then runs the
                        // action for that menucode.
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int positions, long l) {

                                //点击获取模块code
                                adapter.setMenuClickAction(mPagemenuBeenLst.get(mCurIndex * PAGE_SIZE + positions).getMenucode());


                            }
                        });


                    }

                    // With no modules, the no-modules hint replaces the menu area.
                    if (mPagemenuBeenLst.size() == 0) {//没模块的时候

                        mLinNodataMode.setVisibility(View.VISIBLE);
                        mLayoutMenu.setVisibility(View.GONE);
                    } else {
                        mLinNodataMode.setVisibility(View.GONE);
                        mLayoutMenu.setVisibility(View.VISIBLE);
                    }


                    // The adapter is always created, but it is attached to the pager only when
                    // there are modules. notifyDataSetChanged below still runs on the unattached
                    // adapter.
                    mHomeModeFgAd = new ViewPagerAdapter(mPagerList);
                    if (mPagemenuBeenLst != null && mPagemenuBeenLst.size() > 0) {
                        mPager.setAdapter(mHomeModeFgAd);
                        if (!NetUtils.isNetworkAvailable(getMContext())) {

                            Log.e("TTT", "11111111111111" + mPagemenuBeenLst.toString());

                        }
                    }
                    setOveralLayout();

                    mHomeModeFgAd.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            SYSDiaLogUtils.dismissProgress();

        }
    };

    /**
     * Posts platform, Auth, PageSize 3 and PageIndex 1 to the CommunityNotice endpoint. The result
     * fills three footer slots and the three offline slots, with "more" links to the announcement
     * list.
     */
    private void getNoticeByOkHTTP() {
        FormBody formBody = new FormBody.Builder()
                .add("platform", mConn)
                .add("Auth", mAuth)
                .add("PageSize", "3")
                .add("PageIndex", "1")
                .build();
        Request request = new Request.Builder()
                .url(Http+mService+Slash+mGateway+Slash+CommunityNotice)
                .post(formBody)
                .build();


        // OkHttp runs these callbacks on a background thread. View changes and toasts on the
        // failure path go through runOnUiThread.
        OkHttpSingletonUtil.getInstance().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //返回出错时调用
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
//                返回ok时调用
                if (response == null) {

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "超时，请重新刷新", 5);
                        }
                    });

                } else {
                    // An OkHttp response body can be read only once, so the text is kept in
                    // result for every later use.
                    String result = response.body().string();
                    // An empty body falls through to the timeout toast in the final else branch.
                    if (!PublicUtils.isEmpty(result)) {
                        Log.e(TAG, result);

                        CommunityBean communityBean;
                        {
                            // A body that does not parse returns with no UI change, so the footer
                            // keeps its layout defaults.
                            communityBean = GsonUtil.GsonToBean(result, CommunityBean.class);
                            if (communityBean == null) {
                                return;
                            }

                            final int msgServicecde = communityBean.getCode();
                            final int msgServicecdewsCode = communityBean.getWsCode();

                            // Notices need both code and wsCode to equal 1. The menu and order
                            // requests accept either one.
                            if (1 == msgServicecde && 1 == msgServicecdewsCode) {

                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TextView msgServicebaseInfoTitleom = (TextView) mFooterView.findViewById(R.id.onecomtitle);
                                        TextView msgServicbaseInfoOntlCtom = (TextView) mFooterView.findViewById(R.id.onecomconnt);
                                        TextView msgServicebaseInfoOntlStDateom = (TextView) mFooterView.findViewById(R.id.onecomtime);
                                        LinearLayout ortOnelLinearLayoutom = (LinearLayout) mFooterView.findViewById(R.id.lin_annone);
                                        LinearLayout ortTwolLinearLayoutom = (LinearLayout) mFooterView.findViewById(R.id.lin_anntwo);
                                        LinearLayout ortThrelLinearLayoutom = (LinearLayout) mFooterView.findViewById(R.id.lin_annthree);

                                        // Slot 0 fills only if at least one notice came back. An
                                        // empty list hides all three footer rows and their
                                        // containers.
                                        if (communityBean.getData().size() > 0) {
                                            msgServicebaseInfoTitleom.setText(communityBean.getData().get(0).getTitle());
                                            msgServicbaseInfoOntlCtom.setText(communityBean.getData().get(0).getContent());
                                            msgServicebaseInfoOntlStDateom.setText(communityBean.getData().get(0).getStDate());
                                        } else {
                                            msgServicebaseInfoTitleom.setVisibility(View.GONE);
                                            msgServicbaseInfoOntlCtom.setVisibility(View.GONE);
                                            msgServicebaseInfoOntlStDateom.setVisibility(View.GONE);
                                            ortOnelLinearLayoutom.setVisibility(View.GONE);
                                            ortTwolLinearLayoutom.setVisibility(View.GONE);
                                            ortThrelLinearLayoutom.setVisibility(View.GONE);

                                        }

                                        // The click handler checks the size again, because the
                                        // listener is set even when the slot was hidden.
                                        ortOnelLinearLayoutom.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (communityBean.getData().size() <= 0) {
                                                    return;
                                                }
                                                // Extras are shifted against their keys:
                                                // "searchtext" carries the title, "onecomtitle" the
                                                // content and "onecomconnt" the date.
                                                // AnnouncementDetailActivity reads them under these
                                                // keys.
                                                startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).putExtra("searchtext", communityBean.getData().get(0).getTitle())
                                                        .putExtra("onecomtitle", communityBean.getData().get(0).getContent()).putExtra("onecomconnt", communityBean.getData().get(0).getStDate()));


                                            }
                                        });

                                        TextView msgServiceTsitleom = (TextView) mFooterView.findViewById(R.id.twocomtitle);
                                        TextView msgServiceTsNoticeom = (TextView) mFooterView.findViewById(R.id.twocomconnt);
                                        TextView msgServiceTStDateom = (TextView) mFooterView.findViewById(R.id.twocomtime);


                                        // With fewer than two notices, only slot 1's text views
                                        // are hidden. Its container stays visible and its click
                                        // guard does nothing.
                                        if (communityBean.getData().size() > 1) {
                                            msgServiceTsitleom.setText(communityBean.getData().get(1).getTitle());
                                            msgServiceTsNoticeom.setText(communityBean.getData().get(1).getContent());
                                            msgServiceTStDateom.setText(communityBean.getData().get(1).getStDate());


                                        } else {

                                            msgServiceTsitleom.setVisibility(View.GONE);
                                            msgServiceTsNoticeom.setVisibility(View.GONE);
                                            msgServiceTStDateom.setVisibility(View.GONE);
                                        }

                                        ortTwolLinearLayoutom.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (communityBean.getData().size() <= 1) {
                                                    return;
                                                }
                                                startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).putExtra("searchtext", communityBean.getData().get(1).getTitle())
                                                        .putExtra("onecomtitle", communityBean.getData().get(1).getContent()).putExtra("onecomconnt", communityBean.getData().get(1).getStDate()));


                                            }
                                        });

                                        TextView msgServiceThrNoticeTitleom = (TextView) mFooterView.findViewById(R.id.twocomtitlethr);
                                        TextView msgServicethrbaseInfoNoticeOnelCtom = (TextView) mFooterView.findViewById(R.id.twocomconntthr);
                                        TextView msgServicThrNoticeStDateom = (TextView) mFooterView.findViewById(R.id.twocomtimethr);


                                        // Slot 2 follows the same rule: three or more notices fill
                                        // it, and fewer only hide its text views.
                                        if (communityBean.getData().size() > 2) {
                                            msgServiceThrNoticeTitleom.setText(communityBean.getData().get(2).getTitle());
                                            msgServicethrbaseInfoNoticeOnelCtom.setText(communityBean.getData().get(2).getContent());
                                            msgServicThrNoticeStDateom.setText(communityBean.getData().get(2).getStDate());
                                        } else {
                                            msgServiceThrNoticeTitleom.setVisibility(View.GONE);
                                            msgServicethrbaseInfoNoticeOnelCtom.setVisibility(View.GONE);
                                            msgServicThrNoticeStDateom.setVisibility(View.GONE);

                                        }

                                        ortThrelLinearLayoutom.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (communityBean.getData().size() <= 2) {
                                                    return;
                                                }
                                                startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).putExtra("searchtext", communityBean.getData().get(2).getTitle())
                                                        .putExtra("onecomtitle", communityBean.getData().get(2).getContent()).putExtra("onecomconnt", communityBean.getData().get(2).getStDate()));


                                            }
                                        });

                                        // 无网络时展示的公告
                                        if (communityBean.getData().size() > 0) {
                                            oneComTitleOff.setText(communityBean.getData().get(0).getTitle());
                                            oneComContentOff.setText(communityBean.getData().get(0).getContent());
                                            oneComTimeOff.setText(communityBean.getData().get(0).getStDate());
                                        } else {
                                            oneComTitleOff.setVisibility(View.GONE);
                                            oneComContentOff.setVisibility(View.GONE);
                                            oneComTimeOff.setVisibility(View.GONE);
                                        }

                                        linLaycanOne.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (communityBean.getData().size() <= 0) {
                                                    return;
                                                }
                                                startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).putExtra("searchtext", communityBean.getData().get(0).getTitle())
                                                        .putExtra("onecomtitle", communityBean.getData().get(0).getContent()).putExtra("onecomconnt", communityBean.getData().get(0).getStDate()));
                                            }
                                        });

                                        if (communityBean.getData().size() > 1) {
                                            twoComTitleOff.setText(communityBean.getData().get(1).getTitle());
                                            twoComContentOff.setText(communityBean.getData().get(1).getContent());
                                            twoComTimeOff.setText(communityBean.getData().get(1).getStDate());
                                        } else {
                                            twoComTitleOff.setVisibility(View.GONE);
                                            twoComContentOff.setVisibility(View.GONE);
                                            twoComTimeOff.setVisibility(View.GONE);
                                        }

                                        linLaycanTwo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (communityBean.getData().size() <= 1) {
                                                    return;
                                                }
                                                startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).putExtra("searchtext", communityBean.getData().get(1).getTitle())
                                                        .putExtra("onecomtitle", communityBean.getData().get(1).getContent()).putExtra("onecomconnt", communityBean.getData().get(1).getStDate()));
                                            }
                                        });

                                        if (communityBean.getData().size() > 2) {
                                            twoComTitleOffThree.setText(communityBean.getData().get(2).getTitle());
                                            twocomconntOffthr.setText(communityBean.getData().get(2).getContent());
                                            twocomtimeOffthr.setText(communityBean.getData().get(2).getStDate());
                                        } else {
                                            twoComTitleOffThree.setVisibility(View.GONE);
                                            twocomconntOffthr.setVisibility(View.GONE);
                                            twocomtimeOffthr.setVisibility(View.GONE);
                                        }

                                        linLaycanThree.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (communityBean.getData().size() <= 2) {
                                                    return;
                                                }
                                                startActivity(new Intent(getMContext(), AnnouncementDetailActivity.class).putExtra("searchtext", communityBean.getData().get(2).getTitle())
                                                        .putExtra("onecomtitle", communityBean.getData().get(2).getContent()).putExtra("onecomconnt", communityBean.getData().get(2).getStDate()));
                                            }
                                        });

                                        // Both "more" controls are wired only after a successful
                                        // notice response. Before that, tapping them does nothing.
                                        LinearLayout moreLayout = (LinearLayout) mFooterView.findViewById(R.id.imageView_alot);
                                        moreLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(getMContext(), AnnouncementListActivity.class));
                                            }
                                        });


                                        ivMoreAnnouceInfo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent(getMContext(), AnnouncementListActivity.class));
                                            }
                                        });


                                    }
                                });
                            } else {
                                // Shows the server message when code or wsCode is not 1. An absent
                                // message appears as "null" through the string concatenation.
                                BToast.showText(getMContext(), "" + communityBean.getMsg());

                            }
                        }
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(getMContext(), "超时，请重新刷新", 5);
                            }
                        });

                    }

                }


            }
        });


    }


    /**
     * okhttp获取首页模块菜单
     */

    private void getHttpRoleMenuList() {

        // The offline path appends cached modules without clearing mPagemenuBeenLst first.
        if (!NetUtils.isNetworkConnected(mActivity)) {

            String mode_list_offline = mSps.getString("mode_list_off", null);

            if (mode_list_offline != null) {

                Log.e(TAG, "11111111111111111111111111222222221111111111" + mode_list_offline.toString());
            } else {

                Log.e(TAG, "11111111111111111111111111222222221111111111" + "mode is empty!!!");
            }

            // With no cached menu, the no-network layout is shown and no MSG_MENU is sent, so the
            // pager keeps whatever it showed before.
            if (PublicUtils.isEmpty(mode_list_offline)) {

                lineLayoutNoNet.setVisibility(View.VISIBLE);
            } else {


                // The cache was written after filtering and after the scan and map entries were
                // added, so DK and HDGJ are filtered out again here and SYS is already included.
                ArrayList<GetUserMenuBean.DataBean.PagemenuBean> getUserMenuBeenArrayListList = mGson.fromJson(mode_list_offline, new TypeToken<List<GetUserMenuBean.DataBean.PagemenuBean>>() {
                }.getType());
                for (GetUserMenuBean.DataBean.PagemenuBean pagemenuBean : getUserMenuBeenArrayListList) {
                    if (pagemenuBean.getMenucode().equals("DK")) {//屏蔽DK模块
                        continue;
                    }
                    if (pagemenuBean.getMenucode().equals("HDGJ")) {//屏蔽HDGJ模块
                        continue;
                    }
                    mPagemenuBeenLst.add(pagemenuBean);

                }
                // The render runs later on the handler's thread. Hiding the no-network layout
                // happens right away in the current call.
                mHandler.sendEmptyMessage(MSG_MENU);
                lineLayoutNoNet.setVisibility(View.GONE);

            }

        } else {

            SYSDiaLogUtils.showProgressDialog((Activity) getMContext(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

            lineLayoutNoNet.setVisibility(View.GONE);
            // Re-opens the same "user" preferences so that "idroles" is read fresh for this
            // request.
            mSps = new SharedPrefUtil(mActivity, "user");//SharedPreferences

            final String idUser = mSps.getString("idroles", null);

            Log.e(TAG, "idroles -- " + idUser);


            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            //创建一个请求对象
            FormBody.Builder formBody = new FormBody.Builder().add("Conn", mConn).add("platform", mConn).add("ck", mCk).add("UserCode", mCode).add("name", mName).add("Auth", mAuth).add("devicecode", mDeviceCode).add("accesstokens", mAccesstokens).add("idrole", idUser == null ? "" : idUser);
            FormBody body = formBody.build();
            //发送请求获取响应
            Request request = new Request.Builder()
                    .url(Http + mService + Slash + mGateway + Slash + GetUserMenuApp)
                    .post(body)
                    .build();
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //返回出错时调用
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
//                返回ok时调用
                    if (response == null) {
                        // A null response or an empty body dismisses the dialog and shows a
                        // no-data toast without rendering.
                        SYSDiaLogUtils.dismissProgress();

                        BToast.showText(getMContext(), "无数据，请重新刷新");
                        return;
                    }

                    String result = response.body().string();
                    Log.e("TAT", result.toString());

                    if (PublicUtils.isEmpty(result)) {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(getMContext(), "无数据，请重新刷新");
                        return;
                    }

                    Log.e(TAG, result);

                    GetUserMenuBean getRoleMenusBean = GsonUtil.GsonToBean(result, GetUserMenuBean.class);
                    if (getRoleMenusBean != null) {
                        final int getRoleMenusBeanCode = getRoleMenusBean.getCode();
                        final int getRoleMenusBeanWsCode = getRoleMenusBean.getWsCode();
                        // Either code equal to 1 counts as success. If both fail, MSG_MENU is
                        // still posted and re-renders the current module list.
                        if (1 == getRoleMenusBeanCode || 1 == getRoleMenusBeanWsCode) {

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    List<GetUserMenuBean.DataBean> datalst = getRoleMenusBean.getData();
                                    // An empty or missing data list shows the no-network layout,
                                    // leaves mPagemenuBeenLst untouched and still renders.
                                    if (datalst != null && datalst.size() > 0) {

                                        //显示模块
                                        lineLayoutNoNet.setVisibility(View.GONE);
                                        // Cleared before refilling, so repeated refreshes do not
                                        // duplicate modules.
                                        mPagemenuBeenLst.clear();
                                        // Flattens every data group's pagemenu into one list and
                                        // drops modules DK, HDGJ and CJRW. The offline path
                                        // filters only DK and HDGJ, because cached lists never
                                        // contain CJRW.
                                        for (int i = 0; i < datalst.size(); i++) {
                                            List<GetUserMenuBean.DataBean.PagemenuBean> menuBeen = datalst.get(i).getPagemenu();
                                            for (GetUserMenuBean.DataBean.PagemenuBean pagemenuBean : menuBeen) {

                                            /*
                                            屏蔽DK模块
                                            * */
                                                if (("DK").equals(pagemenuBean.getMenucode())) {
                                                    continue;
                                                }
                                            /*
                                            * 屏蔽HDGJ模块
                                            * */
                                                if (("HDGJ").equals(pagemenuBean.getMenucode())) {
                                                    continue;
                                                }
                                            /*
                                            * 屏蔽CJRW模块
                                            * */
                                                if (("CJRW").equals(pagemenuBean.getMenucode())) {
                                                    continue;
                                                }
                                                mPagemenuBeenLst.add(pagemenuBean);
                                            }

                                        }
                                          /*
                                            添加扫一扫模块
                                            * */
                                        GetUserMenuBean.DataBean.PagemenuBean pagemenuBean = new GetUserMenuBean.DataBean.PagemenuBean();
                                        pagemenuBean.setModulecode("FW");
                                        pagemenuBean.setModulename("物业服务");
                                        pagemenuBean.setMenucode("SYS");
                                        pagemenuBean.setMenuname("扫一扫");
                                        mPagemenuBeenLst.add(pagemenuBean);
                                        // The HC map module is added only when the company number
                                        // equals this exact value.
                                        if ("90101001".equals(mConn)) {
                                            /*
                                            添加地图模块
                                            * */
                                            GetUserMenuBean.DataBean.PagemenuBean pagemenuBeanTwo = new GetUserMenuBean.DataBean.PagemenuBean();
                                            pagemenuBeanTwo.setModulecode("FW");
                                            pagemenuBeanTwo.setModulename("物业服务");
                                            pagemenuBeanTwo.setMenucode("HC");
                                            pagemenuBeanTwo.setMenuname("监控地图");
                                            mPagemenuBeenLst.add(pagemenuBeanTwo);
                                        }


                                        Log.e(TAG, "000000" + mPagemenuBeenLst.toString());

                                        // Saves the final list, local entries included, for the
                                        // offline path above.
                                        String mod = mGson.toJson(mPagemenuBeenLst);
                                        mSps.putString("mode_list_off", mod);
                                        mSps.commit();
                                    } else {
                                        lineLayoutNoNet.setVisibility(View.VISIBLE);

                                    }
                                    //显示模块 handle
                                    mHandler.sendEmptyMessage(MSG_MENU);

                                }
                            });

                        } else {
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


    /**
     * 获取工单列表
     */
    private void getServiceActivityListHttp() {
        if (!NetUtils.isNetworkConnected(mActivity)) {
            String taskallfg = mSps.getString("taskallfgm", null);
            if (!PublicUtils.isEmpty(taskallfg)) {
                synchronized (mDataBeanLst) {
                    // Offline: mDataBeanLst becomes a new list parsed from the cache. An empty
                    // cache leaves the current list as it is.
                    mDataBeanLst = mGson.fromJson(taskallfg, new TypeToken<List<ServiceActivitiesBean.DataBean>>() {
                    }.getType());
                }


            }
            mHandler.sendEmptyMessage(MSG_ORDER);

        } else {

            // Builds the JSON body. cks is the chosen department list, and terminal and version
            // come from mBtnCommitt and mNodeCodee.
            ServiceActivities serviceActivities = new ServiceActivities();

            serviceActivities.setPlatform(mConn);
            serviceActivities.setCks(mCommtoitLtCkLst);
            serviceActivities.setUserCode(mCode);
            serviceActivities.setName(mName);
            serviceActivities.setTerminal(mBtnCommitt);
            serviceActivities.setVersion(mNodeCodee);
            serviceActivities.setIdrole(mSps.getString("idroles", null));
            serviceActivities.setRolename(mSps.getString("rolename", null));
            serviceActivities.setDevicecode(mDeviceCode);
            serviceActivities.setAccesstokens(mAccesstokens);
            serviceActivities.setAuth(mAuth);

            String s = mGson.toJson(serviceActivities);
            Log.d("ServiceActivities", Http + mService + Slash + mGateway + Slash + ServiceActivities + "?conn=" + mConn);
            // The company number is sent both in the body and as the conn query parameter.
            OkHttpUtils.build().postOkHttp(Http + mService + Slash + mGateway + Slash + ServiceActivities + "?conn=" + mConn, s).setCallback(new OkHttpUtils.OkHttpCallback() {
                @Override
                public void onError(Exception e) {
                    // On a network error the list is emptied and a busy message is stored, so the
                    // render shows the empty state with that toast.
                    e.printStackTrace();

                    Log.e(TAG, "ServiceActivities Exception " + e.getMessage());
                    synchronized (mDataBeanLst) {
                        mDataBeanLst.clear();
                    }
                    mMsg = "服务器繁忙，请稍后查询";

                    mHandler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response) {
                    Log.e(TAG, response.toString());
                    ServiceActivitiesBean repairsListBean = GsonUtil.GsonToBean(response, ServiceActivitiesBean.class);


                    // An unparseable body is handled like an error: empty list plus busy message.
                    if (repairsListBean == null) {
                        synchronized (mDataBeanLst) {
                            mDataBeanLst.clear();
                        }
                        mMsg = "服务器繁忙，请稍后查询";
                    } else {

                        mCodee = repairsListBean.getCode();
                        mWsCode = repairsListBean.getWsCode();

                        mMsg = repairsListBean.getMsg();
                        // Either code equal to 1 counts as success. Null data leaves an empty
                        // list, but the server message is still shown by the render.
                        if (mCodee == 1 || mWsCode == 1) {
                            List<ServiceActivitiesBean.DataBean> datalst = repairsListBean.getData();

                            synchronized (mDataBeanLst) {
                                mDataBeanLst.clear();
                                if (datalst != null)
                                    mDataBeanLst.addAll(datalst);
                            }

                            // The saved list feeds offline loads and offline pull-to-refresh.
                            String repatask = mGson.toJson(mDataBeanLst);
                            mSps.putString("taskallfgm", repatask);
                            mSps.commit();

                        } else {
                            // A non-success reply empties the list. mMsg then carries the server
                            // text for the empty-state toast.
                            synchronized (mDataBeanLst) {
                                mDataBeanLst.clear();
                            }

                        }

                    }
                    mHandler.sendEmptyMessage(0);
                }
            });

        }


    }


    /****
     * 确认接单 联网操作 http send post request
     */

    private synchronized void httpListReceiveOrder(final ServiceActivitiesBean.DataBean repairsListBean, String btncommit) {

        try {
            // The receive time uses the device clock and default locale, with literal year, month
            // and day characters between the numbers.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);

            //创建okHttpClient对象
            OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody formBody = new FormBody.Builder()
                    .add("platform", mConn)
                    .add("conn", mConn)
                    .add("ck", repairsListBean.getCk())
                    .add("UserCode", mCode)
                    .add("orderno", repairsListBean.getOrderno())
                    .add("name", mName)
                    .add("Auth", mAuth)
                    .add("nextnode", btncommit)
                    .add("terminal", Mobile)
                    .add("idrole", mIdUser)
                    .add("servtype", PublicUtils.isEmpty(repairsListBean.getServtype()) ? "BX" : repairsListBean.getServtype())
                    .add("version", repairsListBean.getVersion())

                    .add("devicecode", mDeviceCode)
                    .add("accesstokens", mAccesstokens)
                    .add("receivetime", str)
                    .build();

            Request request = new Request.Builder()
                    .url(Http + mService + Slash + mGateway + Slash + Receive)
                    .post(formBody)
                    .build();


            mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) { //返回出错时调用
                    // A network failure closes the dialog and re-renders through showOrderError,
                    // which restores the row listeners.
                    showOrderError("接单失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException { //返回ok时调用

                    if (response == null) {
                        return;
                    }
                    final String result = response.body().string();
                    Log.w("OkHttpResult", result);
                    final AppointBean appointBean = GsonUtil.GsonToBean(result, AppointBean.class);
                    if (appointBean == null) {
                        showOrderError("接单失败");
                        return;
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Receiving needs both code and wsCode to equal 1. Grab and reject
                            // only need both to be non-zero.
                            if (appointBean.getCode() == 1 && appointBean.getWsCode() == 1) {

                                SYSDiaLogUtils.dismissProgress();

                                synchronized (mDataBeanLst) {
                                    // Setting the adapter to null makes the next MSG_ORDER create
                                    // and attach a new adapter with fresh data.
                                    mDataBeanLst.clear();
                                    mMainTaskLvAd.notifyDataSetChanged();
                                }
                                mMainTaskLvAd = null;
                                getServiceActivityListHttp();
                                // "workorder_refresh" with refreshInfo "yes" tells other screens
                                // listening on LocalBroadcastManager to reload.
                                Intent intent = new Intent("workorder_refresh");
                                intent.putExtra("refreshInfo", "yes");
                                LocalBroadcastManager.getInstance(getMContext()).sendBroadcast(intent);
                                mSps.putString("repaupdata", "1");

                                // Orders whose invitecate is INVITE skip the follow-up dialog.
                                if ("INVITE".equals(repairsListBean.getInvitecate())) {
                                    return;
                                }
                                // The dialog offers to open the order at once with nextnode BEGIN,
                                // or to continue receiving (no action). The flags come after the
                                // button handlers.
                                PopupDialog.oncreate(getMContext(), appointBean.getMsg(), "是否立即进场？", "立即进场", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        startActivity(new Intent(mActivity, TaskDetailsActivity.class)
                                                .putExtra("title", repairsListBean.getTitle())
                                                .putExtra("tv_state_name", "")
                                                .putExtra("listck", repairsListBean.getCk())
                                                .putExtra("nextnode", "BEGIN")
                                                .putExtra("invitecate", repairsListBean.getInvitecate())
                                                .putExtra("address", repairsListBean.getAddress())
                                                .putExtra("partyuser", repairsListBean.getPartyuser())
                                                .putExtra("property", repairsListBean.getProperty())
                                                .putExtra("servtype", repairsListBean.getServtype())
                                                .putExtra("outime", repairsListBean.getOutime())
                                                .putExtra("orderno", repairsListBean.getOrderno())


                                        );

                                    }
                                }, "继续接单", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                    }
                                }, true, true, false).show();


                            } else {

                                // On failure, the server message is shown if present, otherwise
                                // the fixed fallback text. The list is refetched as on success.
                                SYSDiaLogUtils.dismissProgress();
                                if (!PublicUtils.isEmpty(appointBean.getMsg())) {
                                    BToast.showText(getMContext(), appointBean.getMsg(), 2);
                                } else {
                                    BToast.showText(getMContext(), "接单失败", 2);
                                }
                                synchronized (mDataBeanLst) {
                                    mDataBeanLst.clear();
                                    mMainTaskLvAd.notifyDataSetChanged();
                                }
                                mMainTaskLvAd = null;

                                getServiceActivityListHttp();

                                Intent intent = new Intent("workorder_refresh");
                                intent.putExtra("refreshInfo", "yes");
                                LocalBroadcastManager.getInstance(getMContext()).sendBroadcast(intent);
                                mSps.putString("repaupdata", "1");
                            }
                        }
                    });

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /***
     * 确认抢单 联网操作
     */
    private synchronized void httpListGrab(final ServiceActivitiesBean.DataBean repairsListBean, final String btncommit) {

        try {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);

            String HTTP = Http + mService + Slash + mGateway + Slash + Grabbing;

            // Values are joined into the body string as they are. btncommit, the node button found
            // by getServiceWorkflow, becomes nextnode.
            HttpUtils.doPostAsyn(HTTP, "platform=" + mConn + "&conn=" + mConn + "&ck=" + repairsListBean.getCk() + "&UserCode=" + mCode + "&orderno=" + repairsListBean.getOrderno() + "&servtype=" + repairsListBean.getServtype() + "&name=" + mName + "&Auth=" + mAuth + "&nextnode=" + btncommit + "&terminal=" + Mobile + "&version=" + repairsListBean.getVersion() + "&devicecode=" + mDeviceCode + "&accesstokens=" + mAccesstokens + "&receivetime=" + str, new HttpUtils.CallBack() {

                @Override
                public void onRequestComplete(final String result) {
                    if (PublicUtils.isEmpty(result)) {
                        showOrderError("抢单失败");
                        return;
                    }
                    Log.e(TAG, "确认抢单：" + result);

                    // This log masks Auth and accesstokens with *** and prints the order's own
                    // nextnode.
                    Log.e(TAG, "确认抢单：" + "-----------" + "platform=" + mConn + "&conn=" + mConn + "&ck=" + repairsListBean.getCk() + "&UserCode=" + mCode + "&orderno=" + repairsListBean.getOrderno() + "&name=" + mName + "&Auth=***" + "&nextnode=" + repairsListBean.getNextnode() + "&version=" + repairsListBean.getVersion() + "&devicecode=" + mDeviceCode + "&accesstokens=***" + "&receivetime=" + str);

                    final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                    if (commitBean == null) {
                        showOrderError("抢单失败");
                        return;
                    }
                    // The codes are stored in shared fields that the runnable below reads once it
                    // runs on the main thread.
                    mCodee = commitBean.getCode();
                    mWsCode = commitBean.getWsCode();


                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success means both codes are non-zero. For example, code 1 with
                            // wsCode 1 refreshes the list, while code 0 with wsCode 1 takes the
                            // failure branch.
                            if (mCodee != 0 && mWsCode != 0) {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(getMContext(), (String) commitBean.getMsg(), 2);

                                synchronized (mDataBeanLst) {
                                    mDataBeanLst.clear();
                                }
                                mMainTaskLvAd = null;
                                getServiceActivityListHttp();

                                Intent intent = new Intent("workorder_refresh");
                                intent.putExtra("refreshInfo", "yes");
                                LocalBroadcastManager.getInstance(getMContext()).sendBroadcast(intent);
                                mSps.putString("repaupdata", "1");

                                // Unlike receive, this dialog passes the order's own nextnode to
                                // TaskDetailsActivity, and it is shown for every order type.
                                PopupDialog.oncreate(getMContext(), (String) commitBean.getMsg(), "是否立即进场？", "立即进场", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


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
                                                .putExtra("orderno", repairsListBean.getOrderno())
                                        );

                                    }
                                }, "继续接单", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                    }
                                }, true, true, false).show();
                            } else {

                                // On failure, the list is re-rendered from its current contents,
                                // which restores opacity and the row listeners.
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(getMContext(), (String) commitBean.getMsg(), 2);
                                mHandler.sendEmptyMessage(MSG_ORDER);
                            }


                        }
                    });

                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 确认拒单 联网操作 http send post request
     */
    private void httpListReject(final ServiceActivitiesBean.DataBean repairsListBean, String nextnode) {


        try {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            final String finalNextnode = nextnode;
            String HTTP = Http + mService + Slash + mGateway + Slash + Reject;
            HttpUtils.doPostAsyn(HTTP, "platform=" + mConn + "&conn=" + mConn + "&ck=" + repairsListBean.getCk() + "&UserCode=" + mCode + "&orderno=" + repairsListBean.getOrderno() + "&servtype=" + repairsListBean.getServtype() + "&name=" + mName + "&Auth=" + mAuth + "&nextnode=" + finalNextnode + "&reason=拒绝" + "&terminal=" + Mobile + "&version=" + repairsListBean.getVersion() + "&devicecode=" + mDeviceCode + "&accesstokens=" + mAccesstokens + "&receivetime=" + str, new HttpUtils.CallBack() {

                @Override
                public void onRequestComplete(final String result) {
                    if (PublicUtils.isEmpty(result)) {
                        showOrderError("拒单失败");
                        return;
                    }
                    Log.e(TAG, "确认拒单：" + result);

                    Log.e(TAG, "确认拒单：" + "-----------" + "platform=" + mConn + "&conn=" + mConn + "&ck=" + repairsListBean.getCk() + "&UserCode=" + mCode + "&orderno=" + repairsListBean.getOrderno() + "&name=" + mName + "&Auth=***" + "&nextnode=" + repairsListBean.getNextnode() + "&version=" + repairsListBean.getVersion() + "&devicecode=" + mDeviceCode + "&accesstokens=***" + "&receivetime=" + str);

                    final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                    if (commitBean == null) {
                        showOrderError("拒单失败");
                        return;
                    }
                    mCodee = commitBean.getCode();
                    mWsCode = commitBean.getWsCode();


                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success and failure follow the grab rules: both codes non-zero
                            // counts as success, and no follow-up dialog is shown.
                            if (mCodee != 0 && mWsCode != 0) {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(getMContext(), (String) commitBean.getMsg(), 2);

                                synchronized (mDataBeanLst) {
                                    mDataBeanLst.clear();
                                }
                                mMainTaskLvAd = null;
                                getServiceActivityListHttp();

                                Intent intent = new Intent("workorder_refresh");
                                intent.putExtra("refreshInfo", "yes");
                                LocalBroadcastManager.getInstance(getMContext()).sendBroadcast(intent);
                                mSps.putString("repaupdata", "1");


                            } else {
                                // On failure, the list is re-rendered without a refetch.
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(getMContext(), (String) commitBean.getMsg(), 2);
                                mHandler.sendEmptyMessage(MSG_ORDER);
                            }

                        }
                    });

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Closes the progress dialog and shows text when a receive, grab or reject ends without an
     * answer. MSG_ORDER then undoes the dimming and registers the row listeners again.
     */
    private void showOrderError(final String text) {
        // Callers run on network threads, so the dialog, the toast and the message post are moved
        // to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();
                BToast.showText(getMContext(), text);
                mHandler.sendEmptyMessage(MSG_ORDER);
            }
        });
    }

    /**
     * 获取移动端报事报修处理流程设置(移动端节点)
     */
    private void getServiceWorkflow(final ServiceActivitiesBean.DataBean dataBean, final String osfolw_str) {

        // Offline: shows a toast and returns. Nothing restores the dimmed list here.
        if (!NetUtils.isNetworkConnected(getMContext())) {

            BToast.showText(getMContext(), getResources().getString(R.string.error_net));
            return;
        }

        // PublicUtils.orderValidation must accept the order number, department and next node. If
        // it does not, no request is made.
        if (PublicUtils.orderValidation(getActivity(), dataBean.getOrderno(), dataBean.getCk(), dataBean.getNextnode())) {   //校验工单
            String url = Http + mService + Slash + mGateway + Slash + ServiceWorkflow;

            Log.e(TAG, "地址 ------- " + url);

            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder formBody = new FormBody.Builder();
            // IsAll "false" is sent with the department as Connkey, and servtype defaults to "BX"
            // when empty.
            formBody.add("Platform", mConn).add("Connkey", dataBean.getCk()).add("servtype", PublicUtils.isEmpty(dataBean.getServtype()) ? "BX" : dataBean.getServtype()).add("IsAll", "false");
            FormBody body = formBody.build();

            //发送请求获取响应
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    //返回出错时调用
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            // A failed call shows the timeout dialog and re-renders the list,
                            // which restores the row listeners.
                            PublicUtils.getPopupDialog(getMContext(), getMContext().getResources().getString(R.string.http_timeout));
                            mHandler.sendEmptyMessage(MSG_ORDER);
                        }
                    });

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //返回ok时调用
                    if (response == null) {
                        showOrderError("无数据，请重新刷新");
                        return;
                    }
                    String result = response.body().string();
                    if (PublicUtils.isEmpty(result)) {
                        showOrderError("无数据，请重新刷新");
                        return;
                    }

                    Log.e(TAG, "获取移动端报事报修处理流程设置 ------- " + result);

                    mAppLoginServiceWorkflowBean = GsonUtil.GsonToBean(result, ServiceWorkflowBean.class);
                    if (mAppLoginServiceWorkflowBean == null) {
                        showOrderError("无数据，请重新刷新");
                        return;
                    }
                    final int status = mAppLoginServiceWorkflowBean.getCode();
                    final int wsCode = mAppLoginServiceWorkflowBean.getWsCode();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Either code equal to 1 counts as success. The node list and
                            // mBtnCommit are reset so a result from an earlier order cannot carry
                            // over.
                            if (1 == status || 1 == wsCode) {

                                mDataBeanArrayList.clear();
                                mBtnCommit = null;
                                for (int i = 0; i < mAppLoginServiceWorkflowBean.getData().size(); i++) {
                                    // Only nodes whose terminal is "Mobile" are kept.
                                    switch (mAppLoginServiceWorkflowBean.getData().get(i).getTerminal()) {
                                        case Mobile:
                                            mDataBeanArrayList.add(mAppLoginServiceWorkflowBean.getData().get(i));
                                            break;

                                        default:
                                            break;
                                    }
                                }

                                String nextNode = null;
                                // When several Mobile nodes share the order's nextnode, the last
                                // one wins. If nodes TRANSFER then ACCEPT exist and nextnode is
                                // ACCEPT, mBtnCommit becomes ACCEPT's btncommit.
                                for (int i = 0; i < mDataBeanArrayList.size(); i++) {
                                    // A null nextnode is caught only when at least one Mobile node
                                    // exists. It shows a no-next-node toast and stops.
                                    if (dataBean.getNextnode() == null) {

                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(getMContext(), "没有下个节点！");
                                        return;
                                    }
                                    if (dataBean.getNextnode().equals(mDataBeanArrayList.get(i).getNodecode())) {
                                        mBtnCommit = mDataBeanArrayList.get(i).getBtncommit();
                                        nextNode = mDataBeanArrayList.get(i).getNodecode();
                                    }
                                }

                                for (int i = 0; i < mDataBeanArrayList.size(); i++) {
                                    if (dataBean.getNextnode().equals(mDataBeanArrayList.get(i).getNodecode())) {
                                        mBtnCommit = mDataBeanArrayList.get(i).getBtncommit();
                                        nextNode = mDataBeanArrayList.get(i).getNodecode();
                                    }

                                }
                                Logger.e(TAG, "------- 下一个节点对比 ------- " + dataBean.getNextnode() + "----" + nextNode + "-----------最终" + mBtnCommit);

                                // With no matching node, the list is refetched, which rebuilds the
                                // adapter state, and a no-match toast is shown.
                                if (PublicUtils.isEmpty(mBtnCommit)) {

                                    SYSDiaLogUtils.dismissProgress();
                                    getServiceActivityListHttp();
                                    BToast.showText(getMContext(), "未匹配到流程节点");
                                    return;
                                }


                                // Receive: a TRANSFER order is sent with "TRANSFER" itself as
                                // nextnode. DT orders of the special company open
                                // ReceiveDTOrderActivity. Every other order posts the matched
                                // btncommit.
                                if (osfolw_str.equals(RECEIVE)) {
                                    if (("TRANSFER").equals(dataBean.getNextnode())) {//转派

                                        httpListReceiveOrder(dataBean, dataBean.getNextnode());


                                    } else if (checkDT && "DT".equals(dataBean.getServtype())) {

                                        SYSDiaLogUtils.dismissProgress();
                                        // Hands the order and the matched btncommit to
                                        // ReceiveDTOrderActivity with api "RCV" instead of posting
                                        // here.
                                        Intent intent = new Intent(mActivity, ReceiveDTOrderActivity.class);
                                        intent.putExtra("Ck", dataBean.getCk()).putExtra("orderno", dataBean.getOrderno()).
                                                putExtra("servetype", dataBean.getServtype())
                                                .putExtra("nextnode", dataBean.getNextnode()).putExtra("lastnode", dataBean.getLastnode())
                                                .putExtra("version", dataBean.getVersion()).putExtra("api", RECEIVE).putExtra("btncommit", mBtnCommit);
                                        startActivity(intent);
                                        return;


                                    } else {
                                        httpListReceiveOrder(dataBean, mBtnCommit);
                                        return;
                                    }


                                } else if (osfolw_str.equals(REJECT)) {

                                    /** 拒单时提交上一个节点*/

                                    Logger.e(TAG, "---11---- 下一个节点对比 ------- " + dataBean.getLastnode());
                                    // Reject ignores the matched btncommit and steps back by
                                    // sending the order's lastnode.
                                    httpListReject(dataBean, dataBean.getLastnode());

                                    return;


                                } else if (osfolw_str.equals(GRAB)) {
                                    // Grab: DT orders of the special company go to
                                    // ReceiveDTOrderActivity with api "GRB". All others post the
                                    // matched btncommit through httpListGrab.
                                    if (checkDT && "DT".equals(dataBean.getServtype())) {

                                        SYSDiaLogUtils.dismissProgress();
                                        Intent intent = new Intent(mActivity, ReceiveDTOrderActivity.class);
                                        intent.putExtra("Ck", dataBean.getCk()).putExtra("orderno", dataBean.getOrderno()).
                                                putExtra("servetype", dataBean.getServtype())
                                                .putExtra("nextnode", dataBean.getNextnode()).putExtra("lastnode", dataBean.getLastnode()).putExtra("api", GRAB)
                                                .putExtra("version", dataBean.getVersion()).putExtra("btncommit", mBtnCommit);//抢单 btn:"GRAB"
                                        startActivity(intent);
                                        return;
                                    } else {
                                        httpListGrab(dataBean, mBtnCommit);


                                    }

                                }
                            } else {

                                // A non-success workflow reply shows the server message and
                                // re-renders the list.
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(getMContext(), "" + mAppLoginServiceWorkflowBean.getMsg());
                                mHandler.sendEmptyMessage(MSG_ORDER);
                            }
                        }
                    });

                }
            });
        }


    }


}
