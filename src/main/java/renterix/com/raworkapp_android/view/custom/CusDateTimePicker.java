/*
 * Compound date-time picker built from five NumberPickers (year, month, day, hour, minute)
 * inflated from cus_date_time_picker. Each picker's listener stores its new value in a field and
 * reports all five current values to an optional OnChangeListener. Year and month changes also
 * recompute the day picker's range for that month. Construction runs initView first and, when XML
 * attributes are present, initTypeValue after it, because initTypeValue writes to views that
 * initView has found.
 */
package renterix.com.raworkapp_android.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

import renterix.com.raworkapp_android.R;

public class CusDateTimePicker extends LinearLayout {
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minPicker;
    private LinearLayout linearLayoutCusDatePicker;

    /**
     * These defaults apply until attributes or setters override them; initView applies the year
     * range to yearPicker.
     */
    private int mBgColor = Color.WHITE;
    private int mMaxYear = 2100;
    private int mMinYear = 1900;
    private int dayMin = 1;
    private int dayMax = 31;
    private int hourMin = 0;
    private int houMax = 23;
    private int minMin = 0;
    private int minMax = 59;
    /**
     * -1 marks a field as unset, and initView fills any unset field from the current time. Months
     * are 1-based here, so January is 1.
     */
    private int year = -1, month = -1, day = -1, hour = -1, min = -1;

    private OnChangeListener onChangeListener;

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public CusDateTimePicker(Context context) {
        super(context);
        initView(context);
    }

    public CusDateTimePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initTypeValue(context, attrs);
    }

    /**
     * Requires initView to have run, since it updates linearLayoutCusDatePicker and yearPicker.
     * Missing attributes fall back to white, 1900 and 2100.
     */
    public void initTypeValue(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CusDateTimePicker);

        //背景色
        mBgColor = typedArray.getColor(R.styleable.CusDateTimePicker_cdBgColor, Color.WHITE);
        //最小年
        mMinYear = typedArray.getInteger(R.styleable.CusDateTimePicker_cdMinYear, 1900);
        //最大年
        mMaxYear = typedArray.getInteger(R.styleable.CusDateTimePicker_cdMaxYear, 2100);

        linearLayoutCusDatePicker.setBackgroundColor(mBgColor);
        yearPicker.setMinValue(mMinYear);
        yearPicker.setMaxValue(mMaxYear);

        // The TypedArray is returned for reuse and must not be read after this.
        typedArray.recycle();
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cus_date_time_picker, this, true);

        yearPicker = (NumberPicker) findViewById(R.id.year_picker);
        monthPicker = (NumberPicker) findViewById(R.id.month_picker);
        dayPicker = (NumberPicker) findViewById(R.id.day_picker);
        hourPicker= (NumberPicker) findViewById(R.id.hour_picker);
        minPicker= (NumberPicker) findViewById(R.id.min_picker);
        linearLayoutCusDatePicker = (LinearLayout) findViewById(R.id.linearLayout_cus_date_picker);
        linearLayoutCusDatePicker.setBackgroundColor(mBgColor);

        yearPicker.setMinValue(mMinYear);
        yearPicker.setMaxValue(mMaxYear);

        //初始化 数据
        Calendar calendar = Calendar.getInstance();
        //设置默认年
        if (year < 0)
            year = calendar.get(Calendar.YEAR);

        //设置默认月
        if (month < 0)
            month = calendar.get(Calendar.MONTH) + 1;

        //设置默认日
        if (day < 0) {
            // The day range is derived from the current month only when day is unset; a preset day
            // leaves dayMin at 1 and dayMax at 31.
            day = calendar.get(Calendar.DAY_OF_MONTH);

            //设置合法日期最值
            dayMin = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
            dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        //设置默认小时
        if (hour < 0)
            hour = calendar.get(Calendar.HOUR_OF_DAY);

        //设置默认分
        if (min < 0)
            min = calendar.get(Calendar.MINUTE);

        //设置 年选择器
        yearPicker.setValue(year);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values
        // change only by scrolling.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setWrapSelectorWheel(false);  //关闭 循环滚动
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                year = newVal;

                //设置新的 合法日期
                Calendar calendar = Calendar.getInstance();
                // Day is set to 1 before year and month so the month lookup is not carried into
                // the next month when today's day is past its end, e.g. the 31st with month 2.
                // February's length then comes out as 29 for 2024 and 28 for 2023.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, year);
                // month is 1-based and Calendar.MONTH is 0-based, so 3 (March) becomes 2.
                calendar.set(Calendar.MONTH, month - 1);

                dayMin = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
                dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Narrowing the range keeps the day picker's value inside it, and the report below
                // reads dayPicker.getValue() rather than the day field.
                dayPicker.setMinValue(dayMin);
                dayPicker.setMaxValue(dayMax);

                // Year is the new value; the other four are read from their pickers at call time.
                if (onChangeListener != null)
                    onChangeListener.onChangeListener(year, monthPicker.getValue(), dayPicker.getValue(),hourPicker.getValue(),minPicker.getValue());
            }
        });

        //设置月选择器
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setWrapSelectorWheel(false);
        // The month range is fixed at 1–12; only the day range depends on year and month.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month);
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                month = newVal;

                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // Year is read from the picker here; the year listener and setDate keep the picker
                // and the year field equal.
                calendar.set(Calendar.YEAR, yearPicker.getValue());
                calendar.set(Calendar.MONTH, month - 1);      //比 实际中的月份 少一
                dayMin = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
                dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                dayPicker.setMinValue(dayMin);
                dayPicker.setMaxValue(dayMax);

                if (onChangeListener != null)
                    onChangeListener.onChangeListener(yearPicker.getValue(), month, dayPicker.getValue(),hourPicker.getValue(),minPicker.getValue());
            }
        });

        //设置日 选择器
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setWrapSelectorWheel(false);
        // Uses the range set in initView or by the last year or month change.
        dayPicker.setMinValue(dayMin);
        dayPicker.setMaxValue(dayMax);
        dayPicker.setValue(day);
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A day change does not affect the other pickers; it is only stored and reported.
                day = newVal;

                if (onChangeListener != null)
                    onChangeListener.onChangeListener(yearPicker.getValue(), monthPicker.getValue(), day,hourPicker.getValue(),minPicker.getValue());
            }
        });


        //设置小时 选择器
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setWrapSelectorWheel(false);
        // Hour spans 0–23 and minute spans 0–59; no setter changes these bounds.
        hourPicker.setMinValue(hourMin);
        hourPicker.setMaxValue(houMax);
        hourPicker.setValue(hour);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hour= newVal;

                if (onChangeListener != null)
                    onChangeListener.onChangeListener(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue(),hour,minPicker.getValue());
            }
        });

        //设置分 选择器
        minPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minPicker.setWrapSelectorWheel(false);
        minPicker.setMinValue(minMin);
        minPicker.setMaxValue(minMax);
        minPicker.setValue(min);
        minPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                min= newVal;

                if (onChangeListener != null)
                    onChangeListener.onChangeListener(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue(),hourPicker.getValue(),min);
            }
        });
    }

    public int getMaxYear() {
        return mMaxYear;
    }

    /**
     * Applied to the picker at once, and the picker keeps its current value within the new range.
     */
    public void setMaxYear(int maxYear) {
        mMaxYear = maxYear;
        yearPicker.setMaxValue(mMaxYear);
    }

    public int getMinYear() {
        return mMinYear;
    }

    public void setMinYear(int minYear) {
        mMinYear = minYear;
        yearPicker.setMinValue(mMinYear);
    }

    /**
     * Sets the fields and pickers without recomputing the day range or calling OnChangeListener,
     * because the value listeners run only on user changes. A picker limits a value that falls
     * outside its current range.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;

        this.yearPicker.setValue(year);
        this.monthPicker.setValue(month);
        this.dayPicker.setValue(day);
    }

    /**
     * Same as the three-argument form, but also sets hour (0–23) and minute (0–59).
     */
    public void setDate(int year, int month, int day,int hour,int min) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour= hour;
        this.min= min;

        this.yearPicker.setValue(year);
        this.monthPicker.setValue(month);
        this.dayPicker.setValue(day);
        this.hourPicker.setValue(hour);
        this.minPicker.setValue(min);
    }

    /**
     * Receives all five values each time any picker changes; month is 1-based.
     */
    public interface OnChangeListener {
        void onChangeListener(int year, int month, int day,int hour,int min);
    }
}
