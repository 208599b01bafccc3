/*
 * Builds a RecyclerView of building-unit tabs, each titled with the part name followed by 单元. The
 * tab whose position equals chosePart is shown in yellow with its bc_biew indicator visible.
 * Clicks report the position together with the tab's title and indicator views, so the caller can
 * restyle them directly. setChosePart only stores the index, so the caller must refresh the
 * adapter for the new highlight to appear.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;

public class EnerRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<UnitHouseBean.DataBean> list;

    public EnerRecyclerAdapter(Context context, List<UnitHouseBean.DataBean> list) {
        this.context = context;
        this.list = list;

    }

    public interface ItemClickListener {
        void onItemClick(int position, TextView textView, View light);
    }

    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Index of the highlighted tab. It starts at 0, so the first unit is highlighted until
     * changed.
     */
    private int chosePart = 0;


    /**
     * Does not call notifyDataSetChanged, so rows already bound keep their old highlight until
     * they are rebound.
     */
    public void setChosePart(int chosePart) {
        this.chosePart = chosePart;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = View.inflate(context, R.layout.enerad_item, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MyHolder myHolder = (MyHolder) holder;

        String title;

        // A numeric part name loses its leading zeros, so "03" becomes 3 and the title "3单元". A
        // name that fails to parse, such as "A", throws and is used as-is, giving "A单元".
        try {
            title = Integer.valueOf(list.get(position).getPartName()) + "单元";
        } catch (Exception e) {
            title = list.get(position).getPartName() + "单元";
        }
        myHolder.mtitle.setText(title);

        // Every bind first resets the row to unselected, so a recycled holder that was highlighted
        // does not stay highlighted.
        myHolder.mtitle.setTextColor(context.getResources().getColor(R.color.text_ey));
        myHolder.bcbiew.setVisibility(View.GONE);

        if (position == chosePart) {
            myHolder.mtitle.setTextColor(context.getResources().getColor(R.color.home_rd_yellow));
            myHolder.bcbiew.setVisibility(View.VISIBLE);
        }

        if (mItemClickListener != null) {
            myHolder.mtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the live views of this holder, so the caller can recolour the tapped
                    // title and show its indicator without a rebind.
                    mItemClickListener.onItemClick(position, myHolder.mtitle, myHolder.bcbiew);

                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {

        private TextView mtitle;
        private View bcbiew;

        public MyHolder(View itemView) {
            super(itemView);
            mtitle = itemView.findViewById(R.id.mtitle);
            bcbiew = itemView.findViewById(R.id.bc_biew);
        }


    }

}
