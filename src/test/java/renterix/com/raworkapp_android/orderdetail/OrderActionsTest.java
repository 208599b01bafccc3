/*
 * Drives the actions on an order's detail screen against the orders backend, signed in as
 * "worker": rating and viewing a rating, return visit, rework, instruction, withdrawal and
 * supervision of a progress step. A typical test opens TaskDetailsActivity for a seeded order
 * through openDetail, presses an action button, checks the toast refusing an empty field, then
 * submits. It then reads the order's stored nextnode and fields back through OrdersSession.order
 * and checks the screen the app returns to. Some tests edit the stored order first, to set up a
 * rating without a score or a state the server then refuses. text, node and str read a TextView's
 * text, an order's nextnode and a string resource.
 */
package renterix.com.raworkapp_android.orderdetail;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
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

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.activity.DirectTaskActivity;
import renterix.com.raworkapp_android.view.activity.EvaluationTaskActivity;
import renterix.com.raworkapp_android.view.activity.InstrTaskActivity;
import renterix.com.raworkapp_android.view.activity.ReWorkTaskActivity;
import renterix.com.raworkapp_android.view.activity.RejectedTaskActivity;
import renterix.com.raworkapp_android.view.activity.SurvRetTaskActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;
import renterix.com.raworkapp_android.view.activity.ToViewTaskActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rate an order and see the rating; return visit, rework, withdraw, instruct and
 * supervise, each from the order's detail, with the empty fields and refusals they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        // Each test starts signed in as "worker" before any screen opens.
        OrdersSession.login(driver, "worker");
    }

    @After
    public void tearDown() {
        // the shared progress dialog is static: close it with the test that showed it
        SYSDiaLogUtils.dismissProgress();
        // The progress dialog is dismissed first, then the driver is stopped.
        driver.stop();
    }

    private void openDetail(String orderno) throws Exception {
        // detailExtras builds the intent extras the detail screen needs for this order; the wait
        // lets its data arrive.
        driver.open(TaskDetailsActivity.class, OrdersSession.detailExtras(driver, orderno));
        driver.waitFor(1500);
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    private String node(String orderno) throws Exception {
        // The value is read from the stored order, so it shows what the server recorded, not what
        // the screen shows.
        return OrdersSession.order(driver, orderno).get("nextnode").getAsString();
    }

    private static String str(int id) {
        // Toasts and labels are compared with the app's own string resources, so the test follows
        // their text.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void ratesAnOrderThenSeesItsRating() throws Exception {
        openDetail("P3B003");
        // Before a rating exists, the button reads 评价; after rating, it reads 查看评价, as checked
        // further on.
        assertEquals("评价", text("bt_evaluation"));
        driver.click("bt_evaluation");
        assertTrue(driver.top() instanceof EvaluationTaskActivity);
        // an empty comment is not sent
        driver.click("bt_submit");
        // Submitting with an empty comment is refused with the evaluation_of_the_input toast.
        assertEquals(str(R.string.evaluation_of_the_input), ShadowToast.getTextOfLatestToast());
        ((RatingBar) driver.find("ratingBar")).setRating(4);
        // The rating of 4 is set directly on the widget, then the comment is typed.
        driver.type("et_connt", "师傅很及时");
        driver.click("bt_submit");
        driver.waitFor(2000);

        // A successful rating returns to the detail screen.
        assertTrue(driver.top() instanceof TaskDetailsActivity);
        JsonObject comment = OrdersSession.order(driver, "P3B003").getAsJsonObject("comment");
        // The score is stored as the string "4" under the comment's Attitude key.
        assertEquals("4", comment.get("Attitude").getAsString());
        assertEquals("查看评价", text("bt_evaluation"));

        driver.click("bt_evaluation");
        // Once rated, the same button opens ToViewTaskActivity instead.
        assertTrue(driver.top() instanceof ToViewTaskActivity);
        driver.waitFor(1500);
        assertEquals("师傅很及时", text("tv_evaluation_content"));
        // RatingBar gives a float, so it is compared with a 0.01 tolerance.
        assertEquals(4f, ((RatingBar) driver.find("rat_service_attitude")).getRating(), 0.01);
        // A stored attitude of 4 shows as very_satisfied.
        assertEquals(str(R.string.very_satisfied), text("tv_service_ratlv"));
    }

    @Test
    public void seesARatingThatLacksAScore() throws Exception {
        // a rating left without the hygiene score
        JsonObject comment = new JsonObject();
        // The comment carries only these four keys and is attached before the view screen opens,
        // so the screen must cope with the absent score.
        comment.addProperty("Attitude", "5");
        comment.addProperty("Timely", "4");
        comment.addProperty("Quality", "5");
        comment.addProperty("Echorec", "很好");
        OrdersSession.order(driver, "P3B003").add("comment", comment);
        // The view screen is opened directly with rowExtras for an order in END.
        driver.open(ToViewTaskActivity.class, OrdersSession.rowExtras(driver, "P3B003", "END"));
        driver.waitFor(1500);
        assertTrue(driver.top() instanceof ToViewTaskActivity);
        // The screen opened and shows the stored attitude of 5.
        assertEquals(5f, ((RatingBar) driver.find("rat_service_attitude")).getRating(), 0.01);
    }

    @Test
    public void returnVisitClosesTheVisitAndReworkSendsItBack() throws Exception {
        openDetail("P3B002");
        // On P3B002, bt_commit opens the return-visit screen.
        driver.click("bt_commit");
        assertTrue(driver.top() instanceof SurvRetTaskActivity);
        driver.click("bt_submit");
        // An empty visit note is refused with please_fillin_reasons.
        assertEquals(str(R.string.please_fillin_reasons), ShadowToast.getTextOfLatestToast());
        driver.type("et_deal_content", "业主满意");
        driver.click("bt_submit");
        driver.waitFor(2000);
        // The visit stores CLOSED, and the detail screen shows 待关闭 with its waiting panel.
        assertEquals("CLOSED", node("P3B002"));
        assertTrue(driver.top() instanceof TaskDetailsActivity);
        assertEquals("待关闭", text("tv_state_name"));
        assertTrue(driver.find("ll_termination_waiting").getVisibility() == View.VISIBLE);

        // rework from a review: back to work
        driver.back();
        // The back leaves the first detail screen before the second order's detail opens.
        openDetail("P3B007");
        // On P3B007, under review, tv_no_pass opens the rework screen.
        driver.click("tv_no_pass");
        assertTrue(driver.top() instanceof ReWorkTaskActivity);
        driver.type("et_deal_content", "密封条仍漏风");
        driver.click("bt_submit");
        driver.waitFor(2000);
        // Rework sends the order back to GOON, and the refreshed detail shows 待继续.
        assertEquals("GOON", node("P3B007"));
        assertEquals("待继续", text("tv_state_name"));
    }

    @Test
    public void aReturnVisitTheServerRefusesKeepsTheScreen() throws Exception {
        openDetail("P3B002");
        // someone else visited meanwhile
        OrdersSession.order(driver, "P3B002").addProperty("nextnode", "CLOSED");
        // The store was changed after the detail opened, so the screen still offers the visit, but
        // the server refuses it.
        driver.click("bt_commit");
        driver.type("et_deal_content", "业主满意");
        driver.click("bt_submit");
        driver.waitFor(2000);
        // On refusal the visit screen stays open and shows the server's message.
        assertTrue(driver.top() instanceof SurvRetTaskActivity);
        assertEquals("工单当前不在回访节点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void instructsOrWithdrawsAnOrderWaitingForInstruction() throws Exception {
        openDetail("P3B004");
        // On P3B004, waiting for instruction, bt_instrument opens InstrTaskActivity, which also
        // refuses an empty note.
        driver.click("bt_instrument");
        assertTrue(driver.top() instanceof InstrTaskActivity);
        driver.click("bt_submit");
        assertEquals(str(R.string.please_fillin_reasons), ShadowToast.getTextOfLatestToast());
        driver.type("et_deal_content", "同意搭架维修");
        driver.click("bt_submit");
        driver.waitFor(2000);
        assertEquals("GOON", node("P3B004"));
        // The instruction text is stored on the order under instruction.
        assertEquals("同意搭架维修", OrdersSession.order(driver, "P3B004").get("instruction").getAsString());

        // withdraw: a fresh order waiting for instruction
        OrdersSession.order(driver, "P3B004").addProperty("nextnode", "INSTRUCT");
        // The order was put back to INSTRUCT just above, so the withdrawal starts from the same
        // state as a fresh order waiting for instruction.
        driver.back();
        openDetail("P3B004");
        // bt_reject opens the withdrawal screen.
        driver.click("bt_reject");
        assertTrue(driver.top() instanceof RejectedTaskActivity);
        driver.type("et_connt", "业主取消报修");
        driver.click("bt_submit");
        driver.waitFor(2000);
        JsonObject o = OrdersSession.order(driver, "P3B004");
        assertEquals("END", o.get("nextnode").getAsString());
        assertEquals("已撤单", o.get("state").getAsString());
        // The withdrawal ends the order with state 已撤单, and the detail screen shows the reason in
        // tv_stoped_connt.
        assertEquals("业主取消报修", text("tv_stoped_connt"));
    }

    @Test
    public void supervisesAStepOfTheProgress() throws Exception {
        openDetail("P3B001");
        // newest first: row 0 is the second step; its header opens supervision
        ListView progress = (ListView) driver.find("lv_progress");
        // The row view is built from the adapter and its et_ps is clicked; settle then lets the
        // started activity come on top.
        progress.getAdapter().getView(0, null, progress).findViewById(R.id.et_ps).performClick();
        driver.settle();
        assertTrue(driver.top() instanceof DirectTaskActivity);
        // Row 0 carries the second step's course id.
        assertEquals("CP3B0012", driver.top().getIntent().getStringExtra("idcourse"));
        driver.type("et_deal_content", "注意用电安全");
        driver.click("bt_submit");
        driver.waitFor(2000);
        // Because the progress list is newest first, row 0 matches index 1 of the stored plist;
        // the note is the first entry of that step's postil.
        String postil = OrdersSession.order(driver, "P3B001").getAsJsonArray("plist").get(1)
                .getAsJsonObject().getAsJsonArray("postil").get(0).getAsString();
        // The stored note is the typed text prefixed with a name and a full-width colon.
        assertEquals("李维修：注意用电安全", postil);
    }
}
