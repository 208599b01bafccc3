package renterix.com.raworkapp_android.p12;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.p11.P11Session;
import renterix.com.raworkapp_android.view.activity.AttendanceActivity;
import renterix.com.raworkapp_android.view.activity.ClockInActivity;
import renterix.com.raworkapp_android.view.activity.PatchCardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Attendance, started by its intent (nothing in the app opens it): clock in (ClockInActivity), my
 * month (AttendanceActivity), ask to reissue a missed clock-in (PatchCardActivity → ExamineActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void signIn() throws Exception {
        P11Session.login(driver, "admin");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void clockInThenSeeItInTheMonth() throws Exception {
        driver.open(ClockInActivity.class, null);
        driver.waitFor(1500);
        driver.tapText("上班打卡");
        driver.waitFor(1500);
        JsonObject rec = driver.backend().data().getAsJsonObject("p12").getAsJsonArray("clocks").get(0).getAsJsonObject();
        assertEquals("E001", Backend.str(rec, "code"));
        assertFalse(Backend.str(rec, "ondutymy").isEmpty());
        assertTrue(driver.screen(), driver.screen().contains(driver.top().getString(R.string.successful_carding)));

        driver.open(AttendanceActivity.class, null);
        driver.waitFor(1500);
        String st = Backend.str(rec, "onstate");
        String shown = ((android.widget.TextView) driver.find("0".equals(st) ? "tv_normal" : "tv_late")).getText().toString();
        assertTrue(shown, shown.contains("1"));
    }

    @Test
    public void reissueAMissedClockIn() throws Exception {
        driver.open(PatchCardActivity.class, null);
        driver.tapText("提交");
        assertEquals(driver.top().getString(R.string.enter_arrival_time), ShadowToast.getTextOfLatestToast());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 09:00";
        driver.type("et_time", yesterday);
        driver.type("et_reason", "外出办事忘记打卡");
        driver.tapText("提交");
        driver.waitFor(1500);
        assertEquals("ExamineActivity", driver.top().getClass().getSimpleName());
        assertEquals(1, driver.backend().data().getAsJsonObject("p12").getAsJsonArray("reissues").size());

        // the same day twice is refused
        driver.open(PatchCardActivity.class, null);
        driver.type("et_time", yesterday);
        driver.type("et_reason", "再次申请");
        driver.tapText("提交");
        driver.waitFor(1500);
        assertEquals("该日已申请补卡", ShadowToast.getTextOfLatestToast());
    }
}
