/*
 * Binds payment records into rows that show a month group label, then the billing month, paid
 * amount, late fee and the start and end days. initChargeYearsList must run once the data is
 * loaded and before rows are drawn, because handleItem reads the label for each row's position
 * from the list it builds. Only the first row in each run of equal pay year and month gets a
 * label, so records of one month appear as a group only when they are adjacent.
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

public class CancelPOItemAdapter extends BaseAdapter {
    /**
     * Holds one label per data row, in row order. Entries are appended and never cleared here, so
     * the list matches row positions only after a single call to initChargeYearsList.
     */
    private List<String> chargeYears = new ArrayList<>();

    public CancelPOItemAdapter(Context context) {
        super(context);
    }

    /**
     * Builds labels by comparing each row with the last labelled year and month. With months
     * (Y,3), (Y,3), (Y,11), it adds "Y-03", " " and "Y-11". With no data, get(0) throws, the catch
     * prints the stack trace and the list stays empty.
     */
    public void initChargeYearsList(){
        try{
            List<ResultOfUserPayOnItem.UserPayOnItem> mDatas = (List) getData();
            int lastyear = mDatas.get(0).getPayyear();
            int lastmonth = mDatas.get(0).getPaymonth();
            String chargeyear = "";
            // Months below ten get a leading zero, so labels read like "Y-03" rather than "Y-3".
            if(mDatas.get(0).getPaymonth()<10){
                chargeyear = 0+""+mDatas.get(0).getPaymonth();
            }else{
                chargeyear = ""+mDatas.get(0).getPaymonth();
            }
            chargeyear = lastyear + "-" + chargeyear;
            chargeYears.add(chargeyear);


            if(mDatas.size() > 1){
                for(int i = 1; i < mDatas.size(); i++){
                    if(mDatas.get(i).getPayyear() == lastyear && mDatas.get(i).getPaymonth() == lastmonth){
                        // A single space takes the label's place on rows that repeat the previous
                        // month.
                        chargeYears.add(" ");
                    } else {
                        lastyear = mDatas.get(i).getPayyear();
                        lastmonth = mDatas.get(i).getPaymonth();
                        String chargeyear1 = "";
                        if(mDatas.get(i).getPaymonth()<10){
                            chargeyear1 = 0+""+mDatas.get(i).getPaymonth();
                        }else{
                            chargeyear1 = ""+mDatas.get(i).getPaymonth();
                        }
                        chargeyear1 = lastyear + "-" + chargeyear1;
                        chargeYears.add(chargeyear1);
                    }

                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.cancel_p_o_item;
    }

    @Override
    public void handleItem(int brother, int position, Object item, ViewHolder holder, boolean isMine) {
        ResultOfUserPayOnItem.UserPayOnItem userpayOn = (ResultOfUserPayOnItem.UserPayOnItem) item;
        TextView tvChargeDate = (TextView) holder.get(R.id.tv_charge_year);
        TextView tvCurmonth = (TextView) holder.get(R.id.tv_item_curmonth);
        TextView tvPayon = (TextView) holder.get(R.id.tv_po_item_payon);
        TextView tvFdlay = (TextView) holder.get(R.id.tv_po_item_fdelay);
        TextView tvStade = (TextView) holder.get(R.id.tv_po_item_stade);
        TextView tvEdate = (TextView) holder.get(R.id.tv_po_item_edate);
        // Throws IndexOutOfBoundsException if initChargeYearsList has not produced a label for
        // this position.
        tvChargeDate.setText(chargeYears.get(position));
        tvCurmonth.setText(userpayOn.getCuryear()+"年"+userpayOn.getCurmonth()+"月");
        tvPayon.setText(MaterialsDoubleToStringUtil.doubleToString(userpayOn.getPayon()));
        tvFdlay.setText(MaterialsDoubleToStringUtil.doubleToString(userpayOn.getFdelay()));
        // Both times are cut to their first ten characters, and strings shorter than that throw
        // StringIndexOutOfBoundsException.
        tvStade.setText(userpayOn.getStartime().substring(0, 10));
        tvEdate.setText(userpayOn.getEndtime().substring(0, 10));
    }
}
