package renterix.com.raworkapp_android.patrol;

import android.support.design.widget.TabLayout;

import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;

import static org.junit.Assert.assertEquals;

/** The patrol screens reached as a new user would: sign in from the launcher, then the home menu or the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MenuEntryTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() throws Exception {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
        // the home screens stay in the app's static hubs: later tests start without them
        ReportPatrolSession.resetCallbacks();
    }

    @Test
    public void thePatrolMenuOpensTheTasksOfItsKind() throws Exception {
        driver.login("admin", "123456");
        driver.waitFor(1500);
        ReportPatrolSession.clickMenu(driver, "巡检巡视");
        driver.waitFor(1500);
        assertEquals("DevicePatrolInspectionActivity", driver.top().getClass().getSimpleName());
        assertEquals("OSI", driver.top().getIntent().getStringExtra("feature"));
        TabLayout tabs = (TabLayout) driver.find("mTb");
        assertEquals("全部(2)", tabs.getTabAt(0).getText().toString());
        // the me tab's history opens the same list under its own title
        driver.back();
        driver.clickText("我的");
        driver.click("my_history");
        driver.waitFor(1500);
        assertEquals("DevicePatrolInspectionActivity", driver.top().getClass().getSimpleName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.inspection_history),
                ((TextView) driver.find("tv_title")).getText().toString());
    }
}
