package renterix.com.raworkapp_android.view.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The quantity editor of the work-hours rows; it works as MaterialNumEditView (its
 * OnAmountChangeListener included).
 */
public class WorkHouseMaterialNumEditView extends MaterialNumEditView {

    public WorkHouseMaterialNumEditView(Context context) {
        super(context);
    }

    public WorkHouseMaterialNumEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
