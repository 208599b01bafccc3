// Stand-in for com.scwang.smartrefresh.layout.api.RefreshHeader of SmartRefreshLayout 1.0.x:
// the header view shown above the content while pulling down.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {

    /** The view that is laid out above the content. */
    View getView();

    /** Called by the layout each time its state changes. */
    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
