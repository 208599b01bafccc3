/*
 * Binds GoodsApplyActivity's view fields in ButterKnife's binding style. The two-argument
 * constructor looks up each id in the source view, casts it to the expected type and assigns it to
 * the activity's field. The one-argument constructor uses the window's decor view as the source.
 * unbind nulls every bound field, and calling it a second time fails.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class GoodsApplyActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind.
   */
  private GoodsApplyActivity target;

  @UiThread
  public GoodsApplyActivity_ViewBinding(GoodsApplyActivity target) {
    // The decor view is the root of the whole window, so every id in the activity layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsApplyActivity_ViewBinding(GoodsApplyActivity target, View source) {
    this.target = target;

    // The text naming each field appears in the error raised when a required view is missing or
    // has the wrong type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.tvApplyDepart = Utils.findRequiredViewAsType(source, R.id.tv_apply_depart, "field 'tvApplyDepart'", TextView.class);
    target.tvGoodsOutDate = Utils.findRequiredViewAsType(source, R.id.tv_goods_out_date, "field 'tvGoodsOutDate'", TextView.class);
    target.tvCauseDesc = Utils.findRequiredViewAsType(source, R.id.tv_cause_desc, "field 'tvCauseDesc'", TextView.class);
    target.tvApprover = Utils.findRequiredViewAsType(source, R.id.tv_approver, "field 'tvApprover'", TextView.class);
    target.tvOperator = Utils.findRequiredViewAsType(source, R.id.tv_operator, "field 'tvOperator'", TextView.class);
    target.llApplyInfo = Utils.findRequiredViewAsType(source, R.id.ll_apply_info, "field 'llApplyInfo'", LinearLayout.class);
    target.rlGoodsApply = Utils.findRequiredViewAsType(source, R.id.rl_goods_apply, "field 'rlGoodsApply'", RecyclerView.class);
    target.btSubmitApply = Utils.findRequiredViewAsType(source, R.id.bt_submit_apply, "field 'btSubmitApply'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsApplyActivity target = this.target;
    // Throws if unbind was already called, so the bindings are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvApplyDepart = null;
    target.tvGoodsOutDate = null;
    target.tvCauseDesc = null;
    target.tvApprover = null;
    target.tvOperator = null;
    target.llApplyInfo = null;
    target.rlGoodsApply = null;
    target.btSubmitApply = null;
  }
}
