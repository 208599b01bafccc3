/*
 * Shows the decoration inspection detail screen: a title, a back button that closes it and an
 * offline-caching button that opens TherecActivity. initData sets nothing up, so all behaviour
 * sits in the click handler.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;

public class DecoPatInfoActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.lin_jbxx)
    LinearLayout linJbxx;
    @BindView(R.id.bt_offline_caching)
    Button btOfflineCaching;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.activity_deco_pat_info)
    RelativeLayout activityDecoPatInfo;

    @Override
    public void initView() {
        // Bind first; tvTitle is null until then.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.decoration_inspection));
    }

    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_deco_pat_info;
    }

    @OnClick({R.id.iv_back, R.id.bt_offline_caching, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_offline_caching:
                // Opens the records screen with no extras, so it gets no data from this one.
                startActivity(new Intent(DecoPatInfoActivity.this, TherecActivity.class));
                break;
            case R.id.bt_submit:
                break;
        }
    }
}
