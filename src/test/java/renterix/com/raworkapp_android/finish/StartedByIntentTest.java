/*
 * Opens three activities directly with hand-built intents after signing in as "worker", then
 * checks the rows they list or the item they return; rows() counts adapter items and treats a list
 * with no adapter as empty.
 */
package renterix.com.raworkapp_android.finish;

import android.content.Intent;
import android.widget.ListView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.view.activity.AddMaterialActivity;
import renterix.com.raworkapp_android.view.activity.AddMaterialTjActivity;
import renterix.com.raworkapp_android.view.activity.MeetingPriceActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens nothing in the app starts, opened as Android would by their intent: the materials of an
 * order (AddMaterial) and of a type (AddMaterialTj), and the negotiated price of an item (MeetingPrice).
 */
@RunWith(RobolectricTestRunner.class)
public class StartedByIntentTest {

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

    private int rows(String listId) {
        ListView lv = (ListView) driver.find(listId);
        // A list whose load never set an adapter counts as 0 rows, so the assertion fails with the
        // screen dump instead of a NullPointerException.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    @Test
    public void listsMaterialsOfAnOrderAndOfAType() throws Exception {
        driver.open(AddMaterialActivity.class, new Intent().putExtra("listck", "CK01").putExtra("orderno", "P3X003"));
        driver.waitFor(2000);
        // the catalogue's classes: 水管, 龙头, 开关
        assertEquals(driver.screen(), 3, rows("tv_classname"));
        // The type screen is keyed by secondFloorId where the order screen took orderno.
        driver.open(AddMaterialTjActivity.class, new Intent().putExtra("listck", "CK01").putExtra("secondFloorId", "T01"));
        driver.waitFor(2000);
        assertTrue(driver.screen(), rows("tv_classname") > 0);
    }

    @Test
    public void aNegotiatedPriceTakesAClearedQuantityAndALonePoint() throws Exception {
        // The item arrives as a JSON string: quantity (how) 2, cprice 10, sprice 20.
        MeetingPriceActivity a = driver.open(MeetingPriceActivity.class, new Intent().putExtra("merchandiseBean",
                "{\"name\":\"PPR水管\",\"how\":2,\"cprice\":10,\"sprice\":20,\"personally\":true}"));
        driver.type("merchandise_num", "");
        driver.click("tv_add");
        driver.type("merchandise_price", ".");
        driver.click("back");
        // Going back finishes the screen with result code 20 and returns the edited item as JSON
        // under the same extra.
        assertEquals(20, shadowOf(a).getResultCode());
        String item = shadowOf(a).getResultIntent().getStringExtra("merchandiseBean");
        // Clearing the quantity and pressing add once gives 1.0; a price of a lone "." reads as
        // 0.0; sprice 20 comes back as servprice 20.0.
        assertTrue(item, item.contains("\"how\":1.0") && item.contains("\"cprice\":0.0") && item.contains("\"servprice\":20.0"));
    }
}
