package renterix.com.raworkapp_android.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saves what an image view shows (a chart, a QR code) into the phone's photo album.
 */
public class SavePhoto {
    private final Activity mActivity;

    public SavePhoto(Activity activity) {
        mActivity = activity;
    }

    /**
     * Saves the view's picture as a JPEG named after the current time into Pictures/RaWork.
     * A picture that cannot be written is reported as a ParseException (unchecked) with the
     * reason.
     */
    public void SaveBitmapFromView(ImageView view) {
        Bitmap bitmap = bitmapOf(view);
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/RaWork");
        }
        Uri uri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            throw new ParseException("the album refused " + name);
        }
        OutputStream out = null;
        try {
            out = mActivity.getContentResolver().openOutputStream(uri);
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new ParseException("cannot write " + name);
            }
        } catch (IOException e) {
            throw new ParseException("cannot write " + name, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The view's bitmap, or the view drawn on white when it shows no plain bitmap
     */
    private static Bitmap bitmapOf(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
