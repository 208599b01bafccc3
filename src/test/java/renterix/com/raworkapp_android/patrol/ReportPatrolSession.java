package renterix.com.raworkapp_android.patrol;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.support.v4.view.ViewPager;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * What the report and patrol tests (and others) share: a sign-in against the backend's AppLogin that leaves the prefs
 * LoginActivity leaves (server address, codes, the login reply as "usermessage"), and looks
 * at the backend's store.
 */
public final class ReportPatrolSession {

    private ReportPatrolSession() {
    }

    /** The app's static listener hubs (common.callback): a screen of an earlier test may still sit in one. */
    private static final String[] HUBS = {"CallBackAllList", "CallBackData", "CallBackJob", "CallBackPatrolInspection",
            "CallBackPicture", "CallBackTour", "CallDataBackData", "CallQuarBackData", "GoodsCheckCallBack",
            "PublicCallBack", "SwitchRogsCallBack"};

    /** Empties the static listener hubs, as a fresh start of the app would have them. */
    public static void resetCallbacks() throws Exception {
        for (String hub : HUBS) {
            Class<?> c = Class.forName("renterix.com.raworkapp_android.common.callback." + hub);
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
                        && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Signs the user in as LoginActivity does after a successful AppLogin. */
    public static JsonObject login(AppDriver driver, String name, String pwd) throws Exception {
        resetCallbacks();
        Backend b = driver.backend();
        String host = "127.0.0.1:" + b.port();
        String form = "Conn=1001&Name=" + URLEncoder.encode(name, "UTF-8") + "&Pwd=" + pwd
                + "&SoftCode=csc&DeviceCode=report-patrol-device&RegistrationId=report-patrol";
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + "/gateway/AppLogin").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bo.write(buf, 0, n);
            }
        }
        String reply = new String(bo.toByteArray(), StandardCharsets.UTF_8);
        JsonObject data = new JsonParser().parse(reply).getAsJsonObject().getAsJsonObject("Data");
        JsonObject conn = data.getAsJsonArray("Orgs").get(0).getAsJsonObject().getAsJsonArray("Conns").get(0).getAsJsonObject();
        JsonObject role = data.getAsJsonArray("Roles").get(0).getAsJsonObject();
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        sps.putPrimitiveString("Service", host);
        sps.putPrimitiveString("Gateway", "gateway");
        sps.putPrimitiveString("Conn", "1001");
        sps.putPrimitiveString("FilesService", host);
        sps.putPrimitiveString("name", Backend.str(data, "Name"));
        sps.putPrimitiveString("devicecode", "report-patrol-device");
        sps.putString("userlogin", "1");
        sps.putString("code", Backend.str(data, "Code"));
        sps.putString("exitcode", Backend.str(data, "UserCode"));
        sps.putString("Ck", Backend.str(conn, "Code"));
        sps.putString("CkName", Backend.str(conn, "Name"));
        sps.putString("idroles", Backend.str(role, "Idrole"));
        sps.putString("rolename", Backend.str(role, "Rolename"));
        sps.putString("auth", Backend.str(data, "Auth"));
        sps.putString("accesstokens", Backend.str(data, "AccessTokens"));
        sps.putString("usermessage", reply);
        sps.commit();
        // MainActivity points the file service at FilesService when it starts
        DBManagerSingletonUtil.init(RuntimeEnvironment.getApplication());
        DBManagerSingletonUtil.getDBManager().update("FileDataUrl", "http://" + host + "/"
                + DBManagerSingletonUtil.getDBManager().qurey("FileDataUrlId"));
        return data;
    }

    /** An object of a store array by one field's value, or null. */
    public static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (value.equals(Backend.str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A patrol task of the store. */
    public static JsonObject task(AppDriver driver, String idevent) throws Exception {
        return find(driver.backend().data().getAsJsonObject("patrol").getAsJsonArray("tasks"), "idevent", idevent);
    }

    /**
     * Taps the home menu that shows the name: looks on the menu page shown, then swipes the menu
     * pager (viewpager) back to its first page and on to the left, a page at a time.
     */
    public static void clickMenu(AppDriver driver, String name) {
        ViewPager pager = (ViewPager) driver.find("viewpager");
        for (int page = -1; page < pager.getAdapter().getCount(); page++) {
            for (int i = pager.getCurrentItem(); page == 0 && i > 0; i--) {
                driver.swipe("viewpager", false);
            }
            if (page > 0) {
                driver.swipe("viewpager", true);
            }
            try {
                driver.tapText(name);
                return;
            } catch (IllegalStateException notOnThisPage) {
                // the next page
            }
        }
        throw new IllegalStateException("no menu " + name);
    }
}
