/*
 * Shows the editable billing-period rows of one adjustment application. Each row has a year label,
 * the period's year and month, a selection checkbox, tax ratio and amount fields, and start and
 * end dates. Only chosen rows are editable. After binding, the row's five views, each tagged with
 * its row index, are handed to ViewSetCallBack so outside code can attach listeners.
 * initChargeYearsList must run after the data is set and before rows are bound.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.AccountApplySingleData;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;

public class ApplyAdjustItemAdapter extends BaseAdapter {
    /**
     * Year label per data position, filled by initChargeYearsList: the year where a new year
     * starts, a single space otherwise.
     */
    private List<String> chargeYears = new ArrayList<>();
    private ViewSetCallBack mViewSetCallBack;

    public ApplyAdjustItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int Type, int position, Object item, ViewHolder holder, boolean isType0) {
        AccountApplySingleData.ApplyDetailInfos subItem = (AccountApplySingleData.ApplyDetailInfos) item;
        TextView tvChargeYear = (TextView) holder.get(R.id.tv_charge_year);
        tvChargeYear.setText(chargeYears.get(position));
        TextView tvPayOnName = (TextView) holder.get(R.id.payonname);
        tvPayOnName.setText(subItem.getCuryear() + "年" + subItem.getCurmonth() + "月");
        CheckBox checkBox = (CheckBox) holder.get(R.id.checkbox_sub);
        EditText etTaxRatio = (EditText) holder.get(R.id.et_tax_ratio);
        EditText etPayOn = (EditText) holder.get(R.id.et_payon);
        TextView tvSTime = (TextView) holder.get(R.id.tv_adjust_sdate);
        TextView tvETime = (TextView) holder.get(R.id.tv_adjust_edate);
        // Every interactive view carries the row index, since the callback passes only the views
        // and the receiver needs the index to find the record to update.
        checkBox.setTag(position);
        etTaxRatio.setTag(position);
        etPayOn.setTag(position);
        tvSTime.setTag(position);
        tvETime.setTag(position);
        checkBox.setChecked(subItem.isChosen());
        etTaxRatio.setText("" + subItem.getChTaxRatio());
        etPayOn.setText(MaterialsDoubleToStringUtil.doubleToString(subItem.getChPayOn()));
        // Keeps the first ten characters of each stored time, so "2020-01-05 00:00:00" becomes
        // "2020-01-05". The strings must be at least that long.
        tvSTime.setText("起始：" + subItem.getChSTime().substring(0, 10));
        tvETime.setText("截止：" + subItem.getChETime().substring(0, 10));
        // The fields and date views follow the checkbox, so a row that is not chosen cannot be
        // edited.
        etPayOn.setEnabled(subItem.isChosen());
        etTaxRatio.setEnabled(subItem.isChosen());
        tvSTime.setClickable(subItem.isChosen());
        tvETime.setClickable(subItem.isChosen());
        // The callback runs only after all values, tags and enabled states are in place.
        if (mViewSetCallBack != null) {
            mViewSetCallBack.setView(etTaxRatio, etPayOn, tvSTime, tvETime, checkBox);
        }

    }

    @Override
    public int getItemLayoutId(int Type) {
        return R.layout.apply_adjust_item;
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
            List<AccountApplySingleData.ApplyDetailInfos> data = getData();
            // Years 2021, 2021, 2022 give "2021", " ", "2022". An empty or null list throws, the
            // exception is caught below, and the column stays unfilled.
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
        void setView(EditText etTaxRatio, EditText etPayOn, TextView tvSTime, TextView tvETime, CheckBox checkBox);
    }
}
