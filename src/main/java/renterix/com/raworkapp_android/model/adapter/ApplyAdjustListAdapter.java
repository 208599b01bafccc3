/*
 * Shows adjustment details grouped by object: each group is a list of records with a header
 * checkbox that expands or collapses its nested MyListView. Each group gets its own
 * ApplyAdjustItemAdapter. When a nested row is bound, its checkbox, tax ratio and amount fields,
 * and start and end date views are passed up, with the group's position, to whichever of five
 * optional listeners the host has set. The host wires every editable view itself and uses the
 * group position together with each view's row tag to locate a record.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.AccountApplySingleData;
import renterix.com.raworkapp_android.utils.RotateUtils;
import renterix.com.raworkapp_android.view.custom.MyListView;

public class ApplyAdjustListAdapter extends BaseAdapter {
    /**
     * Holds only the nested adapter of the last bound group, because each bind replaces it.
     */
    private ApplyAdjustItemAdapter applyAdjustItemAdapter;
    private SubCheckCallBack mSubCheckCallBack;
    /**
     * Optional receivers for the nested rows' views; any left null is skipped when a row is bound.
     */
    private TextSDate mTextSDate;
    private TextEDate mTextEDate;
    private EditTaxRatio mEditTaxRatio;
    private EditPayOn mEditPayOn;
    private Context mContext;

    public void setTextSDate(TextSDate textSDate) {
        mTextSDate = textSDate;
    }

    public void setTextEDate(TextEDate textEDate) {
        mTextEDate = textEDate;
    }

    public void setEditTaxRatio(EditTaxRatio editTaxRatio) {
        mEditTaxRatio = editTaxRatio;
    }

    public void setPayOnEditPayOn(EditPayOn editPayOn) {
        mEditPayOn = editPayOn;
    }

    public void setSubCheckCallBack(SubCheckCallBack subCheckCallBack) {
        mSubCheckCallBack = subCheckCallBack;
    }

    public ApplyAdjustListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void handleItem(int Type, final int position, Object item, BaseAdapter.ViewHolder holder, boolean isType0) {
        final List<AccountApplySingleData.ApplyDetailInfos> subItemList = (List<AccountApplySingleData.ApplyDetailInfos>) item;
        final ImageView ivArrow = (ImageView) holder.get(R.id.im_anview);
        final MyListView lvdescription = (MyListView) holder.get(R.id.lv_description);
        final CheckBox cbview = (CheckBox) holder.get(R.id.cb_view);
        // The header text uses the first record, so each group list must be non-empty.
        cbview.setText(subItemList.get(0).getObjname() + "（" + subItemList.get(0).getIdchild() + "）");
        // Groups start checked each time they are bound.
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
                // Toggling the box fires the listener above, so an arrow tap and a tap on the box
                // behave alike.
                cbview.setChecked(!cbview.isChecked());
            }
        });


        applyAdjustItemAdapter = new ApplyAdjustItemAdapter(mContext);
        applyAdjustItemAdapter.setData(subItemList);
        // Year labels must be built after setData and before setAdapter, because nested rows read
        // them by position.
        applyAdjustItemAdapter.initChargeYearsList();
        lvdescription.setAdapter(applyAdjustItemAdapter);
        lvdescription.setFocusable(false);
        applyAdjustItemAdapter.setViewSetCallBack(new ApplyAdjustItemAdapter.ViewSetCallBack() {
            @Override
            public void setView(EditText etTaxRatio, EditText etPayOn, TextView tvSTime, TextView tvETime, CheckBox checkBox) {
                // The views go out in a fixed order: selection, tax ratio, amount, start date, end
                // date. Each receiver gets the outer position captured when this group was bound.
                if (mSubCheckCallBack != null) {
                    mSubCheckCallBack.subCheckListener(position, checkBox, etTaxRatio, etPayOn, tvSTime, tvETime);
                }
                if (mEditTaxRatio != null) {
                    mEditTaxRatio.inputListener(position, etTaxRatio);
                }
                if (mEditPayOn != null) {
                    mEditPayOn.inputListener(position, etPayOn);
                }
                if (mTextSDate != null) {
                    mTextSDate.choseSDate(position, tvSTime);
                }
                if (mTextEDate != null) {
                    mTextEDate.choseEDate(position, tvETime);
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

    /**
     * Gets a row's checkbox along with its four editable views and the group position.
     */
    public interface SubCheckCallBack {
        void subCheckListener(int pos,
                              CheckBox cbCheck, EditText etTaxRatio, EditText etPayOn, TextView tvSTime, TextView tvETime);
    }

    /**
     * Receives a row's start date view and group position; TextEDate does the same for the end
     * date.
     */
    public interface TextSDate {
        void choseSDate(int position, TextView tvSTime);
    }

    public interface TextEDate {
        void choseEDate(int position, TextView tvETime);
    }

    /**
     * Receives a row's tax ratio field and group position; EditPayOn does the same for the amount
     * field.
     */
    public interface EditTaxRatio {
        void inputListener(int position, EditText etTaxRatio);
    }

    public interface EditPayOn {
        void inputListener(int position, EditText etPayOn);
    }
}
