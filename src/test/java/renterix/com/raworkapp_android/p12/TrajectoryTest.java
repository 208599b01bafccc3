package renterix.com.raworkapp_android.p12;

import android.widget.ListView;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.p11.P11Session;
import renterix.com.raworkapp_android.view.activity.TrajectoryActivity;

import static org.junit.Assert.assertEquals;

/** Today's activity track, started by its intent (TrajectoryActivity → QuryTimeActivity). */
@RunWith(RobolectricTestRunner.class)
public class TrajectoryTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void signIn() throws Exception {
        P11Session.login(driver, "admin");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JsonElement line : driver.backend().data().getAsJsonObject("p12").getAsJsonArray("tracks")) {
            for (JsonElement p : line.getAsJsonObject().getAsJsonArray("Tracks")) {
                String t = p.getAsJsonObject().get("UploadTime").getAsString();
                p.getAsJsonObject().addProperty("UploadTime", today + t.substring(10));
            }
        }
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void seeTodaysTrackAndOpenIt() throws Exception {
        driver.open(TrajectoryActivity.class, null);
        driver.waitFor(1500);
        ListView lines = (ListView) driver.find("map_lv");
        assertEquals(1, lines.getAdapter().getCount());
        driver.item("map_lv", 0);
        assertEquals("QuryTimeActivity", driver.top().getClass().getSimpleName());
    }
}
