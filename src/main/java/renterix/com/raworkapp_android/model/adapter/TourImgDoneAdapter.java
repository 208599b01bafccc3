/*
 * Shows completed-task images in a single-type grid, binding each item's file into the iv_done
 * view. Glide loads each image from the stored FileDataUrl and TaskImage values joined with the
 * item's file name. Both values are looked up once per adapter, at creation.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;

public class TourImgDoneAdapter extends BaseAdapter {
    /**
     * These values are fixed for the adapter's lifetime, since they are read only when the
     * instance is built.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");

    public TourImgDoneAdapter(Context context) {
        super(context);


    }

    @Override
    public void handleItem(int layoutId, int position, Object data, ViewHolder holder, boolean isClickAnimation) {


        ImageBean.DataBean PhoData = (ImageBean.DataBean) data;
        ImageView taskImage = holder.get(R.id.iv_done);
        final String TAG = TourImgDoneAdapter.class.getSimpleName();
        Log.e(TAG, PhoData.getFile());
        // The parts are joined with no separator added, so any slash must already be part of the
        // stored values or the file name.
        Glide.with(mContext).load(FileDataUrl + TaskImage + PhoData.getFile()).into(taskImage);

    }

    @Override
    public int getItemLayoutId(int viewType) {

        return R.layout.gv_done_image_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
