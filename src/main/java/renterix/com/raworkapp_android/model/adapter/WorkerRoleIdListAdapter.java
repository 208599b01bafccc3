/*
 * Lists roles as group rows, each showing the role name and a nested list of that role's staff
 * built with WorkerListCheckAdapter. A registered CheckStateListener receives each staff checkbox
 * along with its group and child positions. This lets one caller manage selection across all
 * roles.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.WorkerIdRoleListBean;
import renterix.com.raworkapp_android.view.custom.MyListView;

public class WorkerRoleIdListAdapter extends BaseAdapter {
    private CheckStateListener mCheckStateListener;

    public void setCheckStateListener(CheckStateListener mCheckStateListener) {
        this.mCheckStateListener = mCheckStateListener;
    }

    /**
     * Kept for building a nested adapter on each bind.
     */
    private Context mContext;

    public WorkerRoleIdListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void handleItem(int viewType, final int position, Object item, ViewHolder holder, boolean isBottom) {
        WorkerIdRoleListBean.DataBean uBean = (WorkerIdRoleListBean.DataBean) item;
        TextView role_id_name_tv = (TextView) holder.get(R.id.role_id_name_tv);
        MyListView mlv = (MyListView) holder.get(R.id.worker_lv);
        role_id_name_tv.setText(uBean.getRolename());

        // A null or empty staff list hides the nested list, and no adapter or listener is set for
        // that role.
        if (uBean.getWorkers() == null || uBean.getWorkers().size() <= 0) {
            mlv.setVisibility(View.GONE);
        } else {
            // A new child adapter is built every time the group row is bound.
            WorkerListCheckAdapter wAdapter = new WorkerListCheckAdapter(mContext);
            wAdapter.setData(uBean.getWorkers());
            mlv.setAdapter(wAdapter);
            mlv.setVisibility(View.VISIBLE);
            if (mCheckStateListener != null) {
                wAdapter.setCheckBoxStateListener(new WorkerListCheckAdapter.CheckBoxStateListener() {
                    @Override
                    public void onCheckBoxState(int childPositon, CheckBox cb) {

                        // Prepends the group position captured at bind time, so a callback for
                        // child 2 in group 1 arrives as 1, 2 and the checkbox.
                        mCheckStateListener.onCheckStateListener(position,childPositon,cb);
                    }
                });
            }
        }
    }

    // 选中人员的监听回调
    public interface CheckStateListener {
        void onCheckStateListener(int groupPosition, int childPosition, CheckBox cb);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.worker_role_id_item;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position itself, so each group row reports its own view type.
        return position;
    }
}
