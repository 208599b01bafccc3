/*
 * Shows task counts by state for one work feature, passed in the intent, as four fragment tabs.
 * The counts come from a gateway endpoint and are filtered by a date range, a sort order and a
 * list of ck codes. initView reads login and connection values from the "user" SharedPrefUtil
 * store, chooses the ck list and saves it, and initData sets a default one-month range before the
 * first request. getHttpTaskNum posts the filter, rebuilds the tab titles, caches them per
 * feature, creates the fragments once and afterwards only pushes the new range and sort into them.
 * When offline it rebuilds the titles from that cache. The filter popup, the sort toggle, the
 * fragment callback and the CallBackPatrolInspection listener all refresh through getHttpTaskNum.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackPatrolInspection;
import renterix.com.raworkapp_android.common.listener.PatrolInspectionListener;
import renterix.com.raworkapp_android.model.adapter.TaskPageAdapter;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.GetTaskNumBean;
import renterix.com.raworkapp_android.model.bean.PostTaskNumBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.fragment.PatrolInspectionFragment;

/**
 * Implements HeadnumListener so each PatrolInspectionFragment can ask the activity to reload the
 * counts through callback(int).
 */
public class DevicePatrolInspectionActivity extends FragmentActivity implements PatrolInspectionFragment.HeadnumListener {

    protected final String TAG = DevicePatrolInspectionActivity.class.getSimpleName();

    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.mVp)
    CustomViewPager mVp;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.ll_tour)
    LinearLayout llTour;
    @BindView(R.id.iv_list_sort)
    ImageView ivListSort;
    @BindView(R.id.finc_ckname)
    TextView FincCkName;
    @BindView(R.id.lin_replace_org)
    RelativeLayout llFacilities;
    /**
     * Values read from SharedPrefUtil in initView. They are sent unchanged in every
     * PostTaskNumBean.
     */
    private String name;
    private String code;
    private SharedPrefUtil sps;
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_FEATURE = "feature";
    private final String ProjectConstant_CKNAME = "CkName";
    private String Service;
    private String Gateway;
    private String Conn;
    private String Ck;
    private String feature;
    private String accesstokens;
    private String devicecode;
    private String Auth;
    private String idRoles;
    /**
     * Intent extra that picks the ck list: "0" uses every conn code from the stored login and "1"
     * uses only the current Ck.
     */
    private String fi;
    /**
     * Sort flag toggled between 0 and 1 by ivListSort. It is handed to the fragments on the online
     * path.
     */
    private int sort = 0;

    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_CK = "Ck";
    // 按日期范围筛选后的时间参数
    private String mSTime;
    /**
     * Both are held as "yyyy-MM-dd HH:mm:ss", with 00:00:00 on the start and 23:59:59 on the end.
     * showPickPop relies on the first 10 characters being the date.
     */
    private String mETime;

    /**
     * Result codes from the last response. A response counts as success only when both equal 1.
     */
    private int codee;
    private int wsCode;
    private final String ProjectConstant_SBSS_START = "sbss_start";
    private final String ProjectConstant_IDROLES = "idroles";

    /**
     * The URL parts are looked up from the local database when the activity object is built,
     * before onCreate runs. getHttpTaskNum joins them.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetTaskNum = DBManagerSingletonUtil.getDBManager().qurey("GetTaskNum");

    //Fragment集合
    private List<Fragment> mFragmentList = new ArrayList<>();
    //标题集合
    private List<String> mTitleList = new ArrayList<>();
    /**
     * Created once, on the first successful or cached load, in the order all, waiting, working,
     * finish. Later loads reuse them.
     */
    private PatrolInspectionFragment allFragment;
    private PatrolInspectionFragment waitingFragment;
    private PatrolInspectionFragment workingFragment;
    private PatrolInspectionFragment finishFragment;
    private TaskPageAdapter taskPageAdapter;
    /**
     * The ck list sent with each request and stored under "commtispoitlt_ck". initView points it
     * at fincCkLst or danCk, so it shares that list object.
     */
    private List<String> commtoitltCkLst = new ArrayList<>();
    private List<String> danCk = new ArrayList<>();
    private List<String> fincCkLst;
    /**
     * Day-precision format used to build and parse every date in the filter. It is used only from
     * UI-thread listeners.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    Gson mGson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views must be bound before initView touches them, and initView must
        // load Conn, Ck, feature and the ck list before initData sends the first request.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        setContentView(R.layout.activity_patrol_inspection);
        ButterKnife.bind(this);
        initView();
        initData();
        PublicUtils.loginValidation(this);
    }

    /**
     * The int argument is ignored. Any fragment callback simply reloads the counts.
     */
    @Override
    public void callback(int str) {
        getHttpTaskNum();
    }

    @OnClick({R.id.iv_back, R.id.ll_nonet, R.id.tv_title_right, R.id.lin_replace_org})
    public void onViewClicked(View view) {
        // Retry on the no-network layout only reloads when a connection exists. Otherwise it shows
        // the network error toast.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_nonet:
                if (NetUtils.isNetworkConnected(this)) {
                    getHttpTaskNum();
                } else {
                    BToast.showText(DevicePatrolInspectionActivity.this, getResources().getString(R.string.error_net));
                }
                break;
            case R.id.tv_title_right:
                showPickPop();
                break;
            // Opens the ck switcher in "inspck" mode for the same feature and closes this screen.
            // finish() does not stop this method, so the reload below still runs.
            case R.id.lin_replace_org:
                startActivity(new Intent(this, SwitchCkActivity.class).putExtra("emstat", "inspck").putExtra("feature", feature));
                finish();
                if (NetUtils.isNetworkConnected(this)) {
                    getHttpTaskNum();
                } else {
                    BToast.showText(DevicePatrolInspectionActivity.this, getResources().getString(R.string.error_net));
                }
                break;
            default:
                break;
        }
    }


    public void initView() {
        ButterKnife.bind(this);
        tvTitleRight.setVisibility(View.VISIBLE);
        // The label ends in a placeholder "a". The loop finds that one match and replaces the
        // character with a 15dp filter icon. The same construction is repeated in the popup
        // listeners with the filter or filter_act icon.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("筛选a");
        Pattern pattern = Pattern.compile("a");
        Matcher matcher = pattern.matcher("筛选a");
        Drawable drawable = getResources().getDrawable(R.mipmap.filter);
        int png_r = PublicUtils.dp2px(DevicePatrolInspectionActivity.this, 15);
        drawable.setBounds(0, 0, png_r, png_r);
        while (matcher.find()) {
            ImageSpan imageSpan = new ImageSpan(drawable);
            stringBuilder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tvTitleRight.setText(stringBuilder);

        // feature and fi must be present: the switches on them below throw NullPointerException on
        // a null String.
        feature = getIntent().getStringExtra("feature");
        fi = getIntent().getStringExtra("fi");
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        idRoles = sps.getString(ProjectConstant_IDROLES, null);

        // Collects every conn code of every org from the stored login JSON, in order, keeping
        // duplicates. For example, orgs with conns [A, B] and [C] give [A, C] only if B is
        // missing, otherwise [A, B, C].
        String usermessage = sps.getString(ProjectConstant_USERMESSAGE, null);
        List<AppLogin.DataBean.OrgsBean> dataBeans = GsonUtil.GsonToBean(usermessage, AppLogin.class).getData().getOrgs();
        fincCkLst = new ArrayList<>();
        for (int i = 0; i < dataBeans.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> connsBeans = dataBeans.get(i).getConns();
            for (int j = 0; j < connsBeans.size(); j++) {
                String code = connsBeans.get(j).getCode();
                fincCkLst.add(code);
            }
        }

        // Any fi other than "0" or "1" leaves the label unchanged and commtoitltCkLst as its empty
        // initial list. Each request then sends an empty ck list.
        switch (fi) {
            case "0":
                FincCkName.setText("全部");
                commtoitltCkLst = fincCkLst;
                break;
            case "1":
                FincCkName.setText(sps.getString(ProjectConstant_CKNAME, null));
                danCk.add(Ck);
                commtoitltCkLst = danCk;
                break;
        }
        Log.e(TAG, commtoitltCkLst.toString() + "--------");
        Log.e(TAG, feature);
        // The chosen list is saved as JSON so that other screens reading "commtispoitlt_ck" see
        // the same selection.
        String task_list_sty = GsonUtil.GsonString(commtoitltCkLst);
        sps.putString("commtispoitlt_ck", task_list_sty);
        sps.commit();

        mVp.setCurrentItem(0);
        // An unknown feature leaves the layout's title in place.
        switch (feature) {
            case "AYI":
                tvTitle.setText(R.string.equip_yearly_inspect);
                break;
            case "ORI":
                tvTitle.setText(R.string.equip_provisional_inspect);
                break;
            case "OSI":
                tvTitle.setText(R.string.patrol_inspection);
                break;
            case "DEC":
                tvTitle.setText("保洁清扫");
                break;
            case "GAG":
                tvTitle.setText("环境绿化");
                break;
            case "DSP":
                tvTitle.setText("秩序维护");
                break;
            case "OTT":
                tvTitle.setText("其他作业");
                break;
        }

        // An "id" extra of "1" overrides the feature title with the history title.
        if (getIntent().getStringExtra("id") != null) {
            if (getIntent().getStringExtra("id").equals("1")) {
                tvTitle.setText(R.string.inspection_history);
            }
        }

        // Resets the sbss_start int to 0 in the same "user" store each time this screen is built.
        SharedPrefUtil sps_sbss = new SharedPrefUtil(DevicePatrolInspectionActivity.this, ProjectConstant_USER_SHARED);
        sps_sbss.putInt(ProjectConstant_SBSS_START, 0);
        sps_sbss.commit();

        // Registers a static listener. Any string it receives triggers a reload of the counts.
        CallBackPatrolInspection.setListener(new PatrolInspectionListener() {
            @Override
            public void callback(String str) {
                Log.d(TAG, "str" + str);
                getHttpTaskNum();
            }

        });

        // When a chat_list extra arrives, it and lastResponsesBean are forwarded to
        // AIAssistantActivity in dialog mode. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
        // instance forward instead of stacking a new one.
        String string = getIntent().getStringExtra("chat_list");
        String lastResponsesBean = getIntent().getStringExtra("lastResponsesBean");
        if (!PublicUtils.isEmpty(string)) {
            Intent intent = new Intent(DevicePatrolInspectionActivity.this, AIAssistantActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("mode", "dialog").putExtra("chat_list", string).putExtra("lastResponsesBean", lastResponsesBean);
            startActivity(intent);
        }

        ivListSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the sort flag and its icon: 1 shows up_order and 0 shows down_order. The
                // reload then passes the new sort to the fragments through setTime.
                if (sort == 0) {
                    sort = 1;
                    Glide.with(DevicePatrolInspectionActivity.this).load(R.mipmap.up_order).into(ivListSort);
                } else {
                    sort = 0;
                    Glide.with(DevicePatrolInspectionActivity.this).load(R.mipmap.down_order).into(ivListSort);
                }
                getHttpTaskNum();
            }
        });
    }

    /**
     * Opens a 170dp date-range popup that edits a working copy of the range. mSTime and mETime
     * change only in the dismiss listener, so cancelling a picker keeps the old range.
     */
    private void showPickPop() {
        View view = View.inflate(DevicePatrolInspectionActivity.this, R.layout.stime_etime_shower, null);
        int popupHeight = PublicUtils.dp2px(this, 170);
        PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, popupHeight);
        popupWindow.setOutsideTouchable(false);
        // Passes 0.4f to PublicUtils.attributes while the popup is shown. The dismiss listener
        // passes 1f back on both of its paths.
        PublicUtils.attributes(DevicePatrolInspectionActivity.this, 0.4f);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, -100);

        TextView tv_start_time = view.findViewById(R.id.tv_start_time);
        TextView tv_end_time = view.findViewById(R.id.tv_end_time);
        LinearLayout ll_tvs_time = view.findViewById(R.id.ll_tvs_time);
        Button bt_reset = view.findViewById(R.id.bt_reset);
        Button bt_con_time = view.findViewById(R.id.bt_con_time);
        // mSTime and mETime are never null here, because initData sets them before any click can
        // reach this method.
        tv_start_time.setText(mSTime.substring(0, 10));
        tv_end_time.setText(mETime.substring(0, 10));
        // A final two-slot array lets the anonymous listeners change the working start (slot 0)
        // and end (slot 1) dates.
        final String[] time = {mSTime.substring(0, 10), mETime.substring(0, 10)};
        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset sets the working range back to today and one month earlier. Calendar.add
                // clamps the day, so day 31 becomes day 30 when the previous month has 30 days. It
                // then restores the inactive filter icon and grey colour.
                Calendar calendar = Calendar.getInstance();
                time[1] = sdf.format(calendar.getTime());
                calendar.add(Calendar.MONTH, -1);
                time[0] = sdf.format(calendar.getTime());
                popupWindow.dismiss();

                SpannableStringBuilder stringBuilder = new SpannableStringBuilder("筛选a");
                Pattern pattern = Pattern.compile("a");
                Matcher matcher = pattern.matcher("筛选a");
                Drawable drawable = getResources().getDrawable(R.mipmap.filter);
                int png_r = PublicUtils.dp2px(DevicePatrolInspectionActivity.this, 15);
                drawable.setBounds(0, 0, png_r, png_r);
                while (matcher.find()) {
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    stringBuilder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                tvTitleRight.setText(stringBuilder);
                tvTitleRight.setTextColor(getResources().getColor(R.color.text_ey));
            }
        });

        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the picker is open, the main popup is made untouchable so taps only reach
                // the calendar. The picker's dismiss listener restores touch.
                popupWindow.setClippingEnabled(false);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(false);
                popupWindow.setTouchable(false);
                popupWindow.update();
                // The picker layout holds two calendars. Only cv_stime is used, and cv_etime is
                // hidden, so the same view serves both ends of the range.
                View timepicker = View.inflate(DevicePatrolInspectionActivity.this, R.layout.stime_etime_picker, null);
                int pickerHeight = PublicUtils.dp2px(DevicePatrolInspectionActivity.this, 300);
                PopupWindow timePopup = new PopupWindow(timepicker, LinearLayout.LayoutParams.WRAP_CONTENT, pickerHeight);
                timePopup.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
                timePopup.showAsDropDown(ll_tvs_time, 0, 10);
                timePopup.setOutsideTouchable(false);
                PublicUtils.attributes(DevicePatrolInspectionActivity.this, 0.4f);
                timePopup.setFocusable(true);
                timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupWindow.setTouchable(true);
                        popupWindow.update();
                    }
                });
                CalendarView cv_stime = timepicker.findViewById(R.id.cv_stime);
                CalendarView cv_etime = timepicker.findViewById(R.id.cv_etime);
                cv_etime.setVisibility(View.GONE);
                try {
                    // Preselects the current working start date. A parse failure is only logged,
                    // and the calendar keeps its default date.
                    cv_stime.setDate(sdf.parse(time[0]).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                cv_stime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                        String set_month;
                        month++;
                        if (month < 10) {
                            set_month = "0" + month;
                        } else {
                            set_month = month + "";
                        }
                        String set_dayOfMonth;
                        if (dayOfMonth < 10) {
                            set_dayOfMonth = "0" + dayOfMonth;
                        } else {
                            set_dayOfMonth = dayOfMonth + "";
                        }
                        String mTitleTime = year + "-" + set_month + "-" + set_dayOfMonth;
                        time[0] = mTitleTime;
                        // Picking a day closes the picker immediately and writes the date into
                        // both the working slot and the label.
                        timePopup.dismiss();
                        popupWindow.setTouchable(true);
                        tv_start_time.setText(mTitleTime);
                    }
                });
            }
        });

        tv_end_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.setClippingEnabled(false);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setFocusable(false);
                // The main popup stops taking touches while the picker is open. Closing the picker
                // makes it touchable again.
                popupWindow.setTouchable(false);
                popupWindow.update();
                View timepicker = View.inflate(DevicePatrolInspectionActivity.this, R.layout.stime_etime_picker, null);
                int pickerHeight = PublicUtils.dp2px(DevicePatrolInspectionActivity.this, 300);
                PopupWindow timePopup = new PopupWindow(timepicker, LinearLayout.LayoutParams.WRAP_CONTENT, pickerHeight);
                timePopup.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
                timePopup.showAsDropDown(ll_tvs_time, 0, 10);
                timePopup.setOutsideTouchable(false);
                PublicUtils.attributes(DevicePatrolInspectionActivity.this, 0.4f);
                timePopup.setFocusable(true);
                timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupWindow.setTouchable(true);
                        popupWindow.update();
                    }
                });
                CalendarView cv_stime = timepicker.findViewById(R.id.cv_stime);
                CalendarView cv_etime = timepicker.findViewById(R.id.cv_etime);
                cv_etime.setVisibility(View.GONE);
                try {
                    // Same picker flow as for the start date, but it reads and writes slot 1, the
                    // end date.
                    cv_stime.setDate(sdf.parse(time[1]).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                cv_stime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                        String set_month;
                        month++;
                        if (month < 10) {
                            set_month = "0" + month;
                        } else {
                            set_month = month + "";
                        }
                        String set_dayOfMonth;
                        if (dayOfMonth < 10) {
                            set_dayOfMonth = "0" + dayOfMonth;
                        } else {
                            set_dayOfMonth = dayOfMonth + "";
                        }
                        String mTitleTime = year + "-" + set_month + "-" + set_dayOfMonth;
                        time[1] = mTitleTime;
                        timePopup.dismiss();
                        popupWindow.setTouchable(true);
                        tv_end_time.setText(mTitleTime);
                    }
                });
            }
        });

        bt_con_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty slots fall back to the dates of the current range before validation.
                if (PublicUtils.isEmpty(time[0])) {
                    time[0] = mSTime.substring(0, 10);
                }
                if (PublicUtils.isEmpty(time[1])) {
                    time[1] = mETime.substring(0, 10);
                }
                try {
                    Date stime = sdf.parse(time[0]);
                    Date etime = sdf.parse(time[1]);
                    // An end date before the start date shows a toast and keeps the popup open.
                    // Equal dates pass. A parse failure is only logged, and the popup still
                    // closes.
                    if (etime.before(stime)) {
                        BToast.showText(DevicePatrolInspectionActivity.this, "结束时间不能晚于开始时间");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
            }
        });

        // Runs on every close, including the reset and confirm buttons. It turns the working dates
        // into the real range and reloads.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // If either date is empty, only the window attribute is restored, and the range
                // and request stay untouched.
                if (PublicUtils.isEmpty(time[0]) || PublicUtils.isEmpty(time[1])) {
                    PublicUtils.attributes(DevicePatrolInspectionActivity.this, 1f);
                    return;
                } else {
                    Log.d(TAG, time[0] + "," + time[1]);
                }

                try {
                    // Orders the range so the earlier day starts it. With slots ("...-10",
                    // "...-03") the else branch gives start "...-03 00:00:00" and end "...-10
                    // 23:59:59". Equal days also take the else branch and give a single full day.
                    if (sdf.parse(time[1]).after(sdf.parse(time[0]))) {
                        mSTime = time[0] + " 00:00:00";
                        mETime = time[1] + " 23:59:59";
                    } else {
                        mSTime = time[1] + " 00:00:00";
                        mETime = time[0] + " 23:59:59";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Switches the label to the active filter_act icon and the yellow colour to show
                // that a range is applied.
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder("筛选a");
                Pattern pattern = Pattern.compile("a");
                Matcher matcher = pattern.matcher("筛选a");
                Drawable drawable = getResources().getDrawable(R.mipmap.filter_act);
                int png_r = PublicUtils.dp2px(DevicePatrolInspectionActivity.this, 15);
                drawable.setBounds(0, 0, png_r, png_r);
                while (matcher.find()) {
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    stringBuilder.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                tvTitleRight.setText(stringBuilder);
                tvTitleRight.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                getHttpTaskNum();
                PublicUtils.attributes(DevicePatrolInspectionActivity.this, 1f);
            }
        });
    }

    /**
     * Default range runs from one month ago at 00:00:00 to today at 23:59:59. It is set before the
     * first request so the dates are always sent.
     */
    public void initData() {
        Calendar calendar = Calendar.getInstance();
        mETime = sdf.format(calendar.getTime()) + " 23:59:59";
        calendar.add(Calendar.MONTH, -1);
        mSTime = sdf.format(calendar.getTime()) + " 00:00:00";
        getHttpTaskNum();
    }

    /**
     * Online it posts the filter and rebuilds the tabs from the response. Offline it rebuilds the
     * tabs from the last cached titles for this feature.
     */
    private void getHttpTaskNum() {
        if (NetUtils.isNetworkConnected(this)) {
            SYSDiaLogUtils.showProgressDialog(DevicePatrolInspectionActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            llNonet.setVisibility(View.GONE);
            llTour.setVisibility(View.VISIBLE);
            PostTaskNumBean postTaskNumBean = new PostTaskNumBean();
            // Conn is sent as both platform and conn, and again as the conn query parameter in the
            // URL.
            postTaskNumBean.setPlatform(Conn);
            postTaskNumBean.setConn(Conn);
            postTaskNumBean.setCk(Ck);
            postTaskNumBean.setUserCode(code);
            postTaskNumBean.setName(name);
            postTaskNumBean.setFeature(feature);
            postTaskNumBean.setCk_list(commtoitltCkLst);
            postTaskNumBean.setDevicecode(devicecode);
            postTaskNumBean.setAccesstokens(accesstokens);
            postTaskNumBean.setAuth(Auth);
            postTaskNumBean.setIdrole(idRoles);
            // The dates are attached only when a start time exists. After initData it always does.
            if (!PublicUtils.isEmpty(mSTime)) {
                postTaskNumBean.setStdate(mSTime);
                postTaskNumBean.setEndate(mETime);
            }
            // The bean is sent as a JSON body. FormBody.create here resolves to RequestBody.create
            // with the JSON media type.
            String json = mGson.toJson(postTaskNumBean);
            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + GetTaskNum + "?conn=" + Conn)
                    .post(requestBody)
                    .build();
            // enqueue runs the call off the UI thread, so view work in both callbacks is posted
            // back with runOnUiThread.
            OkHttpSingletonUtil.getInstance().newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(DevicePatrolInspectionActivity.this, getString(R.string.connection_timedout));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    SYSDiaLogUtils.dismissProgress();

                    if (response == null) {
                        return;
                    }
                    // The body can be read only once, so the string is kept and used for both the
                    // log and parsing.
                    String result = response.body().string();
                    if (PublicUtils.isEmpty(result)) {
                        return;
                    }
                    Log.e(TAG, result);
                    final GetTaskNumBean getTaskNumBean = GsonUtil.GsonToBean(result, GetTaskNumBean.class);
                    if (getTaskNumBean == null) {
                        return;
                    }
                    codee = getTaskNumBean.getCode();
                    wsCode = getTaskNumBean.getWsCode();
                    // On success, the rest runs on the UI thread. Any other pair of codes shows an
                    // error toast and closes the progress dialog.
                    if (codee == 1 && wsCode == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final List<GetTaskNumBean.DataBean> absTaskNum = getTaskNumBean.getData();
                                mTitleList.clear();
                                // Each state becomes a tab title "state(count)", so a state Done
                                // with statenum 3 gives "Done(3)".
                                for (int i = 0; i < absTaskNum.size(); i++) {
                                    String title = absTaskNum.get(i).getState() + "(" + absTaskNum.get(i).getStatenum() + ")";
                                    mTitleList.add(title);
                                }
                                // The raw state list is cached per feature, as feature +
                                // "InspListTitle", for the offline branch below.
                                String absTaskNumjson = mGson.toJson(absTaskNum);
                                sps.putString(feature + "InspListTitle", absTaskNumjson);
                                sps.commit();

                                try {
                                    // The four fragments and the adapter are built only on the
                                    // first load. The fragment count stays at four whatever number
                                    // of states the server returns.
                                    if (taskPageAdapter == null) {
                                        mFragmentList.clear();
                                        // 创建fragment
                                        allFragment = new PatrolInspectionFragment("PatrolInspectionAllFragment", mSTime, mETime, sort);
                                        mFragmentList.add(allFragment);
                                        waitingFragment = new PatrolInspectionFragment("PatrolInspectionWaitingFragment", mSTime, mETime, sort);
                                        mFragmentList.add(waitingFragment);
                                        workingFragment = new PatrolInspectionFragment("PatrolInspectionWorkingFragment", mSTime, mETime, sort);
                                        mFragmentList.add(workingFragment);
                                        finishFragment = new PatrolInspectionFragment("PatrolInspectionFinishFragment", mSTime, mETime, sort);
                                        mFragmentList.add(finishFragment);
                                        // 创建viewpager适配器
                                        taskPageAdapter = new TaskPageAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
                                        // viewpager设置适配器
                                        mVp.setAdapter(taskPageAdapter);
                                    } else {
                                        // Later loads push the current range and sort into the
                                        // existing fragments and refresh the adapter instead of
                                        // recreating them.
                                        allFragment.setTime(mSTime, mETime, sort);
                                        waitingFragment.setTime(mSTime, mETime, sort);
                                        workingFragment.setTime(mSTime, mETime, sort);
                                        finishFragment.setTime(mSTime, mETime, sort);
                                        taskPageAdapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Re-linking the TabLayout rebuilds its tabs from the adapter,
                                // which puts the new titles on the tabs.
                                mTb.setupWithViewPager(mVp);
                                mVp.setCurrentItem(0);
                                SYSDiaLogUtils.dismissProgress();
                            }
                        });
                        return;
                    } else {
                        BToast.showText(DevicePatrolInspectionActivity.this, "获取数据错误");
                        SYSDiaLogUtils.dismissProgress();
                    }
                }
            });
        } else {
            // Offline, this branch shows the tour layout as the online path does. If no cache
            // exists for this feature, the tabs stay as they were.
            llNonet.setVisibility(View.GONE);
            llTour.setVisibility(View.VISIBLE);
            String titlejson = sps.getString(feature + "InspListTitle", null);
            if (!PublicUtils.isEmpty(titlejson)) {
                Gson gson = new Gson();
                List<GetTaskNumBean.DataBean> absTaskNum = gson.fromJson(titlejson, new TypeToken<List<GetTaskNumBean.DataBean>>() {
                }.getType());
                mTitleList.clear();
                for (int i = 0; i < absTaskNum.size(); i++) {
                    String title = absTaskNum.get(i).getState() + "(" + absTaskNum.get(i).getStatenum() + ")";
                    mTitleList.add(title);
                }

                try {
                    if (taskPageAdapter == null) {
                        mFragmentList.clear();
                        // 创建fragment
                        allFragment = new PatrolInspectionFragment("PatrolInspectionAllFragment", mSTime, mETime);
                        mFragmentList.add(allFragment);
                        waitingFragment = new PatrolInspectionFragment("PatrolInspectionWaitingFragment", mSTime, mETime);
                        mFragmentList.add(waitingFragment);
                        workingFragment = new PatrolInspectionFragment("PatrolInspectionWorkingFragment", mSTime, mETime);
                        mFragmentList.add(workingFragment);
                        finishFragment = new PatrolInspectionFragment("PatrolInspectionFinishFragment", mSTime, mETime);
                        mFragmentList.add(finishFragment);
                        // 创建viewpager适配器
                        taskPageAdapter = new TaskPageAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
                        // viewpager设置适配器
                        mVp.setAdapter(taskPageAdapter);
                    } else {
                        taskPageAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The tabs are re-linked so the cached titles appear. No progress dialog was shown
                // on this path, so none is closed.
                mTb.setupWithViewPager(mVp);
            }
        }
    }

}
