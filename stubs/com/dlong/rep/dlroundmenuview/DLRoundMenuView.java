// Stand-in for com.dlong.rep.dlroundmenuview.DLRoundMenuView (no registry serves it): a round
// direction pad, four sectors (0 top, 1 right, 2 bottom, 3 left) around a centre button (-1).
// A press on a sector or the centre is reported to the click listener when let go, or to the
// long-click listener once held for the long-press time; the touch listener gets every touch
// event of a press that starts on the pad.
package com.dlong.rep.dlroundmenuview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dlong.rep.dlroundmenuview.Interface.OnMenuClickListener;
import com.dlong.rep.dlroundmenuview.Interface.OnMenuLongClickListener;
import com.dlong.rep.dlroundmenuview.Interface.OnMenuTouchListener;

public class DLRoundMenuView extends View {

    /** Not on the pad. */
    private static final int NONE = -2;
    private static final int CENTER = -1;
    /** The centre button's radius against the pad's. */
    private static final float CENTER_RATE = 0.4f;

    private OnMenuClickListener mClickListener;
    private OnMenuLongClickListener mLongClickListener;
    private OnMenuTouchListener mTouchListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mArrow = new Path();
    private int mPressed = NONE;
    private boolean mLongPressed;

    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            if (mPressed != NONE) {
                mLongPressed = true;
                if (mLongClickListener != null) {
                    mLongClickListener.OnMenuLongClick(mPressed);
                }
            }
        }
    };

    public DLRoundMenuView(Context context) {
        this(context, null);
    }

    public DLRoundMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs and defStyleAttr only reach View here: this stub reads none of its own XML
     * attributes and always draws four grey sectors with fixed colours and arrows, unlike the
     * library view, which takes its look from custom attributes set in the layout.
     */
    public DLRoundMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mClickListener = listener;
    }

    public void setOnMenuLongClickListener(OnMenuLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void setOnMenuTouchListener(OnMenuTouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
        int width = resolveSize(size, widthMeasureSpec);
        int height = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    /** The sector (0..3), the centre (-1) or NONE at the point. */
    private int positionAt(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        double distance = Math.hypot(dx, dy);
        float radius = radius();
        if (distance > radius) {
            return NONE;
        }
        if (distance <= radius * CENTER_RATE) {
            return CENTER;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx)); // 0 right, 90 down
        if (angle > -135 && angle <= -45) {
            return 0;
        } else if (angle > -45 && angle <= 45) {
            return 1;
        } else if (angle > 45 && angle <= 135) {
            return 2;
        }
        return 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = centerX();
        float cy = centerY();
        float r = radius();
        mOval.set(cx - r, cy - r, cx + r, cy + r);
        // sector i spans from 225 + 90 * i degrees (canvas angles, 0 = right, clockwise)
        for (int i = 0; i < 4; i++) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mPressed == i ? Color.parseColor("#9E9E9E") : Color.parseColor("#E0E0E0"));
            canvas.drawArc(mOval, 225 + 90 * i, 90, true, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.WHITE);
        for (int i = 0; i < 4; i++) {
            double a = Math.toRadians(45 + 90 * i);
            canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), mPaint);
        }
        // an arrow in each sector
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        float at = r * (1 + CENTER_RATE) / 2f;
        float s = r * 0.1f;
        for (int i = 0; i < 4; i++) {
            canvas.save();
            canvas.rotate(90 * i, cx, cy);
            mArrow.reset();
            mArrow.moveTo(cx, cy - at - s);
            mArrow.lineTo(cx - s, cy - at + s / 2);
            mArrow.lineTo(cx + s, cy - at + s / 2);
            mArrow.close();
            canvas.drawPath(mArrow, mPaint);
            canvas.restore();
        }
        mPaint.setColor(mPressed == CENTER ? Color.parseColor("#9E9E9E") : Color.parseColor("#F5F5F5"));
        canvas.drawCircle(cx, cy, r * CENTER_RATE, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPressed = positionAt(event.getX(), event.getY());
                if (mPressed == NONE) {
                    return false;
                }
                mLongPressed = false;
                postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPress);
                if (mPressed != NONE && !mLongPressed && mClickListener != null) {
                    mClickListener.OnMenuClick(mPressed);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPress);
                break;
            default:
                break;
        }
        if (mTouchListener != null) {
            mTouchListener.OnTouch(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPressed = NONE;
            invalidate();
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
