/*
 * Connects OACreateActivity's view fields to views found by id under a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root, so the
 * content view must already be set. Each lookup requires a view of the stated type and names the
 * field in its error message.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class OACreateActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only from construction until unbind.
   */
  private OACreateActivity target;

  @UiThread
  public OACreateActivity_ViewBinding(OACreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OACreateActivity_ViewBinding(OACreateActivity target, View source) {
    this.target = target;

    // A missing id, or a view not castable to the stated class, throws here, so layout and field
    // types must match.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.tvSendTo = Utils.findRequiredViewAsType(source, R.id.tv_send_to, "field 'tvSendTo'", TextView.class);
    target.tvBranch = Utils.findRequiredViewAsType(source, R.id.tv_branch, "field 'tvBranch'", TextView.class);
    target.tvToAgency = Utils.findRequiredViewAsType(source, R.id.tv_to_agency, "field 'tvToAgency'", TextView.class);
    target.tvToOffice = Utils.findRequiredViewAsType(source, R.id.tv_to_office, "field 'tvToOffice'", TextView.class);
    target.tvResponse = Utils.findRequiredViewAsType(source, R.id.tv_response, "field 'tvResponse'", TextView.class);
    target.tvEstimate = Utils.findRequiredViewAsType(source, R.id.tv_estimate, "field 'tvEstimate'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.btCreateOa = Utils.findRequiredViewAsType(source, R.id.bt_create_oa, "field 'btCreateOa'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OACreateActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes every later call hit the guard above.
    this.target = null;

    // Nulling each field releases the views, so the activity no longer holds them after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.etTitle = null;
    target.tvSendTo = null;
    target.tvBranch = null;
    target.tvToAgency = null;
    target.tvToOffice = null;
    target.tvResponse = null;
    target.tvEstimate = null;
    target.etContent = null;
    target.btCreateOa = null;
  }
}
