/*
 * Binds image paths to grid cells and loads each image through Glide, from the server when the
 * network is available and from the raw path otherwise. The tnum value from the constructor
 * controls one layout in every cell: 1 hides it, and any other value, including the default 0 from
 * the one-argument constructor, shows it.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class OffGvImageAdapter extends BaseAdapter {
    private final String ProjectConstant_USER_SHARED = "user";
    private SharedPrefUtil sps;
    private int tnum;

    public OffGvImageAdapter(Context context) {
        super(context);
        sps = new SharedPrefUtil(mContext,ProjectConstant_USER_SHARED);
    }

    public OffGvImageAdapter(Context context, int tnum) {
        super(context);
        sps = new SharedPrefUtil(mContext,ProjectConstant_USER_SHARED);
        this.tnum = tnum;
    }
    /**
     * These initializers are declared after the constructors but still run during construction,
     * before the constructor body, so each adapter reads both prefixes from the database once.
     */
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    @Override
    public void handleItem(int positon, int rowType, Object data, ViewHolder holder, boolean isChange) {

        LinearLayout reimage = holder.get(R.id.reimgone);

        ImageView img = holder.get(R.id.ivvvvv);
        // Each data item must be a String, because this cast fails for any other type before an
        // image loads.
        Log.e("TTT", (String) data);
        // 有网络时加载服务器图片，否则直接加载本地路径
        if (NetUtils.isNetworkAvailable(mContext)){
            Glide.with(mContext).load(FileDataUrl+ TaskImage+data).into(img);
        } else {
            Glide.with(mContext).load(data).into(img);
        }
        if (tnum == 1){
            // INVISIBLE keeps the layout's space, so cells keep the same size whether or not it
            // shows.
            reimage.setVisibility(View.INVISIBLE);
        }else {
            reimage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int rowType) {
        return R.layout.gv_image_item;
    }

}
