package renterix.com.raworkapp_android.utils;

import android.widget.ImageView;

/**
 * Turns the arrow of an expandable row: pointing down when open, back when closed.
 */
public class RotateUtils {
    private static final long DURATION = 200;

    private RotateUtils() {
    }

    public static void rotateArrow(ImageView arrow, boolean open) {
        if (arrow == null) {
            return;
        }
        arrow.animate().cancel();
        arrow.animate().rotation(open ? 180f : 0f).setDuration(DURATION).start();
    }
}
