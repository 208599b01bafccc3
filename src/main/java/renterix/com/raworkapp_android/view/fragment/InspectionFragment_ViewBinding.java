/*
 * Binds InspectionFragment's four annotated view fields to views found in the inflated layout, and
 * unbind sets them back to null.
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

public class InspectionFragment_ViewBinding implements Unbinder {
  private InspectionFragment target;

  @UiThread
  public InspectionFragment_ViewBinding(InspectionFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing from the
    // layout or the view has another type.
    target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
    target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionFragment target = this.target;
    // A second unbind throws, since target is cleared on the first; the fragment calls unbind once
    // per onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment detect a destroyed view, as its handler does with
    // progrs.
    target.xListView = null;
    target.refreshLayout = null;
    target.progrs = null;
    target.linnodata = null;
  }
}
