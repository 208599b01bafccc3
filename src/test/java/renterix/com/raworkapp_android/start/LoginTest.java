/*
 * Checks sign-in through an AppDriver running the app under Robolectric: a successful login and
 * what it stores, the login form's checks and the server's refusal, signing in again on the next
 * start until the account signs in on another device, the update notice, trial mode and a
 * remembered account. Each test either seeds the shared "user" preferences and starts the app with
 * toLoginScreen, or calls driver.login. It then acts on views by id or text and asserts on the top
 * activity, the preferences and the latest toast. The test backend is read and changed directly
 * through driver.backend(), and post sends it a raw gateway request.
 */
package renterix.com.raworkapp_android.start;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import renterix.com.raworkapp_android.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static renterix.com.raworkapp_android.start.StartChainTest.prefs;
import static renterix.com.raworkapp_android.start.StartChainTest.top;

/** Log in, be signed in again at the next start, update notice, trial. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own driver and nothing
     * carries over between tests.
     */
    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so a failing test does not leave the
        // app running for the next one.
        driver.stop();
    }

    /** Opens the login screen pointed at the backend, as a user who has set the server before. */
    private void toLoginScreen() throws Exception {
        // The privacy_rule and welcome values are the ones the first-run chain stores, so the
        // start skips those screens. Service points at the local backend's port. commit writes
        // synchronously, so the values are in place before driver.start reads them.
        prefs().edit().putString("privacy_rule", "1").putString("welcome", "insterapp")
                .putString("Service", "127.0.0.1:" + driver.backend().port())
                .putString("Gateway", "gateway").putString("Conn", AppDriver.CONN).commit();
        driver.start();
        // Polls up to 40 times at 500 ms, about 20 s, because the start chain passes through timed
        // screens. The assert afterwards reports the actual top activity if the login screen never
        // came up.
        for (int i = 0; i < 40 && !"LoginActivity".equals(top(driver)); i++) {
            driver.waitFor(500);
        }
        assertEquals("LoginActivity", top(driver));
    }

    /**
     * Polls up to 60 times at 100 ms, about 6 s, and returns without asserting, so each caller
     * checks the outcome itself.
     */
    private void waitForTop(String name) {
        for (int i = 0; i < 60 && !name.equals(top(driver)); i++) {
            driver.waitFor(100);
        }
    }

    @Test
    public void loginOpensTheShellWithTheUsersCompanyAndRole() throws Exception {
        // driver.login leaves the app on the shell. The preferences checked below hold the
        // account's company and role as the backend returned them.
        driver.login("admin", "123456");
        assertEquals("MainActivity", top(driver));
        assertEquals("1", prefs().getString("userlogin", null));
        assertEquals("admin", prefs().getString("name", null));
        assertEquals("CK01", prefs().getString("Ck", null));
        assertEquals("阳光花园", prefs().getString("CkName", null));
        assertEquals("[01]管理员", prefs().getString("rolename", null));
        // the backend holds the session the app now sends
        String auth = prefs().getString("auth", null);
        boolean found = false;
        for (JsonElement s : driver.backend().list("sessions")) {
            found |= auth.equals(s.getAsJsonObject().get("Auth").getAsString());
        }
        assertTrue(found);
        // The cancel text is tapped on the shell before the "me" tab radio is clicked, and the tab
        // must then show the user, company and role.
        driver.clickText("取消");
        driver.click("radio_person_page");
        String screen = driver.screen();
        assertTrue(screen, screen.contains("admin") && screen.contains("阳光花园") && screen.contains("管理员"));
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        toLoginScreen();
        driver.type("ra_username", "admin");
        driver.type("ra_password", "wrong");
        driver.click("login_bt");
        // The agreement box is checked before the fields: while cb_agree is unticked, this toast
        // appears even though both fields are filled.
        assertEquals("请先勾选同意隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
        driver.click("cb_agree");
        // With the box ticked, an empty password gives the password_cannot_empty string. It is
        // compared with the app's own resource, so the test does not depend on its wording.
        driver.type("ra_password", "");
        driver.click("login_bt");
        assertEquals(driver.top().getString(renterix.com.raworkapp_android.R.string.password_cannot_empty),
                ShadowToast.getTextOfLatestToast());
        driver.type("ra_password", "wrong");
        driver.click("login_bt");
        // The refusal comes from the server asynchronously, so the message is awaited on screen
        // for up to 4 s. The app must then still be on the login screen.
        for (int i = 0; i < 40 && !driver.screen().contains("账号或密码错误"); i++) {
            driver.waitFor(100);
        }
        assertTrue(driver.screen().contains("账号或密码错误"));
        assertEquals("LoginActivity", top(driver));
    }

    @Test
    public void theNextStartSignsInAgainUntilTheAccountSignsInElsewhere() throws Exception {
        driver.login("worker", "654321");
        // closeAll then start acts like a fresh launch, which signs in from the stored session
        // without the login form.
        driver.closeAll();
        driver.start();
        waitForTop("MainActivity");
        assertEquals("MainActivity", top(driver));

        // the same account signs in on another device: the old session ends
        post("AppLogin", "Conn=1001&Name=worker&Pwd=654321&SoftCode=csc&DeviceCode=other&RegistrationId=");
        driver.closeAll();
        driver.start();
        waitForTop("LoginActivity");
        assertEquals("LoginActivity", top(driver));
        assertEquals("该账号已在其他设备登录，请重新登录！", ShadowToast.getTextOfLatestToast());
        // The failed automatic sign-in resets userlogin to "0" as well as showing the toast and
        // the login screen.
        assertEquals("0", prefs().getString("userlogin", null));
    }

    @Test
    public void aStoredSignInWithoutItsUserCodeStartsAfresh() throws Exception {
        driver.login("worker", "654321");
        driver.closeAll();
        // the stored user code is gone (an update wiped it): the login screen starts over
        prefs().edit().remove("code").commit();
        driver.start();
        assertEquals("更新完毕！正在重新启动App", ShadowToast.getTextOfLatestToast());
        assertEquals("PrivacyRuleActivity", top(driver));
    }

    @Test
    public void aServerNameThatCannotBeFoundClosesTheLoginProgress() throws Exception {
        toLoginScreen();
        // a mistyped server name: the login request fails before any connection is made
        driver.click("tv_login_setting");
        // The .invalid top-level name is reserved and never resolves, so the request fails at name
        // lookup.
        driver.type("et_service", "nohost.invalid");
        driver.click("btn_preserve");
        driver.click("tv_popup_sure");
        driver.type("ra_username", "admin");
        driver.type("ra_password", "123456");
        driver.click("cb_agree");
        driver.click("login_bt");
        for (int i = 0; i < 40 && !driver.screen().contains("连接异常"); i++) {
            driver.waitFor(100);
        }
        String screen = driver.screen();
        assertTrue(screen, screen.contains("连接异常，请检查后重新登录！"));
        // The error text alone is not enough: the login progress text must also be gone once the
        // request has failed.
        assertFalse(screen, screen.contains("登录中"));
    }

    /**
     * Sends a form-encoded body to /gateway/<key> on the local backend and asserts HTTP 200.
     * setDoOutput must be set before getOutputStream and makes the request a POST. Closing the
     * input stream ends the exchange.
     */
    private void post(String key, String form) throws Exception {
        URL url = new URL("http://127.0.0.1:" + driver.backend().port() + "/gateway/" + key);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void aNewerVersionOnTheServerIsOffered() throws Exception {
        // The backend's version record is changed before the app starts, so the version check made
        // during start-up sees Version 2 and its notes.
        JsonObject version = driver.backend().data().getAsJsonObject("version");
        version.addProperty("Version", 2);
        version.addProperty("VInfo", "2.0：新增离线作业");
        toLoginScreen();
        for (int i = 0; i < 40 && !driver.screen().contains("发现新版本"); i++) {
            driver.waitFor(100);
        }
        String screen = driver.screen();
        assertTrue(screen, screen.contains("发现新版本") && screen.contains("2.0：新增离线作业"));
    }

    @Test
    public void trialOpensTheShellWithoutAnAccount() throws Exception {
        toLoginScreen();
        // below 登 录: the page scrolls to it
        driver.tapText("体验一下");
        assertEquals("MainActivity", top(driver));
        // Trial mode stores "start" under trial. A "me" tab entry that needs an account then only
        // shows a toast and stays on the shell.
        assertEquals("start", prefs().getString("trial", null));
        driver.clickText("取消");
        driver.click("radio_person_page");
        driver.click("my_repair");
        assertEquals("功能需要登录使用", ShadowToast.getTextOfLatestToast());
        assertEquals("MainActivity", top(driver));
    }

    @Test
    public void aRememberedAccountIsFilledInAndOffered() throws Exception {
        toLoginScreen();
        driver.type("ra_username", "worker");
        driver.type("ra_password", "654321");
        // keepmidpa is ticked before logging in, so the account is saved and the login screen
        // shown after logging out comes back with the user name filled in.
        driver.click("keepmidpa");
        driver.click("cb_agree");
        driver.click("login_bt");
        waitForTop("MainActivity");
        driver.clickText("取消");
        driver.click("radio_person_page");
        driver.click("exit_iv");
        for (int i = 0; i < 40 && !driver.screen().contains("退出成功"); i++) {
            driver.waitFor(100);
        }
        driver.click("tv_popup_sure");
        assertEquals("LoginActivity", top(driver));
        String screen = driver.screen();
        assertTrue(screen, screen.contains("worker"));
        // the account history offers the saved account and fills both fields
        driver.type("ra_username", "");
        driver.click("rl_host");
        driver.item("orgsper_lv", 0);
        assertEquals("worker", ((android.widget.TextView) driver.find("ra_username")).getText().toString());
        assertEquals("654321", ((android.widget.TextView) driver.find("ra_password")).getText().toString());
    }
}
