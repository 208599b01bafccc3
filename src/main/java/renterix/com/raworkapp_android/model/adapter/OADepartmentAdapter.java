/*
 * Binds department items to a list row with the organisation name and an arrow icon that appears
 * only when the item's child value is not null.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfDepartmentItem;

public class OADepartmentAdapter extends BaseAdapter {



    public OADepartmentAdapter(Context context) {
        super(context);
    }



    @Override
    public void handleItem(int positon, int rowType, Object data, ViewHolder holder, boolean isChange) {

        ResultOfListOfDepartmentItem.DepartmentItem departmentItem = (ResultOfListOfDepartmentItem.DepartmentItem) data;
        TextView department = holder.get(R.id.tv_department_name);
        department.setText(departmentItem.getOrganize());

        ImageView iv_drawleft = holder.get(R.id.iv_drawleft);
        // 有下级部门时显示箭头
        iv_drawleft.setVisibility(departmentItem.getChild()!=null? View.VISIBLE:View.GONE);


    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int rowType) {
        return R.layout.oa_department_item;
    }
}
