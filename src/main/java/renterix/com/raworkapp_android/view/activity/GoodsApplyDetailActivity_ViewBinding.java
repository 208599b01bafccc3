/*
 * Connects the activity's annotated view fields to views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view, and the two-argument one accepts any
 * root view. The constructor fills the eleven fields, and each lookup throws if its id is missing
 * or the view has another type. unbind nulls the same fields and may run only once.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class GoodsApplyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value here marks the binding as already cleared.
   */
  private GoodsApplyDetailActivity target;

  @UiThread
  public GoodsApplyDetailActivity_ViewBinding(GoodsApplyDetailActivity target) {
    // Using the decor view as the root makes any id in the window's content layout findable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsApplyDetailActivity_ViewBinding(GoodsApplyDetailActivity target, View source) {
    this.target = target;

    // The quoted field name only appears in the exception message when a view cannot be found or
    // cast.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvADIIdapply = Utils.findRequiredViewAsType(source, R.id.tv_a_d_i_idapply, "field 'tvADIIdapply'", TextView.class);
    target.tvADIContentxt = Utils.findRequiredViewAsType(source, R.id.tv_a_d_i_contentxt, "field 'tvADIContentxt'", TextView.class);
    target.tvADIApprover = Utils.findRequiredViewAsType(source, R.id.tv_a_d_i_approver, "field 'tvADIApprover'", TextView.class);
    target.llADIApprover = Utils.findRequiredViewAsType(source, R.id.ll_a_d_i_approver, "field 'llADIApprover'", LinearLayout.class);
    target.llApplyDetailInfo = Utils.findRequiredViewAsType(source, R.id.ll_apply_detail_info, "field 'llApplyDetailInfo'", LinearLayout.class);
    target.lvAuditGoods = Utils.findRequiredViewAsType(source, R.id.lv_audit_goods, "field 'lvAuditGoods'", ListView.class);
    target.btAuditNoPass = Utils.findRequiredViewAsType(source, R.id.bt_audit_no_pass, "field 'btAuditNoPass'", Button.class);
    target.btAuditPass = Utils.findRequiredViewAsType(source, R.id.bt_audit_pass, "field 'btAuditPass'", Button.class);
    target.llAuditOpts = Utils.findRequiredViewAsType(source, R.id.ll_audit_opts, "field 'llAuditOpts'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsApplyDetailActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvADIIdapply = null;
    target.tvADIContentxt = null;
    target.tvADIApprover = null;
    target.llADIApprover = null;
    target.llApplyDetailInfo = null;
    target.lvAuditGoods = null;
    target.btAuditNoPass = null;
    target.btAuditPass = null;
    target.llAuditOpts = null;
  }
}
