/*
 * Wires the views of an EnergyInfoActivity layout into the activity's fields and routes clicks on
 * three views to its single onViewClicked handler, then undoes all of it in unbind. The
 * two-argument constructor looks up every view under a source view, and a lookup fails if an id is
 * missing or has the wrong type. The one-argument form uses the activity's window decor view as
 * that source. The three clickable views are kept in this object so that unbind can remove their
 * listeners, and unbind works only once after construction has succeeded.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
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
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

public class EnergyInfoActivity_ViewBinding implements Unbinder {
  private EnergyInfoActivity target;

  /**
   * Kept here so that unbind can detach the click listener from this view after the activity's own
   * field has been nulled.
   */
  private View llNonetClickView;

  private View ivBackClickView;

  private View tvTitleRightClickView;

  @UiThread
  public EnergyInfoActivity_ViewBinding(EnergyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnergyInfoActivity_ViewBinding(final EnergyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.fincCkname = Utils.findRequiredViewAsType(source, R.id.finc_ckname, "field 'fincCkname'", TextView.class);
    target.linReplaceOrg = Utils.findRequiredViewAsType(source, R.id.lin_replace_org, "field 'linReplaceOrg'", CheckBox.class);
    target.mTb = Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", CustomViewPager.class);
    target.llFacilities = Utils.findRequiredViewAsType(source, R.id.ll_facilities, "field 'llFacilities'", LinearLayout.class);
    target.tvNet = Utils.findRequiredViewAsType(source, R.id.tv_net, "field 'tvNet'", TextView.class);
    // The description string is used only in the error raised when the id is absent. The view is
    // found once, then stored as a field and also given a listener.
    view = Utils.findRequiredView(source, R.id.ll_nonet, "field 'llNonet' and method 'onViewClicked'");
    target.llNonet = Utils.castView(view, R.id.ll_nonet, "field 'llNonet'", LinearLayout.class);
    llNonetClickView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerViewUnitHouse = Utils.findRequiredViewAsType(source, R.id.rv_unit_house, "field 'recyclerViewUnitHouse'", RecyclerView.class);
    target.lvRooms = Utils.findRequiredViewAsType(source, R.id.lv_rooms, "field 'lvRooms'", ListView.class);
    target.activityEnergyInfo = Utils.findRequiredViewAsType(source, R.id.activity_energy_info, "field 'activityEnergyInfo'", RelativeLayout.class);
    // The activity has no field for tv_title_right, so this reference is the only one kept for
    // unbinding. All three listeners call the same onViewClicked, which has to tell them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'onViewClicked'");
    tvTitleRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnergyInfoActivity target = this.target;
    // The first call nulls target, so a second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This drops the activity's references to the bound views.
    target.fincCkname = null;
    target.linReplaceOrg = null;
    target.mTb = null;
    target.mVp = null;
    target.llFacilities = null;
    target.tvNet = null;
    target.llNonet = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerViewUnitHouse = null;
    target.lvRooms = null;
    target.activityEnergyInfo = null;

    // Each listener holds the activity as its target, so removing the listeners stops the views
    // from keeping the activity reachable.
    llNonetClickView.setOnClickListener(null);
    llNonetClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    tvTitleRightClickView.setOnClickListener(null);
    tvTitleRightClickView = null;
  }
}
