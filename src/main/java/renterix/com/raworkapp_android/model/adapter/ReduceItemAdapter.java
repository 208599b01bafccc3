/*
 * Binds one arrears month row of a reduction list. Each row shows a year label, a month caption, a
 * date range, a late-fee amount, a checkbox and an editable reduce amount. Year labels are
 * computed ahead of time by initChargeYearsList, so a year appears only on the row where it first
 * shows up. After each bind, the checkbox and edit text are handed to ViewSetCallBack so the owner
 * can attach its listeners; each carries the row position as its tag.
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
import renterix.com.raworkapp_android.model.bean.ArrearsListResult;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;

/**
 * *功能:减免界面列表子项
 */
public class ReduceItemAdapter extends BaseAdapter {
    private ViewSetCallBack mViewSetCallBack;
    /**
     * Holds one label per data row, indexed by row position in handleItem.
     */
    private List<String> chargeYears = new ArrayList<>(); //存储用来显示的缴费年份
    /**
     * Parses start and end timestamps in the form yyyy-MM-dd HH:mm:ss. The display pattern on the
     * next line reformats them as yyyy.MM.dd.
     */
    private SimpleDateFormat sdfP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdfS = new SimpleDateFormat("yyyy.MM.dd");

    public ReduceItemAdapter(Context context) {
        super(context);
    }

    /**
     * 获取缴费年份
     */
    public void initChargeYearsList() {
        // Must run after setData and before any row is bound, because handleItem reads chargeYears
        // by position. Any exception, such as get(0) on empty data, is printed and leaves the list
        // as far as it got.
        try {
            List<ArrearsListResult.ArrearsDetailItem> data = (List<ArrearsListResult.ArrearsDetailItem>) getData();
            int year_before = data.get(0).getPayyear();
            chargeYears.add(year_before + "");//设置年份
            if (data.size() > 1) {
                for (int i = 1; i < data.size(); i++) {
                    int year = data.get(i).getPayyear();
                    // Compares only with the previous row, so labels collapse just for adjacent
                    // equal years. For example, payyears Y, Y, Z give "Y", " ", "Z", while Y, Z, Y
                    // give three labels.
                    if (year != year_before) {
                        year_before = data.get(i).getPayyear();
                        chargeYears.add(year_before + "");
                    } else {
                        chargeYears.add(" ");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setViewSetCallBack(ViewSetCallBack viewSetCallBack) {
        mViewSetCallBack = viewSetCallBack;
    }

    @Override
    public void handleItem(int parPosition, int position, Object data, ViewHolder viewHolder, boolean enabled) {
        ArrearsListResult.ArrearsDetailItem item = (ArrearsListResult.ArrearsDetailItem) data;
        TextView tv_charge_year = (TextView) viewHolder.get(R.id.tv_charge_year);
        TextView payonname = (TextView) viewHolder.get(R.id.payonname);
        TextView tv_time = (TextView) viewHolder.get(R.id.tv_time);
        TextView tv_f_delay = (TextView) viewHolder.get(R.id.tv_f_delay);
        EditText et_reduce = (EditText) viewHolder.get(R.id.et_reduce);
        CheckBox checkbox_sub = (CheckBox) viewHolder.get(R.id.checkbox_sub);
        payonname.setText(item.getCuryear()+"年"+item.getCurmonth()+"月");
        tv_charge_year.setText(chargeYears.get(position));
        String time = "";
        // If either timestamp fails to parse, the exception fires before the assignment and the
        // row shows an empty time string.
        try {
            time = sdfS.format(sdfP.parse(item.getStartime())) + "-" + sdfS.format(sdfP.parse(item.getEndtime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_time.setText(time);
        tv_f_delay.setText(MaterialsDoubleToStringUtil.doubleToString(item.getFdelay()));
        // The position tags let one shared listener tell which row a checkbox or edit text belongs
        // to.
        checkbox_sub.setTag(position);
        checkbox_sub.setChecked(item.isChosen());
        // The reduce amount can be edited only while the item is chosen.
        et_reduce.setEnabled(item.isChosen());
        et_reduce.setTag(position);
        et_reduce.setText(MaterialsDoubleToStringUtil.doubleToString(item.getCurpay()));

        // Runs on every bind, after the views reflect the item, so the owner can attach listeners
        // to recycled views.
        if (mViewSetCallBack != null) {
            mViewSetCallBack.setView(et_reduce, checkbox_sub);
        }
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.reduce_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 设置该item中checkbox及edittext状态
     */
    public interface ViewSetCallBack {
        void setView(EditText editText, CheckBox checkBox);
    }
}
