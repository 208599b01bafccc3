/*
 * Checks the first-run chain: accepting or refusing the privacy rule, the welcome screen handing
 * over to login, and the server settings screen that checks, saves and shows the host and
 * enterprise. The helpers prefs and top are shared with the other tests in the package: prefs
 * opens the app's "user" preferences and top names the top activity. ExitTrap is installed around
 * the refusal so the app's System.exit call can be checked without ending the test process.
 */
package renterix.com.raworkapp_android.start;

import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import renterix.com.raworkapp_android.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The privacy rule, the welcome and the server settings on a first run. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        driver.stop();
    }

    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE. The app and the tests read and write the same "user"
        // file through this.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
    }

    static String top(AppDriver driver) {
        // Returns "none" when no activity is on top, so comparisons with a name never throw.
        return driver.top() == null ? "none" : driver.top().getClass().getSimpleName();
    }

    @Test
    public void firstRunAcceptsPrivacyThenWelcomesThenAsksToLogIn() {
        driver.start();
        assertEquals("PrivacyRuleActivity", top(driver));
        assertTrue(driver.screen().contains("本APP只对满足隐私政策要求的用户服务"));
        // The confirm text is tapped, then button_OK. Accepting stores privacy_rule "1", and the
        // welcome screen then stores its own marker.
        driver.clickText("确定");
        driver.click("button_OK");
        assertEquals("1", prefs().getString("privacy_rule", null));
        assertEquals("WelcomeActivity", top(driver));
        assertEquals("insterapp", prefs().getString("welcome", null));
        // the welcome hands back to the splash after 5 s, which opens the login after 1 s
        for (int i = 0; i < 40 && !"LoginActivity".equals(top(driver)); i++) {
            driver.waitFor(500);
        }
        assertEquals("LoginActivity", top(driver));
    }

    /** Catches System.exit, which the refusal calls. */
    static class ExitTrap extends SecurityManager {
        Integer status;

        @Override
        public void checkExit(int s) {
            status = s;
            throw new SecurityException("exit " + s);
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }

    @Test
    public void refusingThePrivacyRuleLeavesTheApp() {
        driver.start();
        SecurityManager old = System.getSecurityManager();
        ExitTrap trap = new ExitTrap();
        // The trap is installed only around the click and the previous manager is restored in
        // finally, even if the click throws something else.
        System.setSecurityManager(trap);
        try {
            driver.click("button_cancel");
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            System.setSecurityManager(old);
        }
        assertEquals(Integer.valueOf(0), trap.status);
        assertEquals("本APP将无法提供服务", ShadowToast.getTextOfLatestToast());
        // Refusing exits with status 0, shows the toast and stores no privacy_rule.
        assertNull(prefs().getString("privacy_rule", null));
    }

    @Test
    public void serverSettingsNeedHostAndEnterpriseAndAreKept() throws Exception {
        prefs().edit().putString("privacy_rule", "1").putString("welcome", "insterapp").commit();
        driver.start();
        for (int i = 0; i < 40 && !"LoginActivity".equals(top(driver)); i++) {
            driver.waitFor(500);
        }
        driver.click("tv_login_setting");
        assertEquals("LoginSettingActivity", top(driver));
        // An empty host is refused with a toast, and the settings screen stays open.
        driver.type("et_service", "");
        driver.click("btn_preserve");
        assertEquals("请填写完整信息后保存！", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginSettingActivity", top(driver));

        String host = "127.0.0.1:" + driver.backend().port();
        driver.type("et_service", host);
        driver.type("et_platform", "1002");
        driver.click("btn_preserve");
        assertTrue(driver.screen().contains("保存成功！请返回登录"));
        driver.click("tv_popup_sure");
        assertEquals("LoginActivity", top(driver));
        assertEquals(host, prefs().getString("Service", null));
        assertEquals("1002", prefs().getString("Conn", null));
        // Saving also adds the host to the host_data history as well as storing Service and Conn.
        assertTrue(prefs().getString("host_data", "").contains(host));

        // the next visit shows what was saved
        driver.click("tv_login_setting");
        assertTrue(driver.screen().contains(host));
        assertTrue(driver.screen().contains("1002"));
    }

    @Test
    public void changedSettingsSavedOnLeavingKeepTheGatewayAndFileHost() throws Exception {
        prefs().edit().putString("privacy_rule", "1").putString("welcome", "insterapp")
                .putString("Service", "127.0.0.1:" + driver.backend().port()).putString("Conn", AppDriver.CONN)
                .putString("Gateway", "gateway").putString("FilesService", "files.example").commit();
        driver.start();
        for (int i = 0; i < 40 && !"LoginActivity".equals(top(driver)); i++) {
            driver.waitFor(500);
        }
        driver.click("tv_login_setting");
        driver.type("et_platform", "1002");
        // back without saving: the change prompt saves
        driver.click("iv_back");
        assertTrue(driver.screen().contains("配置有变更，是否保存？"));
        driver.click("tv_popup_sure");
        driver.click("tv_popup_sure");
        assertEquals("LoginActivity", top(driver));
        assertEquals("1002", prefs().getString("Conn", null));
        assertEquals("gateway", prefs().getString("Gateway", null));
        assertEquals("files.example", prefs().getString("FilesService", null));
    }
}
