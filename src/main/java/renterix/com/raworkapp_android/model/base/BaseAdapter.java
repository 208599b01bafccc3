package renterix.com.raworkapp_android.model.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ListView adapter over one data list. A subclass gives the row layout per view type and binds
 * one row in handleItem; rows are recycled through the ViewHolder kept in the row's tag.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
    protected Context mContext;
    private List mData;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself (not a copy), so getData() returns the same object, and
     * redraws the list. Null shows no rows.
     */
    public void setData(List data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Layout resource of the rows of this view type.
     */
    public abstract int getItemLayoutId(int viewType);

    /**
     * Binds one row. isLastItem is true for the last row of the list.
     */
    public abstract void handleItem(int viewType, int position, Object item, ViewHolder holder, boolean isLastItem);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
            // A ListView with one view type may hand back a row of another type: inflate anew.
            if (holder.viewType != viewType) {
                holder = null;
            }
        }
        if (holder == null) {
            View row = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false);
            holder = new ViewHolder(row, viewType);
            row.setTag(holder);
        }
        handleItem(viewType, position, getItem(position), holder, position == getCount() - 1);
        return holder.getView();
    }

    /**
     * The row view and its child views, each looked up once.
     */
    public static class ViewHolder {
        private final View mView;
        private final int viewType;
        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View view, int viewType) {
            mView = view;
            this.viewType = viewType;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T get(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mView.findViewById(id);
                mViews.put(id, view);
            }
            return (T) view;
        }

        public View getView() {
            return mView;
        }
    }
}
