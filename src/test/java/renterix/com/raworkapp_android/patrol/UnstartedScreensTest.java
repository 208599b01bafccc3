/*
 * Opens patrol screens directly by their intents after admin signs in, without passing through any
 * menu. PatrolAlertActivity reads a pushed task as JSON from its bean extra.
 * InspectionSwitchActivity reads feature, event id, project and an optional route id from its
 * extras. Each test asserts what the opened screen shows or which screen it leads to.
 */
package renterix.com.raworkapp_android.patrol;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.view.activity.InspectionSwitchActivity;
import renterix.com.raworkapp_android.view.activity.PatrolAlertActivity;

import static org.junit.Assert.assertEquals;

/** The patrol screens nothing in the app starts, as Android starts them by their intent. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    /**
     * Each test method gets a fresh driver, and tearDown stops it.
     */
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

    @Test
    public void aPushedTaskOpensItsRoute() throws Exception {
        // Event E601 ties the pushed task to the three-point route that the last assertion counts.
        String bean = "{\"ck\":\"CK01\",\"worktask\":\"1号楼消防巡检\",\"idevent\":\"E601\",\"workers\":\"张管理\","
                + "\"feature\":\"OSI\",\"state\":\"00\",\"taskdesc\":\"每日\"}";
        driver.open(PatrolAlertActivity.class, new Intent().putExtra("bean", bean));
        assertEquals("巡视巡检任务", ((TextView) driver.find("tv_info_title")).getText().toString());
        assertEquals("1号楼消防巡检", ((TextView) driver.find("tv_address")).getText().toString());
        // The check button opens the task's route plan.
        driver.click("iv_check_new_order");
        driver.waitFor(1500);
        assertEquals("RoutePlanActivity", driver.top().getClass().getSimpleName());
        assertEquals(3, ((android.support.v7.widget.RecyclerView) driver.find("map_lv")).getAdapter().getItemCount());
    }

    @Test
    public void aPushedTaskClosedPutsTheMusicVolumeBack() throws Exception {
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Volume 3 is set first so that the alert's raise to maximum can be told apart from the
        // restore on close.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        String bean = "{\"ck\":\"CK01\",\"worktask\":\"1号楼消防巡检\",\"idevent\":\"E601\",\"feature\":\"OSI\"}";
        driver.open(PatrolAlertActivity.class, new Intent().putExtra("bean", bean));
        assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), am.getStreamVolume(AudioManager.STREAM_MUSIC));
        driver.click("iv_close_window");
        driver.waitFor(500);
        // Closing the alert must put back the 3 that was set before it opened.
        assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theRoutesPointsListedByTheTaskAlone() throws Exception {
        // No idroute is given here, and the list still shows the task's three points.
        driver.open(InspectionSwitchActivity.class, new Intent().putExtra("feature", "OSI").putExtra("idevent", "E601")
                .putExtra("listck", "CK01"));
        driver.waitFor(1500);
        assertEquals(3, ((ListView) driver.find("task_xListView")).getAdapter().getCount());
    }

    @Test
    public void listsTheRoutesPoints() throws Exception {
        driver.open(InspectionSwitchActivity.class, new Intent().putExtra("feature", "OSI").putExtra("idevent", "E601")
                .putExtra("idroute", "RT601").putExtra("listck", "CK01"));
        driver.waitFor(1500);
        assertEquals(3, ((ListView) driver.find("task_xListView")).getAdapter().getCount());
        // the second point has one step: it opens on its own screen with the point's device
        driver.item("task_xListView", 1);
        driver.waitFor(1500);
        assertEquals("SubSetInfoActivity", driver.top().getClass().getSimpleName());
        assertEquals("1号楼灭火器", ((TextView) driver.find("vp_title")).getText().toString());
    }
}
