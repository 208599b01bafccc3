/*
 * Links each annotated view field of OAListActivity to the view with its id, found inside a source
 * view. unbind then sets those fields back to null so the activity stops holding them.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

public class OAListActivity_ViewBinding implements Unbinder {
  private OAListActivity target;

  @UiThread
  public OAListActivity_ViewBinding(OAListActivity target) {
    // With no source given, views are looked up under the window's decor view, which covers the
    // whole layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OAListActivity_ViewBinding(OAListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.tvFileClass = Utils.findRequiredViewAsType(source, R.id.tv_file_class, "field 'tvFileClass'", TextView.class);
    target.linReplaceOrg = Utils.findRequiredViewAsType(source, R.id.lin_replace_org, "field 'linReplaceOrg'", RelativeLayout.class);
    target.mTb = Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", CustomViewPager.class);
    target.llTour = Utils.findRequiredViewAsType(source, R.id.ll_tour, "field 'llTour'", LinearLayout.class);
    target.tvNet = Utils.findRequiredViewAsType(source, R.id.tv_net, "field 'tvNet'", TextView.class);
    target.llNonet = Utils.findRequiredViewAsType(source, R.id.ll_nonet, "field 'llNonet'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OAListActivity target = this.target;
    // The first unbind clears target, so a second call throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvFileClass = null;
    target.linReplaceOrg = null;
    target.mTb = null;
    target.mVp = null;
    target.llTour = null;
    target.tvNet = null;
    target.llNonet = null;
  }
}
