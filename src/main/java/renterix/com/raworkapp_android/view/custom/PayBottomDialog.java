/*
 * Dialog that wraps a content view built by the caller, wires the given child ids to its own click
 * handler, and on bottmShow pins its window to the bottom at full width. Each wired click first
 * dismisses the dialog, then hands the dialog and the tapped view to the listener, which tells
 * items apart by view id.
 */
package renterix.com.raworkapp_android.view.custom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-width dialog at the bottom of the screen holding the given view. A tap on one of the
 * listed item views closes it and goes to the OnBottomItemClickListener.
 */
public class PayBottomDialog extends Dialog implements View.OnClickListener {
    private OnBottomItemClickListener onBottomItemClickListener;

    public PayBottomDialog(Activity activity, View contentView, int[] itemIds) {
        super(activity);
        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        // A tap outside cancels the dialog without calling the item listener.
        setCanceledOnTouchOutside(true);
        if (itemIds != null) {
            for (int id : itemIds) {
                View item = contentView.findViewById(id);
                // Ids not found in the content view are skipped without error.
                if (item != null) {
                    item.setOnClickListener(this);
                }
            }
        }
    }

    /** Shows the dialog along the bottom edge, full width. */
    public void bottmShow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // A transparent window background lets the content view's own background and shape
            // show instead of the theme's dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        show();
        // The width is applied after show(); MATCH_PARENT stretches the window across the screen.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    public void setOnBottomItemClickListener(OnBottomItemClickListener listener) {
        onBottomItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // dismiss comes first, so the dialog is already closing when the listener runs, e.g. to
        // open another screen.
        dismiss();
        if (onBottomItemClickListener != null) {
            onBottomItemClickListener.onBottomItemClick(this, v);
        }
    }

    public interface OnBottomItemClickListener {
        void onBottomItemClick(PayBottomDialog dialog, View view);
    }
}
