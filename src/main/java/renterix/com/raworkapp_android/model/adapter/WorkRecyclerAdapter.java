/*
 * Shows staff members in a RecyclerView, each with an avatar, a name, a finished-over-total
 * service count and a grade rating, and marks one selected row with a yellow background. Callers
 * pass the list at construction and register a click listener that receives the tapped position.
 * They then call changeState with a position to move the highlight, which rebinds every row.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.GetSevrRolesStaffBean;
import renterix.com.raworkapp_android.view.custom.RotateTextView;

public class WorkRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held as passed in; getItemCount and onBindViewHolder read it directly, so changes to it
     * appear only after a notify call.
     */
    private List<GetSevrRolesStaffBean.DataBean> list;

    private ItemClickListener mItemClickListener;      // 点击监听接口对象
    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted at first.
     */
    private int selectorPosition = -1;  // 标记当前位置

    public WorkRecyclerAdapter(Context context, List<GetSevrRolesStaffBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    // 添加点击监听事件
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.worktype_item, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        GetSevrRolesStaffBean.DataBean sBean = list.get(position);
        // The avatar shows head_picture while loading, when the load fails, and when the URL is
        // null.
        Glide.with(context)
                .load(sBean.getAvatar())
                .error(R.mipmap.head_picture)
                .placeholder(R.mipmap.head_picture)
                .fallback(R.mipmap.head_picture)
                .into(myHolder.mimage);
        myHolder.mtitle.setText(sBean.getStaffname());
        // Renders as finished/total, so 3 done out of 5 gives 3/5.
        myHolder.sernnma.setText(sBean.getFinish_num() + "/" + sBean.getServer_num());
        myHolder.progressBar.setRating(sBean.getGrade());
        // 有点击监听时为当前条目设置点击事件
        if (null != mItemClickListener) {
            // The listener is read at bind time, so rows bound before setOnItemClickListener get
            // no click handler until they are bound again; the handler reports the position
            // captured at that bind.
            myHolder.Linkap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }

        // 判断选择项
        if (selectorPosition == position) {
            // 背景改为黄色
            myHolder.Linkap.setBackgroundResource(R.drawable.item_yellow_shape);
        } else {
            // Both branches set a background, so a reused holder does not keep the highlight from
            // another position.
            myHolder.Linkap.setBackgroundResource(R.drawable.item_kuang_shape);
        }
    }

    /**
     * Stores the new highlighted index and rebinds all rows, which clears the old highlight and
     * paints the new one; passing -1 clears it.
     */
    public void changeState(int pos) {
        selectorPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private CircleImageView mimage;
        private TextView mtitle;
        private RotateTextView servernum;
        private TextView sernnma;
        private RatingBar progressBar;
        private LinearLayout Linkap;

        public MyHolder(View itemView) {
            super(itemView);
            mimage = (CircleImageView) itemView.findViewById(R.id.mimage);
            mtitle = (TextView) itemView.findViewById(R.id.mtitle);
            servernum = (RotateTextView) itemView.findViewById(R.id.server_num);
            sernnma = (TextView) itemView.findViewById(R.id.sernnma);
            progressBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
            Linkap = (LinearLayout) itemView.findViewById(R.id.linkap);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
