/*
 * Records finger strokes into one Path and draws it over a white background. Every stroke goes
 * into the same path, so clear() is the only way to remove strokes. onTouchEvent extends the path
 * and sets mSigned, getSigstatus reads that flag, and save renders the same path with the same
 * paint into a bitmap that it writes to a file.
 */
package renterix.com.raworkapp_android.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Signature pad: a finger draws black strokes; save(path) writes them as a PNG on white.
 * getSigstatus() is false until something has been drawn (and again after clear()).
 */
public class SignatureView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mLastX, mLastY;
    /**
     * Set by a move or a lift, so even a single tap counts as signed.
     */
    private boolean mSigned;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // 4 dp in pixels, e.g. 12 px at density 3.0.
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // the pad keeps the finger even inside a scrolling parent
                if (getParent() != null) {
                    // Without this a parent such as a ScrollView would take vertical moves as
                    // scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // moveTo starts a new sub-path, so a new stroke is not joined to the previous one.
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves to the midpoint of the last and current points, with the last point as
                // control, which smooths the line. Example: last (10,10) and now (20,30) give
                // control (10,10) and end (15,20).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                mSigned = true;
                break;
            case MotionEvent.ACTION_UP:
                // Closes the gap from the last midpoint to the point where the finger lifted.
                mPath.lineTo(x, y);
                mSigned = true;
                break;
            default:
                // Other actions, such as ACTION_CANCEL, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    /** True once a stroke has been drawn. */
    public boolean getSigstatus() {
        return mSigned;
    }

    /** Wipes the strokes. */
    public void clear() {
        // Emptying the path removes every stroke at once.
        mPath.reset();
        mSigned = false;
        invalidate();
    }

    /**
     * Writes the strokes, on white and at the view's size, as a PNG file (its folder is made
     * when missing).
     */
    public void save(String path) throws IOException {
        int width = getWidth();
        int height = getHeight();
        // A view that is not yet laid out has zero size, and createBitmap rejects zero dimensions.
        if (width <= 0 || height <= 0) {
            throw new IOException("signature view has no size");
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap starts transparent and the view background is not part of the path, so white
        // is painted first.
        canvas.drawColor(Color.WHITE);
        canvas.drawPath(mPath, mPaint);
        File file = new File(path);
        File dir = file.getParentFile();
        // A path with no folder part skips this; a folder that is still missing after mkdirs
        // raises IOException.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + path);
            }
            out.flush();
        } finally {
            // Runs whether or not compress succeeds, so the stream is closed and the bitmap memory
            // freed on both paths.
            out.close();
            bitmap.recycle();
        }
    }
}
