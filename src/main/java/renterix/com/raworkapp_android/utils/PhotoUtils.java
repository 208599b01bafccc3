package renterix.com.raworkapp_android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads pictures picked from the gallery or taken with the camera.
 */
public class PhotoUtils {
    private static final String TAG = "PhotoUtils";
    /**
     * Longest side a picture is read at; larger ones are read scaled down
     */
    static final int MAX_SIDE = 2048;

    private PhotoUtils() {
    }

    /**
     * The picture behind a content:// or file:// Uri (or a bare file path), scaled down by
     * powers of two so that no side is above MAX_SIDE; null when it cannot be read.
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(uri, context, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, MAX_SIDE);
            return decode(uri, context, options);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "cannot read " + uri + ": " + e);
            return null;
        }
    }

    private static Bitmap decode(Uri uri, Context context, BitmapFactory.Options options) throws IOException {
        if (uri.getScheme() == null) {
            return BitmapFactory.decodeFile(uri.getPath(), options);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    static int sampleSize(int width, int height, int maxSide) {
        int sample = 1;
        while (width / sample > maxSide || height / sample > maxSide) {
            sample *= 2;
        }
        return sample;
    }
}
