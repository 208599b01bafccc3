/*
 * Renders service-type names from an equipment query as rows of a single view type, reusing the
 * type_mode_item layout through the BaseAdapter template, which hands handleItem each item's data
 * and ViewHolder.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetEquipQueryBean;

public class TypeEqAdapter extends BaseAdapter {

    public TypeEqAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int type, int position, Object data, ViewHolder holder, boolean isSelected) {
        // data must be a SertypeBean or the cast throws; the local named context is a TextView,
        // not an Android Context.
        GetEquipQueryBean.DataBean.SertypeBeanX.SertypeBean sertypeBean =
                (GetEquipQueryBean.DataBean.SertypeBeanX.SertypeBean) data;
        TextView context =holder.get(R.id.tv_service_name);
        context.setText(sertypeBean.getServicetype());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.type_mode_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
