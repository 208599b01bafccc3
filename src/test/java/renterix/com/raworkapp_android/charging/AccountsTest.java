/*
 * Drives the deposit, collection-history and temporary-fee screens through AppDriver. Before each
 * test it signs in as admin through ReportPatrolSession and grants camera permission. Tests seed
 * the fake backend's charging JSON (accounts, receipts, bills, households, tmpItems) before
 * opening a screen. They then check toasts, the top activity, list counts and the stored records.
 * Paying and scanning follow one pattern: pick the first pay item, type an amount, tap the action
 * button, type the code into the dialog field edit and confirm with button1. After each test the
 * progress dialog is dismissed before the driver stops.
 */
package renterix.com.raworkapp_android.charging;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.DepositPaymentActivity;
import renterix.com.raworkapp_android.view.activity.PaymentHistoryActivity;
import renterix.com.raworkapp_android.view.activity.TempFeesActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A prepaid deposit, my collections, a temporary fee put on a customer's account. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * A new instance, and so a new driver, for every test method.
     */
    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        ReportPatrolSession.login(driver, "admin", "123456");
        // Granted through the shadow application, so permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // A static call that closes any progress dialog a screen left open before the driver is
        // stopped.
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    /**
     * The tests seed and read these arrays, and the screens' results are expected to show up in
     * them.
     */
    private JsonArray chargingList(String name) throws Exception {
        return driver.backend().data().getAsJsonObject("charging").getAsJsonArray(name);
    }

    @Test
    public void takesADepositOntoTheBalanceAndListsItInMyCollections() throws Exception {
        // House H0901 is passed as a JSON string together with ck CK01; mode YCZH selects the
        // deposit flow tested here.
        JsonObject room = ReportPatrolSession.find(driver.backend().data().getAsJsonObject("workorders").getAsJsonArray("houses"), "IDHouse", "H0901");
        driver.open(DepositPaymentActivity.class, new Intent().putExtra("ck", "CK01").putExtra("roomStr", room.toString())
                .putExtra("mode_intent", "YCZH"));
        driver.waitFor(1500);
        driver.click("bt_pay");
        // Paying before any pay item is chosen is refused with this toast.
        assertEquals("请您先选择缴费项！", ShadowToast.getTextOfLatestToast());
        driver.item("gv_pay_type", 0);
        driver.type("et_paynum", "300");
        driver.click("bt_pay");
        driver.type("edit", "134567890123456789");
        driver.click("button1");
        driver.waitFor(1500);
        assertEquals("PaymentFinishActivity", driver.top().getClass().getSimpleName());
        JsonObject acc = ReportPatrolSession.find(chargingList("accounts"), "idhouse", "H0901");
        // 500 is the seeded balance of H0901 plus the 300 just paid, so the seed holds 200.
        assertEquals(500.0, acc.get("Account").getAsDouble(), 0.001);
        // the SJLS menu: today's collections of the signed-in cashier, still listed after the other periods
        driver.open(PaymentHistoryActivity.class, null);
        driver.waitFor(1500);
        // Tapping through both longer periods and back to today checks that today's list is still
        // filled after switching.
        driver.tapText("一周内");
        driver.tapText("一月内");
        driver.tapText("今天");
        driver.waitFor(500);
        ViewPager vp = (ViewPager) driver.find("mVp");
        // For a page already created, instantiateItem hands back the existing fragment, whose list
        // is read here.
        ListView today = (ListView) ((Fragment) vp.getAdapter().instantiateItem(vp, 0)).getView().findViewById(R.id.task_xListView);
        assertEquals(1, today.getAdapter().getCount());
    }

    @Test
    public void myCollectionsLoadTheirNextPage() throws Exception {
        // Stamped now, so every seeded receipt falls in today's period.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        // Eleven receipts, all for cashier U001, which is one more than the first page holds.
        for (int i = 0; i < 11; i++) {
            JsonObject rec = new JsonObject();
            rec.addProperty("idreceipt", "RP" + i);
            rec.addProperty("SerialNo", "LSP" + i);
            rec.addProperty("CreateDate", now);
            rec.addProperty("Cashier", "U001");
            rec.addProperty("Total", 10);
            JsonObject item = new JsonObject();
            item.addProperty("ObjName", "物业费");
            JsonArray items = new JsonArray();
            items.add(item);
            rec.add("Items", items);
            chargingList("receipts").add(rec);
        }
        driver.open(PaymentHistoryActivity.class, null);
        driver.waitFor(1500);
        ListView today = (ListView) driver.find("task_xListView");
        // Only the first page of 10 is shown at first.
        assertEquals(10, today.getAdapter().getCount());
        // pulled up at the list's end: the next page is added below
        today.setSelection(today.getCount() - 1);
        driver.waitFor(100);
        View pull = driver.find("refresh_layout");
        long t = SystemClock.uptimeMillis();
        // A drag from y 700 to y 100 in ten steps of 60 px (700 − 10 × 60 = 100), each 10 ms
        // apart, ending at 110 ms.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 700, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 700 - i * 60, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, 100, 0));
        driver.waitFor(1500);
        // The eleventh receipt arrives with the next page.
        assertEquals(11, today.getAdapter().getCount());
    }

    @Test
    public void myCollectionsComeBackAfterTheSystemRecreatesTheScreen() throws Exception {
        JsonObject rec = new JsonObject();
        rec.addProperty("idreceipt", "RP1");
        rec.addProperty("SerialNo", "LSP1");
        // Stamped now, so the receipt shows in today's list.
        rec.addProperty("CreateDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        rec.addProperty("Cashier", "U001");
        rec.addProperty("Total", 10);
        JsonObject item = new JsonObject();
        item.addProperty("ObjName", "物业费");
        JsonArray items = new JsonArray();
        items.add(item);
        rec.add("Items", items);
        chargingList("receipts").add(rec);
        driver.open(PaymentHistoryActivity.class, null);
        driver.waitFor(1500);
        // the system saves the screen and builds it again, as after the process was restored
        Activity shown = driver.top();
        Bundle state = new Bundle();
        // Fills the bundle the way the system does before it destroys a screen.
        new Instrumentation().callActivityOnSaveInstanceState(shown, state);
        // Builds, starts and resumes a new screen from the same intent and the saved state.
        ActivityController<PaymentHistoryActivity> again = Robolectric.buildActivity(PaymentHistoryActivity.class, shown.getIntent()).setup(state);
        driver.waitFor(1500);
        ViewPager vp = (ViewPager) again.get().findViewById(R.id.mVp);
        ListView today = (ListView) ((Fragment) vp.getAdapter().instantiateItem(vp, 0)).getView().findViewById(R.id.task_xListView);
        assertEquals(1, today.getAdapter().getCount());
        // The rebuilt screen was made outside the driver, so the test takes it through pause, stop
        // and destroy itself.
        again.pause().stop().destroy();
    }

    private void openDeposit() throws Exception {
        // Opens the deposit screen for H0901 the same way the first test does.
        JsonObject room = ReportPatrolSession.find(driver.backend().data().getAsJsonObject("workorders").getAsJsonArray("houses"), "IDHouse", "H0901");
        driver.open(DepositPaymentActivity.class, new Intent().putExtra("ck", "CK01").putExtra("roomStr", room.toString())
                .putExtra("mode_intent", "YCZH"));
        driver.waitFor(1500);
    }

    @Test
    public void tappingTheRoomsOnlyHouseholdKeepsTheDepositScreen() throws Exception {
        openDeposit();
        // H0901 has a single seeded household here, and tapping it must not leave the screen.
        driver.item("recy_view_house_owner", 0);
        driver.waitFor(1000);
        assertEquals("DepositPaymentActivity", driver.top().getClass().getSimpleName());
        assertTrue(driver.find("bt_pay").isShown());
    }

    @Test
    public void theDepositIsPaidInTheNameOfTheHouseholdSwipedTo() throws Exception {
        // deepCopy keeps edits to the second household off the seeded one; both belong to house
        // H0901.
        JsonObject second = ReportPatrolSession.find(chargingList("households"), "IDHouse", "H0901").deepCopy();
        second.addProperty("IDUser", "HU909");
        second.addProperty("HouseHoldName", "许二");
        chargingList("households").add(second);
        openDeposit();
        // Swipes the household list so the added household HU909 becomes the current one.
        driver.swipe("recy_view_house_owner", true);
        driver.waitFor(1000);
        driver.item("gv_pay_type", 0);
        driver.type("et_paynum", "300");
        driver.click("bt_pay");
        driver.type("edit", "134567890123456789");
        driver.click("button1");
        driver.waitFor(1500);
        // The first stored receipt is expected to carry the swiped household's id and name, not
        // the first household's.
        JsonObject rec = chargingList("receipts").get(0).getAsJsonObject();
        assertEquals("HU909", Backend.str(rec, "idusers"));
        assertEquals("许二", Backend.str(rec, "UserName"));
    }

    @Test
    public void putsATemporaryFeeOnTheScannedCustomersAccount() throws Exception {
        driver.open(TempFeesActivity.class, null);
        driver.waitFor(1500);
        driver.click("bt_scan");
        // Scanning before a pay item is chosen is refused with this toast.
        assertEquals("请先选择收费项", ShadowToast.getTextOfLatestToast());
        driver.item("gv_pay_type", 0);
        driver.type("et_paynum", "15.5");
        driver.click("bt_scan");
        // Customer code IS801 for store CK01.
        driver.type("edit", "{\"id\":\"IS801\",\"ck\":\"CK01\",\"cate\":\"Customer\"}");
        driver.click("button1");
        // Checked before any wait: the customer screen opens as soon as the code is confirmed.
        assertEquals("FeesCustomersActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(1500);
        assertEquals("许业主", ((TextView) driver.find("tv_customer_name")).getText().toString());
        driver.click("bt_submit");
        driver.waitFor(1500);
        JsonObject fee = null;
        // Keeps the last bill whose objcode is TCF, which is the temporary fee this test just
        // added.
        for (JsonElement e : chargingList("bills")) {
            if ("TCF".equals(Backend.str(e.getAsJsonObject(), "objcode"))) {
                fee = e.getAsJsonObject();
            }
        }
        // The fee lands on house H0902, the house of the scanned customer, with 15.5 in fdelay.
        assertEquals("H0902", Backend.str(fee, "idhouse"));
        assertEquals(15.5, fee.get("fdelay").getAsDouble(), 0.001);
    }

    @Test
    public void takesATemporaryFeeForAUserWithNoStoredRole() throws Exception {
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        // Removes idroles from the "user" preferences and commits before the screen opens, so it
        // runs with no stored role.
        sps.remove("idroles");
        sps.commit();
        driver.open(TempFeesActivity.class, null);
        driver.waitFor(1500);
        driver.item("gv_pay_type", 0);
        driver.type("et_paynum", "10");
        driver.click("bt_scan");
        driver.type("edit", "{\"id\":\"IS801\",\"ck\":\"CK01\",\"cate\":\"Customer\"}");
        driver.click("button1");
        driver.waitFor(1500);
        // The customer is still resolved without a role.
        assertEquals("许业主", ((TextView) driver.find("tv_customer_name")).getText().toString());
    }

    @Test
    public void aRescannedCodeThatFailsPutsNoFeeOnThePreviousCustomer() throws Exception {
        driver.open(TempFeesActivity.class, null);
        driver.waitFor(1500);
        driver.item("gv_pay_type", 0);
        driver.type("et_paynum", "15.5");
        driver.click("bt_scan");
        driver.type("edit", "{\"id\":\"IS801\",\"ck\":\"CK01\",\"cate\":\"Customer\"}");
        driver.click("button1");
        driver.waitFor(1500);
        // A first fee is submitted for IS801.
        driver.click("bt_submit");
        driver.waitFor(1500);
        // scanning on for the next customer, whose code is no longer valid
        driver.clickText("确定");
        // IS802 is a code that is no longer valid.
        driver.type("edit", "{\"id\":\"IS802\",\"ck\":\"CK01\",\"cate\":\"Customer\"}");
        driver.click("button1");
        driver.waitFor(1500);
        // The count is taken after the failed scan, so any bill added on the next submit would
        // show up.
        int before = chargingList("bills").size();
        driver.click("bt_submit");
        driver.waitFor(1000);
        // No new bill: the failed scan left no customer to charge, and IS801 is not charged again.
        assertEquals(before, chargingList("bills").size());
    }

    @Test
    public void refusesACustomerCodeThatIsNoLongerValid() throws Exception {
        driver.open(TempFeesActivity.class, null);
        driver.waitFor(1500);
        driver.item("gv_pay_type", 0);
        driver.type("et_paynum", "10");
        driver.click("bt_scan");
        driver.type("edit", "{\"id\":\"IS802\",\"ck\":\"CK01\",\"cate\":\"Customer\"}");
        driver.click("button1");
        driver.waitFor(1500);
        // This toast marks the code as no longer valid.
        assertEquals("该客户码已失效", ShadowToast.getTextOfLatestToast());
        int before = chargingList("bills").size();
        driver.click("bt_submit");
        driver.waitFor(1000);
        assertEquals(before, chargingList("bills").size());
        // Submitting without a valid customer shows some message; its text isn't checked.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
    }

    @Test
    public void eachTemporaryItemKeepsItsOwnPriceWhenTheListScrolls() throws Exception {
        // Twenty extra items priced 0 make the list longer than the screen, so rows get recycled.
        JsonArray items = chargingList("tmpItems");
        for (int i = 0; i < 20; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("Objcode", "T" + i);
            item.addProperty("Objname", "临时" + i);
            item.addProperty("PayPrice", 0);
            items.add(item);
        }
        JsonObject room = ReportPatrolSession.find(driver.backend().data().getAsJsonObject("workorders").getAsJsonArray("houses"), "IDHouse", "H0901");
        // Mode LSSF shows the list of temporary items.
        driver.open(DepositPaymentActivity.class, new Intent().putExtra("ck", "CK01").putExtra("roomStr", room.toString())
                .putExtra("mode_intent", "LSSF"));
        driver.waitFor(1500);
        RecyclerView list = (RecyclerView) driver.find("rec_v_tmp_items");
        // Selects item 0 before typing its price of 5.
        driver.item("rec_v_tmp_items", 0);
        ((EditText) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_tmp_price)).setText("5");
        // a finger scrolls the list down: the rows gone off the top come back for the rows below
        list.scrollBy(0, 3 * list.getHeight());
        driver.settle();
        // The last visible row after the scroll is a row reused from the top.
        int shown = ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition();
        EditText price = list.findViewHolderForAdapterPosition(shown).itemView.findViewById(R.id.et_tmp_price);
        // The reused row starts empty instead of showing item 0's price.
        assertEquals("", price.getText().toString());
        price.setText("7");
        driver.settle();
        // 5 for item 0 plus 7 for this item makes 12, shown with two decimals, so item 0 kept its
        // price after its row left the screen.
        assertEquals("12.00", ((EditText) driver.find("et_paynum")).getText().toString());
    }
}
