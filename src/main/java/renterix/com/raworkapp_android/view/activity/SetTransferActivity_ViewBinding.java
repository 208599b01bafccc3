/*
 * Binds sixteen views of SetTransferActivity by id, split between an llOldInfo group and an
 * llNewInfo group plus previous and next step buttons, and nulls every one in unbind. Binding and
 * clearing each happen once: the constructor fills all fields, and unbind clears them and rejects
 * a second call.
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

public class SetTransferActivity_ViewBinding implements Unbinder {
  private SetTransferActivity target;

  @UiThread
  public SetTransferActivity_ViewBinding(SetTransferActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetTransferActivity_ViewBinding(SetTransferActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFromTerminal = Utils.findRequiredViewAsType(source, R.id.tv_from_terminal, "field 'tvFromTerminal'", TextView.class);
    target.llOldInfo = Utils.findRequiredViewAsType(source, R.id.ll_old_info, "field 'llOldInfo'", LinearLayout.class);
    target.tvShowTitle = Utils.findRequiredViewAsType(source, R.id.tv_show_title, "field 'tvShowTitle'", TextView.class);
    target.etBuildSize = Utils.findRequiredViewAsType(source, R.id.et_build_size, "field 'etBuildSize'", EditText.class);
    target.tvToDate = Utils.findRequiredViewAsType(source, R.id.tv_to_date, "field 'tvToDate'", TextView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    // tvHow is bound as an EditText, so the layout element must be an EditText and the activity's
    // field must be EditText or a supertype such as TextView.
    target.tvHow = Utils.findRequiredViewAsType(source, R.id.tv_how, "field 'tvHow'", EditText.class);
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.tv_period, "field 'tvPeriod'", TextView.class);
    target.tvMappro = Utils.findRequiredViewAsType(source, R.id.tv_mappro, "field 'tvMappro'", TextView.class);
    target.tvAuxiliarySecondesc = Utils.findRequiredViewAsType(source, R.id.tv_auxiliary_secondesc, "field 'tvAuxiliarySecondesc'", TextView.class);
    target.llNewInfo = Utils.findRequiredViewAsType(source, R.id.ll_new_info, "field 'llNewInfo'", LinearLayout.class);
    target.btPreStep = Utils.findRequiredViewAsType(source, R.id.bt_pre_step, "field 'btPreStep'", Button.class);
    target.btNextStep = Utils.findRequiredViewAsType(source, R.id.bt_next_step, "field 'btNextStep'", Button.class);
    target.llOptionBtn = Utils.findRequiredViewAsType(source, R.id.ll_option_btn, "field 'llOptionBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetTransferActivity target = this.target;
    // unbind throws if the bindings are already cleared, so callers must invoke it once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields nulled here mirror the constructor's list one for one; a binding added there
    // without a matching line here leaves that view referenced after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvFromTerminal = null;
    target.llOldInfo = null;
    target.tvShowTitle = null;
    target.etBuildSize = null;
    target.tvToDate = null;
    target.tvLimit = null;
    target.tvHow = null;
    target.tvPeriod = null;
    target.tvMappro = null;
    target.tvAuxiliarySecondesc = null;
    target.llNewInfo = null;
    target.btPreStep = null;
    target.btNextStep = null;
    target.llOptionBtn = null;
  }
}
