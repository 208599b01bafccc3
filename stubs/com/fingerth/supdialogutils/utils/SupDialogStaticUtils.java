// Stand-in for com.fingerth.supdialogutils.utils.SupDialogStaticUtils of SupDialogUtils.
package com.fingerth.supdialogutils.utils;

import android.content.Context;

public class SupDialogStaticUtils {

    private SupDialogStaticUtils() {
    }

    /** The width of the screen in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
