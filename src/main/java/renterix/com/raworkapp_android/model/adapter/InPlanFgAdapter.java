/*
 * Shows schedule entries. Each row holds its numbered description, a start~end date range, a
 * progress percentage with a progress bar, and an icon chosen from the state code. All rows share
 * one layout, and each item object is cast to a SchedulelistBean.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ScheduleListPageBean;

public class InPlanFgAdapter extends BaseAdapter {

    public InPlanFgAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.inplan_page_item;
    }

    @Override
    public void handleItem(int viewType, final int position, Object object, ViewHolder holder, boolean isScrolling) {
        ScheduleListPageBean.DataBean.SchedulelistBean s = (ScheduleListPageBean.DataBean.SchedulelistBean) object;

        TextView tv_title = holder.get(R.id.work_title);
        TextView tv_time = holder.get(R.id.per_time);
        TextView tv_pronum = holder.get(R.id.per_pronum);
        ProgressBar progressBar= holder.get(R.id.progressBar);
        ImageView iv_state = holder.get(R.id.iv_state);

        tv_title.setText((position + 1) + ".  " + s.getSchedesc());
        // Each date keeps its first ten characters, and the two are joined with "~", so both
        // strings need at least ten characters.
        tv_time.setText(s.getStDate().substring(0, 10) + "~" + s.getEnDate().substring(0, 10));
        String str = s.getProcess() + "";
        // The text is cut at the first ".", so a progress of 45.5 gives "45%" and the bar below is
        // set to 45; the number's text must contain a dot for this cut to work.
        String process = str.substring(0, str.indexOf(".")) + "%";
        tv_pronum.setText(process);

        progressBar.setProgress((int) s.getProcess());

        String state = s.getState();
        // Codes "00", "01", "02" and "99" each pick an icon; any other code leaves the image as it
        // was.
        switch (state) {
            case "00":
                iv_state.setImageResource(R.mipmap.quplan);
                break;
            case "01":
                iv_state.setImageResource(R.mipmap.qucheck);
                break;
            case "02":
                iv_state.setImageResource(R.mipmap.qurectification);
                break;
            case "99":
                iv_state.setImageResource(R.mipmap.qufinish);
                break;
        }

    }

}
