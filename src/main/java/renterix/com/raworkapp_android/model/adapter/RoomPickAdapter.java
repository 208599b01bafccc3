/*
 * Lists rooms by room number only, with one TextView per row in the sms_model_item layout and a
 * single view type.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;

public class RoomPickAdapter extends BaseAdapter {

    public RoomPickAdapter(Context context){
        super(context);
    }

    @Override
    public void handleItem(int position,int itemPositionParent,Object holder,ViewHolder viewHolder,boolean ischeck){
        // Items must be UnitHouseBean.DataBean.RoomsBean or the cast fails. The layout's radio
        // button is left untouched here.
        UnitHouseBean.DataBean.RoomsBean item = (UnitHouseBean.DataBean.RoomsBean) holder;
        TextView textView = (TextView)viewHolder.get(R.id.orgs_pertv);
        textView.setText(item.getRoomNo());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        return R.layout.sms_model_item;
    }
}
