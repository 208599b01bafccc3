package renterix.com.raworkapp_android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

/**
 * The "draw over other apps" permission of the floating assistant button, and asking the user
 * for it. After the user declines, the request is not repeated for a day.
 */
public class PermissionCheckUtil {
    private static final String KEY_REFUSE_TIME = "float_refuse_time";

    private PermissionCheckUtil() {
    }

    public static boolean checkFloatPermission(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity);
    }

    /**
     * True unless the user declined less than a day ago
     */
    public static boolean shouldRequestFloat(Activity activity) {
        long refused = NotificationUtil.prefs(activity).getLong(KEY_REFUSE_TIME, 0);
        return System.currentTimeMillis() - refused >= NotificationUtil.ASK_AGAIN_AFTER;
    }

    /**
     * Remembers now as the time the user declined
     */
    public static void resetRefuseTimeFloat(Activity activity) {
        NotificationUtil.prefs(activity).edit().putLong(KEY_REFUSE_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * Forgets a decline, once the permission is there
     */
    public static void removeRefuseTime(Activity activity) {
        NotificationUtil.prefs(activity).edit().remove(KEY_REFUSE_TIME).apply();
    }

    public static void openRequestDialog(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("为了提供更好的服务，请打开悬浮窗（在其它应用上层显示）权限")
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestSettingCanDrawOverlays(activity);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetRefuseTimeFloat(activity);
                    }
                })
                .show();
    }

    /**
     * Opens the system page where the user allows drawing over other apps
     */
    public static void requestSettingCanDrawOverlays(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w("PermissionCheckUtil", "no overlay settings screen: " + e);
        }
    }
}
