/*
 * Shows one image per grid cell from a string item that may be a web URL, a content URI, a saved
 * picture path or Base64 image data. tnum, set through the second constructor, controls an overlay
 * layout: 1 makes it invisible, and any other value, including the default 0, shows it.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class GvImageAdapter extends BaseAdapter {

    public GvImageAdapter(Context mContext) {
        super(mContext);
        sps = new SharedPrefUtil(mContext, ProjectConstant_USER_SHARED);
    }

    public GvImageAdapter(Context mContext, int tnum) {
        super(mContext);
        sps = new SharedPrefUtil(mContext, ProjectConstant_USER_SHARED);
        this.tnum = tnum;
    }

    private SharedPrefUtil sps;
    private int tnum;
    private final String ProjectConstant_USER_SHARED = "user";

    @Override
    public void handleItem(int position, int type, Object item, ViewHolder viewHolder, boolean isLastItem) {
        LinearLayout reimgone = viewHolder.get(R.id.reimgone);
        ImageView imageView = viewHolder.get(R.id.ivvvvv);
        String s = (String) item;
        // Every string is first handed to Glide as it is; the branches below then start a second
        // load into the same view for content URIs and Base64 data.
        Glide.with(mContext).load(s).into(imageView);
        if (s.startsWith("content")) {
            Uri uri = Uri.parse(s);
            Glide.with(mContext).load(uri).into(imageView);
        } else {
            String substring = s.substring(0, 4);
            // Neither a URL nor a saved picture path: treat the string as Base64 image data
            if (!substring.contains("http") && !s.contains("SavePictures")) {
                try {
                    Glide.with(mContext).load(Base64.decode(s, Base64.DEFAULT)).into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (tnum == 1) {
            // INVISIBLE keeps the overlay's space in the cell, unlike GONE.
            reimgone.setVisibility(View.INVISIBLE);
        } else {
            reimgone.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.gv_image_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
