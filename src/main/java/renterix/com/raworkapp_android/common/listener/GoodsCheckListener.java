/*
 * Callback that reports a work id and whether it is now checked.
 */
package renterix.com.raworkapp_android.common.listener;

/**
 * 物料清单选择监听
 */

public interface GoodsCheckListener {
    void HasCheck(String WorkId, boolean isCheck);
}
