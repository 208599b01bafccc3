/*
 * Binds each address item to address_item, showing only its address text, with one view type.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetAddressBean;

public class AddressAdapter extends BaseAdapter {

    public AddressAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int itemTyoe) {
        return R.layout.address_item;
    }

    @Override
    public void handleItem(int type, int position, Object item, ViewHolder holder, boolean isSelected) {
        // Items must be GetAddressBean.DataBean. Any other type throws ClassCastException here.
        GetAddressBean.DataBean getAddressBean = (GetAddressBean.DataBean) item;
        holder.<TextView>get(R.id.address_tvit).setText(getAddressBean.getAddress());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
