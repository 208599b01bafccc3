/*
 * Exercises FincEqActivity, a device repair form, from its extras through the device, type,
 * urgency and photo pickers to a saved order in the backend. Each test signs in as admin and then
 * opens the form directly. tearDown dismisses any progress dialog and stops the driver. One test
 * replaces the media player with OrdersSession.DevicePlayer through Robolectric's Config shadows,
 * so that a recorded clip cannot play. Another rewrites the backend workflow and the stored
 * enterprise before it opens the form.
 */
package renterix.com.raworkapp_android.report;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.view.activity.FincEqActivity;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A repair reported for a device (DTWX menu), and its type picked in two levels. */
@RunWith(RobolectricTestRunner.class)
public class FincEqTest {

    /**
     * A fresh driver per test method, stopped in tearDown.
     */
    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        ReportPatrolSession.login(driver, "admin", "123456");
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    @Test
    public void reportsAnElevatorRepairOfTheDeviceWithATwoLevelType() throws Exception {
        // Makes the sample photo ready; its file path is read again below to feed the camera URI.
        OrdersSession.photo();
        // as the DTWX menu opens it: the device is picked from the elevators
        driver.open(FincEqActivity.class, new Intent().putExtra("from", "DT"));
        // iv_uplaa opens the facility picker, and picking the elevator row returns to the form
        // with that device.
        driver.tap("iv_uplaa");
        assertEquals("FacilitiesActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1500);
        driver.tapText("1. 1号楼客梯");
        driver.waitFor(1000);
        assertEquals("FincEqActivity", driver.top().getClass().getSimpleName());
        // iv_upla opens the type picker. One tap there returns to the form with the two-level
        // title asserted at the end.
        driver.tap("iv_upla");
        driver.waitFor(1000);
        assertEquals("TypeXZActivity", driver.top().getClass().getSimpleName());
        driver.tapText("电路");
        assertEquals("FincEqActivity", driver.top().getClass().getSimpleName());
        driver.type("et_customer_phone", "5号楼电梯厅");
        driver.tap("bt_submit");
        // The empty content is reported first. Once content is typed, the missing urgency is
        // reported next, so the required fields are checked in that order.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_isnull), ShadowToast.getTextOfLatestToast());
        driver.type("et_deal_content", "电梯运行时有异响");
        driver.tap("bt_submit");
        assertEquals("请选择紧急程度", ShadowToast.getTextOfLatestToast());
        driver.tap("et_customer_address");
        // Tapping the urgency field opens a list, and its first row is taken.
        driver.item("tasklist_lv", 0);
        // the camera writes the photo where the screen asked
        driver.tap("iv_pictures");
        // pictureUri is read after the tap because the screen sets it when it starts the camera.
        // registerInputStream then makes the content resolver serve the sample photo's bytes for
        // that URI.
        Field f = FincEqActivity.class.getDeclaredField("pictureUri");
        f.setAccessible(true);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream((Uri) f.get(driver.top()), new FileInputStream(new File(OrdersSession.photo().getPath())));
        driver.result(Activity.RESULT_OK, null);
        driver.waitFor(1000);
        // The count is taken just before the submit, so exactly one new order must appear.
        int before = driver.backend().list("orders").size();
        driver.tap("bt_submit");
        driver.waitFor(1500);
        JsonArray orders = driver.backend().list("orders");
        assertEquals(before + 1, orders.size());
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        // outside the special enterprise an elevator report is a BX repair with a grade
        assertEquals("BX", o.get("servtype").getAsString());
        // EQ703 is the elevator row picked above, and the title joins both type levels with a
        // dash.
        assertEquals("EQ703", o.get("idequip").getAsString());
        assertEquals("水电维修-电路", o.get("title").getAsString());
        assertEquals("5号楼电梯厅", o.get("address").getAsString());
        assertEquals(1, o.getAsJsonArray("img").size());
    }

    @Test
    @Config(shadows = OrdersSession.DevicePlayer.class)
    public void aClipThatFailsToPlaySaysSoAndTheScreenStays() throws Exception {
        OrdersSession.photo();
        driver.open(FincEqActivity.class, new Intent().putExtra("from", "DT"));
        // Adds a clip row to lv_voice. Tapping row 0 plays it through the shadowed player, which
        // cannot play it.
        OrdersSession.recordAnUnplayableClip(driver);
        driver.item("lv_voice", 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
        assertEquals("FincEqActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void scanningAPassCodeOpensThePass() throws Exception {
        // Without the camera permission, the scan screen would not open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        driver.open(FincEqActivity.class, new Intent().putExtra("from", "DT"));
        driver.tap("iv_sweep");
        // The scan result is typed into the dialog's field and confirmed with button1. A JSON with
        // idcustomer and ck is read as a pass and opens CardActivity.
        driver.type("edit", "{\"idcustomer\":\"PC0931\",\"ck\":\"CK01\",\"time\":\"2026-01-01 08:00:00\",\"openid\":\"\"}");
        driver.click("button1");
        assertEquals("CardActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void grabsAnElevatorOrderOfTheSpecialEnterprise() throws Exception {
        // signed in to the special enterprise, whose elevator workflow starts by grabbing
        new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user").putPrimitiveString("Conn", "1002");
        // The app reads the backend's data on its next request, so the edit changes how the DT
        // create node commits.
        for (com.google.gson.JsonElement e : driver.backend().data().getAsJsonObject("orderdetail").getAsJsonArray("workflow")) {
            JsonObject n = e.getAsJsonObject();
            // Only the DT workflow's ZERO node is changed; every other node keeps its button.
            if ("DT".equals(n.get("Idserv").getAsString()) && "ZERO".equals(n.get("Nodecode").getAsString())) {
                n.addProperty("Btncommit", "GRAB");
            }
        }
        // the elevator rows have no grade and no type
        driver.open(FincEqActivity.class, new Intent().putExtra("idequip", "EQ703").putExtra("listck", "CK01").putExtra("idspecs", "DT"));
        driver.waitFor(1000);
        driver.type("et_deal_content", "电梯困人");
        driver.tap("bt_chuli");
        driver.waitFor(1500);
        JsonArray orders = driver.backend().list("orders");
        // A grab moves the new order straight to BEGIN.
        assertEquals("BEGIN", orders.get(orders.size() - 1).getAsJsonObject().get("nextnode").getAsString());
        // Every dialog shown during the test is checked, so a progress dialog left open anywhere
        // fails the test.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof android.app.ProgressDialog && d.isShowing());
        }
    }
}
