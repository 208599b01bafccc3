/*
 * Callback that passes the int position of a chosen picture option.
 */
package renterix.com.raworkapp_android.common.listener;

/**
 * 拍照的选项监听
 */

public interface PictureListener {
    void callback(int position);
}
