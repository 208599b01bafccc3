/*
 * Shows each conclusion string as a single text row in the task-info popup layout; the base
 * adapter holds the list and inflates the rows.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;

/**
 * The conclusions a task step offers, one per row of the pick popup.
 */
public class TaskInfoUpAdapter extends BaseAdapter {

    public TaskInfoUpAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_task_info_up;
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder holder, boolean isLastItem) {
        TextView tvConclusion = holder.get(R.id.tv_conclusion);
        // Items are cast to String, so the list must hold only strings.
        tvConclusion.setText((String) item);
    }
}
