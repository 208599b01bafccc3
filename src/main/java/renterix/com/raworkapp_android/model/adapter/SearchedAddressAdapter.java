/*
 * Lists rooms as address plus user name with a radio mark, checking the room whose address equals
 * the one saved under "address" in the "user" shared preferences. setList must be called before
 * the list is shown, because the count and the items read roomsList directly.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class SearchedAddressAdapter extends android.widget.BaseAdapter {
    protected final String TAG = SearchedAddressAdapter.class.getSimpleName();

    LayoutInflater mInflater;
    Context context;

    List<UnitHouseBean.DataBean.RoomsBean> roomsList;

    /**
     * Reassigned on every getView call, so it holds only the views of the row bound last.
     */
    ViewHolder holder;

    private final SharedPrefUtil prefUtil;

    private final String ProjectConstant_USER_SHARED = "user";//共享preference

    public void setList(List<UnitHouseBean.DataBean.RoomsBean> list) {
        roomsList = list;
    }

    public SearchedAddressAdapter(Context ctx) {
        context = ctx;
        mInflater = LayoutInflater.from(context);
        prefUtil = new SharedPrefUtil(context, ProjectConstant_USER_SHARED);
    }

    @Override
    public int getCount() {
        return roomsList.size();
    }

    @Override
    public Object getItem(int position) {
        return roomsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Every call inflates a new row and ignores convertView, so no row view is reused.
        holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.sms_model_item, null);
        holder.radioBtn = (RadioButton) convertView
                .findViewById(R.id.radioButton);
        // The radio button only reflects the saved address and does not respond to taps itself.
        holder.radioBtn.setClickable(false);
        holder.textView = (TextView) convertView
                .findViewById(R.id.orgs_pertv);

        convertView.setTag(holder);

        final UnitHouseBean.DataBean.RoomsBean bean = (UnitHouseBean.DataBean.RoomsBean) getItem(position);

        // Mark the room whose address matches the saved one
        String pre_address = prefUtil.getString("address",null);

        // If either address is empty, the bean's selected flag stays as it was, so an earlier
        // setSelected value still shows.
        if (!TextUtils.isEmpty(pre_address) && !TextUtils.isEmpty(bean.getAddress())) {
            if (pre_address.equals(bean.getAddress())) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }

        holder.radioBtn.setChecked(bean.isSelected());

        // Two spaces separate the address from the bracketed user name.
        holder.textView.setText(bean.getAddress() + "  【" + bean.getUserName() + "】");

        return convertView;
    }


    class ViewHolder {
        RadioButton radioBtn;
        TextView textView;
    }
}
