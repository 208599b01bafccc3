/*
 * Shows one paged list of customer info records, optionally filtered by validity (mState) and a ck
 * value. setUpView loads the user's credentials from shared preferences, then setUpData wires the
 * listeners and fires the first request. getQRListHttp posts the current page as JSON through
 * OkHttp; its callback runs off the main thread and hands results to mHandler, which updates mList
 * and the adapter on the thread that owns the handler. Pull-to-refresh restarts at page 1,
 * load-more advances the page, and a failure rolls the page back. Tapping a row saves that record
 * as JSON under "customerInfo" and opens the detail activity.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.CustomerInfoAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.ApplyForLongItem;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfCustomerInfo;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.CustomerInfoCodeDetailActivity;

/**
 * ValidFragment is suppressed because the class has a constructor that takes arguments.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class CustomerInfoListFragment extends BaseFragment {

    @BindView(R.id.task_xListView)
    ListView xListView;
    @BindView(R.id.ll_no_data)
    LinearLayout linNoData;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    // "1" and "0" select valid and not-valid records. Empty or null sends no valid filter, which
    // the TAG naming treats as all records.
    private String mState;

    private SharedPrefUtil mSps;
    // Keys into the "user" shared preferences file read in setUpView.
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

    private String mCode;
    private String mService;
    private String mGateway;
    private String mName;
    private String mAuth;
    private String mAccessTokens;
    private String mDeviceCode;
    private String idRoles;

    // The endpoint pieces are read from the DB manager when the fragment object is constructed,
    // then joined into the request URL.
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetLongTerms = DBManagerSingletonUtil.getDBManager().qurey("GetLongTerms");

    private String mSTime;
    private String mETime;
    // One-based page number. Load-more raises it before the request, refresh and setCk reset it to
    // 1, and a failed fetch lowers it again.
    private int PageIndex = 1;
    private int PageSize = 10;
    private String mCk;
    // Set by setCk so the next time the page becomes visible it refetches. Any response or failure
    // clears it.
    private boolean shouldChange = false;
    // Accumulates every loaded page. The adapter is given this same list, so clearing it and
    // notifying empties the view.
    private List<ResultOfListOfCustomerInfo.CustomerInfo> mList = new ArrayList<>();

    // mCodee, mWsCode and mMsg are written on OkHttp's thread and read by the handler. mMsg
    // carries the server message for the failure toast.
    private int mCodee;
    private String mMsg;
    private int mWsCode;
    private String mConn;
    private final int FAIL_GET = 0;
    private final int SUCCESS_GET = 1;
    // A Handler built without a Looper binds to the Looper of the thread that constructs the
    // fragment.
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAIL_GET: //失败

                    SYSDiaLogUtils.dismissProgress();

                    // With no server message, the toast falls back to the generic timeout text.
                    BToast.showText(getMContext(), PublicUtils.isEmpty(mMsg)?(getString(R.string.connection_timedout)):(mMsg));

                    // Undoes the load-more increment so the next attempt asks for the same page.
                    // Page 1 is never lowered.
                    if ( PageIndex > 1 ) {
                        PageIndex--;
                    }

                    // Earlier pages stay visible after a failure. The no-data view appears only
                    // when nothing has been loaded.
                    if ( mList == null || mList.size() == 0) {
                        xListView.setVisibility(View.GONE);
                        linNoData.setVisibility(View.VISIBLE);
                    }

                    break;
                case SUCCESS_GET:    //成功

                    SYSDiaLogUtils.dismissProgress();

                    // Appends the page, so with PageSize 10 page 2 adds items 11–20 behind the
                    // first ten.
                    mList.addAll((List<ResultOfListOfCustomerInfo.CustomerInfo>) msg.obj);

                    xListView.setVisibility(View.VISIBLE);
                    linNoData.setVisibility(View.GONE);

                    // The adapter is created on the first success and shares mList. It is
                    // reattached if the list view holds a different adapter.
                    if ( customerInfoAdapter == null ) {

                        customerInfoAdapter = new CustomerInfoAdapter(getMContext());
                        customerInfoAdapter.setData(mList);
                        xListView.setAdapter(customerInfoAdapter);

                    } else if ( xListView.getAdapter() != customerInfoAdapter ) {
                        xListView.setAdapter(customerInfoAdapter);
                    }

                    customerInfoAdapter.notifyDataSetChanged();

                    break;
            }
        }
    };

    private CustomerInfoAdapter customerInfoAdapter;

    private String TAG;

    public CustomerInfoListFragment() {
        this.TAG = "CustomerInfoListFragment";
    }

    // TAG follows mState. A non-empty value other than "1" or "0" leaves TAG unset.
    public CustomerInfoListFragment(String mState, String mCk) {
        this.mState = mState;
        this.mCk = mCk;

        if ( !PublicUtils.isEmpty(mState) ) {

            if ( "1".equals(mState) ) {

                this.TAG = "ValidCustomerInfoListFragment";

            } else if ( "0".equals(mState) ) {

                this.TAG = "NoValidCustomerInfoListFragment";

            }

        } else {

            this.TAG = "AllCustomerInfoListFragment";

        }

    }

    // Applies a new ck: restarts at page 1 with an empty list. It fetches now when visible;
    // otherwise shouldChange defers the fetch to setUserVisibleHint.
    public void setCk ( String ck ) {

        this.mCk = ck;
        this.PageIndex = 1;

        this.shouldChange = true;

        if ( mList != null && mList.size() > 0 ) {

            mList.clear();

        }

        if ( customerInfoAdapter != null ) {

            customerInfoAdapter.notifyDataSetChanged();

        }

        if ( isVisible ) {
            getQRListHttp();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Nothing happens when the page is being hidden or while isInit is false.
        if ( !isVisibleToUser || !isInit) {
            return;
        }
        Log.d(TAG, "显示");

        // Refetches only if setCk changed the query since the last response.
        if ( shouldChange ) {
            getQRListHttp();
        }

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.taskpage_patrol_inspection_layout;
    }

    @Override
    protected void setUpView() {
        // These credentials must be loaded before setUpData, because its first getQRListHttp
        // copies them into the request.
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

        progrs.setVisibility(View.GONE);

    }

    @Override
    protected void setUpData() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh header after one second, regardless of how the request ends.
                refreshlayout.finishRefresh(1000);

                // Clearing first keeps the fresh page 1 from being appended after stale pages.
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                }
                if (customerInfoAdapter != null) {
                    customerInfoAdapter.notifyDataSetChanged();
                }

                PageIndex = 1;
                getQRListHttp();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // The page is advanced before the request; the FAIL_GET branch rolls it back if
                // the fetch fails.
                PageIndex++;
                getQRListHttp();

                refreshlayout.finishLoadmore(1000);
                // After the first manual load-more, automatic loading at the bottom is turned off.
                refreshlayout.setEnableAutoLoadmore(false);
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

                // The detail activity takes the record from shared preferences, so it is committed
                // before the activity starts.
                mSps.putString("customerInfo", GsonUtil.GsonString(mList.get(index)));
                mSps.commit();

                startActivity(new Intent(getMContext(), CustomerInfoCodeDetailActivity.class));

            }
        });

        getQRListHttp();
    }


    private void getQRListHttp() {

        // Shows a progress dialog that mHandler dismisses on both success and failure.
        SYSDiaLogUtils.showProgressDialog(getActivity()
                , SYSDiaLogUtils.SYSDiaLogType.IosType
                , null,false, null);

        OkHttpClient mHttpClient = OkHttpSingletonUtil.getInstance();

        ApplyForLongItem _Item = new ApplyForLongItem();

        // The date and validity filters are sent only when non-empty. ck, paging and credentials
        // are always set, even when null.
        if ( !PublicUtils.isEmpty(mSTime) ) {
            _Item.setStdate(mSTime);
        }
        if ( !PublicUtils.isEmpty(mETime) ) {
            _Item.setEndate(mETime);
        }
        if ( !PublicUtils.isEmpty(mState) ) {
            _Item.setValid(mState);
        }

        _Item.setCk(mCk);

        _Item.setPageIndex(PageIndex);
        _Item.setPageSize(PageSize);

        // The conn value goes both into the JSON as platform and into the URL query.
        _Item.setPlatform(mConn);
        _Item.setAccesstokens(mAccessTokens);
        _Item.setAuth(mAuth);
        _Item.setName(mName);
        _Item.setUserCode(mCode);
        _Item.setDevicecode(mDeviceCode);

        String _Requestjson = GsonUtil.GsonString(_Item);

        Log.d(TAG, "url：" + Http + mService + Slash + mGateway + Slash + GetLongTerms + "?conn=" + mConn);

        // FormBody.create is RequestBody's static create, so the body is raw JSON with this media
        // type, not form fields.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),_Requestjson);
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + GetLongTerms + "?conn=" + mConn)
                .post(body)
                .build();

        // enqueue runs these callbacks on an OkHttp worker thread, so all UI work is posted
        // through mHandler.
        mHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Clearing the flag on any outcome stops a later visibility change from refetching
                // the same query.
                shouldChange = false;
                mMsg = null;
                mHandler.sendEmptyMessage(FAIL_GET);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                shouldChange = false;

                if ( response == null ) {
                    mHandler.sendEmptyMessage(FAIL_GET);
                    return;
                }
                // string() reads the whole body and closes it, so it can be called only once per
                // response.
                String _result = response.body().string();
                if ( PublicUtils.isEmpty(_result) ) {
                    mHandler.sendEmptyMessage(FAIL_GET);
                    return;
                }

                Log.d(TAG,"result" + _result);

                /**
                 * 请求结果解析
                 */
                ResultOfListOfCustomerInfo _Item = GsonUtil.GsonToBean(_result,ResultOfListOfCustomerInfo.class);
                if ( _Item == null ) {
                    mHandler.sendEmptyMessage(FAIL_GET);
                    return;
                }

                mCodee = _Item.getCode();
                mWsCode = _Item.getWsCode();

                // Either code being 0 counts as a server-side failure, and its message is shown.
                if ( mCodee == 0 || mWsCode == 0 ) {

                    mMsg = _Item.getMsg();
                    mHandler.sendEmptyMessage(FAIL_GET);
                    return;

                }


                // An empty page is handled as a failure. On load-more this rolls PageIndex back
                // and toasts the message; on page 1 with no earlier data it shows the no-data
                // view.
                if ( _Item.getData() == null || _Item.getData().size() == 0 ) {

                    mMsg = _Item.getMsg();
                    mHandler.sendEmptyMessage(FAIL_GET);
                    return;

                }

                // The data list travels as msg.obj and is cast back in the SUCCESS_GET branch.
                mHandler.obtainMessage(SUCCESS_GET, _Item.getData()).sendToTarget();

            }
        });

    }

}
