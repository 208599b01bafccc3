/*
 * Inflates the popup layout into a focusable, wrap-content PopupWindow and sends taps on each view
 * whose id is passed to one shared handler, which closes the popup and hands the tapped view on.
 */
package renterix.com.raworkapp_android.view.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import renterix.com.raworkapp_android.R;

/**
 * Menu of the new-report choices (self reported, for a customer). A tap on one of the listed
 * items closes the menu and goes to the OnItemClickListener.
 */
public class TestPopupWindow extends PopupWindow implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    public TestPopupWindow(Activity activity, int[] itemIds) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_test_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, together with outside-touchable, lets a touch outside close the
        // popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View content = getContentView();
        if (itemIds != null) {
            for (int id : itemIds) {
                View item = content.findViewById(id);
                // Ids that are not in the layout are skipped.
                if (item != null) {
                    item.setOnClickListener(this);
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback runs; the listener tells the items apart by the view, for
        // example by its id.
        dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.OnItemClick(v);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View v);
    }
}
