/*
 * Settings screen that shows the app version, the cache size and a filing notice, and lets the
 * user pick a navigation mode, a login method and a volume level, saving each choice to the "user"
 * shared preferences straight away. initView copies the saved session values and choices into
 * fields and sets up the widgets, while initData starts an asynchronous version check and listens
 * for mode changes. Clicks on the bound rows open other screens, clear the cache or run logout,
 * which posts the saved session fields to the server and, on success, resets the login flags and
 * returns to the login screen. finish compares the mode read at start with the stored one and, if
 * it changed and the user did not log out, restarts the main screen.
 */
package renterix.com.raworkapp_android.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;

import java.io.IOException;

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
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CheckVersionBean;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.UpDataBean;
import renterix.com.raworkapp_android.utils.AppUtils;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.SuperEscUtil;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * initData, the click handler and finish all use sps and the fields that initView fills, so
 * initView has to run before any of them.
 */
public class MySettingActivity extends BaseActivity {

    protected final String TAG = MySettingActivity.class.getSimpleName();

    @BindView(R.id.iv_back)         //返回按钮
    RelativeLayout ivBack;
    @BindView(R.id.progrs)
    LinearLayout ExitProg;
    @BindView(R.id.iv_jianc)        //检测更新按钮
    RelativeLayout ivJianc;
    @BindView(R.id.iv_about_me)     //关于我们按钮
    RelativeLayout ivAboutMe;
    @BindView(R.id.updata_diand)
    View UpDataDian;
    @BindView(R.id.tv_title)        //标题名称
    TextView tvTitle;
    @BindView(R.id.tv_version)      //版本名称
    TextView tvVersion;
    @BindView(R.id.tv_cache_num)    //缓存数字
    TextView tvCacheNum;
    @BindView(R.id.tv_fingerprint)  //指纹认证
    TextView tvFingerprint;
    @BindView(R.id.tv_passward)     //密码认证
    TextView tvPassward;
    @BindView(R.id.exit_login)      //退出登录
    Button ExitLogin;
    @BindView(R.id.re_logfs)        //登录方式布局
    RelativeLayout rlLogFs;
    @BindView(R.id.mod_password)    //修改密码
    RelativeLayout ModPassword;
    @BindView(R.id.sb_vol)          //音量调节
    SeekBar sbVol;
    @BindView(R.id.rl_feedback)     //意见反馈
    RelativeLayout rlFeedback;
    @BindView(R.id.rl_choose_mode)      //app导航模式
    RelativeLayout rlChooseMode;
    @BindView(R.id.rl_ai_assistant)     //AI助手
    RelativeLayout rlAIAssistant;
    @BindView(R.id.rg_choose_mode)      //app导航模式
    RadioGroup chooseMode;
    @BindView(R.id.rb_all_mode)         //正式模式
    RadioButton allMode;
    @BindView(R.id.rb_order_mode)       //工单模式
    RadioButton orderMode;
    @BindView(R.id.rb_task_mode)        //员工任务模式
    RadioButton taskMode;
    @BindView(R.id.rb_charge_mode)      //收费模式
    RadioButton chargeMode;
    @BindView(R.id.rb_dt_mode)          //电梯模式
    RadioButton dtMode;
    @BindView(R.id.rl_begin_cache)      //开启化缓存
    RelativeLayout rlBeginCache;
    @BindView(R.id.rl_login_mode)   //登录方式
    RelativeLayout rlLoginmode;
    @BindView(R.id.tv_app_record_number)
    TextView tvAppRecordNumber;

    /**
     * Opened in initView on the "user" preferences file; reads and writes in this screen go
     * through it, and each write is followed by commit.
     */
    private SharedPrefUtil sps;
    /**
     * Set only inside authenticate; hasFingerHard returns false while it is still null, so that
     * method reports no hardware until authenticate has run.
     */
    private FingerprintManager fingerMgr;//用于指纹认证

    /**
     * Keys into the "user" preferences; renaming one stops this screen from finding values already
     * stored under the old key.
     */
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
    private final String ProjectConstant_FINGERPRINT = "fingerprint";
    private final String ProjectConstant_USERLOGIN = "userlogin";
    private final String ProjectConstant_OFFLINECACHING = "OFFLINECACHING";
    private final String ProjectConstant_UPDATED_ANDROID = "android";
    private static final String ProjectConstant_UPDATED_ZPH = "renterix";
    private final String ProjectConstant_MODE_CHOSEN = "modechosen";

    /**
     * Parts of server addresses loaded from the DB manager when the activity object is
     * constructed; request URLs are built by joining them, e.g. Http + mService + Slash +
     * CheckVersion.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    /**
     * Session values copied from preferences in initView and sent unchanged in the logout request;
     * onAuthentication holds "0" for password login and "1" for fingerprint login.
     */
    private String code, mService, mGateway, mConn, mCk, name, auth, accesstokens, devicecode, exitcode, onAuthentication;
    private final String CheckVersion = DBManagerSingletonUtil.getDBManager().qurey("CheckVersion");
    private final String AppLogout = DBManagerSingletonUtil.getDBManager().qurey("AppLogout");
    private final String SPECIAL_ENTERPRISE_NUM = DBManagerSingletonUtil.getDBManager().qurey("SPECIAL_ENTERPRISE_NUM");
    /**
     * Shown in the first line of the filing notice built in initView.
     */
    private final String AppRecordNumber = "京ICP备17038992号-2A";
    /**
     * Mode as read in initView; finish compares it with the stored mode to detect a change made on
     * this screen.
     */
    private String modeChosen;
    /**
     * Set on the UI thread after a successful logout so that finish does not start the main
     * screen.
     */
    private boolean logOut = false;
    /**
     * True when a non-empty "trial" value is stored; it hides some rows and sends logout to the
     * login screen first.
     */
    private boolean isTrial = false;
    /**
     * Result codes from the last logout response; the logout counts as successful only when both
     * are non-zero.
     */
    private int codee, wscode;

    /**
     * Binds the views with ButterKnife first, because every step below uses the bound fields, then
     * fills them from preferences.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.set_up);
        tvVersion.setText(AppUtils.getVersionName(this));
        // The size text is computed once here; the clear-cache dialog later overwrites it with a
        // fixed zero instead of computing it again.
        String totalCache = PublicUtils.getTotalCacheSize(this);
        tvCacheNum.setText(totalCache);

        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        mService = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mConn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        mCk = sps.getString(ProjectConstant_CK, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        exitcode = sps.getString(ProjectConstant_EXITCODE, null);
        onAuthentication = sps.getString("onAuthentication", null);

        // A trial account cannot change mode, change its password or send feedback, so those three
        // rows are hidden.
        isTrial = !PublicUtils.isEmpty(sps.getPrimitiveString("trial", null));
        if (isTrial) {
            rlChooseMode.setVisibility(View.GONE);
            ModPassword.setVisibility(View.GONE);
            rlFeedback.setVisibility(View.GONE);
        }

        // Falls back to "all" when nothing is stored; an unknown stored value also checks the
        // all-mode button, e.g. "xyz" reaches the default branch.
        modeChosen = sps.getString(ProjectConstant_MODE_CHOSEN, "all");
        RadioButton radioButton;
        switch (modeChosen) {
            case "all":
                radioButton = allMode;
                break;
            case "order":
                radioButton = orderMode;
                break;
            case "task":
                radioButton = taskMode;
                break;
            case "charge":
                radioButton = chargeMode;
                break;
            case "dt":
                radioButton = dtMode;
                break;
            default:
                radioButton = allMode;
        }
        // The group's listener is attached only in initData, so if initView runs first this
        // initial check raises no toast and no write.
        radioButton.setChecked(true);
        // The elevator-mode button stays visible only when the stored Conn equals the special
        // enterprise number read from the DB manager.
        if (!mConn.equals(SPECIAL_ENTERPRISE_NUM)) {
            dtMode.setVisibility(View.GONE);
        }
        // Storing the value just read, e.g. "all" when the key was missing, lets finish's lookup
        // with default "x" find it and see no change.
        sps.putString(ProjectConstant_MODE_CHOSEN, modeChosen);
        sps.commit();

        // The login-method row is hidden unconditionally, yet its two options still have click
        // handling and are styled just below.
        rlLogFs.setVisibility(View.GONE);

        Log.e(TAG, "onAuthentication ------ " + onAuthentication);

        // Highlights the saved login method: "0" fills the password option and "1" fills the
        // fingerprint option; any other value, such as the one written on logout, leaves both with
        // their layout styling.
        if (!PublicUtils.isEmpty(onAuthentication)) {
            if (onAuthentication.equals("0")) {
                tvPassward.setTextColor(getResources().getColor(R.color.white));
                tvPassward.setBackgroundColor(getResources().getColor(R.color.home_rd_yellow));
                tvFingerprint.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                tvFingerprint.setBackgroundResource(R.drawable.shape_loginmode);
            } else if (onAuthentication.equals("1")) {
                tvFingerprint.setTextColor(getResources().getColor(R.color.white));
                tvFingerprint.setBackgroundColor(getResources().getColor(R.color.home_rd_yellow));
                tvPassward.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                tvPassward.setBackgroundResource(R.drawable.shape_loginmode);
            }
        }

        // Volume is the seek bar progress, 100 when nothing is saved; it is written only when the
        // user lets go of the bar, not on every step.
        int volumn = sps.getInt("volume", 100);
        sbVol.setProgress(volumn);
        sbVol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sps.putInt("volume", seekBar.getProgress());
                sps.commit();
            }
        });

        // 第一段文字。
        SpannableStringBuilder aioBuilder = new SpannableStringBuilder();
        // The notice is built as one text: a plain line with the record number, then a label
        // followed by the site address, underlined and in blue.
        aioBuilder.append("App备案编号：" + AppRecordNumber + "\n");

        // 第二段文字。
        aioBuilder.append("备案查询网站：");
        String strUrl = "https://beian.miit.gov.cn";
        // Both spans cover the whole address, 0 to its length, and are exclusive at both ends, so
        // text appended after it would not pick up the underline or colour.
        SpannableString content = new SpannableString(strUrl);
        // 显示下划线。
        content.setSpan(new UnderlineSpan(), 0, strUrl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 显示蓝色。
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
        content.setSpan(blueSpan, 0, strUrl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 处理第二段文字。
        aioBuilder.append(content);
        // 显示。
        tvAppRecordNumber.setText(aioBuilder);
        // The click target is the whole text view, not just the address; the intent opens the
        // filing site in whichever app handles web links.
        tvAppRecordNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "ClickText");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://beian.miit.gov.cn"));
                startActivity(intent);
            }
        });

        // The AI assistant row is hidden and its click handler is empty.
        rlAIAssistant.setVisibility(View.GONE);//隐藏 AI 助手
        rlAIAssistant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Starts the update check, then saves each new mode selection at once with a toast; the new
     * mode takes effect when finish restarts the main screen.
     */
    @Override
    public void initData() {
        updateAppData();
        chooseMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == allMode.getId()) {
                    BToast.showText(MySettingActivity.this, "选择正常模式");
                    sps.putString(ProjectConstant_MODE_CHOSEN, "all");
                } else if (checkedId == orderMode.getId()) {
                    BToast.showText(MySettingActivity.this, "选择工单模式");
                    sps.putString(ProjectConstant_MODE_CHOSEN, "order");
                } else if (checkedId == taskMode.getId()) {
                    BToast.showText(MySettingActivity.this, "选择任务模式");
                    sps.putString(ProjectConstant_MODE_CHOSEN, "task");
                } else if (checkedId == chargeMode.getId()) {
                    BToast.showText(MySettingActivity.this, "选择收费模式");
                    sps.putString(ProjectConstant_MODE_CHOSEN, "charge");
                } else if (checkedId == dtMode.getId()) {
                    BToast.showText(MySettingActivity.this, "选择电梯模式");
                    sps.putString(ProjectConstant_MODE_CHOSEN, "dt");
                }
                // One commit covers whichever branch wrote; an id that matches no button commits
                // nothing new.
                sps.commit();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_my_setting;
    }

    /**
     * One handler for all the bound clickable views, chosen by view id; a view whose id is not
     * listed here never reaches it.
     */
    @OnClick({R.id.exit_login, R.id.iv_about_me, R.id.iv_back, R.id.iv_jianc, R.id.mod_password,
            R.id.rl_begin_cache, R.id.rl_feedback, R.id.rl_privacy_rule, R.id.tv_fingerprint,
            R.id.tv_passward})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_jianc:     //检测更新
                intent = new Intent(this, AboutIServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:  //返回按钮
                finish();
                break;
            case R.id.iv_about_me:  //关于我们
                intent = new Intent(this, AboutMeActivity.class);
                startActivity(intent);
                break;
            case R.id.exit_login:   //退出登录按钮
                // Logout runs asynchronously; this screen stays open until the server answers or
                // the request fails.
                logOutHttp();
                break;
            case R.id.mod_password:
                //修改密码
                intent = new Intent(this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            // Picking a login method swaps the highlight between the two options and saves "0" for
            // password or "1" for fingerprint, the same values initView reads.
            case R.id.tv_passward:      //密码 文字框
                tvPassward.setTextColor(getResources().getColor(R.color.white));
                tvPassward.setBackgroundColor(getResources().getColor(R.color.home_rd_yellow));
                tvFingerprint.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                tvFingerprint.setBackgroundResource(R.drawable.shape_loginmode);
                sps.putString("onAuthentication", "0");
                sps.commit();
                break;
            case R.id.tv_fingerprint:  //        指纹 文字框
                tvFingerprint.setTextColor(getResources().getColor(R.color.white));
                tvFingerprint.setBackgroundColor(getResources().getColor(R.color.home_rd_yellow));
                tvPassward.setTextColor(getResources().getColor(R.color.home_rd_yellow));
                tvPassward.setBackgroundResource(R.drawable.shape_loginmode);
                sps.putString("onAuthentication", "1");
                sps.commit();
                break;

            case R.id.rl_begin_cache:
                // Clearing runs only from the positive button: the shown size is set to zero, the
                // offline-caching entry is nulled in the preferences, and then the cache is
                // removed.
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle("是否清理缓存数据？");
                dialog.setMessage("请点击确定完成清理！");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.determine),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tvCacheNum.setText("0.0KB");
                                // A second SharedPrefUtil with the same preferences name is used
                                // here and committed on its own, apart from sps.
                                SharedPrefUtil spu = new SharedPrefUtil(MySettingActivity.this, ProjectConstant_USER_SHARED);
                                spu.putString(ProjectConstant_OFFLINECACHING, null);
                                spu.commit();
                                //清除缓存
                                PublicUtils.clearAllCache(MySettingActivity.this);

                            }
                        });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                break;
            case R.id.rl_privacy_rule:
                intent = new Intent(this, PrivacyRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_feedback:
                intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks for one fingerprint scan with no crypto object and no handler, and the callbacks only
     * log the outcome; it sets fingerMgr before the permission check, and without the permission
     * it returns before scanning.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void authenticate() {

        fingerMgr = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }


        CancellationSignal cancellationSignal = new CancellationSignal();
        FingerprintManager.AuthenticationCallback callback = new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {//认证错误
                Log.i(TAG, " 23<= Api <28-- 指纹不匹配 -- ");
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                Log.i(TAG, " 23<= Api <28-- 验证成功 -- ");
            }

            @Override
            public void onAuthenticationFailed() {
                Log.i(TAG, " 23<= Api <28-- 多次错误，暂时锁定 -- ");
            }
        };
        fingerMgr.authenticate(null, cancellationSignal, 0, callback, null);
    }

    /**
     * Reports whether fingerprint hardware exists; it returns false below API M, before
     * authenticate has set fingerMgr, or when the permission is not granted.
     */
    public boolean hasFingerHard() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        if (fingerMgr == null) return false;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return fingerMgr.isHardwareDetected();
    }

    //        自定义检测更新方法
    private void updateAppData() {
        // Does nothing when offline. Otherwise it posts a JSON body with the installed version
        // code, the OS name and a fixed echo text to the check-version address, then shows or
        // hides the update dot from the reply's newVersion flag.
        if (!NetUtils.isNetworkConnected(this)) return;
        int VersionCode = AppUtils.getVersionCode(this);

        OkHttpClient httpClient = OkHttpSingletonUtil.getInstance();
        Gson gson = new Gson();
        UpDataBean upDataBean = new UpDataBean();
        upDataBean.setVersion(VersionCode);
        upDataBean.setOs(ProjectConstant_UPDATED_ANDROID);
        upDataBean.setEchotext(ProjectConstant_UPDATED_ZPH);
        String EverstonTokenJson = gson.toJson(upDataBean);

        final MediaType json = MediaType.parse("application/json; charset=utf-8");
        // The JSON string becomes the raw request body with a JSON media type; FormBody.create is
        // the create method it inherits from RequestBody.
        RequestBody body = FormBody.create(json, EverstonTokenJson);
        Request request = new Request.Builder()
                .url(Http + mService + Slash + CheckVersion)
                .post(body)
                .build();

        // The OkHttp callback runs on a worker thread, so the dot is changed only inside
        // runOnUiThread; a failure is just printed and leaves the dot as it was.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                int code = response.code();
                // A 404 closes the response and leaves the dot unchanged; any other code,
                // including other errors, goes on to read the body.
                if (code == 404) {//可能是地址错误
                    response.close();
                    return;
                }
                String responseInfo = response.body().string();
                if (PublicUtils.isEmpty(responseInfo)) {
                    return;
                }
                Log.e(TAG, "检测更新 -- " + responseInfo);
                // An empty body, a reply that does not parse, or a reply without data stops here
                // without touching the view.
                CheckVersionBean bean = GsonUtil.GsonToBean(responseInfo, CheckVersionBean.class);
                if (bean == null) return;
                CheckVersionBean.DataBean data = bean.getData();
                if (data == null) return;
                final boolean newVersion = data.isNewVersion();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (newVersion) {
                            UpDataDian.setVisibility(View.VISIBLE);
                        } else {
                            UpDataDian.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

    }

    /**
     * 退出登录请求
     */
    private void logOutHttp() {
        // msg holds the text for the toast at the end: offline, it is the network error text;
        // online, the request is sent and the method returns before that toast unless building or
        // sending the request throws.
        String msg;
        if (!NetUtils.isNetworkConnected(this)) {
            msg = getResources().getString(R.string.error_net);
        } else {
            // For a trial user the login screen is opened and this one finished first; the code
            // then goes on to send the logout request as well.
            if (isTrial) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
            // The progress dialog is dismissed in each completion branch and in the catch block.
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);

            try {
                final int orderno = 2131689897;
                // The body is a form-style string built by plain concatenation of the saved
                // session fields, so a null field is sent as the text null.
                HttpUtils.doPostAsyn(Http + mService + Slash + mGateway + Slash + AppLogout,
                        "platform=" + mConn + "&mConn=" + mConn + "&ck=" + mCk
                                + "&orderno=" + orderno + "&UserCode=" + code + "&name=" + name
                                + "&devicecode=" + devicecode + "&accesstokens=" + accesstokens
                                + "&Code=" + exitcode + "&Auth=" + auth,

                        new HttpUtils.CallBack() {


                            @Override
                            public void onRequestComplete(String result) {
                                // An empty result is treated as a network failure: the dialog is
                                // dismissed and the user is asked to log out again.
                                if (PublicUtils.isEmpty(result)) {
//                                    退出失败，无网络
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(MySettingActivity.this, "网络故障，请重新退出下");
                                } else {
                                    Log.e(TAG, "退出登录 -- " + result);
                                    CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                                    if (commitBean != null) {
                                        codee = commitBean.getCode();
                                        wscode = commitBean.getWsCode();
                                        // Success needs both codes non-zero, e.g. code 1 and
                                        // wsCode 1; if either is 0, the server message is shown in
                                        // a popup instead.
                                        if (codee != 0 && wscode != 0) {
                                            //成功
                                            //退出成功之后保存相关数据
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // logOut is set before anything here can call
                                                    // finish, so finish will not reopen the main screen
                                                    // even if the mode was changed.
                                                    logOut = true;
                                                    SYSDiaLogUtils.dismissProgress();
                                                    // Other open activities are cleared, then a popup
                                                    // with the server message waits for confirmation;
                                                    // only its confirm button resets the login flags and
                                                    // opens the login screen.
                                                    SuperEscUtil.clearActivity();
                                                    PopupDialog.oncreate(MySettingActivity.this,
                                                            getString(R.string.tips), (String) commitBean.getMsg(),
                                                            getString(R.string.determine), new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // Marks the session as logged out: the login method
                                                                    // no longer matches "0" or "1", and the fingerprint
                                                                    // and user-login flags become "0".
                                                                    sps.putString("onAuthentication", "退出");
                                                                    sps.putString(ProjectConstant_FINGERPRINT, "0");
                                                                    sps.putPrimitiveString(ProjectConstant_USERLOGIN, "0");
                                                                    sps.commit();
                                                                    startActivity(new Intent(MySettingActivity.this, LoginActivity.class));
                                                                    finish();
                                                                }
                                                            }, "", new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                }
                                                            }, true, false, false).show();
                                                }
                                            });

                                        } else {//失败
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SYSDiaLogUtils.dismissProgress();
                                                    PublicUtils.getPopupDialog(MySettingActivity.this, (String) commitBean.getMsg());
                                                }
                                            });
                                        }
                                    } else {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(MySettingActivity.this, "网络故障，请重新退出下");
                                    }
                                }
                            }
                        });
                // Returning here skips the toast at the end; the outcome is reported from the
                // callback instead.
                return;
            } catch (Exception e) {
                // An exception while building or queueing the request dismisses the dialog and
                // falls through to the toast with a network-error message.
                e.printStackTrace();
                SYSDiaLogUtils.dismissProgress();
                msg = "网络故障，请重新退出下";
            }
        }
        BToast.showText(this, msg);
    }

    /**
     * If the stored mode differs from the one read in initView and there was no logout, other
     * activities are cleared and the main screen is started before this one closes. For example,
     * reading "all" and then picking "task" restarts the main screen. The default "x" makes a
     * missing key count as a change.
     */
    @Override
    public void finish() {
        if (!modeChosen.equals(sps.getString(ProjectConstant_MODE_CHOSEN, "x")))
            if (!logOut) {
                SuperEscUtil.clearActivity();
                startActivity(new Intent(this, MainActivity.class));
            }
        super.finish();
    }

}
