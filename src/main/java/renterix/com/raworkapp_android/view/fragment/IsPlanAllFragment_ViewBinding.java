/*
 * Binds IsPlanAllFragment's four view fields to views found by id in the given layout, and clears
 * them again in unbind. Each lookup throws if its id is missing or has another view type, so the
 * layout must contain all four.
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

public class IsPlanAllFragment_ViewBinding implements Unbinder {
  private IsPlanAllFragment target;

  @UiThread
  public IsPlanAllFragment_ViewBinding(IsPlanAllFragment target, View source) {
    this.target = target;

    target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
    target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IsPlanAllFragment target = this.target;
    // unbind works once: it nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so this binding no longer holds the fragment.
    this.target = null;

    target.xListView = null;
    target.progrs = null;
    target.refreshLayout = null;
    target.linnodata = null;
  }
}
