// Stand-in for com.fingerth.supdialogutils.SYSDiaLogUtils of SupDialogUtils (no registry serves
// it): one shared progress dialog (android.app.ProgressDialog with the message) that the screens
// show while a request runs and dismiss when it ends (from any thread), and a plain information
// dialog.
package com.fingerth.supdialogutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class SYSDiaLogUtils {

    /** The look of the progress dialog; the stand-in draws every type the same way. */
    public enum SYSDiaLogType {
        IosType
    }

    private static ProgressDialog progressDialog;

    private SYSDiaLogUtils() {
    }

    public static void showProgressDialog(Activity activity, SYSDiaLogType type, String msg) {
        showProgressDialog(activity, type, msg, false, null);
    }

    /**
     * Like the other overload; touchOutside lets a touch outside the box cancel it, which only
     * counts when the dialog is cancelable at all.
     */
    public static void showProgressDialog(Activity activity, SYSDiaLogType type, String msg,
                                          boolean cancelable, boolean touchOutside) {
        show(activity, msg, cancelable, cancelable && touchOutside, null);
    }

    public static void showProgressDialog(Activity activity, SYSDiaLogType type, String msg,
                                          boolean cancelable, DialogInterface.OnCancelListener listener) {
        show(activity, msg, cancelable, false, listener);
    }

    private static void show(final Activity activity, final String msg, final boolean cancelable,
                             final boolean touchOutside, final DialogInterface.OnCancelListener listener) {
        if (activity == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                showNow(activity, msg, cancelable, touchOutside, listener);
            }
        });
    }

    private static void showNow(Activity activity, String msg, boolean cancelable, boolean touchOutside,
                                DialogInterface.OnCancelListener listener) {
        // Only one progress dialog at a time: a new one replaces the old.
        dismissNow();
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        if (msg != null && msg.length() > 0) {
            dialog.setMessage(msg);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(touchOutside);
        dialog.setOnCancelListener(listener);
        progressDialog = dialog;
        dialog.show();
    }

    /** Dismisses the progress dialog if one is showing; safe from any thread. */
    public static void dismissProgress() {
        onMain(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    /**
     * Shows and dismissals, from whatever thread, take turns on the main thread in the order they
     * were called, so the last call decides whether a dialog stays.
     */
    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void dismissNow() {
        ProgressDialog dialog = progressDialog;
        progressDialog = null;
        Activity owner = dialog == null ? null : dialog.getOwnerActivity();
        if (dialog != null && dialog.isShowing() && (owner == null || !owner.isDestroyed())) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // its window is already gone with its activity
            }
        }
    }

    /** A dialog with a title, a message and one button that closes it. */
    public static void showInfoDialog(Activity activity, String title, String msg, String button, boolean cancelable) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(button, null)
                .setCancelable(cancelable)
                .show();
    }
}
