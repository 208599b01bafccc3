/*
 * Opens older activities directly after an admin login and checks where their buttons lead. It
 * uses top() to name the front activity and calls closeAll between screens. It also covers a
 * camera screen whose login fails, and a licence screen rebuilt from saved state that must still
 * accept a camera result.
 */
package renterix.com.raworkapp_android.assistant;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.office.OfficeSession;
import renterix.com.raworkapp_android.view.activity.DecorateActivity;
import renterix.com.raworkapp_android.view.activity.HKCameraActivity;
import renterix.com.raworkapp_android.view.activity.KeyDoorActivity;
import renterix.com.raworkapp_android.view.activity.LicenseActivity;
import renterix.com.raworkapp_android.view.activity.TherecInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older static screens that nothing starts: they open by their intent and lead where their
 * buttons say. HKCameraActivity's camera address is a setting, pointed at this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void singleCameraSaysNoDeviceAnswers() throws Exception {
        OfficeSession.login(driver, "admin");
        // the camera's address is a setting, which the driver points at this machine
        driver.open(HKCameraActivity.class, null);
        assertEquals("高清摄像头登录失败错误信息:设备不在线或连接超时", ShadowToast.getTextOfLatestToast());
        // with no login the stream and channel pickers stay shut
        driver.click("tv_stream_type");
        driver.click("tv_channel");
        // No popup appears, because both pickers stay shut without a login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        driver.click("iv_back");
        // Back closes the only open screen, so no activity is left on top.
        assertNull(driver.top());
    }

    @Test
    public void decorationAndDoorScreensLeadOn() throws Exception {
        OfficeSession.login(driver, "admin");
        driver.open(DecorateActivity.class, null);
        driver.tapText("审核记录");
        assertEquals("AuditRecordActivity", top());
        driver.item("task_lv", 0);
        assertEquals("AuditInfoActivity", top());
        // closeAll before each open makes top() name the screen just reached, not one stacked
        // beneath it.
        driver.closeAll();
        driver.open(DecorateActivity.class, null);
        driver.tapText("装修巡查");
        assertEquals("DecoPatrolActivity", top());
        driver.closeAll();
        driver.open(KeyDoorActivity.class, null);
        driver.tapText("访客登记");
        assertEquals("VisitorActivity", top());
        driver.closeAll();
        driver.open(TherecInfoActivity.class, null);
        driver.tapText("提交");
        assertEquals("PutThereActivity", top());
        // The screen reached after submitting must show its waiting message.
        assertTrue(driver.screen().contains("请耐心等待"));
        driver.closeAll();
        // the rest show without a server
        for (String n : new String[]{"AuditPassedActivity", "DecoPatInfoActivity", "TherecActivity", "LicenseActivity",
                "ParkingActivity", "HistoryTraActivity", "QrayTrajectoryActivity"}) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("renterix.com.raworkapp_android.view.activity." + n);
            driver.open(c, null);
            assertEquals(n, top());
            driver.closeAll();
        }
    }

    @Test
    public void licencePhotoArrivesAfterTheAppWasKilled() throws Exception {
        OfficeSession.login(driver, "admin");
        // The camera and storage permissions are granted beforehand, so the picture tap runs with
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity shown = driver.open(LicenseActivity.class, null);
        driver.click("iv_pictures");
        // the system kills the app while the camera is open, then brings the screen back from its saved state
        Bundle state = new Bundle();
        // Saves the first instance's state, then builds a new LicenseActivity from the same intent
        // and that bundle. This stands for the screen being recreated after the app was killed.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(shown, state);
        Activity back = Robolectric.buildActivity(LicenseActivity.class, shown.getIntent()).setup(state).get();
        // A RESULT_OK capture result with no data is delivered to the rebuilt screen. The photo
        // block must still become visible.
        shadowOf(back).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, back.findViewById(R.id.image_jz).getVisibility());
    }

    /**
     * Returns the front activity's simple class name. If no activity is open, driver.top() is null
     * and this throws.
     */
    private String top() {
        return driver.top().getClass().getSimpleName();
    }
}
