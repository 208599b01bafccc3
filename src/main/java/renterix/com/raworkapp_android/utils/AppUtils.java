/*
 * Reads the installed app's version from the package manager and runs the in-app update.
 * updateAppByInfo shows a dialog the user cannot dismiss by tapping outside it, and its positive
 * button calls download. download enqueues the APK with the system DownloadManager into the app's
 * external downloads folder. It then registers a receiver on the application context that waits
 * for that download's completion broadcast and launches the package installer. The receiver
 * matches on the download id and unregisters itself on the first match.
 */
package renterix.com.raworkapp_android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * The app's version, and its update: asks the user, downloads the new APK and opens the
 * installer when the download is done.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";
    /**
     * The file name is fixed, so each update replaces the APK left by the one before.
     */
    private static final String APK_NAME = "raworkapp_update.apk";

    private AppUtils() {
    }

    public static int getVersionCode(Activity activity) {
        PackageInfo info = packageInfo(activity);
        // When the package manager throws NameNotFoundException, packageInfo gives null and this
        // returns 0; getVersionName returns "" in the same case.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Activity activity) {
        PackageInfo info = packageInfo(activity);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Shows what the new version brings (info) and, when the user agrees, downloads the APK at
     * apkUrl with the system's download manager, then opens it for installing
     */
    public static void updateAppByInfo(final Activity activity, String info, final String apkUrl) {
        // A dialog cannot be shown on a finishing activity, so in that case the update prompt is
        // skipped without notice.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(PublicUtils.isEmpty(info) ? "有新的版本可以更新" : info)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, apkUrl);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static void download(Activity activity, String apkUrl) {
        // The application context is used for the receiver and the later installer launch, because
        // both outlive the activity that asked for the update.
        final Context app = activity.getApplicationContext();
        final DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        final File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
        if (dm == null) {
            BToast.showText(activity, "下载错误，请稍后重试！");
            return;
        }
        // An old APK with the same name is removed first; if the delete fails, only a warning is
        // logged and the download goes ahead.
        if (apk.exists() && !apk.delete()) {
            Log.w(TAG, "cannot delete old " + apk);
        }
        final long id;
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl))
                    .setTitle("下载新版本")
                    .setMimeType("application/vnd.android.package-archive")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationUri(Uri.fromFile(apk));
            // The Request constructor and enqueue can throw at runtime, for example on a non-HTTP
            // URL. The catch below turns that into a toast and ends the update.
            id = dm.enqueue(request);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot download " + apkUrl + ": " + e);
            BToast.showText(activity, "下载错误，请稍后重试！");
            return;
        }
        BToast.showText(activity, "正在下载新版本……");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every finished download on the system sends this broadcast, so only the id
                // returned by enqueue is handled.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                app.unregisterReceiver(this);
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                        ? dm.getUriForDownloadedFile(id) : Uri.fromFile(apk),
                                "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    app.startActivity(install);
                } catch (RuntimeException e) {
                    Log.e(TAG, "cannot open installer: " + e);
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }
}
