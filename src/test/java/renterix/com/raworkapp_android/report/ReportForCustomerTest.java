/*
 * Covers CustomerServicetivity's two tabs: a repair form for a customer, and
 * ReportInPublicAreaFragment for public places. setUp signs in, opens the screen with cus 1 and
 * typestart gd, and waits for its first load. Every test begins by picking a project through
 * relative_ck_select. Results are checked in the backend's orders list, using a count taken just
 * before submit so that exactly one new order is required, and in the visibility of the submit and
 * entry buttons. Some tests replace a backend call with an empty or refused reply through
 * backend().on, or rewrite the create node with createNode, before the screen loads its data.
 */
package renterix.com.raworkapp_android.report;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.view.activity.CustomerServicetivity;
import renterix.com.raworkapp_android.view.fragment.ReportInPublicAreaFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Repairs reported for a customer or a public place from the KHFW menu's screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportForCustomerTest {

    /**
     * Each test method builds its own driver; tearDown stops it.
     */
    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        ReportPatrolSession.login(driver, "admin", "123456");
        // The cus and typestart extras choose the screen's start state. The one-second wait lets
        // its first load finish.
        driver.open(CustomerServicetivity.class, new Intent().putExtra("cus", "1").putExtra("typestart", "gd"));
        driver.waitFor(1000);
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    @Test
    public void reportsARepairForAnOwnerFoundByAddress() throws Exception {
        // The sample photo is made before the form is touched and comes back later as the gallery
        // pick's data.
        Uri photo = OrdersSession.photo();
        driver.tap("relative_ck_select");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        // the type: its two lists open under the row
        driver.tap("iv_type_list_show");
        driver.tapText("电路");
        // The second-level pick fills choice_type with both levels joined by a dash.
        assertEquals("水电维修-电路", text("choice_type"));
        // the owner by address: the search offers the project's houses
        driver.type("et_customer_address", "3号楼");
        driver.tap("rl_address_lay");
        driver.waitFor(1000);
        // The first house found for the address fills the owner's name, and its id, H0302, is
        // stored on the order.
        driver.item("orgsper_lv", 0);
        assertEquals("赵业主", text("et_username"));
        driver.tap("iv_pictures");
        driver.tap("activity_accept_select_img_type_photos");
        driver.result(Activity.RESULT_OK, new Intent().setData(photo));
        driver.tap("bt_submit");
        // The photo alone is not enough: empty content is refused with not_isnull.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.not_isnull), ShadowToast.getTextOfLatestToast());
        driver.type("et_deal_content", "厨房水管漏水");
        // Counted just before the submit, so exactly one order must be added.
        int before = driver.backend().list("orders").size();
        driver.tap("bt_submit");
        driver.waitFor(1500);
        JsonArray orders = driver.backend().list("orders");
        assertEquals(before + 1, orders.size());
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("厨房水管漏水", o.get("content").getAsString());
        assertEquals("H0302", o.get("idhouse").getAsString());
        assertEquals("CK01", o.get("ck").getAsString());
        assertEquals("T0102", o.get("idtype").getAsString());
        assertEquals(1, o.getAsJsonArray("img").size());
        // A plain submit leaves the order at ASSIGN. bt_enter in the next test moves it to BEGIN.
        assertEquals("ASSIGN", o.get("nextnode").getAsString());
    }

    @Test
    public void takesTheNewOrderAtOnceForAnOwnerFoundByName() throws Exception {
        driver.tap("relative_ck_select");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        driver.type("et_username", "无此人");
        driver.tap("relative_search_by_name");
        driver.waitFor(1000);
        // A name with no match shows this toast and leaves orgsper_lv without a row to pick.
        assertEquals("未查询到相关业主信息", ShadowToast.getTextOfLatestToast());
        driver.type("et_username", "王业主");
        driver.tap("relative_search_by_name");
        driver.waitFor(1000);
        driver.item("orgsper_lv", 0);
        driver.type("et_deal_content", "门锁坏了");
        // bt_enter creates the order and takes it at once. That is why the wait is longer than for
        // a plain submit.
        driver.tap("bt_enter");
        driver.waitFor(2000);
        // created, assigned to the reporter and received: the work screen opens
        assertEquals("EnterAndWorkActivity", driver.top().getClass().getSimpleName());
        JsonArray orders = driver.backend().list("orders");
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("门锁坏了", o.get("content").getAsString());
        // The worker is the signed-in user's id, and the work screen opens with that order's
        // number.
        assertEquals("U001", o.get("worker").getAsString());
        assertEquals("BEGIN", o.get("nextnode").getAsString());
        assertEquals(o.get("orderno").getAsString(), driver.top().getIntent().getStringExtra("orderno"));
    }

    @Test
    public void aNewOrderWhoseAssignmentGetsAnEmptyReplyLeavesNoProgressDialog() throws Exception {
        // The Appoint call gets an empty 200 body. The screen dump is passed as the message, so a
        // failure prints what was still showing.
        driver.backend().on("Appoint", r -> Backend.status(200, ""));
        driver.tap("relative_ck_select");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        driver.type("et_username", "王业主");
        driver.tap("relative_search_by_name");
        driver.waitFor(1000);
        driver.item("orgsper_lv", 0);
        driver.type("et_deal_content", "门锁坏了");
        driver.tap("bt_enter");
        driver.waitFor(2000);
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }

    @Test
    public void aNewOrderWhoseAssignmentIsRefusedLeavesNoProgressDialog() throws Exception {
        // A refused Appoint shows the backend's message as a toast. No window may remain after it.
        driver.backend().on("Appoint", r -> Backend.fail("工人不存在"));
        driver.tap("relative_ck_select");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        driver.type("et_username", "王业主");
        driver.tap("relative_search_by_name");
        driver.waitFor(1000);
        driver.item("orgsper_lv", 0);
        driver.type("et_deal_content", "门锁坏了");
        driver.tap("bt_enter");
        driver.waitFor(2000);
        assertEquals("工人不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }

    @Test
    public void aNameTypedWithBracketsKeepsItsOtherCharacters() throws Exception {
        driver.tap("relative_ck_select");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        driver.type("et_username", "王业主(3号楼)");
        // The brackets are dropped as they are typed, and every other character is kept in order.
        assertEquals("王业主3号楼", text("et_username"));
    }

    @Test
    public void reopeningTheModuleSelectorKeepsTheChosenModule() throws Exception {
        driver.tap("relative_ck_select");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        driver.tapText("垃圾清运");
        driver.waitFor(1000);
        // Reopening the module selector after 垃圾清运 must not reset the module. The order below is
        // saved as QY with that module's type.
        driver.tap("rl_choose_class");
        driver.waitFor(1000);
        driver.type("et_username", "王业主");
        driver.tap("relative_search_by_name");
        driver.waitFor(1000);
        driver.item("orgsper_lv", 0);
        driver.type("et_deal_content", "楼道垃圾需要清运");
        int before = driver.backend().list("orders").size();
        driver.tap("bt_submit");
        driver.waitFor(1500);
        JsonArray orders = driver.backend().list("orders");
        assertEquals(before + 1, orders.size());
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("QY", o.get("servtype").getAsString());
        assertEquals("T2101", o.get("idtype").getAsString());
    }

    /** A create node that goes to a check offers no entry once the types have loaded, nor on a type pick. */
    @Test
    public void aCreateNodeGoingToACheckOffersNoEntry() throws Exception {
        // The BX create node gets a CHECK button with ToBegin and Commit. Under that node, entry
        // stays hidden and only submit shows.
        createNode("CHECK", "ToBegin,Commit");
        driver.tap("relative_ck_select");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        assertEquals(View.GONE, driver.find("bt_enter").getVisibility());
        assertEquals(View.VISIBLE, driver.find("bt_submit").getVisibility());
        driver.tap("iv_type_list_show");
        driver.tapText("门窗维修");
        assertEquals(View.GONE, driver.find("bt_enter").getVisibility());
        // The entry button stays hidden through both levels of the type pick, not only after the
        // first load.
        driver.tapText("窗户");
        assertEquals(View.GONE, driver.find("bt_enter").getVisibility());
        // the public-area tab keeps its offline button hidden too
        driver.tapText("公区报修");
        driver.waitFor(1000);
        // Fields are reached through the tab's own view, because driver.find by id would hit the
        // customer page's field first.
        View pub = publicArea(driver);
        driver.tap("relative_ck_select");
        driver.tapText("翠湖苑");
        driver.waitFor(1000);
        assertEquals(View.GONE, pub.findViewById(R.id.bt_offline_caching).getVisibility());
        assertEquals(View.VISIBLE, pub.findViewById(R.id.bt_submit).getVisibility());
    }

    /** A create node that only begins offers entry, not submit, once the types have loaded. */
    @Test
    public void aCreateNodeThatOnlyBeginsOffersEntry() throws Exception {
        // With only ToBegin on the node, the order can only be taken at once, so submit hides and
        // entry shows.
        createNode("ASSIGN", "ToBegin");
        driver.tap("relative_ck_select");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        assertEquals(View.VISIBLE, driver.find("bt_enter").getVisibility());
        assertEquals(View.GONE, driver.find("bt_submit").getVisibility());
        driver.tap("iv_type_list_show");
        driver.tapText("电路");
        assertEquals(View.VISIBLE, driver.find("bt_enter").getVisibility());
    }

    /** The second tab reports a repair of a public place, with no owner. */
    @Test
    public void reportsAPublicAreaRepair() throws Exception {
        driver.tapText("公区报修");
        driver.waitFor(1000);
        View pub = publicArea(driver);
        driver.tap("relative_ck_select");
        driver.tapText("翠湖苑");
        driver.waitFor(1000);
        ((TextView) pub.findViewById(R.id.et_address)).setText("1号楼大堂");
        ((TextView) pub.findViewById(R.id.et_deal_content)).setText("A大堂灯不亮");
        driver.tap("bt_submit");
        // Content that starts with a Latin letter is refused with this toast, and no order is
        // sent.
        assertEquals("受理内容请用中文开头!", ShadowToast.getTextOfLatestToast());
        ((TextView) pub.findViewById(R.id.et_deal_content)).setText("大堂吊灯不亮");
        int before = driver.backend().list("orders").size();
        driver.tap("bt_submit");
        driver.waitFor(1500);
        JsonArray orders = driver.backend().list("orders");
        assertEquals(before + 1, orders.size());
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("大堂吊灯不亮", o.get("content").getAsString());
        assertEquals("1号楼大堂", o.get("address").getAsString());
        assertEquals("公共场地", o.get("property").getAsString());
        // The order is stored as public property under CK02, the project picked on this tab.
        assertEquals("CK02", o.get("ck").getAsString());
    }

    @Test
    public void aPublicAreaReportAnsweredByAnEmptyReplyLeavesNoProgressDialog() throws Exception {
        // The Create call gets an empty 200 body. After submit, no window may remain on screen.
        driver.backend().on("Create", r -> Backend.status(200, ""));
        driver.tapText("公区报修");
        driver.waitFor(1000);
        View pub = publicArea(driver);
        driver.tap("relative_ck_select");
        driver.tapText("翠湖苑");
        driver.waitFor(1000);
        ((TextView) pub.findViewById(R.id.et_address)).setText("1号楼大堂");
        ((TextView) pub.findViewById(R.id.et_deal_content)).setText("大堂吊灯不亮");
        driver.tap("bt_submit");
        driver.waitFor(1500);
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }

    @Test
    public void reopeningThePublicAreaModuleSelectorKeepsTheChosenModule() throws Exception {
        driver.tapText("公区报修");
        driver.waitFor(1000);
        View pub = publicArea(driver);
        driver.tap("relative_ck_select");
        driver.tapText("翠湖苑");
        driver.waitFor(1000);
        driver.tapText("垃圾清运");
        driver.waitFor(1000);
        driver.tap("rl_choose_class");
        // The selector is reopened after 垃圾清运 on the public tab. The saved order must still carry
        // QY and T2101.
        driver.waitFor(1000);
        ((TextView) pub.findViewById(R.id.et_address)).setText("1号楼大堂");
        ((TextView) pub.findViewById(R.id.et_deal_content)).setText("大堂垃圾需要清运");
        int before = driver.backend().list("orders").size();
        driver.tap("bt_submit");
        driver.waitFor(1500);
        JsonArray orders = driver.backend().list("orders");
        assertEquals(before + 1, orders.size());
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("QY", o.get("servtype").getAsString());
        assertEquals("T2101", o.get("idtype").getAsString());
    }

    /** The public-area page's view (its fields share their ids with the customer page's). */
    static View publicArea(AppDriver driver) {
        // Searches the top activity's fragments. It returns null if the tab has not been created,
        // so callers tap the tab and wait first.
        for (Fragment f : ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportInPublicAreaFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** Sets the button and the steps of the repair module's create (ZERO) node in the stand-in's store. */
    private void createNode(String btncommit, String implement) throws Exception {
        // Every BX node with code ZERO is rewritten. If no node matches, nothing changes and the
        // screen keeps its default buttons.
        for (JsonElement e : driver.backend().data().getAsJsonObject("orderdetail").getAsJsonArray("workflow")) {
            JsonObject n = e.getAsJsonObject();
            if ("BX".equals(n.get("Idserv").getAsString()) && "ZERO".equals(n.get("Nodecode").getAsString())) {
                n.addProperty("Btncommit", btncommit);
                n.addProperty("Implement", implement);
            }
        }
    }

    private String text(String id) {
        // Throws ClassCastException if the id's view is not a TextView.
        return ((TextView) driver.find(id)).getText().toString();
    }
}
