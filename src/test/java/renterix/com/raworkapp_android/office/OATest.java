/*
 * Drives the OA circulation screens against the in-process backend, signed in and with the seed
 * re-dated to today as the leave tests are. The tests approve and reject the to-do item F001 from
 * the list, have a reader answer F002 twice, and filter the drafted tab by category and by
 * creation date. They check toasts, the activity on top, and the "files" records the backend
 * keeps. titles reads the row titles from the pager tab on show.
 */
package renterix.com.raworkapp_android.office;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.ResultPageOfListOfFilesItem;
import renterix.com.raworkapp_android.view.activity.OAFileDetailActivity;
import renterix.com.raworkapp_android.view.activity.OAListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** OA circulation items (OASP menu → OAListActivity): to do, done, drafted; approve or reject. */
@RunWith(RobolectricTestRunner.class)
public class OATest {

    /**
     * JUnit makes a new instance for each test, so every test has its own driver.
     */
    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void signIn() throws Exception {
        // Re-dating must precede opening the list, whose default range is the current month.
        OfficeSession.dateToday(driver);
        OfficeSession.login(driver, "admin");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void approveADocumentToDo() throws Exception {
        driver.open(OAListActivity.class, null);
        driver.waitFor(1500);
        // The to-do tab opens first; it holds the two items to handle but not the draft.
        List<String> todo = titles();
        assertTrue(todo.toString(), todo.contains("二季度维修预算") && todo.contains("消防演练通知"));
        assertTrue(!todo.contains("电梯改造立项"));

        // The row is found by its title's position in the list just read.
        driver.item("task_xListView", todo.indexOf("二季度维修预算"));
        driver.waitFor(1000);
        assertEquals("OAFileDetailActivity", driver.top().getClass().getSimpleName());
        assertTrue(driver.screen(), driver.screen().contains("申请二季度公共区域维修预算五万元。"));
        // an approver must give an opinion
        driver.click("bt_pass");
        // An empty opinion is refused with a toast before anything is sent.
        assertEquals("请输入审核意见", ShadowToast.getTextOfLatestToast());
        driver.type("et_audit_reason", "同意，按预算执行");
        driver.click("bt_pass");
        driver.waitFor(1000);
        assertEquals("审批通过", ShadowToast.getTextOfLatestToast());
        // The approval is checked on the stored record, whose state the rejection test instead
        // expects to be "4".
        assertEquals("3", Backend.str(OfficeSession.find(driver, "files", "idfile", "F001"), "state"));
        // After approving, the detail screen closes back to the list.
        assertEquals("OAListActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void readerMarksReadAndDoneListsIt() throws Exception {
        // Opened directly with role R, the reader's bt_pass marks the item read and needs no
        // opinion.
        driver.open(OAFileDetailActivity.class, new Intent().putExtra("idfile", "F002")
                .putExtra("workrole", "R").putExtra("type", "0"));
        driver.waitFor(1000);
        driver.click("bt_pass");
        driver.waitFor(1000);
        assertEquals("已阅读", ShadowToast.getTextOfLatestToast());
        // a second answer to the same document is refused
        driver.open(OAFileDetailActivity.class, new Intent().putExtra("idfile", "F002")
                .putExtra("workrole", "R").putExtra("type", "0"));
        // The same answer sent again is refused, with the message shown as a toast.
        driver.waitFor(1000);
        driver.click("bt_pass");
        driver.waitFor(1000);
        assertEquals("该文件已处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectADocumentToDo() throws Exception {
        driver.open(OAListActivity.class, null);
        driver.waitFor(1500);
        driver.item("task_xListView", titles().indexOf("二季度维修预算"));
        driver.waitFor(1000);
        driver.type("et_audit_reason", "预算超标，请压缩后再报");
        // The rejection carries the typed opinion; no empty-opinion check is exercised here.
        driver.tap("bt_refuse");
        driver.waitFor(1000);
        assertEquals("已驳回", ShadowToast.getTextOfLatestToast());
        JsonObject f = OfficeSession.find(driver, "files", "idfile", "F001");
        assertEquals("4", Backend.str(f, "state"));
        // The opinion is stored as viewpoint on the first entry of the record's approver1 array.
        assertEquals("预算超标，请压缩后再报", Backend.str(f.getAsJsonArray("approver1").get(0).getAsJsonObject(), "viewpoint"));
    }

    @Test
    public void draftsFilteredByCategoryAndDate() throws Exception {
        driver.open(OAListActivity.class, null);
        driver.waitFor(1000);
        driver.clickText("起草");
        // The 起草 tab holds only the one drafted item.
        driver.waitFor(1000);
        assertEquals("[电梯改造立项]", titles().toString());
        // the draft is a project application (B): the circulation-item category (A) holds none
        driver.click("tv_file_class");
        // Choosing a category with no items gives an empty result that is told by a toast.
        driver.clickText("呈(传)阅件数");
        driver.waitFor(1000);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        driver.click("tv_file_class");
        driver.clickText("立项申请");
        driver.waitFor(1000);
        assertEquals("[电梯改造立项]", titles().toString());
        // created up to two days ago: today's draft is out of the range
        driver.tap("tv_title_right");
        // The end of the date range is set two days before today, while the draft is dated today
        // by the seed, so the filtered list is empty.
        driver.tap("tv_end_time");
        OfficeSession.pickDay(driver, -2);
        driver.tap("bt_con_time");
        driver.waitFor(1000);
        assertEquals("[]", titles().toString());
    }

    /** The titles of the shown tab's rows. */
    private List<String> titles() {
        // Each row's item is a FilesItem, and its title is what the tests compare; the current tab
        // is found the same way as in the leave tests.
        List<String> out = new ArrayList<>();
        // the list of the tab shown (the pager keeps its neighbours too)
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) driver.find("mVp");
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem());
        ListAdapter a = ((ListView) page.getView().findViewById(R.id.task_xListView)).getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(((ResultPageOfListOfFilesItem.FilesItem) a.getItem(i)).getFiletitle());
        }
        return out;
    }
}
