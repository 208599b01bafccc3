/*
 * Shows base objects in the shared sms_model_item layout, labelling each row with the object's
 * name. All rows share view type 0.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.BaseObjResult;

public class BaseObjAdapter extends BaseAdapter {

    public BaseObjAdapter(Context context) {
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
        // Items must be BaseObjResult.BaseObjItem, or the cast throws ClassCastException. Only the
        // text view is set.
        BaseObjResult.BaseObjItem baseObj = (BaseObjResult.BaseObjItem) item;
        TextView tv = (TextView) holder.get(R.id.orgs_pertv);
        tv.setText(baseObj.getObjname());
    }
}
