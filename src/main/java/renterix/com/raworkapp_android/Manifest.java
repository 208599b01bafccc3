/*
 * Holds the app's custom permission names as string constants; each value is the app package
 * followed by ".permission." and the constant's name.
 */
package renterix.com.raworkapp_android;

public final class Manifest {

  public static final class permission {
    public static final String PROCESS_PUSH_MSG = "renterix.com.raworkapp_android.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "renterix.com.raworkapp_android.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "renterix.com.raworkapp_android.permission.PUSH_WRITE_PROVIDER";
    public static final String JPUSH_MESSAGE = "renterix.com.raworkapp_android.permission.JPUSH_MESSAGE";
  }
}
