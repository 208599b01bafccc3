package renterix.com.raworkapp_android.p3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.view.activity.InviteTaskActivity;
import renterix.com.raworkapp_android.view.activity.SendSingActivity;
import renterix.com.raworkapp_android.view.activity.TransferTaskActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Jobs 3-5: dispatch an order to a worker or offer it to a role, invite a helper, transfer an
 * order, each on the worker list of the order's department, with the empty choice and refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        P34Session.login(driver, "worker");
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private void open(Class<? extends android.app.Activity> cls, String orderno, String nextnode) throws Exception {
        driver.open(cls, P34Session.rowExtras(driver, orderno, nextnode));
        driver.waitFor(1500);
    }

    /** Lays the list out and ticks the box in the row that shows the staff name. */
    private void tick(String listId, String staffName) {
        View list = driver.find(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        CheckBox box = boxBeside((ViewGroup) list, staffName);
        assertNotNull("no row of " + staffName, box);
        box.performClick();
        driver.settle();
    }

    private static CheckBox boxBeside(ViewGroup g, String text) {
        CheckBox box = null;
        boolean named = false;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof CheckBox) {
                box = (CheckBox) c;
            } else if (c instanceof TextView && text.equals(((TextView) c).getText().toString())) {
                named = true;
            } else if (c instanceof ViewGroup) {
                CheckBox inner = boxBeside((ViewGroup) c, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return named ? box : null;
    }

    @Test
    public void dispatchesAnOrderToAWorker() throws Exception {
        open(SendSingActivity.class, "P3X001", null);
        driver.click("bt_submit");
        assertEquals("请指定可抢单角色或派单工人", ShadowToast.getTextOfLatestToast());
        // the department's staff by role: 张管理 (R01), 李维修 (R02)
        driver.item("lv_single", 1);
        driver.click("bt_submit");
        driver.waitFor(1500);
        JsonObject o = P34Session.order(driver, "P3X001");
        assertEquals("ACCEPT", o.get("nextnode").getAsString());
        assertEquals("U002", o.get("worker").getAsString());
        // the order is no longer waiting for dispatch: a second dispatch is refused
        open(SendSingActivity.class, "P3X001", null);
        driver.item("lv_single", 0);
        driver.click("bt_submit");
        driver.waitFor(1500);
        assertEquals("该工单已派单", ShadowToast.getTextOfLatestToast());
        assertEquals("U002", P34Session.order(driver, "P3X001").get("worker").getAsString());
    }

    @Test
    public void invitesAHelper() throws Exception {
        open(InviteTaskActivity.class, "P3X003", "DONE");
        driver.click("bt_submit");
        driver.waitFor(1000);
        assertEquals("请选择协助人员", ShadowToast.getTextOfLatestToast());
        tick("lv_single", "张管理");
        driver.click("bt_submit");
        driver.waitFor(1500);
        JsonObject o = P34Session.order(driver, "P3X003");
        assertEquals("张管理", o.get("assister").getAsString());
        assertEquals("U001", o.getAsJsonArray("inviteInfos").get(0).getAsJsonObject().get("idstaff").getAsString());
    }

    @Test
    public void transfersAnOrderButNotToItsOwnWorker() throws Exception {
        open(TransferTaskActivity.class, "P3X006", "ACCEPT");
        driver.click("bt_submit");
        assertEquals("请选择转单人员！", ShadowToast.getTextOfLatestToast());
        tick("lv_single", "李维修");
        driver.click("bt_submit");
        driver.waitFor(1500);
        assertEquals("不能转给自己", ShadowToast.getTextOfLatestToast());
        tick("lv_single", "张管理");
        driver.click("bt_submit");
        driver.waitFor(1500);
        JsonObject o = P34Session.order(driver, "P3X006");
        assertEquals("ACCEPT", o.get("nextnode").getAsString());
        assertEquals("U001", o.get("worker").getAsString());
    }
}
