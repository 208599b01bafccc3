/*
 * Binds service entries to a single-type list row showing the service name, the labour fee
 * followed by its unit, and an explanation; the base adapter supplies the holder and the context.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetMaterialsInfoBean;

public class MaterailAdAdapter extends BaseAdapter {
    public MaterailAdAdapter(Context context) {
        super(context);
    }
    @Override
    public void handleItem(int positon, int rowType, Object data, ViewHolder holder, boolean isChange) {
        TextView nameText = holder.get(R.id.servename);
        TextView priceText = holder.get(R.id.servenamee);
        TextView explainText = holder.get(R.id.servenameee);
        GetMaterialsInfoBean.DataBean.ServerBean mdata = (GetMaterialsInfoBean.DataBean.ServerBean) data;
        // String concatenation turns a null name or explanation into the text null instead of
        // throwing.
        nameText.setText(mdata.getServename() + "");
        // The fee and its unit are appended with no separator after the fixed prefix.
        priceText.setText("人工费："+ mdata.getPrice() + mdata.getUnits());
        explainText.setText(mdata.getExplain()+"");
    }
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    @Override
    public int getItemLayoutId(int rowType) {
        return R.layout.materailad_item;
    }
}
