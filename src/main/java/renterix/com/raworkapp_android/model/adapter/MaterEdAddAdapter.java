/*
 * Shows a list of merchandise rows, each with a name, a price and unit, an image loaded through
 * Glide, and a quantity editor. Image URLs are built from two prefixes read from the database when
 * the adapter is created, followed by the item's image name. When the quantity in a row changes,
 * the registered ItemClickListener receives the row position, the new amount and the parent from
 * the last onCreateViewHolder call, so quantity handling happens outside the adapter.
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
import renterix.com.raworkapp_android.model.bean.MaterialsBean;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.view.custom.MaterialNumEditView;

public class MaterEdAddAdapter  extends RecyclerView.Adapter{
    private ItemClickListener mItemClickListener;
    private Context context;
    private List<MaterialsBean.MerchandiseBean> list;
    /**
     * Both prefixes are read from the database once per adapter instance, because field
     * initializers run during construction; this adapter does not see later database changes.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");

    public MaterEdAddAdapter(Context context,List<MaterialsBean.MerchandiseBean> list) {
        this.context=context;
        this.list=list;
    }
    /**
     * Register the listener before rows are bound, because onBindViewHolder only attaches the
     * quantity callback when a listener is already set.
     */
    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    /**
     * Holds the parent from the most recent onCreateViewHolder call, and it is handed to the
     * listener as the third argument.
     */
    private ViewGroup group;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        group =parent;
        View v = View.inflate(context, R.layout.matered_iteme, null);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder h = (MyHolder) holder;
        // Items flagged personally get a fixed suffix on the name and hide the quantity editor.
        // The else branch restores the plain name and shows the editor again, because holders are
        // reused for other rows.
        if (list.get(position).isPersonally()){
            h.tvone.setText(list.get(position).getName()+"(面议)");
            h.materialNumEditView.setVisibility(View.GONE);
        }else{
            h.tvone.setText(list.get(position).getName());
            h.materialNumEditView.setVisibility(View.VISIBLE);
        }
        // Price and unit are joined with no separator, so a price of 12 and a unit of m show as
        // 12m.
        h.tvtwo.setText(list.get(position).getStartprice()+list.get(position).getBaseunit());
        h.materialNumEditView.setGoods_storage(9999);
        Glide.with(context).load(FileDataUrl + TaskImage + list.get(position).getImmage()).error(R.mipmap.logo_tip).into(h.caiimg);
        // The amount text view is looked up inside the quantity editor so the item's stored amount
        // can be written into it directly.
        TextView textView = (TextView) h.materialNumEditView.findViewById(R.id.etAmount);
        // If the stored amount has a fraction, the int cast drops it before display, so 2.5 shows
        // as 2.
        textView.setText((int) list.get(position).getHow()+"");
        //只有监听不为空的时候才进行设置监听
        if (mItemClickListener != null) {
            // The position captured here is the one at bind time, and it is reported with every
            // amount change from this row.
            h.materialNumEditView.setOnAmountChangeListener(new MaterialNumEditView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    mItemClickListener.onItemClick(position, amount,group);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each row's views are looked up once, when the holder is created, so binding does not repeat
     * the findViewById calls.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvone;
        private LinearLayout linearLayout10;
        private TextView tvtwo;
        private ImageView caiimg;
        private MaterialNumEditView materialNumEditView;
        public MyHolder(View view) {
            super(view);
            tvone = (TextView) view.findViewById(R.id.tvone);
            linearLayout10 = (LinearLayout) view.findViewById(R.id.linearLayout10);
            tvtwo = (TextView) view.findViewById(R.id.tvtwo);
            caiimg = (ImageView) view.findViewById(R.id.caiimg);
            materialNumEditView = (MaterialNumEditView) view.findViewById(R.id.amount_view);
        }
    }
    //自定义监听器，数量变化交给外部处理
    public interface ItemClickListener {
        public void onItemClick(int position, int amount, ViewGroup group);
    }
}
