/*
 * Renders one row per customer service work order, showing the order's sequence number and title,
 * the party user, the current state name and the date. Any empty field falls back to the
 * nodata_temporary string. After the texts are set, the state label's background is chosen by
 * comparing the displayed state text with a fixed set of state names.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.HouseSeverListBean;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class CustomerPageAdapter extends BaseAdapter {
    private final Context context;
    /**
     * State names matched literally against the text in the state label; each one picks a
     * background in the switch below.
     */
    private final String GDCL_DDPD = "等待派单";
    private final String GDCL_ZZCL = "正在处理";
    private final String GDCL_CLWC = "处理完毕";
    private final String GDCL_ZZYW = "终止业务";
    private final String GDCL_HFWB = "回访完毕";
    private final String GDCL_DDZX = "等待执行";
    private final String GDCL_YWGQ = "业务挂起";
    private final String GDCL_JXCL = "继续处理";
    private final String GDCL_ZZSHZ = "终止审核中";
    private final String GDCL_DDPJ = "等待评价";
    private final String GDCL_GQSHZ = "挂起审核中";
    private final String GDCL_QDZ = "等待入场";
    private final String GDCL_QDZZ = "抢单中";

    public CustomerPageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.cust_page_item;
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder
            viewHolder, boolean isSelected) {
        HouseSeverListBean.DataBean.ListBean itemBean = (HouseSeverListBean.DataBean.ListBean) item;
        TextView txt_title = viewHolder.get(R.id.work_title);
        TextView txt_name = viewHolder.get(R.id.tv_uasename);
        TextView tv_state = viewHolder.get(R.id.tv_state_name);
        TextView tv_time = viewHolder.get(R.id.curdate);

        // The number shown is the zero-based position plus one, so position 0 with title "Repair"
        // reads "1.  Repair".
        if (!PublicUtils.isEmpty(itemBean.getTitle())) {
            txt_title.setText((position + 1) + ".  " + itemBean.getTitle());
        } else {
            txt_title.setText((position + 1) + ".  " + context.getString(R.string.nodata_temporary));
        }
        txt_name.setText(!PublicUtils.isEmpty(itemBean.getPartyuser()) ? itemBean.getPartyuser() :
                context.getString(R.string.nodata_temporary));
        if (!PublicUtils.isEmpty(itemBean.getStatename())) {
            tv_state.setText(itemBean.getStatename());
        } else {
            tv_state.setText(context.getString(R.string.nodata_temporary));
        }
        tv_time.setText(!PublicUtils.isEmpty(itemBean.getCurdate()) ? itemBean.getCurdate() :
                context.getString(R.string.nodata_temporary));

        // The switch reads the label's text rather than the bean. A missing state therefore
        // arrives as the placeholder string, matches no case and sets no background. GDCL_ZZCL and
        // GDCL_DDPJ get the green shape, GDCL_CLWC and GDCL_HFWB the grey shape, and GDCL_DDPD
        // bt_state_shape. The remaining listed states get the red shape.
        switch (tv_state.getText().toString()) {
            case GDCL_ZZCL: //正在处理
                tv_state.setBackgroundResource(R.drawable.bt_green_shape);
                break;
            case GDCL_ZZYW: //终止业务
                tv_state.setBackgroundResource(R.drawable.bt_red_shape);
                break;
            case GDCL_CLWC: //处理完毕
                tv_state.setBackgroundResource(R.drawable.bt_hui_shape);
                break;
            case GDCL_HFWB: //回访完毕
                tv_state.setBackgroundResource(R.drawable.bt_hui_shape);
                break;
            case GDCL_DDZX: //等待执行
                tv_state.setBackgroundResource(R.drawable.bt_red_shape);
                break;
            case GDCL_YWGQ: //业务挂起
                tv_state.setBackgroundResource(R.drawable.bt_red_shape);
                break;
            case GDCL_JXCL: //继续处理
                tv_state.setBackgroundResource(R.drawable.bt_red_shape);
                break;
            case GDCL_ZZSHZ: //终止审核中
                tv_state.setBackgroundResource(R.drawable.bt_red_shape);
                break;
            case GDCL_DDPJ: //等待评价
                tv_state.setBackgroundResource(R.drawable.bt_green_shape);
                break;
            case GDCL_GQSHZ: //挂起审核中
                tv_state.setBackgroundResource(R.drawable.bt_red_shape);
                break;
            case GDCL_QDZZ: //抢单中
                tv_state.setBackgroundResource(R.drawable.bt_red_shape);
                break;
            case GDCL_DDPD: //等待派单
                tv_state.setBackgroundResource(R.drawable.bt_state_shape);
                break;
            // Any state text not listed above, including the placeholder, leaves the label's
            // background as it already is.
            default:
                break;
        }
    }
}
