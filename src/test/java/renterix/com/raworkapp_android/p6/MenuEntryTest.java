package renterix.com.raworkapp_android.p6;

import android.support.design.widget.TabLayout;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;

import static org.junit.Assert.assertEquals;

/** The P6 screens reached as a new user would: sign in from the launcher, then the home menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuEntryTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    @Test
    public void thePatrolMenuOpensTheTasksOfItsKind() throws Exception {
        driver.login("admin", "123456");
        driver.waitFor(1500);
        P56Session.clickMenu(driver, "巡检巡视");
        driver.waitFor(1500);
        assertEquals("DevicePatrolInspectionActivity", driver.top().getClass().getSimpleName());
        assertEquals("OSI", driver.top().getIntent().getStringExtra("feature"));
        TabLayout tabs = (TabLayout) driver.find("mTb");
        assertEquals("全部(2)", tabs.getTabAt(0).getText().toString());
    }
}
