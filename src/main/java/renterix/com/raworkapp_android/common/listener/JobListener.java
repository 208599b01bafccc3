/*
 * Callback that passes one int position for a selected job option.
 */
package renterix.com.raworkapp_android.common.listener;

/**
 * 首页工单选项的一个监听接口
 */

public interface JobListener {
        void callback(int position);
}
