/*
 * Hosts two repair-service tabs, built from ReportForCustomerFragment and
 * ReportInPublicAreaFragment, in a CustomViewPager linked to a TabLayout. The "cus" intent extra
 * picks the title: "0" shows the customer service title with a right-hand link to QueryActivity,
 * and any other value shows the on-behalf-of-customers title and hides that link. onCreate fixes
 * portrait orientation, colours the status bar, sets the layout and binds views before initView
 * and initData run, then calls the login check. The two radio buttons set the pager page directly.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.TaskPageAdapter;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.fragment.ReportForCustomerFragment;
import renterix.com.raworkapp_android.view.fragment.ReportInPublicAreaFragment;

/**
 * 维修服务
 */
public class CustomerServicetivity extends FragmentActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.radio0)
    RadioButton radio0;
    @BindView(R.id.radio1)
    RadioButton radio1;
    @BindView(R.id.rad_group)
    RadioGroup radGroup;
    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.mVp)
    CustomViewPager mVp;
    private List<Fragment> mFragmentList;
    private List<String> mTitleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置 activity 竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.home_bar_color));
        setContentView(R.layout.activity_customer_servicetivity);
        ButterKnife.bind(this);
        initView();
        initData();
        // 登录验证
        PublicUtils.loginValidation(this);
    }

    public void initView() {
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String cus = intent.getStringExtra("cus");
        // The "cus" extra must be present; without it getStringExtra returns null and equals
        // throws.
        if (cus.equals("0")) {
            tvTitle.setText(R.string.customer_service);
            tvTitleRight.setText(getResources().getString(R.string.work_order_inquiry));
        } else {
            tvTitle.setText(getResources().getString(R.string.repair_behalf_customers));
            tvTitleRight.setVisibility(View.GONE);
        }


        // The tab strip is the TabLayout's first child; middle dividers on it draw a vertical line
        // between the tabs.
        LinearLayout linearLayout = (LinearLayout) mTb.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));

        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomerServicetivity.this, QueryActivity.class));
            }
        });
    }

    public void initData() {
        // Titles and fragments are added in matching order: index 0 is home repair, index 1 is
        // public-area repair.
        mTitleList = new ArrayList<>();
        mTitleList.add(getResources().getString(R.string.home_repair_service));
        mTitleList.add(getResources().getString(R.string.public_repair_service));
        mTb.setTabMode(TabLayout.MODE_FIXED);

        mFragmentList = new ArrayList<>();
        mFragmentList.add(new ReportForCustomerFragment());
        mFragmentList.add(new ReportInPublicAreaFragment());
        TaskPageAdapter mAdapter = new TaskPageAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
        mVp.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Linked after the adapter is set, so the tabs are built from the adapter's page titles.
        mTb.setupWithViewPager(mVp);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any toast still shown through BToast when the screen is destroyed.
        BToast.cancelToast();
    }

    @OnClick({R.id.radio0, R.id.radio1, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.radio0:
                // Indexes 0 and 1 follow the fragment order set in initData.
                mVp.setCurrentItem(0);
                break;
            case R.id.radio1:
                mVp.setCurrentItem(1);
                break;
            case R.id.iv_back:
                finish();
        }
    }

}
