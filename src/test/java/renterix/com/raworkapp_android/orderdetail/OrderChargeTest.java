/*
 * Drives the order detail screen under Robolectric as the worker account to check two ways of
 * taking money against the in-process backend: paying an order's fees in cash from the settlement
 * screen, and paying for consumed material by scanning the payer's code. Each test opens
 * TaskDetailsActivity with the extras OrdersSession builds for an order, clicks views by id and
 * waits for the replies. It then checks the top activity, the latest toast and the order or
 * receipt JSON in the backend's data. The refusal tests change that data before or during the
 * flow, so each refusal comes from the order's own state.
 */
package renterix.com.raworkapp_android.orderdetail;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.view.activity.AddMaterialWlActivity;
import renterix.com.raworkapp_android.view.activity.OrderPayingActivity;
import renterix.com.raworkapp_android.view.activity.PaymentFinishActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;
import renterix.com.raworkapp_android.view.activity.TypeClActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Charge an order from its detail (OrderPaying: fee split, cash), and pay for material
 * consumed (TypeCl: material list, payer's code, receipt settled); the refusals they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderChargeTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own driver.
     */
    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        OrdersSession.login(driver, "worker");
    }

    @After
    public void tearDown() {
        // the shared progress dialog is static: close it with the test that showed it
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private void openDetail(String orderno) throws Exception {
        // The extras come from OrdersSession for this order number, and the wait gives the detail
        // request time to answer before any click.
        driver.open(TaskDetailsActivity.class, OrdersSession.detailExtras(driver, orderno));
        driver.waitFor(1500);
    }

    /** Stands in for a screen of another part that hands a result back (scanner, picker). */
    private void answer(int resultCode, Intent data) {
        Activity top = driver.top();
        // The result is set before finish so it reaches the screen underneath, and settle lets
        // that screen handle it before the test goes on.
        top.setResult(resultCode, data);
        top.finish();
        driver.settle();
    }

    @Test
    public void chargesAnOrderInCash() throws Exception {
        // finished today, so its fees may still be split before paying
        OrdersSession.order(driver, "P3B005").addProperty("donetime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // The donetime written above is in place before the detail loads the order, so the paying
        // screen sees an order finished today.
        openDetail("P3B005");
        // The settlement button opens OrderPayingActivity at once; the wait after the check lets
        // that screen load before bt_paying is pressed.
        driver.click("bt_settlement");
        assertTrue(driver.top() instanceof OrderPayingActivity);
        driver.waitFor(1500);
        driver.click("bt_paying");
        // split of the labour: 30 of its 40 as service, the rest other; the material stays
        driver.type("et_service_fee_cost", "30");
        // The split is confirmed before choosing how to pay; the fee values asserted below show it
        // was saved with the order.
        driver.click("bt_confirm_split");
        driver.waitFor(1500);
        // This option pays in cash, as the payway asserted below shows.
        driver.click("activity_accept_select_img_type_take");
        driver.waitFor(1500);

        assertTrue(driver.top() instanceof PaymentFinishActivity);
        JsonObject o = OrdersSession.order(driver, "P3B005");
        JsonObject cost = o.getAsJsonObject("costdetail");
        assertTrue(cost.get("payok").getAsBoolean());
        assertEquals("cash", cost.get("payway").getAsString());
        assertEquals("SURVEY", o.get("nextnode").getAsString());
        // Worked sum: 20 material plus 30 service plus 10 other gives 60, so the split moves the
        // labour between fees without changing the total.
        assertEquals(60.0, cost.get("total").getAsDouble(), 0.001);
        // the split was saved with the order before paying
        assertEquals(20.0, o.get("costfee").getAsDouble(), 0.001);
        assertEquals(30.0, o.get("servfee").getAsDouble(), 0.001);
        assertEquals(10.0, o.get("otherfee").getAsDouble(), 0.001);
    }

    @Test
    public void anOrderFinishedOnAnEarlierDayIsPaidWithoutEditingItsFees() throws Exception {
        // No donetime is written here, so the order keeps its earlier finish and the flow goes
        // from bt_paying straight to cash with no split to confirm.
        openDetail("P3B005");
        driver.click("bt_settlement");
        driver.waitFor(1500);
        driver.click("bt_paying");
        driver.click("activity_accept_select_img_type_take");
        driver.waitFor(1500);
        assertTrue(driver.top() instanceof PaymentFinishActivity);
        assertTrue(OrdersSession.order(driver, "P3B005").getAsJsonObject("costdetail").get("payok").getAsBoolean());
    }

    @Test
    public void aPublicAreaOrderIsNotCharged() throws Exception {
        openDetail("P3B006");
        driver.click("bt_settlement");
        driver.waitFor(1500);
        driver.click("bt_paying");
        driver.click("bt_confirm_split");
        driver.waitFor(1500);
        driver.click("activity_accept_select_img_type_take");
        driver.waitFor(1000);
        // The refusal shows as a toast, the paying screen stays on top and the order is still at
        // PAYING, so nothing was charged.
        assertEquals("公区暂不支持结算", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof OrderPayingActivity);
        assertEquals("PAYING", OrdersSession.order(driver, "P3B006").get("nextnode").getAsString());
    }

    @Test
    public void paysConsumedMaterialByThePayersCode() throws Exception {
        openDetail("P3B005");
        driver.click("bt_skcommitart");
        assertTrue(driver.top() instanceof TypeClActivity);
        // the material picker: a type's material, quantity 1
        driver.click("bt_offline_caching");
        assertTrue(driver.top() instanceof AddMaterialWlActivity);
        driver.waitFor(1500);
        // The material is picked by its shown name, and the waits around it let the picker's lists
        // load.
        driver.clickText("伟星");
        driver.waitFor(1500);
        // One increase gives quantity 1, so the sum shown is a single unit's price.
        driver.click("btnIncrease");
        driver.click("bt_submit");
        assertTrue(driver.top() instanceof TypeClActivity);
        assertEquals("￥40.0元", ((TextView) driver.find("sum")).getText().toString());
        // the scanner reads the payer's code (13…: WeChat)
        driver.click("bt_submit");
        // The scanner is answered with RESULT_OK and the read code under codedContent, the extra
        // the payment screen reads.
        answer(Activity.RESULT_OK, new Intent().putExtra("codedContent", "134567890123456789"));
        driver.waitFor(2000);

        assertTrue(driver.top() instanceof PaymentFinishActivity);
        // The first receipt in the backend's orderdetail data is the one this payment made.
        JsonObject receipt = driver.backend().data().getAsJsonObject("orderdetail").getAsJsonArray("receipts")
                .get(0).getAsJsonObject();
        assertEquals("SUCCESS", receipt.get("status").getAsString());
        assertEquals("wechatpay", receipt.get("payway").getAsString());
        assertEquals(40.0, receipt.get("payment").getAsDouble(), 0.001);
        // the receipt is the order's
        assertEquals("P3B005", Backend.str(receipt, "orderno"));
    }

    @Test
    public void leavingTheMaterialsSavesThemFirst() throws Exception {
        openDetail("P3B005");
        driver.click("bt_skcommitart");
        driver.click("bt_offline_caching");
        // The picker's reply is built by hand: one line with how set to 0, the zero-quantity line
        // that the back press then trips on.
        JsonObject item = new JsonObject();
        item.addProperty("name", "水龙头");
        item.addProperty("how", 0);
        item.addProperty("startprice", 45);
        JsonArray picked = new JsonArray();
        picked.add(item);
        // Result code 4 with the JSON array under result is the reply the material screen takes
        // from its picker.
        answer(4, new Intent().putExtra("result", picked.toString()));
        // a line without quantity is refused, so the screen stays
        driver.click("iv_back");
        // Pressing back first tries to save the lines, so the refusal toast names the offending
        // line and the screen stays on top.
        driver.waitFor(1500);
        assertEquals("数量必须大于0：水龙头", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof TypeClActivity);
    }

    @Test
    public void withoutAPayingStepOnTheAppCashIsRefused() throws Exception {
        openDetail("P3B005");
        // Every PAYING node of the workflow in the backend data is moved to the PC terminal, so
        // the app finds no paying step of its own when cash is chosen.
        for (JsonElement n : driver.backend().data().getAsJsonObject("orderdetail").getAsJsonArray("workflow")) {
            if ("PAYING".equals(n.getAsJsonObject().get("Nodecode").getAsString())) {
                n.getAsJsonObject().addProperty("Terminal", "PC");
            }
        }
        driver.click("bt_settlement");
        driver.waitFor(1500);
        driver.click("bt_paying");
        driver.click("activity_accept_select_img_type_take");
        driver.waitFor(1000);
        assertEquals("未获取到收费流程节点", ShadowToast.getTextOfLatestToast());
        assertEquals("PAYING", OrdersSession.order(driver, "P3B005").get("nextnode").getAsString());
    }
}
