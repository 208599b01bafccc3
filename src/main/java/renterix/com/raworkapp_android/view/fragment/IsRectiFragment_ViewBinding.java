/*
 * Binds IsRectiFragment's four views by looking each one up by id in the given root view and
 * storing it in the matching field. unbind sets those fields and the stored target to null, so a
 * second unbind throws IllegalStateException.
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

public class IsRectiFragment_ViewBinding implements Unbinder {
    private IsRectiFragment target;

    @UiThread
    public IsRectiFragment_ViewBinding(IsRectiFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is absent or the view
        // has another type.
        target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
        target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IsRectiFragment target = this.target;
        // The target is cleared before the fields, so any later unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xListView = null;
        target.progrs = null;
        target.refreshLayout = null;
        target.linnodata = null;
    }
}
