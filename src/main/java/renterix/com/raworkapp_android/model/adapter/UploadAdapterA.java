/*
 * Shows each individual track point as a row of the uploada_item layout, with its place
 * description in addressn and its raw upload time in timerq.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.QueryTrackBean;

public class UploadAdapterA extends BaseAdapter {


    public UploadAdapterA(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int selectedPos, int lastSelectedPos, Object item, ViewHolder holder, boolean isSelected) {
        // The cast is unchecked, so the adapter expects TracksBean elements, for example the
        // getTracks list of one QueryTrackBean.DataBean.
        QueryTrackBean.DataBean.TracksBean  data = (QueryTrackBean.DataBean.TracksBean) item;
        TextView tv = (TextView)holder.get(R.id.addressn);
        TextView tvtime = (TextView)holder.get(R.id.timerq);

        tv.setText(data.getPlaceDesc());
        tvtime.setText(data.getUploadTime());
    }


    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.uploada_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
