/*
 * Goes through the goods outbound flow. Goods are picked in GoodsListActivity, the request is
 * filled in GoodsApplyActivity, and it is audited or withdrawn from GoodsApplyListActivity and its
 * detail page. Before each test, OfficeSession.dateToday and login as admin run in that order.
 * Each test then checks toasts, adapter rows and the backend's applies and goods records. Several
 * tests call an adapter's getView with a reused row view to check that a row never keeps another
 * item's check or audit time. row() lays out the request's RecyclerView by hand so its view
 * holders exist.
 */
package renterix.com.raworkapp_android.office;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.activity.GoodsApplyListActivity;
import renterix.com.raworkapp_android.view.activity.GoodsListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Goods outbound: browse and pick (CKSQ → GoodsListActivity), fill the request (GoodsApplyActivity),
 * audit or withdraw it (CLSH → GoodsApplyListActivity → GoodsApplyDetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void signIn() throws Exception {
        OfficeSession.dateToday(driver);
        OfficeSession.login(driver, "admin");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void pickGoodsAndFileAnOutboundRequestThenWithdrawIt() throws Exception {
        driver.open(GoodsListActivity.class, new Intent().putExtra("fi", "0"));
        driver.waitFor(1500);
        // Confirming before any goods are picked is refused with a toast.
        driver.click("tv_title_right");
        assertEquals("请选择出库物料", ShadowToast.getTextOfLatestToast());
        ListView goods = (ListView) driver.find("lv_goods_list");
        // Two goods are listed; row 0 is 电线, and its checkbox is clicked on a fresh view from
        // getView.
        assertEquals(2, goods.getAdapter().getCount());
        View row = goods.getAdapter().getView(0, null, goods);
        assertEquals("电线", ((TextView) row.findViewById(R.id.tv_g_material)).getText().toString());
        ((CheckBox) row.findViewById(R.id.cb_g_choose)).performClick();
        driver.click("tv_title_right");
        driver.waitFor(1000);
        assertEquals("GoodsApplyActivity", driver.top().getClass().getSimpleName());
        // its three requests answered, no progress dialog is left over it
        assertFalse(driver.screen(), driver.screen().contains("window:"));

        // Submitting without a department is refused; the department, the cause and the row's
        // reason are each then set to the first entry of orgsper_lv.
        driver.click("bt_submit_apply");
        assertEquals("请选择部门", ShadowToast.getTextOfLatestToast());
        driver.click("tv_apply_depart");
        driver.item("orgsper_lv", 0);
        driver.click("tv_cause_desc");
        driver.item("orgsper_lv", 0);
        View line = row(0);
        line.findViewById(R.id.et_go_reason).performClick();
        driver.item("orgsper_lv", 0);
        // a row needs a quantity
        driver.click("bt_submit_apply");
        assertEquals("出库数量不能为0", ShadowToast.getTextOfLatestToast());
        ((TextView) row(0).findViewById(R.id.et_go_out_how)).setText("20");
        // With the quantity set to 20 the submit succeeds and returns to GoodsListActivity.
        driver.click("bt_submit_apply");
        driver.waitFor(1000);
        assertEquals("GoodsListActivity", driver.top().getClass().getSimpleName());
        // The new request is appended after the stored one at index 1; contentxt joins material,
        // quantity and unit as "电线 x20米；", and operator1 is the signed-in E001.
        JsonObject apply = OfficeSession.list(driver, "applies").get(1).getAsJsonObject();
        assertEquals("电线 x20米；", Backend.str(apply, "contentxt"));
        assertEquals("E001", Backend.str(apply, "operator1"));

        // the applicant withdraws it from the records, where it is newer than the seeded request
        OfficeSession.list(driver, "applies").get(0).getAsJsonObject().addProperty("curdate",
                new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date()));
        // Row 0 of the records must be the new request; bt_audit_no_pass on its detail page
        // withdraws it.
        driver.open(GoodsApplyListActivity.class, null);
        driver.waitFor(1500);
        driver.item("lv_goods_apply", 0);
        assertEquals("GoodsApplyDetailActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        driver.click("bt_audit_no_pass");
        driver.waitFor(1000);
        assertEquals("撤销申请成功", ShadowToast.getTextOfLatestToast());
        // apply was taken from the store before the withdrawal, so this checks that the stored
        // request itself now has inuse false.
        assertFalse(apply.get("inuse").getAsBoolean());
    }

    @Test
    public void auditorPassesARequestAndTheGoodsLeaveTheWarehouse() throws Exception {
        driver.open(GoodsApplyListActivity.class, null);
        driver.waitFor(1500);
        driver.item("lv_goods_apply", 0);
        driver.waitFor(1000);
        // GA001 has one goods line; passing it sets passok, and G003's surplus must then be 18.
        assertEquals(1, ((ListView) driver.find("lv_audit_goods")).getAdapter().getCount());
        driver.click("bt_audit_pass");
        driver.waitFor(1000);
        assertEquals("审核通过", ShadowToast.getTextOfLatestToast());
        assertTrue(OfficeSession.find(driver, "applies", "idapply", "GA001").get("passok").getAsBoolean());
        assertEquals(18, OfficeSession.find(driver, "goods", "idgoods", "G003").get("surplus").getAsInt());
    }

    @Test
    public void aReusedGoodsRowShowsItsOwnCheck() throws Exception {
        driver.open(GoodsListActivity.class, new Intent().putExtra("fi", "0"));
        driver.waitFor(1500);
        ListView goods = (ListView) driver.find("lv_goods_list");
        View row = goods.getAdapter().getView(0, null, goods);
        ((CheckBox) row.findViewById(R.id.cb_g_choose)).performClick();
        // scrolled away, the list hands the checked row to the next goods
        row = goods.getAdapter().getView(1, row, goods);
        assertFalse(((CheckBox) row.findViewById(R.id.cb_g_choose)).isChecked());
        row = goods.getAdapter().getView(0, row, goods);
        assertTrue(((CheckBox) row.findViewById(R.id.cb_g_choose)).isChecked());
    }

    @Test
    public void aRefreshDropsThePicksOfTheList() throws Exception {
        driver.open(GoodsListActivity.class, new Intent().putExtra("fi", "0"));
        driver.waitFor(1500);
        ListView goods = (ListView) driver.find("lv_goods_list");
        ((CheckBox) goods.getAdapter().getView(0, null, goods).findViewById(R.id.cb_g_choose)).performClick();
        // a finger pulls the list down to refresh it
        View pull = driver.find("srl_gl");
        // The pull goes down at y 10, makes ten moves 60 px and 10 ms apart to reach y 610, and
        // goes up at 110 ms, which is a 600 px drag.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + i * 60, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, 610, 0));
        driver.waitFor(1500);
        // After the refresh row 0 is unchecked and confirming is refused again, so the picks
        // themselves were cleared, not only the row views.
        assertFalse(((CheckBox) goods.getAdapter().getView(0, null, goods).findViewById(R.id.cb_g_choose)).isChecked());
        driver.click("tv_title_right");
        assertEquals("请选择出库物料", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowLeftAfterADeletionTakesItsOwnStock() throws Exception {
        driver.open(GoodsListActivity.class, new Intent().putExtra("fi", "0"));
        driver.waitFor(1500);
        ListView goods = (ListView) driver.find("lv_goods_list");
        // 开关 (50 in stock) first, then 电线 (200)
        ((CheckBox) goods.getAdapter().getView(1, null, goods).findViewById(R.id.cb_g_choose)).performClick();
        ((CheckBox) goods.getAdapter().getView(0, null, goods).findViewById(R.id.cb_g_choose)).performClick();
        driver.click("tv_title_right");
        driver.waitFor(1000);
        // 开关 was picked first, so it is row 0; after it is deleted with 确定, 电线 moves to row 0 and
        // its quantity of 100, more than 开关's 50 but within 电线's 200, must be kept.
        row(0).findViewById(R.id.iv_del_item).performClick();
        driver.clickText("确定");
        assertEquals("电线", ((TextView) row(0).findViewById(R.id.tv_go_material)).getText().toString());
        ((TextView) row(0).findViewById(R.id.et_go_out_how)).setText("100");
        assertEquals("100", ((TextView) row(0).findViewById(R.id.et_go_out_how)).getText().toString());
    }

    @Test
    public void aPendingRequestInAReusedRowShowsNoAuditTime() throws Exception {
        // A copy of the stored request with id GA002, an audit time, auditing false and passok
        // true gives one audited row and one pending row.
        JsonObject audited = OfficeSession.list(driver, "applies").get(0).getAsJsonObject().deepCopy();
        audited.addProperty("idapply", "GA002");
        audited.addProperty("auditime", "2026-12-09 09:00:00");
        audited.addProperty("auditing", false);
        audited.addProperty("passok", true);
        OfficeSession.list(driver, "applies").add(audited);
        driver.open(GoodsApplyListActivity.class, null);
        driver.waitFor(1500);
        ListView applies = (ListView) driver.find("lv_goods_apply");
        // The test does not fix the order of the two rows, so pending is 0 when row 0 shows GA001
        // and 1 otherwise.
        int pending = "GA001".equals(((TextView) applies.getAdapter().getView(0, null, applies)
                .findViewById(R.id.tv_id_apply)).getText().toString()) ? 0 : 1;
        View row = applies.getAdapter().getView(1 - pending, null, applies);
        assertEquals("2026-12-09 09:00:00", ((TextView) row.findViewById(R.id.tv_auditime)).getText().toString());
        // The audited row's view is reused for the pending request, which must show an empty audit
        // time rather than the one it had before.
        row = applies.getAdapter().getView(pending, row, applies);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_auditime)).getText().toString());
    }

    /** A row of the request's goods list, laid out. */
    private View row(int position) {
        RecyclerView rv = (RecyclerView) driver.find("rl_goods_apply");
        // Measuring at 1080 by 4000 and laying out makes the RecyclerView create holders for its
        // rows; without this, findViewHolderForAdapterPosition can return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
