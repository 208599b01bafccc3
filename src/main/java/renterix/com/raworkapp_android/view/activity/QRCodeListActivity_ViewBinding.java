/*
 * Connects each annotated view field of QRCodeListActivity to its view in the layout, and clears
 * those fields again on unbind. Each lookup uses a resource id and a required class. The field
 * name in the message string identifies which binding failed.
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

public class QRCodeListActivity_ViewBinding implements Unbinder {
  private QRCodeListActivity target;

  @UiThread
  public QRCodeListActivity_ViewBinding(QRCodeListActivity target) {
    // Without an explicit root, lookups search the activity window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodeListActivity_ViewBinding(QRCodeListActivity target, View source) {
    this.target = target;

    // If the id is missing or the view has another class, this throws with the field named in the
    // message instead of leaving the field null.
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
    QRCodeListActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here marks the binding as used, which the check above relies on.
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
