/*
 * Renders payment records, each showing serial number, name, address, time, joined charge-item
 * names and total. A missing name or address falls back to the adapter-level value set through
 * setUserName or setAddress, and then to placeholder text. These fallbacks are read at bind time,
 * so set them before the rows are bound. A receipt button appears only when the record has no
 * receipt, its total is above zero and a PullTicketListener is registered. A click passes the
 * record's receipt id and total to that listener.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.AppRecordByCashierBean;
import renterix.com.raworkapp_android.utils.PublicUtils;

/**
 * 缴费 支出
 */
public class ExpendFgAdapter extends BaseAdapter {

    /**
     * Fallback used only for records whose own address is null.
     */
    private String address;
    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ExpendFgAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder holder,boolean isSelect) {
        final AppRecordByCashierBean.DataBean dataBean=(AppRecordByCashierBean.DataBean)item;
        TextView serialno_id = (TextView)holder.get(R.id.tv_serialno);//流水号
        serialno_id.setText("流水号："+dataBean.getSerialNo());
        TextView tvIsreceipt = (TextView) holder.get(R.id.tv_isreceipt);
        // The receipt-status and refresh views are hidden on every row of this list.
        tvIsreceipt.setVisibility(View.GONE);
        TextView tv_username = (TextView)holder.get(R.id.tv_username);//姓名

        TextView tvRefresh = (TextView)holder.get(R.id.tv_refresh);
        tvRefresh.setVisibility(View.GONE);
        final Button btToPull = (Button)holder.get(R.id.bt_to_pull);
        //姓名
        if(dataBean.getUserName() != null){
            tv_username.setText("姓名："+dataBean.getUserName());
        }else{
            // Reached only when the record's name is null. An empty or unset adapter-level name
            // gives the no-data text, and any other value is shown after the label.
            if (PublicUtils.isEmpty(userName)){
                tv_username.setText("姓名：暂无数据");
            }else{
                tv_username.setText("姓名："+userName);
            }
        }
        //地址
        TextView tv_address = (TextView)holder.get(R.id.tv_address);
        // Same fallback order as the name: the record's value first, then the adapter field, then
        // the no-data text.
        if(dataBean.getAddress() != null){
            tv_address.setText("地址："+dataBean.getAddress());
        }else{
            if (PublicUtils.isEmpty(address)){
                tv_address.setText("地址：暂无数据");
            }else{
                tv_address.setText("地址："+address);
            }
        }
        TextView tv_time = (TextView)holder.get(R.id.tv_time);//时间
        tv_time.setText("时间："+dataBean.getCreateDate());
        TextView tv_objname = (TextView)holder.get(R.id.tv_objname);//收费项
        // get(0) requires at least one item. Later names are appended with commas, so items A, B
        // and C give the label followed by A,B,C.
        String objname =  "收费项："+dataBean.getItems().get(0).getObjName();
        if(dataBean.getItems().size() > 1){
            for (int i = 1;i < dataBean.getItems().size();i++){
                objname = objname+","+dataBean.getItems().get(i).getObjName();
            }
        }
        // All three conditions must hold. For example, an unreceipted record with total 0 gets no
        // button, and so does any record while no listener is set.
        if (dataBean.getIsReceipt() == 0 && dataBean.getTotal() > 0 && mPullTicketListener!=null){
            btToPull.setVisibility(View.VISIBLE);
            btToPull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPullTicketListener.setOnClickListener(dataBean.getIdreceipt(),dataBean.getTotal());
                }
            });
        } else {
            btToPull.setVisibility(View.GONE);
            // Clearing the click handler matters because a recycled button keeps its old listener,
            // which would still hold another record's data.
            btToPull.setOnClickListener(null);
        }
        tv_objname.setText(objname);
        TextView tv_total =(TextView)holder.get(R.id.tv_total);//总费用
        tv_total.setText(dataBean.getTotal()+"");
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.expend_page_item;
    }
    /**
     * Receives the record's receipt id and its total amount when the receipt button is tapped.
     */
    public interface PullTicketListener{
        void setOnClickListener(String i,double totalAmount);
    }

    /**
     * Null until setPullTicketListener is called; while it is null, no row shows the receipt
     * button.
     */
    private PullTicketListener mPullTicketListener;

    public void setPullTicketListener(PullTicketListener mPullTicketListener) {
        this.mPullTicketListener = mPullTicketListener;
    }
}
