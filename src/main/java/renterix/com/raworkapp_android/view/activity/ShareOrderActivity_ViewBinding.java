/*
 * Binds the share order screen's views into the fields of a ShareOrderActivity and routes clicks
 * on the back, summary and detail controls to its onViewClicked method. The two-argument
 * constructor finds each view by resource id under a root, casts it to the field's type and
 * assigns it on the activity. It keeps the three clickable views here. unbind clears the thirteen
 * bound fields and the three listeners, and may be called once.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class ShareOrderActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value means the binding is already cleared.
   */
  private ShareOrderActivity target;

  private View viewIvBack;
  private View viewBtSummary;
  private View viewBtDetail;

  @UiThread
  public ShareOrderActivity_ViewBinding(ShareOrderActivity target) {
    // Roots the search at the window's decor view, so the content view must already be set, or the
    // first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareOrderActivity_ViewBinding(final ShareOrderActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming ivBack if iv_back is missing, or if it is not a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    viewIvBack = view;
    // The debouncing listener discards a click that arrives while a previous one is still pending,
    // so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.zonngji = Utils.findRequiredViewAsType(source, R.id.zonngji, "field 'zonngji'", TextView.class);
    // Payres is bound as a ProgressBar from R.id.pay_res; the layout view under that id must be a
    // ProgressBar, or the cast throws.
    target.Payres = Utils.findRequiredViewAsType(source, R.id.pay_res, "field 'Payres'", ProgressBar.class);
    target.lvmobean = Utils.findRequiredViewAsType(source, R.id.lv_mobean, "field 'lvmobean'", ListView.class);
    // Summary, detail and back share onViewClicked, so the activity distinguishes them by the id
    // of the view it receives.
    view = Utils.findRequiredView(source, R.id.bt_summary, "field 'btSummary' and method 'onViewClicked'");
    target.btSummary = Utils.castView(view, R.id.bt_summary, "field 'btSummary'", Button.class);
    viewBtSummary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_detail, "field 'btDetail' and method 'onViewClicked'");
    target.btDetail = Utils.castView(view, R.id.bt_detail, "field 'btDetail'", Button.class);
    viewBtDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The screen's own root layout is looked up like any child; the decor-view root contains it,
    // so the lookup succeeds.
    target.activityShareOrder = Utils.findRequiredViewAsType(source, R.id.activity_share_order, "field 'activityShareOrder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareOrderActivity target = this.target;
    // Calling unbind twice throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvArea = null;
    target.zonngji = null;
    target.Payres = null;
    target.lvmobean = null;
    target.btSummary = null;
    target.btDetail = null;
    target.activityShareOrder = null;

    // The three views cannot be null, because the constructor throws on a failed lookup; clearing
    // the listeners releases the anonymous classes that reference the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtSummary.setOnClickListener(null);
    viewBtSummary = null;
    viewBtDetail.setOnClickListener(null);
    viewBtDetail = null;
  }
}
