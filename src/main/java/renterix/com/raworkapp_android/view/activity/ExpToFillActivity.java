/*
 * Shows the delivery acceptance screen. initView binds the layout's views and sets the title from
 * the accept_delivery string, and initData does nothing. One click handler serves the back
 * control, the courier chooser and the submit button.
 */
package renterix.com.raworkapp_android.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.utils.BToast;

public class ExpToFillActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.choose_courier)
    RelativeLayout chooseCourier;
    @BindView(R.id.textView73)
    TextView textView73;
    @BindView(R.id.textView74)
    TextView textView74;
    @BindView(R.id.textVi4)
    TextView textVi4;
    @BindView(R.id.textView77)
    TextView textView77;
    @BindView(R.id.textView76)
    TextView textView76;
    @BindView(R.id.textVie14)
    TextView textVie14;
    @BindView(R.id.textVie15)
    TextView textVie15;
    @BindView(R.id.activity_exp_to_fill)
    RelativeLayout activityExpToFill;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    @Override
    public void initView() {
        // bind has to run before the title is set, because tvTitle stays null until then.
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.accept_delivery));
    }

    @Override
    public int initLayout() {
        return R.layout.activity_exp_to_fill;
    }

    @Override
    public void initData() {

    }

    /**
     * All three ids are routed to this one method, which tells them apart by view id. An id
     * without its own case falls through to default and does nothing.
     */
    @OnClick({R.id.iv_back, R.id.choose_courier, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.choose_courier:
                BToast.showText(this,"点击");
                break;
            case R.id.bt_submit:
                BToast.showText(this,"点击");
                break;
            default:
                break;
        }
    }
}
