package renterix.com.raworkapp_android.orders;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.view.activity.ReguLatoryActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        View root = driver.top().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        driver.settle();

        // a first page of 10 rows, each drawn with its title
        ListView lv = (ListView) driver.find("task_xListView");
        assertEquals(10, lv.getAdapter().getCount());
        assertTrue(lv.getChildCount() > 0);
        SampleBean.DataBean.RepairsListBean first = (SampleBean.DataBean.RepairsListBean) lv.getAdapter().getItem(0);
        OrdersSession.order(driver, first.getOrderno());
        TextView title = (TextView) lv.getChildAt(0).findViewById(R.id.contentText);
        assertEquals(first.getTitle(), title.getText().toString());

        driver.item("task_xListView", 0);
        assertTrue(driver.top() instanceof TaskDetailsActivity);
        assertEquals(first.getOrderno(), driver.top().getIntent().getStringExtra("orderno"));
    }
}
