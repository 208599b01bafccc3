/*
 * Lists generated charge entries for a period. The year-month label appears only on the first
 * entry of each run of consecutive entries with the same pay year and month; the other entries get
 * a blank label, so the rows read as groups. initChargeYearsList builds these labels from the
 * current data and must be called after the data is set and before binding. handleItem reads the
 * labels by position.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfGeneratePayonItem.GeneratePayonItem;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;

/**
 * 生成收费单列表适配器
 */
public class GeneratePOItemAdapter extends BaseAdapter{

    public GeneratePOItemAdapter(Context context) {
        super(context);
    }
    /**
     * Parallel to getData() by index. initChargeYearsList only appends to it and never clears it.
     */
    private List<String> chargeYears = new ArrayList<>();

    /**
     * 得到分年或月开始的数据列表
     */
    public void initChargeYearsList(){
        // Any exception is caught and printed. For example, an empty data list fails at get(0) and
        // leaves the labels unchanged.
        try {
            List list = getData();
            int tempY = ((GeneratePayonItem)(list.get(0))).getPayyear();
            int tempM = ((GeneratePayonItem)(list.get(0))).getPaymonth();
            // Months below ten are zero-padded, so month 3 becomes "03".
            String monthTemp = ((GeneratePayonItem)(list.get(0))).getPaymonth()<10?
                    "0"+((GeneratePayonItem)(list.get(0))).getPaymonth():
                    ""+((GeneratePayonItem)(list.get(0))).getPaymonth();
            chargeYears.add(tempY + "-" + monthTemp);
            if (list.size() > 1){
                for (int i = 1;i < list.size();i++){
                    // Each entry is compared only with the current run's year and month. Entries
                    // for year Y, months 3, 3 and 4, give the labels "Y-03", " " and "Y-04"; a
                    // month that reappears after a different one starts a new label.
                    if (((GeneratePayonItem)(list.get(i))).getPayyear() == tempY
                            && ((GeneratePayonItem)(list.get(i))).getPaymonth() == tempM){
                        chargeYears.add(" ");
                    }else{
                        tempY = ((GeneratePayonItem)(list.get(i))).getPayyear();
                        tempM = ((GeneratePayonItem)(list.get(i))).getPaymonth();
                        monthTemp = ((GeneratePayonItem)(list.get(i))).getPaymonth()<10?
                                "0"+((GeneratePayonItem)(list.get(i))).getPaymonth():
                                ""+((GeneratePayonItem)(list.get(i))).getPaymonth();
                        chargeYears.add(tempY + "-" + monthTemp);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder holder,boolean isSelect) {
        GeneratePayonItem generatePayonItem = (GeneratePayonItem) item;
        TextView tvChargeYear = (TextView)holder.get(R.id.tv_charge_year);//所属年月
        TextView tvPOCur = (TextView)holder.get(R.id.tv_p_o_cur);//当期
        TextView tvPOPayon = (TextView)holder.get(R.id.tv_p_o_payon);//应收数
        TextView tvPOFdelay = (TextView)holder.get(R.id.tv_p_o_fdelay);//逾期金额
        TextView tvPODate = (TextView)holder.get(R.id.tv_p_o_date);//开始/结束日期
        // Throws IndexOutOfBoundsException unless initChargeYearsList has run for this data.
        tvChargeYear.setText(chargeYears.get(position));
        // The current period is shown unpadded, e.g. year Y month 3 shows as Y年3月.
        tvPOCur.setText(generatePayonItem.getCuryear()
                + "年" + generatePayonItem.getCurmonth() + "月");
        tvPOPayon.setText(MaterialsDoubleToStringUtil.doubleToString(generatePayonItem.getPayon()));
        tvPOFdelay.setText(MaterialsDoubleToStringUtil.doubleToString(generatePayonItem.getFdelay()));
        // Both times must be at least ten characters long. Each keeps its date part, with dashes
        // turned into dots, and the two are joined by "-", e.g. yyyy.MM.dd-yyyy.MM.dd.
        String sTime = generatePayonItem.getStartime().substring(0,10);
        String eTime = generatePayonItem.getEndtime().substring(0,10);
        tvPODate.setText(sTime.replaceAll("-",".") + "-" + eTime.replaceAll("-","."));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.tran_p_o_item;
    }
}
