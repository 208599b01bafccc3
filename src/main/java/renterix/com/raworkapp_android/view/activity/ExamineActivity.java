/*
 * Shows a screen titled from the examine string resource, whose only behaviour is closing itself
 * from the back control. initView binds the views before it sets the title, and initData does
 * nothing.
 */
package renterix.com.raworkapp_android.view.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;

public class ExamineActivity extends BaseActivity {
    protected final String TAG = ExamineActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.examine);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_examine;
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
