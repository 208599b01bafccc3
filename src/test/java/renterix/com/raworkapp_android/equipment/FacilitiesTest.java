/*
 * Robolectric tests of FacilitiesActivity, which setUp opens after signing in, with the extras fi
 * "0" and uptype "0". The screen is checked against the backend's seeded equipment data: one tab
 * per spec labelled with its count, the device list, the device screen and its map. Other tests
 * cover keyword search, quick typing, a pull to refresh after the data changed, a device with no
 * run date, scanned codes and the warning before a second repair report on the same day. tearDown
 * closes any progress dialog and stops the driver.
 */
package renterix.com.raworkapp_android.equipment;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.GetEquipListBean;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.view.activity.FacilitiesActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SBSS menu's ledger by spec, one device (from the list or a scan) and its map. */
@RunWith(RobolectricTestRunner.class)
public class FacilitiesTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        ReportPatrolSession.login(driver, "admin", "123456");
        // as the SBSS menu opens it
        driver.open(FacilitiesActivity.class, new Intent().putExtra("fi", "0").putExtra("uptype", "0"));
        driver.waitFor(1500);
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private String tab(int i) {
        // The label of the i-th spec tab, a name followed by its device count, such as "消防设备(4)".
        return ((TabLayout) driver.find("mTb")).getTabAt(i).getText().toString();
    }

    @Test
    public void browsesBySpecAndOpensADeviceWithItsMap() throws Exception {
        assertEquals(4, ((TabLayout) driver.find("mTb")).getTabCount());
        assertEquals("消防设备(4)", tab(0));
        assertEquals("电梯(1)", tab(1));
        ListView list = (ListView) driver.find("task_xListView");
        // The first tab's list holds four rows, matching the 4 in its label.
        assertEquals(4, list.getAdapter().getCount());
        driver.item("task_xListView", 1);
        assertEquals("FacilInfoActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        assertEquals("2号楼消防栓", ((TextView) driver.find("equipment")).getText().toString());
        // The trailing space is part of the text the screen shows for this date.
        assertEquals("2023-01-01 ", ((TextView) driver.find("sfmpdate")).getText().toString());
        driver.click("bt_eq_address");
        assertEquals("FacilMapActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        assertEquals("2号楼大堂", ((TextView) driver.find("tv_equip_place")).getText().toString());
        MapView map = (MapView) driver.find("map");
        // The device's marker is taken as the map's last overlay, and its latitude is compared
        // within 1e-6.
        Marker marker = (Marker) map.getOverlays().get(map.getOverlays().size() - 1);
        assertEquals(23.1070, marker.getPosition().getLatitude(), 1e-6);
    }

    @Test
    public void searchesByKeyword() throws Exception {
        driver.click("iv_search_img");
        // Typing the keyword starts the search; after the wait only the one matching spec tab is
        // left.
        driver.type("et_query", "客梯");
        driver.waitFor(1500);
        assertEquals(1, ((TabLayout) driver.find("mTb")).getTabCount());
        assertEquals("电梯(1)", tab(0));
    }

    @Test
    public void quickTypingShowsTheTabsOfTheLastKeywordOnly() throws Exception {
        driver.click("iv_search_img");
        // two characters typed before the first reply is in
        EditText query = (EditText) driver.find("et_query");
        // Both texts are set before any reply arrives; only the tabs for the last keyword, one
        // tab, may remain, even if the reply for "客" arrives second.
        query.setText("客");
        query.setText("客梯");
        driver.waitFor(1500);
        assertEquals(1, ((TabLayout) driver.find("mTb")).getTabCount());
    }

    @Test
    public void aRefreshedListOpensTheDeviceOfTheRowTapped() throws Exception {
        // meanwhile the first device leaves the ledger; a finger pulls the list down to refresh it
        ListView list = (ListView) driver.find("task_xListView");
        // The id of the device in row 0 is read from the adapter so that exactly that device can
        // be removed from the backend; the refresh then lists three.
        String first = ((GetEquipListBean.DataBean.EquiplistBean) list.getAdapter().getItem(0)).getIdequip();
        JsonArray equips = driver.backend().data().getAsJsonObject("equipment").getAsJsonArray("equips");
        equips.remove(ReportPatrolSession.find(equips, "idequip", first));
        View pull = driver.find("refreshLayout");
        // A drag down from y = 10 in ten moves 60 px apart (70, 130, ... 610), 10 ms apart, then
        // up at t + 110: 600 px in all, enough to pull the list to refresh.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + i * 60, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, 610, 0));
        driver.waitFor(1500);
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 of the refreshed list must open the device now in that row, 2号楼消防栓, not the one
        // removed.
        driver.item("task_xListView", 0);
        driver.waitFor(1000);
        assertEquals("2号楼消防栓", ((TextView) driver.find("equipment")).getText().toString());
    }

    @Test
    public void showsADeviceWithoutARunDate() throws Exception {
        // EQ702 loses its rundate field; its screen shows the date above unchanged and an empty
        // run date.
        ReportPatrolSession.find(driver.backend().data().getAsJsonObject("equipment").getAsJsonArray("equips"), "idequip", "EQ702")
                .remove("rundate");
        driver.item("task_xListView", 1);
        driver.waitFor(1000);
        assertEquals("2023-01-01 ", ((TextView) driver.find("sfmpdate")).getText().toString());
        assertEquals("", ((TextView) driver.find("rundate")).getText().toString());
    }

    @Test
    public void opensTheDeviceOfAScannedCodeAndRefusesOtherCodes() throws Exception {
        // With the camera permission granted, the scan button goes on to the code entry without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        driver.click("iv_scan_eqp");
        // "hello" is not a device code, so the screen stays and the correct_code toast shows.
        driver.type("edit", "hello");
        driver.click("button1");
        assertEquals("FacilitiesActivity", driver.top().getClass().getSimpleName());
        assertEquals(driver.top().getString(R.string.correct_code), ShadowToast.getTextOfLatestToast());
        driver.click("iv_scan_eqp");
        // A JSON code with idequip EQ703 and ck CK01 opens that device's screen, titled
        // scanning_results.
        driver.type("edit", "{\"idequip\":\"EQ703\",\"ck\":\"CK01\"}");
        driver.click("button1");
        assertEquals("FacilInfoActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        assertEquals(driver.top().getString(R.string.scanning_results), ((TextView) driver.find("tv_title")).getText().toString());
        assertEquals("1号楼客梯", ((TextView) driver.find("equipment")).getText().toString());
    }

    @Test
    public void warnsBeforeASecondRepairReportOnTheSameDay() throws Exception {
        driver.item("task_xListView", 0);
        driver.waitFor(1000);
        // no report today: straight to the report screen
        driver.click("tv_title_right");
        driver.waitFor(1000);
        assertEquals("FincEqActivity", driver.top().getClass().getSimpleName());
        driver.back();
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("orderno", "PSBTEST");
        o.addProperty("idequip", "EQ701");
        // The order is dated now, in the same format the backend's orders use, so it falls on
        // today.
        o.addProperty("curdate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        driver.backend().list("orders").add(o);
        driver.click("tv_title_right");
        driver.waitFor(1000);
        assertEquals("FacilInfoActivity", driver.top().getClass().getSimpleName());
        // With today's order in place, the same button shows a dialog and the device screen stays
        // on top.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
