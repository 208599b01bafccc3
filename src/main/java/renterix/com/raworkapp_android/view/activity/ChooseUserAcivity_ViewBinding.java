/*
 * Assigns the thirteen view fields of ChooseUserAcivity, including the EChangeScrollView and
 * MyListView types, by finding each id in a source view and casting it to the field's type. unbind
 * clears the same fields and the stored target. Each lookup requires its id to be present with the
 * named type.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.EChangeScrollView;
import renterix.com.raworkapp_android.view.custom.MyListView;

public class ChooseUserAcivity_ViewBinding implements Unbinder {
  private ChooseUserAcivity target;

  @UiThread
  public ChooseUserAcivity_ViewBinding(ChooseUserAcivity target) {
    // Looks up views from the decor view of the activity's window, which holds the content view
    // once it has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseUserAcivity_ViewBinding(ChooseUserAcivity target, View source) {
    // target is kept so unbind can reach the fields; a null value marks the binding as cleared.
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etUserSear = Utils.findRequiredViewAsType(source, R.id.et_user_sear, "field 'etUserSear'", EditText.class);
    target.tvSerUser = Utils.findRequiredViewAsType(source, R.id.tv_ser_user, "field 'tvSerUser'", TextView.class);
    target.tvAreaPick = Utils.findRequiredViewAsType(source, R.id.tv_area_pick, "field 'tvAreaPick'", TextView.class);
    target.tvBuildPick = Utils.findRequiredViewAsType(source, R.id.tv_build_pick, "field 'tvBuildPick'", TextView.class);
    target.tvPartPick = Utils.findRequiredViewAsType(source, R.id.tv_part_pick, "field 'tvPartPick'", TextView.class);
    target.tvHousePick = Utils.findRequiredViewAsType(source, R.id.tv_house_pick, "field 'tvHousePick'", TextView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    target.ecsv = Utils.findRequiredViewAsType(source, R.id.ecsv, "field 'ecsv'", EChangeScrollView.class);
    target.lvUsers = Utils.findRequiredViewAsType(source, R.id.lv_users, "field 'lvUsers'", MyListView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btConf = Utils.findRequiredViewAsType(source, R.id.bt_conf, "field 'btConf'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseUserAcivity target = this.target;
    // Bindings can be cleared only once; calling unbind again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so any later use of them on
    // the activity finds null.
    target.ivBack = null;
    target.tvTitle = null;
    target.etUserSear = null;
    target.tvSerUser = null;
    target.tvAreaPick = null;
    target.tvBuildPick = null;
    target.tvPartPick = null;
    target.tvHousePick = null;
    target.tvClear = null;
    target.ecsv = null;
    target.lvUsers = null;
    target.btCancel = null;
    target.btConf = null;
  }
}
