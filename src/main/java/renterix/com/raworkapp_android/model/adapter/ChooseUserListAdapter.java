/*
 * Binds each house user item to a choose_user_item row, showing the address, the user name and the
 * first ten characters of the indate, with a checkbox set from the item's chosen flag. After each
 * bind the checkbox is handed to an optional UserChosenListener, which lets the caller attach its
 * own selection handling to that view.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultPageOfListOfHouseUserItem;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class ChooseUserListAdapter extends BaseAdapter {
    public void setUserChosenListener(UserChosenListener userChosenListener) {
        mUserChosenListener = userChosenListener;
    }

    public interface UserChosenListener{
        void setChosen(CheckBox checkBox);
    }
    private UserChosenListener mUserChosenListener;
    public ChooseUserListAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int viewType, int position, Object o, ViewHolder holder, boolean isScrolling) {
        ResultPageOfListOfHouseUserItem.HouseUserItem houseUserItem = (ResultPageOfListOfHouseUserItem.HouseUserItem) o;

        CheckBox checkBox = (CheckBox) holder.get(R.id.cb_user_chosen);
        TextView address = (TextView) holder.get(R.id.tv_user_address);
        TextView  username = (TextView) holder.get(R.id.tv_user_name);
        TextView  indate = (TextView) holder.get(R.id.tv_user_indate);
        checkBox.setChecked(houseUserItem.isChosen());
        // The position is stored as the tag only while the checkbox has no tag yet; later binds of
        // the same view leave the first stored position in place.
        if(checkBox.getTag()==null){
            checkBox.setTag(position);
        }
        address.setText(houseUserItem.getAddress());
        username.setText(houseUserItem.getUsername());
        // When indate is empty the date view is cleared. Otherwise it shows the first ten
        // characters.
        if(!PublicUtils.isEmpty(houseUserItem.getIndate()))
            indate.setText(houseUserItem.getIndate().substring(0,10));
        else
            indate.setText("");
        // The listener is optional. When it is set, it receives the checkbox on every bind,
        // including binds of recycled rows, so anything it attaches is applied again each time.
        if(mUserChosenListener!=null)
            mUserChosenListener.setChosen(checkBox);
    }

    @Override
    public int getItemViewType(int viewType) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.choose_user_item;
    }
}
