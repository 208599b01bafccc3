/*
 * Shows the decorate_fragment layout through BaseFragment and adds no view setup or data loading
 * of its own.
 */
package renterix.com.raworkapp_android.view.fragment;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseFragment;

public class DecorateFragment extends BaseFragment {
    @Override
    protected int setLayoutResourceID() {
        return R.layout.decorate_fragment;
    }

    @Override
    protected void setUpView() {

    }

    @Override
    protected void setUpData() {

    }
}
