/*
 * Lists PlistBean progress entries in lv_progre_item. The first row gets distinct icon and
 * colours, and each entry's postil list is shown in a nested MyListView through LvPlistNuAdapter.
 * Two callbacks are exposed: tapping the et_ps area reports the position, the inputs string and
 * the entry, and tapping bt_lind reports the position and the entry. Listeners are looked up at
 * click time, so they may be registered before or after rows bind.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.RepairsInfo;
import renterix.com.raworkapp_android.view.custom.MyListView;

public class LvProgressAdapter extends BaseAdapter {

    public LvProgressAdapter(Context context) {
        super(context);
    }
    private ItemClickListener mItemClickListener;
    private ItemDoneClickListener mItemDoneClickListener;

    private LvPlistNuAdapter lvPlistNuAd;
    /**
     * Passed as-is to ItemClickListener; nothing in this class assigns it, so the callback
     * receives null.
     */
    private String inputs = null;

    /**
     * Registers the callback for taps on the et_ps area.
     */
    public void setAOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    /**
     * Registers the ItemDoneClickListener, which is called for bt_lind taps.
     */
    public void setOnItemClickListener(ItemDoneClickListener itemDoneClickListener) {
        this.mItemDoneClickListener = itemDoneClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position, String inputs, RepairsInfo.DataBean.PlistBean plistBean);
    }
    public interface ItemDoneClickListener {
        void onItemDoneClick(int position,RepairsInfo.DataBean.PlistBean plistBean);
    }


    @Override
    public void handleItem(int viewType, final int position, Object data, ViewHolder holder, boolean isScrolling) {
        final RepairsInfo.DataBean.PlistBean plistBean = (RepairsInfo.DataBean.PlistBean) data;
        final TextView useplace = holder.get(R.id.useplace);
        // Manager and course text are joined directly, with no separator.
        useplace.setText(plistBean.getManager()+plistBean.getCoursepro());
        TextView  worktask = holder.get(R.id.worktask);
        TextView     supervision = holder.get(R.id.supervision);
        Button    bt_lind = holder.get(R.id.bt_lind);
        View      im = holder.get(R.id.vtourhui);
        RelativeLayout et_ps = holder.get(R.id.et_ps);
        ImageView imageViewlc = holder.get(R.id.imageViewlc);
        MyListView    equipnumber = holder.get(R.id.equipnumber);
        // Only the first row gets the icon and colours, and only the first row may show bt_lind.
        // Other rows get the layout's marker and colours back and no bt_lind, as a reused row view
        // may have shown the first row.
        if(position==0){
            im.setBackground(mContext.getResources().getDrawable(R.mipmap.zoom));
            worktask.setTextColor(mContext.getResources().getColor(R.color.text_ey));
            supervision.setTextColor(mContext.getResources().getColor(R.color.text_ey));
            // On the first row the button appears only when the entry has a work paper number.
            if(!TextUtils.isEmpty(plistBean.getWorkpagerno())) {
                bt_lind.setVisibility(View.VISIBLE);
            } else {
                bt_lind.setVisibility(View.GONE);
            }
        } else {
            im.setBackground(mContext.getResources().getDrawable(R.drawable.dot_normal));
            worktask.setTextColor(mContext.getResources().getColor(R.color.text_hint));
            supervision.setTextColor(mContext.getResources().getColor(R.color.text_df));
            bt_lind.setVisibility(View.GONE);
        }
        worktask.setText(plistBean.getAlarmtime());
        // A new nested adapter is built on every bind. A null postil clears the list's adapter.
        if (plistBean.getPostil()!= null){
            LvPlistNuAdapter mlvPlistNuAd=new LvPlistNuAdapter(mContext);
            mlvPlistNuAd.setData(plistBean.getPostil());
            equipnumber.setAdapter(mlvPlistNuAd);
        } else {
            equipnumber.setAdapter(null);
        }
        // Both click listeners are replaced on every bind, so a reused view reports its current
        // position and entry. While a listener is unset, the tap does nothing.
        et_ps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(position,inputs,plistBean);
            }
        });
        bt_lind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemDoneClickListener != null)
                    mItemDoneClickListener.onItemDoneClick(position,plistBean);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.lv_progre_item;
    }
}
