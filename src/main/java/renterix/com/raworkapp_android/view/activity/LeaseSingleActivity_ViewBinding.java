/*
 * Connects LeaseSingleActivity's view fields to the widgets of its layout and later disconnects
 * them. The constructor looks up each id under a root view, checks its type and assigns it to the
 * matching field; unbind sets the same fields back to null. One instance serves one activity:
 * unbind clears its target, and any later unbind is rejected.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class LeaseSingleActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is null after unbind, and that null is how a repeated
   * unbind is detected.
   */
  private LeaseSingleActivity target;

  /**
   * Convenience form for an activity whose content is already set. It uses the window's decor view
   * as the search root, so every id below is looked up across the whole window.
   */
  @UiThread
  public LeaseSingleActivity_ViewBinding(LeaseSingleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which every id is searched. Utils.findRequiredViewAsType throws an
   * exception naming the quoted field when the id is absent or the view has another type. So a
   * layout lacking any of these 22 views stops the binding here instead of leaving a field null.
   */
  @UiThread
  public LeaseSingleActivity_ViewBinding(LeaseSingleActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvOwnerAddress = Utils.findRequiredViewAsType(source, R.id.tv_owner_address, "field 'tvOwnerAddress'", TextView.class);
    target.tvOwnerIduser = Utils.findRequiredViewAsType(source, R.id.tv_owner_iduser, "field 'tvOwnerIduser'", TextView.class);
    target.ivSearchUser = Utils.findRequiredViewAsType(source, R.id.iv_search_user, "field 'ivSearchUser'", ImageView.class);
    target.ivAdduser = Utils.findRequiredViewAsType(source, R.id.iv_adduser, "field 'ivAdduser'", ImageView.class);
    target.etOwnerUsername = Utils.findRequiredViewAsType(source, R.id.et_owner_username, "field 'etOwnerUsername'", EditText.class);
    target.etOwnerCompany = Utils.findRequiredViewAsType(source, R.id.et_owner_company, "field 'etOwnerCompany'", EditText.class);
    target.etOwnerTelcode = Utils.findRequiredViewAsType(source, R.id.et_owner_telcode, "field 'etOwnerTelcode'", EditText.class);
    target.etOwnerBuild = Utils.findRequiredViewAsType(source, R.id.et_owner_build, "field 'etOwnerBuild'", EditText.class);
    target.tvOwnerIndate = Utils.findRequiredViewAsType(source, R.id.tv_owner_indate, "field 'tvOwnerIndate'", TextView.class);
    target.tvStdate = Utils.findRequiredViewAsType(source, R.id.tv_stdate, "field 'tvStdate'", TextView.class);
    target.tvEndate = Utils.findRequiredViewAsType(source, R.id.tv_endate, "field 'tvEndate'", TextView.class);
    target.tvDateLimit = Utils.findRequiredViewAsType(source, R.id.tv_date_limit, "field 'tvDateLimit'", TextView.class);
    target.etOwnerHow = Utils.findRequiredViewAsType(source, R.id.et_owner_how, "field 'etOwnerHow'", EditText.class);
    target.tvOwnerPeriod = Utils.findRequiredViewAsType(source, R.id.tv_owner_period, "field 'tvOwnerPeriod'", TextView.class);
    target.tvOwnerMappro = Utils.findRequiredViewAsType(source, R.id.tv_owner_mappro, "field 'tvOwnerMappro'", TextView.class);
    target.tvAuxiliarySecondesc = Utils.findRequiredViewAsType(source, R.id.tv_auxiliary_secondesc, "field 'tvAuxiliarySecondesc'", TextView.class);
    target.etNotes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'etNotes'", EditText.class);
    target.etOwnerIdarchive = Utils.findRequiredViewAsType(source, R.id.et_owner_idarchive, "field 'etOwnerIdarchive'", EditText.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btNextStep = Utils.findRequiredViewAsType(source, R.id.bt_next_step, "field 'btNextStep'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaseSingleActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is dropped before the fields, so this binding no longer points at the
    // activity.
    this.target = null;

    // After this the activity no longer holds the views, and any code touching these fields after
    // unbind sees null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvOwnerAddress = null;
    target.tvOwnerIduser = null;
    target.ivSearchUser = null;
    target.ivAdduser = null;
    target.etOwnerUsername = null;
    target.etOwnerCompany = null;
    target.etOwnerTelcode = null;
    target.etOwnerBuild = null;
    target.tvOwnerIndate = null;
    target.tvStdate = null;
    target.tvEndate = null;
    target.tvDateLimit = null;
    target.etOwnerHow = null;
    target.tvOwnerPeriod = null;
    target.tvOwnerMappro = null;
    target.tvAuxiliarySecondesc = null;
    target.etNotes = null;
    target.etOwnerIdarchive = null;
    target.btCancel = null;
    target.btNextStep = null;
  }
}
