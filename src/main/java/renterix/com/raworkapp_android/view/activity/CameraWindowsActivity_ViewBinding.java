/*
 * Fills CameraWindowsActivity's five bound view fields, including the gv_sv_windows RecyclerView,
 * by id from a source view, and nulls them on unbind. The one-argument constructor searches the
 * window's decor view. A missing view or one of another type makes findRequiredViewAsType throw,
 * with the field name in the message.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class CameraWindowsActivity_ViewBinding implements Unbinder {
  private CameraWindowsActivity target;

  @UiThread
  public CameraWindowsActivity_ViewBinding(CameraWindowsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraWindowsActivity_ViewBinding(CameraWindowsActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.tabBarHead = Utils.findRequiredViewAsType(source, R.id.tab_bar_head, "field 'tabBarHead'", RelativeLayout.class);
    target.gvSvWindows = Utils.findRequiredViewAsType(source, R.id.gv_sv_windows, "field 'gvSvWindows'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraWindowsActivity target = this.target;
    // A second unbind throws IllegalStateException, because the first call clears the target
    // reference before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tabBarHead = null;
    target.gvSvWindows = null;
  }
}
