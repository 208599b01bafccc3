package renterix.com.raworkapp_android.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open main screens so that all of them can be closed at once (sign-out, password
 * change).
 */
public class SuperEscUtil {
    private static final List<WeakReference<Activity>> sActivities = new ArrayList<>();

    private SuperEscUtil() {
    }

    public static synchronized void addActivity(Activity activity) {
        if (activity != null) {
            sActivities.add(new WeakReference<>(activity));
        }
    }

    /**
     * Finishes every kept screen that is still open
     */
    public static synchronized void clearActivity() {
        for (WeakReference<Activity> ref : sActivities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        sActivities.clear();
    }
}
