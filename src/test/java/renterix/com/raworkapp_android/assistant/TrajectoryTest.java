/*
 * Drives the track screens through AppDriver against the fake backend's JSON, which the tests read
 * and edit as they go. Before each test the admin session is opened and every seeded point is
 * re-dated to today, so the seeded line counts as today's track. The tests then open the list, the
 * detail screen built from one deserialized line, the recorder fed with GPS fixes through the
 * shadow LocationManager, and the history calendar. After each test the driver is stopped and the
 * choreographer is unpaused, because the recording test pauses it.
 */
package renterix.com.raworkapp_android.assistant;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.model.bean.QueryTrackBean;
import renterix.com.raworkapp_android.office.OfficeSession;
import renterix.com.raworkapp_android.view.activity.HistoryTraActivity;
import renterix.com.raworkapp_android.view.activity.QuryTimeActivity;
import renterix.com.raworkapp_android.view.activity.TrajectoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Today's activity track, started by its intent (TrajectoryActivity → QuryTimeActivity). The AMap
 * location client takes its fixes from the device's GPS provider (LocationManager), so a test feeds
 * the fixes there.
 */
@RunWith(RobolectricTestRunner.class)
public class TrajectoryTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own driver.
     */
    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void signIn() throws Exception {
        OfficeSession.login(driver, "admin");
        // Uses the same yyyy-MM-dd pattern as the stored UploadTime values, so the first 10
        // characters can be swapped for today's date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Walks every point of every seeded line; a value of the form yyyy-MM-dd HH:mm:ss keeps
        // its " HH:mm:ss" tail (index 10 onward) and takes today's date in front of it. Later
        // reads of data() in the tests rely on these edits being seen.
        for (JsonElement line : driver.backend().data().getAsJsonObject("assistant").getAsJsonArray("tracks")) {
            for (JsonElement p : line.getAsJsonObject().getAsJsonArray("Tracks")) {
                String t = p.getAsJsonObject().get("UploadTime").getAsString();
                p.getAsJsonObject().addProperty("UploadTime", today + t.substring(10));
            }
        }
    }

    @After
    public void tearDown() {
        // ShadowChoreographer.setPaused is static, so unpausing here keeps the pause set in
        // recordAndSendTodaysTrack out of later tests.
        driver.stop();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void seeTodaysTrackAndOpenIt() throws Exception {
        driver.open(TrajectoryActivity.class, null);
        // Gives the screen time to fetch the track list before the rows are counted.
        driver.waitFor(1500);
        ListView lines = (ListView) driver.find("map_lv");
        // Only the one seeded line exists, and signIn dated it today.
        assertEquals(1, lines.getAdapter().getCount());
        driver.item("map_lv", 0);
        assertEquals("QuryTimeActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void aTrackOfOverAnHourShowsItsWholeLength() throws Exception {
        // Second point (index 1) of the first seeded line; its date prefix is kept and only its
        // time is replaced.
        JsonObject end = driver.backend().data().getAsJsonObject("assistant").getAsJsonArray("tracks")
                .get(0).getAsJsonObject().getAsJsonArray("Tracks").get(1).getAsJsonObject();
        // 09:10:00 to 10:17:05: 1 h 7 min 5 s
        end.addProperty("UploadTime", end.get("UploadTime").getAsString().substring(0, 11) + "10:17:05");
        // The detail screen is opened directly with the line as its "dataBean" extra, so it sees
        // the edited end time without going through the list.
        QueryTrackBean.DataBean line = new Gson().fromJson(driver.backend().data().getAsJsonObject("assistant")
                .getAsJsonArray("tracks").get(0), QueryTrackBean.DataBean.class);
        driver.open(QuryTimeActivity.class, new Intent().putExtra("dataBean", line));
        // Hours are folded into minutes: 1 h 7 min 5 s is 4025 s, which is 67 min 5 s, shown as
        // minutes then seconds, each followed by a quote.
        assertEquals("67'5'", ((TextView) driver.find("timesc")).getText().toString());
    }

    @Test
    public void recordAndSendTodaysTrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without both location grants and an enabled GPS provider, the recorder would get no
        // fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the ripple around the running recorder repeats forever: draw its frames only as time goes on
        ShadowChoreographer.setPaused(true);
        driver.open(TrajectoryActivity.class, null);
        driver.waitFor(1500);
        // mivaia is the control tapped to start recording; later points are expected only after
        // this tap.
        driver.click("mivaia");
        // Live references to the stored arrays, so the loop can watch them grow as the screen
        // uploads.
        JsonArray lines = driver.backend().data().getAsJsonObject("assistant").getAsJsonArray("tracks");
        JsonArray day = lines.get(0).getAsJsonObject().getAsJsonArray("Tracks");
        // a walk north, one fix a second; the client reports one each 5 s, the screen sends ten;
        // today's track began with the seeded line, so they go on it and start no other
        for (int i = 0; i < 120 && day.size() < 12 && lines.size() == 1; i++) {
            shadowOf(lm).simulateLocation(fix(23.1100 + i * 0.0005, 113.3300));
            driver.waitFor(1000);
        }
        assertEquals(1, lines.size());
        assertEquals(12, day.size());
        // Indexes 0 and 1 are the seeded points, so 2 to 11 are the ten points the screen sent.
        JsonObject first = day.get(2).getAsJsonObject();
        JsonObject last = day.get(11).getAsJsonObject();
        // The first fix sent is at 23.1100; the 0.01 tolerance leaves room for a fix a few steps
        // into the walk.
        assertEquals(23.11, first.get("Latitude").getAsDouble(), 0.01);
        assertTrue(last.get("Latitude").getAsDouble() > first.get("Latitude").getAsDouble());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(last.get("UploadTime").getAsString().startsWith(today));
        // the list is asked again after the upload and shows today's track with the new points
        driver.waitFor(1500);
        // Still one line after the upload: the new points joined the seeded line and started no
        // other.
        assertEquals(1, ((ListView) driver.find("map_lv")).getAdapter().getCount());
        // mivai is tapped after the checks; nothing is asserted about its result.
        driver.click("mivai");
    }

    @Test
    public void replayADayFromTheHistoryCalendar() throws Exception {
        driver.open(HistoryTraActivity.class, null);
        // The calendar's cells are library views, so today's cell is found by walking the view
        // tree.
        View today = dayCell(driver.find("calendarView"), CalendarDay.today());
        assertNotNull(today);
        today.performClick();
        driver.settle();
        // Tapping a day opens the replay screen, which is checked by its simple class name.
        assertEquals("QrayTrajectoryActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1500);
        // The replay screen lists today's line, the seeded one that signIn re-dated.
        assertEquals(1, ((ListView) driver.find("map_lv")).getAdapter().getCount());
    }

    /** The shown cell of a day in the calendar (its DayView class is the library's own). */
    private static View dayCell(View v, CalendarDay day) throws Exception {
        // A visible DayView is a leaf: it is returned when its date equals the target, and
        // otherwise null is returned without looking inside it; hidden DayViews fall through to
        // the group check.
        if (v.getClass().getSimpleName().equals("DayView") && v.getVisibility() == View.VISIBLE) {
            // getDate is looked up by reflection, because the cell's class is only known here by
            // its simple name.
            Method date = v.getClass().getMethod("getDate");
            date.setAccessible(true);
            return day.equals(date.invoke(v)) ? v : null;
        }
        // Depth-first search in child order; the first match wins, and null means no visible cell
        // shows that day.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = dayCell(((ViewGroup) v).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A GPS fix as a device reports it: satellites, height and speed (AMap drops one without as mocked). */
    private static Location fix(double lat, double lng) {
        // Provider GPS_PROVIDER, so simulateLocation delivers the fix to listeners of that
        // provider.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Accuracy 5 m, altitude 12 m, speed 1.4 m/s, and bearing 0, which points north to match
        // the walk.
        l.setAccuracy(5);
        l.setAltitude(12);
        l.setSpeed(1.4f);
        l.setBearing(0);
        l.setTime(System.currentTimeMillis());
        // Elapsed realtime is taken from the emulated clock, so the fix's age agrees with
        // SystemClock.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        l.setExtras(extras);
        return l;
    }
}
