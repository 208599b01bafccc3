/*
 * Shows one tab of patrol-inspection tasks, chosen by a state filter, and pages the task list from
 * the server into mList. Each page is cached in shared preferences, and that cache is read back
 * when there is no network. Network callbacks run off the UI thread and post message 0 (show the
 * list) or 1 (show an error or the empty view) to mHandler. Each time message 0 is handled, it
 * wires the row's cache button and lock button. A download locks the task if needed, waiting on a
 * semaphore. It then fetches the first-level detail and one second-level detail per equipment
 * item, storing each under a preference key built from feature, idevent and index.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackAllList;
import renterix.com.raworkapp_android.common.callback.CallBackPatrolInspection;
import renterix.com.raworkapp_android.common.listener.TourListener;
import renterix.com.raworkapp_android.common.receiver.Logger;
import renterix.com.raworkapp_android.model.adapter.TourPageFgAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.AppTaskShareData;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.GetTaskInfoBean;
import renterix.com.raworkapp_android.model.bean.GetTaskListB;
import renterix.com.raworkapp_android.model.bean.GetTaskListBean;
import renterix.com.raworkapp_android.model.bean.GetTaskTargetListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.RoutePlanActivity;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * 巡检任务Fragment
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class PatrolInspectionFragment extends BaseFragment {
    // Bound in onCreateView through ButterKnife. The views stay null until then, which is why the
    // handler checks xListView, progrs and linNoData for null.
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.ll_no_data)
    LinearLayout linNoData;
    // Created lazily by handler message 0 on the first successful load, then reused. The lock and
    // download callbacks use it, so they only run after that first load.
    private TourPageFgAdapter mMainTaskLvAd;
    Unbinder mUnbinder;
    // Assigned in the instance initializer block at the end of the class. Initializers run before
    // any constructor body, so the handler exists before any request can post to it.
    private Handler mHandler;
    private SharedPrefUtil mSps;
    // Keys into the "user" preferences file that setUpView, onStart and the caching code read and
    // write.
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_SBSS_START = "sbss_start";
    private final String ProjectConstant_FEATURE = "feature";
    private final String ProjectConstant_IDROLES = "idroles";

    // Login and connection values loaded once in setUpView. They are copied into every request
    // body or form that this fragment sends.
    private String mCode;
    private String mService;
    private String mGateway;
    private String mConn;
    private String mName;
    private String mAuth;
    private String mAccessTokens;
    private String mDeviceCode;
    private String idRoles;
    // Raw JSON text stored under "commtispoitlt_ck". mLstCommtoitCk is the same data parsed to a
    // list, and it stays null when the text is empty. The task list request sends both.
    private String mCommtoitltCk;
    private List<String> mLstCommtoitCk;
    // Read from the DB manager when the fragment is constructed. Each request URL is Http +
    // mService + Slash + mGateway + Slash + endpoint name + "?conn=" + mConn.
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetTaskList = DBManagerSingletonUtil.getDBManager().qurey("GetTaskList");
    private final String GetTaskTargetList = DBManagerSingletonUtil.getDBManager().qurey("GetTaskTargetList");
    private final String GetTaskInfo = DBManagerSingletonUtil.getDBManager().qurey("GetTaskInfo");
    private final String TaskShareSetting = DBManagerSingletonUtil.getDBManager().qurey("TaskShareSetting");
    // Set to the fragment type by the typed constructors. With the no-arg constructor it keeps
    // this default, and so does mTou.
    protected String TAG = "TourAllFragment";
    // Part of the list cache key mFeature + mTou, so each tab type caches its own last page.
    private String mTou = "TourAllFragment";  // 标签
    // Rows shown by the adapter. Pages are appended in order, and the list is cleared before a
    // reload of page 1.
    private ArrayList<GetTaskListBean.DataBean.CurtaskinfoBean> mList = new ArrayList<>();
    // Holds the code and wsCode of whichever list, detail or info response was parsed last; the
    // three request types share these fields.
    private int mCodee;
    private String mMsg;
    // One-based page number sent with the list request. It is reset to 1 before each full reload
    // and incremented by load-more.
    private int PageIndex = 1;
    private int PageSize = 10;
    private String mSTime;
    private String mETime;
    private int mSort = 0;
    private HeadnumListener mHeadListener;
    private int mWsCode;
    // A null state means no state filter is sent, so the All tab gets tasks of every state.
    private String mState = null;
    private String mFeature;
    private Gson mGson = new Gson();
    // Starts with no permits and is released once for each lock request that finishes, in every
    // success and failure path.
    private Semaphore mSemaphoreLock = new Semaphore(0);
    // Written on the OkHttp callback thread before the semaphore is released. The UI code reads it
    // after acquire, and the release/acquire pair makes that write visible.
    private boolean lockResult = false;

    public PatrolInspectionFragment() {//没参构造
    }

    @SuppressLint("NewApi")
    public PatrolInspectionFragment(String fragmentType, String mSTime, String mETime) throws Exception {
        // Assigns TAG and switches on it. Each of the four tab names maps to a state filter, and
        // any other name throws, so no fragment is built without a known tab type.
        switch (TAG = fragmentType) {//区别标签
            case "PatrolInspectionAllFragment":
                mState = null;
                break;
            case "PatrolInspectionWaitingFragment":
                // STATUS_WAITING is declared further down, but instance field initializers run
                // before this constructor body, so it already holds "00" here.
                mState = STATUS_WAITING;
                break;
            case "PatrolInspectionWorkingFragment":
                mState = STATUS_WORKING;
                break;
            case "PatrolInspectionFinishFragment":
                mState = STATUS_FINISH;
                break;
            default:
                throw new Exception("巡检巡视Fragment类型错误");
        }
        mTou = fragmentType;
        this.mSTime = mSTime;
        this.mETime = mETime;
    }

    @SuppressLint("NewApi")
    public PatrolInspectionFragment(String fragmentType, String mSTime, String mETime, int mSort) throws Exception {
        switch (TAG = fragmentType) {//区别标签
            case "PatrolInspectionAllFragment":
                mState = null;
                break;
            case "PatrolInspectionWaitingFragment":
                mState = STATUS_WAITING;
                break;
            case "PatrolInspectionWorkingFragment":
                mState = STATUS_WORKING;
                break;
            case "PatrolInspectionFinishFragment":
                mState = STATUS_FINISH;
                break;
            default:
                throw new Exception("巡检巡视Fragment类型错误");
        }
        mTou = fragmentType;
        this.mSTime = mSTime;
        this.mETime = mETime;
        this.mSort = mSort;
    }

    private String ID_EVENT_MARK = "idevent";
    private String COMMTI_SPOITLT_CK = "commtispoitlt_ck";
    // User-facing texts for the cache download dialog and the row status label.
    // TASK_REDOWNLOAD_STATUS is the label shown after a successful detail download.
    private String TASK_DOWNLOAD_FINISH_STATUS = "任务已下载，是否重新下载？";
    private String TASK_DOWNLOAD_ING_STATUS = "正在下载";
    private String TASK_REDOWNLOAD_STATUS = "再次下载";
    private String TASK_CANCEL = "取消";
    private String TASK_ENTER = "确定";
    private String TASK_HINT = "提示";
    private String TASK_NO_NETWORK = "请您在有网状态下进行缓存！";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view built by BaseFragment. onDestroyView releases
        // them through mUnbinder.
        mUnbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_patrol_inspection_layout;
    }

    @Override
    protected void setUpView() {
        // Loads the login and connection values from the "user" preferences, plus "feature" from
        // the host activity's intent. It then fetches page 1.
        mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        mCode = mSps.getString(ProjectConstant_CODE, null);
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        mCommtoitltCk = mSps.getString(COMMTI_SPOITLT_CK, null);
        // Only non-empty JSON is parsed. Otherwise mLstCommtoitCk stays null and is sent as null.
        if(!PublicUtils.isEmpty(mCommtoitltCk)){
            mLstCommtoitCk = mGson.fromJson(mCommtoitltCk, new TypeToken<List<String>>() {
            }.getType());
        }

        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        mAuth = mSps.getString(ProjectConstant_AUTH, null);
        mAccessTokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        idRoles = mSps.getString(ProjectConstant_IDROLES, null);
        mFeature = mActivity.getIntent().getStringExtra(ProjectConstant_FEATURE);

        getTaskList();

        // Registers a reload callback for CallBackAllList. When it fires, the list is cleared,
        // page 1 is fetched again, and CallBackPatrolInspection is notified.
        CallBackAllList.setListener(new TourListener() {
            @Override
            public void callbacks(String data) {
                Log.e("TAP", "详情界面提交成功后，回调刷新列表数据");
                // The adapter is told right after clearing so it does not keep drawing rows that
                // were removed from mList.
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                    if (mMainTaskLvAd != null) {
                        mMainTaskLvAd.notifyDataSetChanged();
                    }
                }
                PageIndex = 1;
                getTaskList();

                CallBackPatrolInspection.showCallBack("");
            }
        });
    }

    //通知fragment重新请求数据
    public void setTime(String mSTime, String mETime, int mSort) {
        this.mSTime = mSTime;
        this.mETime = mETime;
        this.mSort = mSort;
        if (mList != null && mList.size() > 0) {
            mList.clear();
            if (mMainTaskLvAd != null) {
                mMainTaskLvAd.notifyDataSetChanged();
            }
        }
        PageIndex = 1;
        getTaskList();
    }

    @Override
    protected void setUpData() {
        // 刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Finishes the pull-to-refresh animation after a 1000 ms delay, independent of
                // when the request completes.
                refreshlayout.finishRefresh(1000);
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                    if (mMainTaskLvAd != null) {
                        mMainTaskLvAd.notifyDataSetChanged();
                    }
                }
                PageIndex = 1;
                getTaskList();

                CallBackPatrolInspection.showCallBack("");
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Requests the next page. On network failure, getTaskList moves PageIndex back, so
                // for example a failed page 3 leaves PageIndex at 2 and the next load-more asks
                // for page 3 again.
                PageIndex++;
                getTaskList();
                refreshLayout.finishLoadmore(1000);
                // Turns off automatic loading at the bottom of the list, so each later page needs
                // an explicit pull.
                refreshLayout.setEnableAutoLoadmore(false);
            }
        });

        // 条目点击
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //判断当前时间是否大于等于任务开始时间的前半小时
                if (PublicUtils.moreThanHalfHour(mList.get(position).getCurdate())) {
                    PopupDialog.oncreate(getMContext(), getResources().getString(R.string.tips),
                            "当前任务未到作业时间，不允许提前作业。是否查看？",
                            getResources().getString(R.string.determine),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //进入详情
                                    startActivity(new Intent(mActivity, RoutePlanActivity.class)
                                            .putExtra("idevent", mList.get(position).getIdevent())
                                            .putExtra("name", mList.get(position).getWorktask())
                                            .putExtra("state", mList.get(position).getState())
                                            .putExtra("progre", mList.get(position).getProgress())
                                            .putExtra("timer", mList.get(position).getCurdate())
                                            .putExtra("listck", mList.get(position).getCk())
                                            .putExtra(ProjectConstant_FEATURE, mFeature));
                                }
                            }, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, true, false, false).show();
                } else {
                    //进入详情
                    startActivity(new Intent(mActivity, RoutePlanActivity.class)
                            .putExtra("idevent", mList.get(position).getIdevent())
                            .putExtra("name", mList.get(position).getWorktask())
                            .putExtra("state", mList.get(position).getState())
                            .putExtra("progre", mList.get(position).getProgress())
                            .putExtra("timer", mList.get(position).getCurdate())
                            .putExtra("listck", mList.get(position).getCk())
                            .putExtra(ProjectConstant_FEATURE, mFeature));
                }
            }
        });
    }

    @Override
    public void onStart() {//标记为100时刷新数据
        super.onStart();
        mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        int mCode = mSps.getInt(ProjectConstant_SBSS_START, 0);
        if (mCode == 100) {
            if (mList != null && mList.size() > 0) mList.clear();
            PageIndex = 1;
            getTaskList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //更新缓存下载状态的显示
        if (getContext() != null && !NetUtils.isNetworkAvailable(getContext())) {
            for (int i = 0; i < mList.size(); i++) {
                GetTaskListBean.DataBean.CurtaskinfoBean curTasklistBean = mList.get(i);
                if (curTasklistBean != null) {
                    String taskDetailInfo = mSps.getString(mFeature + ID_EVENT_MARK + curTasklistBean.getIdevent(), null);
                    if (!PublicUtils.isEmpty(taskDetailInfo)) {
                        ArrayList<GetTaskTargetListBean> lstGetTaskTargetList = mGson.fromJson(taskDetailInfo,
                                new com.google.gson.reflect.TypeToken<ArrayList<GetTaskTargetListBean>>() {
                                }.getType());
                        // The cached value is always a one-element array, because
                        // getTaskTargetList wraps the single response in a list before storing it.
                        GetTaskTargetListBean getTaskTargetListBean = lstGetTaskTargetList.get(0);
                        mList.get(i).setState(getTaskTargetListBean.getData().getState());
                        mList.get(i).setProgress(getTaskTargetListBean.getData().getProgress());
                        if (mMainTaskLvAd != null) mMainTaskLvAd.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView. The view fields are unusable
        // after this.
        mUnbinder.unbind();
    }


    // Contract for a host activity that wants a numeric callback. onAttach picks it up only when
    // the context implements it.
    public interface HeadnumListener {
        void callback(int val);
    }

    // State codes sent as the list filter by the Waiting, Working and Finish tabs.
    private final String STATUS_WAITING = "00";
    private final String STATUS_WORKING = "01";
    private final String STATUS_FINISH = "02";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the host does not implement HeadnumListener, the ClassCastException is caught and
        // mHeadListener stays null.
        try {
            mHeadListener = (HeadnumListener) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fetches page PageIndex. It posts message 0 after appending rows or loading the cache, and
    // message 1 on a failure or an error response. When connected, it POSTs a JSON body. When
    // offline, it replaces mList with the last cached page for this feature and tab.
    private void getTaskList() {
        Log.d(TAG + "time", mSTime + "," + mETime);
        if (NetUtils.isNetworkConnected(mActivity)) {
            OkHttpClient ok = OkHttpSingletonUtil.getInstance();
            GetTaskListB getTaskDataList = new GetTaskListB();
            getTaskDataList.setConn(mConn);
            getTaskDataList.setPlatform(mConn);
            getTaskDataList.setUserCode(mCode);
            getTaskDataList.setFeature(mFeature);
            getTaskDataList.setPageSize(PageSize);
            getTaskDataList.setName(mName);
            getTaskDataList.setAuth(mAuth);
            getTaskDataList.setPageIndex(PageIndex);
            getTaskDataList.setCk(mCommtoitltCk);
            getTaskDataList.setCk_list(mLstCommtoitCk);
            getTaskDataList.setDevicecode(mDeviceCode);
            getTaskDataList.setAccesstokens(mAccessTokens);
            getTaskDataList.setIdrole(idRoles);
            // The date range is sent only when a start time is set. mETime goes with it as it is.
            if (!PublicUtils.isEmpty(mSTime)) {
                getTaskDataList.setStdate(mSTime);
                getTaskDataList.setEndate(mETime);
            }
            // Only the filtered tabs send a state, and the All tab leaves it unset.
            if (mState != null) {
                getTaskDataList.setState(mState);
            }
            getTaskDataList.setSort(mSort);
            String s = mGson.toJson(getTaskDataList);
            Log.e(TAG, "全部列表传递" + s);
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), s);
            Request request = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + GetTaskList + "?conn=" + mConn).post(body).build();
            ok.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "getTaskList Failaed " + e.getMessage());
                    e.printStackTrace();
                    // Undoes the load-more increment so the same page is requested again next
                    // time. Page 1 is never lowered below 1.
                    if (PageIndex > 1) {
                        PageIndex--;
                    }
                    // Failure text for the handler. Message 1 shows it only when rows are already
                    // on screen; otherwise the empty view appears.
                    mMsg = mActivity.getString(R.string.connection_timedout);
                    mHandler.sendEmptyMessage(1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A null response, an empty body or unparsable JSON returns without any
                    // handler message, so the progress bar and empty view keep their current
                    // state.
                    if(response == null){
                        return;
                    }
                    String strHttpResult = response.body().string();
                    if (TextUtils.isEmpty(strHttpResult)) {
                        return;
                    }
                    Log.e(TAG, strHttpResult);
                    GetTaskListBean getTaskDataListBean = GsonUtil.GsonToBean(strHttpResult, GetTaskListBean.class);
                    if (getTaskDataListBean == null) {
                        return;
                    }
                    mCodee = getTaskDataListBean.getCode();
                    mWsCode = getTaskDataListBean.getWsCode();
                    mMsg = getTaskDataListBean.getMsg();
                    // A response is treated as an error when neither code nor wsCode is 1, or when
                    // it holds no data; the handler then shows the server message without changing
                    // the list.
                    if (((mCodee != 1) && (mWsCode != 1)) || getTaskDataListBean.getData() == null) {
                        mHandler.sendEmptyMessage(1);
                        return;
                    }
                    List<GetTaskListBean.DataBean.CurtaskinfoBean> curtaskinfo = getTaskDataListBean.getData().getCurtaskinfo();
                    // Appends this page, then caches only this page under mFeature + mTou,
                    // replacing the earlier entry. After pages 1 and 2, mList holds up to 20 rows
                    // while the cache holds page 2's up to 10.
                    mList.addAll(curtaskinfo);
                    String dat = mGson.toJson(curtaskinfo);
                    mSps.putString(mFeature + mTou, dat);
                    mSps.commit();
                    Log.d(TAG, "存储:" + mFeature + mTou);
                    mHandler.sendEmptyMessage(0);
                }
            });
        } else {
            // Offline path. The cached page replaces mList instead of being appended, and message
            // 1 is posted when nothing is cached.
            String dat = mSps.getString(mFeature + mTou, null);
            if (!PublicUtils.isEmpty(dat)) {
                List<GetTaskListBean.DataBean.CurtaskinfoBean> list = mGson.fromJson(dat, new com.google.gson.reflect.TypeToken<List<GetTaskListBean.DataBean.CurtaskinfoBean>>() {
                }.getType());
                mList.clear();
                mList.addAll(list);
                mHandler.sendEmptyMessage(0);
                return;
            }
            mHandler.sendEmptyMessage(1);
        }
    }

    //获取 工作详情
    private void getTaskTargetList(String ck, String idEvent, ProgressBar offlin, ProgressBar offlinn, TextView titt) {
        OkHttpClient ok = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("platform", mConn)
                .add("Conn", mConn)
                .add("ck", ck)
                .add("Auth", mAuth)
                .add("UserCode", mCode)
                .add("idevent", idEvent)
                .add("name", mName)
                .add("devicecode", mDeviceCode)
                .add("accesstokens", mAccessTokens);
        RequestBody body = builder.build();
        Request request = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + GetTaskTargetList + "?conn=" + mConn).post(body).build();
        ok.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
                // OkHttp runs this callback off the UI thread, so the row update goes through
                // showDownloadError, which posts it with runOnUiThread.
                showDownloadError(offlin, offlinn, titt);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response==null){
                    return;
                }
                String strHttpResult = response.body().string();
                if (PublicUtils.isEmpty(strHttpResult)) {
                    return;
                }
                Log.e("TTT", "工作详情:" + strHttpResult);
                GetTaskTargetListBean getTaskTargetListBean = GsonUtil.GsonToBean(strHttpResult, GetTaskTargetListBean.class);
                if (getTaskTargetListBean == null) {
                    return;
                }
                ArrayList<GetTaskTargetListBean> lstGetTaskTargetList = new ArrayList<>();
                lstGetTaskTargetList.add(getTaskTargetListBean);
                mCodee = getTaskTargetListBean.getCode();
                mWsCode = getTaskTargetListBean.getWsCode();
                final String msg = getTaskTargetListBean.getMsg();
                // A response counts as success when code or wsCode equals 1. Otherwise only the
                // server message is shown, and nothing is cached or requested further.
                if ((mCodee != 1) && (mWsCode != 1)) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), msg, 0);
                        }
                    });
                    return;
                }
                //将该周期任务详情信息放到缓存中
                String getTaskTargetInfo = mGson.toJson(lstGetTaskTargetList);
                mSps.putString(mFeature + ID_EVENT_MARK + idEvent, getTaskTargetInfo);
                mSps.commit();
                Logger.e("off", "一级 " + mSps.getString(mFeature + ID_EVENT_MARK + idEvent, null));

                //解析用户数据，获取用户角色
                String usermessage = mSps.getString(ProjectConstant_USERMESSAGE, null);
                AppLogin appLogin = GsonUtil.GsonToBean(usermessage, AppLogin.class);
                List<AppLogin.DataBean.RolesBean> roles = appLogin.getData().getRoles();
                //获取二级详情
                List<GetTaskTargetListBean.DataBean.EquipBean> equip = getTaskTargetListBean.getData().getEquip();
                // Starts one getTaskInfo per equipment item, passing its index. For example, three
                // items produce three parallel requests cached under the first-level key followed
                // by 0, 1 and 2.
                for (int i = 0; i < equip.size(); i++) {
                    String idroute = equip.get(i).getIdroute();
                    String idEvent = equip.get(i).getIdevent();
                    String idTarget = equip.get(i).getIdtarget();
                    String ck = equip.get(i).getCk();
                    getTaskInfo(ck, roles, idEvent, idroute, idTarget, offlin, offlinn, titt, i);
                }
            }
        });
    }

    /**
     * A download that got no answer marks the row as a download error, like a refused one.
     */
    private void showDownloadError(final ProgressBar offlin, final ProgressBar offlinn, final TextView titt) {
        // Posted to the UI thread because the network callbacks call this from OkHttp's thread. It
        // hides the first progress bar, shows the second, and labels the row "下载错误".
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BToast.showText(getMContext(), mActivity.getString(R.string.connection_timedout), 0);
                offlin.setVisibility(View.GONE);
                offlinn.setVisibility(View.VISIBLE);
                titt.setText("下载错误");
            }
        });
    }

    //获取任务详情
    private void getTaskInfo(String ck, List<AppLogin.DataBean.RolesBean> roles, String idEvent, String idRoute, String idTarget, ProgressBar offlin, ProgressBar offlinn, TextView titt, int taskNum) {
        OkHttpClient ok = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("platform", mConn)
                .add("Conn", mConn)
                .add("ck", ck)
                .add("Auth", mAuth)
                .add("UserCode", mCode)
                .add("idevent", idEvent)
                .add("idroute", idRoute)
                .add("idtarget", idTarget)
                .add("Roles", roles.toString())
                .add("name", mName)
                .add("devicecode", mDeviceCode)
                .add("accesstokens", mAccessTokens)
                .add("feature", mFeature);
        RequestBody body = builder.build();
        Request request = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + GetTaskInfo + "?conn=" + mConn).post(body).build();

        ok.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, " getTaskInfo:" + e.getMessage());
                e.printStackTrace();
                showDownloadError(offlin, offlinn, titt);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(response == null){
                    return;
                }
                String strHttpResult = response.body().string();
                if (PublicUtils.isEmpty(strHttpResult)) {
                    return;
                }
                Log.e(TAG, "任务详情:" + strHttpResult);
                final GetTaskInfoBean getTaskInfoBean = GsonUtil.GsonToBean(strHttpResult, GetTaskInfoBean.class);
                if (getTaskInfoBean == null) {
                    return;
                }
                mCodee = getTaskInfoBean.getCode();
                mWsCode = getTaskInfoBean.getWsCode();
                ArrayList<GetTaskInfoBean> lstGetTaskTargetList = new ArrayList<>();
                lstGetTaskTargetList.add(getTaskInfoBean);
                final String msg = getTaskInfoBean.getMsg();

                // An error response toasts the server message and marks the row as a download
                // error, without caching anything.
                if ((mCodee != 1) && (mWsCode != 1)) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), msg, 0);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    offlin.setVisibility(View.GONE);
                                    offlinn.setVisibility(View.VISIBLE);
                                    titt.setText("下载错误");
                                }
                            });
                        }
                    });
                    return;
                }
                String getTaskTargetInfo = mGson.toJson(lstGetTaskTargetList);
                // Wrapped in a one-element list before storing, matching how the first-level
                // detail is cached.
                mSps.putString(mFeature + ID_EVENT_MARK + idEvent + taskNum, getTaskTargetInfo);
                mSps.commit();
                Log.e(TAG, "写缓存详情:\n" + getTaskTargetInfo);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        offlin.setVisibility(View.GONE);
                        offlinn.setVisibility(View.VISIBLE);
                        titt.setText(TASK_REDOWNLOAD_STATUS);
                    }
                });
                Logger.e("off", "二级" + mSps.getString(mFeature + ID_EVENT_MARK + idEvent + taskNum, null));
            }
        });
    }

    //锁定或者解锁任务
    private void lockTaskHttp(final GetTaskListBean.DataBean.CurtaskinfoBean curTasklistBean, final boolean isLock, final boolean isDownLoad) {
        AppTaskShareData appTaskShareData = new AppTaskShareData();
        appTaskShareData.setCate("task");
        appTaskShareData.setIdevent(curTasklistBean.getIdevent());
        // The server and the row both treat share as "unlocked". Locking sends false, and
        // unlocking sends true.
        appTaskShareData.setShare(!isLock);
        appTaskShareData.setPlatform(mConn);
        appTaskShareData.setAccesstokens(mAccessTokens);
        appTaskShareData.setUserCode(mCode);
        appTaskShareData.setCk(curTasklistBean.getCk());
        appTaskShareData.setDevicecode(mDeviceCode);
        appTaskShareData.setAuth(mAuth);

        OkHttpClient httpClient = OkHttpSingletonUtil.getInstance();
        //json 请求的参数
        String param = GsonUtil.GsonString(appTaskShareData);
        Log.e("set_task_share", "参数对象-提交 " + param);
        //Rquest 的请求内容
        RequestBody tozsotBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), param);
        Request request = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + TaskShareSetting + "?conn=" + mConn)
                .post(tozsotBody)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                lockResult = false;
                mSemaphoreLock.release();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    lockResult = false;
                    mSemaphoreLock.release();
                    return;
                }

                final String message;
                try {
                    message = response.body().string();
                } catch (IOException e) {
                    // A body read failure goes through onFailure, so lockResult is reset and the
                    // permit is still released.
                    onFailure(call, e);
                    return;
                }
                if (PublicUtils.isEmpty(message)) {
                    lockResult = false;
                    mSemaphoreLock.release();
                    return;
                }
                // http 请求后 返回是否成功的操作信息体
                Log.e("set_task_share", "提交 " + message);
                final CommitBean commitBean = GsonUtil.GsonToBean(message, CommitBean.class);
                if (commitBean == null) {
                    lockResult = false;
                    mSemaphoreLock.release();
                    return;
                }
                final String msgs = (String) commitBean.getMsg();
                // Success needs both code and wsCode to equal 1, which is stricter than the list
                // and detail checks that accept either one.
                lockResult = 1 == commitBean.getCode() && 1 == commitBean.getWsCode();
                // Released before the UI update is posted, so a caller waiting in acquire sees
                // lockResult as soon as the response is parsed.
                mSemaphoreLock.release();
                mActivity.runOnUiThread(1 == commitBean.getCode() && 1 == commitBean.getWsCode() ? new Runnable() {
                    @Override
                    public void run() {
                        // The row is updated locally first. Locking also records the current user
                        // as idstaff, so the owner checks in the click handlers pass for this
                        // user.
                        curTasklistBean.setShare(!isLock);
                        if (isLock) {
                            curTasklistBean.setIdstaff(mCode);
                        }
                        mMainTaskLvAd.notifyDataSetChanged();
                        // A plain lock or unlock from the list reloads page 1 to show the server
                        // state, while a lock made on the way to a download leaves the list as is.
                        if (!isDownLoad) {
                            BToast.showText(getMContext(), msgs);
                            if (mList != null && mList.size() > 0) {
                                mList.clear();
                                if (mMainTaskLvAd != null) {
                                    mMainTaskLvAd.notifyDataSetChanged();
                                }
                            }
                            PageIndex = 1;
                            getTaskList();
                        }
                    }
                } : new Runnable() {
                    @Override
                    public void run() {
                        String mgs = (isLock ? "锁定失败" : "解锁失败") + msgs;
                        BToast.showText(getMContext(), mgs);
                    }
                });
            }
        });

    }

    {
        // Handler created with the no-arg constructor, which binds it to the Looper of the thread
        // that constructs the fragment. Message 0 shows the list and wires the row buttons, and
        // message 1 shows an error or the empty view.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Skips everything when the view is not bound yet, for example when a
                        // response arrives after onDestroyView.
                        if (xListView == null) {
                            break;
                        }
                        if (mMainTaskLvAd == null) {
                            mMainTaskLvAd = new TourPageFgAdapter(mActivity, mFeature);
                            // The adapter gets mList only when it has rows, so an empty result
                            // leaves its earlier data in place and relies on the no-data view.
                            if (mList != null && mList.size() > 0) {
                                mMainTaskLvAd.setData(mList);
                            }
                            xListView.setAdapter(mMainTaskLvAd);
                        } else {
                            if (mList != null && mList.size() > 0) {
                                mMainTaskLvAd.setData(mList);
                                mMainTaskLvAd.notifyDataSetChanged();
                            }
                        }


                        if (progrs != null) {
                            progrs.setVisibility(View.GONE);
                        }
                        if (linNoData != null) {
                            if (mList != null && mList.size() > 0) {
                                linNoData.setVisibility(View.GONE);
                            } else {
                                linNoData.setVisibility(View.VISIBLE);
                            }
                        }
                        //缓存单击事件
                        mMainTaskLvAd.setOnItemClickListener(new TourPageFgAdapter.ItemClickListener() {
                            @Override
                            public void onItemClick(int position, final GetTaskListBean.DataBean.CurtaskinfoBean curTasklistBean, final ImageView img_off_view, final ProgressBar offlin, final ProgressBar offlinn, final TextView tit, final TextView titt) {
                                if (!NetUtils.isNetworkAvailable(getMContext())) {
                                    BToast.showText(getMContext(), TASK_NO_NETWORK);
                                    return;
                                }
                                // Example: a task in "等待处理" that is unlocked passes both checks
                                // and gets locked first. A task in another state passes only when
                                // idstaff equals this user's code.
                                if (!"等待处理".equals(curTasklistBean.getState()) && !mCode.equals(curTasklistBean.getIdstaff())) {
                                    BToast.showText(getMContext(), "任务正有其他人一起作业中，不能缓存");  //如果是一起作业中并且不是自己的操作，不能加入缓存
                                    return;
                                }
                                //如果没人任务没被锁定，则对任务先锁定再缓存
                                //如果锁定的人不是自己，则不能操作
                                if (!curTasklistBean.isShare() && !mCode.equals(curTasklistBean.getIdstaff())) {
                                    BToast.showText(getMContext(), "任务已被其他人锁定，不能缓存");
                                    return;
                                }
                                if (curTasklistBean.isShare()) {//没锁定的情况下，先锁定再下载
                                    SYSDiaLogUtils.showProgressDialog(getActivity(), SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, false);
                                    // Drops leftover permits, so the acquire below waits for this
                                    // lock request's release and not an earlier one.
                                    mSemaphoreLock.drainPermits();
                                    lockTaskHttp(curTasklistBean, true, true);
                                    try {
                                        if (mSemaphoreLock != null) {
                                            // Blocks the calling thread until lockTaskHttp
                                            // releases the permit on any of its result paths.
                                            mSemaphoreLock.acquire();
                                        }
                                    } catch (Exception e) {
                                        Logger.e(TAG, "mSemaphoreLock Exception" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                    SYSDiaLogUtils.dismissProgress();
                                    // A failed lock stops the download, and the lock callback has
                                    // already reported the failure. On success the flag is reset,
                                    // so a later lock starts from false.
                                    if (!lockResult) {
                                        return;
                                    }
                                    lockResult = false;
                                }

                                //存在缓存，提示再次下载。
                                if (!PublicUtils.isEmpty(mSps.getString(mFeature + ID_EVENT_MARK + curTasklistBean.getIdevent(), null))) {
                                    PopupDialog.oncreate(mActivity, mActivity.getResources().getString(R.string.tips), TASK_DOWNLOAD_FINISH_STATUS, mActivity.getResources().getString(R.string.determine),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The visibility calls end with the first progress
                                                    // bar and the tit label hidden, the second bar
                                                    // shown, and titt showing "正在下载".
                                                    img_off_view.setVisibility(View.GONE);
                                                    tit.setVisibility(View.GONE);
                                                    offlin.setVisibility(View.VISIBLE);
                                                    titt.setVisibility(View.VISIBLE);
                                                    titt.setText(TASK_DOWNLOAD_ING_STATUS);
                                                    offlin.setVisibility(View.GONE);
                                                    offlinn.setVisibility(View.VISIBLE);
                                                    tit.setVisibility(View.GONE);
                                                    titt.setVisibility(View.VISIBLE);
                                                    getTaskTargetList(curTasklistBean.getCk(), curTasklistBean.getIdevent(), offlin, offlinn, titt);
                                                }
                                            }, TASK_CANCEL, new View.OnClickListener() {
                                        @Override


                                        public void onClick(View v) {

                                        }
                                    }, true, false, false).show();
                                    return;
                                }
                                //若任务未被缓存，则进行请求二级目录信息
                                img_off_view.setVisibility(View.GONE);
                                tit.setVisibility(View.GONE);
                                offlin.setVisibility(View.VISIBLE);
                                titt.setVisibility(View.VISIBLE);
                                titt.setText(TASK_DOWNLOAD_ING_STATUS);
                                offlin.setVisibility(View.GONE);
                                offlinn.setVisibility(View.VISIBLE);
                                tit.setVisibility(View.GONE);
                                titt.setVisibility(View.VISIBLE);
                                getTaskTargetList(curTasklistBean.getCk(), curTasklistBean.getIdevent(), offlin, offlinn, titt);
                            }
                        });

                        // Locking or unlocking is allowed only for tasks in "等待处理". Unlocked tasks
                        // are locked. A task locked by this user is unlocked, because isShare() is
                        // passed as isLock. A task locked by anyone else is refused.
                        mMainTaskLvAd.setLockClick(new TourPageFgAdapter.LockClick() {
                            @Override
                            public void onLockClick(GetTaskListBean.DataBean.CurtaskinfoBean bean) {
                                if (!"等待处理".equals(bean.getState())) {
                                    BToast.showText(getMContext(), "任务处于处理中或完成状态，不能锁定");
                                    return;
                                }
                                if (bean.isShare() || mCode.equals(bean.getIdstaff())) {
                                    //接口锁定与解锁请求
                                    lockTaskHttp(bean, bean.isShare(), false);
                                } else {
                                    BToast.showText(getMContext(), "非锁定人员不能解锁");
                                }
                            }
                        });
                        break;
                    case 1:
                        // Error path. Rows already shown stay on screen and the message is
                        // toasted; with no rows, the no-data view is shown instead of the message.
                        if (progrs != null) {
                            progrs.setVisibility(View.GONE);
                        }
                        if (linNoData != null) {
                            if (mList != null && mList.size() > 0) {
                                linNoData.setVisibility(View.GONE);
                                BToast.showText(mActivity, mMsg);
                            } else {
                                linNoData.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            }
        };
    }

}
