/*
 * Hosts four task tabs: setUpData builds a pager adapter from four title strings and four new
 * child fragments, matched by index, and links the tab strip to the pager. A click on the
 * no-network view rebuilds the tabs only when the device reports a connection, otherwise a
 * network-error toast is shown.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.TaskPageAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

public class TaskFragment extends BaseFragment {
    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.mVp)
    CustomViewPager mVp;
    @BindView(R.id.ll_task)
    LinearLayout llTask;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    Unbinder unbinder;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.task_fragment;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {
        // Tabs are built on each setUpData call, and each call creates fresh child fragment
        // instances.
        HttpTabTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Title i labels fragment i, so both lists must keep the same order and length; the second tab
     * is the InspectionFragment task list.
     */
    private void HttpTabTitle() {

        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.repair_newspapers));
        titleList.add(getString(R.string.patrol_inspection));
        titleList.add(getString(R.string.decoration_inspection));
        titleList.add(getString(R.string.health_inspection));
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new TaskAllFragment());
        fragmentList.add(new InspectionFragment());
        fragmentList.add(new DecorateFragment());
        fragmentList.add(new HealthFragment());
        // The child fragment manager ties the tab fragments to this fragment rather than to the
        // activity.
        TaskPageAdapter adapter = new TaskPageAdapter(getChildFragmentManager(), fragmentList, titleList);
        mVp.setAdapter(adapter);
        mTb.setupWithViewPager(mVp);
    }

    @OnClick(R.id.ll_nonet)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_nonet:
                // The retry does not change the visibility of llTask or llNonet.
                if (NetUtils.isNetworkConnected(mActivity)) {
                    HttpTabTitle();
                } else {
                    BToast.showText(mActivity, getResources().getString(R.string.error_net));
                }
                break;
        }
    }

}
