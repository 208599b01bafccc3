package renterix.com.raworkapp_android.utils;

import android.os.Build;

/**
 * Android version checks.
 */
public class AndroidVersionUtil {

    private AndroidVersionUtil() {
    }

    /**
     * Android 10 (Q) or later: photos go through the media store instead of a file path
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
