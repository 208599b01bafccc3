/*
 * Shows an audit record's details, with three checkboxes that each show or hide one detail
 * section, and handles the back, submit and offline-cache buttons. initLayout supplies the layout,
 * initView binds the views with ButterKnife and sets the title, and initData attaches the checkbox
 * listeners. initData reads the bound checkbox fields, so it needs initView to have run first.
 * Submit opens AuditPassedActivity; offline caching only shows a toast.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.utils.BToast;

/**
 * 记录详细信息
 */

public class AuditInfoActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.activity_audit_info)
    RelativeLayout activityAuditInfo;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.bt_offline_caching)
    Button btOfflineCaching;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    /**
     * linJbxx, linJbxxx and linJbxxxx are the sections toggled by checkZk, checkZx and checkZxpm
     * respectively.
     */
    @BindView(R.id.lin_jbxx)
    LinearLayout linJbxx;
    @BindView(R.id.lin_jbxxx)
    LinearLayout linJbxxx;
    @BindView(R.id.lin_jbxxxx)
    LinearLayout linJbxxxx;
    @BindView(R.id.check_zk)
    CheckBox checkZk;
    @BindView(R.id.check_zx)
    CheckBox checkZx;
    @BindView(R.id.check_zxpm)
    CheckBox checkZxpm;



    @Override
    public int initLayout() {
        // Layout id returned to BaseActivity; it must contain every id bound above or
        // ButterKnife.bind fails.
        return R.layout.activity_audit_info;
    }

    @Override
    public void initView() {
        // Binding has to come before the title line below, which reads tvTitle.
        ButterKnife.bind(AuditInfoActivity.this);
        // Uses the aduit_record string, the same title AuditRecordActivity shows.
        tvTitle.setText(getResources().getString(R.string.aduit_record));

    }

    @Override
    public void initData() {
        // Checked shows linJbxx and unchecked sets it GONE, so the hidden section takes no layout
        // space. The listener fires only on a change, so the starting visibility comes from the
        // layout until the first toggle.
        checkZk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    linJbxx.setVisibility(View.VISIBLE);
                } else {
                    linJbxx.setVisibility(View.GONE);
                }
            }
        });
        // Same pattern for checkZx, driving linJbxxx only.
        checkZx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    linJbxxx.setVisibility(View.VISIBLE);
                } else {
                    linJbxxx.setVisibility(View.GONE);
                }
            }
        });
        // Same pattern for checkZxpm, driving linJbxxxx only.
        checkZxpm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    linJbxxxx.setVisibility(View.VISIBLE);
                } else {
                    linJbxxxx.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * One handler serves three ids; the switch on the clicked view's id picks the action, and any
     * other id does nothing.
     */
    @OnClick({R.id.iv_back, R.id.bt_submit, R.id.bt_offline_caching})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_submit:
                // Opens the approval screen with no extras, so it receives no data about this
                // record.
                Intent   intent = new Intent(AuditInfoActivity.this,AuditPassedActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_offline_caching:
                // Offline caching performs no work here; it only shows the please_wait_patiently
                // message.
                BToast.showText(this,getResources().getString(R.string.please_wait_patiently));
                break;
        }
    }



}
