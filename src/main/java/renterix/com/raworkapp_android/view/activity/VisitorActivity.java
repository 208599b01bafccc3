/*
 * Shows a visitor form with card, name and phone fields, a back control and a submit button.
 * initLayout supplies the layout, and initView binds the annotated fields and sets the title. Back
 * finishes the activity, while submit only shows a toast and reads none of the fields.
 */
package renterix.com.raworkapp_android.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.utils.BToast;

public class VisitorActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.et_card)
    EditText etCard;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.activity_visitor)
    RelativeLayout activityVisitor;

    @Override
    public int initLayout() {
        return R.layout.activity_visitor;
    }

    @Override
    public void initView() {
         // Binding has to come before tvTitle is used, because the annotated fields stay null
         // until then.
         ButterKnife.bind(this);
        tvTitle.setText(R.string.late_fangke);
    }

    @Override
    public void initData() {

    }



    /**
     * A single handler serves both IDs and tells them apart by the clicked view's ID.
     */
    @OnClick({R.id.iv_back, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_submit:
                BToast.showText(this,"点击");
                break;
        }
    }
}
