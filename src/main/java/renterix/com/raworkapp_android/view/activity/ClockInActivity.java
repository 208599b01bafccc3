/*
 * Runs the attendance punch screen: it shows the signed-in user and today's date, fetches the
 * day's punch record and the punch rule from the server, gets a one-shot AMap location fix, and
 * posts on-duty or off-duty punches. Credentials that initView reads from the "user" preferences
 * go into every request, and the endpoint pieces are read from DBManagerSingletonUtil when the
 * object is built. Network replies arrive on OkHttp worker threads, so their results reach the
 * views through runOnUiThread or through mHandler messages. Fields shared between callbacks carry
 * the state: latitude and longitude come from onLocationChanged, constraints and the allowed point
 * come from the rule reply, and the on/off fields come from the day record, which the handler
 * turns into the two card layouts. A successful punch updates its card at once and then reloads
 * the day record, so the server's state replaces the local one.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.fingerth.supdialogutils.SYSDiaLogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AttendanceDayBean;
import renterix.com.raworkapp_android.model.bean.ClockinBean;
import renterix.com.raworkapp_android.model.bean.GetAttendBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.Distribution;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * Name: ClockInActivity
 * Describe：考勤打卡页面
 */
public class ClockInActivity extends BaseActivity implements AMapLocationListener {

    /**
     * Log tag used by the network and location callbacks below.
     */
    protected final String TAG = ClockInActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    /**
     * The two relocate links. Tapping either one runs location() again, with location_type set to
     * 1 or 2.
     */
    @BindView(R.id.tv_work_relocation)
    TextView tv_work_relocation;
    @BindView(R.id.tv_xb_relocation)
    TextView tv_xb_relocation;
    @BindView(R.id.tv_worktime)
    TextView tv_worktime;
    @BindView(R.id.tv_xbtime)
    TextView tv_xbtime;
    /**
     * Holds the address text that an on-duty punch sends as placedesc. onLocationChanged writes
     * it, and the handler replaces it with the server's place when the day record carries an
     * on-duty state.
     */
    @BindView(R.id.tv_work_location)
    TextView tv_work_location;
    /**
     * The off-duty address text. Fixes of both location types write it, and it is what an off-duty
     * punch sends as placedesc.
     */
    @BindView(R.id.tv_xb_location)
    TextView tv_xb_location;
    @BindView(R.id.tv_work_attendance)
    TextView tv_work_attendance;
    @BindView(R.id.tv_xb_attendance)
    TextView tv_xb_attendance;
    /**
     * rl_work_clock and ll_workinfors are the on-duty punch controls and rl_workcard is the
     * finished card. The code hides one side while it shows the other, and the off-duty views
     * below follow the same pattern.
     */
    @BindView(R.id.rl_work_clock)
    RelativeLayout rl_work_clock;
    @BindView(R.id.rl_xb_clock)
    RelativeLayout rl_xb_clock;
    @BindView(R.id.rl_workcard)
    RelativeLayout rl_workcard;
    @BindView(R.id.rl_xbcard)
    RelativeLayout rl_xbcard;
    @BindView(R.id.tv_workcard_time)
    TextView tv_workcard_time;
    @BindView(R.id.tv_xbcard_time)
    TextView tv_xbcard_time;
    @BindView(R.id.tv_workcard_state)
    TextView tv_workcard_state;
    @BindView(R.id.tv_xbcard_state)
    TextView tv_xbcard_state;
    /**
     * The punch success popup and card take their time from these TextClock texts. The time shown
     * is therefore the device clock when the reply is handled, not a value from the server.
     */
    @BindView(R.id.txt_clk_on_duty)
    TextClock txtClkOnDuty;
    @BindView(R.id.txt_clk_off_duty)
    TextClock txtClkOffDuty;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.ll_workinfors)
    LinearLayout ll_workinfors;
    @BindView(R.id.ll_xbinfors)
    LinearLayout ll_xbinfors;
    /**
     * The two status dots are restyled only when an on-duty punch succeeds locally or when the day
     * record reports an on-duty state.
     */
    @BindView(R.id.tv_spot_up)
    TextView tv_spot_up;
    @BindView(R.id.tv_spot_down)
    TextView tv_spot_down;
    /**
     * Set to this in initView. Callbacks use it for toasts and for the attendance-list intent.
     */
    private Context mContext;
    //sp
    private SharedPrefUtil sps;
    /**
     * Keys into the "user" preferences file opened in initView. CODE, CK, AUTH, ACCESSTOKENS,
     * AVATAR, ROLENAME and EXITCODE are read with getString, while SERVICE, GATEWAY, CONN, NAME
     * and DEVICECODE are read with getPrimitiveString.
     */
    private final String ProjectConstant_USER_SHARED = "user";//sp文件名为user
    private final String ProjectConstant_CODE = "code";//编码
    private final String ProjectConstant_SERVICE = "Service";//服务标识
    private final String ProjectConstant_GATEWAY = "Gateway";//网关
    private final String ProjectConstant_CONN = "Conn";//连接标识
    private final String ProjectConstant_NAME = "name";//用户名
    private final String ProjectConstant_AUTH = "auth";//登录标识
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";//登录标识
    private final String ProjectConstant_DEVICECODE = "devicecode";//设备标识
    private final String ProjectConstant_AVATAR = "Avatar";//头像
    private final String ProjectConstant_ROLENAME = "rolename";//职位
    private final String ProjectConstant_EXITCODE = "exitcode";//登录时保存成功的code
    private final String ProjectConstant_USERMESSAGE = "usermessage";//判断企业信息和用户信息是否保存完毕
    private final String ProjectConstant_CK = "Ck";//登录时保存成功的code
    private final String ProjectConstant_SYNC_STATE_UPD = "upd";//操作类型修改
    private final String ProjectConstant_SYNC_STATE_DEL = "del";//操作类型删除
    //接口
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    /**
     * Http, Slash and the three endpoint names are looked up once, when the activity object is
     * constructed, because they are final field initialisers. Each request URL joins them as Http
     * + service + Slash + gateway + Slash + endpoint, followed by "?conn=" and conn.
     */
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetAttendanceRule = DBManagerSingletonUtil.getDBManager().qurey("GetAttendanceRule");
    private final String AttendanceDay = DBManagerSingletonUtil.getDBManager().qurey("AttendanceDay");
    private final String AttendanceClock = DBManagerSingletonUtil.getDBManager().qurey("AttendanceClock");
    /**
     * Credentials copied from preferences. date is the day whose record is fetched and reloaded
     * after a punch. late is an intent extra that, when present, replaces that day.
     */
    private String code, service, gateway, conn, ck, name, auth, accesstokens, devicecode, avatar, rolename, exitcode, date, late;
    //Handler消息类型
    public static final int ATTEND_SUCCESS = 1,//获取某日考勤信息成功
            ATTEND_FAILURE = 2;//获取某日考勤信息失败

    /**
     * Filled from the day record on an OkHttp thread and read by mHandler on the main thread after
     * the message is posted. onstate is a numeric string that the handler parses with
     * Integer.valueOf.
     */
    private String onduty,//上班时间
            ondutymy,//上班打卡
            onstate,//签到状态 0正常、1迟到、2早退、3未打卡
            onplacedesc;//上班签到地点

    /**
     * Off-duty counterparts of the fields above. They are filled in the same callback, and
     * offstate decides the off-duty card in the handler.
     */
    private String offduty,//下班时间
            offdutymy,//下班打卡
            offstate,//签退状态 0正常、1迟到、2早退、3未打卡
            offplacedesc;//下班签退地点

    /**
     * Written by every reply that parses into a bean, so it holds the message of the latest such
     * reply.
     */
    private String mMsg;//错误信息提示

    /**
     * Stays false until a successful rule reply sets it. Until then every punch tap skips the
     * distance check.
     */
    private boolean constraints;//是否限定签到范围(true限定范围打卡)
    /**
     * Boxed values that stay null until the rule reply. They are assigned in the same runnable as
     * constraints, right after it.
     */
    private Double aLongitude, aLatitude;//限定范围经度、纬度

    //定位
    private boolean isFirstLoc = true;
    /**
     * Hold their Java default of 0.0 until onLocationChanged receives a fix with error code 0.
     * attendanceClock sends whatever values are held when the tap happens.
     */
    private double latitude, longitude;//实时定位的经度、纬度
    /**
     * Set from the visible location text just before each punch request.
     */
    private String locationAddress;//定位地点

    boolean isTrue = true;
    /**
     * Chooses which views onLocationChanged fills: 1 writes the fix to both the on-duty and
     * off-duty texts, and 2 writes only the off-duty ones. It keeps the value set by the last
     * relocate tap, so the fix that onResume requests uses it as well.
     */
    private int location_type = 1;//1上班打卡定位、2下班打卡定位
    /**
     * Rebuilt by every location() call and released in onDestroy.
     */
    private AMapLocationClient mLocationClient = null;//定位类
    public AMapLocationClientOption mLocationOption = null;//定位参数

    @Override
    public int initLayout() {
        // Layout whose view ids the @BindView fields refer to.
        return R.layout.activity_clock_in;
    }

    @Override
    public void initView() {
        mContext = this;
        // Binds the fields before the title views below are set.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.punch_clock);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(R.string.my_attendance);
        //获取sp
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        ck = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        avatar = sps.getString(ProjectConstant_AVATAR, null);
        rolename = sps.getString(ProjectConstant_ROLENAME, null);
        exitcode = sps.getString(ProjectConstant_EXITCODE, null);
        //获取延迟打卡日期(签该日期打卡)
        Intent intent = getIntent();
        // When late is given, it supplies the day to query in place of today. initData keeps only
        // its first ten characters.
        late = intent.getStringExtra("late");
        String kq_type = intent.getStringExtra("kq_type");//kq_type 不为空时 tvTitleRight不显示
        // A non-empty kq_type hides the link to the attendance list that was made visible just
        // above.
        if (!PublicUtils.isEmpty(kq_type)) {
            tvTitleRight.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        // Falls back to the bundled head picture when no avatar URL is stored.
        if (!PublicUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar).into(civHead);
        } else {
            Glide.with(this).load(R.mipmap.head_picture).into(civHead);
        }
        tvName.setText(name);
        tvPost.setText(rolename);
        //获取当前时间
        date = PublicUtils.getDate();
        // tvDate shows the value from PublicUtils.getDate. A later late value changes only the
        // queried day, not this text.
        tvDate.setText(date);
        //获取星期
        String week = PublicUtils.getWeek();
        tvWeek.setText(String.format(getString(R.string.week_day), week));
        //开启GPS
        initGPS();
        // Only the day sent to attendanceDay, and reused after a punch, changes here; the heading
        // keeps today. substring(0, 10) throws StringIndexOutOfBoundsException if late is shorter
        // than ten characters.
        if (!PublicUtils.isEmpty(late)) {
            //取到年月日
            date = late.substring(0, 10);
        }
        //获取用户某日考勤打卡信息
        attendanceDay(date);
        //获取当前考勤规则
        AttendanceRule();

    }

    /**
     * Name:AttendanceRule
     * Params: 获取考勤打卡规则
     * Remark:
     */
    private void AttendanceRule() {
        // Without a network only a toast appears. constraints then stays false, so later punch
        // taps skip the distance check.
        if (!NetUtils.isNetworkConnected(this)) {
            //无网络
            BToast.showText(this, getResources().getString(R.string.error_net));
        } else {
            // Builds a form POST that carries only the credentials. The rule request has no day or
            // location fields.
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder mBuild = new FormBody.Builder();
            mBuild.add("platform", conn)
                    .add("accesstokens", accesstokens)
                    .add("UserCode", code)
                    .add("Code", exitcode)
                    .add("ck", ck)
                    .add("devicecode", devicecode)
                    .add("name", name)
                    .add("Auth", auth);
            RequestBody requestBodyPost = mBuild.build();
            Request request = new Request.Builder()
                    .url(Http + service + Slash + gateway + Slash + GetAttendanceRule + "?conn=" + conn)
                    .post(requestBodyPost)
                    .build();
            Call call = okHttpClient.newCall(request);
            // enqueue returns at once, and both callbacks run on an OkHttp worker thread. That is
            // why every view change below goes through runOnUiThread.
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Any IOException, not only a timeout, ends in the connection_timedout toast.
                    Log.e(TAG, "e.getMessage() == " + e.getMessage());
                    //失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //失败
                            BToast.showText(mContext, getString(R.string.connection_timedout));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // If the body string is empty or GsonUtil returns null, the reply ends here
                    // without any message to the user.
                    if (response != null) {
                        String result = response.body().string();
                        if (!PublicUtils.isEmpty(result)) {
                            final GetAttendBean clockinBean = GsonUtil.GsonToBean(result, GetAttendBean.class);
                            if (clockinBean != null) {
                                int code = clockinBean.getCode();//请求数据码
                                int wsCode = clockinBean.getWsCode();//错误码
                                mMsg = clockinBean.getMsg();//返回数据
                                // Either flag equal to 1 counts as success. For example, code 0
                                // with wsCode 1 still applies the rule.
                                if (code == 1 || wsCode == 1) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //是否限定范围打卡
                                            constraints = clockinBean.getData().isConstraints();
                                            //经纬度
                                            aLongitude = Double.valueOf(clockinBean.getData().getLongitude());
                                            // Double.valueOf turns the reported coordinates into
                                            // the point that every later distance check measures
                                            // the device fix against.
                                            aLatitude = Double.valueOf(clockinBean.getData().getLatitude());
                                            if (constraints) {
                                                //根据经纬度，计算距离
                                                Distribution sta = new Distribution();
                                                // setLongitude takes the longitude and
                                                // setDimensionality takes the latitude. Each
                                                // distance check in this class pairs them the same
                                                // way, with the device fix as the first argument of
                                                // getDistance.
                                                sta.setLongitude(longitude);
                                                sta.setDimensionality(latitude);

                                                Distribution end = new Distribution();
                                                end.setLongitude(aLongitude);
                                                end.setDimensionality(aLatitude);
                                                Distribution.getDistance(sta, end);
                                            }
                                        }
                                    });
                                } else {
                                    //错误提示信息
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //展示错误信息
                                            SYSDiaLogUtils.dismissProgress();
                                            // The progress spinner is dismissed before the server
                                            // message is shown, which closes any spinner a
                                            // relocate or punch tap left open.
                                            BToast.showText(ClockInActivity.this, mMsg);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts a new one-shot fix, including a return from the
        // location settings that openGPSDialog opens.
        location();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client before the activity is destroyed, and nulls the
        // field so no released client stays referenced.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_work_relocation, R.id.tv_xb_relocation, R.id.tv_title_right, R.id.rl_work_clock, R.id.rl_xb_clock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;
            case R.id.tv_work_relocation:
                //上班打卡重新定位
                SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
                // Type 1 refreshes both location texts; type 2 refreshes only the off-duty ones.
                location_type = 1;
                location();
                break;
            case R.id.tv_xb_relocation:
                //下班打卡重新定位
                SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
                location_type = 2;
                location();
                break;
            case R.id.tv_title_right:
                //我的考勤
                Intent intent = new Intent(mContext, AttendanceActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_work_clock:
                //上班打卡
                if (constraints) {
                    // Builds the current fix and the rule's point, then compares their distance
                    // with 100. For example, a distance of 150 shows the out-of-range popup and
                    // sends nothing, while 80 sends the on-duty punch.
                    Distribution sta = new Distribution();
                    sta.setLongitude(longitude);
                    sta.setDimensionality(latitude);

                    Distribution end = new Distribution();
                    end.setLongitude(aLongitude);
                    end.setDimensionality(aLatitude);
                    double distance = Distribution.getDistance(sta, end);
                    if (distance > 100) {
                        //超过了规定范围
                        PublicUtils.getPopupDialog(this, getResources().getString(R.string.need_within_specified_range));
                    } else {
                        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
                        //获取地理位置
                        locationAddress = tv_work_location.getText().toString().trim();
                        // Sends whatever tv_work_location shows at this moment. That may be the
                        // fresh fix text or the place taken from the day record.
                        attendanceClock(1, locationAddress);
                    }
                } else {
                    SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
                    //获取地理位置
                    locationAddress = tv_work_location.getText().toString().trim();
                    // Without constraints the punch is sent at once, with the held coordinates
                    // even if no fix has arrived yet.
                    attendanceClock(1, locationAddress);
                }

                break;
            case R.id.rl_xb_clock:
                //下班打卡
                if (constraints) {
                    // Same check as the on-duty case, but it sends the off-duty address text with
                    // clockstate 2.
                    Distribution sta = new Distribution();
                    sta.setLongitude(longitude);
                    sta.setDimensionality(latitude);

                    Distribution end = new Distribution();
                    end.setLongitude(aLongitude);
                    end.setDimensionality(aLatitude);
                    double distance = Distribution.getDistance(sta, end);
                    if (distance > 100) {
                        //超过了规定范围
                        PublicUtils.getPopupDialog(this, getResources().getString(R.string.need_within_specified_range));
                    } else {
                        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
                        //获取地理位置
                        locationAddress = tv_xb_location.getText().toString().trim();
                        attendanceClock(2, locationAddress);
                    }
                } else {
                    SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
                    //获取地理位置
                    locationAddress = tv_xb_location.getText().toString().trim();
                    attendanceClock(2, locationAddress);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Name:attendanceDay
     * Params: 获取某日考勤打卡信息
     * Remark:
     */
    private void attendanceDay(String day) {
        // Without a network only a toast appears, and the cards keep their layout defaults.
        if (!NetUtils.isNetworkConnected(this)) {
            //无网络
            BToast.showText(this, getResources().getString(R.string.error_net));
        } else {
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder mBuild = new FormBody.Builder();
            // day is the only field added beyond the credentials. Conn is sent alongside platform,
            // and both carry conn.
            mBuild.add("day", day)
                    .add("platform", conn)
                    .add("Conn", conn)
                    .add("accesstokens", accesstokens)
                    .add("UserCode", code)
                    .add("Code", exitcode)
                    .add("ck", ck)
                    .add("devicecode", devicecode)
                    .add("name", name)
                    .add("Auth", auth);
            RequestBody requestBodyPost = mBuild.build();
            Request request = new Request.Builder()
                    .url(Http + service + Slash + gateway + Slash + AttendanceDay + "?conn=" + conn)
                    .post(requestBodyPost)
                    .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request is only logged. No message reaches the user and the cards
                    // stay as they are.
                    Log.e(TAG, "e.getMessage() == " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null) {
                        String result = response.body().string();
                        if (!PublicUtils.isEmpty(result)) {
                            // The raw reply is logged in full once it parses into a bean, before
                            // the flags are checked.
                            AttendanceDayBean attendanceDayBean = GsonUtil.GsonToBean(result, AttendanceDayBean.class);
                            if (attendanceDayBean != null) {
                                Log.e(TAG, "获取某日考勤信息：" + result);
                                int Code = attendanceDayBean.getCode();//请求数据码
                                int wsCode = attendanceDayBean.getWsCode();//错误码
                                mMsg = attendanceDayBean.getMsg();//返回数据
                                AttendanceDayBean.DataBean datas = attendanceDayBean.getData();
                                // Success needs code or wsCode equal to 1, as in the other
                                // replies. The fields are stored before the message is posted, so
                                // mHandler reads the new values when it runs on the main thread.
                                if (Code == 1 || wsCode == 1) {
                                    //上班
                                    onduty = datas.getOnduty();//上班时间
                                    ondutymy = datas.getOndutymy();//上班打卡
                                    onstate = datas.getOnstate();//签到状态 0正常、1迟到、2早退、3未打卡
                                    onplacedesc = datas.getOnplacedesc();//上班签到地点
                                    //下班
                                    offduty = datas.getOffduty();//下班时间
                                    offdutymy = datas.getOffdutymy();//下班打卡
                                    offstate = datas.getOffstate();//签退状态 0正常、1迟到、2早退、3未打卡
                                    offplacedesc = datas.getOffplacedesc();//下班签退地点

                                    //描述：获取成功
                                    mHandler.sendEmptyMessage(ATTEND_SUCCESS);
                                } else {
                                    //描述：获取失败
                                    mHandler.sendEmptyMessage(ATTEND_FAILURE);
                                }

                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Name:attendanceClock
     * Params: 打卡
     * Remark:
     */
    private void attendanceClock(final int clockstate, String location) {
        // Dismisses the spinner that the tap opened, because no reply will come to close it.
        if (!NetUtils.isNetworkConnected(this)) {
            //无网络
            SYSDiaLogUtils.dismissProgress();
            BToast.showText(this, getResources().getString(R.string.error_net));
        } else {
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder mBuild = new FormBody.Builder();
            // clockstate, the held coordinates and the address text are added to the usual
            // credentials. String.valueOf turns a coordinate that was never fixed into "0.0".
            mBuild.add("platform", conn)
                    .add("Conn", conn)
                    .add("accesstokens", accesstokens)
                    .add("UserCode", code)
                    .add("Code", exitcode)
                    .add("ck", ck)
                    .add("devicecode", devicecode)
                    .add("name", name)
                    .add("Auth", auth)
                    .add("clockstate", String.valueOf(clockstate))//打卡类型1上班，2下班
                    .add("longitude", String.valueOf(longitude))
                    .add("latitude", String.valueOf(latitude))
                    .add("placedesc", location);
            RequestBody requestBodyPost = mBuild.build();
            Request request = new Request.Builder()
                    .url(Http + service + Slash + gateway + Slash + AttendanceClock + "?conn=" + conn)
                    .post(requestBodyPost)
                    .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Any IOException dismisses the spinner and shows the timeout toast.
                    Log.e(TAG, "e.getMessage() == " + e.getMessage());
                    //失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //失败
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(mContext, getString(R.string.connection_timedout));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Posts the spinner dismissal as soon as any reply arrives, before the body is
                    // read. An empty reply or one that parses to null therefore does not leave the
                    // spinner open.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //隐藏加载信息
                            SYSDiaLogUtils.dismissProgress();
                        }
                    });
                    if (response != null) {
                        String result = response.body().string();
                        if (!PublicUtils.isEmpty(result)) {
                            final ClockinBean clockinBean = GsonUtil.GsonToBean(result, ClockinBean.class);
                            if (clockinBean != null) {
                                int code = clockinBean.getCode();//请求数据码
                                int wsCode = clockinBean.getWsCode();//错误码
                                mMsg = clockinBean.getMsg();//返回数据
                                if (code == 1 || wsCode == 1) {
                                    // Runs on the main thread and updates the matching half
                                    // immediately. It then calls attendanceDay(date), whose
                                    // handler run applies the server's states and times over these
                                    // local changes. A clockstate other than 1 or 2 goes straight
                                    // to that reload.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //上下班 1上班2下班
                                            if (clockstate == 1) {
                                                //上班打卡
                                                //隐藏加载信息
                                                SYSDiaLogUtils.dismissProgress();
                                                //调取打卡
                                                String sTimes = txtClkOnDuty.getText().toString().trim();
                                                // The popup and card take the time from the on-duty
                                                // TextClock, so they show the device time at the
                                                // moment this runnable runs.
                                                showPopup(getString(R.string.successful_carding), sTimes, getString(R.string.got_it));
                                                //修改控件样式
                                                tv_spot_up.setBackgroundResource(R.drawable.circular_da_shape);
                                                tv_spot_down.setBackgroundResource(R.drawable.circular_fd_shape);
                                                // Replaces the on-duty controls with the finished
                                                // card and opens the off-duty punch controls. This
                                                // is the same layout the handler builds from a
                                                // recorded on-duty state.
                                                rl_work_clock.setVisibility(View.GONE);
                                                ll_workinfors.setVisibility(View.GONE);
                                                rl_workcard.setVisibility(View.VISIBLE);
                                                rl_xb_clock.setVisibility(View.VISIBLE);
                                                ll_xbinfors.setVisibility(View.VISIBLE);
                                                //未打卡的修改数据源
                                                tv_workcard_time.setVisibility(View.VISIBLE);
                                                tv_workcard_time.setText(String.format(getString(R.string.carding_time), sTimes));
                                            } else if (clockstate == 2) {
                                                //下班打卡
                                                //隐藏加载信息
                                                SYSDiaLogUtils.dismissProgress();
                                                //调取打卡
                                                String xTimes = txtClkOffDuty.getText().toString().trim();
                                                showPopup(getString(R.string.successful_carding), xTimes, getString(R.string.got_it));
                                                // Only the off-duty half changes here; the on-duty
                                                // card is left as it was.
                                                rl_xb_clock.setVisibility(View.GONE);
                                                ll_xbinfors.setVisibility(View.GONE);
                                                rl_xbcard.setVisibility(View.VISIBLE);
                                                tv_xbcard_time.setVisibility(View.VISIBLE);
                                                tv_xbcard_time.setText(String.format(getString(R.string.carding_time), xTimes));
                                            }
                                            //获取用户某日考勤打卡信息
                                            attendanceDay(date);
                                        }
                                    });
                                } else {
                                    //错误提示信息
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            //展示错误信息
                                            SYSDiaLogUtils.dismissProgress();
                                            // Shows the server's reason when neither flag equals
                                            // 1.
                                            BToast.showText(ClockInActivity.this, mMsg);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 描述：考勤成功弹出框
     *
     * @param clock  顶端提示
     * @param time   打卡时间
     * @param handle 提示按钮
     **/
    private void showPopup(String clock, String time, String handle) {
        //创建View
        View context = View.inflate(this, R.layout.popup_clock, null);
        //PopupWindow设置宽高
        final PopupWindow popuArea = new PopupWindow(context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The window behind is dimmed to alpha 0.4 while the popup is shown. Only the dismiss
        // listener sets it back to 1.
        popuArea.setOutsideTouchable(true);//设置外部可点击
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popuArea.setFocusable(true); // 获取焦点

        //控件隐藏恢复透明
        popuArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity whichever way the popup closes: through the button, an
                // outside touch or the back key.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // 控件初始化
        TextView tv_clock = (TextView) context.findViewById(R.id.tv_clock);
        TextView tv_time = (TextView) context.findViewById(R.id.tv_time);
        TextView tv_handle = (TextView) context.findViewById(R.id.tv_handle);
        //添加显示数据
        tv_clock.setText(clock);
        tv_time.setText(time);
        //按钮解决
        tv_handle.setText(handle);
        // The handle button only closes the popup; the dismiss listener then restores the window.
        tv_handle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popuArea.dismiss();
            }
        });
        // 如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框
        popuArea.setBackgroundDrawable(new BitmapDrawable());
        // 设置好参数之后再show
        popuArea.showAtLocation(context, Gravity.CENTER, 0, 0);
    }

    /**
     * Name:location
     * Params: 定位
     * Remark:
     */
    private void location() {
        // Stops and destroys any earlier client first. Repeated calls from onResume and the
        // relocate links therefore leave only the newest client attached to this listener.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // The client is built with the application context, and this activity is registered as the
        // listener that receives the fix in onLocationChanged.
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息（默认返回地址信息）
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);//设置是否开启wifi扫描，如果设置为false时同时会停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mLocationOption.setMockEnable(false);    //设置是否允许模拟位置
        mLocationOption.setInterval(2000);//设置定位间隔,单位毫秒,默认为2000ms
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null location is ignored, which leaves any spinner from a relocate tap open.
        if (aMapLocation != null) {
            // Error code 0 is a usable fix and code 12 runs initGPS again. Any other code only
            // dismisses the spinner and logs the code and info.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                //获取纬度
                latitude = aMapLocation.getLatitude();
                //获取经度
                longitude = aMapLocation.getLongitude();
                //获取定位信息
                StringBuffer buffer = new StringBuffer();
                // The display text joins city, district, street and number with no separators.
                // This text later becomes the placedesc sent with a punch.
                buffer.append(aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getStreet() + aMapLocation.getStreetNum());
                String locationInfo = buffer.toString();
                //隐藏数据加载中提示
                SYSDiaLogUtils.dismissProgress();
                Log.e(TAG, "定位信息 ------ " + locationInfo);
                // Type 1 fills both halves; type 2 touches only the off-duty texts.
                if (location_type == 1) {
                    tv_work_location.setText(locationInfo);
                    // With constraints on, the on-duty hint changes only when the distance is over
                    // 100. At 100 or less it keeps whatever text it had before.
                    if (constraints) {
                        //根据经纬度，计算距离
                        Distribution sta = new Distribution();
                        sta.setLongitude(longitude);
                        sta.setDimensionality(latitude);

                        Distribution end = new Distribution();
                        end.setLongitude(aLongitude);
                        end.setDimensionality(aLatitude);
                        double distance = Distribution.getDistance(sta, end);
                        if (distance > 100) {
                            //超过了规定范围
                            tv_work_attendance.setText("您需要在规定范围内，才可以打卡哟！");
                        }
                    } else {
                        // Without constraints, the on-duty hint shows the attendance_scope text
                        // built from this address.
                        tv_work_attendance.setText(String.format(getString(R.string.attendance_scope), locationInfo));
                    }

                    // The off-duty texts get the same address even on an on-duty fix. A later
                    // off-duty punch therefore sends this address unless another fix or the day
                    // record replaces it.
                    tv_xb_location.setText(locationInfo);
                    tv_xb_attendance.setText(String.format(getString(R.string.attendance_scope), locationInfo));
                } else if (location_type == 2) {
                    tv_xb_location.setText(locationInfo);
                    tv_xb_attendance.setText(String.format(getString(R.string.attendance_scope), locationInfo));
                }

            } else if (aMapLocation.getErrorCode() == 12) {
                //定位失败，缺少权限
                SYSDiaLogUtils.dismissProgress();
                // Asks again for location to be turned on. The dialog appears only if the GPS
                // provider is still disabled.
                initGPS();
            } else {
                //定位失败
                SYSDiaLogUtils.dismissProgress();
                Log.e(TAG, "错误信息== ErrorCode：" + aMapLocation.getErrorCode() + "；" +
                        "  ErrorInfo：" + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Name:initGPS
     * Params: 开启gps设置
     * Remark:
     */
    private void initGPS() {
        //获取定位服务
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //判断GPS是否正常启动
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Only the GPS provider is tested, so the dialog appears whenever that provider is
            // off, whatever the state of other providers.
            openGPSDialog();
        }
    }

    /**
     * Name:openGPSDialog
     * Params: 弹出dialog
     * Remark:
     */
    private void openGPSDialog() {
        // The positive button opens the system location settings with request code 0. Coming back
        // to this screen triggers onResume, which requests a new fix. The neutral button only
        // closes the dialog.
        new AlertDialog.Builder(this).setTitle("请开启定位服务")
                .setIcon(R.mipmap.address).setMessage("为了提高定位的准确度，更好的为您服务，请在设置中打开定位服务开关")
                .setPositiveButton(R.string.set_up, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                })
                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Built with the no-argument constructor while the activity object is constructed, so it
     * handles messages on the main thread. attendanceDay's worker thread posts ATTEND_SUCCESS or
     * ATTEND_FAILURE here to move its results onto the views.
     */
    private Handler mHandler = new Handler() {
        // Hold the last eight characters of each punch timestamp. The values stay in these fields
        // from one message to the next.
        String ondutymyOn, offdutymyOff;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each half is handled the same way. An empty state leaves that half's punch
                // controls as they are; otherwise the card is shown and the state picks the time
                // and the label.
                case ATTEND_SUCCESS:
                    //上班
                    tv_worktime.setText(String.format(getString(R.string.work_time), onduty));
                    // An empty onstate means the record carries no on-duty state, so none of the
                    // on-duty views below change.
                    if (!PublicUtils.isEmpty(onstate)) {
                        // substring keeps the last eight characters, so a value ending in
                        // "08:59:30" gives "08:59:30". A value shorter than eight characters
                        // throws StringIndexOutOfBoundsException.
                        if (!PublicUtils.isEmpty(ondutymy)) {
                            //上班打卡时间
                            ondutymyOn = ondutymy.substring(ondutymy.length() - 8, ondutymy.length());
                        } else {
                            ondutymyOn = "";
                        }
                        //上班签到地点
                        tv_work_location.setText(onplacedesc);
                        tv_spot_up.setBackgroundResource(R.drawable.circular_da_shape);
                        tv_spot_down.setBackgroundResource(R.drawable.circular_fd_shape);
                        //打卡状态 0正常、1迟到、2早退、3未打卡
                        rl_work_clock.setVisibility(View.GONE);
                        ll_workinfors.setVisibility(View.GONE);
                        rl_workcard.setVisibility(View.VISIBLE);
                        // Integer.valueOf throws NumberFormatException on a non-numeric state,
                        // which stops the rest of this message. For example, "1" shows the punch
                        // time plus the come_late label on a blue shape, while "3" shows the red
                        // absence label and shows the punch controls again without touching
                        // tv_workcard_time.
                        int onstates = Integer.valueOf(onstate);
                        if (onstates == 0) {
                            //已签到
                            tv_workcard_time.setVisibility(View.VISIBLE);
                            tv_workcard_time.setText(String.format(getString(R.string.carding_time), ondutymyOn));
                        } else if (onstates == 1) {
                            //迟到
                            tv_workcard_time.setVisibility(View.VISIBLE);
                            tv_workcard_time.setText(String.format(getString(R.string.carding_time), ondutymyOn));
                            tv_workcard_state.setVisibility(View.VISIBLE);
                            tv_workcard_state.setText(R.string.come_late);
                            tv_workcard_state.setBackgroundResource(R.drawable.bg_blue_shape);
                        } else if (onstates == 2) {
                            //早退
                            tv_workcard_time.setVisibility(View.VISIBLE);
                            tv_workcard_time.setText(String.format(getString(R.string.carding_time), ondutymyOn));
                            tv_workcard_state.setVisibility(View.VISIBLE);
                            tv_workcard_state.setText(R.string.leave_early);
                            tv_workcard_state.setBackgroundResource(R.drawable.bg_blue_shape);
                        } else if (onstates == 3) {
                            //是否未打卡
                            tv_workcard_state.setVisibility(View.VISIBLE);
                            tv_workcard_state.setText(R.string.absence_from_duty);
                            tv_workcard_state.setBackgroundResource(R.drawable.bg_red_shape);
                            //上班打卡按钮显示隐藏
                            rl_work_clock.setVisibility(View.VISIBLE);
                            ll_workinfors.setVisibility(View.VISIBLE);
                        }
                    }


                    //下班
                    tv_xbtime.setText(String.format(getString(R.string.closing_time), offduty));
                    // The off-duty half follows the same steps, driven by offstate and offdutymy.
                    if (!PublicUtils.isEmpty(offstate)) {
                        if (!PublicUtils.isEmpty(offdutymy)) {
                            //下班打卡时间
                            offdutymyOff = offdutymy.substring(offdutymy.length() - 8, offdutymy.length());
                        } else {
                            offdutymyOff = "";
                        }

                        //下班签退地点
                        tv_xb_location.setText(offplacedesc);
                        //打卡状态 0正常、1迟到、2早退、3未打卡
                        rl_xb_clock.setVisibility(View.GONE);
                        ll_xbinfors.setVisibility(View.GONE);
                        rl_xbcard.setVisibility(View.VISIBLE);
                        // A state outside 0 to 3 leaves rl_xbcard visible without changing its
                        // time or label. The on-duty branch behaves the same way.
                        int offstates = Integer.valueOf(offstate);
                        if (offstates == 0) {
                            //已签退
                            tv_xbcard_time.setVisibility(View.VISIBLE);
                            tv_xbcard_time.setText(String.format(getString(R.string.carding_time), offdutymyOff));
                        } else if (offstates == 1) {
                            //迟到
                            tv_xbcard_time.setVisibility(View.VISIBLE);
                            tv_xbcard_time.setText(String.format(getString(R.string.carding_time), offdutymyOff));
                            tv_xbcard_state.setVisibility(View.VISIBLE);
                            tv_xbcard_state.setText(R.string.come_late);
                            tv_xbcard_state.setBackgroundResource(R.drawable.bg_blue_shape);
                        } else if (offstates == 2) {
                            //早退
                            tv_xbcard_time.setVisibility(View.VISIBLE);
                            tv_xbcard_time.setText(String.format(getString(R.string.carding_time), offdutymyOff));
                            tv_xbcard_state.setVisibility(View.VISIBLE);
                            tv_xbcard_state.setText(R.string.leave_early);
                            tv_xbcard_state.setBackgroundResource(R.drawable.bg_blue_shape);
                        } else if (offstates == 3) {
                            //是否未打卡
                            tv_xbcard_state.setVisibility(View.VISIBLE);
                            tv_xbcard_state.setText(R.string.absence_from_duty);
                            tv_xbcard_state.setBackgroundResource(R.drawable.bg_red_shape);
                            //下班打卡按钮显示隐藏
                            rl_xb_clock.setVisibility(View.VISIBLE);
                            ll_xbinfors.setVisibility(View.VISIBLE);
                            // Reads onstate again when it is non-empty. When the on-duty punch was also
                            // missed (3), the off-duty button stays hidden, overriding the two
                            // lines just above.
                            if (!PublicUtils.isEmpty(onstate) && Integer.valueOf(onstate) == 3) {
                                rl_xb_clock.setVisibility(View.GONE);
                                ll_xbinfors.setVisibility(View.GONE);
                            } else {
                                rl_xb_clock.setVisibility(View.VISIBLE);
                                ll_xbinfors.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case ATTEND_FAILURE:
                    //展示错误信息
                    BToast.showText(mContext, mMsg);
                    break;
            }
        }
    };

}
