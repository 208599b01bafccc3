/*
 * Shows history entries in a RecyclerView, one title per row taken from each entry's object name,
 * with only the first row highlighted. Every row inflates the same layout, and its holder keeps
 * the title and a marker view. A caller may register an ItemClickListener, and taps on a row's
 * title then report that row's position to it.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.GetHistoryBean;

public class HistorBeanAdapter  extends RecyclerView.Adapter {
       
    /**
     * Kept by reference as given to the constructor; getItemCount reads its size, so it must not
     * be null.
     */
    private  List<GetHistoryBean.DataBean> list;
    private Context context;

    /**
     * Read at bind time, so a listener set after rows are bound reaches only rows bound later.
     */
    private ItemClickListener mItemClickListener;
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * 定义接口
     */
    public interface ItemClickListener {
        public void onItemClick(int position);
    }

    public HistorBeanAdapter(Context context , List<GetHistoryBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.enerad_item, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, final int position) {
        ((MyHolder) holder).mtitle.setText(list.get(position).getObjname());
        // Both branches set the colour and the marker because holders are reused: a holder that
        // showed row 0 would otherwise keep the yellow title and visible marker when rebound to
        // row 3.
        if (position == 0) {
            ((MyHolder) holder).mtitle.setTextColor(context.getResources().getColor(R.color.home_rd_yellow));
            ((MyHolder) holder).bcbiew.setVisibility(View.VISIBLE);
        } else {
            ((MyHolder) holder).mtitle.setTextColor(context.getResources().getColor(R.color.text_ey));
            ((MyHolder) holder).bcbiew.setVisibility(View.GONE);
         }
        if (mItemClickListener != null){
            ((MyHolder) holder).mtitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    mItemClickListener.onItemClick(position);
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
                mtitle = (TextView) itemView.findViewById(R.id.mtitle);
                bcbiew = itemView.findViewById(R.id.bc_biew);

            }
        }


}
