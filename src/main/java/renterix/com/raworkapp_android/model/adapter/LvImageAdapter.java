/*
 * Shows one image per row, loaded with Glide from a URL made by joining two prefixes read from the
 * DB manager with a name taken from the row's list. A null or empty list hides the image view.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;

public class LvImageAdapter extends BaseAdapter {
    /**
     * Both prefixes are read once, when the adapter is constructed, so later changes to the stored
     * values don't reach this adapter.
     */
    private final  String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");

    public LvImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.lv_image_item;
    }

    @Override
    public void handleItem(int position, int vienType, Object o, ViewHolder holder, boolean isScrolling) {
        ArrayList<String> mlist = (ArrayList<String>) o;
        ImageView picture = (ImageView) holder.get(R.id.iv_item_lv);
        if (mlist == null||mlist.size()==0) {
            picture.setVisibility(View.GONE);
        } else {
            picture.setVisibility(View.VISIBLE);
            // The name is picked from the row's own list by the second handleItem argument. An
            // argument of 2 loads element 2, so the list needs at least three entries.
            Glide.with(mContext).load(FileDataUrl+TaskImage+mlist.get(vienType)).into(picture);

        }

    }

}
