/*
 * Robolectric tests that show the order fragments of TaskFragment's tabs, StopCompleteFragment and
 * ZeroCompleteFragment inside a bare Host activity after the driver's login in setUp. The host
 * helper opens Host with the list's kind as the typestart extra, adds the fragment synchronously,
 * waits, and then lays out the window so the list rows exist as child views. The tests cover the
 * row counts from the backend and tapping a row, which opens TaskDetailsActivity or
 * RoutePlanActivity. They also cover the empty view, removing a fragment before its reply arrives,
 * a server port with nothing listening, and a pull-down refresh after going back online.
 */
package renterix.com.raworkapp_android.orders;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.bean.SampleBean;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.activity.RoutePlanActivity;
import renterix.com.raworkapp_android.view.activity.TaskDetailsActivity;
import renterix.com.raworkapp_android.view.fragment.DecorateFragment;
import renterix.com.raworkapp_android.view.fragment.HealthFragment;
import renterix.com.raworkapp_android.view.fragment.InspectionFragment;
import renterix.com.raworkapp_android.view.fragment.StopCompleteFragment;
import renterix.com.raworkapp_android.view.fragment.TaskAllFragment;
import renterix.com.raworkapp_android.view.fragment.TaskFragment;
import renterix.com.raworkapp_android.view.fragment.ZeroCompleteFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order fragments no screen of the app hosts (TaskFragment's four tabs, StopCompleteFragment,
 * ZeroCompleteFragment), each shown in a bare activity after the app's own login.
 */
@RunWith(RobolectricTestRunner.class)
public class UnhostedFragmentsTest {

    /** A bare host, as the system would give a fragment; the typestart extra picks a list's kind. */
    public static class Host extends FragmentActivity {
        /**
         * The theme is set before super.onCreate so that the views the fragments inflate later
         * resolve their attributes against it.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver and
     * backend session, which tearDown stops.
     */
    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        driver.login("worker", "654321");
        // Gives the login's work time to finish before the first screen opens.
        driver.waitFor(1500);
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Generic so callers get their concrete fragment type back. The commitNow call makes the
     * fragment's view exist when it returns. The wait lets the fragment's request answer.
     * Measuring and laying out at 1080 by 4000 pixels matters because a ListView only creates
     * child rows during layout, so without it getChildAt(0) would return null.
     */
    private <F extends Fragment> F host(F fragment, Intent extras) {
        Host host = driver.open(Host.class, extras);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        driver.waitFor(1500);
        View root = host.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        driver.settle();
        return fragment;
    }

    private static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.task_xListView);
    }

    /**
     * The tests read the returned fragment's view, so this relies on getItem handing back the page
     * the pager actually attached.
     */
    private static Fragment page(ViewPager pager, int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    private static SampleBean.DataBean.RepairsListBean row(ListView lv, int i) {
        return (SampleBean.DataBean.RepairsListBean) lv.getAdapter().getItem(i);
    }

    @Test
    public void taskTabsListTheRequestsAndOpenOne() throws Exception {
        TaskFragment tasks = host(new TaskFragment(), null);
        TabLayout tabs = (TabLayout) tasks.getView().findViewById(R.id.mTb);
        int[] titles = {R.string.repair_newspapers, R.string.patrol_inspection, R.string.decoration_inspection,
                R.string.health_inspection};
        // Four tabs are expected, each titled with the string resource at the same index in
        // titles.
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(tasks.getString(titles[i]), tabs.getTabAt(i).getText().toString());
        }
        ViewPager pager = (ViewPager) tasks.getView().findViewById(R.id.mVp);
        assertTrue(page(pager, 2) instanceof DecorateFragment);
        assertTrue(page(pager, 3) instanceof HealthFragment);

        // the first tab: a page of the departments' requests, each drawn with its title
        Fragment all = page(pager, 0);
        assertTrue(all instanceof TaskAllFragment);
        ListView lv = list(all);
        // Ten rows are expected from the first page of the department's requests.
        assertEquals(10, lv.getAdapter().getCount());
        SampleBean.DataBean.RepairsListBean first = row(lv, 0);
        // The backend's copy of the first row's order carries the ck value CK01.
        assertEquals("CK01", OrdersSession.order(driver, first.getOrderno()).get("ck").getAsString());
        assertEquals(first.getTitle(), ((TextView) lv.getChildAt(0).findViewById(R.id.contentText)).getText().toString());

        // The click goes through the list's item-click path, so the fragment's OnItemClickListener
        // decides which activity opens.
        lv.performItemClick(lv.getChildAt(0), 0, lv.getItemIdAtPosition(0));
        driver.settle();
        assertTrue(driver.top() instanceof TaskDetailsActivity);
        assertEquals(first.getOrderno(), driver.top().getIntent().getStringExtra("orderno"));
    }

    @Test
    public void inspectionTabListsTheAnnualChecksAndOpensARoute() throws Exception {
        TaskFragment tasks = host(new TaskFragment(), null);
        ViewPager pager = (ViewPager) tasks.getView().findViewById(R.id.mVp);
        // Selects the second tab so its page is the one shown and loaded.
        pager.setCurrentItem(1);
        driver.settle();
        Fragment inspection = page(pager, 1);
        assertTrue(inspection instanceof InspectionFragment);
        // the seeded annual inspection (AYI) task of the department, not the patrols (OSI)
        ListView lv = list(inspection);
        assertEquals(1, lv.getAdapter().getCount());
        // The row is built straight from the adapter rather than read from the laid-out children.
        View first = lv.getAdapter().getView(0, null, lv);
        assertTrue(((TextView) first.findViewById(R.id.worktask)).getText().toString().endsWith("1号楼消防栓年检"));

        lv.performItemClick(first, 0, lv.getItemIdAtPosition(0));
        driver.settle();
        assertTrue(driver.top() instanceof RoutePlanActivity);
        // The opened route carries the task's idevent, E603.
        assertEquals("E603", driver.top().getIntent().getStringExtra("idevent"));
    }

    @Test
    public void stoppedAndZeroCompletedRequestsListAndOpen() throws Exception {
        // a return visit (QT) that was stopped; a rubbish clearing (QY) completed as a zero order
        checkList(host(new StopCompleteFragment(), new Intent().putExtra("typestart", "hf")), "P3Z001");
        // Closes the first host so the second fragment's host is the new top activity and its
        // clicks are judged alone.
        driver.closeAll();
        checkList(host(new ZeroCompleteFragment(), new Intent().putExtra("typestart", "lj")), "P3Z002");
    }

    /**
     * Shared by both complete-list fragments, this expects exactly one row with the given orderno.
     * It checks that the row's contentText shows the bean's title, and that a click on
     * lin_itemintent, not on the list item, opens TaskDetailsActivity with that orderno.
     */
    private void checkList(Fragment f, String orderno) throws Exception {
        ListView lv = list(f);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(orderno, row(lv, 0).getOrderno());
        View item = lv.getChildAt(0);
        assertEquals(row(lv, 0).getTitle(), ((TextView) item.findViewById(R.id.contentText)).getText().toString());
        // the row's body opens the order
        item.findViewById(R.id.lin_itemintent).performClick();
        driver.settle();
        assertTrue(driver.top() instanceof TaskDetailsActivity);
        assertEquals(orderno, driver.top().getIntent().getStringExtra("orderno"));
    }

    @Test
    public void aKindWithoutRequestsAtTheNodeShowsTheEmptyView() throws Exception {
        // no return visit (QT) is zero-completed
        ZeroCompleteFragment f = host(new ZeroCompleteFragment(), new Intent().putExtra("typestart", "hf"));
        // No adapter is set at all when the kind has no requests, so the list's adapter stays null
        // rather than being an empty one.
        assertEquals(null, list(f).getAdapter());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, f.getView().findViewById(R.id.progrs).getVisibility());
    }

    @Test
    public void leavingAListBeforeItsReplyKeepsTheAppRunning() throws Exception {
        // the user leaves each tab at once: its list comes after the tab's views are gone
        Fragment[] tabs = {new StopCompleteFragment(), new ZeroCompleteFragment()};
        String[] kinds = {"hf", "lj"};
        for (int i = 0; i < tabs.length; i++) {
            // Each kind gets its own fresh host, which closeAll removes at the end of the
            // iteration.
            Host host = driver.open(Host.class, new Intent().putExtra("typestart", kinds[i]));
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs[i]).commitNow();
            // The fragment is removed right after being added, so its request is still pending
            // when its views are torn down.
            host.getSupportFragmentManager().beginTransaction().remove(tabs[i]).commitNow();
            driver.waitFor(1500);
            // After the reply has had time to arrive, the same host must still be the top
            // activity.
            assertTrue(driver.top() == host);
            driver.closeAll();
        }
    }

    @Test
    public void anUnreachableServerEndsTheSpinnerWithTheNetworkError() throws Exception {
        // the server is down: nothing listens on its port any more
        int port;
        // Port 0 lets the system pick a free port; try-with-resources closes the socket at once,
        // so nothing listens there when the app connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Points the app's Service address at that dead port, so each fragment's request fails to
        // connect.
        new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user").putPrimitiveString("Service", "127.0.0.1:" + port);
        checkNetworkError(host(new StopCompleteFragment(), new Intent().putExtra("typestart", "hf")));
        driver.closeAll();
        checkNetworkError(host(new ZeroCompleteFragment(), new Intent().putExtra("typestart", "lj")));
        driver.closeAll();
        TaskFragment tasks = host(new TaskFragment(), null);
        // The first tab's page of TaskFragment must handle the failure the same way as the
        // standalone fragments.
        checkNetworkError(page((ViewPager) tasks.getView().findViewById(R.id.mVp), 0));
    }

    /**
     * After a failed request the spinner must be gone, the empty view shown, and the latest toast
     * must be the error_net text.
     */
    private void checkNetworkError(Fragment f) {
        assertEquals(View.GONE, f.getView().findViewById(R.id.progrs).getVisibility());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(f.getString(R.string.error_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRequestsTabOpenedOfflineListsThemWhenBackOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the app see itself as offline when the tab first
        // loads.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            TaskFragment tasks = host(new TaskFragment(), null);
            Fragment all = page((ViewPager) tasks.getView().findViewById(R.id.mVp), 0);
            // Offline, the adapter is set but holds no rows.
            assertEquals(0, list(all).getAdapter().getCount());
            // back online, a finger pulls the list down to refresh it
            shadowOf(cm).setActiveNetworkInfo(online);
            View pull = all.getView().findViewById(R.id.refreshLayout);
            // The drag starts at y 10 and moves down in ten steps of 60 pixels to y 610. That is a
            // 600-pixel pull, with events 10 ms apart and the up event at 110 ms.
            long t = SystemClock.uptimeMillis();
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
            for (int i = 1; i <= 10; i++) {
                pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + i * 60, 0));
            }
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, 610, 0));
            driver.waitFor(1500);
            assertEquals(10, list(all).getAdapter().getCount());
        } finally {
            // Restored in finally so the connectivity shadow is back online even when an assertion
            // fails.
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }
}
