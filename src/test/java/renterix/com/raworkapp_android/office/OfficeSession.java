package renterix.com.raworkapp_android.office;

import android.widget.CalendarView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import backend.Backend;
import renterix.com.raworkapp_android.AppDriver;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * What the office and assistant tests share: the session prefs that the app's own login leaves (server address
 * of the in-process backend, the user's codes, the login reply), a look into the store, and the
 * seed dated today so that the lists' default month shows it.
 */
public final class OfficeSession {

    private OfficeSession() {
    }

    /** Signs the user in as LoginActivity would after a successful AppLogin (role R01, CK01/CK02). */
    public static JsonObject login(AppDriver driver, String userName) throws Exception {
        Backend b = driver.backend();
        JsonObject user = b.findUser("Name", userName);
        JsonObject session = b.openSession(user, "office-device");
        String usermessage = "{\"Code\":1,\"WsCode\":1,\"Data\":{\"Name\":\"" + userName + "\",\"Code\":\""
                + Backend.str(user, "Code") + "\",\"Orgs\":[{\"Code\":\"ORG01\",\"Name\":\"瑞安物业\",\"Conns\":"
                + "[{\"Code\":\"CK01\",\"Name\":\"阳光花园\"},{\"Code\":\"CK02\",\"Name\":\"翠湖苑\"}]}],"
                + "\"Roles\":[{\"Idrole\":\"R01\",\"Rolename\":\"[01]管理员\"}]}}";
        SharedPrefUtil sps = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "user");
        sps.putPrimitiveString("Service", "127.0.0.1:" + b.port());
        sps.putPrimitiveString("Gateway", "gateway");
        sps.putPrimitiveString("Conn", AppDriver.CONN);
        sps.putPrimitiveString("FilesService", "127.0.0.1:" + b.port());
        sps.putString("userlogin", "1");
        sps.putPrimitiveString("name", Backend.str(user, "Name"));
        sps.putPrimitiveString("devicecode", "office-device");
        sps.putString("code", Backend.str(user, "Code"));
        sps.putString("exitcode", Backend.str(user, "UserCode"));
        sps.putString("Ck", "CK01");
        sps.putString("CkName", "阳光花园");
        sps.putString("idroles", "R01");
        sps.putString("rolename", "[01]管理员");
        sps.putString("auth", Backend.str(session, "Auth"));
        sps.putString("accesstokens", Backend.str(session, "AccessTokens"));
        sps.putString("usermessage", usermessage);
        sps.commit();
        DBManagerSingletonUtil.getDBManager().update("FileDataUrl", "http://127.0.0.1:" + b.port() + "/FileDataUrlId");
        return user;
    }

    /** Dates the seeded records under "office" today, so that the lists' default month holds them. */
    public static void dateToday(AppDriver driver) throws Exception {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (String list : new String[]{"files", "leaves", "applies", "schedules"}) {
            for (JsonElement e : list(driver, list)) {
                JsonObject o = e.getAsJsonObject();
                for (String k : new String[]{"creatime", "curdate", "sysdate"}) {
                    if (o.has(k)) {
                        o.addProperty(k, now);
                    }
                }
            }
        }
    }

    public static JsonArray list(AppDriver driver, String name) throws Exception {
        return driver.backend().data().getAsJsonObject("office").getAsJsonArray(name);
    }

    /** The record of a "office" list whose field has the value. */
    public static JsonObject find(AppDriver driver, String list, String field, String value) throws Exception {
        for (JsonElement e : list(driver, list)) {
            if (value.equals(Backend.str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + field + "=" + value + " in " + list);
    }

    /** Taps the day so many days from today on the open date popup's calendar (cv_stime), as a finger would. */
    public static void pickDay(AppDriver driver, int fromToday) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        CalendarView cv = (CalendarView) driver.find("cv_stime");
        java.lang.reflect.Field f = CalendarView.class.getDeclaredField("mDelegate");
        f.setAccessible(true);
        Object delegate = f.get(cv);
        java.lang.reflect.Field l = delegate.getClass().getDeclaredField("mOnDateChangeListener");
        l.setAccessible(true);
        ((CalendarView.OnDateChangeListener) l.get(delegate)).onSelectedDayChange(cv, day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        driver.settle();
    }
}
