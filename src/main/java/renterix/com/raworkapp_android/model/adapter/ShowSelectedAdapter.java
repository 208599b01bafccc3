package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.CkbBean;

/**
 * Choices of a filter popup (project, node, service type): one name per row, the row whose bean
 * is flagged selected in the highlight colour.
 */
public class ShowSelectedAdapter extends BaseAdapter {

    public ShowSelectedAdapter(Context context) {
        super(context);
    }

    public void setList(List<CkbBean> list) {
        setData(list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_show_selected;
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder holder, boolean isLastItem) {
        CkbBean bean = (CkbBean) item;
        TextView tvName = holder.get(R.id.tv_selected_name);
        tvName.setText(bean.getUserck_name());
        tvName.setTextColor(mContext.getResources().getColor(bean.isSelected() ? R.color.home_rd_yellow : R.color.text_black));
    }
}
