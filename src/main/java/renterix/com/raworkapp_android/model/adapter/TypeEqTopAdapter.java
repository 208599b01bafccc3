/*
 * Shows each service-type entry of an equipment query result as one row of the type_modetop_item
 * layout, putting its service type into tv_service_name.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetEquipQueryBean;

public class TypeEqTopAdapter extends BaseAdapter {


    public TypeEqTopAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int selectedPos, int lastSelectedPos, Object item, ViewHolder holder, boolean isSelected) {
        // The item is cast without a check, so the list given to this adapter must hold only
        // SertypeBeanX entries, or binding throws ClassCastException.
        GetEquipQueryBean.DataBean.SertypeBeanX data = (GetEquipQueryBean.DataBean.SertypeBeanX) item;

        TextView tv = (TextView)holder.get(R.id.tv_service_name);
        tv.setText(data.getServicetype());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.type_modetop_item;
    }
}
