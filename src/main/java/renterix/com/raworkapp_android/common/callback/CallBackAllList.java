/*
 * Relays a message string to one static TourListener; setListener replaces any earlier listener,
 * and showCallBack does nothing until one is set.
 */
package renterix.com.raworkapp_android.common.callback;

import renterix.com.raworkapp_android.common.listener.TourListener;

public class CallBackAllList {
    private static TourListener tourListener;

    public static void setListener(TourListener listener) {
        tourListener = listener;
    }

    public static void showCallBack(String message) {
        if (tourListener != null) {
            tourListener.callbacks(message);
        }
    }
}
