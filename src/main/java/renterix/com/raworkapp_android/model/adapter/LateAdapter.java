/*
 * Lists the late-arrival dates of an attendance record, one per row, and highlights at most one
 * row, chosen through changeState.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.AttendanceBean;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class LateAdapter extends BaseAdapter {

    private final Context context;

    public LateAdapter(Context context) {
        super(context);
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.latead_item;
    }

    /**
     * -1 matches no position, so nothing is highlighted until changeState is given a real index.
     */
    private int sPosition = -1;

    public void changeState(int position) {
        sPosition = position;
        // Rebinds every row, so the row highlighted before reverts to the normal color.
        notifyDataSetChanged();
    }


    @Override
    public void handleItem(int viewType, final int position, Object item, ViewHolder holder, boolean isScrolling) {
        AttendanceBean.DataBean.LatedayBean latedayBean = (AttendanceBean.DataBean.LatedayBean) item;

        TextView latad_tv = (TextView) holder.get(R.id.latad_tv);

        String date = latedayBean.getLate();
        // An empty date clears the text, so a reused view does not keep what it showed before.
        if (!PublicUtils.isEmpty(date)) {
            latad_tv.setText(date);
        } else {
            latad_tv.setText("");
        }

        // Both branches set a color, so a reused view never keeps the highlight of another
        // position.
        if (sPosition == position) {
            latad_tv.setTextColor(context.getResources().getColor(R.color.home_rd_yellow));
        } else {
            latad_tv.setTextColor(context.getResources().getColor(R.color.text_lscolor));
        }
    }
}
