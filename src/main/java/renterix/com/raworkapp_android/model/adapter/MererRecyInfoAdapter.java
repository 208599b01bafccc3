/*
 * Binds a list of household records to cards that show a name, one phone number and an address.
 * The list is held by reference, so whoever changes it must call a notify method. Each bind
 * attaches a click handler that reads the holder's current adapter position and forwards it to the
 * listener, which may be set at any time or left null.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.HouseHoldInfoBean;

/**
 * Owner cards paged sideways on the owner info and deposit screens: name, phone and address.
 * Tapping a card hands its position to the click listener.
 */
public class MererRecyInfoAdapter extends RecyclerView.Adapter<MererRecyInfoAdapter.MyHolder> {

    private final Activity mActivity;
    /**
     * Held as passed, not copied. A null list gives zero items, so onBindViewHolder is never asked
     * to read it.
     */
    private final List<HouseHoldInfoBean.DataBean> mList;
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        /**
         * Receives the adapter position of the tapped card.
         */
        void onItemClick(int position);
    }

    public MererRecyInfoAdapter(Activity activity, List<HouseHoldInfoBean.DataBean> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the card the parent's layout
        // params without adding it; RecyclerView attaches it later.
        return new MyHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_merer_recy_info, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        HouseHoldInfoBean.DataBean bean = mList.get(position);
        holder.tvName.setText(bean.getHouseHoldName());
        // The first phone number is shown, or the second one when the first is null or empty.
        holder.tvTel.setText(TextUtils.isEmpty(bean.getTelCode1()) ? bean.getTelCode2() : bean.getTelCode1());
        holder.tvAddress.setText(bean.getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position at tap time, as the card may have moved since it was bound.
                int pos = holder.getAdapterPosition();
                // NO_POSITION occurs when the card was removed, or the data changed before layout
                // finished. Such taps, and taps with no listener set, are dropped.
                if (mItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvTel;
        private final TextView tvAddress;

        MyHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_owner_name);
            tvTel = itemView.findViewById(R.id.tv_owner_tel);
            tvAddress = itemView.findViewById(R.id.tv_owner_address);
        }
    }
}
