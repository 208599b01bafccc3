/*
 * Binds one numbered step per row, showing its description, a finish icon when the matching task
 * info has state "02", and the highlight color on the row whose index equals downbt. The task info
 * list is read by the same position as the bound step, so it must have an entry for each row.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetTaskInfoBean;

public class TaskQdAdapter extends BaseAdapter {

	private List<GetTaskInfoBean.DataBean.TaskInfoBean> taskInfobean;
	protected final String TAG = TaskQdAdapter.class.getSimpleName();
	private final Context context;
	private final int downbt;
	/**
	 * downbt is compared to zero-based positions; a value outside the row range highlights
	 * nothing.
	 */
	public TaskQdAdapter(Context context, int downbt, List<GetTaskInfoBean.DataBean.TaskInfoBean> taskInfobean) {
		super(context);
		this.context = context;
		this.downbt = downbt;
		this.taskInfobean = taskInfobean;
	}

	@Override
	public void handleItem(int type, int postion, Object o, ViewHolder viewHolderF,boolean shouye) {
		GetTaskInfoBean.DataBean.TaskInfoBean.ProccessBean proccess = (GetTaskInfoBean.DataBean.TaskInfoBean.ProccessBean) o;
		TextView task_qditemtv = (TextView) viewHolderF.get(R.id.task_qditemtv);
		task_qditemtv.setText((postion+1)+".  "+proccess.getProccessdesc());
		ImageView iv_finish_task = (ImageView) viewHolderF.get(R.id.iv_finish_task);
		// getState() must be non-null for every shown position, since equals is called on it
		// directly.
		iv_finish_task.setVisibility(taskInfobean.get(postion).getState().equals("02")?View.VISIBLE:View.GONE);
		task_qditemtv.setTextColor(downbt==postion?context.getResources().getColor(R.color.home_rd_yellow):context.getResources().getColor(R.color.text_default));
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
