/*
 * Binds each UserMessageBean row of the host_item layout by writing its username into the tv_name
 * text view, using a single view type.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.UserMessageBean;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class UserMessageAdapter extends BaseAdapter {

    /**
     * Kept because handleItem needs it to look up the placeholder string resource.
     */
    private final Context context;

    public UserMessageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void handleItem(int position, int itemCount, Object item, ViewHolder holder, boolean isBottom) {
        // When PublicUtils.isEmpty reports the username empty, the row shows the nodata_temporary
        // string, so a blank name is replaced by that text.
        UserMessageBean value = (UserMessageBean) item;
        TextView view_tv = (TextView) holder.get(R.id.tv_name);
        view_tv.setText(PublicUtils.isEmpty(value.getUsername()) ?
                context.getString(R.string.nodata_temporary) :
                value.getUsername());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.host_item;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

}
