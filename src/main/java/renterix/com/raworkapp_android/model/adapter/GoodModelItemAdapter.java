/*
 * Binds goods rows that each have a checkbox, and remembers which goods are chosen, keyed by goods
 * id, inside the adapter rather than in the row views. Every bind restores the box from that set
 * and then installs a listener that updates the set. When a ChooseGoods callback has been set, the
 * listener also reports the change with the goods id.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfGoodsModel;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;

public class GoodModelItemAdapter extends BaseAdapter {

    private ChooseGoods chooseGoods;

    /**
     * Goods ids that are currently checked. Because this is a set, two rows with the same id share
     * one checked state, and adding an id twice has no effect.
     */
    private final Set<String> checkedIds = new HashSet<>();

    public GoodModelItemAdapter(Context mContext) {
        super(mContext);
    }

    public void setChooseGoods(ChooseGoods chooseGoods) {
        this.chooseGoods = chooseGoods;
    }

    @Override
    public void handleItem(int position, int type, Object item, ViewHolder viewHolder, boolean isLastItem) {

        final ResultOfListOfGoodsModel.GoodsModel goodsModel = (ResultOfListOfGoodsModel.GoodsModel) item;

        TextView tvGMaterial = viewHolder.get(R.id.tv_g_material);
        TextView tvGMtype = viewHolder.get(R.id.tv_g_mtype);
        TextView tvGPrice = viewHolder.get(R.id.tv_g_price);
        TextView tvGUnitname = viewHolder.get(R.id.tv_g_unitname);
        TextView tvGSurplus = viewHolder.get(R.id.tv_g_surplus);
        TextView tvGCurfee = viewHolder.get(R.id.tv_g_curfee);
        TextView tvGNotes = viewHolder.get(R.id.tv_g_notes);

        tvGMaterial.setText(goodsModel.getMaterial());
        tvGMtype.setText(goodsModel.getMtype());
        tvGPrice.setText(MaterialsDoubleToStringUtil.doubleToString(goodsModel.getPrice()));
        tvGUnitname.setText(goodsModel.getUnitname());
        // Appending "" makes the value a String, so setText shows it as text instead of looking it
        // up as a string resource id, as it would for an int.
        tvGSurplus.setText(goodsModel.getSurplus() + "");
        tvGCurfee.setText(MaterialsDoubleToStringUtil.doubleToString(goodsModel.getCurfee()));
        tvGNotes.setText(goodsModel.getNotes());

        CheckBox cbGChoose = viewHolder.get(R.id.cb_g_choose);

        // The listener is cleared first because a reused view still carries the previous row's
        // listener. Without this, setChecked below would add or remove that other row's id and
        // report a change the user never made.
        cbGChoose.setOnCheckedChangeListener(null);
        cbGChoose.setChecked(checkedIds.contains(goodsModel.getIdgoods()));

        cbGChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    checkedIds.add(goodsModel.getIdgoods());
                else
                    checkedIds.remove(goodsModel.getIdgoods());
                // With no ChooseGoods set, check changes are not reported.
                if (chooseGoods != null)
                    chooseGoods.checkChange(isChecked, goodsModel.getIdgoods());
            }
        });
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.good_model_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Callback told of each check or uncheck, with the new state and the goods id of the row.
     */
    public interface ChooseGoods {
        void checkChange(boolean isChecked, String idgoods);
    }
}
