/*
 * Robolectric tests for ValetActivity, where a report is made on a customer's behalf. The main
 * test picks a project and a type, enters the customer's name, phone and address, and picks a
 * house from the address search. It then checks the blank-field refusal and the order's fields.
 * The other two tests check that an empty staff-list reply leaves no dialog and that a clip which
 * fails to play leaves the screen open.
 */
package renterix.com.raworkapp_android.report;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.view.activity.ValetActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** ValetActivity (nothing starts it): a septic cleaning reported on a customer's behalf. */
@RunWith(RobolectricTestRunner.class)
public class ValetTest {

    /**
     * A new driver for each test instance.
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
    public void reportsOnACustomersBehalf() throws Exception {
        // Every test here opens the screen with the extra TypeStart set to hf.
        driver.open(ValetActivity.class, new Intent().putExtra("TypeStart", "hf"));
        driver.waitFor(1000);
        driver.tap("iv_xmupla");
        driver.tapText("阳光花园");
        driver.tap("rl_choice_type");
        driver.waitFor(1000);
        // The septic type chosen here gives the order servtype QT.
        driver.tapText("化粪池");
        driver.type("et_username", "王业主");
        driver.type("et_customer_phone", "13900000011");
        driver.type("et_customer_address", "阳光花园1号楼1单元101");
        // the phone and address fields look the owner up after a pause in typing
        driver.waitFor(1500);
        // the address search lists the project's houses: the first is picked
        driver.tap("relativeLayout5");
        driver.waitFor(1000);
        driver.item("orgsper_lv", 0);
        // With the content still empty, the submit is refused with the blanks toast.
        driver.tap("bt_submit");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.donot_fillin_blanks),
                ShadowToast.getTextOfLatestToast());
        driver.type("et_deal_content", "化粪池满了需要清掏");
        // Counted after the refusal, so only the accepted submit is measured.
        int before = driver.backend().list("orders").size();
        driver.tap("bt_submit");
        driver.waitFor(1500);
        JsonArray orders = driver.backend().list("orders");
        assertEquals(before + 1, orders.size());
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("QT", o.get("servtype").getAsString());
        assertEquals("王业主", o.get("partyuser").getAsString());
        assertEquals("CK01", o.get("ck").getAsString());
        // the house and the customer of the address picked
        assertEquals("H0101", o.get("idhouse").getAsString());
        assertEquals("US0101", o.get("idusers").getAsString());
    }

    @Test
    public void aStaffListAnsweredByAnEmptyReplyLeavesNoProgressDialog() throws Exception {
        // The staff list request gets status 200 with an empty body.
        driver.backend().on("GetSevrRolesStaff", r -> Backend.status(200, ""));
        driver.open(ValetActivity.class, new Intent().putExtra("TypeStart", "hf"));
        driver.waitFor(1000);
        driver.tap("iv_xmupla");
        driver.tapText("阳光花园");
        driver.tap("rl_choice_type");
        driver.waitFor(1000);
        driver.tapText("化粪池");
        driver.waitFor(1000);
        // The screen dump must show no window, such as a progress dialog. The dump is the failure
        // message.
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }

    @Test
    @Config(shadows = OrdersSession.DevicePlayer.class)
    public void aClipThatFailsToPlaySaysSoAndTheScreenStays() throws Exception {
        driver.open(ValetActivity.class, new Intent().putExtra("TypeStart", "hf"));
        driver.waitFor(1000);
        // Records a clip that the DevicePlayer shadow cannot play, then taps its list entry.
        OrdersSession.recordAnUnplayableClip(driver);
        driver.item("lv_voice", 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
        // The play error shows a toast, and the screen stays on top.
        assertEquals("ValetActivity", driver.top().getClass().getSimpleName());
    }
}
