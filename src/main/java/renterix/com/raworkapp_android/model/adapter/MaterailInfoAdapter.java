/*
 * Binds merchandise entries to a fee breakdown row: a fixed material-fee label from resources, the
 * amount, the unit price, the unit, and a total computed as unit price times amount.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.MaterialsBean;

public class MaterailInfoAdapter extends BaseAdapter {
    public MaterailInfoAdapter(Context context) {
        super(context);
    }
    @Override
    public void handleItem(int positon, int rowType, Object data, ViewHolder holder, boolean isChange) {
        TextView labelText = holder.get(R.id.servename);
        TextView amountText = holder.get(R.id.servenamee);
        TextView priceText = holder.get(R.id.servenameee);
        TextView unitText = holder.get(R.id.servenameeee);
        TextView totalText = holder.get(R.id.servenameeeee);
        MaterialsBean.MerchandiseBean mdata = (MaterialsBean.MerchandiseBean) data;
        // Every row shows the same label, taken from string resources rather than from the item.
        labelText.setText(mContext.getResources().getString(R.string.material_fee));
        // String concatenation converts the number to text, whereas a bare int passed to setText
        // would be read as a resource id.
        amountText.setText(mdata.getHow() + "");
        priceText.setText(mdata.getStartprice()+"");
        unitText.setText(mdata.getBaseunit()+"");
        // The product is computed before concatenation because * binds tighter than +, so price 3
        // and amount 4 show 12.
        totalText.setText(mdata.getStartprice()*mdata.getHow()+"");
    }
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    @Override
    public int getItemLayoutId(int rowType) {
        return R.layout.materailadinfo_item;
    }
}
