// Stand-in for com.google.android.flexbox.FlexboxLayoutManager of Google's flexbox-layout (the
// registry serves only its AndroidX build, whose manager extends the AndroidX RecyclerView): a
// support RecyclerView.LayoutManager that puts the items from left to right in lines (each item
// at its measured size) and, with FlexWrap.WRAP, starts a new line when an item doesn't fit; the
// lines scroll vertically. With FlexWrap.NOWRAP all items are in one line that scrolls sideways.
package com.google.android.flexbox;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private final int mFlexDirection;
    /**
     * This stub defaults to NOWRAP. The library's constructors default to FlexWrap.WRAP, so a
     * caller relying on that default here gets one sideways-scrolling line.
     */
    private int mFlexWrap = FlexWrap.NOWRAP;

    /** Where each item goes, in content coordinates (without scrolling and padding). */
    private final List<Rect> mItemRects = new ArrayList<>();
    private int mContentWidth;
    private int mContentHeight;
    private int mScrollX;
    private int mScrollY;

    public FlexboxLayoutManager(Context context, int flexDirection) {
        // Only FlexDirection.ROW is used: items along the width, lines down the height.
        mFlexDirection = flexDirection;
    }

    public void setFlexWrap(int flexWrap) {
        if (mFlexWrap != flexWrap) {
            mFlexWrap = flexWrap;
            mScrollX = 0;
            mScrollY = 0;
            requestLayout();
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return mFlexWrap != FlexWrap.NOWRAP;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mFlexWrap == FlexWrap.NOWRAP;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        mItemRects.clear();
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mContentWidth = 0;
            mContentHeight = 0;
            mScrollX = 0;
            mScrollY = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);

        // A width the parent leaves open (UNSPECIFIED gives 0) holds any line.
        int lineLimit = getWidth() - getPaddingLeft() - getPaddingRight();
        if (getWidthMode() == View.MeasureSpec.UNSPECIFIED || lineLimit <= 0) {
            lineLimit = Integer.MAX_VALUE;
        }
        boolean wrap = mFlexWrap != FlexWrap.NOWRAP;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int maxRight = 0;
        List<View> views = new ArrayList<>();
        // This stub creates, measures and attaches every item on each layout pass. The library
        // lays out only the items in view and recycles the others as they scroll off.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            if (wrap && x > 0 && (long) x + w > lineLimit) {
                // this item starts the next line
                y += lineHeight;
                x = 0;
                lineHeight = 0;
            }
            mItemRects.add(new Rect(x, y, x + w, y + h));
            x += w;
            lineHeight = Math.max(lineHeight, h);
            maxRight = Math.max(maxRight, x);
            views.add(view);
        }
        mContentWidth = maxRight;
        mContentHeight = y + lineHeight;

        mScrollX = clamp(mScrollX, mContentWidth - visibleWidth());
        mScrollY = clamp(mScrollY, mContentHeight - visibleHeight());
        for (int i = 0; i < views.size(); i++) {
            Rect r = mItemRects.get(i);
            int left = getPaddingLeft() + r.left - mScrollX;
            int top = getPaddingTop() + r.top - mScrollY;
            layoutDecoratedWithMargins(views.get(i), left, top, left + r.width(), top + r.height());
        }
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    private int visibleWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int visibleHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int next = clamp(mScrollY + dy, mContentHeight - visibleHeight());
        int consumed = next - mScrollY;
        mScrollY = next;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int next = clamp(mScrollX + dx, mContentWidth - visibleWidth());
        int consumed = next - mScrollX;
        mScrollX = next;
        offsetChildrenHorizontal(-consumed);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position >= 0 && position < mItemRects.size()) {
            Rect r = mItemRects.get(position);
            mScrollX = r.left;
            mScrollY = r.top;
            requestLayout();
        }
    }

    // The scroll figures RecyclerView.canScrollVertically/Horizontally and the scroll bars use.

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return mScrollY;
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return mContentHeight;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return Math.min(visibleHeight(), mContentHeight);
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return mScrollX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return mContentWidth;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return Math.min(visibleWidth(), mContentWidth);
    }
}
