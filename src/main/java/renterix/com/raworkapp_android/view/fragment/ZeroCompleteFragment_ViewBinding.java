/*
 * Assigns the fragment's four view fields from views found by id in the inflated layout, and sets
 * them back to null on unbind.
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

public class ZeroCompleteFragment_ViewBinding implements Unbinder {
    private ZeroCompleteFragment target;

    @UiThread
    public ZeroCompleteFragment_ViewBinding(ZeroCompleteFragment target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife throws if a view with that id is missing or has
        // another type, and the message names the field.
        target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
        target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
        target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZeroCompleteFragment target = this.target;
        // A second unbind throws, because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xListView = null;
        target.progrs = null;
        target.linnodata = null;
        target.refreshLayout = null;
    }
}
