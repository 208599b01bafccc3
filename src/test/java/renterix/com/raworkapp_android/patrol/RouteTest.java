/*
 * Drives the patrol inspection screens through an AppDriver and reads the saved task back from the
 * driver's backend after each action. Before each test, admin signs in and the task list opens for
 * feature OSI. After each test, any progress dialog is dismissed and the driver is stopped, so no
 * window or session carries into the next test. The tests walk from the task list to a route, then
 * to a point's screen, and check the stored task through ReportPatrolSession.task by its event id.
 * Fixed waitFor pauses let each asynchronous load finish before the next tap or assertion.
 */
package renterix.com.raworkapp_android.patrol;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.view.activity.DevicePatrolInspectionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A route task opens with its points in order (and a point locked); a
 * point's steps, or a point without steps, are done (not on a task held by another); an
 * out-of-range reading leads to a repair report of the device.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own driver.
     */
    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        // The sign-in must come before the screen opens. The lock check later expects this user's
        // staff id, E001, on a locked point.
        ReportPatrolSession.login(driver, "admin", "123456");
        // The feature extra picks which kind of task the list shows.
        // doesAPointWithoutStepsNormalOrNot closes this screen and reopens it with AYI instead.
        driver.open(DevicePatrolInspectionActivity.class, new Intent().putExtra("feature", "OSI").putExtra("fi", "0"));
        // Gives the task list time to load before the first item tap.
        driver.waitFor(1500);
    }

    @After
    public void tearDown() {
        // The dismiss call is static, so a wait dialog left up by a failed test would otherwise
        // still be showing when the next test starts.
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    @Test
    public void opensTheRouteWithItsPointsInOrder() throws Exception {
        driver.item("task_xListView", 0);
        driver.waitFor(1500);
        assertEquals("RoutePlanActivity", driver.top().getClass().getSimpleName());
        RecyclerView points = (RecyclerView) driver.find("map_lv");
        // The first task's route, E601, has three points in the backend data.
        assertEquals(3, points.getAdapter().getItemCount());
        // locking a point: its lock icon holds the point for this user
        points.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        points.layout(0, 0, 1080, 4000);
        // Position 2 has a view holder only after the measure and layout above; without them the
        // lookup returns null and the click throws.
        points.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_task_equip_lock).performClick();
        driver.waitFor(1000);
        // The point is read from the backend, so the lock is checked as saved, not merely as
        // drawn.
        JsonObject point = ReportPatrolSession.task(driver, "E601").getAsJsonArray("targets").get(2).getAsJsonObject();
        assertEquals("E001", point.get("idstaff").getAsString());
        // the second point waits for the first
        driver.item("map_lv", 1);
        // Tapping point 1 while point 0 is still open shows the order toast and does not leave the
        // route.
        assertEquals("请按照任务顺序完成！", ShadowToast.getTextOfLatestToast());
        driver.item("map_lv", 0);
        driver.waitFor(1500);
        assertEquals("InspectionInfoActivity", driver.top().getClass().getSimpleName());
        // a reading outside the device's range offers a repair report for the device
        EditText reading = (EditText) driver.find("dcollect");
        reading.setText("0.9");
        // The done key runs the check on the reading. settle lets the prompt it raises appear
        // before clickText looks for its button.
        reading.onEditorAction(EditorInfo.IME_ACTION_DONE);
        driver.settle();
        driver.clickText("报修");
        assertEquals("EqRepActivity", driver.top().getClass().getSimpleName());
        // The repair screen receives the point's device, EQ601, as its idequip extra, and fills
        // the device name into et_username.
        assertEquals("EQ601", driver.top().getIntent().getStringExtra("idequip"));
        driver.waitFor(1000);
        assertEquals("1号楼消防栓", ((TextView) driver.find("et_username")).getText().toString());
        driver.type("et_deal_content", "水压低于正常范围");
        driver.click("bt_chuli");
        driver.waitFor(1000);
        // Passes only if some stored order carries EQ601 as its device id.
        assertNotNull(ReportPatrolSession.find(driver.backend().list("orders"), "idequip", "EQ601"));
    }

    @Test
    public void theDoneKeyOnAReadingOfJustItsSignKeepsThePointOpen() throws Exception {
        driver.item("task_xListView", 0);
        driver.waitFor(1500);
        driver.item("map_lv", 0);
        driver.waitFor(1500);
        EditText reading = (EditText) driver.find("dcollect");
        // A lone minus sign is a number's sign with no digits. The test only requires that the
        // point's screen stays on top after done.
        reading.setText("-");
        reading.onEditorAction(EditorInfo.IME_ACTION_DONE);
        driver.settle();
        assertEquals("InspectionInfoActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void doesAPointsStepsWithTheirResults() throws Exception {
        driver.item("task_xListView", 0);
        driver.waitFor(1500);
        driver.item("map_lv", 0);
        driver.waitFor(1500);
        driver.type("manipulation", "读取压力表");
        driver.type("dcollect", "0.35");
        driver.type("results_et", "正常");
        // the step's photo, from the camera
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The permissions granted above let this tap start the camera flow. The screen's
        // mPictureUri is then read by reflection, and a 40x30 PNG is written there in place of the
        // camera.
        driver.tap("iv_pictures");
        Activity a = driver.top();
        Field f = a.getClass().getDeclaredField("mPictureUri");
        f.setAccessible(true);
        try (OutputStream out = a.getContentResolver().openOutputStream((Uri) f.get(a))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No data Intent comes back, so the screen must load the photo from its own URI.
        driver.result(Activity.RESULT_OK, null);
        assertEquals("1/1", ((TextView) driver.find("tv_num")).getText().toString());
        // tv_next submits the step. The stored step then holds state 02, the three typed fields
        // and a photo id.
        driver.click("tv_next");
        driver.waitFor(1500);
        JsonObject step = ReportPatrolSession.task(driver, "E601").getAsJsonArray("targets").get(0).getAsJsonObject()
                .getAsJsonArray("steps").get(0).getAsJsonObject();
        assertEquals("02", step.get("state").getAsString());
        assertEquals("正常", step.get("result").getAsString());
        assertEquals("0.35", step.get("dcollect").getAsString());
        assertEquals("读取压力表", step.get("manipulation").getAsString());
        // Non-null bytes under the photo id show that the upload reached the backend's file store.
        assertNotNull(driver.backend().fileBytes(step.getAsJsonArray("photo").get(0).getAsString()));
        // the point's page, then the route, are left back to the task list
        driver.back();
        driver.back();
        assertEquals("DevicePatrolInspectionActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void aPhotoTheFileHostDoesNotTakeLeavesNoWaitDialog() throws Exception {
        driver.item("task_xListView", 0);
        driver.waitFor(1500);
        // the file host of the login settings does not answer
        DBManagerSingletonUtil.getDBManager().update("FileDataUrl", "http://127.0.0.1:1/FileDataUrlId");
        driver.item("map_lv", 0);
        driver.waitFor(1500);
        driver.type("manipulation", "读取压力表");
        driver.type("dcollect", "0.35");
        driver.type("results_et", "正常");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        driver.tap("iv_pictures");
        Activity a = driver.top();
        Field f = a.getClass().getDeclaredField("mPictureUri");
        f.setAccessible(true);
        try (OutputStream out = a.getContentResolver().openOutputStream((Uri) f.get(a))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        driver.result(Activity.RESULT_OK, null);
        driver.click("tv_next");
        driver.waitFor(1500);
        // The latest dialog is the wait shown for the submit. It must be closed even though the
        // photo upload could not complete.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void doesAPointWithoutStepsNormalOrNot() throws Exception {
        // the yearly inspections: one parallel point with a single check
        driver.closeAll();
        // closeAll drops the OSI list so the AYI list is the only one on the stack.
        driver.open(DevicePatrolInspectionActivity.class, new Intent().putExtra("feature", "AYI").putExtra("fi", "0"));
        driver.waitFor(1500);
        driver.item("task_xListView", 0);
        driver.waitFor(1500);
        driver.item("map_lv", 0);
        driver.waitFor(1500);
        // A point without steps opens SubSetInfoActivity instead of InspectionInfoActivity.
        assertEquals("SubSetInfoActivity", driver.top().getClass().getSimpleName());
        driver.click("tv_submit");
        // Submitting before the pass/fail choice only shows this toast and saves nothing.
        assertEquals("请选择合格与否", ShadowToast.getTextOfLatestToast());
        driver.type("manipulation", "压力表指针在绿区");
        // rbMale is the choice stored as isnormal true.
        driver.click("rbMale");
        driver.click("tv_submit");
        driver.waitFor(1500);
        // A point without steps keeps its result in a done object on the point, not in a steps
        // array.
        JsonObject done = ReportPatrolSession.task(driver, "E603").getAsJsonArray("targets").get(0).getAsJsonObject()
                .getAsJsonObject("done");
        assertTrue(done.get("isnormal").getAsBoolean());
        assertEquals("压力表指针在绿区", done.get("result").getAsString());
    }

    @Test
    public void aTaskLockedByAnotherCannotBeWorked() throws Exception {
        // E602 is held by the worker: its point opens read-only for this user
        driver.item("task_xListView", 1);
        driver.waitFor(1500);
        driver.item("map_lv", 0);
        driver.waitFor(1500);
        assertEquals("SubSetInfoActivity", driver.top().getClass().getSimpleName());
        driver.type("manipulation", "排水泵运转正常");
        driver.click("rbMale");
        driver.click("tv_submit");
        // The submit is refused with the lock toast. The done field below stays absent, so nothing
        // was written to the point.
        assertEquals("该点位已被其他人锁定，不能作业!", ShadowToast.getTextOfLatestToast());
        assertTrue(ReportPatrolSession.task(driver, "E602").getAsJsonArray("targets").get(0).getAsJsonObject().get("done") == null);
    }
}
