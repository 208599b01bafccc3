package renterix.com.raworkapp_android.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that says when it has been scrolled to the bottom of its content (once per
 * arrival: it must leave the bottom, e.g. by more content, before it reports again).
 */
public class EChangeScrollView extends ScrollView {
    private OnBottomReachedListener onBottomReachedListener;
    private boolean atBottom;

    public EChangeScrollView(Context context) {
        super(context);
    }

    public EChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        onBottomReachedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(getChildCount() - 1);
        if (child == null) {
            return;
        }
        boolean bottom = child.getBottom() - (getHeight() + getScrollY()) <= 0;
        if (bottom && !atBottom && onBottomReachedListener != null) {
            onBottomReachedListener.onBottomReached();
        }
        atBottom = bottom;
    }

    public interface OnBottomReachedListener {
        void onBottomReached();
    }
}
