package renterix.com.raworkapp_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;

/**
 * The app's key/value settings: endpoint names, pref names, URL parts and a few flags.
 * The shipped values come from assets/dbmanager.properties; values written with update()
 * are kept in the "dbmanager" preferences and take the place of the shipped ones.
 */
public class DBManager {
    /**
     * The data file in assets
     */
    public static final String DATA_FILE = "dbmanager.properties";
    /**
     * The preferences file that keeps updated values
     */
    public static final String PREFS_NAME = "dbmanager";

    private final Properties mDefaults = new Properties();
    private final SharedPreferences mStore;

    public DBManager(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        InputStream in = null;
        try {
            in = app.getAssets().open(DATA_FILE);
            mDefaults.load(new InputStreamReader(in, Charset.forName("UTF-8")));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read assets/" + DATA_FILE, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        mStore = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Value stored under the key, or null when there is none.
     */
    public String qurey(String key) {
        if (key == null) {
            return null;
        }
        return mStore.getString(key, mDefaults.getProperty(key));
    }

    /**
     * Stores a new value for the key; it lasts across restarts.
     */
    public void update(String key, String value) {
        if (key == null) {
            return;
        }
        mStore.edit().putString(key, value).commit();
    }
}
