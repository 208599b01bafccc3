/*
 * General callback that passes an int position when a type changes.
 */
package renterix.com.raworkapp_android.common.listener;

/**
 * 公共的一个监听接口(监听类型改变)
 */

public interface PulicListener {
    void callback(int position);
}
