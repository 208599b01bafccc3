/*
 * Opens, by their intent alone, start and shell screens that no part of the app starts itself, and
 * checks that they work: a pushed news item, a push arriving after the news page has been removed,
 * the old "me" page, the service page, and a pass scanned from the old "me" page. Each test logs
 * in as admin first, then opens the screen by class name through activityClass, and checks the
 * screen text, the stored preferences or the activity state.
 */
package renterix.com.raworkapp_android.start;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.orders.UnhostedFragmentsTest;
import renterix.com.raworkapp_android.view.fragment.NewsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static renterix.com.raworkapp_android.start.PasswordTest.activityClass;
import static renterix.com.raworkapp_android.start.StartChainTest.prefs;
import static renterix.com.raworkapp_android.start.StartChainTest.top;

/** Screens of the start and the shell that nothing in the app starts: they work when Android starts them by their intent. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void aPushedNewsIsShownAndKeptInTheNewsList() throws Exception {
        driver.login("admin", "123456");
        // The notification title and alert extras are shown on the details screen, and the alert
        // is also added to the newlist preference.
        driver.open(activityClass("renterix.com.raworkapp_android.view.activity.NewsDetailsActivity"),
                new Intent().putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "停电通知")
                        .putExtra("cn.jpush.android.ALERT", "明天上午9点停电检修"));
        String screen = driver.screen();
        assertTrue(screen, screen.contains("停电通知") && screen.contains("明天上午9点停电检修"));
        assertTrue(prefs().getString("newlist", "").contains("明天上午9点停电检修"));
    }

    @Test
    public void aNewsPushedAfterTheNewsPageClosedKeepsTheAppRunning() throws Exception {
        driver.login("admin", "123456");
        UnhostedFragmentsTest.Host host = driver.open(UnhostedFragmentsTest.Host.class, null);
        NewsFragment news = new NewsFragment();
        // The news fragment is added and then removed with commitNow, so it is already detached
        // when the push arrives. The test checks that the details screen still shows the news
        // without crashing.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(news).commitNow();
        driver.open(activityClass("renterix.com.raworkapp_android.view.activity.NewsDetailsActivity"),
                new Intent().putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "停水通知")
                        .putExtra("cn.jpush.android.ALERT", "周六全天停水"));
        assertTrue(driver.screen().contains("周六全天停水"));
    }

    @Test
    public void theOldMePageAndTheServicePageOpen() throws Exception {
        driver.login("admin", "123456");
        Activity me = driver.open(activityClass("renterix.com.raworkapp_android.view.activity.PersonalActivity"), null);
        assertEquals("PersonalActivity", top(driver));
        assertTrue(driver.screen().contains("admin"));
        driver.back();
        driver.open(activityClass("renterix.com.raworkapp_android.view.activity.IServiceActivity"), null);
        assertEquals("IServiceActivity", top(driver));
        // After back, the old "me" page must be finishing or already destroyed by the time the
        // service page has opened.
        assertTrue(me.isFinishing() || me.isDestroyed());
    }

    @Test
    public void theOldMePageOpensAScannedPass() throws Exception {
        driver.login("admin", "123456");
        driver.open(activityClass("renterix.com.raworkapp_android.view.activity.PersonalActivity"), null);
        driver.click("iv_sweep");
        // The same pass code as the "me" tab test, scanned here from the old page, must also open
        // CardActivity with the customer id.
        driver.type("edit", "{\"idcustomer\":\"PC0931\",\"time\":\"2024-06-01\",\"openid\":\"o1\",\"ck\":\"CK01\"}");
        driver.click("button1");
        assertEquals("CardActivity", top(driver));
        assertEquals("PC0931", driver.top().getIntent().getStringExtra("idcustomer"));
    }
}
