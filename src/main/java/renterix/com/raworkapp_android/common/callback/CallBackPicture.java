/*
 * Forwards an int position to one static PictureListener; each setListener call replaces the
 * previous one, and showCallBack is a no-op when none is set.
 */
package renterix.com.raworkapp_android.common.callback;

import renterix.com.raworkapp_android.common.listener.PictureListener;

public class CallBackPicture {
    private static PictureListener payListener;

    public static void setListener(PictureListener listener) {
        payListener = listener;
    }

    public static void showCallBack(int position) {
        if (payListener != null) {
            payListener.callback(position);
        }
    }
}
