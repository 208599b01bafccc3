/*
 * Lets a user pick unpaid fee items for one house and pass them on to an adjustment request
 * screen. initView reads the saved account values and the room JSON from the intent. initData
 * starts a request chain: first the house's holders, then the projects of the holder shown, then
 * the adjustable items filtered by project and a year-month range. Each OkHttp callback runs off
 * the main thread, stores its results or error text in fields, and posts a message code to
 * mHandler, which updates the views and starts the next request. Swiping the holder carousel,
 * picking a project or confirming a month reloads the items. The submit button stores the chosen
 * items in shared preferences and then opens ApplyAdjustActivity.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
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
import renterix.com.raworkapp_android.model.adapter.AdjustListAdapter;
import renterix.com.raworkapp_android.model.adapter.BaseObjAdapter;
import renterix.com.raworkapp_android.model.adapter.MeterRecyAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ArrearsListResult;
import renterix.com.raworkapp_android.model.bean.BaseObjResult;
import renterix.com.raworkapp_android.model.bean.HouseHoldInfoBean;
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

public class AdjustListActivity extends BaseActivity {
    private final String TAG = AdjustListActivity.class.getSimpleName();
    private SharedPrefUtil mSps;
    /**
     * Keys into the shared-preference store named "user"; each paired String field holds the value
     * loaded in initView and is sent as a form field in the requests below.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private String code;//用户账号
    private final String ProjectConstant_SERVICE = "Service";
    private String Service;
    private final String ProjectConstant_GATEWAY = "Gateway";
    private String Gateway;
    private final String ProjectConstant_CONN = "Conn";
    private String Conn;
    private String Ck;//后台token
    private final String ProjectConstant_NAME = "name";
    private String name;//姓名
    private final String ProjectConstant_AUTH = "auth";
    private String Auth;//设备authtoken
    private final String ProjectConstant_EXITCODE = "exitcode";
    private String exitcode;//用户码
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private String accesstokens;//用户登录token
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private String devicecode;//设备唯一识别号
    /**
     * idHouse comes from the room passed in and idUser from the holder shown in the carousel;
     * getAdjustListHttp returns without a request while either is null.
     */
    private String idHouse, idUser;


    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_stime)
    TextView tvStime;
    @BindView(R.id.tv_etime)
    TextView tvEtime;
    @BindView(R.id.tv_obj)
    TextView tvObj;
    @BindView(R.id.rl_obj)
    RelativeLayout rlObj;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.lv_adjust_list)
    ListView lvAdjustList;
    @BindView(R.id.btn_go_adjust)
    Button btnGoAdjust;
    @BindView(R.id.rcy_holders)
    RecyclerView rcyHolders;


    /**
     * Built only once the holder list has loaded, so it stays null until the first holder request
     * succeeds.
     */
    private MeterRecyAdapter meterRecyAdapter;
    /**
     * Pager snapping makes the carousel settle on one holder at a time, so the first visible
     * position can be taken as the current holder.
     */
    private SnapHelper snapHelperr;
    /**
     * URL pieces looked up by key once, when the activity is constructed; every request URL is
     * Http + Service + Slash + Gateway + Slash + endpoint + "?conn=" + Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppHouseHoldInfo = DBManagerSingletonUtil.getDBManager().qurey("AppHouseHoldInfo");
    private final String GetBaseObjByHouse = DBManagerSingletonUtil.getDBManager().qurey("GetBaseObjByHouse");
    private final String GetAccountApply = DBManagerSingletonUtil.getDBManager().qurey("GetAccountApply");
    /**
     * Message codes posted to mHandler; each of the three requests has a success code and a fail
     * code, and the handler's switch dispatches on them.
     */
    private final int getHouseHoldInfoSuccess = 0;
    private final int getHouseHoldInfoFail = 1;
    private final int getStateListSuccess = 2;
    private final int getStateListFail = 3;
    private final int getAdjustListSuccess = 4;
    private final int getAdjustListFail = 5;
    private String getHouseHoldInfoMsg;//读表户信息错误提示
    private String getObjListHttpMsg;//获取项目信息错误提示
    private String getReduceListMsg;//获取减免信息错误提示
    private UnitHouseBean.DataBean.RoomsBean mRoom;// 传入的房屋
    /**
     * Starts from the "postion" intent extra, or 0 without it; with more than one holder it is
     * reset to 1 because index 0 then holds a wrap-around copy.
     */
    private int mPosition = 0;//当前房主下标
    /**
     * With more than one holder, this list also carries a copy of the last holder at the front and
     * of the first holder at the end so the carousel can wrap around.
     */
    private List<HouseHoldInfoBean.DataBean> mHouseHoldInfoBeanDataBean = new ArrayList<>();
    /**
     * Projects of the current holder, followed by the all-projects entry with an empty objcode,
     * which the handler inserts at index 0 after each successful load.
     */
    private List<BaseObjResult.BaseObjItem> objItemList = new ArrayList<>();
    private BaseObjResult.BaseObjItem objItem;//当前项目
    /**
     * Adjustable items grouped so that each inner list shares one objname plus idchild; each
     * item's chosen flag mirrors its checkbox and is read by the submit button.
     */
    private List<List<ArrearsListResult.ArrearsDetailItem>> adjustList = new ArrayList<>();
    private AdjustListAdapter mAdjustListAdapter;
    private Gson mGson = new Gson();//json解析
    /**
     * Used only to compare and reformat the "yyyy-MM" strings in mSTime and mETime when one end of
     * the range is changed.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");//年月格式
    private String mSTime;//起始年月
    private String mETime;//截止年月

    @Override
    public void initView() {
        // Binding must come first, because every view field used below is null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        mPosition = this.getIntent().getIntExtra("postion", 0);
        tvTitle.setText("申请调账");
        code = mSps.getString(ProjectConstant_CODE, "");
        Service = mSps.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mSps.getPrimitiveString(ProjectConstant_CONN, "");
        // A ck passed by the caller takes precedence; the saved "save_cknum" value is used only
        // when the extra is empty or missing.
        Ck = getIntent().getStringExtra("ck");
        if (PublicUtils.isEmpty(Ck)) {
            Ck = mSps.getString("save_cknum", "");
        }
        exitcode = mSps.getString(ProjectConstant_EXITCODE, "");
        name = mSps.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = mSps.getString(ProjectConstant_AUTH, "");

        // The room arrives as JSON; without it mRoom stays null, and initData then shows a
        // missing-data toast instead of starting any request.
        String roomStr = getIntent().getStringExtra("roomStr");
        if (!PublicUtils.isEmpty(roomStr))
            mRoom = mGson.fromJson(roomStr, new TypeToken<UnitHouseBean.DataBean.RoomsBean>() {
            }.getType());
        else
            mRoom = null;
        // Both month fields open the same picker; the argument tells the picker which end of the
        // range to update.
        tvStime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateChosen("START");
            }
        });
        tvEtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateChosen("END");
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
        rcyHolders.setNestedScrollingEnabled(false);
        rcyHolders.addItemDecoration(new RecyclerViewSpacesItemDecoration(0));

        // Only a known house starts the request chain; nothing else loads without it, so the list
        // stays empty.
        if (mRoom != null) {
            idHouse = mRoom.getIDHouse();
            getHouseHoldInfoHttp();
        } else BToast.showText(this, "缺少房屋数据");
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so 1 is added and single digits are padded: month index
        // 2 gives "03". The default range runs from the same month two years earlier to one year
        // later, so year Y gives (Y-2)-03 to (Y+1)-03.
        String currentMonth = (calendar.get(Calendar.MONTH) + 1 < 10 ? "0" : "") + (calendar.get(Calendar.MONTH) + 1);
        mSTime = (calendar.get(Calendar.YEAR) - 2) + "-" + currentMonth;
        mETime = (calendar.get(Calendar.YEAR) + 1) + "-" + currentMonth;
        tvStime.setText(mSTime);
        tvEtime.setText(mETime);

    }

    @Override
    public int initLayout() {
        return R.layout.activity_adjust_list;
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper; the
     * network callbacks post here so that every view change happens on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case getHouseHoldInfoSuccess://获取当前户主信息
                    SYSDiaLogUtils.dismissProgress();
                    // Wrap-around padding, traced for holders [A,B,C]: add(0, C) gives [C,A,B,C],
                    // then adding get(1), which is A, gives [C,A,B,C,A], and mPosition 1 points at
                    // the real A. A single holder is left without copies.
                    if (mHouseHoldInfoBeanDataBean.size() > 1) {
                        mHouseHoldInfoBeanDataBean.add(0, mHouseHoldInfoBeanDataBean.get(mHouseHoldInfoBeanDataBean.size() - 1));
                        mHouseHoldInfoBeanDataBean.add(mHouseHoldInfoBeanDataBean.get(1));
                        mPosition = 1;
                    }
                    meterRecyAdapter = new MeterRecyAdapter(AdjustListActivity.this, mHouseHoldInfoBeanDataBean);
                    // idUser must be set before getStateListHttp and getAdjustListHttp, because
                    // both send it as the holder filter.
                    idUser = mHouseHoldInfoBeanDataBean.get(mPosition).getIDUser();
                    snapHelperr = new PagerSnapHelper();
                    rcyHolders.setLayoutManager(new LinearLayoutManager(AdjustListActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    rcyHolders.setAdapter(meterRecyAdapter);
                    rcyHolders.scrollToPosition(mPosition);
                    snapHelperr.attachToRecyclerView(rcyHolders);

                    rcyHolders.addOnScrollListener(new RecyclerView.OnScrollListener() {

                        // Direction of the latest scroll: a positive dx means moving toward later
                        // items, which the idle check below uses to tell a wrap forward from a
                        // wrap back.
                        boolean isForward = true;

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            isForward = dx > 0 ? true : false;
                        }

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int dx) {
                            super.onScrollStateChanged(recyclerView, dx);
                            // The int compared here is the new scroll state, and only the idle
                            // state, when a swipe has settled, triggers any work.
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            switch (dx) {
                                case RecyclerView.SCROLL_STATE_IDLE:
                                    // When a swipe settles on a padding copy, it jumps to the real
                                    // holder: with 5 items, landing on 4 while moving forward
                                    // jumps to 1, and landing on 0 while moving back jumps to 3,
                                    // which is count - 2.
                                    if (layoutManager.getItemCount() > 1) {
                                        int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                                        int count = layoutManager.getItemCount();
                                        if (firstItem == (count - 1) && isForward) {
                                            rcyHolders.scrollToPosition(1);
                                        } else if (firstItem == 0 && !isForward) {
                                            rcyHolders.scrollToPosition(count - 2);
                                        }
                                        // The holder under view becomes current and its projects
                                        // reload; that load in turn reloads the item list with the
                                        // all-projects filter.
                                        mPosition = layoutManager.findFirstVisibleItemPosition();
                                        idUser = mHouseHoldInfoBeanDataBean.get(mPosition).getIDUser();
                                        getStateListHttp();
                                    }
                                    break;
                            }
                        }
                    });
                    // Tapping a holder's phone number dials it, asking for the call permission
                    // instead when it has not been granted.
                    meterRecyAdapter.setOnItemCallListener(new MeterRecyAdapter.ItemCallListener() {
                        @Override
                        public void onItemClick(String phoneNumber) {
                            if (PermissionUtil.checkCallPermission(AdjustListActivity.this)) {
                                callPhone(phoneNumber);
                            } else {
                                PermissionUtil.initCallPermission(AdjustListActivity.this);
                            }
                        }
                    });
                    // First project load, for the holder picked from the intent or index 1.
                    getStateListHttp();
                    break;
                case getHouseHoldInfoFail:
                    SYSDiaLogUtils.dismissProgress();
                    // On failure the carousel, list and submit button are hidden and the empty
                    // view is shown; the server's message is used when present, otherwise a
                    // generic network message.
                    llNoData.setVisibility(View.VISIBLE);
                    rcyHolders.setVisibility(View.GONE);
                    lvAdjustList.setVisibility(View.GONE);
                    btnGoAdjust.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(getHouseHoldInfoMsg))
                        BToast.showText(AdjustListActivity.this, "服务异常，请检查网络或返回房屋选择重试");
                    else
                        BToast.showText(AdjustListActivity.this, getHouseHoldInfoMsg);
                    break;
                case getStateListSuccess://获取项目类型
                    SYSDiaLogUtils.dismissProgress();
                    // The all-projects entry is inserted after the server's projects were added,
                    // so index 0 holds it and it becomes the default selection; its empty objcode
                    // is what getAdjustListHttp sends when no project filter applies.
                    BaseObjResult.BaseObjItem item0 = new BaseObjResult.BaseObjItem();
                    item0.setObjcode("");
                    item0.setObjname("全部项目");
                    item0.setObjtype(false);
                    objItemList.add(0, item0);
                    objItem = objItemList.get(0);

                    tvObj.setText(objItem.getObjname());
                    // The project picker is wired only after a successful load, so it never opens
                    // before any project list exists.
                    rlObj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showObjChose();
                        }
                    });
                    getAdjustListHttp();

                    break;
                case getStateListFail:
                    SYSDiaLogUtils.dismissProgress();
                    // Unlike the holder failure, the carousel stays visible so the user can swipe
                    // to another holder.
                    llNoData.setVisibility(View.VISIBLE);
                    lvAdjustList.setVisibility(View.GONE);
                    btnGoAdjust.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(getObjListHttpMsg))
                        BToast.showText(AdjustListActivity.this, "服务异常，请检查网络或调整条件");
                    else
                        BToast.showText(AdjustListActivity.this, getObjListHttpMsg);

                    break;
                case getAdjustListSuccess://可调项列表

                    SYSDiaLogUtils.dismissProgress();
                    // The grouped list built off-thread arrives in msg.obj and replaces the
                    // field's contents; a new adapter is created on every successful load.
                    adjustList.clear();
                    adjustList.addAll((List<List<ArrearsListResult.ArrearsDetailItem>>) msg.obj);
                    mAdjustListAdapter = new AdjustListAdapter(AdjustListActivity.this);
                    mAdjustListAdapter.setData(adjustList);
                    llNoData.setVisibility(View.GONE);
                    lvAdjustList.setVisibility(View.VISIBLE);
                    lvAdjustList.setAdapter(mAdjustListAdapter);
                    btnGoAdjust.setVisibility(View.VISIBLE);
                    mAdjustListAdapter.notifyDataSetChanged();

                    // The adapter hands over each row's checkbox with its group position; the
                    // checkbox tag holds the item's index inside that group, and each click copies
                    // the checked state into that item's chosen flag.
                    mAdjustListAdapter.setSubCheckCallBack(new AdjustListAdapter.SubCheckCallBack() {
                        @Override
                        public void subCheckListener(final int position, final CheckBox subCheck) {
                            subCheck.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int finalPosition = (int) subCheck.getTag();
                                    Boolean isCheck = subCheck.isChecked();
                                    subCheck.setChecked(isCheck);
                                    adjustList.get(position).get(finalPosition).setChosen(isCheck);
                                    Log.d("设置选择项：", position + "位置：" + finalPosition + "选择" + isCheck);
                                }
                            });
                        }
                    });
                    btnGoAdjust.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Collects the chosen items from every group in group order; with none
                            // chosen only a toast is shown and the screen stays open.
                            List<ArrearsListResult.ArrearsDetailItem> tmpList = new ArrayList<ArrearsListResult.ArrearsDetailItem>();
                            for (List<ArrearsListResult.ArrearsDetailItem> list : adjustList) {
                                for (ArrearsListResult.ArrearsDetailItem item : list) {
                                    if (item.isChosen())
                                        tmpList.add(item);
                                }
                            }
                            if (tmpList.size() == 0) {
                                BToast.showText(AdjustListActivity.this, "请选择调账项");
                                return;
                            }
                            // The selection goes to the next screen as JSON under the "adjustlist"
                            // preference key and is committed before that screen starts; the
                            // house, holder id, address and holder name go in the intent, taken
                            // from the holder at mPosition.
                            String adjustListStr = mGson.toJson(tmpList);
                            mSps.putString("adjustlist", adjustListStr);
                            mSps.commit();
                            Intent intent = new Intent(AdjustListActivity.this, ApplyAdjustActivity.class);
                            intent.putExtra("idHouse", idHouse);
                            intent.putExtra("idUser", idUser);
                            intent.putExtra("address", mHouseHoldInfoBeanDataBean.get(mPosition).getAddress());
                            intent.putExtra("username", mHouseHoldInfoBeanDataBean.get(mPosition).getHouseHoldName());
                            startActivity(intent);
                            finish();
                        }
                    });

                    break;
                case getAdjustListFail://可调项信息获取失败
                    SYSDiaLogUtils.dismissProgress();
                    llNoData.setVisibility(View.VISIBLE);
                    btnGoAdjust.setVisibility(View.GONE);
                    // Stale rows are cleared from view; the adapter is null when no list has
                    // loaded successfully yet, hence the check.
                    adjustList.clear();
                    if (mAdjustListAdapter != null)
                        mAdjustListAdapter.notifyDataSetChanged();
                    lvAdjustList.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(getReduceListMsg))
                        BToast.showText(AdjustListActivity.this, "服务异常，请检查网络或调整条件");
                    else
                        BToast.showText(AdjustListActivity.this, getReduceListMsg);
                    break;
            }
        }
    };

    private void callPhone(String number) {
        // On Android M and later the call permission is requested at runtime, and the method
        // returns without dialling when it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtil.checkCallPermission(this)) {
                PermissionUtil.initCallPermission(this);
                return;
            }
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // The number is dialled directly through a tel: URI with ACTION_CALL, not shown in a
        // dialer first.
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * 年月选取
     */
    private void showDateChosen(final String from) {
        // The from argument is "START" or "END" and decides which field the confirmed month goes
        // to; the popup is 200 dp tall, converted to pixels.
        View view = View.inflate(this, R.layout.m_year_month_pick, null);
        int height = PublicUtils.dp2px(this, 200);
        final PopupWindow popDatePicker = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, height);
        popDatePicker.setOutsideTouchable(true);
        // Dims the window to 0.4 while the picker is open; the dismiss listener restores full
        // brightness however the popup closes.
        PublicUtils.attributes(this, 0.4f);
        popDatePicker.setFocusable(true);
        popDatePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(AdjustListActivity.this, 1f);
            }
        });
        final WheelView wYear = (WheelView) view.findViewById(R.id.wheel_year);
        final WheelView wMonth = (WheelView) view.findViewById(R.id.wheel_month);
        Button button = (Button) view.findViewById(R.id.bt_con);
        final List<String> year = new ArrayList<>();
        final List<String> month = new ArrayList<>();
        int ylevelPos = Calendar.getInstance().get(Calendar.YEAR);
        // Zero-based, which matches the month list, whose index 0 is the label for month 1.
        int mlevelPos = Calendar.getInstance().get(Calendar.MONTH);
        // Years 2000 through 2099 are offered; the current year is turned into its index, so year
        // 2030 becomes 30, which setSelection expects.
        for (int i = 2000; i < 2100; i++) {
            year.add(i + "年");
            if (i == ylevelPos) {
                ylevelPos = i - 2000;
            }
        }
        for (int i = 1; i < 13; i++) {
            month.add(i + "月");
        }
        wYear.setWheelAdapter(new ArrayWheelAdapter(this));
        wYear.setSkin(WheelView.Skin.Holo);
        wYear.setWheelData(year);
        wYear.setSelection(ylevelPos);
        wMonth.setWheelAdapter(new ArrayWheelAdapter(this));
        wMonth.setSkin(WheelView.Skin.Holo);
        wMonth.setWheelData(month);
        wMonth.setSelection(mlevelPos);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String y = year.get(wYear.getCurrentPosition()),
                        m = month.get(wMonth.getCurrentPosition());
                // Each wheel label ends in a one-character unit, which is cut off; the month is
                // zero-padded, so year 2030 and month 7 give "2030-07".
                y = y.substring(0, y.length() - 1);
                m = m.substring(0, m.length() - 1);
                if (m.length() == 1) m = "0" + m;
                String time = y + "-" + m;
                switch (from) {
                    case "START":
                        tvStime.setText(time);
                        mSTime = time;
                        break;
                    case "END":
                        tvEtime.setText(time);
                        mETime = time;
                        break;
                }
                // Keeps the start no later than the end by moving the other end: choosing start
                // 2030-07 while end is 2030-05 sets the end to 2030-07, and choosing an end before
                // the start pulls the start back to it.
                try {
                    Date st = sdf.parse(mSTime);
                    Date et = sdf.parse(mETime);
                    if ("START".equals(from) && st.after(et)) {
                        mETime = sdf.format(st);
                        tvEtime.setText(mETime);

                    }
                    if ("END".equals(from) && et.before(st)) {
                        mSTime = sdf.format(et);
                        tvStime.setText(mSTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Every confirmed choice reloads the items with the new range before the popup
                // closes.
                getAdjustListHttp();
                popDatePicker.dismiss();
            }
        });
        popDatePicker.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        popDatePicker.showAsDropDown(tvStime);
    }

    /**
     * 展示项目选择popwindow
     */
    private void showObjChose() {
        // Lists objItemList with the all-projects entry first; tapping a row makes it the current
        // project, shows its name and reloads the items with its objcode.
        View view = View.inflate(this, R.layout.popup_cks, null);
        int height = PublicUtils.dp2px(this, 290);
        final PopupWindow popObjPicker = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, height);
        popObjPicker.setOutsideTouchable(true);
        // Same dimming as the month picker, restored to full brightness on dismiss.
        PublicUtils.attributes(this, 0.4f);
        popObjPicker.setFocusable(true);
        popObjPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(AdjustListActivity.this, 1f);
            }
        });
        ListView orgListView = (ListView) view.findViewById(R.id.orgsper_lv);
        BaseObjAdapter baseObjAdapter = new BaseObjAdapter(this);
        baseObjAdapter.setData(objItemList);
        orgListView.setAdapter(baseObjAdapter);
        orgListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                objItem = objItemList.get(position);
                tvObj.setText(objItem.getObjname());
                getAdjustListHttp();
                popObjPicker.dismiss();
            }
        });

        popObjPicker.setBackgroundDrawable(new BitmapDrawable());
        popObjPicker.showAsDropDown(rlObj);
    }


    /**
     * 获取当前户主信息
     */
    private void getHouseHoldInfoHttp() {
        // Without a network only a toast appears; no message is posted, so the request chain stops
        // here.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        // Cleared before the request so the response fills an empty list and the wrap-around
        // copies from an earlier load do not remain.
        mHouseHoldInfoBeanDataBean.clear();
        FormBody.Builder builder = new FormBody.Builder();
        // Conn is sent twice, as Conn and as platform, together with the account values read in
        // initView and the house id.
        builder.add("Conn", Conn)
                .add("platform", Conn)
                .add("accesstokens", accesstokens)
                .add("UserCode", code)
                .add("Code", exitcode)
                .add("ck", Ck)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("idhouse", idHouse)
                .add("Auth", Auth);
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppHouseHoldInfo + "?conn=" + Conn)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts and connection failures get their own message, and any other error goes
                // to the fail case. Each is handled on the main thread because this callback runs
                // off it.
                if (!(e instanceof SocketTimeoutException) && !(e instanceof ConnectException))
                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                if (e instanceof SocketTimeoutException) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(AdjustListActivity.this, getResources().getString(R.string.connection_timedout));
                        }
                    });
                }
                if (e instanceof ConnectException) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(AdjustListActivity.this, getResources().getString(R.string.connection_out));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Each failure path posts getHouseHoldInfoFail; success needs a parsed body whose
                // code and wsCode are both 1 and at least one holder.
                if (response == null) mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                String body = response.body().string();

                if (PublicUtils.isEmpty(body)) mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                else {
                    HouseHoldInfoBean householdInfoBeanResult = GsonUtil.GsonToBean(body, HouseHoldInfoBean.class);
                    if (householdInfoBeanResult == null) {
                        mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                        return;
                    }
                    int code = householdInfoBeanResult.getCode();
                    int wsCode = householdInfoBeanResult.getWsCode();
                    // The server message is stored before the codes are checked, so the fail case
                    // can show it.
                    getHouseHoldInfoMsg = householdInfoBeanResult.getMsg();
                    //判断返回信息
                    if (!(1 == code && 1 == wsCode)) {
                        mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                        return;
                    } else {
                        List<HouseHoldInfoBean.DataBean> data = householdInfoBeanResult.getData();
                        if (data == null || data.size() == 0) {
                            mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                            return;
                        } else {
                            // Holders are added here, on the callback thread, and the success
                            // message then makes the handler build the carousel.
                            mHouseHoldInfoBeanDataBean.addAll(data);
                            mHandler.sendEmptyMessage(getHouseHoldInfoSuccess);
                        }

                    }
                }
            }
        });

    }

    /**
     * 获取项目类型
     */
    private void getStateListHttp() {
        // Without a network only a toast appears, and the previous project list is kept.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        // Cleared first so that a reload after a swipe does not keep the previous holder's
        // projects.
        objItemList.clear();
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        // Filters by house and current holder; cate is sent empty.
        builder.add("conn", Conn)
                .add("ck", Ck)
                .add("idhouse", idHouse)
                .add("idusers", idUser)
                .add("cate", "");
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetBaseObjByHouse + "?conn=" + Conn)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every I/O failure dismisses the progress dialog and shows the timed-out toast;
                // no fail message is posted, so the views stay as they were.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(AdjustListActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response == null) return;
                String body = response.body().string();
                if (TextUtils.isEmpty(body)) {
                    mHandler.sendEmptyMessage(getStateListFail);
                    return;
                }
                Log.e(TAG, body);
                BaseObjResult result;
                // A body that is not valid JSON for BaseObjResult posts the fail case instead of
                // throwing out of the callback.
                try {
                    result = mGson.fromJson(body, BaseObjResult.class);
                } catch (JsonParseException e) {
                    mHandler.sendEmptyMessage(getStateListFail);
                    return;
                }
                getObjListHttpMsg = result.getMsg();
                int code = result.getCode();
                int wsCode = result.getWsCode();
                // Success needs code and wsCode both 1 and at least one project; otherwise the
                // list is emptied and the fail case runs.
                if (1 == code && 1 == wsCode && result.getData().size() > 0) {
                    objItemList.addAll(result.getData());
                    mHandler.sendEmptyMessage(getStateListSuccess);
                } else {
                    objItemList.clear();
                    mHandler.sendEmptyMessage(getStateListFail);
                }
            }
        });


    }

    /**
     * 获取可调项信息
     */
    private void getAdjustListHttp() {
        // Returns silently until both ids are known, for example when a month is confirmed before
        // the holders have loaded.
        if (idHouse == null || idUser == null) return;
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        // Earlier rows are cleared before the request so old items do not stay on screen while the
        // new ones load.
        if (adjustList.size() > 0) {
            adjustList.clear();
            if (mAdjustListAdapter != null)
                mAdjustListAdapter.notifyDataSetChanged();
        }
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();

        FormBody.Builder builder = new FormBody.Builder();
        // Filters: house, holder, the yyyy-MM range and the project code; with no project chosen
        // yet, an empty code is sent, the same as the all-projects entry.
        builder.add("conn", Conn)
                .add("ck", Ck)
                .add("idhouse", idHouse)
                .add("idusers", idUser)
                .add("stime", mSTime)
                .add("etime", mETime)
                .add("objcode", objItem == null ? "" : objItem.getObjcode());
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetAccountApply + "?conn=" + Conn)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(AdjustListActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The progress dialog is dismissed as soon as any response arrives, including the
                // early returns below.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) return;
                String body = response.body().string();
                // An empty body ends here without posting a message, so the list stays cleared.
                if (TextUtils.isEmpty(body)) return;
                Log.e(TAG, body);
                ArrearsListResult result = mGson.fromJson(body, ArrearsListResult.class);
                int code = result.getCode();
                int wsCode = result.getWsCode();
                if (1 == code && 1 == wsCode && result.getData().size() > 0) {
                    // This local list is built off-thread and handed to the main thread only
                    // through the message, where the handler copies it into the field with the
                    // same name.
                    List<List<ArrearsListResult.ArrearsDetailItem>> adjustList = new ArrayList<List<ArrearsListResult.ArrearsDetailItem>>();
                    // Group 0 starts empty and takes the first item; each later item joins a
                    // matching group or opens a new one.
                    adjustList.add(new ArrayList<ArrearsListResult.ArrearsDetailItem>());
                    for (ArrearsListResult.ArrearsDetailItem detailItemPrimitive : result.getData()) {
                        // Every item starts unchosen, so no earlier selection carries over to a
                        // reload.
                        detailItemPrimitive.setChosen(false);
                        //      1. 加入已有费用项 2. 需要单独创建费用项
                        if (adjustList.get(0).size() == 0) {
                            adjustList.get(0).add(detailItemPrimitive);
                            continue;
                        }
                        boolean control = false;//判断是否存在分组内
                        // t is the index that a new group would get, taken before the scan.
                        int t = adjustList.size();
                        // Groups by objname followed by idchild, in order of first appearance:
                        // items (a,1), (b,1), (a,1) give [[first, third], [second]].
                        for (int i = 0; i < adjustList.size(); i++) {
                            if (adjustList.get(i).size() > 0 &&
                                    (adjustList.get(i).get(0).getObjname() + adjustList.get(i).get(0).getIdchild()).equals
                                            (detailItemPrimitive.getObjname() + detailItemPrimitive.getIdchild())) {
                                adjustList.get(i).add(detailItemPrimitive);
                                control = true;
                                break;
                            }
                        }
                        if (!control) {
                            adjustList.add(new ArrayList<ArrearsListResult.ArrearsDetailItem>());
                            adjustList.get(t).add(detailItemPrimitive);
                        }
                    }
                    mHandler.obtainMessage(getAdjustListSuccess, adjustList).sendToTarget();
                } else {
                    // Stored for the fail case's toast; a success code with no items also lands
                    // here, showing the empty view.
                    getReduceListMsg = result.getMsg();
                    mHandler.sendEmptyMessage(getAdjustListFail);

                }

            }
        });

    }
}
