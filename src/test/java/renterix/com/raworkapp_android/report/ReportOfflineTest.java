/*
 * Robolectric tests for the public-area report and the offline list, with the network toggled
 * through the shadowed ConnectivityManager. setUp logs in and saves the active network; tearDown
 * puts it back, closes any progress dialog and stops the driver. Between those, each test makes
 * the network null to go offline. Reports are typed into the public-area page that
 * ReportForCustomerTest.publicArea returns, and its fields are read by id. Sends are checked by
 * counting the backend's "orders" list before and after, then reading the last order.
 */
package renterix.com.raworkapp_android.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.orders.OrdersSession;
import renterix.com.raworkapp_android.patrol.ReportPatrolSession;
import renterix.com.raworkapp_android.view.activity.CustomerServicetivity;
import renterix.com.raworkapp_android.view.activity.FincEqActivity;
import renterix.com.raworkapp_android.view.activity.OfflineCachingActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offline: a public-area report of a module whose create node has no direct entry is kept
 * on the device without a network, shows in the offline list and is sent from there later.
 * The two-level type picker keeps the last list it loaded and offers it without a network.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportOfflineTest {

    /**
     * Each test gets a new driver, because JUnit makes a new instance of the class for every test
     * method; its log goes to System.out.
     */
    private final AppDriver driver = new AppDriver(System.out);
    private ConnectivityManager cm;
    /**
     * The network that was active before any test changed it; tests set it back from here to come
     * online again.
     */
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        // Every test starts logged in as the same user, so the projects and modules offered are
        // the same in each.
        ReportPatrolSession.login(driver, "admin", "123456");
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This must be read before a test sets the network to null, or there is nothing left to
        // restore.
        online = cm.getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        // A test that ends offline would otherwise leave the shadow without a network.
        shadowOf(cm).setActiveNetworkInfo(online);
        // Closes any progress dialog that a request left open after the test's last wait.
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    @Test
    public void keepsAReportOfflineForTheOfflineList() throws Exception {
        Uri photo = OrdersSession.photo();
        // The tests in this class open the screen with the same two extras and then reach the
        // public-area tab by its label.
        driver.open(CustomerServicetivity.class, new Intent().putExtra("cus", "1").putExtra("typestart", "gd"));
        driver.waitFor(1000);
        driver.tapText("公区报修");
        driver.waitFor(1000);
        // The page view is kept so fields can be set and read by id without tapping through the
        // screen.
        View pub = ReportForCustomerTest.publicArea(driver);
        driver.tap("relative_ck_select");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        // the outsourced module: its create node offers submit and offline caching, no entry
        driver.tapText("外包服务");
        driver.waitFor(1000);
        // This button only appears once the outsourced module is picked, and its label is checked
        // before it is used.
        assertEquals("离线缓存", ((Button) pub.findViewById(R.id.bt_offline_caching)).getText().toString());
        ((TextView) pub.findViewById(R.id.et_address)).setText("1号楼大堂");
        ((TextView) pub.findViewById(R.id.et_deal_content)).setText("大堂保洁需要加派人手");
        // The album route is taken, and the photo Uri comes back as a RESULT_OK result, giving the
        // report one picture.
        driver.tap("relative_pictures");
        driver.tap("activity_accept_select_img_type_photos");
        driver.result(Activity.RESULT_OK, new Intent().setData(photo));
        // with a network the button sends the user to submit
        driver.tap("bt_offline_caching");
        assertEquals("当前网络正常，请提交！", ShadowToast.getTextOfLatestToast());
        // A null active network is how the screen sees being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        driver.tap("bt_offline_caching");
        assertEquals("离线缓存成功！", ShadowToast.getTextOfLatestToast());

        // the offline list shows it; back online it is sent
        driver.open(OfflineCachingActivity.class, null);
        ListView list = (ListView) driver.find("orgsper_lv");
        // The one report cached above, and no other entry.
        assertEquals(1, list.getAdapter().getCount());
        // The row is built straight from the adapter with no recycled view. Its title has a
        // 1-based index before the content: "1." followed by the content.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1.大堂保洁需要加派人手", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1号楼大堂", ((TextView) row.findViewById(R.id.tv_location)).getText().toString());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The count is taken first, so seeded orders don't matter and the check below proves
        // exactly one new order.
        int before = driver.backend().list("orders").size();
        driver.tap("btn_tb");
        // btn_tb sends the cached entries, and the wait gives the upload time to reach the
        // backend.
        driver.waitFor(3000);
        JsonArray orders = driver.backend().list("orders");
        assertEquals(before + 1, orders.size());
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("大堂保洁需要加派人手", o.get("content").getAsString());
        // The order keeps the outsourced module's service type, WB, although it was stored
        // offline.
        assertEquals("WB", o.get("servtype").getAsString());
        // The picture attached before caching travels with the order.
        assertEquals(1, o.getAsJsonArray("img").size());
    }

    @Test
    public void aSecondOfflineReportDoesNotTakeThePicturesOfTheFirst() throws Exception {
        Uri photo = OrdersSession.photo();
        driver.open(CustomerServicetivity.class, new Intent().putExtra("cus", "1").putExtra("typestart", "gd"));
        driver.waitFor(1000);
        driver.tapText("公区报修");
        driver.waitFor(1000);
        View pub = ReportForCustomerTest.publicArea(driver);
        driver.tap("relative_ck_select");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        driver.tapText("外包服务");
        driver.waitFor(1000);
        ((TextView) pub.findViewById(R.id.et_address)).setText("1号楼大堂");
        ((TextView) pub.findViewById(R.id.et_deal_content)).setText("大堂保洁需要加派人手");
        driver.tap("relative_pictures");
        driver.tap("activity_accept_select_img_type_photos");
        driver.result(Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(cm).setActiveNetworkInfo(null);
        driver.tap("bt_offline_caching");
        assertEquals("离线缓存成功！", ShadowToast.getTextOfLatestToast());
        // After caching, the picture counter is back to 0 of 4, showing the form dropped the first
        // report's picture.
        assertEquals("0/4", ((TextView) pub.findViewById(R.id.tv_num)).getText().toString());

        // the next report, on the same module, has no picture of its own: it is refused, not kept
        shadowOf(cm).setActiveNetworkInfo(online);
        // The module reload needs the network, so it is on for the reload and dropped again before
        // the second cache attempt.
        driver.tap("rl_choose_class");
        driver.waitFor(1000);
        driver.tapText("外包服务");
        driver.waitFor(1000);
        shadowOf(cm).setActiveNetworkInfo(null);
        ((TextView) pub.findViewById(R.id.et_address)).setText("2号楼电梯厅");
        ((TextView) pub.findViewById(R.id.et_deal_content)).setText("电梯厅灯不亮");
        driver.tap("bt_offline_caching");
        // The refusal is for an empty picture list, which proves nothing was carried over from the
        // first report.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pictures_cannot_empty),
                ShadowToast.getTextOfLatestToast());
        driver.open(OfflineCachingActivity.class, null);
        // The refused report added nothing, so only the first entry is in the list.
        assertEquals(1, ((ListView) driver.find("orgsper_lv")).getAdapter().getCount());
    }

    @Test
    public void thePublicAreaTypeListShowsTheCachedTypesWhenTheNetworkDropsOnReload() throws Exception {
        driver.open(CustomerServicetivity.class, new Intent().putExtra("cus", "1").putExtra("typestart", "gd"));
        driver.waitFor(1000);
        driver.tapText("公区报修");
        driver.waitFor(1000);
        View pub = ReportForCustomerTest.publicArea(driver);
        // The first level of the two-level type picker on the page.
        RecyclerView first = (RecyclerView) pub.findViewById(R.id.rec_type_first_lev);
        // the repair module comes first and its types are kept; then the outsourced module's show
        driver.tap("relative_ck_select");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        driver.tapText("外包服务");
        driver.waitFor(1000);
        // The outsourced module's type list has one first-level entry.
        assertEquals(1, first.getAdapter().getItemCount());
        // the project is picked again and its module picker opens on the repair module: its workflow comes, then the
        // network is gone
        JsonArray workflow = driver.backend().data().getAsJsonObject("orderdetail").getAsJsonArray("workflow");
        // The handler answers only the nodes whose Idserv equals the request's servtype. It also
        // posts a network drop to the main looper, so the type reload that follows the workflow
        // sees no network.
        driver.backend().on("ServiceWorkflow", r -> {
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(cm).setActiveNetworkInfo(null));
            JsonArray nodes = new JsonArray();
            for (JsonElement n : workflow) {
                if (r.param("servtype").equals(n.getAsJsonObject().get("Idserv").getAsString())) {
                    nodes.add(n);
                }
            }
            return Backend.ok(nodes);
        });
        driver.tap("relative_ck_select");
        driver.tapText("阳光花园");
        driver.waitFor(1000);
        // The module picker opens on the repair module, so its type text is shown again.
        assertEquals("水电维修-水管", ((TextView) pub.findViewById(R.id.choice_type)).getText().toString());
        // With no network, the first level shows the repair module's two types kept from the
        // earlier load, not the outsourced module's single one.
        assertEquals(2, first.getAdapter().getItemCount());
    }

    /**
     * Returns the parent-grid count on the type picker and fails unless the picker is on top. An
     * adapter that was never set counts as 0.
     */
    private int firstLevel() {
        assertEquals("TypeXZActivity", driver.top().getClass().getSimpleName());
        GridView grid = (GridView) driver.find("grid_parent_serve_type");
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    @Test
    public void offersTheCachedTypesOfflineAndFetchesAgainOnline() throws Exception {
        // Opens the equipment screen for EQ703 in project CK01, reached with the from value DT.
        driver.open(FincEqActivity.class, new Intent().putExtra("idequip", "EQ703").putExtra("listck", "CK01")
                .putExtra("from", "DT"));
        driver.waitFor(1000);
        driver.click("iv_upla");
        driver.waitFor(1000);
        // The first, online load shows two first-level types, which the picker keeps.
        assertEquals(2, firstLevel());
        driver.back();
        // the server drops its types: only the picker's cache still has them
        JsonArray types = driver.backend().data().getAsJsonObject("report").getAsJsonArray("servicetypes");
        while (types.size() > 0) {
            types.remove(0);
        }
        // Offline, the picker offers the two types it kept, without any wait.
        shadowOf(cm).setActiveNetworkInfo(null);
        driver.click("iv_upla");
        assertEquals(2, firstLevel());
        // Picking the second parent and then its first child closes the picker and shows the
        // chosen type on the equipment screen.
        driver.item("grid_parent_serve_type", 1);
        driver.item("grid_son_serve_type", 0);
        assertEquals("FincEqActivity", driver.top().getClass().getSimpleName());
        assertEquals("门窗维修-门锁", ((TextView) driver.find("tv_item_type")).getText().toString());
        // with a network the picker asks again and shows the server's refusal
        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, the picker requests again; the empty answer brings the no-types toast and
        // an empty grid.
        driver.click("iv_upla");
        driver.waitFor(1000);
        assertEquals("该服务暂无服务类型", ShadowToast.getTextOfLatestToast());
        assertEquals(0, firstLevel());
    }
}
