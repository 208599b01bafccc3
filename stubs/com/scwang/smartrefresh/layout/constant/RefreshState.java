// Stand-in for com.scwang.smartrefresh.layout.constant.RefreshState of SmartRefreshLayout 1.0.x:
// the states of a refresh layout.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    PullToUpLoad, ReleaseToLoad, Loading, LoadFinish
}
