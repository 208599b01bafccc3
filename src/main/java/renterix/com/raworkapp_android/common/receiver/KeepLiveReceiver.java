/*
 * Logs screen-on and screen-off broadcasts to logcat under one tag, and ignores every other action
 * without output.
 */
package renterix.com.raworkapp_android.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 保活广播：记录亮屏、灭屏（MainActivity 持有一个实例）
 */
public class KeepLiveReceiver extends BroadcastReceiver {

    private static final String TAG = "KeepLiveReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which neither equals check matches, so nothing is
        // logged.
        String action = intent == null ? null : intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_SCREEN_ON.equals(action)) {
            Log.i(TAG, "屏幕状态 ------ " + action);
        }
    }
}
