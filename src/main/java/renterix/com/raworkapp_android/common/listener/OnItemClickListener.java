/*
 * Click callback for list rows, passing the clicked view and position.
 */
package renterix.com.raworkapp_android.common.listener;

import android.view.View;

/**
 * 公共的列表每项点击监听
 */

public interface OnItemClickListener {

    void onItemClick(View view, int position);

}
