/*
 * Drives the signed-in home screen in each work mode with Robolectric. signIn writes the mode into
 * the "user" shared preferences under "modechosen" before signing in through the app's screens, so
 * the home built after login follows that mode. Each test then reads the rendered screen text or
 * taps row buttons found by Rows. Some tests first change the backend's stored orders, notices or
 * replies to cause a race, an empty reply or a lost connection. Many checks end by asserting that
 * the list's alpha is back at 1.0, which shows the list was handed back after the request.
 */
package renterix.com.raworkapp_android.home;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.common.callback.SwitchRogsCallBack;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The other home tabs: order, task and charge mode (chosen in MySetting) and the trial home. */
@RunWith(RobolectricTestRunner.class)
public class HomeModesTest {

    /**
     * Each test gets its own driver, because JUnit builds a new instance of the class for every
     * test method, so no app or backend state carries over between tests.
     */
    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        // @After runs even when the test failed, so the driver is always stopped.
        driver.stop();
    }

    @Test
    public void orderHomeShowsOrderMenusAndTheFeed() throws Exception {
        // The order mode must show its three order menus, none of the task menus, and a seeded
        // order title from the feed.
        signIn("order");
        String screen = driver.screen();
        assertTrue(screen, screen.contains("工单处理") && screen.contains("客户服务") && screen.contains("工单监管"));
        assertFalse(screen, screen.contains("电梯维修") || screen.contains("巡检巡视"));
        assertTrue(screen, screen.contains("3号楼水管漏水"));
    }

    @Test
    public void taskHomeShowsInspectionMenusAndOpenTasks() throws Exception {
        signIn("task");
        String screen = driver.screen();
        assertTrue(screen, screen.contains("巡检巡视") && screen.contains("设备年检"));
        assertFalse(screen, screen.contains("工单处理"));
        // today's open patrol tasks (feature OSI) of my departments
        assertTrue(screen, screen.contains("1. 1号楼消防巡检") || screen.contains("1. 地下车库巡视"));
    }

    @Test
    public void orderHomeAcceptWithTheNetworkGoneGivesTheListBack() throws Exception {
        signIn("order");
        // the connection is lost while the accept request is on its way
        Backend backend = driver.backend();
        // The handler stops the whole backend before it answers, so the accept request ends as a
        // lost connection; the screen must then show the fixed timeout message and give the list
        // back.
        backend.on("Receive", r -> {
            backend.stop();
            return Backend.fail("");
        });
        // "tv_pick" is the accept button inside the row showing that order title; Rows.click
        // asserts that it is visible before tapping it.
        Rows.click(driver, Rows.row(driver, "1号楼楼道灯不亮"), "tv_pick");
        assertTrue(driver.screen(), driver.screen().contains("网络请求超时，请稍后重试"));
        assertEquals(1.0f, driver.find("task_xListView").getAlpha(), 0f);
    }

    @Test
    public void orderHomeAcceptAnsweredByAnEmptyReply() throws Exception {
        signIn("order");
        // Receive is answered with HTTP 200 and an empty body instead of its normal reply.
        driver.backend().on("Receive", r -> Backend.status(200, ""));
        List<Throwable> crashes = new ArrayList<>();
        // Uncaught exceptions are collected rather than thrown; the previous handler is kept so
        // the finally block can restore it even if the click throws.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            Rows.click(driver, Rows.row(driver, "1号楼楼道灯不亮"), "tv_pick");
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // Comparing against "[]" puts any collected throwables into the failure message.
        assertEquals("[]", crashes.toString());
        assertEquals(1.0f, driver.find("task_xListView").getAlpha(), 0f);
    }

    @Test
    public void orderHomeGrabTakenMeanwhileGivesTheListBack() throws Exception {
        signIn("order");
        // someone else grabs the order after my feed was loaded
        Rows.order(driver, "P2BX001").addProperty("nextnode", "BEGIN");
        Rows.order(driver, "P2BX001").addProperty("worker", "U002");
        Rows.click(driver, Rows.row(driver, "3号楼水管漏水"), "tv_rob");
        // The latest toast must be exactly this refusal text, and the list must still be given
        // back.
        assertEquals("手慢了，该工单已被抢", ShadowToast.getTextOfLatestToast());
        assertEquals(1.0f, driver.find("task_xListView").getAlpha(), 0f);
    }

    @Test
    public void orderHomeGrabAnsweredByNothingGivesTheListBack() throws Exception {
        signIn("order");
        // an empty reply is what the app gets when the connection drops on the way
        driver.backend().on("Grabbing", r -> Backend.status(200, ""));
        Rows.click(driver, Rows.row(driver, "3号楼水管漏水"), "tv_rob");
        assertTrue(driver.screen(), driver.screen().contains("网络请求超时，请稍后重试"));
        assertEquals(1.0f, driver.find("task_xListView").getAlpha(), 0f);
    }

    @Test
    public void orderHomeRejectRefusedGivesTheListBack() throws Exception {
        signIn("order");
        // the order was handed to someone else after my feed was loaded
        Rows.order(driver, "P2BX003").addProperty("worker", "U002");
        Rows.click(driver, Rows.row(driver, "翠湖苑门禁故障"), "tv_rej");
        assertEquals("该工单不在您的待接单中", ShadowToast.getTextOfLatestToast());
        assertEquals(1.0f, driver.find("task_xListView").getAlpha(), 0f);
    }

    @Test
    public void orderHomeWithOneNoticeIgnoresTheEmptySlots() throws Exception {
        // The loop keeps removing index 1 until one notice is left (with three seeded notices, two
        // are removed), before signIn loads the home.
        JsonArray notices = driver.backend().list("notices");
        while (notices.size() > 1) {
            notices.remove(1);
        }
        signIn("order");
        View footer = Rows.row(driver, "停水通知");
        assertNotNull(footer);
        // "lin_anntwo" is a footer slot with no notice behind it, so tapping it must leave
        // MainActivity on top.
        footer.findViewById(Rows.id("lin_anntwo")).performClick();
        driver.settle();
        assertEquals("MainActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void taskHomeShowsEachTaskOnceAfterAnotherCompany() throws Exception {
        signIn("task");
        // The row count is read before the company-switch callback fires; the same count
        // afterwards means the reload replaced the rows rather than appending them again.
        int rows = ((ListView) driver.find("task_xListView")).getAdapter().getCount();
        SwitchRogsCallBack.showCallBack();   // another company chosen in SwitchCkActivity
        driver.waitFor(1000);
        assertEquals(rows, ((ListView) driver.find("task_xListView")).getAdapter().getCount());
    }

    @Test
    public void taskHomeShowsTheInspectionTypePickedBeforeTheMenusCame() throws Exception {
        // GetUserMenuApp gets an empty reply, so the menus never arrive; the inspection type is
        // then picked through tv_ck_change and the item at index 1 of orgsper_lv.
        driver.backend().on("GetUserMenuApp", r -> Backend.status(200, ""));
        signIn("task");
        driver.click("tv_ck_change");
        driver.item("orgsper_lv", 1);
        driver.waitFor(1000);
        String screen = driver.screen();
        // Only the picked type's task is listed, and the other type's task must be gone.
        assertTrue(screen, screen.contains("1. 1号楼消防栓年检"));
        assertFalse(screen, screen.contains("地下车库巡视"));
    }

    @Test
    public void taskHomeAnsweredWithOneSuccessFlagAndNoData() throws Exception {
        // GetTaskList returns a failure reply whose WsCode is overwritten to 1, so there is a
        // success flag but no data; the home must show ll_no_data without crashing.
        driver.backend().on("GetTaskList", r -> {
            JsonObject reply = Backend.fail("暂无任务");
            reply.addProperty("WsCode", 1);
            return reply;
        });
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            signIn("task");
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals("[]", crashes.toString());
        assertEquals(View.VISIBLE, driver.find("ll_no_data").getVisibility());
    }

    @Test
    public void taskHomeWithOneNoticeIgnoresTheEmptySlots() throws Exception {
        JsonArray notices = driver.backend().list("notices");
        while (notices.size() > 1) {
            notices.remove(1);
        }
        signIn("task");
        View footer = Rows.row(driver, "停水通知");
        assertNotNull(footer);
        // In task mode the empty slot is "lin_annthree" rather than "lin_anntwo".
        footer.findViewById(Rows.id("lin_annthree")).performClick();
        driver.settle();
        assertEquals("MainActivity", driver.top().getClass().getSimpleName());
    }

    @Test
    public void chargeHomeShowsOnlyChargeMenus() throws Exception {
        signIn("charge");
        String screen = driver.screen();
        assertTrue(screen, screen.contains("上门收费") && screen.contains("收缴历史") && screen.contains("预存账户"));
        // Neither the order nor the task menus may appear in charge mode.
        assertFalse(screen, screen.contains("工单处理") || screen.contains("巡检巡视"));
    }

    @Test
    public void trialHomeAsksToSignIn() throws Exception {
        driver.backend();
        driver.start();
        // After button_OK the loop polls up to 100 times at 500 ms each, so about 50 seconds at
        // most, until LoginActivity is on top.
        driver.click("button_OK");
        for (int i = 0; i < 100 && !"LoginActivity".equals(driver.top().getClass().getSimpleName()); i++) {
            driver.waitFor(500);
        }
        driver.click("tv_trial_version");
        driver.waitFor(1000);
        assertEquals("MainActivity", driver.top().getClass().getSimpleName());
        // The first-run permission prompt is closed only if it appears, as in Rows.signIn.
        if (driver.screen().contains("同意")) {
            driver.clickText("取消");
        }
        driver.clickText("工单处理");
        // In the trial the order menu only shows a toast and stays on MainActivity.
        assertEquals("工单处理功能需要登录使用", ShadowToast.getTextOfLatestToast());
        assertEquals("MainActivity", driver.top().getClass().getSimpleName());
        // the order tab of the trial only shows empty states that ask to sign in
        driver.click("radio_order_list");
        assertTrue(driver.screen().contains("需要登录查看工单"));
    }

    private void signIn(String mode) throws Exception {
        // The mode must be stored before Rows.signIn so the home chosen after login reads it; the
        // tests use "order", "task" and "charge".
        new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user").putString("modechosen", mode);
        Rows.signIn(driver, AppDriver.CONN);
        driver.waitFor(500);
    }
}
