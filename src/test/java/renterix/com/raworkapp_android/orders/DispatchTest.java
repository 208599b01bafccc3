/*
 * Exercises the dispatch, invite and transfer screens, each opened straight from a row's extras as
 * the worker account, against the in-process backend. The main tests first submit with nothing
 * chosen to get the screen's own refusal, then pick a person from the department's list. They
 * check the order's node and worker in the backend data, or the server's refusal on a second try.
 * The last three replace the WorkerList or Appoint reply with an empty 200 body and check that no
 * progress is left showing.
 */
package renterix.com.raworkapp_android.orders;


import android.view.View;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.view.activity.InviteTaskActivity;
import renterix.com.raworkapp_android.view.activity.SendSingActivity;
import renterix.com.raworkapp_android.view.activity.TransferTaskActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Dispatch an order to a worker or offer it to a role, invite a helper, transfer an
 * order, each on the worker list of the order's department, with the empty choice and refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        OrdersSession.login(driver, "worker");
    }

    @After
    public void tearDown() {
        // The progress dialog is static, so it is closed here before the driver stops.
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private void open(Class<? extends android.app.Activity> cls, String orderno, String nextnode) throws Exception {
        // rowExtras carries the order number and the row's nextnode; the dispatch screen is opened
        // with null for the node.
        driver.open(cls, OrdersSession.rowExtras(driver, orderno, nextnode));
        driver.waitFor(1500);
    }

    @Test
    public void dispatchesAnOrderToAWorker() throws Exception {
        open(SendSingActivity.class, "P3X001", null);
        driver.click("bt_submit");
        // The screen refuses the submit itself while neither a role nor a worker is chosen.
        assertEquals("请指定可抢单角色或派单工人", ShadowToast.getTextOfLatestToast());
        // the department's staff by role: 张管理 (R01), 李维修 (R02)
        driver.item("lv_single", 1);
        // Index 1 of lv_single is 李维修, so the order's worker becomes U002 and its node ACCEPT.
        driver.click("bt_submit");
        driver.waitFor(1500);
        JsonObject o = OrdersSession.order(driver, "P3X001");
        assertEquals("ACCEPT", o.get("nextnode").getAsString());
        assertEquals("U002", o.get("worker").getAsString());
        // the order is no longer waiting for dispatch: a second dispatch is refused
        open(SendSingActivity.class, "P3X001", null);
        driver.item("lv_single", 0);
        driver.click("bt_submit");
        driver.waitFor(1500);
        // The refusal comes from the server, and the worker saved by the first dispatch stays.
        assertEquals("该工单已派单", ShadowToast.getTextOfLatestToast());
        assertEquals("U002", OrdersSession.order(driver, "P3X001").get("worker").getAsString());
    }

    @Test
    public void invitesAHelper() throws Exception {
        open(InviteTaskActivity.class, "P3X003", "DONE");
        driver.click("bt_submit");
        driver.waitFor(1000);
        assertEquals("请选择协助人员", ShadowToast.getTextOfLatestToast());
        // Helpers are picked by their shown name; 张管理 is stored as the assister with staff id
        // U001.
        driver.tapText("张管理");
        driver.click("bt_submit");
        driver.waitFor(1500);
        JsonObject o = OrdersSession.order(driver, "P3X003");
        assertEquals("张管理", o.get("assister").getAsString());
        assertEquals("U001", o.getAsJsonArray("inviteInfos").get(0).getAsJsonObject().get("idstaff").getAsString());
    }

    @Test
    public void transfersAnOrderButNotToItsOwnWorker() throws Exception {
        open(TransferTaskActivity.class, "P3X006", "ACCEPT");
        driver.click("bt_submit");
        assertEquals("请选择转单人员！", ShadowToast.getTextOfLatestToast());
        driver.tapText("李维修");
        driver.click("bt_submit");
        driver.waitFor(1500);
        // 李维修 is the order's own worker, so the server refuses the transfer and the screen stays
        // for another choice.
        assertEquals("不能转给自己", ShadowToast.getTextOfLatestToast());
        driver.tapText("张管理");
        driver.click("bt_submit");
        driver.waitFor(1500);
        JsonObject o = OrdersSession.order(driver, "P3X006");
        assertEquals("ACCEPT", o.get("nextnode").getAsString());
        // The transfer keeps the node at ACCEPT and changes only the worker.
        assertEquals("U001", o.get("worker").getAsString());
    }

    @Test
    public void aTransferWhoseWorkerListComesBackEmptySaysSo() throws Exception {
        // An empty 200 reply to WorkerList makes the screen show its timeout toast and hide
        // progrs.
        driver.backend().on("WorkerList", r -> Backend.status(200, ""));
        open(TransferTaskActivity.class, "P3X006", "ACCEPT");
        assertEquals("连接超时", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, driver.find("progrs").getVisibility());
    }

    @Test
    public void anInviteWhoseWorkerListComesBackEmptySaysSo() throws Exception {
        driver.backend().on("WorkerList", r -> Backend.status(200, ""));
        open(InviteTaskActivity.class, "P3X003", "DONE");
        assertEquals("连接超时", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, driver.find("progrs").getVisibility());
    }

    @Test
    public void aDispatchAnsweredByAnEmptyReplyLeavesNoProgressDialog() throws Exception {
        driver.backend().on("Appoint", r -> Backend.status(200, ""));
        open(SendSingActivity.class, "P3X001", null);
        driver.item("lv_single", 1);
        driver.click("bt_submit");
        driver.waitFor(1500);
        // The dump is the failure message, and the assertion fails if it lists a window, which
        // would be a progress dialog left open.
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }
}
