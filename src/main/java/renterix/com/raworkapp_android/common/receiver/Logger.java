package renterix.com.raworkapp_android.common.receiver;

import android.util.Log;

/**
 * Error log that also takes messages longer than logcat's line limit, in pieces.
 */
public class Logger {
    /** logcat cuts a line at about 4 kB; pieces stay under that */
    private static final int MAX_LENGTH = 3000;

    private Logger() {
    }

    public static void e(String tag, String msg) {
        if (msg == null) {
            Log.e(tag, "null");
            return;
        }
        for (int start = 0; start < msg.length(); start += MAX_LENGTH) {
            Log.e(tag, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
        }
        if (msg.isEmpty()) {
            Log.e(tag, msg);
        }
    }
}
