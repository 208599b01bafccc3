/*
 * Shows a downloaded order without a network. initView writes each extra into its format string,
 * using orEmpty to put the "no data" text in place of empty values. It then reads the detail
 * cached under "TaskDetailsActivity" + orderno, the same key TaskDetailsActivity reads when
 * offline, and shows its content or hides that row. Finally it loads the "img" extra as a Uri.
 * initData does nothing, because every value comes from the extras and the local cache.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.RepairsInfo;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 离线工单详情: what a downloaded order holds on the device, read without a network. The list
 * (OfflineWorkActivity) passes the cached record's fields; the order's content comes from the
 * detail cached at download ("TaskDetailsActivity" + orderno), the photo from the cached Uri.
 */
public class OfflineTaskInfoActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_offline_title)
    TextView tvOfflineTitle;
    @BindView(R.id.tv_offline_orderno)
    TextView tvOfflineOrderno;
    @BindView(R.id.tv_offline_state)
    TextView tvOfflineState;
    @BindView(R.id.tv_offline_address)
    TextView tvOfflineAddress;
    @BindView(R.id.tv_offline_partyuser)
    TextView tvOfflinePartyuser;
    @BindView(R.id.tv_offline_property)
    TextView tvOfflineProperty;
    @BindView(R.id.tv_offline_outime)
    TextView tvOfflineOutime;
    @BindView(R.id.tv_offline_content)
    TextView tvOfflineContent;
    @BindView(R.id.iv_offline_img)
    ImageView ivOfflineImg;

    /**
     * Name of the preferences file the other screens write the cached detail to.
     */
    private final String ProjectConstant_USER_SHARED = "user";

    @Override
    public int initLayout() {
        return R.layout.activity_offline_task_info;
    }

    @Override
    public void initView() {
        tvTitle.setText(R.string.offline_task_info);
        Intent intent = getIntent();
        String orderno = intent.getStringExtra("orderno");
        tvOfflineTitle.setText(orEmpty(intent.getStringExtra("title")));
        // Each row is a format resource with one placeholder, so a missing value still shows its
        // label with the "no data" text.
        tvOfflineOrderno.setText(getString(R.string.offline_task_orderno, orEmpty(orderno)));
        tvOfflineState.setText(getString(R.string.offline_task_state, orEmpty(intent.getStringExtra("tv_state_name"))));
        tvOfflineAddress.setText(getString(R.string.offline_task_address, orEmpty(intent.getStringExtra("address"))));
        tvOfflinePartyuser.setText(getString(R.string.offline_task_partyuser, orEmpty(intent.getStringExtra("partyuser"))));
        tvOfflineProperty.setText(getString(R.string.offline_task_property, orEmpty(intent.getStringExtra("property"))));
        tvOfflineOutime.setText(getString(R.string.offline_task_outime, orEmpty(intent.getStringExtra("outime"))));

        // the detail downloaded with the order, if the cache still holds it
        SharedPrefUtil sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // The key is "TaskDetailsActivity" followed by the order number; with no cached copy the
        // default null is returned.
        String detail = sps.getString("TaskDetailsActivity" + orderno, null);
        // Parsing is skipped for an empty cache, so info is null and the content row is hidden.
        RepairsInfo info = PublicUtils.isEmpty(detail) ? null : GsonUtil.GsonToBean(detail, RepairsInfo.class);
        // The content row needs all of: a parsed copy, its data block, and non-empty content text.
        if (info != null && info.getData() != null && !PublicUtils.isEmpty(info.getData().getContent())) {
            tvOfflineContent.setText(getString(R.string.offline_task_content, info.getData().getContent()));
        } else {
            tvOfflineContent.setVisibility(View.GONE);
        }

        // the first photo taken on site, kept on the device until the order is synced
        String img = intent.getStringExtra("img");
        // No photo extra hides the image view entirely instead of leaving an empty frame.
        if (TextUtils.isEmpty(img)) {
            ivOfflineImg.setVisibility(View.GONE);
        } else {
            try {
                ivOfflineImg.setImageURI(Uri.parse(img));
            } catch (RuntimeException e) {
                // Any runtime exception while setting the photo shows the default picture instead.
                ivOfflineImg.setImageResource(R.mipmap.morenf);
            }
        }
    }

    @Override
    public void initData() {
    }

    private String orEmpty(String s) {
        // Empty or missing values show the shared "no data" text.
        return PublicUtils.isEmpty(s) ? getString(R.string.nodata_temporary) : s;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
