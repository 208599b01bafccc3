/*
 * Binds SurvRetTaskActivity's views into its fields, and sends clicks on back and submit to
 * target.onViewClicked through debounced listeners. Lookups run in the constructor and throw on
 * any missing or mistyped view. unbind() nulls the fields, removes both listeners and may be
 * called only once.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class SurvRetTaskActivity_ViewBinding implements Unbinder {
  private SurvRetTaskActivity target;

  private View ivBackView;
  private View btSubmitView;

  @UiThread
  public SurvRetTaskActivity_ViewBinding(SurvRetTaskActivity target) {
    // Looks up views under the decor view, which needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurvRetTaskActivity_ViewBinding(final SurvRetTaskActivity target, View source) {
    this.target = target;

    View view;
    // Fails if iv_back is missing, or is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    ivBackView = view;
    // Back and submit share onViewClicked, which must branch on the view's ID; rapid repeat taps
    // are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.TextViewpv = Utils.findRequiredViewAsType(source, R.id.textViewpv, "field 'TextViewpv'", TextView.class);
    // Typed as TextView, so any TextView subclass at et_deal_content passes the cast.
    target.etConnt = Utils.findRequiredViewAsType(source, R.id.et_deal_content, "field 'etConnt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    btSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The rating bar gets only a field; its changes are not handled by this class.
    target.ratingBarsur = Utils.findRequiredViewAsType(source, R.id.ratingBarsur, "field 'ratingBarsur'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurvRetTaskActivity target = this.target;
    // Throws on a second unbind(), because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.TextViewpv = null;
    target.etConnt = null;
    target.btSubmit = null;
    target.ratingBarsur = null;

    // Removing the listeners drops their captured activity reference from the views.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
  }
}
