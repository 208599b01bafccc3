/*
 * Binds one meter-reading row per item, showing the object name with its child id, the last
 * reading, and its end time. Each row also has an edit field for the new reading. The adapter
 * holds four optional callbacks that the caller sets. The save and OCR callbacks run when their
 * icon is clicked. The "use last read" and edit callbacks are called directly during every bind,
 * and they receive the row's views so the caller can wire further behaviour. Set the callbacks
 * before rows bind, because each bind reads them only at that moment.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.ParmSingleBean;

public class EnerAdapter extends BaseAdapter {

    public EnerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.enerad_itemad;
    }

    /**
     * Called once per bind, after the edit field has been cleared. It receives the field, its
     * trimmed text, the usage view tv_used_count and the row's bean, so the caller can compute
     * usage as the reading changes.
     */
    public interface ItemEditListener {
        void onItemEdit(EditText editText, String newread, TextView yl, ParmSingleBean.DataBean
                .ItemsBean itemEdBean);
    }

    private ItemEditListener itemEditListener;

    public void setOnItemEditListener(ItemEditListener itemEditListener) {
        this.itemEditListener = itemEditListener;
    }

    /**
     * Called during bind, not on a click. It receives the row's ids, the iv_use_saved_read icon
     * and the edit field, so the caller can change the icon and fill the field.
     */
    public interface UseLReadItemClickListener {
        void onItemClick(String objcode, String idchild, ImageView imageView, EditText editText);
    }

    private UseLReadItemClickListener UseLReadItemClickListener;

    public void setUseLReadItemClickListener(UseLReadItemClickListener UseLReadItemClickListener) {
        this.UseLReadItemClickListener = UseLReadItemClickListener;
    }

    /**
     * Fired when the save icon iv_save_read is clicked, with the row's object code, child id and
     * the edit field holding the new reading.
     */
    public interface SaveSingleItemClickListener {
        void onItemClick(String objcode, String idchild, EditText editText);
    }

    private SaveSingleItemClickListener SaveSingleItemClickListener;

    public void setSaveSingleItemClickListener(SaveSingleItemClickListener
                                                       SaveSingleItemClickListener) {
        this.SaveSingleItemClickListener = SaveSingleItemClickListener;
    }

    /**
     * Fired when the OCR icon is clicked. It also receives the meter photo view, so a recognised
     * reading and its image can be placed into this row.
     */
    public interface UseOcrClickListener {
        void onItemClick(String objcode, String idchild, EditText editText, ImageView ivPhoto);
    }

    private UseOcrClickListener UseOcrClickListener;

    public void setOcrClickListener(UseOcrClickListener UseOcrClickListener) {
        this.UseOcrClickListener = UseOcrClickListener;
    }


    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder viewHolder, boolean
            isSelected) {
        ParmSingleBean.DataBean.ItemsBean itemsBean = (ParmSingleBean.DataBean.ItemsBean) item;
        TextView txt_desc = viewHolder.get(R.id.tv_last_read);
        TextView txt_descBut = viewHolder.get(R.id.tv_obj_name);
        final ImageView sbuse = viewHolder.get(R.id.iv_use_saved_read);
        ImageView stsave = viewHolder.get(R.id.iv_save_read);
        // For example, name "Meter" and child id "3" give "Meter   [3]".
        txt_descBut.setText(itemsBean.getObjname() + "   " + "[" + itemsBean.getIdchild() + "]");
        final String objcode = itemsBean.getObjcode();
        final String idchild = itemsBean.getIdchild();
        txt_desc.setText(itemsBean.getLread());
        ((TextView) viewHolder.get(R.id.tv_last_read_time)).setText(itemsBean.getEndtime());
        // Resets the icon to noeditor before the "use last read" callback runs, so a recycled row
        // starts from the same icon.
        sbuse.setImageResource(R.mipmap.noeditor);
        final EditText etNewRead = viewHolder.get(R.id.et_new_read);
        final ImageView meterPhoto = viewHolder.get(R.id.iv_meter_photo);
        // Each bind reloads the photo view with empty_img as both the error and the fallback
        // drawable, replacing any image a recycled view held.
        Glide.with(mContext).load("").error(R.mipmap.empty_img).fallback(R.mipmap.empty_img)
                .into(meterPhoto);
        // Clears text left in a recycled row's edit field, so a new row never shows another
        // meter's reading.
        if (!TextUtils.isEmpty(etNewRead.getText().toString().trim())) {
            etNewRead.setText("");
        }
        final TextView yl = viewHolder.get(R.id.tv_used_count);
        final ImageView ivOCR = viewHolder.get(R.id.iv_ocr);
        // Click handlers are attached only when the matching listener is already set at bind time.
        if (SaveSingleItemClickListener != null) {
            stsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SaveSingleItemClickListener.onItemClick(objcode, idchild, etNewRead);
                }
            });
        }
        if (UseOcrClickListener != null) {
            ivOCR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UseOcrClickListener.onItemClick(objcode, idchild, etNewRead, meterPhoto);
                }
            });
        }
        // Runs synchronously on every bind, so its work repeats each time the row scrolls back
        // into view.
        if (UseLReadItemClickListener != null) {
            UseLReadItemClickListener.onItemClick(objcode, idchild, sbuse, etNewRead);
        }
        // Because of the earlier clearing, the text passed here is normally the empty string on
        // each bind.
        if (itemEditListener != null) {
            itemEditListener.onItemEdit(etNewRead, etNewRead.getText().toString().trim(), yl,
                    itemsBean);
        }
    }
}
