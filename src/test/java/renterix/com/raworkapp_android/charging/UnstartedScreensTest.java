/*
 * Robolectric tests that log in as admin and open two screens straight from hand-built intent
 * extras. One test checks the bill the save screen writes to the backend's charging data. The
 * other checks how many points the history screen draws on its chart. setUp keeps the login
 * answer, whose "Auth" value the meter helper sends in its own HTTP request to the driver's
 * backend. tearDown closes any progress dialog a screen left shown, then stops the driver.
 */
package renterix.com.raworkapp_android.charging;

import android.content.Intent;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Backend;
import lecho.lib.hellocharts.view.LineChartView;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.view.activity.PayHistoyActivity;
import renterix.com.raworkapp_android.view.activity.SavePayActivity;

import static org.junit.Assert.assertEquals;

/** SavePayActivity and PayHistoyActivity, which nothing in the app starts: opened by their intents. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own driver, which logs to
     * standard output.
     */
    private final AppDriver driver = new AppDriver(System.out);
    private JsonObject session;

    @Before
    public void setUp() throws Exception {
        // The login answer is kept so that household() can send its "Auth" value with its direct
        // gateway request.
        session = ReportPatrolSession.login(driver, "admin", "123456");
    }

    @After
    public void tearDown() {
        // A progress dialog that a screen left open is closed before the driver stops, so it does
        // not outlast the test.
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    /** The room's meters as the meter screen gets them (AppGetMeterDigitalSingle). */
    private JsonObject household() throws Exception {
        // The request goes to the same gateway path the app uses, on the local port of the
        // driver's backend.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + driver.backend().port()
                + "/gateway/AppGetMeterDigitalSingle").openConnection();
        // Enabling output makes the connection send the JSON body below as a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        String body = "{\"idhouse\":\"H0901\",\"Auth\":\"" + Backend.str(session, "Auth") + "\"}";
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // Reading the response sends the request; for an error status of 400 or more,
        // getInputStream throws and the test fails.
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bo.write(buf, 0, n);
            }
        }
        // Only the first record of the "Data" array is used; an empty array throws here instead of
        // returning null.
        return new JsonParser().parse(bo.toString("UTF-8")).getAsJsonObject().getAsJsonArray("Data").get(0).getAsJsonObject();
    }

    @Test
    public void savesOneReadingAndGoesOnToCharging() throws Exception {
        // The meter record travels as JSON text in "person1", with the new reading "104" in
        // "nread" and list position 0.
        driver.open(SavePayActivity.class, new Intent().putExtra("person1", household().toString()).putExtra("position", 0)
                .putExtra("nread", "104").putExtra("idhouse", "H0901").putExtra("tithome", "阳光花园9号楼1单元101"));
        driver.waitFor(1500);
        // The bill written by the save is expected to be the last entry of the charging bills.
        JsonArray bills = driver.backend().data().getAsJsonObject("charging").getAsJsonArray("bills");
        JsonObject last = bills.get(bills.size() - 1).getAsJsonObject();
        // The stored "fdelay" of that bill must be 14, within 0.001.
        assertEquals(14.0, last.get("fdelay").getAsDouble(), 0.001);
    }

    @Test
    public void drawsAHouseholdsMeterHistory() throws Exception {
        // The fee-object codes are passed as the JSON array text ["SF"].
        JsonArray codes = new JsonArray();
        codes.add("SF");
        driver.open(PayHistoyActivity.class, new Intent().putExtra("idhouse", "H0901").putExtra("idusers", "HU901")
                .putExtra("name", "何业主").putExtra("tithome", "阳光花园9号楼1单元101").putExtra("objcode", codes.toString()));
        driver.waitFor(1500);
        LineChartView chart = (LineChartView) driver.find("chart");
        int points = 0;
        // Only the longest line's number of values is counted, so the check holds however many
        // lines the chart has.
        for (lecho.lib.hellocharts.model.Line l : chart.getLineChartData().getLines()) {
            points = Math.max(points, l.getValues().size());
        }
        assertEquals(2, points);
    }
}
