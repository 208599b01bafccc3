/*
 * Binds urgency levels into single-text rows, naming each level and tinting it with the level's
 * own color when it has one.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfAppServUrgencyItem;
import renterix.com.raworkapp_android.utils.PublicUtils;

/**
 * 紧急程度
 */
public class ServUrgencyItemAdapter extends BaseAdapter {
    public ServUrgencyItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sms_model_item;
    }

    @Override
    public void handleItem(int i, int position, Object o, ViewHolder holder, boolean b) {

        // The item must be an AppServUrgencyItem, and its getUrgency value becomes the row label.
        ResultOfAppServUrgencyItem.AppServUrgencyItem listBean = (ResultOfAppServUrgencyItem.AppServUrgencyItem) o;

        TextView mListUrgenc = (TextView) holder.get(R.id.orgs_pertv);//紧急名称

        // On a view's first bind, its original text colors are saved as a tag keyed by the view
        // id. Because rows are recycled, this saved ColorStateList is what the else branch
        // restores after an earlier item has tinted the same view.
        if (mListUrgenc.getTag(R.id.orgs_pertv) == null) {
            mListUrgenc.setTag(R.id.orgs_pertv, mListUrgenc.getTextColors());
        }

        mListUrgenc.setText(listBean.getUrgency());
        if (!PublicUtils.isEmpty(listBean.getColor_show())) {
            // color_show holds hex digits without the hash, so "FF0000" becomes "#FF0000".
            // parseColor accepts only 6 or 8 hex digits here and throws IllegalArgumentException
            // otherwise. An empty value restores the row's original text color.
            mListUrgenc.setTextColor(Color.parseColor("#" + listBean.getColor_show()));
        } else {
            mListUrgenc.setTextColor((ColorStateList) mListUrgenc.getTag(R.id.orgs_pertv));
        }


    }
}
