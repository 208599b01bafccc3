/*
 * Shows each EquipBean item's use-place text in a reused SMS-model row layout. Every row uses the
 * same view type, and the row's radio button is hidden so it works as a plain list.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetTaskTargetListBean;

public class TargetSearchAdapter extends BaseAdapter {

    public TargetSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sms_model_item;
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder holder, boolean isLast) {
        TextView textView = (TextView) holder.get(R.id.orgs_pertv);
        RadioButton radioButton = (RadioButton) holder.get(R.id.radioButton);
        radioButton.setVisibility(View.GONE);
        // The item must be a GetTaskTargetListBean.DataBean.EquipBean. Any other type throws
        // ClassCastException here.
        textView.setText(((GetTaskTargetListBean.DataBean.EquipBean)item).getUseplace());

    }

    @Override
    public int getItemViewType(int position) {
        // All rows share view type 0, so they all use the one layout returned by getItemLayoutId.
        return 0;
    }
}
