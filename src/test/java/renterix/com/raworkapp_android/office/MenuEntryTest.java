/*
 * Goes through the app's real login screen, unlike the other office tests that write prefs
 * directly, then opens menus from the main screen. It clicks each menu by its label and checks the
 * activity class that comes on top. Between menus it goes back and checks MainActivity, so every
 * click starts from the main screen. A separate test logs in with a third argument and checks that
 * the camera map menu opens CameraMapActivity.
 */
package renterix.com.raworkapp_android.office;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;

import static org.junit.Assert.assertEquals;

/** From the app's start: sign in, then each office menu (and the assistant screens' HC menu) opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuEntryTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void theMenusOpenTheirScreens() throws Exception {
        driver.login("admin", "123456");
        driver.waitFor(1500);
        // Each pair is the menu label, as the main screen shows it (the address book's label
        // includes its spaces), and the simple name of the expected activity.
        String[][] menus = {{"OA审批", "OAListActivity"}, {"请假审批", "ReqLeaveListActivity"},
                {"委托代理", "AskLeaveActivity"}, {"出库申请", "GoodsListActivity"},
                {"材料审核", "GoodsApplyListActivity"}, {"  通讯录  ", "PersonalBookActivity"}};
        for (String[] m : menus) {
            ReportPatrolSession.clickMenu(driver, m[0]);
            driver.waitFor(800);
            // The label is the assertion message, so a failure names the menu.
            assertEquals(m[0], m[1], driver.top().getClass().getSimpleName());
            driver.back();
            driver.waitFor(300);
            assertEquals("MainActivity", driver.top().getClass().getSimpleName());
        }
    }

    @Test
    public void theCameraMapOfItsEnterprise() throws Exception {
        // This login passes a third argument, and with it the main screen offers the 监控地图 menu.
        driver.login("admin", "123456", "90101001");
        driver.waitFor(1500);
        ReportPatrolSession.clickMenu(driver, "监控地图");
        assertEquals("CameraMapActivity", driver.top().getClass().getSimpleName());
    }
}
