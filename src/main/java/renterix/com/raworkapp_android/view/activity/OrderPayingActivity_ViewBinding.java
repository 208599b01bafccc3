/*
 * Connects the views of OrderPayingActivity's layout to its fields under the ButterKnife Unbinder
 * contract and clears them again. The constructor looks up each id under a root view and assigns
 * the match to the activity, and unbind later nulls those same fields so the activity no longer
 * holds the views. An instance serves one bind and one unbind; a second unbind throws.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.MyListView;

public class OrderPayingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private OrderPayingActivity target;

  @UiThread
  public OrderPayingActivity_ViewBinding(OrderPayingActivity target) {
    // Without an explicit root the search starts at the window's decor view, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayingActivity_ViewBinding(OrderPayingActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent under source or the view is not
    // of the given class, and the quoted field text is what the error message names.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAddMaterial = Utils.findRequiredViewAsType(source, R.id.tv_add_material, "field 'tvAddMaterial'", TextView.class);
    // lv_sum has to be declared in the layout as the app's MyListView type, since a plain ListView
    // would fail this typed lookup.
    target.lvSum = Utils.findRequiredViewAsType(source, R.id.lv_sum, "field 'lvSum'", MyListView.class);
    target.textView62 = Utils.findRequiredViewAsType(source, R.id.textView62, "field 'textView62'", TextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    target.linFymx = Utils.findRequiredViewAsType(source, R.id.lin_fymx, "field 'linFymx'", LinearLayout.class);
    target.btPaying = Utils.findRequiredViewAsType(source, R.id.bt_paying, "field 'btPaying'", Button.class);
    target.tvSpMaterialName = Utils.findRequiredViewAsType(source, R.id.tv_sp_material_name, "field 'tvSpMaterialName'", TextView.class);
    target.tvSpMaterialFee = Utils.findRequiredViewAsType(source, R.id.tv_sp_material_fee, "field 'tvSpMaterialFee'", TextView.class);
    target.llSpMaterial = Utils.findRequiredViewAsType(source, R.id.ll_sp_material, "field 'llSpMaterial'", LinearLayout.class);
    target.tvSpServiceName = Utils.findRequiredViewAsType(source, R.id.tv_sp_service_name, "field 'tvSpServiceName'", TextView.class);
    target.tvSpServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_sp_service_fee, "field 'tvSpServiceFee'", TextView.class);
    target.llSpService = Utils.findRequiredViewAsType(source, R.id.ll_sp_service, "field 'llSpService'", LinearLayout.class);
    target.tvSpOtherName = Utils.findRequiredViewAsType(source, R.id.tv_sp_other_name, "field 'tvSpOtherName'", TextView.class);
    target.tvSpOtherFee = Utils.findRequiredViewAsType(source, R.id.tv_sp_other_fee, "field 'tvSpOtherFee'", TextView.class);
    target.llSpOther = Utils.findRequiredViewAsType(source, R.id.ll_sp_other, "field 'llSpOther'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayingActivity target = this.target;
    // A second call finds target already null here; the next line drops the reference before any
    // field is touched so that this check catches it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments mirror the constructor's list; a field added to the binding must also be
    // nulled here or the activity keeps holding that view.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvAddMaterial = null;
    target.lvSum = null;
    target.textView62 = null;
    target.tvSum = null;
    target.linFymx = null;
    target.btPaying = null;
    target.tvSpMaterialName = null;
    target.tvSpMaterialFee = null;
    target.llSpMaterial = null;
    target.tvSpServiceName = null;
    target.tvSpServiceFee = null;
    target.llSpService = null;
    target.tvSpOtherName = null;
    target.tvSpOtherFee = null;
    target.llSpOther = null;
  }
}
