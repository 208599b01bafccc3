package renterix.com.raworkapp_android.p5;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.p6.P56Session;
import renterix.com.raworkapp_android.view.activity.FincEqActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the two-level type picker keeps the last list it loaded and offers it without a network. */
@RunWith(RobolectricTestRunner.class)
public class TypeXZCacheTest {

    private final AppDriver driver = new AppDriver(System.out);
    private ConnectivityManager cm;
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        P56Session.login(driver, "admin", "123456");
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        online = cm.getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        shadowOf(cm).setActiveNetworkInfo(online);
        SYSDiaLogUtils.dismissProgress();
        driver.stop();
    }

    private int firstLevel() {
        assertEquals("TypeXZActivity", driver.top().getClass().getSimpleName());
        GridView grid = (GridView) driver.find("grid_parent_serve_type");
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    @Test
    public void offersTheCachedTypesOfflineAndFetchesAgainOnline() throws Exception {
        driver.open(FincEqActivity.class, new Intent().putExtra("idequip", "EQ703").putExtra("listck", "CK01")
                .putExtra("from", "DT"));
        driver.waitFor(1000);
        driver.click("iv_upla");
        driver.waitFor(1000);
        assertEquals(2, firstLevel());
        driver.back();
        // the server drops its types: only the picker's cache still has them
        JsonArray types = driver.backend().data().getAsJsonObject("p5").getAsJsonArray("servicetypes");
        while (types.size() > 0) {
            types.remove(0);
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        driver.click("iv_upla");
        assertEquals(2, firstLevel());
        driver.item("grid_parent_serve_type", 1);
        driver.item("grid_son_serve_type", 0);
        assertEquals("FincEqActivity", driver.top().getClass().getSimpleName());
        assertEquals("门窗维修-门锁", ((TextView) driver.find("tv_item_type")).getText().toString());
        // with a network the picker asks again and shows the server's refusal
        shadowOf(cm).setActiveNetworkInfo(online);
        driver.click("iv_upla");
        driver.waitFor(1000);
        assertEquals("该服务暂无服务类型", ShadowToast.getTextOfLatestToast());
        assertEquals(0, firstLevel());
    }
}
