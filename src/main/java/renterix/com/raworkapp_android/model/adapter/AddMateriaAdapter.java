/*
 * Outer list of material categories. Each row shows a class name above a nested three-column
 * staggered grid of AddMeReAdapter items. Items from GetMaterialsListBean are first converted to
 * the SubitemsBean shape. A click inside a grid reaches this adapter's listener with the inner
 * position, the commodity id and the outer row index.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetMaterialsListBean;
import renterix.com.raworkapp_android.model.bean.ServiceMatersBean;
import renterix.com.raworkapp_android.utils.GsonUtil;

public class AddMateriaAdapter extends BaseAdapter {
    /**
     * Only the adapter of the most recently bound row is kept. It is replaced on every bind.
     */
    private AddMeReAdapter myRecycler;

    public AddMateriaAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId(int itemTyoe) {
        return R.layout.addmater_item;
    }

    @Override
    public void handleItem(int type, final int position, Object item, ViewHolder holder, boolean isSelected) {
        // The material lists by class (GetMaterialsList / TypeMaterialsList) carry the same fields
        // under their own bean class.
        if (item instanceof GetMaterialsListBean.DataBean) {
            // Gson round trip: the item is serialized and then parsed as SubitemsBean. Matching
            // JSON names are copied, and any absent fields keep their defaults.
            item = GsonUtil.GsonToBean(GsonUtil.GsonString(item), ServiceMatersBean.DataBean.SubitemsBean.class);
        }
        ServiceMatersBean.DataBean.SubitemsBean subitemsBean = (ServiceMatersBean.DataBean.SubitemsBean) item;
        holder.<TextView>get(R.id.tv_classname).setText(subitemsBean.getClassname());
        RecyclerView rv = holder.get(R.id.recy_view);
        // A new layout manager and inner adapter are created on every bind, so recycled rows never
        // show another category's grid.
        rv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));

        myRecycler = new AddMeReAdapter(mContext, subitemsBean.getListype());
        rv.setAdapter(myRecycler);
        myRecycler.setOnItemClickListener(new AddMeReAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int positions, String  CommodityID) {
                if (mItemClickListener != null) {
                    // The outer position is captured as a final parameter, so the listener learns
                    // which category the clicked commodity belongs to.
                    mItemClickListener.onItemClick(positions,CommodityID,position);
                }

            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout.
        return 0;
    }
    private ItemClickListener mItemClickListener;
    public  interface ItemClickListener
    {
        void onItemClick(int position,String CommodityID,int index);
    }
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
