/*
 * Shows each reduction cause as one line of text in the sms_model_item layout. The line joins the
 * cause's class description and its items with a slash.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultDerateCause;

public class DerateCauseAdapter extends BaseAdapter {
    public DerateCauseAdapter(Context context) {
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
        ResultDerateCause.DerateCause addPeopleBean = (ResultDerateCause.DerateCause) item;
        TextView tv_mobile = viewHolder.get(R.id.orgs_pertv);
        // Joins the two fields with "/", so class "X" and items "Y" give "X/Y".
        tv_mobile.setText(addPeopleBean.getClassdesc() + "/" + addPeopleBean.getItems());
    }
}
