package renterix.com.raworkapp_android.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings store every screen reads in its field initialisers: assets/dbmanager.properties. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    /** Every key the sources ask for with qurey("KEY") or write with update("KEY", ..). */
    private static Set<String> keysInSources() throws IOException {
        Pattern p = Pattern.compile("(?:qurey|update)\\s*\\(\\s*\"([^\"]+)\"");
        Set<String> keys = new TreeSet<>();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java"))::iterator) {
                Matcher m = p.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) {
                    keys.add(m.group(1));
                }
            }
        }
        return keys;
    }

    @Test
    public void everyKeyTheAppAsksForShipsWithAValue() throws IOException {
        // the application opened the store before any screen
        DBManager db = DBManagerSingletonUtil.getDBManager();
        Set<String> keys = keysInSources();
        assertTrue(keys.size() > 250);
        Set<String> missing = new TreeSet<>();
        for (String key : keys) {
            String value = db.qurey(key);
            if (value == null || value.isEmpty()) {
                missing.add(key);
            }
        }
        assertEquals("keys without a value", "[]", missing.toString());
        // screens parse these in field initialisers
        for (String key : new String[]{"DIGNDAN", "OFFLINECACHING_TYPE", "Pic_Num_Max", "Chinese_Judge"}) {
            Integer.parseInt(db.qurey(key));
        }
        assertEquals(null, db.qurey("NoSuchKey"));
    }

    @Test
    public void valuesBuildTheServerUrlsAndNameThePrefs() {
        DBManager db = DBManagerSingletonUtil.getDBManager();
        String url = db.qurey("Http") + "127.0.0.1:8080" + db.qurey("Slash") + "gateway" + db.qurey("Slash") + db.qurey("AppLogin");
        assertEquals("http://127.0.0.1:8080/gateway/AppLogin", url);
        assertEquals("GetTaskList", db.qurey("GetTaskList"));
        // the names other classes hard-code for the same prefs
        String[][] prefs = {{"USER_SHARED", "user"}, {"SERVICE", "Service"}, {"GATEWAY", "Gateway"}, {"CONN", "Conn"},
                {"NAME", "name"}, {"CODE", "code"}, {"CK", "Ck"}, {"CKNAME", "CkName"}, {"AUTH", "auth"},
                {"ACCESSTOKENS", "accesstokens"}, {"DEVICECODE", "devicecode"}, {"USERLOGIN", "userlogin"},
                {"USERMESSAGE", "usermessage"}, {"IDROLES", "idroles"}, {"ROLENAME", "rolename"},
                {"AVATAR", "Avatar"}, {"EXITCODE", "exitcode"}, {"APPLICATION", "appalication"},
                {"FINGERPRINT", "fingerprint"}, {"SYNC_STATE_INS", "ins"}};
        for (String[] p : prefs) {
            assertEquals(p[0], p[1], db.qurey(p[0]));
        }
        // no run reaches an outside address by default
        assertEquals("http://127.0.0.1:8080/RecognizeTextApp", db.qurey("RecognizeTextApp"));
        assertTrue(db.qurey("DEFAULT_SERVICE_ID").startsWith("127.0.0.1:"));
    }

    @Test
    public void anUpdateLastsIntoTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        DBManager db = DBManagerSingletonUtil.getDBManager();
        assertEquals("0", db.qurey("DIGNDAN"));
        db.update("DIGNDAN", "1");
        db.update("FileDataUrl", "http://127.0.0.1:9000/FileDataUrlId");
        assertEquals("1", db.qurey("DIGNDAN"));

        // a new process opens the store again
        DBManager next = DBManagerSingletonUtil.init(app);
        assertEquals("1", next.qurey("DIGNDAN"));
        assertEquals("http://127.0.0.1:9000/FileDataUrlId", next.qurey("FileDataUrl"));
        assertEquals("0", next.qurey("OFFLINECACHING_TYPE"));
        assertEquals("http://", next.qurey("Http"));
        next.update("DIGNDAN", "0");
        assertEquals("0", new DBManager(app).qurey("DIGNDAN"));
    }
}
