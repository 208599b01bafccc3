package renterix.com.raworkapp_android.charging;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.view.activity.PaymentHistoryActivity;
import renterix.com.raworkapp_android.view.activity.ShareOrderActivity;

import static org.junit.Assert.assertEquals;

/** A bill shared as a QR code, invoices for a receipt from my collections. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceAndShareTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        ReportPatrolSession.login(driver, "admin", "123456");
    }

    @After
    public void tearDown() {
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private JsonArray chargingList(String name) throws Exception {
        return driver.backend().data().getAsJsonObject("charging").getAsJsonArray(name);
    }

    /** A cash receipt the signed-in cashier booked today. */
    private JsonObject receipt() throws Exception {
        JsonObject r = new JsonObject();
        r.addProperty("idreceipt", "RTEST1");
        r.addProperty("ReceiptNo", "SJ1");
        r.addProperty("SerialNo", "LS1");
        r.addProperty("IdHouse", "H0901");
        r.addProperty("UserName", "何业主");
        r.addProperty("Address", "阳光花园9号楼1单元101");
        r.addProperty("IsReceipt", 0);
        r.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.addProperty("Cashier", "U001");
        r.addProperty("Total", 120.0);
        JsonArray items = new JsonArray();
        JsonObject i = new JsonObject();
        i.addProperty("ObjCode", "WYF");
        i.addProperty("ObjName", "物业费");
        i.addProperty("Amount", 120.0);
        items.add(i);
        r.add("Items", items);
        chargingList("receipts").add(r);
        return r;
    }

    private void pullFromMyCollections() {
        driver.open(PaymentHistoryActivity.class, null);
        driver.waitFor(1500);
        ListView today = (ListView) driver.find("task_xListView");
        assertEquals(1, today.getAdapter().getCount());
        today.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        today.layout(0, 0, 1080, 4000);
        today.getChildAt(0).findViewById(R.id.bt_to_pull).performClick();
        driver.settle();
    }

    @Test
    public void issuesTheSystemInvoiceByPhone() throws Exception {
        JsonObject r = receipt();
        pullFromMyCollections();
        assertEquals("PullTicketActivity", driver.top().getClass().getSimpleName());
        driver.type("phoneinp", "12345");
        driver.click("bt_pull_ticket");
        driver.waitFor(1000);
        assertEquals(0, r.get("IsReceipt").getAsInt());
        driver.type("phoneinp", "13900000009");
        driver.click("bt_pull_ticket");
        driver.waitFor(1000);
        assertEquals(1, r.get("IsReceipt").getAsInt());
        assertEquals("13900000009", Backend.str(r.getAsJsonObject("Invoice"), "Phone"));
    }

    @Test
    public void issuesACustomInvoiceWithItsTitle() throws Exception {
        driver.backend().data().getAsJsonObject("charging").getAsJsonObject("invoiceConfig").addProperty("model", "diy");
        JsonObject r = receipt();
        pullFromMyCollections();
        assertEquals("DefPullTicActivity", driver.top().getClass().getSimpleName());
        driver.type("et_ticket_head", "瑞安科技有限公司");
        driver.type("et_emil", "fp@example.com");
        driver.click("bt_pull_ticket");
        driver.waitFor(1000);
        assertEquals(1, r.get("IsReceipt").getAsInt());
        assertEquals("瑞安科技有限公司", Backend.str(r.getAsJsonObject("Invoice"), "Title"));
    }

    @Test
    public void sharesTheChosenBillsAsAQrCode() throws Exception {
        // as VisitDoorChargeInfo hands over the ticked bill
        JsonObject bill = ReportPatrolSession.find(chargingList("bills"), "idbill", "B8002");
        JsonArray body = new JsonArray();
        JsonObject item = new JsonObject();
        for (String f : new String[]{"objcode", "idchild", "fdelay", "payyear", "paymonth", "curyear", "curmonth"}) {
            item.addProperty(f, Backend.str(bill, f));
        }
        body.add(item);
        JsonArray shown = new JsonArray();
        shown.add(bill);
        driver.open(ShareOrderActivity.class, new Intent().putExtra("tvName", "何业主").putExtra("tvAddress", "阳光花园9号楼1单元101")
                .putExtra("zonngji", "￥120.00").putExtra("idHouse", "H0901").putExtra("idUser", "HU901")
                .putExtra("AppCharging", body.toString()).putExtra("Itembeenx", shown.toString()));
        driver.waitFor(1500);
        JsonObject order = chargingList("online").get(0).getAsJsonObject();
        assertEquals(">0", Backend.str(order, "Orderstatus"));
        assertEquals(120.0, order.get("Orderamount").getAsDouble(), 0.001);
        android.widget.ImageView qr = (android.widget.ImageView) driver.find("iv_phone");
        assertEquals(true, qr.getDrawable() != null);
        driver.click("bt_summary");
        assertEquals("SummaryActivity", driver.top().getClass().getSimpleName());
        assertEquals(Backend.str(order, "Orderno"), driver.top().getIntent().getStringExtra("orderNo"));
    }
}
