/*
 * Drives the work-order screen of a signed-in worker through its real UI and checks the per-state
 * counts on the tabs, the actions in each row's slide menu, and what those actions change in the
 * backend's store. setUp signs in, lays out the home screen, opens the order screen and lays it
 * out again, so every test starts with row views already built. The tests find the "all" tab's
 * list by its row count, open a row's slide menu by order number, and check both the screen text
 * and the stored order.
 */
package renterix.com.raworkapp_android.orders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.HangTaskActivity;
import renterix.com.raworkapp_android.view.activity.RepairOrderActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;
import renterix.com.raworkapp_android.view.custom.SlideLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * From the app's start, the GDCL menu lists my orders by state with their counts;
 * a row's slide menu holds its node's actions (hang up a DONE order, download a BEGIN one).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        // The later clickText needs laid-out home views, so the layout() after this wait must come
        // before it.
        driver.login("worker", "654321");
        driver.waitFor(1500);
        layout();
        driver.clickText("工单处理");
        assertTrue(driver.top() instanceof RepairOrderActivity);
        driver.waitFor(2500);
        layout();
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private void layout() {
        View root = driver.top().getWindow().getDecorView();
        // Robolectric does not lay out windows by itself; an exact 1080 by 4000 pass is tall
        // enough for a ListView to build a child for each of the five rows, which getChildAt below
        // depends on.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        driver.settle();
    }

    /** The list of the "all" tab: the one holding every state's rows. */
    private ListView allList() {
        return findList(driver.top().getWindow().getDecorView(), 5);
    }

    /**
     * Every tab's list has the id task_xListView, so the adapter's row count tells them apart:
     * with rows = 5 only the "all" tab matches, and depth-first order picks the first such list if
     * two ever have that count.
     */
    private static ListView findList(View v, int rows) {
        if (v instanceof ListView && v.getId() == R.id.task_xListView && ((ListView) v).getAdapter() != null
                && ((ListView) v).getAdapter().getCount() == rows) {
            return (ListView) v;
        }
        // Leaves fail the id-and-count test and end the search on that branch with null.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i), rows);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Swipes a row of the list open and taps one of its actions. */
    private void rowAction(String orderno, int actionId) {
        ListView lv = allList();
        assertNotNull(driver.screen(), lv);
        // Takes child i to be adapter row i, which holds only while the list is unscrolled, and
        // looks only at rows that have a child view; an order further down ends in the
        // AssertionError below.
        for (int i = 0; i < lv.getChildCount(); i++) {
            SampleBean.DataBean.RepairsListBean row = (SampleBean.DataBean.RepairsListBean) lv.getAdapter().getItem(i);
            if (orderno.equals(row.getOrderno())) {
                SlideLayout slide = (SlideLayout) lv.getChildAt(i);
                slide.openMenu();
                View action = slide.findViewById(actionId);
                // The action must be shown for this row's node, so a hidden action fails here and
                // is not clicked silently.
                assertEquals(View.VISIBLE, action.getVisibility());
                action.performClick();
                driver.settle();
                return;
            }
        }
        throw new AssertionError("no row " + orderno);
    }

    @Test
    public void listsMyOrdersByStateAndHangsOneUpFromItsRow() throws Exception {
        String tabs = driver.screen();
        // The five rows split as 2 + 2 + 1 + 0, which matches 全部(5).
        assertTrue(tabs, tabs.contains("全部(5)") && tabs.contains("待进场(2)") && tabs.contains("待结单(2)")
                && tabs.contains("待继续(1)") && tabs.contains("待收费(0)"));
        // a GOON row offers no hang-up; a DONE row does
        ListView lv = allList();
        assertEquals(5, lv.getAdapter().getCount());
        rowAction("P3X003", R.id.tv_hangup_done_page);
        assertTrue(driver.top() instanceof HangTaskActivity);
        driver.type("et_reason", "等待业主确认维修方案");
        driver.click("bt_submit");
        driver.waitFor(2000);
        assertTrue(driver.top() instanceof RepairOrderActivity);
        // Reads the node back from the store, so the check is on the server side and not only on
        // the screen.
        assertEquals("GOON", OrdersSession.node(driver, "P3X003"));
        // Lays out again so the reloaded tab titles are in the screen dump; one order moves from
        // 待结单 (2 to 1) into 待继续 (1 to 2).
        layout();
        String after = driver.screen();
        assertTrue(after, after.contains("待结单(1)") && after.contains("待继续(2)"));
    }

    @Test
    public void aRowThatMovesUpAfterADeleteOpensItsOwnOrder() throws Exception {
        // deleting a BEGIN row (whose title enters the site) from its slide menu moves the row
        // below up into its place; tapping that row opens that order's detail
        ListView lv = allList();
        int p = 0;
        while (!"P3X007".equals(((SampleBean.DataBean.RepairsListBean) lv.getAdapter().getItem(p)).getOrderno())) {
            p++;
        }
        SlideLayout slide = (SlideLayout) lv.getChildAt(p);
        slide.openMenu();
        slide.findViewById(R.id.menu).performClick();
        // After the delete, layout rebinds child p to the row that moved up into position p, so
        // moved and the child at p are the same order.
        layout();
        SampleBean.DataBean.RepairsListBean moved = (SampleBean.DataBean.RepairsListBean) lv.getAdapter().getItem(p);
        assertEquals("DONE", moved.getNextnode());
        View owner = lv.getChildAt(p).findViewById(R.id.tv_owner_name);
        driver.tap("the moved row", v -> v == owner);
        assertTrue(String.valueOf(driver.top()), driver.top() instanceof TaskDetailsActivity);
        // The detail must be for the row now at p; it must not be the deleted P3X007 at that
        // slot's old position.
        assertEquals(moved.getOrderno(), driver.top().getIntent().getStringExtra("orderno"));
    }

    @Test
    public void aDateRangeConfirmedAfterComingBackReloadsTheCounts() throws Exception {
        // The hang-up screen is left with back and never submitted, so any change in the counts
        // can only come from the store edit below.
        rowAction("P3X003", R.id.tv_hangup_done_page);
        assertTrue(driver.top() instanceof HangTaskActivity);
        driver.back();
        assertTrue(driver.top() instanceof RepairOrderActivity);
        // meanwhile a DONE order was hung up elsewhere
        OrdersSession.order(driver, "P3X003").addProperty("nextnode", "GOON");
        driver.click("tv_order_list_time_choose");
        driver.click("bt_con_time");
        driver.waitFor(1500);
        layout();
        String after = driver.screen();
        // Only confirming a date range reloads the counts; the same 2 to 1 and 1 to 2 move shows
        // that the reload happened.
        assertTrue(after, after.contains("待结单(1)") && after.contains("待继续(2)"));
    }

    @Test
    public void downloadsAnOrderForOfflineWorkFromItsRow() throws Exception {
        rowAction("P3X002", R.id.bt_offline_caching_enter_page);
        driver.waitFor(2000);
        assertTrue(OrdersSession.order(driver, "P3X002").get("offline").getAsBoolean());
        // The downloaded detail is cached in the "user" prefs under "TaskDetailsActivity" followed
        // by the order number; the title check shows it is this order's data.
        String cached = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user").getString("TaskDetailsActivityP3X002", null);
        assertTrue(String.valueOf(cached), cached != null && cached.contains("9号楼入户门锁坏"));
    }
}
