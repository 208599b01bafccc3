package renterix.com.raworkapp_android.p3;

import android.app.Activity;
import android.content.Intent;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.view.activity.EnterAndWorkActivity;
import renterix.com.raworkapp_android.view.activity.UpgradeOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Jobs 2 and 10: arrive on site with a photo; escalate an order; and what the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class EnterUpgradeTest {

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

    @Test
    public void entersTheSiteWithAPhoto() throws Exception {
        android.net.Uri photo = P34Session.photo();
        // the BEGIN row's entry: its workflow node's buttons and the TRANSFER node's commit
        driver.open(EnterAndWorkActivity.class, P34Session.rowExtras(driver, "P3X002", "DONE")
                .putExtra("newswo", "1").putExtra("implement", "ToInvite,ToTransfer")
                .putExtra("btncommit", "ACCEPT").putExtra("Takeapic", false));
        // without a photo the arrival is refused
        driver.click("bt_submit");
        driver.waitFor(1500);
        assertEquals("请上传现场照片", ShadowToast.getTextOfLatestToast());
        assertEquals("BEGIN", P34Session.node(driver, "P3X002"));

        driver.click("iv_pictures");
        driver.click("activity_accept_select_img_type_photos");
        driver.result(Activity.RESULT_OK, new Intent().setData(photo));
        driver.waitFor(1000);
        driver.click("bt_submit");
        driver.waitFor(3000);
        JsonObject o = P34Session.order(driver, "P3X002");
        assertEquals("DONE", o.get("nextnode").getAsString());
        String file = o.getAsJsonArray("entryimg").get(0).getAsString();
        assertNotNull("photo kept by the file service", driver.backend().fileBytes(file));
    }

    @Test
    public void escalatesAnOrderWithAReason() throws Exception {
        driver.open(UpgradeOrderActivity.class, P34Session.rowExtras(driver, "P3X003", "INSTRUCT"));
        driver.click("bt_submit");
        driver.waitFor(1500);
        assertEquals("请填写升级原因", ShadowToast.getTextOfLatestToast());
        driver.type("et_deal_content", "需要更换整段下水管，费用较高");
        driver.click("bt_submit");
        driver.waitFor(1500);
        assertEquals("INSTRUCT", P34Session.node(driver, "P3X003"));
        assertEquals("需要更换整段下水管，费用较高", P34Session.order(driver, "P3X003").get("lastreason").getAsString());
    }
}
