/*
 * Lists a user's payment records, one row per UserPayOnItem, through the BaseAdapter template.
 * initChargeYearsList must run after the data is set and before rows are bound. It builds
 * chargeYears, a per-row heading that shows "year-month" only on the first record of each run with
 * the same pay year and month, and a blank otherwise. handleItem then fills each row's heading,
 * period, amounts and a dotted date range.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfUserPayOnItem;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;

public class TranPOItemAdapter extends BaseAdapter {
    /**
     * Parallel to getData(), so index i holds the heading for row i. It is appended to and never
     * cleared, so each init call adds more entries.
     */
    private List<String> chargeYears = new ArrayList<>();

    public TranPOItemAdapter(Context context) {
        super(context);
    }

    /**
     * 调用前请确保getData不为Null
     */
    public void initChargeYearsList() {
        try {
            List<ResultOfUserPayOnItem.UserPayOnItem> dataList = getData();

            // An empty or null data list throws here and is caught below, leaving chargeYears
            // without new entries.
            int curYear = dataList.get(0).getPayyear();
            int curMonth = dataList.get(0).getPaymonth();
            String curString1;
            // Months below 10 get a leading zero, e.g. pay year Y and month 3 give "Y-03".
            if (dataList.get(0).getPaymonth() < 10) {
                curString1 = "0" + dataList.get(0).getPaymonth();
            } else {
                curString1 = "" + dataList.get(0).getPaymonth();
            }
            chargeYears.add(curYear + "-" + curString1);

            if (dataList.size() > 1) {
                for (int i = 1; i < dataList.size(); i++) {
                    // Each record is compared only with the start of the current run, so records
                    // must arrive grouped by period: periods A, A, B yield heading, blank,
                    // heading.
                    if (dataList.get(i).getPayyear() == curYear
                            && dataList.get(i).getPaymonth() == curMonth) {
                        chargeYears.add(" ");
                    } else {
                        curYear = dataList.get(i).getPayyear();
                        curMonth = dataList.get(i).getPaymonth();
                        String curString2;
                        if (dataList.get(i).getPaymonth() < 10) {
                            curString2 = "0" + dataList.get(i).getPaymonth();
                        } else {
                            curString2 = "" + dataList.get(i).getPaymonth();
                        }
                        chargeYears.add(curYear + "-" + curString2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleItem(int type, int position, Object data, ViewHolder holder, boolean isSelected) {
        ResultOfUserPayOnItem.UserPayOnItem bean = (ResultOfUserPayOnItem.UserPayOnItem) data;
        TextView tvChargeYear = holder.get(R.id.tv_charge_year);
        TextView tvPCur = holder.get(R.id.tv_p_o_cur);
        TextView tvPPayOn = holder.get(R.id.tv_p_o_payon);
        TextView tvPOFdelay = holder.get(R.id.tv_p_o_fdelay);
        TextView tvPODate = holder.get(R.id.tv_p_o_date);

        // Relies on initChargeYearsList having produced one entry per row; otherwise this index is
        // out of range.
        tvChargeYear.setText(chargeYears.get(position));
        tvPCur.setText(bean.getCuryear() + "年" + bean.getCurmonth() + "月");
        tvPPayOn.setText(MaterialsDoubleToStringUtil.doubleToString(bean.getPayon()));
        tvPOFdelay.setText(MaterialsDoubleToStringUtil.doubleToString(bean.getFdelay()));

        // Takes the first 10 characters of each time, replaces every '-' with '.', then joins
        // start and end with '-'. A time shorter than 10 characters throws.
        String stime = bean.getStartime().substring(0, 10);
        String etime = bean.getEndtime().substring(0, 10);
        tvPODate.setText(stime.replaceAll("-", ".") +
                "-" + etime.replaceAll("-", "."));
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.tran_p_o_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
