/*
 * Shows one charge period per row, with a year label, meter readings, usage, date range, delay
 * amount and an optional late fee, and reports checkbox taps to a Callback. initChargeYearsList
 * must run after the data is in place and before any row binds, because handleItem reads each
 * row's year label from chargeYears by position. setDelayShow decides whether positive fines are
 * displayed. setCallback must be called before any checkbox can be tapped, because the click
 * handler calls the callback without a null check.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.MeterDelayInfoBean;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;

public class ChargeItemAdapter extends BaseAdapter {


    /**
     * Receiver of checkbox taps; it is called without a null check, so it must be set before rows
     * become clickable.
     */
    private Callback mCallback;
    /**
     * Value given at construction and passed back unchanged in every onItemCheck call, so one
     * callback can tell several of these adapters apart.
     */
    private int mLine;
    /**
     * When false, late fees are hidden even where the fine is positive.
     */
    private boolean isDelayShow = true;

    public void setDelayShow(boolean delayShow) {
        isDelayShow = delayShow;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public ChargeItemAdapter(Context context,int line) {
        super(context);
        mLine = line;
    }

    public interface Callback{
        void onItemCheck(boolean is,int pos,int line);
    }
    /**
     * Holds one label per data row, in the same order as the data, so handleItem can index it by
     * position; only initChargeYearsList fills it.
     */
    private List<String> chargeYears = new ArrayList<>();

    /**
     * Builds the year label per row: the year is shown only on the first row of each year.
     */
    public  void initChargeYearsList(){
        try {
            List<MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean> data = getData();
            // The first row always gets its year. Each later row gets its year only when it
            // differs from the previous row's year, and a single space otherwise; for example
            // years 2019, 2019, 2020 give "2019", " ", "2020".
            int preYear = data.get(0).getCuryear();
            chargeYears.add("" + preYear);
            if (data.size() > 1) {
                for (int i = 1; i < data.size(); i++) {
                    if (data.get(i).getCuryear() != preYear) {
                        preYear = data.get(i).getCuryear();
                        chargeYears.add("" + preYear);
                    } else {
                        chargeYears.add(" ");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void handleItem(int type ,final int position, Object obj, ViewHolder holder, boolean isScrolling) {
        final MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean bean = (MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean) obj;
        TextView tv_payonname = (TextView) holder.get(R.id.payonname);
        TextView tv_delay  = (TextView) holder.get(R.id.payon);
        tv_delay.setText("￥"+ MaterialsDoubleToStringUtil.doubleToString(bean.getFdelay()));
        TextView tv_table_read = (TextView) holder.get(R.id.tv_table_read);
        TextView tv_time = (TextView) holder.get(R.id.tv_time);
        TextView tv_cost_count = (TextView) holder.get(R.id.tv_cost_count);
        TextView tv_fine  = (TextView) holder.get(R.id.tv_fine);
        TextView tv_charge_year  = (TextView) holder.get(R.id.tv_charge_year);
        final CheckBox checkBox = (CheckBox) holder.get(R.id.checkbox_sub);
        tv_payonname.setText(""+bean.getYearmonth());
        tv_table_read.setText("表底:"+bean.getLread()+"/"+bean.getNread());
        tv_cost_count.setText("用量:"+bean.getHow());

        // Rows whose last and current readings are both below 0.1 hide the reading and usage
        // lines. Both branches set visibility because recycled rows may carry the other state.
        if(bean.getLread()<0.1&&bean.getNread()<0.1){
            tv_table_read.setVisibility(View.GONE);
            tv_cost_count.setVisibility(View.GONE);
        }else{
            tv_table_read.setVisibility(View.VISIBLE);
            tv_cost_count.setVisibility(View.VISIBLE);
        }
        // Keeps only the leading ten characters of each time string, so both strings must be at
        // least ten characters long or substring throws.
        String begin = bean.getStartime().substring(0, 10);
        String end = bean.getEndtime().substring(0, 10);
        tv_time.setText(begin + "～" + end);
        // Requires initChargeYearsList to have produced an entry for this position; otherwise get
        // throws.
        tv_charge_year.setText(chargeYears.get(position));
        // The fine line appears only when the fine is above zero and delay display is switched on;
        // in every other case it is hidden.
        if (bean.getFine()>0&&isDelayShow){
            tv_fine.setVisibility(View.VISIBLE);
            tv_fine.setText("滞纳金:￥"+bean.getFine());
        }else {
            tv_fine.setVisibility(View.GONE);
        }

        // The checked state is restored from the bean on every bind so that a recycled checkbox
        // does not keep another row's state.
        checkBox.setChecked(bean.isObjcheck());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads isChecked inside onClick, after the tap has toggled the box, so the
                // callback receives the new state together with this row's position and mLine.
                mCallback.onItemCheck(checkBox.isChecked(),position,mLine);
            }
        });

    }



    @Override
    public int getItemViewType(int type) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.charge_item;
    }

}
