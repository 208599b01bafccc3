/*
 * Shows the activity_put_there layout, with empty view and data setup, so it adds no behavior of
 * its own.
 */
package renterix.com.raworkapp_android.view.activity;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;

public class PutThereActivity extends BaseActivity {


    @Override
    public int initLayout() {
        return R.layout.activity_put_there;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
