/*
 * Shows the billing-period rows of one arrears group as a list. Each row gets a year label, the
 * period's year and month, its date range, its delay fee and its payable amount, plus a selection
 * checkbox. The year labels come from initChargeYearsList, which must run after the data is set
 * and before rows are bound, because handleItem reads them by row position. Each bound checkbox is
 * tagged with its row index and handed to the registered ViewSetCallBack so outside code can wire
 * it up.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ArrearsListResult;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;

public class AdjustItemAdapter extends BaseAdapter {
    /**
     * One entry per data item, by position: the pay year where a new year starts, a single space
     * otherwise.
     */
    private List<String> chargeYears = new ArrayList<>();
    /**
     * Parses the start and end times as they come in the record; sdfS turns them into the shorter
     * display form.
     */
    private SimpleDateFormat sdfP = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sdfS = new SimpleDateFormat("yyyy.MM.dd");
    private ViewSetCallBack mViewSetCallBack;

    public AdjustItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int Type, int position, Object item, ViewHolder holder, boolean isType0) {
        ArrearsListResult.ArrearsDetailItem subItem = (ArrearsListResult.ArrearsDetailItem) item;
        TextView tvChargeYear = (TextView) holder.get(R.id.tv_charge_year);
        TextView tvPayOnName = (TextView) holder.get(R.id.payonname);
        TextView tvTime = (TextView) holder.get(R.id.tv_time);
        TextView tvFDelay = (TextView) holder.get(R.id.tv_f_delay);
        TextView tvPayOn = (TextView) holder.get(R.id.tv_pay_on);
        CheckBox checkBox = (CheckBox) holder.get(R.id.checkbox_sub);
        tvPayOnName.setText(subItem.getCuryear() + "年" + subItem.getCurmonth() + "月");
        tvChargeYear.setText(chargeYears.get(position));
        String s = "";
        try {
            // Both times must parse for s to be set. For example, start "2020-01-05 00:00:00" and
            // end "2020-02-04 00:00:00" give "2020.01.05-2020.02.04". If either fails, the row
            // shows an empty range.
            s = sdfS.format(sdfP.parse(subItem.getStartime())) + "-" + sdfS.format(sdfP.parse(subItem.getEndtime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvTime.setText(s);
        tvFDelay.setText(MaterialsDoubleToStringUtil.doubleToString(subItem.getFdelay()));
        tvPayOn.setText(MaterialsDoubleToStringUtil.doubleToString(subItem.getPayon()));
        // The callback passes only the view, so the tag is how its receiver learns which row this
        // checkbox belongs to.
        checkBox.setTag(position);
        checkBox.setChecked(subItem.isChosen());
        if (mViewSetCallBack != null) {
            mViewSetCallBack.setView(checkBox);
        }
    }

    @Override
    public int getItemLayoutId(int Type) {
        return R.layout.adjust_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Builds the year column: the year is shown on the first item of each year, blanks elsewhere.
     */
    public void initChargeYearsList() {
        try {
            List<ArrearsListResult.ArrearsDetailItem> data = getData();
            // For pay years 2019, 2019, 2020 the list becomes "2019", " ", "2020". An empty or
            // null data list throws here, the exception is caught, and no labels are added.
            int tempYear = data.get(0).getPayyear();
            chargeYears.add("" + tempYear);
            if (data.size() > 1) {
                for (int i = 1; i < data.size(); i++) {
                    if (data.get(i).getPayyear() != tempYear) {
                        tempYear = data.get(i).getPayyear();
                        chargeYears.add("" + tempYear);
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

    public interface ViewSetCallBack {
        void setView(CheckBox checkBox);
    }
}
