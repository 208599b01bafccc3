/*
 * Finds each view of the reduce-application screen by resource id and stores it in the matching
 * field of ApplyReduceActivity, then sets those fields back to null on unbind. The one-argument
 * constructor searches the window's decor view and passes it to the two-argument constructor,
 * which does the lookups. After unbind the binding is spent, and a second call fails.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class ApplyReduceActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value here marks the bindings as already cleared.
   */
  private ApplyReduceActivity target;

  @UiThread
  public ApplyReduceActivity_ViewBinding(ApplyReduceActivity target) {
    // The decor view spans the whole window, so lookups only succeed once the activity's content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyReduceActivity_ViewBinding(ApplyReduceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing from source or the view
    // is not of the given class; the quoted text names the field in that message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etBillNo = Utils.findRequiredViewAsType(source, R.id.et_bill_no, "field 'etBillNo'", EditText.class);
    target.tvReduceCorporation = Utils.findRequiredViewAsType(source, R.id.tv_reduce_corporation, "field 'tvReduceCorporation'", TextView.class);
    target.rlReduceCorporation = Utils.findRequiredViewAsType(source, R.id.rl_reduce_corporation, "field 'rlReduceCorporation'", RelativeLayout.class);
    target.tvReduceReason = Utils.findRequiredViewAsType(source, R.id.tv_reduce_reason, "field 'tvReduceReason'", TextView.class);
    target.rlReduceReason = Utils.findRequiredViewAsType(source, R.id.rl_reduce_reason, "field 'rlReduceReason'", RelativeLayout.class);
    target.etSupplyCause = Utils.findRequiredViewAsType(source, R.id.et_supply_cause, "field 'etSupplyCause'", EditText.class);
    target.etNotes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'etNotes'", EditText.class);
    target.lvApplyReduce = Utils.findRequiredViewAsType(source, R.id.lv_apply_reduce, "field 'lvApplyReduce'", ListView.class);
    target.btApplyReduce = Utils.findRequiredViewAsType(source, R.id.bt_apply_reduce, "field 'btApplyReduce'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyReduceActivity target = this.target;
    // Guards against a double unbind, which would otherwise pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference first makes every later call hit the guard above.
    this.target = null;

    // Nulling each field releases the views, so any code that reads these fields after unbind gets
    // null.
    target.ivBack = null;
    target.tvTitle = null;
    target.etBillNo = null;
    target.tvReduceCorporation = null;
    target.rlReduceCorporation = null;
    target.tvReduceReason = null;
    target.rlReduceReason = null;
    target.etSupplyCause = null;
    target.etNotes = null;
    target.lvApplyReduce = null;
    target.btApplyReduce = null;
  }
}
