/*
 * Shows each reduction corporation as a single line of text. It reuses the sms_model_item layout
 * and its orgs_pertv text view.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultDerateCorp;

public class DerateCorpAdapter extends BaseAdapter {
    public DerateCorpAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sms_model_item;
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder viewHolder, boolean
            isSelected) {
        ResultDerateCorp.DerateCorp derateCorp = (ResultDerateCorp.DerateCorp) item;
        TextView tv_mobile = viewHolder.get(R.id.orgs_pertv);
        // Displays the corporation name unchanged, with no check for empty or null values.
        tv_mobile.setText(derateCorp.getCorporation());
    }
}
