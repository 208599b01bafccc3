/*
 * Delivers the orgname string to one static WorkOrderListener; setListener overwrites the earlier
 * one, and showCallBack does nothing while none is set.
 */
package renterix.com.raworkapp_android.common.callback;

import renterix.com.raworkapp_android.common.listener.WorkOrderListener;

public class CallQuarBackData {
    private static WorkOrderListener payListener;

    public static void setListener(WorkOrderListener listener) {
        payListener = listener;
    }

    public static void showCallBack(String orgname) {
        if (payListener != null) {
            payListener.callback(orgname);
        }
    }
}
