/*
 * Shows material rows for editing quantities. Each row gives the name with either a price per unit
 * or a negotiable marker, a start price, and a quantity editor capped by a shared storage limit.
 * Quantity changes and taps on the row's info area go to two optional listeners, which must be
 * registered before binding. getDoubleString formats the price, dropping decimals for whole
 * numbers.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.MaterialsBean;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.view.custom.MaterialNumEditView;

public class MaterEdAdapter extends RecyclerView.Adapter {
    /**
     * Cap handed to every row's editor at bind time. setGoodStorage changes it only for rows bound
     * afterwards.
     */
    private  int goodStorage=9999;

    private List<MaterialsBean.MerchandiseBean> list;

    private Context context;
    private ItemClickListener mItemClickListener;
    private ItemClickListenerInfo itemClickListenerInfo;
    private ViewGroup group;

    /** 设置回调监听 */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setOnItemInfoClickListener(ItemClickListenerInfo itemClickListenerInfo) {
        this.itemClickListenerInfo = itemClickListenerInfo;
    }


    public interface ItemClickListener {
        void onItemClick(int position, int how, ViewGroup group);
    }

    public interface ItemClickListenerInfo {
        void onItemInfoClick(int position, MaterialsBean.MerchandiseBean bean);
    }

    public MaterEdAdapter(Context mContext, List<MaterialsBean.MerchandiseBean> list) {
        this.context = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        group=parent;
        View inflate = View.inflate(context, R.layout.matered_item, null);

        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holde, final int position) {
        MyHolder holder = (MyHolder) holde;

        // The unit price is the sum of the two price fields; 12.5 and 3 give 15.5, shown as 15.50.
        double newPrice = list.get(position).getSprice()+list.get(position).getCprice();
        String baseunit;
        // An empty base unit falls back to 元 for both the price text and the start price text.
        if(PublicUtils.isEmpty(list.get(position).getBaseunit())){ baseunit="元";
        }else{ baseunit= list.get(position).getBaseunit(); }

        // The name text and the callbacks below use this adapter position rather than the bind
        // argument.
        int adapterPosition= holder.getAdapterPosition();
        // A personally flagged item shows the 面议 marker in place of a price.
        if(list.get(adapterPosition).isPersonally()){
            holder.tvone.setText(list.get(adapterPosition).getName()+"(面议)");
        }else{
            holder.tvone.setText(list.get(adapterPosition).getName()+"( "+getDoubleString(newPrice)+baseunit+" )");
        }

        holder.tvtwo.setText(list.get(adapterPosition).getStartprice()+baseunit);
        // The storage cap is set first; then the editor's text is set straight to the stored
        // amount truncated to int, so 3.7 shows 3.
        holder.materialNumEditView.setGoods_storage(goodStorage);
        ((EditText)holder.materialNumEditView.findViewById(R.id.etAmount)).setText(""+(int)list.get(adapterPosition).getHow());

        // Listeners are wired only if registered before this bind; a later registration reaches
        // only rows bound after it.
        if(mItemClickListener !=null){
            holder.materialNumEditView.setOnAmountChangeListener(new MaterialNumEditView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // Reports the captured position, the new amount and the parent saved in
                    // onCreateViewHolder.
                    mItemClickListener.onItemClick(adapterPosition, amount,group);
                }
            });
        }
        if(itemClickListenerInfo!=null){
            holder.Regotoinfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListenerInfo.onItemInfoClick(adapterPosition, list.get(adapterPosition));
                }
            });
        }
    }

    public void setGoodStorage(int goodStorage){
        this.goodStorage =goodStorage;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {

        private TextView tvone;
        private RelativeLayout Regotoinfo;
        private TextView tvtwo;
        private MaterialNumEditView materialNumEditView;

        public MyHolder(View itemView) {
            super(itemView);

            tvone = itemView.findViewById(R.id.tvone);
            Regotoinfo = itemView.findViewById(R.id.re_goto_info);
            tvtwo = itemView.findViewById(R.id.tvtwo);
            materialNumEditView = itemView.findViewById(R.id.amount_view);

        }
    }

    /**
     * Truncates toward zero and compares thousandths. If the fractional part is under 0.001, the
     * integer alone is returned, otherwise two decimals: 15.0 gives 15, 15.5 gives 15.50, and
     * 15.0004 gives 15 because 15000.4 truncates to 15000.
     */
    public static String getDoubleString(double data){
        int pNum;
        double pDoub;
        double pIntDoub;
        pNum= (int)data;
        pIntDoub=pNum*1000;
        pDoub=data*1000;
        if((int)pIntDoub ==(int)pDoub){
            return pNum+"";
        }else{
            // At least one integer digit and exactly two decimals, so 0.5 gives 0.50 and -2.5
            // gives -2.50.
            DecimalFormat df = new DecimalFormat("######0.00");
            return df.format(data)+"";
        }
    }
}
