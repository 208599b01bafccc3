/*
 * Reaches the equipment screens the way a user does: signs in with driver.login, then clicks the
 * 设备设施 and 品质管控 menus of the home screen. For each screen it checks the activity on top and its
 * first tab's label with count. tearDown closes any progress dialog, stops the driver and then
 * calls ReportPatrolSession.resetCallbacks.
 */
package renterix.com.raworkapp_android.equipment;

import android.support.design.widget.TabLayout;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;

import static org.junit.Assert.assertEquals;

/** The equipment screens reached as a new user would: sign in from the launcher, then the home menus. */
@RunWith(RobolectricTestRunner.class)
public class MenuEntryTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() throws Exception {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
        ReportPatrolSession.resetCallbacks();
    }

    @Test
    public void theLedgerAndQualityMenusOpenTheirScreens() throws Exception {
        driver.login("admin", "123456");
        driver.waitFor(1500);
        ReportPatrolSession.clickMenu(driver, "设备设施");
        driver.waitFor(1500);
        assertEquals("FacilitiesActivity", driver.top().getClass().getSimpleName());
        assertEquals("消防设备(4)", ((TabLayout) driver.find("mTb")).getTabAt(0).getText().toString());
        // Back to the home screen, so the next menu is clicked from there.
        driver.back();
        ReportPatrolSession.clickMenu(driver, "品质管控");
        driver.waitFor(1500);
        assertEquals("QualityActivity", driver.top().getClass().getSimpleName());
        // "全部(3)" is the "all" tab, counting the three seeded schedules.
        assertEquals("全部(3)", ((TabLayout) driver.find("mTb")).getTabAt(0).getText().toString());
    }
}
