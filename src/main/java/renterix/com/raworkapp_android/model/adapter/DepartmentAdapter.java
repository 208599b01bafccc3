/*
 * Binds custom address-book entries, one staff member per row. Each row shows an avatar image
 * loaded through Glide and a label combining the staff name with the organisation.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetMePhoneListBean;
import renterix.com.raworkapp_android.utils.PublicUtils;

/**
 * 类是:通信录-自定义
 */

public class DepartmentAdapter extends BaseAdapter {
    /**
     * Log tag derived from the class name.
     */
    protected final String TAG = DepartmentAdapter.class.getSimpleName();
    private final Context context;

    public DepartmentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.activity_addbook_item;
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder viewHolder, boolean
            isSelected) {
        GetMePhoneListBean.DataBean.StafflistdiyBean bean = (GetMePhoneListBean.DataBean
                .StafflistdiyBean) item;
        String avatar = bean.getAvatar();
        String staffname = bean.getStaffname();
        String organize = bean.getOrganize();
        // When the avatar URL is empty, Glide loads the bundled mopoicon drawable instead, so the
        // image view always gets a load request.
        ImageView iv_header = viewHolder.get(R.id.iv_header);
        TextView tv_name = viewHolder.get(R.id.tv_name);
        (!PublicUtils.isEmpty(avatar) ? Glide.with(context).load(avatar) : Glide.with(context)
                .load(R.mipmap.mopoicon)).into(iv_header);
        // Produces "name（organisation）" with full-width parentheses; a null part shows as the text
        // "null".
        tv_name.setText(staffname + "（" + organize + "）");
    }
}
