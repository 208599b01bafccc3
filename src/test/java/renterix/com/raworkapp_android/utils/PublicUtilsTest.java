/*
 * Each test starts a Backend from stubs/backend/data.json, builds a plain Activity under
 * Robolectric and opens the "user" preferences that PublicUtils reads. signIn posts to AppLogin
 * and copies the reply into those preferences. Each test then calls PublicUtils.loginValidation
 * and inspects what followed: the next started activity, whether the screen is finishing, the
 * latest toast and the broadcasts sent. Replies from background calls only reach their callbacks
 * when the test idles the main looper, which is what waitUntil and settle are for.
 */
package renterix.com.raworkapp_android.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in check the shell and the list screens run (PublicUtils.loginValidation, as the
 * splash's AppLoginState), the form post under it, and the small checks of PublicUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicUtilsTest {
    /**
     * This is compared with the class name of the next started intent's component.
     */
    private static final String LOGIN = "renterix.com.raworkapp_android.view.activity.LoginActivity";

    private Backend backend;
    private Activity screen;
    private SharedPrefUtil sps;

    @Before
    public void setUp() throws Exception {
        // server() builds the address from backend.port(), so the tests use whatever port the
        // server reports.
        backend = Backend.start(0, Paths.get("stubs/backend/data.json"));
        // setup() takes the activity through create, start and resume, so it can show toasts and
        // be finished.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        sps = new SharedPrefUtil(screen, "user");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Runs the main looper until the background call has answered. */
    private static void waitUntil(AtomicReference<?> ref) throws InterruptedException {
        // This polls at most 200 times at 10 ms, about 2 s. idle() runs the callbacks posted to
        // the main looper, which Robolectric does not run on its own. On a timeout it returns
        // quietly, and the caller then fails on the null reply.
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void settle() throws InterruptedException {
        // This gives a fixed 30 rounds, about 300 ms, for checks that expect nothing to happen and
        // so have no value to wait on.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String server() {
        return "127.0.0.1:" + backend.port();
    }

    /** Signs in through HttpUtils' form post and stores the session the way LoginActivity does. */
    private JsonObject signIn(String deviceCode) throws InterruptedException {
        final AtomicReference<String> reply = new AtomicReference<>();
        final AtomicReference<Boolean> onMain = new AtomicReference<>();
        // Only DeviceCode changes between calls, so signing in with dev-1 and then dev-2 counts as
        // the same account on two devices.
        HttpUtils.doPostAsyn("http://" + server() + "/gateway/AppLogin",
                "Conn=1001&Name=worker&Pwd=654321&SoftCode=csc&DeviceCode=" + deviceCode + "&RegistrationId=",
                new HttpUtils.CallBack() {
                    @Override
                    public void onRequestComplete(String result) {
                        onMain.set(Looper.myLooper() == Looper.getMainLooper());
                        reply.set(result);
                    }
                });
        waitUntil(reply);
        assertTrue(onMain.get());
        JsonObject o = new JsonParser().parse(reply.get()).getAsJsonObject();
        // Code 1 is the success answer; anything else stops the test here, before any preferences
        // are written.
        assertEquals(1, o.get("Code").getAsInt());
        JsonObject d = o.getAsJsonObject("Data");
        sps.putPrimitiveString("Service", server());
        sps.putPrimitiveString("Gateway", "gateway");
        sps.putPrimitiveString("Conn", "1001");
        sps.putPrimitiveString("name", d.get("Name").getAsString());
        sps.putPrimitiveString("devicecode", deviceCode);
        sps.putPrimitiveString("userlogin", "1");
        sps.putString("code", d.get("Code").getAsString());
        // Ck is the code of the first Conns entry of the first Orgs entry; if either array is
        // empty this throws.
        sps.putString("Ck", d.getAsJsonArray("Orgs").get(0).getAsJsonObject()
                .getAsJsonArray("Conns").get(0).getAsJsonObject().get("Code").getAsString());
        sps.putString("auth", d.get("Auth").getAsString());
        sps.putString("accesstokens", d.get("AccessTokens").getAsString());
        sps.commit();
        return d;
    }

    private String started() {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next start,
        // or null when none is left.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aSessionTheServerKnowsStaysOpen() throws Exception {
        signIn("dev-1");
        // The check is asynchronous, so settle() must run before the assertions.
        PublicUtils.loginValidation(screen);
        settle();
        assertNull(started());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void signingInOnAnotherDeviceSendsTheUserBackToLogin() throws Exception {
        JsonObject mine = signIn("dev-1");
        // the same account signs in elsewhere: the server ends this device's session
        signIn("dev-2");
        // The second sign-in overwrote the stored session with dev-2's. These lines put dev-1's
        // session and device code back, so the check runs as the replaced device.
        sps.putString("auth", mine.get("Auth").getAsString());
        sps.putString("accesstokens", mine.get("AccessTokens").getAsString());
        sps.putPrimitiveString("devicecode", "dev-1");
        sps.commit();

        PublicUtils.loginValidation(screen);
        settle();
        assertEquals(LOGIN, started());
        assertTrue(screen.isFinishing());
        // The toast text must match exactly, including the full-width punctuation.
        assertEquals("该账号已在其他设备登录，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("0", sps.getPrimitiveString("userlogin", null));
        // the AI assistant's floating button is told to stop
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("START_AI_DIALOG", stop.getAction());
        assertEquals("stop", stop.getStringExtra("move"));
    }

    @Test
    public void anUnreachableServerKeepsOnlyAnAutomaticSignIn() throws Exception {
        signIn("dev-1");
        int closed;
        // Closing the socket at once leaves a port with no listener, so the connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Only the address changes; the session itself stays as signIn stored it, with userlogin
        // "1".
        sps.putPrimitiveString("Service", "127.0.0.1:" + closed);
        sps.commit();
        PublicUtils.loginValidation(screen);
        settle();
        assertNull(started());

        // This is the same unreachable server with userlogin "0": now the check sends the user to
        // login.
        sps.putPrimitiveString("userlogin", "0");
        sps.commit();
        PublicUtils.loginValidation(screen);
        settle();
        assertEquals(LOGIN, started());
    }

    @Test
    public void nothingToCheckWithGoesToLoginButATrialStays() throws Exception {
        // There was no signIn, so no session exists; only the trial flag is set.
        sps.putPrimitiveString("trial", "start");
        sps.commit();
        PublicUtils.loginValidation(screen);
        settle();
        assertNull(started());

        sps.removePrimitive("trial");
        sps.commit();
        PublicUtils.loginValidation(screen);
        // No settle() is needed here: with neither a trial nor a session, the redirect happens
        // before loginValidation returns.
        assertEquals(LOGIN, started());
    }

    @Test
    public void aFailedPostAnswersEmptyTextOnTheMainThread() throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        final AtomicReference<String> reply = new AtomicReference<>();
        HttpUtils.doPostAsyn("http://127.0.0.1:" + closed + "/gateway/GetAttach", "ck=CK01", new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                reply.set(result);
            }
        });
        waitUntil(reply);
        // A refused connection answers "" rather than null, and still on the main thread.
        assertEquals("", reply.get());
    }

    @Test
    public void checksOfTextAndTime() {
        assertTrue(PublicUtils.isMobile("13800000002"));
        assertFalse(PublicUtils.isMobile("0571-88886666"));
        assertTrue(PublicUtils.isEmail("li.wei@example.com"));
        assertFalse(PublicUtils.isEmail("li.wei@"));
        // The first three and last four digits are kept: 138 + **** + 0002.
        assertEquals("138****0002", PublicUtils.hidePhoneNumber("13800000002"));

        // a task may be worked on from half an hour before its time
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long now = System.currentTimeMillis();
        // The times below are two hours ahead (true), ten minutes ahead (false) and one hour past
        // (false). Text that does not parse gives false instead of throwing.
        assertTrue(PublicUtils.moreThanHalfHour(f.format(new Date(now + 2 * 3600_000L))));
        assertFalse(PublicUtils.moreThanHalfHour(f.format(new Date(now + 10 * 60_000L))));
        assertFalse(PublicUtils.moreThanHalfHour(f.format(new Date(now - 3600_000L))));
        assertFalse(PublicUtils.moreThanHalfHour("soon"));

        // an order action needs its number, company and node
        assertFalse(PublicUtils.orderValidation(screen, "", "CK01", "DONE"));
        assertTrue(PublicUtils.orderValidation(screen, "GD001", "CK01", "DONE"));
    }
}
