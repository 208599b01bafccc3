/*
 * Shows one summary row per metered object, with its name, its total usage with a unit, and its
 * overdue amount formatted as currency, using the userdeley_iteme layout.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.MeterDelayInfoBean;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;

public class UserDelayMxAdapter extends BaseAdapter {

    //替换
    private final String unitReplacePart="元/";



    public UserDelayMxAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int selectedPos, int lastSelectedPos, Object item, ViewHolder holder, boolean isSelected) {
        MeterDelayInfoBean.DataBean.ItemBeanX data = (MeterDelayInfoBean.DataBean.ItemBeanX) item;

        String money="￥"+ MaterialsDoubleToStringUtil.doubleToString(data.getFdelay());

        double usage= 0;
        // Usage is the sum of getHow over all child entries; an empty list leaves it at 0, but the
        // unit lookup below then fails.
        for(int i=0;i<data.getItem().size();i++){
            usage+=data.getItem().get(i).getHow();
        }

        // The unit comes from the first child's baseunit with the price prefix removed, so "元/m³"
        // becomes "m³" and is appended directly to the formatted usage.
        String unitName=MaterialsDoubleToStringUtil.doubleToString(usage)
                +
                data.getItem().get(0).getBaseunit().replace(unitReplacePart,"");

        TextView objNameView = (TextView) holder.get(R.id.tv_objname);
        TextView fdelayView = (TextView) holder.get(R.id.tv_fdelay);

        objNameView.setText(data.getObjname() + "\n用量：" + unitName);

        fdelayView.setText(money);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.userdeley_iteme;
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
