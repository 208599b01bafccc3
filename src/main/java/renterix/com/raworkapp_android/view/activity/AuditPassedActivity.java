/*
 * Approval-result screen: initView binds the views and sets the title to the approved string,
 * initData does nothing, the back row closes the screen and the submit button only shows a wait
 * message.
 */
package renterix.com.raworkapp_android.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.utils.BToast;

/**
 * 审核通过
 */

public class AuditPassedActivity extends BaseActivity {
    public static final  String TAG="AuditPassedActivity";
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.activity_audit_no)
    RelativeLayout activityAuditNo;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    @Override
    public int initLayout() {
        return R.layout.activity_audit_passed;
    }

    @Override
    public void initView() {
        // Binds the @BindView fields; they are null until this runs, and tvTitle is used right
        // after.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.approved));
    }

    @Override
    public void initData() {

    }


    /**
     * Back finishes this activity; submit shows the please_wait_patiently message and nothing
     * else, and other ids are ignored.
     */
    @OnClick({R.id.iv_back, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_submit:
                BToast.showText(this,getResources().getString(R.string.please_wait_patiently));

                break;
        }
    }
}
