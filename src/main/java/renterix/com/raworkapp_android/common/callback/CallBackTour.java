/*
 * Hands a data string to one static TourListener of its own; setListener replaces it, and
 * showCallBack does nothing while it is null.
 */
package renterix.com.raworkapp_android.common.callback;

import renterix.com.raworkapp_android.common.listener.TourListener;

public class CallBackTour {
    private static TourListener tourListener;

    public static void setListener(TourListener listener) {
        tourListener = listener;
    }

    public static void showCallBack(String data) {
        if (tourListener != null) {
            tourListener.callbacks(data);
        }
    }
}
