/*
 * Lists OCR word results, one text row each, and reports the text of a tapped row to an optional
 * ItemClick callback.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.BDReturn;

public class OcrResultsAdapter extends BaseAdapter {
    private ItemClick itemClick;

    /**
     * Set this before rows are bound, because rows bound while it is null get no click listener.
     */
    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public OcrResultsAdapter(Context context) {
        super(context);
    }

    @Override
    public void handleItem(int positon, int rowType, Object data, ViewHolder holder, boolean isChange) {
        TextView textView = holder.get(R.id.tv_ocr_res);
        // Declared final so the click listener below can capture it; each listener then reports
        // the words of the row it was bound with.
        final String words = ((BDReturn.WordsResult) data).getWords();
        textView.setText(words);
        if (itemClick!=null){
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick.onClick(words);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int rowType) {
        return R.layout.ocr_res_item;
    }

    public interface ItemClick{
        void onClick(String words);
    }
}
