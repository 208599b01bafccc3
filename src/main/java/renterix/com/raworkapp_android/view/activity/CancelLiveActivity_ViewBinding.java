/*
 * Butter Knife's binding class for CancelLiveActivity. The constructor finds each view by its id
 * in a source view and stores it in the matching field of the activity. unbind sets those same
 * fields back to null and can be called only once per binding.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class CancelLiveActivity_ViewBinding implements Unbinder {
  private CancelLiveActivity target;

  @UiThread
  public CancelLiveActivity_ViewBinding(CancelLiveActivity target) {
    // With no source given, the views are looked up in the activity window's decor view, which
    // holds the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelLiveActivity_ViewBinding(CancelLiveActivity target, View source) {
    this.target = target;

    // Each lookup throws when no view has the id or the view is of another type; the quoted field
    // name goes into that error text.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCancelAddress = Utils.findRequiredViewAsType(source, R.id.tv_cancel_address, "field 'tvCancelAddress'", TextView.class);
    target.tvCancelIduser = Utils.findRequiredViewAsType(source, R.id.tv_cancel_iduser, "field 'tvCancelIduser'", TextView.class);
    target.tvCancelUsername = Utils.findRequiredViewAsType(source, R.id.tv_cancel_username, "field 'tvCancelUsername'", TextView.class);
    target.tvCancelCompany = Utils.findRequiredViewAsType(source, R.id.tv_cancel_company, "field 'tvCancelCompany'", TextView.class);
    target.tvCancelTel = Utils.findRequiredViewAsType(source, R.id.tv_cancel_tel, "field 'tvCancelTel'", TextView.class);
    target.tvCancelInDate = Utils.findRequiredViewAsType(source, R.id.tv_cancel_in_date, "field 'tvCancelInDate'", TextView.class);
    target.tvCancelBuildsize = Utils.findRequiredViewAsType(source, R.id.tv_cancel_buildsize, "field 'tvCancelBuildsize'", TextView.class);
    target.tvCancelMappro = Utils.findRequiredViewAsType(source, R.id.tv_cancel_mappro, "field 'tvCancelMappro'", TextView.class);
    target.tvCancelDateLimit = Utils.findRequiredViewAsType(source, R.id.tv_cancel_date_limit, "field 'tvCancelDateLimit'", TextView.class);
    target.tvCancelDate = Utils.findRequiredViewAsType(source, R.id.tv_cancel_date, "field 'tvCancelDate'", TextView.class);
    target.tvCancelHint = Utils.findRequiredViewAsType(source, R.id.tv_cancel_hint, "field 'tvCancelHint'", TextView.class);
    target.tvNewownerIduser = Utils.findRequiredViewAsType(source, R.id.tv_newowner_iduser, "field 'tvNewownerIduser'", TextView.class);
    target.ivSearchUser = Utils.findRequiredViewAsType(source, R.id.iv_search_user, "field 'ivSearchUser'", ImageView.class);
    target.etOwnerUsername = Utils.findRequiredViewAsType(source, R.id.et_owner_username, "field 'etOwnerUsername'", TextView.class);
    target.etOwnerCompany = Utils.findRequiredViewAsType(source, R.id.et_owner_company, "field 'etOwnerCompany'", TextView.class);
    target.etOwnerTelcode = Utils.findRequiredViewAsType(source, R.id.et_owner_telcode, "field 'etOwnerTelcode'", TextView.class);
    target.llCancelInfo = Utils.findRequiredViewAsType(source, R.id.ll_cancel_info, "field 'llCancelInfo'", LinearLayout.class);
    target.btPreStep = Utils.findRequiredViewAsType(source, R.id.bt_pre_step, "field 'btPreStep'", Button.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelLiveActivity target = this.target;
    // target doubles as a used-once flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here so the activity no longer holds its views;
    // using one afterwards means a NullPointerException.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvCancelAddress = null;
    target.tvCancelIduser = null;
    target.tvCancelUsername = null;
    target.tvCancelCompany = null;
    target.tvCancelTel = null;
    target.tvCancelInDate = null;
    target.tvCancelBuildsize = null;
    target.tvCancelMappro = null;
    target.tvCancelDateLimit = null;
    target.tvCancelDate = null;
    target.tvCancelHint = null;
    target.tvNewownerIduser = null;
    target.ivSearchUser = null;
    target.etOwnerUsername = null;
    target.etOwnerCompany = null;
    target.etOwnerTelcode = null;
    target.llCancelInfo = null;
    target.btPreStep = null;
    target.btConfirm = null;
  }
}
