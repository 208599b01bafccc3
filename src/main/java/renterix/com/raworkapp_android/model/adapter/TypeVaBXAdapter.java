/*
 * Shows each service-list entry of a service class as one row of the type_mode_item layout,
 * writing its service type into tv_service_name.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetServClass;

public class TypeVaBXAdapter extends BaseAdapter {


    public TypeVaBXAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int selectedPos, int lastSelectedPos, Object item, ViewHolder holder, boolean isSelected) {
        // The cast is unchecked, so every element supplied to this adapter must be a
        // ServicelistBean, or binding throws ClassCastException.
        GetServClass.DataBean.ServicelistBean  data = (GetServClass.DataBean.ServicelistBean) item;
        TextView tv = (TextView)holder.get(R.id.tv_service_name);
        tv.setText(data.getServicetype());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.type_mode_item;
    }
}
