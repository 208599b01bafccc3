/*
 * Connects ReduceListActivity's view fields to views in its layout and clears them again. The
 * one-argument constructor uses the window's decor view as the search root. The two-argument
 * constructor looks up each id under source and stores the typed view in the matching field.
 * ButterKnife's Utils reports a missing or wrongly typed view with the quoted field name. unbind
 * nulls every field and may run once per binding.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class ReduceListActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were filled; set to null by unbind to mark the binding as cleared.
   */
  private ReduceListActivity target;

  @UiThread
  public ReduceListActivity_ViewBinding(ReduceListActivity target) {
    // Binding against the decor view means every id must exist somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReduceListActivity_ViewBinding(ReduceListActivity target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the field, if the id is absent under source or the view is
    // not of the requested class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.rcyHolders = Utils.findRequiredViewAsType(source, R.id.rcy_holders, "field 'rcyHolders'", RecyclerView.class);
    target.tvStime = Utils.findRequiredViewAsType(source, R.id.tv_stime, "field 'tvStime'", TextView.class);
    target.tvEtime = Utils.findRequiredViewAsType(source, R.id.tv_etime, "field 'tvEtime'", TextView.class);
    target.rlObj = Utils.findRequiredViewAsType(source, R.id.rl_obj, "field 'rlObj'", RelativeLayout.class);
    target.tvObj = Utils.findRequiredViewAsType(source, R.id.tv_obj, "field 'tvObj'", TextView.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.lvReduceList = Utils.findRequiredViewAsType(source, R.id.lv_reduce_list, "field 'lvReduceList'", ListView.class);
    target.btnGoReduce = Utils.findRequiredViewAsType(source, R.id.btn_go_reduce, "field 'btnGoReduce'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReduceListActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so even a repeated call cannot reach
    // the activity again.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.rcyHolders = null;
    target.tvStime = null;
    target.tvEtime = null;
    target.rlObj = null;
    target.tvObj = null;
    target.llDate = null;
    target.llNoData = null;
    target.lvReduceList = null;
    target.btnGoReduce = null;
  }
}
