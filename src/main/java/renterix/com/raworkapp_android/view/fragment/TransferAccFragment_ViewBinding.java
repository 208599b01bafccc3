/*
 * Binds TransferAccFragment's two buttons, button row and list view to their ids in the inflated
 * layout, and clears those fields on unbind.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class TransferAccFragment_ViewBinding implements Unbinder {
  private TransferAccFragment target;

  @UiThread
  public TransferAccFragment_ViewBinding(TransferAccFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids fails right here and not later
    // at first use.
    target.btAddObj = Utils.findRequiredViewAsType(source, R.id.bt_add_obj, "field 'btAddObj'", Button.class);
    target.btDelObj = Utils.findRequiredViewAsType(source, R.id.bt_del_obj, "field 'btDelObj'", Button.class);
    target.llObjBtn = Utils.findRequiredViewAsType(source, R.id.ll_obj_btn, "field 'llObjBtn'", LinearLayout.class);
    target.lvObjs = Utils.findRequiredViewAsType(source, R.id.lv_objs, "field 'lvObjs'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferAccFragment target = this.target;
    // target is nulled before the fields, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btAddObj = null;
    target.btDelObj = null;
    target.llObjBtn = null;
    target.lvObjs = null;
  }
}
