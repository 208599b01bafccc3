/*
 * Wraps ContextCompat and ActivityCompat. Each check method reports whether every permission in
 * its group is granted. Each init method asks for the same group with that group's request code,
 * and the user's answer arrives later in the activity's onRequestPermissionsResult. Checking and
 * requesting are separate calls, so callers pair them themselves.
 */
package renterix.com.raworkapp_android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests the runtime permissions the screens need. The request codes are the
 * ones the screens' onRequestPermissionsResult handle: 1 phone call, 2 camera / taking a
 * photo, 3 recording, 4 location, 5 storage.
 */
public class PermissionUtil {
    public static final int REQUEST_CALL = 1;
    public static final int REQUEST_CAMERA = 2;
    /**
     * Shares code 2 with REQUEST_CAMERA, so a result handler can tell the two requests apart only
     * by the permissions listed in the result.
     */
    public static final int REQUEST_TAKE_PHOTO = 2;
    public static final int REQUEST_RECORD = 3;
    public static final int REQUEST_LOCATE = 4;
    public static final int REQUEST_READ_WRITE = 5;

    private static final String[] CALL = {Manifest.permission.CALL_PHONE};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    /**
     * Camera plus both storage permissions; the check passes only when all three are granted.
     */
    private static final String[] TAKE_PHOTO = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] RECORD = {Manifest.permission.RECORD_AUDIO};
    /**
     * Fine and coarse location are requested together, and the check needs both.
     */
    private static final String[] LOCATE = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] READ_WRITE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionUtil() {
    }

    /**
     * Returns false at the first permission that is not granted. An empty list would count as
     * granted.
     */
    private static boolean granted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkCallPermission(Activity activity) {
        return granted(activity, CALL);
    }

    public static void initCallPermission(Activity activity) {
        // Returns at once; the user's answer comes back with code 1 in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, CALL, REQUEST_CALL);
    }

    public static boolean checkCameraPermission(Context context) {
        return granted(context, CAMERA);
    }

    public static void initCameraPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, CAMERA, REQUEST_CAMERA);
    }

    /**
     * Camera plus storage for the photo file
     */
    public static boolean checkTakePhotoPermission(Context context) {
        return granted(context, TAKE_PHOTO);
    }

    public static void initTakePhotoPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, TAKE_PHOTO, REQUEST_TAKE_PHOTO);
    }

    public static boolean checkRecordPermission(Context context) {
        return granted(context, RECORD);
    }

    public static void initRecordPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, RECORD, REQUEST_RECORD);
    }

    public static boolean checkLocatePermission(Activity activity) {
        return granted(activity, LOCATE);
    }

    public static void initLocatePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, LOCATE, REQUEST_LOCATE);
    }

    public static boolean checkReadExPermission(Activity activity) {
        // Tests one permission through the varargs form, unlike the grouped checks.
        return granted(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean CheckWriteExPermission(Activity activity) {
        return granted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void initReadAndWritePermission(Activity activity) {
        // A single request for read and write, answered with code 5. The two checks above test
        // read and write separately.
        ActivityCompat.requestPermissions(activity, READ_WRITE, REQUEST_READ_WRITE);
    }
}
