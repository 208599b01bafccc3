package renterix.com.raworkapp_android.charging;

import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;

import static org.junit.Assert.assertEquals;

/** The charging screens reached as a new user would: sign in from the launcher, then the home menus. */
@RunWith(RobolectricTestRunner.class)
public class MenuEntryTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() throws Exception {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
        ReportPatrolSession.resetCallbacks();
    }

    private void menu(String name, String screen) {
        ReportPatrolSession.clickMenu(driver, name);
        driver.waitFor(1500);
        assertEquals(screen, driver.top().getClass().getSimpleName());
    }

    @Test
    public void theChargingMenusOpenTheirScreens() throws Exception {
        driver.login("admin", "123456");
        driver.waitFor(1500);
        menu("上门收费", "EnergyActivity");
        assertEquals("上门收费", ((TextView) driver.find("tv_title")).getText().toString());
        driver.type("et_query_address", "9号楼1单元102");
        driver.click("iv_query_address");
        driver.waitFor(1000);
        driver.clickText("阳光花园9号楼1单元102  【许业主】");
        assertEquals("VisitDoorChargeInfoActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1500);
        assertEquals(1, ((ListView) driver.find("lv_charge_details")).getAdapter().getCount());
        driver.back();
        driver.back();
        menu("入户抄表", "EnergyActivity");
        assertEquals("能源抄表", ((TextView) driver.find("tv_title")).getText().toString());
        driver.back();
        menu("收缴历史", "PaymentHistoryActivity");
        driver.back();
        menu("临时挂账", "TempFeesActivity");
    }
}
