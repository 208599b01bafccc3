/*
 * Adapter for home-screen rows, where each row is a title string plus a LineGridView of service
 * tiles. handleItem sets the title and, when modeitem has entries, fills the grid with a new
 * ServiceModeAdapter holding modeitem.get(position). The base adapter's item list and modeitem are
 * paired by index, so row i's title goes with inner list i. modeitem therefore needs at least as
 * many entries as there are rows.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetUserMenuBean;
import renterix.com.raworkapp_android.view.custom.LineGridView;

public class HomeModeFgAdapter extends BaseAdapter {
    protected static final String TAG = HomeModeFgAdapter.class.getSimpleName();
    /**
     * Field initializers run after super(context) returns, so this receives whatever mContext the
     * base constructor left. Each row builds its own grid adapter in handleItem.
     */
    private ServiceModeAdapter serviceModeAdapter = new ServiceModeAdapter(mContext);
    /**
     * The outer list is indexed by row position, and each inner list becomes one row's grid data.
     */
    private List<List<GetUserMenuBean.DataBean.PagemenuBean>> modeitem;

    public HomeModeFgAdapter(Context context, List<List<GetUserMenuBean.DataBean.PagemenuBean>> modeitem) {
        super(context);
        this.modeitem = modeitem;
    }

    /**
     * Only one view type is used, so every row inflates home_fgad_item.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.home_fgad_item;
    }

    @Override
    public void handleItem(int itemViewType, final int position, Object item, ViewHolder holder, boolean isRecycle) {
        // Items must be Strings, or this cast throws ClassCastException.
        String strItem = (String) item;
        TextView tvModeTitle = holder.get(R.id.tv_mode_title);
        LineGridView lineGridView = holder.get(R.id.gv_service);
        tvModeTitle.setText(strItem);
        // When modeitem is null or empty, the grid's adapter is left as it was on this view.
        if (null != modeitem && modeitem.size() > 0) {
            // This local hides the field of the same name. A new adapter on each bind keeps every
            // row's grid data separate.
            ServiceModeAdapter serviceModeAdapter = new ServiceModeAdapter(mContext);
            serviceModeAdapter.setData(modeitem.get(position));
            lineGridView.setAdapter(serviceModeAdapter);
        }
    }
}
