/*
 * Signs in as admin through Rows before every test, then works the HomePageFragment feed: the
 * menus and their offline copy, the notices in the footer, grab, receive and reject on order rows,
 * failed workflow and receive calls, and the search box. Tests change the lists or handlers of
 * driver.backend() and then reload, either through SwitchRogsCallBack.showCallBack() or by signing
 * in again, so the feed reads the new data. row() gives null when no feed row shows the text,
 * which is how the asserts check that an order left the feed.
 */
package renterix.com.raworkapp_android.home;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.common.callback.SwitchRogsCallBack;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first tab in the default home mode (HomePageFragment), signed in as admin: menus, notices,
 * the orders waiting for me and what I do with them, and the search box.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void signIn() throws Exception {
        Rows.signIn(driver, AppDriver.CONN);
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
        // The cached copy keeps GDJG and holds SYS, and the "DK" code is filtered out.
        assertTrue(cached, cached.contains("GDJG") && cached.contains("SYS") && !cached.contains("\"DK\""));
        // an order opened from the feed and closed again leaves the menus as they were
        driver.item("task_xListView", 1);
        driver.back();
        // with no orders waiting (the role switched) the notices show under the menus, which a finger still reaches
        JsonArray orders = driver.backend().list("orders");
        // Removing from the front until the list is empty clears every order in place;
        // showCallBack then reloads the feed with none.
        while (orders.size() > 0) {
            orders.remove(0);
        }
        SwitchRogsCallBack.showCallBack();
        driver.waitFor(500);
        // off_linhome becomes visible, and a tap on a menu's text still opens its screen.
        assertEquals(View.VISIBLE, driver.find("off_linhome").getVisibility());
        driver.tapText("工单监管");
        assertEquals("OrderReglaActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void offlineTheMenusAndOrdersComeFromTheCache() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The first order is removed from the backend, yet its row still shows, which proves the
        // feed came from the cache.
        driver.backend().list("orders").remove(0);   // the server's data can't be reached anyway
        SwitchRogsCallBack.showCallBack();   // another company chosen in SwitchCkActivity
        driver.waitFor(500);
        String screen = driver.screen();
        assertTrue(screen, screen.contains("工单监管"));
        assertNotNull(row("3号楼水管漏水"));
        // ll_nonet stays GONE even though the device is offline.
        assertEquals(View.GONE, driver.find("ll_nonet").getVisibility());
    }

    @Test
    public void noticesOpenTheListAndADetail() throws Exception {
        // the footer under the feed holds the three newest notices, the list all of them
        View footer = row("电梯保养");
        assertNotNull(footer);
        // imageView_alot opens the full notice list; its row 3 is the notice checked on the detail
        // screen.
        footer.findViewById(Rows.id("imageView_alot")).performClick();
        driver.settle();
        assertEquals("AnnouncementListActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(500);
        driver.item("task_xListView", 3);
        assertEquals("AnnouncementDetailActivity", driver.top().getClass().getSimpleName());
        assertEquals("停水通知", ((TextView) driver.find("searchtext_tv")).getText().toString());
    }

    @Test
    public void withOneNoticeTheEmptySlotsDoNothing() throws Exception {
        JsonArray notices = driver.backend().list("notices");
        // Keeps only the first notice, so the footer's second and third slots are empty.
        while (notices.size() > 1) {
            notices.remove(1);
        }
        // the notices are read when the home opens, so the app is opened again
        driver.closeAll();
        Rows.signIn(driver, AppDriver.CONN);
        View footer = row("停水通知");
        assertNotNull(footer);
        // lin_anntwo is the second slot; clicking it while empty leaves MainActivity on top.
        footer.findViewById(Rows.id("lin_anntwo")).performClick();
        driver.settle();
        assertEquals("MainActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void grabReceiveAndRejectFromTheFeed() throws Exception {
        // the feed: open orders and those handed to me, not other people's
        assertNotNull(row("3号楼水管漏水"));
        assertNotNull(row("1号楼楼道灯不亮"));
        assertNull(row("2号楼空调外机异响"));

        click(row("3号楼水管漏水"), "tv_rob");
        // A grab moves the order to BEGIN and makes the signed-in user, U001, its worker.
        assertEquals("BEGIN", order("P2BX001").get("nextnode").getAsString());
        assertEquals("U001", order("P2BX001").get("worker").getAsString());
        assertNull(row("3号楼水管漏水"));

        click(row("1号楼楼道灯不亮"), "tv_pick");
        assertTrue(driver.screen().contains("是否立即进场？"));
        // Choosing 继续接单 in the site-entry dialog still completes the receive, at BEGIN.
        driver.clickText("继续接单");
        assertEquals("BEGIN", order("P2BX002").get("nextnode").getAsString());

        click(row("翠湖苑门禁故障"), "tv_rej");
        assertEquals("ASSIGN", order("P2BX003").get("nextnode").getAsString());
        // A reject hands the order back to ASSIGN with an empty worker.
        assertEquals("", order("P2BX003").get("worker").getAsString());
        assertNull(row("翠湖苑门禁故障"));
    }

    @Test
    public void anOrderTakenMeanwhileIsRefused() throws Exception {
        // someone else grabs the order after my feed was loaded
        order("P2BX001").addProperty("nextnode", "BEGIN");
        // The backend is changed after the feed loaded, so the stale row still offers the grab.
        order("P2BX001").addProperty("worker", "U002");
        click(row("3号楼水管漏水"), "tv_rob");
        assertEquals("手慢了，该工单已被抢", ShadowToast.getTextOfLatestToast());
        assertEquals("U002", order("P2BX001").get("worker").getAsString());
    }

    @Test
    public void aRefusedGrabOffersNoSiteEntryAndUndimsTheFeed() throws Exception {
        order("P2BX001").addProperty("nextnode", "BEGIN");
        order("P2BX001").addProperty("worker", "U002");
        click(row("3号楼水管漏水"), "tv_rob");
        assertFalse(driver.screen(), driver.screen().contains("是否立即进场？"));
        // Alpha 1 means the feed was undimmed after the refusal.
        assertEquals(1f, driver.find("task_xListView").getAlpha(), 0f);
    }

    @Test
    public void anEmptyWorkflowReplyLeavesTheFeedUsable() throws Exception {
        // A 200 reply with an empty body must not leave a progress window or a dimmed feed.
        driver.backend().on("ServiceWorkflow", r -> Backend.status(200, ""));
        click(row("1号楼楼道灯不亮"), "tv_pick");
        assertFalse(driver.screen(), driver.screen().contains("window:"));
        assertEquals(1f, driver.find("task_xListView").getAlpha(), 0f);
    }

    @Test
    public void aReceiveAnsweredByAnErrorPageIsReported() throws Exception {
        // The receive call is answered by an HTML 502 page, which must show the failure toast and
        // close the progress window.
        driver.backend().on("Receive", r -> Backend.status(502, "<html><body><h1>502 Bad Gateway</h1></body></html>"));
        click(row("1号楼楼道灯不亮"), "tv_pick");
        assertEquals("接单失败", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }

    @Test
    public void anOrderWithNoMatchingNodeIsNotSentWithTheLastOrdersButton() throws Exception {
        // this company takes the accept step on the PC, not on the phone
        for (JsonElement node : driver.backend().data().getAsJsonObject("orderdetail").getAsJsonArray("workflow")) {
            // Only the ACCEPT node is moved to the PC terminal, so the grab above still works but
            // the pick that follows finds no node.
            if ("ACCEPT".equals(Backend.str(node.getAsJsonObject(), "Nodecode"))) {
                node.getAsJsonObject().addProperty("Terminal", "PC");
            }
        }
        click(row("3号楼水管漏水"), "tv_rob");
        driver.clickText("继续接单");
        click(row("1号楼楼道灯不亮"), "tv_pick");
        // The order stays at ACCEPT, so the button code kept from the earlier grab was not sent in
        // its place.
        assertEquals("ACCEPT", order("P2BX002").get("nextnode").getAsString());
        assertEquals("未匹配到流程节点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchGoesToTheOrderTab() throws Exception {
        driver.type("quay_et", "漏水");
        driver.click("iv_search_icon");
        // The search stores its keyword under "keyword" in the "user" preferences and switches to
        // the order tab.
        assertEquals("漏水", new SharedPrefUtil(driver.top(), "user").getString("keyword", null));
        assertTrue(((android.widget.CompoundButton) driver.find("radio_order_list")).isChecked());
    }

    private View row(String text) {
        return Rows.row(driver, text);
    }

    private void click(View row, String button) {
        Rows.click(driver, row, button);
    }

    private JsonObject order(String no) throws Exception {
        return Rows.order(driver, no);
    }
}
