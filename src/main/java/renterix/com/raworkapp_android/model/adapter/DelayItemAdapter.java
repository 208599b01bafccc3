/*
 * Lists one meter's monthly entries, one row per entry. Each row shows the year-month, the delay
 * value, the upper and lower readings with their labels, and the usage. Values are concatenated
 * into strings as they come, with no empty-value fallback.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.MeterDelayInfoBean;

public class DelayItemAdapter extends BaseAdapter {
    public DelayItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.delyad_item;
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder viewHolder, boolean
            isSelected) {
        MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean itemsBean = (MeterDelayInfoBean.DataBean
                .ItemBeanX.ItemBean) item;
        TextView tvFdname = viewHolder.get(R.id.payonname);
        TextView tvYearMonth = viewHolder.get(R.id.payon);
        TextView tvLread = viewHolder.get(R.id.shangtv);
        TextView tvNread = viewHolder.get(R.id.xiatv);
        TextView tvHow = viewHolder.get(R.id.yltv);
        // The year-month goes into the view with id payonname and the delay value into payon. The
        // string concatenation turns a null value into the text "null".
        tvFdname.setText("" + itemsBean.getYearmonth());
        tvYearMonth.setText("" + itemsBean.getFdelay());
        tvLread.setText("上表:" + itemsBean.getLread());
        tvNread.setText("下表:" + itemsBean.getNread());
        tvHow.setText("用量:" + itemsBean.getHow());
    }
}
