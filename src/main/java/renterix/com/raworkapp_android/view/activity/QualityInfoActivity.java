/*
 * Shows the detail of one quality inspection schedule whose id arrives as the "IdSchedule" intent
 * extra. It loads the same session values as the overview screen and posts them with the schedule
 * id to a database-built address; the reply fills the state label, the description, the time and
 * two percentage bars on the main thread. A tab bar with dividers holds two fixed tabs, task and
 * rectification, and these are built straight away without waiting for the reply. initView must
 * run first, because it supplies both the request values and the schedule id.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.TaskPageAdapter;
import renterix.com.raworkapp_android.model.bean.ScheduleSingleBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.fragment.RectiFragment;
import renterix.com.raworkapp_android.view.fragment.WorkDetFragment;

/**
 * @className:renterix.com.raworkapp_android.view.activity
 * @Description:现场质检 - 落实详情
 */
public class QualityInfoActivity extends FragmentActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.mTb)
    TabLayout mTb;//显示tab区域
    @BindView(R.id.mVp)
    CustomViewPager mVp;//（所有进度）fragment的载体
    @BindView(R.id.tv_state_name)
    TextView statename;
    @BindView(R.id.work_title)
    TextView workTitle;
    @BindView(R.id.per_time)
    TextView perTime;
    @BindView(R.id.per_pronum)
    TextView perPronum;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.per_pronumm)
    TextView perPronumm;
    @BindView(R.id.progressBarr)
    ProgressBar progressBarr;

    /**
     * Created in initData with exactly two fragments, which pair by index with the two titles in
     * mTitleList.
     */
    private List<Fragment> mFragmentList;//单个tab代表的fragment对象
    private List<String> mTitleList;//定义tab的标题数据源

    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_CK = "Ck";
    private String code, Service, Gateway, Conn, Ck, name, Auth, accesstokens, devicecode;
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ScheduleSingle = DBManagerSingletonUtil.getDBManager().qurey("ScheduleSingle");
    /**
     * The schedule to show, taken from the launching intent; if the extra is absent it is null and
     * is sent as the text "null".
     */
    private String idSchedule;
    /**
     * Status fields from the reply; the header is filled when either one equals 1.
     */
    private int codee, wsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As on the overview screen, the window setup comes before setContentView and binding
        // comes after it, so the views exist when they are bound.
        super.onCreate(savedInstanceState);
        //强制当前界面为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        setContentView(R.layout.activity_quality_info);
        ButterKnife.bind(this);
        // initView loads the preferences and the schedule id, which HttpList (called from
        // initData) places in the request.
        initView();
        initData();
    }

    /**
     * The tab divider setup here works on the tab bar's first child, so it relies on the layout
     * already being bound.
     */
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.details);
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sharedPrefUtil.getString(ProjectConstant_CODE, null);
        Service = sharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sharedPrefUtil.getString(ProjectConstant_CK, null);
        name = sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sharedPrefUtil.getString(ProjectConstant_AUTH, null);
        accesstokens = sharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        idSchedule = getIntent().getStringExtra("IdSchedule");
        // The cast depends on the TabLayout's first child being the LinearLayout that holds the
        // tabs; a middle divider then draws a line between neighbouring tabs.
        LinearLayout linearLayout = (LinearLayout) mTb.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
    }

    /**
     * The request is started first but runs asynchronously, so the tabs below are built before any
     * reply comes back.
     */
    public void initData() {
        HttpList();
        //初始化
        mTitleList = new ArrayList<>();
        //初始化 tab显示数据
        mTitleList.add(getString(R.string.task));
        // Two titles, in the same order as the two fragments added below.
        mTitleList.add(getString(R.string.need_rectified));

        // Fixed mode spreads the two tabs over the full width instead of letting them scroll.
        mTb.setTabMode(TabLayout.MODE_FIXED);
        mFragmentList = new ArrayList<Fragment>();
        //将之前定义的Fragment和标题都添加进对应的集合中（Fragment和标题要一一对应）
        mFragmentList.add(new WorkDetFragment());
        mFragmentList.add(new RectiFragment());

        // The adapter receives both lists; the fragment at index i is titled by the string at
        // index i.
        TaskPageAdapter mAdapter = new TaskPageAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
        mVp.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mTb.setupWithViewPager(mVp); //关联tablayout和Viewpager
    }

    /**
     * Fetches one schedule by idSchedule and fills the header views; failures only show the server
     * message or print the stack trace.
     */
    private void HttpList() {
        try {
            // The address is Http + Service + Slash + Gateway + Slash + ScheduleSingle, and the
            // schedule id is appended last as IdSchedule.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + ScheduleSingle,
                    "platform=" + Conn +
                            "&Conn=" + Conn +
                            "&ck=" + Ck +
                            "&name=" + name +
                            "&Auth=" + Auth +
                            "&devicecode=" + devicecode +
                            "&accesstokens=" + accesstokens +
                            "&UserCode=" + code +
                            "&IdSchedule=" + idSchedule,
                    new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            // Logs the raw reply under the tag "TTT" before the empty check below.
                            Log.e("TTT", result.toString());
                            if (PublicUtils.isEmpty(result)) {
                                return;
                            }

                            // A reply that fails to parse gives null and is ignored, so the header
                            // keeps its layout defaults.
                            final ScheduleSingleBean scheduleSingleBean = GsonUtil.GsonToBean(result, ScheduleSingleBean.class);
                            if (scheduleSingleBean == null) {
                                return;
                            }

                            codee = scheduleSingleBean.getCode();
                            wsCode = scheduleSingleBean.getWsCode();

                            // Here a single status equal to 1 is enough; otherwise the server's
                            // msg field is shown as a toast.
                            if (codee == 1 || wsCode == 1) {
                                // 在主线程中更新UI
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The state code is a two-character string, mapped in two
                                        // steps: first to an index, then to a label.
                                        String s = scheduleSingleBean.getData().getState();

                                        // Mapping: "00" to 0 (planned), "01" to 1 (inspection in
                                        // progress), "02" to 2 (rectification), "99" to 3
                                        // (completed); any other value gives -1.
                                        int code;
                                        switch (s) {
                                            case "00":
                                                code = 0;
                                                break;
                                            case "01":
                                                code = 1;
                                                break;
                                            case "02":
                                                code = 2;
                                                break;
                                            case "99":
                                                code = 3;
                                                break;
                                            default:
                                                code = -1;
                                                break;
                                        }
                                        // Index -1 matches no case, so an unknown state leaves
                                        // statename showing its previous text.
                                        switch (code) {
                                            case 0:
                                                statename.setText(R.string.planned);
                                                break;
                                            case 1:
                                                statename.setText(R.string.inspection_progress);
                                                break;
                                            case 2:
                                                statename.setText(R.string.process_rectification);
                                                break;
                                            case 3:
                                                statename.setText(R.string.completed);
                                                break;
                                        }
                                        // The description and time are copied unchanged from the
                                        // data object.
                                        workTitle.setText(scheduleSingleBean.getData().getSchedesc());
                                        perTime.setText(scheduleSingleBean.getData().getTime());
                                        // 只显示整数部分的百分比
                                        String taskProcess = String.valueOf(scheduleSingleBean.getData().getTaskProcess());
                                        // Drops everything from the first dot onward, so a task
                                        // progress of 62.5 becomes "62.5", then "62", and is shown
                                        // as "62%".
                                        taskProcess = taskProcess.substring(0, taskProcess.indexOf("."));
                                        perPronum.setText(taskProcess + "%");
                                        // The cast truncates toward zero, so 62.5 sets the bar to
                                        // 62, matching the text above.
                                        progressBar.setProgress((int) scheduleSingleBean.getData().getTaskProcess());
                                        // Handled the same way as the task progress: 80.0 becomes
                                        // "80%" and sets the second bar to 80.
                                        String dateProcess = String.valueOf(scheduleSingleBean.getData().getDateProcess());
                                        dateProcess = dateProcess.substring(0, dateProcess.indexOf("."));
                                        perPronumm.setText(dateProcess + "%");
                                        progressBarr.setProgress((int) scheduleSingleBean.getData().getDateProcess());
                                    }
                                });
                            } else {
                                // In the failure branch, the toast text comes from the reply's own
                                // message field.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 在这里执行更新操作
                                        BToast.showText(QualityInfoActivity.this, scheduleSingleBean.getMsg());
                                    }
                                });
                            }
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while the request is being started are only printed, and the
            // header stays unfilled.
            e.printStackTrace();
        }
    }

    /**
     * Only the back button is bound here; tapping it closes the detail screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
