/*
 * Binds FxmeBean fault-method items into maintenwx_item rows: a one-based row number, equipment
 * id, content, method and the start of the creation time.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetFxmethodList;
import renterix.com.raworkapp_android.utils.PublicUtils;

/**
 * Fault method rows, laid out the same way as the maintenance item rows. Empty fields are shown
 * blank.
 */
public class MaintenWXItemAd extends BaseAdapter{
    public MaintenWXItemAd(Context context) {
        super(context);
    }
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.maintenwx_item;
    }

    @Override
    public void handleItem(int i, int vienType, Object o, ViewHolder holder, boolean isScrolling) {

        // The cast is unchecked; the data list must hold FxmeBean items or binding throws
        // ClassCastException.
        GetFxmethodList.DataBean.TimequeryBean.FxmeBean bean=(GetFxmethodList.DataBean.TimequeryBean.FxmeBean) o;

        TextView tv_maint_num=holder.get(R.id.tv_maint_num);
        TextView tv_maint_coding=holder.get(R.id.tv_maint_coding);
        TextView tv_maint_content=holder.get(R.id.tv_maint_content);
        TextView tv_maint_problem=holder.get(R.id.tv_maint_problem);
        TextView tv_maint_time=holder.get(R.id.tv_maint_time);

        // The second argument plus one gives the visible number, so the third item shows 3.
        tv_maint_num.setText(""+(vienType+1));
        String idequip=bean.getIdequip();String context=bean.getContext();String method=bean.getMethod();String time=bean.getCreatetime();
        if(!PublicUtils.isEmpty(idequip)){tv_maint_coding.setText(idequip);}else{tv_maint_coding.setText("");}
        if(!PublicUtils.isEmpty(context)){tv_maint_content.setText(context);}else{tv_maint_content.setText("");}
        if(!PublicUtils.isEmpty(method)){tv_maint_problem.setText(method);}else{tv_maint_problem.setText("");}
        // The first eleven characters are kept, the date plus a space for yyyy-MM-dd HH:mm:ss
        // input. A non-empty value shorter than eleven characters throws
        // StringIndexOutOfBoundsException.
        if(!PublicUtils.isEmpty(time)){tv_maint_time.setText(""+time.substring(0,11));}else{tv_maint_time.setText("");}

    }
}
