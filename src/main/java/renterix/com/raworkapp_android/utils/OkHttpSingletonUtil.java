/*
 * Builds the shared OkHttpClient lazily on the first call, with a 15 s connect timeout and 30 s
 * read and write timeouts. It returns that same client to every later caller.
 */
package renterix.com.raworkapp_android.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient of the app, so that all requests share its connections and threads.
 */
public class OkHttpSingletonUtil {
    /**
     * Volatile, so a thread that sees a non-null value also sees the fully built client.
     */
    private static volatile OkHttpClient sClient;

    private OkHttpSingletonUtil() {
    }

    public static OkHttpClient getInstance() {
        if (sClient == null) {
            synchronized (OkHttpSingletonUtil.class) {
                // Checked again inside the lock, because two threads can both pass the first
                // check; only the first one builds the client.
                if (sClient == null) {
                    sClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return sClient;
    }
}
