/*
 * TextView that rotates its canvas by a fixed angle before the normal text drawing and restores it
 * afterwards, so only its own content turns.
 */
package renterix.com.raworkapp_android.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn turned by -45 degrees about its centre (a corner badge).
 */
public class RotateTextView extends TextView {
    private static final float DEGREES = -45f;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Only the drawing turns; the layout bounds and touch area stay unrotated.
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
