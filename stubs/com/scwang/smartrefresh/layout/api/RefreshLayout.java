// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout of SmartRefreshLayout 1.0.x
// (no registry serves it): the calls the app makes on a refresh layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Ends the refresh state after delayed ms. */
    void finishRefresh(int delayed);

    /** Ends the load-more state after delayed ms. */
    void finishLoadmore(int delayed);

    /** Whether reaching the list end by scrolling starts a load-more on its own. */
    void setEnableAutoLoadmore(boolean enabled);

    /** Whether pulling up at the list end loads more. */
    void setEnableLoadmore(boolean enabled);

    void setRefreshHeader(RefreshHeader header);
}
