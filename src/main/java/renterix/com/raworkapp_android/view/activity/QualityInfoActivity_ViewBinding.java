/*
 * Connects QualityInfoActivity's annotated fields to the views of its layout and routes
 * back-button taps to onViewClicked. The constructor looks up each required view by id under a
 * root view; the one-argument form uses the activity's decor view as that root. unbind reverses
 * every assignment and removes the click listener, and it may be called only once.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

public class QualityInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear the activity's fields; it is set to null after the first unbind.
   */
  private QualityInfoActivity target;

  /**
   * Keeps the back button so that unbind can detach its click listener later.
   */
  private View view7f0902a9;

  @UiThread
  public QualityInfoActivity_ViewBinding(QualityInfoActivity target) {
    // Uses the window's decor view as the root, so every id must be found inside the activity's
    // own layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QualityInfoActivity_ViewBinding(final QualityInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup must find a view with that id and of that type; the quoted description names the
    // field in the error raised when the lookup fails.
    target.mTb = Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", CustomViewPager.class);
    // The back button is looked up first as a plain View so that the same instance can receive the
    // click listener and then be cast for the field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    view7f0902a9 = view;
    // ButterKnife's debouncing listener ignores a tap that comes straight after another, so a
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.statename = Utils.findRequiredViewAsType(source, R.id.tv_state_name, "field 'statename'", TextView.class);
    target.workTitle = Utils.findRequiredViewAsType(source, R.id.work_title, "field 'workTitle'", TextView.class);
    target.perTime = Utils.findRequiredViewAsType(source, R.id.per_time, "field 'perTime'", TextView.class);
    target.perPronum = Utils.findRequiredViewAsType(source, R.id.per_pronum, "field 'perPronum'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.perPronumm = Utils.findRequiredViewAsType(source, R.id.per_pronumm, "field 'perPronumm'", TextView.class);
    target.progressBarr = Utils.findRequiredViewAsType(source, R.id.progressBarr, "field 'progressBarr'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QualityInfoActivity target = this.target;
    // A second call to unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTb = null;
    target.mVp = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.statename = null;
    target.workTitle = null;
    target.perTime = null;
    target.perPronum = null;
    target.progressBar = null;
    target.perPronumm = null;
    target.progressBarr = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view7f0902a9.setOnClickListener(null);
    view7f0902a9 = null;
  }
}
