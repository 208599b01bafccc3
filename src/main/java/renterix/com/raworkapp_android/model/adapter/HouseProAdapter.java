/*
 * Fills each row of the shared sms_model_item layout with the getProdesc text of one
 * ResultHousePro item, and every row uses that one layout.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultHousePro;

public class HouseProAdapter extends BaseAdapter {

    public HouseProAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sms_model_item;
    }

    @Override
    public void handleItem(int viewType,

                           int position, Object object, ViewHolder holder,

                           boolean isScrolling) {

        ResultHousePro.HouseProItem item = (ResultHousePro.HouseProItem) object;

        TextView tv_room = holder.get(R.id.orgs_pertv);

        // Only the text view is set; the layout's radio button is not touched here.
        tv_room.setText(item.getProdesc());

    }

}
