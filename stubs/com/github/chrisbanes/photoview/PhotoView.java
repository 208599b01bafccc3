// Stand-in for com.github.chrisbanes.photoview.PhotoView (no registry serves it): an ImageView
// that fits its picture in and lets the user zoom it (pinch, double tap) and move it when zoomed.
// A single tap goes to the click listener and, when it is on the picture, to the
// OnPhotoTapListener with the spot as fractions of the picture.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /** Fits the picture into the view. */
    private final Matrix mBaseMatrix = new Matrix();
    /** The user's zoom and move on top of it. */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private OnPhotoTapListener mPhotoTapListener;
    private GestureDetector mGestures;
    private ScaleGestureDetector mScaleGestures;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                performClick();
                float x = e.getX() - getPaddingLeft();
                float y = e.getY() - getPaddingTop();
                if (mPhotoTapListener != null && displayRect() != null && mRect.contains(x, y)) {
                    mPhotoTapListener.onPhotoTap(PhotoView.this, (x - mRect.left) / mRect.width(),
                            (y - mRect.top) / mRect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Unlike PhotoView, this stub toggles between two fixed zoom levels, 1 and 2, and
                // jumps there at once. PhotoView steps through its minimum, medium and maximum
                // scales (by default 1, 1.75 and 3) and animates the change.
                float target = scale > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            // This stub has no fling: a flick stops where the finger lifts. PhotoView keeps a
            // zoomed picture moving after a fling.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
        mScaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /** The picture always goes through the view's matrix. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // This stub ignores the scaleType argument and always draws through the matrix, fitting
        // the picture centred. PhotoView instead uses the given type (for example CENTER_CROP) to
        // fit the picture before zooming.
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            resetMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestures == null || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleGestures.onTouchEvent(event);
        if (!mScaleGestures.isInProgress()) {
            mGestures.onTouchEvent(event);
        }
        // while zoomed the picture, not the pager or list around it, takes the moves
        if (getParent() != null) {
            // This stub keeps the parent from intercepting whenever the picture is zoomed.
            // PhotoView lets the parent take the move once the picture reaches its edge, so a
            // pager can still turn.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        if (mBaseMatrix == null) {
            return; // called from ImageView's constructor
        }
        mSuppMatrix.reset();
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps a zoomed picture over the view (no gaps at its edges) and shows it. */
    private void applyMatrix() {
        if (displayRect() != null) {
            int vw = getWidth() - getPaddingLeft() - getPaddingRight();
            int vh = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0;
            float dy = 0;
            if (mRect.width() <= vw) {
                dx = (vw - mRect.width()) / 2f - mRect.left;
            } else if (mRect.left > 0) {
                dx = -mRect.left;
            } else if (mRect.right < vw) {
                dx = vw - mRect.right;
            }
            if (mRect.height() <= vh) {
                dy = (vh - mRect.height()) / 2f - mRect.top;
            } else if (mRect.top > 0) {
                dy = -mRect.top;
            } else if (mRect.bottom < vh) {
                dy = vh - mRect.bottom;
            }
            mSuppMatrix.postTranslate(dx, dy);
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    /** Where the picture is drawn now (in mRect), or null with no picture. */
    private RectF displayRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mRect);
        return mRect;
    }
}
