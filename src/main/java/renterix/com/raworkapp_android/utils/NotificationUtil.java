/*
 * Reports whether the app's notifications are on, shows a dialog that sends the user to the system
 * settings, and records when the user declines so that the next request waits a day. The decline
 * time is kept in a private SharedPreferences file. PermissionCheckUtil reads and writes the same
 * file through prefs and ASK_AGAIN_AFTER, each class under its own key. The check, the wait and
 * the dialog are separate calls, so the caller decides how to combine them.
 */
package renterix.com.raworkapp_android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

/**
 * Whether the app may show notifications, and asking the user to allow them. After the user
 * declines, the request is not repeated for a day.
 */
public class NotificationUtil {
    static final String PREFS = "permission_check";
    private static final String KEY_REFUSE_TIME = "notify_refuse_time";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long ASK_AGAIN_AFTER = 24 * 60 * 60 * 1000L;

    private NotificationUtil() {
    }

    public static boolean isNotificationEnabled(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * True unless the user declined less than a day ago
     */
    public static boolean shouldRequestNotification(Activity activity) {
        // A missing key reads as 0, so a user who never declined is asked, since now minus 0 is
        // far above a day. After a decline at time T, this returns false until T + 86,400,000 ms.
        // A clock set back before T also gives false.
        long refused = prefs(activity).getLong(KEY_REFUSE_TIME, 0);
        return System.currentTimeMillis() - refused >= ASK_AGAIN_AFTER;
    }

    /**
     * Remembers now as the time the user declined
     */
    public static void resetRefuseTimeNotify(Activity activity) {
        prefs(activity).edit().putLong(KEY_REFUSE_TIME, System.currentTimeMillis()).apply();
    }

    public static void openRequestDialog(final Activity activity) {
        // A finishing activity is losing its window, so no dialog is built on it.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("为了及时传达下发给您的工单任务，请打开应用通知权限")
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToNotificationSetting(activity);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the cancel button records a decline. Dismissing the dialog with
                        // Back or a touch outside leaves the stored time alone, so the next check
                        // asks again.
                        resetRefuseTimeNotify(activity);
                    }
                })
                .show();
    }

    /**
     * Opens the system page of the app's notification settings
     */
    public static void goToNotificationSetting(Activity activity) {
        Intent intent;
        // From Android 8 (O) there is a settings page for the app's own notifications, and it
        // takes the package name as an extra. Older versions open the app's details page instead,
        // addressed by a package: Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w("NotificationUtil", "no notification settings screen: " + e);
        }
    }

    /**
     * Package-private so that PermissionCheckUtil uses the same preferences file.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
