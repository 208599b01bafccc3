/*
 * Binds announcement records to a single-type list, one row per record showing its title, content
 * and start date as given, with no formatting.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.CommunityBean;

public class AlotAnnonAdapter extends BaseAdapter {
    public AlotAnnonAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int Type, int position, Object item, ViewHolder holder, boolean isType0) {
        // Each item must be a CommunityBean.DataBean; its three fields are copied straight into
        // the row's text views.
        CommunityBean.DataBean subItem = (CommunityBean.DataBean) item;
        TextView tvCommontTitle = (TextView) holder.get(R.id.onecomtitle);
        TextView tvCommontContent = (TextView) holder.get(R.id.onecomconnt);
        TextView tvCommontTime = (TextView) holder.get(R.id.onecomtime);
        tvCommontTitle.setText(subItem.getTitle());
        tvCommontContent.setText(subItem.getContent());
        tvCommontTime.setText(subItem.getStDate());
    }

    @Override
    public int getItemLayoutId(int Type) {
        return R.layout.alotann_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
