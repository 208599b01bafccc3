// Stand-in for com.dlong.rep.dlroundmenuview.Interface.OnMenuTouchListener of DLRoundMenuView.
package com.dlong.rep.dlroundmenuview.Interface;

import android.view.MotionEvent;

public interface OnMenuTouchListener {
    /** Every touch event on the menu. */
    void OnTouch(MotionEvent event);
}
