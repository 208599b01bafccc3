/*
 * Shows a household's payment orders. Each row gives the order number, a coloured status label,
 * the user name, address, time, ledger description and amount. The status comes from the success
 * flag and the trimmed order-status code, compared with the six code constants. Some statuses also
 * show a refresh label, and tapping it reports the row's position to the Callback set through
 * setCallback.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.AppRecordByHouseHoldOnlineBean;

public class HouseHoldOnlineAdapter extends BaseAdapter {

    /**
     * With success 1, ">>" or "1>" shows "支付成功" plus a refresh label. Without success, ">0" or
     * ">1" shows a waiting label with refresh, "--" shows cancelled, "<<" shows refunded, and any
     * other code shows a red failure label.
     */
    private final String NeedFillCharge_0 = ">>";
    private final String NeedFillCharge_1 = "1>";
    private final String WaitCharge_0 = ">0";
    private final String WaitCharge_1 = ">1";
    private final String CancelCharge = "--";
    private final String ReturnCharge = "<<";


    /**
     * Printed on every row as given to the constructor.
     */
    private String userName;
    public HouseHoldOnlineAdapter(Context context, String userName) {
        super(context);
        this.userName=userName;
    }

    @Override
    public void handleItem(int viewType, final int position, Object object, ViewHolder holder, boolean isScrolling) {
        AppRecordByHouseHoldOnlineBean.DataBean s = (AppRecordByHouseHoldOnlineBean.DataBean) object;
        TextView tv_serialno = holder.get(R.id.tv_serialno);
        tv_serialno.setText("订单：" + s.getOrderno());
        TextView tv_isreceipt = holder.get(R.id.tv_isreceipt);
        final TextView tv_refresh = holder.get(R.id.tv_refresh);
        // Hidden first because holders are reused; only the two branches below show it again.
        tv_refresh.setVisibility(View.GONE);
        // Trimmed so spaces around the code do not break the equals checks below.
        String orderstatus=s.getOrderstatus().trim();
        if (s.getSuccess() == 1){ // 缴费成功
            tv_isreceipt.setTextColor(Color.parseColor("#008000"));
            // With success 1 and code ">>", the label reads "支付成功" in green and refresh is shown;
            // with success 1 and any other code, it reads "缴费成功" and refresh stays hidden.
            if (NeedFillCharge_0.equals(orderstatus) || NeedFillCharge_1.equals(orderstatus)) {
                tv_isreceipt.setText("支付成功");
                tv_refresh.setVisibility(View.VISIBLE);
            }else{ // 支付成功
                tv_isreceipt.setText("缴费成功");
            }

        }else{ // 缴费失败
            if (WaitCharge_0.equals(orderstatus) || WaitCharge_1.equals(orderstatus)) { // 等待充值
                tv_isreceipt.setText("等待支付");
                tv_isreceipt.setTextColor(Color.parseColor("#3F51B5"));
                // The refresh text is set only in this branch; the success branch shows the label
                // with whatever text it already holds.
                tv_refresh.setText("刷新结果");
                tv_refresh.setVisibility(View.VISIBLE);

            } else if (CancelCharge.equals(orderstatus)) {
                tv_isreceipt.setText("取消支付");
                tv_isreceipt.setTextColor(Color.parseColor("#FFC230"));
            }else if(ReturnCharge.equals(orderstatus)){
                tv_isreceipt.setText("已退费");
                tv_isreceipt.setTextColor(Color.BLACK);
            }else {
                tv_isreceipt.setText("缴费失败");
                tv_isreceipt.setTextColor(Color.RED);
            }
        }

        TextView tv_username = holder.get(R.id.tv_username);
        tv_username.setText("姓名：" + userName);
        TextView tv_address = holder.get(R.id.tv_address);
        tv_address.setText("地址：" + s.getAddress());
        TextView tv_time = holder.get(R.id.tv_time);
        tv_time.setText("时间：" + s.getOrderdate());
        TextView tv_objname = holder.get(R.id.tv_objname);
        tv_objname.setText("台账：" + s.getOrderdesc());
        TextView tv_total = holder.get(R.id.tv_total);
        tv_total.setText(s.getOrderamount() + "");
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCallback must be called before a refresh label can be tapped; the callback
                // gets the position bound with this row.
                mCallBack.onItemRefresh(position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expend_page_item;
    }

    public void setCallback(Callback callback) {
        mCallBack = callback;
    }

    private Callback mCallBack;

    public interface Callback {
        public void onItemRefresh(int positon);
    }
}
