/*
 * Drives the attendance screens against the driver's backend, reading the clocks and reissues
 * arrays under its assistant data after actions, or seeding them before a screen opens. JUnit
 * builds a new instance for each test method, so each test gets its own AppDriver. Each test signs
 * in as admin before it runs and stops the driver after it ends. Screens are opened straight by
 * class, so tests do not depend on any navigation.
 */
package renterix.com.raworkapp_android.assistant;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.office.OfficeSession;
import renterix.com.raworkapp_android.view.activity.AttendanceActivity;
import renterix.com.raworkapp_android.view.activity.ClockInActivity;
import renterix.com.raworkapp_android.view.activity.PatchCardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Attendance, started by its intent (nothing in the app opens it): clock in (ClockInActivity), my
 * month (AttendanceActivity), ask to reissue a missed clock-in (PatchCardActivity → ExamineActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void signIn() throws Exception {
        // Sign in here because the screens are opened directly, without going through a login
        // screen.
        OfficeSession.login(driver, "admin");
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
        // get(0) expects the clocks array to be empty before this tap, so that the record just
        // made is the first one.
        JsonObject rec = driver.backend().data().getAsJsonObject("assistant").getAsJsonArray("clocks").get(0).getAsJsonObject();
        assertEquals("E001", Backend.str(rec, "code"));
        // The on-duty time must be filled in by the clock-in, not left blank.
        assertFalse(Backend.str(rec, "ondutymy").isEmpty());
        assertTrue(driver.screen(), driver.screen().contains(driver.top().getString(R.string.successful_carding)));

        driver.open(AttendanceActivity.class, null);
        driver.waitFor(1500);
        // An onstate of "0" counts as a normal day and any other value as a late day. The test
        // reads the matching counter and expects it to show 1.
        String st = Backend.str(rec, "onstate");
        String shown = ((android.widget.TextView) driver.find("0".equals(st) ? "tv_normal" : "tv_late")).getText().toString();
        assertTrue(shown, shown.contains("1"));
    }

    @Test
    public void reissueAMissedClockIn() throws Exception {
        driver.open(PatchCardActivity.class, null);
        driver.tapText("提交");
        // With no time entered, the form is refused with the enter-arrival-time toast before
        // anything is stored.
        assertEquals(driver.top().getString(R.string.enter_arrival_time), ShadowToast.getTextOfLatestToast());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        // Yesterday at 09:00, written as yyyy-MM-dd followed by " 09:00". A past day is used so
        // that it can be reissued.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 09:00";
        driver.type("et_time", yesterday);
        driver.type("et_reason", "外出办事忘记打卡");
        driver.tapText("提交");
        driver.waitFor(1500);
        assertEquals("ExamineActivity", driver.top().getClass().getSimpleName());
        // Exactly one reissue is stored for the submitted day.
        assertEquals(1, driver.backend().data().getAsJsonObject("assistant").getAsJsonArray("reissues").size());

        // the same day twice is refused
        driver.open(PatchCardActivity.class, null);
        // Reusing the same day makes the second request a duplicate of the stored one.
        driver.type("et_time", yesterday);
        driver.type("et_reason", "再次申请");
        driver.tapText("提交");
        driver.waitFor(1500);
        assertEquals("该日已申请补卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reissueWithTheServerDownSaysSo() throws Exception {
        driver.open(PatchCardActivity.class, null);
        driver.type("et_time", "2020-01-02 09:00");
        driver.type("et_reason", "外出办事忘记打卡");
        // The backend is stopped only after the form is filled in, so the network call is the only
        // thing that can fail.
        driver.backend().stop();
        driver.tapText("提交");
        driver.waitFor(1500);
        assertEquals(driver.top().getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clockInWithoutNetworkLeavesNoProgressOpen() throws Exception {
        driver.open(ClockInActivity.class, null);
        driver.waitFor(1500);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the shadow ConnectivityManager report no connection
        // before the tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        driver.tapText("上班打卡");
        assertEquals(driver.top().getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
        // the non-cancelable progress dialog is closed again
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }

    @Test
    public void theMonthPickedAgainListsItsNewLateDay() throws Exception {
        // this month so far has nothing to list: every past day is reissued, none clocked
        Calendar c = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        JsonArray reissues = driver.backend().data().getAsJsonObject("assistant").getAsJsonArray("reissues");
        // Runs from day 1 up to, but not including, today, comparing yyyy-MM-dd strings, which
        // sort in date order. On the first of the month it adds nothing.
        for (c.set(Calendar.DAY_OF_MONTH, 1); new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()).compareTo(today) < 0; c.add(Calendar.DATE, 1)) {
            JsonObject r = new JsonObject();
            r.addProperty("code", "E001");
            r.addProperty("day", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
            reissues.add(r);
        }
        driver.open(AttendanceActivity.class, null);
        driver.waitFor(1500);
        // The full-attendance block shows while no late or missed day is listed.
        assertEquals(android.view.View.VISIBLE, driver.find("ll_fullwork").getVisibility());

        // then a late clock-in today, and the month is picked again
        JsonObject late = new JsonObject();
        late.addProperty("code", "E001");
        late.addProperty("day", today);
        late.addProperty("ondutymy", "09:30:00");
        late.addProperty("onstate", "1");
        // A late record for today is added directly to the backend and is only seen once the month
        // is fetched again.
        driver.backend().data().getAsJsonObject("assistant").getAsJsonArray("clocks").add(late);
        String[] months = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
        // Calendar.MONTH is zero-based, so month 0 picks "一" and the tab text "一月". Tapping the
        // current month's tab reloads it.
        driver.tapText(months[Calendar.getInstance().get(Calendar.MONTH)] + "月");
        driver.waitFor(1500);
        assertEquals("1天", ((android.widget.TextView) driver.find("tv_late")).getText().toString());
        // The first late item opens ClockInActivity. Its "late" extra is the day, a space, and the
        // on-duty time.
        driver.item("lat_lv", 0);
        assertEquals("ClockInActivity", driver.top().getClass().getSimpleName());
        assertEquals(today + " 09:30:00", driver.top().getIntent().getStringExtra("late"));
    }
}
