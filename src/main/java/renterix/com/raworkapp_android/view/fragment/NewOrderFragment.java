/*
 * Hosts two pages, reports for a customer and reports in a public area, in a pager that is
 * switched with radio buttons instead of swiping. setUpData builds the titles, the page fragments
 * and the adapter. Each radio click builds a new pair of fragments and a new adapter, then selects
 * page 0 or page 1. onResume shows a message and closes the progress dialog when there is no
 * network, and the sweep text opens FincEqActivity.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.NewTaskPageAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.view.activity.FincEqActivity;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

public class NewOrderFragment extends BaseFragment {


    @BindView(R.id.mVppsi)
    CustomViewPager mVp;
    @BindView(R.id.mTb1)
    TabLayout mTb;
    @BindView(R.id.radio_report_for_customer)
    RadioButton radioReportForCustomer;
    @BindView(R.id.radio_report_in_public_area)
    RadioButton radioReportInPublicArea;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.tv_sweep)
    TextView tvSweep;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private NewTaskPageAdapter mNewTaskPageAdapter;
    /**
     * Kept in the same order as mFragmentList, so each title at an index belongs to the page at
     * that index.
     */
    private List<String> mTitleList;//页卡标题集合
    /**
     * Index 0 holds the customer page and index 1 the public-area page; the radio handlers select
     * pages by these indexes.
     */
    private List<Fragment> mFragmentList;//页卡视图集合


    @Override
    protected int setLayoutResourceID() {
        return R.layout.new_order_fg;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断网络
        if (!NetUtils.isNetworkConnected(mActivity)) {
            BToast.showText(mActivity, getResources().getString(R.string.error_net));
            // 隐藏当前Dialog
            SYSDiaLogUtils.dismissProgress();
        }

    }

    @Override
    protected void setUpView() {

        ButterKnife.bind(mActivity);
        // 登录验证
        PublicUtils.loginValidation(mActivity);
    }

    @Override
    protected void setUpData() {
        //添加页卡标题
        mTitleList = new ArrayList<>();
        mTitleList.add(getResources().getString(R.string.home_repair_service));
        mTitleList.add(getResources().getString(R.string.public_repair_service));
        //添加页卡视图
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new ReportForCustomerFragment());
        mFragmentList.add(new ReportInPublicAreaFragment());

        // The child fragment manager is used because the pages live inside this fragment.
        mNewTaskPageAdapter = new NewTaskPageAdapter(getChildFragmentManager(), mFragmentList, mTitleList);
        mVp.setAdapter(mNewTaskPageAdapter);
        // 禁止左右滑动切换页卡
        mVp.setScanScroll(false);
        mVp.setCurrentItem(0);
        mNewTaskPageAdapter.notifyDataSetChanged();

        radioReportForCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //报客户
                //添加页卡视图
                mFragmentList = new ArrayList<>();
                mFragmentList.add(new ReportForCustomerFragment());
                mFragmentList.add(new ReportInPublicAreaFragment());

                mNewTaskPageAdapter = new NewTaskPageAdapter(getChildFragmentManager(), mFragmentList, mTitleList);

                mVp.setAdapter(mNewTaskPageAdapter);
                mVp.setCurrentItem(0);
                mNewTaskPageAdapter.notifyDataSetChanged();
            }
        });
        radioReportInPublicArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //报公共区域  默认是第二个
                mVp.setCurrentItem(1);

                //添加页卡视图
                mFragmentList = new ArrayList<>();
                mFragmentList.add(new ReportForCustomerFragment());
                mFragmentList.add(new ReportInPublicAreaFragment());

                mNewTaskPageAdapter = new NewTaskPageAdapter(getChildFragmentManager(), mFragmentList, mTitleList);

                mVp.setAdapter(mNewTaskPageAdapter);
                mVp.setCurrentItem(1);
                mNewTaskPageAdapter.notifyDataSetChanged();
            }
        });
        tvSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens FincEqActivity without extras and without waiting for a result.
                startActivity(new Intent(NewOrderFragment.this.getMContext(), FincEqActivity.class));
            }
        });
    }



}
