/*
 * Builds a PopupDialog whose message text always has one fixed colour; callers get it from
 * oncreate, which constructs the dialog and hands every title, button, listener and dismissal
 * setting to the inherited setUp.
 */
package renterix.com.raworkapp_android.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The patrol prompt: a PopupDialog whose message is shown as a warning (a reading out of the
 * equipment's normal range).
 */
public class PopupDialogTour extends PopupDialog {

    protected PopupDialogTour(Context context) {
        super(context);
        // This relies on the superclass constructor having already created tvMessage, and the
        // colour is set before setUp fills in any message.
        tvMessage.setTextColor(Color.parseColor("#E53935"));
    }

    public static PopupDialogTour oncreate(Context context, String title, String message,
                                           String sureText, View.OnClickListener sureListener,
                                           String cancelText, View.OnClickListener cancelListener,
                                           boolean cancelable, boolean cancelOnTouchOutside,
                                           boolean keepShowingOnClick) {
        PopupDialogTour dialog = new PopupDialogTour(context);
        dialog.setUp(title, message, sureText, sureListener, cancelText, cancelListener,
                cancelable, cancelOnTouchOutside, keepShowingOnClick);
        return dialog;
    }
}
