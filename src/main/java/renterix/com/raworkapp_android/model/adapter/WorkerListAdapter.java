/*
 * Binds staff records to selectable rows showing an avatar, a name, a phone number, a working
 * badge and an offline badge, with a radio button that mirrors each record's selected flag. All
 * row state is read from the record, so the display follows whatever the caller sets on the data
 * before a redraw.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.AllWorkersBean;
import renterix.com.raworkapp_android.view.custom.CustomRoundAngleImageView;

public class WorkerListAdapter extends BaseAdapter {
    private ItemCheckListener mItemClickListener;  //item自定义监听接口

    public void setOnCkeckClickListener(ItemCheckListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public WorkerListAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int position, int itemCount, Object item, ViewHolder holder, boolean isBottom) {
        AllWorkersBean.DataBean dBean = (AllWorkersBean.DataBean) item;
        TextView staffname_tv = (TextView) holder.get(R.id.staffname_tv);
        TextView contact_tel_tv = (TextView) holder.get(R.id.contact_tel_tv);
        TextView offline = (TextView) holder.get(R.id.tv_offline);
        TextView isworking = (TextView) holder.get(R.id.tv_working);
        CustomRoundAngleImageView mimage = (CustomRoundAngleImageView) holder.get(R.id.cv_custom);
        // mContext is inherited from BaseAdapter; the avatar shows head_picture when the load
        // fails or the URL is null, and no placeholder is set for the loading phase.
        Glide.with(mContext).load(dBean.getAvatar())
                .error(R.mipmap.head_picture)
                .fallback(R.mipmap.head_picture)
                .into(mimage);
        // Its checked state is set only from isSelect below; this method attaches no listener to
        // it.
        RadioButton cb = (RadioButton) holder.get(R.id.ckb);

            /*筛选人员*/
        // 登记 姓名
        staffname_tv.setText(dBean.getStaffname());
        // 电话为空时显示提示
        if (TextUtils.isEmpty(dBean.getContacttel())) {
            contact_tel_tv.setText(R.string.not_phone_num);
        } else {
            contact_tel_tv.setText(dBean.getContacttel());
        }
        // 是否选中
        if (dBean.isSelect()) {
            // Both branches set the check state, so a reused row cannot keep another record's
            // selection.
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        // 是否在执行任务
        if (dBean.isWorking()) {
            isworking.setVisibility(View.VISIBLE);
        } else {
            isworking.setVisibility(View.GONE);
        }

        // 是否在线
        if (dBean.isOnline()) {
            // An online record hides the offline badge and an offline record shows it, the reverse
            // of the working badge above.
            offline.setVisibility(View.GONE);
        } else {
            offline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.workerresult_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /*选中的checkbox的监听*/
    public interface ItemCheckListener {
        void onItemClick(int position, boolean checked, CheckBox cb);
    }
}
