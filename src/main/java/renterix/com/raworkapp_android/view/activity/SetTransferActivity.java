/*
 * Lets the user set the terms of a transfer before moving to the next step. It loads a
 * TransferSingleData draft saved as JSON in the "user" shared preferences, fills the form with
 * default dates, a term limit, a billing frequency and two server-supplied picks, and writes every
 * edit back into that same object. Values read in initView feed the form POST that getSelectList
 * sends to two gateway endpoints; their OkHttp callbacks fill the pick lists on the UI thread and
 * only then make the two fields clickable. The next-step button saves the object back to the
 * preferences and starts TransferAccActivity for a result, and a success result there closes this
 * screen with the same result.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.AuxiliaryPickAdapter;
import renterix.com.raworkapp_android.model.adapter.ChannelAdapter;
import renterix.com.raworkapp_android.model.adapter.HouseMaproPickAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ChannelBean;
import renterix.com.raworkapp_android.model.bean.GetAuxiliaryListResult;
import renterix.com.raworkapp_android.model.bean.ResultHouseUserPro;
import renterix.com.raworkapp_android.model.bean.TransferSingleData;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * Description：转让设置 <br>
 */
public class SetTransferActivity extends BaseActivity {

    /**
     * Log tag; the constants below are key names in the "user" shared preferences read in
     * initView.
     */
    private final String TAG = SetTransferActivity.class.getSimpleName();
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
     * These four are read from the local database when the activity object is constructed, before
     * initView can run; Http, Service, Slash, Gateway and an endpoint name are concatenated into
     * each request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetHouseUserProList = DBManagerSingletonUtil.getDBManager().qurey("GetHouseUserProList");
    private final String GetAuxiliaryList = DBManagerSingletonUtil.getDBManager().qurey("GetAuxiliaryList");
    /**
     * Assigned in initView and used again by initData and the next-step button, so initView has to
     * run before initData.
     */
    private SharedPrefUtil sharedPreferences;
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String auth;
    private String accesstokens;
    private String devicecode;
    private String exitcode;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_old_info)
    LinearLayout llOldInfo;
    @BindView(R.id.et_build_size)
    EditText etBuildSize;
    @BindView(R.id.tv_from_terminal)
    TextView tvFromTerminal;
    @BindView(R.id.tv_to_date)
    TextView tvToDate;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.ll_new_info)
    LinearLayout llNewInfo;
    @BindView(R.id.tv_how)
    EditText tvHow;
    @BindView(R.id.tv_period)
    TextView tvPeriod;
    @BindView(R.id.tv_mappro)
    TextView tvMappro;
    @BindView(R.id.tv_auxiliary_secondesc)
    TextView tvAuxiliarySecondesc;
    @BindView(R.id.bt_pre_step)
    Button btPreStep;
    /**
     * REQUEST_SUCCESS is compared both with the server's code and wsCode fields and with the
     * result code returned by TransferAccActivity; REQUEST_NEXT is the request code for that
     * launch.
     */
    private final int REQUEST_SUCCESS = 1;
    private final int REQUEST_NEXT = 2;
    private String Auth;
    /**
     * The draft being edited; replaced in initData by the object parsed from preferences, and
     * every listener and callback writes into whichever object this field holds at that moment.
     */
    private TransferSingleData transferSingleData = new TransferSingleData();
    private List<ResultHouseUserPro.HouseUserProItem> mHouseUserProItemList = new ArrayList<>();
    private List<GetAuxiliaryListResult.AuxiliaryItem> mAuxiliaryItemList = new ArrayList<>();
    private Gson mGson = new Gson();

    /**
     * Every stored date uses this pattern, whose first 10 characters are the yyyy-MM-dd part,
     * which is why labels show substring(0, 10) and the pickers can parse stored strings back.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Term limits for showLimitPicker, filled in initView; each channel number is a count of
     * years, with 0 meaning no limit.
     */
    private List<ChannelBean> mTimeLimites = new ArrayList<>();
    /**
     * Read from the launching intent. "tran" selects the open-ended end date and the owner
     * caption, "rent" changes the default asset-mapping pick, and any other value, including null,
     * takes the non-"tran" defaults.
     */
    private String mode;
    /**
     * Display name of the chosen asset mapping, set by the list callback or the picker and passed
     * on as the "mapproname" extra; stays null until one of them runs.
     */
    private String mapproName;
    /**
     * Defaults to null when the preference is missing and is forwarded unchanged as the "idarea"
     * extra.
     */
    private String idarea;

    @Override
    public int initLayout() {
        return R.layout.activity_set_transfer;
    }

    /**
     * Value of the "ck" extra; posted with both list requests and forwarded to
     * TransferAccActivity.
     */
    private String mCk;

    @Override
    public void initView() {
        // Binding has to happen before any bound view is touched here or in initData; it fills
        // every @BindView field of the class, including those declared further down.
        ButterKnife.bind(this);

        // The same "user" preferences hold both the values read here and the transfer draft read
        // in initData.
        sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        exitcode = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        idarea = sharedPreferences.getString("idarea", null);
        // getStringExtra returns null when the caller did not set "mode" or "ck".
        mode = getIntent().getStringExtra("mode");
        tvTitle.setText("指定合约期限");
        mCk = getIntent().getStringExtra("ck");
        //返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and previous-step both finish without saving, so the preferences keep the
                // draft as it was when this screen opened.
                finish();
            }
        });
        btPreStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //到期日限制列表（不限1,2，3，5,10,15,20,40,50,70）
        ChannelBean channelBean1 = new ChannelBean();
        channelBean1.setChannelName("不限");
        // These channel numbers are the year counts that showLimitPicker adds to the stored start;
        // 0 is handled there as a fixed end in 2100.
        channelBean1.setChannelNO(0);
        mTimeLimites.add(channelBean1);
        ChannelBean channelBean2 = new ChannelBean();
        channelBean2.setChannelName("1年");
        channelBean2.setChannelNO(1);
        mTimeLimites.add(channelBean2);
        ChannelBean channelBean3 = new ChannelBean();
        channelBean3.setChannelName("2年");
        channelBean3.setChannelNO(2);
        mTimeLimites.add(channelBean3);
        ChannelBean channelBean4 = new ChannelBean();
        channelBean4.setChannelName("3年");
        channelBean4.setChannelNO(3);
        mTimeLimites.add(channelBean4);
        ChannelBean channelBean5 = new ChannelBean();
        channelBean5.setChannelName("5年");
        channelBean5.setChannelNO(5);
        mTimeLimites.add(channelBean5);
        ChannelBean channelBean6 = new ChannelBean();
        channelBean6.setChannelName("10年");
        channelBean6.setChannelNO(10);
        mTimeLimites.add(channelBean6);
        ChannelBean channelBean7 = new ChannelBean();
        channelBean7.setChannelName("15年");
        channelBean7.setChannelNO(15);
        mTimeLimites.add(channelBean7);
        ChannelBean channelBean8 = new ChannelBean();
        channelBean8.setChannelName("20年");
        channelBean8.setChannelNO(20);
        mTimeLimites.add(channelBean8);
        ChannelBean channelBean9 = new ChannelBean();
        channelBean9.setChannelName("40年");
        channelBean9.setChannelNO(40);
        mTimeLimites.add(channelBean9);
        ChannelBean channelBean10 = new ChannelBean();
        channelBean10.setChannelName("50年");
        channelBean10.setChannelNO(50);
        mTimeLimites.add(channelBean10);
        ChannelBean channelBean11 = new ChannelBean();
        channelBean11.setChannelName("70年");
        channelBean11.setChannelNO(70);
        mTimeLimites.add(channelBean11);
    }

    @Override
    public void initData() {
        // The draft must already be saved by an earlier step. If the key is missing or empty, only
        // a toast is shown: no field gets a value or listener, the lists are not requested and the
        // next-step button does nothing.
        String strTransfer = sharedPreferences.getString("transferSingleData", "");
        Log.d(TAG, "transferSingleData:" + strTransfer);
        if (!PublicUtils.isEmpty(strTransfer)) {
            transferSingleData = mGson.fromJson(strTransfer, TransferSingleData.class);
            //建面
            etBuildSize.setText(transferSingleData.getBuildsize() + "");
            etBuildSize.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field or a lone decimal point cannot be parsed, so both are stored
                    // as 0; otherwise "12.5" is stored as 12.5.
                    String key = s.toString().trim();
                    if (".".equals(key) || PublicUtils.isEmpty(key)) {
                        key = "0";
                    }
                    Double buildSize = Double.parseDouble(key);
                    transferSingleData.setBuildsize(buildSize);

                }
            });

            //启始终止日期
            Calendar calendar = Calendar.getInstance();
            // The old party's end date defaults to yesterday at the current time of day; the label
            // shows only the date part while the draft keeps the full timestamp.
            calendar.add(Calendar.DATE, -1);//取得前一天
            tvFromTerminal.setText(sdf.format(calendar.getTime()).substring(0, 10));
            transferSingleData.setFrom_terminal(sdf.format(calendar.getTime()));

            tvFromTerminal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens on today's date, not on the stored one.
                    Calendar calendar = Calendar.getInstance();
                    new DatePickerDialog(SetTransferActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            Calendar realCalendar = Calendar.getInstance();
                            // DatePicker months are zero-based like Calendar's, so they pass
                            // straight through; hour, minute and second stay at the moment the
                            // date was confirmed.
                            realCalendar.set(year, month, dayOfMonth);

                            transferSingleData.setFrom_terminal(sdf.format(realCalendar.getTime()));
                            tvFromTerminal.setText(transferSingleData.getFrom_terminal().substring(0, 10));
                            // Choosing the old end date moves the new start to the following day,
                            // while the stored new end is kept, so the range label is rebuilt with
                            // that old end.
                            realCalendar.add(Calendar.DAY_OF_MONTH, 1);//取得后一天
                            transferSingleData.setTo_stdate(sdf.format(realCalendar.getTime()));
                            //启始终止日期
                            tvToDate.setText(transferSingleData.getTo_stdate().substring(0, 10) + "～" + transferSingleData.getTo_endate().substring(0, 10));
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
                }
            });

            // Moving forward one day from yesterday gives today, the default new start, at the
            // current time of day.
            calendar.add(Calendar.DATE, 1);//取得后一天
            transferSingleData.setTo_stdate(sdf.format(calendar.getTime()));
            if ("tran".equals(mode)) {
                // set changes only year, month index 11 (December) and day, so this open-ended end
                // keeps the current time of day.
                calendar.set(2100, 11, 31);//取得2100年12月31日
                transferSingleData.setTo_endate(sdf.format(calendar.getTime()));
                tvLimit.setText("不限");
                // The caption above the new period depends on mode: new owner for "tran", new
                // customer otherwise.
                tvShowTitle.setText("新业主计费开始于：");
            } else {
                // Otherwise the end is one year after the start at the same time of day, matching
                // the "1年" label.
                calendar.add(Calendar.YEAR, 1);//取得后一年
                transferSingleData.setTo_endate(sdf.format(calendar.getTime()));
                tvLimit.setText("1年");
                tvShowTitle.setText("新客户计费开始于：");
            }
            // Range label format: start date, a full-width tilde, end date, each cut to
            // yyyy-MM-dd.
            tvToDate.setText(transferSingleData.getTo_stdate().substring(0, 10) + "～" + transferSingleData.getTo_endate().substring(0, 10));

            tvToDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
            tvLimit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLimitPicker();
                }
            });
            // The defaults are written to both the views and the draft because setText on tvHow
            // runs before its watcher is attached, so the watcher does not see this value.
            tvHow.setText("1");
            transferSingleData.setTo_how(1);
            tvPeriod.setText("月");
            transferSingleData.setTo_period("月");
            tvHow.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field is stored as 0 rather than parsed.
                    String key = s.toString().trim();
                    key = PublicUtils.isEmpty(key) ? "0" : key;
                    int howValue = Integer.parseInt(key);
                    transferSingleData.setTo_how(howValue);
                }
            });
            tvPeriod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPeriodPicker();
                }
            });


            //点击下一步，跳转至转让设置---转让科目
            //获取下拉列表
            getSelectList();
            btNextStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The JSON written here replaces the stored draft, so the preferences hold
                    // these edits when TransferAccActivity starts.
                    if (transferSingleData == null) {
                        BToast.showText(SetTransferActivity.this, "失败，请返回重试");
                        return;
                    }
                    String json = mGson.toJson(transferSingleData);
                    Log.d(TAG, json);
                    sharedPreferences.putString("transferSingleData", json);
                    sharedPreferences.commit();
                    // Launched for a result so onActivityResult can close this screen when the
                    // next step succeeds; mapproName is still null if neither the list load nor
                    // the picker has set it.
                    startActivityForResult(new Intent(SetTransferActivity.this, TransferAccActivity.class).putExtra("ck", mCk).putExtra("idarea", idarea).putExtra("mode", mode).putExtra("mapproname", mapproName), REQUEST_NEXT);
                }
            });
        } else {
            BToast.showText(this, "失败，请返回重试");
        }
    }

    /**
     * 下拉列表
     */
    private void getSelectList() {
        // conn and platform both carry Conn. getSelectList returns at once; the same built body is
        // posted by both asynchronous requests, which may finish in either order.
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("conn", Conn)
                .add("platform", Conn)
                .add("ck", mCk)
                .add("UserCode", code)
                .add("devicecode", devicecode)
                .add("accesstokens", accesstokens);
        FormBody body = builder.build();
        //获取资产映射关系列表
        getHouseUserProListHttp(body);
        //获取辅助核算列表
        getAuxiliaryListHttp(body);
    }

    /**
     * Bound by ButterKnife.bind in initView like the fields above; where they sit in the class
     * makes no difference.
     */
    @BindView(R.id.tv_show_title)
    TextView tvShowTitle;
    @BindView(R.id.bt_next_step)
    Button btNextStep;
    @BindView(R.id.ll_option_btn)
    LinearLayout llOptionBtn;

    /**
     * 显示启始-终止日期
     */
    private void showDatePicker() {
        //1 弹出试图，并设置窗口属性
        View contentView = View.inflate(this, R.layout.stime_etime_picker, null);
        // The popup is 330 dp tall, converted to pixels; the window behind is dimmed to 0.4 here
        // and restored in onDismiss.
        int height = PublicUtils.dp2px(this, 330);
        PopupWindow popDatePicker = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, height);
        popDatePicker.setOutsideTouchable(true);

        //设置背景半透明
        PublicUtils.attributes(this, 0.4f);

        //需要设置一下此参数，点击外边可消失
        popDatePicker.setFocusable(true);

        popDatePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissal, from a tap outside or after both dates are accepted, refreshes the
                // range label from the draft and restores full brightness.
                tvToDate.setText(transferSingleData.getTo_stdate().substring(0, 10) + "～" + transferSingleData.getTo_endate().substring(0, 10));
                //设置背景色回复
                PublicUtils.attributes(SetTransferActivity.this, 1f);
            }
        });
        CalendarView cv_stime = (CalendarView) contentView.findViewById(R.id.cv_stime);
        CalendarView cv_etime = (CalendarView) contentView.findViewById(R.id.cv_etime);
        try {
            // Both calendars open on the stored dates; if either string fails to parse, the catch
            // skips the rest of this setup, including the max date.
            Date startDate = sdf.parse(transferSingleData.getTo_stdate());
            cv_stime.setDate(startDate.getTime());
            Date endDate = sdf.parse(transferSingleData.getTo_endate());
            cv_etime.setDate(endDate.getTime());

            // The max date is the end date plus 100 years, moved to December and then to that
            // month's last day, e.g. an end in year Y allows picks up to the last day of December
            // in year Y+100.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(endDate);
            calendar.add(Calendar.YEAR, 100);
            calendar.set(Calendar.MONTH, 11);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            cv_stime.setMaxDate(calendar.getTimeInMillis());
            cv_etime.setMaxDate(calendar.getTimeInMillis());
            //设置当前日 竖的划线的颜色
            cv_stime.setSelectedDateVerticalBar(getDrawable(R.drawable.attend_blue_shape));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Start and end flags: each becomes 1 when that calendar's pick is accepted, and the popup
        // closes itself once both are 1. An array is used so the anonymous listeners can change
        // the values.
        final int[] recode = {0, 0};
        cv_stime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // The start is taken at 00:00:00 of the chosen day.
                calendar.set(year, month, dayOfMonth, 0, 0, 0);
                // The new start is stored only after it passes the check. A rejection only shows
                // the dialog, keeps the stored start and leaves this calendar's flag unset. The
                // onDismiss listener then displays whatever is stored.
                try {
                    long endTime = sdf.parse(transferSingleData.getTo_endate()).getTime();
                    // MONTH_TIME_LONG is 30 days. With the end at 23:59:59 on day 40, a start at
                    // 00:00 on day 10 leaves almost 31 days and passes, while a start on day 11
                    // leaves just under 30 days and is rejected.
                    if ((endTime - calendar.getTimeInMillis()) < MONTH_TIME_LONG) {
                        //提示
                        new AlertDialog.Builder(SetTransferActivity.this)
                                .setTitle("提示")
                                .setMessage("最小期限一个月，请重新设置。")
                                .setPositiveButton("确认", null)
                                .show();
                        return;
                    }
                } catch (ParseException e) {
                    // If the stored end cannot be parsed, the check is skipped and the start is
                    // stored anyway.
                    e.printStackTrace();
                }
                transferSingleData.setTo_stdate(sdf.format(calendar.getTime()));
                recode[0] = 1;
                if (1 == recode[1]) {
                    popDatePicker.dismiss();
                }
            }
        });
        cv_etime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // The end is taken at 23:59:59, so the gap is measured through the whole chosen
                // day.
                calendar.set(year, month, dayOfMonth, 23, 59, 59);
                // The end is stored only after the check, the same as the start listener. A
                // rejection keeps the popup open, the stored end and recode[1] at 0.
                try {
                    Date startDate = sdf.parse(transferSingleData.getTo_stdate());
                    // Same 30-day minimum, measured from the stored start to the new end.
                    if ((calendar.getTimeInMillis() - startDate.getTime()) < MONTH_TIME_LONG) {
                        //提示
                        new AlertDialog.Builder(SetTransferActivity.this)
                                .setTitle("提示")
                                .setMessage("最小期限一个月，请重新设置。")
                                .setPositiveButton("确认", null)
                                .show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                transferSingleData.setTo_endate(sdf.format(calendar.getTime()));
                recode[1] = 1;
                // Accepting the end closes the popup only if a start was accepted earlier in this
                // same popup.
                if (1 == recode[0]) {
                    popDatePicker.dismiss();
                }
            }
        });
        popDatePicker.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        // The date popup is centred on the window, while the list popups drop down under their
        // fields.
        popDatePicker.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    /**
     * 30 days in milliseconds, 2,592,000,000; the cast makes the product long from the first
     * multiplication, since this value is above the int maximum of 2,147,483,647.
     */
    private final long MONTH_TIME_LONG = (long) 30 * 24 * 3600 * 1000;

    /**
     * Drops a 260 dp list of term limits under tvLimit; a pick recomputes only the end date from
     * the stored start, refreshes the range label and closes the list.
     */
    private void showLimitPicker() {
        //1 弹出试图，并设置窗口属性
        View contentView = View.inflate(this, R.layout.popup_cks, null);
        int height = PublicUtils.dp2px(this, 260);
        PopupWindow popu = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, height);
        popu.setOutsideTouchable(true);

        //设置背景半透明
        PublicUtils.attributes(this, 0.4f);

        //需要设置一下此参数，点击外边可消失
        popu.setFocusable(true);

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景色回复
                PublicUtils.attributes(SetTransferActivity.this, 1f);
            }
        });
        ListView lv = (ListView) contentView.findViewById(R.id.orgsper_lv);

        ChannelAdapter adapter = new ChannelAdapter(this);
        adapter.setChList(mTimeLimites);
        adapter.notifyDataSetChanged();
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelBean limit = mTimeLimites.get(position);
                tvLimit.setText(limit.getChannelName());
                Calendar calendar = Calendar.getInstance();
                // Channel 0 fixes the end at 23:59:59 on the last day of 2100. Any other channel
                // adds that many years to the stored start and sets 23:59:59, e.g. 5 gives the
                // same month and day five years later. If the start cannot be parsed, the calendar
                // still holds the current time, and that becomes the end.
                if (limit.getChannelNO() == 0) {//不限
                    calendar.set(2100, 11, 31, 23, 59, 59);
                } else {
                    try {
                        calendar.setTime(sdf.parse(transferSingleData.getTo_stdate()));
                        calendar.add(Calendar.YEAR, limit.getChannelNO());
                        calendar.set(Calendar.HOUR_OF_DAY, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                transferSingleData.setTo_endate(sdf.format(calendar.getTime()));
                tvToDate.setText(transferSingleData.getTo_stdate().substring(0, 10) + "～" + transferSingleData.getTo_endate().substring(0, 10));
                popu.dismiss();
            }
        });
        //设置背景，点击外边才可消失
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAsDropDown(tvLimit);
    }

    /**
     * Same popup pattern as showLimitPicker, offering 天, 周 and 月; the chosen name itself, not its
     * channel number, goes into the draft as to_period.
     */
    private void showPeriodPicker() {
        //1 弹出试图，并设置窗口属性
        View contentView = View.inflate(this, R.layout.popup_cks, null);
        int height = PublicUtils.dp2px(this, 260);
        PopupWindow popu = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, height);
        popu.setOutsideTouchable(true);

        //设置背景半透明
        PublicUtils.attributes(this, 0.4f);

        //需要设置一下此参数，点击外边可消失
        popu.setFocusable(true);

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景色回复
                PublicUtils.attributes(SetTransferActivity.this, 1f);
            }
        });
        ListView lv = (ListView) contentView.findViewById(R.id.orgsper_lv);

        ChannelAdapter adapter = new ChannelAdapter(this);
        final List<ChannelBean> periodList = new ArrayList<>();
        ChannelBean channel0 = new ChannelBean();
        channel0.setChannelName("天");
        channel0.setChannelNO(0);
        periodList.add(channel0);
        ChannelBean channel1 = new ChannelBean();
        channel1.setChannelName("周");
        channel1.setChannelNO(1);
        periodList.add(channel1);
        ChannelBean channel2 = new ChannelBean();
        channel2.setChannelName("月");
        channel2.setChannelNO(2);
        periodList.add(channel2);

        adapter.setChList(periodList);
        adapter.notifyDataSetChanged();
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelBean period = periodList.get(position);
                tvPeriod.setText(period.getChannelName());
                transferSingleData.setTo_period(period.getChannelName());
                popu.dismiss();
            }
        });
        //设置背景，点击外边才可消失
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAsDropDown(tvPeriod);
    }

    /**
     * Lists the asset mappings loaded by getHouseUserProListHttp; it is reachable only after that
     * load succeeds, since the click listener is attached there.
     */
    private void showUserProPicker() {
        //1 弹出试图，并设置窗口属性
        View contentView = View.inflate(this, R.layout.popup_cks, null);
        int height = PublicUtils.dp2px(this, 260);
        PopupWindow popu = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, height);
        popu.setOutsideTouchable(true);

        //设置背景半透明
        PublicUtils.attributes(this, 0.4f);

        //需要设置一下此参数，点击外边可消失
        popu.setFocusable(true);

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景色回复
                PublicUtils.attributes(SetTransferActivity.this, 1f);
            }
        });
        ListView lv = (ListView) contentView.findViewById(R.id.orgsper_lv);

        HouseMaproPickAdapter adapter = new HouseMaproPickAdapter(this);
        adapter.setData(mHouseUserProItemList);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name goes to the label and to mapproName for the next screen, while the
                // draft stores the mapping's id.
                tvMappro.setText(mHouseUserProItemList.get(position).getMappro());
                mapproName = mHouseUserProItemList.get(position).getMappro();
                transferSingleData.setMappro(mHouseUserProItemList.get(position).getIdmappro());
                popu.dismiss();
            }
        });

        //设置背景，点击外边才可消失
        popu.setBackgroundDrawable(new BitmapDrawable());

        popu.showAsDropDown(tvMappro);

    }

    /**
     * Lists the items loaded by getAuxiliaryListHttp and is reachable only after that load
     * succeeds; a pick puts its secondcode into the draft and its secondesc into the label.
     */
    private void showAuxiliaryPicker() {
        //1 弹出试图，并设置窗口属性
        View contentView = View.inflate(this, R.layout.popup_cks, null);
        int height = PublicUtils.dp2px(this, 260);
        PopupWindow popu = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, height);
        popu.setOutsideTouchable(true);

        //设置背景半透明
        PublicUtils.attributes(this, 0.4f);

        //需要设置一下此参数，点击外边可消失
        popu.setFocusable(true);

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置背景色回复
                PublicUtils.attributes(SetTransferActivity.this, 1f);
            }
        });
        ListView lv = (ListView) contentView.findViewById(R.id.orgsper_lv);

        AuxiliaryPickAdapter adapter = new AuxiliaryPickAdapter(this);
        adapter.setData(mAuxiliaryItemList);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvAuxiliarySecondesc.setText(mAuxiliaryItemList.get(position).getSecondesc());
                transferSingleData.setTo_auxiliary(mAuxiliaryItemList.get(position).getSecondcode());
                popu.dismiss();
            }
        });
        //设置背景，点击外边才可消失
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAsDropDown(tvAuxiliarySecondesc);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a REQUEST_SUCCESS result from TransferAccActivity is passed up, with the same code,
        // and closes this screen; any other result leaves this screen open for more edits.
        if (REQUEST_NEXT == requestCode) {
            if (REQUEST_SUCCESS == resultCode) {
                setResult(REQUEST_SUCCESS);
                finish();
            }
        }
    }

    /**
     * 获取资产映射关系列表
     */
    private void getHouseUserProListHttp(RequestBody body) {
        // The connectivity check runs on the calling thread, so the offline toast is shown
        // directly; the callbacks below run on an OkHttp thread and go through runOnUiThread for
        // every toast and view change.
        boolean isNetConnected = NetUtils.isNetworkConnected(SetTransferActivity.this);
        if (!isNetConnected) {
            BToast.showText(SetTransferActivity.this, getResources().getString(R.string.error_net));
            return;
        }

        // The URL joins Http, Service, Slash, Gateway, Slash and the endpoint name, then adds Conn
        // as the conn query parameter, which the form body also carries.
        OkHttpSingletonUtil.getInstance().newCall(new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetHouseUserProList + "?conn=" + Conn).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(SetTransferActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Each failure path shows the same toast and leaves the list, label and draft
                // untouched, so tvMappro stays unclickable.
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(SetTransferActivity.this, "获取资产映射关系列表失败");
                        }
                    });
                    return;
                }
                // string() reads the whole body, which can be consumed only once, so the same text
                // is both logged and parsed.
                String json = response.body().string();
                Log.d(TAG, "获取资产映射关系" + json);
                if (PublicUtils.isEmpty(json)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(SetTransferActivity.this, "获取资产映射关系列表失败");
                        }
                    });
                    return;
                }
                final ResultHouseUserPro resultHouseUserPro = mGson.fromJson(json, ResultHouseUserPro.class);
                // Success needs code and wsCode both equal to 1 and at least one item; an empty
                // list counts as failure.
                if (REQUEST_SUCCESS != resultHouseUserPro.getCode() || REQUEST_SUCCESS != resultHouseUserPro.getWsCode() || resultHouseUserPro.getData().size() <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(SetTransferActivity.this, "获取资产映射关系列表失败");
                        }
                    });
                    return;
                }
                // Cleared before adding, so a repeated load replaces the list instead of growing
                // it.
                mHouseUserProItemList.clear();
                mHouseUserProItemList.addAll(resultHouseUserPro.getData());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first item is the default pick; in "rent" mode it is replaced by the
                        // first item whose name contains 租, and if none does, the first item
                        // stays.
                        mapproName = mHouseUserProItemList.get(0).getMappro();
                        tvMappro.setText(mHouseUserProItemList.get(0).getMappro());
                        transferSingleData.setMappro(mHouseUserProItemList.get(0).getIdmappro());
                        //租赁模式下默认选中第一个名称含“租”的项
                        if ("rent".equals(mode)) {
                            for (ResultHouseUserPro.HouseUserProItem item :
                                    mHouseUserProItemList) {
                                if (item.getMappro().contains("租")) {
                                    mapproName = item.getMappro();
                                    tvMappro.setText(item.getMappro());
                                    transferSingleData.setMappro(item.getIdmappro());
                                    break;
                                }
                            }
                        }
                        // The picker is enabled only here, once the list holds at least one item.
                        tvMappro.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showUserProPicker();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 获取辅助核算列表
     */
    private void getAuxiliaryListHttp(RequestBody body) {
        boolean isNetConnected = NetUtils.isNetworkConnected(SetTransferActivity.this);
        if (!isNetConnected) {
            BToast.showText(SetTransferActivity.this, getResources().getString(R.string.error_net));
            return;
        }

        // Built like the asset-mapping request, using the GetAuxiliaryList endpoint name and the
        // same body.
        OkHttpSingletonUtil.getInstance().newCall(new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetAuxiliaryList + "?conn=" + Conn).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(SetTransferActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(SetTransferActivity.this, "获取辅助核算列表失败");
                        }
                    });
                    return;
                }
                String json = response.body().string();
                Log.d(TAG, "获取辅助核算列表" + json);
                if (PublicUtils.isEmpty(json)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(SetTransferActivity.this, "获取辅助核算列表失败");
                        }
                    });
                    return;
                }
                final GetAuxiliaryListResult listResult = mGson.fromJson(json, GetAuxiliaryListResult.class);
                // Failures are checked in steps: a null parse result, then a code or wsCode other
                // than 1, whose toast appends the server's msg, then an empty list.
                if (listResult == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(SetTransferActivity.this, "获取辅助核算列表失败");
                        }
                    });
                    return;
                }
                if (REQUEST_SUCCESS != listResult.getCode() || REQUEST_SUCCESS != listResult.getWsCode()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(SetTransferActivity.this, "获取辅助核算列表失败" + listResult.getMsg());
                        }
                    });
                    return;
                }
                // The returned items are added to the list, and the size check that follows treats
                // no items as failure.
                mAuxiliaryItemList.addAll(listResult.getData());
                if (mAuxiliaryItemList.size() <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(SetTransferActivity.this, "获取辅助核算列表失败" + listResult.getMsg());
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first item is the default, with no mode-specific choice; the draft
                        // stores its secondcode, the label shows its secondesc, and only from this
                        // point does the label open the picker.
                        tvAuxiliarySecondesc.setText(mAuxiliaryItemList.get(0).getSecondesc());
                        transferSingleData.setTo_auxiliary(mAuxiliaryItemList.get(0).getSecondcode());
                        tvAuxiliarySecondesc.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAuxiliaryPicker();
                            }
                        });
                    }
                });
            }
        });
    }
}
