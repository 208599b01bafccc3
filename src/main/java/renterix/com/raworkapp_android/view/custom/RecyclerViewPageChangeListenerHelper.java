/*
 * Scroll listener that forwards every scroll and state callback to one OnPageChangeListener, and
 * adds onPageSelected when scrolling stops on a new page. The page is the adapter position of the
 * view the SnapHelper would snap to, looked up on each state change.
 */
package renterix.com.raworkapp_android.view.custom;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * Scroll listener of a RecyclerView paged by a SnapHelper: reports the page that the snap
 * settles on (once per change) and passes the scroll calls on.
 */
public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {
    private final SnapHelper snapHelper;
    private final OnPageChangeListener onPageChangeListener;
    /**
     * -1 is never a valid position, so the first idle state always reports a page, even page 0.
     */
    private int oldPosition = -1;

    public RecyclerViewPageChangeListenerHelper(SnapHelper snapHelper, OnPageChangeListener onPageChangeListener) {
        this.snapHelper = snapHelper;
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Falls back to 0 when there is no layout manager or snap view, e.g. an empty list, which
        // is then reported as page 0.
        int position = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            View view = snapHelper.findSnapView(layoutManager);
            if (view != null) {
                position = layoutManager.getPosition(view);
            }
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrollStateChanged(recyclerView, newState);
            // Only the idle state counts. Example: a swipe from page 2 to 3 passes DRAGGING,
            // SETTLING and IDLE, and only IDLE reports 3; a swipe that springs back to 2 reports
            // nothing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && oldPosition != position) {
                oldPosition = position;
                onPageChangeListener.onPageSelected(position);
            }
        }
    }

    public interface OnPageChangeListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onPageSelected(int position);
    }
}
