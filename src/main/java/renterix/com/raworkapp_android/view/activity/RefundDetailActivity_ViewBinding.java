/*
 * Connects RefundDetailActivity's five view fields to views in its layout and clears them again.
 * The one-argument constructor searches the window's decor view. Each required lookup fails with
 * the field name if its id is missing or has another type. unbind nulls the fields and may run
 * only once per binding.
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

public class RefundDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which marks the binding as cleared.
   */
  private RefundDetailActivity target;

  @UiThread
  public RefundDetailActivity_ViewBinding(RefundDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundDetailActivity_ViewBinding(RefundDetailActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvRefundDetails = Utils.findRequiredViewAsType(source, R.id.lv_refund_details, "field 'lvRefundDetails'", ListView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    // The view id btn_go_refund is stored in the field named btGoRefund, which is the name the
    // error message reports.
    target.btGoRefund = Utils.findRequiredViewAsType(source, R.id.btn_go_refund, "field 'btGoRefund'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundDetailActivity target = this.target;
    // Calling unbind a second time throws rather than clearing an activity that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.lvRefundDetails = null;
    target.llNoData = null;
    target.btGoRefund = null;
  }
}
