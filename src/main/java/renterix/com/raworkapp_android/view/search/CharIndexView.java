/*
 * Draws 27 index characters in equal rows down the view's padded height and maps the y of a touch
 * to one of those rows. onTouchEvent and onDraw share mCurrentIndex: a press or drag sets it and
 * forces a redraw that highlights that row. Lifting or cancelling resets it to -1, so nothing is
 * highlighted. Listeners hear about a row only when the row changes, so a drag that stays inside
 * one row reports once.
 */
package renterix.com.raworkapp_android.view.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside the address book: A..Z and '#'. Touching or sliding over it reports
 * each new letter (onCharIndexChanged) and the letter to show large (onCharIndexSelected;
 * null once the finger is lifted).
 */
public class CharIndexView extends View {
    private static final char[] CHARS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '#'};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no finger is down; onDraw's loop index never equals it, so no row is highlighted.
     */
    private int mCurrentIndex = -1;
    private OnCharIndexChangedListener mListener;

    public CharIndexView(Context context) {
        this(context, null);
    }

    public CharIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 12 scaled pixels, so it follows the user's font-size setting.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnCharIndexChangedListener(OnCharIndexChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        for (int i = 0; i < CHARS.length; i++) {
            mPaint.setColor(i == mCurrentIndex ? Color.parseColor("#1E88E5") : Color.DKGRAY);
            // The baseline sits half a text size below the row's middle. For example, 540 px of
            // height with no padding gives 20 px rows; at a text size of 12 px, row 3 draws at 60
            // + (20 + 12) / 2 = 76.
            float y = getPaddingTop() + itemHeight * i + (itemHeight + mPaint.getTextSize()) / 2;
            canvas.drawText(String.valueOf(CHARS[i]), getWidth() / 2f, y, mPaint);
        }
    }

    private float itemHeight() {
        // Before layout, or when padding exceeds the height, this is zero or negative;
        // onTouchEvent guards against that.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) CHARS.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = itemHeight();
                // With 20 px rows, a touch at y = 75 gives (int) 3.75 = 3, which is 'D'. A touch
                // above the bar truncates toward 0 or goes negative, and a touch below gives an
                // index past 26; the next line clamps both.
                int index = itemHeight <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(CHARS.length - 1, index));
                if (index != mCurrentIndex) {
                    mCurrentIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onCharIndexChanged(CHARS[index]);
                        mListener.onCharIndexSelected(String.valueOf(CHARS[index]));
                    }
                }
                // Returning true on ACTION_DOWN is what keeps the later MOVE and UP events coming
                // to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrentIndex = -1;
                invalidate();
                if (mListener != null) {
                    // null tells the listener the finger is gone, so the large letter can be
                    // hidden.
                    mListener.onCharIndexSelected(null);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnCharIndexChangedListener {
        void onCharIndexChanged(char currentIndex);

        void onCharIndexSelected(String currentIndex);
    }
}
