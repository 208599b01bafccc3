/*
 * Binds a TaskAllFragment's list, refresh layout, progress bar and two empty-state panels to the
 * views found under a root view, and clears them on unbind. The constructor must run on the
 * inflated layout before the fragment uses these fields, and unbind may run only once.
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

public class TaskAllFragment_ViewBinding implements Unbinder {
    private TaskAllFragment target;

    @UiThread
    public TaskAllFragment_ViewBinding(TaskAllFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted field
        // name goes into that error message.
        target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
        target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
        target.llNonet = Utils.findRequiredViewAsType(source, R.id.ll_nonet, "field 'llNonet'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskAllFragment target = this.target;
        // A second unbind fails here, since the first one nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views.
        target.xListView = null;
        target.refreshLayout = null;
        target.progrs = null;
        target.linnodata = null;
        target.llNonet = null;
    }
}
