/*
 * Binds role-member staff records to rows with an avatar, a name, offline and working badges, a
 * phone number and a checkbox. The adapter does not set the checkbox itself. Instead it passes
 * each row's position and checkbox to a registered listener, which decides the checked state and
 * any click handling.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.WorkerIdRoleListBean;
import renterix.com.raworkapp_android.view.custom.CustomRoundAngleImageView;

public class WorkerListCheckAdapter extends BaseAdapter {
    /**
     * Read on every bind; if it is unset, checkboxes keep whatever state the reused view already
     * had.
     */
    private CheckBoxStateListener mCheckBoxStateListener;

    public void setCheckBoxStateListener(CheckBoxStateListener mCheckBoxStateListener) {
        this.mCheckBoxStateListener = mCheckBoxStateListener;
    }

    public WorkerListCheckAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder holder, boolean isBottom) {
        WorkerIdRoleListBean.DataBean.WorkersBean dBean = (WorkerIdRoleListBean.DataBean.WorkersBean) item;
        TextView staffname_tv = (TextView) holder.get(R.id.staffname_tv);
        TextView contact_tel_tv = (TextView) holder.get(R.id.contact_tel_tv);
        TextView offline = (TextView) holder.get(R.id.offline_tv);
        TextView isworking = (TextView) holder.get(R.id.tv_is_working);
        CustomRoundAngleImageView mimage = (CustomRoundAngleImageView) holder.get(R.id.cv_custom);
        // Uses the inherited mContext; head_picture stands in when the load fails or the URL is
        // null.
        Glide.with(mContext).load(dBean.getAvatar())
                .error(R.mipmap.head_picture)
                .fallback(R.mipmap.head_picture)
                .into(mimage);
        CheckBox cb = (CheckBox) holder.get(R.id.ckb);

            /*筛选人员*/
        // 登记 姓名
        staffname_tv.setText(dBean.getStaffname());
        // 是否在线
        if (!dBean.isOnline()) {
            // Offline records show the badge and online ones hide it; both branches are set so
            // reused rows show the right state.
            offline.setVisibility(View.VISIBLE);
        } else {
            offline.setVisibility(View.GONE);
        }
        // 是否在执行任务
        if (dBean.isWorking()) {
            isworking.setVisibility(View.VISIBLE);
        } else {
            isworking.setVisibility(View.GONE);
        }
        // 电话为空时显示提示
        if (TextUtils.isEmpty(dBean.getContacttel())) {
            contact_tel_tv.setText(R.string.not_phone_num);
        } else {
            contact_tel_tv.setText(dBean.getContacttel());
        }

        // 当前的checkBox状态的监听
        if (mCheckBoxStateListener != null) {
            // Called last, after every other field is bound, with the handleItem position
            // argument, so the listener always receives a fully bound row.
            mCheckBoxStateListener.onCheckBoxState(position, cb);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.checkresult_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /*选中的checkbox的状态*/
    public interface CheckBoxStateListener {
        void onCheckBoxState(int position, CheckBox cb);
    }
}
