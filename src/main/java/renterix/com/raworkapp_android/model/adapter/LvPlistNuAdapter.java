/*
 * Lists note strings with a one-based number, so the item at position 2 shows as "3. " followed by
 * its text. The base adapter supplies inflation and the list.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;

/**
 * The notes (postil) on one progress entry of an order, numbered from one.
 */
public class LvPlistNuAdapter extends BaseAdapter {

    public LvPlistNuAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_lv_plist_nu;
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder holder, boolean isLastItem) {
        TextView tvPostil = holder.get(R.id.tv_postil);
        // String concatenation accepts any item type, and a null item prints as "null".
        tvPostil.setText((position + 1) + ". " + item);
    }
}
