/*
 * Shows one leave-request list for a given state, page by page, by POSTing a JSON filter to a
 * gateway endpoint and adding each returned page to the list view. Setters for the search text,
 * time range and type code clear the list and reset to page 1. They refetch at once when isVisible
 * is set, and otherwise leave shouldChange set so the next setUserVisibleHint(true) fetches.
 * Pull-to-refresh restarts from page 1 and load-more raises PageIndex; every failed, empty or
 * unusable reply steps PageIndex back down. The network callbacks post all list and view work to
 * the UI thread. Tapping a row stores that item as JSON under "req" in the "user" preferences and
 * then opens ReqLeaveDetailActivity.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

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
import renterix.com.raworkapp_android.model.adapter.ReqLeaveAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.ApplyForLeaveData;
import renterix.com.raworkapp_android.model.bean.ResultPageOfListOfApplyForLeaveItem;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.ReqLeaveDetailActivity;

/**
 * ValidFragment is suppressed because state is passed through a constructor; a fragment that
 * Android recreates by itself is built with the no-argument constructor, so mState and the filters
 * come back null.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class ReqLeaveListFragment extends BaseFragment {
    // These four fields are filled by ButterKnife in onCreateView and set to null again by
    // mUnbinder.unbind() in onDestroyView.
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.ll_no_data)
    LinearLayout linNoData; //没数据显示的linearlayout
    private SharedPrefUtil mSps;
    private final String ProjectConstant_USER_SHARED = "user";//用核心缓存的常量

    private ReqLeaveAdapter mMainTaskLvAd;
    // Each ProjectConstant_ key names an entry in the "user" preferences; setUpView reads the
    // entries into the paired m-fields, which getTaskList copies into every request body.
    private final String ProjectConstant_CODE = "code";
    private String mCode;
    private final String ProjectConstant_SERVICE = "Service";
    private String mService;
    private final String ProjectConstant_GATEWAY = "Gateway";
    private String mGateway;
    private final String ProjectConstant_CONN = "Conn";   //上送手机平台
    private String mConn;
    private final String ProjectConstant_NAME = "name";   //上传用户名称 string 类型
    private String mName;
    private final String ProjectConstant_AUTH = "auth";
    private String mAuth;
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";  //本地储存token  string
    private String mAccessTokens;
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private String mDeviceCode;
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private String mMsg;
    private final String ProjectConstant_SBSS_START = "sbss_start";
    private final String ProjectConstant_FEATURE = "feature";
    private final String ProjectConstant_IDROLES = "idroles";
    private String idRoles;

    // The URL pieces are looked up by key when the fragment object is built, and getTaskList joins
    // them as Http + mService + Slash + mGateway + Slash + GetAllLeaveList.
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetAllLeaveList = DBManagerSingletonUtil.getDBManager().qurey("GetAllLeaveList");
    Unbinder mUnbinder;
    // One-based. For example, after two load-mores PageIndex is 3; if page 3 comes back with no
    // rows it drops back to 2, so the next load-more asks for page 3 again.
    private int PageIndex = 1;// 页码
    private int PageSize = 10;// 页容量
    private String mTypeCode;//人资请求的类型
    // Set by each setter and cleared when any reply or failure arrives; setUserVisibleHint only
    // fetches while it is true.
    private boolean shouldChange = false;//是否需要重新获取列表
    // Sent as nextnode, so the server picks which list this fragment shows.
    private String mState = null; //用于区分几种，人资请求种的组单、待审核、待办、已处理和申请种
    private String mSTime;//开始时间
    private String mETime;//结束时间
    private String mCk;//搜索用参数
    // Backs the adapter and the row clicks by position; the callbacks change it only inside
    // runOnUiThread.
    private List<ResultPageOfListOfApplyForLeaveItem.ApplyForLeaveItem> mList = new ArrayList<>();
    protected String TAG = "ReqLeaveListAllFragment";//用以区分fragment，便于测试

    // Only the log tag depends on state, and an unmatched value keeps the default tag. state must
    // not be null, because a switch on a null String throws NullPointerException.
    public ReqLeaveListFragment(String state, String stime, String etime, String ck) {
        this.mState = state;
        switch (state) {
            case "AUDITED":
                TAG = "ListAUDITEDFragment";
                break;
            case "AUDITING":
                TAG = "ListAUDITINGFragment";
                break;
            case "CHECK":
                TAG = "ListCHECKFragment";
                break;
            case "TOOA":
                TAG = "ListTOOAFragment";
                break;
            case "CANCEL":
                TAG = "ListCANCELFragment";
                break;
        }
        this.mSTime = stime;
        this.mETime = etime;
        this.mCk = ck;

    }

    // Leaves every filter null, and getTaskList sends those nulls as they are.
    public ReqLeaveListFragment() {

    }

    // When the list is already empty, nothing is cleared and the adapter is not notified. When the
    // fragment is hidden, the refetch waits for setUserVisibleHint.
    public void setCk(String mCk) {
        this.mCk = mCk;
        shouldChange = true;
        if (mList != null && mList.size() > 0) {
            mList.clear();
            if (mMainTaskLvAd != null)
                mMainTaskLvAd.notifyDataSetChanged();
        }
        PageIndex = 1;
        if (isVisible)
            getTaskList();
    }

    // setCk for another project, whose leave types differ: the type code is set with it, so that
    // one fetch uses both.
    public void setCk(String mCk, String typeCode) {
        // The type code is stored before delegating, so the one fetch that setCk may start carries
        // both values.
        this.mTypeCode = typeCode;
        setCk(mCk);
    }

    // Works the same way as setCk: it clears the rows, goes back to page 1, and fetches now or on
    // the next visibility.
    public void setTime(String stime, String etime) {
        this.mSTime = stime;
        this.mETime = etime;
        shouldChange = true;
        if (mList != null && mList.size() > 0) {
            mList.clear();
            if (mMainTaskLvAd != null)
                mMainTaskLvAd.notifyDataSetChanged();
        }
        PageIndex = 1;
        if (isVisible)
            getTaskList();
    }


    public void setTypeCode(String typeCode) {//根据选择类型刷新数据
        this.mTypeCode = typeCode;
        shouldChange = true;
        Log.d(TAG, "切换类型" + typeCode);
        if (mList != null && mList.size() > 0) {
            mList.clear();
            if (mMainTaskLvAd != null)
                mMainTaskLvAd.notifyDataSetChanged();
        }
        // The refetch must start from page 1, because the rows of the old type have just been
        // removed.
        PageIndex = 1;
        if (isVisible)
            getTaskList();
    }


    // isInit keeps the fetch from running before the views exist. When no filter has changed since
    // the last reply, showing the page again keeps the current rows.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isInit) {
            Log.d(TAG, "显示");
            if (shouldChange)
                getTaskList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The returned Unbinder is kept for onDestroyView, which must call it once for each bind.
        mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_patrol_inspection_layout;
    }

    @Override
    protected void setUpView() {
        // Reads the cached identity and connection fields once here; every later request reuses
        // them until setUpView runs again.
        mSps = new SharedPrefUtil(mActivity, "user");
        mCode = mSps.getString(ProjectConstant_CODE, null);//从缓存去数据
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        mAuth = mSps.getString(ProjectConstant_AUTH, null);
        mAccessTokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        idRoles = mSps.getString(ProjectConstant_IDROLES, null);
        // This is the first fetch, for page 1. progrs is hidden right after because getTaskList
        // shows its own progress dialog.
        getTaskList();
        if (progrs != null)
            progrs.setVisibility(View.GONE);
    }

    @Override
    protected void setUpData() {
        //设置下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // This closes the refresh header after 1000 ms, however long the request takes.
                refreshlayout.finishRefresh(1000);
                // The adapter is not notified here; the page 1 reply clears the list again and
                // then notifies.
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                }
                PageIndex = 1;
                getTaskList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the fetch, and every failure path lowers it again so
                // that page is asked for once more.
                PageIndex++;
                getTaskList();
                refreshlayout.finishLoadmore(1000);
                refreshlayout.setEnableAutoLoadmore(false);//需要在再次setEnableLoadmore才会打开
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly because the adapter is given mList itself.
                final String result = GsonUtil.GsonString(mList.get(position));//将该项目的全部数据转换成字符串
                mSps.putString("req", result);
                mSps.commit();//提交数据到本地
                startActivity(new Intent(getMContext(), ReqLeaveDetailActivity.class));
            }
        });
    }

    // On each start while visible, the list is reset and page 1 is fetched again, so coming back
    // from the detail activity reloads the rows.
    @Override
    public void onStart() {
        super.onStart();
        mSps = new SharedPrefUtil(mActivity, "user");//获取本地数据
        if (isVisible) {
            if (mList != null && mList.size() > 0) {
                mList.clear();
            }
            if (mMainTaskLvAd != null) {
                mMainTaskLvAd.notifyDataSetChanged();
            }
            PageIndex = 1;
            getTaskList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are nulled here. Callbacks that arrive later find xListView null and leave the
        // views alone.
        mUnbinder.unbind();

    }

    //请假列表
    private void getTaskList() {
        // With no network the method returns before any request. A page that load-more has
        // already raised is stepped back, so the next load-more asks for it again.
        if (!NetUtils.isNetworkAvailable(getMContext())) {
            BToast.showText(getMContext(), "网络连接不正常，请检查网络");
            if (PageIndex > 1)
                PageIndex--;
            return;
        }
        // The dialog is shown before the request, and the first step of each callback dismisses
        // it.
        SYSDiaLogUtils.showProgressDialog(getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        Log.d(TAG + "time", mSTime + "," + mETime);
        OkHttpClient httpClient = OkHttpSingletonUtil.getInstance();// 创建OkHttpClient对象,使用单例模式
        //构建数据
        ApplyForLeaveData data = new ApplyForLeaveData();
        // The type code is left unset on the data object when it is empty or null.
        if (!PublicUtils.isEmpty(mTypeCode))
            data.setTypecode(mTypeCode);//请假类型
        data.setStime(mSTime);
        data.setEtime(mETime);
        data.setNextnode(mState);//当前类型所属列表
        data.setPageSize(PageSize);
        data.setPageIndex(PageIndex);
        data.setPlatform(mConn);//平台
        data.setAccesstokens(mAccessTokens);
        data.setUserCode(mCode);
        data.setCk(mCk);//搜索关键字
        data.setDevicecode(mDeviceCode);
        data.setName(mName);
        data.setAuth(mAuth);
        data.setIdrole(idRoles);
        // The whole filter object goes as one JSON string.
        String param = GsonUtil.GsonString(data);//将类对象转成json字符串
        // FormBody.create is RequestBody's static create, which it inherits, so the body is raw
        // JSON with this media type and is not form-encoded.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        // This records the page this request asked for, because PageIndex may have changed by the
        // time the reply arrives.
        final int requestPage = PageIndex;
        httpClient.newCall(//通过建造者模式拼接地址，生成新的请求对象，添加进请求调度，获取回应
                new Request.Builder().url(Http + mService + Slash + mGateway + Slash + GetAllLeaveList).post(requestBody).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        SYSDiaLogUtils.dismissProgress();
                        // Cleared on failure too, so a later visibility change does not retry by
                        // itself.
                        shouldChange = false;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (xListView == null) {
                                    return;
                                }
                                if (PageIndex > 1)
                                    PageIndex--;
                                // The no-data view appears only when there are no rows at all;
                                // after a failed load-more the earlier rows stay on screen.
                                if (mList.size() == 0) {
                                    if (mMainTaskLvAd != null) {
                                        mMainTaskLvAd.notifyDataSetChanged();
                                    }
                                    xListView.setVisibility(View.GONE);
                                    linNoData.setVisibility(View.VISIBLE);
                                }
                                BToast.showText(getMContext(), getString(R.string.connection_timedout));
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        SYSDiaLogUtils.dismissProgress();
                        shouldChange = false;
                        // The body can be read only once, so it is kept in result for logging and
                        // parsing.
                        String result = response.body().string();
                        Log.d(TAG, "result:" + result);
                        // An empty body is handled like a network failure, with the same page
                        // step-back and placeholder.
                        if (PublicUtils.isEmpty(result)) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (xListView == null) {
                                        return;
                                    }
                                    if (PageIndex > 1)
                                        PageIndex--;
                                    if (mList.size() == 0) {
                                        if (mMainTaskLvAd != null) {
                                            mMainTaskLvAd.notifyDataSetChanged();
                                        }
                                        xListView.setVisibility(View.GONE);
                                        linNoData.setVisibility(View.VISIBLE);
                                    }
                                    BToast.showText(getMContext(), getString(R.string.connection_timedout));
                                }
                            });
                            return;
                        }
                        //解析返回的 json 字串
                        final ResultPageOfListOfApplyForLeaveItem resultPage = GsonUtil.GsonToBean(result, ResultPageOfListOfApplyForLeaveItem.class);
                        // A body that is not the reply's JSON (an error page) counts as failed,
                        // as does either code being 0. Both codes must be non-zero to reach the data.
                        if (resultPage == null || resultPage.getCode() == 0 || resultPage.getWsCode() == 0) { //先判断接口状态码
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (xListView == null) {
                                        return;
                                    }
                                    if (PageIndex > 1)
                                        PageIndex--;
                                    if (mList.size() == 0) {
                                        if (mMainTaskLvAd != null) {
                                            mMainTaskLvAd.notifyDataSetChanged();
                                        }
                                        xListView.setVisibility(View.GONE);
                                        linNoData.setVisibility(View.VISIBLE);
                                    }
                                    // When parsing fails there is no message from the server, so
                                    // the timeout text is shown instead.
                                    BToast.showText(getMContext(), resultPage == null ? getString(R.string.connection_timedout) : resultPage.getMsg());
                                }
                            });
                            return;
                        }
                        // Only a non-empty data list reaches the adapter; an empty or missing list
                        // falls through to the no-data path below.
                        if (resultPage.getData() != null && resultPage.getData().size() != 0) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (xListView == null) {
                                        return;
                                    }
                                    // Pages are appended, and a page 1 reply replaces the list,
                                    // so two loads of page 1 in flight show its rows once. The
                                    // adapter is created once and set again only on a new list
                                    // view, so the list keeps its place.
                                    if (requestPage == 1) {
                                        mList.clear();
                                    }
                                    mList.addAll(resultPage.getData());
                                    if (mMainTaskLvAd == null) {
                                        // The adapter is created on the first page that arrives,
                                        // so before that mMainTaskLvAd is null and every path
                                        // checks it.
                                        mMainTaskLvAd = new ReqLeaveAdapter(getMContext());
                                    }
                                    linNoData.setVisibility(View.GONE);
                                    xListView.setVisibility(View.VISIBLE);
                                    mMainTaskLvAd.setData(mList);
                                    if (xListView.getAdapter() != mMainTaskLvAd) {
                                        xListView.setAdapter(mMainTaskLvAd);
                                    }
                                    mMainTaskLvAd.notifyDataSetChanged();
                                }
                            });
                            return;
                        }
                        /*没有数据时把当前的页码退回到上一页，列表为空则显示无数据的占位布局，并弹出toast*/
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (xListView == null) {
                                    return;
                                }
                                if (PageIndex > 1)
                                    PageIndex--;
                                if (mList.size() == 0) {
                                    if (mMainTaskLvAd != null) {
                                        mMainTaskLvAd.notifyDataSetChanged();
                                    }
                                    xListView.setVisibility(View.GONE);
                                    linNoData.setVisibility(View.VISIBLE);
                                }
                                // For example, a load-more past the last page lands here:
                                // PageIndex goes back down, the rows already shown stay, and the
                                // server's message is shown.
                                BToast.showText(getMContext(), resultPage.getMsg());
                            }
                        });
                    }
                });

    }


}
