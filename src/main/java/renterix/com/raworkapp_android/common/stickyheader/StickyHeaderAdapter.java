/*
 * Contract for adapters that give each position a header id and create and bind header view
 * holders. NO_HEADER (-1) marks positions without a header.
 */
package renterix.com.raworkapp_android.common.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * RecyclerView的头部适配器
 */

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long NO_HEADER = -1;

    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
