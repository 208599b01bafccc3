/*
 * Compound view that keeps an integer amount in step with an EditText, changed by a minus button,
 * a plus button or typing. A click changes amount, writes it back through setAmountText and calls
 * notifyChange. Typed text goes through afterTextChanged, which parses it, clamps it to
 * goods_storage and reports only while the field has focus. setAmountText is the only place that
 * sets the field's text, and each setText runs afterTextChanged again, so both paths meet there.
 */
package renterix.com.raworkapp_android.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import renterix.com.raworkapp_android.R;

/**
 * Quantity editor: minus button, amount field (id etAmount) and plus button. The amount stays
 * between 0 and the goods storage; a typed value above it is cut to it. The listener hears each
 * change the user makes (buttons or typing), not text set by code.
 */
public class MaterialNumEditView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private int amount = 0;
    /**
     * Defaults to 1, so until setGoods_storage is called the plus button stops at 1.
     */
    private int goods_storage = 1;
    private OnAmountChangeListener mListener;
    private final EditText etAmount;
    private final Button btnDecrease;
    private final Button btnIncrease;

    public MaterialNumEditView(Context context) {
        this(context, null);
    }

    public MaterialNumEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflated into this view; number_add_view must hold the ids etAmount, btnDecrease and
        // btnIncrease looked up below.
        LayoutInflater.from(context).inflate(R.layout.number_add_view, this);
        etAmount = (EditText) findViewById(R.id.etAmount);
        btnDecrease = (Button) findViewById(R.id.btnDecrease);
        btnIncrease = (Button) findViewById(R.id.btnIncrease);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);

        // 0 button text size, 1 button width, 2 amount text size, 3 amount width
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaterialNumEditView);
        int btnTextSize = typedArray.getDimensionPixelSize(R.styleable.MaterialNumEditView_mnBtnTextSize, 0);
        // The WRAP_CONTENT default marks the button width as unset; the other three attributes use
        // 0 for that.
        int btnWidth = typedArray.getDimensionPixelSize(R.styleable.MaterialNumEditView_mnButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int tvTextSize = typedArray.getDimensionPixelSize(R.styleable.MaterialNumEditView_mnTextSize, 0);
        int tvWidth = typedArray.getDimensionPixelSize(R.styleable.MaterialNumEditView_mnTvWidth, 0);
        typedArray.recycle();
        if (btnWidth != ViewGroup.LayoutParams.WRAP_CONTENT) {
            btnDecrease.getLayoutParams().width = btnWidth;
            btnIncrease.getLayoutParams().width = btnWidth;
        }
        if (btnTextSize != 0) {
            // Dimensions come back already in pixels, so text sizes are set as px rather than sp.
            btnDecrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
            btnIncrease.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize);
        }
        if (tvWidth != 0) {
            etAmount.getLayoutParams().width = tvWidth;
        }
        if (tvTextSize != 0) {
            etAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTextSize);
        }
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }

    /** Upper bound of the amount (the stock). */
    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
        // Example: amount 8 and new storage 5 rewrite the field to "5" and set amount to 5.
        if (amount > goods_storage) {
            setAmountText(goods_storage);
        }
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnDecrease) {
            if (amount > 0) {
                amount--;
            }
        } else if (id == R.id.btnIncrease) {
            if (amount < goods_storage) {
                amount++;
            }
        }
        // Focus is cleared before the text is set, so the watcher, which reports only while the
        // field is focused, leaves the report to notifyChange below.
        etAmount.clearFocus();
        setAmountText(amount);
        notifyChange();
    }

    private void setAmountText(int value) {
        String text = String.valueOf(value);
        // Skipping equal text avoids a needless watcher pass and cursor reset; setSelection keeps
        // the cursor after the last digit.
        if (!text.equals(etAmount.getText().toString())) {
            etAmount.setText(text);
            etAmount.setSelection(text.length());
        }
        amount = value;
    }

    private void notifyChange() {
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int value;
        try {
            // An empty field counts as 0; any text that parseInt rejects, such as 11 digits, falls
            // to the storage value.
            value = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            // too many digits for an int: the storage is the most it can be
            value = goods_storage;
        }
        // Example: storage 5 and typed "12" make the field "5". That setText runs this method
        // again with 5, which stores it and, if focused, reports it, so the return skips the outer
        // pass.
        if (value > goods_storage) {
            setAmountText(goods_storage);
            return;
        }
        amount = value;
        // only typing by the user is reported here; the buttons report themselves
        if (etAmount.hasFocus()) {
            notifyChange();
        }
    }

    /**
     * Receives this view and the new amount.
     */
    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
