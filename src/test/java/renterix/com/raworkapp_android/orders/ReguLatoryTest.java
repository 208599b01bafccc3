/*
 * Lists all requests through ReguLatoryActivity, which is opened by intent after a full app login,
 * and checks the first page, the row views and the tap through to an order's detail. The offline
 * test saves two of the loaded rows as the stored copy in the "user" prefs. It then clears the
 * active network and pulls to refresh. The list must then show that copy in its stored order and
 * open its rows. The network is put back in a finally block, so it is restored even if an
 * assertion fails.
 */
package renterix.com.raworkapp_android.orders;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.ReguLatoryActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * All requests (ReguLatoryActivity, started by its intent only): after login it lists the
 * departments' orders (Requestlist) through the feed's row adapter; a tap opens the order.
 */
@RunWith(RobolectricTestRunner.class)
public class ReguLatoryTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void listsTheRequestsAndOpensOne() throws Exception {
        driver.login("worker", "654321");
        driver.waitFor(1500);
        driver.open(ReguLatoryActivity.class, null);
        driver.waitFor(1500);
        // The same exact 1080 by 4000 layout pass as in the order list tests; without it the
        // ListView has no child views to read the title from.
        View root = driver.top().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        driver.settle();

        // a first page of 10 rows, each drawn with its title
        ListView lv = (ListView) driver.find("task_xListView");
        // A first page holds 10 rows, although the store may hold more orders.
        assertEquals(10, lv.getAdapter().getCount());
        assertTrue(lv.getChildCount() > 0);
        SampleBean.DataBean.RepairsListBean first = (SampleBean.DataBean.RepairsListBean) lv.getAdapter().getItem(0);
        // Fails with an AssertionError if the row's order number is not in the backend store, so
        // the row must come from the server's data.
        OrdersSession.order(driver, first.getOrderno());
        TextView title = (TextView) lv.getChildAt(0).findViewById(R.id.contentText);
        assertEquals(first.getTitle(), title.getText().toString());

        // The tap must open the detail of the same order the adapter holds at position 0.
        driver.item("task_xListView", 0);
        assertTrue(driver.top() instanceof TaskDetailsActivity);
        assertEquals(first.getOrderno(), driver.top().getIntent().getStringExtra("orderno"));
    }

    @Test
    public void offlineARefreshShowsTheStoredCopyAndOpensItsRows() throws Exception {
        driver.login("worker", "654321");
        driver.waitFor(1500);
        driver.open(ReguLatoryActivity.class, null);
        driver.waitFor(1500);
        ListView lv = (ListView) driver.find("task_xListView");
        assertEquals(10, lv.getAdapter().getCount());
        // the copy kept for offline use holds two of the requests
        Object kept = lv.getAdapter().getItem(8);
        SampleBean.DataBean.RepairsListBean last = (SampleBean.DataBean.RepairsListBean) lv.getAdapter().getItem(9);
        // The stored order is item 9 and then item 8, the reverse of the list's order, so finding
        // item 9 first after the refresh shows that the stored copy is being displayed.
        new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user").putString("lists", new Gson().toJson(Arrays.asList(last, kept)));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network is the plain offline signal from ConnectivityManager; the original
        // info is saved first so it can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            // the network is gone and a finger pulls the list down to refresh it
            View pull = driver.find("refreshLayout");
            float x = pull.getWidth() / 2f;
            long t = SystemClock.uptimeMillis();
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
            for (int i = 1; i <= 10; i++) {
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
            }
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 610, 0));
            driver.waitFor(1500);
            // Two rows means the list was replaced by the stored copy and not appended to the
            // first page of 10.
            assertEquals(2, lv.getAdapter().getCount());
            assertEquals(last.getOrderno(), ((SampleBean.DataBean.RepairsListBean) lv.getAdapter().getItem(0)).getOrderno());
            driver.item("task_xListView", 0);
            assertTrue(driver.top() instanceof TaskDetailsActivity);
            assertEquals(last.getOrderno(), driver.top().getIntent().getStringExtra("orderno"));
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }
}
