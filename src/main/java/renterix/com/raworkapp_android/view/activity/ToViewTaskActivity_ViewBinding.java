/*
 * Wires ToViewTaskActivity's annotated fields to the views in its layout: the constructor finds
 * each view by id under a root view, checks its type and stores it in the activity, then attaches
 * a click listener on iv_back that calls onViewClicked. unbind undoes this by nulling the same
 * fields and detaching the listener, and may be called only once.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class ToViewTaskActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ToViewTaskActivity target;

  /**
   * Kept so unbind can still remove the click listener after the activity's own ivBack field has
   * been cleared.
   */
  private View ivBackView;

  @UiThread
  public ToViewTaskActivity_ViewBinding(ToViewTaskActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToViewTaskActivity_ViewBinding(final ToViewTaskActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes this fail with an exception naming the quoted field and method, so ivBack
    // is never silently left null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    ivBackView = view;
    // The debouncing listener ignores a click that arrives before it has re-enabled itself, so
    // rapid taps call onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    // Each lookup throws if the id is absent or the view is not of the given class.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.textView78 = Utils.findRequiredViewAsType(source, R.id.textView78, "field 'textView78'", TextView.class);
    target.ratServiceAttitude = Utils.findRequiredViewAsType(source, R.id.rat_service_attitude, "field 'ratServiceAttitude'", RatingBar.class);
    target.tvServiceRatLV = Utils.findRequiredViewAsType(source, R.id.tv_service_ratlv, "field 'tvServiceRatLV'", TextView.class);
    target.tvtwo = Utils.findRequiredViewAsType(source, R.id.tvtwo, "field 'tvtwo'", TextView.class);
    target.ratDegreeIntime = Utils.findRequiredViewAsType(source, R.id.rat_degree_intime, "field 'ratDegreeIntime'", RatingBar.class);
    target.tvIntimeRatLV = Utils.findRequiredViewAsType(source, R.id.tv_intime_ratlv, "field 'tvIntimeRatLV'", TextView.class);
    target.tvthr = Utils.findRequiredViewAsType(source, R.id.tvthr, "field 'tvthr'", TextView.class);
    target.ratMaintenanceQuality = Utils.findRequiredViewAsType(source, R.id.rat_maintenance_quality, "field 'ratMaintenanceQuality'", RatingBar.class);
    target.tvQuaRatLV = Utils.findRequiredViewAsType(source, R.id.tv_qua_ratlv, "field 'tvQuaRatLV'", TextView.class);
    target.tvtor = Utils.findRequiredViewAsType(source, R.id.tvtor, "field 'tvtor'", TextView.class);
    target.ratEnvironmentalHealth = Utils.findRequiredViewAsType(source, R.id.rat_environmental_health, "field 'ratEnvironmentalHealth'", RatingBar.class);
    target.tvEnvRatLV = Utils.findRequiredViewAsType(source, R.id.tv_env_ratlv, "field 'tvEnvRatLV'", TextView.class);
    target.tvEvaluationContent = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_content, "field 'tvEvaluationContent'", TextView.class);
    target.tvBarFen = Utils.findRequiredViewAsType(source, R.id.tv_bar_fen, "field 'tvBarFen'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tvComments'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToViewTaskActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.textView78 = null;
    target.ratServiceAttitude = null;
    target.tvServiceRatLV = null;
    target.tvtwo = null;
    target.ratDegreeIntime = null;
    target.tvIntimeRatLV = null;
    target.tvthr = null;
    target.ratMaintenanceQuality = null;
    target.tvQuaRatLV = null;
    target.tvtor = null;
    target.ratEnvironmentalHealth = null;
    target.tvEnvRatLV = null;
    target.tvEvaluationContent = null;
    target.tvBarFen = null;
    target.ratingBar = null;
    target.tvComments = null;

    // Detaching the listener drops the view's reference to the anonymous listener, which holds the
    // activity through its captured target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
