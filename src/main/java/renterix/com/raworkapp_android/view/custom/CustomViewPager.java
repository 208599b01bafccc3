/*
 * ViewPager whose touch paging is switched on or off by one flag that both touch overrides check.
 */
package renterix.com.raworkapp_android.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off (setScanScroll(false)); pages then change only
 * through setCurrentItem, e.g. from tabs.
 */
public class CustomViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes normally until setScanScroll(false) is called.
     */
    private boolean isCanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag false, the && skips ViewPager's own touch handling entirely and reports
        // every touch as unhandled, so the touches go to the children or the parents instead.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
