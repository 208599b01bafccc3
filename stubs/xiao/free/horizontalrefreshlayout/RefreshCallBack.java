// Stand-in for xiao.free.horizontalrefreshlayout.RefreshCallBack of HorizontalRefreshLayout (no
// registry serves it).
package xiao.free.horizontalrefreshlayout;

public interface RefreshCallBack {
    /** The content was pulled right at its start and let go past the left header. */
    void onLeftRefreshing();

    /** The content was pulled left at its end and let go past the right header. */
    void onRightRefreshing();
}
