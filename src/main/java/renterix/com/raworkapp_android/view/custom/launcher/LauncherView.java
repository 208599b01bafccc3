/*
 * Draws four dots and, later, the app name. start builds one ValueAnimator per dot that moves it
 * from the centre along a quadratic curve to a corner and back; each update stores the dot's
 * position in mDots and redraws. When the last dot's animator ends, showName fades the text in by
 * raising mTextAlpha, and onDraw paints whatever state the animators have left.
 */
package renterix.com.raworkapp_android.view.custom.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import renterix.com.raworkapp_android.R;

/**
 * The welcome animation: four coloured dots fly from the centre out along curves and back,
 * then the app name fades in where they met.
 */
public class LauncherView extends View {
    /**
     * One colour per dot; the array's length sets how many dots there are.
     */
    private static final int[] DOT_COLORS = {
            Color.parseColor("#1E88E5"), Color.parseColor("#E53935"),
            Color.parseColor("#FBC02D"), Color.parseColor("#43A047")};
    /**
     * Length of one leg out, in ms; the return leg takes as long again.
     */
    private static final long FLY_DURATION = 900;

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewPoint[] mDots = new ViewPoint[DOT_COLORS.length];
    private float mDotRadius;
    private int mTextAlpha;
    private boolean isStarted;

    public LauncherView(Context context) {
        this(context, null);
    }

    public LauncherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mDotRadius = 8 * density;
        mTextPaint.setColor(Color.parseColor("#1E88E5"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(28 * density);
    }

    /** Runs the animation once; later calls do nothing. */
    public void start() {
        if (isStarted) {
            return;
        }
        isStarted = true;
        // Uses the current size, so start must run after layout: with width and height 0, every
        // point is at the top-left corner.
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float reach = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < mDots.length; i++) {
            final int index = i;
            // each dot goes out to one corner of a square around the centre, bending sideways
            float tx = cx + (i % 2 == 0 ? -reach : reach);
            float ty = cy + (i < 2 ? -reach : reach);
            // Example: a 600x900 view gives centre (300, 450) and reach 200; dot 0 heads to (100,
            // 250) with control (500, 250), and dot 3 heads to (500, 650) with control (100, 650).
            float ctrlX = cx + (i < 2 ? reach : -reach);
            float ctrlY = cy + (i % 2 == 0 ? -reach : reach);
            // Puts the dot at the centre so it is drawn there during its start delay.
            mDots[i] = ViewPoint.moveTo(cx, cy);
            ValueAnimator animator = ValueAnimator.ofObject(new ViewPathEvaluator(),
                    ViewPoint.moveTo(cx, cy), ViewPoint.quadTo(ctrlX, ctrlY, tx, ty));
            animator.setDuration(FLY_DURATION);
            // Starts are staggered 120 ms apart: 0, 120, 240 and 360 ms.
            animator.setStartDelay(i * 120L);
            animator.setRepeatCount(1);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mDots[index] = (ViewPoint) animation.getAnimatedValue();
                    invalidate();
                }
            });
            // The last dot starts last and every leg lasts the same time, so its end (360 + 2 ×
            // 900 = 2160 ms after start) comes after all the others.
            if (i == mDots.length - 1) {
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showName();
                    }
                });
            }
            animator.start();
        }
    }

    private void showName() {
        ValueAnimator fade = ValueAnimator.ofInt(0, 255);
        fade.setDuration(600);
        fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Goes from 0 to 255 over 600 ms and is used as the paint alpha.
                mTextAlpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        fade.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mDots.length; i++) {
            // Entries are null until start runs.
            if (mDots[i] == null) {
                continue;
            }
            mDotPaint.setColor(DOT_COLORS[i]);
            canvas.drawCircle(mDots[i].x, mDots[i].y, mDotRadius, mDotPaint);
        }
        // Skips the text until the fade begins.
        if (mTextAlpha > 0) {
            mTextPaint.setAlpha(mTextAlpha);
            // The baseline sits four dot radii plus one text size below the centre; at density 2
            // that is 16 × 4 + 56 = 120 px.
            float y = getHeight() / 2f + mDotRadius * 4 + mTextPaint.getTextSize();
            canvas.drawText(getResources().getString(R.string.app_name), getWidth() / 2f, y, mTextPaint);
        }
    }
}
