/*
 * Decides where the app goes at launch and, for a stored session, checks it with the server before
 * opening the main screen. onCreate shows the privacy page until a "privacy_rule" preference
 * exists, and onRestart then runs initView once when the user comes back. initView starts push,
 * registers a local message receiver and routes to the welcome, login or validation path from
 * saved preferences. validationLogin posts the saved credentials asynchronously and, from the
 * reply or a network failure, opens MainActivity or LoginActivity. Every path to login first
 * broadcasts a stop message and stops the floating button service.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.MainActivity;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.receiver.ExampleUtil;
import renterix.com.raworkapp_android.common.service.FloatingButtonService;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;

/**
 * 启动页
 */

public class SplashScreenActivity extends Activity {
    private static final String TAG = SplashScreenActivity.class.getSimpleName();
    //---- 保存个人信息 def ----------------------------
    private final String           ProjectConstant_USER_SHARED = "user";
    /**
     * Fixed preference keys, unlike the fields below, whose keys are read from the database.
     */
    private final String           ProjectConstant_APPLICATION = "appalication";
    private final String           ProjectConstant_PRIVACY_RULE = "privacy_rule";
    private final String           ProjectConstant_FILESSERVICE = "FilesService";
    private final String           ProjectConstant_DEFAULT_SERVICE_ID = "cloud.example";
    //---- 下面是存到数据库里的 def ----------------------------
    private String              ProjectConstant_CODE        = DBManagerSingletonUtil.getDBManager().qurey("CODE");
    /**
     * Each of these is queried from the database when the activity object is built, before
     * onCreate runs. The results serve as preference keys or, for Http and Slash, as pieces of the
     * validation URL.
     */
    private String              ProjectConstant_SERVICE     = DBManagerSingletonUtil.getDBManager().qurey("SERVICE");
    private String              ProjectConstant_GATEWAY     = DBManagerSingletonUtil.getDBManager().qurey("GATEWAY");
    private String              ProjectConstant_CONN        = DBManagerSingletonUtil.getDBManager().qurey("CONN");
    private String              ProjectConstant_CK          = DBManagerSingletonUtil.getDBManager().qurey("CK");
    private String              ProjectConstant_NAME        = DBManagerSingletonUtil.getDBManager().qurey("NAME");
    private String              ProjectConstant_AUTH        = DBManagerSingletonUtil.getDBManager().qurey("AUTH");
    private String              ProjectConstant_ACCESSTOKENS = DBManagerSingletonUtil.getDBManager().qurey("ACCESSTOKENS");
    private String              ProjectConstant_DEVICECODE  = DBManagerSingletonUtil.getDBManager().qurey("DEVICECODE");
    private String              ProjectConstant_USERLOGIN   = DBManagerSingletonUtil.getDBManager().qurey("USERLOGIN");
    private              String Http                        = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private              String Slash                       = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    //---- 下面是存到数据库里的 def ----------------------------
    // 登录状态
    private final String           AppLoginState               = DBManagerSingletonUtil.getDBManager().qurey("AppLoginState");
    /**
     * Preference store opened in onCreate under the "user" name. initView and validationLogin read
     * through it, so it must exist before either runs.
     */
    SharedPrefUtil sps;

    /**
     * Set once initView has run, so that onRestart does not route, register a receiver or start
     * push a second time.
     */
    private              boolean          isInited = false     ;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 竖向展现
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.splash_color));
        setContentView(R.layout.activity_splash_screen);
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // 尚未同意隐私政策时先显示隐私政策页，否则直接初始化
        if (null == sps.getPrimitiveString("privacy_rule", null)) {
            Intent intent = new Intent(this, PrivacyRuleActivity.class);
            intent.putExtra("button", true);
            startActivity(intent);
        } else {
            initView();
            // Marks the work done so that a later onRestart, for example after coming back from
            // another screen, skips initView.
            isInited = true;
        }
    }

    // 重新回到该页面时只初始化一次
    @Override
    protected void onRestart() {
        super.onRestart();
        // Covers the privacy path: onCreate skipped initView, so the first return here does the
        // routing.
        if(!isInited){
            initView();
            isInited=true;
        }

    }

    /**
     * <p>Description: 获取跳转路线<p>
     */
    public  void initView() {
        // Push is initialised and the receiver registered before any branch below, so both happen
        // even when the app moves straight on to the welcome screen.
        JPushInterface.init(getApplicationContext());
        //注册一个消息广播
        registerMessageReceiver();
        String womPath = sps.getPrimitiveString(ProjectConstant_APPLICATION, null);
        String welPath = sps.getPrimitiveString("welcome", null);
        String name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        // 判断是否是第一次使用app，如果是就显示欢迎界面，否则使用原来的登录方式
        if (PublicUtils.isEmpty(welPath)) {
            startWelcomeActivity();
        } else {
            // The literal "onStop" stored under the application key forces the login screen
            // without contacting the server.
            if ("onStop".equals(womPath)) {
                startLoginActivty();
            } else if (!PublicUtils.isEmpty(womPath) && !PublicUtils.isEmpty(name)) {
                validationLogin(name);
            } else {
                // Waits 1000 ms before opening login. TimerTask.run executes on the Timer's own
                // thread, not the UI thread.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        startLoginActivty();
                    }
                }, 1000);
            }
        }
    }

    private void startLoginActivty() {
        startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
        // Ends the splash screen so Back does not return to it. startWelcomeActivity does the
        // same.
        finish();
    }

    private void startWelcomeActivity() {
        Intent intent = new Intent(SplashScreenActivity.this, WelcomeActivity.class);
        // Passes "1" under "wel" to the welcome screen.
        intent.putExtra("wel", "1");
        startActivity(intent);
        finish();
    }


    /**
     * Reads eight saved values plus the given name and checks seven of them locally, so an
     * incomplete session goes to login with no network call. With complete values it enqueues an
     * OkHttp POST and routes from the callback, which runs off the UI thread. onFailure and the
     * mismatch case switch to the UI thread with runOnUiThread.
     */
    private void validationLogin(String name) {
        String authCode = sps.getString(ProjectConstant_CODE, null);
        String service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        String getway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        String platform = sps.getPrimitiveString(ProjectConstant_CONN, null);
        String ck = sps.getString(ProjectConstant_CK, null);
        String auth = sps.getString(ProjectConstant_AUTH, null);
        String accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        String devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);


        Log.e(TAG, "登录验证参数如下：\n platform == " + platform + "\n Conn == " + platform + "\n devicecode == " + devicecode + "\n name == " + name);
        // Service and gateway are not part of this emptiness test, although both go into the URL.
        if (PublicUtils.isEmpty(auth) || PublicUtils.isEmpty(authCode) || PublicUtils.isEmpty(platform) || PublicUtils.isEmpty(ck) || PublicUtils.isEmpty(accesstokens) || PublicUtils.isEmpty(devicecode) || PublicUtils.isEmpty(name)) {
            try {
                // Sends a global broadcast with action "START_AI_DIALOG" and move=stop, then stops
                // the floating button service. Any exception is only printed, so navigation to
                // login still happens.
                Intent intent = new Intent("START_AI_DIALOG");
                intent.putExtra("move", "stop");
                SplashScreenActivity.this.sendBroadcast(intent);
                stopService(new Intent(SplashScreenActivity.this, FloatingButtonService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
            finish();
        } else {
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder builder = new FormBody.Builder();
            // The CONN preference value is sent twice, under "platform" and under "Conn".
            builder
                    .add("platform", platform)
                    .add("Conn", platform)
                    .add("UserCode", authCode)
                    .add("ck", ck)
                    .add("accesstokens", accesstokens)
                    .add("devicecode", devicecode)
                    .add("name", name)
                    .add("Auth", auth);
            FormBody formBody = builder.build();
            final Request request = new Request.Builder()
                    .url(Http + service + Slash+ getway + Slash +AppLoginState)
                    .post(formBody)
                    .build();
            Log.e(TAG, "地址：" + Http + service + Slash+ getway + Slash +AppLoginState);
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure cannot confirm the session, so the saved USERLOGIN flag
                    // decides. "1" opens MainActivity. Anything else, including the default "0"
                    // when the key is missing, stops the floating service and opens login.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("1".equals(sps.getPrimitiveString(ProjectConstant_USERLOGIN, "0"))) {
                                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                            } else {
                                try {
                                    Intent intent = new Intent("START_AI_DIALOG");
                                    intent.putExtra("move", "stop");
                                    SplashScreenActivity.this.sendBroadcast(intent);
                                    stopService(new Intent(SplashScreenActivity.this, FloatingButtonService.class));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                            }
                            // Runs on both branches, so the splash screen closes whichever screen
                            // opened.
                            finish();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A null response is handled like a failed check: stop the floating service,
                    // open login, finish and return.
                    if (null == response) {
                        try {
                            Intent intent = new Intent("START_AI_DIALOG");
                            intent.putExtra("move", "stop");
                            SplashScreenActivity.this.sendBroadcast(intent);
                            stopService(new Intent(SplashScreenActivity.this, FloatingButtonService.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                        finish();
                        return;
                    }
                    // string() consumes the body, so the text is read once and kept in resBody for
                    // the checks below.
                    String resBody = response.body().string();
                    // An empty body falls through to the finish() call at the end of onResponse
                    // after opening login.
                    if (TextUtils.isEmpty(resBody)) {
                        try {
                            Intent intent = new Intent("START_AI_DIALOG");
                            intent.putExtra("move", "stop");
                            SplashScreenActivity.this.sendBroadcast(intent);
                            stopService(new Intent(SplashScreenActivity.this, FloatingButtonService.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                    } else {

                        Log.e(TAG, "验证登录 ------- " + resBody);

                        // A null result from parsing is treated as an invalid session, the same as
                        // an empty body.
                        AppLogin appLogin = GsonUtil.GsonToBean(resBody, AppLogin.class);

                        if (null == appLogin) {
                            try {
                                Intent intent = new Intent("START_AI_DIALOG");
                                intent.putExtra("move", "stop");
                                SplashScreenActivity.this.sendBroadcast(intent);
                                stopService(new Intent(SplashScreenActivity.this, FloatingButtonService.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                        } else {
                            // The session counts as valid only when both getCode() and getWsCode()
                            // return 1. For example, code 1 with wsCode 0 takes the else branch.
                            if (appLogin.getCode() == 1 && appLogin.getWsCode() == 1) {
                                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                            } else {
                                //显示进行账号异地登陆
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Intent intent = new Intent("START_AI_DIALOG");
                                            intent.putExtra("move", "stop");
                                            SplashScreenActivity.this.sendBroadcast(intent);
                                            stopService(new Intent(SplashScreenActivity.this, FloatingButtonService.class));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        BToast.showText(SplashScreenActivity.this, "该账号已在其他设备登录，请重新登录！");
                                        sps.putPrimitiveString(ProjectConstant_USERLOGIN, "0");
                                        sps.commit();
                                        startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
                                        finish();
                                    }
                                });

                                // Returns early because the posted runnable calls finish itself.
                                return;
                            }
                        }
                    }
                    // Reached after the empty-body, unparsable and valid-session branches.
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver lives in a static field, so it is unregistered here and cleared.
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
            mMessageReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Builds a new MessageReceiver, stores it in the static field and registers it with the
     * app-local broadcast manager for MESSAGE_RECEIVED_ACTION only. initView calls this each time
     * it runs.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Action used both in the filter and in onReceive's check. KEY_MESSAGE and KEY_EXTRAS name the
     * string extras read from the intent.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE             = "message";
    public static final String KEY_EXTRAS              = "extras";
    private static MessageReceiver mMessageReceiver;

    // 接收极光推送自定义消息的本地广播
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Intents with any other action are ignored.
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();

                    showMsg.append("message : " + messge + "\n");
                    // The extras line is appended only when extras is non-empty. Any exception in
                    // onReceive is swallowed.
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                }
            } catch (Exception e) {

            }
        }
    }

}
