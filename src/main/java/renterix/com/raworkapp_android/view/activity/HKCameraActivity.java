/*
 * Shows a live feed from a network camera, lets the user pan, tilt, zoom and focus it, and
 * switches between stream qualities and channels. initData logs in through the HCSdk wrapper using
 * the stored camera address and fixed connection values, starts the preview, fills the channel
 * list, and only then attaches every click and touch handler, so no control responds if login
 * fails. onResume and onPause start and stop the preview around each foreground period. Tapping
 * the video enters fullscreen landscape, and finish is overridden so that back first returns to
 * portrait and leaves the screen only on a second press. All of this shares the single hcSdk
 * instance and the isAutoStart flag.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.ChannelAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ChannelBean;
import renterix.com.raworkapp_android.model.bean.LoginInfo;
import renterix.com.raworkapp_android.third_party_api.HC.HCSdk;
import renterix.com.raworkapp_android.third_party_api.HC.HCSdkManager;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;

/**
 * Gets its layout from initLayout and sets up views in initView; initData opens the camera
 * session. Fields marked BindView are filled by ButterKnife.bind in initView and must not be used
 * before that call.
 */
public class HKCameraActivity extends BaseActivity {
    @BindView(R.id.sv_normal_camera)
    SurfaceView surfaceView;
    @BindView(R.id.gl_ptz_btns)
    LinearLayout glPTZBtns;
    //画面尺寸
    int mWindowHeight, mWindowWidth;
    /**
     * Stays null until initData gets past input validation, so every handler and lifecycle method
     * checks it before use.
     */
    HCSdk hcSdk = null;
    /**
     * One entry per controllable channel, built after a successful login; the channel picker lists
     * it and uses its numbers in changeChannel.
     */
    List<ChannelBean> channelBeanList = new ArrayList<>();
    /**
     * ChannelBean is reused here as a plain name/number pair: the number is the stream type passed
     * to changeStreamType, and the name is shown in tvStreamType.
     */
    List<ChannelBean> mStreamTypes = new ArrayList<>();
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.tv_stream_type)
    TextView tvStreamType;
    @BindView(R.id.bt_camera_up)
    Button btCameraUp;
    @BindView(R.id.bt_camera_left)
    Button btCameraLeft;
    @BindView(R.id.bt_camera_right)
    Button btCameraRight;
    @BindView(R.id.bt_camera_down)
    Button btCameraDown;
    @BindView(R.id.bt_camera_zoom_in)
    Button btCameraZoomIn;
    @BindView(R.id.bt_camera_zoom_out)
    Button btCameraZoomOut;
    @BindView(R.id.bt_camera_f_near)
    Button btCameraFNear;
    @BindView(R.id.bt_camera_f_far)
    Button btCameraFFar;
    @BindView(R.id.bt_camera_auto)
    Button btCameraAuto;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tab)
    RelativeLayout tabBarHead;


    @Override
    public int initLayout() {
        return R.layout.activity_hc_camera;
    }

    @Override
    public void initView() {
        // Must run before any bound field is touched, including tvTitle on the next line.
        ButterKnife.bind(this);
        tvTitle.setText("看摄像头");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HKCameraActivity.this.finish();
            }
        });
        // getRealSize reports the full panel, including areas taken by system bars, so the stored
        // size matches the whole screen in fullscreen mode.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point outPoint = new Point();
        //这种方式能获取隐藏区域
        wm.getDefaultDisplay().getRealSize(outPoint);
        // Stores the short side as mWindowWidth and the long side as mWindowHeight whatever the
        // current rotation. For example, 1920x1080 and 1080x1920 both give width 1080 and height
        // 1920; the landscape layout and the portrait restore in finish rely on this.
        if (outPoint.x < outPoint.y) {
            // 换算为全屏尺寸
            mWindowWidth = outPoint.x;
            mWindowHeight = outPoint.y;
        } else {
            mWindowWidth = outPoint.y;
            mWindowHeight = outPoint.x;
        }
        // Entry 0 (high quality) comes before entry 1 (normal). The stream picker uses the list
        // position to find the number it passes to changeStreamType, so the two must stay in step.
        ChannelBean streamTypeHigh = new ChannelBean();
        //高清 码流
        streamTypeHigh.setChannelName("高清");
        streamTypeHigh.setChannelNO(0);
        //普通 码流
        ChannelBean streamTypeNormal = new ChannelBean();
        streamTypeNormal.setChannelName("普通");
        streamTypeNormal.setChannelNO(1);
        mStreamTypes.add(streamTypeHigh);
        mStreamTypes.add(streamTypeNormal);
    }

    @Override
    public void initData() {
        // Only the device address is read from the local database; the port, user name, password
        // and phone address are fixed in code.
        String deviceIP = DBManagerSingletonUtil.getDBManager().qurey("HKCameraIP");
        String devicePort = "3603";
        String userName = "admin";
        String password = "YOUR_PASSWORD";
        String phoneIP = "192.168.1.24";
        String errorHint = "";
        //判断数据是否为空
        if (PublicUtils.isEmpty(deviceIP)) {
            errorHint = "请填写连接地址";
        } else if (PublicUtils.isEmpty(devicePort)) {
            errorHint = "请填写连接端口";
        } else if (PublicUtils.isEmpty(userName)) {
            errorHint = "请填写用户名";
        } else if (PublicUtils.isEmpty(password)) {
            errorHint = "请填写密码";
        } else {
            errorHint = null;
        }
        // Exactly one hint is shown, for the first empty field in the order address, port, user,
        // password. When every field is present errorHint is null and setup continues.
        if (errorHint != null) {
            BToast.showText(this, errorHint);
            return;
        }
        final LoginInfo info = new LoginInfo(deviceIP, devicePort, userName, password, phoneIP);
        // The manager is initialised with the login info before getHCSdk asks it for the SDK
        // object built from that same info.
        HCSdkManager.getInstance().initWithInfo(this, info);
        hcSdk = HCSdkManager.getHCSdk(this, info);
        // Everything below depends on a successful login. On failure no listener is attached, so
        // the channel, stream, PTZ and fullscreen controls stay inert.
        if (hcSdk.login()) {
            hcSdk.setSurfaceView(surfaceView);
            // The preview opens on the device's default start channel, and channel numbers in the
            // list count up from it.
            int selectChannel = hcSdk.getM_iStartChan();//设备默认的模拟通道
            hcSdk.startSinglePreview();
            tvChannel.setText("Channel:" + selectChannel);
            //将可控制通道的数据添加到channelBeanList中
            for (int i = 0; i < hcSdk.getM_iChanNum(); i++) {
                // Builds consecutive entries from the start channel. With start channel 1 and
                // getM_iChanNum() equal to 4, the list holds Channel:1 through Channel:4 with
                // numbers 1 to 4.
                String channelName = "Channel:" + selectChannel;
                ChannelBean channelBean = new ChannelBean();
                channelBean.setChannelName(channelName);
                channelBean.setChannelNO(selectChannel);
                channelBeanList.add(channelBean);

                selectChannel++;
            }

            // Ignored until the session is logged in and reports at least one channel; otherwise
            // the picker has nothing to act on.
            tvStreamType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hcSdk == null) return;
                    if (!hcSdk.isLogin() || hcSdk.getM_iChanNum() <= 0) {
                        return;
                    }
                    //实现选择码流
                    showStreamPicker();
                }
            });
            // Same guard as the stream picker; the channel list was filled during login, so it
            // holds getM_iChanNum() entries.
            tvChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hcSdk == null) return;
                    if (!hcSdk.isLogin() || hcSdk.getM_iChanNum() <= 0) {
                        return;
                    }
                    showChannelPicker();
                    //实现选择通道的效果
                }
            });
            //实现云台的功能
            btCameraLeft.setOnTouchListener(new View.OnTouchListener() {
                // Returning true consumes ACTION_DOWN, so the rest of the gesture keeps coming to
                // this listener and the button's own click handling never runs. ACTION_DOWN
                // starts a movement and ACTION_UP or ACTION_CANCEL ends it. The other direction,
                // zoom and focus buttons repeat this pattern
                // with their own command number and failure text.
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // These checks run on every touch event, including move and up events. While
                    // disconnected or not previewing, each event can show a toast, and no start or
                    // end command is sent.
                    if (hcSdk == null || !hcSdk.isLogin()) {
                        BToast.showText(HKCameraActivity.this, "请先连接设备");
                        return true;
                    }
                    if (!hcSdk.isPreviewing()) {
                        BToast.showText(HKCameraActivity.this, "请先开始预览");
                        return true;
                    }
                    // A failed start shows the SDK's last error but does not stop the matching end
                    // command, which is still sent when the finger lifts.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            boolean isTurnLeft = hcSdk.startPtzControl(23);
                            if (!isTurnLeft) {
                                BToast.showText(HKCameraActivity.this, "左转失败" + hcSdk.getLastErrorMsg());
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            hcSdk.endPtzControl(23);
                            break;
                    }
                    return true;
                }
            });
            // Same press-and-hold pattern as the left button, using its own command number; start
            // and end must use the same number.
            btCameraRight.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (hcSdk == null || !hcSdk.isLogin()) {
                        BToast.showText(HKCameraActivity.this, "请先连接设备");
                        return true;
                    }
                    if (!hcSdk.isPreviewing()) {
                        BToast.showText(HKCameraActivity.this, "请先开始预览");
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            boolean isTurnRight = hcSdk.startPtzControl(24);
                            if (!isTurnRight) {
                                BToast.showText(HKCameraActivity.this, "右转失败" + hcSdk.getLastErrorMsg());
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            hcSdk.endPtzControl(24);
                            break;
                    }
                    return true;
                }
            });
            // This tap only enters fullscreen landscape; it never leaves it. Leaving goes through
            // the overridden finish, which the back button also calls.
            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hcSdk == null) return;
                    //判断摄像机是否在预览
                    if (!hcSdk.isPreviewing()) {
                        return;
                    }
                    // Compares against the orientation this activity requested, not the device's
                    // physical rotation. If no landscape request has been made, the tap switches.
                    boolean isOrientationLand = HKCameraActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    if (!isOrientationLand) {
                        //切换为横屏
                        HKCameraActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        //隐藏上面的TitleBar
                        tabBarHead.setVisibility(View.GONE);
                        //修改画面的大小
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(surfaceView.getLayoutParams());
                        // In landscape the short side becomes the height and the long side the
                        // width. With 1080x1920 stored, the surface becomes 1920 wide and 1080
                        // high and fills the screen.
                        layoutParams.height = mWindowWidth;
                        layoutParams.width = mWindowHeight;
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        surfaceView.setLayoutParams(layoutParams);
                        //修改云台按钮的位置
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(glPTZBtns.getLayoutParams());
                        // Copies the current button-group params and adds rules so the PTZ buttons
                        // sit vertically centred at the end edge, on top of the fullscreen video.
                        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
                        glPTZBtns.setLayoutParams(layoutParams1);

                        //隐藏底部Bar
                        View decorView = HKCameraActivity.this.getWindow().getDecorView();
                        // Hides both the status bar and the navigation bar. finish later resets
                        // these flags when it returns to portrait.
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                }
            });
            // Tilt-up control; follows the same down/up/cancel pattern with its own command number
            // and failure text.
            btCameraUp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (hcSdk == null || !hcSdk.isLogin()) {
                        BToast.showText(HKCameraActivity.this, "请先连接设备");
                        return true;
                    }
                    if (!hcSdk.isPreviewing()) {
                        BToast.showText(HKCameraActivity.this, "请先开始预览");
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            boolean isTurnUp = hcSdk.startPtzControl(21);
                            if (!isTurnUp) {
                                BToast.showText(HKCameraActivity.this, "上仰失败" + hcSdk.getLastErrorMsg());
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            hcSdk.endPtzControl(21);
                            break;
                    }
                    return true;
                }
            });
            // Tilt-down control; the local variable name repeats the one from the up handler, but
            // the command number and failure text are its own.
            btCameraDown.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (hcSdk == null || !hcSdk.isLogin()) {
                        BToast.showText(HKCameraActivity.this, "请先连接设备");
                        return true;
                    }
                    if (!hcSdk.isPreviewing()) {
                        BToast.showText(HKCameraActivity.this, "请先开始预览");
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            boolean isTurnUp = hcSdk.startPtzControl(22);
                            if (!isTurnUp) {
                                BToast.showText(HKCameraActivity.this, "下俯失败" + hcSdk.getLastErrorMsg());
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            hcSdk.endPtzControl(22);
                            break;
                    }
                    return true;
                }
            });
            // Zoom-in works while held: ACTION_DOWN starts the command and ACTION_UP or
            // ACTION_CANCEL ends it with the same number.
            btCameraZoomIn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (hcSdk == null || !hcSdk.isLogin()) {
                        BToast.showText(HKCameraActivity.this, "请先连接设备");
                        return true;
                    }
                    if (!hcSdk.isPreviewing()) {
                        BToast.showText(HKCameraActivity.this, "请先开始预览");
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            boolean isZoomIn = hcSdk.startPtzControl(11);
                            if (!isZoomIn) {
                                BToast.showText(HKCameraActivity.this, "放大失败" + hcSdk.getLastErrorMsg());
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            hcSdk.endPtzControl(11);
                            break;
                    }
                    return true;
                }
            });
            // Zoom-out follows the identical hold pattern with its own command number.
            btCameraZoomOut.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (hcSdk == null || !hcSdk.isLogin()) {
                        BToast.showText(HKCameraActivity.this, "请先连接设备");
                        return true;
                    }
                    if (!hcSdk.isPreviewing()) {
                        BToast.showText(HKCameraActivity.this, "请先开始预览");
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            boolean isZoomOut = hcSdk.startPtzControl(12);
                            if (!isZoomOut) {
                                BToast.showText(HKCameraActivity.this, "缩小失败" + hcSdk.getLastErrorMsg());
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            hcSdk.endPtzControl(12);
                            break;
                    }
                    return true;
                }
            });
            // Focus-near control, held like the others; ending on cancel stops the lens when the
            // gesture is taken away from the button.
            btCameraFNear.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (hcSdk == null || !hcSdk.isLogin()) {
                        BToast.showText(HKCameraActivity.this, "请先连接设备");
                        return true;
                    }
                    if (!hcSdk.isPreviewing()) {
                        BToast.showText(HKCameraActivity.this, "请先开始预览");
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            boolean isFocusNear = hcSdk.startPtzControl(13);
                            if (!isFocusNear) {
                                BToast.showText(HKCameraActivity.this, "拉近失败" + hcSdk.getLastErrorMsg());
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            hcSdk.endPtzControl(13);
                            break;
                    }
                    return true;
                }
            });
            // Focus-far control, mirroring focus-near with its own command number and failure
            // text.
            btCameraFFar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (hcSdk == null || !hcSdk.isLogin()) {
                        BToast.showText(HKCameraActivity.this, "请先连接设备");
                        return true;
                    }
                    if (!hcSdk.isPreviewing()) {
                        BToast.showText(HKCameraActivity.this, "请先开始预览");
                        return true;
                    }
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            boolean isFocusFar = hcSdk.startPtzControl(14);
                            if (!isFocusFar) {
                                BToast.showText(HKCameraActivity.this, "放远失败" + hcSdk.getLastErrorMsg());
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            hcSdk.endPtzControl(14);
                            break;
                    }
                    return true;
                }
            });
            // Unlike the hold buttons, auto scan is a toggle on single clicks, tracked in
            // isAutoStart rather than in touch state.
            btCameraAuto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hcSdk == null || !hcSdk.isLogin()) {
                        BToast.showText(HKCameraActivity.this, "请先连接设备");
                        return;
                    }
                    if (!hcSdk.isPreviewing()) {
                        BToast.showText(HKCameraActivity.this, "请先开始预览");
                        return;
                    }
                    // isAutoStart reflects the last result the SDK reported. It is set to false
                    // before the stop command and put back to true if the stop fails, so the next
                    // click tries to stop again.
                    if (isAutoStart) {
                        isAutoStart = false;
                        boolean isEnd = hcSdk.endPtzControl(29);
                        if (!isEnd) {
                            BToast.showText(HKCameraActivity.this, "停止左右自动扫描失败" + hcSdk.getLastErrorMsg());
                            isAutoStart = true;
                        }
                    } else {
                        // When starting, the flag takes the start command's result directly, so a
                        // failed start leaves it false and the next click tries to start again.
                        isAutoStart = hcSdk.startPtzControl(29);
                        if (!isAutoStart) {
                            BToast.showText(HKCameraActivity.this, "开始左右自动扫描失败" + hcSdk.getLastErrorMsg());
                        }
                    }
                }
            });
        } else {
            // Reached only when login returned false; the error text comes from the same SDK
            // object.
            BToast.showText(this, "高清摄像头登录失败" + hcSdk.getLastErrorMsg());
        }

    }

    /**
     * 选择码流方式
     */
    private void showStreamPicker() {
        // A new popup and adapter are created on every open. Nothing is cached between openings.
        View view = View.inflate(this, R.layout.popup_cks, null);
        int height = PublicUtils.dp2px(this, 260f);
        // Width wraps the list content and height is fixed at 260dp, converted to pixels for this
        // display.
        final PopupWindow popu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        //设置触摸在窗口之外取消
        popu.setOutsideTouchable(true);
        popu.setFocusable(true);
        ListView listView = view.findViewById(R.id.orgsper_lv);
        ChannelAdapter channelAdapter = new ChannelAdapter(this);
        // notifyDataSetChanged runs before setAdapter, so the list shows the two stream entries as
        // soon as it is attached.
        channelAdapter.setChList(mStreamTypes);
        channelAdapter.notifyDataSetChanged();
        listView.setAdapter(channelAdapter);
        listView.setCacheColorHint(0xFFFFFFFF);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //View 点击的控件
                if (!hcSdk.changeStreamType(mStreamTypes.get(i).getChannelNO())) {
                    // The label changes only when the SDK accepts the new stream type. The popup
                    // is dismissed on both success and failure.
                    BToast.showText(HKCameraActivity.this, "切换码流失败" + hcSdk.getLastErrorMsg());
                } else {
                    tvStreamType.setText(mStreamTypes.get(i).getChannelName());
                }
                popu.dismiss();
            }
        });
        // A background drawable is set, which older platform versions need before a touch outside
        // dismisses the popup.
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAsDropDown(tvStreamType);
    }

    /**
     * 选择通道 弹窗
     */
    private void showChannelPicker() {
        // Uses the same popup layout and list id as the stream picker, but fills it from
        // channelBeanList and shows it centred on screen instead of below a view.
        View view = View.inflate(this, R.layout.popup_cks, null);
        int height = PublicUtils.dp2px(this, 260f);
        final PopupWindow popu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        //设置触摸在窗口之外取消
        popu.setOutsideTouchable(true);
        // PublicUtils.attributes is called with 0.4 while the popup is open and with 1 from the
        // dismiss listener. Any way the popup closes, whether by selection or by an outside touch,
        // goes through that listener.
        PublicUtils.attributes(this, 0.4f);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(HKCameraActivity.this, 1f);
            }
        });

        ListView listView = view.findViewById(R.id.orgsper_lv);
        ChannelAdapter channelAdapter = new ChannelAdapter(this);
        // Positions in this list match channelBeanList, so item i maps directly to
        // channelBeanList.get(i).
        channelAdapter.setChList(channelBeanList);
        channelAdapter.notifyDataSetChanged();
        listView.setAdapter(channelAdapter);
        listView.setCacheColorHint(0xFFFFFFFF);
        popu.setBackgroundDrawable(new BitmapDrawable());
        // Shown with gravity CENTER and zero offsets. The view passed here only supplies a window
        // token for placing the popup.
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);
        PublicUtils.attributes(HKCameraActivity.this, 0.4f);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //View 点击的控件

                String channelName = channelBeanList.get(i).getChannelName();
                // Here the label is updated before changeChannel runs, so it shows the chosen
                // channel even when the switch fails, unlike the stream picker, which waits for
                // success.
                tvChannel.setText(channelName);
                // Changing the channel updates the SDK's selected channel, which onResume reads
                // back to restore the label.
                if (!hcSdk.changeChannel(channelBeanList.get(i).getChannelNO())) {
                    BToast.showText(HKCameraActivity.this, "切换通道失败" + hcSdk.getLastErrorMsg());
                }
                popu.dismiss();
            }
        });
    }

    /**
     * Used only by the auto-scan toggle; it starts false, so the first click tries to start
     * scanning.
     */
    boolean isAutoStart = false;

    /**
     * Restarts the preview each time the activity returns to the foreground, matching the stop in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //当切换通道后退出页面返回，涉及到修改页面标题
        if (hcSdk != null) {
            // hcSdk is non-null once validation passed, even if login failed, so this call can
            // also run on a session that never logged in.
            hcSdk.startSinglePreview();
            // A negative selected channel is treated as "none chosen yet", so the label falls back
            // to the start channel; otherwise it shows the last channel picked in the channel
            // popup.
            if (hcSdk.getM_iSelectChan() < 0) {
                tvChannel.setText("Channel:" + hcSdk.getM_iStartChan());
            } else {
                tvChannel.setText("Channel:" + hcSdk.getM_iSelectChan());
            }
        }
    }

    /**
     * Stops the preview whenever the activity leaves the foreground, so video is only pulled while
     * the screen is visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Guarded because hcSdk stays null when initData returns early on a missing field.
        if (hcSdk != null) {
            hcSdk.stopSinglePreview();
        }
    }

    /**
     * Both the title-bar back button and any other call to finish come through here. In landscape
     * it only restores the portrait layout and keeps the activity open; a second call then really
     * exits.
     */
    @Override
    public void finish() {
        if (hcSdk != null) {
            // Checks the orientation this activity requested, the same value the video tap sets,
            // so only fullscreen entered through that tap is undone here.
            int requestedOrientation = HKCameraActivity.this.getRequestedOrientation();
            if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                //横屏时先切回竖屏，不退出页面
                HKCameraActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                //显示上面的TitleBar
                tabBarHead.setVisibility(View.VISIBLE);
                //修改画面的大小
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(surfaceView.getLayoutParams());
                // Portrait video is 270dp high and as wide as the screen's short side. For
                // example, stored width 1080 gives a 1080-wide surface placed below the title bar.
                int windowHeight = PublicUtils.dp2px(this, 270f);
                int windowWidth = mWindowWidth;
                layoutParams.height = windowHeight;
                layoutParams.width = windowWidth;
                layoutParams.addRule(RelativeLayout.BELOW, R.id.tab);
                surfaceView.setLayoutParams(layoutParams);
                //修改云台按钮的位置
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(glPTZBtns.getLayoutParams());
                // Puts the PTZ buttons back under the video, centred horizontally, with a 10dp top
                // margin. This reverses the centre-vertical, end-aligned placement used in
                // landscape.
                layoutParams1.setMargins(0, PublicUtils.dp2px(this, 10f), 0, 0);
                layoutParams1.addRule(RelativeLayout.BELOW, R.id.sv_normal_camera);
                layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                glPTZBtns.setLayoutParams(layoutParams1);
                //恢复系统栏
                View decorView = HKCameraActivity.this.getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else {
                // The preview is stopped before logout, and super.finish is called only after
                // both.
                hcSdk.stopSinglePreview();
                hcSdk.logout();
                super.finish();
            }
        } else {
            super.finish();
        }


    }
}
