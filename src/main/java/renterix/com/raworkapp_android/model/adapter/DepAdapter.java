/*
 * Lists organisations by name in a single-text row layout. It highlights one chosen row in a
 * yellow text colour, and every other row uses the normal text colour. The chosen index lives in
 * the adapter, and changeState replaces it and redraws the list.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetPhoneListBean;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class DepAdapter extends BaseAdapter {
    private final Context context;

    public DepAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.activity_dep_item;
    }

    /**
     * Index of the highlighted row. The starting value of -1 matches no position, so no row is
     * highlighted until changeState is called.
     */
    private int sePosition = -1;

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder viewHolder, boolean
            isSelected) {
        TextView tv_name = viewHolder.get(R.id.tv_name);
        GetPhoneListBean.DataBean.OrglistBean orglistBean = (GetPhoneListBean.DataBean.OrglistBean)
                item;
        String organize = orglistBean.getOrganize();
        // A null or empty organisation name is written as "" so a recycled row cannot keep an
        // earlier row's text.
        if (!PublicUtils.isEmpty(organize)) {
            tv_name.setText(organize);
        } else {
            tv_name.setText("");
        }

        if (sePosition == position) {
            tv_name.setTextColor(context.getResources().getColor(R.color.home_rd_yellow));
        } else {
            tv_name.setTextColor(context.getResources().getColor(R.color.text_lscolor));
        }
    }

    /**
     * Only one index is stored, so choosing a new row removes the highlight from the previous one
     * once notifyDataSetChanged redraws every row.
     */
    public void changeState(int position) {
        this.sePosition = position;
        notifyDataSetChanged();
    }
}
