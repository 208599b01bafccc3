/*
 * Builds a RecyclerView of material service-type titles from a list that the caller supplies and
 * keeps. The first item is always highlighted in yellow with its bc_biew indicator visible; all
 * other items use the normal colour with the indicator hidden. No selection is stored. Clicking a
 * title only reports its position to the listener.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.GetMaterialsTypeBean;

public class EnerEwRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Kept by reference; getItemCount reads its size on each call, so it must not be null.
     */
    private List<GetMaterialsTypeBean.DataBean> list;

    public EnerEwRecyclerAdapter(Context context, List<GetMaterialsTypeBean.DataBean> list) {
        this.context = context;
        this.list = list;

    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with no parent, so the row view is created without the RecyclerView's layout
        // params.
        View view = View.inflate(context, R.layout.enerad_item, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        MyHolder myHolder = (MyHolder) holder;
        // Appending "" turns the service type into a string for setText, and a null becomes
        // "null".
        myHolder.mtitle.setText(list.get(position).getServicetype() + "");
        // The highlight depends only on position 0, not on any earlier click.
        if (position == 0) {
            myHolder.mtitle.setTextColor(context.getResources().getColor(R.color.home_rd_yellow));
            myHolder.bcbiew.setVisibility(View.VISIBLE);
        } else {
            myHolder.mtitle.setTextColor(context.getResources().getColor(R.color.text_ey));
            myHolder.bcbiew.setVisibility(View.GONE);
        }

        // The click listener is captured at bind time, and the final position is the one passed
        // into this bind.
        if (mItemClickListener != null) {
            myHolder.mtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position);

                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the title and the bc_biew indicator view from the enerad_item layout.
     */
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
