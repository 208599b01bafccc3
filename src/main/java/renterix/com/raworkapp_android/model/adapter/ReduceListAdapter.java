/*
 * Shows one expandable group per row, where each row's data is a list of arrears items for a
 * single object. The header checkbox shows the object name and idchild from the first item and
 * toggles a nested MyListView. The nested list is backed by a fresh ReduceItemAdapter on each
 * bind. Widget callbacks from the nested rows are passed on, tagged with this group's position, to
 * InputCallBack and SubCheckCallBack.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ArrearsListResult;
import renterix.com.raworkapp_android.utils.RotateUtils;
import renterix.com.raworkapp_android.view.custom.MyListView;

/**
 * *功能:减免界面递减列表
 */
public class ReduceListAdapter extends BaseAdapter {
    private Context mContext;
    private InputCallBack mInputCallBack;
    private SubCheckCallBack mSubCheckCallBack;
    /**
     * Refers to the nested adapter created by the most recent bind only.
     */
    private ReduceItemAdapter itemAdapter;

    public void setInputCallBack(InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    public void setSubCheckCallBack(SubCheckCallBack subCheckCallBack) {
        mSubCheckCallBack = subCheckCallBack;
    }

    public ReduceListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void handleItem(int parPosition, final int position, Object data, ViewHolder viewHolder, boolean enabled) {
        // Each row's data must be a non-empty list, because the header reads element 0.
        final List<ArrearsListResult.ArrearsDetailItem> list = (List<ArrearsListResult.ArrearsDetailItem>) data;
        final ImageView im_anview = (ImageView) viewHolder.get(R.id.im_anview);
        final MyListView lv_description = (MyListView) viewHolder.get(R.id.lv_description);
        final CheckBox cb_view = (CheckBox) viewHolder.get(R.id.cb_view);
        cb_view.setText(list.get(0).getObjname() + "（" + list.get(0).getIdchild() + "）");
        // Every bind starts expanded. The checkbox state drives both the nested list's visibility
        // and the arrow rotation.
        cb_view.setChecked(true);
        cb_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lv_description.setVisibility(View.VISIBLE);
                } else {
                    lv_description.setVisibility(View.GONE);
                }
                RotateUtils.rotateArrow(im_anview, isChecked);
            }
        });
        im_anview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the arrow toggles the checkbox, so the listener above handles the expand
                // or collapse.
                cb_view.setChecked(!cb_view.isChecked());

            }
        });
        List<ArrearsListResult.ArrearsDetailItem> arrearsDetailItem = list;
        itemAdapter = new ReduceItemAdapter(mContext);
        itemAdapter.setData(arrearsDetailItem);
        // Must follow setData, because initChargeYearsList reads getData() to build the year
        // labels.
        itemAdapter.initChargeYearsList();//处理缴费年份列表
        lv_description.setAdapter(itemAdapter);
        lv_description.setFocusable(false);

        // Only the outer position is passed on. The inner row is identified by the position tags
        // that ReduceItemAdapter puts on the checkbox and edit text.
        itemAdapter.setViewSetCallBack(new ReduceItemAdapter.ViewSetCallBack() {
            @Override
            public void setView(EditText editText, CheckBox checkBox) {
                if (mInputCallBack != null) {
                    mInputCallBack.inputListener(position, editText);
                }
                if (mSubCheckCallBack != null) {
                    mSubCheckCallBack.subCheckListener(position, checkBox, editText);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.refund_list;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 减免金额输入框输入数字后回调
     */
    public interface InputCallBack {
        void inputListener(int position, EditText editText);
    }

    /**
     * 设置该item中checkbox及edittext状态
     */
    public interface SubCheckCallBack {
        void subCheckListener(int position, CheckBox checkBox, EditText editText);
    }
}
