/*
 * Links each view field of UndoLeaseActivity to its widget in the inflated layout and later
 * releases those links. The constructor finds every field by resource id, and unbind sets them all
 * back to null; both lists must match the @BindView fields in the activity.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class UndoLeaseActivity_ViewBinding implements Unbinder {
  private UndoLeaseActivity target;

  /**
   * Uses the window's decor view as the root for the search, so it must be called after the
   * content view is set.
   */
  @UiThread
  public UndoLeaseActivity_ViewBinding(UndoLeaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UndoLeaseActivity_ViewBinding(UndoLeaseActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the widget has another type, and the
    // quoted text names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUnLeaseUser = Utils.findRequiredViewAsType(source, R.id.tv_unlease_user, "field 'tvUnLeaseUser'", TextView.class);
    target.tvUnLeaseCompany = Utils.findRequiredViewAsType(source, R.id.tv_unlease_company, "field 'tvUnLeaseCompany'", TextView.class);
    target.tvUnLeaseTel = Utils.findRequiredViewAsType(source, R.id.tv_unlease_tel, "field 'tvUnLeaseTel'", TextView.class);
    target.tvUnLeaseAddressHouse = Utils.findRequiredViewAsType(source, R.id.tv_unlease_address_house, "field 'tvUnLeaseAddressHouse'", TextView.class);
    target.tvUnLeaseDate = Utils.findRequiredViewAsType(source, R.id.tv_unlease_date, "field 'tvUnLeaseDate'", TextView.class);
    target.tvUnLeaseMappro = Utils.findRequiredViewAsType(source, R.id.tv_unlease_mappro, "field 'tvUnLeaseMappro'", TextView.class);
    target.llUndoLeaseInfo = Utils.findRequiredViewAsType(source, R.id.ll_undo_lease_info, "field 'llUndoLeaseInfo'", LinearLayout.class);
    target.lvLeaseObjs = Utils.findRequiredViewAsType(source, R.id.lv_lease_objs, "field 'lvLeaseObjs'", ListView.class);
    target.btPreStep = Utils.findRequiredViewAsType(source, R.id.bt_pre_step, "field 'btPreStep'", Button.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UndoLeaseActivity target = this.target;
    // target is cleared first, so a second call to unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity must not touch its views, because each field is null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvUnLeaseUser = null;
    target.tvUnLeaseCompany = null;
    target.tvUnLeaseTel = null;
    target.tvUnLeaseAddressHouse = null;
    target.tvUnLeaseDate = null;
    target.tvUnLeaseMappro = null;
    target.llUndoLeaseInfo = null;
    target.lvLeaseObjs = null;
    target.btPreStep = null;
    target.btConfirm = null;
  }
}
