/*
 * Placeholder screen that titles itself from the string extra "nodevelopment". initView stores the
 * extra, and initData maps each recognised code to a title resource; code "16" also sets the
 * message text. initData therefore depends on initView having run first.
 */
package renterix.com.raworkapp_android.view.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;

public class NoDataActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_mess)
    TextView TvMess;
    /**
     * Holds the raw code until initData reads it.
     */
    String nodevelopment;

    @Override
    public int initLayout() {
        return R.layout.activity_no_data;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        nodevelopment = getIntent().getStringExtra("nodevelopment");
    }

    @Override
    public void initData() {
        // Codes are compared as strings. Any unlisted code, such as "5", leaves the layout's title
        // and message as they are.
        switch (nodevelopment) {
            case "4":
                tvTitle.setText(R.string.customer_service);
                break;
            case "6":
                tvTitle.setText(R.string.decoration_management);
                break;
            case "7":
                tvTitle.setText(R.string.energy_meter_reading);
                break;
            case "8":
                tvTitle.setText(R.string.parking_space);
                break;
            case "9":
                tvTitle.setText(R.string.send_receive_delivery);
                break;
            case "10":
                tvTitle.setText(R.string.mail_list);
                break;
            case "11":
                tvTitle.setText(R.string.punch_clock);
                break;
            case "15":
                tvTitle.setText(getResources().getString(R.string.reglatory));
                break;
            case "16":
                tvTitle.setText(getResources().getString(R.string.main_news));
                // Only this case replaces the message view's text.
                TvMess.setText(getResources().getString(R.string.nodata_temporary));
                break;

        }

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
