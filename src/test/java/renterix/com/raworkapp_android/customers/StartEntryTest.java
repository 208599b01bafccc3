/*
 * Robolectric tests that sign in through AppDriver and check the screens the home page leads to,
 * by the simple class name of the activity on top after each step. One test walks the
 * customer-information, reduction, badge and entry-register menus, searching a room where a menu
 * asks for one. The other enters a scanned pass from the title bar's scan button and submits it.
 * It then finds that entry in the "me" tab's pass history and in the backend's pass logs. Each
 * test gets its own driver, and tearDown stops it.
 */
package renterix.com.raworkapp_android.customers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;

import static org.junit.Assert.assertEquals;

/** From the app's start: the customer and fee menus of the home screen open their screens. */
@RunWith(RobolectricTestRunner.class)
public class StartEntryTest {

    /**
     * JUnit makes a new instance for each test method, so each test has a fresh driver; tearDown
     * stops it.
     */
    private final AppDriver d = new AppDriver(System.out);

    @After
    public void tearDown() {
        d.stop();
    }

    private String top() {
        // The simple class name of the activity on top, which the assertions compare with the
        // expected screen.
        return d.top().getClass().getSimpleName();
    }

    @Test
    public void menusOpenTheirScreens() throws Exception {
        d.login("admin", "123456");
        d.waitFor(1500);
        // KHXX: search the room on EnergyActivity, then its customers
        ReportPatrolSession.clickMenu(d, "客户信息");
        assertEquals("EnergyActivity", top());
        d.type("et_query_address", "2单元201");
        d.click("iv_query_address");
        d.waitFor(1000);
        d.item("orgsper_lv", 0);
        assertEquals("OwnerInfoActivity", top());
        d.waitFor(1500);
        assertEquals("何业主", CustomerInfoTest.text(d, "et_owner_username"));
        // The first back leaves the owner screen and the second leaves the room search, so the
        // next menu is clicked from the home screen.
        d.back();
        d.back();
        // SQJM: the same room's arrears
        ReportPatrolSession.clickMenu(d, "申请减免");
        // The same room as above, so its arrears list opens from the first search result.
        d.type("et_query_address", "2单元201");
        d.click("iv_query_address");
        d.waitFor(1000);
        d.item("orgsper_lv", 0);
        assertEquals("ReduceListActivity", top());
        d.waitFor(1500);
        d.back();
        d.back();
        ReportPatrolSession.clickMenu(d, "客户胸牌");
        assertEquals("QRCodeListActivity", top());
        d.back();
        ReportPatrolSession.clickMenu(d, "出入登记");
        assertEquals("CardQuaryActivity", top());
    }

    @Test
    public void passScannedFromTheTitleBarAndPassHistoryOfMe() throws Exception {
        d.login("admin", "123456");
        d.waitFor(1500);
        d.click("iv_sweep");
        // The scan result is typed as JSON, with customer id, checkpoint and time, into the field
        // named edit, then confirmed with button1.
        d.type("edit", "{\"idcustomer\":\"PC0931\",\"ck\":\"CK01\",\"time\":\"2026-01-01 08:00:00\",\"openid\":\"\"}");
        d.click("button1");
        assertEquals("CardActivity", top());
        d.waitFor(1500);
        assertEquals("何业主", CustomerInfoTest.text(d, "tv_department"));
        // Submitting the pass returns to MainActivity, which the next assertion checks.
        d.click("btn_submit");
        d.waitFor(1500);
        assertEquals("MainActivity", top());
        // the me tab's pass history shows the entry just recorded
        d.click("radio_person_page");
        d.click("open_hisre");
        assertEquals("CardQuaryActivity", top());
        d.waitFor(1500);
        org.junit.Assert.assertTrue(d.screen(), d.screen().contains("进"));
        // The backend's fees data holds exactly two pass logs once this entry has been submitted.
        assertEquals(2, d.backend().data().getAsJsonObject("fees").getAsJsonArray("passLogs").size());
    }
}
