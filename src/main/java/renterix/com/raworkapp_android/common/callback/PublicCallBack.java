/*
 * Passes an int position to one static PulicListener; setListener replaces the previous listener,
 * and showCallBack does nothing while it is null.
 */
package renterix.com.raworkapp_android.common.callback;

import renterix.com.raworkapp_android.common.listener.PulicListener;

public class PublicCallBack {
    private static PulicListener payListener;

    public static void setListener(PulicListener listener) {
        payListener = listener;
    }

    public static void showCallBack(int position) {
        if (payListener != null) {
            payListener.callback(position);
        }
    }
}
