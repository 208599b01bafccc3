package renterix.com.raworkapp_android.charging;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import lecho.lib.hellocharts.view.LineChartView;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.view.activity.EnergyActivity;
import renterix.com.raworkapp_android.view.activity.EnergyInfoErActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading a room's meters (by hand or from a photo), their history, collecting the meter
 * fees by the payer's code.
 */
@RunWith(RobolectricTestRunner.class)
public class MeterReadingTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        ReportPatrolSession.login(driver, "admin", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the NYCB menu's room, as EnergyActivity opens it
        driver.open(EnergyInfoErActivity.class, new Intent().putExtra("ck", "CK01").putExtra("idhouse", "H0901")
                .putExtra("address", "阳光花园9号楼1单元101"));
        driver.waitFor(1500);
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private JsonArray chargingList(String name) throws Exception {
        return driver.backend().data().getAsJsonObject("charging").getAsJsonArray(name);
    }

    /** Types the new reading of a meter row. */
    private void read(int row, String value) {
        ListView meters = (ListView) driver.find("lv_user_meter");
        View v = meters.getAdapter().getView(row, null, meters);
        ((EditText) v.findViewById(R.id.et_new_read)).setText(value);
        driver.settle();
    }

    private JsonObject newBill() throws Exception {
        for (JsonElement e : chargingList("bills")) {
            JsonObject b = e.getAsJsonObject();
            if ("SF".equals(Backend.str(b, "objcode")) && !"B8001".equals(Backend.str(b, "idbill"))) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void readsAMeterButNotBelowItsLastReading() throws Exception {
        read(0, "90");
        driver.click("bt_confirm");
        driver.waitFor(1000);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("不能小于上次读数"));
        assertEquals(null, newBill());
        read(0, "120");
        driver.click("bt_confirm");
        driver.waitFor(1000);
        // 20 t at 3.5 a ton
        assertEquals(70.0, newBill().get("fdelay").getAsDouble(), 0.001);
        JsonObject water = ReportPatrolSession.find(chargingList("meters"), "idchild", "W0901");
        assertEquals("120.0", Backend.str(water, "lread"));
        // the history now ends with this month's reading
        driver.click("iv_meter_history");
        assertEquals("MeterHistoryActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        LineChartView chart = (LineChartView) driver.find("chart");
        assertEquals(2, chart.getLineChartData().getLines().size());
        assertEquals(3, chart.getLineChartData().getLines().get(0).getValues().size());
    }

    @Test
    public void theHistoryLabelsEachReadingWithItsMonth() throws Exception {
        driver.click("iv_meter_history");
        driver.waitFor(1000);
        LineChartView chart = (LineChartView) driver.find("chart");
        // the seed's readings are of April and May
        assertEquals("4月", new String(chart.getLineChartData().getAxisXBottom().getValues().get(0).getLabelAsChars()));
        assertEquals("5月", new String(chart.getLineChartData().getAxisXBottom().getValues().get(1).getLabelAsChars()));
    }

    @Test
    public void aReadingBegunWithADecimalPointIsNoReadingYet() throws Exception {
        read(0, ".");
        assertEquals("EnergyInfoErActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void readsAMeterFromAPhoto() throws Exception {
        // the screen got its OCR token on opening; the next photo shows the water meter's digits
        assertEquals(1, chargingList("ocrTokens").size());
        chargingList("ocrReadings").add("00123.4");
        ListView meters = (ListView) driver.find("lv_user_meter");
        View row = meters.getAdapter().getView(0, null, meters);
        row.findViewById(R.id.iv_ocr).performClick();
        driver.settle();
        assertEquals("Camera2Activity", driver.top().getClass().getSimpleName());
        driver.click("iv_take_photo");
        driver.waitFor(1000);
        assertEquals("EnergyInfoErActivity", driver.top().getClass().getSimpleName());
        assertEquals("123.4", ((EditText) row.findViewById(R.id.et_new_read)).getText().toString());
        // the electricity meter's photo shows two numbers: the reader picks the reading
        JsonArray twoNumbers = new JsonArray();
        twoNumbers.add("002105 kWh");
        twoNumbers.add("220V");
        chargingList("ocrReadings").add(twoNumbers);
        View row2 = meters.getAdapter().getView(1, null, meters);
        row2.findViewById(R.id.iv_ocr).performClick();
        driver.settle();
        driver.click("iv_take_photo");
        driver.waitFor(1000);
        driver.clickText("2105");
        assertEquals("2105", ((EditText) row2.findViewById(R.id.et_new_read)).getText().toString());
        assertEquals(0, chargingList("ocrReadings").size());
        driver.click("bt_confirm");
        driver.waitFor(1000);
        assertEquals("123.0", Backend.str(ReportPatrolSession.find(chargingList("meters"), "idchild", "W0901"), "lread"));
        assertEquals("2105.0", Backend.str(ReportPatrolSession.find(chargingList("meters"), "idchild", "E0901"), "lread"));
    }

    @Test
    public void picksAreaBuildingAndRoomForReading() throws Exception {
        driver.back();
        // the NYCB menu's screen
        driver.open(EnergyActivity.class, new Intent().putExtra("mode_intent", "NYCB"));
        driver.waitFor(1000);
        driver.click("rl_area_list");
        driver.clickText("阳光花园");
        driver.click("rl_building_list");
        driver.clickText("9号楼");
        driver.waitFor(1000);
        driver.click("btn_search");
        assertEquals("EnergyInfoActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(500);
        driver.item("lv_rooms", 0);
        assertEquals("EnergyInfoErActivity", driver.top().getClass().getSimpleName());
        assertEquals("H0901", driver.top().getIntent().getStringExtra("idhouse"));
    }

    @Test
    public void opensTheReadingMenuWhenNoAreaHasABuildingYet() throws Exception {
        driver.back();
        for (JsonElement area : driver.backend().data().getAsJsonObject("workorders").getAsJsonArray("areas")) {
            area.getAsJsonObject().add("Build", new JsonArray());
        }
        driver.open(EnergyActivity.class, new Intent().putExtra("mode_intent", "NYCB"));
        driver.waitFor(1000);
        assertEquals("EnergyActivity", driver.top().getClass().getSimpleName());
        assertEquals("该小区下没有楼栋数据，请选择其他小区或联系管理员", ShadowToast.getTextOfLatestToast());
    }

    /** What a gateway in front of the server answers when the server is down. */
    private static final String ERROR_PAGE = "<html><body><h1>502 Bad Gateway</h1></body></html>";

    @Test
    public void anErrorPageForTheHouseholdLeavesNoProgressOverTheCharge() throws Exception {
        read(0, "110");
        driver.backend().on("AppHouseHoldInfo", r -> Backend.status(502, ERROR_PAGE));
        driver.click("bt_charge");
        driver.waitFor(1500);
        assertEquals("MeterChargeActivity", driver.top().getClass().getSimpleName());
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }

    @Test
    public void anErrorPageForThePaymentLeavesThePaymentScreenUsable() throws Exception {
        read(0, "110");
        driver.click("bt_charge");
        driver.waitFor(2000);
        driver.click("bt_charge_now");
        driver.backend().on("AppUpdateMeterDesposit", r -> Backend.status(502, ERROR_PAGE));
        driver.click("bt_scan_pay");
        driver.type("edit", "284567890123456789");
        driver.click("button1");
        driver.waitFor(1500);
        assertEquals("PayCostActivity", driver.top().getClass().getSimpleName());
        assertFalse(driver.screen(), driver.screen().contains("window:"));
        assertEquals(View.GONE, driver.find("pay_res").getVisibility());
    }

    @Test
    public void collectsTheMeterFeesByThePayersCode() throws Exception {
        read(0, "110");
        driver.click("bt_charge");
        driver.waitFor(1000);
        assertEquals("MeterChargeActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        driver.click("bt_charge_now");
        assertEquals("PayCostActivity", driver.top().getClass().getSimpleName());
        driver.click("bt_scan_pay");
        driver.type("edit", "284567890123456789");
        driver.click("button1");
        driver.waitFor(1500);
        assertEquals("PayFinishActivity", driver.top().getClass().getSimpleName());
        // last month's water (35.00) and this reading's (35.00), by Alipay
        assertTrue(ReportPatrolSession.find(chargingList("bills"), "idbill", "B8001").get("paid").getAsBoolean());
        assertTrue(newBill().get("paid").getAsBoolean());
        JsonObject rec = chargingList("receipts").get(0).getAsJsonObject();
        assertEquals(70.0, rec.get("Total").getAsDouble(), 0.001);
        assertEquals("alipay", Backend.str(rec, "Payway"));
    }
}
