/*
 * Connects the four view fields of WorkDetFragment to their views, looked up by id in the inflated
 * layout, and clears them again on unbind. The constructor fails if an id is missing from source
 * or the view has the wrong type.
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

public class WorkDetFragment_ViewBinding implements Unbinder {
  private WorkDetFragment target;

  @UiThread
  public WorkDetFragment_ViewBinding(WorkDetFragment target, View source) {
    this.target = target;

    target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
    target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkDetFragment target = this.target;
    // Clearing target before the fields makes the binding single-use; a second unbind throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xListView = null;
    target.progrs = null;
    target.refreshLayout = null;
    target.linnodata = null;
  }
}
