/*
 * Looks up each of the seven annotated views of TransferAccActivity by id, assigns it to the
 * matching field, and clears those fields again on unbind. The one-argument constructor searches
 * the activity's decor view, so setContentView must already have run. findRequiredViewAsType fails
 * with a message naming the field when an id is missing or has the wrong type.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

public class TransferAccActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, which marks the bindings as cleared.
   */
  private TransferAccActivity target;

  @UiThread
  public TransferAccActivity_ViewBinding(TransferAccActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferAccActivity_ViewBinding(TransferAccActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mTb = Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", CustomViewPager.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btNextStep = Utils.findRequiredViewAsType(source, R.id.bt_next_step, "field 'btNextStep'", Button.class);
    target.llOptionBtn = Utils.findRequiredViewAsType(source, R.id.ll_option_btn, "field 'llOptionBtn'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferAccActivity target = this.target;
    // unbind can run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.mTb = null;
    target.mVp = null;
    target.btCancel = null;
    target.btNextStep = null;
    target.llOptionBtn = null;
  }
}
