/*
 * Lets the user drag the last child along the track, horizontally only, between the left and right
 * padding, using a ViewDragHelper fed by both touch methods. On release the callback picks a
 * settle target by comparing the thumb with the midpoint. computeScroll drives the settle frame by
 * frame and, after a confirmed run, snaps the thumb back to the start.
 */
package renterix.com.raworkapp_android.view.custom;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Slide-to-confirm track: its last child is a thumb that can be dragged to the right. Let go
 * past half way, it runs to the end and OnReleasedListener hears it, then it goes back to the
 * start; let go earlier, it just goes back.
 */
public class SlideRightViewDragHelper extends RelativeLayout {
    private final ViewDragHelper mDragHelper;
    private View mThumb;
    private OnReleasedListener onReleasedListener;
    /**
     * Set when a release passes the midpoint, and read once settling stops in computeScroll.
     */
    private boolean mResetAfterSettle;

    public SlideRightViewDragHelper(Context context) {
        this(context, null);
    }

    public SlideRightViewDragHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mThumb;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the thumb between the left padding and maxLeft.
                return Math.max(getPaddingLeft(), Math.min(left, maxLeft()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Returning the current top locks vertical movement.
                return child.getTop();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // ViewDragHelper uses a positive range when it checks the touch slop, which lets a
                // drag start on a thumb that also handles clicks.
                return maxLeft();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Example: width 500, no padding and a thumb 100 wide give maxLeft 400 and a
                // midpoint of 200; a thumb released at 250 runs to 400.
                if (releasedChild.getLeft() > (getPaddingLeft() + maxLeft()) / 2) {
                    mResetAfterSettle = true;
                    mDragHelper.settleCapturedViewAt(maxLeft(), releasedChild.getTop());
                    if (onReleasedListener != null) {
                        // The listener is told at once, while the thumb is still settling.
                        onReleasedListener.onReleased();
                    }
                } else {
                    mDragHelper.settleCapturedViewAt(getPaddingLeft(), releasedChild.getTop());
                }
                invalidate();
            }
        });
    }

    private int maxLeft() {
        // The thumb's left edge when it sits at the far end; 0 until inflation has found a thumb.
        return mThumb == null ? 0 : getWidth() - getPaddingRight() - mThumb.getWidth();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mThumb = getChildAt(getChildCount() - 1);
    }

    public void setOnReleasedListener(OnReleasedListener listener) {
        onReleasedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Always true, so the helper gets the whole gesture, including moves after a down on the
        // bare track.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (mResetAfterSettle && mThumb != null) {
            // confirmed: the thumb goes back to the start for the next time
            mResetAfterSettle = false;
            // offsetLeftAndRight jumps without animation, by the distance back to the left
            // padding.
            mThumb.offsetLeftAndRight(getPaddingLeft() - mThumb.getLeft());
        }
    }

    public interface OnReleasedListener {
        void onReleased();
    }
}
