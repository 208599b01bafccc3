/*
 * Binds eleven widgets of SendSingActivity by id, among them a ListView, two buttons and a
 * ProgressBar, and clears them in unbind. No listeners are attached here, so the activity must
 * wire its button clicks itself after binding.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class SendSingActivity_ViewBinding implements Unbinder {
  private SendSingActivity target;

  @UiThread
  public SendSingActivity_ViewBinding(SendSingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendSingActivity_ViewBinding(SendSingActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Several fields are named differently from their ids (singleTv to tv_single, BtApproach to
    // bt_enter, Tvcklistidroue to tv_ck_roles); the id decides which view is found.
    target.singleTv = Utils.findRequiredViewAsType(source, R.id.tv_single, "field 'singleTv'", TextView.class);
    target.singleLv = Utils.findRequiredViewAsType(source, R.id.lv_single, "field 'singleLv'", ListView.class);
    target.BtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'BtSubmit'", Button.class);
    target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
    target.Tvcklistidroue = Utils.findRequiredViewAsType(source, R.id.tv_ck_roles, "field 'Tvcklistidroue'", TextView.class);
    target.BtApproach = Utils.findRequiredViewAsType(source, R.id.bt_enter, "field 'BtApproach'", Button.class);
    target.TvInvitation = Utils.findRequiredViewAsType(source, R.id.tv_invitation, "field 'TvInvitation'", TextView.class);
    // Reidroue is bound as a RelativeLayout, so changing that element's type in the layout makes
    // construction throw.
    target.Reidroue = Utils.findRequiredViewAsType(source, R.id.re_idroue, "field 'Reidroue'", RelativeLayout.class);
    target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendSingActivity target = this.target;
    // A second unbind finds target null and throws instead of running the nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.singleTv = null;
    target.singleLv = null;
    target.BtSubmit = null;
    target.linnodata = null;
    target.Tvcklistidroue = null;
    target.BtApproach = null;
    target.TvInvitation = null;
    target.Reidroue = null;
    target.progrs = null;
  }
}
