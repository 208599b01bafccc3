/*
 * Shows one cached work order per list row. Each item is a HashMap that holds an EntranceBeanList
 * under "Enter", under "Finish", or under both. handleItem shows the "Finish" bean when it is
 * present and the "Enter" bean otherwise, filling the title, address, property and time from it.
 * It then marks the row as waiting or finished and picks backgrounds to match. Both row buttons
 * send the tap and the bound position to the one listener registered through
 * setOnInnerItemOnClickListener.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.EntranceBeanList;

/**
 * @description 工单无网络缓存的适配器
 */

public class OfflineWorkAdapter extends BaseAdapter {

    private final String TAG = OfflineWorkAdapter.class.getSimpleName();
    /**
     * These are the map keys for the entry-stage and finish-stage beans. A present "Finish" bean
     * always wins when choosing which bean to display.
     */
    private final String CACHE_ENTER_KEY = "Enter";
    private final String CACHE_FINISH_KEY = "Finish";
    private InnerItemOnclickListener mListener;

    public OfflineWorkAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.offline_caching_item;
    }

    @Override
    public void handleItem(int viewType, final int position, Object mData, ViewHolder mViewHolder, boolean isScrolling) {

        // Any other item type fails this cast. If neither key is set, map.get(keyWord) returns
        // null at the text lookups below.
        HashMap<String, EntranceBeanList> map = (HashMap<String, EntranceBeanList>) mData;
        String keyWord = "";
        if (map.get(CACHE_FINISH_KEY) != null) {
            keyWord = CACHE_FINISH_KEY;
        } else {
            keyWord = CACHE_ENTER_KEY;
        }
        TextView tvTitle = (TextView) mViewHolder.get(R.id.tv_title);
        TextView tvLocation = (TextView) mViewHolder.get(R.id.tv_location);
        TextView tvLocationAdd = (TextView) mViewHolder.get(R.id.tv_locationadd);
        TextView tvTime = (TextView) mViewHolder.get(R.id.tv_time);
        TextView tvState = (TextView) mViewHolder.get(R.id.tv_state_name);
        Button btnTbb = (Button) mViewHolder.get(R.id.btn_tbb);
        Button btnTb = (Button) mViewHolder.get(R.id.btn_tb);

        tvTitle.setText(map.get(keyWord).getTitle());
        // The state uses the same test as keyWord, so the label always matches the bean shown. A
        // map with only "Enter" shows the waiting text, and a map with "Finish" shows the finished
        // text.
        String state = map.get(CACHE_FINISH_KEY) == null ? "等待处理" : "处理完毕";
        tvState.setText(state);
        tvState.setVisibility(View.VISIBLE);
        tvLocationAdd.setText(map.get(keyWord).getAddress());
        tvLocation.setText(map.get(keyWord).getPropertyy());
        tvTime.setText(map.get(keyWord).getOutime());

        Log.e(TAG, map.toString());
        // The colours are chosen by comparing with the state string, so if the waiting label
        // changes, this literal and the ternary above must change together.
        if ("等待处理".equals(state)) {
            //等待处理
            tvState.setBackground(mContext.getResources().getDrawable(R.drawable.bt_green_shape));
            btnTbb.setBackground(mContext.getResources().getDrawable(R.drawable.shape_offline_caching));
        } else {
            //处理完毕
            tvState.setBackground(mContext.getResources().getDrawable(R.drawable.bt_hui_shape));
            btnTbb.setBackground(mContext.getResources().getDrawable(R.drawable.shape_offline_hui));
        }

        //点击同步接口按钮
        btnTbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.itemClick(v, position);
                }
            }
        });
        btnTb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.itemClick(v, position);
                }
            }
        });
    }

    //编写内部接口，让外界实现点击事件
    public interface InnerItemOnclickListener {
        void itemClick(View v, int position);
    }

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener) {
        this.mListener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
