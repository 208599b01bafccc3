/*
 * Lists payment items for paying without a POS terminal, one ObjsBean per row showing its name.
 * The balance text is not filled here. Each bind passes the row's balance TextView and the item's
 * objcode to ItemBalanceListener, which is responsible for setting the balance.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.AppAdvanceItemsBean;

/**
 * @description 交款无POS机收银交款二级列表适配器
 */

public class PayTypeAdapter extends BaseAdapter {

    public PayTypeAdapter(Context mContext) {
        super(mContext);
    }

    public ItemBalanceListener mItemBalanceListener;

    public void setItemBalanceListener(ItemBalanceListener listener) {
        mItemBalanceListener = listener;
    }
    public interface ItemBalanceListener{
       void setTvItem(TextView tvItem,String objcode);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.paytype_item;
    }

    @Override
    public void handleItem(int viewType, int position, Object mData, ViewHolder mViewHolder, boolean isScrolling) {

        TextView mRadioButton = (TextView) mViewHolder.get(R.id.rb_paytype);
        TextView tvBalance = (TextView) mViewHolder.get(R.id.tv_item_balance);
        AppAdvanceItemsBean.DataBean.ObjsBean objsBean = (AppAdvanceItemsBean.DataBean.ObjsBean) mData;
        // Appending "" turns a null name into the text "null" rather than passing null to setText.
        mRadioButton.setText(objsBean.getObjname()+"");
        if (mItemBalanceListener!=null){
            // This is called on every bind, so the listener receives recycled TextViews and must
            // set the text for the objcode it is given.
            mItemBalanceListener.setTvItem(tvBalance,objsBean.getObjcode());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
