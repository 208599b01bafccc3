package renterix.com.raworkapp_android.view.custom.launcher;

import android.app.Activity;

/**
 * Size conversions for the views.
 */
public class Utils {

    /** dp to whole pixels, rounded, at the activity's screen density. */
    public static int dp2px(Activity activity, float dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
