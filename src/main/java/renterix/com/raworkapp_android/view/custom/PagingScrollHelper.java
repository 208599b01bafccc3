package renterix.com.raworkapp_android.view.custom;

import android.support.v7.widget.RecyclerView;

/**
 * Makes a RecyclerView move a whole page (its own width or height) per fling, and reports the
 * page shown through onPageChangeListener.
 */
public class PagingScrollHelper {
    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    private int offsetX, offsetY;
    private int startX, startY;
    private int mPageIndex;

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        offsetX = offsetY = 0;
        mPageIndex = 0;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                return snapToPage(velocityX, velocityY);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    startX = offsetX;
                    startY = offsetY;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int page = currentPage();
                    if (page != mPageIndex) {
                        mPageIndex = page;
                        if (mOnPageChangeListener != null) {
                            mOnPageChangeListener.onPageChange(page);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                offsetX += dx;
                offsetY += dy;
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    private boolean vertical() {
        return mRecyclerView.getLayoutManager() != null && mRecyclerView.getLayoutManager().canScrollVertically();
    }

    private int pageSize() {
        return vertical() ? mRecyclerView.getHeight() : mRecyclerView.getWidth();
    }

    private int currentPage() {
        int size = pageSize();
        if (size <= 0) {
            return 0;
        }
        return (vertical() ? offsetY : offsetX) / size;
    }

    /** Scrolls to the page the fling points at: one forward, one back or the same. */
    private boolean snapToPage(int velocityX, int velocityY) {
        int size = pageSize();
        if (size <= 0) {
            return false;
        }
        boolean vertical = vertical();
        int start = vertical ? startY : startX;
        int velocity = vertical ? velocityY : velocityX;
        int page = start / size;
        if (velocity > 0) {
            page++;
        } else if (velocity < 0 && start % size == 0 && page > 0) {
            page--;
        }
        int target = page * size - (vertical ? offsetY : offsetX);
        if (vertical) {
            mRecyclerView.smoothScrollBy(0, target);
        } else {
            mRecyclerView.smoothScrollBy(target, 0);
        }
        return true;
    }

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
