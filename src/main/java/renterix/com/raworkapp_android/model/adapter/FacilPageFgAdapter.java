/*
 * Renders equipment rows with a numbered title, an equipment number and a location. Each empty
 * field is replaced by the no-data string resource. The number and location lines come from format
 * string resources filled with String.format.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetEquipListBean;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class FacilPageFgAdapter extends BaseAdapter {


    /**
     * The same context given to the superclass, kept here for string-resource lookups.
     */
    private final Context context;

    public FacilPageFgAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void handleItem(int viewType, int position, Object item, BaseAdapter.ViewHolder holder, boolean isSelect) {
        GetEquipListBean.DataBean.EquiplistBean equipListBean= (GetEquipListBean.DataBean.EquiplistBean) item;
        TextView equipmentTitle = (TextView) holder.get(R.id.equipment_title);//设备名称
        TextView equipmentNumber = (TextView) holder.get(R.id.equipment_number);//编号
        TextView equipmentAddress = (TextView) holder.get(R.id.equipment_address);//地址

        String equipment = equipListBean.getEquipment();
        // The number shown is the position plus one, so the first row reads "1. " before the name
        // or the no-data text.
        if (!PublicUtils.isEmpty(equipment))
            equipmentTitle.setText((position+1)+". "+equipment);
        else
            equipmentTitle.setText((position+1)+". "+context.getString(R.string.nodata_temporary));

        String equipnumber = equipListBean.getEquipnumber();
        // The number resource is a format pattern. It is filled with the equipment number, or with
        // the no-data text when the number is empty.
        if (!PublicUtils.isEmpty(equipnumber))
            equipmentNumber.setText(String.format(context.getResources().getString(R.string.number),equipnumber));
        else
            equipmentNumber.setText(String.format(context.getResources().getString(R.string.number), context.getString(R.string.nodata_temporary)));

        // Location follows the same pattern, using the location format resource.
        String useplace = equipListBean.getUseplace();
        if (!PublicUtils.isEmpty(useplace))
            equipmentAddress.setText(String.format(context.getResources().getString(R.string.location),useplace));
        else
            equipmentAddress.setText(String.format(context.getResources().getString(R.string.location),context.getString(R.string.nodata_temporary)));

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.facil_page_item;
    }
}
