/*
 * Grid adapter for one category's commodities. Each cell loads an image from two stored prefixes
 * joined to the item's image name, and shows the item's name and a price or the negotiable text. A
 * tap on a cell reports its position and commodity id to the listener.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.ServiceMatersBean;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;

/**
 * 档案详情的提交维修材料 内部recyclerview的适配器
 */

public class AddMeReAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ServiceMatersBean.DataBean.SubitemsBean.ListypeBean> list;
    /**
     * Both prefixes are read from the local store once per adapter instance. AddMateriaAdapter
     * builds a new instance on every bind, so each bind reads them again.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    public AddMeReAdapter(Context context, List<ServiceMatersBean.DataBean.SubitemsBean.ListypeBean> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflated without a parent, so RecyclerView gives the cell default layout params.
        View view = View.inflate(context, R.layout.addmere_item, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Plain concatenation. Prefixes "a/" and "b/" with image "c.jpg" load "a/b/c.jpg", so any
        // separators must already be in the stored values.
        Glide.with(context).load(FileDataUrl + TaskImage + list.get(position).getMercimg()).into(myHolder.mimage);
        // Appending "" turns the name into a String, and a null name shows as the text "null".
        myHolder.mtitle.setText(list.get(position).getMerctrade()+"");
        // A price of 0 shows the negotiable string. Any other value is shown after "￥".
        // startpricee is hidden in both cases.
        if (list.get(position).getStartprice()==0){
            myHolder.startprice.setText(context.getResources().getString(R.string.negotiable));
            myHolder.startpricee.setVisibility(View.GONE);
        }else {
            myHolder.startprice.setText("￥" + list.get(position).getStartprice());
            myHolder.startpricee.setVisibility(View.GONE);
        }

        // The click listener is only attached if one was set before this cell binds.
        // AddMateriaAdapter sets it right after setAdapter, before the layout pass binds cells.
        if (mItemClickListener != null) {
            myHolder.linooo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time and reads idmerc from the list at
                    // click time.
                    mItemClickListener.onItemClick(position, list.get(position).getIdmerc());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the image, title, two price views and the clickable container of addmere_item.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        private ImageView mimage;//图片
        private TextView mtitle,startpricee,startprice; //标题;
        private LinearLayout linooo;

        public MyHolder(View itemView) {
            super(itemView);
            mimage = (ImageView) itemView.findViewById(R.id.mercimg);
            mtitle = (TextView) itemView.findViewById(R.id.merctrade);
            startpricee = (TextView) itemView.findViewById(R.id.startpricee);
            startprice = (TextView) itemView.findViewById(R.id.startprice);
            linooo = (LinearLayout) itemView.findViewById(R.id.linooo);
        }
    }
    private ItemClickListener mItemClickListener;
    public  interface ItemClickListener
    {
        void onItemClick(int position,String CommodityID);
    }
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
