/*
 * Binds one leave request per row: order number, type, request date, customer name and address,
 * and the leave period with fixed labels. The status badge is chosen in one of two ways. Items
 * under audit or cancelled show the next workflow state, coloured by its node. All other items
 * show the pass description, in green when passed and red otherwise.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultPageOfListOfApplyForLeaveItem;

public class ReqLeaveAdapter extends BaseAdapter {

    public ReqLeaveAdapter(Context context){super(context);}

    @Override
    public void handleItem(int position, int itemPositionParent, Object holder, ViewHolder viewHolder, boolean ischeck) {
        ResultPageOfListOfApplyForLeaveItem.ApplyForLeaveItem item = (ResultPageOfListOfApplyForLeaveItem.ApplyForLeaveItem)holder;
        TextView tv_req_order_no = (TextView)viewHolder.get(R.id.tv_req_order_no);
        TextView tv_applytype = (TextView)viewHolder.get(R.id.tv_applytype);
        TextView tv_req_state = (TextView)viewHolder.get(R.id.tv_req_state);
        TextView tv_req_time = (TextView)viewHolder.get(R.id.tv_req_time);
        TextView tv_customer_name = (TextView)viewHolder.get(R.id.tv_customer_name);
        TextView tv_customer_address = (TextView)viewHolder.get(R.id.tv_customer_address);
        TextView tv_s_time = (TextView)viewHolder.get(R.id.tv_s_time);
        TextView tv_e_time = (TextView)viewHolder.get(R.id.tv_e_time);
        tv_req_order_no.setText(item.getIdapplyfor());
        tv_applytype.setText(item.getApplytype());
        tv_req_time.setText(item.getCurdate());

        tv_customer_name.setText("客户名称："+item.getUsername());
        tv_customer_address.setText("地址房号："+item.getAddress());
        tv_s_time.setText("假期开始："+item.getStdate());
        tv_e_time.setText("假期截止："+item.getEndate());

        // A cancelled node takes this branch even when isAuditing is false, so it gets the grey
        // badge instead of the red or green pass result.
        if(item.isAuditing()||"CANCEL".equals(item.getNextnode())){
            tv_req_state.setText(item.getNextstate());
            // A switch on a String needs getNextnode() to be non-null here, or it throws a
            // NullPointerException. Unknown nodes fall through to the same grey shape as CANCEL.
            switch (item.getNextnode()){
                case "AUDITING":
                    tv_req_state.setBackgroundResource(R.drawable.bt_state_shape);
                    break;
                case "TOOA":
                    tv_req_state.setBackgroundResource(R.drawable.bt_yello_shape);
                    break;
                case "AUDITED":
                    tv_req_state.setBackgroundResource(R.drawable.bt_hui_shape);
                    break;
                case "CHECK":
                    tv_req_state.setBackgroundResource(R.drawable.bt_assqustate_shape);
                    break;
                case "CANCEL":
                    tv_req_state.setBackgroundResource(R.drawable.bt_newhui_shape);
                    break;
                    default:
                        tv_req_state.setBackgroundResource(R.drawable.bt_newhui_shape);
            }

        }else {
            // Reached only when the item is neither auditing nor cancelled, for example a finished
            // request whose isPassok decides the badge colour.
            tv_req_state.setText(item.getPassokdesc());
            if(item.isPassok()){
                tv_req_state.setBackgroundResource(R.drawable.bt_green_shape);
            }else {
                tv_req_state.setBackgroundResource(R.drawable.bt_red_shape);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        return R.layout.req_leave_item;
    }
}
