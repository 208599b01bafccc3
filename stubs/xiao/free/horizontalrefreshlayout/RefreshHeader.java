// Stand-in for xiao.free.horizontalrefreshlayout.RefreshHeader of HorizontalRefreshLayout: a
// header shown at the left or right of the content while it is pulled sideways.
package xiao.free.horizontalrefreshlayout;

import android.view.View;
import android.view.ViewGroup;

public interface RefreshHeader {

    /** The header's view, made once for the layout it goes into. */
    View getView(ViewGroup container);

    /** Pulled, not yet far enough. */
    void onPulling();

    /** Far enough: letting go starts the refresh. */
    void onReadyToRelease();

    void onRefreshing();
}
