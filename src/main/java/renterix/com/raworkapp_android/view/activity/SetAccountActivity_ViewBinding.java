/*
 * Finds eight views of SetAccountActivity by id and stores them in the activity: the title bar,
 * add and delete buttons, a hint, a ListView, and cancel and next buttons. unbind releases them
 * again. No listeners are set here, so the activity must hook up the four buttons after binding.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class SetAccountActivity_ViewBinding implements Unbinder {
  private SetAccountActivity target;

  @UiThread
  public SetAccountActivity_ViewBinding(SetAccountActivity target) {
    // Uses the window decor view as the search root, so the content layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAccountActivity_ViewBinding(SetAccountActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btAddObj = Utils.findRequiredViewAsType(source, R.id.bt_add_obj, "field 'btAddObj'", Button.class);
    target.btDelObj = Utils.findRequiredViewAsType(source, R.id.bt_del_obj, "field 'btDelObj'", Button.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.lvObjs = Utils.findRequiredViewAsType(source, R.id.lv_objs, "field 'lvObjs'", ListView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btNextStep = Utils.findRequiredViewAsType(source, R.id.bt_next_step, "field 'btNextStep'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetAccountActivity target = this.target;
    // Guards against unbinding twice: the first call nulls target and the second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.btAddObj = null;
    target.btDelObj = null;
    target.tvHint = null;
    target.lvObjs = null;
    target.btCancel = null;
    target.btNextStep = null;
  }
}
