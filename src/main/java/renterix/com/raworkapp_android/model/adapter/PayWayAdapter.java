/*
 * Shows one payment method per row. Each item is a PayWayBean.PayWay, and its payway string goes
 * into the orgs_pertv text of the shared sms_model_item layout. There is one view type and no
 * click handling.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.PayWayBean;

public class PayWayAdapter extends BaseAdapter {

    public PayWayAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sms_model_item;
    }

    @Override
    public void handleItem(int viewType, int position, Object mData, ViewHolder mViewHolder, boolean isScrolling) {

        // Any other item type fails this cast.
        PayWayBean.PayWay mPayWay = (PayWayBean.PayWay) mData;
        //支付方式
        TextView tv_part = (TextView) mViewHolder.get(R.id.orgs_pertv);
        tv_part.setText(mPayWay.getPayway());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
