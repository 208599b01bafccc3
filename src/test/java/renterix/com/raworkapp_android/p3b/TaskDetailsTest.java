package renterix.com.raworkapp_android.p3b;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.view.activity.StopTaskActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 1 (see an order's detail with the buttons its node allows) and job 2 (a button opens its
 * screen with the extras that screen reads), through TaskDetailsActivity against the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        P3bSession.login(driver, "worker");
    }

    @After
    public void tearDown() {
        // the shared progress dialog is static: close it with the test that showed it
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private TaskDetailsActivity openDetail(String orderno) throws Exception {
        TaskDetailsActivity a = driver.open(TaskDetailsActivity.class, P3bSession.orderExtras(driver, orderno));
        driver.waitFor(1500);
        return a;
    }

    private String text(String id) {
        return ((TextView) driver.find(id)).getText().toString();
    }

    private boolean shown(String id) {
        return driver.find(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsOrderDataVoiceProgressAndTheButtonsOfItsNode() throws Exception {
        openDetail("P3B001");
        assertEquals("8号楼厨房水管爆裂", text("tv_info_title"));
        assertEquals("厨房水管爆裂，需要更换", text("tv_content"));
        assertEquals("待结单", text("tv_state_name"));
        assertEquals("李维修", text("tv_head"));
        // one report voice note, two progress steps (newest first)
        assertEquals(1, ((ListView) driver.find("lv_image")).getAdapter().getCount());
        ListView progress = (ListView) driver.find("lv_progress");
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
    public void eachNodeShowsItsOwnPanel() throws Exception {
        openDetail("P3B002");
        assertEquals("待回访", text("tv_state_name"));
        assertTrue(shown("ll_survey_rework"));
        assertFalse(shown("ll_deal_business"));
        // paid in cash: the payment lines and the way it was paid
        assertTrue(shown("ll_pay_details"));
        assertEquals("现金", text("zf_payment_method"));
        assertEquals("￥ 60元", text("tv_sum"));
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
        Intent i = top.getIntent();
        assertEquals("P3B001", i.getStringExtra("orderno"));
        assertEquals("CK01", i.getStringExtra("listck"));
        assertEquals("BX", i.getStringExtra("servtype"));
        assertEquals("DONE", i.getStringExtra("state"));
        // the STOP node of the BX workflow commits to END, version of the workflow
        assertEquals("END", i.getStringExtra("nextnode"));
        assertEquals("20240601", i.getStringExtra("version"));
    }

    @Test
    public void unknownOrderShowsTheServersRefusal() throws Exception {
        Intent extras = P3bSession.orderExtras(driver, "P3B001").putExtra("orderno", "NOPE");
        driver.open(TaskDetailsActivity.class, extras);
        driver.waitFor(1500);
        assertEquals("工单不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(shown("ll_deal_business"));
    }

    @Test
    public void anOrderChangedElsewhereClosesTheDetail() throws Exception {
        TaskDetailsActivity a = openDetail("P3B001");
        a.sendBroadcast(new Intent(TaskDetailsActivity.ACTION));
        driver.waitFor(300);
        assertTrue(a.isFinishing() || a.isDestroyed());
    }
}
