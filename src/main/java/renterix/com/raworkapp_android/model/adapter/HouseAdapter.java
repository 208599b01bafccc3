/*
 * Lists rooms in a ListView, each row a read-only radio button next to the room number. The row
 * whose room number matches the one saved under "roomNo" in the "user" shared preferences is
 * checked. setList supplies the rooms and must be called before the list asks for its count. The
 * result of the match is written back into each room's selected flag, so the beans keep it as well
 * as the rows.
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

public class HouseAdapter extends BaseAdapter {

    protected final  String TAG= HouseAdapter.class.getSimpleName();

    Context context;
    LayoutInflater mInflater;
    /**
     * One holder field shared by all rows; getView replaces it on every call.
     */
    ViewHolder holder;
    List<UnitHouseBean.DataBean.RoomsBean> bookList;
    private final String ProjectConstant_USER_SHARED = "user";
    private final SharedPrefUtil prefUtil;

    public HouseAdapter(Context context) {
        super();
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        prefUtil = new SharedPrefUtil(context, ProjectConstant_USER_SHARED);
    }

    public void setList(List<UnitHouseBean.DataBean.RoomsBean> list) {
        this.bookList = list;
    }

    @Override
    public int getCount() {
        return bookList.size();
    }

    @Override
    public Object getItem(int position) {
        return bookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        // A fresh row is inflated on every call, and convertView is not reused.
        convertView = mInflater.inflate(R.layout.sms_model_item, null);
        holder.radioBtn = (RadioButton) convertView
                .findViewById(R.id.radioButton);
        // Not clickable, so the button only shows the selection state.
        holder.radioBtn.setClickable(false);
        holder.textView = (TextView) convertView.findViewById(R.id.orgs_pertv);
        convertView.setTag(holder);
        UnitHouseBean.DataBean.RoomsBean book = (UnitHouseBean.DataBean.RoomsBean) getItem(position);
        String roomNo = prefUtil.getString("roomNo", null);
        // When either room number is empty, the bean's existing selected flag stays as it is; with
        // no saved roomNo, for example, every row shows whatever flag its bean already holds.
        if (!TextUtils.isEmpty(roomNo)&&!TextUtils.isEmpty(book.getRoomNo())){
            if (roomNo.equals(book.getRoomNo())){
                book.setSelected(true);
            }else {
                book.setSelected(false);
            }
        }
        holder.radioBtn.setChecked(book.isSelected());
        holder.textView.setText(book.getRoomNo());
        return convertView;
    }

    class ViewHolder {
        RadioButton radioBtn;
        TextView textView;
    }



}
