// Stand-in for xiao.free.horizontalrefreshlayout.HorizontalRefreshLayout (no registry serves it):
// a frame around one sideways-scrolling content view (a horizontal list) with a header at its
// left (side 0) and right (side 1). Pulling the content right at its start, or left at its end,
// past the header and letting go calls RefreshCallBack.onLeftRefreshing / onRightRefreshing;
// onRefreshComplete moves the content back.
package xiao.free.horizontalrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class HorizontalRefreshLayout extends FrameLayout {

    private static final int START = 0;
    private static final int END = 1;

    private static final float DRAG_RATE = 0.5f;
    private static final int IDLE = 0;
    private static final int PULLING = 1;
    private static final int READY = 2;
    private static final int REFRESHING = 3;

    private final RefreshHeader[] mHeaders = new RefreshHeader[2];
    private final View[] mHeaderViews = new View[2];
    private final int mHeaderWidth;
    private final int mTouchSlop;
    private RefreshCallBack mCallback;
    private View mContent;

    private int mState = IDLE;
    /** Which side is pulled: START, END, or -1. */
    private int mSide = -1;
    /** The content's offset: > 0 moved right (left header shows), < 0 moved left. */
    private int mOffset;
    private float mDownX;
    private float mDownY;
    private float mDragStartX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeaderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshCallback(RefreshCallBack callback) {
        mCallback = callback;
    }

    /** side: 0 (START) the left header, 1 (END) the right one. */
    public void setRefreshHeader(RefreshHeader header, int side) {
        if (side != START && side != END) {
            return;
        }
        if (mHeaderViews[side] != null) {
            removeView(mHeaderViews[side]);
        }
        mHeaders[side] = header;
        mHeaderViews[side] = header.getView(this);
        addView(mHeaderViews[side], new LayoutParams(mHeaderWidth, LayoutParams.MATCH_PARENT));
        mHeaderViews[side].setVisibility(INVISIBLE);
        requestLayout();
    }

    /** Ends the refresh: the content moves back and the headers hide. */
    public void onRefreshComplete() {
        if (mState == IDLE && mOffset == 0) {
            return;
        }
        animateOffset(0, true);
    }

    private View content() {
        if (mContent == null || mContent.getParent() != this) {
            mContent = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderViews[START] && child != mHeaderViews[END]) {
                    mContent = child;
                    break;
                }
            }
        }
        return mContent;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // the headers wait just outside the left and right edges
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mHeaderViews[START] != null) {
            mHeaderViews[START].layout(-mHeaderWidth, getPaddingTop(), 0, getPaddingTop() + height);
        }
        if (mHeaderViews[END] != null) {
            mHeaderViews[END].layout(getWidth(), getPaddingTop(), getWidth() + mHeaderWidth, getPaddingTop() + height);
        }
        moveTo(mOffset);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = content();
        if (content == null || !isEnabled()) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mState == IDLE) {
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        if (dx > 0 && mHeaders[START] != null && !content.canScrollHorizontally(-1)) {
                            mSide = START;
                            mDragging = true;
                        } else if (dx < 0 && mHeaders[END] != null && !content.canScrollHorizontally(1)) {
                            mSide = END;
                            mDragging = true;
                        }
                    }
                    if (mDragging) {
                        mDragStartX = e.getX();
                        mState = PULLING;
                        mHeaders[mSide].onPulling();
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDragging) {
                    drag(e.getX() - mDragStartX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void drag(float dx) {
        int limit = mHeaderWidth * 2;
        int offset = (int) (dx * DRAG_RATE);
        offset = mSide == START ? Math.max(0, Math.min(limit, offset)) : Math.min(0, Math.max(-limit, offset));
        int state = Math.abs(offset) >= mHeaderWidth ? READY : PULLING;
        if (state != mState) {
            mState = state;
            if (state == READY) {
                mHeaders[mSide].onReadyToRelease();
            } else {
                mHeaders[mSide].onPulling();
            }
        }
        moveTo(offset);
    }

    private void release() {
        if (mState == READY) {
            mState = REFRESHING;
            mHeaders[mSide].onRefreshing();
            animateOffset(mSide == START ? mHeaderWidth : -mHeaderWidth, false);
            if (mCallback != null) {
                if (mSide == START) {
                    mCallback.onLeftRefreshing();
                } else {
                    mCallback.onRightRefreshing();
                }
            }
        } else {
            animateOffset(0, true);
        }
    }

    private void moveTo(int offset) {
        mOffset = offset;
        View content = content();
        if (content != null) {
            content.setTranslationX(offset);
        }
        for (int side = START; side <= END; side++) {
            if (mHeaderViews[side] != null) {
                mHeaderViews[side].setTranslationX(offset);
                boolean shows = side == START ? offset > 0 : offset < 0;
                mHeaderViews[side].setVisibility(shows ? VISIBLE : INVISIBLE);
            }
        }
    }

    private void animateOffset(int to, final boolean thenIdle) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, to);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        if (thenIdle) {
            // idle at once, so a new pull may start while the content slides back
            mState = IDLE;
            mSide = -1;
        }
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.end();
        }
        super.onDetachedFromWindow();
    }
}
