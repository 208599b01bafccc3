/*
 * Collects a satisfaction rating and a written reply for a return visit on an order, then posts
 * them to a server endpoint. Order and workflow values come from intent extras in initView, and
 * login and device values come from the "user" preferences in initData. The URL pieces come from a
 * database lookup made when the activity object is constructed. A rating listener keeps the
 * rounded star count in rat and updates a label. Submit checks the order and requires non-blank
 * text before sending, and the server reply decides whether the screen closes with result 100.
 */
package renterix.com.raworkapp_android.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.net.URLEncoder;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class SurvRetTaskActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.et_deal_content)
    TextView etConnt;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.ratingBarsur)
    RatingBar ratingBarsur;
    @BindView(R.id.textViewpv)
    TextView TextViewpv;

    /**
     * Filled from intent extras in initView; "surinuenextvertion" feeds version and
     * "continueversion" feeds the nextnode parameter.
     */
    private String orderno, Ck, continueversion, version, servtype,state;

    /**
     * Created in initData and reused by the back button and the reply handler to write "gd_start".
     */
    private SharedPrefUtil sps;
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";


    /**
     * These three lookups run as field initializers, that is when the activity instance is
     * constructed, before initView or initData.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ReVisit = DBManagerSingletonUtil.getDBManager().qurey("ReVisit");
    private String code, Service, Gateway, Conn, name, Auth, accesstokens, devicecode;


    @Override
    public int initLayout() {
        return R.layout.activity_survgrade_work;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.pay_return_visit));
        orderno = getIntent().getStringExtra("orderno");
        Ck = getIntent().getStringExtra("listck");
        continueversion = getIntent().getStringExtra("continueversion");
        version = getIntent().getStringExtra("surinuenextvertion");
        servtype = getIntent().getStringExtra("servtype");
        state = getIntent().getStringExtra("state");
    }

    @Override
    public void initData() {
        // Reads here default to null. A missing value is therefore concatenated into the request
        // body as the text "null", for example "UserCode=null".
        sps = new SharedPrefUtil(SurvRetTaskActivity.this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        ratingBarsur.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The label goes by the raw rating, but rat goes by the rounded one. For 2.5
                // stars, rat becomes "3", while the label falls to very_satisfied, because 2.5 is
                // neither at most 2 nor exactly 3. For 1.5 stars, rat is "2" and the label is
                // satisfaction.
                int rates = Math.round(rating);
                rat = String.valueOf(rates);

                if (rating > 0 && rating <= 2) {
                    TextViewpv.setText(getResources().getString(R.string.satisfaction));
                } else if (rating == 0) {
                    TextViewpv.setText("不满意");
                } else if (rating == 3) {
                    TextViewpv.setText(getResources().getString(R.string.satisfied));
                } else {
                    TextViewpv.setText(getResources().getString(R.string.very_satisfied));
                }
            }
        });

    }

    /**
     * This is sent when the user never touches the rating bar.
     */
    private String rat = "5";

    @OnClick({R.id.iv_back, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Leaving by back stores 0 under "gd_start"; the reply path that closes the screen
                // stores 100 instead.
                sps.putInt("gd_start", 0);
                sps.commit();
                finish();
                break;
            case R.id.bt_submit:
                // When validation fails, submit stops here without any message of its own.
                if (!PublicUtils.orderValidation(this, orderno, Ck,state)) {
                    return;
                }
                // The text is trimmed first, so input made only of spaces counts as empty and
                // shows the prompt toast.
                if (!PublicUtils.isEmpty(etConnt.getText().toString().trim())) {
                    reVistHttp();
                } else {
                    BToast.showText(SurvRetTaskActivity.this, getResources().getString(R.string.please_fillin_reasons));
                }
                break;
        }
    }

    private void reVistHttp() {
        // The progress dialog is non-cancelable, and each branch of the reply handler below
        // dismisses it.
        SYSDiaLogUtils.showProgressDialog(SurvRetTaskActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        try {
            // The body is form-style text. Only echorec is URL-encoded, which is why this block is
            // in a try, since URLEncoder.encode declares UnsupportedEncodingException. platform
            // and Conn both carry the Conn value, terminal is fixed, and satisfy and echosatisfy
            // both carry rat.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + ReVisit, "platform=" + Conn + "&"
                    + "Conn=" + Conn + "&"
                    + "ck=" + Ck + "&"
                    + "orderno=" + orderno + "&"
                    + "nextnode=" + continueversion + "&"
                    + "version=" + version + "&"
                    + "UserCode=" + code + "&"
                    + "name=" + name + "&"
                    + "Auth=" + Auth + "&"
                    + "terminal=Super&"
                    + "devicecode=" + devicecode + "&"
                    + "accesstokens=" + accesstokens + "&"
                    + "satisfy=" + rat + "&"
                    + "echosatisfy=" + rat + "&"
                    + "servtype=" + servtype + "&"
                    + "echorec=" + URLEncoder.encode(etConnt.getText().toString().trim(), "UTF-8"), new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(final String result) {
                    // An empty body or one that does not parse to CommitBean only closes the
                    // progress dialog.
                    if (PublicUtils.isEmpty(result)) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }

                    final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                    if (commitBean == null) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    int errorcode = commitBean.getCode();
                    int wsCode = commitBean.getWsCode();
                    // Only when both codes are nonzero does the screen store "gd_start" 100,
                    // return result 100 and close. With code 1 and wsCode 0, for example, the else
                    // branch only shows the message and the screen stays open.
                    if (errorcode != 0 && wsCode != 0) {
                        // The dialog, toast, preference and finish calls are posted to the UI
                        // thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(SurvRetTaskActivity.this, (String) commitBean.getMsg(), 2);
                                sps.putInt("gd_start", 100);
                                sps.commit();
                                setResult(100);
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(SurvRetTaskActivity.this, (String) commitBean.getMsg(), 2);
                            }
                        });

                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
