/*
 * Delivers the org string to one static WorkOrderListener; setListener replaces any earlier
 * listener, and showCallBack skips the call when none is set.
 */
package renterix.com.raworkapp_android.common.callback;

import renterix.com.raworkapp_android.common.listener.WorkOrderListener;

public class CallDataBackData {
    private static WorkOrderListener payListener;

    public static void setListener(WorkOrderListener listener) {
        payListener = listener;
    }

    public static void showCallBack(String org) {
        if (payListener != null) {
            payListener.callback(org);
        }
    }
}
