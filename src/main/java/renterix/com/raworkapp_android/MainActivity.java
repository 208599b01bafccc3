/*
 * Main screen of the app: a bottom radio bar switches pages of a non-swipeable pager, and two scan
 * buttons open a QR scanner whose JSON results lead to equipment, business-card or on-site task
 * screens. Creation is gated on a privacy-consent flag in the "user" SharedPreferences. After
 * consent it may run a fingerprint check, rebuild file-service URLs from database-held URL pieces
 * and saved server names, and append an entry to a stored log. It then builds the page set from a
 * trial extra or the stored mode and posts a version check. On restart it re-checks consent,
 * login, notification and overlay permissions and restarts the floating-button service when it is
 * not found running. One Handler serves both the back-key exit logic and the order-tab double-tap
 * detection, and it clears the exit flag on every message.
 */
package renterix.com.raworkapp_android;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.common.receiver.KeepLiveReceiver;
import renterix.com.raworkapp_android.common.service.FloatingButtonService;
import renterix.com.raworkapp_android.model.adapter.MainAdapter;
import renterix.com.raworkapp_android.model.bean.CheckVersionBean;
import renterix.com.raworkapp_android.model.bean.EnterAppBean;
import renterix.com.raworkapp_android.model.bean.ReadUserBean;
import renterix.com.raworkapp_android.model.bean.ScanBean;
import renterix.com.raworkapp_android.model.bean.UpDataBean;
import renterix.com.raworkapp_android.utils.AppUtils;
import renterix.com.raworkapp_android.utils.AutoStartUtil;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.BatteryManagementUtil;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NotificationUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionCheckUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.utils.SuperEscUtil;
import renterix.com.raworkapp_android.view.activity.CardActivity;
import renterix.com.raworkapp_android.view.activity.FacilInfoActivity;
import renterix.com.raworkapp_android.view.activity.FutureTaskActivity;
import renterix.com.raworkapp_android.view.activity.LoginActivity;
import renterix.com.raworkapp_android.view.activity.PrivacyRuleActivity;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.custom.ToastDlg;
import renterix.com.raworkapp_android.view.fragment.HomeChargeFragment;
import renterix.com.raworkapp_android.view.fragment.HomeDTFragment;
import renterix.com.raworkapp_android.view.fragment.HomeOrderFragment;
import renterix.com.raworkapp_android.view.fragment.HomePageFragment;
import renterix.com.raworkapp_android.view.fragment.HomeTaskFragment;
import renterix.com.raworkapp_android.view.fragment.HomeTrialFragment;
import renterix.com.raworkapp_android.view.fragment.NewOrderFragment;
import renterix.com.raworkapp_android.view.fragment.PersonFragment;
import renterix.com.raworkapp_android.view.fragment.ROTrialFragment;
import renterix.com.raworkapp_android.view.fragment.RepairOrderFragment;

public class MainActivity extends FragmentActivity {
    /**
     * Request codes that onActivityResult uses to tell the flows apart: 111 is the general scan,
     * 112 is the on-site equipment scan that asks for confirmation, and 113 returns from the
     * system overlay-permission page opened by initService.
     */
    private final int REQUEST_CODE_SCAN = 111;
    private final int REQUEST_CODE_EQUIP = 112;
    private final int REQ_OVERLAY = 113;
    /**
     * Set only inside fingerprintAuthentication, together with mCancellationSignal, for the
     * biometric prompt on API 28 and above.
     */
    private BiometricPrompt.AuthenticationCallback mAuthenticationCallback;
    private CancellationSignal mCancellationSignal;
    /**
     * Name of the SharedPreferences file that mSps and the extra SharedPrefUtil in initView both
     * open; the keys below are stored in it.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AVATAR = "Avatar"; //头像
    private final String ProjectConstant_FINGERPRINT = "fingerprint";
    private final String ProjectConstant_USERLOGIN = "userlogin";
    /**
     * Key under which "onDestroy" is written both in onStop and on a confirmed exit.
     */
    private final String ProjectConstant_APPLICATION = "appalication";
    private final String ProjectConstant_FILESSERVICE = "FilesService";
    private final String ProjectConstant_DEFAULT_SERVICE_ID = "cloud.acme.example";
    /**
     * Fallback file-service host used by initView when no FilesService value has been saved.
     */
    private final String ProjectConstant_DEFAULT_FILE_SERVICE = "file.acme.example";
    private final String ProjectConstant_UPDATED_ANDROID = "android";
    private final String ProjectConstant_UPDATED_ECHO = "acme";
    /**
     * Written as "true" right after the first-start permission prompt is shown, so the prompt
     * appears only while this key is absent.
     */
    private final String ProjectConstant_Inited = "isInited";
    /**
     * An absent value means consent was never recorded; onCreate and onRestart then hand over to
     * PrivacyRuleActivity instead of showing this screen.
     */
    private final String ProjectConstant_PRIVACY_RULE = "privacy_rule";  //隐私政策的标记
    /**
     * Stored mode read by setFragmentData; "task", "order", "charge" and "dt" pick their own page
     * sets, and any other value, including the default "all", picks the general set.
     */
    private final String ProjectConstant_MODE_CHOSEN = "modechosen";
    /**
     * URL pieces loaded from the database in the constructor; FileDataUrl is recomputed in
     * initView, and RaFileService is first computed there.
     */
    private String CheckVersion = null;
    private String FileDataUrl = null;
    private String FileDataUrlId = null;
    private String Http = null;
    private String ProductService = null;
    private String RaFileService = null;
    private String Slash = null;
    private String RaFileServiceURl = null;
    /**
     * Entry log kept as a JSON list under the "enterapp" key; initView appends one record per
     * call.
     */
    private List<EnterAppBean> mEnterAppList;
    private final Gson mGson = new Gson();

    /**
     * mService is the server name used for the version check and APK URL; mServiceId is the file
     * host chosen in initView.
     */
    public String mAvatar, mService, mFilesService, mServiceId;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rad_group)
    RadioGroup radGroup;
    @BindView(R.id.iv_sweep)
    ImageView ivSweep;
    @BindView(R.id.radio_home_page)
    RadioButton radioHomePage;
    @BindView(R.id.radio_order_list)
    RadioButton radioOrderList;
    @BindView(R.id.radio_create_order)
    RadioButton radioCreateOrder;
    @BindView(R.id.radio_person_page)
    RadioButton radioPersonPage;
    @BindView(R.id.radio_sweep)
    ImageView radioSweep;
    private CustomViewPager mCustomViewPager;
    /**
     * Times of the previous and latest clicks on the order-list tab, compared in onViewClicked to
     * detect a double tap.
     */
    long mLastTime = 0;
    long mCurTime = 0;
    /**
     * Static, so the flag belongs to the class rather than to one activity instance; it is cleared
     * by any message the handler processes.
     */
    private static boolean mIsExit = false;
    private KeepLiveReceiver mKeepLiveReceiver = null;
    private static final String TAG = "MainActivity";
    /**
     * Assigned only in authenticate(); hasFingerHard reads it and reports no support while it is
     * null.
     */
    private FingerprintManager mFingerMgr;
    private BiometricPrompt mBiometricPrompt;

    private SharedPrefUtil mSps;

    /**
     * Runs before onCreate, so these values come from the database singleton as plain key lookups,
     * without any activity context.
     */
    public MainActivity() {
        CheckVersion = DBManagerSingletonUtil.getDBManager().qurey("CheckVersion");
        FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
        FileDataUrlId = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrlId");
        Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
        ProductService = DBManagerSingletonUtil.getDBManager().qurey("ProductService");
        Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
        RaFileServiceURl = DBManagerSingletonUtil.getDBManager().qurey("RaFileServiceURl");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait before the layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
// 加入activity管理
        SuperEscUtil.addActivity(this);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.home_bar_fg_color));
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // A null result means no consent has been saved yet.
        String privacyRule = mSps.getPrimitiveString(ProjectConstant_PRIVACY_RULE, null);

        // Without consent the privacy screen is opened with "button" set to true and setup stops
        // here, so the views, pager and receiver stay uninitialised; mSps is already set, so
        // onRestart can read the flag again.
        if (privacyRule == null) {
            Intent intent = new Intent(this, PrivacyRuleActivity.class);
            intent.putExtra("button", true);
            startActivity(intent);
            return;

        } else {
            // Order matters: initView assigns mCustomViewPager and mService, which setFragmentData
            // and updateAppData (both called from initData) then use.
            initView();
            initData();
            PublicUtils.loginValidation(this);
            synchronized (this) {
                // The flag is written right after show(), without waiting for a button, so the
                // prompt is shown only once, whichever way the user closes it.
                if (mSps.getPrimitiveString(ProjectConstant_Inited, null) == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("为了及时传达下发给您的工单任务，请开启通知、悬浮窗、自启动等相关权限");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling resets the stored refusal times for the notification and
                            // overlay prompts.
                            dialog.dismiss();
                            //恢复提看时间
                            NotificationUtil.resetRefuseTimeNotify(MainActivity.this);
                            PermissionCheckUtil.resetRefuseTimeFloat(MainActivity.this);
                        }
                    });
                    // Agreeing opens the notification, overlay, autostart and battery-optimisation
                    // settings one after another.
                    builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //跳通知授权
                            NotificationUtil.goToNotificationSetting(MainActivity.this);
                            //跳悬浮窗授权
                            PermissionCheckUtil.requestSettingCanDrawOverlays(MainActivity.this);
                            //自启动授权
                            AutoStartUtil.getAutostartSettingIntent(MainActivity.this);
                            //忽略电池优化
                            BatteryManagementUtil.ignoreBatteryOptimization(MainActivity.this);
                        }
                    });
                    builder.show();
                    mSps.putPrimitiveString(ProjectConstant_Inited, "true");
                    mSps.commit();
                }
            }

            mKeepLiveReceiver = new KeepLiveReceiver();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity re-reads consent; if it is still missing, the privacy
        // screen is opened again and the checks below are skipped.
        String privacyRule = mSps.getPrimitiveString(ProjectConstant_PRIVACY_RULE, null);

        if (privacyRule == null) {
            Intent intent = new Intent(this, PrivacyRuleActivity.class);
            intent.putExtra("button", true);
            startActivity(intent);
            return;
        } else {
            PublicUtils.loginValidation(this);
            // With notifications off, either the request dialog is shown or, when
            // shouldRequestNotification says not to ask, a hint dialog that autoDismiss closes
            // after 1.5 s.
            if (!NotificationUtil.isNotificationEnabled(this)) {
//        不开启通知
                if (NotificationUtil.shouldRequestNotification(this)) {
                    NotificationUtil.openRequestDialog(this);
                } else {
                    Dialog dialog = new ToastDlg.Builder(this)
                            .setMessage("为了及时传达下发给您的工单任务，请在通知管理中打开应用通知权限")
                            .show();
                    autoDismiss(dialog);
                }
            }

            String serviceName = FloatingButtonService.class.getName();
            Log.i(TAG, "serviceName:" + serviceName);

            // Only the first five entries returned by getRunningServices are searched, and each is
            // matched by full class name, which is the same value as serviceName above.
            boolean isServiceRunning = false;
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(5)) {
                    if ("renterix.com.raworkapp_android.common.service.FloatingButtonService".equals(service.service.getClassName())) {
                        isServiceRunning = true;
                        break;
                    }
                }
            }

            // initService either starts the service or sends the user to grant the overlay
            // permission first.
            if (!isServiceRunning) {
                initService();
            }

            // When the overlay permission is granted, the stored refusal time is removed;
            // otherwise the user is prompted or shown a short hint, the same way as for
            // notifications.
            if (!PermissionCheckUtil.checkFloatPermission(this)) {
//        不开启悬浮窗，弹对话框提示，可选择授权或者忽略（事后去权限管理中授权悬浮窗）
                if (PermissionCheckUtil.shouldRequestFloat(this)) {
                    PermissionCheckUtil.openRequestDialog(this);
                } else {
                    Dialog dialog = new ToastDlg.Builder(this)
                            .setMessage("为了提供更好的服务，请在权限管理中打开悬浮窗或者在其它应用上层显示权限")
                            .show();
                    autoDismiss(dialog);
                }
            } else {
                PermissionCheckUtil.removeRefuseTime(this);
            }
        }
    }

    /**
     * Dismisses the dialog after 1.5 seconds.
     * @param dialog
     */
    private void autoDismiss(Dialog dialog) {
        // The task runs once, 1500 ms after scheduling, on the Timer's own thread, and cancels the
        // Timer after dismissing the dialog.
        Timer t = new Timer();//设置计时器
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                t.cancel();
            }
        }, 1500);
    }

    @OnClick({R.id.radio_home_page, R.id.radio_order_list, R.id.radio_create_order, R.id.radio_person_page, R.id.iv_sweep, R.id.radio_sweep})
    public void onViewClicked(View view) {
        // Pager indices 0 to 3 follow the order in which setFragmentData adds pages to its
        // four-page sets: home, order list, new order, person.
        switch (view.getId()) {
            case R.id.radio_home_page:
                //首页
                tvTitle.setText(R.string.main_task);
                mCustomViewPager.setCurrentItem(0);
                PublicUtils.loginValidation(this);
                break;
            case R.id.radio_order_list:
                //工单列表
                tvTitle.setText(getResources().getString(R.string.work_order_processing));
                mCustomViewPager.setCurrentItem(1);
                PublicUtils.loginValidation(this);
                // Double-tap check: taps at 1000 ms and 1250 ms differ by 250 (under 300), so both
                // times reset to 0, the pending single-tap message 1 is dropped and message 2
                // sends the "two" refresh. Taps 400 ms apart instead post message 1 after 310 ms,
                // which only clears the exit flag. Because of the reset, a third quick tap starts
                // a new pair.
                mLastTime = mCurTime;
                mCurTime = System.currentTimeMillis();
                if (mCurTime - mLastTime < 300) {
                    mCurTime = 0;
                    mLastTime = 0;
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessage(2);
                } else {
                    mHandler.sendEmptyMessageDelayed(1, 310);
                }
                break;
            case R.id.radio_person_page:
                //个人中心
                tvTitle.setText(getResources().getString(R.string.main_me));
                mCustomViewPager.setCurrentItem(3);
                PublicUtils.loginValidation(this);
                break;
            case R.id.radio_create_order:
                //新建工单
                tvTitle.setText(getResources().getString(R.string.new_order));
                mCustomViewPager.setCurrentItem(2);
                PublicUtils.loginValidation(this);
                break;
            // Opens the scanner with the same configuration as showScanWaringPop, but with
            // REQUEST_CODE_SCAN, so the result goes to the general scan branch.
            case R.id.iv_sweep:
                //扫一扫
                Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);
                config.setPlayBeep(true);
                config.setShake(true);
                config.isShake();
                config.setFullScreenScan(false);
                config.setShowAlbum(false);
                config.setShowFlashLight(true);
                config.setReactColor(R.color.home_rd_yellow);
                config.setFrameLineColor(R.color.home_rd_yellow);
                config.setScanLineColor(R.color.home_rd_yellow);
                intent.putExtra("zxingConfig", config);
                intent.putExtra("autoEnlarged",true);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.radio_sweep:
                showScanWaringPop();
                break;
        }
    }

    /**
     * Same scanner configuration as the iv_sweep branch, but with REQUEST_CODE_EQUIP, so the
     * result goes to the on-site confirmation branch.
     */
    private void showScanWaringPop() {
        Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setShowbottomLayout(true);
        config.setPlayBeep(true);
        config.setShake(true);
        config.isShake();
        config.setFullScreenScan(false);
        config.setShowAlbum(false);
        config.setShowFlashLight(true);
        config.setReactColor(R.color.home_rd_yellow);
        config.setFrameLineColor(R.color.home_rd_yellow);
        config.setScanLineColor(R.color.home_rd_yellow);
        intent.putExtra("zxingConfig", config);
        intent.putExtra("autoEnlarged",true);
        startActivityForResult(intent, REQUEST_CODE_EQUIP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // General scan routing: content containing "idcustomer" opens the business card; other
        // content containing "id" (which also matches "idequip") opens equipment info; anything
        // else shows the invalid-code toast. For example, {"idequip":"A","ck":"x"} opens
        // FacilInfoActivity with idequip "A" and listck "x".
        if (REQUEST_CODE_SCAN == requestCode) {
            if (RESULT_OK == resultCode) {
                if (null != data) {
                    String codedContent = data.getStringExtra("codedContent");
                    if ((codedContent.contains("idequip") || codedContent.contains("id")) && !codedContent.contains("idcustomer")) {
                        // A null bean from the JSON conversion is treated as an invalid code: a
                        // toast is shown and nothing is opened.
                        ScanBean scanBean = GsonUtil.GsonToBean(codedContent, ScanBean.class);
                        if (scanBean == null) {
                            BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                            return;
                        }
                        // Prefers the idequip field and falls back to id when idequip is empty.
                        String idequip = "";
                        if (PublicUtils.isEmpty(scanBean.getIdequip())) {
                            idequip = scanBean.getId();
                        } else {
                            idequip = scanBean.getIdequip();
                        }
                        Intent intent = new Intent(this, FacilInfoActivity.class);
                        intent.putExtra("idequip", idequip);
                        intent.putExtra("listck", scanBean.getCk());
                        intent.putExtra("sweepresult", "扫描");
                        startActivity(intent);
                    } else if (codedContent.contains("idcustomer")) {
                        //跳转名片页
                        ReadUserBean readUserBean = GsonUtil.GsonToBean(codedContent, ReadUserBean.class);
                        if (readUserBean == null) {
                            BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                            return;
                        }
                        startActivity(new Intent(MainActivity.this, CardActivity.class)
                                .putExtra("idcustomer", readUserBean.getIdcustomer())
                                .putExtra("time", readUserBean.getTime())
                                .putExtra("openid", readUserBean.getOpenid())
                                .putExtra("ck", readUserBean.getCk()));
                    } else {
                        BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                    }
                }
            }
        }
        // The on-site equipment branch has no "idcustomer" exclusion; after decoding, it asks the
        // user to confirm on-site scanning before opening FutureTaskActivity.
        if (REQUEST_CODE_EQUIP == requestCode) {
            if (RESULT_OK == resultCode) {
                if (null != data) {
                    String codedContent = data.getStringExtra("codedContent");
                    if (codedContent.contains("idequip") || codedContent.contains("id")) {
                        ScanBean scanBean = GsonUtil.GsonToBean(codedContent, ScanBean.class);
                        if (scanBean == null) {
                            BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                            return;
                        }
                        String idequip = "";
                        if (PublicUtils.isEmpty(scanBean.getIdequip())) {
                            idequip = scanBean.getId();
                        } else {
                            idequip = scanBean.getIdequip();
                        }
                        // Copied into final locals because the anonymous click listener below
                        // captures them.
                        final String finalIdequip = idequip;
                        final String listCk = scanBean.getCk();
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("提示");
                        builder.setMessage("请确认是否现场扫码");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(MainActivity.this, FutureTaskActivity.class).putExtra("idequip", finalIdequip).putExtra("listck", listCk));
                            }
                        });
                        builder.show();

                    } else {
                        BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                    }
                }
            }
        }
        // Request 10 with result 100 reloads the saved avatar into the header image, without the
        // placeholder that initView sets.
        if (10 == requestCode && 100 == resultCode) {
            //用户头像
            mAvatar = mSps.getString(ProjectConstant_AVATAR, null);
            Glide.with(this).load(mAvatar).into(profileImage);
        }

        // Returning from the overlay settings only shows a toast when the permission is still not
        // granted.
        if (requestCode == REQ_OVERLAY) {
            if (!Settings.canDrawOverlays(this)) {
                BToast.showText(this, "未授权悬浮窗");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled by exit() and not passed on to super, so pressing back does not
        // close the screen at once.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so the APPLICATION key reads "onDestroy" whenever the screen leaves
        // the foreground, not only on exit.
        mSps.putPrimitiveString(ProjectConstant_APPLICATION, "onDestroy");
        mSps.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //指纹API 23<= Api < 28
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void authenticate() {
        // Stores the manager in mFingerMgr and returns without scanning when USE_FINGERPRINT is
        // not granted; all three callbacks below only log.
        mFingerMgr = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Starts a scan with no crypto object, a new CancellationSignal that is not kept, flags 0
        // and no handler.
        mFingerMgr.authenticate(null, new CancellationSignal(), 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        //指纹不匹配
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
                }, null);
    }

    //    指纹识别 api>=28
    @RequiresApi(api = Build.VERSION_CODES.P)
    private void fingerprintAuthentication() {
        // Cancelling sets userlogin to "0" and onAuthentication to "退出", opens LoginActivity and
        // finishes. Since initView prompts only when onAuthentication is "1", the next start skips
        // the prompt.
        mBiometricPrompt = new BiometricPrompt.Builder(this)
                .setTitle("i勤快指纹验证")
                .setDescription("描述")
                .setNegativeButton("取消", getMainExecutor(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, " -- 取消指纹 --Api>=28 ----------------- ");
                        //取消
                        mSps.putPrimitiveString(ProjectConstant_USERLOGIN, "0");
                        mSps.commit();
                        mSps.putString("onAuthentication", "退出");
                        mSps.commit();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                    }
                })
                .build();
        //Api>=28取消指纹验证
        mCancellationSignal = new CancellationSignal();
        mCancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                Log.i(TAG, "Canceled --- -Api>=28 ------------------");
            }
        });
        //Api>=28 验证回调接口
        mAuthenticationCallback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                Log.i(TAG, "验证错误 -Api>=28 ------------- " + errString);
                mSps.putPrimitiveString(ProjectConstant_USERLOGIN, "0");
                mSps.commit();
                mSps.putString("onAuthentication", "退出");
                mSps.commit();
                if (errString.equals("尝试次数过多，请稍后重试。")) {
                    Log.i(TAG, " --验证失败为5次----------- " + errString);
                } else {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                Log.i(TAG, "验证成功 -Api>=28 ---------------- " + result.toString());
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Log.i(TAG, "验证失败-Api>=28 ----------------");
                //此处为指纹验证失败
            }
        };
        //开始指纹认证
        mBiometricPrompt.authenticate(mCancellationSignal, getMainExecutor(), mAuthenticationCallback);
    }

    /**
     * Checks fingerprint gating, then sets up the pager and avatar, recomputes the file URLs and
     * appends the entry record.
     */
    public void initView() {
        String fingerprint = mSps.getString(ProjectConstant_FINGERPRINT, null);
        Log.e(TAG, " ------ fingerprint ------ " + fingerprint);
        // Only the value "10" triggers a check, and any non-empty value is then overwritten with
        // "10". A stored "5" gives no check on this start but one on the next; an empty or missing
        // value is left unchanged.
        if (!PublicUtils.isEmpty(fingerprint)) {
            if (fingerprint.equals("10")) {
                // On API 28 and above the biometric prompt runs only when onAuthentication is
                // exactly "1"; on API 23 to 27 the older FingerprintManager path is used; below 23
                // only a log line is written.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String authentication = mSps.getString("onAuthentication", null);
                    if (!TextUtils.isEmpty(authentication)) {
                        if (mSps.getString("onAuthentication", null).equals("1")) {
                            fingerprintAuthentication();
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    Log.i(TAG, " ------ 是否有指纹硬件 ---23<= Api <28 --- " + hasFingerHard());
                    if (hasFingerHard()) {
                        authenticate();
                    }
                } else {
                    Log.e(TAG, " ------ 手机不支持指纹识别 ------ ");
                }
            }
            mSps.putString(ProjectConstant_FINGERPRINT, "10");
            mSps.commit();
        }
        //初始化viewpager
        mCustomViewPager = findViewById(R.id.pager);

        //用户头像
        mAvatar = mSps.getString(ProjectConstant_AVATAR, null);
        Log.e("地址-----", "FileDataUrl---" + mAvatar);

        // Glide shows the placeholder both when the avatar URL is null (fallback) and when loading
        // fails (error).
        Glide.with(this).load(mAvatar).error(R.mipmap.persionfang).fallback(R.mipmap.persionfang).into(profileImage);

        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mFilesService = mSps.getPrimitiveString(ProjectConstant_FILESSERVICE, null);
        // Uses the saved FilesService host, or the default when it is empty; each URL is Http +
        // host + Slash + a path piece, so pieces "a", "h", "/" and "p" give "ah/p".
        mServiceId = PublicUtils.isEmpty(mFilesService) ? ProjectConstant_DEFAULT_FILE_SERVICE : mFilesService;
        FileDataUrl = Http + mServiceId + Slash + FileDataUrlId;
        RaFileService = Http + mServiceId + Slash + RaFileServiceURl;

        // 获取图片下载接口
        Log.e("图片服务器更新前", "FileDataUrl--" + DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl"));
        // Overwrites the database entries with the recomputed URLs, so the values read by the
        // constructor are replaced on every initView call.
        DBManagerSingletonUtil.getDBManager().update("FileDataUrl", FileDataUrl);
        DBManagerSingletonUtil.getDBManager().update("RaFileService", RaFileService);
        Log.e("图片服务器-----", "FileDataUrl---" + FileDataUrl);
        Log.e("文件-----", "RaFileService---" + RaFileService);
        //enter type
        SharedPrefUtil sp = new SharedPrefUtil(this,ProjectConstant_USER_SHARED);
        String username = sp.getPrimitiveString(ProjectConstant_NAME,null);

        // The stored JSON is parsed only when present; unreadable or empty data ends with a fresh
        // list, and the current time and username are appended before the list is saved back.
        String pastData = sp.getString("enterapp",null);
        if (!PublicUtils.isEmpty(pastData)) {
            mEnterAppList = mGson.fromJson(pastData, new TypeToken<List<EnterAppBean>>(){}.getType());
        }
        if (mEnterAppList == null) {
            mEnterAppList =  new ArrayList<>();
        }

        EnterAppBean enterAppBean = new EnterAppBean();
        enterAppBean.setDatetime(PublicUtils.getDateTime());
        enterAppBean.setUsername(username);
        mEnterAppList.add(enterAppBean);

        String jsonData = GsonUtil.GsonString(mEnterAppList);
        sp.putString("enterapp", jsonData);
        sp.commit();
        Log.e(TAG,"enter_app " + jsonData);
    }

    /**
     * Posts the version check first, then builds the pager pages.
     */
    public void initData() {
        updateAppData();
        setFragmentData();
    }

//    初始化系统悬浮窗
    private void initService() {
        // With overlay permission the floating-button service starts at once; without it, the
        // system overlay-permission page for this package opens, and its result comes back as
        // REQ_OVERLAY.
        if (Settings.canDrawOverlays(this)) {
            startService(new Intent(this, FloatingButtonService.class));
            return;
        }

        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));

        startActivityForResult(intent, REQ_OVERLAY);
    }

    private void setFragmentData() {
        List<Fragment> fragments = new ArrayList<>();

        HomePageFragment homePageFragment = new HomePageFragment();
        HomeTaskFragment homeTaskFragment = new HomeTaskFragment();
        HomeOrderFragment homeOrderFragment = new HomeOrderFragment();
        HomeDTFragment homeDTFragment = new HomeDTFragment();
        HomeChargeFragment homeChargeFragment = new HomeChargeFragment();
        RepairOrderFragment repairOrderFragment = new RepairOrderFragment();
        NewOrderFragment newOrderFragment = new NewOrderFragment();
        PersonFragment personFragment = new PersonFragment();

        // The second scan button is hidden by default and made visible only in task mode.
        radioSweep.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Any non-null "trial" extra selects the four trial pages and returns early, so no search
        // callbacks are registered.
        if (intent.getStringExtra("trial") != null) {
            fragments.add(new HomeTrialFragment());
            fragments.add(new ROTrialFragment());
            fragments.add(newOrderFragment);
            fragments.add(personFragment);
            MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), fragments, this);
            mCustomViewPager.setAdapter(adapter);
            mCustomViewPager.setCurrentItem(0);
            tvTitle.setText(R.string.main_task);
            //是否可滑动
            mCustomViewPager.setScanScroll(false);
            return;
        }

        // Pages per mode: task gives task and person; charge gives charge and person; both use the
        // compact bar. Order, dt and the default each give their home page, repair list, new order
        // and person.
        String modeChosen = mSps.getString(ProjectConstant_MODE_CHOSEN, "all");
        if ("task".equals(modeChosen)) {
            fragments.add(homeTaskFragment);
            radioSweep.setVisibility(View.VISIBLE);
            setRadioLayout();
        } else {
            if ("order".equals(modeChosen)) {
                fragments.add(homeOrderFragment);
                fragments.add(repairOrderFragment);
                fragments.add(newOrderFragment);
            } else if ("charge".equals(modeChosen)) {
                fragments.add(homeChargeFragment);
                setRadioLayout();
            } else if ("dt".equals(modeChosen)) {
                fragments.add(homeDTFragment);
                fragments.add(repairOrderFragment);
                fragments.add(newOrderFragment);
            } else {
                fragments.add(homePageFragment);
                fragments.add(repairOrderFragment);
                fragments.add(newOrderFragment);
            }
        }
        fragments.add(personFragment);
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), fragments, this);
        mCustomViewPager.setAdapter(adapter);
        mCustomViewPager.setCurrentItem(0);
        tvTitle.setText(R.string.main_task);
        //是否可滑动
        mCustomViewPager.setScanScroll(false);

        // A non-empty search saves the keyword, moves to page 1 and checks the order tab by hand,
        // because setCurrentItem does not update the radio buttons. It then sends a local
        // "searched" refresh and a system-wide broadcast with the given action string; empty
        // searches are ignored.
        homePageFragment.setSearchCallBack(new HomePageFragment.SearchCallBack() {
            @Override
            public void doSearch(String search) {
                if (!PublicUtils.isEmpty(search)) {
                    mSps.putString("keyword", search);
                    mSps.commit();
                    //切换到工单列表
                    mCustomViewPager.setCurrentItem(1);
                    radioHomePage.setChecked(false);
                    radioOrderList.setChecked(true);
                    Intent intent = new Intent("refresh.broadcast");
                    intent.putExtra("refreshInfo", "searched");
                    LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                    Intent receiver = new Intent();
                    receiver.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                    sendBroadcast(receiver);
                }
            }
        });

        // Same search handling for the order-mode home page, registered through
        // setHOSearchCallBack with the HomePageFragment callback type.
        homeOrderFragment.setHOSearchCallBack(new HomePageFragment.SearchCallBack() {
            @Override
            public void doSearch(String search) {
                if (!PublicUtils.isEmpty(search)) {
                    mSps.putString("keyword", search);
                    mSps.commit();
                    //切换到工单列表
                    mCustomViewPager.setCurrentItem(1);
                    radioHomePage.setChecked(false);
                    radioOrderList.setChecked(true);
                    Intent intent = new Intent("refresh.broadcast");
                    intent.putExtra("refreshInfo", "searched");
                    LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                    Intent receiver = new Intent();
                    receiver.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                    sendBroadcast(receiver);
                }
            }
        });
    }

    /**
     * Compact bar for two-page modes: hides the order-list and create-order buttons and gives the
     * home and person buttons 35 dp of outer margin.
     */
    private void setRadioLayout() {
        int dp35 = PublicUtils.dp2px(this, 35.0F);
        radioCreateOrder.setVisibility(View.GONE);
        radioOrderList.setVisibility(View.GONE);
        LinearLayout.LayoutParams homeLayout = (LinearLayout.LayoutParams) radioHomePage.getLayoutParams();
        homeLayout.setMarginStart(dp35);
        radioHomePage.setLayoutParams(homeLayout);
        LinearLayout.LayoutParams personLayout = (LinearLayout.LayoutParams) radioPersonPage.getLayoutParams();
        personLayout.setMarginEnd(dp35);
        radioPersonPage.setLayoutParams(personLayout);
    }

    /**
     * The first back press sets the flag, shows a toast and queues message 0 to clear the flag
     * after 2 s. A second press before then records "onDestroy", stops the floating service,
     * finishes and ends the process. Any other handler message, such as a tab tap, also clears the
     * flag.
     */
    private void exit() {
        if (!mIsExit) {
            mIsExit = true;
            Toast.makeText(MainActivity.this, R.string.exit_procedure_again, Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            mSps.putPrimitiveString(ProjectConstant_APPLICATION, "onDestroy");
            mSps.commit();
            stopService(new Intent(this, FloatingButtonService.class));
            finish();
            System.exit(0);
        }
    }

    /**
     * Made with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cleared before the switch, so messages 0, 1 and 2 all reset the back-press state.
            mIsExit = false;
            switch (msg.what) {
                case 1:
//                  单击
                    break;
                case 2:
//                  双击
                    Intent intent = new Intent("refresh.broadcast");
                    intent.putExtra("refreshInfo", "two");
                    LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
                    break;
            }
        }
    };

    private void updateAppData() {
        // Sends the app's version code with fixed OS and echo values as JSON to Http + mService +
        // Slash + CheckVersion; mService must already be set by initView.
        final int versionCode = AppUtils.getVersionCode(this);
        final UpDataBean upDataBean = new UpDataBean();
        upDataBean.setVersion(versionCode);
        upDataBean.setOs(ProjectConstant_UPDATED_ANDROID);
        upDataBean.setEchotext(ProjectConstant_UPDATED_ECHO);
        String json = mGson.toJson(upDataBean);
        Log.e(TAG, "json" + json);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        // 创建一个RequestBody(参数1：数据类型 参数2传递的json串)
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // 创建一个请求对象
        Request request = new Request.Builder()
                .url(Http + mService + Slash + CheckVersion)
                .post(requestBody)
                .build();
        // 发送请求获取响应
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

//          请求失败执行的方法
            @Override
            public void onFailure(Call call, IOException e) {
            }

//          请求成功执行的方法
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread: an empty body, a parse error, a null bean or
                // missing data each end quietly, and only a positive newVersion moves work to the
                // UI thread.
                if (null == response) {
                    return;
                }
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                CheckVersionBean checkVersionBean = null;
                try {
                    checkVersionBean = GsonUtil.GsonToBean(result, CheckVersionBean.class);
                } catch (Exception ex) {
                    Log.e("更新检查失败", ex.getMessage());
                    ex.printStackTrace();
                }
                if (checkVersionBean == null) {
                    return;
                }
                Log.w("主界面更新检查", "结果" + result);
                final CheckVersionBean.DataBean data = checkVersionBean.getData();
                if (data == null) {
                    return;
                }
                final boolean newVersion = data.isNewVersion();
                MainActivity.this.runOnUiThread(new Runnable() {
//                    运行在主线程
                    @Override
                    public void run() {
                        if (newVersion) {
                            // The APK URL adds the ProductService piece and the server-given path
                            // to the same base as the check URL.
                            String apkUrl = Http + mService + Slash + ProductService + data.getUrl();
                            Log.e(TAG, "新apk地址：" + apkUrl);
                            // Replaces the process VM policy with one built from an empty builder,
                            // so no VM checks are active when the updater runs.
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                            AppUtils.updateAppByInfo(MainActivity.this, data.getVInfo(), apkUrl);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns true only on API 23 or later with mFingerMgr set, USE_FINGERPRINT granted and
     * fingerprint hardware detected.
     */
    public boolean hasFingerHard() {
        boolean isSupport = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isSupport = false;
        } else {
            if (mFingerMgr == null) {
                isSupport = false;
            } else {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    isSupport = false;
                } else {
                    isSupport = mFingerMgr.isHardwareDetected();
                }
            }
        }
        return isSupport;
    }
}
