/*
 * Connects a PatrolInspectionFragment to its layout by finding four views by id, namely the list
 * view, the refresh layout, a progress bar and the no-data layout, and storing them in its fields;
 * unbind sets each back to null.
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

public class PatrolInspectionFragment_ViewBinding implements Unbinder {
  private PatrolInspectionFragment target;

  @UiThread
  public PatrolInspectionFragment_ViewBinding(PatrolInspectionFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails here rather than on
    // first use of the field.
    target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
    target.linNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatrolInspectionFragment target = this.target;
    // Only the first unbind is allowed; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xListView = null;
    target.refreshLayout = null;
    target.progrs = null;
    target.linNoData = null;
  }
}
