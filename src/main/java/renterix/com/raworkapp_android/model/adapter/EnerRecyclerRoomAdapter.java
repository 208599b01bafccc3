/*
 * Lists the rooms of a unit, showing each room number with one leading zero removed. A visited
 * marker appears when shared preferences under "user" hold a non-empty value for the key built
 * from checkname, "roomno" and the raw room number. Only the visited marker has a click handler,
 * and it reports the row's position.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class EnerRecyclerRoomAdapter extends BaseAdapter {
    /**
     * Prefix for the preference keys, so the same room number can have a separate visited flag for
     * each value of checkname.
     */
    private String checkname;
    private final String ProjectConstant_USER_SHARED = "user";
    private SharedPrefUtil sharedPreferences;
    public EnerRecyclerRoomAdapter(Context context, String checkname) {
        super(context);
        this.checkname = checkname;
    }
    /**
     * Receives the position of the row whose visited marker was tapped.
     */
    public interface ItemClickListenerr {
        void onItemClick(int position);
    }

    private ItemClickListenerr mItemClickListenerr;

    public void setOnItemClickListener(ItemClickListenerr mItemClickListenerr) {
        this.mItemClickListenerr = mItemClickListenerr;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.enerad_itemer;
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder viewHolder, boolean
            isSelected) {
        TextView mtitle = viewHolder.get(R.id.tv_ener_room_no);
        ImageView visited = viewHolder.get(R.id.iv_room_ener_visited);
        UnitHouseBean.DataBean.RoomsBean bean = (UnitHouseBean.DataBean.RoomsBean) item;
        String roomNo = bean.getRoomNo();
        // Removes only the first character when it is "0", so "0302" shows as "302" and "0012" as
        // "012". The room number must be non-empty, or substring throws.
        mtitle.setText(roomNo.substring(0, 1).equals("0") ? roomNo.substring(1, roomNo.length()
        ) : roomNo);

        // A new SharedPrefUtil is created on every bind, reading the "user" preference file.
        sharedPreferences = new SharedPrefUtil(mContext, ProjectConstant_USER_SHARED);
        // The key uses the raw room number, so checkname "K" and room "0302" look up
        // "Kroomno0302".
        String enerBean = sharedPreferences.getString(checkname + "roomno" + bean.getRoomNo(),
                null);
        if (!TextUtils.isEmpty(enerBean)) {
            visited.setVisibility(View.VISIBLE);
        } else {
            visited.setVisibility(View.GONE);
        }
        if (mItemClickListenerr != null) {
            // Because the handler sits on the marker, rooms without a visit record show no marker
            // and offer nothing to click.
            visited.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListenerr.onItemClick(position);
                }
            });
        }
    }
}
