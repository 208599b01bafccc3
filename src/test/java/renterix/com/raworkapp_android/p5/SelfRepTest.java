package renterix.com.raworkapp_android.p5;

import android.content.Intent;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.p6.P56Session;
import renterix.com.raworkapp_android.view.activity.SelfRepActivity;
import renterix.com.raworkapp_android.view.activity.StepRepActivity;

import static org.junit.Assert.assertEquals;

/** Jobs 3 and 4: work reported by the staff themselves. */
@RunWith(RobolectricTestRunner.class)
public class SelfRepTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        P56Session.login(driver, "admin", "123456");
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    @Test
    public void reportsGarbageClearanceForAProject() throws Exception {
        driver.open(SelfRepActivity.class, new Intent().putExtra("typestart", "gd").putExtra("servtype", "QY"));
        driver.waitFor(1000);
        driver.click("iv_xmupla");
        driver.clickText("阳光花园");
        driver.waitFor(1000);
        driver.type("tv_combined", "2号楼垃圾房");
        driver.type("et_deal_content", "垃圾");
        driver.click("bt_submit");
        assertEquals("受理内容最少输入3个中文!", ShadowToast.getTextOfLatestToast());
        driver.type("et_deal_content", "垃圾桶已满需要清运");
        int before = driver.backend().list("orders").size();
        driver.click("bt_submit");
        driver.waitFor(2000);
        JsonArray orders = driver.backend().list("orders");
        assertEquals(before + 1, orders.size());
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("QY", o.get("servtype").getAsString());
        assertEquals("垃圾桶已满需要清运", o.get("content").getAsString());
        assertEquals("CK01", o.get("ck").getAsString());
    }

    /** Job 4: the repair order list's "self report" (StepRep), its project picked on SwitchPro. */
    @Test
    public void reportsAndRepairsOnesOwnFind() throws Exception {
        driver.open(StepRepActivity.class, new Intent().putExtra("typestart", "gd"));
        driver.waitFor(1000);
        driver.click("bt_submit");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_select_project_customer),
                ShadowToast.getTextOfLatestToast());
        driver.click("iv_xmupla");
        assertEquals("SwitchProActivity", driver.top().getClass().getSimpleName());
        driver.item("orgsper_lv", 1);
        assertEquals("StepRepActivity", driver.top().getClass().getSimpleName());
        driver.type("tv_combined", "翠湖苑东门");
        driver.type("et_deal_content", "门禁读卡器松动已紧固");
        int before = driver.backend().list("orders").size();
        driver.click("bt_submit");
        driver.waitFor(1500);
        JsonArray orders = driver.backend().list("orders");
        assertEquals(before + 1, orders.size());
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("CK02", o.get("ck").getAsString());
        assertEquals("翠湖苑东门", o.get("address").getAsString());
    }
}
