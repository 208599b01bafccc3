/*
 * Binds each CustomerInfo to a customer_info_item row showing the customer name, address and the
 * start and end of the validity period. The state label and its background are chosen from
 * isIsvalid: 已生效 on the green shape when the record is valid, 已作废 on the grey shape when it is
 * not.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfCustomerInfo;

public class CustomerInfoAdapter extends BaseAdapter {
    public CustomerInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int viewType, int position, Object o, ViewHolder holder, boolean isScrolling) {
        ResultOfListOfCustomerInfo.CustomerInfo in = (ResultOfListOfCustomerInfo.CustomerInfo) o;
        TextView tv_customer = (TextView) holder.get(R.id.tv_customer);
        TextView tv_locate = (TextView) holder.get(R.id.tv_locate);
        TextView tv_state = (TextView) holder.get(R.id.tv_state);
        TextView tv_stdate = (TextView) holder.get(R.id.tv_stdate);
        TextView tv_endate = (TextView) holder.get(R.id.tv_endate);

        tv_customer.setText("客户名称："+in.getUsername());
        tv_locate.setText("地址房号："+in.getAddress());
        tv_stdate.setText("有效期始："+in.getStdate());
        tv_endate.setText("有效期止："+in.getEndate());
        // Both branches assign a drawable, so the -1 starting value never reaches
        // setBackgroundResource.
        int drawable_id = -1;
        if (in.isIsvalid()) {
            tv_state.setText("已生效");
            drawable_id = R.drawable.bt_green_shape;
        } else {
            tv_state.setText("已作废");
            drawable_id = R.drawable.bt_hui_shape;
        }
        tv_state.setBackgroundResource(drawable_id);

    }

    @Override
    public int getItemViewType(int viewType) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.customer_info_item;
    }
}
