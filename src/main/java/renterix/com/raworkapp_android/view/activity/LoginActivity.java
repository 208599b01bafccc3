/*
 * Runs the login screen. On creation it reads key names and URL pieces from a database singleton
 * and makes sure the service, gateway and enterprise-number entries exist in shared preferences.
 * It then either jumps straight to MainActivity (when a valLog extra is passed) or prepares the
 * form with remembered credentials and an account history list. Pressing login requires the
 * privacy-agreement flag, after which appLogin posts a form to the gateway and, on a result code
 * of 1, stores the returned user data and opens MainActivity. updateAppData posts the installed
 * version code to a version-check endpoint and may start an app update. OkHttp callbacks arrive
 * off the main thread, so all UI work is handed back through runOnUiThread or mHandler.
 */
package renterix.com.raworkapp_android.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.MainActivity;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.receiver.ExampleUtil;
import renterix.com.raworkapp_android.model.adapter.UserMessageAdapter;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CheckVersionBean;
import renterix.com.raworkapp_android.model.bean.UpDataBean;
import renterix.com.raworkapp_android.model.bean.UserMessageBean;
import renterix.com.raworkapp_android.utils.AppUtils;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;

public class LoginActivity extends Activity {

    @BindView(R.id.ra_username)
    EditText raUsername;
    @BindView(R.id.rl_host)
    RelativeLayout rlHost;
    @BindView(R.id.ra_password)
    EditText raPassword;
    @BindView(R.id.rl_passinto)
    CheckBox rlPassinto;//显示密码切换
    @BindView(R.id.keepmidpa)
    CheckBox KeepMidpa;//保存密码
    @BindView(R.id.tv_login_setting)
    TextView tvLoginSetting;
    @BindView(R.id.login_bt)
    Button loginBt;
    @BindView(R.id.tv_wangjipass)
    LinearLayout tvWangjiPass;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.tv_fingerprint)
    TextView tvFingerprint;
    @BindView(R.id.tv_trial_version)
    TextView tvTrialVersion;

    /**
     * Device id and push registration id, filled from ExampleUtil in initView and sent as
     * DeviceCode and RegistrationId in the login form.
     */
    public String clientid;
    public String registrationid;
    /**
     * Stored display name, read from the NAME entry in initView.
     */
    public String sp_name;
    /**
     * Current server address parts, re-read from preferences in onStart and after the settings
     * screen returns; appLogin builds its URL and its Conn form field from them, and updateAppData
     * may fill Service itself when it is still empty.
     */
    public String Service;
    public String Gateway;
    public String Conn;
    /**
     * Trimmed field text captured when the login or fingerprint entry is clicked; appLogin reads
     * these fields and not the EditTexts, so they must be set before it is called.
     */
    public String username;
    public String password;

    private Context mContext;
    protected final String TAG = LoginActivity.class.getSimpleName();
    private AppLogin appLogin;
    /**
     * Account history as UserMessageBean entries, deserialized from the JSON array stored under
     * "input_username" and rewritten there only after a successful login.
     */
    private List<UserMessageBean> hostList;
    private SharedPrefUtil sps;
    private UserMessageAdapter hostAd;
    /**
     * Both constants equal 1 but serve separate channels: this one is compared with the permission
     * request code, the next one with Handler message codes.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;  // 请求码，用于判断
    private static final int CHECK_UPDATE_FINISH = 1;

    /**
     * Each of these holds a key name or URL fragment looked up by name in the constructor; Http
     * and Slash are concatenated with Service and Gateway to form request URLs.
     */
    private String Http = null;
    private String Slash = null;
    private String CheRadPS = null;
    private String PASSWORD = null;
    private String USERNAME = null;
    private String USER_SHARED = null;
    private String ProjectConstant_SERVICE = null;
    private String ProjectConstant_GATEWAY = null;
    private String ProjectConstant_CONN = null;
    private String ProjectConstant_DEFAULT_SERVICE_ID = null;//服务地址
    private String ProjectConstant_DEFAULT_APPLY_NAME = null;//网关
    private String ProjectConstant_DEFAULT_ENTERPRISE_NUM = null;//企业号
    private String ProjectConstant_NAME = null;
    private String ProjectConstant_USERLOGIN = null;
    private String ProjectConstant_FINGERPRINT = null;
    private String AppLogin = null;
    private String CheckVersion = null;
    private String ProductService = null;
    private String ProjectConstant_DEVICECODE = null;
    private String ProjectConstant_CK = null;
    private String ProjectConstant_CKNAME = null;
    private String ProjectConstant_IDROLES = null;
    private String ProjectConstant_ROLENAME = null;
    private String ProjectConstant_AVATAR = null;
    private String ProjectConstant_CODE = null;
    private String ProjectConstant_USERMESSAGE = null;
    private String ProjectConstant_AUTH = null;
    private String ProjectConstant_ACCESSTOKENS = null;
    private String ProjectConstant_EXITCODE = null;
    private String ProjectConstant_APPLICATION = null;
    /**
     * Fixed values set in the constructor and sent as the os and echotext fields of the
     * version-check body.
     */
    private String ProjectConstant_UPDATED_ANDROID;
    private String ProjectConstant_UPDATED_ECHO;


    /**
     * Starts false in step with cbAgree, which onCreate also sets unchecked; the checkbox listener
     * and the two privacy-popup buttons are the only writers.
     */
    private boolean isAgree = false;
    /**
     * Shared Gson instance used for the history list JSON and for the version-check request body.
     */
    private final Gson mGson = new Gson();

    /**
     * Runs when the Activity is instantiated, before onCreate, so the database singleton must
     * already be usable at that time; each call reads the value stored under the quoted name into
     * the matching field.
     */
    public LoginActivity() {
        this.Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
        this.Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
        this.CheRadPS = DBManagerSingletonUtil.getDBManager().qurey("CheRadPS");
        this.PASSWORD = DBManagerSingletonUtil.getDBManager().qurey("PASSWORD");
        this.USERNAME = DBManagerSingletonUtil.getDBManager().qurey("USERNAME");
        this.USER_SHARED = DBManagerSingletonUtil.getDBManager().qurey("USER_SHARED");
        this.ProjectConstant_SERVICE = DBManagerSingletonUtil.getDBManager().qurey("SERVICE");
        this.ProjectConstant_GATEWAY = DBManagerSingletonUtil.getDBManager().qurey("GATEWAY");
        this.ProjectConstant_CONN = DBManagerSingletonUtil.getDBManager().qurey("CONN");

        this.ProjectConstant_DEFAULT_SERVICE_ID = DBManagerSingletonUtil.getDBManager().qurey("DEFAULT_SERVICE_ID");
        this.ProjectConstant_DEFAULT_APPLY_NAME = DBManagerSingletonUtil.getDBManager().qurey("DEFAULT_APPLY_NAME");
        this.ProjectConstant_DEFAULT_ENTERPRISE_NUM = DBManagerSingletonUtil.getDBManager().qurey("DEFAULT_ENTERPRISE_NUM");

        this.ProjectConstant_NAME = DBManagerSingletonUtil.getDBManager().qurey("NAME");
        this.ProjectConstant_USERLOGIN = DBManagerSingletonUtil.getDBManager().qurey("USERLOGIN");
        this.ProjectConstant_FINGERPRINT = DBManagerSingletonUtil.getDBManager().qurey("FINGERPRINT");
        this.AppLogin = DBManagerSingletonUtil.getDBManager().qurey("AppLogin");
        this.CheckVersion = DBManagerSingletonUtil.getDBManager().qurey("CheckVersion");
        this.ProductService = DBManagerSingletonUtil.getDBManager().qurey("ProductService");
        this.ProjectConstant_DEVICECODE = DBManagerSingletonUtil.getDBManager().qurey("DEVICECODE");
        this.ProjectConstant_CK = DBManagerSingletonUtil.getDBManager().qurey("CK");
        this.ProjectConstant_CKNAME = DBManagerSingletonUtil.getDBManager().qurey("CKNAME");
        this.ProjectConstant_IDROLES = DBManagerSingletonUtil.getDBManager().qurey("IDROLES");
        this.ProjectConstant_ROLENAME = DBManagerSingletonUtil.getDBManager().qurey("ROLENAME");
        this.ProjectConstant_AVATAR = DBManagerSingletonUtil.getDBManager().qurey("AVATAR");
        this.ProjectConstant_CODE = DBManagerSingletonUtil.getDBManager().qurey("CODE");
        this.ProjectConstant_USERMESSAGE = DBManagerSingletonUtil.getDBManager().qurey("USERMESSAGE");
        this.ProjectConstant_AUTH = DBManagerSingletonUtil.getDBManager().qurey("AUTH");
        this.ProjectConstant_ACCESSTOKENS = DBManagerSingletonUtil.getDBManager().qurey("ACCESSTOKENS");
        this.ProjectConstant_EXITCODE = DBManagerSingletonUtil.getDBManager().qurey("EXITCODE");
        this.ProjectConstant_APPLICATION = DBManagerSingletonUtil.getDBManager().qurey("APPLICATION");
        // Not looked up in the database, unlike the fields above, so these two stay the same
        // whatever the stored configuration holds.
        this.ProjectConstant_UPDATED_ANDROID = "android";
        this.ProjectConstant_UPDATED_ECHO = "examplecorp";


    }


    /**
     * Created on the thread that builds the Activity, which is the main thread, so handleMessage
     * runs there; the update callbacks send CHECK_UPDATE_FINISH to close the progress dialog
     * without touching the UI from the OkHttp thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {


                case CHECK_UPDATE_FINISH:
                    SYSDiaLogUtils.dismissProgress();

                    break;
            }
        }
    };

    private TextView tv_time;
    /*指纹识别*/
    private CancellationSignal mCancellationSignal;
    private BiometricPrompt.AuthenticationCallback mAuthenticationCallback;
    private FingerprintManager fingerMgr;
    private BiometricPrompt mBiometricPrompt;
    /*指纹错误5次之后30S倒计时*/
    private long timeerr;
    /**
     * Counts down 30000 ms in 1000 ms ticks and is started only on BIOMETRIC_ERROR_LOCKOUT; while
     * it runs, the fingerprint entry shows the remaining seconds instead of its normal label.
     */
    private CountDownTimer timer = new CountDownTimer(30000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so a tick with 29400 ms left stores and shows 29.
            timeerr = millisUntilFinished / 1000;
            tvFingerprint.setText("请" + (millisUntilFinished / 1000) + "秒后重试");
        }

        @Override
        public void onFinish() {
            Log.i(TAG, "倒计时完成 ----------------");
            // Resetting to zero lets the next fingerprint click start verification again.
            timeerr = 0;
            tvFingerprint.setText(R.string.fingerprint_login);
        }
    };


    /**
     * Order matters here: setContentView must inflate the layout before ButterKnife.bind can find
     * the views, and bind must come before initView, which reads and configures them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // status bar
        super.onCreate(savedInstanceState);
        //设置手机强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        //end for status bar
        setContentView(R.layout.activity_login);
        mContext = this;
        ButterKnife.bind(this);
        //默认勾选box为false
        cbAgree.setChecked(false);
        //勾选状态监听
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isAgree = b;
            }
        });

        initView();
    }

    /**
     * Chooses one of three paths: a valLog extra opens MainActivity at once; a stored login flag
     * of "1" runs the update check or, when the stored CODE is missing, wipes preferences and
     * restarts through SplashScreenActivity; otherwise the form is prepared with remembered
     * credentials, history and listeners.
     */
    public void initView() {

        // A non-empty valLog marks a login that has already passed; the progress dialog shown here
        // is dismissed further down, just before MainActivity opens.
        String valLog = getIntent().getStringExtra("valLog");
        if (!PublicUtils.isEmpty(valLog)) {
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "自动登录通过");
        }
        //设备号和推送Id
        clientid = ExampleUtil.getDeviceId(mContext);
        registrationid = ExampleUtil.getRegistrationID(mContext);
        Log.e(TAG, "设备号 --- " + clientid + "推送设备：" + registrationid);

        // sps is assigned before any branch, so onStart, onStop and onDestroy, which all read it,
        // also work on the paths that finish right away.
        sps = new SharedPrefUtil(LoginActivity.this, USER_SHARED);
        String savedService = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        String savedGateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        String savedConn = sps.getPrimitiveString(ProjectConstant_CONN, null);

        //试用版标记
        sps.removePrimitive("trial");
        sps.commit();

        //三个默认服务地址
        if (PublicUtils.isEmpty(savedService) || PublicUtils.isEmpty(savedGateway) || PublicUtils.isEmpty(savedConn)) {
            sps.putPrimitiveString(ProjectConstant_SERVICE, ProjectConstant_DEFAULT_SERVICE_ID);
            sps.putPrimitiveString(ProjectConstant_GATEWAY, ProjectConstant_DEFAULT_APPLY_NAME);
            sps.putPrimitiveString(ProjectConstant_CONN, ProjectConstant_DEFAULT_ENTERPRISE_NUM);
            sps.commit();
        }

        //valLog自动登录
        if (!PublicUtils.isEmpty(valLog)) {
            SYSDiaLogUtils.dismissProgress();
            startActivity(new Intent(this, MainActivity.class));
            finish();

        } else {
            //自动登录
            sp_name = sps.getPrimitiveString(ProjectConstant_NAME, null);
            // appLogin writes "1" here after a successful login, so this value marks a user who
            // has logged in before.
            String tologin = sps.getPrimitiveString(ProjectConstant_USERLOGIN, null);//1
            if (!PublicUtils.isEmpty(tologin)) {
                if (tologin.equals("1")) {
                    Log.e("TTT", "appactionappactionappaction --- " + sps.getPrimitiveString(ProjectConstant_APPLICATION, null) + "welcomwelcomwelcomwelcom：" + sps.getPrimitiveString("welcome", null));
                    SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(LoginActivity.this, USER_SHARED);
                    // CODE is written with putString in appLogin, so it is read back with
                    // getString and not with getPrimitiveString.
                    String code = sharedPrefUtil.getString(ProjectConstant_CODE, null);
                    Log.e("TTT", "SharedPrefUtil ------- " + code + "------- " + sharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, null) + "------- " + sharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null) + "------- " + sharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, null) + "------- " + sharedPrefUtil.getString(ProjectConstant_CK, null) + "------- " + sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, null) + "------- " + sharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null) + "------- " + sharedPrefUtil.getString(ProjectConstant_EXITCODE, null));
                    if (code == null) {
                        //登录信息被清空
                        sharedPrefUtil.clear();
                        sharedPrefUtil.commit();
                        startActivity(new Intent(LoginActivity.this, SplashScreenActivity.class));
                        BToast.showText(this, "更新完毕！正在重新启动App");
                        finish();
                    } else {
                        updateAppData();
                    }
                } else {
                    // Any non-empty flag value other than "1" resets the FINGERPRINT entry to "0".
                    sps.putString(ProjectConstant_FINGERPRINT, "0");//权限
                    sps.commit();
                }
            }

            // Makes the update check run once per creation: a flag of "1" either ran it above or
            // took the restart path, while a null, empty or other value runs it here.
            if (!"1".equals(tologin)) {//自动登录时已在上面检查更新
                updateAppData();
            }

            //得到账号密码存储
            String username = sps.getPrimitiveString(USERNAME, null);
            String pass = sps.getPrimitiveString(PASSWORD, null);
            String CheRadPSpass = sps.getPrimitiveString(CheRadPS, null);

            // Credentials are restored only when the CheRadPS entry reads as the string "true";
            // otherwise the stored pair is blanked and the box unchecked.
            if (CheRadPSpass != null && CheRadPSpass.equals("true")) {
                if (!PublicUtils.isEmpty(username)) {
                    raUsername.setText(username);
                }
                if (!PublicUtils.isEmpty(pass)) {
                    raPassword.setText(pass);
                }
                KeepMidpa.setChecked(true);
            } else {
                //清除账号缓存
                sps.putPrimitiveString(USERNAME, "");
                sps.putPrimitiveString(PASSWORD, "");
                sps.putPrimitiveString(CheRadPS, "false");
                sps.commit();
                KeepMidpa.setChecked(false);
            }

            // input_username holds the history as a JSON array of UserMessageBean; when nothing is
            // stored, an empty list is used.
            String input_username = sps.getPrimitiveString("input_username", null);
            if (!PublicUtils.isEmpty(input_username)) {
                hostList = mGson.fromJson(input_username, new TypeToken<List<UserMessageBean>>() {
                }.getType());
            } else {
                hostList = new ArrayList<>();
            }

            // Adds the remembered username to the in-memory history if it is absent; this addition
            // is not saved here, and only appLogin writes the list back.
            if (hostList != null && hostList.size() > 0) {
                if (!PublicUtils.isEmpty(username)) {
                    boolean saved = false;
                    // saved is overwritten on each pass and the loop stops at the first match, so
                    // it ends true only when some entry matches; for example, with entries [a, b]
                    // and username b, pass 0 gives false and pass 1 gives true and breaks.
                    for (int i = 0; i < hostList.size(); i++) {
                        saved = hostList.get(i).getUsername().equals(username);

                        if (saved) {//一样停止循环
                            break;
                        }
                    }
                    if (!saved) {//不一样才去添加
                        UserMessageBean bean = new UserMessageBean();
                        bean.setUsername(username);
                        bean.setPassword(pass);
                        hostList.add(bean);
                    }
                }
            } else if (!PublicUtils.isEmpty(username)) {
                UserMessageBean bean = new UserMessageBean();
                bean.setUsername(username);
                bean.setPassword(pass);
                hostList.add(bean);
            }

            //指纹入口在所有版本上都隐藏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                tvFingerprint.setVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {//指纹模块
                Log.i(TAG, " ------ 是否有指纹硬件 ---23<= Api <28 --- " + hasFingerHard());//手机是否有指纹模块
                if (hasFingerHard()) {//判断手机是否有指纹模块
                    Log.e(TAG, " ------ 有指纹插件------ ");
                    authenticate();
                } else {
                    Log.e(TAG, " ------ 没有指纹插件------ ");
                }
                tvFingerprint.setVisibility(View.GONE);
            } else {
                Log.e(TAG, " ------ 手机不支持指纹识别 ------ ");
                tvFingerprint.setVisibility(View.GONE);
            }

            // Showing uses HideReturnsTransformationMethod, so the characters appear unmasked;
            // masking comes back with PasswordTransformationMethod when the box is cleared.
            rlPassinto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        //如果选中，显示密码
                        raPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        //否则隐藏密码
                        raPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }
            });

            // Saves whatever is typed at the moment the box is toggled; text typed afterwards is
            // saved only by the success path in appLogin.
            KeepMidpa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        //记住密码
                        sps.putBoolean(CheRadPS, true);
                        sps.putPrimitiveString(USERNAME, raUsername.getText().toString().trim());
                        sps.putPrimitiveString(PASSWORD, raPassword.getText().toString().trim());
                    } else {
                        sps.putBoolean(CheRadPS, false);
                        sps.putPrimitiveString(USERNAME, null);
                        sps.putPrimitiveString(PASSWORD, null);
                    }
                    sps.commit();
                }
            });

        }


    }


    @Override
    protected void onStart() {
        // Re-reads the three address parts every time the screen becomes visible, so values
        // changed on another screen are picked up before the next login.
        super.onStart();


        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);

    }

    /**
     * The annotation is needed because the fingerprint case calls fingerPrintVeritification, which
     * uses BiometricPrompt from API 28.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @OnClick({R.id.login_bt, R.id.rl_host, R.id.tv_fingerprint, //fingerprint_login
            R.id.tv_login_setting,//设置
            R.id.tv_wangjipass, R.id.tv_privacy,//隐私政策
            R.id.tv_trial_version})//体验版
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_wangjipass: //忘记密码
                intent = new Intent(mContext, ForgotPswActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_privacy:
                showPrivacyPop();

                break;
            case R.id.tv_trial_version:
                // The trial marker is stored and also passed as an extra, so MainActivity can see
                // it either way.
                sps.putPrimitiveString("trial", "start");
                sps.commit();
                intent = new Intent(mContext, MainActivity.class).putExtra("trial", "start");
                startActivity(intent);
                break;
            case R.id.tv_login_setting://设置页面
                Intent login_setting = new Intent(mContext, LoginSettingActivity.class);
                // Request code 1 is the value onActivityResult checks before re-reading the
                // address.
                startActivityForResult(login_setting, 1);//监听设置页面返回，重新获取设置的地址
                break;

            case R.id.tv_fingerprint://指纹login
                username = raUsername.getText().toString().trim();
                password = raPassword.getText().toString().trim();
                if (!PublicUtils.isEmpty(username)) {
                    if (!PublicUtils.isEmpty(password)) {
                        // While the lockout countdown runs, fingerprint clicks do nothing.
                        if (timeerr > 0) {
                            return;
                        }

                        fingerPrintVeritification();
                    } else {
                        Toast.makeText(this, R.string.password_cannot_empty, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.username_cannot_empty, Toast.LENGTH_SHORT).show();
                }

                break;
            // The history popup opens only when at least one remembered account exists.
            case R.id.rl_host://用户名密码历史缓存框
                //跳转到匹配的用户名
                if (hostList != null && hostList.size() > 0) {
                    showHostPopup();
                }
                break;
            case R.id.login_bt:
                // The login request is never sent until the agreement box or the privacy popup's
                // OK button has set isAgree.
                if (!isAgree) {
                    BToast.showText(this, "请先勾选同意隐私政策和用户协议");
                    return;
                }
                Log.e(TAG, "企业号 ------- " + Conn);
                username = raUsername.getText().toString().trim();
                password = raPassword.getText().toString().trim();
                if (!PublicUtils.isEmpty(username)) {
                    if (!PublicUtils.isEmpty(password)) {
                        appLogin();
                    } else {
                        Toast.makeText(this, R.string.password_cannot_empty, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, R.string.username_cannot_empty, Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    //设置返回值得到最新的服务地址
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "地址 ------- " + requestCode + "----" + resultCode);
        // Both the request code and the result code must be 1; any other result leaves the current
        // address values untouched until the next onStart.
        if (requestCode == 1 && resultCode == 1) {
            Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
            Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
            Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        }

    }

    //appLogin
    private void appLogin() {
        // Returns before any preferences are changed, so an offline attempt leaves the stored
        // address and user as they were.
        if (!NetUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
            return;
        }

        //服务地址存储
        sps.setRemoteAddr(Service);
        sps.setConn(Conn);
        sps.setUser(username);
        sps.setPrefix();


        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "登录中...", false, null);
        // The pieces are joined with no separators of their own, so Http and Slash must carry any
        // needed scheme and slash text; with Service "s", Gateway "g" and AppLogin "a", the result
        // is Http + "s" + Slash + "g" + Slash + "a".
        String url = Http + Service + Slash + Gateway + Slash + AppLogin;
        Log.e(TAG, "地址 ------- " + url);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder1 = new FormBody.Builder();
        // Form fields sent to the gateway; SoftCode is always "csc", and the two device ids come
        // from initView.
        RequestBody body = builder1
                .add("Conn", Conn)
                .add("Name", username)
                .add("Pwd", password)
                .add("SoftCode", "csc")
                .add("DeviceCode", clientid)//设备号
                .add("RegistrationId", registrationid)//设备推送
                .build();
        Log.e(TAG, builder1.toString() + "登录参数 ------- Conn-----" + Conn + "Name-----" + username + "SoftCode-----csc" + "DeviceCode-----" + clientid + "RegistrationId-----" + registrationid);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call call = client.newCall(request);
        // The call runs asynchronously and both callbacks run on an OkHttp worker thread, which is
        // why every dialog and toast below goes through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A timeout shows the login_timeout string; any other IOException shows a generic
                // connection message; both close the progress dialog first.
                if (e instanceof SocketTimeoutException) {
                    //判断超时异常
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            PublicUtils.getPopupDialog(mContext, getResources().getString(R.string.login_timeout));
                        }
                    });
                } else {
                    //判断连接异常
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            PublicUtils.getPopupDialog(mContext, "连接异常，请检查后重新登录！");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                // The body can be read only once, so it is kept in res and reused below for both
                // parsing and storage.
                String res = response.body().string();
                Log.e(TAG, "登录 ------- " + res.length());



                try {
                    // An empty body or one that fails to parse both leave appLogin null, which
                    // leads to the generic request-error toast.
                    appLogin = PublicUtils.isEmpty(res) ? null : GsonUtil.GsonToBean(res, AppLogin.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    appLogin = null;
                }

                if (appLogin == null) {
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(LoginActivity.this, "请求有误，请检查网络情况或链接地址后再次登录");
                        }
                    });
                    return;
                }
                int code = appLogin.getCode();
                int ws__code = appLogin.getWsCode();
                // Either a code or a ws code of 1 counts as success; anything else shows the
                // server's msg text in a dialog.
                if (code == 1 || ws__code == 1) {

                    sps.removePrimitive("trial");
                    sps.commit();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            String name = appLogin.getData().getName();

                            // Storing "1" makes the next initView take the path that checks for
                            // updates.
                            sps.putPrimitiveString(ProjectConstant_USERLOGIN, "1");//自动登录
                            sps.putPrimitiveString(ProjectConstant_NAME, name);
                            sps.putPrimitiveString(ProjectConstant_DEVICECODE, clientid);//设备号
                            //保存用户名和密码
                            if (KeepMidpa.isChecked()) {
                                sps.putPrimitiveString(USERNAME, raUsername.getText().toString().trim());
                                sps.putPrimitiveString(PASSWORD, raPassword.getText().toString().trim());
                                sps.putPrimitiveString(CheRadPS, "true");
                            } else {
                                sps.putPrimitiveString(USERNAME, "");
                                sps.putPrimitiveString(PASSWORD, "");
                                sps.putPrimitiveString(CheRadPS, "false");
                            }


                            //保存数据
                            sps.putString(ProjectConstant_CK, appLogin.getData().getOrgs().get(0).getConns().get(0).getCode());//公司ID
                            sps.putString(ProjectConstant_CKNAME, appLogin.getData().getOrgs().get(0).getConns().get(0).getName());//公司名称
                            sps.putString(ProjectConstant_IDROLES, appLogin.getData().getRoles().get(0).getIdrole());
                            sps.putString(ProjectConstant_ROLENAME, appLogin.getData().getRoles().get(0).getRolename());//角色名称
                            sps.putString(ProjectConstant_AVATAR, appLogin.getData().getAvatar());//头像
                            sps.putString(ProjectConstant_CODE, appLogin.getData().getCode());
                            // The whole raw response is kept alongside the extracted fields.
                            sps.putString(ProjectConstant_USERMESSAGE, res);//用户 信息记录
                            sps.putString(ProjectConstant_AUTH, appLogin.getData().getAuth());
                            sps.putString(ProjectConstant_ACCESSTOKENS, appLogin.getData().getAccessTokens());
                            sps.putString(ProjectConstant_EXITCODE, appLogin.getData().getUserCode());
                            // The history is updated only when the box is checked and both fields
                            // are non-empty; otherwise a prompt toast is shown and the list is not
                            // saved.
                            if (KeepMidpa.isChecked()) {
                                if (!TextUtils.isEmpty(raUsername.getText().toString().trim())
                                        && !TextUtils.isEmpty(raPassword.getText().toString().trim())) {
                                    if (hostList != null && hostList.size() > 0) {
                                        boolean saved = false;
                                        for (int i = 0; i < hostList.size(); i++) {
                                            // Same first-match search as in initView; a username
                                            // already in the list is not added again, even if its
                                            // password changed.
                                            saved = hostList.get(i).getUsername().equals(username);

                                            if (saved) {//一样停止循环
                                                break;
                                            }
                                        }
                                        if (!saved) {//不一样才去添加
                                            UserMessageBean bean = new UserMessageBean();
                                            bean.setUsername(username);
                                            bean.setPassword(password);
                                            hostList.add(bean);
                                        }
                                    } else {
                                        UserMessageBean bean = new UserMessageBean();
                                        bean.setUsername(raUsername.getText().toString().trim());
                                        bean.setPassword(raPassword.getText().toString().trim());
                                        hostList.add(bean);
                                    }

                                    // The whole list, including any entry added in initView, is
                                    // serialized and written back as a JSON array.
                                    String data = mGson.toJson(hostList);

                                    sps.putPrimitiveString("input_username", data);
                                } else {
                                    BToast.showText(LoginActivity.this, "请输入用户名或密码");
                                }
                            }
                            sps.commit();

                            // The head_zw entry is set to "10" and committed as a second, separate
                            // write after the main commit.
                            sps.putPrimitiveString("head_zw", "10");
                            sps.commit();

                            // MainActivity receives the typestart and cus extras, and this screen
                            // finishes so that back navigation does not return to it.
                            startActivity(new Intent(mContext, MainActivity.class).putExtra("typestart", "gd").putExtra("cus", "0"));
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            PublicUtils.getPopupDialog(mContext, "" + appLogin.getMsg());
                        }
                    });
                    return;
                }
            }
        });

    }

    /**
     * Shows the history in a bottom popup; choosing an entry fills both fields, and a TextWatcher
     * added to raUsername fills the password when the typed name matches a saved entry.
     */
    private void showHostPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_host, null);
        //创建出POPupWindow
        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        //设置popupWindow的背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        popupWindow.setOutsideTouchable(true);//外部点击可使其消失
        // 在底部显示popWindow
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // 获取popupwindow焦点
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        //背景色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //0.0-1.0
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //focus
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                //0.0-1.0
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        TextView tv_choose = contentView.findViewById(R.id.tv_choose);
        tv_choose.setText(R.string.choos_username);

        ListView orgsper = (ListView) contentView.findViewById(R.id.orgsper_lv);
        hostAd = new UserMessageAdapter(this);
        hostAd.setData(hostList);
        orgsper.setAdapter(hostAd);
        orgsper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //选择之后填入该项缓存的用户名和密码
                UserMessageBean bean = hostList.get(i);
                raUsername.setText(bean.getUsername());
                raPassword.setText(bean.getPassword());
                popupWindow.dismiss();
            }
        });

        /**
         * 监听输入框变化，匹配用户名和密码
         */
        raUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d(TAG, "beforeTextChanged:" + charSequence + "-" + i + "-" + i1 + "-" + i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d(TAG, "onTextChanged:" + charSequence + "--" + i + "-" + i1 + "-" + i2);
            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                Log.d(TAG, "afterTextChanged" + s.toString());
                // Re-reads the history from preferences on every change, so only saved entries are
                // matched; for example, with [a:1, b:2] and "b" typed, pass 0 clears the password
                // and pass 1 sets "2" and stops.
                synchronized (raUsername.getText().toString().trim()) {
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        String input_username = sps.getPrimitiveString("input_username", null);
                        if (!PublicUtils.isEmpty(input_username)) {
                            hostList = mGson.fromJson(input_username, new TypeToken<List<UserMessageBean>>() {
                            }.getType());
                        } else {
                            hostList = new ArrayList<>();
                        }
                        for (int i = 0; i < hostList.size(); i++) {
                            if (hostList.get(i).getUsername().equals(raUsername.getText().toString().trim())) {
                                raPassword.setText(hostList.get(i).getPassword());
                                break;
                            } else {
                                raPassword.setText("");
                            }
                        }
                        Log.e(TAG, "yyy");
                    } else {
                        // Clearing the username also clears the password; setting raPassword does
                        // not re-trigger this watcher, which listens only to raUsername.
                        raPassword.setText("");
                        Log.e(TAG, "fff");
                    }
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 1 with at least one result, the result is consumed here and not passed
        // to the superclass.
        if (grantResults.length > 0 && requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*隐私政策popwindow*/
    private void showPrivacyPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_privacy_rule, null);
        //创建出POPupWindow
        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        //设置popupWindow的背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        popupWindow.setOutsideTouchable(true);//外部点击可使其消失
        // 在底部显示popWindow
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // 获取popupwindow焦点
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOutsideTouchable(true);
        //背景色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //0.0-1.0
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //focus
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                //0.0-1.0
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        RelativeLayout rl_buttons = contentView.findViewById(R.id.rl_buttons);
        LinearLayout webViewContainer = contentView.findViewById(R.id.web_view_container);
        WebView webView = contentView.findViewById(R.id.web_view_content);
        Button cancel = contentView.findViewById(R.id.button_cancel);
        Button ok = contentView.findViewById(R.id.button_OK);
        webView.loadUrl("file:///android_asset/app_privacy_rule.html");

        rl_buttons.setVisibility(View.VISIBLE);
        cancel.setEnabled(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BToast.showText(LoginActivity.this, "本APP将无法提供服务");
                // Changing the checkbox also fires its listener, which sets isAgree as well, so
                // both stay in step even without the explicit assignment.
                cbAgree.setChecked(false);
                isAgree = false;
                // The WebView is removed from its container before destroy is called, and the
                // popup is closed last.
                webViewContainer.removeAllViews();
                webView.destroy();
                popupWindow.dismiss();
            }
        });

        ok.setEnabled(true);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BToast.showText(LoginActivity.this, "本APP将提供完整服务");
                cbAgree.setChecked(true);
                isAgree = true;
                webViewContainer.removeAllViews();
                webView.destroy();
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Writes the same "onStop" marker to the APPLICATION entry that onStop writes.
        super.onDestroy();
        /*记录应用程序运行状态*/
        sps.putPrimitiveString(ProjectConstant_APPLICATION, "onStop");
        sps.commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        /*记录应用程序运行状态*/
        sps.putPrimitiveString(ProjectConstant_APPLICATION, "onStop");
        sps.commit();
    }


    /**
     * 检查当前手机是否支持指纹
     *
     */
    public boolean hasFingerHard() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;// 不支持
        }

        if (fingerMgr == null) {
            return false;// 不支持
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }


        return fingerMgr.isHardwareDetected();//是否检测到指纹识别器的存在
    }

    /**
     * Gets the FingerprintManager and starts a scan with no crypto object and flags 0; its
     * callbacks only log, so no login follows from this scan.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void authenticate() {
        // 获取指纹管理器
        fingerMgr = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
        // Returns without scanning when USE_FINGERPRINT is not granted, but fingerMgr is already
        // assigned at that point.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fingerMgr.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            // 认证错误
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                Log.i(TAG, " 23<= Api <28-- 指纹不匹配 -- ");
            }

            // 认证成功
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult
                                                          arg0) {
                Log.i(TAG, " 23<= Api <28-- 验证成功 -- ");

            }

            // 认证失败
            @Override
            public void onAuthenticationFailed() {
                Log.i(TAG, " 23<= Api <28-- 多次错误，暂时锁定 -- ");
            }

        }, null);
    }


    /**
     * 开启指纹验证
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    private void fingerPrintVeritification() {
        //create a fingerprint dialog
        mBiometricPrompt = new BiometricPrompt.Builder(this)
                .setTitle("i服务指纹验证")//设置标题 必需
                .setDescription("描述")//副标题
                .setNegativeButton("取消", getMainExecutor(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Log.i(TAG, " -- 取消指纹 --Api>=28 ----------------- ");

                    }
                }) //设置指纹对话框取消按钮  必需
                .build();

        mCancellationSignal = new CancellationSignal();
        mCancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                Log.i(TAG, "Canceled --- -Api>=28 ------------------");

            }
        });
        mAuthenticationCallback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                Log.i(TAG, "错误信息----------- " + errString);
                super.onAuthenticationError(errorCode, errString);
                // Only the lockout error starts the 30-second countdown and shows the dialog;
                // other errors are only logged.
                if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT) {//提示错误5次
                    Log.i(TAG, " --验证失败为5次----------- " + errString);
                    timer.start();
                    PublicUtils.getPopupDialog(LoginActivity.this, "尝试次数过多，请使用密码登录。");
                }

            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                Log.i(TAG, "验证成功 -Api>=28 ---------------- " + result.toString());
                // Stored with putString, so any reader of this entry must use getString.
                sps.putString("onAuthentication", "1");//fingerprint_login
                sps.commit();
                appLogin();//调取登陆
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Log.i(TAG, "验证失败-Api>=28 ----------------");

            }
        };

        mBiometricPrompt.authenticate(mCancellationSignal, getMainExecutor(), mAuthenticationCallback);
    }



    /**
     * Posts the installed version code as JSON to the version-check endpoint; a progress dialog
     * stays up until either a failure path sends CHECK_UPDATE_FINISH or the success path closes it
     * on the UI thread.
     */
    private void updateAppData() {
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "检查新版本中", false, true);

        int app_version = AppUtils.getVersionCode(this);//获取当前版本号


        UpDataBean upDataBean = new UpDataBean();
        upDataBean.setVersion(app_version);
        upDataBean.setOs(ProjectConstant_UPDATED_ANDROID);
        upDataBean.setEchotext(ProjectConstant_UPDATED_ECHO);
        String json = mGson.toJson(upDataBean);
        Log.e(TAG, "json" + json);

        if (PublicUtils.isEmpty(Service)) { // runs from onCreate, before onStart reads the address
            Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        }
        // If preferences still hold no service address, the fixed update host is used instead.
        if (PublicUtils.isEmpty(Service)){
            Service = "update.examplecorp.example";
        }
        // Unlike the login URL, this one has no Gateway part: Http + Service + Slash +
        // CheckVersion.
        String appUrl = Http + Service + Slash + CheckVersion;
        Log.w("连接参数", appUrl+"；");
        OkHttpClient instance = OkHttpSingletonUtil.getInstance();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(appUrl)
                .post(requestBody)
                .build();
        Call call = instance.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call, an empty body, a parse failure or missing data all send
                // CHECK_UPDATE_FINISH, so the dialog is closed on the main thread by mHandler.
                mHandler.sendEmptyMessage(CHECK_UPDATE_FINISH);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    mHandler.sendEmptyMessage(CHECK_UPDATE_FINISH);
                } else {
                    String jsonStr = response.body().string();
                    if (PublicUtils.isEmpty(jsonStr)) {
                        mHandler.sendEmptyMessage(CHECK_UPDATE_FINISH);
                    } else {
                        Log.w("登录更新检查","结果"+jsonStr);
                        CheckVersionBean checkVersionBean =null;
                        try {
                            checkVersionBean = GsonUtil.GsonToBean(jsonStr, CheckVersionBean.class);

                        }catch (Exception e){
                            Log.e("更新信息获取错误",e.getMessage());
                            e.printStackTrace();
                        }
                        if (null == checkVersionBean) {
                            mHandler.sendEmptyMessage(CHECK_UPDATE_FINISH);

                        } else {
                            CheckVersionBean.DataBean data = checkVersionBean.getData();
                            if (null != data) {
                                // Read on the worker thread and captured by the runnable, which
                                // only dismisses the dialog when no newer version is reported.
                                boolean isNewVersion = data.isNewVersion();

                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();

                                        if (isNewVersion) {
                                            // The download address is the service base joined with
                                            // ProductService and the relative url returned in
                                            // data.
                                            String s = Http + Service + Slash + ProductService + data.getUrl();
                                            Log.e(TAG, "地址：" + s);
                                            // Installs an empty VM policy, replacing any VM checks
                                            // set earlier for the process, just before
                                            // AppUtils.updateAppByInfo runs.
                                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

                                            StrictMode.setVmPolicy(builder.build());
                                            AppUtils.updateAppByInfo(LoginActivity.this, data.getVInfo(), s);

                                        }

                                    }
                                });
                            } else {
                                mHandler.sendEmptyMessage(CHECK_UPDATE_FINISH);
                            }
                        }
                    }

                }
            }
        });

    }


}
