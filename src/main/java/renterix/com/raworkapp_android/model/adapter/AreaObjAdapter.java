/*
 * Binds selectable area objects, and each row shows a checkbox, name, tax ratio as a percentage,
 * base price and unit. The checkbox starts from the item's chosen flag. An optional
 * AreaObjChosenListener, set before binding, receives each row's checkbox so it can attach its own
 * handling.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;

import java.math.BigDecimal;
import android.widget.CheckBox;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ListOfAreaObjBean;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;

public class AreaObjAdapter extends BaseAdapter{

    private AreaObjChosenListener mAreaObjChosenListener;

    public void setAreaObjChosenListener(AreaObjChosenListener mAreaObjChosenListener) {
        this.mAreaObjChosenListener = mAreaObjChosenListener;
    }

    /**
     * Receives the bound checkbox on every handleItem call. The checkbox tag holds that row's
     * position, so the callback can find the matching item.
     */
    public interface AreaObjChosenListener{
        void setChosenListener(CheckBox cbAreaObj);
    }
    public AreaObjAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.area_obj_item;
    }

    @Override
    public void handleItem(int brother, int position, Object item, ViewHolder holder, boolean isMine) {
        final ListOfAreaObjBean.AreaObjItem areaObjItem = (ListOfAreaObjBean.AreaObjItem) item;
        final CheckBox cb_area_obj_chose = (CheckBox) holder.get(R.id.cb_area_obj_chose);
        TextView tvName = (TextView) holder.get(R.id.tv_area_obj_name);
        TextView tvTax = (TextView) holder.get(R.id.tv_area_obj_tax);
        TextView tvPrice = (TextView) holder.get(R.id.tv_area_obj_price);
        TextView tvUnit = (TextView) holder.get(R.id.tv_area_obj_unit);
        cb_area_obj_chose.setChecked(areaObjItem.isChosen());
        // The tag lets a click handler map the checkbox back to its row index.
        cb_area_obj_chose.setTag(position);
        tvName.setText(areaObjItem.getObjname());
        // Shows the ratio as a percentage built from a decimal. For example, 0.25 prints "25%".
        tvTax.setText(BigDecimal.valueOf(areaObjItem.getTaxratio()).movePointRight(2).toPlainString()+"%");
        tvPrice.setText(MaterialsDoubleToStringUtil.doubleToString(areaObjItem.getBaseprice()));
        tvUnit.setText(areaObjItem.getBaseunit());
        // Without a listener, the checkbox only shows the stored state and nothing else is
        // attached.
        if(mAreaObjChosenListener != null){
            mAreaObjChosenListener.setChosenListener(cb_area_obj_chose);
        }
    }
}
