/*
 * Passes a message string to one static WorkOrderListener; a later setListener call replaces the
 * earlier one, and showCallBack is skipped while none is set.
 */
package renterix.com.raworkapp_android.common.callback;

import renterix.com.raworkapp_android.common.listener.WorkOrderListener;

public class CallBackData {
    private static WorkOrderListener payListener;

    public static void setListener(WorkOrderListener listener) {
        payListener = listener;
    }

    public static void showCallBack(String message) {
        if (payListener != null) {
            payListener.callback(message);
        }
    }
}
