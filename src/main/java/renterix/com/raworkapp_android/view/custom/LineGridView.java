package renterix.com.raworkapp_android.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Full-height grid (like MyGridView) that draws thin lines between its cells.
 */
public class LineGridView extends MyGridView {
    private final Paint mLinePaint = new Paint();

    public LineGridView(Context context) {
        super(context);
        init();
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mLinePaint.setColor(Color.parseColor("#E5E5E5"));
        mLinePaint.setStrokeWidth(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        if (columns <= 0) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View cell = getChildAt(i);
            // a line under every cell, and on the right of each cell but the row's last
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), mLinePaint);
            if ((i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), mLinePaint);
            }
        }
    }
}
