/*
 * Builds a dialog with no title bar from the popup_dialog layout and fills it through setUp:
 * title, message and two text-view buttons. The static oncreate constructs, configures and returns
 * the dialog without showing it. Each button gets a wrapper listener that dismisses first, unless
 * told to keep showing, and then calls the caller's listener.
 */
package renterix.com.raworkapp_android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;

/**
 * Prompt with a title, a message and up to two buttons. An empty button text hides that button;
 * a button runs its listener, then closes the dialog unless keepShowingOnClick is set.
 */
public class PopupDialog extends Dialog {
    protected TextView tvTitle;
    protected TextView tvMessage;
    protected TextView tvSure;
    protected TextView tvCancel;

    /**
     * Protected, so dialogs come from oncreate or from a subclass.
     */
    protected PopupDialog(Context context) {
        super(context);
        // Must come before setContentView, since the platform requires window features to be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_dialog);
        if (getWindow() != null) {
            // The transparent window background leaves only the layout's own drawing visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        tvTitle = (TextView) findViewById(R.id.tv_popup_title);
        tvMessage = (TextView) findViewById(R.id.tv_popup_message);
        tvSure = (TextView) findViewById(R.id.tv_popup_sure);
        tvCancel = (TextView) findViewById(R.id.tv_popup_cancel);
    }

    /**
     * Builds the dialog; the caller shows it.
     *
     * @param cancelable           back closes the dialog
     * @param cancelOnTouchOutside a touch outside closes the dialog
     * @param keepShowingOnClick   the buttons leave the dialog open
     */
    public static PopupDialog oncreate(Context context, String title, String message,
                                       String sureText, View.OnClickListener sureListener,
                                       String cancelText, View.OnClickListener cancelListener,
                                       boolean cancelable, boolean cancelOnTouchOutside,
                                       boolean keepShowingOnClick) {
        PopupDialog dialog = new PopupDialog(context);
        dialog.setUp(title, message, sureText, sureListener, cancelText, cancelListener,
                cancelable, cancelOnTouchOutside, keepShowingOnClick);
        return dialog;
    }

    protected void setUp(String title, String message,
                         String sureText, View.OnClickListener sureListener,
                         String cancelText, View.OnClickListener cancelListener,
                         boolean cancelable, boolean cancelOnTouchOutside,
                         final boolean keepShowingOnClick) {
        tvTitle.setText(title);
        // A null or empty title hides the title row; the message is shown even when it is empty.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvMessage.setText(message);
        bindButton(tvSure, sureText, sureListener, keepShowingOnClick);
        bindButton(tvCancel, cancelText, cancelListener, keepShowingOnClick);
        setCancelable(cancelable);
        // Outside touches close the dialog only when it is also cancelable: cancelable false with
        // cancelOnTouchOutside true gives neither. Passing true here would also make the Dialog
        // cancelable, which the and avoids.
        setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
    }

    private void bindButton(TextView button, String text, final View.OnClickListener listener,
                            final boolean keepShowingOnClick) {
        if (TextUtils.isEmpty(text)) {
            // Null or empty text hides the button and returns before any listener is attached.
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!keepShowingOnClick) {
                    // Dismisses before running the listener; with keepShowingOnClick set, closing
                    // is left to the listener.
                    dismiss();
                }
                // A null listener just closes the dialog, or does nothing when the dialog is kept
                // showing.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
