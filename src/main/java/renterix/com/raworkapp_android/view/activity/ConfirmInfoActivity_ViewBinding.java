/*
 * Links each view field of ConfirmInfoActivity to the view with the matching id and clears them
 * again in unbind. The constructor does every lookup at once, so the activity's layout must
 * already be set when it runs. The target reference is the only state; unbind checks and clears
 * it, so unbind works once per binding.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class ConfirmInfoActivity_ViewBinding implements Unbinder {
  private ConfirmInfoActivity target;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's layout can be
   * found.
   */
  @UiThread
  public ConfirmInfoActivity_ViewBinding(ConfirmInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails at once if the id is absent or the view has another type; the quoted field
   * name is only used in that error text.
   */
  @UiThread
  public ConfirmInfoActivity_ViewBinding(ConfirmInfoActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLeaseUser = Utils.findRequiredViewAsType(source, R.id.tv_lease_user, "field 'tvLeaseUser'", TextView.class);
    target.tvLeaseCompany = Utils.findRequiredViewAsType(source, R.id.tv_lease_company, "field 'tvLeaseCompany'", TextView.class);
    target.tvLeaseTel = Utils.findRequiredViewAsType(source, R.id.tv_lease_tel, "field 'tvLeaseTel'", TextView.class);
    target.tvLeaseAddressHouse = Utils.findRequiredViewAsType(source, R.id.tv_lease_address_house, "field 'tvLeaseAddressHouse'", TextView.class);
    target.tvLeaseDate = Utils.findRequiredViewAsType(source, R.id.tv_lease_date, "field 'tvLeaseDate'", TextView.class);
    target.tvLeaseMappro = Utils.findRequiredViewAsType(source, R.id.tv_lease_mappro, "field 'tvLeaseMappro'", TextView.class);
    target.ivLie = Utils.findRequiredViewAsType(source, R.id.iv_lie, "field 'ivLie'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.ivPictures = Utils.findRequiredViewAsType(source, R.id.iv_pictures, "field 'ivPictures'", RelativeLayout.class);
    target.tvLeaseHint = Utils.findRequiredViewAsType(source, R.id.tv_lease_hint, "field 'tvLeaseHint'", TextView.class);
    target.llLeaseInfo = Utils.findRequiredViewAsType(source, R.id.ll_lease_info, "field 'llLeaseInfo'", LinearLayout.class);
    target.lvLeaseObjs = Utils.findRequiredViewAsType(source, R.id.lv_lease_objs, "field 'lvLeaseObjs'", ListView.class);
    target.tvHintCheck = Utils.findRequiredViewAsType(source, R.id.tv_hint_check, "field 'tvHintCheck'", TextView.class);
    target.btPreStep = Utils.findRequiredViewAsType(source, R.id.bt_pre_step, "field 'btPreStep'", Button.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    target.llOptionBtn = Utils.findRequiredViewAsType(source, R.id.ll_option_btn, "field 'llOptionBtn'", LinearLayout.class);
  }

  /**
   * Clears target first, so a second call finds null and throws. It then sets every bound view
   * field of the activity to null, releasing the views held there.
   */
  @Override
  @CallSuper
  public void unbind() {
    ConfirmInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvLeaseUser = null;
    target.tvLeaseCompany = null;
    target.tvLeaseTel = null;
    target.tvLeaseAddressHouse = null;
    target.tvLeaseDate = null;
    target.tvLeaseMappro = null;
    target.ivLie = null;
    target.tvNum = null;
    target.ivPictures = null;
    target.tvLeaseHint = null;
    target.llLeaseInfo = null;
    target.lvLeaseObjs = null;
    target.tvHintCheck = null;
    target.btPreStep = null;
    target.btConfirm = null;
    target.llOptionBtn = null;
  }
}
