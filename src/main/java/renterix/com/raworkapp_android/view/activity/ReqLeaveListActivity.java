/*
 * Shows leave requests in six tabs, one per request status, and lets the user narrow every tab at
 * once by connection entry (Ck), by creation-date range and by leave type. onCreate runs initView
 * first, which reads the session from SharedPrefUtil and builds the entry list from the stored
 * login JSON. It then runs initData, which sets the default one-month range and creates the tab
 * fragments with those values. Each picker popup writes its choice into the activity fields,
 * pushes it to all six ReqLeaveListFragment instances and calls notifyDataSetChanged on the pager
 * adapter. Leave types come from an OkHttp POST whose result is applied to healthTypeItemList on
 * the UI thread, with an "all" entry first.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.CkAdapter;
import renterix.com.raworkapp_android.model.adapter.HealthTypeAdapter;
import renterix.com.raworkapp_android.model.adapter.TaskPageAdapter;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfHealthTypeItem;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.fragment.ReqLeaveListFragment;

public class ReqLeaveListActivity extends FragmentActivity {
    private static final String TAG = ReqLeaveListActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.finc_ckname)
    TextView FincCkName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.mVp)
    CustomViewPager mVp;
    @BindView(R.id.ll_tour)
    LinearLayout llTour;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.tv_reason_type)
    TextView tvReasonType;

    /**
     * Session store opened in initView on the "user" preferences. The string fields below are
     * copied from it once and are used as fragment inputs and as form fields of the leave-type
     * request.
     */
    private SharedPrefUtil sps;
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String idRoles;
    /**
     * Code of the selected entry in fincCkLst. It starts as entry 0 and is replaced in showCkPick.
     * It is passed to every fragment and sent as the ck field when leave types are fetched.
     */
    private String Ck;
    private String feature;
    private String fi;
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
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_CK = "Ck";
    private final String ProjectConstant_SBSS_START = "sbss_start";
    private final String ProjectConstant_IDROLES = "idroles";

    /**
     * Read once through the DB manager when the activity object is constructed, before onCreate.
     * The three values are joined with Service and Gateway to form the leave-type request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetHealthType = DBManagerSingletonUtil.getDBManager().qurey("GetHealthType");
    /**
     * Shared by every format and parse in this class. Dates in the range popup travel as
     * yyyy-MM-dd strings and are compared only after being parsed with it.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    Gson mGson = new Gson();
    /**
     * The six tab fragments are created once in getStateHttp during onCreate. Every picker handler
     * calls them directly, so they must exist before any popup can be opened.
     */
    private ReqLeaveListFragment allFragment;
    private ReqLeaveListFragment checkFragment;
    private ReqLeaveListFragment auditingFragment;
    private ReqLeaveListFragment tooaFragment;
    private ReqLeaveListFragment auditedFragment;
    private ReqLeaveListFragment cancelFragment;
    /**
     * Pages and titles are matched by index, so title i labels fragment i and both lists must be
     * filled in the same order.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    /**
     * Flattened entries from every org in the login data, kept in the order they appear there.
     * danCk indexes into this list.
     */
    private List<CkbBean> fincCkLst;
    private List<String> commtoitltCkLst = new ArrayList<>();
    private TaskPageAdapter taskPageAdapter;
    /**
     * Current filter range as yyyy-MM-dd HH:mm:ss strings. The range popup works on their first 10
     * characters, which are the date part, and rebuilds the time suffixes when the range is
     * applied.
     */
    private String mETime;
    private String mSTime;
    /**
     * Index of the selected entry in fincCkLst. The value 0 picks the first entry on start.
     */
    private int danCk = 0;
    /**
     * Leave types for the current Ck, as shown by the type picker. The list is changed only on the
     * UI thread. After a successful fetch it holds allTypeItem at index 0. After any failure it is
     * left empty, so the type click handler refuses to open the picker.
     */
    private List<ResultOfListOfHealthTypeItem.HealthTypeItem> healthTypeItemList = new ArrayList<>();
    /**
     * Synthetic "all" entry, set up in initView. Its empty type code is what showCkPick pushes to
     * the fragments to reset the type filter.
     */
    private ResultOfListOfHealthTypeItem.HealthTypeItem allTypeItem = new ResultOfListOfHealthTypeItem.HealthTypeItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //修改状态栏颜色
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        setContentView(R.layout.activity_req_leave_list);
        ButterKnife.bind(this);
        // initView must come first, because it sets Ck and the session fields that initData passes
        // to the fragments and to the leave-type request.
        initView();
        initData();
        PublicUtils.loginValidation(ReqLeaveListActivity.this);
        tvTitle.setText("请假审批");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initView() {
        ButterKnife.bind(this);
        tvTitleRight.setVisibility(View.VISIBLE);
        // The "a" is a placeholder. Every match of the pattern is covered by an ImageSpan that
        // draws the filter icon 15 dp square, so the title shows the text followed by the icon.
        // showPickPop repeats this construction with a different icon and color to mark whether a
        // range is active.
        String filterTitle = "筛选a";
        SpannableStringBuilder builder = new SpannableStringBuilder(filterTitle);
        Pattern pattern = Pattern.compile("a");
        Matcher matcher = pattern.matcher(filterTitle);
        Drawable drawable = getResources().getDrawable(R.mipmap.filter);
        int width = PublicUtils.dp2px(this, 15);
        drawable.setBounds(0, 0, width, width);
        while (matcher.find()) {
            ImageSpan span = new ImageSpan(drawable);
            builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tvTitleRight.setText(builder);
        //拿到本地缓存数据
        sps = new SharedPrefUtil(ReqLeaveListActivity.this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        idRoles = sps.getString(ProjectConstant_IDROLES, null);
        String usermessage = sps.getString(ProjectConstant_USERMESSAGE, null);
        // The stored login JSON is the only source of entries. Each conns item under each org
        // becomes one CkbBean holding its name and code.
        AppLogin app = GsonUtil.GsonToBean(usermessage, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgs = app.getData().getOrgs();
        //业务仓库数据
        fincCkLst = new ArrayList<>();
        //项目数
        for (AppLogin.DataBean.OrgsBean orgsBean : orgs) {
            //项目下的仓库
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgsBean.getConns();
            for (AppLogin.DataBean.OrgsBean.ConnsBean connsBean : conns) {
                String ck_name = connsBean.getName();
                String ck = connsBean.getCode();
                CkbBean ckbBean = new CkbBean();
                ckbBean.setUserck_name(ck_name);
                ckbBean.setUserck(ck);
                fincCkLst.add(ckbBean);
            }
        }
        // Needs at least one entry. With an empty list, get(0) throws IndexOutOfBoundsException
        // and onCreate fails.
        FincCkName.setText(fincCkLst.get(danCk).getUserck_name());
        Ck = fincCkLst.get(danCk).getUserck();

        FincCkName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCkPick();
            }
        });

        tvReasonType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty list means the last fetch failed or returned nothing (see
                // getHealthTypeHttp), so a toast is shown instead of an empty picker.
                if (healthTypeItemList.size() == 0) {
                    BToast.showText(ReqLeaveListActivity.this, "该项目下请假类型为空，请重新获取或者切换项目");
                    return;
                }
                showTypePick();
            }
        });

        allTypeItem.setApplytype("全部分类");
        allTypeItem.setTypecode("");

        Log.e(TAG, commtoitltCkLst.toString() + "--------");
        String jsonConmIsp = GsonUtil.GsonString(commtoitltCkLst);
        sps.putString("commtispoitlt_ck", jsonConmIsp);
        sps.commit();
        mVp.setCurrentItem(0);
    }

    public void initData() {
        //获取当前时间，截至时间
        Calendar calendar = Calendar.getInstance();
        String s = sdf.format(calendar.getTime());
        mETime = s + " 23:59:59";
        calendar.add(Calendar.MONTH, -1);
        s = sdf.format(calendar.getTime());
        mSTime = s + " 00:00:00";
        //状态
        getStateHttp();
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickPop();
            }
        });
    }

    /**
     * Builds the six status tabs and then starts the leave-type fetch; no request is made for the
     * statuses themselves. When no adapter exists yet, the fragments are created with the current
     * range and Ck. Otherwise only their range is updated.
     */
    private void getStateHttp() {

        // Titles are added in the same order as the fragments below, whose status codes are "",
        // CHECK, AUDITING, TOOA, AUDITED and CANCEL.
        mTitleList.add("全部");
        mTitleList.add("受理中");
        mTitleList.add("审核中");
        mTitleList.add("审批中");
        mTitleList.add("已审核");
        mTitleList.add("已撤销");

        if (taskPageAdapter == null) {
            mFragmentList.clear();
            //全部
            allFragment = new ReqLeaveListFragment("", mSTime, mETime, Ck);
            mFragmentList.add(allFragment);

            //受理中
            checkFragment = new ReqLeaveListFragment("CHECK", mSTime, mETime, Ck);
            mFragmentList.add(checkFragment);

            //审核中
            auditingFragment = new ReqLeaveListFragment("AUDITING", mSTime, mETime, Ck);
            mFragmentList.add(auditingFragment);

            //审批中
            tooaFragment = new ReqLeaveListFragment("TOOA", mSTime, mETime, Ck);
            mFragmentList.add(tooaFragment);

            //已审核(AUDITED)
            auditedFragment = new ReqLeaveListFragment("AUDITED", mSTime, mETime, Ck);
            mFragmentList.add(auditedFragment);

            //已撤销(CANCEL)
            cancelFragment = new ReqLeaveListFragment("CANCEL", mSTime, mETime, Ck);
            mFragmentList.add(cancelFragment);
            taskPageAdapter = new TaskPageAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
            mVp.setAdapter(taskPageAdapter);
        } else {
            // Reuses the existing fragments and updates only their range, leaving their Ck and
            // type code as they were.
            allFragment.setTime(mSTime, mETime);
            checkFragment.setTime(mSTime, mETime);
            auditingFragment.setTime(mSTime, mETime);
            tooaFragment.setTime(mSTime, mETime);
            auditedFragment.setTime(mSTime, mETime);
            cancelFragment.setTime(mSTime, mETime);
            taskPageAdapter.notifyDataSetChanged();
        }
        // setupWithViewPager builds the tabs from the pager's adapter, so it must run after
        // setAdapter.
        mTb.setupWithViewPager(mVp);
        //获取事假类型
        getHealthTypeHttp();
    }

    /**
     * 仓库选择
     */
    private void showCkPick() {
        // Uses the same popup_cks layout as the type picker, with the list showing fincCkLst. The
        // 260 dp value is passed as the height argument, while the width wraps its content.
        View pop_view = View.inflate(this, R.layout.popup_cks, null);
        int width = PublicUtils.dp2px(this, 260);
        final PopupWindow popu = new PopupWindow(pop_view, ViewGroup.LayoutParams.WRAP_CONTENT, width);
        popu.setOutsideTouchable(true);
        // attributes is called with 0.4f while the popup is shown and with 1f from the dismiss
        // listener. Because the listener runs on any dismissal, every way of closing the popup
        // restores the window.
        PublicUtils.attributes(ReqLeaveListActivity.this, 0.4f);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(ReqLeaveListActivity.this, 1f);
            }
        });

        ListView orgsper_lv = (ListView) pop_view.findViewById(R.id.orgsper_lv);
        final CkAdapter ckNumAdapter = new CkAdapter(this);
        ckNumAdapter.setList(fincCkLst);

        orgsper_lv.setAdapter(ckNumAdapter);
        popu.setBackgroundDrawable(new BitmapDrawable()); //要为popWindow设置一个背景才有效
        popu.showAtLocation(pop_view, Gravity.CENTER, 0, 0);

        //侦听事件
        orgsper_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes fincCkLst directly, since that is the list handed to the
                // adapter.
                danCk = position;
                CkbBean item = (CkbBean) ckNumAdapter.getItem(position);
                FincCkName.setText(item.getUserck_name());
                Ck = fincCkLst.get(danCk).getUserck();
                // The new project has its own leave types, so the type filter goes back to all
                // types, in the same fetch.
                allFragment.setCk(Ck, allTypeItem.getTypecode());
                checkFragment.setCk(Ck, allTypeItem.getTypecode());
                auditingFragment.setCk(Ck, allTypeItem.getTypecode());
                tooaFragment.setCk(Ck, allTypeItem.getTypecode());
                auditedFragment.setCk(Ck, allTypeItem.getTypecode());
                cancelFragment.setCk(Ck, allTypeItem.getTypecode());
                tvReasonType.setText(allTypeItem.getApplytype());
                taskPageAdapter.notifyDataSetChanged();
                //获取对应项目的类型
                getHealthTypeHttp();
                popu.dismiss();
            }
        });
    }

    /**
     * 时间选择器
     */
    private void showPickPop() {
        // Range popup. It is neither focusable nor outside-touchable, and in this code it is
        // dismissed only from its reset and confirm buttons. Its dismiss listener then applies the
        // chosen range.
        View pickerView = View.inflate(ReqLeaveListActivity.this, R.layout.stime_etime_shower,
                null);
        int width = PublicUtils.dp2px(ReqLeaveListActivity.this, 170);
        final PopupWindow popu = new PopupWindow(pickerView, ViewGroup.LayoutParams.WRAP_CONTENT, width);
        popu.setOutsideTouchable(false);
        PublicUtils.attributes(ReqLeaveListActivity.this, 0.4f);
        popu.setFocusable(false);
        popu.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        popu.showAtLocation(pickerView, Gravity.CENTER, 0, -100);
        TextView tv_pop_tit = (TextView) pickerView.findViewById(R.id.tv_pop_tit);
        tv_pop_tit.setText("创建时间");
        final TextView tv_start_time = (TextView) pickerView.findViewById(R.id.tv_start_time);
        final TextView tv_end_time = (TextView) pickerView.findViewById(R.id.tv_end_time);
        final LinearLayout ll_tvs_time = (LinearLayout) pickerView.findViewById(R.id.ll_tvs_time);
        Button bt_reset = (Button) pickerView.findViewById(R.id.bt_reset);
        Button bt_con_time = (Button) pickerView.findViewById(R.id.bt_con_time);
        tv_start_time.setText(mSTime.substring(0, 10));
        tv_end_time.setText(mETime.substring(0, 10));
        // Working copy of the start and end dates as yyyy-MM-dd. It is an array because the
        // anonymous listeners below can capture only final locals yet must change these values.
        // mSTime and mETime stay untouched until the popup is dismissed.
        final String time[] = {mSTime.substring(0, 10), mETime.substring(0, 10)};
        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset puts the range back to the one-month default. Inside dismiss(), the
                // dismiss listener runs synchronously: it applies that range to the fragments and
                // styles the title as active. The lines after dismiss() then restore the plain
                // filter icon and the text_ey color.
                Calendar calendar = Calendar.getInstance();
                String s = sdf.format(calendar.getTime());
                time[1] = s;
                calendar.add(Calendar.MONTH, -1);
                s = sdf.format(calendar.getTime());
                time[0] = s;
                popu.dismiss();
                String obj = "筛选a";
                SpannableStringBuilder builder = new SpannableStringBuilder(obj);
                Pattern pattern = Pattern.compile("a");
                Matcher matcher = pattern.matcher(obj);
                Drawable drawable = getResources().getDrawable(R.mipmap.filter);
                int width = PublicUtils.dp2px(ReqLeaveListActivity.this, 15);
                drawable.setBounds(0, 0, width, width);
                while (matcher.find()) {
                    ImageSpan span = new ImageSpan(drawable);
                    builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                tvTitleRight.setText(builder);
                int color = getResources().getColor(R.color.text_ey);
                tvTitleRight.setTextColor(color);
            }
        });
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a date picker is open, the range popup stops taking touches. The date
                // picker turns touch back on when it closes.
                popu.setClippingEnabled(false);
                popu.setOutsideTouchable(false);
                popu.setFocusable(false);
                popu.setTouchable(false);
                popu.update();
                View pickerView = View.inflate(ReqLeaveListActivity.this, R.layout.stime_etime_picker,
                        null);
                int width = PublicUtils.dp2px(ReqLeaveListActivity.this, 300);
                // The date popup is 300 dp tall and drops 10 px below the row of date fields. Only
                // cv_stime is used and cv_etime is hidden, both here and in the end-date picker.
                final PopupWindow datePop = new PopupWindow(pickerView, ViewGroup.LayoutParams.WRAP_CONTENT, width);
                datePop.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
                datePop.showAsDropDown(ll_tvs_time, 0, 10);
                datePop.setOutsideTouchable(false);
                PublicUtils.attributes(ReqLeaveListActivity.this, 0.4f);
                datePop.setFocusable(true);
                datePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popu.setTouchable(true);
                        popu.update();
                    }
                });
                CalendarView cv_stime = (CalendarView) pickerView.findViewById(R.id.cv_stime);
                CalendarView cv_etime = (CalendarView) pickerView.findViewById(R.id.cv_etime);
                cv_etime.setVisibility(View.GONE);
                try {
                    // Opens the calendar on the current start date. If time[0] cannot be parsed,
                    // the stack trace is printed and the calendar keeps its own default date.
                    Date parse = sdf.parse(time[0]);
                    cv_stime.setDate(parse.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                cv_stime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                        // CalendarView months are 0-based, so 1 is added. Month and day are
                        // zero-padded to two digits to match sdf, so month 0 and day 7 become "01"
                        // and "07".
                        String mon = (month + 1) < 10 ? "0" + (month + 1) + "" : (month + 1) + "";
                        String dayO = (dayOfMonth < 10) ? "0" + (dayOfMonth) : dayOfMonth + "";
                        String s = year + "-" + mon + "-" + dayO;
                        time[0] = s;
                        // Dismissing datePop runs its dismiss listener, which makes the range
                        // popup touchable again and calls update.
                        datePop.dismiss();
                        popu.setTouchable(true);
                        tv_start_time.setText(s);
                    }
                });
            }
        });
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the start-date picker, except that it is seeded from time[1] and
                // writes the chosen date back to time[1].
                popu.setClippingEnabled(false);
                popu.setOutsideTouchable(false);
                popu.setFocusable(false);
                popu.setTouchable(false);
                popu.update();
                View pickerView = View.inflate(ReqLeaveListActivity.this, R.layout.stime_etime_picker,
                        null);
                int width = PublicUtils.dp2px(ReqLeaveListActivity.this, 300);
                final PopupWindow datePop = new PopupWindow(pickerView, ViewGroup.LayoutParams.WRAP_CONTENT, width);
                datePop.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
                datePop.showAsDropDown(ll_tvs_time, 0, 10);
                datePop.setOutsideTouchable(false);
                PublicUtils.attributes(ReqLeaveListActivity.this, 0.4f);
                datePop.setFocusable(true);
                datePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popu.setTouchable(true);
                        popu.update();
                    }
                });
                CalendarView cv_stime = (CalendarView) pickerView.findViewById(R.id.cv_stime);
                CalendarView cv_etime = (CalendarView) pickerView.findViewById(R.id.cv_etime);
                cv_etime.setVisibility(View.GONE);
                try {
                    Date parse = sdf.parse(time[1]);
                    cv_stime.setDate(parse.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                cv_stime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                        String mon = (month + 1) < 10 ? "0" + (month + 1) + "" : (month + 1) + "";
                        String dayO = (dayOfMonth < 10) ? "0" + (dayOfMonth) : dayOfMonth + "";
                        String s = year + "-" + mon + "-" + dayO;
                        time[1] = s;
                        datePop.dismiss();
                        popu.setTouchable(true);
                        tv_end_time.setText(s);
                    }
                });
            }
        });
        bt_con_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank entries fall back to the date part of the currently applied range.
                if (PublicUtils.isEmpty(time[0])) {
                    time[0] = mSTime.substring(0, 10);
                }
                if (PublicUtils.isEmpty(time[1])) {
                    time[1] = mETime.substring(0, 10);
                }
                try {
                    Date parseE = sdf.parse(time[0]);
                    Date parseSt = sdf.parse(time[1]);
                    // parseSt holds the end date (time[1]) and parseE the start (time[0]). An end
                    // strictly before the start is refused with a toast and the popup stays open;
                    // equal dates pass. A parse failure skips the check and the popup still
                    // closes.
                    boolean before = parseSt.before(parseE);
                    if (before) {
                        BToast.showText(ReqLeaveListActivity.this, "结束时间不能晚于开始时间");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                popu.dismiss();
            }
        });
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Applies the range only when both dates are set. When both parse, the later date
                // becomes the end: if the end is after the start they are used as they are,
                // otherwise they are swapped. Equal days give a one-day range from 00:00:00 to
                // 23:59:59.
                if (!PublicUtils.isEmpty(time[0]) && !PublicUtils.isEmpty(time[1])) {
                    Log.d(TAG, time[0] + "," + time[1]);
                    try {
                        Date parse1St = sdf.parse(time[1]);
                        Date parse0Es = sdf.parse(time[0]);
                        if (parse1St.after(parse0Es)) {
                            mSTime = time[0] + " 00:00:00";
                            mETime = time[1] + " 23:59:59";
                        } else {
                            mSTime = time[1] + " 00:00:00";
                            mETime = time[0] + " 23:59:59";
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String obj = "筛选a";
                    SpannableStringBuilder builder = new SpannableStringBuilder(obj);
                    Pattern pattern = Pattern.compile("a");
                    Matcher matcher = pattern.matcher(obj);
                    // The filter_act icon and home_rd_yellow color mark the title as having an
                    // applied range. Reset sets them back to the plain style right after this
                    // listener returns.
                    Drawable drawable = getResources().getDrawable(R.mipmap.filter_act);
                    int width = PublicUtils.dp2px(ReqLeaveListActivity.this, 15);
                    drawable.setBounds(0, 0, width, width);
                    while (matcher.find()) {
                        ImageSpan span = new ImageSpan(drawable);
                        builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    tvTitleRight.setText(builder);
                    int color = getResources().getColor(R.color.home_rd_yellow);
                    tvTitleRight.setTextColor(color);
                    allFragment.setTime(mSTime, mETime);
                    checkFragment.setTime(mSTime, mETime);
                    auditingFragment.setTime(mSTime, mETime);
                    tooaFragment.setTime(mSTime, mETime);
                    auditedFragment.setTime(mSTime, mETime);
                    cancelFragment.setTime(mSTime, mETime);
                    taskPageAdapter.notifyDataSetChanged();
                }
                // Runs on every dismissal, whether or not a range was applied, and undoes the 0.4f
                // set when the popup and its date pickers opened.
                PublicUtils.attributes(ReqLeaveListActivity.this, 1f);
            }
        });
    }

    /**
     * 事假类型选择
     */
    private void showTypePick() {
        // Reuses the popup_cks layout and its orgsper_lv list, here backed by healthTypeItemList.
        // The click handler indexes that same list by position.
        View pop_view = View.inflate(this, R.layout.popup_cks, null);
        int width = PublicUtils.dp2px(this, 260);
        final PopupWindow popu = new PopupWindow(pop_view, ViewGroup.LayoutParams.WRAP_CONTENT, width);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(ReqLeaveListActivity.this, 0.4f);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(ReqLeaveListActivity.this, 1f);
            }
        });
        popu.setBackgroundDrawable(new BitmapDrawable()); //要为popWindow设置一个背景才有效
        popu.showAtLocation(pop_view, Gravity.CENTER, 0, 0);

        ListView orgslst_lv = (ListView) pop_view.findViewById(R.id.orgsper_lv);
        HealthTypeAdapter healthTypeAdapter = new HealthTypeAdapter(this);
        healthTypeAdapter.setData(healthTypeItemList);
        orgslst_lv.setAdapter(healthTypeAdapter);

        //侦听事件
        orgslst_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResultOfListOfHealthTypeItem.HealthTypeItem item = healthTypeItemList.get(position);
                //刷新数据
                tvReasonType.setText(item.getApplytype());
                // The empty code of the leading "all" entry is pushed the same way as a real type
                // code.
                allFragment.setTypeCode(item.getTypecode());
                checkFragment.setTypeCode(item.getTypecode());
                auditingFragment.setTypeCode(item.getTypecode());
                tooaFragment.setTypeCode(item.getTypecode());
                auditedFragment.setTypeCode(item.getTypecode());
                cancelFragment.setTypeCode(item.getTypecode());
                taskPageAdapter.notifyDataSetChanged();
                popu.dismiss();
            }
        });
    }

    /**
     * 获取事假类型
     */
    private void getHealthTypeHttp() {
        // Posts the session fields as a form to Http + Service / Gateway / GetHealthType, with
        // conn also in the query string; Conn is sent both as platform and as conn. Results arrive
        // asynchronously and only replace healthTypeItemList or show a toast, both on the UI
        // thread.
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        // The log line masks accesstokens and Auth with ***, while the request body carries the
        // real values.
        String hit = "请求：{platform:" + Conn + ",accesstokens:***,conn:"
                + Conn + ",ck:" + Ck
                + ",UserCode:" + code + ",name:" + name + ",Auth:***"
                + ",idrole:" + idRoles + ",devicecode:" + devicecode + "}";
        Log.d(TAG, hit);
        Log.d(TAG, "url：" + (Http + Service + Slash + Gateway + Slash + GetHealthType + "?conn="
                + Conn));
        //创建formbuilder
        FormBody.Builder builder = new FormBody.Builder();
        RequestBody body = builder
                .add("platform", Conn)
                .add("accesstokens", accesstokens)
                .add("conn", Conn)
                .add("ck", Ck)
                .add("UserCode", code)
                .add("name", name)
                .add("Auth", Auth)
                .add("idrole", idRoles)
                .add("devicecode", devicecode)
                .build();
        Request req = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetHealthType + "?conn=" + Conn)
                .post(body)
                .build();
        Call call = client.newCall(req);
        // OkHttp calls back on a background thread. The toasts and every change to the list are
        // therefore posted with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                clearHealthTypeItems();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    Log.d(ReqLeaveListActivity.TAG, "Fail Get");
                    clearHealthTypeItems();
                    return;
                }
                // The body is read fully into one string, which can be done only once per
                // response.
                String result = response.body().string();
                if (!PublicUtils.isEmpty(result)) {
                    Log.d(ReqLeaveListActivity.TAG, "result" + result);
                    //解析
                    final ResultOfListOfHealthTypeItem resultOf = GsonUtil.GsonToBean(result, ResultOfListOfHealthTypeItem.class);
                    if (resultOf != null) {
                        // A code or wsCode of 0 is treated as an error from the server. The list
                        // is cleared and the server's message is shown.
                        if (resultOf.getCode() == 0 ||
                                resultOf.getWsCode() == 0) {
                            //请求异常
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    healthTypeItemList.clear();
                                    BToast.showText(ReqLeaveListActivity.this, resultOf.getMsg());
                                }
                            });
                            return;
                        }
                        List<ResultOfListOfHealthTypeItem.HealthTypeItem> data = resultOf.getData();
                        // A successful reply with no items also clears the list, which makes the
                        // type picker refuse to open.
                        if (data == null || data.size() == 0) {
                            //无数据返回提示
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    healthTypeItemList.clear();
                                    BToast.showText(ReqLeaveListActivity.this, resultOf.getMsg());
                                }
                            });
                            return;
                        }
                        //数据正常
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                healthTypeItemList.clear();
                                // allTypeItem goes first, so position 0 of the type picker selects
                                // the empty type code.
                                healthTypeItemList.add(allTypeItem);
                                healthTypeItemList.addAll(resultOf.getData());
                            }
                        });
                        return;
                    }
                    // A body that parses to null, like the empty body handled below, clears the
                    // list without a toast, the same as onFailure.
                    clearHealthTypeItems();
                    return;
                }
                Log.d(ReqLeaveListActivity.TAG, "Fail Get");
                clearHealthTypeItems();
            }
        });
    }

    /**
     * Used by every failure path that has no message to show. The clear is posted to the UI thread
     * because the type picker and its adapter read the list there.
     */
    private void clearHealthTypeItems() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                healthTypeItemList.clear();
            }
        });
    }
}
