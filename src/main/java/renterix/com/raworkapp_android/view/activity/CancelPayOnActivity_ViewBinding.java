/*
 * Binds the seven view fields of CancelPayOnActivity by id and clears them again. The constructor
 * looks each id up in the given root view, or in the window decor view for the one-argument form,
 * casts it to the declared type and assigns it to the activity field. unbind nulls those fields
 * and drops the target reference, so calling it a second time throws.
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

public class CancelPayOnActivity_ViewBinding implements Unbinder {
  private CancelPayOnActivity target;

  @UiThread
  public CancelPayOnActivity_ViewBinding(CancelPayOnActivity target) {
    // Uses the window decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelPayOnActivity_ViewBinding(CancelPayOnActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llObjBtn = Utils.findRequiredViewAsType(source, R.id.ll_obj_btn, "field 'llObjBtn'", LinearLayout.class);
    target.lvObjs = Utils.findRequiredViewAsType(source, R.id.lv_objs, "field 'lvObjs'", ListView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btNextStep = Utils.findRequiredViewAsType(source, R.id.bt_next_step, "field 'btNextStep'", Button.class);
    target.llOptionBtn = Utils.findRequiredViewAsType(source, R.id.ll_option_btn, "field 'llOptionBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelPayOnActivity target = this.target;
    // The target is cleared after the first unbind, so a repeated call fails instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.llObjBtn = null;
    target.lvObjs = null;
    target.btCancel = null;
    target.btNextStep = null;
    target.llOptionBtn = null;
  }
}
