/*
 * Keeps two independent static SwitchListener slots: setListener pairs with showCallBack, and
 * setShowListener with showlistCallBack. Each trigger calls only its own slot's callback() and
 * does nothing while that slot is null, so setting one never fires the other.
 */
package renterix.com.raworkapp_android.common.callback;

import renterix.com.raworkapp_android.common.listener.SwitchListener;

public class SwitchRogsCallBack {
    private static SwitchListener switchListener;
    private static SwitchListener switchlistListener;

    public static void setListener(SwitchListener listener) {
        switchListener = listener;
    }

    public static void showCallBack() {
        if (switchListener != null) {
            switchListener.callback();
        }
    }
    public static void setShowListener(SwitchListener listener) {
        switchlistListener = listener;
    }

    public static void showlistCallBack() {
        if (switchlistListener != null) {
            switchlistListener.callback();
        }
    }
}
