/*
 * Runs the site-arrival screen and the escalation screen as the worker account against the
 * in-process backend. Arrival is opened with a row's extras plus the workflow values the screen
 * reads, and Takeapic decides whether the screen asks for a photo itself before sending. A photo
 * reaches the screen either as a gallery result or as the file the camera was told to write, and
 * the upload must then be held by the backend's file service. Escalation needs a typed reason and
 * keeps the order's node, and an empty reply must leave no progress dialog.
 */
package renterix.com.raworkapp_android.orders;

import android.app.Activity;
import android.content.Intent;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.view.activity.EnterAndWorkActivity;
import renterix.com.raworkapp_android.view.activity.UpgradeOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Arrive on site with a photo; escalate an order; and what the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class EnterUpgradeTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        OrdersSession.login(driver, "worker");
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    @Test
    public void entersTheSiteWithAPhoto() throws Exception {
        // A photo file URI from OrdersSession, returned below as the gallery's or the camera's
        // result.
        android.net.Uri photo = OrdersSession.photo();
        // the BEGIN row's entry: its workflow node's buttons and the TRANSFER node's commit
        driver.open(EnterAndWorkActivity.class, OrdersSession.rowExtras(driver, "P3X002", "DONE")
                .putExtra("newswo", "1").putExtra("implement", "ToInvite,ToTransfer")
                .putExtra("btncommit", "ACCEPT").putExtra("Takeapic", false));
        // without a photo the arrival is refused
        driver.click("bt_submit");
        driver.waitFor(1500);
        assertEquals("请上传现场照片", ShadowToast.getTextOfLatestToast());
        // The refused arrival leaves the order at BEGIN.
        assertEquals("BEGIN", OrdersSession.node(driver, "P3X002"));

        driver.click("iv_pictures");
        driver.click("activity_accept_select_img_type_photos");
        // The gallery's answer carries the photo as the intent's data.
        driver.result(Activity.RESULT_OK, new Intent().setData(photo));
        driver.waitFor(1000);
        driver.click("bt_submit");
        // The longer wait covers the upload followed by the arrival request.
        driver.waitFor(3000);
        JsonObject o = OrdersSession.order(driver, "P3X002");
        assertEquals("DONE", o.get("nextnode").getAsString());
        String file = o.getAsJsonArray("entryimg").get(0).getAsString();
        // The saved order names the uploaded file in entryimg, and the backend must hold bytes
        // under that name.
        assertNotNull("photo kept by the file service", driver.backend().fileBytes(file));
    }

    @Test
    public void aNodeThatWantsAPhotoAsksForItAndSendsAgainAfterARefusal() throws Exception {
        android.net.Uri photo = OrdersSession.photo();
        driver.open(EnterAndWorkActivity.class, OrdersSession.rowExtras(driver, "P3X002", "DONE")
                .putExtra("newswo", "1").putExtra("implement", "ToInvite,ToTransfer")
                .putExtra("btncommit", "ACCEPT").putExtra("Takeapic", true));
        // no photo yet: asked for, and no progress dialog is left over the screen
        driver.click("bt_submit");
        driver.waitFor(1000);
        assertEquals("请先上传图片", ShadowToast.getTextOfLatestToast());
        // The assertion fails if the screen dump lists a window, which would be a progress dialog
        // left open.
        assertFalse(driver.screen(), driver.screen().contains("window:"));
        // the camera writes the photo where the screen asked
        driver.click("iv_pictures");
        // cameraSavePath is private, so reflection reads the file the screen asked the camera to
        // write, and the photo is copied there.
        Field f = EnterAndWorkActivity.class.getDeclaredField("cameraSavePath");
        f.setAccessible(true);
        Files.copy(new File(photo.getPath()).toPath(), ((File) f.get(driver.top())).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The camera result carries no data; the screen reads the file at its save path.
        driver.result(Activity.RESULT_OK, null);
        driver.waitFor(1000);
        // the order moved on meanwhile: the arrival is refused, then sent again once it is back
        JsonObject o = OrdersSession.order(driver, "P3X002");
        // Changing the backend's node to ASSIGN makes the server refuse the arrival.
        o.addProperty("nextnode", "ASSIGN");
        driver.click("bt_submit");
        driver.waitFor(3000);
        assertEquals("工单当前不在待进场状态", ShadowToast.getTextOfLatestToast());
        // With the node back at BEGIN, the same screen sends again and the order moves to DONE.
        o.addProperty("nextnode", "BEGIN");
        driver.click("bt_submit");
        driver.waitFor(3000);
        assertEquals("DONE", OrdersSession.node(driver, "P3X002"));
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }

    @Test
    public void escalatesAnOrderWithAReason() throws Exception {
        driver.open(UpgradeOrderActivity.class, OrdersSession.rowExtras(driver, "P3X003", "INSTRUCT"));
        driver.click("bt_submit");
        driver.waitFor(1500);
        // The screen refuses an empty reason before sending.
        assertEquals("请填写升级原因", ShadowToast.getTextOfLatestToast());
        driver.type("et_deal_content", "需要更换整段下水管，费用较高");
        driver.click("bt_submit");
        driver.waitFor(1500);
        // Escalation leaves the node at INSTRUCT and stores the reason as lastreason.
        assertEquals("INSTRUCT", OrdersSession.node(driver, "P3X003"));
        assertEquals("需要更换整段下水管，费用较高", OrdersSession.order(driver, "P3X003").get("lastreason").getAsString());
    }

    @Test
    public void anEscalationAnsweredByAnEmptyReplyLeavesNoProgressDialog() throws Exception {
        // An empty 200 reply to Report is what the screen must handle without leaving its dialog
        // open.
        driver.backend().on("Report", r -> Backend.status(200, ""));
        driver.open(UpgradeOrderActivity.class, OrdersSession.rowExtras(driver, "P3X003", "INSTRUCT"));
        driver.type("et_deal_content", "需要更换整段下水管，费用较高");
        driver.click("bt_submit");
        driver.waitFor(1500);
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }
}
