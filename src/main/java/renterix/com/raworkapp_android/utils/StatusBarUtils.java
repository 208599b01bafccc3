package renterix.com.raworkapp_android.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen.
 */
public class StatusBarUtils {
    private static final String TAG = "StatusBarUtils";

    private StatusBarUtils() {
    }

    /**
     * Sets the status bar to a colour given as text ("#RRGGBB", "#AARRGGBB" or a colour name).
     * On a light colour the bar's icons turn dark. Text that is no colour leaves the bar as
     * the theme has it.
     */
    public static void setWindowStatusBarColor(Activity activity, String color) {
        if (activity == null || color == null) {
            return;
        }
        int value;
        try {
            value = Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "not a colour: " + color);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (isLight(value)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    private static boolean isLight(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.7;
    }
}
