/*
 * Shows a parking-space screen whose title is set from a string resource, with one click handler
 * for two views: the back control closes the activity and the takePhote button opens
 * Camera2Activity.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.view.custom.Camera2Activity;

public class ParkingActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.takePhote)
    Button takePhote;
    @BindView(R.id.activity_parking)
    RelativeLayout activityParking;

    @Override
    public void initView() {
        // Binding has to run before tvTitle is used on the next line, or the field is still null.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.parking_space));
    }

    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_parking;
    }

    @OnClick({R.id.iv_back, R.id.takePhote})
    public void onViewClicked(View view) {
        // Both ids share this handler, so the switch tells them apart by the clicked view's id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.takePhote:
                startActivity(new Intent(this,Camera2Activity.class));
                break;
        }
    }
}
