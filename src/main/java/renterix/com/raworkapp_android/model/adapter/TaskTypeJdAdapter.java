/*
 * Binds each urgency entry as a numbered line, one-based, into the same task_qd_item layout that
 * TaskQdAdapter uses, without any icon or color handling.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetEquipQueryBean;

public class TaskTypeJdAdapter extends BaseAdapter {

	public TaskTypeJdAdapter(Context context) {
		super(context);
	}

	@Override
	public void handleItem(int type, int postion, Object o, ViewHolder viewHolderF,boolean shouye) {
		// Items must be SerurgeBean instances, or this cast fails.
		GetEquipQueryBean.DataBean.SerurgeBean proccess = (GetEquipQueryBean.DataBean.SerurgeBean) o;
		((TextView) viewHolderF.get(R.id.task_qditemtv)).setText((postion+1)+".  "+proccess.getUrgency());
	}

	@Override
	public int getItemLayoutId(int type) {
		return R.layout.task_qd_item;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

}
