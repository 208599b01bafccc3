/*
 * Supplies the health_fragment layout to BaseFragment; both setup hooks are empty, so the fragment
 * adds no data loading or listeners of its own.
 */
package renterix.com.raworkapp_android.view.fragment;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseFragment;

public class HealthFragment extends BaseFragment {


    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.health_fragment;
    }
}
