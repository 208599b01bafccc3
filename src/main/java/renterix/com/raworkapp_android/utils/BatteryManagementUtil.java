/*
 * Asks PowerManager whether the app is already exempt from battery optimisation and, if it is not,
 * opens the system request to exempt it. Below Android 6.0 (M), where this API does not exist, it
 * does nothing.
 */
package renterix.com.raworkapp_android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

/**
 * Asks the system to leave the app out of battery optimisation, so that work-order pushes
 * still arrive while the phone sleeps.
 */
public class BatteryManagementUtil {

    private BatteryManagementUtil() {
    }

    public static void ignoreBatteryOptimization(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (pm == null || pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            // Some phones have no activity for this request, so a failed start is only logged.
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w("BatteryManagementUtil", "no battery settings screen: " + e);
        }
    }
}
