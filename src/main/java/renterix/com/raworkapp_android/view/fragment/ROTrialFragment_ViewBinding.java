/*
 * Connects the views of a ROTrialFragment layout to its annotated fields and later releases them.
 * The constructor looks up each of the twelve view ids inside source and stores the typed result
 * in the matching field of target. Utils.findRequiredViewAsType throws an exception naming the
 * field when an id is missing or the view has another type. unbind drops its own reference first,
 * so a second call throws, and then sets every bound field back to null.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

public class ROTrialFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind, which uses the null state to detect a repeated
   * call.
   */
  private ROTrialFragment target;

  @UiThread
  public ROTrialFragment_ViewBinding(ROTrialFragment target, View source) {
    this.target = target;

    target.mTb = Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
    target.customTitle = Utils.findRequiredViewAsType(source, R.id.custom_title, "field 'customTitle'", CustomViewPager.class);
    target.customDetail = Utils.findRequiredViewAsType(source, R.id.custom_detail, "field 'customDetail'", CustomViewPager.class);
    target.relative_sear = Utils.findRequiredViewAsType(source, R.id.re_sear, "field 'relative_sear'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    target.ivClearEt = Utils.findRequiredViewAsType(source, R.id.iv_clear_et, "field 'ivClearEt'", ImageView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvTypes = Utils.findRequiredViewAsType(source, R.id.tv_types, "field 'tvTypes'", TextView.class);
    target.reServtype = Utils.findRequiredViewAsType(source, R.id.re_servtype, "field 'reServtype'", RelativeLayout.class);
    target.llNonet = Utils.findRequiredViewAsType(source, R.id.ll_nonet, "field 'llNonet'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ROTrialFragment target = this.target;
    // A second unbind throws instead of being ignored, so each binding must be paired with exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view hierarchy; any code that reads them afterwards sees
    // null.
    target.mTb = null;
    target.customTitle = null;
    target.customDetail = null;
    target.relative_sear = null;
    target.tvTitle = null;
    target.etQuery = null;
    target.llOrder = null;
    target.ivClearEt = null;
    target.tvCancel = null;
    target.tvTypes = null;
    target.reServtype = null;
    target.llNonet = null;
  }
}
