/*
 * Keeps one static PatrolInspectionListener and passes it the result string; setListener(null)
 * clears it, after which showCallBack quietly does nothing until a new listener is set.
 */
package renterix.com.raworkapp_android.common.callback;

import renterix.com.raworkapp_android.common.listener.PatrolInspectionListener;

/**
 * 巡检结果回调
 */
public class CallBackPatrolInspection {
    private static PatrolInspectionListener payListener;

    public static void setListener(PatrolInspectionListener listener) {
        payListener = listener;
    }

    public static void showCallBack(String result) {
        if (payListener != null) {
            payListener.callback(result);
        }
    }
}
