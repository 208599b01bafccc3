/*
 * Covers the material picker and the material detail screen: picking a class, reading its service
 * price, setting a quantity, and returning the pick to the caller as a JSON string. Tests seed
 * extra backend data where needed, or save an unreachable service address for the failure cases,
 * then check toasts, the no-data view, the top activity and that no window is left open.
 * Negotiated-price and unknown materials are checked on the detail screen opened directly by
 * idmerc.
 */
package renterix.com.raworkapp_android.finish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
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
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.AddMaterialWlActivity;
import renterix.com.raworkapp_android.view.activity.MaterialActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pick a material of the order's service type, see its detail and set a quantity; a
 * negotiated-price material cannot be added, an unknown one shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        OrdersSession.login(driver, "worker");
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    /** Lays the screen out as the system would, so its list rows exist. */
    private void layout() {
        View root = driver.top().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    @Test
    public void picksAMaterialWithAQuantity() throws Exception {
        // The picker is kept so its finishing state and result can still be read after the detail
        // screen is on top.
        Activity picker = driver.open(AddMaterialWlActivity.class,
                new Intent().putExtra("listck", "CK01").putExtra("servtype", "BX"));
        driver.waitFor(1500);
        // Layout, settle, then layout again, so rows built from the loaded data exist and are
        // placed before clickText looks for them.
        layout();
        driver.settle();
        layout();
        driver.clickText("伟星");
        assertTrue(driver.top() instanceof MaterialActivity);
        driver.waitFor(1500);
        // the price of its service
        assertEquals("40.0", ((TextView) driver.find("startprice")).getText().toString());
        // Two increments give quantity 2, which shows up as "how":2.0 in the returned JSON.
        driver.click("btnIncrease");
        driver.click("btnIncrease");
        driver.click("bt_submit");
        // the picker hands the material back to its caller: PPR水管 x2 with its service
        assertTrue(picker.isFinishing());
        // The result code must be 4, and the pick comes back as a JSON string in the "result"
        // extra holding idmerc M101, how 2.0 and idservice S101.
        assertEquals(4, shadowOf(picker).getResultCode());
        String result = shadowOf(picker).getResultIntent().getStringExtra("result");
        assertTrue(result, result.contains("\"idmerc\":\"M101\"") && result.contains("\"how\":2.0")
                && result.contains("\"idservice\":\"S101\""));
    }

    @Test
    public void aClassPastTheTypesCountListsItsMaterials() throws Exception {
        // a third class of the first type, one more than there are types
        JsonObject valve = driver.backend().data().getAsJsonObject("finish").getAsJsonArray("materials").get(1).getAsJsonObject().deepCopy();
        for (String k : new String[]{"idclass", "childtype"}) {
            valve.addProperty(k, "C13");
        }
        valve.addProperty("classname", "阀门");
        valve.addProperty("idmerc", "M103");
        valve.addProperty("merctrade", "日丰");
        driver.backend().data().getAsJsonObject("finish").getAsJsonArray("materials").add(valve);
        driver.open(AddMaterialWlActivity.class, new Intent().putExtra("listck", "CK01").putExtra("servtype", "BX"));
        driver.waitFor(1500);
        // Selecting the grid's third item must list only the added material: one row, labelled
        // with its class name.
        driver.item("typezi_gv", 2);
        ListView rows = (ListView) driver.find("tv_classname");
        assertEquals(1, rows.getAdapter().getCount());
        // getView builds the row straight from the adapter, so its text can be read without laying
        // the list out.
        assertEquals("阀门", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_classname)).getText().toString());
    }

    @Test
    public void anUnreachableServerLeavesNoProgressOverThePicker() throws Exception {
        // The unreachable address is written and committed before the screen opens, so the
        // screen's load fails.
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        sps.putPrimitiveString("Service", "127.0.0.1:1");
        sps.commit();
        driver.open(AddMaterialWlActivity.class, new Intent().putExtra("listck", "CK01").putExtra("servtype", "BX"));
        driver.waitFor(1500);
        // After the failed load no dialog or popup window remains, and the no-data view is shown.
        assertFalse(driver.screen(), driver.screen().contains("window:"));
        assertEquals(View.VISIBLE, driver.find("ll_no_data").getVisibility());
    }

    @Test
    public void refusesANegotiatedMaterialAndShowsNothingForAnUnknownOne() throws Exception {
        // M201 is a seeded material whose price displays as negotiated; submitting it is refused
        // with a toast.
        driver.open(MaterialActivity.class, new Intent().putExtra("listck", "CK01").putExtra("idmerc", "M201"));
        driver.waitFor(1500);
        assertEquals("面议", ((TextView) driver.find("startprice")).getText().toString());
        driver.click("bt_submit");
        assertEquals("不能添加面议物料", ShadowToast.getTextOfLatestToast());

        // For the unknown id M999 the screen shows its no-data view instead of a detail.
        driver.open(MaterialActivity.class, new Intent().putExtra("listck", "CK01").putExtra("idmerc", "M999"));
        driver.waitFor(1500);
        assertEquals(View.VISIBLE, driver.find("ll_no_data").getVisibility());
    }

    @Test
    public void aSubmitBeforeAnyServiceLoadedKeepsTheScreen() throws Exception {
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        sps.putPrimitiveString("Service", "127.0.0.1:1");
        sps.commit();
        driver.open(MaterialActivity.class, new Intent().putExtra("listck", "CK01").putExtra("idmerc", "M101"));
        driver.waitFor(1500);
        // With the load failed, submit must leave the detail screen on top rather than return a
        // pick.
        driver.click("bt_submit");
        assertTrue(driver.top() instanceof MaterialActivity);
    }
}
