package renterix.com.raworkapp_android.p5;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.p6.P56Session;

import static org.junit.Assert.assertEquals;

/** The P5 screens reached as a new user would: sign in from the launcher, then the home menus. */
@RunWith(RobolectricTestRunner.class)
public class MenuEntryTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() throws Exception {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
        // the home screens stay in the app's static hubs: later tests start without them
        P56Session.resetCallbacks();
    }

    private String top() {
        return driver.top().getClass().getSimpleName();
    }

    @Test
    public void theReportMenusOpenTheirScreens() throws Exception {
        driver.login("admin", "123456");
        driver.waitFor(1500);
        P56Session.clickMenu(driver, "客户服务");
        assertEquals("CustomerServicetivity", top());
        // each screen loads its modules and types before it is left
        driver.waitFor(1500);
        driver.back();
        P56Session.clickMenu(driver, "垃圾清运");
        assertEquals("SelfRepActivity", top());
        driver.waitFor(1500);
        assertEquals("QY", driver.top().getIntent().getStringExtra("servtype"));
        driver.back();
        P56Session.clickMenu(driver, "电梯维修");
        assertEquals("FincEqActivity", top());
        assertEquals("DT", driver.top().getIntent().getStringExtra("from"));
    }
}
