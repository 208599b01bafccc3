/*
 * Shows each address entry as one line of text in the sms_model_item layout, using a single view
 * type.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetAddress;

public class VafaAdapter extends BaseAdapter {

    public VafaAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int position, int itemCount, Object item, ViewHolder holder, boolean isBottom) {
        GetAddress.DataBean dataBean = (GetAddress.DataBean) item;
        TextView textView = (TextView) holder.get(R.id.orgs_pertv);
        // Formats as the address, a space, then the party user in lenticular brackets: address A
        // and user B give A 【B】, and a null part prints as null.
        textView.setText(dataBean.getAddress() + " 【" + dataBean.getPartyuser() + "】");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sms_model_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
