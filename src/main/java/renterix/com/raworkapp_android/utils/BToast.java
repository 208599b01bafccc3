/*
 * Keeps one shared Toast in a static field. Each show cancels the current toast before creating
 * and showing the new one; calls made off the main thread are first posted to it. Instances only
 * hold a context, text and duration for a later show().
 */
package renterix.com.raworkapp_android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that replace each other instead of queueing up, safe to call from any thread.
 * The int given with a text is a Toast length (LENGTH_SHORT/LENGTH_LONG) or a time in
 * seconds; longer than two seconds shows a long toast.
 */
public class BToast {
    /**
     * Handler on the main looper, used to re-post calls that arrive from background threads.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The toast on screen now; it is read and written only on the main thread and cleared by
     * cancelToast.
     */
    private static Toast sToast;

    private final Context mContext;
    private final CharSequence mText;
    private final int mDuration;

    private BToast(Context context, CharSequence text, int duration) {
        mContext = context;
        mText = text;
        mDuration = duration;
    }

    public static BToast makeText(Context context, CharSequence text, int duration) {
        return new BToast(context, text, duration);
    }

    public static BToast makeText(Context context, int resId, int duration) {
        return new BToast(context, context.getText(resId), duration);
    }

    public void show() {
        showText(mContext, mText, mDuration);
    }

    public static void showText(Context context, String text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, String text, int duration) {
        showText(context, (CharSequence) text, duration);
    }

    private static void showText(final Context context, final CharSequence text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showText(context, text, duration);
                }
            });
            return;
        }
        cancelToast();
        // For example, 3 (seconds) gives LENGTH_LONG, while 2 or LENGTH_SHORT (0) gives
        // LENGTH_SHORT; LENGTH_LONG itself is 1.
        int length = duration == Toast.LENGTH_LONG || duration > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // The application context is used so that the static toast does not keep an activity
        // alive.
        sToast = Toast.makeText(context.getApplicationContext(), text, length);
        sToast.show();
    }

    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
