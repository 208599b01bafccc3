/*
 * Binds the equipment entries of one task. Each row shows its number and name, its place, who
 * claimed it, an integer progress percentage, a status label with a coloured dot, and a lock icon.
 * The status codes "", "00", "01" and "02" choose the label and drawables, and any other code gets
 * a fallback. The lock icon compares each entry's staff id with the code passed at construction.
 * Row and icon clicks go to the optional ItemClickListener and LockClick callbacks.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.GetTaskTargetListBean;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class TourPageFbSBAReAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<GetTaskTargetListBean.DataBean.EquipBean> list;
    // 声明一个自定义监听器的引用
    private ItemClickListener mItemClickListener;
    private LockClick mLockClick;

    /**
     * Compared with each entry's getIdStaff to pick the user's own lock icon. It is dereferenced
     * for every unshared entry, so it must not be null.
     */
    private String mCode;

    //自定义监听器接口
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 供Activity调用的设置自定义监听器的方法
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    //自定义监听器接口
    public interface LockClick {
        /**
         * Receives the entry's share flag, as read when the icon is clicked, together with the
         * entry itself.
         */
        void onLockClick(boolean isShare, GetTaskTargetListBean.DataBean.EquipBean equip);
    }

    /**
     * 供Activity调用的设置自定义监听器的方法
     *
     * @param lockClick
     */
    public void setLockClick(LockClick lockClick) {
        mLockClick = lockClick;
    }

    public TourPageFbSBAReAdapter(Context context, List<GetTaskTargetListBean.DataBean.EquipBean> list, String code) {
        this.context = context;
        this.list = list;
        mCode = code;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//创建Viewholder
        //加载自定义布局，获取所有控件
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tour_page_itemsb, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {//绑定Viewholder
        MyHolder myHolder = (MyHolder) holder;
        final GetTaskTargetListBean.DataBean.EquipBean curtasklistBean = list.get(position);
        // Rows are numbered from 1, so position 0 is shown as "1. ".
        myHolder.worktask.setText((position + 1) + ". " + "名称：" + curtasklistBean.getEquipment());
        myHolder.useplace.setText(curtasklistBean.getUseplace());

        String tempNum = String.valueOf(curtasklistBean.getProgress());
        // Keeps the text before the decimal point of the progress value, so 45.6 becomes "45".
        // This truncates rather than rounds, matching the (int) cast used for the bar.
        String perProNum = tempNum.substring(0, tempNum.indexOf("."));
        // An empty claimer shows the "not yet claimed" text instead of a blank field.
        if (PublicUtils.isEmpty(curtasklistBean.getTaketask())) {
            myHolder.tvTakeTask.setText("暂未领取");
        } else {
            myHolder.tvTakeTask.setText(curtasklistBean.getTaketask());
        }
        //进度
        myHolder.perpronum.setText(perProNum + "%");
        myHolder.progressBar.setProgress((int) curtasklistBean.getProgress());
        //状态
        switch (curtasklistBean.getState()) {
            // An empty state code is shown the same way as "00", waiting.
            case "":
            case "00":
                //待处理
                myHolder.state.setBackgroundResource(R.drawable.bt_state_shape);
                myHolder.state.setText("等待处理");
                myHolder.vtourhui.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_yellow));

                break;
            case "02":
                //处理完成
                myHolder.state.setBackgroundResource(R.drawable.bt_hui_shape);
                myHolder.state.setText("处理完成");
                myHolder.vtourhui.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_yellowhui));

                break;
            case "01":
                //正在处理
                myHolder.state.setBackgroundResource(R.drawable.bt_green_shape);
                myHolder.state.setText("正在处理");
                myHolder.vtourhui.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_yellow));

                break;
            // Any unknown code, such as "03", gets the fallback "no status" label with the grey
            // dot.
            default:
                myHolder.state.setBackgroundResource(R.drawable.shape_circle_yellow);
                myHolder.state.setText("暂无状态");
                myHolder.vtourhui.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_yellowhui));

                break;
        }
        //如果点击的监听有效，就进行点击监听
        if (mItemClickListener != null) {
            myHolder.holeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //这里的监听，实在Activity调用这个Adapter的时候，调用了Adapter的setOnItemClickListener(监听器实体);
                    mItemClickListener.onItemClick(position);
                }
            });
        }

        // Unshared entries show the own-lock icon when the staff id equals mCode and the plain
        // lock otherwise. Shared entries show the open lock.
        if (!curtasklistBean.isShare()) {//不共享，判断是否是接受人
            if (mCode.equals(curtasklistBean.getIdStaff())) {
                myHolder.ivTaskEquipLock.setImageResource(R.mipmap.task_self_lock);
            } else {
                myHolder.ivTaskEquipLock.setImageResource(R.mipmap.task_lock);
            }
        } else {
            myHolder.ivTaskEquipLock.setImageResource(R.mipmap.task_unlock);
        }

        // Unlike the row click, this listener is always attached and checks mLockClick when
        // clicked, so a callback set after binding still receives clicks.
        myHolder.ivTaskEquipLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLockClick != null) {
                    mLockClick.onLockClick(curtasklistBean.isShare(), curtasklistBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    //创建ViewHolder，加载自定义布局，获取所有控件
    static class MyHolder extends RecyclerView.ViewHolder {
        private TextView worktask;
        private TextView useplace;
        private TextView state;
        private TextView perpronum;// 当前进度百分比
        private TextView tvTakeTask;//领取人
        private ImageView ivTaskEquipLock;//共享锁
        private View vtourhui;//状态圆点
        private ProgressBar progressBar;
        private LinearLayout holeView;

        public MyHolder(View itemView) {
            super(itemView);
            // The root view of tour_page_itemsb must be a LinearLayout, or this cast fails when a
            // holder is created.
            holeView = (LinearLayout)itemView;
            worktask = (TextView) itemView.findViewById(R.id.worktask);
            vtourhui = itemView.findViewById(R.id.vtourhui);
            perpronum = (TextView) itemView.findViewById(R.id.per_pronum);
            tvTakeTask = (TextView) itemView.findViewById(R.id.tv_take_task);
            useplace = (TextView) itemView.findViewById(R.id.useplace);
            state = (TextView) itemView.findViewById(R.id.state);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            ivTaskEquipLock = (ImageView) itemView.findViewById(R.id.iv_task_equip_lock);
        }

    }

}
