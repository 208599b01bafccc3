/*
 * Callback that hands one string result on through callbacks(String).
 */
package renterix.com.raworkapp_android.common.listener;

/**
 * 任务详情到巡检页面传值监听
 */

public interface TourListener {
    void callbacks(String result);
}
