/*
 * Binds the list, no-data panel and refresh layout of a RepairOrderListFragment layout to its
 * fields by id, and clears them on unbind. There is no progress bar field here, and the no-data
 * panel goes into linNoData.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import renterix.com.raworkapp_android.R;

public class RepairOrderListFragment_ViewBinding implements Unbinder {
  private RepairOrderListFragment target;

  @UiThread
  public RepairOrderListFragment_ViewBinding(RepairOrderListFragment target, View source) {
    this.target = target;

    target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
    target.linNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linNoData'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairOrderListFragment target = this.target;
    // unbind nulls target before the fields, so a repeated call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xListView = null;
    target.linNoData = null;
    target.refreshLayout = null;
  }
}
