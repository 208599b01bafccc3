/*
 * Assigns the fragment's four bound view fields from views looked up by id in the inflated layout,
 * and sets them back to null on unbind. unbind clears its own target reference first, so a second
 * call throws.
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

public class StopCompleteFragment_ViewBinding implements Unbinder {
  private StopCompleteFragment target;

  @UiThread
  public StopCompleteFragment_ViewBinding(StopCompleteFragment target, View source) {
    this.target = target;

    // If the id is missing or the view has the wrong type, the lookup fails, and the quoted text
    // names the field in that error.
    target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
    target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
    target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StopCompleteFragment target = this.target;
    // A repeated unbind throws because the target reference is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xListView = null;
    target.progrs = null;
    target.linnodata = null;
    target.refreshLayout = null;
  }
}
