/*
 * Binds household records to cards with a name, an address and one phone number. The phone view,
 * not the whole card, takes taps and passes the shown number to a call listener that can be set at
 * any time. The list is held as given and read on each bind.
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
 * Household cards paged sideways on the charge, refund, reduction and adjustment screens: the
 * holder's name, address and phone. Tapping the phone hands its number to the call listener.
 */
public class MeterRecyAdapter extends RecyclerView.Adapter<MeterRecyAdapter.MyHolder> {

    private final Activity mActivity;
    private final List<HouseHoldInfoBean.DataBean> mList;
    /**
     * Null until set; taps before then are ignored.
     */
    private ItemCallListener mItemCallListener;

    public interface ItemCallListener {
        /**
         * Receives the phone number shown on the tapped card.
         */
        void onItemClick(String tel);
    }

    public MeterRecyAdapter(Activity activity, List<HouseHoldInfoBean.DataBean> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    public void setOnItemCallListener(ItemCallListener itemCallListener) {
        this.mItemCallListener = itemCallListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_meter_recy, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        HouseHoldInfoBean.DataBean bean = mList.get(position);
        holder.tvName.setText(bean.getHouseHoldName());
        holder.tvAddress.setText(bean.getAddress());
        // The first number, or the second when the first is empty.
        final String tel = TextUtils.isEmpty(bean.getTelCode1()) ? bean.getTelCode2() : bean.getTelCode1();
        holder.tvTel.setText(tel);
        // The handler captures the number bound to this card. For example, if the first number is
        // empty and the second is present, the second is both shown and passed on tap. Each rebind
        // replaces the listener, so a recycled card passes the number of its current household.
        holder.tvTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number (both fields empty) is not passed on, so the listener only ever
                // receives non-empty text.
                if (mItemCallListener != null && !TextUtils.isEmpty(tel)) {
                    mItemCallListener.onItemClick(tel);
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
        private final TextView tvAddress;
        private final TextView tvTel;

        MyHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_holder_name);
            tvAddress = itemView.findViewById(R.id.tv_holder_address);
            tvTel = itemView.findViewById(R.id.tv_holder_tel);
        }
    }
}
