/*
 * Shows a pick list of auxiliary items in the shared sms_model_item row layout, with one label per
 * row taken from the item's secondesc text. Every row uses view type 0 and the same layout.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetAuxiliaryListResult;

public class AuxiliaryPickAdapter extends BaseAdapter{

    public AuxiliaryPickAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.sms_model_item;
    }

    @Override
    public void handleItem(int brother, int position, Object item, ViewHolder holder, boolean isMine) {
        // Items must be GetAuxiliaryListResult.AuxiliaryItem, and anything else fails the cast
        // with ClassCastException.
        GetAuxiliaryListResult.AuxiliaryItem auxiliaryItem = (GetAuxiliaryListResult.AuxiliaryItem) item;
        TextView tv = (TextView) holder.get(R.id.orgs_pertv);
        tv.setText(auxiliaryItem.getSecondesc());
    }
}
