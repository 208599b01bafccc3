/*
 * Binds IsFinishFragment's four annotated view fields to the views with matching ids in the
 * inflated layout, and sets them back to null on unbind.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import renterix.com.raworkapp_android.R;

public class IsFinishFragment_ViewBinding implements Unbinder {
    private IsFinishFragment target;

    /**
     * Each lookup is required: a missing id or a view of the wrong type throws here, and the
     * quoted field name appears in the error.
     */
    @UiThread
    public IsFinishFragment_ViewBinding(IsFinishFragment target, View source) {
        this.target = target;

        target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
        target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IsFinishFragment target = this.target;
        // A second unbind throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, the fragment's handler ignores replies through its progrs check.
        target.xListView = null;
        target.progrs = null;
        target.refreshLayout = null;
        target.linnodata = null;
    }
}
