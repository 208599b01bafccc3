/*
 * Binds four required views from the fragment's layout into the fragment's fields, including the
 * refresh layout found under refresh_layout. unbind() clears them once and throws on any later
 * call.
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

public class ExpendsWaterFragment_ViewBinding implements Unbinder {
  private ExpendsWaterFragment target;

  @UiThread
  public ExpendsWaterFragment_ViewBinding(ExpendsWaterFragment target, View source) {
    this.target = target;

    target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
    target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
    // The refresh layout is looked up by R.id.refresh_layout, so the inflated layout must use that
    // id.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpendsWaterFragment target = this.target;
    // Clearing target first is what makes every later unbind() fail here instead of nulling fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xListView = null;
    target.progrs = null;
    target.refreshLayout = null;
    target.linnodata = null;
  }
}
