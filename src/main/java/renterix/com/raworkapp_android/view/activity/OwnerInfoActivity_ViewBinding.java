/*
 * Wires the views of OwnerInfoActivity's layout into the activity's fields and unwires them, under
 * the ButterKnife Unbinder contract. The constructor looks up twenty-nine views by id under a root
 * view: a back control and title, a RecyclerView, a no-data block, a detail block made of
 * ll_owner_* containers paired with tv_ or et_ views, and a set of buttons. unbind nulls the same
 * twenty-nine fields. Each instance handles one bind followed by one unbind.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class OwnerInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; holds the activity only between binding and release.
   */
  private OwnerInfoActivity target;

  @UiThread
  public OwnerInfoActivity_ViewBinding(OwnerInfoActivity target) {
    // The single-argument form searches from the window decor view, which requires the content
    // view to have been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OwnerInfoActivity_ViewBinding(OwnerInfoActivity target, View source) {
    this.target = target;

    // A required lookup throws IllegalStateException when the id is missing or the view is not of
    // the requested class, with the quoted field text in the message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The RecyclerView type here is the support-library one, so the layout must declare
    // android.support.v7.widget.RecyclerView for this typed lookup to succeed.
    target.recyViewHouseOwner = Utils.findRequiredViewAsType(source, R.id.recy_view_house_owner, "field 'recyViewHouseOwner'", RecyclerView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    // Each ll_owner_* container is bound as its own field beside its tv_ or et_ value view, so
    // both ids must exist in the layout for binding to succeed.
    target.llOwnerInfoDetail = Utils.findRequiredViewAsType(source, R.id.ll_owner_info_detail, "field 'llOwnerInfoDetail'", LinearLayout.class);
    target.etOwnerAddress = Utils.findRequiredViewAsType(source, R.id.et_owner_address, "field 'etOwnerAddress'", EditText.class);
    target.llOwnerAddress = Utils.findRequiredViewAsType(source, R.id.ll_owner_address, "field 'llOwnerAddress'", LinearLayout.class);
    target.tvOwnerProdesc = Utils.findRequiredViewAsType(source, R.id.tv_owner_prodesc, "field 'tvOwnerProdesc'", TextView.class);
    target.llOwnerProdesc = Utils.findRequiredViewAsType(source, R.id.ll_owner_prodesc, "field 'llOwnerProdesc'", LinearLayout.class);
    target.tvOwnerPright = Utils.findRequiredViewAsType(source, R.id.tv_owner_pright, "field 'tvOwnerPright'", TextView.class);
    target.llOwnerPright = Utils.findRequiredViewAsType(source, R.id.ll_owner_pright, "field 'llOwnerPright'", LinearLayout.class);
    target.tvOwnerStatedesc = Utils.findRequiredViewAsType(source, R.id.tv_owner_statedesc, "field 'tvOwnerStatedesc'", TextView.class);
    target.llOwnerStatedesc = Utils.findRequiredViewAsType(source, R.id.ll_owner_statedesc, "field 'llOwnerStatedesc'", LinearLayout.class);
    target.llOwnerBuild = Utils.findRequiredViewAsType(source, R.id.ll_owner_build, "field 'llOwnerBuild'", LinearLayout.class);
    target.etOwnerBuild = Utils.findRequiredViewAsType(source, R.id.et_owner_build, "field 'etOwnerBuild'", EditText.class);
    target.tvOwnerMappro = Utils.findRequiredViewAsType(source, R.id.tv_owner_mappro, "field 'tvOwnerMappro'", TextView.class);
    target.llOwnerMappro = Utils.findRequiredViewAsType(source, R.id.ll_owner_mappro, "field 'llOwnerMappro'", LinearLayout.class);
    target.tvOwnerStdate = Utils.findRequiredViewAsType(source, R.id.tv_owner_stdate, "field 'tvOwnerStdate'", TextView.class);
    target.llOwnerStdate = Utils.findRequiredViewAsType(source, R.id.ll_owner_stdate, "field 'llOwnerStdate'", LinearLayout.class);
    target.tvOwnerEndate = Utils.findRequiredViewAsType(source, R.id.tv_owner_endate, "field 'tvOwnerEndate'", TextView.class);
    target.llOwnerEndate = Utils.findRequiredViewAsType(source, R.id.ll_owner_endate, "field 'llOwnerEndate'", LinearLayout.class);
    target.etOwnerUsername = Utils.findRequiredViewAsType(source, R.id.et_owner_username, "field 'etOwnerUsername'", EditText.class);
    target.llOwnerUsername = Utils.findRequiredViewAsType(source, R.id.ll_owner_username, "field 'llOwnerUsername'", LinearLayout.class);
    // bt_smart, bt_check_in, bt_renew_cont and bt_more_opt must be RadioButtons in the layout,
    // while bt_edit only has to be a Button or a subclass; a mismatch fails at bind time.
    target.btSmart = Utils.findRequiredViewAsType(source, R.id.bt_smart, "field 'btSmart'", RadioButton.class);
    target.btCheckIn = Utils.findRequiredViewAsType(source, R.id.bt_check_in, "field 'btCheckIn'", RadioButton.class);
    target.btRenewCont = Utils.findRequiredViewAsType(source, R.id.bt_renew_cont, "field 'btRenewCont'", RadioButton.class);
    target.btEdit = Utils.findRequiredViewAsType(source, R.id.bt_edit, "field 'btEdit'", Button.class);
    target.rlButtons = Utils.findRequiredViewAsType(source, R.id.rl_buttons, "field 'rlButtons'", RelativeLayout.class);
    target.btMoreOpt = Utils.findRequiredViewAsType(source, R.id.bt_more_opt, "field 'btMoreOpt'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OwnerInfoActivity target = this.target;
    // A second unbind finds target already null and throws instead of running the nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must stay in step with the constructor; a field bound there but left out here
    // keeps its view reachable from the activity.
    target.ivBack = null;
    target.tvTitle = null;
    target.recyViewHouseOwner = null;
    target.llNoData = null;
    target.llOwnerInfoDetail = null;
    target.etOwnerAddress = null;
    target.llOwnerAddress = null;
    target.tvOwnerProdesc = null;
    target.llOwnerProdesc = null;
    target.tvOwnerPright = null;
    target.llOwnerPright = null;
    target.tvOwnerStatedesc = null;
    target.llOwnerStatedesc = null;
    target.llOwnerBuild = null;
    target.etOwnerBuild = null;
    target.tvOwnerMappro = null;
    target.llOwnerMappro = null;
    target.tvOwnerStdate = null;
    target.llOwnerStdate = null;
    target.tvOwnerEndate = null;
    target.llOwnerEndate = null;
    target.etOwnerUsername = null;
    target.llOwnerUsername = null;
    target.btSmart = null;
    target.btCheckIn = null;
    target.btRenewCont = null;
    target.btEdit = null;
    target.rlButtons = null;
    target.btMoreOpt = null;
  }
}
