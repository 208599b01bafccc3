/*
 * Checks resetting a forgotten password with an SMS code and changing the user's own password.
 * Each step asserts both on what the app shows and on the password held in the backend, read with
 * pwdOf. Checks done inside the app must leave the backend password unchanged, and refusals from
 * the server come back asynchronously, so the waitFor helpers poll before asserting.
 * activityClass, which loads an activity class by name, is also used by the other start tests.
 */
package renterix.com.raworkapp_android.start;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import renterix.com.raworkapp_android.AppDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static renterix.com.raworkapp_android.start.StartChainTest.prefs;
import static renterix.com.raworkapp_android.start.StartChainTest.top;

/** Reset a forgotten password with a code, change the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        driver.stop();
    }

    private String pwdOf(String name) throws Exception {
        // Reads the password straight from the backend's user record, so the result does not
        // depend on what the app shows.
        return driver.backend().findUser("Name", name).get("Pwd").getAsString();
    }

    private void waitForToast(String text) {
        // Polls the latest toast up to 40 times at 100 ms, then asserts it, so a refusal that
        // arrives late still counts.
        for (int i = 0; i < 40 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            driver.waitFor(100);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private void waitForScreen(String text) {
        // Polls the screen text up to 40 times at 100 ms and asserts with the screen text as the
        // message.
        for (int i = 0; i < 40 && !driver.screen().contains(text); i++) {
            driver.waitFor(100);
        }
        assertTrue(driver.screen(), driver.screen().contains(text));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // Seeds the same preferences as the login tests so the start goes straight to the login
        // screen.
        prefs().edit().putString("privacy_rule", "1").putString("welcome", "insterapp")
                .putString("Service", "127.0.0.1:" + driver.backend().port())
                .putString("Gateway", "gateway").putString("Conn", AppDriver.CONN).commit();
        driver.start();
        for (int i = 0; i < 40 && !"LoginActivity".equals(top(driver)); i++) {
            driver.waitFor(500);
        }
        driver.tapText("忘记密码？");
        assertEquals("ForgotPswActivity", top(driver));

        // an unknown phone is refused by the server
        driver.type("po_password", "13999999999");
        driver.click("send_vercode");
        waitForToast("该手机号未注册");

        driver.type("po_password", "13800000002");
        driver.click("send_vercode");
        waitForToast("验证码已发送，请您在手机上查看！");
        // Reads the code the backend generated for this phone from pwdcodes. If several match, the
        // last one wins.
        String code = null;
        for (JsonElement e : driver.backend().list("pwdcodes")) {
            JsonObject c = e.getAsJsonObject();
            if ("13800000002".equals(c.get("Phone").getAsString())) {
                code = c.get("Code").getAsString();
            }
        }
        driver.type("newnew_password", code);
        // too weak, then too short: nothing is sent
        driver.type("yes_password", "abcdefgh");
        driver.click("exit_login");
        assertEquals("您的密码级别过低，建议修改！", ShadowToast.getTextOfLatestToast());
        driver.type("yes_password", "abc123");
        driver.click("exit_login");
        assertEquals("您的密码位数过低，建议至少八位密码！", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", pwdOf("worker"));

        // a wrong code is refused
        driver.type("newnew_password", "000000".equals(code) ? "111111" : "000000");
        driver.type("yes_password", "newpass88");
        driver.click("exit_login");
        waitForToast("验证码错误");
        driver.type("newnew_password", code);
        driver.click("exit_login");
        waitForScreen("密码已重置，请重新登录");
        driver.click("tv_popup_sure");
        assertEquals("LoginActivity", top(driver));
        assertEquals("newpass88", pwdOf("worker"));
        driver.login("worker", "newpass88");
        assertEquals("MainActivity", top(driver));
    }

    @Test
    public void theOwnPasswordIsChangedOnlyWithTheRightOldOne() throws Exception {
        driver.login("worker", "654321");
        driver.clickText("取消");
        driver.open(activityClass("renterix.com.raworkapp_android.view.activity.MySettingActivity"), null);
        driver.click("mod_password");
        assertEquals("ModifyPasswordActivity", top(driver));

        driver.type("po_password", "654321");
        driver.type("newnew_password", "newpass88");
        driver.type("yes_password", "newpass99");
        driver.click("exit_login");
        // A new password that differs from its confirmation is refused by the app before anything
        // is sent.
        assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());

        driver.type("po_password", "000000");
        driver.type("yes_password", "newpass88");
        driver.click("exit_login");
        // A wrong old password is refused by the server, and the password stays as it was.
        waitForToast("修改失败，请重新修改！");
        assertEquals("654321", pwdOf("worker"));

        driver.type("po_password", "654321");
        driver.click("exit_login");
        waitForScreen("密码修改成功，请重新登录");
        driver.click("tv_popup_sure");
        assertEquals("LoginActivity", top(driver));
        assertEquals("newpass88", pwdOf("worker"));
        // A successful change also signs the user out, so userlogin is reset to "0".
        assertEquals("0", prefs().getString("userlogin", null));
    }

    @SuppressWarnings("unchecked")
    static Class<? extends android.app.Activity> activityClass(String name) throws ClassNotFoundException {
        return (Class<? extends android.app.Activity>) Class.forName(name);
    }
}
