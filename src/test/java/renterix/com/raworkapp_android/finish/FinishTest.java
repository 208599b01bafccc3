/*
 * Drives the order-closing flow through the app's screens under Robolectric, using an AppDriver
 * over a scriptable backend, and checks toasts, the top activity and the order data the backend
 * keeps. Every test starts from a logged-in worker with the photo helper already run, and
 * tear-down clears any progress dialog left by the dialog library before stopping the driver. The
 * cases are a full close that moves the order to SURVEY, a missing service type, a failing
 * workflow request, an empty signature pad, and a paid close whose server stops mid-request.
 */
package renterix.com.raworkapp_android.finish;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.view.activity.FinishTaskActivity;
import renterix.com.raworkapp_android.view.activity.RepairOrderActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Finish an order from its detail: result, customer's signature, then Finish. */
@RunWith(RobolectricTestRunner.class)
public class FinishTest {

    /**
     * JUnit creates a new instance, and so a new driver, for every test method; the driver logs to
     * standard output.
     */
    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        OrdersSession.login(driver, "worker");
        OrdersSession.photo(); // grants the storage permission the signature needs
    }

    @After
    public void tearDown() {
        // The dialog utility is called statically, so it holds its progress dialog outside the
        // driver; it is dismissed first so a dialog left by a failed test cannot reach the next
        // one.
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    @Test
    public void finishesAnOrderWithAResultAndASignature() throws Exception {
        // from the GDCL menu's order list, its tab of orders to close shown, to the order's row
        driver.open(RepairOrderActivity.class, new Intent().putExtra("typestart", "gd"));
        driver.waitFor(1500);
        // The tab label includes the count of orders to close, so this exact text only matches
        // while the fixture has two such orders.
        driver.clickText("待结单(2)");
        driver.item("task_xListView", 0);
        driver.waitFor(1500);
        // The finish button on the order's detail leads straight to the finish screen, as the next
        // assertion checks.
        driver.click("bt_commit_order");
        assertTrue(driver.top() instanceof FinishTaskActivity);
        driver.waitFor(1500);
        // the result is required
        driver.tap("bt_submit");
        assertEquals("请填写内容!", ShadowToast.getTextOfLatestToast());
        driver.type("et_deal_content", "已疏通地漏并更换存水弯");
        driver.tap("bt_submit");
        driver.waitFor(1500);
        // the customer signs: an empty pad is refused
        driver.tap("activity_accept_select_img_type_take");
        assertEquals("您还没有签名哦~", ShadowToast.getTextOfLatestToast());
        OrdersSession.sign(driver.find("signatureviewq"));
        // The same tap that was refused on the empty pad is accepted once a signature is on it.
        driver.tap("activity_accept_select_img_type_take");
        driver.waitFor(3000);
        // The order is read back from the backend: the close must set its next node to SURVEY,
        // store the typed result, and leave a signature file whose bytes the backend returns by
        // the stored name.
        JsonObject o = OrdersSession.order(driver, "P3X003");
        assertEquals("SURVEY", o.get("nextnode").getAsString());
        assertEquals("已疏通地漏并更换存水弯", o.get("result").getAsString());
        assertNotNull(driver.backend().fileBytes(o.get("signimg").getAsString()));
        // back on the list, which shows its rows again
        assertTrue(driver.top() instanceof RepairOrderActivity);
        // The count is taken from the adapter, so it does not depend on the list's rows having
        // been laid out.
        assertEquals(5, ((ListView) driver.find("task_xListView")).getAdapter().getCount());
    }

    @Test
    public void anOrderWithoutAServiceTypeClosesTheFinishScreenWithAHint() throws Exception {
        // The key is removed from the backend's order before the detail opens, so the detail
        // screen loads an order without a service type.
        OrdersSession.order(driver, "P3X003").remove("servtype");
        driver.open(TaskDetailsActivity.class, OrdersSession.detailExtras(driver, "P3X003"));
        driver.waitFor(1500);
        driver.click("bt_commit_order");
        driver.waitFor(1500);
        assertEquals("缺少工单类型，请先填补完整", ShadowToast.getTextOfLatestToast());
        // The finish screen does not stay on top; the detail is still the top activity.
        assertTrue(driver.top() instanceof TaskDetailsActivity);
    }

    @Test
    public void signingWithoutTheWorkflowSaysSoAndLeavesTheOrder() throws Exception {
        driver.open(TaskDetailsActivity.class, OrdersSession.detailExtras(driver, "P3X003"));
        driver.waitFor(1500);
        // The node is captured before anything is sent, so the last assertion can show the failed
        // close left it unchanged.
        String node = OrdersSession.node(driver, "P3X003");
        // the finish screen's workflow request fails
        driver.backend().on("ServiceWorkflow", r -> Backend.status(502, "<html><body><h1>502 Bad Gateway</h1></body></html>"));
        driver.click("bt_commit_order");
        driver.waitFor(1500);
        driver.type("et_deal_content", "已疏通地漏并更换存水弯");
        driver.tap("bt_submit");
        driver.waitFor(1500);
        OrdersSession.sign(driver.find("signatureviewq"));
        driver.tap("activity_accept_select_img_type_take");
        driver.waitFor(3000);
        // Even with an HTML reply, the toast must be the unconfigured-workflow message, and the
        // finish screen stays on top.
        assertEquals("该账套下当前模块移动端流程未配置，请配置流程", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof FinishTaskActivity);
        assertEquals(node, OrdersSession.node(driver, "P3X003"));
    }

    @Test
    public void anEmptySignatureLeavesNoProgressDialog() throws Exception {
        driver.open(TaskDetailsActivity.class, OrdersSession.detailExtras(driver, "P3X003"));
        driver.waitFor(1500);
        driver.click("bt_commit_order");
        driver.waitFor(1500);
        driver.type("et_deal_content", "已疏通地漏并更换存水弯");
        driver.tap("bt_submit");
        driver.waitFor(1500);
        driver.tap("activity_accept_select_img_type_take");
        driver.waitFor(500);
        assertEquals("您还没有签名哦~", ShadowToast.getTextOfLatestToast());
        // The refusal must not leave a progress dialog showing over the pad.
        assertFalse(progressShowing());
        // the pad stays open for the signature
        assertTrue(driver.find("signatureviewq").isShown());
    }

    @Test
    public void aPaidCloseThatCannotReachTheServerLeavesNoProgressDialog() throws Exception {
        // a fee line on the order, so it is closed with payment
        OrdersSession.order(driver, "P3X003").getAsJsonObject("costdetail").add("quotation",
                OrdersSession.order(driver, "P3B005").getAsJsonObject("costdetail").get("quotation").deepCopy());
        driver.open(TaskDetailsActivity.class, OrdersSession.detailExtras(driver, "P3X003"));
        driver.waitFor(1500);
        driver.click("bt_commit_order");
        driver.waitFor(1500);
        driver.type("et_deal_content", "已更换水管");
        // With a fee line present the pay-submit button is used, and the split must be confirmed
        // before the signing step.
        driver.tap("bt_submit_pay");
        driver.click("bt_confirm_split");
        driver.waitFor(1500);
        // cash, then the customer signs; the server goes down as the close reaches it
        driver.click("activity_accept_select_img_type_take");
        OrdersSession.sign(driver.find("signatureviewq"));
        final Backend backend = driver.backend();
        // The handler stops the whole backend before failing this request, so any request made
        // after it also finds the server gone.
        backend.on("Finish", r -> {
            backend.stop();
            return Backend.fail("down");
        });
        driver.tap("activity_accept_select_img_type_take");
        driver.waitFor(3000);
        // The expected text comes from the app's connection-timeout string resource, read through
        // the top activity, not from a copied literal.
        assertEquals(driver.top().getString(R.string.connection_timedout), ShadowToast.getTextOfLatestToast());
        assertFalse(progressShowing());
        assertTrue(driver.top() instanceof FinishTaskActivity);
        assertEquals("DONE", OrdersSession.node(driver, "P3X003"));
    }

    /**
     * Scans every dialog Robolectric recorded as shown and returns true only for a ProgressDialog
     * that is still showing; dialogs shown and later dismissed fail the isShowing check.
     */
    private static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
