/*
 * Shows a rectification notice screen: once bound, it sets a localized title, renders a fixed
 * notice text into TvJis with one character tinted, and routes clicks so back closes the screen
 * and submit opens PutThereActivity.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

public class TherecInfoActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_jis)
    TextView TvJis;
    @BindView(R.id.tv_state_name)
    Button statename;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.refreshLayout)
    LinearLayout refreshLayout;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.activity_therec_info)
    RelativeLayout activityTherecInfo;

    @Override
    public int initLayout() {
        return R.layout.activity_therec_info;
    }

    @Override
    public void initView() {
        // Binding has to happen before tvTitle here and TvJis in initData are touched; until then
        // those fields are still null.
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.rectified_info));

    }

    @Override
    public void initData() {
        String notice="由于您的疏忽，您在装修过程中的砸承重墙 的行为已违反了《业主手册》 中的第二十二条款及规定，为了保证房屋主体结构的安全及整体环境的美观与统一，请您及时安排装修人员于2019-01-20前按相关规定进行整改。";
        Spannable WordtoSpan = new SpannableString(notice);
        // Offsets 86 to 87 tint exactly one character, the one at index 86, so editing the notice
        // text changes which character gets the color, and a text shorter than 87 characters would
        // make setSpan throw.
        WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.home_rd_yellow)), 86, 87, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TvJis.setText(WordtoSpan);

    }


    @OnClick({R.id.iv_back, R.id.bt_submit})
    public void onViewClicked(View view) {
        // Both ids are listed in the @OnClick annotation above; a new id added there needs its own
        // case here, or clicks on that view do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_submit:
               startActivity(new Intent(TherecInfoActivity.this,PutThereActivity.class));
                break;
        }
    }
}
