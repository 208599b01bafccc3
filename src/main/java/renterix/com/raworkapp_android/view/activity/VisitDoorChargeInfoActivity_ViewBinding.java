/*
 * Fills the activity's view fields by looking up each resource ID under a root view, and clears
 * them again on unbind. The one-argument constructor passes the window's decor view as that root
 * to the two-argument constructor, which does all the lookups. Only the back control gets a click
 * listener, which calls the activity's onViewClicked. That view is kept so unbind can detach the
 * listener. unbind works once per binding, because it nulls target and a second call throws.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class VisitDoorChargeInfoActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; unbind sets it to null, and a second unbind uses that to detect that the
   * bindings are already cleared.
   */
  private VisitDoorChargeInfoActivity target;

  /**
   * Back control view, held only so unbind can remove the click listener set on it in the
   * constructor.
   */
  private View view7f080108;

  @UiThread
  public VisitDoorChargeInfoActivity_ViewBinding(VisitDoorChargeInfoActivity target) {
    // The decor view is the search root, so the activity's content must already be in place when
    // this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitDoorChargeInfoActivity_ViewBinding(final VisitDoorChargeInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view; ButterKnife puts it
    // in the error when the ID is not found under source.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks that the found view really is a RelativeLayout, and the field name goes into
    // the error if it is not.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    view7f080108 = view;
    // A debouncing listener drops extra taps that come in quick succession, so a rapid double tap
    // on back reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each remaining lookup is required and type-checked but gets no listener. A missing ID or
    // wrong type throws at that point, leaving only the earlier fields assigned.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyViewMeter = Utils.findRequiredViewAsType(source, R.id.recy_view_meter, "field 'recyViewMeter'", RecyclerView.class);
    target.btPayNow = Utils.findRequiredViewAsType(source, R.id.bt_pay_now, "field 'btPayNow'", Button.class);
    target.lvChargeDetail = Utils.findRequiredViewAsType(source, R.id.lv_charge_details, "field 'lvChargeDetail'", ListView.class);
    target.tvTotalPay = Utils.findRequiredViewAsType(source, R.id.tv_total_pay, "field 'tvTotalPay'", TextView.class);
    target.btRefusePay = Utils.findRequiredViewAsType(source, R.id.bt_refuse_pay, "field 'btRefusePay'", RadioButton.class);
    target.btHistoryCharge = Utils.findRequiredViewAsType(source, R.id.bt_history_charge, "field 'btHistoryCharge'", RadioButton.class);
    target.btDepositPayment = Utils.findRequiredViewAsType(source, R.id.bt_deposit_payment, "field 'btDepositPayment'", RadioButton.class);
    target.btShareOrder = Utils.findRequiredViewAsType(source, R.id.bt_share_order, "field 'btShareOrder'", RadioButton.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.relativePayButtons = Utils.findRequiredViewAsType(source, R.id.relative_pay_buttons, "field 'relativePayButtons'", RelativeLayout.class);
    target.llNoDataButtons = Utils.findRequiredViewAsType(source, R.id.ll_no_data_buttons, "field 'llNoDataButtons'", LinearLayout.class);
    target.relativePayProgress = Utils.findRequiredViewAsType(source, R.id.relative_pay_progress, "field 'relativePayProgress'", RelativeLayout.class);
    target.btPayHistory = Utils.findRequiredViewAsType(source, R.id.bt_pay_history, "field 'btPayHistory'", Button.class);
    target.btRefuseHistory = Utils.findRequiredViewAsType(source, R.id.bt_refuse_history, "field 'btRefuseHistory'", Button.class);
    target.relativeTotalPay = Utils.findRequiredViewAsType(source, R.id.relative_total_pay, "field 'relativeTotalPay'", RelativeLayout.class);
    target.tvTotalFine = Utils.findRequiredViewAsType(source, R.id.tv_total_fine, "field 'tvTotalFine'", TextView.class);
    target.tvShowNotes = Utils.findRequiredViewAsType(source, R.id.tv_show_notes, "field 'tvShowNotes'", ImageView.class);
    target.ivConfirmNotes = Utils.findRequiredViewAsType(source, R.id.iv_confirm_notes, "field 'ivConfirmNotes'", ImageView.class);
    target.ivCancelNotes = Utils.findRequiredViewAsType(source, R.id.iv_cancel_notes, "field 'ivCancelNotes'", ImageView.class);
    target.etPayNotes = Utils.findRequiredViewAsType(source, R.id.et_pay_notes, "field 'etPayNotes'", EditText.class);
    target.llPayNotes = Utils.findRequiredViewAsType(source, R.id.ll_pay_notes, "field 'llPayNotes'", LinearLayout.class);
    target.ivSwitchItemsShow = Utils.findRequiredViewAsType(source, R.id.iv_switch_items_show, "field 'ivSwitchItemsShow'", ImageView.class);
    target.linkChoose = Utils.findRequiredViewAsType(source, R.id.link_choose, "field 'linkChoose'", Switch.class);
    target.delayChoose = Utils.findRequiredViewAsType(source, R.id.delay_choose, "field 'delayChoose'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitDoorChargeInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before any field is touched, so a repeated call hits the exception above
    // rather than nulling fields twice.
    this.target = null;

    // Nulling every bound field leaves the activity with no references to its views after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.recyViewMeter = null;
    target.btPayNow = null;
    target.lvChargeDetail = null;
    target.tvTotalPay = null;
    target.btRefusePay = null;
    target.btHistoryCharge = null;
    target.btDepositPayment = null;
    target.btShareOrder = null;
    target.llNoData = null;
    target.relativePayButtons = null;
    target.llNoDataButtons = null;
    target.relativePayProgress = null;
    target.btPayHistory = null;
    target.btRefuseHistory = null;
    target.relativeTotalPay = null;
    target.tvTotalFine = null;
    target.tvShowNotes = null;
    target.ivConfirmNotes = null;
    target.ivCancelNotes = null;
    target.etPayNotes = null;
    target.llPayNotes = null;
    target.ivSwitchItemsShow = null;
    target.linkChoose = null;
    target.delayChoose = null;

    // The listener's closure captures target, so detaching it stops the back view from keeping the
    // activity reachable.
    view7f080108.setOnClickListener(null);
    view7f080108 = null;
  }
}
