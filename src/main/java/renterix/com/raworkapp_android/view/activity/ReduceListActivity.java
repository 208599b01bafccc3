/*
 * Shows a household's arrears for a date range and a billing project, and lets the user tick rows
 * and enter reduction amounts before handing them to ApplyReduceActivity. Setup reads credentials
 * from shared preferences and the room from a JSON intent extra, then chains three OkHttp
 * requests: household info, then the project list for the selected household, then the arrears
 * list. Each background callback parses its reply, fills a shared field and posts a numbered
 * message to mHandler, whose main-thread case updates the views and starts the next request, so
 * the order is fixed. Scrolling the household carousel, changing the dates or picking a project
 * re-runs the later steps. The chosen rows are saved as JSON in shared preferences before the next
 * screen starts.
 */
package renterix.com.raworkapp_android.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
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
import renterix.com.raworkapp_android.model.adapter.BaseObjAdapter;
import renterix.com.raworkapp_android.model.adapter.MeterRecyAdapter;
import renterix.com.raworkapp_android.model.adapter.ReduceListAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ArrearsListResult;
import renterix.com.raworkapp_android.model.bean.BaseObjResult;
import renterix.com.raworkapp_android.model.bean.GetUserArrearsBean;
import renterix.com.raworkapp_android.model.bean.HouseHoldInfoBean;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.RecyclerViewSpacesItemDecoration;

public class ReduceListActivity extends BaseActivity {
    private String TAG = ReduceListActivity.class.getSimpleName();

    /**
     * Preference keys read in initView: CODE, EXITCODE, ACCESSTOKENS and AUTH are read with
     * getString, while SERVICE, GATEWAY, CONN, NAME and DEVICECODE are read with
     * getPrimitiveString.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    /**
     * URL pieces and endpoint names are looked up by key through DBManagerSingletonUtil when the
     * activity instance is built. Each request URL is Http + Service + Slash + Gateway + Slash +
     * endpoint + "?conn=" + Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppHouseHoldInfo = DBManagerSingletonUtil.getDBManager().qurey("AppHouseHoldInfo");
    private final String GetBaseObjByHouse = DBManagerSingletonUtil.getDBManager().qurey("GetBaseObjByHouse");
    private final String GetUserArrears = DBManagerSingletonUtil.getDBManager().qurey("GetUserArrears");
    /**
     * Message codes for mHandler. Each background callback sends one of these six, and the
     * matching case in handleMessage does the view work on the handler's thread.
     */
    private final int getHouseHoldInfoSuccess = 0;
    private final int getHouseHoldInfoFail = 1;
    private final int getStateListSuccess = 2;
    private final int getStateListFail = 3;
    private final int getReduceListSuccess = 4;
    private final int getReduceListFail = 5;

    /**
     * Index of the current household in mHouseHoldInfoBeanDataBean. It starts from the "postion"
     * intent extra, becomes 1 once the list is padded for wrapping, and is re-read from the layout
     * manager after each idle scroll.
     */
    private int mPosition = 0;
    /**
     * Taken from the household at mPosition in the success case. getStateListHttp,
     * getReduceListHttp and the final intent all send it, so it must be set before any of them
     * runs.
     */
    private String idUser;
    private String accesstokens;
    private String devicecode;
    private String Auth;
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    /**
     * Range bounds as year-month-day strings without zero padding. They are set in initData and by
     * the date popup, parsed back with sdf, and sent as stime and etime.
     */
    private String mSTime;
    private String mETime;
    private String Ck;
    private String exitcode;
    private String name;
    /**
     * Server messages saved by the background callbacks so the matching fail case can show them.
     * When a message is empty, a fixed fallback toast is shown instead.
     */
    private String getHouseHoldInfoMsg;
    private String getObjListHttpMsg;
    private String getReduceListMsg;
    private String idHouse;
    private SharedPrefUtil mSps;
    private UnitHouseBean.DataBean.RoomsBean mRoom;
    /**
     * Filled on an OkHttp thread and then padded with wrap-around copies in the success case. The
     * carousel adapter is given this same list, so its positions are indexes into it.
     */
    private List<HouseHoldInfoBean.DataBean> mHouseHoldInfoBeanDataBean = new ArrayList<>();
    private MeterRecyAdapter meterRecyAdapter;
    private SnapHelper snapHelperr;
    /**
     * Project currently selected. It stays null until getStateListSuccess picks the synthetic
     * all-projects entry, and getReduceListHttp reads its objcode.
     */
    private BaseObjResult.BaseObjItem objItem;
    /**
     * Project choices. getStateListHttp clears and refills this list, and the handler inserts the
     * all-projects entry at index 0.
     */
    private List<BaseObjResult.BaseObjItem> objItemList = new ArrayList<>();
    /**
     * Arrears grouped by project name plus child id, one inner list per group. The list callbacks
     * edit each row's chosen flag and curpay in place, and submit reads them from here.
     */
    private List<List<ArrearsListResult.ArrearsDetailItem>> reduceList = new ArrayList<>();
    private ReduceListAdapter mReduceListAdapter;
    private Gson mGson = new Gson();
    /**
     * Parses and formats the range strings. Parsing accepts the unpadded month and day written by
     * initData and by the calendars.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_stime)
    TextView tvStime;
    @BindView(R.id.tv_etime)
    TextView tvEtime;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    @BindView(R.id.tv_obj)
    TextView tvObj;
    @BindView(R.id.rl_obj)
    RelativeLayout rlObj;
    @BindView(R.id.rcy_holders)
    RecyclerView rcyHolders;
    @BindView(R.id.lv_reduce_list)
    ListView lvReduceList;
    @BindView(R.id.btn_go_reduce)
    Button btnGoReduce;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;

    @Override
    public int initLayout() {
        return R.layout.activity_reduce_list;
    }

    @Override
    public void initView() {
        // Binding must come before any use of the @BindView fields below.
        ButterKnife.bind(this);
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // Starting household index. It is used unchanged only when the info request returns a
        // single household; otherwise the success case replaces it with 1.
        mPosition = getIntent().getIntExtra("postion", 0);
        tvTitle.setText("申请减免");

        code = mSps.getString(ProjectConstant_CODE, "");//获取用户编码

        Service = mSps.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mSps.getPrimitiveString(ProjectConstant_CONN, "");
        // ck prefers the intent extra and falls back to the saved save_cknum preference when
        // PublicUtils.isEmpty reports the extra empty.
        Ck = getIntent().getStringExtra("ck");
        if (PublicUtils.isEmpty(Ck)) {
            Ck = mSps.getString("save_cknum", "");
        }

        exitcode = mSps.getString(ProjectConstant_EXITCODE, "");
        name = mSps.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, "");//新token值
        devicecode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = mSps.getString(ProjectConstant_AUTH, "");

        // The room arrives as JSON. Without it mRoom stays null and initData shows a toast instead
        // of starting any request.
        String roomStr = getIntent().getStringExtra("roomStr");
        if (!PublicUtils.isEmpty(roomStr)) {
            mRoom = mGson.fromJson(roomStr, new TypeToken<UnitHouseBean.DataBean.RoomsBean>() {
            }.getType());
        } else {
            mRoom = null;
        }

        //选择起始日期
        tvStime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateChosen();
            }
        });

        //选择结束日期
        tvEtime.setOnClickListener(new View.OnClickListener() {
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
        // Only the carousel setup that does not depend on data happens here. The layout manager,
        // adapter and snap helper are attached once household info arrives.
        rcyHolders.setNestedScrollingEnabled(false);
        rcyHolders.addItemDecoration(new RecyclerViewSpacesItemDecoration(0));

        // Every request sends idHouse, and mRoom comes from initView, so this must run after
        // initView. With no room, the request chain never starts.
        if (mRoom != null) {
            idHouse = mRoom.getIDHouse();
            getHouseHoldInfoHttp();
        } else {
            BToast.showText(ReduceListActivity.this, "缺少房屋数据");
        }

        //起始日期初始化
        Calendar calendar = Calendar.getInstance();
        // Default range runs from two years before today to one year after, on the same month and
        // day. The year arithmetic is done on ints before any string joins the expression.
        // Calendar.MONTH is zero-based, hence +1, and nothing is zero-padded: month index 2 with
        // day 5 is written as "-3-5".
        mSTime = calendar.get(Calendar.YEAR) - 2 + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        mETime = calendar.get(Calendar.YEAR) + 1 + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        tvStime.setText(mSTime);
        tvEtime.setText(mETime);
    }

    /**
     * On Android M and later without call permission, it only requests the permission and returns,
     * so no call is placed until the user taps again. Otherwise it starts ACTION_CALL with a tel:
     * URI.
     */
    private void callPhone(String phone) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtil.checkCallPermission(ReduceListActivity.this)) {
            PermissionUtil.initCallPermission(ReduceListActivity.this);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    //显示选择日期
    private void showDateChosen() {
        @SuppressLint("InflateParams") final View view = View.inflate(this, R.layout.stime_etime_picker, null);
        // Popup height is 290 dp converted to pixels, and its width wraps the content.
        // PublicUtils.attributes dims the window to 0.4 while the popup shows, and onDismiss sets
        // it back to 1.
        int width = PublicUtils.dp2px(this, 290);
        int hight = width;
        final PopupWindow popDatePicker = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, hight);
        popDatePicker.setOutsideTouchable(true);
        PublicUtils.attributes(ReduceListActivity.this, 0.4f);
        popDatePicker.setFocusable(true);
        // time[0] holds the start calendar's pick and time[1] the end calendar's. The popup closes
        // itself as soon as both have a value. Dismissing it with only one picked, for example by
        // touching outside, leaves the range unchanged.
        final String[] time = new String[2];
        popDatePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Orders the two picks so that mSTime is the earlier one. If the end is not after
                // the start, the strings are swapped; on the same day the swap gives the same
                // range.
                if (!PublicUtils.isEmpty(time[0]) && !PublicUtils.isEmpty(time[1])) {
                    try {
                        if (sdf.parse(time[1]).after(sdf.parse(time[0]))) {
                            mSTime = time[0];
                            mETime = time[1];
                        } else {
                            mSTime = time[1];
                            mETime = time[0];
                        }
                        tvStime.setText(mSTime);
                        tvEtime.setText(mETime);
                        // Needs objItem to be set already. getStateListSuccess sets it before the
                        // first arrears request; until then only the range is kept.
                        if (objItem != null) {
                            getReduceListHttp();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                PublicUtils.attributes(ReduceListActivity.this, 1f);
            }
        });
        CalendarView cvStime = (CalendarView) view.findViewById(R.id.cv_stime);
        CalendarView cvEtime = (CalendarView) view.findViewById(R.id.cv_etime);
        // The calendars open on the current range, so mSTime and mETime must always stay in a form
        // sdf can parse. On a parse error the calendars keep their own default date.
        try {
            cvStime.setDate(sdf.parse(mSTime).getTime());
            cvEtime.setDate(sdf.parse(mETime).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cvStime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // month is zero-based here too, so it is shifted by one to match the strings built
                // in initData.
                final String Time = year + "-" + (month + 1) + "-" + dayOfMonth;
                time[0] = Time;
                if (!PublicUtils.isEmpty(time[1])) {
                    popDatePicker.dismiss();
                }
            }
        });
        // Same as the start calendar but fills time[1]. The popup closes only once the other
        // calendar has also been picked in this session.
        cvEtime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                final String Time = year + "-" + (month + 1) + "-" + dayOfMonth;
                time[1] = Time;
                if (!PublicUtils.isEmpty(time[0])) {
                    popDatePicker.dismiss();
                }
            }
        });
        popDatePicker.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        // 设置好参数之后再show
        popDatePicker.showAsDropDown(llDate);
    }

    //切换所选项目
    private void showObjChose() {
        // Lists objItemList in a popup anchored under rlObj. Choosing a row makes it the current
        // project, shows its name and reloads arrears before closing. The popup is reachable only
        // after getStateListSuccess sets the rlObj click listener, so objItemList already holds
        // the all-projects entry.
        @SuppressLint("InflateParams") final View view = View.inflate(this, R.layout.popup_cks, null);
        int width = PublicUtils.dp2px(this, 290);
        int hight = width;
        final PopupWindow popObjPicker = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, hight);
        popObjPicker.setOutsideTouchable(true);
        PublicUtils.attributes(ReduceListActivity.this, 0.4f);
        popObjPicker.setFocusable(true);
        popObjPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(ReduceListActivity.this, 1f);
            }
        });
        ListView objList = (ListView) view.findViewById(R.id.orgsper_lv);
        final BaseObjAdapter adapter = new BaseObjAdapter(this);
        adapter.setData(objItemList);
        objList.setAdapter(adapter);
        objList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                objItem = objItemList.get(position);
                tvObj.setText(objItem.getObjname());
                getReduceListHttp();
                popObjPicker.dismiss();
            }
        });
        popObjPicker.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popObjPicker.showAsDropDown(rlObj);
    }

    //查询住户基本信息的方法
    private void getHouseHoldInfoHttp() {
        //判断网络连接
        if (!NetUtils.isNetworkConnected(ReduceListActivity.this)) {
            BToast.showText(ReduceListActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        //网络连接正常
        SYSDiaLogUtils.showProgressDialog(ReduceListActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);//加载进度条
        // The progress dialog shown above is closed either by a failure runnable or by the handler
        // case that the response posts.
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        // Cleared before the request so that the success case sees only this reply's households.
        mHouseHoldInfoBeanDataBean.clear();
        FormBody.Builder body = new FormBody.Builder();
        // Form fields for the request; Conn is sent twice, as Conn and as platform.
        body.add("Conn", Conn)//参数conn
                .add("platform", Conn)//参数platform
                .add("accesstokens", accesstokens)
                .add("UserCode", code)//参数UserCode
                .add("Code", exitcode)//参数Code
                .add("ck", Ck)//参数ck
                .add("devicecode", devicecode)//参数devicecode
                .add("name", name)//用户名
                .add("idhouse", idHouse)
                .add("Auth", Auth);
        FormBody formBody = body.build();
        String urlStr = Http + Service + Slash + Gateway + Slash + AppHouseHoldInfo + "?conn=" + Conn;
        Request request = new Request.Builder().url(urlStr).post(formBody).build();//创建Request
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 超时
                if (e instanceof SocketTimeoutException) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();//关闭进度条
                            BToast.showText(ReduceListActivity.this, getResources().getString(R.string.connection_timedout));//Toast 提醒用户
                        }
                    });
                } else {
                    // 连接异常
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();//关闭进度条
                            BToast.showText(ReduceListActivity.this, getResources().getString(R.string.connection_out));//Toast 提醒用户
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                }
                // body().string() reads the whole body, and an OkHttp body can be consumed only
                // once.
                String responseData = response.body().string();
                if (PublicUtils.isEmpty(responseData)) {
                    mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                } else {
                    HouseHoldInfoBean mHouseHoldBean = GsonUtil.GsonToBean(responseData, HouseHoldInfoBean.class);
                    if (mHouseHoldBean == null) {
                        mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                    } else {
                        int wsCode = mHouseHoldBean.getWsCode();
                        int code = mHouseHoldBean.getCode();
                        getHouseHoldInfoMsg = mHouseHoldBean.getMsg();
                        // Success needs both code and wsCode equal to 1 and at least one
                        // household. Any other reply goes to the fail case, which hides the
                        // carousel, the list and the button.
                        if (1 == code && 1 == wsCode) {//数据正常
                            if (mHouseHoldBean.getData() != null && mHouseHoldBean.getData().size() != 0) {
                                // The list is filled here on the OkHttp thread before the message
                                // is posted, so the handler finds the data when it runs.
                                mHouseHoldInfoBeanDataBean.addAll(mHouseHoldBean.getData());
                                mHandler.sendEmptyMessage(getHouseHoldInfoSuccess);
                            } else {
                                mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                            }
                        } else {
                            mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                        }
                    }
                }
            }
        });

    }


    /**
     * 加载项目列表的网络请求
     */
    private void getStateListHttp() {
        //首先判断网络连接
        if (!NetUtils.isNetworkConnected(ReduceListActivity.this)) {
            BToast.showText(ReduceListActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        //网络链接正常
        objItemList.clear();
        SYSDiaLogUtils.showProgressDialog(ReduceListActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder body = new FormBody.Builder();
        // cate is sent empty. idusers is the household user chosen in the carousel, so this
        // request must follow the one that sets idUser.
        body.add("conn", Conn).add("ck", Ck).add("idhouse", idHouse).add("idusers", idUser).add("cate", "");
        FormBody formBody = body.build();
        String urlStr = Http + Service + Slash + Gateway + Slash + GetBaseObjByHouse + "?conn=" + Conn;
        Request.Builder mBuilder = new Request.Builder();
        Request request = mBuilder.url(urlStr).post(formBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException here, timeout or not, shows the timeout text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ReduceListActivity.this, ReduceListActivity.this.getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                } else {
                    String responseData = response.body().string();
                    if (TextUtils.isEmpty(responseData)) {
                        mHandler.sendEmptyMessage(getStateListFail);
                        return;
                    } else {
                        Log.e(TAG, responseData);
                        BaseObjResult bookResult;
                        // A reply that is not valid JSON goes to the fail case instead of escaping
                        // from the callback.
                        try {
                            bookResult = mGson.fromJson(responseData, BaseObjResult.class);
                        } catch (JsonParseException e) {
                            mHandler.sendEmptyMessage(getStateListFail);
                            return;
                        }
                        getObjListHttpMsg = bookResult.getMsg();
                        // Needs code and wsCode of 1 and a non-empty data list. On any other reply
                        // the list is emptied so the picker can't offer stale projects.
                        if (1 == bookResult.getCode() && 1 == bookResult.getWsCode() && bookResult.getData().size() > 0) {
                            objItemList.addAll(bookResult.getData());
                            mHandler.sendEmptyMessage(getStateListSuccess);
                        } else {
                            objItemList.clear();
                            mHandler.sendEmptyMessage(getStateListFail);
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询所选择的日期的项目的欠费列表
     */
    private void getReduceListHttp() {
        if (!NetUtils.isNetworkConnected(ReduceListActivity.this)) {
            BToast.showText(ReduceListActivity.this, getResources().getString(R.string.error_net));
            return;
        }

        // Rows from the previous query are cleared and the old adapter refreshed before the new
        // request, so an outdated list isn't shown while this one loads.
        if (reduceList != null && reduceList.size() > 0 && mReduceListAdapter != null) {
            reduceList.clear();
            mReduceListAdapter.notifyDataSetChanged();
        }

        // Unlike the other two requests, this one sends a JSON body built from GetUserArrearsBean
        // with Gson.
        GetUserArrearsBean bean = new GetUserArrearsBean();
        bean.setCk(Ck);
        bean.setConn(Conn);
        bean.setStime(mSTime);
        bean.setEtime(mETime);
        bean.setIdhouse(idHouse);
        bean.setIdusers(idUser);
        List<String> selectObjs = new ArrayList<>();
        // objItem must already be set here. The all-projects entry has an empty objcode, so
        // choosing it sends an empty objcodes list.
        if (!PublicUtils.isEmpty(objItem.getObjcode())) {
            selectObjs.add(objItem.getObjcode());
        }
        bean.setObjcodes(selectObjs);
        bean.setUserCode(code);
        bean.setAuth(Auth);
        bean.setAccesstokens(accesstokens);
        bean.setDevicecode(devicecode);

        SYSDiaLogUtils.showProgressDialog(ReduceListActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        String reduceJsonStr = mGson.toJson(bean);
        SYSDiaLogUtils.showProgressDialog(ReduceListActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        // FormBody.create is RequestBody's static factory reached through the subclass, so the
        // body is raw JSON with the given media type, not form-encoded.
        RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), reduceJsonStr);//数据类型
        String urlStr = Http + Service + Slash + Gateway + Slash + GetUserArrears + "?conn=" + Conn;
        Request.Builder mBuilder = new Request.Builder();
        Request request = mBuilder.url(urlStr).post(formBody).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ReduceListActivity.this, ReduceListActivity.this.getString(R.string.connection_timedout));
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                } else {
                    String responseData = response.body().string();
                    if (TextUtils.isEmpty(responseData)) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    } else {
                        Log.e(TAG, responseData);
                        ArrearsListResult result = mGson.fromJson(responseData, ArrearsListResult.class);
                        // Success needs code and wsCode of 1 and at least one arrears item.
                        // Otherwise the server message is kept for the fail toast.
                        if (1 == result.getCode() && 1 == result.getWsCode() && result.getData().size() > 0) {
                            //按项目名和子项分组
                            List<List<ArrearsListResult.ArrearsDetailItem>> reduceList = new ArrayList<List<ArrearsListResult.ArrearsDetailItem>>();
                            // Groups are built in a local list that shadows the field and is
                            // handed over as msg.obj, so the field itself is changed only on the
                            // handler's thread. The group key is objname joined with idchild, and
                            // groups keep first-seen order. Example: for items (Water,1),
                            // (Power,2), (Water,1), the first fills the empty group 0, the second
                            // matches nothing and starts group 1, and the third matches group 0,
                            // giving [[W,W],[P]].
                            reduceList.add(new ArrayList<ArrearsListResult.ArrearsDetailItem>());
                            for (ArrearsListResult.ArrearsDetailItem item : result.getData()) {
                                item.setChosen(false);//初始默认为未选中状态
                                if (reduceList.get(0).size() != 0) {
                                    boolean isZAdd = false;
                                    // k is the group count before the search, which is the index
                                    // the new group gets when nothing matches.
                                    int k = reduceList.size();
                                    for (int j = 0; j < reduceList.size(); j++) {
                                        if (reduceList.get(j).size() > 0 && (reduceList.get(j).get(0).getObjname() + reduceList.get(j).get(0).getIdchild()).equals(item.getObjname() + item.getIdchild())) {
                                            reduceList.get(j).add(item);
                                            isZAdd = true;
                                            break;
                                        }
                                    }
                                    if (!isZAdd) {
                                        reduceList.add(new ArrayList<ArrearsListResult.ArrearsDetailItem>());
                                        reduceList.get(k).add(item);
                                    }
                                } else {
                                    reduceList.get(0).add(item);
                                }
                            }
                            mHandler.obtainMessage(getReduceListSuccess, reduceList).sendToTarget();
                        } else {
                            getReduceListMsg = result.getMsg();
                            mHandler.sendEmptyMessage(getReduceListFail);
                        }
                    }
                }
            }
        });
    }

    //加载处理
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The Handler was built with the no-argument constructor, so messages run on the looper of
        // the thread that constructed the activity. All view updates, and each next request in the
        // chain, start here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case getHouseHoldInfoSuccess://数据正常,在主线程中更新界面，设置背景数据
                    SYSDiaLogUtils.dismissProgress();
                    //添加首尾两个数据项
                    if (mHouseHoldInfoBeanDataBean.size() > 1) {
                        mHouseHoldInfoBeanDataBean.add(0, mHouseHoldInfoBeanDataBean.get(mHouseHoldInfoBeanDataBean.size() - 1));
                        mHouseHoldInfoBeanDataBean.add(mHouseHoldInfoBeanDataBean.get(1));
                        mPosition = 1;
                    }
                    // The adapter is given the padded list, so RecyclerView positions equal
                    // indexes into mHouseHoldInfoBeanDataBean.
                    meterRecyAdapter = new MeterRecyAdapter(ReduceListActivity.this, mHouseHoldInfoBeanDataBean);
                    //初始化取值
                    idUser = mHouseHoldInfoBeanDataBean.get(mPosition).getIDUser();

                    snapHelperr = new PagerSnapHelper();
                    rcyHolders.setLayoutManager(new LinearLayoutManager(ReduceListActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    rcyHolders.setAdapter(meterRecyAdapter);
                    rcyHolders.scrollToPosition(mPosition);
                    // PagerSnapHelper makes each fling settle on a single household.
                    snapHelperr.attachToRecyclerView(rcyHolders);
                    rcyHolders.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        // isForward keeps the direction of the latest scroll delta; a positive dx
                        // means moving toward higher positions.
                        boolean isForward = true;

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            isForward = dx > 0;
                        }

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // When scrolling stops on a copy at either end, the view jumps to
                                // the real item. In [C,A,B,C,A], stopping on index 4 while moving
                                // forward jumps to 1, and stopping on index 0 while moving
                                // backward jumps to count - 2 = 3. With a single household nothing
                                // here runs.
                                if (layoutManager.getItemCount() > 1) {
                                    int lastPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                                    if (lastPosition == layoutManager.getItemCount() - 1 && isForward) {//当位于最后一项时
                                        rcyHolders.scrollToPosition(1);
                                    } else if (lastPosition == 0 && !isForward) {
                                        rcyHolders.scrollToPosition(layoutManager.getItemCount() - 2);
                                    }
                                    // After each idle scroll the household is re-read and the
                                    // project list reloaded, which in turn reloads the arrears.
                                    mPosition = layoutManager.findFirstVisibleItemPosition();
                                    idUser = mHouseHoldInfoBeanDataBean.get(mPosition).getIDUser();

                                    getStateListHttp();
                                }
                            }
                        }
                    });

                    meterRecyAdapter.setOnItemCallListener(new MeterRecyAdapter.ItemCallListener() {
                        @Override
                        public void onItemClick(String phone) {
                            // Placing a call needs the call permission; without it the permission
                            // is requested and the tap does nothing else.
                            if (PermissionUtil.checkCallPermission(ReduceListActivity.this)) {
                                callPhone(phone);
                            } else {
                                PermissionUtil.initCallPermission(ReduceListActivity.this);
                            }
                        }
                    });
                    // Starts the second request of the chain only now that idUser is known.
                    getStateListHttp();
                    break;
                case getHouseHoldInfoFail:
                    // Any info failure hides the carousel, the list and the submit button, and
                    // shows the no-data view.
                    SYSDiaLogUtils.dismissProgress();
                    llNoData.setVisibility(View.VISIBLE);
                    rcyHolders.setVisibility(View.GONE);
                    lvReduceList.setVisibility(View.GONE);
                    btnGoReduce.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(getHouseHoldInfoMsg)) {
                        BToast.showText(ReduceListActivity.this, "服务异常，请检查网络或返回房屋选择重试");
                    } else {
                        BToast.showText(ReduceListActivity.this, getHouseHoldInfoMsg);
                    }
                    break;
                case getStateListSuccess:
                    SYSDiaLogUtils.dismissProgress();
                    // Adds a synthetic all-projects entry with an empty objcode at index 0 and
                    // selects it, so every project-list load resets the selection. The project
                    // picker becomes clickable only from this point.
                    BaseObjResult.BaseObjItem objItem0 = new BaseObjResult.BaseObjItem();
                    objItem0.setObjcode("");
                    objItem0.setObjname("全部项目");
                    objItem0.setObjtype(false);
                    objItemList.add(0, objItem0);

                    objItem = objItemList.get(0);//默认为所有项目
                    tvObj.setText(objItem.getObjname());
                    rlObj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showObjChose();
                        }
                    });

                    getReduceListHttp();
                    break;
                case getStateListFail:
                    // Unlike the household failure, this one leaves the carousel visible so the
                    // user can scroll to another household and retry.
                    SYSDiaLogUtils.dismissProgress();
                    llNoData.setVisibility(View.VISIBLE);
                    lvReduceList.setVisibility(View.GONE);
                    btnGoReduce.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(getObjListHttpMsg)) {
                        BToast.showText(ReduceListActivity.this, "服务异常，请检查网络或调整条件");
                    } else {
                        BToast.showText(ReduceListActivity.this, getObjListHttpMsg);
                    }
                    break;
                case getReduceListSuccess:
                    SYSDiaLogUtils.dismissProgress();
                    // Copies the groups into the field list that the adapter and callbacks share.
                    // A new adapter is created for each result.
                    reduceList.clear();
                    reduceList.addAll((List<List<ArrearsListResult.ArrearsDetailItem>>) msg.obj);
                    mReduceListAdapter = new ReduceListAdapter(ReduceListActivity.this);
                    mReduceListAdapter.setData(reduceList);
                    llNoData.setVisibility(View.GONE);
                    lvReduceList.setVisibility(View.VISIBLE);
                    lvReduceList.setAdapter(mReduceListAdapter);
                    btnGoReduce.setVisibility(View.VISIBLE);
                    mReduceListAdapter.notifyDataSetChanged();
                    mReduceListAdapter.setSubCheckCallBack(new ReduceListAdapter.SubCheckCallBack() {
                        @Override
                        public void subCheckListener(final int position, final CheckBox subCheck, final EditText etReduce) {//对应分组的子项及其位置
                            // position is the group index, and the checkbox tag holds the row
                            // index inside that group. A click stores the checkbox state on the
                            // row and enables the amount field only while the box is checked.
                            subCheck.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int tag = (int) subCheck.getTag();
                                    boolean checked = subCheck.isChecked();
                                    subCheck.setChecked(checked);
                                    etReduce.setEnabled(checked);
                                    reduceList.get(position).get(tag).setChosen(checked);
                                    Log.d("设置选择项：", position + "位置：" + tag + "选择" + checked);
                                }
                            });
                        }
                    });
                    mReduceListAdapter.setInputCallBack(new ReduceListAdapter.InputCallBack() {
                        @Override
                        public void inputListener(final int position, final EditText etReduce) {
                            etReduce.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Each edit checks the amount against the row's fdelay as the
                                    // upper bound and stores it as curpay. The row index comes
                                    // from the field's tag, as with the checkbox.
                                    int tag = (int) etReduce.getTag();
                                    double max = reduceList.get(position).get(tag).getFdelay();
                                    String input = s.toString().trim();
                                    // Clearing the field sets the item's curpay to 0.
                                    if (PublicUtils.isEmpty(input)) {
                                        reduceList.get(position).get(tag).setCurpay(0);
                                        return;
                                    }
                                    // Trims to two decimals. For "12.345", the length is 6 and the
                                    // dot is at 2, so l = 4 > 3 and the text becomes "12.34". The
                                    // replace fires this watcher again, and that pass parses and
                                    // stores it. "12.3" gives l = 2 and passes straight through.
                                    if (input.contains(".")) {//统一保留两位小数
                                        int l = input.length() - input.indexOf('.');
                                        if (l > 3) {
                                            input = input.substring(0, input.indexOf('.') + 3);
                                            s.replace(0, s.length(), input);
                                            return;
                                        }
                                    }
                                    double current;
                                    try {
                                        current = Double.parseDouble(input);
                                    } catch (NumberFormatException e) {
                                        // A lone "." counts as 0.
                                        reduceList.get(position).get(tag).setCurpay(0);
                                        return;
                                    }
                                    // An amount above max is replaced by max formatted with
                                    // MaterialsDoubleToStringUtil. curpay is not updated in this
                                    // pass; the replacement fires the watcher again, which stores
                                    // the value if it parses and is not above max.
                                    if (current > max) {
                                        BToast.showText(ReduceListActivity.this, "减免金额不能超过剩余金额");
                                        s.replace(0, s.length(), MaterialsDoubleToStringUtil.doubleToString(max));
                                    } else {
                                        Log.d("设置选择项：", position + "位置：" + tag + "大小" + current);
                                        reduceList.get(position).get(tag).setCurpay(current);
                                    }
                                }
                            });
                        }
                    });
                    //申请减免
                    btnGoReduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //提交数据有效性检查
                            List<ArrearsListResult.ArrearsDetailItem> reduceListChosen = new ArrayList<>();
                            // Only rows that are both checked and have a curpay above 0 are kept,
                            // so a checked row with an empty or zero amount is skipped.
                            for (List<ArrearsListResult.ArrearsDetailItem> child : reduceList) {
                                for (ArrearsListResult.ArrearsDetailItem item : child) {
                                    if (item.isChosen() && item.getCurpay() > 0) {
                                        reduceListChosen.add(item);
                                    }
                                }
                            }
                            if (reduceListChosen.size() == 0) {
                                BToast.showText(ReduceListActivity.this, "请选择减免项并输入大于0的减免金额");
                                return;
                            }
                            // The chosen rows reach the next screen through shared preferences as
                            // JSON under reducelist. The current household's ids, address and name
                            // go as intent extras.
                            String reJsonList = mGson.toJson(reduceListChosen);
                            mSps.putString("reducelist", reJsonList);
                            mSps.commit();
                            //发起申请
                            Intent toReduceShowIntent = new Intent(ReduceListActivity.this, ApplyReduceActivity.class);
                            toReduceShowIntent.putExtra("idHouse", idHouse);
                            toReduceShowIntent.putExtra("idUser", idUser);
                            toReduceShowIntent.putExtra("address", mHouseHoldInfoBeanDataBean.get(mPosition).getAddress());
                            toReduceShowIntent.putExtra("username", mHouseHoldInfoBeanDataBean.get(mPosition).getHouseHoldName());
                            startActivity(toReduceShowIntent);
                            // This screen finishes after starting the application screen, so going
                            // back does not return here.
                            finish();
                        }
                    });

                    break;
                case getReduceListFail:
                    SYSDiaLogUtils.dismissProgress();
                    // Clears the shared rows and refreshes any existing adapter so that the submit
                    // handler and the list hold nothing from an earlier query.
                    llNoData.setVisibility(View.VISIBLE);
                    btnGoReduce.setVisibility(View.GONE);
                    reduceList.clear();
                    if (mReduceListAdapter != null) {
                        mReduceListAdapter.notifyDataSetChanged();
                    }
                    lvReduceList.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(getReduceListMsg)) {
                        BToast.showText(ReduceListActivity.this, "服务异常，请检查网络或调整条件");
                    } else {
                        BToast.showText(ReduceListActivity.this, getReduceListMsg);
                    }
                    break;
            }
        }
    };
}
