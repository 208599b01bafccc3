/*
 * Placeholder screen that shows only the no-data panel with a fixed message saying login is needed
 * to view work orders. Views are bound in onCreateView, setUpView fills the panel, setUpData does
 * nothing, and the binding is released in onDestroy.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseFragment;

public class ROLTrialFragment extends BaseFragment{

    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
    @Override
    protected void setUpData() {

    }

    @Override
    protected void setUpView() {
        // The panel is made visible outright because this screen loads no data.
        llNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("需要登录查看工单");
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_nodata;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding in onDestroy rather than onDestroyView keeps the view references until the
        // fragment itself is destroyed.
        unbinder.unbind();
    }
}
