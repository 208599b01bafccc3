package renterix.com.raworkapp_android.orders;

import android.view.View;
import android.widget.ListView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * On the home screen's order tab: a state's tab shows each of its orders on the screen, a
 * full page ends in a footer that loads the next page, and a search from home shows its orders.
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
    public void aFullPageLoadsTheNextFromItsFooterUntilTheLast() throws Exception {
        // twenty orders waiting to be closed: two full pages
        for (int i = 1; i <= 18; i++) {
            JsonObject o = OrdersSession.order(driver, "P3X003").deepCopy();
            o.addProperty("orderno", "P3X1" + (10 + i));
            driver.backend().list("orders").add(o);
        }
        driver.login("worker", "654321");
        driver.click("radio_order_list");
        driver.waitFor(1500);
        driver.clickText("待结单(20)");
        driver.waitFor(1500);
        ListView list = shownList();
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        // scrolled to its end, the list shows the footer
        loadMore(list);
        assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
        // past the last page the list says there is no more and drops its footer
        loadMore(list);
        assertEquals("没有更多工单了", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(20, list.getAdapter().getCount());
    }

    private void loadMore(ListView list) {
        list.setSelection(list.getCount() - 1);
        driver.waitFor(100);
        driver.tapText("点击加载更多");
        driver.waitFor(1500);
    }

    @Test
    public void aSearchFromHomeWithNoMatchShowsNoData() throws Exception {
        driver.login("worker", "654321");
        driver.type("quay_et", "入户门锁");
        driver.click("iv_search_icon");
        driver.waitFor(1500);
        assertTrue(driver.screen().contains("9号楼入户门锁坏"));
        driver.click("radio_home_page");
        driver.type("quay_et", "没有这个工单");
        driver.click("iv_search_icon");
        driver.waitFor(1500);
        String shown = driver.screen();
        assertTrue(shown, shown.contains("全部(0)") && shown.contains("暂无数据") && !shown.contains("9号楼入户门锁坏"));
    }
}
