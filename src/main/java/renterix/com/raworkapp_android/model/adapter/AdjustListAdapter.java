/*
 * Shows arrears grouped by object: each item is a list of detail records that share one header
 * checkbox, labelled with the first record's object name and child id. Checking the header shows
 * the nested MyListView of records and rotates the arrow; unchecking hides the list. Each group
 * gets its own AdjustItemAdapter. Checkboxes of nested rows are passed up through SubCheckCallBack
 * together with the group's position.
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
import renterix.com.raworkapp_android.model.bean.ArrearsListResult;
import renterix.com.raworkapp_android.utils.RotateUtils;
import renterix.com.raworkapp_android.view.custom.MyListView;

public class AdjustListAdapter extends BaseAdapter {
    private SubCheckCallBack mSubCheckCallBack;
    /**
     * Reassigned on every bind, so it refers to the nested adapter of the most recently bound
     * group.
     */
    private AdjustItemAdapter itemAdapter;
    private Context mContext;

    public void setSubCheckCallBack(SubCheckCallBack subCheckCallBack) {
        mSubCheckCallBack = subCheckCallBack;
    }

    public AdjustListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void handleItem(int Type, final int position, Object item, BaseAdapter.ViewHolder holder, boolean isType0) {
        // The item must be a non-empty list, since the header reads its first element.
        final List<ArrearsListResult.ArrearsDetailItem> subItemList = (List<ArrearsListResult.ArrearsDetailItem>) item;
        final ImageView ivArrow = (ImageView) holder.get(R.id.im_anview);
        final MyListView lvdescription = (MyListView) holder.get(R.id.lv_description);
        final CheckBox cbview = (CheckBox) holder.get(R.id.cb_view);
        cbview.setText(subItemList.get(0).getObjname() + "（" + subItemList.get(0).getIdchild() + "）");
        // Every group starts checked each time it is bound.
        cbview.setChecked(true);
        cbview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    lvdescription.setVisibility(View.VISIBLE);
                    RotateUtils.rotateArrow(ivArrow, true);
                } else {
                    lvdescription.setVisibility(View.GONE);
                    RotateUtils.rotateArrow(ivArrow, false);
                }
            }
        });
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the checkbox fires the change listener above, so a tap on the arrow and
                // a tap on the header toggle the list the same way.
                cbview.setChecked(!cbview.isChecked());
            }
        });


        itemAdapter = new AdjustItemAdapter(mContext);
        itemAdapter.setData(subItemList);
        // Year labels must be built after setData and before the adapter is attached, because the
        // nested rows read them by position.
        itemAdapter.initChargeYearsList();
        lvdescription.setAdapter(itemAdapter);
        lvdescription.setFocusable(false);
        itemAdapter.setViewSetCallBack(new AdjustItemAdapter.ViewSetCallBack() {
            @Override
            public void setView(CheckBox checkBox) {
                if (mSubCheckCallBack != null) {
                    // The outer group position plus the nested checkbox, whose tag holds the row
                    // index inside the group, together identify one record.
                    mSubCheckCallBack.subCheckListener(position, checkBox);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int Type) {
        return R.layout.refund_list;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public interface SubCheckCallBack {
        void subCheckListener(int pos, CheckBox checkBox);
    }
}
