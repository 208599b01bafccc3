/*
 * Loads the receivable bills for one user id and house id from a gateway endpoint, adjusts each
 * bill against a terminal date and shows them grouped in a list. setUpView takes the ids and ck
 * from the arguments and the session values from the "user" shared preferences. setUpData then
 * reads the transfer record from the host activity, derives how much of the terminal month is
 * billed, and starts the request. The OkHttp callback recomputes each bill's amount and balance on
 * a worker thread and groups bills by objcode and idchild. It then hands the groups to the UI
 * thread, which refills the shared list and installs a fresh adapter; pull to refresh repeats the
 * whole request.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.UserPayOnListAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.model.bean.ResultOfUserPayOnItem;
import renterix.com.raworkapp_android.model.bean.TransferSingleData;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.TransferPayOnActivity;

@SuppressLint({"NewApi", "ValidFragment"})
public class OldPayOnFragment extends BaseFragment {

    // Used only to tag the log line that prints the raw response body.
    private final String TAG = OldPayOnFragment.class.getSimpleName();
    @BindView(R.id.lv_payon)
    ListView lvPayon;
    @BindView(R.id.srl_lv_payon)
    SmartRefreshLayout srlLvPayon;
    Unbinder unbinder;
    private SharedPrefUtil mSps;
    /**
     * user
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
    private final String ProjectConstant_EXITCODE = "exitcode";
    /**
     * 连接数据库的Conn，Service，Gateway，token
     */
    private String code, Service, Gateway, Conn, name, Auth, exitcode, accesstokens, devicecode;

    // These three are read from the local database each time an instance is built, including when
    // the system recreates it, and are joined with Service and Gateway into the request URL.
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetAllPayOnList = DBManagerSingletonUtil.getDBManager().qurey("GetAllPayOnList");

    // Set by the constructor or restored from the arguments in setUpView; mCk is sent as the ck
    // form field.
    private String iduser, idhouse, mCk;
    // Starts as an empty record and is replaced by the host activity's record in setUpData, before
    // any request reads its to_stdate.
    private TransferSingleData transferSingleData = new TransferSingleData();
    // Holds the parsed from_terminal date; if parsing fails it keeps the time at which the
    // fragment was built.
    private Calendar terminalDate = Calendar.getInstance();
    // Fraction of the terminal month to be billed, above 0 and at most 1 once parsed; it stays 0
    // when the date cannot be parsed, so bills of that month drop to 0.
    private double payOnLeft = 0;
    private UserPayOnListAdapter userPayOnListAdapter;
    // One inner list per objcode and idchild pair. The adapter holds this same list, so it is
    // cleared and refilled, never reassigned.
    private List<List<ResultOfUserPayOnItem.UserPayOnItem>> userPayOnItemList = new ArrayList<>();
    private Gson mGson = new Gson();
    // Used both to parse from_terminal and to format the endtime written back into bills.
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // Returns the live list, not a copy; callers see it emptied on refresh and refilled after each
    // successful load.
    public List<List<ResultOfUserPayOnItem.UserPayOnItem>> getUserPayOnItemList() {
        return userPayOnItemList;
    }

    // The system recreates a restored fragment through this empty constructor; the ids and ck
    // then come back from the arguments.
    public OldPayOnFragment() {
    }

    // The ids and ck are kept in fields set by this constructor, and in the arguments.
    public OldPayOnFragment(String iduser, String idhouse, String mCk) {
        this.iduser = iduser;
        this.idhouse = idhouse;
        this.mCk = mCk;
        Bundle args = new Bundle();
        args.putString("iduser", iduser);
        args.putString("idhouse", idhouse);
        args.putString("ck", mCk);
        setArguments(args);
    }

    @Override
    protected void setUpView() {
        // Arguments take precedence over the fields, so a fragment rebuilt through the empty
        // constructor regains its ids.
        if (getArguments() != null) {
            iduser = getArguments().getString("iduser");
            idhouse = getArguments().getString("idhouse");
            mCk = getArguments().getString("ck");
        }
        // All session values are read once here and reused by every request; a missing key leaves
        // its field null.
        mSps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
        code = mSps.getString(ProjectConstant_CODE, null);
        Service = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        name = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = mSps.getString(ProjectConstant_AUTH, null);
        exitcode = mSps.getString(ProjectConstant_EXITCODE, null);
        accesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
    }

    @Override
    protected void setUpData() {
        // The host must be a TransferPayOnActivity, or this cast throws ClassCastException. The
        // record is read before the request because its to_stdate becomes the stime field.
        transferSingleData = ((TransferPayOnActivity)getActivity()).getTransferSingleData();
        try {
            // A malformed from_terminal only prints the stack trace; the request below is still
            // sent.
            Date date = sdf.parse(transferSingleData.getFrom_terminal());
            terminalDate.setTime(date);
            // The cast to double avoids integer division, which would give 0 for every day but the
            // last; e.g. day 15 of a 30-day month gives 0.5.
            payOnLeft = ((double) terminalDate.get(Calendar.DAY_OF_MONTH)) / terminalDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getPayOnListHttp();
        srlLvPayon.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh animation after 300 ms, independent of when the request
                // finishes.
                refreshLayout.finishRefresh(300);
                // The adapter exists only after a successful load, so before that there is nothing
                // to clear.
                if (userPayOnListAdapter != null) {
                    // Clears the shared list before reloading; the response then replaces it.
                    userPayOnItemList.clear();
                    userPayOnListAdapter.notifyDataSetChanged();}
                getPayOnListHttp();
            }
        });
        // Only pull to refresh is used; loading more at the bottom is turned off.
        srlLvPayon.setEnableLoadmore(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Fills lvPayon and srlLvPayon from the view built by the base class; the unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets lvPayon to null, which the UI-thread code in the callback checks before
        // touching the list.
        unbinder.unbind();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.frag_of_pay_on;
    }

    private void getPayOnListHttp() {
        // Without a network the request is skipped and only a toast is shown, so a refresh that
        // already cleared the list leaves it empty.
        if (!NetUtils.isNetworkConnected(getMContext())) {
            BToast.showText(getMContext(), getResources().getString(R.string.error_net));
            return;
        }
        // 创建OkHttpClient对象
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        // 创建Request
        //添加请求参数
        FormBody.Builder build = new FormBody.Builder();
        // conn and platform both carry Conn, which is also repeated in the query string of the
        // URL.
        build.add("conn", Conn)
                .add("platform", Conn)
                .add("ck", mCk)
                .add("UserCode", code)
                .add("devicecode", devicecode)
                .add("accesstokens", accesstokens)
                .add("idhouse", idhouse)
                .add("idusers", iduser)
                .add("stime", transferSingleData.getTo_stdate());
        FormBody body = build.build();
        // The URL joins Http, Service, Slash, Gateway, Slash and GetAllPayOnList with no
        // separators of their own, then appends ?conn= and Conn.
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetAllPayOnList + "?conn=" + Conn)
                .post(body)
                .build();
        //创建Call
        Call callNew = okHttpClient.newCall(request);
        //加入队列 异步操作
        callNew.enqueue(new Callback() {
            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(getMContext(), "获取应收账款失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "获取应收账款失败");
                        }
                    });
                    return;
                }
                // The body can be read only once, so it is kept in string for both logging and
                // parsing.
                String string = response.body().string();
                Log.d(TAG, "获取应收账款" + string);
                if (PublicUtils.isEmpty(string)) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "获取应收账款失败");
                        }
                    });
                    return;
                }
                // A null result skips all checks below and falls through to the generic failure
                // toast at the end.
                ResultOfUserPayOnItem resultOfUserPayOnItem = GsonUtil.GsonToBean(string, ResultOfUserPayOnItem.class);
                if (resultOfUserPayOnItem != null) {
                    // Both code and wsCode must equal 1; any other value in either counts as
                    // failure and the server msg is shown.
                    if (1 != resultOfUserPayOnItem.getCode() || 1 != resultOfUserPayOnItem.getWsCode()) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(getMContext(), "获取应收账款失败" + resultOfUserPayOnItem.getMsg());
                            }
                        });
                        return;
                    }
                    // The groups are built in a list of this response only, which then replaces
                    // the shared one, so a second response in flight adds no bills twice.
                    final List<List<ResultOfUserPayOnItem.UserPayOnItem>> groupedList = new ArrayList<>();
                    // Bills are taken in the order returned, so group order follows the first
                    // appearance of each objcode and idchild pair.
                    for (ResultOfUserPayOnItem.UserPayOnItem payOnItem : resultOfUserPayOnItem.getData()) {
                        // 账单月份为离开日期月份时，根据公式:【应收款=月租 * 实际使用天数 / 总天数】计算应收账款
                        // 账单月份大于离开日期月份时，应收款=0
                        if (payOnItem.getCuryear() > terminalDate.get(Calendar.YEAR)) {
                            payOnItem.setPayon(0);
                        } else if (payOnItem.getCuryear() == terminalDate.get(Calendar.YEAR)) {
                            // Calendar.MONTH counts from 0, so one is subtracted from curmonth to
                            // compare it; a curmonth of 3 matches March.
                            if (payOnItem.getCurmonth() - 1 == terminalDate.get(Calendar.MONTH)) {
                                // For example a payon of 3000 with payOnLeft 0.5 becomes 1500, and
                                // the bill's endtime becomes the terminal date.
                                payOnItem.setPayon(payOnItem.getPayon() * payOnLeft);
                                payOnItem.setEndtime(sdf.format(terminalDate.getTime()));
                            } else if (payOnItem.getCurmonth() - 1 > terminalDate.get(Calendar.MONTH)) {
                                payOnItem.setPayon(0);
                            }
                        }
                        // The balance uses the adjusted payon: 1500 payon, 100 reduce, 1000 payoff
                        // and 50 attach give 450.
                        payOnItem.setFdelay(payOnItem.getPayon() - payOnItem.getReduce() - payOnItem.getPayoff() + payOnItem.getAttach());
                        // A bill joins the first group holding an item with the same objcode and
                        // idchild; the two breaks stop the search after one add, so a bill enters
                        // only one group.
                        if (groupedList.size() != 0) {
                            boolean isSameObjCode = false;
                            for (List<ResultOfUserPayOnItem.UserPayOnItem> bill : groupedList) { //检测是否存在同一房源的应收款，并加入到同一列表里
                                for (ResultOfUserPayOnItem.UserPayOnItem item : bill) {
                                    if (item.getObjcode().equals(payOnItem.getObjcode()) && item.getIdchild().equals(payOnItem.getIdchild())) {
                                        isSameObjCode = true;
                                        bill.add(payOnItem);
                                        break;
                                    }
                                }
                                if (isSameObjCode) {
                                    break;
                                }
                            }
                            if (!isSameObjCode) { //没有同一房源的，就新建一个列表再加入应收款对象
                                List<ResultOfUserPayOnItem.UserPayOnItem> payOn = new ArrayList<>();
                                payOn.add(payOnItem);
                                groupedList.add(payOn);
                            }
                        } else { //第一项直接新建一个列表，把应收款对象添加进去
                            List<ResultOfUserPayOnItem.UserPayOnItem> payOn = new ArrayList<>();
                            payOn.add(payOnItem);
                            groupedList.add(payOn);
                        }
                    }
                    // An empty result is shown as a failure with the server msg, and the list on
                    // screen is left as it was.
                    if (groupedList.size() > 0) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view may have been destroyed while the request ran, and
                                // unbinding leaves lvPayon null.
                                if (lvPayon == null) {
                                    return;
                                }
                                userPayOnItemList.clear();
                                userPayOnItemList.addAll(groupedList);
                                //设置数据源
                                userPayOnListAdapter = new UserPayOnListAdapter(getMContext(), "transfer");
                                userPayOnListAdapter.setData(userPayOnItemList);
                                userPayOnListAdapter.notifyDataSetChanged();
                                //ListView适配器加载数据
                                lvPayon.setAdapter(userPayOnListAdapter);
                            }
                        });
                        return;
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(getMContext(), "获取应收账款失败" + resultOfUserPayOnItem.getMsg());
                        }
                    });
                    return;
                }
                // Reached only when the parsed result is null.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(getMContext(), "获取应收账款失败");
                    }
                });
            }
        });
    }
}
