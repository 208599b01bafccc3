/*
 * Sends an int position to one static JobListener; setListener overwrites the stored listener, and
 * showCallBack does nothing while it is null.
 */
package renterix.com.raworkapp_android.common.callback;

import renterix.com.raworkapp_android.common.listener.JobListener;

public class CallBackJob {
    private static JobListener payListener;

    public static void setListener(JobListener listener) {
        payListener = listener;
    }

    public static void showCallBack(int position) {
        if (payListener != null) {
            payListener.callback(position);
        }
    }
}
