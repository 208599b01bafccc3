/*
 * Shows a static about-us screen: it binds the title and back views, sets the title text, loads no
 * data and closes when back is tapped.
 */
package renterix.com.raworkapp_android.view.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;

public class AboutMeActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.about_us);
    }

    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_about_me;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // Back only finishes this screen and sets no result.
        finish();
    }
}
