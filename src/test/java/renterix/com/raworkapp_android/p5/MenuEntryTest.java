package renterix.com.raworkapp_android.p5;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.p6.P56Session;

import static org.junit.Assert.assertEquals;

/** The P5 screens reached as a new user would: sign in from the launcher, then the home menus and the 新建 tab. */
@RunWith(RobolectricTestRunner.class)
public class MenuEntryTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() throws Exception {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
        // the home screens stay in the app's static hubs: later tests start without them
        P56Session.resetCallbacks();
    }

    private String top() {
        return driver.top().getClass().getSimpleName();
    }

    @Test
    public void theReportMenusOpenTheirScreens() throws Exception {
        driver.login("admin", "123456");
        driver.waitFor(1500);
        P56Session.clickMenu(driver, "客户服务");
        assertEquals("CustomerServicetivity", top());
        // each screen loads its modules and types before it is left
        driver.waitFor(1500);
        driver.back();
        P56Session.clickMenu(driver, "垃圾清运");
        assertEquals("SelfRepActivity", top());
        driver.waitFor(1500);
        assertEquals("QY", driver.top().getIntent().getStringExtra("servtype"));
        driver.back();
        P56Session.clickMenu(driver, "电梯维修");
        assertEquals("FincEqActivity", top());
        assertEquals("DT", driver.top().getIntent().getStringExtra("from"));
        driver.back();
        // the main screen's own form: pushed up, it hides the tabs; back at its top they return
        driver.tapText("新建");
        // the pager turns to the tab in its frames
        for (int i = 0; i < 30; i++) {
            driver.waitFor(20);
            driver.find("pager").computeScroll();
        }
        drag(driver.find("nestsco"), -400);
        assertEquals(View.GONE, driver.find("ll_bottom").getVisibility());
        assertEquals("入户维修", ((TextView) driver.find("tv_title")).getText().toString());
        drag(driver.find("nestsco"), 800);
        assertEquals(View.VISIBLE, driver.find("ll_bottom").getVisibility());
        assertEquals("客户服务", ((TextView) driver.find("tv_title")).getText().toString());
    }

    /** A finger drags the view's content by dy pixels (up when negative). */
    private void drag(View v, int dy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y + dy, 0));
        driver.waitFor(300);
    }
}
