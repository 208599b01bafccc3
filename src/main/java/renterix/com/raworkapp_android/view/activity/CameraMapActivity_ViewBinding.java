/*
 * Fills CameraMapActivity's five bound view fields by looking up their ids in a source view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that source, so the layout must already be set. findRequiredViewAsType throws if a view is
 * missing or of another type, naming the field in its message.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.osmdroid.views.MapView;

import renterix.com.raworkapp_android.R;

public class CameraMapActivity_ViewBinding implements Unbinder {
  private CameraMapActivity target;

  @UiThread
  public CameraMapActivity_ViewBinding(CameraMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraMapActivity_ViewBinding(CameraMapActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.tabBarHead = Utils.findRequiredViewAsType(source, R.id.tab_bar_head, "field 'tabBarHead'", RelativeLayout.class);
    target.mvCameras = Utils.findRequiredViewAsType(source, R.id.mv_cameras, "field 'mvCameras'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraMapActivity target = this.target;
    // unbind works once: it drops the target reference before nulling the fields, so a second call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tabBarHead = null;
    target.mvCameras = null;
  }
}
