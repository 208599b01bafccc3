/*
 * Runs the elevator (DT) order flows against the workflow and orders held by the driver's backend.
 * A test may first rewrite DT nodes in orderdetail.workflow, changing operator roles or setting
 * the terminal to PC. It then signs in, acts on feed rows through the shared Rows helpers and
 * reads the order back from the backend. Expected next nodes come from a node's Btncommit through
 * button(), not from fixed strings, so they follow the workflow data. SPECIAL signs in under the
 * enterprise whose DT feed rows open ReceiveDTOrderActivity.
 */
package renterix.com.raworkapp_android.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Elevator (DT) orders: the elevator home (home mode "dt": list, audit by role) and, for the
 * special enterprise, taking a DT order from the home feed on ReceiveDTOrderActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ElevatorOrderTest {

    /** SPECIAL_ENTERPRISE_NUM of dbmanager: DT orders of its feed go to ReceiveDTOrderActivity. */
    private static final String SPECIAL = "1002";

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void elevatorHomeAuditsWithTheNodesRoleOnly() throws Exception {
        // the home mode chosen in MySetting
        new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user").putString("modechosen", "dt");
        // admin (role R01) may audit, but only R02 may assign
        operators("CHECK", "R01,R02");
        // Only R02 may assign while both roles may audit, so the admin signed in below can audit
        // but not grab.
        operators("ASSIGN", "R02");
        signIn(AppDriver.CONN);
        assertTrue(driver.screen().contains("电梯维修工单"));
        assertNull(row("6号楼电梯按钮失灵"));   // GRAB: not waiting for audit or assignment

        // The grab is refused for lack of the ASSIGN role, and the app stays on MainActivity.
        click(row("翠湖苑2号楼电梯异响"), "tv_rob");
        assertEquals("没有权限！", ShadowToast.getTextOfLatestToast());
        assertEquals("MainActivity", driver.top().getClass().getSimpleName());

        click(row("5号楼电梯困人"), "tv_pick");
        // The audit sends the CHECK node's Btncommit as the next node, and the row then leaves the
        // feed.
        assertEquals(button("DT", "CHECK"), order("P2DT001").get("nextnode").getAsString());
        assertNull(row("5号楼电梯困人"));
    }

    @Test
    public void anErrorPageForTheNodesLeavesNoProgressOverTheElevatorHome() throws Exception {
        new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user").putString("modechosen", "dt");
        signIn(AppDriver.CONN);
        // The handler is set after signing in, so only the workflow call made by the pick gets the
        // HTML 502 page.
        driver.backend().on("ServiceWorkflow", r -> Backend.status(502, "<html><body><h1>502 Bad Gateway</h1></body></html>"));
        click(row("5号楼电梯困人"), "tv_pick");
        // "window:" in the screen dump would mean a progress window was left open.
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }

    @Test
    public void anAuditDoneOnlyInTheOfficeIsRefusedOnTheElevatorHome() throws Exception {
        new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user").putString("modechosen", "dt");
        for (JsonElement e : workflow()) {   // the audit node is for the office terminal only
            JsonObject n = e.getAsJsonObject();
            if ("DT".equals(n.get("Idserv").getAsString()) && "CHECK".equals(n.get("Nodecode").getAsString())) {
                // With the audit node for the PC terminal only, no mobile node matches, and the
                // pick is refused with the no-node toast.
                n.addProperty("Terminal", "PC");
            }
        }
        signIn(AppDriver.CONN);
        click(row("5号楼电梯困人"), "tv_pick");
        assertEquals("未匹配到流程节点", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.screen(), driver.screen().contains("window:"));
    }

    @Test
    public void receiveAnElevatorOrderWithTypeAndUrgency() throws Exception {
        signIn(SPECIAL);
        click(row("7号楼电梯门不关"), "tv_pick");
        assertEquals("ReceiveDTOrderActivity", driver.top().getClass().getSimpleName());
        driver.waitFor(800);
        assertEquals("7号楼电梯门不关", ((TextView) driver.find("tv_info_title")).getText().toString());

        // type and urgency are both required
        driver.click("bt_receive");
        // The type is checked before the urgency, so the two toasts appear in this order.
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
        driver.click("rl_type_chose");
        Activity picker = driver.top();
        assertEquals("TypeXZActivity", picker.getClass().getSimpleName());
        driver.waitFor(800);   // its type list loads first
        // The picker answers with result code 3 and the typeid, typename and onetypename extras;
        // finish and settle deliver the result to the receive screen.
        picker.setResult(3, new Intent().putExtra("typeid", "DT01").putExtra("typename", "困人")
                .putExtra("onetypename", "电梯"));
        picker.finish();
        driver.settle();
        driver.click("bt_receive");
        assertEquals("请选择紧急程度", ShadowToast.getTextOfLatestToast());
        driver.click("rl_grade_chose");
        driver.clickText("紧急");

        driver.click("bt_receive");
        driver.waitFor(1000);
        JsonObject o = order("P2DT004");
        assertEquals(button("DT", "ACCEPT"), o.get("nextnode").getAsString());
        // The urgency picked as 紧急 is stored as grade G1, and the chosen type as idtype DT01.
        assertEquals("G1", o.get("grade").getAsString());
        assertEquals("DT01", o.get("idtype").getAsString());
        assertEquals("MainActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void grabScreenHandsARejectToTheStopScreen() throws Exception {
        signIn(SPECIAL);
        click(row("6号楼电梯按钮失灵"), "tv_rob");
        assertEquals("ReceiveDTOrderActivity", driver.top().getClass().getSimpleName());
        assertEquals("抢单", ((TextView) driver.find("tv_title")).getText().toString());
        driver.click("bt_reject");
        Activity stop = driver.top();
        assertEquals("StopTaskActivity", stop.getClass().getSimpleName());
        // The stop screen gets the action (opt Reject), the order number and ASSIGN as the next
        // node.
        assertEquals("Reject", stop.getIntent().getStringExtra("opt"));
        assertEquals("P2DT003", stop.getIntent().getStringExtra("orderno"));
        assertEquals("ASSIGN", stop.getIntent().getStringExtra("nextnode"));
    }

    @Test
    public void aGrabWithNoMobileGrabNodeFailsOnTheGrabScreen() throws Exception {
        // the order home (mode "order") opens the grab screen even when no node matched
        new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user").putString("modechosen", "order");
        for (JsonElement e : workflow()) {   // the grab node is for the office terminal only
            JsonObject n = e.getAsJsonObject();
            if ("DT".equals(n.get("Idserv").getAsString()) && "GRAB".equals(n.get("Nodecode").getAsString())) {
                n.addProperty("Terminal", "PC");
            }
        }
        signIn(SPECIAL);
        click(row("6号楼电梯按钮失灵"), "tv_rob");
        assertEquals("ReceiveDTOrderActivity", driver.top().getClass().getSimpleName());
        driver.click("rl_type_chose");
        Activity picker = driver.top();
        driver.waitFor(800);
        picker.setResult(3, new Intent().putExtra("typeid", "DT01").putExtra("typename", "困人")
                .putExtra("onetypename", "电梯"));
        picker.finish();
        driver.settle();
        driver.click("rl_grade_chose");
        driver.clickText("紧急");

        driver.click("bt_receive");   // no button code to send as the next node
        driver.waitFor(500);
        // With the GRAB node for the PC terminal only, there is no Btncommit to send, so the grab
        // fails, no progress window is left and the order stays at GRAB.
        assertEquals("抢单失败", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.screen(), driver.screen().contains("window:"));
        assertEquals("GRAB", order("P2DT003").get("nextnode").getAsString());
    }

    // ---- helpers

    private void signIn(String conn) throws Exception {
        Rows.signIn(driver, conn);
    }

    /** Sets the operator roles of a DT workflow node in the stand-in's store. */
    private void operators(String node, String roles) throws Exception {
        // Every DT node whose Nodecode matches is changed in place in the backend's data, so
        // requests made afterwards see the new roles.
        for (JsonElement e : workflow()) {
            JsonObject n = e.getAsJsonObject();
            if ("DT".equals(n.get("Idserv").getAsString()) && node.equals(n.get("Nodecode").getAsString())) {
                n.addProperty("Operator", roles);
            }
        }
    }

    /** The button (next node) of a workflow node. */
    private String button(String servtype, String node) throws Exception {
        // Returns the first node that matches both the service and the node code; a missing node
        // fails the test through AssertionError.
        for (JsonElement e : workflow()) {
            JsonObject n = e.getAsJsonObject();
            if (servtype.equals(n.get("Idserv").getAsString()) && node.equals(n.get("Nodecode").getAsString())) {
                return n.get("Btncommit").getAsString();
            }
        }
        throw new AssertionError("no node " + node);
    }

    private Iterable<JsonElement> workflow() throws Exception {
        // The live array is returned, not a copy, so edits made through it reach the backend.
        return driver.backend().data().getAsJsonObject("orderdetail").getAsJsonArray("workflow");
    }

    private JsonObject order(String no) throws Exception {
        return Rows.order(driver, no);
    }

    private View row(String text) {
        return Rows.row(driver, text);
    }

    private void click(View row, String button) {
        Rows.click(driver, row, button);
    }
}
