/*
 * Runs a command script against the app through AppDriver under Robolectric. The script comes from
 * the driver.script system property. Each command's false result is counted, so every command
 * still runs and the test fails once at the end with the total.
 */
package renterix.com.raworkapp_android;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The README's start command: runs the script of -Ddriver.script (one command a line) against the
 * app from its launcher; without one it checks that the launcher starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriverTest {

    private final AppDriver driver = new AppDriver(System.out);

    @After
    public void tearDown() {
        // Stopping in @After means the driver is also stopped when an assertion or command throws.
        driver.stop();
    }

    @Test
    public void runsScript() throws Exception {
        String script = System.getProperty("driver.script");
        if (script == null) {
            assertNotNull(driver.start());
            assertEquals("PrivacyRuleActivity", driver.top().getClass().getSimpleName());
            return;
        }
        // A value ending in .txt is read as a UTF-8 file with one command per line. Anything else
        // is split on semicolons, so "a;b" gives two commands.
        List<String> lines = script.endsWith(".txt") ? Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)
                : Arrays.asList(script.split(";"));
        int failed = 0;
        for (String line : lines) {
            if (!driver.run(line)) {
                failed++;
            }
        }
        assertEquals("failed commands", 0, failed);
    }
}
