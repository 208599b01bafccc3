/*
 * Binds temporary fee items as rows showing a name and an icon, loading the icon from a base URL
 * read once from the local database when the adapter is built. Rows without an icon name, and
 * failed or null loads, all show the logo_tip image.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfTempFeeItem;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class TempFeeItemAdapter extends BaseAdapter {

    /**
     * Prefix joined directly to each item's icon path; it is read once, so a later change in the
     * database is not seen by an adapter already built.
     */
    private final String FileDataUrl;

    public TempFeeItemAdapter(Context context) {
        super(context);
        FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    }

    @Override
    public void handleItem(int type, int position, Object o, ViewHolder holder, boolean isReloadingData) {
        ResultOfListOfTempFeeItem.TempFeeItem item = (ResultOfListOfTempFeeItem.TempFeeItem) o;
        ((TextView)holder.get(R.id.rb_paytype)).setText(item.getObjname());

        ImageView ivFeeIcon = (ImageView) holder.get(R.id.iv_fee_icon);
        // Forced visible on every bind so that both branches below always display an image.
        ivFeeIcon.setVisibility(View.VISIBLE);
        if (!PublicUtils.isEmpty(item.getObjicon())) {
            // The error image covers failed loads and the fallback covers a null model, so any
            // failed or null load shows logo_tip.
            Glide.with(mContext).
                    load(FileDataUrl + item.getObjicon()).
                    error(R.mipmap.logo_tip).
                    fallback(R.mipmap.logo_tip).
                    into(ivFeeIcon);
        } else {
            ivFeeIcon.setImageResource(R.mipmap.logo_tip);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int type) {
        return R.layout.temp_fee_item;
    }
}
