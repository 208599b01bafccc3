/*
 * Checks the shell's "me" tab and what it opens: the scan buttons in the title bar and in the tab,
 * uploading the avatar, switching company and role, logging out, the settings, feedback, and
 * placeholder screens. Before each test, setUp logs in as admin, taps the cancel text and opens
 * the tab. The title bar and the tab use the same view ids, so me looks a view up inside the
 * PersonFragment, and tests tap such a view through a predicate that matches that exact instance.
 * A scan result is fed in by typing into the capture screen's edit field and pressing button1; the
 * test then checks which activity opened and which extras it got.
 */
package renterix.com.raworkapp_android.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renterix.com.raworkapp_android.start.PasswordTest.activityClass;
import static renterix.com.raworkapp_android.start.StartChainTest.prefs;
import static renterix.com.raworkapp_android.start.StartChainTest.top;

/** The title's and the "me" tab's scans, the "me" tab with its settings. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    private final AppDriver driver = new AppDriver(System.out);

    @Before
    public void setUp() throws Exception {
        // Every test starts on the "me" tab of the admin account, with the cancel text already
        // tapped on the shell.
        driver.login("admin", "123456");
        driver.clickText("取消");
        driver.click("radio_person_page");
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** A view of the "me" tab (the title bar has views with the same ids). */
    private View me(int id) {
        // Walks the top activity's support fragments and returns the view with this id from the
        // first one whose simple class name is PersonFragment. It throws IllegalStateException
        // when no such fragment is attached, and ClassCastException when the top activity is not a
        // FragmentActivity.
        for (Fragment f : ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("PersonFragment")) {
                return f.getView().findViewById(id);
            }
        }
        throw new IllegalStateException("no me tab");
    }

    private void waitUntil(java.util.function.BooleanSupplier done) {
        // Polls up to 50 times at 100 ms, about 5 s, and returns silently, so callers assert
        // afterwards.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            driver.waitFor(100);
        }
    }

    @Test
    public void theScansOpenTheScannedDeviceOrPass() {
        driver.click("iv_sweep");
        assertEquals("CaptureActivity", top(driver));
        // A JSON code carrying idequip opens FacilInfoActivity with that value as an extra. The
        // device name is loaded afterwards, so it is awaited.
        driver.type("edit", "{\"idequip\":\"EQ701\",\"ck\":\"CK01\"}");
        driver.click("button1");
        assertEquals("FacilInfoActivity", top(driver));
        assertEquals("EQ701", driver.top().getIntent().getStringExtra("idequip"));
        waitUntil(() -> driver.screen().contains("1号楼消防泵"));
        assertEquals("FacilInfoActivity", top(driver));
        driver.back();

        // the me tab's own scan (under the title's): a pass holds "id" too, yet opens the pass
        View scan = me(R.id.iv_sweep);
        // Matching by identity with the view from me makes sure the tab's scan is tapped and not
        // the title bar's view with the same id.
        driver.tap("扫一扫", v -> v == scan);
        // This code has idcustomer and no device key, and it must open CardActivity with that
        // customer id.
        driver.type("edit", "{\"idcustomer\":\"PC0931\",\"time\":\"2024-06-01\",\"openid\":\"o1\",\"ck\":\"CK01\"}");
        driver.click("button1");
        assertEquals("CardActivity", top(driver));
        assertEquals("PC0931", driver.top().getIntent().getStringExtra("idcustomer"));
        waitUntil(() -> driver.screen().contains("何业主"));
        assertEquals("CardActivity", top(driver));
        driver.back();

        // a code that is neither a device nor a pass
        driver.click("iv_sweep");
        // Plain text that is neither kind of code leaves the app on the shell with the
        // correct_code hint.
        driver.type("edit", "hello");
        driver.click("button1");
        assertEquals("MainActivity", top(driver));
        assertEquals(driver.top().getString(R.string.correct_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScannedWebLinkOnlyGetsTheHint() {
        // a link's text may hold "id" too, yet it is no device code
        driver.click("iv_sweep");
        driver.type("edit", "https://example.com/video?id=7");
        driver.click("button1");
        assertEquals("MainActivity", top(driver));
        assertEquals(driver.top().getString(R.string.correct_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScannedWebLinkToAPassOnlyGetsTheHint() {
        driver.click("iv_sweep");
        // Even a link whose query names idcustomer is refused. Both scan entry points give the
        // same hint.
        driver.type("edit", "https://example.com/card?idcustomer=7");
        driver.click("button1");
        assertEquals("MainActivity", top(driver));
        assertEquals(driver.top().getString(R.string.correct_code), ShadowToast.getTextOfLatestToast());
        // the me tab's own scan
        View scan = me(R.id.iv_sweep);
        driver.tap("扫一扫", v -> v == scan);
        driver.type("edit", "https://example.com/card?idcustomer=8");
        driver.click("button1");
        assertEquals("MainActivity", top(driver));
        assertEquals(driver.top().getString(R.string.correct_code), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAvatarIsUploadedAndKept() throws Exception {
        // The permissions are granted before the tap, so the picker flow goes on without asking
        // for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me(R.id.profile_image).performClick();
        driver.settle();
        driver.click("activity_accept_select_img_type_photos");
        // A 40×40 PNG filled with one colour is written to a temp file. Only its being a decodable
        // image matters. driver.result then returns it as the picked photo.
        File png = File.createTempFile("avatar", ".png");
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF1E88E5);
        try (FileOutputStream o = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        driver.result(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload finishes asynchronously. The stored Avatar URL must point at the local
        // backend and match the avatar in the backend's admin record.
        waitUntil(() -> prefs().getString("Avatar", "").contains("TaskImage"));
        String avatar = prefs().getString("Avatar", "");
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:" + port() + "/"));
        assertEquals(avatar, driver.backend().findUser("Name", "admin").get("Avatar").getAsString());
    }

    /**
     * Wraps any exception from backend().port() in IllegalStateException, so callers need no
     * throws clause.
     */
    private int port() {
        try {
            return driver.backend().port();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void companyAndRoleAreSwitched() {
        driver.tapText("切换公司/部门");
        assertEquals("SwitchCkActivity", top(driver));
        driver.tapText("翠湖苑");
        // Tapping a company stores both its code and its name at once, before leaving the screen.
        assertEquals("CK02", prefs().getString("Ck", null));
        assertEquals("翠湖苑", prefs().getString("CkName", null));
        driver.click("iv_back");
        assertEquals("MainActivity", top(driver));

        // a finger on a role's radio, then on a role's name, picks it: the home shows its menus
        switchRole(() -> driver.tapBeside("[02]维修员", R.id.rb_role));
        assertEquals("R02", prefs().getString("idroles", null));
        assertFalse(driver.screen().contains("电梯维修"));
        switchRole(() -> driver.tapText("[01]管理员"));
        assertEquals("R01", prefs().getString("idroles", null));
        assertTrue(driver.screen().contains("电梯维修"));
    }

    /**
     * Opens the role screen from the "me" tab, runs the given tap, expects to be back on the
     * shell, then goes to the home tab. It waits a fixed 1.5 s for the menus to build and checks
     * that an entry both roles share is shown.
     */
    private void switchRole(Runnable tap) {
        driver.click("radio_person_page");
        me(R.id.switch_role).performClick();
        driver.settle();
        assertEquals("SwitchRoleActivity", top(driver));
        tap.run();
        assertEquals("MainActivity", top(driver));
        driver.click("radio_home_page");
        driver.waitFor(1500);
        assertTrue(driver.screen().contains("工单处理"));
    }

    @Test
    public void logOutFromTheMeTab() throws Exception {
        me(R.id.exit_iv).performClick();
        driver.settle();
        waitUntil(() -> driver.screen().contains("退出成功"));
        driver.click("tv_popup_sure");
        assertEquals("LoginActivity", top(driver));
        assertEquals("0", prefs().getString("userlogin", null));
        // Logging out must also end the session on the backend. The list is empty because this
        // test's login made the only session.
        assertEquals(0, driver.backend().list("sessions").size());
    }

    @Test
    public void theSettingsChooseTheHomeModeAndLogOut() throws Exception {
        me(R.id.my_setting).performClick();
        driver.settle();
        assertEquals("MySettingActivity", top(driver));
        // the elevator mode is only for the special enterprise
        assertFalse(driver.find("rb_dt_mode").isShown());
        driver.click("rb_task_mode");
        assertEquals("task", prefs().getString("modechosen", null));
        driver.click("iv_back");
        // the shell is rebuilt with the task home and "me" only
        assertEquals("MainActivity", top(driver));
        assertFalse(driver.find("radio_order_list").isShown());
        assertTrue(driver.find("radio_sweep").isShown());

        driver.click("radio_person_page");
        me(R.id.my_setting).performClick();
        driver.settle();
        // the volume is kept when the slider is let go
        SeekBar vol = (SeekBar) driver.find("sb_vol");
        // A synthetic drag from 90% to 30% of the bar's width, with all three events sharing
        // downTime t. Progress must end below 50, and the volume value stored after ACTION_UP must
        // equal it.
        long t = SystemClock.uptimeMillis();
        float y = vol.getHeight() / 2f;
        float from = vol.getWidth() * 0.9f;
        float to = vol.getWidth() * 0.3f;
        vol.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        vol.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        vol.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        assertTrue(vol.getProgress() < 50);
        assertEquals(vol.getProgress(), new SharedPrefUtil(driver.top(), "user").getInt("volume", -1));
        driver.click("rl_begin_cache");
        driver.clickText(driver.top().getString(R.string.determine));
        // After the cache is cleared and the determine button is tapped, the cache size reads
        // 0.0KB.
        assertTrue(driver.screen().contains("0.0KB"));
        driver.click("exit_login");
        waitUntil(() -> driver.screen().contains("退出成功"));
        driver.click("tv_popup_sure");
        assertEquals("LoginActivity", top(driver));
        assertEquals("0", prefs().getString("userlogin", null));
    }

    @Test
    public void feedbackIsSentAndAboutPagesOpen() throws Exception {
        me(R.id.my_setting).performClick();
        driver.settle();
        driver.click("rl_feedback");
        assertEquals("FeedbackActivity", top(driver));
        driver.click("btn_submit");
        // Submit checks in order: an empty opinion gives the your_opinion toast, and a phone of
        // only "123" gives phone_num_incorrect. An 11-digit number then lets the submit through
        // and returns to the settings.
        assertEquals(driver.top().getString(R.string.your_opinion), ShadowToast.getTextOfLatestToast());
        driver.type("et_phones", "123");
        driver.type("et_opinion", "扫码后能自动带出设备就好了");
        driver.click("btn_submit");
        assertEquals(driver.top().getString(R.string.phone_num_incorrect), ShadowToast.getTextOfLatestToast());
        driver.type("et_phones", "13800000001");
        driver.click("btn_submit");
        waitUntil(() -> "MySettingActivity".equals(top(driver)));
        assertEquals("MySettingActivity", top(driver));
        // Takes the first stored feedback, which is this test's, since only one was sent.
        JsonElement f = driver.backend().list("feedbacks").get(0);
        assertEquals("扫码后能自动带出设备就好了", f.getAsJsonObject().get("Feedback").getAsString());

        driver.click("iv_about_me");
        assertEquals("AboutMeActivity", top(driver));
        driver.back();
        driver.click("iv_jianc");
        assertEquals("AboutIServiceActivity", top(driver));
        // The about page fetches the version from the backend. Since the backend's version is not
        // newer, it shows currently_latest_version.
        waitUntil(() -> driver.screen().contains(driver.top().getString(R.string.currently_latest_version)));
        assertTrue(driver.screen().contains(driver.top().getString(R.string.currently_latest_version)));
    }

    @Test
    public void placeholderModulesShowTheirTitle() throws Exception {
        // The placeholder screens are opened directly by class name. Each must show its module's
        // title, here chosen by the nodevelopment and spp extras where given.
        Activity a = driver.open(activityClass("renterix.com.raworkapp_android.view.activity.NoDataActivity"),
                new Intent().putExtra("nodevelopment", "6"));
        assertTrue(driver.screen().contains(a.getString(R.string.decoration_management)));
        driver.back();
        a = driver.open(activityClass("renterix.com.raworkapp_android.view.activity.FileSpActivity"), null);
        assertTrue(driver.screen().contains(a.getString(R.string.file_approval)));
        driver.back();
        a = driver.open(activityClass("renterix.com.raworkapp_android.view.activity.OpenDoorActivity"),
                new Intent().putExtra("spp", "0"));
        assertTrue(driver.screen().contains(a.getString(R.string.open_door)));
        assertNotNull(a);
    }
}
