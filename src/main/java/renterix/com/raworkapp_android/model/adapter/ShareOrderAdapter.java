/*
 * Shows meter-reading delay rows from MeterDelayInfoBean items: the reading period, the object
 * name and its delay value.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.MeterDelayInfoBean;

/**
 * 抄表数据
 */
public class ShareOrderAdapter extends BaseAdapter {
    public ShareOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.shareord_item;
    }

    @Override
    public void handleItem(int i, int position, Object o, ViewHolder holder, boolean b) {
        MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean bean=(MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean)o;

        TextView mTvTime=(TextView)holder.get(R.id.tv_time);
        TextView mTvObjname=(TextView)holder.get(R.id.tv_objname);
        TextView mTvFdelay=(TextView)holder.get(R.id.tv_fdelay);
        // The start and end times each lose their last eight characters before being joined with a
        // hyphen. Each must be at least eight characters long, or substring throws
        // StringIndexOutOfBoundsException.
        mTvTime.setText(bean.getStartime().substring(0,bean.getStartime().length()-8)+"-"+bean.getEndtime().substring(0,bean.getEndtime().length()-8));//抄表时间
        // Concatenating with an empty string turns each value into its text form before setText.
        mTvObjname.setText(""+bean.getObjname());
        mTvFdelay.setText(""+bean.getFdelay());
    }
}
