/*
 * Callback that hands one string result to its implementing listener.
 */
package renterix.com.raworkapp_android.common.listener;

public interface WorkOrderListener {

    void callback(String result);
}
