/*
 * Shows the OA approval lists as three tabs ("待办", "已办" and "起草") and lets the user narrow all
 * three by a creation-date range and by a document class. onCreate binds the views, then initView
 * builds the filter label and reads the stored user settings. initData then sets a default range
 * covering the last month, builds the three OAListFragment pages and the pager adapter, and hooks
 * the filter and class labels to their popups. Each popup writes its choice into activity fields
 * and pushes it to every fragment through setSETime or setOaClass, then calls notifyDataSetChanged
 * on the pager adapter. The range lives in mSTime and mETime as "yyyy-MM-dd HH:mm:ss" strings.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.CkNumAdapter;
import renterix.com.raworkapp_android.model.adapter.TaskPageAdapter;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.fragment.OAListFragment;

/**
 * Holds one field per tab fragment so that a filter change can reach every page, not just the
 * visible one.
 */
public class OAListActivity extends FragmentActivity {
    private static final String TAG = OAListActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_file_class)
    TextView tvFileClass;
    @BindView(R.id.lin_replace_org)
    RelativeLayout linReplaceOrg;
    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.mVp)
    CustomViewPager mVp;
    @BindView(R.id.ll_tour)
    LinearLayout llTour;
    @BindView(R.id.tv_net)
    TextView tvNet;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    private TaskPageAdapter taskPageAdapter;
    /**
     * Kept as fields because both popups call setter methods on all three fragments after a choice
     * is made.
     */
    private OAListFragment waitFilesListFragment, completedFilesListFragment, subFilesListFragment;
    private String oaClass;
    /**
     * Keys for the "user" shared-preferences file that initView reads through SharedPrefUtil.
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
    private final String ProjectConstant_IDROLES = "idroles";    //角色
    private String code;
    private String Service, Gateway, Conn, name, Auth, accesstokens, devicecode, idRoles;
    private SharedPrefUtil sps;
    /**
     * Formats and parses only the date part. The time of day is added as a text suffix, and all
     * calls run on the UI thread because SimpleDateFormat is not thread-safe.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Always hold "yyyy-MM-dd" plus a fixed time, start at 00:00:00 and end at 23:59:59, so that
     * substring(0, 10) gives back the plain date.
     */
    private String mETime, mSTime;
    Gson mGson = new Gson();
    /**
     * These two lists run in parallel: the title at index i labels the fragment at index i, so
     * both must be filled in the same order.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so the activity is not recreated by a rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        setContentView(R.layout.activity_oa_list);
        // Binds before initView and initData run, because both use the bound views at once.
        ButterKnife.bind(this);
        initView();
        initData();
        PublicUtils.loginValidation(this);
        tvTitle.setText("OA审批");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initView() {
        ButterKnife.bind(this);
        tvTitleRight.setVisibility(View.VISIBLE);//设置筛选
        // Places a 15dp filter icon after the text by matching the single "a" in "筛选a" (span 2 to
        // 3) and covering it with an ImageSpan. The label shows the word followed by the icon.
        SpannableStringBuilder builder = new SpannableStringBuilder("筛选a");
        Pattern p = Pattern.compile("a");
        Matcher m = p.matcher("筛选a");
        Drawable tagDraw = getResources().getDrawable(R.mipmap.filter);
        int iconWH = PublicUtils.dp2px(this, 15);
        tagDraw.setBounds(0, 0, iconWH, iconWH);// 设置边界
        // 创建一个 ImageSpan 并设置图片替换的tag位置
        while (m.find()) {
            ImageSpan span = new ImageSpan(tagDraw);// 要让图片替代指定的文字就要用ImageSpan
            builder.setSpan(span, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);// 开始替换，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
        }
        tvTitleRight.setText(builder);
        // An empty class code means no class filter; it matches the "全部分类" entry in showClassPick.
        oaClass = "";

        // Reads the login data saved under the "user" file; a missing key gives null.
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);

        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);    //token
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        idRoles = sps.getString(ProjectConstant_IDROLES, null);    //角色

        mVp.setCurrentItem(0);


    }

    public void initData() {

        //获取当前到获取一个月前时间
        Calendar c = Calendar.getInstance();
        mETime = sdf.format(c.getTime()) + " 23:59:59";
        c.add(Calendar.MONTH, -1);
        mSTime = sdf.format(c.getTime()) + " 00:00:00";

        mTitleList.add("待办");
        mTitleList.add("已办");
        mTitleList.add("起草");

        // Each fragment starts with the same default range and gets its tab name as the third
        // argument.
        waitFilesListFragment = new OAListFragment(mSTime, mETime, "待办");
        completedFilesListFragment = new OAListFragment(mSTime, mETime, "已办");
        subFilesListFragment = new OAListFragment(mSTime, mETime, "起草");


        mFragmentList.add(waitFilesListFragment);
        mFragmentList.add(completedFilesListFragment);
        mFragmentList.add(subFilesListFragment);
        // The adapter takes the fragment list and the title list, and setupWithViewPager then
        // draws the tab labels from those titles.
        taskPageAdapter = new TaskPageAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
        mVp.setAdapter(taskPageAdapter);
        mTb.setupWithViewPager(mVp);


        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickPop();
            }
        });
        tvFileClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassPick();
            }
        });
    }

    /**
     * pop  选择时间页面
     */
    private void showPickPop() {
        // Builds the date-range popup, which is 170dp high. It opens with a copy of the current
        // range, and the fields change only when the popup is dismissed.
        final View view = View.inflate(this, R.layout.stime_etime_shower, null);
        int popheight = PublicUtils.dp2px(this, 170);
        final PopupWindow popu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, popheight);
        // 设置点击是否消失，
        popu.setOutsideTouchable(false);
        // Passes 0.4f to PublicUtils.attributes while the popup is open; the popup's dismiss
        // listener passes 1f again.
        PublicUtils.attributes(this, 0.4f);
        popu.setFocusable(false);
        popu.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        //parent 中间对齐
        popu.showAtLocation(view, Gravity.CENTER, 0, -100);


        TextView tvPopTit = view.findViewById(R.id.tv_pop_tit);
        final TextView tvStartTime = view.findViewById(R.id.tv_start_time);
        final TextView tvEndTime = view.findViewById(R.id.tv_end_time);
        final LinearLayout llTimes = view.findViewById(R.id.ll_tvs_time);
        Button btReset = view.findViewById(R.id.bt_reset);
        Button btCon = view.findViewById(R.id.bt_con_time);
        tvPopTit.setText("创建时间");
        tvStartTime.setText(mSTime.substring(0, 10));
        tvEndTime.setText(mETime.substring(0, 10));
        // Final array that the anonymous listeners can change: index 0 holds the start date and
        // index 1 the end date, both as "yyyy-MM-dd".
        final String[] time = {mSTime.substring(0, 10), mETime.substring(0, 10)};
        btReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset puts the copy back to the last month and dismisses the popup. Dismissing
                // runs the popup's dismiss listener first, which commits the range and shows the
                // active icon. The code below then sets the plain icon and grey colour back, so
                // the label looks inactive while the default range is applied.
                Calendar c = Calendar.getInstance();
                time[1] = sdf.format(c.getTime());
                c.add(Calendar.MONTH, -1);
                time[0] = sdf.format(c.getTime());
                popu.dismiss();

                SpannableStringBuilder builder = new SpannableStringBuilder("筛选a");
                Pattern p = Pattern.compile("a");
                Matcher m = p.matcher("筛选a");
                Drawable tagDraw = getResources().getDrawable(R.mipmap.filter);
                int iconWH = PublicUtils.dp2px(OAListActivity.this, 15);
                tagDraw.setBounds(0, 0, iconWH, iconWH);// 设置边界
                // 创建一个 ImageSpan 并设置图片替换的tag位置
                while (m.find()) {
                    ImageSpan span = new ImageSpan(tagDraw);// 要让图片替代指定的文字就要用ImageSpan
                    // 开始替换，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
                    builder.setSpan(span, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                tvTitleRight.setText(builder);
                tvTitleRight.setTextColor(getResources().getColor(R.color.text_ey));
            }
        });
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date-range popup stops taking touches while the calendar is open; it takes
                // them again once the calendar closes.
                popu.setClippingEnabled(false);
                popu.setOutsideTouchable(false);
                popu.setFocusable(false);
                popu.setTouchable(false);
                popu.update();
                // A second popup of 300dp with a calendar, dropped 10 pixels below the row of
                // dates. It takes focus, so it gets the taps.
                final View view1 = View.inflate(OAListActivity.this, R.layout.stime_etime_picker, null);
                int popheight = PublicUtils.dp2px(OAListActivity.this, 300);
                final PopupWindow datePop = new PopupWindow(view1, LinearLayout.LayoutParams.WRAP_CONTENT, popheight);
                datePop.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
                datePop.showAsDropDown(llTimes, 0, 10);

                // 设置点击是否消失，
                datePop.setOutsideTouchable(false);
                PublicUtils.attributes(OAListActivity.this, 0.4f);
                datePop.setFocusable(true);
                // Lets the range popup take touches again however the calendar popup is closed.
                datePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popu.setTouchable(true);
                        popu.update();
                    }
                });
                CalendarView cvSTime = view1.findViewById(R.id.cv_stime);
                CalendarView cvETime = view1.findViewById(R.id.cv_etime);

                // The layout holds two calendars, but only cv_stime is used for either date, so
                // the other is hidden.
                cvETime.setVisibility(View.GONE);
                try {
                    // Preselects the date being edited. If parsing fails, the calendar keeps its
                    // own default date.
                    cvSTime.setDate(sdf.parse(time[0]).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                cvSTime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                        // CalendarView months start at 0, so month 0 with day 5 becomes "01" and
                        // "05", giving a "yyyy-01-05" string in the format sdf parses.
                        String monthTmp = (month + 1 < 10) ? "0" + (month + 1) : (month + 1) + "";
                        String dayTmp = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                        String stimes = year + "-" + monthTmp + "-" + dayTmp;
                        time[0] = stimes;
                        // Calling dismiss runs the listener above, which already restores touch
                        // and updates the range popup.
                        datePop.dismiss();
                        popu.setTouchable(true);
                        tvStartTime.setText(stimes);
                    }
                });
            }
        });
        // Mirrors the start-date picker but reads and writes time[1] and the end-date label.
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.setClippingEnabled(false);
                popu.setOutsideTouchable(false);
                popu.setFocusable(false);
                popu.setTouchable(false);
                popu.update();
                final View view1 = View.inflate(OAListActivity.this, R.layout.stime_etime_picker, null);
                int popheight = PublicUtils.dp2px(OAListActivity.this, 300);
                final PopupWindow datePop = new PopupWindow(view1, LinearLayout.LayoutParams.WRAP_CONTENT, popheight);
                datePop.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
                datePop.showAsDropDown(llTimes, 0, 10);

                // 设置点击是否消失，
                datePop.setOutsideTouchable(false);
                PublicUtils.attributes(OAListActivity.this, 0.4f);
                datePop.setFocusable(true);
                datePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popu.setTouchable(true);
                        popu.update();
                    }
                });
                CalendarView cvSTime = view1.findViewById(R.id.cv_stime);
                CalendarView cvETime = view1.findViewById(R.id.cv_etime);
                cvETime.setVisibility(View.GONE);

                try {
                    cvSTime.setDate(sdf.parse(time[1]).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                cvSTime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                        String monthTmp = (month + 1 < 10) ? "0" + (month + 1) : (month + 1) + "";
                        String dayTmp = dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth + "";
                        String stimes = year + "-" + monthTmp + "-" + dayTmp;
                        time[1] = stimes;
                        datePop.dismiss();
                        popu.setTouchable(true);
                        tvEndTime.setText(stimes);
                    }
                });
            }
        });
        btCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the committed dates if an entry is empty.
                if (PublicUtils.isEmpty(time[0])) {
                    time[0] = mSTime.substring(0, 10);
                }
                if (PublicUtils.isEmpty(time[1])) {
                    time[1] = mETime.substring(0, 10);
                }
                try {
                    Date sTime = sdf.parse(time[0]);
                    Date eTime = sdf.parse(time[1]);
                    // Rejects only an end date strictly before the start date; it shows a toast
                    // and keeps the popup open. Equal dates pass, and a parse failure is only
                    // logged before the popup closes.
                    if (eTime.before(sTime)) {
                        BToast.showText(OAListActivity.this, "结束时间不能早于开始时间");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                popu.dismiss();
            }
        });

        //popuwindow 监听响应
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every dismissal of the range popup, whether from confirm, reset or
                // anything else, so this is the one place where the range is committed.
                if (!(PublicUtils.isEmpty(time[0]) || PublicUtils.isEmpty(time[1]))) {
                    Log.d(TAG, time[0] + "," + time[1]);
                    try {
                        // Orders the two dates. Equal dates take the else branch, and swapping
                        // equal values gives the same start and end.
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
                    SpannableStringBuilder builder = new SpannableStringBuilder("筛选a");
                    Pattern p = Pattern.compile("a");
                    Matcher m = p.matcher("筛选a");
                    // The active icon and the yellow text show that a date filter is set.
                    Drawable tagDraw = getResources().getDrawable(R.mipmap.filter_act);
                    int iconWH = PublicUtils.dp2px(OAListActivity.this, 15);
                    tagDraw.setBounds(0, 0, iconWH, iconWH);// 设置边界
                    // 创建一个 ImageSpan 并设置图片替换的tag位置
                    while (m.find()) {
                        ImageSpan span = new ImageSpan(tagDraw);// 要让图片替代指定的文字就要用ImageSpan
                        // 开始替换，注意第2和第3个参数表示从哪里开始替换到哪里替换结束（start和end）
                        builder.setSpan(span, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    tvTitleRight.setText(builder);
                    tvTitleRight.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                    // Pushes the new range to all three pages, then notifies the adapter so the
                    // pager refreshes its pages.
                    waitFilesListFragment.setSETime(mSTime, mETime);
                    completedFilesListFragment.setSETime(mSTime, mETime);
                    subFilesListFragment.setSETime(mSTime, mETime);
                    taskPageAdapter.notifyDataSetChanged();
                }

                //取消背景色
                PublicUtils.attributes(OAListActivity.this, 1f);
            }
        });
    }

    /**
     * 选择文件类型
     */
    private void showClassPick() {
        // Builds a popup listing the fixed document classes; picking one filters all three tabs.
        View viewOrgPer = View.inflate(this, R.layout.popup_cks, null);
        PopupWindow popuOrgPer = new PopupWindow(viewOrgPer, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 设置点击是否消失，
        popuOrgPer.setOutsideTouchable(false);
        PublicUtils.attributes(this, 0.4f);
        popuOrgPer.setFocusable(false);
        // A background drawable is set on the popup before it is shown.
        popuOrgPer.setBackgroundDrawable(new BitmapDrawable());
        //parent 中间对齐
        popuOrgPer.showAtLocation(viewOrgPer, Gravity.CENTER, 0, -100);
        ListView lv = viewOrgPer.findViewById(R.id.orgsper_lv);
        final CkNumAdapter popAdapter = new CkNumAdapter(this);
        // Class codes are fixed here: "" for all classes, then "A" to "D". The code chosen is what
        // the fragments receive.
        final List<CkbBean> oaClassList = new ArrayList<>();
        CkbBean ck = new CkbBean();
        ck.setUserck_name("全部分类");
        ck.setUserck("");
        oaClassList.add(ck);
        CkbBean ckbBean0 = new CkbBean();
        ckbBean0.setUserck_name("呈(传)阅件数");
        ckbBean0.setUserck("A");
        oaClassList.add(ckbBean0);
        CkbBean ckbBean1 = new CkbBean();
        ckbBean1.setUserck_name("立项申请");
        ckbBean1.setUserck("B");
        oaClassList.add(ckbBean1);
        CkbBean ckbBean2 = new CkbBean();
        ckbBean2.setUserck_name("合同申请");
        ckbBean2.setUserck("C");
        oaClassList.add(ckbBean2);
        CkbBean ckbBean3 = new CkbBean();
        ckbBean3.setUserck_name("付款申请");
        ckbBean3.setUserck("D");
        oaClassList.add(ckbBean3);

        popAdapter.setList(oaClassList);
        lv.setAdapter(popAdapter);
        popAdapter.notifyDataSetChanged();
        popuOrgPer.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(OAListActivity.this, 1f);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i indexes oaClassList directly, which works because the adapter was
                // given that same list in the same order.
                oaClass = oaClassList.get(i).getUserck();
                tvFileClass.setText(oaClassList.get(i).getUserck_name());
                waitFilesListFragment.setOaClass(oaClass);
                completedFilesListFragment.setOaClass(oaClass);
                subFilesListFragment.setOaClass(oaClass);
                taskPageAdapter.notifyDataSetChanged();
                // Dismissing runs the listener above, which passes 1f back to
                // PublicUtils.attributes.
                popuOrgPer.dismiss();
            }
        });
    }
}
