package renterix.com.raworkapp_android.patrol;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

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
import renterix.com.raworkapp_android.model.bean.GetTaskListBean;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.DevicePatrolInspectionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tasks of a kind with their counts, locking a task from the list; a route task's offline copy. */
@RunWith(RobolectricTestRunner.class)
public class PatrolTasksTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        ReportPatrolSession.login(driver, "admin", "123456");
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    /** The XJXS menu's screen: feature OSI over all the user's projects. */
    private void openPatrol() {
        driver.open(DevicePatrolInspectionActivity.class, new Intent().putExtra("feature", "OSI").putExtra("fi", "0"));
        driver.waitFor(1500);
    }

    private static GetTaskListBean.DataBean.CurtaskinfoBean row(ListView list, int i) {
        return (GetTaskListBean.DataBean.CurtaskinfoBean) list.getAdapter().getItem(i);
    }

    @Test
    public void listsTheTasksOfTheFeatureWithCountsPerState() throws Exception {
        openPatrol();
        TabLayout tabs = (TabLayout) driver.find("mTb");
        assertEquals(4, tabs.getTabCount());
        assertEquals("全部(2)", tabs.getTabAt(0).getText().toString());
        assertEquals("待处理(2)", tabs.getTabAt(1).getText().toString());
        assertEquals("已完成(0)", tabs.getTabAt(3).getText().toString());
        ListView list = (ListView) driver.find("task_xListView");
        assertEquals(2, list.getAdapter().getCount());
        // newest first
        assertEquals("1号楼消防巡检", row(list, 0).getWorktask());
        assertEquals("等待处理", row(list, 0).getState());
    }

    /** The lock icon of a row of the shown tab's list. */
    private void clickLock(int position) {
        ListView list = (ListView) driver.find("task_xListView");
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.iv_task_lock).performClick();
        driver.waitFor(1000);
    }

    @Test
    public void locksAFreeTaskAndRefusesToFreeAnotherOnesLock() throws Exception {
        openPatrol();
        clickLock(0);
        assertEquals("锁定成功", ShadowToast.getTextOfLatestToast());
        JsonObject e601 = ReportPatrolSession.task(driver, "E601");
        assertFalse(e601.get("share").getAsBoolean());
        assertEquals("E001", e601.get("idstaff").getAsString());
        // the list reloads: the task now shows as held by this user
        ListView list = (ListView) driver.find("task_xListView");
        assertFalse(row(list, 0).isShare());
        // E602 is held by the worker: the screen does not even ask
        clickLock(1);
        assertEquals("非锁定人员不能解锁", ShadowToast.getTextOfLatestToast());
        assertEquals("E002", ReportPatrolSession.task(driver, "E602").get("idstaff").getAsString());
    }

    /** A route task's offline copy: the row's download locks the task to the user, then keeps its route and points. */
    @Test
    public void downloadsATaskForOfflineWork() throws Exception {
        openPatrol();
        ListView list = (ListView) driver.find("task_xListView");
        list.getAdapter().getView(0, null, list).findViewById(R.id.off_lin).performClick();
        driver.waitFor(1000);
        assertEquals("E001", ReportPatrolSession.task(driver, "E601").get("idstaff").getAsString());
        // now held by the user: a second tap downloads it again
        list.getAdapter().getView(0, null, list).findViewById(R.id.off_lin).performClick();
        driver.waitFor(1500);
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        assertTrue(sps.getString("OSIideventE601", "").contains("1号楼配电箱"));
        assertTrue(sps.getString("OSIideventE6012", "").contains("检查配电箱"));
    }

    /** The download of a free task goes on once its lock is in: one tap locks and keeps it. */
    @Test
    public void aFreeTaskIsLockedAndDownloadedAtOneTap() throws Exception {
        openPatrol();
        ListView list = (ListView) driver.find("task_xListView");
        list.getAdapter().getView(0, null, list).findViewById(R.id.off_lin).performClick();
        driver.waitFor(1500);
        assertEquals("E001", ReportPatrolSession.task(driver, "E601").get("idstaff").getAsString());
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        assertTrue(sps.getString("OSIideventE601", "").contains("1号楼配电箱"));
    }
}
