/*
 * Opens or closes the on-screen keyboard for one EditText through the system InputMethodManager.
 * Both methods do nothing when the field or the service is missing.
 */
package renterix.com.raworkapp_android.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for a text field.
 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    public static void openKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || editText == null) {
            return;
        }
        // Focus comes first, because showSoftInput only shows the keyboard for the view that holds
        // input focus.
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || editText == null) {
            return;
        }
        // Hiding goes by the window's token, so the keyboard closes whichever field of that window
        // has it.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
