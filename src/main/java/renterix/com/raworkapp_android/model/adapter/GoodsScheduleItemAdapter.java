/*
 * Binds one goods schedule entry per row, copying each field of
 * ResultOfListOfGoodsScheduleModel.GoodsScheduleModel into its own text view with no branching.
 * Two values get special handling: the fee is formatted through MaterialsDoubleToStringUtil, and
 * the iohow value is turned into a string before display.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfGoodsScheduleModel;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;

public class GoodsScheduleItemAdapter extends BaseAdapter {
    public GoodsScheduleItemAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void handleItem(int position, int type, Object item, ViewHolder viewHolder, boolean isLastItem) {

        // The item must be a GoodsScheduleModel; any other object makes this cast throw
        // ClassCastException.
        ResultOfListOfGoodsScheduleModel.GoodsScheduleModel goodsScheduleModel = (ResultOfListOfGoodsScheduleModel.GoodsScheduleModel) item;

        TextView tvGsiTypename = viewHolder.get(R.id.tv_gsi_typename);
        TextView tvGsiMaterial = viewHolder.get(R.id.tv_gsi_material);
        TextView tvGsiMtype = viewHolder.get(R.id.tv_gsi_mtype);
        TextView tvGsiIohow = viewHolder.get(R.id.tv_gsi_iohow);
        TextView tvGsiDepartdesc = viewHolder.get(R.id.tv_gsi_departdesc);

        TextView tvGsiShiwu = viewHolder.get(R.id.tv_gsi_shiwu);
        TextView tvGsiIdgoods = viewHolder.get(R.id.tv_gsi_idgoods);
        TextView tvGsiUnitname = viewHolder.get(R.id.tv_gsi_unitname);
        TextView tvGsiFees = viewHolder.get(R.id.tv_gsi_fees);
        TextView tvGsiMuser = viewHolder.get(R.id.tv_gsi_muser);


        TextView tvGsiCurdate = viewHolder.get(R.id.tv_gsi_curdate);
        TextView tvGsiUsetodesc = viewHolder.get(R.id.tv_gsi_usetodesc);
        TextView tvGsiNotes = viewHolder.get(R.id.tv_gsi_notes);

        tvGsiTypename.setText(goodsScheduleModel.getTypename());
        tvGsiMaterial.setText(goodsScheduleModel.getMaterial());
        tvGsiMtype.setText(goodsScheduleModel.getMtype());
        // The empty-string concatenation turns the value into text, so setText never treats it as
        // a string resource id the way it would treat an int.
        tvGsiIohow.setText(goodsScheduleModel.getIohow() + "");
        tvGsiDepartdesc.setText(goodsScheduleModel.getDepartdesc());
        tvGsiShiwu.setText(goodsScheduleModel.getShiwu());
        tvGsiIdgoods.setText(goodsScheduleModel.getIdgoods());
        tvGsiUnitname.setText(goodsScheduleModel.getUnitname());
        // The fee is numeric and is formatted by MaterialsDoubleToStringUtil.doubleToString, the
        // same helper that GoodModelItemAdapter uses for price and current fee.
        tvGsiFees.setText(MaterialsDoubleToStringUtil.doubleToString(goodsScheduleModel.getFees()));
        tvGsiMuser.setText(goodsScheduleModel.getMuser());
        tvGsiCurdate.setText(goodsScheduleModel.getCurdate());
        tvGsiUsetodesc.setText(goodsScheduleModel.getUsetodesc());

        // Notes, like every other field, are set on each bind, so a reused row never keeps old
        // text.
        tvGsiNotes.setText(goodsScheduleModel.getNotes());
    }


    @Override
    public int getItemLayoutId(int type) {
        return R.layout.goods_schedule_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
