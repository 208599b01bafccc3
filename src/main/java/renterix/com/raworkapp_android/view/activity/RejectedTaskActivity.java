/*
 * Cancels one order. initView reads the order number, ck, service type and state from the intent,
 * and initData reads credentials from the "user" preferences. Submit checks the order with
 * PublicUtils.orderValidation, requires a non-empty trimmed reason, and then posts a form body to
 * the Countermand URL. On success the activity writes gd_start = 100, sets result 100 and
 * finishes. Back writes gd_start = 0 before finishing.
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

/**
 * 撤单
 */
public class RejectedTaskActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_connt)
    EditText etConnt;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    private SharedPrefUtil sps;
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String orderno;
    private String Ck;
    private String state;
    /**
     * Codes from the latest cancel response, kept in fields and written from the HTTP callback.
     */
    private int wsCode;
    private int codee;
    private String servtype;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;

    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";

    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");;
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");;
    private final String Countermand = DBManagerSingletonUtil.getDBManager().qurey("Countermand");;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.reject);
        // Order identifiers come from the intent extras; "listck" supplies the ck sent with the
        // cancel request.
        orderno = getIntent().getStringExtra("orderno");
        Ck = getIntent().getStringExtra("listck");
        servtype = getIntent().getStringExtra("servtype");
        state = getIntent().getStringExtra("state");

    }


    @Override
    public void initData() {
        // Preferences are read here, after initView, with null defaults. A missing value therefore
        // appears as the text "null" in the form body.
        sps = new SharedPrefUtil(RejectedTaskActivity.this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
    }


    @Override
    public int initLayout() {
        return R.layout.activity_rejected_task;
    }


    @OnClick({R.id.iv_back, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Backing out records gd_start = 0 and commits it, so whatever reads that
                // preference sees that no cancellation happened.
                sps.putInt("gd_start", 0);
                sps.commit();
                finish();
                break;
            case R.id.bt_submit://提交
                // If PublicUtils.orderValidation rejects the order number, ck or state, submission
                // stops here.
                if (!PublicUtils.orderValidation(RejectedTaskActivity.this, orderno, Ck,
                        state))
                    return;
                // The reason is trimmed, so input made only of spaces counts as empty and produces
                // the reminder toast.
                if (!PublicUtils.isEmpty(etConnt.getText().toString().trim())) {

                    countermandHttp();

                } else {
                    BToast.showText(this, getResources().getString(R.string.please_fillin_reasons));
                }
                break;
        }

    }

    // 执行撤单操作
    private void countermandHttp() {
        // A progress dialog stays up during the request; each branch of onRequestComplete
        // dismisses it.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType,
                null, false, null);
        try {
            String postUrl = Http + Service + Slash + Gateway + Slash + Countermand;
            // The form body is built by hand. Only the reason is URL-encoded as UTF-8; the other
            // values are inserted as they are. The split "&devicecode" + "=" still yields
            // "devicecode=".
            String postData = "platform=" + Conn + "&Conn=" + Conn + "&ck=" + Ck +
                    "&orderno=" + orderno + "&UserCode=" + code + "&" +
                    "name=" + name + "&Auth=" + Auth + "&servtype=" + servtype + "&devicecode" +
                    "=" + devicecode + "&accesstokens=" + accesstokens + "&reason=" + URLEncoder.encode(etConnt.getText().toString().trim(), "UTF-8");

            HttpUtils.doPostAsyn(postUrl, postData, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String s) {
                    // Empty or unparsable responses just close the progress dialog, without a
                    // message, and leave the screen open.
                    if (PublicUtils.isEmpty(s)) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    final CommitBean commitBean = GsonUtil.GsonToBean(s, CommitBean.class);
                    if (commitBean == null) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    codee = commitBean.getCode();
                    wsCode = commitBean.getWsCode();
                    // Success requires both codes to be non-zero. A zero in either takes the
                    // failure branch below.
                    if (codee != 0 && wsCode != 0) {
                        RejectedTaskActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(RejectedTaskActivity.this, (String)
                                        commitBean.getMsg(), 2);
                                // On success, gd_start is set to 100 and result code 100 is
                                // returned, so the caller can tell that a cancellation happened
                                // before this screen closes.
                                sps.putInt("gd_start", 100);
                                sps.commit();
                                setResult(100);
                                finish();
                            }
                        });
                        return;
                    }

                    // On failure, the server message is shown for the duration given by the
                    // argument 2, and the screen stays open so the user can retry.
                    RejectedTaskActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(RejectedTaskActivity.this, (String)
                                    commitBean.getMsg(), 2);
                        }
                    });

                }
            });
        } catch (Exception e) {
            // URLEncoder.encode declares a checked exception, and any exception from building or
            // starting the request ends up here. This path only prints the stack trace.
            e.printStackTrace();
        }

    }
}
