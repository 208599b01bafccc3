/*
 * Binds the back control, title and list views of an ExecDetailsActivity layout into its fields,
 * and clears them again on unbind. The one-argument constructor searches the activity's window
 * decor view, and a lookup fails if an id is missing or has the wrong type. No click listeners are
 * set here, so unbind only nulls the fields, and a second unbind throws IllegalStateException.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class ExecDetailsActivity_ViewBinding implements Unbinder {
  private ExecDetailsActivity target;

  @UiThread
  public ExecDetailsActivity_ViewBinding(ExecDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExecDetailsActivity_ViewBinding(ExecDetailsActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvExecDetails = Utils.findRequiredViewAsType(source, R.id.lv_exec_details, "field 'lvExecDetails'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExecDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.lvExecDetails = null;
  }
}
