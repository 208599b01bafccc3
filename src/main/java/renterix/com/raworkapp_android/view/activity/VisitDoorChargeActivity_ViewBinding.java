/*
 * Connects the activity's annotated fields to views found under a root view and sends clicks on
 * three views to onViewClicked. unbind undoes both steps.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class VisitDoorChargeActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which lets a second unbind be detected.
   */
  private VisitDoorChargeActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewIvBack;

  private View viewLlNonet;

  private View viewTvTitleRight;

  @UiThread
  public VisitDoorChargeActivity_ViewBinding(VisitDoorChargeActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist in the activity's
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VisitDoorChargeActivity_ViewBinding(final VisitDoorChargeActivity target, View source) {
    this.target = target;

    View view;
    target.fincCkname = Utils.findRequiredViewAsType(source, R.id.finc_ckname, "field 'fincCkname'", TextView.class);
    target.linReplaceOrg = Utils.findRequiredViewAsType(source, R.id.lin_replace_org, "field 'linReplaceOrg'", CheckBox.class);
    target.llFacilities = Utils.findRequiredViewAsType(source, R.id.ll_facilities, "field 'llFacilities'", LinearLayout.class);
    target.tvNet = Utils.findRequiredViewAsType(source, R.id.tv_net, "field 'tvNet'", TextView.class);
    // The description string names the field and the method; it appears in the error raised when
    // the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_nonet, "field 'llNonet' and method 'onViewClicked'");
    target.llNonet = Utils.castView(view, R.id.ll_nonet, "field 'llNonet'", LinearLayout.class);
    viewLlNonet = view;
    // The debouncing listener drops repeated clicks that arrive before the previous click is
    // handled, then hands the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCombined = Utils.findRequiredViewAsType(source, R.id.tv_combined, "field 'tvCombined'", TextView.class);
    target.recyclerViewUnit = Utils.findRequiredViewAsType(source, R.id.recy_view_unit, "field 'recyclerViewUnit'", RecyclerView.class);
    target.listViewHouse = Utils.findRequiredViewAsType(source, R.id.list_view_house, "field 'listViewHouse'", ListView.class);
    target.tvExplainOne = Utils.findRequiredViewAsType(source, R.id.tv_explain_one, "field 'tvExplainOne'", TextView.class);
    target.llExplainThree = Utils.findRequiredViewAsType(source, R.id.ll_explain_three, "field 'llExplainThree'", LinearLayout.class);
    target.tvExplainThree = Utils.findRequiredViewAsType(source, R.id.tv_explain_three, "field 'tvExplainThree'", TextView.class);
    target.llExplainTwo = Utils.findRequiredViewAsType(source, R.id.ll_explain_two, "field 'llExplainTwo'", LinearLayout.class);
    target.tvExplainTwo = Utils.findRequiredViewAsType(source, R.id.tv_explain_two, "field 'tvExplainTwo'", TextView.class);
    target.activityEnergyInfo = Utils.findRequiredViewAsType(source, R.id.activity_energy_info, "field 'activityEnergyInfo'", RelativeLayout.class);
    // This view has no field on the activity, only a click handler, so the reference is kept just
    // for clearing in unbind.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'onViewClicked'");
    viewTvTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitDoorChargeActivity target = this.target;
    // Checks and then clears the target first, so a repeated unbind fails instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fincCkname = null;
    target.linReplaceOrg = null;
    target.llFacilities = null;
    target.tvNet = null;
    target.llNonet = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvCombined = null;
    target.recyclerViewUnit = null;
    target.listViewHouse = null;
    target.tvExplainOne = null;
    target.llExplainThree = null;
    target.tvExplainThree = null;
    target.llExplainTwo = null;
    target.tvExplainTwo = null;
    target.activityEnergyInfo = null;

    // Removing the click listeners drops their references to the activity through the captured
    // target.
    viewLlNonet.setOnClickListener(null);
    viewLlNonet = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvTitleRight.setOnClickListener(null);
    viewTvTitleRight = null;
  }
}
