/*
 * Binds LeaseSingleData.LeaseSingleObj items into the lease_obj_ada layout. Each row shows the
 * name with the child id in brackets, prices and fees formatted through
 * MaterialsDoubleToStringUtil, the unit, the currency type, the tax ratio, the period, and the
 * start and end dates. A flag given at construction decides, for every row, whether the tax ratio
 * block or the currency block is visible.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.LeaseSingleData;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class LeaseObjAdapter extends BaseAdapter{
    /**
     * Fixed for the adapter's life: true shows the ratio block and hides the currency block, false
     * does the reverse.
     */
    private boolean isRatio;

    public LeaseObjAdapter(Context context,boolean isRatio) {
        super(context);
        this.isRatio = isRatio;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every row uses the same layout.
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.lease_obj_ada;
    }

    @Override
    public void handleItem(int i, int vienType, Object o, ViewHolder holder, boolean isScrolling) {

        // The cast is unchecked; any other item type throws ClassCastException.
        LeaseSingleData.LeaseSingleObj leaseSingleObj= (LeaseSingleData.LeaseSingleObj) o;

        TextView tv_lea_obj_name=holder.get(R.id.tv_lea_obj_name);
        TextView tv_lea_obj_price=holder.get(R.id.tv_lea_obj_price);
        TextView tv_lea_obj_unit=holder.get(R.id.tv_lea_obj_unit);
        TextView tv_lea_obj_mny=holder.get(R.id.tv_lea_obj_mny);
        TextView tv_lea_obj_ratio=holder.get(R.id.tv_lea_obj_ratio);
        TextView tv_lea_obj_period=holder.get(R.id.tv_lea_obj_period);
        TextView tv_lea_obj_base=holder.get(R.id.tv_lea_obj_base);
        TextView tv_lea_obj_year=holder.get(R.id.tv_lea_obj_year);
        TextView tv_lea_obj_st=holder.get(R.id.tv_lea_obj_st);
        TextView tv_lea_obj_en=holder.get(R.id.tv_lea_obj_en);

        LinearLayout ll_lea_obj_mny=holder.get(R.id.ll_lea_obj_mny);
        LinearLayout ll_lea_obj_rat=holder.get(R.id.ll_lea_obj_rat);

        // Name Pump with child id 3 shows as Pump[3].
        tv_lea_obj_name.setText(leaseSingleObj.getObjname()+"["+leaseSingleObj.getIdchild()+"]");
        tv_lea_obj_price.setText(MaterialsDoubleToStringUtil.doubleToString(leaseSingleObj.getBaseprice()));
        tv_lea_obj_unit.setText(leaseSingleObj.getBaseunit());
        tv_lea_obj_mny.setText(leaseSingleObj.getMnytype());
        // Concatenating with an empty string turns the number into its plain text form.
        tv_lea_obj_ratio.setText(""+leaseSingleObj.getTaxratio());
        tv_lea_obj_period.setText(""+leaseSingleObj.getPeriod());
        tv_lea_obj_base.setText(MaterialsDoubleToStringUtil.doubleToString(leaseSingleObj.getBasefee()));
        tv_lea_obj_year.setText(MaterialsDoubleToStringUtil.doubleToString(leaseSingleObj.getYearfee()));

        // Only the first ten characters are kept, which for a yyyy-MM-dd HH:mm:ss value is the
        // date. An empty value clears the field so a reused row shows no stale date. A non-empty
        // value shorter than ten characters throws StringIndexOutOfBoundsException.
        if(!PublicUtils.isEmpty(leaseSingleObj.getStudate())){tv_lea_obj_st.setText(leaseSingleObj.getStudate().substring(0,10));}else{tv_lea_obj_st.setText("");}
        if(!PublicUtils.isEmpty(leaseSingleObj.getEdudate())){tv_lea_obj_en.setText(leaseSingleObj.getEdudate().substring(0,10));}else{tv_lea_obj_en.setText("");}

        if(isRatio){
            ll_lea_obj_rat.setVisibility(View.VISIBLE);
            ll_lea_obj_mny.setVisibility(View.GONE);
        }else{
            ll_lea_obj_rat.setVisibility(View.GONE);
            ll_lea_obj_mny.setVisibility(View.VISIBLE);
        }
    }
}
