/*
 * Drives a password-reset screen that works in two server calls sharing the same phone field.
 * Tapping the send button posts the phone number to request a verification code. On success, a
 * 60-second countdown locks that button. Tapping the submit button checks the inputs locally, then
 * posts the phone, the code and the new password to a second endpoint. On success, a dialog leads
 * back to LoginActivity. Both calls build their URL from keys read from a local database and a
 * "user" SharedPreferences file. A text watcher grades the new password as it is typed, and the
 * submit check reads that grade.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.CheckChargeBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * Must be bound by ButterKnife before any view field is touched; ForgotPswActivity_ViewBinding
 * fills the annotated fields and routes the three clickable views to onViewClicked.
 */
public class ForgotPswActivity extends Activity {
    private static final String TAG=ForgotPswActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.textView66)
    TextView textView66;
    @BindView(R.id.po_password)
    EditText poPassword;
    @BindView(R.id.orig_password)
    RelativeLayout origPassword;
    @BindView(R.id.textView67)
    TextView textView67;
    @BindView(R.id.send_vercode)
    TextView sendVercode;
    @BindView(R.id.new_password)
    RelativeLayout newPassword;
    @BindView(R.id.textView70)
    TextView textView70;
    @BindView(R.id.yes_password)
    EditText yesPassword;
    @BindView(R.id.mod_password)
    RelativeLayout modPassword;
    @BindView(R.id.exit_login)
    Button exitLogin;
    @BindView(R.id.linprogrs)
    LinearLayout linprogrs;
    @BindView(R.id.activity_mod_password)
    RelativeLayout activityModPassword;
    /**
     * Opened in initView on the "user" preferences file and only read afterwards.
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
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_CK = "Ck";
    private Context mContext;
    /**
     * Filled from preferences in initView; each stays null if its key is absent, and Conn, Service
     * and Gateway are concatenated straight into both request URLs.
     */
    private String Service, Gateway, Conn, name, Auth, ck, accesstokens, devicecode, exitcode, code;
    /**
     * These four are looked up when the instance is constructed, before onCreate runs, and are
     * fixed for the life of the activity; each request URL joins them with the preference values.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppPassPwdCode = DBManagerSingletonUtil.getDBManager().qurey("AppPassPwdCode");
    private final String AppPassGetPwd = DBManagerSingletonUtil.getDBManager().qurey("AppPassGetPwd");
    @BindView(R.id.passwordView1)
    TextView passwordView1;
    @BindView(R.id.passwordView2)
    TextView passwordView2;
    @BindView(R.id.passwordLayout)
    LinearLayout passwordLayout;
    @BindView(R.id.newnew_password)
    EditText newnewPassword;
    /**
     * Last strength grade from checkPassWord (1 weakest, 3 strongest). It starts at 0 and changes
     * only when the new-password field is edited, so a submit with no edits since launch passes
     * the weak-password check.
     */
    private Integer integepsw=0;
    /**
     * Kept so onDestroy can cancel a running countdown; it is replaced each time a code request
     * succeeds.
     */
    private CountDownTimer sendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        // The layout must be set before ButterKnife.bind, because binding looks up every annotated
        // view in it and fails on a missing id.
        setContentView(R.layout.activity_forgot_psw);
        mContext = this;
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer update sendVercode after the
        // activity is destroyed.
        if (sendTimer != null) {
            sendTimer.cancel();
        }
        super.onDestroy();
    }
    public void initView(){
        ButterKnife.bind(this);
        tvTitle.setText(R.string.wangj_psw);
        // Keys read with getString and those read with getPrimitiveString go through different
        // SharedPrefUtil accessors, so a key must be read the same way it was stored.
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        ck = sps.getString(ProjectConstant_CK, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        exitcode = sps.getString(ProjectConstant_EXITCODE, null);

        yesPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint layout is made visible only when the length becomes exactly 1, as on
                // the first typed character, and is hidden when the field is emptied; at other
                // lengths it keeps its state.
                if (s.toString().length() > 0) {
                    if (s.toString().length() == 1) {
                        passwordLayout.setVisibility(View.VISIBLE);
                    }
                    // Grade 1 hides both hints, grade 2 shows only passwordView1, and grade 3
                    // shows passwordView2 without touching passwordView1. For example, typing "a",
                    // then "a1", then "a1#" gives grades 1, 2, 3 and leaves both hints visible.
                    switch (checkPassWord(s.toString())) {
                        case 1:
                            passwordView1.setVisibility(View.GONE);
                            passwordView2.setVisibility(View.GONE);
                            integepsw=1;
                            break;
                        case 2:
                            passwordView1.setVisibility(View.VISIBLE);
                            passwordView2.setVisibility(View.GONE);
                            integepsw=2;
                            break;
                        case 3:
                            integepsw=3;
                            passwordView2.setVisibility(View.VISIBLE);
                            break;
                    }

                }else {
                    passwordLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    @OnClick({R.id.iv_back,
            R.id.send_vercode,
            R.id.exit_login})
    public void onViewClicked(View view) {
        // Holds the toast text for whichever branch fails; it stays empty when no toast is needed.
        String stringToas="";
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.send_vercode:
                // The phone field must be non-blank (after trimming) before a code is requested;
                // otherwise only a prompt toast is shown and no request is made.
                if (TextUtils.isEmpty(poPassword.getText().toString().trim())){
                    stringToas=getResources().getString(R.string.input_phone);
                    BToast.showText(ForgotPswActivity.this,stringToas);
                }else {
                    SeedYZ();
                }
                break;
            case R.id.exit_login:
                // The checks run in order and stop at the first failure: any blank field, then
                // grade 1, then a new password shorter than 8 characters. Only when all three pass
                // is the reset request sent.
                if (TextUtils.isEmpty(poPassword.getText().toString().trim())||
                        TextUtils.isEmpty(newnewPassword.getText().toString().trim())||
                        TextUtils.isEmpty(yesPassword.getText().toString().trim())){
                    stringToas=getResources().getString(R.string.not_isnull);
                    BToast.showText(ForgotPswActivity.this,stringToas);
                }else if (integepsw==1){
                    stringToas="您的密码级别过低，建议修改！";
                    BToast.showText(ForgotPswActivity.this,stringToas);
                }else if (yesPassword.getText().toString().trim().length()<8){
                    stringToas="您的密码位数过低，建议至少八位密码！";
                    BToast.showText(ForgotPswActivity.this,stringToas);
                }else {
                    HttpChargeSure();
                }
                break;
        }
    }
    private void SeedYZ() {
        HttpCharge();
    }
    /**
     * Requests a verification code for the phone in poPassword; success starts the resend
     * countdown and failure shows the server's message.
     */
    private void HttpCharge() {
        String stringToas;
        // With no connection, it shows an error toast and sends nothing, so no callback runs.
        if (!NetUtils.isNetworkConnected(ForgotPswActivity.this)) {
            stringToas = getResources().getString(R.string.error_net);
            BToast.showText(ForgotPswActivity.this, stringToas);
        } else {
            OkHttpClient client = OkHttpSingletonUtil.getInstance();
            FormBody.Builder formbody = new FormBody.Builder();
            // The form carries Platform (the Conn preference) and Phone; Conn is also repeated in
            // the query string below.
            formbody.add("Platform", Conn).add("Phone",poPassword.getText().toString().trim());
            RequestBody body = formbody.build();
            Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + AppPassPwdCode + "?conn=" + Conn)
                    .post(body).build();
            // enqueue runs the callbacks on an OkHttp worker thread, so every view update below is
            // posted with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Timeouts and refused connections get their own message. Any other
                    // IOException gets the generic connection message.
                    if (e instanceof SocketTimeoutException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(ForgotPswActivity.this, getResources().getString(R.string.connection_timedout));
                            }
                        });
                    }
                    if (e instanceof ConnectException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(ForgotPswActivity.this, getResources().getString(R.string.connection_out));
                            }
                        });
                    }
                    if (!(e instanceof SocketTimeoutException) && !(e instanceof ConnectException)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(ForgotPswActivity.this, getResources().getString(R.string.connection_out));
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An empty body or one Gson cannot map ends the callback silently, with no
                    // toast.
                    if (response == null) {
                        return;
                    }
                    // The body can be read only once, so the string is kept here for both the
                    // emptiness check and parsing.
                    String athonmsg = response.body().string();
                    if (PublicUtils.isEmpty(athonmsg)) {
                        return;
                    }
                    final CheckChargeBean getPhoneListBean = GsonUtil.GsonToBean(athonmsg, CheckChargeBean.class);
                    if (getPhoneListBean == null) {
                        return;
                    }
                    int code = getPhoneListBean.getCode();
                    int wsCode = getPhoneListBean.getWsCode();
                    // Success needs both code and wsCode equal to 1; any other pair falls through
                    // to showing getMsg().
                    if (code == 1 && wsCode == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                // 60000 ms counted down in 1000 ms steps. The first tick arrives
                                // right after start, so the button greys out and stops taking
                                // clicks at once, and a new request cannot start until onFinish.
                                sendTimer = new CountDownTimer(60000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        sendVercode.setBackground(getResources().getDrawable(R.drawable.bt_hui_shape));
                                        sendVercode.setClickable(false);
                                        // Integer division drops the fraction, e.g. 59980 ms left
                                        // shows 59 seconds.
                                        sendVercode.setText("还剩" + millisUntilFinished / 1000 + "秒");
                                    }

                                    @Override
                                    public void onFinish() {
                                        sendVercode.setBackground(getResources().getDrawable(R.drawable.bt_yello_shape));
                                        sendVercode.setText("重新发送");
                                        sendVercode.setClickable(true);
                                    }
                                }.start();
                                BToast.showText(ForgotPswActivity.this, "验证码已发送，请您在手机上查看！");
                            }
                        });
                    } else {
                        // The server's own message is shown as is, so its wording comes from the
                        // backend.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(ForgotPswActivity.this, getPhoneListBean.getMsg());
                            }
                        });
                    }
                }
            });
        }
    }
    /**
     * Sends the reset: Phone from poPassword, Code from newnewPassword and NewPwd from
     * yesPassword, all trimmed, to the endpoint keyed AppPassGetPwd.
     */
    private void HttpChargeSure() {
        String stringToas;
        if (!NetUtils.isNetworkConnected(ForgotPswActivity.this)) {
            stringToas = getResources().getString(R.string.error_net);
            BToast.showText(ForgotPswActivity.this, stringToas);
        } else {
            OkHttpClient client = OkHttpSingletonUtil.getInstance();
            FormBody.Builder formbody = new FormBody.Builder();
            formbody.add("Platform", Conn).add("Phone",poPassword.getText().toString().trim()).add("Code",newnewPassword.getText().toString().trim()).add("NewPwd",yesPassword.getText().toString().trim());
            RequestBody body = formbody.build();
            Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + AppPassGetPwd + "?conn=" + Conn)
                    .post(body).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // These branches give the same results as the code-request failure handler: a
                    // timeout message, or the connection message for everything else.
                    if (e instanceof SocketTimeoutException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(ForgotPswActivity.this, getResources().getString(R.string.connection_timedout));
                            }
                        });
                    }
                    if (e instanceof ConnectException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(ForgotPswActivity.this, getResources().getString(R.string.connection_out));
                            }
                        });
                    }
                    if (!(e instanceof SocketTimeoutException) && !(e instanceof ConnectException)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(ForgotPswActivity.this, getResources().getString(R.string.connection_out));
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null) {
                        return;
                    }
                    String athonmsg = response.body().string();
                    if (PublicUtils.isEmpty(athonmsg)) {
                        return;
                    }
                    // The full response body goes to the error log on every non-empty reply.
                    Log.e(TAG,"获取信息(App):"+athonmsg);
                    final CheckChargeBean getPhoneListBean = GsonUtil.GsonToBean(athonmsg, CheckChargeBean.class);
                    if (getPhoneListBean == null) {
                        return;
                    }
                    int code = getPhoneListBean.getCode();
                    int wsCode = getPhoneListBean.getWsCode();
                    // Same success rule as the code request: code and wsCode must both be 1.
                    if (code == 1 && wsCode == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                // Shows the server message in a dialog whose confirm button opens
                                // LoginActivity and finishes this screen; the reset is not acted
                                // on until the user confirms.
                                PopupDialog.oncreate(ForgotPswActivity.this, getString(R.string.tips), getPhoneListBean.getMsg(),
                                        getString(R.string.determine), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ForgotPswActivity.this.startActivity(new Intent(ForgotPswActivity.this, LoginActivity.class));
                                                ForgotPswActivity.this.finish();
                                            }
                                        }, "", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }, true, false, false).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(ForgotPswActivity.this, getPhoneListBean.getMsg());
                            }
                        });
                    }
                }
            });
        }

    }
    /**
     * Returns 1 for all digits (including the empty string), all letters, or all non-word
     * characters. It returns 2 when a string lacks digits, has only digits and symbols, or has
     * only word characters. Anything else matched by the last pattern gives 3. For example,
     * "abcdef" → 1, "abc!" → 2 (no digit), "abc123" → 2 (all word characters), and "abc12#" → 3.
     */
    private int checkPassWord(String password) {
        if (password.matches("\\d*") || password.matches("[a-zA-Z]+")
                || password.matches("\\W+$")) {
            return 1;
        }
        // Tested only after the grade-1 patterns failed, so each of these catches a string that
        // mixes exactly two of the kinds letters, digits and symbols.
        if (password.matches("\\D*") || password.matches("[\\d\\W]*")
                || password.matches("\\w*")) {
            return 2;
        }
        // A string mixing letters, digits and a non-word character reaches here.
        if (password.matches("[\\w\\W]*")) {
            return 3;
        }
        return 0;
    }
}
