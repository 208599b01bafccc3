/*
 * Shows a screen whose title text depends on the "spp" string extra of the launching intent, with
 * a back control that closes it; the layout id comes from initLayout and the views are bound
 * inside initView before the title is set.
 */
package renterix.com.raworkapp_android.view.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;

public class OpenDoorActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // A missing "spp" extra makes getStringExtra return null, and a switch on a null String
        // throws NullPointerException; any value other than "0" to "4" leaves the title as the
        // layout defines it.
        switch (getIntent().getStringExtra("spp")){
            case "0":
                tvTitle.setText(R.string.open_door);
                break;
            case "1":
                tvTitle.setText(R.string.green_cleaning);
                break;
            case "2":
                tvTitle.setText(R.string.trash_pickup);
                break;
            case "3":
                tvTitle.setText(R.string.clear_septic_tank);
                break;
            case "4":
                tvTitle.setText(getResources().getString(R.string.reglatory));
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_open_door;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
