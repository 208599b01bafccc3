/*
 * Backs a ListView of pre-stored account items. Each row shows a checkbox, name, account balance,
 * editable amount and notes from a PreStoreAccountItem. Data arrives through setData and is read
 * by position on every call, so setData must be called before the list asks for rows. The adapter
 * writes no user input back. Each bind tags the checkbox and amount field with the row position
 * and passes both to ItemViewCallBack, which can attach listeners that use the tag to find the
 * item.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.PreStoreAccount;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;

/**
 * @描述: 预存记账item适配器
 */

public class PreStoreItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<PreStoreAccount.PreStoreAccountItem> mData;
    private ItemViewCallBack mItemViewCallBack;

    public interface ItemViewCallBack {
        void itemViewCallBack(CheckBox checkBox, EditText etAmount);
    }

    public PreStoreItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

    }

    public void setData(List<PreStoreAccount.PreStoreAccountItem> data) {
        mData = data;
    }

    public void setItemViewCallBack(ItemViewCallBack itemViewCallBack) {
        this.mItemViewCallBack = itemViewCallBack;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled. A new row is inflated and stores its holder as the view tag, and a
        // reused row gets the holder back, so the same widgets serve different positions over
        // time.
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means layout params on the root of pre_store_item are
            // not applied.
            convertView = mInflater.inflate(R.layout.pre_store_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.cbChose.setChecked(mData.get(position).isChosen());
        // The tag is set again on every bind, so anything that reads getTag() later gets the
        // current position, not the one the recycled view first showed.
        holder.cbChose.setTag(position);
        holder.tvItemName.setText(mData.get(position).getObjname());
        holder.tvItemAccount.setText(MaterialsDoubleToStringUtil.doubleToString(mData.get(position).getAccount()));
        holder.etItemAmount.setTag(position);
        // Focus is dropped before the recycled field receives this row's amount, so the field is
        // not left focused while showing another item's value.
        holder.etItemAmount.clearFocus();
        holder.etItemAmount.setText(MaterialsDoubleToStringUtil.doubleToString(mData.get(position).getAmount()));
        holder.tvItemNotes.setText(mData.get(position).getNotes());
        if (mItemViewCallBack!=null){
            // This runs on every bind with the recycled widgets. The callback should read the
            // position from their tags rather than keep its own.
            mItemViewCallBack.itemViewCallBack(holder.cbChose,holder.etItemAmount);
        }
        return convertView;
    }

    class ViewHolder {
        CheckBox cbChose;
        TextView tvItemName;
        TextView tvItemAccount;
        EditText etItemAmount;
        TextView tvItemNotes;

        public ViewHolder(View convertView) {
            cbChose = (CheckBox) convertView.findViewById(R.id.chose_item);
            tvItemName = (TextView) convertView.findViewById(R.id.tv_item_name);
            tvItemAccount = (TextView) convertView.findViewById(R.id.tv_item_account);
            etItemAmount = (EditText) convertView.findViewById(R.id.et_item_amount);
            tvItemNotes = (TextView) convertView.findViewById(R.id.tv_item_notes);
        }
    }

}
