/*
 * Shows a payment-failure screen with a fixed title and a back control that closes it.
 * PayCostActivity opens it on a network failure or an unrecognized reply, and finishes itself each
 * time it does.
 */
package renterix.com.raworkapp_android.view.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;

/**
 * 缴费失败
 */

public class PayErroActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.activity_pay_erro)
    LinearLayout activityPayErro;

    @Override
    public int initLayout() {
        return R.layout.activity_pay_erro;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.pay_cost));//缴费
    }

    /**
     * Back closes only this screen, since the payment screen that opened it has already finished.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
