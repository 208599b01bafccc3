/*
 * Lists the absence dates of an attendance record in the same row layout and text field as the
 * late-day list, highlighting at most one row chosen through changeState.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.AttendanceBean;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class MissingCardAdapter extends BaseAdapter {

    private final Context context;

    public MissingCardAdapter(Context context) {
        super(context);
        this.context = context;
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
     * -1 matches no position, so no row is highlighted until changeState receives an index.
     */
    private int sePosition = -1;

    public void changeState(int position) {
        sePosition = position;
        // Rebinds every row so the earlier highlight is cleared.
        notifyDataSetChanged();
    }


    @Override
    public void handleItem(int viewType,final int position, Object item, ViewHolder holder, boolean isScrolling) {
        AttendanceBean.DataBean.AbsencedayBean absencedayBean = (AttendanceBean.DataBean.AbsencedayBean) item;

        TextView mi_tv = (TextView) holder.get(R.id.latad_tv);
        String date = absencedayBean.getLate();
        // An empty date clears the text, so a reused view does not keep its earlier date.
        if (!PublicUtils.isEmpty(date)) {
            mi_tv.setText(date);
        } else {
            mi_tv.setText("");
        }

        // Both branches set a color, so a recycled view never carries over another row's
        // highlight.
        if (sePosition == position) {
            mi_tv.setTextColor(context.getResources().getColor(R.color.home_rd_yellow));
        } else {
            mi_tv.setTextColor(context.getResources().getColor(R.color.text_lscolor));
        }
    }
}
