/*
 * Looks up the phone maker in a table of known vendor auto-start screens and opens the first row
 * that both matches and resolves. If no row matches, none resolves, or every start fails, it falls
 * back to the system's app-details settings page for this package.
 */
package renterix.com.raworkapp_android.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

/**
 * Opens the phone maker's auto-start settings, so that the user can let the app start by
 * itself and receive work orders; phones without such a screen get the app's settings page.
 */
public class AutoStartUtil {
    private static final String TAG = "AutoStartUtil";

    /**
     * Known auto-start screens, by maker
     */
    private static final String[][] SCREENS = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"honor", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"meizu", "com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"},
            {"samsung", "com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity"},
            {"letv", "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
    };

    private AutoStartUtil() {
    }

    public static void getAutostartSettingIntent(Activity activity) {
        // Matching is a substring test on the lower-cased maker, so "HUAWEI" matches the huawei
        // row; a null maker becomes "" and matches no row.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String[] screen : SCREENS) {
            if (maker.contains(screen[0])) {
                Intent intent = new Intent().setComponent(new ComponentName(screen[1], screen[2]))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A component that does not resolve on this phone is skipped, and the loop goes on
                // to the next matching row.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    try {
                        activity.startActivity(intent);
                        return;
                    } catch (RuntimeException e) {
                        Log.w(TAG, "cannot open " + screen[2] + ": " + e);
                    }
                }
            }
        }
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(details);
        } catch (RuntimeException e) {
            Log.w(TAG, "no settings screen: " + e);
        }
    }
}
