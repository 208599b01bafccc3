/*
 * Wires TempFeesActivity's annotated view fields to the views with matching ids, and clears them
 * again on unbind. Each lookup requires the view to exist and to have the declared type, so a
 * layout that drops or retypes one of these ids fails at bind time instead of leaving a null
 * field.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.MyGridView;

public class TempFeesActivity_ViewBinding implements Unbinder {
  private TempFeesActivity target;

  @UiThread
  public TempFeesActivity_ViewBinding(TempFeesActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TempFeesActivity_ViewBinding(TempFeesActivity target, View source) {
    this.target = target;

    // The description string names the field in the exception message when the id is missing or
    // has the wrong type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.gvPayType = Utils.findRequiredViewAsType(source, R.id.gv_pay_type, "field 'gvPayType'", MyGridView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.linearLayout18 = Utils.findRequiredViewAsType(source, R.id.linearLayout18, "field 'linearLayout18'", LinearLayout.class);
    target.etPaynum = Utils.findRequiredViewAsType(source, R.id.et_paynum, "field 'etPaynum'", EditText.class);
    target.layoutAmountCharged = Utils.findRequiredViewAsType(source, R.id.layout_amount_charged, "field 'layoutAmountCharged'", RelativeLayout.class);
    target.llFees = Utils.findRequiredViewAsType(source, R.id.ll_fees, "field 'llFees'", LinearLayout.class);
    target.btScan = Utils.findRequiredViewAsType(source, R.id.bt_scan, "field 'btScan'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TempFeesActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds references to its views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.gvPayType = null;
    target.llNoData = null;
    target.linearLayout18 = null;
    target.etPaynum = null;
    target.layoutAmountCharged = null;
    target.llFees = null;
    target.btScan = null;
  }
}
