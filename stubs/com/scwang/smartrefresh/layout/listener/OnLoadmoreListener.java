// Stand-in for com.scwang.smartrefresh.layout.listener.OnLoadmoreListener of SmartRefreshLayout 1.0.x.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    /** The user pulled up at the end of the content (or scrolled to it with auto load-more on). */
    void onLoadmore(@NonNull RefreshLayout refreshlayout);
}
