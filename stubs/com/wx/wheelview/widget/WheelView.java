// Stand-in for com.wx.wheelview.widget.WheelView of wx's WheelView (no registry serves it): a
// wheel that shows wheelSize items of a list, the selected one in the middle between two lines
// (Holo skin). Dragging turns it item by item and it settles on the nearest item; tapping an item
// above or below selects it. A wheel joined to another (join/joinDatas) fills the other with the
// list its selected item maps to, each time its selection changes.
package com.wx.wheelview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Items are drawn directly on a plain View, with touch handled in onTouchEvent and settling done
 * by a ValueAnimator, whereas the library's WheelView is built on ListView, so scrolling and
 * recycling here follow only this code.
 */
public class WheelView extends View {

    public enum Skin {
        Common, Holo, None
    }

    /** Text sizes are in sp; -1 keeps the wheel's own. */
    public static class WheelViewStyle {
        public int holoBorderColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;

        public WheelViewStyle() {
        }
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object o);
    }

    private static final int DEFAULT_TEXT_SIZE = 16;
    private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#83cde6");

    private ArrayWheelAdapter mAdapter;
    private List mList = new ArrayList();
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private int mWheelSize = 3;
    private int mCurrent;
    /** How far the items are dragged from their rest place, in px (down is positive). */
    private float mOffset;
    private OnWheelItemSelectedListener mListener;
    private WheelView mJoinWheel;
    private HashMap<String, List<String>> mJoinMap;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private float mLastY;
    private float mDownY;
    private boolean mMoved;
    private int mDownPosition;
    private ValueAnimator mSettle;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setStrokeWidth(dp(1));
    }

    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.setData(mList);
        }
        invalidate();
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    /** New items; the first is selected. */
    public void setWheelData(List list) {
        mList = list != null ? list : new ArrayList();
        if (mAdapter != null) {
            mAdapter.setData(mList);
        }
        mCurrent = 0;
        mOffset = 0;
        requestLayout();
        invalidate();
        onSelectionChanged();
    }

    /** How many items show at once; an even number is made odd so that one is in the middle. */
    public void setWheelSize(int wheelSize) {
        // An even size is raised to the next odd number here (4 becomes 5), whereas the library
        // throws an exception for an even wheel size.
        mWheelSize = Math.max(1, wheelSize | 1);
        requestLayout();
        invalidate();
    }

    public WheelViewStyle getStyle() {
        return mStyle;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style != null ? style : new WheelViewStyle();
        requestLayout();
        invalidate();
    }

    public int getCurrentPosition() {
        return mCurrent;
    }

    public int getSelection() {
        return mCurrent;
    }

    /** The selected item, null while the wheel is empty. */
    public Object getSelectionItem() {
        return count() == 0 ? null : mList.get(mCurrent);
    }

    /** Selects the item; a position past either end selects the end. */
    public void setSelection(int selection) {
        int position = Math.max(0, Math.min(selection, count() - 1));
        mOffset = 0;
        if (position != mCurrent) {
            mCurrent = position;
            onSelectionChanged();
        }
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mListener = listener;
    }

    /** The wheel whose items follow this wheel's selection (see joinDatas). */
    public void join(WheelView wheelView) {
        mJoinWheel = wheelView;
    }

    /** For each item text of this wheel, the items the joined wheel shows. */
    public void joinDatas(HashMap<String, List<String>> map) {
        mJoinMap = map;
    }

    private int count() {
        return mAdapter != null ? mAdapter.getCount() : mList.size();
    }

    private String textAt(int position) {
        return mAdapter != null ? mAdapter.getItemText(position) : String.valueOf(mList.get(position));
    }

    private void onSelectionChanged() {
        if (count() == 0) {
            return;
        }
        Object item = mList.get(mCurrent);
        if (mListener != null) {
            mListener.onItemSelected(mCurrent, item);
        }
        if (mJoinWheel != null && mJoinMap != null) {
            List<String> joined = mJoinMap.get(String.valueOf(item));
            mJoinWheel.setWheelData(joined != null ? joined : new ArrayList<String>());
        }
    }

    // ---- sizes and drawing ----

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private float textSize() {
        return sp(mStyle.textSize > 0 ? mStyle.textSize : DEFAULT_TEXT_SIZE);
    }

    private float selectedTextSize() {
        return mStyle.selectedTextSize > 0 ? sp(mStyle.selectedTextSize) : textSize();
    }

    private int itemHeight() {
        return (int) (Math.max(textSize(), selectedTextSize()) * 2.4f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mTextPaint.setTextSize(selectedTextSize());
        float widest = 0;
        for (int i = 0; i < count(); i++) {
            widest = Math.max(widest, mTextPaint.measureText(textAt(i)));
        }
        int width = (int) widest + getPaddingLeft() + getPaddingRight() + (int) dp(32);
        int height = itemHeight() * mWheelSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (mSkin == Skin.Holo || mSkin == Skin.Common) {
            mLinePaint.setColor(mStyle.holoBorderColor != -1 ? mStyle.holoBorderColor : DEFAULT_BORDER_COLOR);
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
        }
        int half = mWheelSize / 2 + 1;
        for (int i = mCurrent - half; i <= mCurrent + half; i++) {
            if (i < 0 || i >= count()) {
                continue;
            }
            float y = centerY + (i - mCurrent) * itemHeight + mOffset;
            boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
            mTextPaint.setTextSize(selected ? selectedTextSize() : textSize());
            // Colours are fixed to black and gray because this stub's style has no text colours,
            // unlike the library's WheelViewStyle, which sets both the normal and the selected
            // text colour.
            mTextPaint.setColor(selected ? Color.BLACK : Color.GRAY);
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            canvas.drawText(textAt(i), centerX, y - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        int itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSettle != null) {
                    mSettle.cancel();
                }
                mLastY = event.getY();
                mDownY = event.getY();
                mMoved = false;
                mDownPosition = mCurrent;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved) {
                    mOffset += event.getY() - mLastY;
                    // Turns item by item; the ends hold at half an item.
                    while (mOffset > itemHeight / 2f && mCurrent > 0) {
                        mCurrent--;
                        mOffset -= itemHeight;
                    }
                    while (mOffset < -itemHeight / 2f && mCurrent < count() - 1) {
                        mCurrent++;
                        mOffset += itemHeight;
                    }
                    mOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, mOffset));
                    invalidate();
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    // a tap: the item under the finger
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int rows = Math.round((event.getY() - centerY) / itemHeight);
                    setSelection(mCurrent + rows);
                    performClick();
                    return true;
                }
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Moves the selected item back to the middle and reports it if it changed. */
    private void settle() {
        if (mCurrent != mDownPosition) {
            onSelectionChanged();
        }
        // A release only eases the offset back to zero over 150 ms and there is no fling, so the
        // wheel stops turning when the finger lifts, unlike a ListView-based wheel, which keeps
        // scrolling after a fling.
        mSettle = ValueAnimator.ofFloat(mOffset, 0);
        mSettle.setDuration(150);
        mSettle.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettle.start();
    }
}
