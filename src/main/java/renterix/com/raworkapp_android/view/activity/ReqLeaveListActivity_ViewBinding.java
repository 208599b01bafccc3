/*
 * Binds nine widgets of ReqLeaveListActivity by id into its fields, including a TabLayout and a
 * CustomViewPager, and nulls them all in unbind. Lookups happen only in the constructor and
 * clearing only in unbind, which may run once per binding.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

public class ReqLeaveListActivity_ViewBinding implements Unbinder {
  private ReqLeaveListActivity target;

  @UiThread
  public ReqLeaveListActivity_ViewBinding(ReqLeaveListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReqLeaveListActivity_ViewBinding(ReqLeaveListActivity target, View source) {
    this.target = target;

    // mTb and mVp are only found here, not linked to each other, so any pairing of tabs to pager
    // pages has to be done by the activity after binding.
    target.mTb = Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", CustomViewPager.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.llTour = Utils.findRequiredViewAsType(source, R.id.ll_tour, "field 'llTour'", LinearLayout.class);
    target.llNonet = Utils.findRequiredViewAsType(source, R.id.ll_nonet, "field 'llNonet'", LinearLayout.class);
    target.tvReasonType = Utils.findRequiredViewAsType(source, R.id.tv_reason_type, "field 'tvReasonType'", TextView.class);
    // The field name and the id differ in case; the id is what is searched, and the string only
    // labels the error.
    target.FincCkName = Utils.findRequiredViewAsType(source, R.id.finc_ckname, "field 'FincCkName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReqLeaveListActivity target = this.target;
    // Calling unbind a second time throws here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTb = null;
    target.mVp = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.llTour = null;
    target.llNonet = null;
    target.tvReasonType = null;
    target.FincCkName = null;
  }
}
