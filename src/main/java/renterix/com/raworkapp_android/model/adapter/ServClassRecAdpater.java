/*
 * Lists service categories as tappable labels, one CkbBean per row, showing its user-check name
 * and highlighting it when the bean reports itself selected. The adapter only reads the selection
 * flag. A tap is reported through ItemClick as the holder's current adapter position, and the
 * handler must update the beans and refresh the adapter for the highlight to move. The list is
 * held by reference, and a null list yields zero rows.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.CkbBean;

/**
 * 服务分类
 */
public class ServClassRecAdpater extends RecyclerView.Adapter {
    private List<CkbBean> list;
    private Context context;
    private ItemClick mItemClick;

    public ServClassRecAdpater(Context context, List<CkbBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClick(ItemClick click) {
        mItemClick = click;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the root's layout_* attributes from the XML are
        // not applied at inflation.
        View view = View.inflate(context, R.layout.type_mode_item, null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.textView.setText(list.get(position).getUserck_name());
        if (list.get(position).isSelected()) {
            // The selected item gets the yellow background and a different text color.
            viewHolder.textView.setBackground(context.getResources().getDrawable(R.drawable.shape_yellow_rou_rec));
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.text_fb));
        } else {
            viewHolder.textView.setBackground(context.getResources().getDrawable(R.drawable.shape_white_y_rou_rec));
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.text_ey));
        }

        // The cast requires the text view's parent to give it margin-capable params. The end
        // margin is set again on every bind to 10 raw pixels, not dp.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewHolder.textView.getLayoutParams();
        params.setMarginEnd(10);// 单位是px
        viewHolder.textView.setLayoutParams(params);
        // The click handler is attached only when a listener was set before binding. It reads
        // getAdapterPosition at click time, so inserts or removals since binding still report the
        // current index, or RecyclerView.NO_POSITION once the row is gone.
        if (mItemClick != null) {
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClick.onClick(viewHolder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_service_name);

        }
    }

    public interface ItemClick {
        void onClick(int position);
    }
}
