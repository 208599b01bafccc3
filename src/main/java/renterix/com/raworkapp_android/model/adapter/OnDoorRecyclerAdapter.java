/*
 * Shows one room of a unit per list row, using UnitHouseBean.DataBean.RoomsBean items: room
 * number, a refusal marker, the formatted arrears amount and a visited marker. The visited marker
 * comes from the "user" shared preferences, under the key checkname + "roomno" + room number. Any
 * non-empty value stored there makes the marker appear. At the end of each bind the arrears views
 * are hidden unless modeIntent equals "SMSF", which overrides the earlier choice.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * @description 入户RecyclerViewAdapter
 */

public class OnDoorRecyclerAdapter extends BaseAdapter {

    private ItemClickListenerr mItemClickListenerr;
    private SharedPrefUtil sharedPreferences;
    private final String ProjectConstant_USER_SHARED = "user";
    private String checkname;
    private String modeIntent;


    /**
     * checkname scopes the visited-room preference keys, and modeIntent decides whether arrears
     * can ever be shown.
     */
    public OnDoorRecyclerAdapter(Context mContext, String checkname, String modeIntent) {
        super(mContext);
        this.checkname = checkname;
        this.modeIntent = modeIntent;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.ondoor_itemer;
    }

    public interface ItemClickListenerr {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListenerr itemClickListener) {
        this.mItemClickListenerr = itemClickListener;
    }

    @Override
    public void handleItem(int viewType, final int position, Object o, ViewHolder mViewHolder, boolean isScrolling) {

        //初始化控件
        TextView tvOnDoorRoomNo = (TextView) mViewHolder.get(R.id.tv_on_door_room_no);
        TextView tvDelay = (TextView) mViewHolder.get(R.id.tv_delay);
        ImageView ivRoomVisited = (ImageView) mViewHolder.get(R.id.iv_room_visited);
        ImageView ivRefuse = (ImageView) mViewHolder.get(R.id.iv_list_refuse);
        TextView tvMoneySymbol = (TextView) mViewHolder.get(R.id.tv_money_symbol);

        final UnitHouseBean.DataBean.RoomsBean item = (UnitHouseBean.DataBean.RoomsBean) o;
        // Only one leading zero is dropped from the displayed number: "0302" shows as "302", and
        // "0012" shows as "012". The preference key below still uses the unmodified number.
        tvOnDoorRoomNo.setText(item.getRoomNo().subSequence(0, 1).equals("0") ? item.getRoomNo().subSequence(1, item.getRoomNo().length()) : item.getRoomNo());
        if (item.getRefuseNum() > 0) {
            ivRefuse.setVisibility(View.VISIBLE);
        } else {
            ivRefuse.setVisibility(View.GONE);
        }

        //判断是否欠费
        if (item.getDelay() > 0) {
            tvDelay.setVisibility(View.VISIBLE);
            // The format adds grouping and two decimals: 1234.5 shows as "1,234.50" and 0.5 shows
            // as "0.50".
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            tvDelay.setText(decimalFormat.format(item.getDelay()));
            tvMoneySymbol.setVisibility(View.VISIBLE);
        } else {
            tvDelay.setVisibility(View.GONE);
            tvMoneySymbol.setVisibility(View.GONE);
        }

        //取出当前房间是否已有记录
        sharedPreferences = new SharedPrefUtil(mContext, ProjectConstant_USER_SHARED);
        String visited = sharedPreferences.getString(checkname + "roomno" + item.getRoomNo(), null);
        if (!TextUtils.isEmpty(visited)) {
            //显示ivImg
            ivRoomVisited.setVisibility(View.VISIBLE);
        } else {
            //隐藏ivImg
            ivRoomVisited.setVisibility(View.GONE);
        }

        // The handler goes only on the visited marker, and only if the listener was already set
        // when this row was bound. Rows bound earlier get no handler until they are bound again.
        if (mItemClickListenerr != null) {
            ivRoomVisited.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListenerr.onItemClick(position);
                }
            });
        }

        // This runs last so that outside "SMSF" mode the arrears views stay hidden even when
        // getDelay() is positive.
        if (!"SMSF".equals(modeIntent)) {
            tvDelay.setVisibility(View.GONE);
            tvMoneySymbol.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
