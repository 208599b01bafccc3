/*
 * ImageView whose content is clipped to a rounded rectangle covering the whole view before the
 * normal image drawing runs. The clip path and rectangle are reused on each draw instead of being
 * allocated.
 */
package renterix.com.raworkapp_android.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners (avatars and thumbnails).
 */
public class CustomRoundAngleImageView extends ImageView {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius is 6 dp in pixels, e.g. 18 px at density 3.0.
        mRadius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // the corners are cut only when the view is larger than the two corner arcs
        if (width > 2 * mRadius && height > 2 * mRadius) {
            mClipPath.reset();
            mRect.set(0, 0, width, height);
            mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
            // save and restore confine the clip to this draw, so later drawing on the same canvas
            // is not cut.
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            // Small views, e.g. 30×30 px with an 18 px radius (30 is not above 36), are drawn
            // uncut.
            super.onDraw(canvas);
        }
    }
}
