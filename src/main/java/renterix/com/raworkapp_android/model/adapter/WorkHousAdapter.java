/*
 * RecyclerView adapter with one row per InviteInfosBean in list, although the bean contents
 * themselves are not bound to any view. Each row's quantity editor is capped at 9999. Every amount
 * change is reported through ItemClickListener with the row position, the new amount and the
 * parent ViewGroup captured in onCreateViewHolder. setOnItemClickListener must run before rows
 * bind, because listeners are attached only if one is present at bind time.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.RepairsInfo;
import renterix.com.raworkapp_android.view.custom.CustomRoundAngleImageView;
import renterix.com.raworkapp_android.view.custom.WorkHouseMaterialNumEditView;

public class WorkHousAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RepairsInfo.DataBean.InviteInfosBean> list;
    /**
     * This field is overwritten on every onCreateViewHolder call, so it holds the parent from the
     * most recent view creation.
     */
    private ViewGroup group;

    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        /**
         * The updateTextData argument receives the new amount reported by the quantity editor.
         */
        void onItemClick(int position, int updateTextData, ViewGroup group);
    }

    public WorkHousAdapter(Context context, List<RepairsInfo.DataBean.InviteInfosBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.group = parent;
        // The view is inflated with no parent, so no parent applies the item layout's root layout_
        // attributes.
        View view = View.inflate(context, R.layout.workhous_item, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder holder1 = (MyHolder) holder;
        //当前商品库存数
        holder1.workHouseMaterialNumEditView.setGoods_storage(9999);

        // When no listener is set, the editor's existing amount listener is left untouched.
        if (mItemClickListener != null) {
            holder1.workHouseMaterialNumEditView.setOnAmountChangeListener(new WorkHouseMaterialNumEditView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // This reports the position captured when the row was bound, not a position
                    // looked up at the moment of the change.
                    mItemClickListener.onItemClick(position, amount, group);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // list must be non-null, and its size alone determines the row count.
        return list.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private WorkHouseMaterialNumEditView workHouseMaterialNumEditView;
        private CustomRoundAngleImageView ivcrt;
        private TextView ivnettime;
        private TextView ivnet;
        private LinearLayout linearLayout10;


        /**
         * Views are looked up once per holder. The casts throw if the layout's ids refer to views
         * of other types.
         */
        public MyHolder(View itemView) {
            super(itemView);
            this.workHouseMaterialNumEditView = (WorkHouseMaterialNumEditView) itemView.findViewById(R.id.workamount_view);
            this.ivcrt = (CustomRoundAngleImageView) itemView.findViewById(R.id.iv_crt);
            this.ivnet = (TextView) itemView.findViewById(R.id.iv_net);
            this.ivnettime = (TextView) itemView.findViewById(R.id.iv_nettime);
        }
    }
}
