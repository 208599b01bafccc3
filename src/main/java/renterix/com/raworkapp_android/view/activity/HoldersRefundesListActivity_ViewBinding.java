/*
 * Finds the views of HoldersRefundesListActivity by id and stores them in its fields, then clears
 * those fields on unbind. The one-argument constructor searches from the window's decor view, and
 * the two-argument constructor does the lookups. Each lookup is required: a missing view or a view
 * of the wrong type throws instead of leaving the field null. unbind may run only once per
 * binding.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class HoldersRefundesListActivity_ViewBinding implements Unbinder {
  private HoldersRefundesListActivity target;

  @UiThread
  public HoldersRefundesListActivity_ViewBinding(HoldersRefundesListActivity target) {
    // The decor view is the root of the whole window, so every view in the activity's layout can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HoldersRefundesListActivity_ViewBinding(HoldersRefundesListActivity target,
                                                 View source) {
    this.target = target;

    // The quoted field name is used only in the error message raised when the id is missing or has
    // another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcyHolders = Utils.findRequiredViewAsType(source, R.id.rcy_holders, "field 'rcyHolders'", RecyclerView.class);
    target.lvRefundList = Utils.findRequiredViewAsType(source, R.id.lv_refund_list, "field 'lvRefundList'", ListView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
    target.tvStime = Utils.findRequiredViewAsType(source, R.id.tv_stime, "field 'tvStime'", TextView.class);
    target.tvEtime = Utils.findRequiredViewAsType(source, R.id.tv_etime, "field 'tvEtime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HoldersRefundesListActivity target = this.target;
    // A second unbind finds target already null and throws, so a double unbind is reported rather
    // than passed over.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity after this call.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rcyHolders = null;
    target.lvRefundList = null;
    target.llNoData = null;
    target.llDate = null;
    target.tvStime = null;
    target.tvEtime = null;
  }
}
