/*
 * Robolectric tests of FutureTaskActivity, opened with a device's idequip and the connection CK01
 * after ReportPatrolSession signs in as admin. scan opens the screen and waits for its reply. The
 * tests check the device's name and number, the two seeded tasks, and that tapping the first one
 * opens RoutePlanActivity for E603 with feature AYI. They also check that a pull-up at the list's
 * end loads the tasks past the first ten, and that an unknown device shows the empty view.
 */
package renterix.com.raworkapp_android.patrol;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.view.activity.FutureTaskActivity;

import static org.junit.Assert.assertEquals;

/** A scanned device's tasks (MainActivity's centre scan opens them), and one opened. */
@RunWith(RobolectricTestRunner.class)
public class FutureTaskTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        ReportPatrolSession.login(driver, "admin", "123456");
    }

    @After
    public void tearDown() {
        // Closes any progress dialog the library still holds statically before the driver stops,
        // so it does not carry over into the next test.
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private void scan(String idequip) {
        // The listck extra CK01 is passed along with the device id.
        driver.open(FutureTaskActivity.class, new Intent().putExtra("idequip", idequip).putExtra("listck", "CK01"));
        driver.waitFor(1500);
    }

    @Test
    public void showsTheDevicesTasksAndOpensOne() throws Exception {
        scan("EQ601");
        assertEquals("1号楼消防栓", ((TextView) driver.find("equipment")).getText().toString());
        assertEquals("编号：XFS-001", ((TextView) driver.find("equipnumber")).getText().toString());
        ListView list = (ListView) driver.find("task_xListView");
        // the yearly inspection (older) and the patrol both visit the device
        assertEquals(2, list.getAdapter().getCount());
        driver.item("task_xListView", 0);
        driver.waitFor(1500);
        assertEquals("RoutePlanActivity", driver.top().getClass().getSimpleName());
        assertEquals("E603", driver.top().getIntent().getStringExtra("idevent"));
        assertEquals("AYI", driver.top().getIntent().getStringExtra("feature"));
    }

    @Test
    public void theTasksPastTheFirstPageLoadAtTheListsEnd() throws Exception {
        // twelve tasks visit the device: a full page and two more
        for (int i = 1; i <= 10; i++) {
            // Each copy of E603 gets a new idevent, from E691 for i equal to 1 through E6910 for i
            // equal to 10. Together with the two seeded tasks, that makes twelve.
            JsonObject t = ReportPatrolSession.task(driver, "E603").deepCopy();
            t.addProperty("idevent", "E69" + i);
            driver.backend().data().getAsJsonObject("patrol").getAsJsonArray("tasks").add(t);
        }
        scan("EQ601");
        ListView list = (ListView) driver.find("task_xListView");
        assertEquals(10, list.getAdapter().getCount());
        // at the list's end a finger pulls it up
        list.setSelection(list.getCount() - 1);
        driver.waitFor(100);
        View pull = driver.find("refreshLayout");
        // The gesture runs down the middle of the pull layout.
        float x = pull.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger starts at y 700 and rises in ten steps of 60 pixels to y 100, a 600-pixel
        // pull upward.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 700, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 700 - i * 60, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 100, 0));
        driver.waitFor(1500);
        // The two tasks past the first page are appended to the ten already shown, giving twelve
        // rows.
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void aDeviceWithoutTasksShowsTheEmptyPage() throws Exception {
        scan("EQ999");
        assertEquals(View.VISIBLE, driver.find("ll_no_data").getVisibility());
        // With no tasks found, the equipment name stays empty.
        assertEquals("", ((TextView) driver.find("equipment")).getText().toString());
    }
}
