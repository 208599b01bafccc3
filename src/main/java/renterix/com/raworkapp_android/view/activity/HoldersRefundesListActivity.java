/*
 * Shows the households of one house as a horizontally paging, looping carousel, and for the holder
 * on screen a list of refund summaries within a chosen date range. initView reads credentials from
 * the "user" preferences and the house from the intent. initData then posts the holder request;
 * its background callback fills mHouseHoldInfoBeanDataBean and messages mHandler, which builds the
 * carousel on the main thread and then asks for refunds. Each settled swipe and each completed
 * date choice repeats the refund request with idUser, idHouse, mSTime and mETime. Tapping a
 * summary row caches its matching refund records as JSON in preferences and opens
 * RefundDetailActivity.
 */
package renterix.com.raworkapp_android.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
import renterix.com.raworkapp_android.model.adapter.MeterRecyAdapter;
import renterix.com.raworkapp_android.model.adapter.SumInfoAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetRefundList;
import renterix.com.raworkapp_android.model.bean.HouseHoldInfoBean;
import renterix.com.raworkapp_android.model.bean.RefundData;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.RecyclerViewSpacesItemDecoration;

/**
 * 功能描述：申请退费户主列表
 **/
public class HoldersRefundesListActivity extends BaseActivity {
    /**
     * Views are bound by ButterKnife.bind in initView and stay null until that call, so no code
     * may touch them before it.
     */
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcy_holders)
    RecyclerView rcyHolders;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.tv_stime)
    TextView tvStime;
    @BindView(R.id.tv_etime)
    TextView tvEtime;
    /**
     * Holds the refund summary rows; llNoData replaces it whenever the holder or refund request
     * ends in the fail message.
     */
    @BindView(R.id.lv_refund_list)
    ListView lvRefundList;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    private static final String TAG = "HoldersRefundesListActivity"; // 输出日志TAG
    /**
     * Preference file name and the keys initView reads the request credentials from.
     */
    private final String ProjectConstant_USER_SHARED = "user"; // 本地存储
    private final String ProjectConstant_CODE = "code"; // userCode code
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";

    /**
     * Read from DBManager while the activity object is built; both request URLs join them as Http
     * + Service + Slash + Gateway + Slash + endpoint + "?conn=" + Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http"); // 请求协议http
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash"); // 斜杠

    /**
     * Endpoint names: the first is used by getHouseHoldInfoHttp, the second by
     * getRefundListInfoHttp.
     */
    private final String AppHouseHoldInfo = DBManagerSingletonUtil.getDBManager().qurey("AppHouseHoldInfo"); // 查询户主列表接口
    private final String AppGetRefundSum = DBManagerSingletonUtil.getDBManager().qurey("AppGetRefundSum"); // 查询户主退费列表接口
    private String code; // code
    /**
     * Taken from the "ck" intent extra, or from the saved "save_cknum" value when the extra is
     * empty.
     */
    private String Ck; // Ck
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String exitcode;
    private String accesstokens;
    private String devicecode;
    /**
     * idHouse is set from mRoom in initData; idUser follows the carousel and is sent with every
     * refund request.
     */
    private String idHouse; // 房屋id
    private String idUser; // 用户id
    private UnitHouseBean.DataBean.RoomsBean mRoom; // 房屋对象
    /**
     * Message codes for mHandler; the network callbacks run on OkHttp threads and post these so
     * that all view work happens in handleMessage.
     */
    private final int getHouseHoldInfoSuccess = 0x00000000; // 成功
    private final int getHouseHoldInfoFail = 0x00000001; // 失败

    private final int getRefundsListSuccess = 0x00000002; // 成功
    private final int getRefundsListFail = 0x00000003; // 失败

    /**
     * Index into the padded holder list of the page on screen; starts as the "postion" intent
     * extra and becomes 1 once the list is padded.
     */
    private int mPosition = 0;
    private SnapHelper snapHelperr;
    private SumInfoAdapter sumInfoAdapter;
    /**
     * Filled by the background holder callback with addAll and read by the handler on the main
     * thread; it is cleared at the start of each holder request.
     */
    private List<HouseHoldInfoBean.DataBean> mHouseHoldInfoBeanDataBean = new ArrayList<>();
    private MeterRecyAdapter meterRecyAdapter;
    /**
     * Written by the holder callback before it posts the fail code, so the handler can show the
     * server's message instead of the default text.
     */
    private String getHouseHoldInfoMsg; // 获取户主信息返回状态信息
    /**
     * Kept as unpadded year-month-day strings, sent as stime and etime, and parsed back with sdf
     * for the date picker.
     */
    private String mSTime; // 开始时间
    private String mETime; // 结束时间
    /**
     * Replaced by each successful refund response; the row click listener reads it to find the
     * records behind a summary row.
     */
    private GetRefundList refundList = new GetRefundList();// 退费列表
    private Gson mGson = new Gson();
    private SharedPrefUtil mSps; // 本地存储
    /**
     * Parsing with this pattern also accepts unpadded month and day, because the hyphens separate
     * the fields.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String getChargeDetailsMsg;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case getHouseHoldInfoSuccess: { // 成功
                    SYSDiaLogUtils.dismissProgress();
                    // Pads the list for looping: holders [A,B,C] become [C,A,B,C,A], a copy of the
                    // last in front and a copy of the first at the end, and the carousel starts on
                    // the real A at index 1; a single holder gets no copies.
                    if (mHouseHoldInfoBeanDataBean.size() > 1){
                        mHouseHoldInfoBeanDataBean.add(0,mHouseHoldInfoBeanDataBean.get(mHouseHoldInfoBeanDataBean.size()-1));
                        mHouseHoldInfoBeanDataBean.add(mHouseHoldInfoBeanDataBean.get(1));
                        mPosition = 1;
                    }
                    // The adapter gets the padded list, so the copies show as normal pages.
                    meterRecyAdapter = new MeterRecyAdapter(HoldersRefundesListActivity.this, mHouseHoldInfoBeanDataBean);
                    // With only one holder, mPosition keeps the value read from the intent.
                    idUser = mHouseHoldInfoBeanDataBean.get(mPosition).getIDUser();

                    snapHelperr = new PagerSnapHelper();

                    rcyHolders.setLayoutManager(new LinearLayoutManager(HoldersRefundesListActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    rcyHolders.setAdapter(meterRecyAdapter);
                    // Jumps to the start page before the snap helper is attached, so paging begins
                    // on the real first holder rather than its copy.
                    rcyHolders.scrollToPosition(mPosition);
                    snapHelperr.attachToRecyclerView(rcyHolders);

                    rcyHolders.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        // Direction of the last scroll, set in onScrolled from dx; it decides
                        // which edge copy triggers a jump.
                        boolean isForward = true;
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // 滑动停止
                                int itemCount = layoutManager.getItemCount();
                                // A single holder has no copies, so looping and reloading are
                                // skipped.
                                if (itemCount > 1) {

                                    //获取到当前可见的第一个条目位置
                                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                                    //获取到当前总共条目的数量
                                    int totalCount = layoutManager.getItemCount();

                                    // With [C,A,B,C,A] and totalCount 5, settling forward on index
                                    // 4 (copy of A) jumps to 1, and settling backward on index 0
                                    // (copy of C) jumps to 3, the real C.
                                    if (firstVisibleItemPosition == totalCount - 1 && isForward) {
                                        //显示到最后一个item的时候，跳回第一个真实条目
                                        rcyHolders.scrollToPosition(1);
                                    } else if (firstVisibleItemPosition == 0 && !isForward) {
                                        //显示第一个条目的时候，跳到最后一个真实条目
                                        rcyHolders.scrollToPosition(totalCount - 2);
                                    }

                                    // Copies carry the same data as the entries they mirror, so
                                    // whichever of the two index reads gives the same idUser.
                                    mPosition = layoutManager.findFirstVisibleItemPosition();
                                    idUser = mHouseHoldInfoBeanDataBean.get(mPosition).getIDUser();
                                    // Runs each time scrolling settles with more than one item, so
                                    // the refund list reloads after every swipe.
                                    getRefundListInfoHttp();
                                }
                            }
                        }

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            //记录滑动方向
                            isForward = dx > 0;
                        }
                    });
                    // A tap on a holder's phone either calls at once when the call permission is
                    // already granted or asks for it.
                    meterRecyAdapter.setOnItemCallListener(new MeterRecyAdapter.ItemCallListener() {
                        @Override
                        public void onItemClick(String phone) {
                            if (PermissionUtil.checkCallPermission(HoldersRefundesListActivity.this)){
                                callPhone(phone);
                            }else {
                                PermissionUtil.initCallPermission(HoldersRefundesListActivity.this);
                            }
                        }
                    });
                    // The first refund request is sent only here, after the holders are loaded, so
                    // that idUser is set.
                    getRefundListInfoHttp();
                }
                break;
                // Hides both the carousel and the list; the toast uses the server message when the
                // callback stored one, else a fixed network hint.
                case getHouseHoldInfoFail: { // 失败
                    SYSDiaLogUtils.dismissProgress();
                    llNoData.setVisibility(View.VISIBLE);
                    rcyHolders.setVisibility(View.GONE);
                    lvRefundList.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(getHouseHoldInfoMsg)) {
                        BToast.showText(HoldersRefundesListActivity.this, "服务异常，请检查网络或返回房屋选择重试");
                    } else {
                        BToast.showText(HoldersRefundesListActivity.this, getHouseHoldInfoMsg);
                    }
                }
                break;
                case getRefundsListSuccess: { // 成功
                    // msg.obj is the result parsed in the callback; storing it here keeps
                    // refundList changes on the main thread.
                    refundList = (GetRefundList) msg.obj;
                    SYSDiaLogUtils.dismissProgress();
                    llNoData.setVisibility(View.GONE);
                    lvRefundList.setVisibility(View.VISIBLE);
                    sumInfoAdapter = new SumInfoAdapter(HoldersRefundesListActivity.this);
                    // The callback posts success only when sumInfo has at least one entry, so the
                    // list is never empty here.
                    sumInfoAdapter.setData(refundList.getData().getSumInfo());
                    lvRefundList.setAdapter(sumInfoAdapter);
                    sumInfoAdapter.notifyDataSetChanged();

                    lvRefundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Collects every refund whose idreceipt equals that of the tapped
                            // summary row; a row for receipt R gathers all records carrying R.
                            List<GetRefundList.DataBean.Refunds> listBeans = new ArrayList<>();
                            for (GetRefundList.DataBean.Refunds refunds:refundList.getData().getList()){
                                if (refundList.getData().getSumInfo().get(position).getIdreceipt().equals(refunds.getIdreceipt())){
                                    listBeans.add(refunds);
                                }
                            }

                            String Str = mGson.toJson(listBeans);
                            Log.d(TAG,"缓存退费列表"+Str);
                            // Written and committed under "refundList" before the detail screen is
                            // started.
                            mSps.putString("refundList",Str);
                            mSps.commit();

                            Intent intent = new Intent(HoldersRefundesListActivity.this, RefundDetailActivity.class);
                            startActivity(intent);
                        }
                    });
                }
                break;
                // Only the refund list is swapped for the no-data view; the holder carousel stays
                // visible.
                case getRefundsListFail: { // 失败
                    SYSDiaLogUtils.dismissProgress();
                    llNoData.setVisibility(View.VISIBLE);
                    lvRefundList.setVisibility(View.GONE);
                }
                break;
            }
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_holders_refundes_list;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // The extra key is read as "postion"; 0 is used when it is missing.
        mPosition = getIntent().getIntExtra("postion",0);
        tvTitle.setText("申请退费");
        code = mSps.getString(ProjectConstant_CODE, ""); // code
        Service = mSps.getPrimitiveString(ProjectConstant_SERVICE, ""); // Service
        Gateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, ""); // Gateway
        Conn = mSps.getPrimitiveString(ProjectConstant_CONN, ""); // Conn
        Ck = getIntent().getStringExtra("ck");
        if (PublicUtils.isEmpty(Ck)) {
            Ck = mSps.getString("save_cknum", "");
        }
        exitcode = mSps.getString(ProjectConstant_EXITCODE, ""); // exitcode
        name = mSps.getPrimitiveString(ProjectConstant_NAME, ""); // name
        accesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, ""); // accesstokens
        devicecode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, ""); // devicecode
        Auth = mSps.getString(ProjectConstant_AUTH, ""); // token
        String roomStr = getIntent().getStringExtra("roomStr");
        // mRoom stays null when no "roomStr" JSON was passed, which stops initData from loading
        // holders.
        mRoom = !PublicUtils.isEmpty(roomStr) ? mGson.fromJson(roomStr, new TypeToken<UnitHouseBean.DataBean.RoomsBean>() {
        }.getType()) : null;// 房屋信息
        llDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateChosen();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Turns off nested scrolling on the carousel and adds an item decoration built with 0.
        rcyHolders.setNestedScrollingEnabled(false);
        rcyHolders.addItemDecoration(new RecyclerViewSpacesItemDecoration(0));
        // Without a room no holder request is sent, and since refunds are first requested from the
        // holder success path, the page loads nothing.
        if (mRoom != null) {
            idHouse = mRoom.getIDHouse();
            getHouseHoldInfoHttp();
        } else {
            BToast.showText(this, "缺少房屋数据");
        }

        // 默认最近一年退费日期
        Calendar calendar = Calendar.getInstance();
        // Default range runs from one year before today to today; Calendar.MONTH counts from 0, so
        // 1 is added, and month and day are left unpadded, e.g. month index 0 and day 5 end in
        // "-1-5".
        mSTime = (calendar.get(Calendar.YEAR) - 1) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        mETime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

        tvStime.setText(mSTime);
        tvEtime.setText(mETime);
    }

    /**
     * 用intent启动拨打电话
     */
    private void callPhone(String phoneNum) {
        // From Android M on, the call permission is granted at run time, so it is checked again
        // here; older versions grant it at install and dial directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtil.checkCallPermission(this)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                startActivity(intent);
            } else {
                PermissionUtil.initCallPermission(this);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            startActivity(intent);
        }
    }

    private void showDateChosen() {
        // Popup with two CalendarViews, one for each end of the range.
        View viewPop = View.inflate(this, R.layout.stime_etime_picker, null);

        // 弹窗高度
        int width = PublicUtils.dp2px(this, 290);
        // The 290dp value is passed as the popup height; its width wraps its content.
        final PopupWindow popDatePicker = new PopupWindow(viewPop,
                WindowManager.LayoutParams.WRAP_CONTENT, width);
        popDatePicker.setOutsideTouchable(true);
        // 设定页面背景
        PublicUtils.attributes(this, 0.4f);
        popDatePicker.setFocusable(true);

        // Fresh for every popup, so both dates must be picked again each time; the array lets the
        // anonymous listeners share and write the choices.
        String time[] = new String[2];
        popDatePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A dismissal by touching outside with only one date picked keeps the old range
                // and sends no request.
                if (!PublicUtils.isEmpty(time[0]) && !PublicUtils.isEmpty(time[1])){
                    // 较早的日期作为开始时间
                    try {
                        // Orders the two picks so the earlier one is the start; equal dates fall
                        // to the else branch, where both values are the same anyway.
                        if (sdf.parse(time[1]).after(sdf.parse(time[0]))){
                            mSTime = time[0];
                            mETime = time[1];
                        }else {
                            mSTime = time[1];
                            mETime = time[0];
                        }
                        tvStime.setText(mSTime);
                        tvEtime.setText(mETime);
                        // A completed choice reloads refunds for the current holder with the new
                        // range.
                        getRefundListInfoHttp();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                // 设定页面背景
                PublicUtils.attributes(HoldersRefundesListActivity.this, 1f);
            }
        });
        CalendarView cv_stime = viewPop.findViewById(R.id.cv_stime);
        CalendarView cv_etime = viewPop.findViewById(R.id.cv_etime);
        try {
            // Opens both calendars on the current range; a parse failure only logs and leaves the
            // calendars' own dates.
            cv_stime.setDate(sdf.parse(mSTime).getTime());
            cv_etime.setDate(sdf.parse(mETime).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each pick is stored, and the popup closes once the other calendar also has a pick, which
        // runs the dismiss listener.
        cv_stime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months count from 0, so 1 is added to match the format of mSTime
                // and mETime.
                String mYear = year + "-";
                String mMonth = (month + 1) + "-";
                String mDay = (dayOfMonth) + "";
                String date = (mYear + mMonth + mDay);
                time[0] = date;
                if (!PublicUtils.isEmpty(time[1])){
                    popDatePicker.dismiss();
                }
            }
        });
        cv_etime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                String mYear = year + "-";
                String mMonth = (month + 1) + "-";
                String mDay = (dayOfMonth) + "";
                String date = (mYear + mMonth + mDay);
                time[1] = date;
                if (!PublicUtils.isEmpty(time[0])){
                    popDatePicker.dismiss();
                }
            }
        });

        // A background drawable is set before showing, and the popup appears below the date row.
        popDatePicker.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        popDatePicker.showAsDropDown(llDate);

    }


    /**
     * 获取户主信息接口
     */
    private void getHouseHoldInfoHttp() {
        // 判断网络是否可用
        boolean networkConnected = NetUtils.isNetworkConnected(HoldersRefundesListActivity.this);
        // Without a network only a toast is shown and no progress dialog is opened.
        if (!networkConnected) {
            BToast.showText(HoldersRefundesListActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(HoldersRefundesListActivity.this,
                SYSDiaLogUtils.SYSDiaLogType.IosType,
                null,
                false,
                null);
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        // Cleared before the request, so the success path pads a fresh list instead of appending
        // to an old one.
        mHouseHoldInfoBeanDataBean.clear();
        // Form-encoded body; Conn is sent both as Conn and as platform, and exitcode goes as Code.
        FormBody.Builder bodyBuilder = new FormBody.Builder()
                .add("Conn", Conn)
                .add("platform", Conn)
                .add("accesstokens", accesstokens)
                .add("UserCode", code)
                .add("Code", exitcode)
                .add("ck", Ck)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("idhouse", idHouse)
                .add("Auth", Auth);
        RequestBody body = bodyBuilder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppHouseHoldInfo + "?conn=" + Conn)
                .post(body)
                .build();
        final Call call = mOkHttpClient.newCall(request);
        // Callbacks run on an OkHttp thread, so failures switch to the UI thread and responses go
        // through mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 超时
                if (e instanceof SocketTimeoutException) {
                    // Timeouts and other IO errors only close the dialog and toast; the page is
                    // left as it was.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(HoldersRefundesListActivity.this, getResources().getString(R.string.connection_timedout));
                        }
                    });

                } else {
                    // 链接错误
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(HoldersRefundesListActivity.this, getResources().getString(R.string.connection_out));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                }
                // The body can be read only once, so it is kept in responseStr.
                final String responseStr = response.body().string();
                if (PublicUtils.isEmpty(responseStr)) {

                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                    return;
                }
                // Unparseable JSON gives no bean and is treated as a failure.
                HouseHoldInfoBean beans = GsonUtil.GsonToBean(responseStr, HouseHoldInfoBean.class);
                if (beans == null) {
                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                    return;
                }
                int code = beans.getCode();
                int wsCode = beans.getWsCode();
                getHouseHoldInfoMsg = beans.getMsg();
                // Both code and wsCode must equal 1; code 1 with wsCode 0, for example, posts the
                // fail message.
                if (1 == code && 1 == wsCode) {
                    List<HouseHoldInfoBean.DataBean> data = beans.getData();
                    // An accepted response with a null or empty data list is also reported as
                    // failure.
                    if (data != null && data.size() != 0) {
                        // Data is added before the success message is posted, so the handler finds
                        // it already in the list.
                        mHouseHoldInfoBeanDataBean.addAll(beans.getData());
                        mHandler.sendEmptyMessage(getHouseHoldInfoSuccess);
                        return;
                    }
                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                } else {
                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                }
            }
        });
    }
    /**
     * 获取退费列表接口
     */
    public void getRefundListInfoHttp() {
        // 判断网络是否可用
        boolean networkConnected = NetUtils.isNetworkConnected(HoldersRefundesListActivity.this);
        if (!networkConnected) {
            BToast.showText(HoldersRefundesListActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(HoldersRefundesListActivity.this,
                SYSDiaLogUtils.SYSDiaLogType.IosType,
                null,
                false,
                null);
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        // Unlike the holder request, this one sends a JSON body built from a RefundData object.
        RefundData refundData = new RefundData();
        refundData.setPlatform(Conn);// Conn
        refundData.setConn(Conn);// Conn
        refundData.setAccesstokens(accesstokens);
        refundData.setAuth(Auth);// 用户 token
        refundData.setUserCode(code);// code
        refundData.setDevicecode(devicecode);// devicecode
        refundData.setCk(Ck);
        refundData.setIdHouse(idHouse);// 房屋id
        // idUser is the holder last settled in the carousel, and mSTime and mETime the current
        // range.
        refundData.setIdUsers(idUser); // 用户id
        refundData.setStime(mSTime);
        refundData.setEtime(mETime);
        String beanStr = mGson.toJson(refundData);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), beanStr);
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppGetRefundSum + "?conn=" + Conn)
                .post(body)
                .build();
        final Call call = mOkHttpClient.newCall(request);
        // Any IO failure here shows the timeout text, whatever the exception type.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 请求失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(HoldersRefundesListActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    mHandler.sendEmptyMessage(getRefundsListFail);
                    return;
                }
                final String responseStr = response.body().string();
                // An empty body posts the fail code, which hides the list and shows the no-data
                // view.
                if (TextUtils.isEmpty(responseStr)) {
                    mHandler.sendEmptyMessage(getRefundsListFail);
                    return;
                }
                Log.e(TAG, responseStr);
                // Each response is parsed into a local value and passed to the handler, which
                // stores it in refundList on the main thread for the row listener.
                final GetRefundList result = mGson.fromJson(responseStr, GetRefundList.class);
                // code, wsCode and msg are taken from the parsed result before the checks below.
                int code = result.getCode();
                int wsCode = result.getWsCode();
                final String msg = result.getMsg();
                if (code == 1 && wsCode == 1) {
                    SYSDiaLogUtils.dismissProgress();
                    // Success needs data and at least one summary entry; otherwise the no-data
                    // view is shown without a toast.
                    if (result.getData() != null && result.getData().getSumInfo().size() > 0) {
                        mHandler.obtainMessage(getRefundsListSuccess, result).sendToTarget();
                        return;
                    }
                    mHandler.sendEmptyMessage(getRefundsListFail);
                } else {
                    // For a non-1 code the server message is shown along with the no-data view, on
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            mHandler.sendEmptyMessage(getRefundsListFail);
                            BToast.showText(HoldersRefundesListActivity.this, msg, 2);
                        }
                    });
                }
            }
        });
    }
}
