/*
 * Shows a portrait screen of payment collection history in three fixed tabs (today, within a week,
 * within a month), each backed by a PaymentHistoryFragment that is given a period key. onCreate
 * sets up the window, binds views and runs a login check, then initView and initData fill the
 * header and wire the tabs to the pager. Clicks either close the screen or open SwitchCkActivity
 * in its place.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.TaskPageAdapter;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.fragment.PaymentHistoryFragment;

public class PaymentHistoryActivity extends FragmentActivity {

    /**
     * ButterKnife binds these in onCreate; initView and initData use them without null checks, so
     * the layout is expected to provide each id.
     */
    @Nullable
    @BindView(R.id.mTb)
    TabLayout mTb;
    @Nullable
    @BindView(R.id.mVp)
    CustomViewPager mVp;

    /**
     * Parallel lists: entry i of the titles labels entry i of the fragments, so both must be
     * filled in the same order.
     */
    private List<String> mTitleList;
    private List<Fragment> mFragmentList;

    @Nullable
    @BindView(R.id.iv_back)
    RelativeLayout      ivBack;
    @Nullable
    @BindView(R.id.tv_title)
    TextView            tvTitle;
    @Nullable
    @BindView(R.id.tv_history_ck_name)
    TextView            tvCkName;

    /**
     * Preference file and key under which the name shown in tvCkName is stored.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CKNAME = "CkName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );//设置为竖屏
        StatusBarUtils.setWindowStatusBarColor(this,getString(R.string.status_write));
        setContentView(R.layout.activity_payment_history);
        // Binding has to come before initView, which reads the bound views.
        ButterKnife.bind(this);
        PublicUtils.loginValidation(this);
        initView();
        initData();
    }

    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("收缴历史");

        SharedPrefUtil sp = new SharedPrefUtil(PaymentHistoryActivity.this, ProjectConstant_USER_SHARED);
        // With nothing stored, the default is null and the label is set to null.
        String ckname = sp.getString(ProjectConstant_CKNAME, null);
        tvCkName.setText(ckname);

        // The first child of the TabLayout is the strip holding the tab views, so dividers appear
        // between tabs.
        LinearLayout tabStrip = (LinearLayout) this.mTb.getChildAt(0);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));

    }

    public void initData() {
        mTitleList = new ArrayList<String>();
        mTitleList.add("今天");
        mTitleList.add("一周内");
        mTitleList.add("一月内");


        mTb.setTabMode(TabLayout.MODE_FIXED);//设置模式
        mFragmentList = new ArrayList<Fragment>();

        // Period keys, in the same order as the titles above.
        mFragmentList.add(new PaymentHistoryFragment("today"));
        mFragmentList.add(new PaymentHistoryFragment("week"));
        mFragmentList.add(new PaymentHistoryFragment("month"));

        TaskPageAdapter mAdapter = new TaskPageAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);

        mVp.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Tabs are built from the pager's adapter, so this must run after setAdapter.
        mTb.setupWithViewPager(mVp);

    }

    @OnClick({R.id.iv_back, R.id.iv_change_ck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_change_ck:
                // Finishing right after the start removes this screen, so going back from
                // SwitchCkActivity does not return here.
                startActivity(new Intent(PaymentHistoryActivity.this, SwitchCkActivity.class).putExtra("emstat","payhis"));
                finish();
                break;
        }
    }
}
