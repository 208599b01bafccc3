/*
 * Runs the hang-up or review, resume, terminate and close screens as the worker account, each
 * opened from a row's extras whose nextnode is the node the action commits the order to. submit
 * presses bt_submit and waits for the reply; the assertions then read the latest toast and the
 * order's node in the backend data. Empty reasons are refused by the screen, and orders at another
 * node are refused by the server with nothing moved. A termination reason longer than 40
 * characters is cut to 40 by the input field.
 */
package renterix.com.raworkapp_android.orders;

import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.CloseTaskActivity;
import renterix.com.raworkapp_android.view.activity.ContinueTaskActivity;
import renterix.com.raworkapp_android.view.activity.HangTaskActivity;
import renterix.com.raworkapp_android.view.activity.StopTaskActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Hang up / review, resume, terminate or reject, close an order from the screens its
 * row opens (with the row's extras), with the empty reason, the 40-character cap and the refusals
 * of orders at another node.
 */
@RunWith(RobolectricTestRunner.class)
public class NodeActionsTest {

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

    private void open(Class<? extends android.app.Activity> cls, String orderno, String nextnode) throws Exception {
        // Unlike the other order tests, no wait follows the open; each test's first submit does
        // the waiting.
        driver.open(cls, OrdersSession.rowExtras(driver, orderno, nextnode));
    }

    private void submit() {
        driver.click("bt_submit");
        // The wait lets the request answer before the toast and the node are checked.
        driver.waitFor(1500);
    }

    private static String str(int id) {
        // Reads a string resource through the Robolectric application, so expected texts follow
        // the app's resources.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void hangsUpThenResumesAnOrder() throws Exception {
        // DONE row, "hang up" (PAUSE node's commit GOON)
        open(HangTaskActivity.class, "P3X003", "GOON");
        submit();
        // The empty reason is refused with the app's own please_fillin_reasons string.
        assertEquals(str(R.string.please_fillin_reasons), ShadowToast.getTextOfLatestToast());
        driver.type("et_reason", "等待配件到货");
        submit();
        assertEquals("挂起成功", ShadowToast.getTextOfLatestToast());
        assertEquals("GOON", OrdersSession.node(driver, "P3X003"));
        // After a successful hang-up the hang screen is gone; top may also be null when no
        // activity is left.
        assertTrue(driver.top() == null || !(driver.top() instanceof HangTaskActivity));

        // GOON row, "continue" (GOON node's commit DONE)
        open(ContinueTaskActivity.class, "P3X003", "DONE");
        driver.type("et_deal_content", "配件已到，继续维修");
        submit();
        assertEquals("继续成功", ShadowToast.getTextOfLatestToast());
        // Worked chain: DONE, hung up to GOON, resumed back to DONE.
        assertEquals("DONE", OrdersSession.node(driver, "P3X003"));
    }

    @Test
    public void aResumeReasonReachesTheServerAsTyped() throws Exception {
        open(ContinueTaskActivity.class, "P3X004", "DONE");
        driver.type("et_deal_content", "阀门&管件已到，继续维修");
        submit();
        assertEquals("继续成功", ShadowToast.getTextOfLatestToast());
        // The & is kept in the stored lastreason, so the text reached the server whole.
        assertEquals("阀门&管件已到，继续维修", OrdersSession.order(driver, "P3X004").get("lastreason").getAsString());
    }

    @Test
    public void aResumeThatCannotReachTheServerClosesItsProgress() throws Exception {
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        sps.putPrimitiveString("Service", "127.0.0.1:1");   // no server answers there
        sps.commit();
        open(ContinueTaskActivity.class, "P3X004", "DONE");
        driver.type("et_deal_content", "配件已到，继续维修");
        submit();
        // no progress dialog is left over the screen, which stays for another try
        assertFalse(driver.screen(), driver.screen().contains("window:"));
        assertTrue(driver.top() instanceof ContinueTaskActivity);
        // The order is still at GOON, since the resume never reached the server.
        assertEquals("GOON", OrdersSession.node(driver, "P3X004"));
    }

    @Test
    public void reviewsAnOrderAndRefusesAHangOfAnotherNode() throws Exception {
        open(HangTaskActivity.class, "P3X005", "DONE");
        // Opened with DONE as nextnode, the hang screen works as a review, with its own title and
        // empty-reason text.
        assertEquals("复核", ((TextView) driver.find("tv_title")).getText().toString());
        submit();
        assertEquals("请填写结果", ShadowToast.getTextOfLatestToast());
        driver.type("et_reason", "扶手已加固，复核通过");
        submit();
        assertEquals("复核成功", ShadowToast.getTextOfLatestToast());
        assertEquals("DONE", OrdersSession.node(driver, "P3X005"));

        // an ASSIGN order cannot be hung up: the server's refusal is shown, nothing moves
        open(HangTaskActivity.class, "P3X001", "GOON");
        driver.type("et_reason", "挂起");
        submit();
        assertEquals("工单当前状态不能挂起", ShadowToast.getTextOfLatestToast());
        // P3X001 stays at ASSIGN after the refusal.
        assertEquals("ASSIGN", OrdersSession.node(driver, "P3X001"));
    }

    @Test
    public void terminatesAnOrderWithAReasonOfAtMostFortyCharacters() throws Exception {
        open(StopTaskActivity.class, "P3X006", "END");
        submit();
        assertEquals(str(R.string.please_fillin_reasons), ShadowToast.getTextOfLatestToast());
        StringBuilder longReason = new StringBuilder();
        // 45 characters are typed; the field keeps 40, the counter shows 40/40, and finalres is
        // stored 40 long.
        for (int i = 0; i < 45; i++) {
            longReason.append('业');
        }
        driver.type("et_deal_content", longReason.toString());
        assertEquals(40, ((TextView) driver.find("et_deal_content")).getText().length());
        assertEquals("40/40", ((TextView) driver.find("tv_hint_limit")).getText().toString());
        submit();
        assertEquals("终止成功", ShadowToast.getTextOfLatestToast());
        assertEquals("END", OrdersSession.node(driver, "P3X006"));
        // The stored reason is what the field held, so the cap takes effect before sending.
        assertEquals(40, OrdersSession.order(driver, "P3X006").get("finalres").getAsString().length());
    }

    @Test
    public void closesAnOrderWaitingForDispatch() throws Exception {
        open(CloseTaskActivity.class, "P3X001", "END");
        submit();
        assertEquals(str(R.string.please_fillin_reasons), ShadowToast.getTextOfLatestToast());
        driver.type("et_reason", "业主已自行修好");
        submit();
        assertEquals("END", OrdersSession.node(driver, "P3X001"));
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        // closing it again is refused
        open(CloseTaskActivity.class, "P3X001", "END");
        driver.type("et_reason", "再次关闭");
        submit();
        // The first close moved the order to END, so the second is refused by the server.
        assertEquals("工单当前状态不能关闭", ShadowToast.getTextOfLatestToast());
    }
}
