/*
 * Callback that hands one string result back to its listener.
 */
package renterix.com.raworkapp_android.common.listener;

/**
 * 页面传值监听
 */

public interface PatrolInspectionListener {
    void callback(String result);
}
