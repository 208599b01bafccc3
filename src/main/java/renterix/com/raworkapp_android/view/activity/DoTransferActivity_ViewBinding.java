/*
 * ButterKnife view binding for DoTransferActivity. The constructor looks up each view by id under
 * a root view and writes it into the activity's package-visible fields, and unbind later nulls
 * those same fields. A binding is single-use, and a second unbind is refused.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class DoTransferActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private DoTransferActivity target;

  @UiThread
  public DoTransferActivity_ViewBinding(DoTransferActivity target) {
    // With no root given, lookups start at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoTransferActivity_ViewBinding(DoTransferActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing
    // under source or the view is not of the given class. A layout mismatch therefore shows up at
    // bind time rather than later as a null field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etTransferIdarchive = Utils.findRequiredViewAsType(source, R.id.et_transfer_idarchive, "field 'etTransferIdarchive'", EditText.class);
    target.tvTransferFUser = Utils.findRequiredViewAsType(source, R.id.tv_transfer_f_user, "field 'tvTransferFUser'", TextView.class);
    target.tvTransferTUser = Utils.findRequiredViewAsType(source, R.id.tv_transfer_t_user, "field 'tvTransferTUser'", TextView.class);
    target.tvTransferTel = Utils.findRequiredViewAsType(source, R.id.tv_transfer_tel, "field 'tvTransferTel'", TextView.class);
    target.tvTransferAddressHouse = Utils.findRequiredViewAsType(source, R.id.tv_transfer_address_house, "field 'tvTransferAddressHouse'", TextView.class);
    target.tvTransferDate = Utils.findRequiredViewAsType(source, R.id.tv_transfer_date, "field 'tvTransferDate'", TextView.class);
    target.tvTransferMappro = Utils.findRequiredViewAsType(source, R.id.tv_transfer_mappro, "field 'tvTransferMappro'", TextView.class);
    target.ivLie = Utils.findRequiredViewAsType(source, R.id.iv_lie, "field 'ivLie'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.ivPictures = Utils.findRequiredViewAsType(source, R.id.iv_pictures, "field 'ivPictures'", RelativeLayout.class);
    target.tvTransferHint = Utils.findRequiredViewAsType(source, R.id.tv_transfer_hint, "field 'tvTransferHint'", TextView.class);
    target.llTransferInfo = Utils.findRequiredViewAsType(source, R.id.ll_transfer_info, "field 'llTransferInfo'", LinearLayout.class);
    target.lvTransferObjs = Utils.findRequiredViewAsType(source, R.id.lv_transfer_objs, "field 'lvTransferObjs'", ListView.class);
    target.tvHintCheck = Utils.findRequiredViewAsType(source, R.id.tv_hint_check, "field 'tvHintCheck'", TextView.class);
    target.btPreStep = Utils.findRequiredViewAsType(source, R.id.bt_pre_step, "field 'btPreStep'", Button.class);
    target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    target.llOptionBtn = Utils.findRequiredViewAsType(source, R.id.ll_option_btn, "field 'llOptionBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoTransferActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so the binding no longer
    // keeps the activity reachable.
    this.target = null;

    // Each view field is nulled so the activity stops referencing the view tree after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.etTransferIdarchive = null;
    target.tvTransferFUser = null;
    target.tvTransferTUser = null;
    target.tvTransferTel = null;
    target.tvTransferAddressHouse = null;
    target.tvTransferDate = null;
    target.tvTransferMappro = null;
    target.ivLie = null;
    target.tvNum = null;
    target.ivPictures = null;
    target.tvTransferHint = null;
    target.llTransferInfo = null;
    target.lvTransferObjs = null;
    target.tvHintCheck = null;
    target.btPreStep = null;
    target.btConfirm = null;
    target.llOptionBtn = null;
  }
}
