/*
 * Fills rows of current task entries through the BaseAdapter template with a single view type. The
 * base class hands handleItem each item's data and a ViewHolder, and handleItem writes the
 * equipment number, location and name into the tourswitch_item layout.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetTaskEquipListBean;

public class TourskSwitchAdapter extends BaseAdapter {

    public TourskSwitchAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int type, int position, Object data, ViewHolder holder, boolean isSelected) {
        // data must be a CurtaskinfoBean or the cast throws; a null field is appended as the text
        // "null" after its prefix.
        GetTaskEquipListBean.DataBean.CurtaskinfoBean curtaskbean = (GetTaskEquipListBean.DataBean.CurtaskinfoBean) data;
        TextView worktask = holder.get(R.id.worktask);
        TextView equipment = holder.get(R.id.equipment);
        TextView equipnumber = holder.get(R.id.equipnumber);
        TextView useplace = holder.get(R.id.useplace);

        equipnumber.setText("编号：" + curtaskbean.getEquipnumber());
        useplace.setText("位置：" + curtaskbean.getUseplace());
        equipment.setText("任务：" + curtaskbean.getEquipment());

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.tourswitch_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
