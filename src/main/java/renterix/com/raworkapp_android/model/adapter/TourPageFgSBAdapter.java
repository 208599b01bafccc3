/*
 * Binds one equipment entry from a task target list to a row of the tour_page_itemsb layout,
 * through the handleItem hook of BaseAdapter. Each row shows a 1-based index with the equipment
 * name, its place, its spec and feature text, a progress percentage with a matching bar, and a
 * state badge plus a coloured dot chosen from the state code.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.GetTaskTargetListBean;

public class TourPageFgSBAdapter extends BaseAdapter {
    public TourPageFgSBAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Every row uses the same layout, so a single view type 0 is reported.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.tour_page_itemsb;
    }

    @Override
    public void handleItem(int viewType, int position, Object itemBean, ViewHolder helper, boolean isScrolling) {
        GetTaskTargetListBean.DataBean.EquipBean curtasklistBean = (GetTaskTargetListBean.DataBean.EquipBean) itemBean;
        TextView worktask = (TextView) helper.get(R.id.worktask);

        View vtourhui = helper.get(R.id.vtourhui);
        TextView view = (TextView) helper.get(R.id.equipnumber);
        TextView perpronum = (TextView) helper.get(R.id.per_pronum);
        TextView useplace = (TextView) helper.get(R.id.useplace);
        TextView state = (TextView) helper.get(R.id.state);
        TextView specdesc = (TextView) helper.get(R.id.specdesc);
        TextView featuredesc = (TextView) helper.get(R.id.featuredesc);
        ProgressBar progressBar = (ProgressBar) helper.get(R.id.progressBar);
        // position is 0-based, so the first row is labelled 1.
        worktask.setText((position + 1) + ". 名称：" + curtasklistBean.getEquipment());
        useplace.setText("位置：" + curtasklistBean.getUseplace());
        // An empty or null spec is shown as the literal text NULL rather than as a blank field.
        if (TextUtils.isEmpty(curtasklistBean.getSpecdesc())) {
            specdesc.setText("NULL");
        } else {
            specdesc.setText("" + curtasklistBean.getSpecdesc());

        }
        // The percentage text keeps only the digits before the decimal point: a progress of 42.5
        // becomes the string 42.5, the point is at index 2, so the label reads 42%, and the bar
        // gets the cast value 42.
        String process=String.valueOf(curtasklistBean.getProgress());
        int listEndCount=process.indexOf(".");
        String intNumber= process.substring(0,listEndCount);
        perpronum.setText(intNumber + "%");
        progressBar.setProgress((int) curtasklistBean.getProgress());
        featuredesc.setText("" + curtasklistBean.getFeaturedesc());

        // States 00 and 01 keep the yellow dot and differ only in badge colour and text; 02 and
        // any other code switch the dot to the yellowhui drawable.
        switch (curtasklistBean.getState()) {
            case "00":
                state.setBackgroundResource(R.drawable.bt_state_shape);
                state.setText("等待处理");
                vtourhui.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_yellow));

                break;
            case "01":
                state.setBackgroundResource(R.drawable.bt_green_shape);
                state.setText("正在处理");
                vtourhui.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_yellow));
                break;
            case "02":
                state.setBackgroundResource(R.drawable.bt_hui_shape);
                state.setText("处理完成");
                vtourhui.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_yellowhui));
                break;
            default:
                state.setBackgroundResource(R.drawable.shape_circle_yellow);
                state.setText("暂无状态");
                vtourhui.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_yellowhui));

                break;
        }

    }
}
