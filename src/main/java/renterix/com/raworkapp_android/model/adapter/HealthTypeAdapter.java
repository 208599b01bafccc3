/*
 * Binds health application types into a single-text-view row, showing the applytype of each
 * ResultOfListOfHealthTypeItem.HealthTypeItem; every row uses one view type and the sms_model_item
 * layout.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfHealthTypeItem;

public class HealthTypeAdapter extends BaseAdapter {
    public HealthTypeAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void handleItem(int position, int type, Object item, ViewHolder viewHolder, boolean isLastItem) {
        // The item must be a HealthTypeItem; any other object makes this cast throw
        // ClassCastException.
        ResultOfListOfHealthTypeItem.HealthTypeItem hItem = (ResultOfListOfHealthTypeItem.HealthTypeItem) item;
        TextView orgsPertv = viewHolder.get(R.id.orgs_pertv);
        orgsPertv.setText(hItem.getApplytype());
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.sms_model_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
