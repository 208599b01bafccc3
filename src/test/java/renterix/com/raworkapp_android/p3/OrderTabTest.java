package renterix.com.raworkapp_android.p3;

import android.view.View;
import android.widget.ListView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 1 on the home screen's order tab: a state's tab shows each of its orders on the screen, and
 * a full page ends in a footer that loads the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTabTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    /** The list of the tab shown now. */
    private ListView shownList() {
        for (View v : driver.top().getWindow().getDecorView().getTouchables()) {
            for (View p = v; p != null && p.getParent() instanceof View; p = (View) p.getParent()) {
                if (p.getId() == R.id.task_xListView && p.isShown()) {
                    return (ListView) p;
                }
            }
        }
        throw new AssertionError("no list shown\n" + driver.screen());
    }

    @Test
    public void aTabShowsItsSecondOrder() throws Exception {
        driver.login("worker", "654321");
        // right after each tab change, the finger finds that tab's rows: its first, then its second
        driver.click("radio_order_list");
        driver.clickText("待结单(2)");
        driver.tap("work_title");
        assertEquals("P3X003", driver.top().getIntent().getStringExtra("orderno"));
        driver.back();
        driver.tapText("9号楼厨房水龙头漏水");
        assertTrue(driver.top() instanceof TaskDetailsActivity);
        assertEquals("P3X006", driver.top().getIntent().getStringExtra("orderno"));
    }

    @Test
    public void aFullPageLoadsTheNextFromItsFooter() throws Exception {
        // eleven orders waiting to be closed: a page of ten and one more
        for (int i = 1; i <= 9; i++) {
            JsonObject o = P34Session.order(driver, "P3X003").deepCopy();
            o.addProperty("orderno", "P3X10" + i);
            driver.backend().list("orders").add(o);
        }
        driver.login("worker", "654321");
        driver.click("radio_order_list");
        driver.waitFor(1500);
        driver.clickText("待结单(11)");
        driver.waitFor(1500);
        ListView list = shownList();
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        // scrolled to its end, the list shows the footer
        list.setSelection(list.getCount() - 1);
        driver.waitFor(100);
        driver.tapText("点击加载更多");
        driver.waitFor(1500);
        assertEquals(11, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
