/*
 * Shows a list of plain strings in a single one-line layout, and puts a placeholder string
 * resource in place of an empty entry.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class HostAdapter extends BaseAdapter {

    /**
     * Kept so that placeholder string can be looked up.
     */
    private final Context context;

    public HostAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.host_item;
    }

    @Override
    public void handleItem(int viewType,
                           final int position, Object object, ViewHolder holder,
                           boolean isScrolling) {

        String message =  (String) object;
        TextView view = holder.get(R.id.tv_name);
        // An empty entry shows the nodata_temporary string instead of a blank row; any other text
        // is shown as it is.
        if (PublicUtils.isEmpty(message)){
            view.setText(context.getString(R.string.nodata_temporary));
        }else {
            view.setText(message);
        }

    }
}
