/*
 * Lists item rows whose price the user types in, keeps each row's typed text across view
 * recycling, and writes the parsed value back into the item through setPayPrice. Binding restores
 * the saved text, picks the row border by whether that text is at least 0.01, and then attaches a
 * fresh TextWatcher. That watcher trims the input with dealInput, stores it, updates the item and
 * the border, and hands the whole list to the PriceChange callback.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.AppAdvanceItemsBean;
import renterix.com.raworkapp_android.utils.PublicUtils;

public class TmpItemChargeAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<AppAdvanceItemsBean.DataBean.ObjsBean> tmpItems;
    /**
     * Keyed by object identity, so two items that compare equal still keep separate text, and
     * changing an item's price never loses its entry. A missing entry means the field is shown
     * empty.
     */
    private Map<AppAdvanceItemsBean.DataBean.ObjsBean, String> priceTexts = new IdentityHashMap<>();

    public void setPriceChange(PriceChange priceChange) {
        mPriceChange = priceChange;
    }

    public interface PriceChange {
        void onPriceChange(List<AppAdvanceItemsBean.DataBean.ObjsBean> tmpItems);
    }

    /**
     * When null, price edits still update the items but no callback runs. It is read on every
     * edit, so it can be set after rows are bound.
     */
    private PriceChange mPriceChange;

    public TmpItemChargeAdapter(Context context, List<AppAdvanceItemsBean.DataBean.ObjsBean> items) {
        mContext = context;
        tmpItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.tmp_item_charge, null);
        return new TmpItemChargeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TmpItemChargeHolder myHolder = (TmpItemChargeHolder) holder;
        final AppAdvanceItemsBean.DataBean.ObjsBean objsBean = tmpItems.get(position);
        myHolder.tvTmpName.setText(objsBean.getObjname() + "(" + objsBean.getObjcode() + ")");
        // A recycled holder still carries the watcher of the row it showed before. Removing it
        // first keeps the setText below from writing into that old row's item.
        if (myHolder.priceWatcher != null) {
            myHolder.etTmpPrice.removeTextChangedListener(myHolder.priceWatcher);
        }
        String saved = priceTexts.get(objsBean);
        myHolder.etTmpPrice.setText(saved == null ? "" : saved);
        // Uses the same rule as the watcher. Empty text, ".", or a value below 0.01 such as "0.00"
        // gives the grey border, while "12.5" gives the yellow one.
        boolean priced = saved != null && !saved.isEmpty() && !".".equals(saved) && Double.valueOf(saved) >= 0.01;
        myHolder.rlTmpItem.setBackground(mContext.getDrawable(priced ? R.drawable.yellow_border : R.drawable.grey_border));
        // Attached only after the saved text is restored, so binding a row never fires
        // onPriceChange.
        myHolder.priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!PublicUtils.isEmpty(s.toString())) {
                    CharSequence temp = dealInput(s);
                    // The watcher is detached around the rewrite so setText does not re-enter
                    // onTextChanged. The cursor is moved to the end because setText resets it, so
                    // typing ".5" shows "0.5" with the cursor after the 5.
                    myHolder.etTmpPrice.removeTextChangedListener(this);
                    myHolder.etTmpPrice.setText(temp);
                    myHolder.etTmpPrice.setSelection(temp.length());
                    myHolder.etTmpPrice.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                priceTexts.put(objsBean, str);
                // A lone "." cannot be parsed as a number, so it is treated like empty input and
                // the price becomes 0.
                if (PublicUtils.isEmpty(str) || ".".equals(str)) {
                    myHolder.rlTmpItem.setBackground(mContext.getDrawable(R.drawable.grey_border));
                    objsBean.setPayPrice(0);
                    if (mPriceChange != null) {
                        mPriceChange.onPriceChange(tmpItems);
                    }
                } else {
                    double tmpPrice = Double.valueOf(str);
                    objsBean.setPayPrice(tmpPrice);
                    if (tmpPrice < 0.01) {
                        myHolder.rlTmpItem.setBackground(mContext.getDrawable(R.drawable.grey_border));
                    } else {
                        myHolder.rlTmpItem.setBackground(mContext.getDrawable(R.drawable.yellow_border));
                    }
                    if(mPriceChange != null){
                        mPriceChange.onPriceChange(tmpItems);
                    }
                }
            }
        };
        myHolder.etTmpPrice.addTextChangedListener(myHolder.priceWatcher);
    }

    @Override
    public int getItemCount() {
        return tmpItems == null ? 0 : tmpItems.size();
    }

    static class TmpItemChargeHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlTmpItem;
        private TextView tvTmpName;
        private EditText etTmpPrice;
        private TextWatcher priceWatcher;

        public TmpItemChargeHolder(View itemView) {
            super(itemView);
            rlTmpItem = (RelativeLayout) itemView.findViewById(R.id.rl_tmp_item);
            tvTmpName = (TextView) itemView.findViewById(R.id.tv_tmp_name);
            etTmpPrice = (EditText) itemView.findViewById(R.id.et_tmp_price);
        }
    }

    // Prefixes a leading "." with "0" and keeps at most two decimal places
    private CharSequence dealInput(CharSequence s) {
        CharSequence temp;
        // Only called after PublicUtils.isEmpty returned false for s, which the charAt(0) here
        // relies on.
        if (s.charAt(0) == '.') {
            temp = "0" + s;
        } else {
            temp = s;
        }
        // Counts the digits after the dot. For "1.234" the length is 5 and the dot is at index 1,
        // so 5-1-1 = 3 > 2, and the cut keeps indices 0 to 3, giving "1.23". Without a dot the
        // count is 0 and nothing is cut.
        int posDot = temp.toString().contains(".") ? temp.length() - 1 - temp.toString().indexOf(".") : 0;
        if (posDot > 2) {
            temp = temp.toString().subSequence(0, temp.toString().indexOf(".") + 2 + 1);
        }
        return temp;
    }
}
