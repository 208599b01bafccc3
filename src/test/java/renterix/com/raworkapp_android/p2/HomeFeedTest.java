package renterix.com.raworkapp_android.p2;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The first tab in the default home mode (HomePageFragment), signed in as admin: menus, notices,
 * the orders waiting for me and what I do with them, and the search box.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void signIn() throws Exception {
        driver.login("admin", "123456");
        driver.waitFor(1500);
        if (driver.screen().contains("同意")) {
            driver.clickText("取消");   // MainActivity's first-run permission prompt
        }
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void menusAreShownCachedAndOpenTheirScreens() throws Exception {
        String screen = driver.screen();
        assertTrue(screen, screen.contains("工单监管") && screen.contains("工单处理"));
        // the menus are kept for offline use, after the filtering and with the scan entry added
        String cached = new SharedPrefUtil(driver.top(), "user").getString("mode_list_off", null);
        assertTrue(cached, cached.contains("GDJG") && cached.contains("SYS") && !cached.contains("\"DK\""));
        driver.clickText("工单监管");
        assertEquals("OrderReglaActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void noticesOpenTheListAndADetail() throws Exception {
        // the footer under the feed holds the three newest notices, the list all of them
        View footer = row("电梯保养");
        assertNotNull(footer);
        footer.findViewById(id("imageView_alot")).performClick();
        driver.settle();
        assertEquals("AnnouncementListActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(500);
        driver.item("task_xListView", 3);
        assertEquals("AnnouncementDetailActivity", driver.top().getClass().getSimpleName());
        assertEquals("停水通知", ((TextView) driver.find("searchtext_tv")).getText().toString());
    }

    @Test
    public void grabReceiveAndRejectFromTheFeed() throws Exception {
        // the feed: open orders and those handed to me, not other people's
        assertNotNull(row("3号楼水管漏水"));
        assertNotNull(row("1号楼楼道灯不亮"));
        assertNull(row("2号楼空调外机异响"));

        click(row("3号楼水管漏水"), "tv_rob");
        assertEquals("BEGIN", order("P2BX001").get("nextnode").getAsString());
        assertEquals("U001", order("P2BX001").get("worker").getAsString());
        assertNull(row("3号楼水管漏水"));

        click(row("1号楼楼道灯不亮"), "tv_pick");
        assertTrue(driver.screen().contains("是否立即进场？"));
        driver.clickText("继续接单");
        assertEquals("BEGIN", order("P2BX002").get("nextnode").getAsString());

        click(row("翠湖苑门禁故障"), "tv_rej");
        assertEquals("ASSIGN", order("P2BX003").get("nextnode").getAsString());
        assertEquals("", order("P2BX003").get("worker").getAsString());
        assertNull(row("翠湖苑门禁故障"));
    }

    @Test
    public void anOrderTakenMeanwhileIsRefused() throws Exception {
        // someone else grabs the order after my feed was loaded
        order("P2BX001").addProperty("nextnode", "BEGIN");
        order("P2BX001").addProperty("worker", "U002");
        click(row("3号楼水管漏水"), "tv_rob");
        assertEquals("手慢了，该工单已被抢", ShadowToast.getTextOfLatestToast());
        assertEquals("U002", order("P2BX001").get("worker").getAsString());
    }

    @Test
    public void searchGoesToTheOrderTab() throws Exception {
        driver.type("quay_et", "漏水");
        driver.click("iv_search_icon");
        assertEquals("漏水", new SharedPrefUtil(driver.top(), "user").getString("keyword", null));
        assertTrue(((android.widget.CompoundButton) driver.find("radio_order_list")).isChecked());
    }

    // ---- helpers

    /** The feed row (or the notices footer) showing this title, or null. */
    private View row(String title) {
        driver.waitFor(300);
        ListView list = (ListView) driver.find("task_xListView");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void click(View row, String button) {
        assertNotNull(row);
        View b = row.findViewById(id(button));
        assertTrue(button + " shown", b.getVisibility() == View.VISIBLE);
        b.performClick();
        driver.waitFor(1500);
    }

    private JsonObject order(String no) throws Exception {
        for (JsonElement e : driver.backend().list("orders")) {
            if (no.equals(e.getAsJsonObject().get("orderno").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + no);
    }

    private static int id(String name) {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }
}
