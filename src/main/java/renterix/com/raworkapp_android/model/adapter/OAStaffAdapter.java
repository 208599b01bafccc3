/*
 * Binds staff items to a single-type list row that shows only the staff name.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfStaffItem;

public class OAStaffAdapter extends BaseAdapter {

    public OAStaffAdapter(Context context) {
        super(context);
    }



    @Override
    public void handleItem(int positon, int rowType, Object data, ViewHolder holder, boolean isChange) {

        // The cast requires each data item to be a StaffItem, and any other object throws
        // ClassCastException when the row is bound.
        ResultOfListOfStaffItem.StaffItem staffItem = (ResultOfListOfStaffItem.StaffItem) data;
        TextView tv_staff_name = holder.get(R.id.tv_staff_name);
        tv_staff_name.setText(staffItem.getStaffname());

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int rowType) {
        // Every row uses this one layout, whatever row type is passed.
        return R.layout.oa_staff_item;
    }
}
