/*
 * Gathers helpers used across the screens: text checks and phone masking, date formatting and the
 * half-hour rule for tasks, dp conversion, window dimming and a red blink, image encoding and
 * media-store entries, cache sizing and clearing, and dialogs. The one part with state is the
 * sign-in check. loginValidation reads the session from SharedPrefUtil under keys looked up
 * through DBManager and posts them to the server with the shared OkHttpClient. When the session is
 * refused, or the server is unreachable without automatic sign-in, it calls toLogin. Dialogs and
 * all handling of network replies run on the main thread through sMainHandler.
 */
package renterix.com.raworkapp_android.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Small helpers shared by the screens: text checks, dates, sizes, dialogs, the sign-in check.
 */
public class PublicUtils {
    private static final String TAG = "PublicUtils";
    /**
     * Screens started by class name
     */
    private static final String LOGIN_ACTIVITY = "renterix.com.raworkapp_android.view.activity.LoginActivity";
    /**
     * Started and stopped by class name, so this class needs no compile-time link to the service.
     */
    private static final String FLOATING_SERVICE = "renterix.com.raworkapp_android.common.service.FloatingButtonService";

    /**
     * The number must start with 1, then a digit from 3 to 9, then exactly nine more digits. For
     * example, 13812345678 matches, while 12812345678 and any 10-digit text do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * Tried in this order, and the first pattern that parses wins. A time with minutes but no
     * seconds fails the first three patterns and is read by the fourth. A bare date falls through
     * to the last.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd HH:mm:ss",
            "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm", "yyyy-MM-dd"};
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private static final long HALF_HOUR = 30 * 60 * 1000L;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private PublicUtils() {
    }

    // ---- text ----

    public static boolean isEmpty(CharSequence str) {
        // Text of only spaces is not empty here; callers that need trimming do it themselves.
        return str == null || str.length() == 0;
    }

    /**
     * Mainland mobile number: 11 digits starting with 13..19
     */
    public static boolean isMobile(String number) {
        // Surrounding spaces are trimmed before matching, so " 13812345678 " passes.
        return number != null && MOBILE.matcher(number.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Masks the middle of a phone number for display: 13812345678 -> 138****5678
     */
    public static String hidePhoneNumber(String phone) {
        // Null and empty input come back unchanged.
        if (isEmpty(phone)) {
            return phone;
        }
        String p = phone.trim();
        // 11 or more characters keep the first 3 and the last 4. For example, 14 characters
        // "12345678901234" become "123****1234", so longer input loses its middle digits.
        if (p.length() >= 11) {
            return p.substring(0, 3) + "****" + p.substring(p.length() - 4);
        }
        if (p.length() > 4) {
            // For 5 to 10 characters, (length − 4) / 2 characters stay at the front, the next four
            // become stars, and the rest stays. For example, "1234567" gives keep = 1 and becomes
            // "1****67"; a 5-character text becomes "****" plus its last character.
            int keep = (p.length() - 4) / 2;
            StringBuilder sb = new StringBuilder(p.substring(0, keep));
            for (int i = 0; i < 4; i++) {
                sb.append('*');
            }
            return sb.append(p.substring(keep + 4)).toString();
        }
        // Four characters or fewer are returned trimmed and unmasked.
        return p;
    }

    // ---- dates ----

    /**
     * Now as "yyyy-MM-dd HH:mm:ss"
     */
    public static String getDateTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /**
     * Today as "yyyy-MM-dd"
     */
    public static String getDate() {
        return format("yyyy-MM-dd", new Date());
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", the time a scan or punch is taken
     */
    public static String getTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /**
     * Today's weekday, e.g. "星期一"
     */
    public static String getWeek() {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes 0..6 of the
        // array, which starts at Sunday.
        return weeks[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Part of today's date: 1 day of month, 2 month (1..12), 3 year
     */
    public static int getAllTime(int type) {
        Calendar c = Calendar.getInstance();
        switch (type) {
            case 1:
                return c.get(Calendar.DAY_OF_MONTH);
            case 2:
                // Calendar months count from 0, so January becomes 1.
                return c.get(Calendar.MONTH) + 1;
            case 3:
                return c.get(Calendar.YEAR);
            default:
                // Any type other than 1, 2 or 3 throws instead of returning a value.
                throw new IllegalArgumentException("type " + type);
        }
    }

    /**
     * True when the task time is still more than half an hour away (too early to work on it).
     * A time that cannot be read does not hold the task back.
     */
    public static boolean moreThanHalfHour(String dateTime) {
        Date date = parseDate(dateTime);
        if (date == null) {
            return false;
        }
        // The result is true only when the task time lies more than 1,800,000 ms ahead. A task 31
        // minutes away gives true; one 29 minutes away, or already past, gives false.
        return date.getTime() - System.currentTimeMillis() > HALF_HOUR;
    }

    private static Date parseDate(String text) {
        if (isEmpty(text)) {
            return null;
        }
        String t = text.trim();
        for (String pattern : DATE_PATTERNS) {
            // A new formatter is made for each attempt, because SimpleDateFormat keeps parse state
            // and must not be shared across threads.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
            // them into the next year.
            sdf.setLenient(false);
            try {
                // parse(String) reads from the start of the text, so trailing characters after a
                // full match are ignored.
                return sdf.parse(t);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    // ---- sizes and views ----

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Dims (alpha < 1) or restores (1) the window behind a popup
     */
    public static void attributes(Context context, float bgAlpha) {
        // The context may be a wrapper around an activity, so it is unwrapped until an Activity is
        // found.
        Activity activity = findActivity(context);
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Full opacity also drops the dim flag; below 1 the flag is set so the alpha darkens what
        // lies behind.
        if (bgAlpha >= 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The edited attributes take effect only when they are set back on the window.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Flashes a view red three times to point at a field that must be filled
     */
    public static void viewBlinkRed(final View view) {
        if (view == null) {
            return;
        }
        // The original background is kept so that it can be restored after the color animation
        // replaces it.
        final Drawable background = view.getBackground();
        // Animates from transparent to red at alpha 0x66 through ARGB interpolation.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), Color.TRANSPARENT, 0x66FF0000);
        animator.setDuration(200);
        // Five repeats with REVERSE make six 200 ms runs, 1.2 s in all, which go out to red and
        // back three times.
        animator.setRepeatCount(5);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // Puts back the saved background, which may be null, once the blink ends.
                view.setBackground(background);
            }
        });
        animator.start();
    }

    // ---- images ----

    /**
     * JPEG bytes of the bitmap as Base64 text (no line breaks), the form the file service takes
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 gives the largest JPEG the compressor makes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP keeps the Base64 text on one line, with no line breaks inside.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * A new image entry in the media store for the camera to write to (Android 10 and up)
     */
    public static Uri createImageUri(Activity activity) {
        ContentValues values = new ContentValues();
        // The name comes from the current milliseconds, so two photos in the same millisecond
        // would get the same name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // External image storage is used when it is mounted; otherwise internal storage.
        Uri table = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        return activity.getContentResolver().insert(table, values);
    }

    // ---- cache ----

    /**
     * Size of the app's caches, e.g. "12.5KB", "3.2MB"
     */
    public static String getTotalCacheSize(Activity activity) {
        // folderSize accepts null, which covers getExternalCacheDir returning null.
        long size = folderSize(activity.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(activity.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearAllCache(Activity activity) {
        deleteContents(activity.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(activity.getExternalCacheDir());
        }
    }

    static String formatSize(long bytes) {
        // Divides by 1024 at each step. For example, 1536 bytes gives "1.5KB" and 5,242,880 gives
        // "5.0MB". Anything under 1 KB still shows in KB, such as "0.5KB".
        double kb = bytes / 1024d;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024d);
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A plain file counts its length; a directory sums its children recursively.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the directory cannot be read, and such a directory counts as
        // 0.
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Children are emptied before the directory itself is deleted, because File.delete
                // fails on a directory that is not empty.
                deleteContents(child);
            }
            // The cache directory given at the top is never deleted itself, only what it contains.
            // Failures are logged and the rest is still tried.
            if (!child.delete()) {
                Log.w(TAG, "cannot delete " + child);
            }
        }
    }

    // ---- dialogs and checks ----

    /**
     * A message dialog with one button that closes it (a toast when the context has no screen)
     */
    public static void getPopupDialog(final Context context, final String message) {
        // Dialogs must be built on the main thread, so a call from any other thread reposts itself
        // there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getPopupDialog(context, message);
                }
            });
            return;
        }
        Activity activity = findActivity(context);
        // Without an Activity there is no window to attach a dialog to.
        if (activity == null) {
            // no window to show a dialog in (a service): the message goes to a toast
            BToast.showText(context, message);
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * A work-order action needs its order number, company (Ck) and node; a missing one is
     * shown and stops the action.
     */
    public static boolean orderValidation(Context context, String orderNo, String ck, String state) {
        // Checks run in this order, and only the first missing value is shown.
        if (isEmpty(orderNo)) {
            getPopupDialog(context, "工单号为空，请刷新工单后重试！");
            return false;
        }
        if (isEmpty(ck)) {
            getPopupDialog(context, "公司信息为空，请重新登录！");
            return false;
        }
        if (isEmpty(state)) {
            getPopupDialog(context, "工单状态为空，请刷新工单后重试！");
            return false;
        }
        return true;
    }

    /**
     * Asks the server whether this sign-in is still valid (AppLoginState, as the start screen
     * does). When it is refused, or nothing is stored to ask with, the user goes back to the
     * sign-in screen; when the server cannot be reached the session stays only if the user
     * chose automatic sign-in. A trial session has no account to check.
     */
    public static void loginValidation(final Activity activity) {
        // Each preference key and each URL part is looked up by name through DBManager.
        final DBManager db = DBManagerSingletonUtil.getDBManager();
        final SharedPrefUtil sps = new SharedPrefUtil(activity, db.qurey("USER_SHARED"));
        // A stored trial value ends the check without any request being sent.
        if (!isEmpty(sps.getPrimitiveString("trial", null))) {
            return;
        }
        final String userLoginKey = db.qurey("USERLOGIN");
        String name = sps.getPrimitiveString(db.qurey("NAME"), null);
        String authCode = sps.getString(db.qurey("CODE"), null);
        String service = sps.getPrimitiveString(db.qurey("SERVICE"), null);
        String gateway = sps.getPrimitiveString(db.qurey("GATEWAY"), null);
        String platform = sps.getPrimitiveString(db.qurey("CONN"), null);
        String ck = sps.getString(db.qurey("CK"), null);
        String auth = sps.getString(db.qurey("AUTH"), null);
        String accesstokens = sps.getString(db.qurey("ACCESSTOKENS"), null);
        String devicecode = sps.getPrimitiveString(db.qurey("DEVICECODE"), null);

        // These six values must be present. authCode may be missing and is then sent as empty
        // text; service and gateway are not checked here.
        if (isEmpty(auth) || isEmpty(platform) || isEmpty(ck) || isEmpty(accesstokens)
                || isEmpty(devicecode) || isEmpty(name)) {
            toLogin(activity);
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("platform", platform)
                .add("Conn", platform)
                .add("UserCode", authCode == null ? "" : authCode)
                .add("ck", ck)
                .add("accesstokens", accesstokens)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("Auth", auth)
                .build();
        // Built as Http + service + Slash + gateway + Slash + AppLoginState, all taken from
        // settings and stored preferences.
        String url = db.qurey("Http") + service + db.qurey("Slash") + gateway + db.qurey("Slash") + db.qurey("AppLoginState");
        Request request;
        try {
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad server address: " + url);
            return;
        }
        OkHttpSingletonUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An unreachable server keeps the session only when the auto sign-in flag
                        // is "1". A missing flag reads as "0", which sends the user to the sign-in
                        // screen.
                        if (!"1".equals(sps.getPrimitiveString(userLoginKey, "0"))) {
                            toLogin(activity);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply is read and parsed on OkHttp's worker thread. Only the body decides
                // the result; the HTTP status is not checked.
                String res = response.body() == null ? "" : response.body().string();
                response.close();
                final boolean valid = isLoginValid(res);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (valid) {
                            return;
                        }
                        BToast.showText(activity, "该账号已在其他设备登录，请重新登录！");
                        // Clearing the auto sign-in flag and committing it means the next start
                        // does not sign in on its own.
                        sps.putPrimitiveString(userLoginKey, "0");
                        sps.commit();
                        toLogin(activity);
                    }
                });
            }
        });
    }

    /**
     * The AppLoginState reply passes when Code and WsCode are both 1
     */
    private static boolean isLoginValid(String res) {
        if (isEmpty(res)) {
            return false;
        }
        try {
            // Replies that are not JSON, or whose fields are not numbers, throw inside this block
            // and count as invalid.
            JsonElement element = new JsonParser().parse(res);
            if (!element.isJsonObject()) {
                return false;
            }
            JsonObject o = element.getAsJsonObject();
            // Both fields must be present and equal to 1. For example, Code 1 with WsCode 0 fails.
            return o.has("Code") && o.get("Code").getAsInt() == 1
                    && o.has("WsCode") && o.get("WsCode").getAsInt() == 1;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Stops the AI assistant's floating button and opens the sign-in screen
     */
    private static void toLogin(Activity activity) {
        // A finishing activity is already on its way out, so the screen switch is skipped.
        if (activity.isFinishing()) {
            return;
        }
        try {
            // Sends the START_AI_DIALOG broadcast with move=stop so the assistant's dialog closes
            // before the service stops.
            Intent intent = new Intent("START_AI_DIALOG");
            intent.putExtra("move", "stop");
            activity.sendBroadcast(intent);
            activity.stopService(new Intent().setClassName(activity, FLOATING_SERVICE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the sign-in screen and then finishes the current one, so Back does not return to
        // it.
        activity.startActivity(new Intent().setClassName(activity, LOGIN_ACTIVITY));
        activity.finish();
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        // Walks down the chain of base contexts; a context that is not a wrapper, or a chain with
        // no Activity in it, ends with null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
