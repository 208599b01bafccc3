/*
 * Shows each refusal record as a message title and its creation time, read from
 * AppGetRefuseBean.DataBean items, in the refusepay_item layout with a single view type.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.AppGetRefuseBean;

/**
 * 拒缴
 */

public class RefusePayAdapter extends BaseAdapter {

    public RefusePayAdapter(Context context){
        super(context);
    }

    @Override
    public void handleItem(int position, int itemPositionParent, Object holder, ViewHolder viewHolder, boolean ischeck) {
        TextView tv_title = (TextView)viewHolder.get(R.id.tv_title);
        TextView tv_time = (TextView)viewHolder.get(R.id.tv_time);

        AppGetRefuseBean.DataBean item = (AppGetRefuseBean.DataBean)holder;
        // Appending "" turns the values into text, so a null value shows as the word null.
        tv_title.setText(item.getMesge()+"");
        tv_time.setText(item.getCreatetime()+"");
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        return R.layout.refusepay_item;
    }
}
