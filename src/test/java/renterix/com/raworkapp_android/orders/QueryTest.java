/*
 * Queries orders by house or by order number and checks the result lists, their empty state and
 * their progress bar. The first test signs in through the app's own screens and navigates to the
 * query. The others call OrdersSession.login, which writes the session prefs directly, then open
 * the query or result activity with its intent extras. The helpers read views of whichever
 * activity is on top, so each must run after the screen it reads has been reached.
 */
package renterix.com.raworkapp_android.orders;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.model.bean.HouseSeverListBean;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.CustomerListActivity;
import renterix.com.raworkapp_android.view.activity.CustomerServicetivity;
import renterix.com.raworkapp_android.view.activity.QuaryListActivity;
import renterix.com.raworkapp_android.view.activity.QueryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Query orders by house (area, building, unit, room) or by number. */
@RunWith(RobolectricTestRunner.class)
public class QueryTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private String text(String id) {
        // Reads the current label of a picker on the top activity; the cast fails if the id is not
        // a TextView.
        return ((TextView) driver.find(id)).getText().toString();
    }

    private int rows() {
        ListView lv = (ListView) driver.find("task_xListView");
        // A list whose adapter has not been set yet counts as 0 rows, so an empty result and a
        // list never filled look the same here.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    @Test
    public void queriesTheOrdersOfAHouse() throws Exception {
        // from the app's start: the KHFW menu's query button
        driver.login("worker", "654321");
        driver.waitFor(1500);
        driver.clickText("客户服务");
        assertTrue(driver.top() instanceof CustomerServicetivity);
        driver.click("tv_title_right");
        assertTrue(driver.top() instanceof QueryActivity);
        driver.waitFor(2000);
        // the department's first area, building, unit and room are chosen
        assertEquals("阳光花园", text("tv_name2"));
        assertEquals("8号楼", text("tv_name3"));
        assertEquals("1", text("tv_name4"));
        assertEquals("302", text("tv_name5"));
        driver.click("btn_see");
        driver.waitFor(1500);
        assertTrue(driver.top() instanceof CustomerListActivity);
        // the seven orders of the order detail's household in room 302
        assertEquals(7, rows());
        ListView lv = (ListView) driver.find("task_xListView");
        assertEquals("8号楼厨房水管爆裂",
                ((HouseSeverListBean.DataBean.ListBean) lv.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void aRefreshThatFindsNoOrdersTakesTheOldRowsAway() throws Exception {
        OrdersSession.login(driver, "worker");
        // Opens the house result screen directly with the same house and room the query above
        // reaches, skipping the pickers.
        driver.open(CustomerListActivity.class, new Intent().putExtra("idhouse", "H0802").putExtra("roomNo", "302"));
        driver.waitFor(1500);
        assertEquals(7, rows());
        // meanwhile the room's orders are gone; a finger pulls the list down to refresh it
        JsonArray orders = driver.backend().list("orders");
        // Walks backwards so that removing index i does not shift the indices still to be checked;
        // going forwards would skip the element after each one removed.
        for (int i = orders.size() - 1; i >= 0; i--) {
            if ("H0802".equals(Backend.str(orders.get(i).getAsJsonObject(), "idhouse"))) {
                orders.remove(i);
            }
        }
        View pull = driver.find("refreshLayout");
        float x = pull.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // A downward drag starting at y = 10: ten moves of 60 pixels, 10 ms apart, end at y = 610,
        // and the finger lifts there at 110 ms, which is far enough to start the refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 610, 0));
        driver.waitFor(1500);
        // no row of the old list is left on the screen to tap
        assertEquals(View.VISIBLE, driver.find("ll_no_data").getVisibility());
        // Checks that the seven old rows are cleared from the screen, and does not rely only on
        // the empty view being shown.
        assertFalse(driver.screen(), driver.screen().contains("8号楼厨房水管爆裂"));
    }

    @Test
    public void queriesOrdersByNumber() throws Exception {
        OrdersSession.login(driver, "worker");
        driver.open(QueryActivity.class, null);
        driver.waitFor(2000);
        // "3X00" is part of seven order numbers, the same count the house query gives.
        driver.type("quay_et", "3X00");
        driver.click("btn_see");
        driver.waitFor(1500);
        assertTrue(driver.top() instanceof QuaryListActivity);
        assertEquals(7, rows());

        // Back returns to the query screen, so the second search reuses the same form.
        driver.back();
        driver.type("quay_et", "NOSUCH");
        driver.click("btn_see");
        driver.waitFor(1500);
        assertEquals(0, rows());
        assertEquals(View.VISIBLE, driver.find("ll_no_data").getVisibility());
    }

    @Test
    public void aQueryByNumberThatCannotReachTheServerEndsItsProgress() throws Exception {
        OrdersSession.login(driver, "worker");
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        // Must come after OrdersSession.login, which writes the real backend address under the
        // same key; port 1 on localhost has no listener, so the request fails with a connection
        // error.
        sps.putPrimitiveString("Service", "127.0.0.1:1");   // no server answers there
        sps.commit();
        driver.open(QuaryListActivity.class, new Intent().putExtra("quayet", "3X00"));
        driver.waitFor(1500);
        // After the failure the progress bar must be gone and the empty state shown, so the screen
        // does not spin forever.
        assertEquals(View.GONE, driver.find("progrs").getVisibility());
        assertEquals(View.VISIBLE, driver.find("ll_no_data").getVisibility());
    }
}
