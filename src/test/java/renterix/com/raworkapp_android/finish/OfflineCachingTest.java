/*
 * Seeds the device's offline cache with repair reports, stored as a JSON array string under
 * OFFLINECACHING in the "user" preferences, then sends them from the me tab's offline list or a
 * report's detail and checks the backend. Every test logs in the worker, runs the photo helper,
 * builds reports carrying the saved session credentials, and commits the array before opening the
 * list. Assertions read the backend's orders and files: one new order per report, each with its
 * own photo checked by decoded width, the list emptying, a photo opened from its device URI, and a
 * row kept after an error page.
 */
package renterix.com.raworkapp_android.finish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.OfflineCachingActivity;
import renterix.com.raworkapp_android.view.activity.OfflineCachingDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A repair report kept on the device while offline (as the report screens cache it) is
 * reviewed from the me tab's "offline work" row and sent: its photo, then the order (Create).
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCachingTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    @Test
    public void sendsACachedReport() throws Exception {
        // These tests use driver.login, not OrdersSession.login; the code, auth and token values
        // read below are those this login saved.
        driver.login("worker", "654321");
        // The URI from the photo helper becomes the report's one image.
        Uri photo = OrdersSession.photo();
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        // the report the self-report screen cached without a network
        JsonObject report = new JsonObject();
        report.addProperty("platform", "1001");
        report.addProperty("Conn", "1001");
        report.addProperty("ck", "CK01");
        // Credentials are copied from the saved session so the report is sent as this user; a
        // missing key yields null, which Gson stores as JSON null.
        report.addProperty("UserCode", sps.getString("code", null));
        report.addProperty("name", "worker");
        report.addProperty("Auth", sps.getString("auth", null));
        report.addProperty("accesstokens", sps.getString("accesstokens", null));
        report.addProperty("devicecode", sps.getPrimitiveString("devicecode", null));
        report.addProperty("servtype", "BX");
        report.addProperty("bstype", "报事报修");
        report.addProperty("servclass", "CE");
        report.addProperty("address", "阳光花园9号楼地下室");
        report.addProperty("content", "地下室排水泵不工作");
        report.addProperty("nextnode", "GRAB");
        report.addProperty("time", "2024-06-08 08:00:00");
        JsonArray img = new JsonArray();
        img.add(photo.toString());
        report.add("img", img);
        report.addProperty("eventpic", 1);
        JsonArray cache = new JsonArray();
        cache.add(report);
        // The whole cache is one JSON array string, committed before the me tab opens.
        sps.putString("OFFLINECACHING", cache.toString());
        sps.commit();

        driver.clickText("我的");
        driver.click("rl_offline");
        assertTrue(driver.top() instanceof OfflineCachingActivity);
        assertEquals(1, ((ListView) driver.find("orgsper_lv")).getAdapter().getCount());
        // Rows are labelled with a 1-based position and the report's content.
        driver.tapText("1.地下室排水泵不工作");
        assertTrue(driver.top() instanceof OfflineCachingDetailsActivity);
        // The count taken before sending lets the next check prove that exactly one order was
        // added.
        int before = driver.backend().list("orders").size();
        driver.tap("btn_tb");
        driver.waitFor(3000);
        assertEquals(before + 1, driver.backend().list("orders").size());
        JsonObject created = null;
        // Every order is scanned by content, and a later match replaces an earlier one.
        for (JsonElement e : driver.backend().list("orders")) {
            if ("地下室排水泵不工作".equals(e.getAsJsonObject().get("content").getAsString())) {
                created = e.getAsJsonObject();
            }
        }
        assertTrue(created != null);
        assertEquals("CK01", created.get("ck").getAsString());
    }

    @Test
    public void eachCachedReportIsSentWithItsOwnPhoto() throws Exception {
        driver.login("worker", "654321");
        OrdersSession.photo();
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        // two reports kept offline, each with its own photo: 40 and 60 pixels wide
        JsonArray cache = new JsonArray();
        // Both photos are 40 pixels high; widths 40 and 60 tell the two uploads apart once
        // decoded.
        cache.add(cachedReport(sps, "一楼大厅灯不亮", photo(40)));
        cache.add(cachedReport(sps, "二楼走廊漏水", photo(60)));
        sps.putString("OFFLINECACHING", cache.toString());
        sps.commit();
        driver.clickText("我的");
        driver.click("rl_offline");
        ListView list = (ListView) driver.find("orgsper_lv");
        assertEquals(2, list.getAdapter().getCount());
        // the sync button of the first row, then of the one left
        list.getChildAt(0).findViewById(R.id.btn_tb).performClick();
        driver.waitFor(3000);
        assertEquals(1, list.getAdapter().getCount());
        list.getChildAt(0).findViewById(R.id.btn_tb).performClick();
        driver.waitFor(3000);
        // Each order's single photo must decode to its own report's width, so photos were neither
        // swapped nor shared.
        assertEquals(40, photoWidth(created("一楼大厅灯不亮")));
        assertEquals(60, photoWidth(created("二楼走廊漏水")));
    }

    @Test
    public void aReportSentFromItsDetailAfterARowSyncLeavesTheList() throws Exception {
        driver.login("worker", "654321");
        OrdersSession.photo();
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        JsonArray cache = new JsonArray();
        cache.add(cachedReport(sps, "一楼大厅灯不亮", photo(40)));
        cache.add(cachedReport(sps, "二楼走廊漏水", photo(60)));
        sps.putString("OFFLINECACHING", cache.toString());
        sps.commit();
        driver.clickText("我的");
        driver.click("rl_offline");
        ListView list = (ListView) driver.find("orgsper_lv");
        // the first row's sync button, then the row left is sent from its detail
        list.getChildAt(0).findViewById(R.id.btn_tb).performClick();
        driver.waitFor(3000);
        // The remaining row is renumbered as 1 after the first send, so its label starts with
        // "1.".
        driver.tapText("1.二楼走廊漏水");
        driver.tap("btn_tb");
        driver.waitFor(3000);
        // After a row sync and then a detail send, the list is back on top with an empty adapter
        // and the no-data view showing.
        assertTrue(driver.top() instanceof OfflineCachingActivity);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, driver.find("ll_no_data").getVisibility());
    }

    @Test
    public void aCachedReportsPhotoOpensFromTheDevice() throws Exception {
        driver.login("worker", "654321");
        OrdersSession.photo();
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        Uri photo = photo(40);
        JsonArray cache = new JsonArray();
        cache.add(cachedReport(sps, "一楼大厅灯不亮", photo));
        sps.putString("OFFLINECACHING", cache.toString());
        sps.commit();
        driver.clickText("我的");
        driver.click("rl_offline");
        driver.tapText("1.一楼大厅灯不亮");
        // Opening the first image starts a viewer whose listPhoto extra must hold the cached file
        // URI unchanged.
        driver.item("gv_img", 0);
        assertEquals(photo.toString(), driver.top().getIntent().getStringArrayListExtra("listPhoto").get(0));
    }

    @Test
    public void anErrorPageForARowSyncLeavesNoProgressOverTheList() throws Exception {
        driver.login("worker", "654321");
        OrdersSession.photo();
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        JsonArray cache = new JsonArray();
        cache.add(cachedReport(sps, "一楼大厅灯不亮", photo(40)));
        sps.putString("OFFLINECACHING", cache.toString());
        sps.commit();
        driver.clickText("我的");
        driver.click("rl_offline");
        // Create answers status 502 with an HTML page; the row must stay for another try and no
        // window may remain open.
        driver.backend().on("Create", r -> Backend.status(502, "<html><body><h1>502 Bad Gateway</h1></body></html>"));
        ListView list = (ListView) driver.find("orgsper_lv");
        list.getChildAt(0).findViewById(R.id.btn_tb).performClick();
        driver.waitFor(3000);
        assertFalse(driver.screen(), driver.screen().contains("window:"));
        assertEquals(1, list.getAdapter().getCount());
    }

    /** A report as the self-report screen caches it without a network. */
    private JsonObject cachedReport(SharedPrefUtil sps, String content, Uri photo) {
        JsonObject report = new JsonObject();
        report.addProperty("platform", "1001");
        report.addProperty("Conn", "1001");
        report.addProperty("ck", "CK01");
        report.addProperty("UserCode", sps.getString("code", null));
        report.addProperty("name", "worker");
        report.addProperty("Auth", sps.getString("auth", null));
        report.addProperty("accesstokens", sps.getString("accesstokens", null));
        report.addProperty("devicecode", sps.getPrimitiveString("devicecode", null));
        report.addProperty("servtype", "BX");
        report.addProperty("servclass", "CE");
        report.addProperty("address", "阳光花园9号楼");
        report.addProperty("content", content);
        report.addProperty("nextnode", "GRAB");
        JsonArray img = new JsonArray();
        img.add(photo.toString());
        report.add("img", img);
        return report;
    }

    /**
     * Writes a bitmap of the given width and 40 high as a PNG in a temporary file and returns its
     * file URI; the quality of 100 has no effect, since PNG is lossless.
     */
    private Uri photo(int width) throws Exception {
        File png = File.createTempFile("cached", ".png");
        try (FileOutputStream o = new FileOutputStream(png)) {
            Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return Uri.fromFile(png);
    }

    /**
     * Returns the first order whose content matches, and fails the test with the content named if
     * there is none.
     */
    private JsonObject created(String content) throws Exception {
        for (JsonElement e : driver.backend().list("orders")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + content);
    }

    /** The width of the one photo the order carries. */
    private int photoWidth(JsonObject order) throws Exception {
        // Fails unless exactly one image name is stored, then fetches its bytes from the backend
        // and decodes them only to read the width.
        JsonArray img = order.getAsJsonArray("img");
        assertEquals(1, img.size());
        byte[] bytes = driver.backend().fileBytes(img.get(0).getAsString());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth();
    }
}
