/*
 * Shows a live video preview from one channel of a networked camera and drives its pan, tilt,
 * zoom, focus and auto-scan commands through the shared helper SDKGuider.g_sdkGuider. initData
 * reads the currently selected device, wires every button, radio group, round menu and the
 * SurfaceView callback, then starts playback after a one-second delay. startPlay opens a preview
 * handle, and checkAbility then probes which commands the device accepts. m_iPreviewHandle is the
 * state the handlers share: -1 means no preview, and the round menus, zoom, focus and full-screen
 * handlers refuse to act while it holds -1. There are two parallel sets of controls, one for the
 * portrait layout and one for the full-screen landscape layout, and the full-screen buttons and
 * finish() switch between them.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dlong.rep.dlroundmenuview.DLRoundMenuView;
import com.dlong.rep.dlroundmenuview.Interface.OnMenuClickListener;
import com.dlong.rep.dlroundmenuview.Interface.OnMenuLongClickListener;
import com.dlong.rep.dlroundmenuview.Interface.OnMenuTouchListener;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.PTZCommand;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.third_party_api.HC.DevManageGuider;
import renterix.com.raworkapp_android.third_party_api.HC.SDKGuider;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * The bound view fields below stay null until ButterKnife.bind runs in initView, so no listener
 * wiring or layout switching may touch them earlier.
 */
public class HCCameraActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tab)
    RelativeLayout tabBarHead;
    /**
     * Video output target. startPlay hands its SurfaceHolder to the SDK as the preview window, and
     * the holder callback in initData rebinds or clears it as the surface comes and goes.
     */
    @BindView(R.id.sv_normal_camera)
    SurfaceView surfaceView;
    /**
     * Snapshot button of the portrait layout. verIvSnap is its landscape twin, and both handlers
     * behave the same way.
     */
    @BindView(R.id.iv_snap)
    ImageView tvSnap;
    /**
     * Landscape-only exit button, shown on entering full screen and hidden again when the portrait
     * layout is restored.
     */
    @BindView(R.id.iv_out_full_screen)
    ImageView ivOutFullScreen;
    /**
     * Hold-to-act zoom and focus buttons of the portrait layout. The bt_ver_* fields below are the
     * landscape copies, and each pair sends the same PTZ command behind the same guards.
     */
    @BindView(R.id.bt_camera_zoom_in)
    Button btCameraZoomIn;
    @BindView(R.id.bt_camera_zoom_out)
    Button btCameraZoomOut;
    @BindView(R.id.bt_camera_f_near)
    Button btCameraFNear;
    @BindView(R.id.bt_camera_f_far)
    Button btCameraFFar;
    /**
     * Landscape stream selector, kept in step with rgStream: a check in either group checks the
     * matching button in the other.
     */
    @BindView(R.id.ver_rb_high)
    RadioButton verRbHigh;
    @BindView(R.id.ver_rb_normal)
    RadioButton verRbNormal;
    @BindView(R.id.ver_rg_stream)
    RadioGroup verRgStream;
    @BindView(R.id.ver_iv_snap)
    ImageView verIvSnap;
    @BindView(R.id.bt_ver_zoom_in)
    Button btVerZoomIn;
    @BindView(R.id.bt_ver_zoom_out)
    Button btVerZoomOut;
    @BindView(R.id.bt_ver_f_near)
    Button btVerFNear;
    @BindView(R.id.bt_ver_f_far)
    Button btVerFFar;
    /**
     * Portrait-only container. It is shown when leaving full screen and hidden when entering it.
     */
    @BindView(R.id.ll_filed_con)
    RelativeLayout llFiledCon;
    /**
     * Landscape-only button that toggles llLandscapeCon between VISIBLE and GONE.
     */
    @BindView(R.id.iv_player_setting)
    ImageView ivPlayerSetting;
    @BindView(R.id.rb_high)
    RadioButton rbHigh;
    @BindView(R.id.rb_normal)
    RadioButton rbNormal;
    @BindView(R.id.rg_stream)
    RadioGroup rgStream;
    @BindView(R.id.iv_full_screen)
    ImageView ivFullScreen;
    /**
     * Portrait control block, hidden in full screen and shown again by both exit paths.
     */
    @BindView(R.id.rl_control_btns)
    RelativeLayout rlControlBtns;
    /**
     * Portrait direction pad. The handlers treat positions 0 to 3 as directions and -1 as the
     * center.
     */
    @BindView(R.id.dl_rmv)
    DLRoundMenuView dlRoundMenuView;
    /**
     * Landscape panel toggled by ivPlayerSetting. Every layout switch hides it, so it always
     * starts closed.
     */
    @BindView(R.id.ll_landscape_con)
    LinearLayout llLandscapeCon;
    /**
     * Landscape toggle for glPTZBtns, driven by isPtzShow.
     */
    @BindView(R.id.ver_iv_ptz_show)
    ImageView verIvPtzShow;
    /**
     * Landscape direction pad. Its handlers repeat those of dlRoundMenuView and share
     * longClickPosition and isAutoStart with them.
     */
    @BindView(R.id.ver_dl_rmv)
    DLRoundMenuView verDlRmv;
    /**
     * Landscape PTZ control group, visible only while isPtzShow is true.
     */
    @BindView(R.id.gl_ptz_btns)
    LinearLayout glPTZBtns;

    /**
     * startPlay stores the value returned by RealPlay_V40_jni here. onPause (on a successful stop)
     * and finish reset it to -1, and every guard compares against -1.
     */
    private int m_iPreviewHandle = -1; // 预览句柄
    /**
     * Read from the launching intent's "channel" extra, -1 when absent, and passed unchanged into
     * each preview request.
     */
    private int m_iSelectChannel = -1; // 通道号
    /**
     * Set to 0 in initData before any playback. The normal-quality radio buttons switch it to 1,
     * and startPlay copies it into dwStreamType.
     */
    private int m_iSelectStreamType = -1; // 码流类型
    /**
     * Copied from the selected device in initData. While it is still -1, onResume and onPause
     * leave the preview alone.
     */
    private int m_iUserID = -1; // 用户id
    /**
     * Direction last clicked or long-pressed on either round menu. -2 means none; the touch
     * handlers send no PTZ command for -2 or for -1 (the center), and ACTION_UP resets it to -2.
     */
    private int longClickPosition = -2; // 菜单长点击位置


    /**
     * Alpha given to controls that checkAbility finds unsupported. It only dims them; the zoom and
     * focus handlers still read the can* flags to block the action.
     */
    private final float DISABLE_BUTTON = 0.4f;
    /**
     * Whether glPTZBtns is showing. Both layout switches reset it to false.
     */
    boolean isPtzShow = false;
    /**
     * checkAbility fills the can* flags and reasons after each successful startPlay. reasonNoZoom
     * and reasonNoFocus hold the SDK's last error text from the probe and are shown as the toast
     * when a blocked button is pressed.
     */
    boolean canPTZMove; // 能否旋转
    private String reasonNoMove; // 不能旋转的原因
    boolean canPTZZoom; // 能否放大缩小
    private String reasonNoZoom; // 不能放大缩小的原因
    boolean canPTZFocus; // 能否远近控制
    private String reasonNoFocus; // 不能远近控制的原因
    /**
     * True while the center button has auto-scan running. It is set back to true when a stop
     * request fails, so the next center click retries the stop.
     */
    boolean isAutoStart = false;
    String name = "CXX";
    /**
     * Created while the activity is constructed, so posted runnables run on that thread's looper.
     * onPause removes every task still pending on it.
     */
    Handler mHandler = new Handler();
    /**
     * Evaluated once when the activity is constructed. Snapshots go into this folder, named by the
     * millisecond clock; for example 12345 gives 12345.jpg.
     */
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + "/SavePictures/";


    @Override
    public int initLayout() {

        return R.layout.activity_hc_camera;
    }

    @Override
    public void initView() {
        // Fills every @BindView field. It must come before tvTitle and ivBack are used on the next
        // lines.
        ButterKnife.bind(this);

        tvTitle.setText("实时画面");
        // The back arrow calls the overridden finish(), so in landscape with a live preview it
        // only leaves full screen.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCCameraActivity.this.finish();

            }
        });
        // Stays -1 when the intent carries no "channel" extra.
        m_iSelectChannel = getIntent().getIntExtra("channel", -1);
        // 全屏显示
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The assignment replaces the whole flags value with FLAG_FULLSCREEN, hiding the status
        // bar from the start in both orientations.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(params);

    }

    @Override
    public void initData() {
        // Needs a device that was selected beforehand. With none, the method toasts and returns
        // before any listener is wired or playback is scheduled, so m_iUserID stays -1 and
        // onResume never starts a preview.
        final DevManageGuider.DeviceItem deviceInfo = SDKGuider.g_sdkGuider.m_comDMGuider.getCurrSelectDev();
        if (null == deviceInfo) {
            BToast.showText(HCCameraActivity.this, "获取监控设备信息失败");
            return;
        }
        // The device's login ID is needed by every preview request in startPlay.
        m_iUserID = deviceInfo.m_lUserID;
        m_iSelectStreamType = 0; // 默认主码流

        // The two radio groups mirror each other. Example: tapping rb_normal while the type is 0
        // sets it to 1, restarts playback and checks verRbNormal. That fires the other listener,
        // which finds the type already 1, so it does not restart and only re-checks rbNormal,
        // which is already checked.
        rgStream.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_high: {
                        // Restarting only on a real change gives one restart per user tap and ends
                        // the mirror chain.
                        if (m_iSelectStreamType != 0) {
                            m_iSelectStreamType = 0;
                            startPlay();
                        }
                        verRbHigh.setChecked(true);
                    }
                    break;
                    case R.id.rb_normal: {
                        if (m_iSelectStreamType != 1) {
                            m_iSelectStreamType = 1;
                            startPlay();
                        }
                        verRbNormal.setChecked(true);
                    }
                    break;
                }
            }
        });

        // Landscape mirror of the rgStream listener, with the roles of the two groups swapped.
        verRgStream.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.ver_rb_high: {
                        if (m_iSelectStreamType != 0) {
                            m_iSelectStreamType = 0;
                            startPlay();
                        }
                        rbHigh.setChecked(true);
                    }
                    break;
                    case R.id.ver_rb_normal: {
                        if (m_iSelectStreamType != 1) {
                            m_iSelectStreamType = 1;
                            startPlay();
                        }
                        rbNormal.setChecked(true);
                    }
                    break;
                }
            }
        });
        // A snapshot needs both external read and write permission. Without them this click takes
        // no picture; a dialog offers to request the permissions, and the user has to tap again
        // afterwards.
        tvSnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionUtil.checkReadExPermission(HCCameraActivity.this) && PermissionUtil.CheckWriteExPermission(HCCameraActivity.this)) {//判断权限
                    // The file name is the current epoch milliseconds, placed under mSavePictures.
                    String snapPath = mSavePictures + System.currentTimeMillis() + ".jpg";
                    // Uses whatever preview handle is current. On failure the toast carries the
                    // SDK's last error and no success message follows.
                    if (!SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Snap(m_iPreviewHandle, snapPath)) {
                        BToast.showText(HCCameraActivity.this, "截图失败, 原因:" + SDKGuider.g_sdkGuider.getLastErrorMsg());
                        return;
                    }
                    BToast.showText(HCCameraActivity.this, "截图成功，保存于" + mSavePictures);

                } else {//提示打开权限
                    // The confirm button requests read and write permission. The second button has
                    // an empty label and an empty handler.
                    PopupDialog.oncreate(HCCameraActivity.this, getResources().getString(R.string.tips), "存储读写权限申请说明：截图保存需要权限", getResources().getString(R.string.determine), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionUtil.initReadAndWritePermission(HCCameraActivity.this);

                        }
                    }, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, true, false, false).show();
                }

            }
        });
        // Landscape snapshot button; it follows the same permission check and snapshot path as
        // tvSnap.
        verIvSnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionUtil.checkReadExPermission(HCCameraActivity.this) && PermissionUtil.CheckWriteExPermission(HCCameraActivity.this)) {//判断权限
                    String snapPath = mSavePictures + System.currentTimeMillis() + ".jpg";
                    if (!SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Snap(m_iPreviewHandle, snapPath)) {
                        BToast.showText(HCCameraActivity.this, "截图失败, 原因:" + SDKGuider.g_sdkGuider.getLastErrorMsg());
                        return;
                    }
                    BToast.showText(HCCameraActivity.this, "截图成功，保存于" + mSavePictures);
                } else {//提示打开权限
                    PopupDialog.oncreate(HCCameraActivity.this, getResources().getString(R.string.tips), "存储读写权限申请说明：截图保存需要权限", getResources().getString(R.string.determine), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PermissionUtil.initReadAndWritePermission(HCCameraActivity.this);

                        }
                    }, "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, true, false, false).show();
                }

            }
        });
        // Toggles the landscape panel. Both full-screen switches also force it to GONE.
        ivPlayerSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llLandscapeCon.getVisibility() == View.GONE) {
                    llLandscapeCon.setVisibility(View.VISIBLE);
                } else {
                    llLandscapeCon.setVisibility(View.GONE);
                }
            }
        });

        // A click only records the direction and, on the center, toggles auto-scan. Movement comes
        // from the touch listener below, which reads the direction stored here.
        dlRoundMenuView.setOnMenuClickListener(new OnMenuClickListener() {
            @Override
            public void OnMenuClick(int position) {
                String msg;
                // This code counts the device as connected only when m_iLogState is 1; any other
                // value blocks the action with a toast.
                if (deviceInfo.m_struDevState.m_iLogState != 1) {
                    msg = "请先连接设备";
                    BToast.showText(HCCameraActivity.this, msg);
                    return;
                }
                if (-1 == m_iPreviewHandle) {
                    msg = "请先开始预览";
                    BToast.showText(HCCameraActivity.this, msg);
                    return;
                }
                Log.d(TAG, "position:" + position);
                // Storing the position lets the next touch event move the camera that way, even
                // without a long press.
                longClickPosition = position;
                switch (position) {
                    case 3: // 左
                        break;
                    case 0: // 上
                        break;
                    case 1: // 右
                        break;
                    case 2: // 下
                        break;
                    case -1: //  center
                    {
                        // 29: 自动扫描
                        if (isAutoStart) {
                            isAutoStart = false;
                            if (!SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle, 29)) {
                                BToast.showText(HCCameraActivity.this, "停止自动扫描失败" + SDKGuider.g_sdkGuider.getLastErrorMsg());
                                isAutoStart = true;
                            }
                        } else {
                            // The start result is stored directly. A failed start leaves the flag
                            // false, so the next center click tries to start again.
                            isAutoStart = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, 29);
                            if (!isAutoStart) {
                                msg = "开始自动扫描失败" + SDKGuider.g_sdkGuider.getLastErrorMsg();
                                BToast.showText(HCCameraActivity.this, msg);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        // A long press only records the direction; the touch listener acts on it.
        dlRoundMenuView.setOnMenuLongClickListener(new OnMenuLongClickListener() {
            @Override
            public void OnMenuLongClick(int position) {
                Log.d(TAG, "long position:" + position);
                longClickPosition = position;
            }
        });

        // Runs for every touch event on the pad after the same connection and preview guards. Each
        // event, including moves, sends a start for the recorded direction; only ACTION_UP sends
        // the matching stop and clears the direction.
        dlRoundMenuView.setOnMenuTouchListener(new OnMenuTouchListener() {
            @Override
            public void OnTouch(MotionEvent ev) {
                String msg;
                if (deviceInfo.m_struDevState.m_iLogState != 1) {
                    msg = "请先连接设备";
                    BToast.showText(HCCameraActivity.this, msg);
                    return;
                }
                if (-1 == m_iPreviewHandle) {
                    msg = "请先开始预览";
                    BToast.showText(HCCameraActivity.this, msg);
                    return;
                }
                // Each case that goes on overwrites this initial value; unknown positions return
                // before it is used.
                int ptzCommand = PTZCommand.PAN_LEFT;
                switch (longClickPosition) {
                    case 0: {// 上
                        Log.d(TAG, "touch: PTZCommand.TILT_UP");
                        ptzCommand = PTZCommand.TILT_UP;
                    }
                    break;
                    case 1: {// 右
                        Log.d(TAG, "touch: PTZCommand.PAN_RIGHT");
                        ptzCommand = PTZCommand.PAN_RIGHT;

                    }
                    break;
                    case 2: {// 下
                        Log.d(TAG, "touch: PTZCommand.TILT_DOWN");
                        ptzCommand = PTZCommand.TILT_DOWN;

                    }
                    break;
                    case 3: // 左
                        Log.d(TAG, "touch: PTZCommand.PAN_LEFT");
                        ptzCommand = PTZCommand.PAN_LEFT;
                        break;
                    default:
                        // Positions -1 and -2 end here, so touches on the center or before any
                        // click or long press send nothing.
                        return;
                }
                Log.d(TAG, "ptzCommand: " + ptzCommand);
                // The result covers this event only. The stop on ACTION_UP depends on the start
                // from that same ACTION_UP event having succeeded.
                boolean isMoving = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, ptzCommand);
                if (!isMoving) {
                    BToast.showText(HCCameraActivity.this, SDKGuider.g_sdkGuider.getLastErrorMsg());
                }
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_BUTTON_RELEASE:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d(TAG, "MotionEvent: ACTION_UP");
                        // If this event's start failed, no stop is sent.
                        if (isMoving) {
                            if (!SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle, ptzCommand)) {
                                BToast.showText(HCCameraActivity.this, SDKGuider.g_sdkGuider.getLastErrorMsg());
                            }
                        }
                        // Clears the direction, so the next touch needs a fresh click or long
                        // press before it moves anything.
                        longClickPosition = -2;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }
            }
        });
        // Landscape pad click handler, identical to the portrait one. Because isAutoStart is
        // shared, auto-scan started on one pad is stopped from either pad.
        verDlRmv.setOnMenuClickListener(new OnMenuClickListener() {
            @Override
            public void OnMenuClick(int position) {
                String msg;
                if (deviceInfo.m_struDevState.m_iLogState != 1) {
                    msg = "请先连接设备";
                    BToast.showText(HCCameraActivity.this, msg);
                    return;
                }
                if (-1 == m_iPreviewHandle) {
                    msg = "请先开始预览";
                    BToast.showText(HCCameraActivity.this, msg);
                    return;
                }
                Log.d(TAG, "position:" + position);
                longClickPosition = position;
                switch (position) {
                    case 3: // 左
                        break;
                    case 0: // 上
                        break;
                    case 1: // 右
                        break;
                    case 2: // 下
                        break;
                    // Center toggles auto-scan in the same way as on the portrait pad.
                    case -1: //  center
                    {
                        // 29: 自动扫描
                        if (isAutoStart) {
                            isAutoStart = false;
                            if (!SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle, 29)) {
                                BToast.showText(HCCameraActivity.this, "停止自动扫描失败" + SDKGuider.g_sdkGuider.getLastErrorMsg());
                                isAutoStart = true;
                            }
                        } else {
                            isAutoStart = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, 29);
                            if (!isAutoStart) {
                                msg = "开始自动扫描失败" + SDKGuider.g_sdkGuider.getLastErrorMsg();
                                BToast.showText(HCCameraActivity.this, msg);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        // A long press on the landscape pad only records the direction for its touch listener.
        verDlRmv.setOnMenuLongClickListener(new OnMenuLongClickListener() {
            @Override
            public void OnMenuLongClick(int position) {
                Log.d(TAG, "long position:" + position);
                longClickPosition = position;
            }
        });
        // Landscape pad touch handler. Like the portrait one, it sends a start on every event and
        // a stop plus reset on ACTION_UP.
        verDlRmv.setOnMenuTouchListener(new OnMenuTouchListener() {
            @Override
            public void OnTouch(MotionEvent ev) {
                String msg;
                if (deviceInfo.m_struDevState.m_iLogState != 1) {
                    msg = "请先连接设备";
                    BToast.showText(HCCameraActivity.this, msg);
                    return;
                }
                if (-1 == m_iPreviewHandle) {
                    msg = "请先开始预览";
                    BToast.showText(HCCameraActivity.this, msg);
                    return;
                }
                int ptzCommand = PTZCommand.PAN_LEFT;
                switch (longClickPosition) {
                    case 0: {// 上
                        Log.d(TAG, "touch: PTZCommand.TILT_UP");
                        ptzCommand = PTZCommand.TILT_UP;
                    }
                    break;
                    case 1: {// 右
                        Log.d(TAG, "touch: PTZCommand.PAN_RIGHT");
                        ptzCommand = PTZCommand.PAN_RIGHT;

                    }
                    break;
                    case 2: {// 下
                        Log.d(TAG, "touch: PTZCommand.TILT_DOWN");
                        ptzCommand = PTZCommand.TILT_DOWN;

                    }
                    break;
                    case 3: // 左
                        Log.d(TAG, "touch: PTZCommand.PAN_LEFT");
                        ptzCommand = PTZCommand.PAN_LEFT;
                        break;
                    default:
                        // Center and no-direction touches send nothing.
                        return;
                }
                Log.d(TAG, "ptzCommand: " + ptzCommand);
                // As on the portrait pad, the ACTION_UP stop depends on this event's start.
                boolean isMoving = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, ptzCommand);
                if (!isMoving) {
                    BToast.showText(HCCameraActivity.this, SDKGuider.g_sdkGuider.getLastErrorMsg());
                }
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_BUTTON_RELEASE:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d(TAG, "MotionEvent: ACTION_UP");
                        if (isMoving) {
                            if (!SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle, ptzCommand)) {
                                BToast.showText(HCCameraActivity.this, SDKGuider.g_sdkGuider.getLastErrorMsg());
                            }
                        }
                        longClickPosition = -2;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }
            }
        });

        // Keeps the SDK's render target matched to the SurfaceView's lifetime. It acts only while
        // a preview handle exists; a freshly opened preview gets its holder from startPlay
        // instead.
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // The format is set before the early return, so it applies even when no preview is
                // running yet.
                surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                if (-1 == m_iPreviewHandle) {
                    return;
                }
                // Rebinds the new surface to the running preview. A -1 return is only logged, and
                // no toast is shown.
                if (surfaceHolder.getSurface().isValid()) {
                    // 设置Android surface到预览库中
                    if (-1 == SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlaySurfaceChanged_jni(m_iPreviewHandle, 0, surfaceHolder)) {
                        Log.e(TAG, "NET_DVR_RealPlaySurfaceChanged" + SDKGuider.g_sdkGuider.getLastErrorMsg());
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                if (-1 == m_iPreviewHandle) {
                    return;
                }
                if (surfaceHolder.getSurface().isValid()) {
                    // 设置 null surface 到预览库中，在使用SurfaceView时，surfaceDestroyed()需要处理显示销毁的逻辑
                    if (-1 == SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlaySurfaceChanged_jni(m_iPreviewHandle, 0, null)) {
                        Log.e(TAG, "NET_DVR_RealPlaySurfaceChanged" + SDKGuider.g_sdkGuider.getLastErrorMsg());
                    }
                }

            }
        });

        // Toggles the landscape PTZ group. When the group is shown and pan/tilt is unsupported,
        // the landscape pad is dimmed; the portrait pad was already dimmed by checkAbility.
        verIvPtzShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPtzShow = !isPtzShow;
                if (isPtzShow && !canPTZMove) {
                    verDlRmv.setAlpha(DISABLE_BUTTON);
                }
                glPTZBtns.setVisibility(isPtzShow ? View.VISIBLE : View.GONE);
            }
        });

        // Enters full screen only while a preview runs. It requests sensor landscape, stretches
        // the SurfaceView across its parent, and swaps the portrait controls for the landscape
        // set.
        ivFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (-1 != m_iPreviewHandle) {
                    // 横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);// 转屏
                    tabBarHead.setVisibility(View.GONE);
                    // A new params object built from the current one gets width, height and the
                    // centering rule set explicitly.
                    RelativeLayout.LayoutParams svLayoutParams = new RelativeLayout.LayoutParams(surfaceView.getLayoutParams());
                    svLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    svLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    svLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    surfaceView.setLayoutParams(svLayoutParams);
                    llFiledCon.setVisibility(View.GONE);
                    ivPlayerSetting.setVisibility(View.VISIBLE);
                    // Only the landscape entry buttons are shown; llLandscapeCon and glPTZBtns
                    // stay hidden until their toggles are tapped.
                    verIvSnap.setVisibility(View.VISIBLE);
                    llLandscapeCon.setVisibility(View.GONE);
                    verIvPtzShow.setVisibility(View.VISIBLE);
                    ivFullScreen.setVisibility(View.GONE);
                    ivOutFullScreen.setVisibility(View.VISIBLE);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN); // 隐藏状态栏
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // 隐藏虚拟按键
                    // The PTZ group starts hidden in the new layout, matching isPtzShow.
                    isPtzShow = false;
                    glPTZBtns.setVisibility(View.GONE);
                    rlControlBtns.setVisibility(View.GONE);

                }
            }
        });

        // Reverse of the full-screen switch. finish() repeats the same steps when back is pressed
        // in landscape with a preview running.
        ivOutFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (-1 != m_iPreviewHandle) {

                    // 竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);// 转屏
                    tabBarHead.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams mPlayLayoutParams = new RelativeLayout.LayoutParams(surfaceView.getLayoutParams());
                    // The portrait video box is 270 dp high and sits below the title bar with a
                    // 110 dp top margin, with both values passed through PublicUtils.dp2px.
                    mPlayLayoutParams.height = PublicUtils.dp2px(HCCameraActivity.this, 270);
                    mPlayLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    // CENTER_IN_PARENT belongs to the full-screen layout. Here the box is anchored
                    // below the tab bar instead.
                    mPlayLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    mPlayLayoutParams.addRule(RelativeLayout.BELOW, R.id.tab);
                    mPlayLayoutParams.setMargins(0, PublicUtils.dp2px(HCCameraActivity.this, 110), 0, 0);
                    surfaceView.setLayoutParams(mPlayLayoutParams);
                    llFiledCon.setVisibility(View.VISIBLE);
                    ivPlayerSetting.setVisibility(View.GONE);
                    verIvSnap.setVisibility(View.GONE);
                    llLandscapeCon.setVisibility(View.GONE);
                    verIvPtzShow.setVisibility(View.GONE);
                    ivFullScreen.setVisibility(View.VISIBLE);
                    ivOutFullScreen.setVisibility(View.GONE);
                    isPtzShow = false;
                    glPTZBtns.setVisibility(View.GONE);
                    // The portrait control block returns, and the landscape-only buttons above are
                    // hidden.
                    rlControlBtns.setVisibility(View.VISIBLE);
                }
            }
        });


        // Zoom-in hold button. It always returns true, so every touch is consumed even when the
        // guards reject it. ACTION_DOWN sends the start command and ACTION_UP or ACTION_CANCEL
        // the stop.
        btCameraZoomIn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String msg;
                if (deviceInfo.m_struDevState.m_iLogState != 1) {
                    msg = "请先连接设备";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (-1 == m_iPreviewHandle) {
                    msg = "请先开始预览";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                // Checked after the connection and preview guards. The toast shows the SDK message
                // that checkAbility captured when the zoom probe failed.
                if (!canPTZZoom) {
                    BToast.showText(HCCameraActivity.this, reasonNoZoom);
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Zoom continues until the stop on release. ACTION_UP and ACTION_CANCEL
                        // send the stop even when this start failed.
                        boolean isMoving = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, PTZCommand.ZOOM_IN);
                        if (!isMoving) {
                            msg = "放大失败" + SDKGuider.g_sdkGuider.getLastErrorMsg();
                            BToast.showText(HCCameraActivity.this, msg);
                        }
                    }
                    break;
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The stop result is not checked, so a failed stop shows nothing.
                        SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle, PTZCommand.ZOOM_IN);
                        break;


                }
                return true;
            }
        });
        // Landscape copy of the zoom-in hold button, with the same guards and commands.
        btVerZoomIn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String msg;
                if (deviceInfo.m_struDevState.m_iLogState != 1) {
                    msg = "请先连接设备";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (-1 == m_iPreviewHandle) {
                    msg = "请先开始预览";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (!canPTZZoom) {
                    BToast.showText(HCCameraActivity.this, reasonNoZoom);
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        boolean isMoving = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, PTZCommand.ZOOM_IN);
                        if (!isMoving) {
                            msg = "放大失败" + SDKGuider.g_sdkGuider.getLastErrorMsg();
                            BToast.showText(HCCameraActivity.this, msg);
                        }
                    }
                    break;
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle, PTZCommand.ZOOM_IN);
                        break;


                }
                return true;
            }
        });

        // Zoom-out hold button; same guards and press/release commands as zoom-in.
        btCameraZoomOut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String msg;
                if (deviceInfo.m_struDevState.m_iLogState != 1) {
                    msg = "请先连接设备";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (-1 == m_iPreviewHandle) {
                    msg = "请先开始预览";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (!canPTZZoom) {
                    BToast.showText(HCCameraActivity.this, reasonNoZoom);
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Same press and release pattern as zoom-in, sending ZOOM_OUT.
                        boolean isMoving = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, PTZCommand.ZOOM_OUT);
                        if (!isMoving) {
                            msg = "缩小失败" + SDKGuider.g_sdkGuider.getLastErrorMsg();
                            BToast.showText(HCCameraActivity.this, msg);
                        }
                    }
                    break;
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle, PTZCommand.ZOOM_OUT);
                        break;


                }
                return true;
            }
        });
        // Landscape copy of the zoom-out hold button.
        btVerZoomOut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String msg;
                if (deviceInfo.m_struDevState.m_iLogState != 1) {
                    msg = "请先连接设备";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (-1 == m_iPreviewHandle) {
                    msg = "请先开始预览";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (!canPTZZoom) {
                    BToast.showText(HCCameraActivity.this, reasonNoZoom);
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        boolean isMoving = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, PTZCommand.ZOOM_OUT);
                        if (!isMoving) {
                            msg = "缩小失败" + SDKGuider.g_sdkGuider.getLastErrorMsg();
                            BToast.showText(HCCameraActivity.this, msg);
                        }
                    }
                    break;
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle, PTZCommand.ZOOM_OUT);
                        break;


                }
                return true;
            }
        });
        // Focus-near hold button. It follows the zoom pattern but is gated by canPTZFocus, sends
        // FOCUS_NEAR, and shows reasonNoFocus when blocked.
        btCameraFNear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String msg;
                if (deviceInfo.m_struDevState.m_iLogState != 1) {
                    msg = "请先连接设备";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (-1 == m_iPreviewHandle) {
                    msg = "请先开始预览";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (!canPTZFocus) {
                    BToast.showText(HCCameraActivity.this, reasonNoFocus);
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        boolean isMoving = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, PTZCommand.FOCUS_NEAR);
                        if (!isMoving) {
                            msg = "拉近失败" + SDKGuider.g_sdkGuider.getLastErrorMsg();
                            BToast.showText(HCCameraActivity.this, msg);
                        }
                    }
                    break;
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle, PTZCommand.FOCUS_NEAR);
                        break;


                }
                return true;
            }
        });
        // Landscape copy of the focus-near hold button.
        btVerFNear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String msg;
                if (deviceInfo.m_struDevState.m_iLogState != 1) {
                    msg = "请先连接设备";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (-1 == m_iPreviewHandle) {
                    msg = "请先开始预览";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (!canPTZFocus) {
                    BToast.showText(HCCameraActivity.this, reasonNoFocus);
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        boolean isMoving = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, PTZCommand.FOCUS_NEAR);
                        if (!isMoving) {
                            msg = "拉近失败" + SDKGuider.g_sdkGuider.getLastErrorMsg();
                            BToast.showText(HCCameraActivity.this, msg);
                        }
                    }
                    break;
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle, PTZCommand.FOCUS_NEAR);
                        break;


                }
                return true;
            }
        });
        // Focus-far hold button. It has the same guards as focus-near and sends FOCUS_FAR on press
        // and release.
        btCameraFFar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String msg;
                if (deviceInfo.m_struDevState.m_iLogState != 1) {
                    msg = "请先连接设备";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (-1 == m_iPreviewHandle) {
                    msg = "请先开始预览";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (!canPTZFocus) {
                    BToast.showText(HCCameraActivity.this, reasonNoFocus);
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        boolean isMoving = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, PTZCommand.FOCUS_FAR);
                        if (!isMoving) {
                            msg = "放远失败" + SDKGuider.g_sdkGuider.getLastErrorMsg();
                            BToast.showText(HCCameraActivity.this, msg);
                        }
                    }
                    break;
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle, PTZCommand.FOCUS_FAR);
                        break;


                }
                return true;
            }
        });
        // Landscape copy of the focus-far hold button.
        btVerFFar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String msg;
                if (deviceInfo.m_struDevState.m_iLogState != 1) {
                    msg = "请先连接设备";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (-1 == m_iPreviewHandle) {
                    msg = "请先开始预览";
                    BToast.showText(HCCameraActivity.this, msg);
                    return true;
                }
                if (!canPTZFocus) {
                    BToast.showText(HCCameraActivity.this, reasonNoFocus);
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        boolean isMoving = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, PTZCommand.FOCUS_FAR);
                        if (!isMoving) {
                            msg = "放远失败" + SDKGuider.g_sdkGuider.getLastErrorMsg();
                            BToast.showText(HCCameraActivity.this, msg);
                        }
                    }
                    break;
                    case MotionEvent.ACTION_BUTTON_PRESS:
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle, PTZCommand.FOCUS_FAR);
                        break;


                }
                return true;
            }
        });

        // The progress dialog covers the one-second wait before the first startPlay. onPause
        // dismisses it if the activity pauses first.
        SYSDiaLogUtils.showProgressDialog(HCCameraActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, true);
        // Posted on mHandler, so onPause's removeCallbacksAndMessages drops this first start if
        // the activity pauses within the second.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();
                startPlay();
            }
        }, 1000);

    }

    /**
     * Opens, or reopens, the preview for the current user, channel and stream type. Any open
     * handle is stopped first, so a stream switch replaces the running stream rather than adding a
     * second one. On success checkAbility re-probes the device; on failure a toast shows the SDK
     * error and the handle keeps the failed return value.
     */
    private void startPlay() {
        if (-1 != m_iPreviewHandle) {
            SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Stop_jni(m_iPreviewHandle);
        }
        Log.d(TAG, "userID:" + m_iUserID + ",channel:" + m_iSelectChannel + ",streamType:" + m_iSelectStreamType);

        NET_DVR_PREVIEWINFO netDvrPreviewinfo = new NET_DVR_PREVIEWINFO();
        netDvrPreviewinfo.lChannel = m_iSelectChannel;
        netDvrPreviewinfo.dwStreamType = m_iSelectStreamType;
        netDvrPreviewinfo.bBlocked = 1;
        // Video is drawn into the SurfaceView's holder; the holder callback later swaps the
        // surface in and out.
        netDvrPreviewinfo.hHwnd = surfaceView.getHolder();
        m_iPreviewHandle = SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_V40_jni(m_iUserID, netDvrPreviewinfo, null);

        // Any negative handle counts as a failure here, and checkAbility is skipped.
        if (m_iPreviewHandle < 0) {
            BToast.showText(HCCameraActivity.this, "播放失败" + SDKGuider.g_sdkGuider.getLastErrorMsg());
            return;
        }

        // Probing needs the new handle, so it can only run after a successful open.
        checkAbility();
    }

    /**
     * Probes each capability by starting a command and stopping it right away when the start
     * succeeds: pan left for movement, zoom in for zoom and focus far for focus. A failed start
     * marks the capability as unsupported, saves the SDK error as its reason and dims the matching
     * controls. A successful start sets the flag true.
     */
    private void checkAbility() {
        // 是否能云台
        boolean moving = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, PTZCommand.PAN_LEFT);

        if (!moving) {
            canPTZMove = false;
            reasonNoMove = SDKGuider.g_sdkGuider.getLastErrorMsg();

            // Only the portrait pad is dimmed here; the landscape pad is dimmed when its PTZ group
            // is shown.
            dlRoundMenuView.setAlpha(DISABLE_BUTTON);
        } else {
            // The stop follows at once, so a successful probe only nudges the camera.
            SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle, PTZCommand.PAN_LEFT);

            canPTZMove = true;
        }
        // 是否能放大缩小
        boolean zooming = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, PTZCommand.ZOOM_IN);
        if (!zooming) {
            canPTZZoom = false;
            reasonNoZoom = SDKGuider.g_sdkGuider.getLastErrorMsg();

            // Dims all four zoom buttons, covering both layouts.
            btVerZoomOut.setAlpha(DISABLE_BUTTON);
            btVerZoomIn.setAlpha(DISABLE_BUTTON);
            btCameraZoomIn.setAlpha(DISABLE_BUTTON);
            btCameraZoomOut.setAlpha(DISABLE_BUTTON);
        } else {
            SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle, PTZCommand.ZOOM_IN);
            canPTZZoom = true;
        }
        // 是否能远近控制
        boolean focusing = SDKGuider.g_sdkGuider.m_comPTZGuider.startPTZControl(m_iPreviewHandle, PTZCommand.FOCUS_FAR);
        if (!focusing) {
            canPTZFocus = false;
            reasonNoFocus = SDKGuider.g_sdkGuider.getLastErrorMsg();

            // Dims all four focus buttons, covering both layouts.
            btVerFFar.setAlpha(DISABLE_BUTTON);
            btVerFNear.setAlpha(DISABLE_BUTTON);
            btCameraFFar.setAlpha(DISABLE_BUTTON);
            btCameraFNear.setAlpha(DISABLE_BUTTON);
        } else {
            SDKGuider.g_sdkGuider.m_comPTZGuider.stopPTZControl(m_iPreviewHandle,PTZCommand.FOCUS_FAR);
            canPTZFocus = true;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the preview half a second after resume, but only when a device was found and no
        // preview is open. It does nothing when initData returned early or playback is already
        // running.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (m_iUserID != -1 && m_iPreviewHandle == -1)
                    startPlay();
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending delayed starts are dropped; onResume posts a new one.
        mHandler.removeCallbacksAndMessages(null);
        // Without this, the dialog from initData would stay up after its pending start was
        // removed.
        SYSDiaLogUtils.dismissProgress();

        // Stops the preview while paused. The handle is cleared only when the stop succeeds, so
        // onResume restarts only after a clean stop.
        if (m_iUserID != -1 && m_iPreviewHandle != -1) {

            if (SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Stop_jni(m_iPreviewHandle)) {
                m_iPreviewHandle = -1;
            }
        }

    }

    /**
     * Only logs the new orientation. All layout changes are made in the full-screen click handlers
     * and in finish().
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                Log.d(TAG, "竖屏");
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.d(TAG, "横屏");
                break;
            default:
                Log.d(TAG, "方向不定" + newConfig.orientation);
                break;
        }
    }

    /**
     * The back arrow comes here. With a preview running in landscape, it restores the portrait
     * layout and returns without finishing. Otherwise it stops any preview, and if still in
     * landscape it returns to portrait and restores system UI before the real finish.
     */
    @Override
    public void finish() {
        // 返回前先关闭监控;
        if (-1 != m_iPreviewHandle) {
            // Both sensor and fixed landscape requests count as full screen.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // 横屏时只退出全屏，不关闭页面
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);// 转屏
                tabBarHead.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams mPlayLayoutParams = new RelativeLayout.LayoutParams(surfaceView.getLayoutParams());
                mPlayLayoutParams.height = PublicUtils.dp2px(this, 270);
                mPlayLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                mPlayLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                mPlayLayoutParams.addRule(RelativeLayout.BELOW, R.id.tab);
                mPlayLayoutParams.setMargins(0, PublicUtils.dp2px(this, 110), 0, 0);
                surfaceView.setLayoutParams(mPlayLayoutParams);
                llFiledCon.setVisibility(View.VISIBLE);
                llLandscapeCon.setVisibility(View.GONE);
                verIvPtzShow.setVisibility(View.GONE);
                ivFullScreen.setVisibility(View.VISIBLE);
                ivOutFullScreen.setVisibility(View.GONE);
                ivPlayerSetting.setVisibility(View.GONE);
                verIvSnap.setVisibility(View.GONE);
                isPtzShow = false;
                glPTZBtns.setVisibility(View.GONE);
                rlControlBtns.setVisibility(View.VISIBLE);
                // Returning here keeps the activity open, so a second back press is needed to
                // leave.
                return;
            } else {
                // The stop result is not checked; the handle is cleared either way so later guards
                // see no preview.
                SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Stop_jni(m_iPreviewHandle);
                m_iPreviewHandle = -1;
            }
        }
        // This branch is reached in landscape only when no preview was running.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 转屏
            tabBarHead.setVisibility(View.VISIBLE);
            // Clears the fullscreen and hide-navigation flags set on entering full screen.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        super.finish();
    }


}
