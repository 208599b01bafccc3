/*
 * Scans every .java file under src/main/java for string-literal keys passed to qurey or update,
 * then checks that the store from DBManagerSingletonUtil gives each of them a non-empty value. It
 * also checks that four keys parse as integers and that an unknown key gives null.
 */
package renterix.com.raworkapp_android.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // Only a literal first argument is captured, so keys built from variables or concatenation
        // are not checked; for example, qurey ( "DIGNDAN" yields DIGNDAN.
        Pattern p = Pattern.compile("(?:qurey|update)\\s*\\(\\s*\"([^\"]+)\"");
        // A TreeSet drops duplicate keys and keeps them sorted, so the failure message lists them
        // in order.
        Set<String> keys = new TreeSet<>();
        // The path is relative, so the test must run from the module folder; otherwise Files.walk
        // throws NoSuchFileException.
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
        // Without this floor, a wrong path or a broken pattern would give an empty set and the
        // test would pass vacuously.
        assertTrue(keys.size() > 250);
        Set<String> missing = new TreeSet<>();
        for (String key : keys) {
            String value = db.qurey(key);
            if (value == null || value.isEmpty()) {
                missing.add(key);
            }
        }
        // Comparing with "[]" puts the missing keys themselves into the failure message.
        assertEquals("keys without a value", "[]", missing.toString());
        // screens parse these in field initialisers
        for (String key : new String[]{"DIGNDAN", "OFFLINECACHING_TYPE", "Pic_Num_Max", "Chinese_Judge"}) {
            // A value that is not an integer throws NumberFormatException and fails the test.
            Integer.parseInt(db.qurey(key));
        }
        assertEquals(null, db.qurey("NoSuchKey"));
    }
}
