/*
 * Looks up the views of a FeesCustomersActivity by resource id and stores them in the activity's
 * fields, then clears those fields when unbind is called. The constructors fill every field at
 * once, and unbind can succeed only once per binding object.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class FeesCustomersActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, which is how a repeated unbind is detected.
   */
  private FeesCustomersActivity target;

  @UiThread
  public FeesCustomersActivity_ViewBinding(FeesCustomersActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups will find nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeesCustomersActivity_ViewBinding(FeesCustomersActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an IllegalStateException that includes the quoted field
    // description when the id is absent from source or the view is not of the given class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerAddress = Utils.findRequiredViewAsType(source, R.id.tv_customer_address, "field 'tvCustomerAddress'", TextView.class);
    target.tvObjName = Utils.findRequiredViewAsType(source, R.id.tv_obj_name, "field 'tvObjName'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.llCustomerInfo = Utils.findRequiredViewAsType(source, R.id.ll_customer_info, "field 'llCustomerInfo'", LinearLayout.class);
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeesCustomersActivity target = this.target;
    // Checking before clearing makes a second unbind throw rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields read as null, so any code that runs after unbind
    // must not touch them.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvCustomerName = null;
    target.tvCustomerAddress = null;
    target.tvObjName = null;
    target.tvAmount = null;
    target.llCustomerInfo = null;
    target.btSubmit = null;
  }
}
