package renterix.com.raworkapp_android.utils;

/**
 * Files on the device's shared storage. The app's screens create it but use none of its
 * members yet.
 */
public class SDFileHelper {

    public SDFileHelper() {
    }
}
