package renterix.com.raworkapp_android.utils;

import android.content.Context;

/**
 * Holds the one DBManager of the app. RaWorkApplication opens it at start, before any
 * activity or fragment reads it in a field initialiser.
 */
public class DBManagerSingletonUtil {
    private static volatile DBManager sDBManager;

    private DBManagerSingletonUtil() {
    }

    /**
     * Opens the manager over the given application; called once per process start.
     */
    public static synchronized DBManager init(Context context) {
        sDBManager = new DBManager(context);
        return sDBManager;
    }

    public static DBManager getDBManager() {
        DBManager manager = sDBManager;
        if (manager == null) {
            throw new IllegalStateException("DBManager is not open: RaWorkApplication.onCreate opens it");
        }
        return manager;
    }
}
