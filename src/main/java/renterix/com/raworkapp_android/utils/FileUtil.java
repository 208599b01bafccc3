/*
 * Turns a picked document's Uri into a readable File. File Uris are checked for existence and
 * returned as they are. Content Uris are copied into a "picked" folder in the cache under a name
 * taken from the provider. Any other scheme gives null. displayName chooses that name with
 * fallbacks, and close shuts streams without throwing.
 */
package renterix.com.raworkapp_android.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files picked with the system's document picker.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    /**
     * The picked file: a file:// Uri as it is, a content:// one copied (under its own name)
     * into the app's cache; null when it cannot be read
     */
    public static File uriToFile(Uri uri, Activity activity) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a plain file path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.exists() ? file : null;
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = activity.getContentResolver();
        String name = displayName(resolver, uri);
        File dir = new File(activity.getCacheDir(), "picked");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A later pick with the same display name overwrites this copy.
        File out = new File(dir, name);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buf = new byte[8192];
            int n;
            // The copy stops at the end of the stream, where read returns -1.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out;
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "cannot copy " + uri + ": " + e);
            return null;
        } finally {
            close(in);
            close(os);
        }
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no name for " + uri + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The name falls back in order: the provider's display name, then the Uri's last path
        // segment, then "file_" plus the current time in milliseconds.
        if (PublicUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (PublicUtils.isEmpty(name)) {
            name = "file_" + System.currentTimeMillis();
        }
        // keep the name inside the cache folder
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Errors on close are ignored, because by then the copy has already succeeded or failed.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
