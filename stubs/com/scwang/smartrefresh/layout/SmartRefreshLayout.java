// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout 1.0.x (no registry serves the
// support-library version): a frame around one content view (a list) with a header above it
// and a footer below it. Pulling the content down at its top and letting go past the header calls
// OnRefreshListener.onRefresh; pulling it up at its end (or, with auto load-more on, scrolling to
// its end) calls OnLoadmoreListener.onLoadmore. finishRefresh/finishLoadmore end the state after
// the given delay and move the content back.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** A drag moves the content by half the finger's way. */
    private static final float DRAG_RATE = 0.5f;
    /** The content can be pulled at most this many header (footer) heights. */
    private static final int MAX_DRAG_RATE = 3;
    private static final int ANIMATION_DURATION = 250;

    private View mContent;
    private RefreshHeader mHeader;
    private final TextView mFooter;

    private RefreshState mState = RefreshState.None;
    /** Offset of the content: > 0 pulled down (header shows), < 0 pulled up (footer shows). */
    private int mSpinner;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mTouchY;
    private float mDragStartY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mDragging;
    /** The scrolling view under the finger (the content or one inside it). */
    private View mTarget;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableAutoLoadmore = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Auto load-more: the list was scrolled to its end (not just short of a screen).
            if (mEnableAutoLoadmore && mEnableLoadmore && mState == RefreshState.None && mDragging == 0
                    && mContent != null && isShown()) {
                View target = findScrollable(mContent, -1, -1);
                if (target != null && !target.canScrollVertically(1) && target.canScrollVertically(-1)) {
                    startLoadmore();
                }
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The real SmartRefreshLayout 1.0.x starts with BezierRadarHeader and BallPulseFooter by
        // default. This stub starts with a ClassicsHeader and a plain TextView footer, and the
        // footer can't be replaced.
        mHeader = new ClassicsHeader(context);
        addView(mHeader.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setMinHeight(50 * dp);
        mFooter.setTextColor(Color.DKGRAY);
        mFooter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        updateFooter();
        addView(mFooter, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // ---- RefreshLayout ----

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    @Override
    public void finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Refreshing) {
                    setState(RefreshState.RefreshFinish);
                    animateSpinner(0, new Runnable() {
                        @Override
                        public void run() {
                            setState(RefreshState.None);
                        }
                    });
                }
            }
        }, Math.max(0, delayed));
    }

    @Override
    public void finishLoadmore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.Loading) {
                    setState(RefreshState.LoadFinish);
                    animateSpinner(0, new Runnable() {
                        @Override
                        public void run() {
                            setState(RefreshState.None);
                        }
                    });
                }
            }
        }, Math.max(0, delayed));
    }

    @Override
    public void setEnableAutoLoadmore(boolean enabled) {
        mEnableAutoLoadmore = enabled;
    }

    @Override
    public void setEnableLoadmore(boolean enabled) {
        mEnableLoadmore = enabled;
    }

    @Override
    public void setRefreshHeader(RefreshHeader header) {
        if (header == null || header == mHeader) {
            return;
        }
        removeView(mHeader.getView());
        mHeader = header;
        addView(header.getView(), 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.onStateChanged(this, RefreshState.None, mState);
    }

    // ---- children ----

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The first child that is neither the header nor the footer is the content.
        if (mContent == null && child != mFooter && (mHeader == null || child != mHeader.getView())) {
            // The real layout recognizes a RefreshHeader or RefreshFooter child declared in XML
            // and uses it as the header or footer. Here, any first child that is not the built-in
            // header or footer becomes the content, including an XML-declared ClassicsHeader.
            mContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int width = padH;
        int height = padV;
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            // The content fills the layout unless it asks to wrap (a 0dp weight height, as a
            // list in a LinearLayout has, means fill here too).
            int wSpec = getChildMeasureSpec(widthMeasureSpec, padH + lp.leftMargin + lp.rightMargin,
                    lp.width == LayoutParams.WRAP_CONTENT ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);
            int hSpec = getChildMeasureSpec(heightMeasureSpec, padV + lp.topMargin + lp.bottomMargin,
                    lp.height == LayoutParams.WRAP_CONTENT ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT);
            mContent.measure(wSpec, hSpec);
            width += mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height += mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int measuredWidth = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        int measuredHeight = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        int barWidth = MeasureSpec.makeMeasureSpec(Math.max(0, measuredWidth - padH), MeasureSpec.EXACTLY);
        int barHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mHeader.getView().measure(barWidth, barHeight);
        mFooter.measure(barWidth, barHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        View header = mHeader.getView();
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mFooter.getMeasuredHeight());
        moveSpinner(mSpinner);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        if (mAnimator != null) {
            // Jumps to the end so that the state it leads to is still reached.
            mAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    // ---- pulling ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mContent == null || !isEnabled()) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = e.getY();
                mDragging = 0;
                mTarget = findScrollable(mContent, e.getX(), e.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0 && mState == RefreshState.None) {
                    float dy = e.getY() - mTouchY;
                    if (dy > mTouchSlop && mEnableRefresh && !canScroll(-1)) {
                        mDragging = 1;
                    } else if (dy < -mTouchSlop && mEnableLoadmore && !canScroll(1)) {
                        mDragging = -1;
                    }
                    if (mDragging != 0) {
                        // The children lose the gesture from here on.
                        mDragStartY = e.getY();
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (mDragging != 0) {
                    onDrag(e.getY() - mDragStartY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging != 0) {
                    mDragging = 0;
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void onDrag(float dy) {
        if (mDragging > 0) {
            int headerHeight = Math.max(1, mHeader.getView().getMeasuredHeight());
            int spinner = Math.min(Math.max(0, (int) (dy * DRAG_RATE)), headerHeight * MAX_DRAG_RATE);
            setState(spinner >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            moveSpinner(spinner);
        } else {
            int footerHeight = Math.max(1, mFooter.getMeasuredHeight());
            int spinner = Math.max(Math.min(0, (int) (dy * DRAG_RATE)), -footerHeight * MAX_DRAG_RATE);
            setState(-spinner >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
            moveSpinner(spinner);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            animateSpinner(mHeader.getView().getMeasuredHeight(), null);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadmore();
        } else {
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        animateSpinner(-mFooter.getMeasuredHeight(), null);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    private boolean canScroll(int direction) {
        View target = mTarget != null ? mTarget : mContent;
        return target.canScrollVertically(direction);
    }

    /**
     * The view that scrolls the content: the content itself if it scrolls, else the deepest
     * scrolling view inside it (under the point x, y when x >= 0), else null.
     */
    private static View findScrollable(View view, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return null;
        }
        if (view instanceof AbsListView || view instanceof ScrollView || view instanceof RecyclerView
                || view instanceof NestedScrollView || view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x >= 0 && (x < child.getLeft() || x >= child.getRight() || y < child.getTop() || y >= child.getBottom())) {
                    continue;
                }
                View found = findScrollable(child, x - child.getLeft() + group.getScrollX(), y - child.getTop() + group.getScrollY());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- state and offset ----

    private void setState(RefreshState state) {
        if (mState == state) {
            return;
        }
        RefreshState old = mState;
        mState = state;
        mHeader.onStateChanged(this, old, state);
        updateFooter();
    }

    private void updateFooter() {
        switch (mState) {
            case ReleaseToLoad:
                mFooter.setText("释放立即加载");
                break;
            case Loading:
                mFooter.setText("正在加载...");
                break;
            case LoadFinish:
                mFooter.setText("加载完成");
                break;
            default:
                mFooter.setText("上拉加载更多");
                break;
        }
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        mHeader.getView().setTranslationY(spinner);
        mFooter.setTranslationY(spinner);
    }

    private void animateSpinner(int to, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mSpinner == to) {
            mAnimator = null;
            if (end != null) {
                end.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }
}
