/*
 * Binds bill entries that show the object name, the billed period and the total amount in yuan.
 * Every row uses the bills_obj layout.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.InsFeesDerateData;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;

public class BillsObjAdapter extends BaseAdapter{
    public BillsObjAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.bills_obj;
    }

    @Override
    public void handleItem(int brother, int position, Object item, ViewHolder holder, boolean isMine) {
        InsFeesDerateData.BillsObj billsObj = (InsFeesDerateData.BillsObj) item;
        TextView tvObj = (TextView) holder.get(R.id.tv_reduce_obj_name);
        TextView tvRdueceDateS = (TextView) holder.get(R.id.tv_reduce_date);
        TextView tvReduceTotal = (TextView) holder.get(R.id.tv_reduce_total);
        tvObj.setText(billsObj.getObjname());
        // Takes the first ten characters of each timestamp and joins them with a full-width tilde.
        // A start or end string shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        tvRdueceDateS.setText(billsObj.getStdate().substring(0, 10)+"～"+ billsObj.getEndate().substring(0, 10));
        // The total is formatted by the shared materials formatter and prefixed with the
        // full-width yuan sign.
        tvReduceTotal.setText("￥"+MaterialsDoubleToStringUtil.doubleToString(billsObj.getTotal()));
    }
}
