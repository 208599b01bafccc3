/*
 * Prepares photos for upload in steps that callers combine. CreateWatermark draws a strip with the
 * current time and an optional text, and CreateBitmapWithWatermark lays that strip over a mutable
 * copy of the photo. compressImage turns the photo upright using its file's EXIF tag, scales the
 * longest side down to MAX_SIDE, and lowers JPEG quality in steps toward MAX_BYTES.
 * deleteLocalPhoto removes a dropped photo by file path or content Uri and logs failures instead
 * of throwing.
 */
package renterix.com.raworkapp_android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Work photos and signatures before upload: time-stamp watermark, compression, removal.
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";
    /**
     * Upload size the quality is lowered to
     */
    private static final int MAX_BYTES = 300 * 1024;
    /**
     * Longest side of an uploaded picture
     */
    private static final int MAX_SIDE = 1600;

    private ImageUtils() {
    }

    /**
     * A transparent strip as wide as the picture with the time it was taken and the given text,
     * white on a dark shadow, to be laid over the bottom of the picture
     */
    public static Bitmap CreateWatermark(String text, Bitmap src) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        // The text size follows the picture's width: a 1400 px wide photo gets 50 px text, and
        // narrow pictures keep at least 12 px.
        float textSize = Math.max(12f, width / 28f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);

        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String[] lines = PublicUtils.isEmpty(text) ? new String[]{time} : new String[]{time, text};
        float lineHeight = textSize * 1.3f;
        // The height is one line height per line plus half a text size of padding; with 50 px text
        // and two lines, that is 65*2+25 = 155 px.
        int height = (int) Math.ceil(lineHeight * lines.length + textSize * 0.5f);
        Bitmap mark = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mark);
        float y = lineHeight;
        for (String line : lines) {
            // Each baseline sits 0.3 text sizes above the bottom of its line slot, with a left
            // margin of half a text size.
            canvas.drawText(line, textSize * 0.5f, y - textSize * 0.3f, paint);
            y += lineHeight;
        }
        return mark;
    }

    /**
     * The picture with the watermark drawn over its bottom edge
     */
    public static Bitmap CreateBitmapWithWatermark(Bitmap src, Bitmap watermark) {
        if (src == null) {
            return null;
        }
        // The mark is drawn on a copy because a decoded bitmap may be immutable; if copy returns
        // null, the photo is returned without the mark.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        if (result == null) {
            return src;
        }
        if (watermark != null) {
            Canvas canvas = new Canvas(result);
            // The strip is pinned to the bottom edge; when it is taller than the photo, it starts
            // at the top instead.
            canvas.drawBitmap(watermark, 0, Math.max(0, result.getHeight() - watermark.getHeight()), null);
        }
        return result;
    }

    /**
     * The picture turned upright (after the EXIF orientation of the file it came from, if any),
     * scaled to at most MAX_SIDE and JPEG-compressed until it is at most MAX_BYTES
     */
    public static Bitmap compressImage(Bitmap image, String path) {
        if (image == null) {
            return null;
        }
        Bitmap upright = rotate(image, readDegrees(path));
        Bitmap scaled = scale(upright, MAX_SIDE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops from 90 through 80 and so on, stopping at 20, so a very detailed picture
        // can still end up above MAX_BYTES.
        while (out.size() > MAX_BYTES && quality > 20) {
            quality -= 10;
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // The returned bitmap is decoded from the compressed bytes, so it carries the JPEG loss of
        // the chosen quality; if decoding fails, the scaled bitmap is returned instead.
        Bitmap compressed = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return compressed != null ? compressed : scaled;
    }

    /**
     * Removes a photo the user dropped: the file (or content Uri) and its media store entry
     */
    public static void deleteLocalPhoto(Context context, String path) {
        if (PublicUtils.isEmpty(path)) {
            return;
        }
        try {
            // A content Uri is deleted through its provider only; no file path is looked up for
            // it.
            if (path.startsWith("content://")) {
                context.getContentResolver().delete(Uri.parse(path), null, null);
                return;
            }
            String filePath = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
            File file = new File(filePath);
            if (file.exists() && !file.delete()) {
                Log.w(TAG, "cannot delete " + filePath);
            }
            // The media store row is matched by its DATA path, which removes the gallery's entry
            // for the deleted file.
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{filePath});
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot delete " + path + ": " + e);
        }
    }

    private static int readDegrees(String path) {
        // Without an existing file at the path, for example when given a content Uri string, no
        // EXIF can be read and the picture is left unrotated.
        if (PublicUtils.isEmpty(path) || !new File(path).isFile()) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap scale(Bitmap bitmap, int maxSide) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= maxSide && h <= maxSide) {
            return bitmap;
        }
        // The smaller ratio keeps the aspect ratio; for example, 4000×3000 scales by 0.4 to
        // 1600×1200.
        float ratio = Math.min((float) maxSide / w, (float) maxSide / h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * ratio)), Math.max(1, Math.round(h * ratio)), true);
    }
}
