/*
 * Shows a paged list of OA files for one state, date range and optional file class, loaded by
 * POSTing a JSON RequestFilesData to a URL built from database lookups and SharedPreferences
 * values. setUpView reads the user's credentials and server settings, and setUpData then wires
 * pull-to-refresh, load-more and item clicks and starts the first request. getOAFileListHttp's
 * callbacks run off the UI thread and report only through mHandler, which appends each page to
 * mList and switches between the list and the no-data view. PageIndex, mList, mMsg and the change
 * flag are shared by these paths, and the date and class setters reset paging before refetching.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.OAFilesItemAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.RequestFilesData;
import renterix.com.raworkapp_android.model.bean.ResultPageOfListOfFilesItem;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.OAFileDetailActivity;

@SuppressLint({"NewApi", "ValidFragment"})
public class OAListFragment extends BaseFragment {
    Unbinder mUnbinder;
    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.ll_no_data)
    LinearLayout linNoData;

    // Overwritten in the three-argument constructor so log lines name the state being shown.
    protected String TAG = "WaitFilesListFragment";

    // Only "待办", "已办" and "起草" pick distinct APIs; any other value falls back to the 待办 API.
    private String mState;//待办,已办，起草
    private String mSTime;//开始时间
    private String mETime;//结束时间
    private String mApi;//请求接口
    /**
     * 通用SharedPreferences
     */
    private SharedPrefUtil mSps;

    private OAFilesItemAdapter filesItemAdapter;
    /**
     * 表名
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
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_IDROLES = "idroles";
    //http
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    //slash 斜杠
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    /**
     * 待办文件api
     */
    private final String GetWaitFilesList = DBManagerSingletonUtil.getDBManager().qurey("GetWaitFilesList");
    /**
     * 已办文件api
     */
    private final String GetCompletedFilesList = DBManagerSingletonUtil.getDBManager().qurey("GetCompletedFilesList");
    /**
     * 起草api
     */
    private final String GetSubFilesList = DBManagerSingletonUtil.getDBManager().qurey("GetSubFilesList");

    /**
     * 用户code
     */
    private String mCode;
    /**
     * 服务地址
     */
    private String mService;
    /**
     * 网关
     */
    private String mGateway;
    /**
     * 员工姓名
     */
    private String mName;
    /**
     * conn参数
     */
    private String mConn;
    /**
     * 用户权限
     */
    private String mAuth;
    /**
     * accesstokens
     */
    private String mAccessTokens;
    /**
     * 设备id
     */
    private String mDeviceCode;
    /**
     * 角色id
     */
    private String idRoles;
    /**
     * 页码
     */
    private int PageIndex = 1;
    /**
     * 每页条数
     */
    private int PageSize = 10;
    // Status fields copied from the last parsed response; a zero in either one makes the load
    // count as failed.
    private int mCodee;
    private int mWsCode;
    /**
     * 参数是否改变
     */
    private boolean change = false;
    /**
     * 文件类型
     */
    private String oaClass="";
    private Gson mGson = new Gson();
    // Written on the OkHttp callback thread and read in handleMessage to choose the toast text.
    private String mMsg;
    //----------SimpleDateFormat-------------------//
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    // Accumulates every loaded page in order, so a ListView position indexes straight into it on
    // item click.
    private List<ResultPageOfListOfFilesItem.FilesItem> mList = new ArrayList<>();
    // Message codes posted from the network callback; FAIL_GET also covers empty pages and
    // unparsable replies.
    private final int FAIL_GET = 0;
    private final int SUCCESS_GET = 1;
    // The network callbacks never touch views themselves; every UI change goes through this
    // handler.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL_GET:
                    SYSDiaLogUtils.dismissProgress();
                    // A failed or empty load-more gives its page back, so the next pull asks again.
                    if (PageIndex > 1)
                        PageIndex--;
                    // Falls back to the timeout string whenever mMsg is empty, including after
                    // onFailure has cleared it.
                    BToast.showText(getMContext(), PublicUtils.isEmpty(mMsg) ? getString(R.string.connection_timedout) : mMsg);
                    // The no-data view appears only when nothing has been loaded, so a failed
                    // load-more keeps the rows already shown.
                    if (mList == null || mList.size() == 0) {
                        xListView.setVisibility(View.GONE);
                        linNoData.setVisibility(View.VISIBLE);
                    }
                    break;
                case SUCCESS_GET:
                    SYSDiaLogUtils.dismissProgress();
                    // msg.obj is the data list from a non-empty response, as posted at the end of
                    // onResponse.
                    mList.addAll((List<ResultPageOfListOfFilesItem.FilesItem>) msg.obj);
                    xListView.setVisibility(View.VISIBLE);
                    linNoData.setVisibility(View.GONE);
                    // The adapter is built on the first successful page and reused afterwards, and
                    // it is reattached if the ListView holds a different adapter.
                    if (filesItemAdapter == null) {
                        filesItemAdapter = new OAFilesItemAdapter(getMContext());
                        filesItemAdapter.setData(mList);
                        xListView.setAdapter(filesItemAdapter);
                    } else if (xListView.getAdapter() != filesItemAdapter) xListView.setAdapter(filesItemAdapter);
                    filesItemAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * 构造函数
     *
     * @param mSTime
     * @param mETime
     * @param mState
     */
    public OAListFragment(String mSTime, String mETime, String mState) {
        this.mSTime = mSTime;
        this.mETime = mETime;
        this.mState = mState;

        //根据state设置api链接
        String api="";
        // The final API fields are filled by their initializers before this body runs, so they are
        // ready here; a null state throws NullPointerException from the String switch.
        switch (mState) {
            case "待办":
                api = GetWaitFilesList;
                TAG = "WaitFilesListFragment";
                break;
            case "已办":
                api = GetCompletedFilesList;
                TAG = "CompletedFilesListFragment";
                break;
            case "起草":
                api = GetSubFilesList;
                TAG = "SubFilesListFragment";
                break;
            default:
                api = GetWaitFilesList;
                TAG = "WaitFilesListFragment";
                break;
        }
        this.mApi = api;
    }

    // With this constructor mState, mApi and both times stay null, so the request URL and body
    // carry no state-specific API.
    public OAListFragment() {

    }

    // Starts a fresh query: the list is emptied and paging goes back to page 1. The fetch happens
    // now if the fragment is visible, otherwise change makes setUserVisibleHint fetch later.
    public void setSETime(String stime, String etime) {
        mSTime = stime;
        mETime = etime;
        change = true;
        if (mList != null && mList.size() > 0)
            mList.clear();
        if (filesItemAdapter != null)
            filesItemAdapter.notifyDataSetChanged();
        PageIndex = 1;
        if (isVisible)
            getOAFileListHttp();
    }

    // Same reset as setSETime; an empty oaClass means getOAFileListHttp leaves the file class
    // unset in the request.
    public void setOaClass(String oaClass){
        this.oaClass=oaClass;
        change = true;
        if (mList != null && mList.size() > 0)
            mList.clear();
        if (filesItemAdapter != null)
            filesItemAdapter.notifyDataSetChanged();
        PageIndex = 1;
        if (isVisible)
            getOAFileListHttp();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refetches on becoming visible only when a setter marked the parameters changed;
        // onResponse clears the flag.
        if (isVisibleToUser && isInit) {
            Log.d(TAG, "显示");
            if (change)
                getOAFileListHttp();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView because it needs the inflated view that holds the
        // four bound widgets.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_patrol_inspection_layout;

    }

    @Override
    protected void setUpView() {
        // Fills the credential and server fields that getOAFileListHttp puts into the URL and
        // body; if a request runs before this, those fields are still null.
        mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        mCode = mSps.getString(ProjectConstant_CODE, null);
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        mAuth = mSps.getString(ProjectConstant_AUTH, null);
        mAccessTokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        idRoles = mSps.getString(ProjectConstant_IDROLES, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        // The layout's own progress bar stays hidden because loading is shown with a dialog
        // instead.
        progrs.setVisibility(View.GONE);

    }

    @Override
    protected void setUpData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The refresh animation ends after a fixed 1000 ms, whether or not the request has
                // returned.
                refreshlayout.finishRefresh(1000);
                if (mList != null && mList.size() > 0)
                    mList.clear();
                if (filesItemAdapter != null)
                    filesItemAdapter.notifyDataSetChanged();
                // Refresh discards all pages and asks for page 1 again.
                PageIndex = 1;
                getOAFileListHttp();
            }

        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is advanced before the request. If that page fails or comes back
                // empty, FAIL_GET steps it back: for example, 3 becomes 4 and then returns to 3.
                PageIndex++;
                getOAFileListHttp();
                refreshlayout.finishLoadmore(1000);
                // Further pages load only on an explicit pull, not when scrolling reaches the
                // bottom.
                refreshlayout.setEnableAutoLoadmore(false);//禁用触发列表滚动到底部自动加载更多
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String idfile = mList.get(position).getIdfile();
                String workrole = mList.get(position).getWorkrole();
                // The detail screen gets "0" for the 待办 state and "1" for 已办, 起草 or any other
                // state.
                String type = "待办".equals(mState)?"0":"1";//待办为0，其余为1

                Intent intent = new Intent(getMContext(), OAFileDetailActivity.class);
                intent.putExtra("idfile", idfile);//文件id
                intent.putExtra("workrole", workrole);//角色
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        // The first load uses PageIndex 1 and the values read in setUpView.
        getOAFileListHttp();
    }

    /**
     * 获取OA文件列表
     */
    private void getOAFileListHttp() {
        // A modal progress dialog is shown; both handler branches dismiss it.
        SYSDiaLogUtils.showProgressDialog(getActivity(),
                SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        RequestFilesData data = new RequestFilesData();
        data.setUserCode(mCode);
        data.setStdate(mSTime);
        data.setEndate(mETime);
        data.setConn(mConn);
        data.setPageIndex(PageIndex);
        data.setPageSize(PageSize);

        data.setName(mName);
        data.setAuth(mAuth);
        // The conn value is sent twice, both as conn and as the platform field.
        data.setPlatform(mConn);
        data.setDevicecode(mDeviceCode);
        data.setAccesstokens(mAccessTokens);
        // The file class is sent only when a non-empty one has been set through setOaClass.
        if (!PublicUtils.isEmpty(oaClass))
            data.setFileClass(oaClass);

        String myjson = mGson.toJson(data);
        // The URL is built as Http, service, Slash, gateway, Slash, then the state's API path,
        // followed by a conn query parameter.
        Log.d(TAG, "url：" + Http + mService + Slash + mGateway + Slash + mApi + "?conn=" + mConn);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), myjson);
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + mApi + "?conn=" + mConn)
                .post(body)
                .build();
        okhttp3.Call call = client.newCall(request);
        // enqueue returns at once; the callbacks below run later on an OkHttp worker thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors clear any earlier mMsg, so the timeout text is shown.
                mMsg = null;
                mHandler.sendEmptyMessage(FAIL_GET);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The flag is cleared on any response, even a failed one, so becoming visible
                // again does not repeat the request.
                change = false;
                if (response == null) {
                    mHandler.sendEmptyMessage(FAIL_GET);
                    return;
                }
                String result;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    // A failed body read is handled like a network failure, so the timeout message
                    // is shown.
                    onFailure(call, e);
                    return;
                }
                if (PublicUtils.isEmpty(result)) {
                    mHandler.sendEmptyMessage(FAIL_GET);
                } else {
                    Log.d(TAG, "result" + result);
                    // A null result means the reply could not be mapped to
                    // ResultPageOfListOfFilesItem, and it is treated as a failure.
                    ResultPageOfListOfFilesItem resultLogin = GsonUtil.GsonToBean(result, ResultPageOfListOfFilesItem.class);
                    if (resultLogin == null) {
                        mHandler.sendEmptyMessage(FAIL_GET);
                        return;
                    }
                    mCodee = resultLogin.getCode();
                    mWsCode = resultLogin.getWsCode();
                    // Either status being zero means failure, and the server's message is shown.
                    if (mCodee == 0 || mWsCode == 0) {
                        mMsg = resultLogin.getMsg();
                        mHandler.sendEmptyMessage(FAIL_GET);
                    } else {
                        // An empty data list also goes to FAIL_GET, which is how a load-more past
                        // the last page gives its page number back.
                        if (resultLogin.getData() == null || resultLogin.getData().size() == 0) {
                            mMsg = resultLogin.getMsg();
                            mHandler.sendEmptyMessage(FAIL_GET);
                        } else {
                            // The list is handed over as the message object; it is appended to
                            // mList on the handler's thread.
                            mHandler.obtainMessage(SUCCESS_GET, resultLogin.getData()).sendToTarget();
                        }
                    }
                }
            }
        });
    }

}
