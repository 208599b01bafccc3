/*
 * Forwards the aaid string and isAll flag to one static GoodsCheckListener through HasCheck;
 * setListener replaces the old listener, and onListener skips the call when none is set.
 */
package renterix.com.raworkapp_android.common.callback;

import renterix.com.raworkapp_android.common.listener.GoodsCheckListener;

/**
 * 验货回调
 */

public class GoodsCheckCallBack {
    private static GoodsCheckListener mListener;

    public static void setListener(GoodsCheckListener listener){
        mListener = listener;
    }
    public static void onListener(String aaid, boolean isAll){
        if (mListener!=null){
            mListener.HasCheck(aaid, isAll);
        }
    }
}
