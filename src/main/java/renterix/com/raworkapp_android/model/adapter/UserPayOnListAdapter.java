/*
 * Builds one expandable group row per item, where each item is a list of pay-on records that share
 * a header. A checkbox title shows or hides a nested list of those records, and an arrow image
 * rotates to match. The nested list gets a cancel or transfer child adapter, chosen by the mode
 * string passed to the constructor; any other mode leaves the nested list without an adapter from
 * this method.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfUserPayOnItem;
import renterix.com.raworkapp_android.utils.RotateUtils;
import renterix.com.raworkapp_android.view.custom.MyListView;

public class UserPayOnListAdapter extends BaseAdapter {
    private Context mContext;
    private CancelPOItemAdapter cItemAdapter;
    private TranPOItemAdapter tItemAdapter;
    /**
     * Compared against the literals cancel and transfer in handleItem to choose which child
     * adapter to build.
     */
    private String mode;

    public UserPayOnListAdapter(Context context, String mode) {
        super(context);
        this.mContext = context;
        this.mode = mode;
    }

    @Override
    public void handleItem(int position, int itemCount, Object item, ViewHolder holder, boolean isBottom) {
        final ImageView img = (ImageView) holder.get(R.id.im_anview);
        final MyListView description = (MyListView) holder.get(R.id.lv_description);
        final CheckBox groupbox = (CheckBox) holder.get(R.id.cb_view);
        final List<ResultOfUserPayOnItem.UserPayOnItem> xData = (List<ResultOfUserPayOnItem.UserPayOnItem>) item;
        // The title comes from the first record only, as objname followed by idchild in full-width
        // parentheses, so each group list must hold at least one record.
        groupbox.setText(xData.get(0).getObjname() + "（" + xData.get(0).getIdchild() + "）");
        // The checked state is set before the listener below is attached, so this initial state
        // does not run that listener.
        groupbox.setChecked(true);
        groupbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    description.setVisibility(View.VISIBLE);
                    RotateUtils.rotateArrow(img, true);
                } else {
                    description.setVisibility(View.GONE);
                    RotateUtils.rotateArrow(img, false);
                }
            }
        });
        // Tapping the arrow flips the checkbox, which then runs the listener above, so visibility
        // and arrow rotation are handled in one place.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupbox.setChecked(!groupbox.isChecked());
            }
        });
        //设置适配器内容
        if ("cancel".equals(mode)) {
            // A new child adapter is made on every bind, and the field keeps only the most recent
            // one; initChargeYearsList runs after setData, on the records just set.
            cItemAdapter = new CancelPOItemAdapter(mContext);
            cItemAdapter.setData(xData);
            cItemAdapter.initChargeYearsList();
            cItemAdapter.notifyDataSetChanged();
            description.setAdapter(cItemAdapter);
            description.setFocusable(false);
        } else if ("transfer".equals(mode)) {
            tItemAdapter = new TranPOItemAdapter(mContext);
            tItemAdapter.setData(xData);
            tItemAdapter.initChargeYearsList();
            tItemAdapter.notifyDataSetChanged();
            description.setAdapter(tItemAdapter);
            description.setFocusable(false);
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.refund_list;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
