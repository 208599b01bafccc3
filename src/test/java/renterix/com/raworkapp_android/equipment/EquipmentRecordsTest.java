/*
 * Robolectric tests that open the screens of one device directly, with the extras device() builds,
 * and drive them against the test Backend. Most tests first seed or change the backend's JSON
 * lists: files, attachments, orders or types. They then check list counts, toasts, the activity on
 * top, or the orders the backend holds. setUp signs in before each test, and tearDown closes any
 * progress dialog and stops the driver. order() is how the report tests tell whether a repair
 * order reached the backend.
 */
package renterix.com.raworkapp_android.equipment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.view.activity.AffiliatedActivity;
import renterix.com.raworkapp_android.view.activity.EqRepActivity;
import renterix.com.raworkapp_android.view.activity.MainteWeixActivity;
import renterix.com.raworkapp_android.view.activity.MaintenanceActivity;
import renterix.com.raworkapp_android.view.activity.TypeEqActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A device's files, maintenance and repair records, reporting a repair (the screens FacilInfo opens). */
@RunWith(RobolectricTestRunner.class)
public class EquipmentRecordsTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        // Each test opens its screen directly instead of through the home menu, so the sign-in
        // happens here first.
        ReportPatrolSession.login(driver, "admin", "123456");
    }

    @After
    public void tearDown() {
        // Closes any progress dialog a test left showing before the driver stops.
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    /** The extras FacilInfoActivity gives the screens of one device. */
    private static Intent device(String idequip) {
        // Only idequip differs between tests; code E001 and listck CK01 are the same for every
        // device opened here.
        return new Intent().putExtra("code", "E001").putExtra("idequip", idequip).putExtra("listck", "CK01");
    }

    private JsonObject order(String idequip) throws Exception {
        // Scans the backend's orders in turn and returns the first whose idequip matches, or null
        // when there is none, so tests can assert that a report was or was not written.
        for (JsonElement e : driver.backend().list("orders")) {
            if (idequip.equals(Backend.str(e.getAsJsonObject(), "idequip"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void listsTheFilesAndDownloadsAPdf() throws Exception {
        // A minimal PDF whose bytes are later compared byte for byte with the file the viewer
        // caches.
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        JsonObject f = new JsonObject();
        f.addProperty("File", "p7-manual.pdf");
        // The backend serves the file's content as the Base64 text of these bytes, under the name
        // p7-manual.pdf.
        f.addProperty("Data", Base64.getEncoder().encodeToString(pdf));
        driver.backend().list("files").add(f);
        driver.open(AffiliatedActivity.class, device("EQ701"));
        driver.waitFor(1000);
        ListView files = (ListView) driver.find("lv_afflia");
        assertEquals(2, files.getAdapter().getCount());
        // the nameplate image: downloaded to the downloads folder and shown whole
        driver.tap("iv_tupians");
        assertEquals("XsImagesActivity", driver.top().getClass().getSimpleName());
        driver.back();
        driver.clickText("消防泵说明书.pdf");
        assertEquals("XsPdfActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        assertEquals("消防泵说明书.pdf", ((TextView) driver.find("tv_title")).getText().toString());
        // Exactly one .pdf in the cache, with the seeded bytes, shows the download was written
        // once and survived the Base64 round trip unchanged.
        File[] cached = driver.top().getCacheDir().listFiles((d, n) -> n.endsWith(".pdf"));
        assertEquals(1, cached.length);
        assertTrue(java.util.Arrays.equals(pdf, Files.readAllBytes(cached[0].toPath())));
    }

    @Test
    public void aLongFileListShowsNoFileRowUnderAnImage() throws Exception {
        // ten drawings, then ten photos of one device
        JsonArray attachs = driver.backend().data().getAsJsonObject("equipment").getAsJsonArray("attachs");
        // i from 0 to 9 gives drawings (Filetype 02, .pdf) and i from 10 to 19 gives photos
        // (Filetype 01, .png), twenty rows in all.
        for (int i = 0; i < 20; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("idequip", "EQ702");
            a.addProperty("Filename", i < 10 ? "图纸" + i + ".pdf" : "照片" + i + ".png");
            a.addProperty("Filetype", i < 10 ? "02" : "01");
            a.addProperty("Fileurl", i < 10 ? "p7-manual.pdf" : "p7-nameplate.png");
            attachs.add(a);
        }
        driver.open(AffiliatedActivity.class, device("EQ702"));
        driver.waitFor(1000);
        // scrolled to its end and back to the first photo, whose row takes a drawing's place
        driver.item("lv_afflia", 19);
        driver.item("lv_afflia", 10);
        ListView files = (ListView) driver.find("lv_afflia");
        int photos = 0;
        // Only the rows on screen are checked, and each photo row must hide its file row; photos >
        // 0 keeps the test from passing when no photo row is visible.
        for (int i = 0; i < files.getChildCount(); i++) {
            View row = files.getChildAt(i);
            if (row.findViewById(R.id.iv_tupians).isShown()) {
                photos++;
                assertFalse(driver.screen(), row.findViewById(R.id.re_file).isShown());
            }
        }
        assertTrue(photos > 0);
    }

    @Test
    public void showsMaintenanceByMonthAndTheStepsOfOne() throws Exception {
        driver.open(MaintenanceActivity.class, device("EQ701"));
        driver.waitFor(1000);
        RecyclerView months = (RecyclerView) driver.find("recy_view");
        // Two months in the strip, and the first month shown has one record, which opens its
        // steps.
        assertEquals(2, months.getAdapter().getItemCount());
        ListView rows = (ListView) driver.find("lv_maintenance");
        assertEquals(1, rows.getAdapter().getCount());
        driver.item("lv_maintenance", 0);
        assertEquals("ExecDetailsActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        assertEquals(2, ((ListView) driver.find("lv_exec_details")).getAdapter().getCount());
        // a record without a task number opens nothing
        driver.back();
        // The second month's first record has no task number, so the tap only toasts and the
        // screen stays.
        driver.item("recy_view", 1);
        driver.item("lv_maintenance", 0);
        assertEquals("MaintenanceActivity", driver.top().getClass().getSimpleName());
        assertEquals("任务编号为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void numbersTheMaintenanceRowsOfAMonth() throws Exception {
        driver.open(MaintenanceActivity.class, device("EQ701"));
        driver.waitFor(1000);
        // The second month has two rows, and the second is numbered "2", so numbering starts at 1
        // within a month.
        driver.item("recy_view", 1);
        ListView rows = (ListView) driver.find("lv_maintenance");
        assertEquals(2, rows.getChildCount());
        assertEquals("2", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_maint_num)).getText().toString());
    }

    @Test
    public void aDeviceWithoutMaintenanceShowsNoData() throws Exception {
        // the server answers the first page of a device without records with an empty month list
        JsonObject empty = new JsonObject();
        empty.addProperty("Total", 0);
        empty.add("Timequery", new JsonArray());
        // The backend's GetKpmethodList handler is replaced so it answers with Total 0 and an
        // empty Timequery.
        driver.backend().on("GetKpmethodList", r -> Backend.ok(empty));
        driver.open(MaintenanceActivity.class, device("EQ702"));
        driver.waitFor(1000);
        assertEquals("MaintenanceActivity", driver.top().getClass().getSimpleName());
        assertTrue(driver.find("ll_no_data").isShown());
    }

    @Test
    public void numbersTheRepairRowsOfAMonth() throws Exception {
        // i = 1 and 2 give orders PSB701 and PSB702 dated 2024-05-11 and 2024-05-12, two repairs
        // in one month.
        for (int i = 1; i <= 2; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("orderno", "PSB70" + i);
            o.addProperty("idequip", "EQ702");
            o.addProperty("content", "消防栓漏水");
            o.addProperty("curdate", "2024-05-1" + i + " 09:00:00");
            driver.backend().list("orders").add(o);
        }
        driver.open(MainteWeixActivity.class, device("EQ702"));
        driver.waitFor(1000);
        ListView rows = (ListView) driver.find("lv_maintenance");
        assertEquals(2, rows.getChildCount());
        assertEquals("2", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_maint_num)).getText().toString());
    }

    @Test
    public void aRepairRowAfterAFailedReloadOpensNothing() throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("orderno", "PSB701");
        o.addProperty("idequip", "EQ702");
        o.addProperty("curdate", "2024-05-11 09:00:00");
        driver.backend().list("orders").add(o);
        driver.open(MainteWeixActivity.class, device("EQ702"));
        driver.waitFor(1000);
        // the record is gone when the list is pulled to reload
        driver.backend().list("orders").remove(o);
        driver.swipe("hor_refresh", false);
        driver.waitFor(1500);
        driver.item("lv_maintenance", 0);
        assertEquals("MainteWeixActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void aDeviceTheServerDoesNotKnowIsNotReported() throws Exception {
        // A report with content for EQ799 keeps the screen open and writes no order for that
        // device.
        driver.open(EqRepActivity.class, device("EQ799"));
        driver.waitFor(1000);
        driver.type("et_deal_content", "消防栓漏水");
        driver.click("bt_chuli");
        driver.waitFor(1000);
        assertEquals("EqRepActivity", driver.top().getClass().getSimpleName());
        assertNull(order("EQ799"));
    }

    @Test
    public void reportsARepairOneselfAndListsItInTheRepairRecords() throws Exception {
        driver.open(EqRepActivity.class, device("EQ702"));
        driver.waitFor(1000);
        // The device's name is filled in from the backend before anything is typed.
        assertEquals("2号楼消防栓", ((TextView) driver.find("et_username")).getText().toString());
        // Submitting with no content gives the not_isnull toast and writes no order.
        driver.click("bt_chuli");
        assertEquals(driver.top().getString(R.string.not_isnull), ShadowToast.getTextOfLatestToast());
        assertNull(order("EQ702"));
        driver.type("et_deal_content", "消防栓漏水");
        driver.click("bt_chuli");
        driver.waitFor(1000);
        JsonObject o = order("EQ702");
        assertNotNull(o);
        // A report made by oneself names the signed-in user as worker and starts at node BEGIN.
        assertEquals("张管理", Backend.str(o, "worker"));
        assertEquals("BEGIN", Backend.str(o, "nextnode"));
        // The repair records screen, reopened, lists the new order as its only row.
        driver.open(MainteWeixActivity.class, device("EQ702"));
        driver.waitFor(1000);
        ListView rows = (ListView) driver.find("lv_maintenance");
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void reportsOnBehalfOnlyWithATypeAndTheChosenWorker() throws Exception {
        driver.open(EqRepActivity.class, device("EQ701"));
        driver.waitFor(1000);
        driver.type("et_deal_content", "水泵异响");
        // bt_submit, the report made on behalf of another, is refused while no repair type is
        // chosen.
        driver.click("bt_submit");
        driver.waitFor(1000);
        assertEquals("请选择报修类型", ShadowToast.getTextOfLatestToast());
        assertNull(order("EQ701"));
        driver.click("iv_upla");
        assertEquals("TypeEqActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        // Picking the first kind and then its first type returns to EqRepActivity, which then
        // loads the staff list.
        driver.item("type_listview", 0);
        driver.item("typezi_gv", 0);
        assertEquals("EqRepActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        RecyclerView staff = (RecyclerView) driver.find("work_recy_view");
        assertEquals(2, staff.getAdapter().getItemCount());
        // The RecyclerView is measured and laid out by hand at 1080 by 400; without a layout it
        // has no view holders and findViewHolderForAdapterPosition would return null.
        staff.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        staff.layout(0, 0, 1080, 400);
        // Chooses the second staff member by clicking the linkap view of position 1.
        staff.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linkap).performClick();
        driver.click("bt_submit");
        driver.waitFor(1000);
        // Confirms the popup that follows the submit; only then is the order checked.
        driver.click("tv_popup_sure");
        JsonObject o = order("EQ701");
        assertNotNull(o);
        assertEquals("T11", Backend.str(o, "idtype"));
        assertEquals("赵电工", Backend.str(o, "worker"));
        JsonArray none = new JsonArray();
        // With no photos taken, the order's img is an empty array.
        assertEquals(none, o.getAsJsonArray("img"));
    }

    @Test
    public void aKindTappedInALongListShowsItsTypes() throws Exception {
        JsonArray kinds = driver.backend().data().getAsJsonObject("equipment").getAsJsonArray("sertype");
        // Thirty copies of the first kind make thirty-one, a list long enough to scroll; tapping
        // row 0 must still show that kind's two types.
        for (int i = 0; i < 30; i++) {
            kinds.add(kinds.get(0).deepCopy());
        }
        driver.open(TypeEqActivity.class, device("EQ701"));
        driver.waitFor(1000);
        driver.item("type_listview", 0);
        assertEquals(2, ((GridView) driver.find("typezi_gv")).getAdapter().getCount());
    }

    @Test
    @Config(shadows = OrdersSession.DevicePlayer.class)
    public void aClipThatFailsToPlaySaysSoAndTheScreenStays() throws Exception {
        driver.open(EqRepActivity.class, device("EQ702"));
        driver.waitFor(1000);
        // The DevicePlayer shadow from the @Config makes the recorded clip fail to play, so
        // tapping it toasts play_error and the screen stays.
        OrdersSession.recordAnUnplayableClip(driver);
        driver.item("lv_voice", 0);
        assertEquals(driver.top().getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
        assertEquals("EqRepActivity", driver.top().getClass().getSimpleName());
    }
}
