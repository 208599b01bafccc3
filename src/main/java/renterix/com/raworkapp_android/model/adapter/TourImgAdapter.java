/*
 * Shows task images in a single-type grid and loads each one with Glide. The URL is built from the
 * stored FileDataUrl prefix, then the stored TaskImage path, then the item's file name. Both
 * stored values are looked up once, when the adapter is created.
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

public class TourImgAdapter extends BaseAdapter {
    /**
     * Both values are read in field initializers, so a later change to the stored values only
     * reaches adapters created afterwards.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");

    public TourImgAdapter(Context context) {
        super(context);


    }

    @Override
    public void handleItem(int layoutId, int position, Object data, ViewHolder holder, boolean isClickAnimation) {


        ImageBean.DataBean PhoData = (ImageBean.DataBean) data;
        ImageView taskImage = holder.get(R.id.ivvvvv);
        final String TAG = TourImgAdapter.class.getSimpleName();
        Log.e(TAG, PhoData.getFile());
        // The URL is plain string concatenation, so the stored values must already carry any
        // separators between the parts.
        Glide.with(mContext).load(FileDataUrl + TaskImage + PhoData.getFile()).into(taskImage);

    }

    @Override
    public int getItemLayoutId(int viewType) {

        return R.layout.gv_image_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
