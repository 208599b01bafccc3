package renterix.com.raworkapp_android.view.custom.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-width dialog at the bottom of the screen holding a wheel picker view. The listed views
 * close the dialog when tapped, until the caller gives them listeners of its own.
 */
public class WeehViewBottomDialog extends Dialog {

    public WeehViewBottomDialog(Activity activity, View contentView, int[] itemIds) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        if (itemIds != null) {
            for (int id : itemIds) {
                View item = contentView.findViewById(id);
                if (item != null) {
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
            }
        }
    }

    /** Shows the dialog along the bottom edge, full width. */
    public void bottmShow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
        show();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }
}
