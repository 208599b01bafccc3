/*
 * Menu screen with two entries for sending and receiving deliveries. The send entry opens
 * CustomerZxingActivity for a result, and the receive entry opens ExpToFillActivity directly.
 * onActivityResult reads the scanned text and parses it with Gson. Equipment codes go to
 * FacilInfoActivity and customer codes go to CardActivity. Any other text, or text that does not
 * parse, only shows the correct-code hint.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ReadUserBean;
import renterix.com.raworkapp_android.model.bean.ScanBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class CourierActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.send_cour)
    LinearLayout sendCour;
    @BindView(R.id.shou_cour)
    LinearLayout shouCour;
    @BindView(R.id.activity_courier)
    LinearLayout activityCourier;
    /**
     * Request code that onActivityResult matches to recognise the scanner's reply.
     */
    private int REQUEST_CODE_SCAN = 111;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.send_receive_delivery));//收发快递
    }

    @Override
    public void initData() {
    }

    @OnClick({R.id.iv_back, R.id.send_cour, R.id.shou_cour})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.send_cour:
                startActivityForResult(new Intent(this, CustomerZxingActivity.class), REQUEST_CODE_SCAN);
                break;
            case R.id.shou_cour:
            startActivity(new Intent(this, ExpToFillActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, other request codes and a null Intent all fall through with no action.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");//得到参数
                // The test order matters: idcustomer itself contains id, so the exclusion keeps
                // customer codes out of this branch. Text with only idequip or id matches here,
                // while text with idcustomer fails here and matches the next test.
                if ((content.contains("idequip") || content.contains("id")) && !content.contains("idcustomer")) {//字符串包含设备码包含id
                    ScanBean scanBean = GsonUtil.GsonToBean(content, ScanBean.class);
                    if (scanBean == null) {
                        // Content that is not a readable equipment code only shows the correct-code hint.
                        BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                        return;
                    }
                    String idequip;
                    // When idequip is empty the id field is used instead, so scans with either key
                    // yield an equipment id.
                    if (PublicUtils.isEmpty(scanBean.getIdequip())) {
                        idequip = scanBean.getId();
                    } else {
                        idequip = scanBean.getIdequip();
                    }
                    // The scanned ck goes out under the extra name listck, the same name
                    // ContinueTaskActivity reads its Ck from.
                    startActivity(new Intent(this, FacilInfoActivity.class).putExtra("idequip", idequip).putExtra("listck", scanBean.getCk())
                            .putExtra("sweepresult", "扫描"));
                } else if (content.contains("idcustomer")) {
                    ReadUserBean readUserBean = GsonUtil.GsonToBean(content, ReadUserBean.class);
                    if (readUserBean == null) {
                        BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                        return;
                    }
                    // Forwards the parsed idcustomer, time, openid and ck unchanged, without
                    // checking any of them for emptiness.
                    startActivity(new Intent(this, CardActivity.class).putExtra("idcustomer", readUserBean.getIdcustomer()).putExtra("time", readUserBean.getTime()).putExtra("openid", readUserBean.getOpenid())
                            .putExtra("ck", readUserBean.getCk()));
                } else {
                    String desStr = getResources().getString(R.string.correct_code);
                    BToast.showText(this, desStr, 2);
                }
            }
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_courier;
    }
}
