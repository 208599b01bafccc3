/*
 * Checks TaskDetailsActivity, the order detail screen, against the in-process backend. It covers
 * the fields and panels each order node shows, the screen and extras each action button opens,
 * receiving a handed-over order, the offline copy, a refused order number and closing on a
 * broadcast. openDetail opens a detail with the extras OrdersSession builds and waits for its
 * reply; text and shown then read views by id, and the assertions also check the top activity and
 * its intent. Teardown closes the static progress dialog before stopping the driver.
 */
package renterix.com.raworkapp_android.orderdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.EnterAndWorkActivity;
import renterix.com.raworkapp_android.view.activity.FinishOfflineActivity;
import renterix.com.raworkapp_android.view.activity.FinishTaskActivity;
import renterix.com.raworkapp_android.view.activity.HangTaskActivity;
import renterix.com.raworkapp_android.view.activity.ReWorkTaskActivity;
import renterix.com.raworkapp_android.view.activity.SendSingActivity;
import renterix.com.raworkapp_android.view.activity.StopTaskActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;
import renterix.com.raworkapp_android.view.activity.TransferTaskActivity;
import renterix.com.raworkapp_android.view.activity.UpgradeOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An order's detail with the buttons its node allows, and a button that opens its
 * screen with the extras that screen reads, through TaskDetailsActivity against the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        OrdersSession.login(driver, "worker");
    }

    @After
    public void tearDown() {
        // the shared progress dialog is static: close it with the test that showed it
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private TaskDetailsActivity openDetail(String orderno) throws Exception {
        // Returns the activity so tests can read its colours or send broadcasts from it.
        TaskDetailsActivity a = driver.open(TaskDetailsActivity.class, OrdersSession.detailExtras(driver, orderno));
        driver.waitFor(1500);
        return a;
    }

    private String text(String id) {
        // Looks the view up by id on the current screen and reads its text as a plain String.
        return ((TextView) driver.find(id)).getText().toString();
    }

    private boolean shown(String id) {
        // Only VISIBLE counts as shown, so both INVISIBLE and GONE count as hidden.
        return driver.find(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsOrderDataVoiceProgressAndTheButtonsOfItsNode() throws Exception {
        openDetail("P3B001");
        // The header fields come from the order's detail reply.
        assertEquals("8号楼厨房水管爆裂", text("tv_info_title"));
        assertEquals("厨房水管爆裂，需要更换", text("tv_content"));
        assertEquals("待结单", text("tv_state_name"));
        assertEquals("李维修", text("tv_head"));
        // one report voice note, two progress steps (newest first)
        assertEquals(1, ((ListView) driver.find("lv_image")).getAdapter().getCount());
        ListView progress = (ListView) driver.find("lv_progress");
        // Two progress rows, listed newest first, which the colour test relies on.
        assertEquals(2, progress.getAdapter().getCount());
        assertTrue(shown("send_xbanner"));
        // DONE: finish, hang, stop, transfer and upgrade as the workflow's implement allows
        assertTrue(shown("ll_deal_business"));
        assertTrue(shown("tv_stop") && shown("tv_hangup") && shown("tv_transfer") && shown("tv_more"));
        assertFalse(shown("ll_survey_rework"));
        assertFalse(shown("ll_instrument_or_reject"));
        assertFalse(shown("bt_evaluation"));
    }

    @Test
    public void onlyTheNewestProgressStepShowsAsCurrent() throws Exception {
        Activity detail = openDetail("P3B001");
        ListView progress = (ListView) driver.find("lv_progress");
        // Rows are read as the list's laid-out children, so index 0 is the newest step and index 1
        // the one before it.
        TextView newest = progress.getChildAt(0).findViewById(R.id.worktask);
        TextView older = progress.getChildAt(1).findViewById(R.id.worktask);
        // Only the newest step gets text_ey; older steps get text_hint.
        assertEquals(detail.getColor(R.color.text_ey), newest.getCurrentTextColor());
        assertEquals(detail.getColor(R.color.text_hint), older.getCurrentTextColor());
    }

    @Test
    public void eachNodeShowsItsOwnPanel() throws Exception {
        openDetail("P3B002");
        assertEquals("待回访", text("tv_state_name"));
        // At this node the survey and rework panel takes the place of the deal panel.
        assertTrue(shown("ll_survey_rework"));
        assertFalse(shown("ll_deal_business"));
        // paid in cash: the payment lines and the way it was paid
        assertTrue(shown("ll_pay_details"));
        // These lines show only because this order was paid; the sum is shown as 60.
        assertEquals("现金", text("zf_payment_method"));
        assertEquals("￥ 60元", text("tv_sum"));
        // Each detail is closed with back before the next opens, so the id lookups below read the
        // next order's screen.
        driver.back();

        openDetail("P3B004");
        assertTrue(shown("ll_instrument_or_reject"));
        driver.back();

        openDetail("P3B008");
        assertTrue(shown("bt_evaluation"));
        assertEquals("查看评价", text("bt_evaluation"));
    }

    @Test
    public void stopOpensStopTaskWithTheWorkflowNodeItMovesTo() throws Exception {
        openDetail("P3B001");
        driver.click("tv_stop");
        Activity top = driver.top();
        assertTrue(top instanceof StopTaskActivity);
        // The stop screen is checked through the intent it was started with, so these are the
        // extras the detail passed it.
        Intent i = top.getIntent();
        assertEquals("P3B001", i.getStringExtra("orderno"));
        assertEquals("CK01", i.getStringExtra("listck"));
        assertEquals("BX", i.getStringExtra("servtype"));
        assertEquals("DONE", i.getStringExtra("state"));
        // the STOP node of the BX workflow commits to END, version of the workflow
        assertEquals("END", i.getStringExtra("nextnode"));
        // The version passed is the workflow's, sent along with the node.
        assertEquals("20240601", i.getStringExtra("version"));
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        // Each row is an order number, the button id to click and the screen class that click must
        // open.
        Object[][] cases = {
                {"P3B001", "bt_commit_order", FinishTaskActivity.class},
                {"P3B001", "tv_hangup", HangTaskActivity.class},
                {"P3B001", "tv_transfer", TransferTaskActivity.class},
                {"P3B001", "tv_more", UpgradeOrderActivity.class},
                {"P3B007", "bt_check_review", HangTaskActivity.class},
                {"P3B002", "bt_rework", ReWorkTaskActivity.class},
                {"P2BX005", "bt_enter", EnterAndWorkActivity.class},
                {"P2DT002", "tv_submit_assign", SendSingActivity.class},
        };
        for (Object[] c : cases) {
            openDetail((String) c[0]);
            driver.click((String) c[1]);
            // The message names the order and the button, so a failure points at its case.
            assertEquals(c[0] + " " + c[1], ((Class<?>) c[2]).getName(), driver.top().getClass().getName());
            assertEquals(c[0], driver.top().getIntent().getStringExtra("orderno"));
            // Each case stops the driver and logs in again, as tearDown and setUp do between
            // tests, so the next detail opens on its own.
            driver.stop();
            OrdersSession.login(driver, "worker");
        }
    }

    @Test
    public void receivesAnOrderHandedToMe() throws Exception {
        // Logged in as admin, this order's detail shows the receive panel instead of the action
        // buttons.
        OrdersSession.login(driver, "admin");
        openDetail("P2BX002");
        assertTrue(shown("ll_no_order"));
        driver.click("bt_da_sure");
        driver.waitFor(2000);
        // Accepting moves the order to BEGIN, and the detail then shows the new state label and
        // the dealing panel.
        assertEquals("BEGIN", OrdersSession.order(driver, "P2BX002").get("nextnode").getAsString());
        assertEquals("待进场", text("tv_state_name"));
        assertTrue(shown("ll_dealing_with"));
    }

    @Test
    public void offlineShowsTheDownloadedCopyWithTheOfflineButtons() throws Exception {
        // what the order list's offline download leaves: the ServiceDetail reply, by order number
        JsonObject reply = Backend.ok(OrdersSession.order(driver, "P3B001"));
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        // The key is TaskDetailsActivity followed by the order number, in the user preferences,
        // which the detail reads when there is no network.
        sps.putString("TaskDetailsActivity" + "P3B001", reply.toString());
        sps.commit();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the detail uses the saved copy
        // instead of asking the server.
        shadowOf(cm).setActiveNetworkInfo(null);

        openDetail("P3B001");
        assertTrue(shown("ll_nonet"));
        assertEquals("厨房水管爆裂，需要更换", text("tv_content"));
        // The offline finish panel takes the place of the online deal panel.
        assertTrue(shown("ll_finish_order_offline"));
        assertFalse(shown("ll_deal_business"));
        driver.click("bt_submit_offline");
        assertEquals(FinishOfflineActivity.class, driver.top().getClass());
        assertEquals("P3B001", driver.top().getIntent().getStringExtra("orderno"));
    }

    @Test
    public void unknownOrderShowsTheServersRefusal() throws Exception {
        // The extras of a real order with only orderno replaced, so the request reaches the server
        // with a number it does not know.
        Intent extras = OrdersSession.detailExtras(driver, "P3B001").putExtra("orderno", "NOPE");
        driver.open(TaskDetailsActivity.class, extras);
        driver.waitFor(1500);
        assertEquals("工单不存在", ShadowToast.getTextOfLatestToast());
        // After the refusal no action panel is shown.
        assertFalse(shown("ll_deal_business"));
    }

    @Test
    public void anOrderChangedWhileTheDetailIsCoveredClosesIt() throws Exception {
        TaskDetailsActivity a = openDetail("P3B001");
        // in front (the lists send it just before opening a detail): stays
        a.sendBroadcast(new Intent(TaskDetailsActivity.ACTION));
        // The short wait lets the broadcast be delivered before the check.
        driver.waitFor(300);
        assertFalse(a.isFinishing());
        // covered by an action screen that changed the order: closes
        driver.click("tv_stop");
        // With the stop screen now on top, the same broadcast closes the covered detail.
        a.sendBroadcast(new Intent(TaskDetailsActivity.ACTION));
        driver.waitFor(300);
        // Finishing or already destroyed both pass, since the close may complete within the wait.
        assertTrue(a.isFinishing() || a.isDestroyed());
    }
}
