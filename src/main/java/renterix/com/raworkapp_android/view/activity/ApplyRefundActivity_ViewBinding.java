/*
 * Finds each view of the refund-application screen by resource id, stores them in
 * ApplyRefundActivity's fields, and clears them on unbind. The one-argument constructor uses the
 * window's decor view as the search root and hands it to the two-argument constructor.
 * Construction fails at the first required view that is missing or of the wrong type, so any
 * layout change must keep every id below and its class. unbind may be called once; after that the
 * activity's view fields are null.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class ApplyRefundActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses that to detect repeat calls.
   */
  private ApplyRefundActivity target;

  @UiThread
  public ApplyRefundActivity_ViewBinding(ApplyRefundActivity target) {
    // The decor view covers the whole window, so setContentView must already have run for these
    // ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyRefundActivity_ViewBinding(ApplyRefundActivity target, View source) {
    this.target = target;

    // ivBack is bound as a RelativeLayout, so the activity's field must be declared with that type
    // or a supertype; each lookup fails with an exception naming the field if the view is missing
    // or of another class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvAccountYl = Utils.findRequiredViewAsType(source, R.id.tv_account_yl, "field 'tvAccountYl'", TextView.class);
    target.tvRefundYc = Utils.findRequiredViewAsType(source, R.id.tv_refund_yc, "field 'tvRefundYc'", TextView.class);
    target.tvPayment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'tvPayment'", TextView.class);
    target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'tvPayWay'", TextView.class);
    target.rlPayWay = Utils.findRequiredViewAsType(source, R.id.rl_pay_way, "field 'rlPayWay'", RelativeLayout.class);
    target.tvRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'tvRefundReason'", TextView.class);
    target.rlRefundReason = Utils.findRequiredViewAsType(source, R.id.rl_refund_reason, "field 'rlRefundReason'", RelativeLayout.class);
    target.etNotes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'etNotes'", EditText.class);
    target.tvCurDate = Utils.findRequiredViewAsType(source, R.id.tv_cur_date, "field 'tvCurDate'", TextView.class);
    // The field llPreAccunt and the id ll_pre_account are spelled differently; renaming either one
    // means updating this line and the field name in the error text.
    target.llPreAccunt = Utils.findRequiredViewAsType(source, R.id.ll_pre_account, "field 'llPreAccunt'", LinearLayout.class);
    target.lvPreStore = Utils.findRequiredViewAsType(source, R.id.lv_pre_store, "field 'lvPreStore'", ListView.class);
    target.btnRefund = Utils.findRequiredViewAsType(source, R.id.btn_refund, "field 'btnRefund'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyRefundActivity target = this.target;
    // A second unbind throws instead of nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this object stops referencing the activity.
    this.target = null;

    // After this the activity must not touch its view fields, since every one is null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvTotal = null;
    target.tvAccountYl = null;
    target.tvRefundYc = null;
    target.tvPayment = null;
    target.tvPayWay = null;
    target.rlPayWay = null;
    target.tvRefundReason = null;
    target.rlRefundReason = null;
    target.etNotes = null;
    target.tvCurDate = null;
    target.llPreAccunt = null;
    target.lvPreStore = null;
    target.btnRefund = null;
  }
}
