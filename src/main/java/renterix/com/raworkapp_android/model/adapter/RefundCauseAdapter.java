/*
 * Shows the items text of each derate cause in the orgs_pertv TextView of the sms_model_item
 * layout. The adapter uses a single view type and attaches no listeners, so the screen using it
 * handles selection.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultDerateCause;

public class RefundCauseAdapter extends BaseAdapter {
    public RefundCauseAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int parPosition, int position, Object data, ViewHolder viewHolder, boolean enabled) {
        ResultDerateCause.DerateCause item = (ResultDerateCause.DerateCause) data;
        TextView tv_model = (TextView) viewHolder.get(R.id.orgs_pertv);
        tv_model.setText(item.getItems());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sms_model_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
