/*
 * Walks the reduction, refund and adjustment screens of one seed room after an admin login,
 * filling in their forms as a user would. Each case checks the toasts along the way and the
 * records that the driver's backend holds afterwards. A case opens a list screen with the point,
 * room and mode extras, picks items, moves on to the apply form and submits. Some cases first set
 * a named backend request to answer empty or with an error page, empty the pay ways, or set a
 * daily close time. These check that the screens neither hang behind a progress dialog nor crash,
 * and that they date requests correctly.
 */
package renterix.com.raworkapp_android.fees;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.customers.CustomerInfoTest;
import renterix.com.raworkapp_android.view.activity.AdjustListActivity;
import renterix.com.raworkapp_android.view.activity.HoldersRefundesListActivity;
import renterix.com.raworkapp_android.view.activity.ReduceListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A reduction, a refund and an adjustment on the seed household's receivables. */
@RunWith(RobolectricTestRunner.class)
public class FeeApplyTest {

    AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver(System.out);
        ReportPatrolSession.login(d, "admin", "123456");
    }

    @After
    public void tearDown() {
        d.stop();
    }

    /** Opens a screen of the SQJM/SQTF/SQTZ menus for the seed room, as EnergyActivity does. */
    private void openRoom(Class<? extends android.app.Activity> screen, String mode) {
        // The 2000 ms wait gives the list screen time for its first requests before any step runs.
        d.open(screen, new Intent().putExtra("ck", "CK01").putExtra("roomStr", CustomerInfoTest.ROOM).putExtra("mode_intent", mode));
        d.waitFor(2000);
    }

    private String top() {
        // Has no null check: cases call it only while a screen is open.
        return d.top().getClass().getSimpleName();
    }

    private JsonObject record(String list, String idchild) throws Exception {
        // Scans the named array under fees and returns the first record whose idchild matches, or
        // null when none does.
        JsonArray a = d.backend().data().getAsJsonObject("fees").getAsJsonArray(list);
        for (JsonElement e : a) {
            if (idchild.equals(Backend.str(e.getAsJsonObject(), "idchild"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** What a gateway in front of the server answers when the server is down. */
    static final String ERROR_PAGE = "<html><body><h1>502 Bad Gateway</h1></body></html>";

    /** The n-th view of that id on the top screen: the rows of a list show the same ids. */
    private View nth(int id, int n) {
        List<View> found = new ArrayList<>();
        // Walks the whole window from its decor view, so views outside the list also count; n is
        // the index in walk order.
        collect(d.top().getWindow().getDecorView(), id, found);
        // Throws IndexOutOfBoundsException when fewer than n + 1 views carry the id.
        return found.get(n);
    }

    private static void collect(View v, int id, List<View> found) {
        // Preorder: a view is added before its children, and children in index order, so the first
        // row's views come before the second row's.
        if (v.getId() == id) {
            found.add(v);
        }
        // The instanceof test is part of the loop condition, so a plain view ends the loop at
        // once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** The company closes the books at forwardtime (HH:mm) each day: later requests date from tomorrow. */
    private void forwardTime(String hhmm) throws Exception {
        // the app compares hours and minutes with now: keep clear of midnight's minutes
        while (new SimpleDateFormat("HH:mm").format(new Date()).matches("23:59|00:00")) {
            // Polls once a second until the minute has moved on, which takes at most about two
            // minutes.
            Thread.sleep(1000);
        }
        JsonObject limit = new JsonObject();
        // Gson's add replaces any payTimeLimit already in the fees data with this object.
        limit.addProperty("specifydate", true);
        limit.addProperty("sdoption", "2");
        limit.addProperty("forwardtime", hhmm);
        d.backend().data().getAsJsonObject("fees").add("payTimeLimit", limit);
    }

    private static String tomorrow() {
        // Uses the default calendar and time zone, the same clock that forwardTime checks. At a
        // month's end, the date rolls into the next month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** From the refund list to the refund form, 100 of the first paid item to refund. */
    private void toRefund() {
        openRoom(HoldersRefundesListActivity.class, "SQTF");
        // Opens the first household entry, then its first paid item.
        d.item("lv_refund_list", 0);
        d.item("lv_refund_details", 0);
        d.click("checkbox_sub");
        // 100 stays within what was paid, unlike the 500 that applyRefund sees refused.
        d.type("et_refund", "100");
        d.click("btn_go_refund");
        d.waitFor(1500);
    }

    @Test
    public void applyReduction() throws Exception {
        openRoom(ReduceListActivity.class, "SQJM");
        d.click("btn_go_reduce");
        // Submitting with nothing picked gives the pick-first toast and stays on the list.
        assertEquals("请选择减免项并输入大于0的减免金额", ShadowToast.getTextOfLatestToast());
        d.item("lv_reduce_list", 0);
        d.click("checkbox_sub");
        // more than is owed is cut back to what is owed
        d.type("et_reduce", "999");
        // This toast comes while typing, before any submit.
        assertEquals("减免金额不能超过剩余金额", ShadowToast.getTextOfLatestToast());
        d.type("et_reduce", "50");
        d.click("btn_go_reduce");
        assertEquals("ApplyReduceActivity", top());
        d.waitFor(1000);
        d.click("bt_apply_reduce");
        assertEquals("请选择减免单位", ShadowToast.getTextOfLatestToast());
        // The corporation and the reason are each picked from the same orgsper_lv picker, the
        // reason at index 1.
        d.click("rl_reduce_corporation");
        d.item("orgsper_lv", 0);
        d.click("rl_reduce_reason");
        d.item("orgsper_lv", 1);
        d.click("bt_apply_reduce");
        d.waitFor(1500);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JsonObject a = record("arrears", "AR0931");
        // The arrears item AR0931 now holds the 50 applied in reduce.
        assertEquals(50, a.get("reduce").getAsDouble(), 0.001);
        assertEquals(173.75, a.get("fdelay").getAsDouble(), 0.001);
        // Exactly one derate record, so the form sent once.
        assertEquals(1, d.backend().data().getAsJsonObject("fees").getAsJsonArray("derates").size());
    }

    @Test
    public void applyRefund() throws Exception {
        openRoom(HoldersRefundesListActivity.class, "SQTF");
        d.item("lv_refund_list", 0);
        // Picking the household opens the list of its paid items.
        assertEquals("RefundDetailActivity", top());
        d.item("lv_refund_details", 0);
        d.click("checkbox_sub");
        d.type("et_refund", "500");
        // 500 exceeds what was paid, so this toast appears; 100 below stays within the paid
        // amount.
        assertEquals("总退还金额不能超过收款金额", ShadowToast.getTextOfLatestToast());
        d.type("et_refund", "100");
        d.click("btn_go_refund");
        assertEquals("ApplyRefundActivity", top());
        d.waitFor(1500);
        // its four requests answered, no progress dialog is left over it
        assertFalse(d.screen(), d.screen().contains("window:"));
        d.click("btn_refund");
        // Missing fields are reported one at a time: the reason first, then the notes.
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        d.click("rl_pay_way");
        // a finger on the way's radio picks it and closes the picker
        d.tapBeside("现金", R.id.radioButton);
        // No window is left after the pick.
        assertFalse(d.screen().contains("window:"));
        d.click("rl_refund_reason");
        d.item("orgsper_lv", 0);
        d.click("btn_refund");
        assertEquals("请输入简要备注", ShadowToast.getTextOfLatestToast());
        d.type("et_notes", "重复缴费退回");
        // 40 of it goes back into the household's pre-store account (ticked for its fee item), the rest is paid out
        d.tap("chose_item");
        d.tap("chose_item");
        d.type("et_item_amount", "40");
        d.click("btn_refund");
        d.waitFor(1500);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // repay on the paid record PD0931 holds the full 100 refunded.
        assertEquals(100, record("paid", "PD0931").get("repay").getAsDouble(), 0.001);
        JsonObject refund = d.backend().data().getAsJsonObject("fees").getAsJsonArray("refunds").get(0).getAsJsonObject();
        assertEquals("现金", Backend.str(refund, "payway"));
        assertEquals(100, refund.get("total").getAsDouble(), 0.001);
        // payment 60 is the 100 total less the 40 kept in the pre-store account.
        assertEquals(60, refund.get("payment").getAsDouble(), 0.001);
        // The account's 140 includes those 40.
        assertEquals(140, d.backend().data().getAsJsonObject("fees").getAsJsonArray("prestore").get(0).getAsJsonObject()
                .get("account").getAsDouble(), 0.001);
    }

    @Test
    public void clearedRefundAmountIsNotSent() throws Exception {
        openRoom(HoldersRefundesListActivity.class, "SQTF");
        d.item("lv_refund_list", 0);
        d.item("lv_refund_details", 0);
        d.click("checkbox_sub");
        d.type("et_refund", "100");
        // Clearing the field after typing leaves no amount, so the form refuses to go on.
        d.type("et_refund", "");
        d.click("btn_go_refund");
        assertEquals("请先选择退费项并且输入费用", ShadowToast.getTextOfLatestToast());
        // the first key of "0.5"
        d.type("et_refund", ".");
        // A lone "." is no amount either, so the detail screen stays on top.
        d.click("btn_go_refund");
        assertEquals("RefundDetailActivity", top());
    }

    @Test
    public void refundListWithAnEmptyReply() throws Exception {
        // The handler answers AppGetRefundSum with status 200 and an empty body.
        d.backend().on("AppGetRefundSum", r -> Backend.status(200, ""));
        openRoom(HoldersRefundesListActivity.class, "SQTF");
        // no progress dialog is left over the screen
        assertFalse(d.screen(), d.screen().contains("window:"));
    }

    @Test
    public void reductionListWithAnEmptyReply() throws Exception {
        // Makes the same check for GetUserArrears on the reduction list.
        d.backend().on("GetUserArrears", r -> Backend.status(200, ""));
        openRoom(ReduceListActivity.class, "SQJM");
        // The dump is the failure message, so a leftover window shows up in it.
        assertFalse(d.screen(), d.screen().contains("window:"));
    }

    @Test
    public void applyAdjustment() throws Exception {
        openRoom(AdjustListActivity.class, "SQTZ");
        d.click("btn_go_adjust");
        assertEquals("请选择调账项", ShadowToast.getTextOfLatestToast());
        d.item("lv_adjust_list", 0);
        d.click("checkbox_sub");
        d.click("btn_go_adjust");
        assertEquals("ApplyAdjustActivity", top());
        d.waitFor(1500);
        d.click("bt_apply_adjust");
        assertEquals("请选择调账原因", ShadowToast.getTextOfLatestToast());
        d.click("rl_adjust_cause");
        d.item("orgsper_lv", 0);
        d.click("bt_apply_adjust");
        // The form refuses while any listed item's amount is unchanged.
        assertEquals("有未修改数据", ShadowToast.getTextOfLatestToast());
        d.item("lv_apply_adjust", 0);
        d.type("et_payon", "200");
        d.click("bt_apply_adjust");
        d.waitFor(1500);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JsonObject a = record("arrears", "AR0931");
        assertEquals(200, a.get("payon").getAsDouble(), 0.001);
        // Setting payon to 200 leaves both payon and fdelay at 200 on AR0931.
        assertEquals(200, a.get("fdelay").getAsDouble(), 0.001);
    }

    @Test
    public void adjustListWithAnErrorPageForProjects() throws Exception {
        // Only the project lookup fails, with a 502 status and an HTML body.
        d.backend().on("GetBaseObjByHouse", r -> Backend.status(502, ERROR_PAGE));
        openRoom(AdjustListActivity.class, "SQTZ");
        // no progress dialog is left over the screen
        assertFalse(d.screen(), d.screen().contains("window:"));
        // Instead of the HTML, the generic service-error toast is shown.
        assertEquals("服务异常，请检查网络或调整条件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adjustmentDatedTomorrowAfterTheBooksClose() throws Exception {
        // With the books closing at 00:00, any time of day counts as after the close.
        forwardTime("00:00");
        openRoom(AdjustListActivity.class, "SQTZ");
        d.item("lv_adjust_list", 0);
        d.click("checkbox_sub");
        d.click("btn_go_adjust");
        d.waitFor(1500);
        // The form shows tomorrow's date before anything is sent.
        assertEquals(tomorrow(), CustomerInfoTest.text(d, "tv_apply_date"));
        // the adjustment goes out dated as shown
        d.click("rl_adjust_cause");
        d.item("orgsper_lv", 0);
        d.item("lv_apply_adjust", 0);
        d.type("et_payon", "200");
        d.click("bt_apply_adjust");
        d.waitFor(1500);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        JsonArray adjusts = d.backend().data().getAsJsonObject("fees").getAsJsonArray("adjusts");
        // curdate on the newest adjust record must match the shown date.
        assertEquals(tomorrow(), Backend.str(adjusts.get(adjusts.size() - 1).getAsJsonObject(), "curdate"));
    }

    @Test
    public void adjustmentSentOnceEveryItemIsChanged() throws Exception {
        openRoom(AdjustListActivity.class, "SQTZ");
        // Opens the second entry of the list, whose form lists two items.
        d.item("lv_adjust_list", 1);
        // Both rows' checkboxes share one id, so taking the n-th match ticks each row in turn.
        nth(R.id.checkbox_sub, 0).performClick();
        nth(R.id.checkbox_sub, 1).performClick();
        d.click("btn_go_adjust");
        d.waitFor(1500);
        d.click("rl_adjust_cause");
        d.item("orgsper_lv", 0);
        d.item("lv_apply_adjust", 1);
        ((TextView) nth(R.id.et_payon, 0)).setText("200");
        d.click("bt_apply_adjust");
        // One unchanged item is enough for the form to refuse.
        assertEquals("有未修改数据", ShadowToast.getTextOfLatestToast());
        ((TextView) nth(R.id.et_payon, 1)).setText("200");
        d.click("bt_apply_adjust");
        d.waitFor(1500);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        // AR0902, one of the two items, now holds payon 200.
        assertEquals(200, record("arrears", "AR0902").get("payon").getAsDouble(), 0.001);
    }

    @Test
    public void reductionAnsweredByAnErrorPage() throws Exception {
        // The reduction submit gets a 502 error page in reply.
        d.backend().on("InsFeesDerate", r -> Backend.status(502, ERROR_PAGE));
        openRoom(ReduceListActivity.class, "SQJM");
        d.item("lv_reduce_list", 0);
        d.click("checkbox_sub");
        d.type("et_reduce", "50");
        d.click("btn_go_reduce");
        d.waitFor(1000);
        d.click("rl_reduce_corporation");
        d.item("orgsper_lv", 0);
        d.click("rl_reduce_reason");
        d.item("orgsper_lv", 1);
        d.click("bt_apply_reduce");
        d.waitFor(1500);
        // the form stays open to send again
        assertEquals("申请失败", ShadowToast.getTextOfLatestToast());
        // The form is still on top, so the user can send again.
        assertEquals("ApplyReduceActivity", top());
    }

    @Test
    public void refundDatedTomorrowAfterTheBooksClose() throws Exception {
        forwardTime("00:00");
        toRefund();
        // tv_cur_date shows tomorrow, because the books have already closed.
        assertEquals(tomorrow(), CustomerInfoTest.text(d, "tv_cur_date"));
        // the date can be picked on a calendar
        d.click("tv_cur_date");
        // Clicking the date opens the calendar as a window in the screen dump.
        assertTrue(d.screen(), d.screen().contains("window:"));
    }

    @Test
    public void refundWithNoPayWaysSetUp() throws Exception {
        // Replaces payWays with an empty array, so the form loads with no pay way to pick.
        d.backend().data().getAsJsonObject("fees").add("payWays", new JsonArray());
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // An exception left uncaught on a thread with no handler of its own lands in crashes
        // instead of ending the run.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            toRefund();
        } finally {
            // Restored in finally, so later cases keep the old handler even if toRefund throws.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // "[]" is an empty list's toString, so any crash appears in the failure text.
        assertEquals("[]", crashes.toString());
        d.click("btn_refund");
        // With no pay ways set up, submitting asks the user to pick one.
        assertEquals("请选择退款方式", ShadowToast.getTextOfLatestToast());
    }
}
