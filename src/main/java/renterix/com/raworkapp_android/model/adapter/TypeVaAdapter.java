/*
 * Shows each sub-item of a service-materials result as one row of the type_mode_item layout,
 * writing its class name into tv_service_name.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ServiceMatersBean;

public class TypeVaAdapter extends BaseAdapter {


    public TypeVaAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int selectedPos, int lastSelectedPos, Object item, ViewHolder holder, boolean isSelected) {
        // The cast is unchecked, so the data must consist of SubitemsBean objects only, or binding
        // fails with ClassCastException.
        ServiceMatersBean.DataBean.SubitemsBean data = (ServiceMatersBean.DataBean.SubitemsBean) item;
        TextView tv = (TextView)holder.get(R.id.tv_service_name);
        tv.setText(data.getClassname());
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
