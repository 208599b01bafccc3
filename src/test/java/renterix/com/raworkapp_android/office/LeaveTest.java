/*
 * Drives the leave and entrusted-agent screens end to end under Robolectric against the in-process
 * backend. It checks both what the app shows (toasts, list rows, the activity on top) and the
 * records the backend keeps in its "office" lists "leaves" and "files". Before every test, signIn
 * re-dates the seed to today and writes the session prefs, so the lists' default range holds the
 * seeded applications. Tests that grow the "leaves" list with copies of L001 do it before opening
 * a screen, so the first fetch already sees them. ids reads application ids from the pager tab on
 * show, and pullUp fakes a finger dragging the list's end up to load the next page.
 */
package renterix.com.raworkapp_android.office;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfCustomerInfo;
import renterix.com.raworkapp_android.model.bean.ResultPageOfListOfApplyForLeaveItem;
import renterix.com.raworkapp_android.view.activity.AskLeaveActivity;
import renterix.com.raworkapp_android.view.activity.OAFileDetailActivity;
import renterix.com.raworkapp_android.view.activity.QRCodeListActivity;
import renterix.com.raworkapp_android.view.activity.ReqLeaveListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leave and entrusted-agent applications: the list (QJSP → ReqLeaveListActivity), approving,
 * sending to OA and deleting (ReqLeaveDetailActivity), filing one (WTDL → AskLeaveActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    /**
     * JUnit makes a new instance for each test, so each test drives its own AppDriver, logging to
     * standard out.
     */
    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void signIn() throws Exception {
        // This must run before any screen opens: the list screens ask for the current month by
        // default, and seed records dated otherwise would be left out.
        OfficeSession.dateToday(driver);
        // The prefs are written directly rather than through the login screen, so the tests start
        // already signed in as admin.
        OfficeSession.login(driver, "admin");
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones too, so each driver started for a test is
        // stopped.
        driver.stop();
    }

    @Test
    public void approveAnApplicationFromTheList() throws Exception {
        driver.open(ReqLeaveListActivity.class, null);
        // The wait lets the list's first request come back before its rows are read.
        driver.waitFor(1500);
        // The order of ids is taken from the 全部 tab, and it is used again for row positions only
        // after switching back to that tab.
        List<String> ids = ids();
        // containsAll rather than equality, so the check does not depend on row order; the message
        // prints the ids on failure.
        assertTrue(ids.toString(), ids.containsAll(java.util.Arrays.asList("L001", "L002", "L003")));
        // by status: accepted ones only
        driver.clickText("受理中");
        // Of the three seeded applications, only L002 is in the accepted state, so the filtered
        // tab shows just that one.
        driver.waitFor(1000);
        assertEquals("[L002]", ids().toString());
        // Returning to 全部 makes the positions recorded in ids match the rows again.
        driver.clickText("全部");
        driver.waitFor(500);
        driver.item("task_xListView", ids.indexOf("L001"));
        assertEquals("ReqLeaveDetailActivity", driver.top().getClass().getSimpleName());
        driver.click("bt_pass");
        // With an empty note, the pass is refused on the screen with a toast and nothing is sent.
        assertEquals("请输入审核原因", ShadowToast.getTextOfLatestToast());
        driver.type("et_notes", "情况属实");
        driver.click("bt_pass");
        driver.waitFor(1000);
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        // find throws an AssertionError if no record has that id, so a missing record fails the
        // test here.
        JsonObject l = OfficeSession.find(driver, "leaves", "idapplyfor", "L001");
        assertEquals("AUDITED", Backend.str(l, "nextnode"));
        assertTrue(l.get("passok").getAsBoolean());
    }

    @Test
    public void anotherProjectListsAllItsTypes() throws Exception {
        // deepCopy keeps L001 itself unchanged; the copy gets a new id and the second project's
        // code CK02.
        JsonObject other = OfficeSession.find(driver, "leaves", "idapplyfor", "L001").deepCopy();
        other.addProperty("idapplyfor", "L004");
        other.addProperty("ck", "CK02");
        // Added before the list opens, so the first fetch for CK02 includes it.
        OfficeSession.list(driver, "leaves").add(other);
        driver.open(ReqLeaveListActivity.class, null);
        driver.waitFor(1500);
        driver.click("tv_reason_type");
        driver.clickText("长期委托");
        driver.waitFor(1000);
        // The signed-in project is CK01, and among its applications only L002 has the 长期委托 type;
        // L004 belongs to CK02 and is not shown.
        assertEquals("[L002]", ids().toString());
        // 翠湖苑 has no 长期委托: its list starts again from all types
        driver.click("finc_ckname");
        // Switching the project refetches the list for that project.
        driver.clickText("翠湖苑");
        driver.waitFor(1000);
        // L004 copies L001's type, not 长期委托, so it only shows because the project switch cleared
        // the type filter, as the next line checks.
        assertEquals("[L004]", ids().toString());
        // The type label falls back to 全部分类 after the reset.
        assertEquals("全部分类", ((TextView) driver.find("tv_reason_type")).getText().toString());
    }

    @Test
    public void applicantDeletesAndAcceptedOneGoesToOA() throws Exception {
        driver.open(ReqLeaveListActivity.class, null);
        driver.waitFor(1500);
        // On an application still under audit, bt_reject deletes it after the 确认 dialog.
        driver.item("task_xListView", ids().indexOf("L003"));
        driver.click("bt_reject");
        driver.clickText("确认");
        driver.waitFor(1000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Deleting does not remove the record: its nextnode becomes CANCEL.
        assertEquals("CANCEL", Backend.str(OfficeSession.find(driver, "leaves", "idapplyfor", "L003"), "nextnode"));
        driver.back();
        // After going back, the list reloads, so ids() below is read again and the positions
        // reflect the deletion.
        driver.waitFor(1000);

        // L002 was accepted and its type needs OA approval: fill an OA item with recipients
        driver.item("task_xListView", ids().indexOf("L002"));
        // For an accepted application whose type needs OA approval, pass opens OACreateActivity
        // instead of approving at once.
        driver.click("bt_pass");
        assertEquals("OACreateActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        driver.click("bt_create_oa");
        // Submitting before any department is picked is refused with a toast.
        assertEquals("请选择发起部门", ShadowToast.getTextOfLatestToast());
        driver.click("tv_send_to");
        // Each of the three pickers fills lv_two, and a row is chosen by its position; the rows
        // chosen here yield the branch, tooffice and response values checked at the end.
        driver.item("lv_two", 0);
        driver.click("tv_to_agency");
        driver.item("lv_two", 1);
        driver.click("tv_response");
        driver.item("lv_two", 0);
        driver.waitFor(1000);
        driver.item("lv_ord", 0);
        // The estimate date is picked ten days ahead on the popup calendar.
        driver.tap("tv_estimate");
        OfficeSession.pickDay(driver, 10);
        driver.click("bt_create_oa");
        driver.waitFor(1000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject l = OfficeSession.find(driver, "leaves", "idapplyfor", "L002");
        // After OA creation, the leave moves to TOOA and its idoafile points at the new "files"
        // record, which the next lookup follows.
        assertEquals("TOOA", Backend.str(l, "nextnode"));
        JsonObject f = OfficeSession.find(driver, "files", "idfile", Backend.str(l, "idoafile"));
        assertEquals("工程部", Backend.str(f, "branch"));
        assertEquals("客服部", Backend.str(f, "tooffice"));
        assertEquals("张管理", Backend.str(f, "response"));
    }

    @Test
    public void fileAndEditAgentApplicationsAndALongTermPass() throws Exception {
        driver.open(AskLeaveActivity.class, null);
        // With no project or customer chosen, submit is refused with the app's
        // please_select_project_customer string.
        driver.click("bt_submit");
        assertEquals(driver.top().getString(renterix.com.raworkapp_android.R.string.please_select_project_customer),
                ShadowToast.getTextOfLatestToast());
        driver.click("relative_ck_select");
        driver.item("lv_cks", 0);
        // The customer is found by a name search and the first hit is taken; the stored username
        // checked below comes from that hit.
        driver.type("et_username", "王");
        driver.click("relative_search_by_name");
        driver.waitFor(1000);
        driver.item("orgsper_lv", 0);
        driver.click("rl_leave_type");
        driver.waitFor(1000);
        // a finger on the type's radio picks it and closes the picker
        driver.tapBeside("临时委托", R.id.radioButton);
        // Tapping beside the radio button both sets the type label and closes the picker, as the
        // next assertion checks on the screen description.
        assertEquals("临时委托", ((TextView) driver.find("tv_leave_type")).getText().toString());
        assertFalse(driver.screen().contains("window:"));
        driver.type("et_deal_content", "业主不在家，委托邻居收水电费单");
        driver.click("bt_submit");
        driver.waitFor(1000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The backend appends new applications, so the last element of "leaves" is the one just
        // filed.
        JsonObject l = OfficeSession.list(driver, "leaves").get(OfficeSession.list(driver, "leaves").size() - 1).getAsJsonObject();
        assertEquals("王业主", Backend.str(l, "username"));
        // 临时委托 needs no OA approval, so the new application waits in AUDITING.
        assertEquals("AUDITING", Backend.str(l, "nextnode"));

        // After a successful submit, the screen offers a long-term QR pass for the same customer.
        driver.click("tv_new_qr_code");
        driver.type("tv_expday", "0");
        driver.click("bt_submit");
        // A validity of 0 days is refused; 30 then succeeds.
        assertEquals("请检查有效期填写", ShadowToast.getTextOfLatestToast());
        driver.type("tv_expday", "30");
        driver.click("bt_submit");
        driver.waitFor(1000);
        assertEquals("长期通行证已生成", ShadowToast.getTextOfLatestToast());
        // the pass is one of the project's badges (the fee screens' list)
        driver.open(QRCodeListActivity.class, null);
        // The new pass appears among the project's badges, checked by customer name because the
        // row order is not asserted.
        driver.waitFor(1500);
        ListAdapter a = ((ListView) driver.find("task_xListView")).getAdapter();
        List<String> names = new ArrayList<>();
        // A list without an adapter yields no names instead of failing.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            names.add(((ResultOfListOfCustomerInfo.CustomerInfo) a.getItem(i)).getUsername());
        }
        assertTrue(names.toString(), names.contains("王业主"));

        // the applicant changes an application of theirs that is still being audited
        driver.open(ReqLeaveListActivity.class, null);
        // Each test starts from the seed, so L003 is still under audit here.
        driver.waitFor(1500);
        driver.item("task_xListView", ids().indexOf("L003"));
        driver.tap("bt_pass");
        // On the applicant's own application still under audit, pass reopens the filing form to
        // edit it instead of approving.
        assertEquals("AskLeaveActivity", driver.top().getClass().getSimpleName());
        driver.type("et_deal_content", "业主出差，委托邻居代收快递");
        driver.tap("bt_submit");
        driver.waitFor(1000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The edit updates the existing record's causeof; no new application is added.
        assertEquals("业主出差，委托邻居代收快递", Backend.str(OfficeSession.find(driver, "leaves", "idapplyfor", "L003"), "causeof"));
    }

    @Test
    public void aTypeWithOAApprovalGoesStraightToOAAndItsApprovalClosesIt() throws Exception {
        driver.open(AskLeaveActivity.class, null);
        driver.click("relative_ck_select");
        driver.item("lv_cks", 0);
        driver.type("et_username", "赵");
        driver.click("relative_search_by_name");
        driver.waitFor(1000);
        driver.item("orgsper_lv", 0);
        driver.click("rl_leave_type");
        driver.waitFor(1000);
        // 长期委托 is a type that needs OA approval, so submit goes straight to OACreateActivity
        // instead of saving an AUDITING application.
        driver.clickText("长期委托");
        driver.type("et_deal_content", "业主出国一年，委托物业代管");
        driver.click("bt_submit");
        assertEquals("OACreateActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        driver.click("tv_send_to");
        driver.item("lv_two", 0);
        driver.click("tv_to_agency");
        driver.item("lv_two", 0);
        driver.click("tv_response");
        driver.item("lv_two", 0);
        driver.waitFor(1000);
        driver.item("lv_ord", 0);
        driver.tap("tv_estimate");
        OfficeSession.pickDay(driver, 10);
        driver.click("bt_create_oa");
        driver.waitFor(1000);
        // Again, the last element of "leaves" is the newly filed one.
        JsonObject l = OfficeSession.list(driver, "leaves").get(OfficeSession.list(driver, "leaves").size() - 1).getAsJsonObject();
        assertEquals("TOOA", Backend.str(l, "nextnode"));
        assertEquals("赵业主", Backend.str(l, "username"));

        // the responsible person (张管理, signed in) approves the OA item: the application is through
        driver.open(OAFileDetailActivity.class, new android.content.Intent().putExtra("idfile", Backend.str(l, "idoafile"))
                .putExtra("workrole", "A").putExtra("type", "0"));
        // The OA item is opened directly with role A and type 0, which makes the signed-in user
        // its approver.
        driver.waitFor(1000);
        driver.type("et_audit_reason", "同意");
        driver.click("bt_pass");
        driver.waitFor(1000);
        // l is the same stored object fetched before the approval, so the check relies on the
        // backend updating it in place.
        assertEquals("AUDITED", Backend.str(l, "nextnode"));
        assertTrue(l.get("passok").getAsBoolean());
    }

    @Test
    public void confirmingAnUnmovedTimePickerKeepsTheTime() throws Exception {
        driver.open(AskLeaveActivity.class, null);
        // The time shown when the form opens is kept, then compared after confirming the picker
        // without moving it.
        String start = ((TextView) driver.find("tv_start_l_time")).getText().toString();
        driver.click("tv_start_l_time");
        driver.click("tv_confirm_pick");
        assertEquals(start, ((TextView) driver.find("tv_start_l_time")).getText().toString());
    }

    @Test
    public void theListOpensWithEachApplicationOnce() throws Exception {
        driver.open(ReqLeaveListActivity.class, null);
        driver.waitFor(1500);
        List<String> ids = ids();
        // A set smaller than the list means some id appears twice; the message prints the ids.
        assertEquals(ids.toString(), new java.util.HashSet<>(ids).size(), ids.size());
    }

    @Test
    public void aLoadMoreTriedOfflineAsksForTheSamePageOnline() throws Exception {
        // This adds 14 copies, L010 to L023, so with the three seeded applications there are 17,
        // and the first page of 10 leaves 7 for the second page.
        for (int i = 10; i < 24; i++) {
            JsonObject l = OfficeSession.find(driver, "leaves", "idapplyfor", "L001").deepCopy();
            l.addProperty("idapplyfor", "L0" + i);
            OfficeSession.list(driver, "leaves").add(l);
        }
        driver.open(ReqLeaveListActivity.class, null);
        driver.waitFor(1500);
        // The first page holds 10 rows.
        assertEquals(10, ids().size());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is saved so it can be restored after the offline attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is how the app sees it is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        pullUp();
        // The offline load-more is refused with the network toast.
        assertEquals("网络连接不正常，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        pullUp();
        // 17 means the retry asked for page two and got the last 7 rows; if the failed attempt had
        // moved the page on, the retry would ask for page three and the list would stay at 10.
        assertEquals(17, ids().size());
    }

    @Test
    public void anErrorPageForTheListIsToldAndShowsNoRows() throws Exception {
        // The backend answers the list call with a 502 HTML page instead of JSON; the app reports
        // it as a timeout and shows its empty view.
        driver.backend().on("GetAllLeaveList", r -> Backend.status(502, "<html><body><h1>502 Bad Gateway</h1></body></html>"));
        driver.open(ReqLeaveListActivity.class, null);
        driver.waitFor(1500);
        assertEquals("连接超时", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, driver.find("ll_no_data").getVisibility());
    }

    /** A finger pulls the shown list up at its end. */
    private void pullUp() {
        // Selecting the last row puts the list at its end, which the pull-up needs.
        ListView list = (ListView) driver.find("task_xListView");
        list.setSelection(list.getCount() - 1);
        driver.waitFor(100);
        View pull = driver.find("refreshLayout");
        // MotionEvent times are on the uptime clock, so the same base serves as downTime and the
        // start of eventTime.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 700, moves up in ten steps of 60 px, 10 ms apart, to y 100,
        // and lifts at 110 ms: a 600 px drag.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 700, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 700 - i * 60, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, 100, 0));
        // The wait lets the next page's request come back.
        driver.waitFor(1500);
    }

    private List<String> ids() {
        List<String> out = new ArrayList<>();
        // the list of the tab shown (the pager keeps its neighbours too)
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) driver.find("mVp");
        // The fragment of the current pager item is looked up through the adapter, because
        // searching by view id could hit a neighbouring tab's list.
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
        ListAdapter a = ((ListView) page.getView().findViewById(renterix.com.raworkapp_android.R.id.task_xListView)).getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Each row's item is an ApplyForLeaveItem, and its idapplyfor is the id the tests
            // compare.
            out.add(((ResultPageOfListOfApplyForLeaveItem.ApplyForLeaveItem) a.getItem(i)).getIdapplyfor());
        }
        return out;
    }
}
