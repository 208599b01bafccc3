/*
 * Callback with no arguments, signalled each time a switch toggles.
 */
package renterix.com.raworkapp_android.common.listener;

/**
 * 一个开关模式的监听(适用于布尔值)
 */

public interface SwitchListener {
    void callback();
}
