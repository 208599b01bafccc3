/*
 * Turns a horizontal drag into a scroll of the whole layout, so the menu child, placed just past
 * the content's right edge, slides into view. onInterceptTouchEvent watches a gesture the children
 * hold and takes it once the move is mostly sideways. onTouchEvent then scrolls, clamped to
 * 0..menuWidth, and on release picks open or closed. openMenu and closeMenu only start the
 * Scroller, and computeScroll applies its positions frame by frame.
 */
package renterix.com.raworkapp_android.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * List row that slides left to show a menu. The first child is the content (full width), the
 * second the menu, laid out right of the content. A drag past half the menu's width opens it,
 * otherwise it springs back.
 */
public class SlideLayout extends FrameLayout {
    /**
     * The first and second children, read after inflation; getChildAt gives null when the row has
     * fewer children, so the code checks both.
     */
    private View contentView;
    private View menuView;
    /**
     * How far the layout scrolls when fully open; refreshed on each measure, and 0 without a menu.
     */
    private int menuWidth;
    private final Scroller scroller;
    /**
     * Distance in pixels a finger must move before a move counts as a drag.
     */
    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean isDragging;
    /**
     * Set as soon as openMenu starts its animation, not when the animation ends.
     */
    private boolean isOpen;
    private OnStateChangeListener onStateChangeListener;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        menuView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        menuWidth = menuView == null ? 0 : menuView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menuView != null) {
            int width = contentView != null ? contentView.getMeasuredWidth() : getMeasuredWidth();
            // The menu sits just off the right edge at x = content width, so scrollX = menuWidth
            // shows all of it; e.g. content 360 and menu 120 lay it out at 360..480.
            menuView.layout(width, 0, width + menuWidth, menuView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down goes on to the children; only the start point is kept for the slope
                // test on later moves.
                downX = lastX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // a mostly horizontal move takes the touch from the children
                float dx = Math.abs(ev.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    startDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // Returning true keeps the rest of the gesture coming here when no child took the
                // down.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (isDragging) {
                    // startDrag set lastX to downX, so the first scroll includes the slop: down at
                    // x 300 and a move to 280 give a target of scrollX + 20.
                    int target = (int) (getScrollX() + lastX - ev.getX());
                    // The clamp keeps the content from moving right and the menu from going past
                    // its own width.
                    scrollTo(Math.max(0, Math.min(menuWidth, target)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // E.g. with menuWidth 200, a release at scrollX 120 opens the menu, and at 100
                    // or less it closes.
                    if (getScrollX() > menuWidth / 2) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startDrag() {
        isDragging = true;
        lastX = downX;
        if (getParent() != null) {
            // Stops an enclosing scrolling parent from taking the gesture back in the middle of a
            // drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (onStateChangeListener != null) {
            onStateChangeListener.onMove(this);
        }
    }

    public void openMenu() {
        smoothScrollTo(menuWidth);
        isOpen = true;
        if (onStateChangeListener != null) {
            onStateChangeListener.onOpen(this);
        }
    }

    public void closeMenu() {
        smoothScrollTo(0);
        boolean wasOpen = isOpen;
        isOpen = false;
        // getScrollX() is still the position before the animation here, because smoothScrollTo
        // only starts the Scroller; onClose fires if the menu was open or is partly showing.
        if (onStateChangeListener != null && (wasOpen || getScrollX() != 0)) {
            onStateChangeListener.onClose(this);
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    private void smoothScrollTo(int x) {
        // Drops any running animation so the new one starts from where the view is now; with no
        // distance left, nothing is started.
        scroller.abortAnimation();
        int dx = x - getScrollX();
        if (dx == 0) {
            return;
        }
        // Runs for 200 ms; invalidate leads to computeScroll on the next draw.
        scroller.startScroll(getScrollX(), 0, dx, 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Asks for another frame until computeScrollOffset reports the animation done.
            invalidate();
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public interface OnStateChangeListener {
        void onOpen(SlideLayout slideLayout);

        void onMove(SlideLayout slideLayout);

        void onClose(SlideLayout slideLayout);
    }
}
