/*
 * Robolectric tests for the reports staff make themselves, on SelfRepActivity and StepRepActivity.
 * The tests cover picking a project and a type, adding pictures, checking the content rules and
 * choosing a staff member. They also check a camera result after the screen is restored, an empty
 * staff-list reply and a clip that fails to play. Each test logs in, opens the screen with its
 * extras and drives it through AppDriver taps. It then checks a toast, the screen on top, or the
 * last order in the backend's "orders" list.
 */
package renterix.com.raworkapp_android.report;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.view.activity.SelfRepActivity;
import renterix.com.raworkapp_android.view.activity.StepRepActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Work reported by the staff themselves. */
@RunWith(RobolectricTestRunner.class)
public class SelfRepTest {

    /**
     * A new driver for each test instance.
     */
    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        // All tests log in as the same user, so the project and staff lists they rely on match.
        ReportPatrolSession.login(driver, "admin", "123456");
    }

    @After
    public void tearDown() {
        // A request still running at the end may leave a progress dialog, so it is closed before
        // the driver stops.
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    @Test
    public void reportsGarbageClearanceForAProject() throws Exception {
        // Gets the photo Uri returned below as the picture result; it also grants the camera and
        // storage permissions.
        Uri photo = OrdersSession.photo();
        // The QY servtype given here is what the order carries.
        driver.open(SelfRepActivity.class, new Intent().putExtra("typestart", "gd").putExtra("servtype", "QY"));
        driver.waitFor(1000);
        // The project picked here becomes the order's ck, CK01.
        driver.tap("iv_xmupla");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        driver.tap("iv_upla");
        driver.waitFor(1000);
        // Picking the type returns to the report screen and sets the order's idtype, T2102.
        driver.tapText("建筑垃圾");
        assertEquals("SelfRepActivity", driver.top().getClass().getSimpleName());
        driver.tap("iv_pictures");
        driver.tap("activity_accept_select_img_type_photos");
        driver.result(Activity.RESULT_OK, new Intent().setData(photo));
        driver.type("tv_combined", "2号楼垃圾房");
        // Content of only two Chinese characters is refused with a toast before anything is sent,
        // because the minimum is three.
        driver.type("et_deal_content", "垃圾");
        driver.tap("bt_submit");
        assertEquals("受理内容最少输入3个中文!", ShadowToast.getTextOfLatestToast());
        driver.type("et_deal_content", "垃圾桶已满需要清运");
        // Counted after the refused submit, so the check below sees only the accepted one.
        int before = driver.backend().list("orders").size();
        driver.tap("bt_submit");
        driver.waitFor(2000);
        JsonArray orders = driver.backend().list("orders");
        assertEquals(before + 1, orders.size());
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("QY", o.get("servtype").getAsString());
        assertEquals("垃圾桶已满需要清运", o.get("content").getAsString());
        assertEquals("CK01", o.get("ck").getAsString());
        assertEquals("T2102", o.get("idtype").getAsString());
        // The one album picture goes with the order.
        assertEquals(1, o.getAsJsonArray("img").size());
    }

    @Test
    public void cameraPhotoArrivesAfterTheAppWasKilled() throws Exception {
        OrdersSession.photo(); // grants the camera and storage permissions
        // The first instance is kept so its state can be saved as if the system were killing it.
        Activity shown = driver.open(SelfRepActivity.class, new Intent().putExtra("typestart", "gd").putExtra("servtype", "QY"));
        driver.waitFor(1000);
        driver.tap("iv_xmupla");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        driver.tap("iv_pictures");
        // The take-photo route starts the camera, which is where the kill happens.
        driver.tap("activity_accept_select_img_type_take");
        // the system kills the app while the camera is open, then brings the screen back from its saved state
        Bundle state = new Bundle();
        // The saved Bundle is all the restored screen gets from the first instance.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(shown, state);
        // A new instance with the same intent runs its lifecycle from the saved state, as after
        // the app is killed.
        Activity back = Robolectric.buildActivity(SelfRepActivity.class, shown.getIntent()).setup(state).get();
        // The camera finishes with RESULT_OK and no data Intent, so the restored screen must find
        // the photo without help from the result.
        shadowOf(back).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        // Runs the main-looper work that the result posted before the counter is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A count of 1 of 4 shows the photo taken before the kill reached the restored screen.
        assertEquals("1/4", ((TextView) back.findViewById(R.id.tv_num)).getText().toString());
    }

    /** The repair order list's "self report" (StepRep), its project picked on SwitchPro. */
    @Test
    public void reportsAndRepairsOnesOwnFind() throws Exception {
        driver.open(StepRepActivity.class, new Intent().putExtra("typestart", "gd"));
        driver.waitFor(1000);
        // Submitting before a project is picked is refused with the select-project toast.
        driver.tap("bt_submit");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_select_project_customer),
                ShadowToast.getTextOfLatestToast());
        driver.tap("iv_xmupla");
        // The project is picked on SwitchProActivity, which closes back to the report after the
        // tap.
        assertEquals("SwitchProActivity", driver.top().getClass().getSimpleName());
        driver.tapText("翠湖苑");
        assertEquals("StepRepActivity", driver.top().getClass().getSimpleName());
        // the type picked, the staff who serve it are offered
        driver.tap("iv_upla");
        driver.waitFor(1000);
        driver.tapText("门窗维修");
        driver.tapText("门锁");
        driver.waitFor(1000);
        RecyclerView staff = (RecyclerView) driver.find("work_recy_view");
        // Picking the door-lock type loads the staff who serve it; one is offered.
        assertEquals(1, staff.getAdapter().getItemCount());
        driver.type("tv_combined", "翠湖苑东门");
        driver.type("et_deal_content", "门禁读卡器松动已紧固");
        int before = driver.backend().list("orders").size();
        driver.tap("bt_submit");
        driver.waitFor(1500);
        JsonArray orders = driver.backend().list("orders");
        assertEquals(before + 1, orders.size());
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        // The order carries the code of the project picked on SwitchPro.
        assertEquals("CK02", o.get("ck").getAsString());
        assertEquals("翠湖苑东门", o.get("address").getAsString());
    }

    /** The staff picked among those who serve the type gets the report, under that type. */
    @Test
    public void sendsTheStaffPickedForTheType() throws Exception {
        driver.open(StepRepActivity.class, new Intent().putExtra("typestart", "gd"));
        driver.waitFor(1000);
        driver.tap("iv_xmupla");
        driver.tapText("翠湖苑");
        driver.tap("iv_upla");
        driver.waitFor(1000);
        driver.tapText("门窗维修");
        driver.tapText("门锁");
        driver.waitFor(1000);
        RecyclerView staff = (RecyclerView) driver.find("work_recy_view");
        // The staff list must be on screen for its first row's view holder to exist;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        assertTrue(staff.isShown());
        // Clicks the row's link view, which is what picks that staff member.
        staff.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linkap).performClick();
        driver.type("tv_combined", "翠湖苑东门");
        driver.type("et_deal_content", "门禁读卡器松动已紧固");
        driver.tap("bt_submit");
        driver.waitFor(1500);
        JsonArray orders = driver.backend().list("orders");
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        // The order goes to the picked staff member, under the door-lock type.
        assertEquals("U002", o.get("worker").getAsString());
        assertEquals("T0201", o.get("idtype").getAsString());
    }

    @Test
    public void aStaffListAnsweredByAnEmptyReplyLeavesNoProgressDialog() throws Exception {
        // The staff list request gets status 200 with an empty body.
        driver.backend().on("GetSevrRolesStaff", r -> Backend.status(200, ""));
        driver.open(StepRepActivity.class, new Intent().putExtra("typestart", "gd"));
        driver.waitFor(1000);
        driver.tap("iv_xmupla");
        driver.tapText("翠湖苑");
        driver.tap("iv_upla");
        driver.waitFor(1000);
        driver.tapText("门窗维修");
        driver.tapText("门锁");
        driver.waitFor(1000);
        // The screen dump must list no extra window, such as a progress dialog left open. The dump
        // is the failure message.
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }

    @Test
    @Config(shadows = OrdersSession.DevicePlayer.class)
    public void aClipThatFailsToPlayOnTheSelfReportSaysSoAndTheScreenStays() throws Exception {
        // The same clip check as ValetTest, here on the self-report screen.
        driver.open(StepRepActivity.class, new Intent().putExtra("typestart", "gd"));
        driver.waitFor(1000);
        // Records a clip that the DevicePlayer shadow set in @Config cannot play.
        OrdersSession.recordAnUnplayableClip(driver);
        // Tapping the clip shows the play-error toast, and the screen stays on top.
        driver.item("lv_voice", 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
        assertEquals("StepRepActivity", driver.top().getClass().getSimpleName());
    }
}
