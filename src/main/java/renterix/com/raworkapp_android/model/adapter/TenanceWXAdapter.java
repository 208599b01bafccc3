/*
 * Shows a list of repair time-query entries as item_tenance rows. The list is kept by reference
 * and read at each bind, so edits appear after the caller notifies the adapter. The click listener
 * is looked up only when a row is tapped, so it can be set at any time.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.listener.OnItemClickListener;
import renterix.com.raworkapp_android.model.bean.GetFxmethodList;

/**
 * The time columns of the repair record screen, side by side: each shows the date of its
 * records and how many there are; the column flagged shown is highlighted. A tap hands the
 * column's position to the click listener, which fills the record list below.
 */
public class TenanceWXAdapter extends RecyclerView.Adapter<TenanceWXAdapter.MyHolder> {

    private final Activity mActivity;
    private final ArrayList<GetFxmethodList.DataBean.TimequeryBean> mList;
    /**
     * Stays null until setOnItemClickListener is called; until then taps are dropped.
     */
    private OnItemClickListener mOnItemClickListener;

    public TenanceWXAdapter(Activity activity, ArrayList<GetFxmethodList.DataBean.TimequeryBean> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_tenance, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        GetFxmethodList.DataBean.TimequeryBean bean = mList.get(position);
        List<GetFxmethodList.DataBean.TimequeryBean.FxmeBean> fxme = bean.getFxme();
        // A null fxme list counts as 0 records and leaves the date empty.
        int count = fxme == null ? 0 : fxme.size();
        // The column is dated by its first record (yyyy-MM-dd).
        String date = count > 0 ? fxme.get(0).getCreatetime() : null;
        // A longer timestamp keeps its first 10 characters, so a yyyy-MM-dd HH:mm value of 16
        // characters shows only its day; a value of 10 characters or fewer is shown as it is.
        if (date != null && date.length() > 10) {
            date = date.substring(0, 10);
        }
        // The text is written even when empty, so a reused row never shows another column's date.
        holder.tvTime.setText(date == null ? "" : date);
        holder.tvCount.setText(mActivity.getString(R.string.beans_record_count, count));
        // Every bind sets the colour for both cases, so a reused row cannot keep an earlier
        // highlight.
        int color = mActivity.getResources().getColor(bean.isShow() ? R.color.home_rd_yellow : R.color.text_ey);
        holder.tvTime.setTextColor(color);
        holder.tvCount.setTextColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at tap time rather than from the bind argument, so it is
                // still correct after items shift. A row without a current adapter position
                // reports NO_POSITION and is skipped.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private final TextView tvTime;
        private final TextView tvCount;

        MyHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_tenance_time);
            tvCount = itemView.findViewById(R.id.tv_tenance_count);
        }
    }
}
