/*
 * Binds a list of owner records to RecyclerView rows; every row shows the same address string
 * given to the constructor, together with the owner name at its own position. A row also previews
 * the next record's owner in a second block when a later record exists. onCreateViewHolder
 * inflates the row and wraps it in MyHolder, which looks up the child views once. onBindViewHolder
 * then fills the cached views for each position.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.ParmSingleBean;

public class EnergyRoomInfoAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Read by position at bind time; getItemCount and the next-row preview both depend on it being
     * non-null.
     */
    private List<ParmSingleBean.DataBean> list;
    /**
     * Shared by every row and by every next-row preview; no per-record address is read.
     */
    private String address;

    public EnergyRoomInfoAdapter(Context context, List<ParmSingleBean.DataBean> list, String address) {
        this.context = context;
        this.list = list;
        this.address = address;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.energy_room_info_item, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.TvAddress.setText(address);
        myHolder.TvUserName.setText("业主:" + list.get(position).getUsername());
        //需要做下处理，如果下面还有房间就显示，没有就掩藏
        if (list.size() > 1 && position < (list.size() - 1)) {
            myHolder.llNextInfo.setVisibility(View.VISIBLE);
            myHolder.TvNextAddress.setText(address);
            // Reads position + 1, which the condition above keeps in range. For example, with
            // three records, positions 0 and 1 show a preview and position 2 does not.
            myHolder.TvNextUserName.setText("业主:" + list.get(position + 1).getUsername());
        } else {
            // The last row, and a single-record list, must hide the block explicitly. A recycled
            // holder that showed a preview for an earlier position would otherwise still show it.
            myHolder.llNextInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views so binding does not repeat findViewById on every scroll.
     */
    static class MyHolder extends RecyclerView.ViewHolder {


        private TextView TvAddress;
        private TextView TvUserName;
        private TextView TvNextAddress;
        private TextView TvNextUserName;
        private LinearLayout llNextInfo;

        public MyHolder(View view) {
            super(view);
            TvAddress = (TextView) view.findViewById(R.id.tv_address);
            TvUserName = (TextView) view.findViewById(R.id.tv_username);
            llNextInfo = (LinearLayout) view.findViewById(R.id.ll_next_info);
            TvNextAddress = (TextView) view.findViewById(R.id.tv_next_address);
            TvNextUserName = (TextView) view.findViewById(R.id.tv_next_username);
        }

    }
}
