package renterix.com.raworkapp_android.charging;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.ChargingEndpoints;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.view.activity.EnergyActivity;
import renterix.com.raworkapp_android.view.activity.HistoryChargeActivity;
import renterix.com.raworkapp_android.view.activity.PayFinishActivity;
import renterix.com.raworkapp_android.view.activity.RefusePayActivity;
import renterix.com.raworkapp_android.view.fragment.RecordByHouseHoldFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A room by search, its arrears charged door to door (or none owed), invoices, refusals, online orders. */
@RunWith(RobolectricTestRunner.class)
public class DoorChargingTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        ReportPatrolSession.login(driver, "admin", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private JsonArray chargingList(String name) throws Exception {
        return driver.backend().data().getAsJsonObject("charging").getAsJsonArray(name);
    }

    private boolean paid(String idbill) throws Exception {
        return ReportPatrolSession.find(chargingList("bills"), "idbill", idbill).get("paid").getAsBoolean();
    }

    /** The SMSF menu, a room found by its address, the household's arrears with the water kind ticked. */
    private void openArrears() throws Exception {
        driver.open(EnergyActivity.class, new Intent().putExtra("mode_intent", "SMSF"));
        driver.waitFor(1000);
        driver.type("et_query_address", "9号楼1单元101");
        driver.click("iv_query_address");
        driver.waitFor(1000);
        driver.clickText("阳光花园9号楼1单元101  【何业主】");
        assertEquals("VisitDoorChargeInfoActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1500);
        ListView kinds = (ListView) driver.find("lv_charge_details");
        assertEquals(2, kinds.getAdapter().getCount());
        // nothing ticked yet: the total reads ￥0.00 and paying is refused
        driver.click("bt_pay_now");
        assertEquals("请选择收费项！", ShadowToast.getTextOfLatestToast());
        kinds.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        kinds.layout(0, 0, 1080, 4000);
        kinds.getChildAt(0).findViewById(R.id.checkbox_main).performClick();
        driver.settle();
        assertEquals("￥35.00", ((TextView) driver.find("tv_total_pay")).getText().toString().replace("¥", "￥"));
    }

    @Test
    public void chargesInCashAndIssuesTheEInvoice() throws Exception {
        openArrears();
        driver.click("bt_pay_now");
        driver.click("activity_accept_select_img_type_take");
        driver.waitFor(1500);
        assertEquals("PayFinishActivity", driver.top().getClass().getSimpleName());
        assertTrue(paid("B8001"));
        assertFalse(paid("B8002"));
        JsonObject rec = chargingList("receipts").get(0).getAsJsonObject();
        assertEquals(35.0, rec.get("Total").getAsDouble(), 0.001);
        assertEquals("cash", Backend.str(rec, "Payway"));
        driver.waitFor(500);
        driver.type("emallinp", "not-a-mail");
        driver.click("bt_pull_ticket");
        driver.waitFor(1000);
        assertEquals(0, rec.get("IsReceipt").getAsInt());
        driver.type("emallinp", "he@example.com");
        driver.click("bt_pull_ticket");
        driver.waitFor(1000);
        assertEquals(1, rec.get("IsReceipt").getAsInt());
        assertEquals("he@example.com", Backend.str(rec.getAsJsonObject("Invoice"), "Email"));
    }

    /** What a gateway in front of the server answers when the server is down. */
    private static final String ERROR_PAGE = "<html><body><h1>502 Bad Gateway</h1></body></html>";

    @Test
    public void anErrorPageForTheChargeLeavesTheScreenUsable() throws Exception {
        openArrears();
        driver.backend().on("AppCharging", r -> Backend.status(502, ERROR_PAGE));
        driver.click("bt_pay_now");
        driver.click("activity_accept_select_img_type_take");
        driver.waitFor(1500);
        assertEquals("VisitDoorChargeInfoActivity", driver.top().getClass().getSimpleName());
        assertEquals(View.GONE, driver.find("relative_pay_progress").getVisibility());
    }

    @Test
    public void anErrorPageForTheInvoiceLeavesNoProgressOverIt() throws Exception {
        driver.open(PayFinishActivity.class, new Intent().putExtra("ck", "CK01").putExtra("ticket", "RTEST1"));
        driver.waitFor(1000);
        driver.backend().on("AppPullTicket", r -> Backend.status(502, ERROR_PAGE));
        driver.type("emallinp", "he@example.com");
        driver.click("bt_pull_ticket");
        driver.waitFor(1000);
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }

    @Test
    public void refusesAPayCodeThatIsNone() throws Exception {
        driver.backend().data().getAsJsonObject("orderdetail").getAsJsonObject("projectSetting").addProperty("onlineincash", false);
        openArrears();
        driver.click("bt_pay_now");
        driver.type("edit", "12345");
        driver.click("button1");
        driver.waitFor(1500);
        assertEquals("PayErroActivity", driver.top().getClass().getSimpleName());
        assertEquals("付款码无效，请重新扫码", ShadowToast.getTextOfLatestToast());
        assertFalse(paid("B8001"));
        assertEquals(0, chargingList("receipts").size());
    }

    @Test
    public void recordsARefusalOfAHouseholdThatOwesNothing() throws Exception {
        driver.open(EnergyActivity.class, new Intent().putExtra("mode_intent", "SMSF"));
        driver.waitFor(1000);
        driver.type("et_query_address", "8号楼1单元302");
        driver.click("iv_query_address");
        driver.waitFor(1000);
        driver.clickText("阳光花园8号楼1单元302  【林业主】");
        driver.waitFor(1500);
        // no arrears: a success with no bills, shown with the record buttons
        assertEquals("该住户暂无欠费", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, driver.find("ll_no_data_buttons").getVisibility());
        driver.click("bt_refuse_history");
        assertEquals("RefusePayActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1000);
        driver.click("bt_send");
        assertEquals("请选择拒缴理由", ShadowToast.getTextOfLatestToast());
        driver.click("bt_phrase");
        driver.click("bt_sure");
        driver.click("bt_send");
        driver.waitFor(1000);
        assertEquals(1, chargingList("refusals").size());
        assertEquals("RF1", Backend.str(chargingList("refusals").get(0).getAsJsonObject(), "Refuseid"));
        assertEquals(1, ((ListView) driver.find("lv_phrase")).getAdapter().getCount());
    }

    @Test
    public void confirmingTheReasonPickerWithNoReasonsChoosesNothing() throws Exception {
        JsonArray reasons = chargingList("refuseReasons");
        while (reasons.size() > 0) {
            reasons.remove(0);
        }
        driver.open(RefusePayActivity.class, new Intent().putExtra("iduser", "HU902").putExtra("idhouse", "H0902"));
        driver.waitFor(1000);
        driver.click("bt_phrase");
        driver.click("bt_sure");
        driver.click("bt_send");
        assertEquals("请选择拒缴理由", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chargingList("refusals").size());
    }

    /** The list of the history screen's tab shown. */
    private ListView tabList() {
        ViewPager vp = (ViewPager) driver.find("mVp");
        Fragment page = (Fragment) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.task_xListView);
    }

    private void openHistory() {
        driver.open(HistoryChargeActivity.class, new Intent().putExtra("ck", "CK01").putExtra("idhouse", "H0902")
                .putExtra("iduser", "HU902").putExtra("username", "许业主"));
        driver.waitFor(1500);
    }

    @Test
    public void settlesAPaidOnlineOrderFromTheHouseholdsRecords() throws Exception {
        // a shared bill the payer has paid at the provider but nobody wrote off yet
        JsonObject o = new JsonObject();
        o.addProperty("Orderno", "WXTEST1");
        o.addProperty("idhouse", "H0902");
        o.addProperty("idusers", "HU902");
        o.addProperty("Orderdate", "2024-06-01 10:00:00");
        o.addProperty("Orderdesc", "分享账单");
        o.addProperty("Orderamount", 88.0);
        o.addProperty("Orderstatus", ">>");
        o.addProperty("Payway", "native");
        JsonArray bills = new JsonArray();
        bills.add("B8003");
        o.add("bills", bills);
        chargingList("online").add(o);
        openHistory();
        driver.tapText("线上订单");
        driver.waitFor(1500);
        assertTrue(driver.screen().contains("支付成功"));
        driver.tapText("刷新结果");
        driver.waitFor(2000);
        assertEquals("11", Backend.str(o, "Orderstatus"));
        assertTrue(paid("B8003"));
        assertEquals(1, chargingList("receipts").size());
        assertTrue(driver.screen().contains("缴费成功"));
        // the receipt shows in the household's payment records
        driver.back();
        openHistory();
        assertEquals(1, tabList().getAdapter().getCount());
    }

    /** An online order of the household, waiting for its payment. */
    private JsonObject waitingOrder() throws Exception {
        JsonObject o = new JsonObject();
        o.addProperty("Orderno", "WXTEST2");
        o.addProperty("idhouse", "H0902");
        o.addProperty("idusers", "HU902");
        o.addProperty("Orderdate", "2024-06-02 10:00:00");
        o.addProperty("Orderdesc", "分享账单");
        o.addProperty("Orderamount", 66.0);
        o.addProperty("Orderstatus", ">0");
        o.addProperty("Payway", "native");
        o.add("bills", new JsonArray());
        chargingList("online").add(o);
        openHistory();
        driver.tapText("线上订单");
        driver.waitFor(1500);
        return o;
    }

    @Test
    public void refreshingAnUnpaidOnlineOrderLetsTheScreenGo() throws Exception {
        waitingOrder();
        driver.tapText("刷新结果");
        driver.waitFor(1500);
        assertFalse(driver.screen(), ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anOnlineOrderWrittenOffMeanwhileReloadsOnTheScreensThread() throws Exception {
        JsonObject o = waitingOrder();
        ListView list = tabList();
        assertEquals(1, list.getAdapter().getCount());
        // written off at the desk meanwhile: the check answers SUCCESS and the list reloads
        o.addProperty("Orderstatus", "11");
        list.getChildAt(0).findViewById(R.id.tv_refresh).performClick();
        Thread.sleep(1000);
        // the rows the list shows change only when the screen's thread runs
        assertEquals(1, list.getAdapter().getCount());
        driver.waitFor(1500);
        assertTrue(driver.screen().contains("缴费成功"));
    }

    /** A finger pulls the shown list up at its end. */
    private void pullUp(ListView list) {
        list.setSelection(list.getCount() - 1);
        driver.waitFor(100);
        View pull = driver.find("refresh_layout");
        float x = pull.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 700, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 700 - i * 60, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 100, 0));
        driver.waitFor(1500);
    }

    @Test
    public void theRecordsOfAFailedNextPageShowOnTheNextPull() throws Exception {
        // fifteen receipts of the household: a full page and five more
        for (int i = 1; i <= 15; i++) {
            JsonObject rec = new JsonObject();
            rec.addProperty("idreceipt", "R9" + i);
            rec.addProperty("ReceiptNo", "SJ9" + i);
            rec.addProperty("IdHouse", "H0902");
            rec.addProperty("idusers", "HU902");
            rec.addProperty("UserName", "许业主");
            rec.addProperty("IsReceipt", 0);
            rec.addProperty("CreateDate", String.format("2024-05-%02d 10:00:00", i));
            rec.addProperty("Payway", "cash");
            JsonObject item = new JsonObject();
            item.addProperty("ObjCode", "WYF");
            item.addProperty("ObjName", "物业费");
            item.addProperty("Amount", 10.0);
            JsonArray items = new JsonArray();
            items.add(item);
            rec.add("Items", items);
            rec.addProperty("Total", 10.0);
            chargingList("receipts").add(rec);
        }
        openHistory();
        driver.tapText("缴费流水");
        ListView list = tabList();
        assertEquals(10, list.getAdapter().getCount());
        // the second page is refused once by a busy server, then asked for again
        driver.backend().on("AppRecordByHouseHold", r -> Backend.fail("系统繁忙，请稍后再试"));
        pullUp(list);
        assertEquals(10, list.getAdapter().getCount());
        new ChargingEndpoints().register(driver.backend());
        pullUp(list);
        assertEquals(15, list.getAdapter().getCount());
    }

    @Test
    public void moreOnlineOrdersLoadTheNextPageOnce() throws Exception {
        // twelve online orders of the household: a full page and two more
        for (int i = 1; i <= 12; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("Orderno", "WXP" + i);
            o.addProperty("idhouse", "H0902");
            o.addProperty("idusers", "HU902");
            o.addProperty("Orderdate", String.format("2024-06-%02d 10:00:00", i));
            o.addProperty("Orderdesc", "分享账单");
            o.addProperty("Orderamount", 10.0);
            o.addProperty("Orderstatus", ">0");
            o.addProperty("Payway", "native");
            o.add("bills", new JsonArray());
            chargingList("online").add(o);
        }
        openHistory();
        ListView list = tabList();
        assertEquals(10, list.getAdapter().getCount());
        pullUp(list);
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void pullingTheOnlineOrdersDownLoadsThemAgain() throws Exception {
        JsonObject o = waitingOrder();
        ListView list = tabList();
        // another order of the household comes in meanwhile
        JsonObject later = o.deepCopy();
        later.addProperty("Orderno", "WXTEST3");
        chargingList("online").add(later);
        View pull = driver.find("refresh_layout");
        float x = pull.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 100 + i * 60, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 700, 0));
        driver.waitFor(2000);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void theOnlineOrdersComeBackAfterTheSystemRecreatesTheirPage() throws Exception {
        waitingOrder();
        // the page on a screen of its own, saved and built again as after the process was restored
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("ck", "CK01");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new RecordByHouseHoldFragment("HU902", "H0902", "许业主")).commitNow();
        driver.waitFor(1500);
        Bundle state = new Bundle();
        host.saveInstanceState(state).pause().stop().destroy();
        ActivityController<FragmentActivity> again = Robolectric.buildActivity(FragmentActivity.class, intent).setup(state);
        driver.waitFor(1500);
        Fragment page = again.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, ((ListView) page.getView().findViewById(R.id.task_xListView)).getAdapter().getCount());
        again.pause().stop().destroy();
    }

    @Test
    public void theHouseholdsHistoryComesBackAfterTheSystemRecreatesIt() throws Exception {
        waitingOrder();
        // both pages are restored by the system before the screen builds its own again
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryChargeActivity.class).putExtra("ck", "CK01")
                .putExtra("idhouse", "H0902").putExtra("iduser", "HU902").putExtra("username", "许业主");
        ActivityController<HistoryChargeActivity> history = Robolectric.buildActivity(HistoryChargeActivity.class, intent).setup();
        driver.waitFor(1500);
        Bundle state = new Bundle();
        history.saveInstanceState(state).pause().stop().destroy();
        ActivityController<HistoryChargeActivity> again = Robolectric.buildActivity(HistoryChargeActivity.class, intent).setup(state);
        driver.waitFor(1500);
        ViewPager vp = again.get().findViewById(R.id.mVp);
        Fragment page = (Fragment) vp.getAdapter().instantiateItem(vp, vp.getCurrentItem());
        assertEquals(1, ((ListView) page.getView().findViewById(R.id.task_xListView)).getAdapter().getCount());
        again.pause().stop().destroy();
    }

    /** Holds a reply until the screen has gone (at most 25 s). */
    private static Object afterLeaving(Activity[] screen, Object reply) throws InterruptedException {
        long end = System.currentTimeMillis() + 25000;
        while ((screen[0] == null || !screen[0].isDestroyed()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return reply;
    }

    @Test
    public void leavingTheHistoryBeforeItsRecordsArriveKeepsTheAppRunning() throws Exception {
        // both lists answer only after the user has left; the invoice settings' reply has closed
        // the progress dialog before
        final Activity[] history = new Activity[1];
        driver.backend().on("AppRecordByHouseHold", r -> afterLeaving(history, Backend.fail("暂无缴费记录")));
        driver.backend().on("AppRecordByHouseHoldOnline", r -> afterLeaving(history, Backend.fail("暂无线上订单")));
        history[0] = driver.open(HistoryChargeActivity.class, new Intent().putExtra("ck", "CK01").putExtra("idhouse", "H0902")
                .putExtra("iduser", "HU902").putExtra("username", "许业主"));
        driver.back();
        driver.waitFor(500);
        assertTrue(history[0].isDestroyed());
        assertFalse(driver.top() instanceof HistoryChargeActivity);
    }
}
