/*
 * Renders receipt summary rows from GetRefundList data: receipt id, amount already returned, day
 * and current payment.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetRefundList;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;

public class SumInfoAdapter extends BaseAdapter {
    public SumInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.suminfo_item;
    }

    @Override
    public void handleItem(int i, int position, Object o, ViewHolder holder, boolean b) {
      // The item must be a GetRefundList.DataBean.SumInfo, or the cast throws ClassCastException.
      GetRefundList.DataBean.SumInfo listBean=(GetRefundList.DataBean.SumInfo) o;

        TextView mTvSumInfoIdre=(TextView) holder.get(R.id.sum_info_idre);
        TextView mTvSumInfoRepay=(TextView) holder.get(R.id.sum_info_repay);
        TextView mTvSumInfoCurdate=(TextView) holder.get(R.id.sum_info_curdate);
        TextView mTvSumInfoCurpay=(TextView) holder.get(R.id.sum_info_curpay);

        mTvSumInfoIdre.setText(listBean.getIdreceipt());
        // Both amounts go through MaterialsDoubleToStringUtil.doubleToString. The returned amount
        // gets the 已退还 label and the current payment gets the ￥ sign, while the receipt id and the
        // day are shown as returned.
        mTvSumInfoRepay.setText("已退还："+MaterialsDoubleToStringUtil.doubleToString(listBean.getRepay()));
        mTvSumInfoCurdate.setText(listBean.getCurday());
        mTvSumInfoCurpay.setText("￥"+ MaterialsDoubleToStringUtil.doubleToString(listBean.getCurpay()));

    }
}
