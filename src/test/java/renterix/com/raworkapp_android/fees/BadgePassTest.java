/*
 * Drives the badge list, badge detail, entry-log, pass-check and courier screens through the app
 * driver after an admin login. Each case checks what the screens show and what they write into the
 * driver's backend data. Some cases change that data first, or between screen steps: they add
 * badges or pass logs, or clear the stored role. They then read back the charging customers or the
 * fees pass logs. Helpers look up a badge, record a pass with chosen options, and replay the touch
 * gestures for pull-to-refresh and load-more.
 */
package renterix.com.raworkapp_android.fees;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.customers.CustomerInfoTest;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.CardActivity;
import renterix.com.raworkapp_android.view.activity.CardQuaryActivity;
import renterix.com.raworkapp_android.view.activity.CourierActivity;
import renterix.com.raworkapp_android.view.activity.CustomerInfoCodeDetailActivity;
import renterix.com.raworkapp_android.view.activity.QRCodeListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Customer badges, the entry/exit log of an entry point, checking a pass holder; the courier screen. */
@RunWith(RobolectricTestRunner.class)
public class BadgePassTest {

    /**
     * Set anew in setUp, so each case works through a driver made for it.
     */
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

    private String top() {
        // Gives "none" when no screen is on top, so a case can check that a screen has closed
        // without a null dereference.
        return d.top() == null ? "none" : d.top().getClass().getSimpleName();
    }

    private JsonObject badge(String idissue) throws Exception {
        // Scans the charging customers in order and returns the first whose idissue matches;
        // returns null when none does.
        for (JsonElement e : d.backend().data().getAsJsonObject("charging").getAsJsonArray("customers")) {
            if (idissue.equals(Backend.str(e.getAsJsonObject(), "idissue"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void voidBadgeFromList() throws Exception {
        d.open(QRCodeListActivity.class, null);
        d.waitFor(1500);
        // the "all" tab lists the project's badges; open the first one
        d.item("task_xListView", 0);
        assertEquals("CustomerInfoCodeDetailActivity", top());
        assertEquals("已生效", CustomerInfoTest.text(d, "tv_title"));
        String name = CustomerInfoTest.text(d, "tv_customer_name");
        d.click("bt_disable");
        d.waitFor(1500);
        assertEquals("作废成功", ShadowToast.getTextOfLatestToast());
        assertEquals("QRCodeListActivity", top());
        JsonObject voided = null;
        for (JsonElement e : d.backend().data().getAsJsonObject("charging").getAsJsonArray("customers")) {
            // The detail screen's name line ends with the holder's username, so the match is made
            // by suffix; a later match replaces an earlier one.
            if (name.endsWith(Backend.str(e.getAsJsonObject(), "username"))) {
                voided = e.getAsJsonObject();
            }
        }
        // isvalid being false in the backend shows the void reached the server, not just the
        // screen.
        assertFalse(voided.get("isvalid").getAsBoolean());
    }

    @Test
    public void projectPickListsBadgesFromTheFirstPage() throws Exception {
        // 14 badges in the project: a second page of 4
        JsonArray all = d.backend().data().getAsJsonObject("charging").getAsJsonArray("customers");
        // The eleven copies of QR0931 get idissue QR0950 to QR09510, distinct from each other.
        // deepCopy keeps the seed badge itself unchanged.
        for (int i = 0; i < 11; i++) {
            JsonObject c = badge("QR0931").deepCopy();
            c.addProperty("idissue", "QR095" + i);
            all.add(c);
        }
        d.open(QRCodeListActivity.class, null);
        d.waitFor(1500);
        ListView lv = (ListView) d.find("task_xListView");
        // pulled up at its end, the list loads the next page
        lv.setSelection(9);
        d.waitFor(100);
        // Starts 20 pixels above the bottom and moves up 80 pixels per step, 800 in all, which
        // makes the load-more gesture.
        pull("refreshLayout", d.find("refreshLayout").getHeight() - 20, -80);
        d.waitFor(1500);
        // The 14 rows are the first page of 10 plus the second page of 4.
        assertEquals(14, lv.getAdapter().getCount());
        d.click("tv_file_class");
        // Picking the first project reloads from page one, so the count drops back to 10 instead
        // of keeping the 14 loaded before.
        d.item("orgsper_lv", 0);
        d.waitFor(1500);
        assertEquals(10, ((ListView) d.find("task_xListView")).getAdapter().getCount());
    }

    @Test
    public void scannedVoidBadgeIsRefused() throws Exception {
        // Checks the seed data first: QR0903 is already void, so the refusal below comes from the
        // lookup and not from an earlier step.
        assertFalse(badge("QR0903").get("isvalid").getAsBoolean());
        d.open(CustomerInfoCodeDetailActivity.class, new Intent().putExtra("id", "QR0903").putExtra("ck", "CK01"));
        d.waitFor(1500);
        assertEquals("该客户码已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedBadgeIsLookedUpForAUserWithNoStoredRole() throws Exception {
        // These are the "user" preferences the login filled. idroles is removed and committed
        // before the screen opens, so the screen finds no stored role.
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        sps.remove("idroles");
        sps.commit();
        d.open(CustomerInfoCodeDetailActivity.class, new Intent().putExtra("id", "QR0903").putExtra("ck", "CK01"));
        d.waitFor(1500);
        // The same refusal as with a stored role shows that the badge was still fetched and
        // checked.
        assertEquals("该客户码已失效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entryLogOfAPoint() throws Exception {
        d.open(CardQuaryActivity.class, null);
        d.waitFor(1500);
        // The screen dump is the failure message, so a miss prints what was shown.
        assertTrue(d.screen(), d.screen().contains("何业主"));
        // another entry point, picked on SwitchCkActivityFW, has no records yet
        d.click("lin_replace_org");
        assertEquals("SwitchCkActivityFW", top());
        // Picking a point returns to the log screen, which then shows that point.
        d.tapText("翠湖苑");
        assertEquals("CardQuaryActivity", top());
        d.waitFor(1500);
        assertEquals("翠湖苑", CustomerInfoTest.text(d, "finc_ckname"));
        assertFalse(d.screen().contains("何业主"));
    }

    /** Pulls the list down from its top, as a finger does to refresh it. */
    private void pull(String idName) {
        // Drags from y 20 to y 820 in ten steps of 80.
        pull(idName, 20, 80);
    }

    /** Pulls from y by step a move (up from its end for a step below 0: loads more). */
    private void pull(String idName, int y, int step) {
        View v = d.find(idName);
        // Every event shares this down time. Moves are stamped 10 ms apart, and the up comes 110
        // ms after the down, at the last move's position.
        long t = SystemClock.uptimeMillis();
        // x stays at 50 throughout, so the gesture is a purely vertical drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + i * step, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, y + 10 * step, 0));
    }

    @Test
    public void entriesOfAnEmptyPointShowOnRefresh() throws Exception {
        d.open(CardQuaryActivity.class, null);
        d.waitFor(1500);
        d.click("lin_replace_org");
        d.tapText("翠湖苑");
        d.waitFor(1500);
        assertFalse(d.screen().contains("何业主"));
        // meanwhile the point's first pass is recorded at another gate
        JsonArray logs = d.backend().data().getAsJsonObject("fees").getAsJsonArray("passLogs");
        // A copy of the first log with only ck changed to CK02. After the refresh, this new log
        // puts the seed holder on the picked point's list.
        JsonObject log = logs.get(0).getAsJsonObject().deepCopy();
        log.addProperty("ck", "CK02");
        logs.add(log);
        // The screen is not reopened, so only the pull gesture can bring the new log in.
        pull("refreshLayout");
        d.waitFor(1500);
        assertTrue(d.screen(), d.screen().contains("何业主"));
    }

    @Test
    public void entryLogListedOnceAfterOrdersChanged() throws Exception {
        // a work order screen has asked the lists to reload
        DBManagerSingletonUtil.getDBManager().update("DIGNDAN", "1");
        d.open(CardQuaryActivity.class, null);
        d.waitFor(1500);
        // A single row for the single seed log: the flag must not make the list load it twice.
        assertEquals(1, ((ListView) d.find("task_xListView")).getAdapter().getCount());
    }

    @Test
    public void checkPassHolderAndRecordExit() throws Exception {
        // as MainActivity opens it after scanning {"idcustomer":..,"ck":..,"time":..}
        d.open(CardActivity.class, new Intent().putExtra("idcustomer", "PC0931").putExtra("ck", "CK01")
                .putExtra("time", "2026-01-01 08:00:00").putExtra("openid", ""));
        d.waitFor(1500);
        assertEquals("何业主", CustomerInfoTest.text(d, "tv_department"));
        // rb_2 is the option whose record carries the exit value in Comeout.
        d.click("rb_2");
        d.click("btn_submit");
        d.waitFor(1500);
        JsonArray logs = d.backend().data().getAsJsonObject("fees").getAsJsonArray("passLogs");
        // New logs are appended, so the last element is the one this submit made.
        JsonObject last = logs.get(logs.size() - 1).getAsJsonObject();
        assertEquals("出", Backend.str(last, "Comeout"));
        assertEquals("PC0931", Backend.str(last, "idcustomer"));
    }

    /** Opens the pass check of a holder, taps the options shown by these texts in turn, types the notes and submits. */
    private JsonObject recordPass(String notes, String... options) throws Exception {
        d.open(CardActivity.class, new Intent().putExtra("idcustomer", "PC0931").putExtra("ck", "CK01")
                .putExtra("time", "2026-01-01 08:00:00").putExtra("openid", ""));
        d.waitFor(1500);
        // Options are clicked in the order given, so a later option of the same group overrides an
        // earlier one.
        for (String option : options) {
            d.clickText(option);
        }
        d.type("tv_addbz", notes);
        d.click("btn_submit");
        d.waitFor(1500);
        JsonArray logs = d.backend().data().getAsJsonObject("fees").getAsJsonArray("passLogs");
        // Returns the newest pass log, read after the submit and the wait.
        return logs.get(logs.size() - 1).getAsJsonObject();
    }

    @Test
    public void statusPickedBackToNormalIsRecordedNormal() throws Exception {
        // The status group is tapped twice; the record must keep the last pick, not the first.
        assertEquals("正常", Backend.str(recordPass("无", "异常", "正常"), "Status"));
    }

    @Test
    public void notesWithAnAmpersandAreRecordedWhole() throws Exception {
        // & and = would split a form-encoded value; the whole string must still arrive in Notes.
        assertEquals("钥匙&门卡=2张", Backend.str(recordPass("钥匙&门卡=2张"), "Notes"));
    }

    @Test
    public void unknownPassHolderIsRefused() throws Exception {
        d.open(CardActivity.class, new Intent().putExtra("idcustomer", "NOBODY").putExtra("ck", "CK01")
                .putExtra("time", "2026-01-01 08:00:00").putExtra("openid", ""));
        d.waitFor(1500);
        assertEquals("未找到通行人员信息", ShadowToast.getTextOfLatestToast());
        // top() may be "none" here, and that passes too: only staying on the pass check fails.
        assertFalse("CardActivity".equals(top()));
    }

    @Test
    public void entryLogShowsATypedNormalTemperatureAsNormal() throws Exception {
        d.open(CardActivity.class, new Intent().putExtra("idcustomer", "PC0931").putExtra("ck", "CK01")
                .putExtra("time", "2026-01-01 08:00:00").putExtra("openid", ""));
        d.waitFor(1500);
        // rb_222, with 36 typed into tv_landline, enters a temperature for this pass.
        d.click("rb_222");
        d.type("tv_landline", "36");
        d.click("btn_submit");
        d.waitFor(1500);
        d.open(CardQuaryActivity.class, null);
        d.waitFor(1500);
        // newest first: the record just made, then the earlier one
        android.widget.ListView lv = (android.widget.ListView) d.find("task_xListView");
        // The record just made is row 0, and its temperature line reads normal for 36.
        assertEquals("体温：正常", ((android.widget.TextView) lv.getChildAt(0).findViewById(renterix.com.raworkapp_android.R.id.stamee)).getText().toString());
        // tv_avatar numbers the rows from 1, so the second row starts with 2 before the holder's
        // name.
        assertEquals("2. 何业主", ((android.widget.TextView) lv.getChildAt(1).findViewById(renterix.com.raworkapp_android.R.id.tv_avatar)).getText().toString());
    }

    @Test
    public void courierScanOfAWebLinkOnlyGetsTheHint() throws Exception {
        d.open(CourierActivity.class, null);
        d.click("send_cour");
        // a link's text may hold "id" too, yet it is no equipment code
        d.type("edit", "https://example.com/video?id=7");
        // button1 sends the typed text as the scan result.
        d.click("button1");
        // The courier screen stays on top with the correct_code toast, so the link opened nothing.
        assertEquals("CourierActivity", top());
        assertEquals(d.top().getString(renterix.com.raworkapp_android.R.string.correct_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courierScreenOpensFormAndScanner() throws Exception {
        // nothing in the app opens the courier screen: Android starts it by its intent
        d.open(CourierActivity.class, null);
        d.click("shou_cour");
        // shou_cour opens the fill-in form.
        assertEquals("ExpToFillActivity", top());
        d.back();
        d.click("send_cour");
        // send_cour opens the scanner; its code is typed into the edit field and sent with
        // button1.
        assertEquals("CustomerZxingActivity", top());
        // a code of neither an equipment nor a pass only gets the hint
        d.type("edit", "hello");
        d.click("button1");
        assertEquals("CourierActivity", top());
        assertEquals(d.top().getString(renterix.com.raworkapp_android.R.string.correct_code), ShadowToast.getTextOfLatestToast());
        // a pass holder's code (it holds "id" too) opens the pass check, not an equipment's page
        d.tap("send_cour");
        d.type("edit", "{\"idcustomer\":\"PC0931\",\"ck\":\"CK01\",\"time\":\"2026-01-01 08:00:00\",\"openid\":\"\"}");
        d.click("button1");
        // A JSON code with idcustomer is sent to the pass check, which then shows the holder.
        assertEquals("CardActivity", top());
        d.waitFor(1500);
        assertEquals("何业主", CustomerInfoTest.text(d, "tv_department"));
    }
}
