/*
 * Shows string items as numbered radio buttons and keeps at most one checked, tracking selection
 * in a map keyed by position. A click clears every stored flag, marks its own position and rebinds
 * all rows. It then passes the item's text to CallBackData.showCallBack.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import java.util.HashMap;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.CallBackData;
import renterix.com.raworkapp_android.model.base.BaseAdapter;

/**
 * 任务详情单选框
 */

public class TaskInfoRaAdapter extends BaseAdapter {
    private Context context;
    /**
     * The keys are positions as strings, such as "0", and each value is whether that row is
     * checked. Binding adds a false entry for every position seen.
     */
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    public TaskInfoRaAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns the map itself, so callers see and share live selection changes.
     */
    public HashMap<String, Boolean> getStates() {
        return states;
    }

    private int mSelectedPos = -1;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.task_ragv_item;
    }

    @Override
    public void handleItem(int viewType, final int position, final Object item, ViewHolder holder, boolean isLast) {
        final RadioButton rbTitle = (RadioButton) holder.get(R.id.rb_resust);

        // For example, position 0 with item "Yes" shows "1.  Yes".
        rbTitle.setText((position + 1) + ".  " + item);
      
        rbTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only keys that already exist are reset. Rows bound so far each have an entry, so
                // every other checked row becomes false.
                for (String key : states.keySet()) {
                    states.put(key,false);
                }
                states.put(String.valueOf(position), true);
                // Rebinding makes every row re-read its flag, leaving only the clicked position
                // checked.
                notifyDataSetChanged();
                CallBackData.showCallBack(String.valueOf(item));
            }
        });
        boolean res = false;
        // A missing or false entry unchecks the button and stores false, so later clicks can reset
        // this key too.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            res = false;
            states.put(String.valueOf(position), false);
        } else
            res = true;

        rbTitle.setChecked(res);

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
