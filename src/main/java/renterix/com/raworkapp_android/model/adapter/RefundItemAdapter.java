/*
 * Binds one refund row of a nested list. Each row shows a billing month, the billing period turned
 * from full timestamps into dotted dates, the current and repaid amounts, and a checkbox with an
 * amount field. initChargeYearsList must run after setData and before rows bind, because
 * handleItem reads each row's year label from chargeYears. After binding, the row's EditText and
 * CheckBox go to a ViewSetCallBack so the owner can attach its own listeners.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetRefundList;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;

public class RefundItemAdapter extends BaseAdapter {

    /**
     * One label per row, parallel to getData(): the year text on the first row of a run of equal
     * pay years, and a single space on the rows after it.
     */
    private List<String> chargeYears = new ArrayList<>();
    private SimpleDateFormat sdfP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdfS = new SimpleDateFormat("yyyy.MM.dd");

    private ViewSetCallBack mViewSetCallBack;

    // Shows the pay year only on the first row of each year, blank for the following rows
    public void initChargeYearsList(){
        try {
            // Each row is compared only with the last year change, so rows must be grouped by
            // year. Pay years 2019, 2019, 2020 give "2019", " ", "2020", while 2019, 2020, 2019
            // label all three rows. An empty list makes get(0) throw, and the catch swallows it,
            // leaving chargeYears empty.
            List<GetRefundList.DataBean.Refunds> totalRefundList = getData();
            int resultPayDateType = totalRefundList.get(0).getPayyear();
            chargeYears.add(""+resultPayDateType);
            if(totalRefundList.size() > 1){
                for(int i=1;i<totalRefundList.size();i++){
                    if(totalRefundList.get(i).getPayyear()!=resultPayDateType){
                        resultPayDateType = totalRefundList.get(i).getPayyear();
                        chargeYears.add(""+resultPayDateType);
                    }else{
                        chargeYears.add(" ");
                    }
                }
            }
        }catch (Exception e){e.printStackTrace();}

    }

    public void setViewSetCallBack(ViewSetCallBack viewSetCallBack){
        mViewSetCallBack = viewSetCallBack;
    }

    public RefundItemAdapter(Context context){super(context);}

    @Override
    public void handleItem(int position,final int itemPositionParent,Object holder,ViewHolder viewHolder,boolean ischeck){

        final GetRefundList.DataBean.Refunds item = (GetRefundList.DataBean.Refunds) holder;
        final TextView tv_charge_year = (TextView)viewHolder.get(R.id.tv_charge_year);
        TextView payonname = (TextView)viewHolder.get(R.id.payonname);
        TextView tv_time = (TextView)viewHolder.get(R.id.tv_time);
        TextView tv_cur_pay = (TextView)viewHolder.get(R.id.tv_cur_pay);
        TextView tv_repay = (TextView)viewHolder.get(R.id.tv_repay);
        final EditText et_refund = (EditText)viewHolder.get(R.id.et_refund);
        final CheckBox checkbox_sub = (CheckBox)viewHolder.get(R.id.checkbox_sub);

        payonname.setText(item.getCuryear()+"年"+item.getCurmonth()+"月");
        // chargeYears is indexed by itemPositionParent, so initChargeYearsList must already have
        // covered that index.
        tv_charge_year.setText(chargeYears.get(itemPositionParent));

        String result = "";
        try {
            // For example "2020-01-05 08:00:00" and "2020-02-04 23:59:59" become
            // "2020.01.05-2020.02.04". If either parse fails, the field keeps the empty default.
            result= sdfS.format(sdfP.parse(item.getStartime()))+"-"+sdfS.format(sdfP.parse(item.getEndtime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_time.setText(result);
        tv_cur_pay.setText(MaterialsDoubleToStringUtil.doubleToString(item.getCurpay()));
        tv_repay.setText(MaterialsDoubleToStringUtil.doubleToString(item.getRepay()));

        // The tags carry the row position so listeners attached through the callback can find the
        // matching refund.
        checkbox_sub.setTag(itemPositionParent);
        checkbox_sub.setChecked(item.isChosen());
        // The amount field can be edited only while the refund is chosen.
        et_refund.setEnabled(item.isChosen());
        et_refund.setTag(itemPositionParent);

        if(mViewSetCallBack!=null){
            mViewSetCallBack.setView(et_refund,checkbox_sub);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        return R.layout.refund_item;
    }

    public interface ViewSetCallBack{
        void setView(EditText editText,CheckBox checkBox);
    }

}
