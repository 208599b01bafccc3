/*
 * Message dialog with no background dimming that is dismissed by back or by touching outside it,
 * built through the nested Builder. The Builder creates one ToastDlg when it is constructed.
 * setMessage writes into that dialog's TextView, and create and show finish configuring that same
 * instance and return it.
 */
package renterix.com.raworkapp_android.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;

public class ToastDlg extends Dialog {
    /**
     * The constructor is private, so dialogs come only from Builder.
     */
    private ToastDlg(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private ToastDlg mDlg;
        private View mLayout;
        private TextView mMessage;

        public Builder(Context context) {
            // The layout is inflated with no parent and attached right away, so setMessage can be
            // called before create.
            mDlg = new ToastDlg(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.request_dlg, null, false);
            mDlg.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mMessage = (TextView) mLayout.findViewById(R.id.dlg_msg);
        }

        public Builder setMessage(String message) {
            mMessage.setText(message);
            return this;
        }

        /**
         * Applies the window settings to the existing dialog, so calling it again returns the same
         * object.
         */
        public ToastDlg create(){
            WindowManager.LayoutParams params = mDlg.getWindow().getAttributes();
            params.dimAmount = 0.0f;//背景不变暗
            mDlg.getWindow().setAttributes(params);
            // Makes the inflated layout the dialog's content view.
            mDlg.setContentView(mLayout);
            mDlg.setCancelable(true);
            mDlg.setCanceledOnTouchOutside(true);
            return mDlg;
        }

        public ToastDlg show(){
            // Calls create first, so a Builder can be shown without calling create separately.
            mDlg = create();
            mDlg.show();
            return mDlg;
        }
    }
}
