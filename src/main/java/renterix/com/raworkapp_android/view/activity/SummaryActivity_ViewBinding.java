/*
 * Binds SummaryActivity's views by ID into its fields, and forwards clicks on back and the exit
 * image to target.onViewClicked through debounced listeners. Every lookup in the constructor is
 * required: a missing ID or a view of the wrong type throws at once, naming the field. The
 * remaining views, including both buttons, are only bound as fields. unbind() nulls them all,
 * detaches the two listeners and throws if called again.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class SummaryActivity_ViewBinding implements Unbinder {
  private SummaryActivity target;

  private View ivBackView;
  private View exitIvView;

  @UiThread
  public SummaryActivity_ViewBinding(SummaryActivity target) {
    // Uses the decor view as root, so the layout must already be inflated via the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SummaryActivity_ViewBinding(final SummaryActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if iv_back is absent, or is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    ivBackView = view;
    // Debounced: a quick double tap yields one onViewClicked call; the handler branches on the
    // view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.TvExptime = Utils.findRequiredViewAsType(source, R.id.tv_exptime, "field 'TvExptime'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.zonngji = Utils.findRequiredViewAsType(source, R.id.zonngji, "field 'zonngji'", TextView.class);
    // Payres is cast to ProgressBar; a different view type at pay_res makes the constructor throw.
    target.Payres = Utils.findRequiredViewAsType(source, R.id.pay_res, "field 'Payres'", ProgressBar.class);
    // The exit image is the second clickable view; it must be an ImageView.
    view = Utils.findRequiredView(source, R.id.exit_iv, "field 'ExitIv' and method 'onViewClicked'");
    target.ExitIv = Utils.castView(view, R.id.exit_iv, "field 'ExitIv'", ImageView.class);
    exitIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.IvChart = Utils.findRequiredViewAsType(source, R.id.iv_chart, "field 'IvChart'", ImageView.class);
    target.LinChart = Utils.findRequiredViewAsType(source, R.id.lin_chart, "field 'LinChart'", LinearLayout.class);
    target.lvmobean = Utils.findRequiredViewAsType(source, R.id.lv_mobean, "field 'lvmobean'", ListView.class);
    // btSummary and btDetail get no listener from this class, so their clicks are not routed to
    // onViewClicked.
    target.btSummary = Utils.findRequiredViewAsType(source, R.id.bt_summary, "field 'btSummary'", Button.class);
    target.btDetail = Utils.findRequiredViewAsType(source, R.id.bt_detail, "field 'btDetail'", Button.class);
    target.activityShareOrder = Utils.findRequiredViewAsType(source, R.id.activity_share_order, "field 'activityShareOrder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SummaryActivity target = this.target;
    // Null target signals an earlier unbind(); repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling fields lets the view hierarchy be released while the activity lives on.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvName = null;
    target.TvExptime = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvArea = null;
    target.zonngji = null;
    target.Payres = null;
    target.ExitIv = null;
    target.IvChart = null;
    target.LinChart = null;
    target.lvmobean = null;
    target.btSummary = null;
    target.btDetail = null;
    target.activityShareOrder = null;

    // Detaching the listeners removes their captured reference to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    exitIvView.setOnClickListener(null);
    exitIvView = null;
  }
}
