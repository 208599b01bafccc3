/*
 * Shows one repair area per row. Each item is a UnitHouseBean.DataBean, and its part name goes
 * into orgs_pertv. The sms_model_item layout is also used by PayWayAdapter and ProjectCkAdapter.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;

/**
 * @description 维修区域适配器
 */

public class PartPickAdapter extends BaseAdapter {

    public PartPickAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sms_model_item;
    }

    @Override
    public void handleItem(int viewType, int position, Object mData, ViewHolder mViewHolder, boolean isScrolling) {
        // Any other item type fails this cast.
        UnitHouseBean.DataBean mHouseBean = (UnitHouseBean.DataBean) mData;
        //部位名称
        TextView tv_part = (TextView) mViewHolder.get(R.id.orgs_pertv);
        tv_part.setText(mHouseBean.getPartName());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
