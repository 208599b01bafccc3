package renterix.com.raworkapp_android.p12;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.service.FloatingButtonService;
import renterix.com.raworkapp_android.p11.P11Session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The floating button (FloatingButtonService, started by its intent): a tap opens the AI assistant. */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {

    @Test
    public void aTapOpensTheAssistant() throws Exception {
        AppDriver driver = new AppDriver(System.out);
        P11Session.login(driver, "admin");
        ServiceController<FloatingButtonService> service = Robolectric.buildService(FloatingButtonService.class).create();
        java.lang.reflect.Field f = FloatingButtonService.class.getDeclaredField("floatView");
        f.setAccessible(true);
        View button = ((View) f.get(service.get())).findViewById(R.id.iv_float_button);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("renterix.com.raworkapp_android.view.activity.AIAssistantActivity", started.getComponent().getClassName());
        assertEquals("dialog", started.getStringExtra("mode"));
        service.destroy();
        driver.stop();
    }
}
