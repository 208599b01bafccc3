/*
 * Binds current task rows through the shared BaseAdapter. Each row shows the number and task,
 * state, spec, variety, date and progress, and the state label is coloured by its text. A
 * SharedPreferences flag, keyed by the feature prefix plus the task's event id, switches the row
 * between two modes: the offline icon with tvtit, or the finish bar with tvtitt. The lock icon
 * compares the stored "code" preference with the task's staff id. Row and lock clicks go to
 * optional callbacks, and the row callback also receives the row's views.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetTaskListBean;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class TourPageFgAdapter extends BaseAdapter {
    private SharedPrefUtil sps;

    private final String ProjectConstant_USER_SHARED = "user";
    private String ID_EVENT_MARK = "idevent";
    /**
     * Prefix for the preference key. The Context constructor leaves it null, and Java string
     * concatenation then makes the key start with "null".
     */
    private String feature;

    public TourPageFgAdapter(FragmentActivity activity, String feature) {
        super(activity);
        this.feature=feature;

    }

    // 声明一个自定义监听器的引用
    private ItemClickListener mItemClickListener;

    //自定义监听器接口
    public interface ItemClickListener {
        /**
         * The views are passed in this order: the offline icon, pro_tour, pro_tour_finish, tvtit
         * and tvtitt. So the parameter acProgress receives the finish bar, acTvtit receives tvtit,
         * and tvtit receives tvtitt.
         */
        void onItemClick(int position, GetTaskListBean.DataBean.CurtaskinfoBean curtaskinfoBean, ImageView imgoff, ProgressBar progress, ProgressBar acProgress, TextView acTvtit, TextView tvtit);
    }

    private LockClick mLockClick;

    //自定义监听器接口
    public interface LockClick {
        void onLockClick(GetTaskListBean.DataBean.CurtaskinfoBean curtaskinfoBean);
    }

    /**
     * 供Activity调用的设置自定义监听器的方法
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * 供Activity调用的设置自定义监听器的方法
     *
     * @param lockClick
     */
    public void setLockClick(LockClick lockClick) {
        mLockClick = lockClick;
    }


    public TourPageFgAdapter(Context context) {
        super(context);

    }

    @Override
    public void handleItem(int layoutId, final int position, Object data, ViewHolder holder, boolean isClickAnimation) {

        final GetTaskListBean.DataBean.CurtaskinfoBean curtasklistBean = (GetTaskListBean.DataBean.CurtaskinfoBean) data;
        TextView worktask = holder.get(R.id.worktask);

        TextView state = holder.get(R.id.state);
        TextView statetwo = holder.get(R.id.statetwo);
        TextView statethree = holder.get(R.id.statethree);
        TextView curdate = holder.get(R.id.curdate);
        TextView tvtit = holder.get(R.id.tvtit);
        TextView tvtitt = holder.get(R.id.tvtitt);
        TextView perPronum = holder.get(R.id.per_pronum);// 当前进度百分比
        final ImageView imgoff = holder.get(R.id.img_offline);
        final ProgressBar progressBar = holder.get(R.id.pro_tour);
        final ProgressBar protour = holder.get(R.id.pro_tour_finish);
        final LinearLayout layout = holder.get(R.id.off_lin);
        ImageView holeImg = holder.get(R.id.iv_task_lock);
        ProgressBar pbEquip = holder.get(R.id.progressBar);

        worktask.setText((position + 1) + ". " + curtasklistBean.getWorktask());
        state.setText(curtasklistBean.getState());
        statetwo.setText(curtasklistBean.getSpecdesc());
        statethree.setText(curtasklistBean.getVariety());
        // Keeps the first 16 characters of the date text, so that text must be at least 16
        // characters long.
        curdate.setText(curtasklistBean.getCurdate().substring(0, 16) + "");


        // 进度
        String tempNum = String.valueOf(curtasklistBean.getProgress());
        // Shows the integer part of the progress, so 72.9 displays "72%", and the bar gets 72 from
        // the cast.
        String perProNum = tempNum.substring(0, tempNum.indexOf("."));
        perPronum.setText(perProNum + "%");

        pbEquip.setProgress((int) curtasklistBean.getProgress());
        // 状态
        String stateStr = state.getText().toString();
        // Matches on the displayed state text. Any other text leaves the background the view
        // already had, which on a recycled row is the previous row's.
        switch (stateStr) {
            case "处理完成":
                state.setBackgroundResource(R.drawable.bt_hui_shape);
                break;
            case "正在处理":
                state.setBackgroundResource(R.drawable.bt_green_shape);
                break;
            case "等待处理":
                state.setBackgroundResource(R.drawable.bt_state_shape);
                break;
        }
        // A new preferences helper is built on every bind. It is read both for the event mark and
        // for the staff code below.
        sps = new SharedPrefUtil(mContext,
                ProjectConstant_USER_SHARED);
        // Assumes the BaseAdapter data is an ArrayList, and looks up the item at this position
        // there again to read its event id.
        ArrayList<GetTaskListBean.DataBean.CurtaskinfoBean> ptask = (ArrayList<GetTaskListBean.DataBean.CurtaskinfoBean>) getData();
        // A non-empty stored value shows the finish bar and tvtitt and hides the offline icon.
        // Without one, the offline icon and tvtit show and the finish bar is hidden. The off_lin
        // layout is visible either way.
        if (ptask != null && ptask.get(position) != null && !TextUtils.isEmpty(sps.getString(feature+ID_EVENT_MARK + ptask.get(position)
                .getIdevent(), null))) {

            imgoff.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            protour.setVisibility(View.VISIBLE);


            tvtit.setVisibility(View.GONE);
            tvtitt.setVisibility(View.VISIBLE);

        } else {

            imgoff.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);

            protour.setVisibility(View.GONE);

            tvtit.setVisibility(View.VISIBLE);
            tvtitt.setVisibility(View.GONE);
        }

        // A missing code becomes "", which only matches an empty staff id.
        String idStaff = sps.getString("code", "");
        if (!curtasklistBean.isShare()) {
            if (idStaff.equals(curtasklistBean.getIdstaff())) {
                holeImg.setImageResource(R.mipmap.task_self_lock);
            } else {
                holeImg.setImageResource(R.mipmap.task_lock);
            }
        } else {
            holeImg.setImageResource(R.mipmap.task_unlock);
        }

        //如果点击的监听有效，就进行点击监听
        if (mItemClickListener != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //这里的监听，实在Activity调用这个Adapter的时候，调用了Adapter的setOnItemClickListener(监听器实体);
                    mItemClickListener.onItemClick(position, curtasklistBean, imgoff, progressBar, protour, tvtit, tvtitt);
                }
            });
        }

        // Checks mLockClick when clicked, so the callback may be set after binding.
        holeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLockClick != null) {
                    mLockClick.onLockClick(curtasklistBean);
                }
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.tour_page_item;
    }
}
