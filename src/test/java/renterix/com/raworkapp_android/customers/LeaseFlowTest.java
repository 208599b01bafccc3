/*
 * Robolectric tests of lease flows that start on the seeded room's customer screen: renewing,
 * checking in, an owner signing, ending a lease and transferring ownership, plus date limits,
 * state restore and error pages. setUp logs in and opens the room. Each test then walks the
 * screens by clicking view ids, checks the top activity's simple class name after steps, and reads
 * the backend's "customers" and "charging" data at the end. Error cases make one gateway endpoint
 * answer 502 with an HTML page. Some tests first write "idarea" or a draft into the "user" shared
 * preferences, which later screens read.
 */
package renterix.com.raworkapp_android.customers;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.CalendarView;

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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.CancelAccountActivity;
import renterix.com.raworkapp_android.view.activity.ChooseAccObjActivity;
import renterix.com.raworkapp_android.view.activity.OwnerInfoActivity;
import renterix.com.raworkapp_android.view.activity.TransferPayOnActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static renterix.com.raworkapp_android.customers.CustomerInfoTest.household;

/** Renew a lease, pick a customer, end a lease, transfer, from OwnerInfoActivity on. */
@RunWith(RobolectricTestRunner.class)
public class LeaseFlowTest {

    /**
     * Created per test in setUp, which leaves every test on OwnerInfoActivity for the seed room.
     */
    AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver(System.out);
        ReportPatrolSession.login(d, "admin", "123456");
        CustomerInfoTest.openRoom(d);
    }

    @After
    public void tearDown() {
        d.stop();
    }

    private String top() {
        // Screens are compared by simple class name, so most of them need no import.
        return d.top().getClass().getSimpleName();
    }

    private JsonArray customersList(String list) throws Exception {
        // Reads the named list from the backend's "customers" section on each call, so the result
        // reflects writes made since the last call.
        return d.backend().data().getAsJsonObject("customers").getAsJsonArray(list);
    }

    private JsonObject fee(String idusers, String objcode) throws Exception {
        for (JsonElement e : customersList("fees")) {
            JsonObject f = e.getAsJsonObject();
            // A fee matches only when both the customer number and the fee-object code are equal;
            // the first match is returned, or null if none matches.
            if (idusers.equals(Backend.str(f, "idusers")) && objcode.equals(Backend.str(f, "objcode"))) {
                return f;
            }
        }
        return null;
    }

    /** What a gateway in front of the server answers when the server is down. */
    private static final String ERROR_PAGE = "<html><body><h1>502 Bad Gateway</h1></body></html>";

    private void openFeeObjects() {
        // Opens the fee-object picker for area A01 directly, then waits for its list to load.
        d.open(ChooseAccObjActivity.class, new android.content.Intent().putExtra("ck", "CK01").putExtra("idarea", "A01"));
        d.waitFor(1000);
    }

    @Test
    public void renewLease() throws Exception {
        d.click("bt_renew_cont");
        // The screen change is checked right after the click; the wait then gives the new screen
        // time to load.
        assertEquals("LeaseSingleActivity", top());
        d.waitFor(1000);
        // the new term starts the day after the old end (2030-12-31)
        assertEquals("2031-01-01", CustomerInfoTest.text(d, "tv_stdate"));
        d.click("bt_next_step");
        assertEquals("SetAccountActivity", top());
        d.waitFor(1000);
        d.click("bt_next_step");
        assertEquals("ConfirmInfoActivity", top());
        // the signed contract goes with it, picked from the files
        java.io.File signed = new java.io.File(d.top().getCacheDir(), "contract.pdf");
        // The file holds the text "signed", which is compared later with the bytes the backend
        // stored.
        java.nio.file.Files.write(signed.toPath(), "signed".getBytes("UTF-8"));
        d.click("iv_pictures");
        // Answers the picker that the click started, with a file Uri, as a file chooser would.
        d.result(android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(signed)));
        d.waitFor(1000);
        // The counter "1/1" shows that the picked file was attached.
        assertEquals("1/1", CustomerInfoTest.text(d, "tv_num"));
        d.click("bt_confirm");
        d.waitFor(1500);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("入住成功,文件编号:HT"));
        JsonObject h = household(d, "H0903-01");
        assertTrue(Backend.str(h, "stdate").startsWith("2031-01-01"));
        // The stored end date must begin with 2100-12-31.
        assertTrue(Backend.str(h, "endate").startsWith("2100-12-31"));
        // the fee items of the renewed term run over it
        assertTrue(Backend.str(fee("H0903-01", "WYF"), "studate").startsWith("2031-01-01"));
        // The first archive's data holds two parallel arrays: "filedesc" with the picked name and
        // "filename" with the stored name. Comparing the stored bytes proves the upload reached
        // the backend.
        JsonObject lease = customersList("archives").get(0).getAsJsonObject().getAsJsonObject("data");
        assertEquals("contract.pdf", lease.getAsJsonArray("filedesc").get(0).getAsString());
        String stored = lease.getAsJsonArray("filename").get(0).getAsString();
        assertEquals("signed", new String(d.backend().fileBytes(stored), "UTF-8"));
    }

    @Test
    public void checkInWithNewFeeItem() throws Exception {
        // EnergyActivity keeps the chosen area for the fee objects of the area
        renterix.com.raworkapp_android.utils.SharedPrefUtil sps = new renterix.com.raworkapp_android.utils.SharedPrefUtil(d.top(), "user");
        sps.putString("idarea", "A01");
        // commit writes the value before the next screens read it.
        sps.commit();
        // the family member holds no lease: check-in opens; it has no fee items yet
        d.item("recy_view_house_owner", 1);
        // The selected row, the family member, holds no lease, so check-in is allowed.
        d.click("bt_check_in");
        d.waitFor(1500);
        assertEquals("LeaseSingleActivity", top());
        assertEquals("入住", CustomerInfoTest.text(d, "tv_title"));
        d.click("bt_next_step");
        d.waitFor(1000);
        assertEquals("SetAccountActivity", top());
        d.click("bt_next_step");
        // The next step is refused while no fee item is set.
        assertEquals("请指定收费项", ShadowToast.getTextOfLatestToast());
        d.click("bt_add_obj");
        assertEquals("ChooseAccObjActivity", top());
        d.waitFor(1000);
        d.click("bt_conf");
        // Confirming with nothing ticked is refused and stays on the picker.
        assertEquals("请选择要添加的收费项", ShadowToast.getTextOfLatestToast());
        d.item("lv_acc_objs", 0);
        // Selects row 0 and ticks its checkbox, which is what bt_conf then returns to the account
        // screen.
        d.click("cb_area_obj_chose");
        d.click("bt_conf");
        assertEquals("SetAccountActivity", top());
        d.click("bt_next_step");
        assertEquals("ConfirmInfoActivity", top());
        d.click("bt_confirm");
        d.waitFor(1500);
        assertTrue(household(d, "H0903-02").get("leased").getAsBoolean());
        assertTrue(fee("H0903-02", "WYF") != null);
    }

    @Test
    public void ownerSignsWithAnEditedFeeItem() throws Exception {
        renterix.com.raworkapp_android.utils.SharedPrefUtil sps = new renterix.com.raworkapp_android.utils.SharedPrefUtil(d.top(), "user");
        sps.putString("idarea", "A01");
        sps.commit();
        // ZN: the owner signs as a new customer, whose number is issued at once
        d.click("bt_smart");
        d.waitFor(1500);
        assertEquals("业主签约", CustomerInfoTest.text(d, "tv_title"));
        // The seed room already has customers H0903-01 and H0903-02, and the newly issued number
        // H0903-03 is shown at once.
        assertEquals("H0903-03", CustomerInfoTest.text(d, "tv_owner_iduser"));
        d.type("et_owner_username", "韩业主");
        d.click("bt_next_step");
        d.waitFor(1000);
        d.click("bt_add_obj");
        d.waitFor(1000);
        d.item("lv_acc_objs", 0);
        d.click("cb_area_obj_chose");
        d.click("bt_conf");
        // an added item of a ZN lease is edited before the next step, in the row's popup
        d.click("bt_next_step");
        assertEquals("请编辑添加的项", ShadowToast.getTextOfLatestToast());
        d.item("lv_objs", 0);
        d.type("et_fee_price", "3");
        d.type("et_fee_period", "12");
        d.type("et_fee_base", "300");
        // The yearly fee is computed from the three typed values: price 3, period 12 and base 300
        // show 3600.00.
        assertEquals("3600.00", CustomerInfoTest.text(d, "et_fee_year"));
        d.click("bt_do_edit");
        d.click("bt_next_step");
        assertEquals("ConfirmInfoActivity", top());
        d.click("bt_confirm");
        d.waitFor(1500);
        assertEquals("韩业主", Backend.str(household(d, "H0903-03"), "username"));
        JsonObject f = fee("H0903-03", "WYF");
        // The typed price is stored as "baseprice", and the shown yearly fee as "yearfee".
        assertEquals(3.0, f.get("baseprice").getAsDouble(), 0.001);
        assertEquals(3600.0, f.get("yearfee").getAsDouble(), 0.001);
    }

    @Test
    public void ownerPickedBySearchShowsItsOwnRoom() throws Exception {
        d.click("bt_smart");
        d.waitFor(1500);
        d.click("iv_search_user");
        d.waitFor(1000);
        d.type("et_user_sear", "许业主");
        d.click("tv_ser_user");
        d.waitFor(1000);
        d.item("lv_users", 0);
        d.click("cb_user_chosen");
        d.click("bt_conf");
        assertEquals("LeaseSingleActivity", top());
        assertEquals("阳光花园9号楼1单元102", CustomerInfoTest.text(d, "tv_owner_address"));
        // The owner found by search brings its own address and area (1单元102, 88.0) instead of the
        // seed room's.
        assertEquals("88.0", CustomerInfoTest.text(d, "et_owner_build"));
    }

    @Test
    public void endLeaseWithRenewalOwnerPicked() throws Exception {
        d.click("bt_more_opt");
        d.click("tv_cancel_live");
        assertEquals("CancelLiveActivity", top());
        d.waitFor(800);
        d.click("bt_confirm");
        // Ending the lease is refused until a customer is picked to take over the renewal.
        assertEquals("请选择承担续费的业主", ShadowToast.getTextOfLatestToast());
        // pick the customer who takes over, by a search of the customer list
        d.click("iv_search_user");
        assertEquals("ChooseUserAcivity", top());
        d.waitFor(1000);
        d.type("et_user_sear", "何家属");
        d.click("tv_ser_user");
        d.waitFor(1000);
        d.item("lv_users", 0);
        d.click("cb_user_chosen");
        d.click("bt_conf");
        assertEquals("CancelLiveActivity", top());
        // The picked family member's number is shown as the new owner.
        assertEquals("H0903-02", CustomerInfoTest.text(d, "tv_newowner_iduser"));
        d.click("bt_confirm");
        assertEquals("CancelAccountActivity", top());
        d.waitFor(1000);
        d.click("bt_next_step");
        assertEquals("CancelPayOnActivity", top());
        d.waitFor(1000);
        d.click("bt_next_step");
        assertEquals("UndoLeaseActivity", top());
        d.click("bt_confirm");
        d.waitFor(1500);
        assertEquals("解约成功", ShadowToast.getTextOfLatestToast());
        assertFalse(household(d, "H0903-01").get("leased").getAsBoolean());
        // After the lease ends, the household is no longer leased and its WYF fee is marked
        // stopped.
        assertTrue(fee("H0903-01", "WYF").get("stopped").getAsBoolean());
    }

    @Test
    public void transferOwnership() throws Exception {
        d.click("bt_more_opt");
        d.click("tv_trans_owner");
        assertEquals("TransferOwnerActivity", top());
        d.waitFor(1000);
        // a new customer number is issued for the new owner
        assertEquals("H0903-03", CustomerInfoTest.text(d, "tv_newowner_iduser"));
        d.click("bt_confirm");
        // Confirming is refused until the new owner's data is entered.
        assertEquals("请先设定要接收的用户及其相关信息", ShadowToast.getTextOfLatestToast());
        d.type("et_owner_username", "韩新业主");
        d.type("et_owner_telcode", "13900000933");
        d.click("bt_confirm");
        assertEquals("SetTransferActivity", top());
        d.waitFor(1000);
        d.click("bt_next_step");
        assertEquals("TransferAccActivity", top());
        d.waitFor(1500);
        d.click("bt_next_step");
        assertEquals("TransferPayOnActivity", top());
        d.waitFor(1500);
        d.click("bt_next_step");
        assertEquals("DoTransferActivity", top());
        d.click("bt_confirm");
        d.waitFor(1500);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("过户成功,文件编号:ZY"));
        // the new owner holds the room and its fee items; the old one has left
        assertEquals("韩新业主", Backend.str(household(d, "H0903-03"), "username"));
        // household returns null because the old owner's record is gone from the store.
        assertNull(household(d, "H0903-01"));
        assertTrue(fee("H0903-03", "WYF") != null);
    }

    /**
     * On the transfer's term popup, picks a day on one calendar as a finger would, answers the
     * one-month warning and touches outside the popup; returns the term shown then.
     */
    private String pickDayAndLeave(String calendarId, String day) throws Exception {
        // Opens the term popup that holds both calendars.
        d.click("tv_to_date");
        CalendarView cv = (CalendarView) d.find(calendarId);
        // The date-change listener is taken from the calendar's private delegate and called
        // directly, so the screen's own handling of a picked day runs. If these private fields are
        // missing in the Android build under Robolectric, getDeclaredField throws.
        Field f = CalendarView.class.getDeclaredField("mDelegate");
        f.setAccessible(true);
        Object delegate = f.get(cv);
        Field l = delegate.getClass().getDeclaredField("mOnDateChangeListener");
        l.setAccessible(true);
        // The listener takes a zero-based month, hence the minus one below: "2031-03-15" becomes
        // 2031, 2, 15.
        String[] ymd = day.split("-");
        ((CalendarView.OnDateChangeListener) l.get(delegate)).onSelectedDayChange(cv,
                Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        // Answers the warning dialog about a term under one month.
        d.clickText("确认");
        long t = SystemClock.uptimeMillis();
        // An ACTION_OUTSIDE touch at (0, 0) goes to the popup's root view as a touch outside it,
        // and settle lets the resulting work finish.
        cv.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        d.settle();
        return CustomerInfoTest.text(d, "tv_to_date");
    }

    private String toSetTransfer() {
        d.click("bt_more_opt");
        d.click("tv_trans_owner");
        d.waitFor(1000);
        d.type("et_owner_username", "韩新业主");
        d.type("et_owner_telcode", "13900000933");
        d.click("bt_confirm");
        d.waitFor(1000);
        assertEquals("SetTransferActivity", top());
        // Returns the term shown before any change, for comparison.
        return CustomerInfoTest.text(d, "tv_to_date");
    }

    @Test
    public void aTransferEndUnderAMonthAfterTheStartIsNotKept() throws Exception {
        String term = toSetTransfer();
        // The term text holds two 10-character dates with one separator between them. An end 10
        // days after the start is under a month, so the shown term must stay the same.
        String end = LocalDate.parse(term.substring(0, 10)).plusDays(10).toString();
        assertEquals(term, pickDayAndLeave("cv_etime", end));
    }

    @Test
    public void aTransferStartUnderAMonthBeforeTheEndIsNotKept() throws Exception {
        String term = toSetTransfer();
        // A start 10 days before the end is likewise under a month and must be dropped.
        String start = LocalDate.parse(term.substring(11)).minusDays(10).toString();
        assertEquals(term, pickDayAndLeave("cv_stime", start));
    }

    @Test
    public void theTransferReceivablesComeBackAfterTheSystemRecreatesThem() throws Exception {
        toSetTransfer();
        d.click("bt_next_step");
        d.waitFor(1500);
        d.click("bt_next_step");
        assertEquals("TransferPayOnActivity", top());
        d.waitFor(1500);
        // the system saves the screen and builds it again, as after the process was restored
        Activity shown = d.top();
        // The instance state is saved through Instrumentation, and a second activity is built from
        // the same intent with setup(state), which creates and resumes it from that bundle.
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(shown, state);
        ActivityController<TransferPayOnActivity> again = Robolectric.buildActivity(TransferPayOnActivity.class, shown.getIntent()).setup(state);
        d.waitFor(1500);
        // The recreated screen must show both receivable pages again.
        assertEquals(2, ((ViewPager) again.get().findViewById(R.id.mVp)).getAdapter().getCount());
        // This test built the controller itself, so it also takes the activity down.
        again.pause().stop().destroy();
    }

    @Test
    public void feeObjectTaxShownAsAPercentage() throws Exception {
        // The first area object's tax ratio is changed in the store before the screen loads, so
        // 0.07 must show as "7%".
        customersList("areaObjs").get(0).getAsJsonObject().addProperty("taxratio", 0.07);
        openFeeObjects();
        assertEquals("7%", CustomerInfoTest.text(d, "tv_area_obj_tax"));
    }

    @Test
    public void feeItemsToStopAnsweredByAnErrorPage() throws Exception {
        // the draft that CancelLiveActivity saves before this step
        SharedPrefUtil sps = new SharedPrefUtil(d.top(), "user");
        // The draft names the house and customer whose fee items the cancel screen loads.
        sps.putString("undoleasesingle", "{\"idhouse\":\"H0903\",\"idusers\":\"H0903-01\"}");
        sps.commit();
        // From here on, this endpoint answers 502 with an HTML page instead of JSON.
        d.backend().on("GetUserBaseFeesByUser", r -> Backend.status(502, ERROR_PAGE));
        d.open(CancelAccountActivity.class, new android.content.Intent().putExtra("ck", "CK01"));
        d.waitFor(1000);
        assertEquals("获取收费项列表失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feeObjectsAnsweredByAnErrorPage() throws Exception {
        d.backend().on("GetAreaObjList", r -> Backend.status(502, ERROR_PAGE));
        openFeeObjects();
        assertEquals("获取收费项列表失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaseAnsweredByAnErrorPage() throws Exception {
        // Only the final lease request fails; the earlier steps still load normally.
        d.backend().on("LeaseSingle", r -> Backend.status(502, ERROR_PAGE));
        d.click("bt_renew_cont");
        d.waitFor(1000);
        d.click("bt_next_step");
        d.waitFor(1000);
        d.click("bt_next_step");
        d.click("bt_confirm");
        d.waitFor(1500);
        // the confirmation stays open to send again
        assertEquals("申请失败", ShadowToast.getTextOfLatestToast());
        assertEquals("ConfirmInfoActivity", top());
    }

    /** From the room to the fee items of an ownership transfer to a new customer. */
    private void toTransferFeeItems() {
        d.click("bt_more_opt");
        d.click("tv_trans_owner");
        d.waitFor(1000);
        d.type("et_owner_username", "韩新业主");
        d.type("et_owner_telcode", "13900000933");
        d.click("bt_confirm");
        d.waitFor(1000);
        // Leaves the transfer settings for the fee-item screen, whose load the tests may make
        // fail.
        d.click("bt_next_step");
        assertEquals("TransferAccActivity", top());
        d.waitFor(1500);
    }

    @Test
    public void transferFeeItemAddedAfterAFailedLoadIsEdited() throws Exception {
        SharedPrefUtil sps = new SharedPrefUtil(d.top(), "user");
        sps.putString("idarea", "A01");
        sps.commit();
        // The fee list fails to load, so the screen opens with no items, and one is added by hand.
        d.backend().on("GetUserBaseFeesByUser", r -> Backend.status(502, ERROR_PAGE));
        toTransferFeeItems();
        assertEquals("获取收费项列表失败", ShadowToast.getTextOfLatestToast());
        d.click("bt_add_obj");
        d.waitFor(1000);
        d.item("lv_acc_objs", 0);
        d.click("cb_area_obj_chose");
        d.click("bt_conf");
        assertEquals("TransferAccActivity", top());
        // the added item is edited in the row's popup, then the transfer goes on
        d.item("lv_objs", 0);
        // The added item must be edited in its popup before the next step is allowed.
        d.type("et_fee_price", "3");
        d.type("et_fee_period", "12");
        d.type("et_fee_base", "300");
        d.click("bt_do_edit");
        d.click("bt_next_step");
        assertEquals("TransferPayOnActivity", top());
    }

    @Test
    public void newReceivablesAnsweredByAnErrorPage() throws Exception {
        // Only the request for new receivables fails; the steps before it load normally.
        d.backend().on("GenerateNewUserPayon", r -> Backend.status(502, ERROR_PAGE));
        toTransferFeeItems();
        d.click("bt_next_step");
        assertEquals("TransferPayOnActivity", top());
        d.waitFor(1500);
        assertEquals("获取应收账款失败", ShadowToast.getTextOfLatestToast());
    }
}
