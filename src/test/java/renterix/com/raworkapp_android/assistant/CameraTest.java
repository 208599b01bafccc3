/*
 * Opens the camera screens directly after an admin login and checks that each reports the failed
 * device connection. The map screen's failed login leaves the static SDKGuider with no devices and
 * no selected device. The later screens each show their own missing-device toast.
 */
package renterix.com.raworkapp_android.assistant;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.office.OfficeSession;
import renterix.com.raworkapp_android.third_party_api.HC.SDKGuider;
import renterix.com.raworkapp_android.view.activity.CameraMapActivity;
import renterix.com.raworkapp_android.view.activity.CameraWindowsActivity;
import renterix.com.raworkapp_android.view.activity.HCCameraActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Cameras (HC menu → CameraMapActivity → CameraWindowsActivity / HCCameraActivity): the device
 * address has no camera, so the login fails and each screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void noDeviceAtTheAddressIsShownOnEveryCameraScreen() throws Exception {
        OfficeSession.login(driver, "admin");
        driver.open(CameraMapActivity.class, null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("连接设备失败，错误信息：错误信息:"));
        // The toast has a fixed prefix followed by whichever of the two error texts the connection
        // attempt produced, so either one passes.
        assertTrue(toast, toast.contains("设备不在线或连接超时") || toast.contains("从设备接收数据失败"));
        // no device, so no markers and no multi-view
        assertEquals(View.GONE, driver.find("tv_title_right").getVisibility());
        // g_sdkGuider is static, so this state carries over to the screens opened next.
        assertTrue(SDKGuider.g_sdkGuider.m_comDMGuider.getDevList().isEmpty());
        assertNull(SDKGuider.g_sdkGuider.m_comDMGuider.getCurrSelectDev());

        driver.open(CameraWindowsActivity.class, null);
        assertEquals("请重新获取设备信息", ShadowToast.getTextOfLatestToast());
        // Channel 1 is passed in as the extra that HCCameraActivity reads.
        driver.open(HCCameraActivity.class, new Intent().putExtra("channel", 1));
        assertEquals("获取监控设备信息失败", ShadowToast.getTextOfLatestToast());
        // the page scrolls down to its direction pad and lens buttons
        driver.tap("dl_rmv");
        // There are no assertions here: the taps must simply run without throwing while no device
        // is logged in.
        driver.tapText("放远");
    }
}
