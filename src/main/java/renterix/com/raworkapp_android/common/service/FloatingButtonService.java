/*
 * Runs a floating overlay button in its own window and turns touches on it into three gestures. A
 * short, still tap opens AIAssistantActivity in dialog mode, or sends a stop broadcast if the
 * dialog flag is already set. Holding still for more than 500 ms starts Tencent speech
 * recognition, and releasing stops it. A drag moves the window and cancels recognition. Recognized
 * text that contains one of two keywords opens the assistant with that text. The isDialog flag is
 * shared by the touch handler, the recognition callback and the "START_AI_DIALOG" receiver, and it
 * keeps a second dialog from being launched.
 */
package renterix.com.raworkapp_android.common.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.TencentRecognizerUtil;
import renterix.com.raworkapp_android.view.activity.AIAssistantActivity;

/**
 * 腾讯云智能客服悬浮按钮
 */

public class FloatingButtonService extends Service {
    private static final String TAG = FloatingButtonService.class.getSimpleName();
    private WindowManager windowManager;
    private View floatView;
    private WindowManager.LayoutParams params;
    /**
     * Built in onCreate after the overlay view is added, and released in onDestroy.
     */
    private TencentRecognizerUtil recognizerUtil = null;
    /**
     * Created during construction, so it posts to that thread's looper. It carries recognition
     * results to that looper before any activity or toast is started.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Wrap-content, translucent overlay. Not focusable, so key input stays with the app
        // underneath while the button still gets touches.
        params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // API 26 and later only accept TYPE_APPLICATION_OVERLAY for app overlays, and older
        // versions use TYPE_PHONE. Either type needs the overlay permission for addView to
        // succeed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // With START|TOP gravity, x and y are pixel offsets from the top-left corner. The button
        // starts at (100, 300), and the drag code rewrites these values.
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = 100;
        params.y = 300;

        // Inflated with no parent because it becomes the root of its own overlay window.
        floatView = LayoutInflater.from(this).inflate(R.layout.float_bt_view, null);

        ImageView floatBtn = (ImageView) floatView.findViewById(R.id.iv_float_button);
        floatBtn.setOnTouchListener(new FloatingOnTouchListener());

        windowManager.addView(floatView, params);

        // The callback posts through handler, so the keyword check, startActivity and the toast
        // run on the handler's looper.
        recognizerUtil = new TencentRecognizerUtil(this, new TencentRecognizerUtil.OnResultCallBack() {
            @Override
            public void successResult(final String successResult) {
                Log.d(TAG, "successResult:" + successResult);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results without either keyword are only logged.
                        if (successResult.contains("报修") || successResult.contains("客服")) {
                            // Only one dialog is launched at a time. A second matching result just
                            // shows a toast.
                            if (!isDialog) {
                                Intent intent = new Intent(FloatingButtonService.this, AIAssistantActivity.class);
                                // NEW_TASK is needed to start an activity from a Service context.
                                // CLEAR_TOP reuses an existing assistant instance.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // The recognized sentence travels in "user_said", so the assistant
                                // gets the spoken request along with dialog mode.
                                intent.putExtra("mode", "dialog");
                                intent.putExtra("user_said", successResult);

                                startActivity(intent);

                                isDialog = true;
                            } else {
                                BToast.showText(FloatingButtonService.this, "客服已经启动");
                            }
                        }
                    }
                });
            }

            @Override
            public void failResult(String failResult) {
                Log.e(TAG, "recognize fail:" + failResult);
            }
        });

        // Listens for the same action this service broadcasts on tap, so isDialog is cleared from
        // either side. It is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("START_AI_DIALOG");
        registerReceiver(dialogReceiver, intentFilter);

        getApplicationContext();
    }

    /**
     * On API 26 and later, registers a silent channel (IMPORTANCE_NONE) named "ai_service". The id
     * is returned on every API level, so callers can use it without a version check.
     */
    private String createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel("ai_service", "智能客服", NotificationManager.IMPORTANCE_NONE);
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(chan);
        }
        return "ai_service";
    }

    /**
     * Per-gesture state captured at ACTION_DOWN. MOVE and UP measure against the starting window
     * position and finger position.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int initialX;
        private int initialY;
        private float initialTouchX;
        private float initialTouchY;
        private long touchStartTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the view itself moves with the
                    // window. View-relative coordinates would shift under the finger.
                    initialX = params.x;
                    initialY = params.y;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    touchStartTime = System.currentTimeMillis();
                    // Consuming DOWN is what makes the MOVE and UP events of the same gesture
                    // arrive here.
                    return true;
                case MotionEvent.ACTION_UP:
                    // Tap test. For example, 150 ms with dx=6 and dy=8 gives a distance of exactly
                    // 10, which fails "< 10", so that release is not a tap.
                    long touchDuration = System.currentTimeMillis() - touchStartTime;
                    float dx = event.getRawX() - initialTouchX;
                    float dy = event.getRawY() - initialTouchY;
                    double distance = Math.hypot(dx, dy);

                    // 短按且几乎未移动视为点击
                    if (touchDuration < 200 && distance < 10) {
                        // Tapping toggles the dialog state. The first tap launches the assistant,
                        // and the next tap broadcasts "stop" and clears the flag.
                        if (!isDialog) {
                            Intent intent = new Intent(FloatingButtonService.this, AIAssistantActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("mode", "dialog");

                            startActivity(intent);

                            isDialog = true;
                        } else {
                            // The stop broadcast is also received by dialogReceiver below, which
                            // clears the same flag again.
                            Intent intent = new Intent("START_AI_DIALOG");
                            intent.putExtra("move", "stop");
                            sendBroadcast(intent);

                            isDialog = false;
                        }

                        v.performClick(); // For accessibility

                        return true;
                    }

                    // A release that is not a tap ends a running recognition. The final text then
                    // comes back through successResult.
                    if (recognizerUtil != null && recognizerUtil.isRecognizer()) {
                        recognizerUtil.stopRecognizer();
                        return true;
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    // Offset from the down point. For example, down at raw (200,400) with the
                    // window at (100,300), then a finger at (230,380), moves the window to
                    // (130,280).
                    int moveX = (int) (event.getRawX() - initialTouchX);
                    int moveY = (int) (event.getRawY() - initialTouchY);

                    params.x = initialX + moveX;
                    params.y = initialY + moveY;
                    windowManager.updateViewLayout(floatView, params);

                    // More than 15 px on either axis counts as a drag. It cancels recognition on
                    // every such MOVE event, and the long-press check below is skipped.
                    if (Math.abs(moveX) > 15 || Math.abs(moveY) > 15) {
                        recognizerUtil.cancelRecognizer();
                        return true;
                    }

                    // 长按未移动时开始语音识别
                    if (System.currentTimeMillis() - touchStartTime > 500) {
                        if (recognizerUtil != null) {
                            recognizerUtil.startRecognizer();
                            return true;
                        }
                    }
                    break;
                default:
                    // Other actions, such as CANCEL, are not consumed.
                    return false;
            }

            return true;
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is removed first so no broadcast reaches a destroyed service. removeView is
        // wrapped because it throws if the view is not attached.
        unregisterReceiver(dialogReceiver);
        if (floatView != null) {
            if (params != null && windowManager != null) {
                try {
                    windowManager.removeView(floatView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            floatView = null;
        }

        // Recognition is cancelled before release, so no result is delivered after teardown.
        if (recognizerUtil != null) {
            recognizerUtil.cancelRecognizer();
            recognizerUtil.releaseRecognizer();
        }

        // Drops any posted result runnables, so no assistant launch or toast runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * True while an assistant dialog is considered open. Tap, a matching recognition result and
     * the "stop" broadcast all change it.
     */
    private boolean isDialog = false;
    /**
     * Only a "move" extra equal to "stop" clears the flag. Extras that PublicUtils.isEmpty reports
     * as empty, or any other value, are ignored.
     */
    private BroadcastReceiver dialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String move = intent.getStringExtra("move");

            if (!PublicUtils.isEmpty(move)) {
                if ("stop".equals(move)) {
                    isDialog = false;
                }
            }
        }
    };
}
