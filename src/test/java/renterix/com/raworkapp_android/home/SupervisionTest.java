/*
 * Checks the work-order supervision list opened from the "工单监管" menu. The @Before step stamps
 * every stored order's curdate with the current time, then signs in and opens OrderReglaActivity,
 * because the list starts on the last month. Tests change the state, account-set, worker and
 * keyword filters by tapping their labels, then read the row titles from the adapter. Another test
 * points the stored server address at a port that cannot be reached and checks the progress dialog
 * is closed.
 */
package renterix.com.raworkapp_android.home;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Work-order supervision (GDJG menu → OrderReglaActivity) with its filters. */
@RunWith(RobolectricTestRunner.class)
public class SupervisionTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void open() throws Exception {
        // the list starts on the last month: date the seeded orders today
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Every stored order gets the current time in yyyy-MM-dd HH:mm:ss before sign-in, so each
        // one falls inside the list's starting range.
        for (JsonElement e : driver.backend().list("orders")) {
            e.getAsJsonObject().addProperty("curdate", today);
        }
        Rows.signIn(driver, AppDriver.CONN);
        driver.clickText("工单监管");
        driver.waitFor(1000);
        assertEquals("OrderReglaActivity", driver.top().getClass().getSimpleName());
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void filterByStateAccountSetWorkerAndKeyword() throws Exception {
        List<String> all = titles();
        assertTrue(all.toString(), all.contains("中心广场喷泉维修") && all.contains("地下车库积水"));

        // Tapping the current label opens its picker and tapping an entry applies it, which
        // narrows the list to the 待接单 orders.
        driver.tapText("全部状态");
        driver.tapText("待接单");
        driver.waitFor(800);
        List<String> accept = titles();
        assertTrue(accept.toString(), accept.contains("1号楼楼道灯不亮") && accept.contains("7号楼电梯门不关"));
        assertFalse(accept.contains("地下车库积水"));

        // a worker can only be picked within one account set
        driver.tapText("全部工人");
        // A worker is refused until an account set is chosen, so the state filter is reset to 全部状态
        // and 阳光花园 is picked first.
        assertEquals("选择特定工人必须先指定账套", ShadowToast.getTextOfLatestToast());
        driver.tapText("待接单");
        driver.tapText("全部状态");
        driver.waitFor(800);
        driver.tapText("全部账套");
        driver.tapText("阳光花园");
        driver.waitFor(800);
        List<String> ck01 = titles();
        assertTrue(ck01.contains("地下车库积水") && !ck01.contains("中心广场喷泉维修"));
        driver.tapText("全部工人");
        driver.waitFor(800);
        driver.tapText("李维修");
        driver.waitFor(800);
        List<String> byWorker = titles();
        assertTrue(byWorker.toString(), byWorker.contains("地下车库积水") && !byWorker.contains("1号楼楼道灯不亮"));

        // After going back to all account sets, the keyword 喷泉 typed into quay_et must leave
        // exactly one row.
        driver.tapText("阳光花园");
        driver.tapText("全部账套");
        driver.waitFor(800);
        driver.tapText("搜索");
        driver.type("quay_et", "喷泉");
        driver.waitFor(800);
        assertEquals(1, titles().size());
        assertEquals("中心广场喷泉维修", titles().get(0));
    }

    @Test
    public void anUnreachableServerLeavesNoProgressOverTheList() throws Exception {
        // The test goes back to the home screen so the supervision screen opens again with the new
        // server address.
        driver.back();
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        // Port 1 on the loopback address cannot be reached; the address is stored under "Service"
        // and committed before the menu is tapped.
        sps.putPrimitiveString("Service", "127.0.0.1:1");
        sps.commit();
        driver.clickText("工单监管");
        driver.waitFor(1500);
        // the list's progress dialog is closed again
        assertFalse(driver.screen(), ShadowDialog.getLatestDialog().isShowing());
    }

    /** The titles of the supervision list's rows. */
    private List<String> titles() {
        List<String> out = new ArrayList<>();
        ListAdapter a = ((ListView) driver.find("task_xListView")).getAdapter();
        // A null adapter yields an empty list rather than an exception; each item is cast to
        // RepairsListBean to read its title.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(((SampleBean.DataBean.RepairsListBean) a.getItem(i)).getTitle());
        }
        return out;
    }
}
