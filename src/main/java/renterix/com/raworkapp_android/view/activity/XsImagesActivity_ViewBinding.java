/*
 * Binds XsImagesActivity's imageCk and progrs fields to the views with ids image_ck and progrs,
 * and clears both fields again on unbind.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

import renterix.com.raworkapp_android.R;

public class XsImagesActivity_ViewBinding implements Unbinder {
  private XsImagesActivity target;

  @UiThread
  public XsImagesActivity_ViewBinding(XsImagesActivity target) {
    // With only a target, the window's decor view becomes the search root, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XsImagesActivity_ViewBinding(XsImagesActivity target, View source) {
    this.target = target;

    // These lookups are required: a missing view or a view of the wrong type throws, with the
    // field name in the message.
    target.imageCk = Utils.findRequiredViewAsType(source, R.id.image_ck, "field 'imageCk'", PhotoView.class);
    target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XsImagesActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageCk = null;
    target.progrs = null;
  }
}
