/*
 * Shows one tab of repair work orders as a paged, pull-to-refresh list, filtered by the workflow
 * node codes that the constructor picks from a tag string. setUpView reads the login session from
 * the "user" preferences and builds the account-set and role lists, then calls getServiceWorkflow,
 * which loads the mobile workflow steps and then calls getOrderListHttp for the first page.
 * getOrderListHttp posts a JSON query, merges the page into mRepairsLst, caches the whole list
 * under "taskallfg" + TAG and posts to mHandler, which rebuilds or updates the adapter and the
 * footer. When there is no network, both loaders read the cached JSON instead and filter it by the
 * stored keyword. Reloads come from pull-down, the broadcast receiver, onStart and
 * onActivityResult; load-more comes from pull-up or the footer, and both move mPageIndex.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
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
import renterix.com.raworkapp_android.common.receiver.Logger;
import renterix.com.raworkapp_android.model.adapter.TaskSildPageFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.model.bean.ServiceListBean;
import renterix.com.raworkapp_android.model.bean.ServiceWorkflowBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.RepairOrderActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;
import renterix.com.raworkapp_android.view.custom.SlideLayout;

/**
 * 列表一级界面
 *
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class RepairOrderListFragment extends BaseFragment {
    // ButterKnife binds this in onCreateView, so it is null until the view exists.
    @BindView(R.id.task_xListView)
    ListView xListView;
    // Pull-down calls refreshData and pull-up loads the next page; both listeners are set in
    // setUpData.
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    // A new instance replaces this whenever page 1 or offline data is shown, and the scroll
    // listener reads its open slide menu from it.
    private TaskSildPageFgAdapter mMainTaskLvAdapter;
    Unbinder unbinder;
    // Keys into the "user" shared preferences file; setUpView reads the login session values
    // through them.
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

    // Copied into mBtnCommit and sent as the terminal of every list query.
    private final String Mobile = "Mobile";
    // These four strings are looked up by key when the instance is built and are concatenated into
    // request URLs, for example Http + mService + Slash + mGateway + Slash + ServiceList.
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ServiceList = DBManagerSingletonUtil.getDBManager().qurey("ServiceList");
    private final String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");
    // What codes for mHandler: ONLINE after a successful page has been merged into mRepairsLst,
    // OFFLINE when the server reply code is not success.
    private final int HANDLE_LIST_DATA_ONLINE = 0;
    private final int HANDLE_LIST_DATA_OFFLINE = 1;

    // Registered in onCreate and unregistered in onDestroy; each matching broadcast ends in
    // refreshData.
    BroadcastReceiverImpl mBroadcastReceiverImpl = new BroadcastReceiverImpl();

    // Placeholder for an empty list; mHandler and the success callback treat it being null as a
    // sign that the view is gone.
    @BindView(R.id.ll_no_data)
    LinearLayout linNoData;
    // mBtnCommit and mNodeCodee are filled in setUpView and sent as the terminal and version
    // fields.
    private String mBtnCommit;
    private String mNodeCodee;
    private String mKeyWord;
    private String mAuth;
    private String mAccessTokens;
    private String mDeviceCode;
    private String mCode;
    // mCodee, mWsCode and mMsg hold the last list reply; a value of 1 in either code counts as
    // success, and mMsg is shown on failure.
    private int mCodee;
    private int mWsCode;
    private String mCk;
    private String mName;
    private String mIdUser;
    // One role id per role in the login message, in login order.
    private List<String> mIdRoleCkLst = new ArrayList<String>();
    private SharedPrefUtil mSps;
    private String mService;
    private String mConn;
    private String mGateway;
    private String mMsg;
    // Last parsed workflow reply; the UI-thread runnables inside the callback read it back.
    private ServiceWorkflowBean mServiceWorkflowBean;
    //用户机构
    private List<String> mOrgLst = new ArrayList<String>();

    //上个方法传递来的当前的对应的状态节点（全部工单列表数据）

    List<String> mNodeLst = new ArrayList<String>();

    // 工单记录存放
    private ArrayList<SampleBean.DataBean.RepairsListBean> mRepairsLst = new ArrayList<SampleBean.DataBean.RepairsListBean>();
    // Workflow steps whose terminal is "Mobile", handed to every adapter; it is filled from the
    // network or from the "ServiceWorkflow" cache.
    private ArrayList<ServiceWorkflowBean.DataBean> mDataBeanArrayList = new ArrayList<ServiceWorkflowBean.DataBean>();
    // 1-based page sent with each query; it is raised before a load-more request and lowered again
    // when that request fails, so it tracks the last page actually loaded. Example: page 2 is
    // shown, load-more sets 3, the failure sets it back to 2.
    private Integer mPageIndex = 1;
    // Log tag and suffix of the cache key "taskallfg" + TAG, so each tab keeps its own offline
    // copy of its list.
    protected String TAG = null;
    //每页大小
    private final Integer PAGE_SIZE = 10;

    //这两个数据用于查询点击切换账套的时候，用于刷新当前数据
    private List<String> mCommitLtCkLst = new ArrayList<String>();
    // Sent as the idroles list; setUpView puts only mIdUser into it.
    private List<String> mCommitLtIdLst = new ArrayList<String>();
    //所有账套Ck
    private List<String> mFincCkLst;

    // Shared by request-body building and cache (de)serialisation.
    private Gson mGson = new Gson();

    // With this constructor mNodeLst stays empty, so queries send an empty node list and TAG is
    // the class name.
    public RepairOrderListFragment() {
        TAG = RepairOrderListFragment.class.getName();
    }

    // Maps the tag in two steps: first the string to an index, then the index to the canonical TAG
    // and the node codes. Example: "PayingRepairOrderFragment" gives 3, then nodes ["PAYING"]. An
    // unknown tag leaves order_who at -1, falls to default and throws, so callers must handle the
    // checked Exception.
    public RepairOrderListFragment(String repairTag) throws Exception {
        this.TAG = repairTag;

        mNodeLst.clear();
        int order_who = -1;

        switch (repairTag) {
            case "AllRepairOrderFragment":
                order_who = 0;
                break;
            case "BeginDealRepairOrderFragment":
                order_who = 1;
                break;
            case "DoneDealRepairOrderFragment":
                order_who = 2;
                break;
            case "PayingRepairOrderFragment":
                order_who = 3;
                break;
            case "SurveyingRepairOrderFragment":
                order_who = 4;
                break;
            case "GoonDealRepairOrderFragment":
                order_who = 5;
                break;
            case "InstructingRepairOrderFragment":
                order_who = 6;
                break;
            case "RedoRepairOrderFragment":
                order_who = 7;
                break;
        }
        // The "all" tab asks for nine node codes, including CLOSED and END, which no single-node
        // tab covers.
        switch (order_who) {
            case 0:
                TAG = "AllRepairOrderFragment";
                mNodeLst.add("BEGIN");
                mNodeLst.add("DONE");
                mNodeLst.add("PAYING");
                mNodeLst.add("SURVEY");
                mNodeLst.add("GOON");
                mNodeLst.add("REDO");
                mNodeLst.add("INSTRUCT");
                mNodeLst.add("CLOSED");
                mNodeLst.add("END");
                break;
            case 1:
                TAG = "BeginDealRepairOrderFragment";
                mNodeLst.add("BEGIN");
                break;
            case 2:
                TAG = "DoneDealRepairOrderFragment";
                mNodeLst.add("DONE");
                break;
            case 3:
                TAG = "PayingRepairOrderFragment";
                mNodeLst.add("PAYING");
                break;
            case 4:
                TAG = "SurveyingRepairOrderFragment";
                mNodeLst.add("SURVEY");
                break;
            case 5:
                TAG = "GoonDealRepairOrderFragment";
                mNodeLst.add("GOON");
                break;
            case 6:
                TAG = "InstructingRepairOrderFragment";
                mNodeLst.add("INSTRUCT");
                break;
            case 7:
                TAG = "RedoRepairOrderFragment";
                mNodeLst.add("REDO");
                break;

            //未知的类型直接抛出异常
            default:
                // Only reached when no case above matched, since order_who is still -1.
                Log.e(TAG, "RepairOrderDetailFragment类型错误，错误类型是：\t" + repairTag);
                throw new Exception("RepairOrderDetailFragment类型错误");
        }
    }

    // Layout id handed to BaseFragment for inflation.
    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action string equals TaskDetailsActivity's class name; the receiver is registered on
        // the activity's base context, not with LocalBroadcastManager, so the "zachary" local
        // broadcast sent by refreshData does not reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
        mActivity.getBaseContext().registerReceiver(mBroadcastReceiverImpl, filter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Binding needs the view returned by super.onCreateView; the Unbinder is kept so onDestroy
        // can release it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    // Reads the session into fields before any request, because getServiceWorkflow and
    // getOrderListHttp use mSps, mConn, mCode, mService and mGateway. It builds the account-set
    // and role lists from the stored login message, then starts the first load.
    @Override
    protected void setUpView() {
        // 初始化用于解析数据
        mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        // 用户唯一编码
        mCode = mSps.getString(ProjectConstant_CODE, null);
        // 服务
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE,
                null);
        // 网关
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY,
                null);
        // 平台
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN,
                null);
        // 账套
        mCk = mSps.getString(ProjectConstant_CK, null);
        // 用户名称
        mName = mSps.getPrimitiveString(ProjectConstant_NAME,
                null);
        // 登录用户
        mAuth = mSps.getString(ProjectConstant_AUTH, null);
        // 用户角色
        mIdUser = mSps.getString(ProjectConstant_IDROLES, null);
        //登录报文标识
        mAccessTokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);

        //登录设备唯一标识
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE,
                null);
        // Search keyword stored by the search screen; null means no search is active.
        mKeyWord = mSps.getString("keyword", null);
        mBtnCommit = Mobile;
        // Fixed version string sent as the Version field.
        mNodeCodee = "2021.0.0.1";//写死的移动端版本号

        //获取所有的账套Ck
        String userLogin = mSps.getString(ProjectConstant_USERMESSAGE, null);
        // The login message, its data, orgs and roles are dereferenced below without checks, so
        // all of them must be present.
        AppLogin userBean = GsonUtil.GsonToBean(userLogin, AppLogin.class);
        //获取账套信息
        List<AppLogin.DataBean.OrgsBean> orgs = userBean.getData().getOrgs();
        mFincCkLst = new ArrayList<String>();
        // Flattens every org's conn codes into both lists, keeping order and duplicates. Example:
        // orgs with conns [A, B] and [C] give [A, B, C] in mOrgLst and in mFincCkLst.
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int c = 0; c < conns.size(); c++) {
                String ckString = conns.get(c).getCode();
                mOrgLst.add(ckString);
                mFincCkLst.add(ckString);
            }
        }

        //获取当前用户的所有角色保存起来,以待查询的时候拼接参数使用
        List<AppLogin.DataBean.RolesBean> rolesBeenList = userBean.getData().getRoles();
        // Collects each role's idrole in the same order as the login message.
        for (int i = 0; i < rolesBeenList.size(); i++) {
            String idroleStr = rolesBeenList.get(i).getIdrole();
            mIdRoleCkLst.add(idroleStr);

        }

        // From here mCommitLtCkLst and mFincCkLst are the same list object, so the receiver's
        // clear and add change both; the first query therefore covers every account set.
        mCommitLtCkLst = mFincCkLst;
        // The idroles list holds one entry, the stored role value, which is null if that key was
        // never saved.
        mCommitLtIdLst.add(mIdUser);
        //先获取全部数据
        getServiceWorkflow(mCk);
        //设置刷新样式
        refreshLayout.setRefreshHeader(new ClassicsHeader(getMContext()));

    }

    @Override
    protected void setUpData() {

        // finishRefresh(1000) ends the header animation after a delay, independently of when
        // refreshData's request returns.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(1000);
                //更新数据内容
                refreshData();
            }

        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Raise the page before the request, because getOrderListHttp reads mPageIndex
                // when building the query.
                mPageIndex++;
                getOrderListHttp();
                // Automatic load-more is switched off again after each manual load.
                refreshLayout.setEnableAutoLoadmore(false);
                refreshLayout.finishLoadmore(1000);

            }
        });

        //显示或者隐藏尾部页脚
        setFooterInfo();
        //listview的每个item点击事件
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Positions at or past the end of mRepairsLst, such as the footer row, are ignored;
            // the extras are all read from the order at that position.
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position < mRepairsLst.size()) {
                    startActivity(new Intent(mActivity, TaskDetailsActivity.class)
                            .putExtra("title", mRepairsLst.get(position).getTitle())//头部标题
                            .putExtra("tv_state_name", mRepairsLst.get(position).getStatename())
                            .putExtra("listck", mRepairsLst.get(position).getCk())
                            .putExtra("position", position)
                            .putExtra("address", mRepairsLst.get(position).getAddress())//摘要
                            .putExtra("partyuser", mRepairsLst.get(position).getPartyuser())
                            .putExtra("property", mRepairsLst.get(position).getProperty())
                            .putExtra("servtype", mRepairsLst.get(position).getServtype())
                            .putExtra("outime", mRepairsLst.get(position).getOutime())
                            .putExtra("orderno", mRepairsLst.get(position).getOrderno())
                    );

                }
            }
        });

        // Closes the adapter's currently open slide menu once the first visible row changes.
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // -1 marks that no first visible position has been recorded yet.
            private final int mInitValue = -1;
            private final int mDistance = 1;// 滑动距离阈值
            private int mCurrentFirstVisibleItem = -1;


            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }


            // Example: the first call records 0; scrolling until row 1 is first gives a difference
            // of 1 >= mDistance, so the record becomes 1 and the open menu closes. The return only
            // leaves this callback.
            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // 初始化firstVisibleItem
                if (mInitValue == mCurrentFirstVisibleItem)
                    mCurrentFirstVisibleItem = firstVisibleItem;
                // 滑动距离达到mDistance时关闭已打开的侧滑菜单
                if (mInitValue != mCurrentFirstVisibleItem && Math.abs(firstVisibleItem - mCurrentFirstVisibleItem) >= mDistance) {

                    mCurrentFirstVisibleItem = firstVisibleItem;
                    try {
                        if (mMainTaskLvAdapter != null) {
                            SlideLayout mSlideLayoutPublic = mMainTaskLvAdapter.mSlideLayoutPublic;
                            if (null != mSlideLayoutPublic) {
                                mSlideLayoutPublic.closeMenu();
                                return;

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    // Preferences are read again because onStart can run after other screens have written to them.
    @Override
    public void onStart() {
        super.onStart();

        mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        //判断是不是从其他界面返回刷新首页的核对码
        int gd = mSps.getInt("gd_start", 0);
        //清空当前的数据
        if (gd == 100) {
            // A stored "gd_start" of 100 clears the list and reloads from page 1; the flag is only
            // read here, not reset.
            if (mRepairsLst != null && mRepairsLst.size() > 0) {
                mRepairsLst.clear();
            }
            //重置当页的索引
            mPageIndex = 1;
            //加载数据
            getOrderListHttp();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings and the receiver registered in onCreate.
        super.onDestroy();
        unbinder.unbind();
        mActivity.getBaseContext().unregisterReceiver(mBroadcastReceiverImpl);
    }

    /**
     * 接收Extra
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 100 reloads, and it keeps the current mPageIndex
        // instead of returning to page 1.
        if (1 == requestCode &&
                100 == resultCode) {
            getOrderListHttp();
        }
    }

    // Created once by setFooterInfo and removed by mHandler when a load fails.
    private View mFootView = null;

    // Adds the footer only when the list is non-empty and its size is a multiple of PAGE_SIZE,
    // meaning the last page came back full. Example: 20 orders add the footer, 23 do not. The
    // footer-count check stops it from being added twice; this method never removes it.
    private void setFooterInfo() {
        //显示或者隐藏尾部页脚
        if (mRepairsLst != null && mRepairsLst.size() != 0 && mRepairsLst.size() % PAGE_SIZE == 0) {
            if (xListView != null && xListView.getFooterViewsCount() == 0) {
                mFootView = LayoutInflater.from(mActivity).inflate(R.layout.homefooter_foot, null);
                xListView.addFooterView(mFootView);
                mFootView.findViewById(R.id.foot_alo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the footer loads the next page, the same as pull-up.
                        mPageIndex++;
                        getOrderListHttp();
                    }
                });
            }
        }
    }

    // Reloads from page 1. With no network it replaces mRepairsLst from this tab's cache and shows
    // it filtered by keyword; otherwise it clears the list, requests page 1 and tells local
    // listeners whether a search is active.
    private void refreshData() {
        SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        boolean networkConnected = NetUtils.isNetworkConnected(mActivity);
        if (!networkConnected) {
            // When the cache key is absent, mRepairsLst keeps whatever it already holds.
            String string = mSps.getString("taskallfg" + TAG, null);
            if (null != string) {
                mRepairsLst = mGson.fromJson(string, new TypeToken<List<SampleBean.DataBean.RepairsListBean>>() {
                }.getType());
            }
            mKeyWord = mSps.getString("keyword", null);
            ArrayList<SampleBean.DataBean.RepairsListBean> as = new ArrayList<SampleBean.DataBean.RepairsListBean>();
            // Keeps orders whose title contains the keyword. Example: keyword "pipe" keeps only
            // titles containing "pipe"; a null keyword or empty list shows mRepairsLst as is.
            if (mKeyWord != null && !mRepairsLst.isEmpty()) {
                for (int i = 0; i < mRepairsLst.size(); i++) {
                    if (mRepairsLst.get(i).getTitle().contains(mKeyWord)) {
                        as.add(mRepairsLst.get(i));
                    }
                }
            } else {
                as = mRepairsLst;
            }
            // A fresh adapter is built around the filtered list together with the workflow steps.
            mMainTaskLvAdapter = new TaskSildPageFgAdapter(mActivity, mDataBeanArrayList, as);
            mMainTaskLvAdapter.setData(as);
            xListView.setAdapter(mMainTaskLvAdapter);
            mMainTaskLvAdapter.notifyDataSetChanged();
            SYSDiaLogUtils.dismissProgress();

            return;
        }
        //先清空原来的数据内容
        if (mRepairsLst != null && mRepairsLst.size() > 0) {
            mRepairsLst.clear();
            if (mMainTaskLvAdapter != null) {
                mMainTaskLvAdapter.notifyDataSetChanged();
            }
        }
        //重置当页的索引
        mPageIndex = 1;
        //加载数据
        getOrderListHttp();
        //判断是否是搜索后的请求
        Intent i = new Intent("zachary");
        // refreshInfo is "searched" when a keyword is stored, otherwise "yes".
        mKeyWord = mSps.getString("keyword", null);
        if (mKeyWord != null) {
            //搜索了
            i.putExtra("refreshInfo", "searched");
        } else {
            //没搜索
            i.putExtra("refreshInfo", "yes");
        }

        // Sent through LocalBroadcastManager, so it only reaches receivers registered with it in
        // this process.
        LocalBroadcastManager.getInstance(getMContext()).sendBroadcast(i);
        mSps.putString("repaupdata", "1");
        mSps.commit();
    }

    // Loads page mPageIndex. Offline it shows the cached list filtered by keyword; online it posts
    // the query and handles the reply asynchronously. The synchronized lock only covers building
    // and queuing the request, since the callback runs later on another thread.
    private synchronized void getOrderListHttp() {
        SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        //无网状态下，会获取原有的数据List
        boolean networkConnected = NetUtils.isNetworkConnected(mActivity);
        if (!networkConnected) {
            SYSDiaLogUtils.dismissProgress();
            //无网状态下，搜索框的关键字【可用】
            mKeyWord = mSps.getString("keyword", null);
            //从本地缓存中获取对应的列表
            String string = "";
            // Both branches read the same key.
            if ("AllRepairOrderFragment".equals(TAG)) {
                string = mSps.getString("taskallfg" + TAG, null);
            } else {
                string = mSps.getString("taskallfg" + TAG, null);
            }

            if (null != string) {
                mRepairsLst = mGson.fromJson(string, new TypeToken<List<SampleBean.DataBean.RepairsListBean>>() {
                }.getType());
            }
            ArrayList<SampleBean.DataBean.RepairsListBean> as = new ArrayList<SampleBean.DataBean.RepairsListBean>();

            if (mKeyWord != null && !mRepairsLst.isEmpty()) {
                for (int i = 0; i < mRepairsLst.size(); i++) {
                    if (mRepairsLst.get(i).getTitle().contains(mKeyWord)) {
                        as.add(mRepairsLst.get(i));
                    }
                }
            } else {
                as = mRepairsLst;
            }

            mMainTaskLvAdapter = null;
            mMainTaskLvAdapter = new TaskSildPageFgAdapter(mActivity, mDataBeanArrayList, as);
            mMainTaskLvAdapter.setData(as);
            xListView.setAdapter(mMainTaskLvAdapter);
            mMainTaskLvAdapter.notifyDataSetChanged();
            SYSDiaLogUtils.dismissProgress();


        } else {
            // Shared client instance used by both requests.
            OkHttpClient client = OkHttpSingletonUtil.getInstance();
            //获取搜索框的关键字
            mKeyWord = mSps.getString("keyword", null);

            //把一个集合的参数转化为javaBean对象
            ServiceListBean serviceList = new ServiceListBean();
            serviceList.setPlatform(mConn);
            // The single Ck field is sent empty; the account sets chosen go in Ck_list.
            serviceList.setCk("");
            serviceList.setCk_list(mCommitLtCkLst);
            serviceList.setUserCode(mCode);
            serviceList.setPageSize(PAGE_SIZE);
            serviceList.setPageIndex(mPageIndex);
            serviceList.setName(mName);
            serviceList.setKeyword(mKeyWord);//全部工单页的关键字【可能为null】
            serviceList.setNodes(mNodeLst);//获取当前Fragment的状态
            serviceList.setTerminal(mBtnCommit);
            serviceList.setVersion(mNodeCodee);
            serviceList.setIdrole(mIdUser);
            serviceList.setIdroles(mCommitLtIdLst);
            serviceList.setDevicecode(mDeviceCode);
            serviceList.setAccesstokens(mAccessTokens);
            serviceList.setAuth(mAuth);

            // Service type comes from the parent RepairOrderFragment, or from the host
            // RepairOrderActivity when there is no parent. A cast failure is caught and printed,
            // and the field is then simply not set.
            String currentServType = "";
            try {
                if (getParentFragment() != null) {
                    currentServType = ((RepairOrderFragment) getParentFragment()).getCurServType();
                } else if (getActivity() != null) {
                    currentServType = ((RepairOrderActivity) getActivity()).getCurServType();
                }
                if (!PublicUtils.isEmpty(currentServType)) {
                    serviceList.setServtype(currentServType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The date range is sent only when both ends are non-empty.
            String stDate = "";
            String enDate = "";
            try {
                if (getParentFragment() != null) {
                    stDate = ((RepairOrderFragment) getParentFragment()).getStDate();
                    enDate = ((RepairOrderFragment) getParentFragment()).getEnDate();
                } else if (getActivity() != null) {
                    stDate = ((RepairOrderActivity) getActivity()).getStDate();
                    enDate = ((RepairOrderActivity) getActivity()).getEnDate();
                }
                if (!PublicUtils.isEmpty(stDate) && !PublicUtils.isEmpty(enDate)) {
                    serviceList.setStdate(stDate);
                    serviceList.setEndate(enDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //把javaBean序列化为Json字符串
            String strJ = mGson.toJson(serviceList);
            //组装链接
            String url = Http + mService + Slash + mGateway + Slash + ServiceList + "?conn=" + mConn;
            // The platform also goes in the query string as conn, besides the Platform field in
            // the body.
            Log.d(TAG, "链接--" + url);
            //拼装json请求体
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // FormBody inherits RequestBody's static create, so this is a raw JSON body with the
            // media type above, not a form.
            RequestBody body = FormBody.create(JSON, strJ);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            // Callbacks run on an OkHttp worker thread; views are only touched through
            // runOnUiThread or mHandler.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed load-more lowers the page again so the next attempt asks for the
                    // same page.
                    SYSDiaLogUtils.dismissProgress();
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }
                    Log.e(TAG, "getOrderListHttp failure:" + e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    String result;
                    try {
                        // A failure while reading the body goes through onFailure for the same
                        // dialog and page rollback.
                        result = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    Log.e(TAG, result.toString());
                    // An empty body closes the dialog but keeps the page index as it is.
                    if (TextUtils.isEmpty(result)) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }

                    Log.e(TAG, "--result---------" + result);
                    final SampleBean sampleBean = GsonUtil.GsonToBean(result, SampleBean.class);
                    if (sampleBean == null) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    mCodee = sampleBean.getCode();
                    mWsCode = sampleBean.getWsCode();
                    mMsg = sampleBean.getMsg();

                    // Success when either code is 1; anything else goes to the OFFLINE branch of
                    // mHandler.
                    if (1 == mCodee || 1 == mWsCode) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stop if the view was destroyed while the request was in flight.
                                if (linNoData == null) {
                                    return;
                                }
                                linNoData.setVisibility(View.GONE);
                                List<SampleBean.DataBean.RepairsListBean> repairsListBeanList =
                                        sampleBean.getData().getRepairsList();
                                //判断是否是第一页，如果是，清空原有的
                                if (1 == mPageIndex) {
                                    mRepairsLst.clear();
                                }
                                mRepairsLst.addAll(repairsListBeanList);
                                // The whole accumulated list is cached, not just this page, so
                                // offline mode shows everything loaded so far.
                                String resulData = mGson.toJson(mRepairsLst);
                                mSps.putString("taskallfg" + TAG, resulData);
                                mSps.commit();
                                // Sent after the merge, so mHandler sees the updated list and
                                // page.
                                mHandler.sendEmptyMessage(HANDLE_LIST_DATA_ONLINE);
                            }
                        });
                    } else {

                        // Lets mHandler roll back the page, show the server message and drop the
                        // footer.
                        mHandler.sendEmptyMessage(HANDLE_LIST_DATA_OFFLINE);
                    }
                }
            });
        }
    }

    // Loads the workflow steps and then the first order page. The parameter, sent as Connkey,
    // hides the mCode field. Offline it uses the "ServiceWorkflow" cache; if that cache is empty
    // it returns without loading any orders.
    private void getServiceWorkflow(String mCode) {
        boolean isCanUseNet = NetUtils.isNetworkConnected(getMContext());
        if (!isCanUseNet) {
            BToast.showText(mActivity, getResources().getString(R.string.error_net));
            String task_personal = mSps.getString("ServiceWorkflow", null);
            if (PublicUtils.isEmpty(task_personal)) {
                return;
            }
            mDataBeanArrayList = mGson.fromJson(task_personal, new TypeToken<List<ServiceWorkflowBean.DataBean>>() {
            }.getType());
            getOrderListHttp();
        } else {
            //获取当前的地址
            String uri = Http + mService + Slash + mGateway + Slash + ServiceWorkflow;
            Log.e(TAG, "地址" + " ------- " + uri);
            OkHttpClient client = OkHttpSingletonUtil.getInstance();
            //创建请求表单对象
            FormBody.Builder builder = new FormBody.Builder();
            //添加请求参数
            builder.add("Platform", mConn);
            builder.add("Connkey", mCode);
            // The form posts Platform, Connkey and IsAll=true.
            builder.add("IsAll", "true");
            FormBody body = builder.build();
            Request request = new Request.Builder()
                    .url(uri)
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Timeouts and other errors show different toasts; in neither case is the
                    // order list loaded.
                    if (e instanceof SocketTimeoutException) {//判断超时异常
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(getMContext(), getResources().getString(R.string.http_timeout));

                            }
                        });

                    }
                    if (!(e instanceof SocketTimeoutException)) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(getMContext(), getResources().getString(R.string.error_net));
                            }
                        });
                    }

                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null) {
                        return;
                    }
                    String result = response.body().string();
                    // A true value here means the body was empty.
                    boolean canEncode = PublicUtils.isEmpty(result);
                    if (canEncode) {
                        return;
                    }
                    mServiceWorkflowBean = GsonUtil.GsonToBean(result, ServiceWorkflowBean.class);
                    if (mServiceWorkflowBean == null) {
                        return;
                    }
                    final int Code = mServiceWorkflowBean.getCode();
                    final int WsCode = mServiceWorkflowBean.getWsCode();
                    // Success when either code is 1, the same rule as for the order list.
                    if (1 == Code || 1 == WsCode) {

                        Logger.e(TAG, "------- 获取移动端报事报修处理流程设置 ------- " + mServiceWorkflowBean.toString());
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only steps whose terminal is "Mobile" are kept, appended to
                                // whatever the list already holds.
                                for (int i = 0; i < mServiceWorkflowBean.getData().size(); i++) {
                                    if ("Mobile".equals(mServiceWorkflowBean.getData().get(i).getTerminal())) {
                                        mDataBeanArrayList.add(mServiceWorkflowBean.getData().get(i));
                                    }
                                }
                                // Cached for offline use before the first order page is requested,
                                // so the adapter gets the steps.
                                mSps.putString("ServiceWorkflow", mGson.toJson(mDataBeanArrayList));
                                mSps.commit();
                                getOrderListHttp();
                            }
                        });

                    } else {
                        // Any other code shows the server message and stops; no orders are loaded.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();

                                BToast.showText(mActivity, "" + mServiceWorkflowBean.getMsg());

                            }
                        });
                    }
                }
            });
        }
    }

    // Receives the two codes from getOrderListHttp's callback and updates the list, the
    // placeholder and the footer on the looper of the thread that created the fragment.
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Null means the view is unbound; the message is dropped.
            if (linNoData == null) {
                return;
            }
            SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLE_LIST_DATA_ONLINE:

                    // Page 1, or the first load ever, gets a new adapter; an empty result shows
                    // the placeholder instead of rows.
                    if (1 == mPageIndex || null == mMainTaskLvAdapter) {
                        mMainTaskLvAdapter = new TaskSildPageFgAdapter(mActivity, mDataBeanArrayList, mRepairsLst);
                        if (mRepairsLst != null && mRepairsLst.size() > 0) {
                            mMainTaskLvAdapter.setData(mRepairsLst);
                            mMainTaskLvAdapter.notifyDataSetChanged();
                        } else {
                            linNoData.setVisibility(View.VISIBLE);
                        }
                        xListView.setAdapter(mMainTaskLvAdapter);
                    }
                    // Later pages reuse the existing adapter and only hand it the grown list.
                    if (mPageIndex > 1 && mMainTaskLvAdapter != null) {
                        mMainTaskLvAdapter.setData(mRepairsLst);
                        mMainTaskLvAdapter.notifyDataSetChanged();
                    }

                    //显示或者隐藏尾部页脚
                    setFooterInfo();

                    SYSDiaLogUtils.dismissProgress();

                    break;
                case HANDLE_LIST_DATA_OFFLINE:


                    SYSDiaLogUtils.dismissProgress();
                    // Undo the raise done before the failed load-more.
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }

                    // With rows already shown, only the server message appears; with none, the
                    // placeholder is shown.
                    if (mRepairsLst != null && mRepairsLst.size() > 0) {
                        BToast.showText(mActivity, mMsg, 2);
                        linNoData.setVisibility(View.GONE);

                    } else {
                        linNoData.setVisibility(View.VISIBLE);

                    }
                    // Removing the footer stops offering load-more after a failure.
                    if (null != xListView) {
                        if ((xListView.getFooterViewsCount()) != 0) {
                            //去除底部显示
                            xListView.removeFooterView(mFootView);
                        }
                    }

                    break;


                default:
                    break;
            }
            // The dialog is dismissed again for codes that match no case.
            SYSDiaLogUtils.dismissProgress();
        }
    };

    // Handles the details screen's broadcast: a refreshInfo containing "ck" picks account sets
    // from the text after its first two characters, and every broadcast then reloads through
    // refreshData.
    class BroadcastReceiverImpl extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            SYSDiaLogUtils.showProgressDialog(mActivity, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            // mSps can still be null if a broadcast arrives before setUpView has run.
            if (null == mSps) {
                mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
            }
            String refreshInfo = intent.getStringExtra("refreshInfo");
            if (!PublicUtils.isEmpty(refreshInfo)) {
                if (refreshInfo.contains("ck")) {
                    Log.d("获得账套", "" + refreshInfo);
                    // Example: "ckALL" gives "ALL", which selects every code in mOrgLst; "ck123"
                    // selects only "123".
                    String commitLt = refreshInfo.substring(2);
                    if (null == mCommitLtCkLst) {
                        mCommitLtCkLst = new ArrayList<>();
                    }
                    if ("ALL".equals(commitLt)) {
                        // Clearing here also empties mFincCkLst, which is the same object; mOrgLst
                        // is a separate list, so "ALL" can still restore every code.
                        mCommitLtCkLst.clear();
                        mCommitLtCkLst.addAll(mOrgLst);
                    } else {
                        mCommitLtCkLst.clear();
                        mCommitLtCkLst.add(commitLt);
                    }
                }
            }
            // Runs even when refreshInfo is missing, so any broadcast reloads from page 1.
            refreshData();

        }
    }

}
