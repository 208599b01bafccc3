/*
 * Lists goods search suggestions, each row showing only the material name of a
 * SelGoodsBean.DataBean in the searchad_item layout, with one view type.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.SelGoodsBean;

public class SearchAdAdapter extends BaseAdapter {

    public SearchAdAdapter(Context context){
        super(context);
    }

    @Override
    public void handleItem(int position,int itemPositionParent,Object holder,ViewHolder viewHolder,boolean ischeck){
        // The cast assumes the data holds SelGoodsBean.DataBean items; any other type throws
        // ClassCastException during binding.
        SelGoodsBean.DataBean item = (SelGoodsBean.DataBean) holder;
        TextView textView = (TextView)viewHolder.get(R.id.searvh_tv_item);
        textView.setText(item.getMaterial());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        return R.layout.searchad_item;
    }
}
