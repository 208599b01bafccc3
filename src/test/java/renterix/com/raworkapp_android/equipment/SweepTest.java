/*
 * Opens the sweep screen after an admin login with a scanned JSON code that names an equipment and
 * an entry point. It then checks that the equipment's name is shown, carries over to the records
 * screen, and is filled into a repair report form. One driver serves every case, and any open
 * progress dialog is dismissed after each case.
 */
package renterix.com.raworkapp_android.equipment;

import android.content.Intent;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.view.activity.SweepActivity;

import static org.junit.Assert.assertEquals;

/** SweepActivity, which nothing in the app starts: opened by its intent with a scanned device code. */
@RunWith(RobolectricTestRunner.class)
public class SweepTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        ReportPatrolSession.login(driver, "admin", "123456");
    }

    @After
    public void tearDown() {
        // Dismissed before the driver stops, so that a progress dialog still open does not carry
        // over into the next case.
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    @Test
    public void showsTheScannedDeviceAndLeadsToItsRecordsAndARepairReport() throws Exception {
        driver.open(SweepActivity.class, new Intent().putExtra("content", "{\"idequip\":\"EQ701\",\"ck\":\"CK01\"}"));
        driver.waitFor(1000);
        assertEquals("1号楼消防泵", ((TextView) driver.find("equipment")).getText().toString());
        driver.click("re_yh_work");
        assertEquals("MaintenanceActivity", driver.top().getClass().getSimpleName());
        // Back returns to the sweep screen, whose save button leads to the repair form.
        driver.back();
        driver.click("bt_log_save");
        assertEquals("EqRepActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        assertEquals("1号楼消防泵", ((TextView) driver.find("et_username")).getText().toString());
    }
}
