/*
 * Binds schedule detail items to numbered rows that show the item description and a state label
 * mapped from a two-character state code.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ScheduleListBean;

public class WorkDelFgAdapter extends BaseAdapter {

    public WorkDelFgAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder holder, boolean isBottom) {
        ScheduleListBean.DataBean.DetailsBean details = (ScheduleListBean.DataBean.DetailsBean) item;
        TextView title_tv = (TextView) holder.get(R.id.work_title);
        TextView state_tv = (TextView) holder.get(R.id.tv_state_name);
        // The number is the second argument plus one, added as ints before the string join, so 0
        // gives 1. followed by two spaces and the description.
        title_tv.setText(position + 1 + ".  " + details.getItemdesc());
        // Codes 00, 01, 02, 03 and 99 map to state strings; any other code matches no case and
        // leaves the state text as it was.
        switch (details.getState()) {
            case "00":
                state_tv.setText(R.string.in_preparation);
                break;
            case "01":
                state_tv.setText(R.string.inspection_progress);
                break;
            case "02":
                state_tv.setText(R.string.process_rectification);
                break;
            case "03":
                state_tv.setText(R.string.in_audit);
                break;
            case "99":
                state_tv.setText(R.string.completed);
                break;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.workdel_page_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

}
