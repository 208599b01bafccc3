package renterix.com.raworkapp_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file of the app (the name is mostly "user"). Each put is stored at once;
 * commit() writes the file to disk. The "Primitive" calls and the plain ones share the
 * same entries, so a value can be read back by either flavour; a value is read back as
 * text whatever type it was put as.
 */
public class SharedPrefUtil {
    private static final String KEY_REMOTE_ADDR = "remote_addr";
    private static final String KEY_PREFIX = "prefix";

    private final SharedPreferences mPrefs;
    private final SharedPreferences.Editor mEditor;
    private String mRemoteAddr;
    private String mConn;
    private String mUser;

    public SharedPrefUtil(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
    }

    // ---- text ----

    public String getPrimitiveString(String key, String defValue) {
        Object value = mPrefs.getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public synchronized void putPrimitiveString(String key, String value) {
        mEditor.putString(key, value).apply();
    }

    public synchronized void removePrimitive(String key) {
        mEditor.remove(key).apply();
    }

    public String getString(String key, String defValue) {
        return getPrimitiveString(key, defValue);
    }

    public synchronized void putString(String key, String value) {
        putPrimitiveString(key, value);
    }

    // ---- numbers and flags ----

    public int getInt(String key, int defValue) {
        Object value = mPrefs.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public synchronized void putInt(String key, int value) {
        mEditor.putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        Object value = mPrefs.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public synchronized void putLong(String key, long value) {
        mEditor.putLong(key, value).apply();
    }

    /**
     * Stored as the text "true"/"false", which is how getPrimitiveString reads it back.
     */
    public synchronized void putBoolean(String key, boolean value) {
        mEditor.putString(key, String.valueOf(value)).apply();
    }

    // ---- whole file ----

    public synchronized void remove(String key) {
        mEditor.remove(key).apply();
    }

    public synchronized void clear() {
        mEditor.clear().apply();
    }

    /**
     * Writes the stored values to disk now.
     */
    public synchronized void commit() {
        mEditor.commit();
    }

    // ---- the signed-in account ----

    public void setRemoteAddr(String remoteAddr) {
        mRemoteAddr = remoteAddr;
    }

    public void setConn(String conn) {
        mConn = conn;
    }

    public void setUser(String user) {
        mUser = user;
    }

    /**
     * Stores the server address and the "server/enterprise/user" prefix of the account that
     * signs in, from the values given to setRemoteAddr, setConn and setUser.
     */
    public synchronized void setPrefix() {
        mEditor.putString(KEY_REMOTE_ADDR, mRemoteAddr)
                .putString(KEY_PREFIX, mRemoteAddr + "/" + mConn + "/" + mUser)
                .apply();
    }
}
