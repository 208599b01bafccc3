/*
 * Looks up four required views in the fragment's inflated layout by id and stores each in the
 * matching field of the fragment. unbind() nulls those fields and the stored target, so it can
 * succeed only once per binding.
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

public class CustomerInfoListFragment_ViewBinding implements Unbinder {
  private CustomerInfoListFragment target;

  @UiThread
  public CustomerInfoListFragment_ViewBinding(CustomerInfoListFragment target, View source) {
    this.target = target;

    // Each lookup passes a field description that Butter Knife puts in its error message when the
    // id is absent from the layout or the view has a different type.
    target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
    target.linNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerInfoListFragment target = this.target;
    // A second unbind() finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xListView = null;
    target.refreshLayout = null;
    target.progrs = null;
    target.linNoData = null;
  }
}
