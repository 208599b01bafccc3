/*
 * Binds each row of a grouped list, where the row's item is a list of
 * ResultOfGeneratePayonItem.GeneratePayonItem entries. The first entry supplies the checkbox
 * caption, and the whole list feeds a nested MyListView through a fresh GeneratePOItemAdapter. The
 * checkbox acts as an expand toggle: checking it shows the nested list and rotates the arrow
 * through RotateUtils, and unchecking hides it. Tapping the arrow only flips the checkbox, so both
 * paths go through that one listener. Every bind sets the checkbox to checked.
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
import renterix.com.raworkapp_android.model.bean.ResultOfGeneratePayonItem;
import renterix.com.raworkapp_android.utils.RotateUtils;
import renterix.com.raworkapp_android.view.custom.MyListView;

public class GeneratePOListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Replaced on each bind, so it only holds the adapter of the most recently bound row.
     */
    private GeneratePOItemAdapter itemAdapter;

    public GeneratePOListAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public void handleItem(final int position, int type, Object item, ViewHolder viewHolder, boolean isLastItem) {
        final ImageView imanview = viewHolder.get(R.id.im_anview);
        final MyListView lvdescription = viewHolder.get(R.id.lv_description);
        final CheckBox cbview = viewHolder.get(R.id.cb_view);

        List list = (List) item;
        // The row list must hold at least one entry, since the caption reads index 0; the name is
        // followed by the child id in full-width parentheses.
        cbview.setText(((ResultOfGeneratePayonItem.GeneratePayonItem) list.get(0)).getObjname() + "（" + ((ResultOfGeneratePayonItem.GeneratePayonItem) list.get(0)).getIdchild() + "）");
        cbview.setChecked(true);
        cbview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lvdescription.setVisibility(View.VISIBLE);
                    RotateUtils.rotateArrow(imanview, true);
                } else {
                    lvdescription.setVisibility(View.GONE);
                    RotateUtils.rotateArrow(imanview, false);
                }
            }
        });
        imanview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbview.setChecked(!cbview.isChecked());
            }
        });
        itemAdapter = new GeneratePOItemAdapter(mContext);
        itemAdapter.setData(list);
        itemAdapter.initChargeYearsList();
        itemAdapter.notifyDataSetChanged();
        lvdescription.setAdapter(itemAdapter);
        lvdescription.setFocusable(false);
    }


    @Override
    public int getItemLayoutId(int type) {
        return R.layout.refund_list;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
