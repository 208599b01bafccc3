/*
 * Shows one connection entry from the login data per row. Each item is an
 * AppLogin.DataBean.OrgsBean.ConnsBean, and only its name goes into the proitev text of the
 * projectitem layout.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.AppLogin;

public class ProiectAdapter extends BaseAdapter {


    public ProiectAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.projectitem;
    }

    @Override
    public void handleItem(int viewType, int position, Object mData, ViewHolder mViewHolder, boolean isScrolling) {
        // Any other item type fails this cast.
        AppLogin.DataBean.OrgsBean.ConnsBean mConnsBean = (AppLogin.DataBean.OrgsBean.ConnsBean) mData;
        TextView tvp = (TextView) mViewHolder.get(R.id.proitev);
        tvp.setText(mConnsBean.getName());
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
