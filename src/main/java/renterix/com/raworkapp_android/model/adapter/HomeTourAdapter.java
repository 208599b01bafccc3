/*
 * Fills each task-list row with the task's number and description, its state, spec description,
 * variety and the first ten characters of its date. One layout serves every row, and each item
 * object is cast to a CurtaskinfoBean.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetTaskListBean;

public class HomeTourAdapter extends BaseAdapter {

    public HomeTourAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.home_tour_item;
    }

    @Override
    public void handleItem(int viewType, final int position, Object object, ViewHolder holder, boolean isScrolling) {
        GetTaskListBean.DataBean.CurtaskinfoBean c=(GetTaskListBean.DataBean.CurtaskinfoBean) object;
        TextView text=holder.get(R.id.worktask);
        TextView state=holder.get(R.id.state);
        TextView statetwo=holder.get(R.id.statetwo);
        TextView statethree=holder.get(R.id.statethree);
        TextView curdate=holder.get(R.id.curdate);
        // The number is position + 1, so the first row reads "1. " followed by the task.
        text.setText((position+1)+". "+c.getWorktask());
        state.setText(c.getState());
        statetwo.setText(c.getSpecdesc());
        statethree.setText(c.getVariety());
        // substring(0, 10) needs a date string of at least ten characters.
        curdate.setText(c.getCurdate().substring(0,10));
    }


}
