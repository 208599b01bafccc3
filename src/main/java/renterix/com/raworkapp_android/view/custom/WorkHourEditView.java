/*
 * Minus/plus stepper that holds a minute count, changes it in steps of 30 and shows it with a
 * trailing apostrophe. Each button click updates amount, refreshes tv_amount and then notifies the
 * OnAmountChangeListener. The plus button refuses an increase and shows a toast when the new count
 * would reach workHourLimit. Button and text sizes come from MaterialNumEditView attributes read
 * in the constructor.
 */
package renterix.com.raworkapp_android.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.utils.BToast;

public class WorkHourEditView extends LinearLayout implements View.OnClickListener {

    /**
     * Step size in minutes, used by both buttons.
     */
    private final int CHANGE_WORK_HOUR = 30;
    private final String MINUTE_SYMBOL = "'";
    private OnAmountChangeListener mListener;
    /**
     * The count starts at 5 and the limit at 1, so every increase is refused until
     * setWorkHourLimit is called.
     */
    private int amount = 5;
    private int workHourLimit = 1;
    private TextView tvAmount;
    private Button btnDecrease;
    private Button btnIncrease;

    public WorkHourEditView(Context context) {
        // Delegates to the attribute-set constructor, which inflates the layout and finds the child views.
        this(context, null);
    }

    public WorkHourEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.number_add_work_view, this);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        btnDecrease = (Button) findViewById(R.id.bt_decrease);
        btnIncrease = (Button) findViewById(R.id.bt_increase);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MaterialNumEditView);
        // Button width defaults to WRAP_CONTENT and the count's width to 80 px; a text size of 0
        // keeps the layout's own size.
        int buttonWidth = typedArray.getDimensionPixelSize(R.styleable.MaterialNumEditView_mnButtonWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int tvAmountWidth = typedArray.getDimensionPixelSize(R.styleable.MaterialNumEditView_mnTvWidth, 80);
        int textAmountSize = typedArray.getDimensionPixelSize(R.styleable.MaterialNumEditView_mnTextSize, 0);
        typedArray.getDimensionPixelSize(R.styleable.MaterialNumEditView_mnBtnTextSize, 0);

        typedArray.recycle();

        // Both buttons share one LayoutParams object and fill the view's height.
        LayoutParams layoutParams = new LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT);
        btnDecrease.setLayoutParams(layoutParams);
        btnIncrease.setLayoutParams(layoutParams);

        LayoutParams layoutParams1 = new LayoutParams(tvAmountWidth, LayoutParams.MATCH_PARENT);
        tvAmount.setLayoutParams(layoutParams1);
        if (textAmountSize != 0) tvAmount.setTextSize(textAmountSize);
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        mListener = listener;
    }

    /**
     * The limit is in minutes and only the plus button checks it; setAmount does not.
     */
    public void setWorkHourLimit(int workHourMinute){
        workHourLimit = workHourMinute;
    }


    /**
     * Sets the count with no bounds check and without notifying the listener.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        tvAmount.setText(amount + "'");
    }

    @Override
    public void onClick(View view) {

        int i = view.getId();
        if (R.id.bt_decrease == i) {
            int minus = 0;
            // Decrease never goes below 0: 95 becomes 65, and any count up to 30, e.g. 20, becomes
            // 0.
            if (amount > CHANGE_WORK_HOUR) minus = amount - CHANGE_WORK_HOUR;
            else if (amount <= CHANGE_WORK_HOUR) minus = 0;
            amount = minus;
            tvAmount.setText(amount + MINUTE_SYMBOL);

        } else if (R.id.bt_increase == i) {
            // The check uses >=, so the count stays below the limit. With limit 120, 60 steps to
            // 90, but at 90 the sum of 120 is refused and the count stays at 90.
            if (amount + CHANGE_WORK_HOUR >= workHourLimit){
                BToast.showText(getContext(),"已达到设置上限");
            }else {
                amount += CHANGE_WORK_HOUR;
                tvAmount.setText(amount + MINUTE_SYMBOL);
            }
        }

        tvAmount.clearFocus();
        // The listener runs after every click, even when the count did not change, as on a refused
        // increase or a decrease at 0.
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }

    }


    /**
     * 计数改变监听器
     */
    public interface OnAmountChangeListener {
        /**
         * Receives this view and the new minute count.
         */
        void onAmountChange(View view, int amount);
    }
}
