/*
 * Links the four @BindView fields of PaymentHistoryFragment to views found by id under the given
 * root, and releases them again. The constructor looks up each view by id and type and stores it
 * in the fragment. unbind sets the fields and target to null, so the fragment must not use these
 * views afterwards and a second unbind throws.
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

public class PaymentHistoryFragment_ViewBinding implements Unbinder {
  private PaymentHistoryFragment target;

  @UiThread
  public PaymentHistoryFragment_ViewBinding(PaymentHistoryFragment target, View source) {
    this.target = target;

    // Throws when the id is absent or the view has another type; the quoted field name goes into
    // that error message.
    target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
    target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of running
    // twice.
    this.target = null;

    target.xListView = null;
    target.progrs = null;
    target.refreshLayout = null;
    target.linnodata = null;
  }
}
