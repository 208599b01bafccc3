package renterix.com.raworkapp_android.p2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renterix.com.raworkapp_android.AppDriver;

import static org.junit.Assert.assertEquals;

/** Home feed (part P2): menus, notices, orders waiting for me, receive / grab / reject. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void explore() throws Exception {
        driver.login("admin", "123456");
        driver.waitFor(2000);
        System.out.print(driver.screen());
        assertEquals("MainActivity", driver.top().getClass().getSimpleName());
    }
}
