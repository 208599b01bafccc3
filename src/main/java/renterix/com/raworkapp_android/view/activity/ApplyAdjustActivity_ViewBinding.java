/*
 * Connects ApplyAdjustActivity's back button, title, adjustment-cause row, apply-date and name
 * texts, list and submit button to views found by id, and clears them on unbind.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class ApplyAdjustActivity_ViewBinding implements Unbinder {
  private ApplyAdjustActivity target;

  @UiThread
  public ApplyAdjustActivity_ViewBinding(ApplyAdjustActivity target) {
    // The window's decor view is the root searched when no other view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyAdjustActivity_ViewBinding(ApplyAdjustActivity target, View source) {
    // Kept so that unbind can clear this activity's fields.
    this.target = target;

    // Each lookup requires the id to exist with the stated type; the quoted name identifies the
    // field in the error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAdjustCause = Utils.findRequiredViewAsType(source, R.id.tv_adjust_cause, "field 'tvAdjustCause'", TextView.class);
    target.rlAdjustCause = Utils.findRequiredViewAsType(source, R.id.rl_adjust_cause, "field 'rlAdjustCause'", RelativeLayout.class);
    target.tvApplyDate = Utils.findRequiredViewAsType(source, R.id.tv_apply_date, "field 'tvApplyDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.lvApplyAdjust = Utils.findRequiredViewAsType(source, R.id.lv_apply_adjust, "field 'lvApplyAdjust'", ListView.class);
    target.btApplyAdjust = Utils.findRequiredViewAsType(source, R.id.bt_apply_adjust, "field 'btApplyAdjust'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyAdjustActivity target = this.target;
    // Unbinding twice throws, because the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is reset to null here, so the lists of fields must
    // match.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvAdjustCause = null;
    target.rlAdjustCause = null;
    target.tvApplyDate = null;
    target.tvName = null;
    target.lvApplyAdjust = null;
    target.btApplyAdjust = null;
  }
}
