package renterix.com.raworkapp_android.model.adapter;

import android.app.Activity;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetEquipQueryBean;

/**
 * Service types of a piece of equipment, numbered from one; the partner of TaskTypeJdAdapter
 * (urgencies) on the equipment repair screens.
 */
public class TaskTypeQdAdapter extends BaseAdapter {

    public TaskTypeQdAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_task_type_qd;
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder holder, boolean isLastItem) {
        GetEquipQueryBean.DataBean.SertypeBeanX sertype = (GetEquipQueryBean.DataBean.SertypeBeanX) item;
        TextView tvType = holder.get(R.id.tv_task_type);
        tvType.setText((position + 1) + ".  " + sertype.getServicetype());
    }
}
