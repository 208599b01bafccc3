/*
 * Draws header views for a RecyclerView whose adapter groups rows by header id. getItemOffsets
 * reserves a gap above each row that starts a section, and onDrawOver paints the header into that
 * gap. The header over the topmost visible child stays pinned at the top until the next section's
 * header pushes it up. Both passes share one map of header holders, each created, bound and
 * measured once per id.
 */
package renterix.com.raworkapp_android.common.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the adapter's section headers above the first item of each section (the items that
 * start a new header id) and keeps the header of the top section pinned at the top of the list,
 * pushed up by the next one as it arrives.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderAdapter mAdapter;
    /**
     * Keyed by header id. Each holder is bound once, from the first position that asked for its
     * id, and is reused after that.
     */
    private final Map<Long, RecyclerView.ViewHolder> mHeaderCache = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        // Only the first row of a section gets a gap, as tall as its measured header. Rows in the
        // middle of a section and rows with NO_POSITION get none.
        if (position != RecyclerView.NO_POSITION && hasHeader(position) && startsSection(position)) {
            top = getHeader(parent, position).itemView.getHeight();
        }
        outRect.set(0, top, 0, 0);
    }

    private boolean hasHeader(int position) {
        return mAdapter.getHeaderId(position) != StickyHeaderAdapter.NO_HEADER;
    }

    /** True for the first item and for each item whose header id differs from the one before. */
    private boolean startsSection(int position) {
        return position == 0 || mAdapter.getHeaderId(position - 1) != mAdapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long key = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaderCache.get(key);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            // The header is measured at the list's inner width exactly. Its height uses the
            // layout's fixed value when that is positive, otherwise whatever the view needs.
            // Math.max keeps the width from going negative before the list has a size.
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaderCache.put(key, holder);
        }
        return holder;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
                continue;
            }
            // The topmost child always draws a header, even in the middle of a section, because
            // that header is the pinned one. Any other child draws a header only at the start of a
            // section.
            if (i != 0 && !startsSection(position)) {
                continue;
            }
            View header = getHeader(parent, position).itemView;
            // Example: a child top of 30 with a header height of 50 gives -20, which the first
            // child raises to 0 so its header sticks.
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                top = Math.max(0, top);
                top = pushedUp(parent, i, mAdapter.getHeaderId(position), top, header.getHeight());
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    /** Moves the pinned header up when the next section's header would overlap it. */
    private int pushedUp(RecyclerView parent, int from, long headerId, int top, int height) {
        for (int j = from + 1; j < parent.getChildCount(); j++) {
            View next = parent.getChildAt(j);
            int position = parent.getChildAdapterPosition(next);
            if (position == RecyclerView.NO_POSITION || !hasHeader(position)) {
                continue;
            }
            if (mAdapter.getHeaderId(position) != headerId && startsSection(position)) {
                int nextHeaderTop = next.getTop() - getHeader(parent, position).itemView.getHeight();
                if (nextHeaderTop < top + height) {
                    // Example: pinned top 0, height 50, next header top 30. Since 30 is under 0 +
                    // 50, the pinned header moves to 30 - 50 = -20.
                    return nextHeaderTop - height;
                }
                // Only the nearest later section header counts; if it does not overlap, no further
                // rows are checked.
                break;
            }
        }
        return top;
    }
}
