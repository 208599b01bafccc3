package renterix.com.raworkapp_android.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The "user" prefs as the screens write and read them, through separate instances. */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void whatOneScreenWritesTheNextReads() {
        SharedPrefUtil login = new SharedPrefUtil(app, "user");
        login.putPrimitiveString("Service", "127.0.0.1:8080");
        login.putString("auth", "a1b2");
        login.putInt("gd_start", 100);
        login.putLong("bd_date", 1700000000000L);
        login.commit();

        SharedPrefUtil other = new SharedPrefUtil(app, "user");
        assertEquals("127.0.0.1:8080", other.getPrimitiveString("Service", null));
        assertEquals("127.0.0.1:8080", other.getString("Service", null));
        assertEquals("a1b2", other.getPrimitiveString("auth", null));
        assertEquals(100, other.getInt("gd_start", 0));
        assertEquals(1700000000000L, other.getLong("bd_date", 0));
        assertEquals("dflt", other.getString("none", "dflt"));
        assertEquals(7, other.getInt("none", 7));
        // another file holds other values
        assertNull(new SharedPrefUtil(app, "elsewhere").getString("auth", null));
    }

    @Test
    public void rememberPasswordFlagReadsAsText() {
        // LoginActivity writes CheRadPS with putBoolean and reads it with getPrimitiveString
        SharedPrefUtil sps = new SharedPrefUtil(app, "user");
        sps.putBoolean("CheRadPS", true);
        sps.commit();
        assertEquals("true", new SharedPrefUtil(app, "user").getPrimitiveString("CheRadPS", null));
        sps.putBoolean("CheRadPS", false);
        assertEquals("false", sps.getPrimitiveString("CheRadPS", null));
        // an int written as text still reads as a number
        sps.putString("gd_start", "100");
        assertEquals(100, sps.getInt("gd_start", 0));
    }

    @Test
    public void removeAndClearForgetValues() {
        SharedPrefUtil sps = new SharedPrefUtil(app, "user");
        sps.putPrimitiveString("trial", "start");
        sps.putString("code", "E001");
        sps.putPrimitiveString("name", "admin");
        sps.commit();
        sps.removePrimitive("trial");
        sps.remove("code");
        sps.commit();
        SharedPrefUtil next = new SharedPrefUtil(app, "user");
        assertNull(next.getPrimitiveString("trial", null));
        assertNull(next.getString("code", null));
        assertEquals("admin", next.getPrimitiveString("name", null));
        next.clear();
        next.commit();
        assertNull(new SharedPrefUtil(app, "user").getPrimitiveString("name", null));
    }
}
