package renterix.com.raworkapp_android.report;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The report screens reached as a new user would: sign in from the launcher, then the home menus and the 新建 tab. */
@RunWith(RobolectricTestRunner.class)
public class MenuEntryTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() throws Exception {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
        // the home screens stay in the app's static hubs: later tests start without them
        ReportPatrolSession.resetCallbacks();
    }

    private String top() {
        return driver.top().getClass().getSimpleName();
    }

    @Test
    public void theReportMenusOpenTheirScreens() throws Exception {
        driver.login("admin", "123456");
        driver.waitFor(1500);
        ReportPatrolSession.clickMenu(driver, "客户服务");
        assertEquals("CustomerServicetivity", top());
        // each screen loads its modules and types before it is left
        driver.waitFor(1500);
        driver.back();
        ReportPatrolSession.clickMenu(driver, "垃圾清运");
        assertEquals("SelfRepActivity", top());
        driver.waitFor(1500);
        assertEquals("QY", driver.top().getIntent().getStringExtra("servtype"));
        driver.back();
        ReportPatrolSession.clickMenu(driver, "电梯维修");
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

    /** A repair reported with a photo on the 新建 tab shows, photo and all, among the user's orders. */
    @Test
    public void aRepairReportedWithAPhotoShowsInTheOrderTabs() throws Exception {
        driver.login("worker", "654321");
        driver.waitFor(1500);
        // the home screen's permission prompt, allowed
        driver.tapText("同意");
        Uri photo = OrdersSession.photo();
        driver.tapText("新建");
        driver.tap("relative_ck_select");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        driver.type("et_customer_address", "3号楼");
        driver.tap("rl_address_lay");
        driver.waitFor(1000);
        driver.item("orgsper_lv", 0);
        driver.tap("iv_pictures");
        driver.tap("activity_accept_select_img_type_photos");
        driver.result(Activity.RESULT_OK, new Intent().setData(photo));
        driver.type("et_deal_content", "阳台下水管破裂");
        // taken at once, the order is the worker's own: it waits for him to enter
        driver.tap("bt_enter");
        driver.waitFor(2000);
        assertEquals("EnterAndWorkActivity", top());
        JsonArray orders = driver.backend().list("orders");
        String no = "单号：" + orders.get(orders.size() - 1).getAsJsonObject().get("orderno").getAsString();
        driver.back();
        // the form scrolled back to its top shows the tabs; a double tap on the order tab reloads its lists
        drag(driver.find("nestsco"), 2000);
        driver.tap("radio_order_list");
        driver.tap("radio_order_list");
        driver.waitFor(1500);
        assertPhotoTile(no);
        // the older orders follow it
        ListView all = (ListView) driver.find("task_xListView");
        drag(all, -all.getChildAt(0).getHeight());
        assertTrue(driver.screen(), driver.screen().contains("9号楼入户门锁坏"));
        driver.clickText("待进场(3)");
        driver.waitFor(1500);
        assertPhotoTile(no);
    }

    /** The row of the order list shown that shows the order number has its photo tile drawn. */
    private void assertPhotoTile(String no) {
        ListView list = (ListView) driver.find("task_xListView");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(R.id.tv_num_order);
            if (t != null && no.equals(t.getText().toString())) {
                ViewGroup photos = row.findViewById(R.id.recy_view);
                assertTrue(photos.isShown() && photos.getChildCount() == 1);
                assertNotNull(((ImageView) photos.getChildAt(0).findViewById(R.id.reimage_iv)).getDrawable());
                return;
            }
        }
        throw new AssertionError("no row shows " + no + "\n" + driver.screen());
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
