/*
 * Assigns HomeChargeFragment's twelve view fields from its layout and clears them on unbind. The
 * constructor needs source to be the fragment's inflated layout, and each lookup throws if its id
 * is missing or holds a view of another type. Unlike the HomeDT and HomeOrder bindings, this one
 * attaches no click listener, so iv_sweep is bound only as a field.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import renterix.com.raworkapp_android.R;

public class HomeChargeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which is how a repeated unbind is detected.
   */
  private HomeChargeFragment target;

  @UiThread
  public HomeChargeFragment_ViewBinding(HomeChargeFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message when the lookup fails.
    target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
    target.linLaycanOne = Utils.findRequiredViewAsType(source, R.id.lin_laycanone, "field 'linLaycanOne'", LinearLayout.class);
    target.linLaycanTwo = Utils.findRequiredViewAsType(source, R.id.lin_laycantwo, "field 'linLaycanTwo'", LinearLayout.class);
    target.linLaycanThree = Utils.findRequiredViewAsType(source, R.id.lin_laycanthree, "field 'linLaycanThree'", LinearLayout.class);
    target.IvMess = Utils.findRequiredViewAsType(source, R.id.iv_mess, "field 'IvMess'", ImageView.class);
    target.linNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linNoData'", LinearLayout.class);
    // off_linhome must be a ScrollView and ll_nonet a LinearLayout in the layout, or these lookups
    // throw.
    target.offLinHome = Utils.findRequiredViewAsType(source, R.id.off_linhome, "field 'offLinHome'", ScrollView.class);
    target.lineLayoutNoNet = Utils.findRequiredViewAsType(source, R.id.ll_nonet, "field 'lineLayoutNoNet'", LinearLayout.class);
    // iv_sweep gets no click handler here.
    target.ivSweep = Utils.findRequiredViewAsType(source, R.id.iv_sweep, "field 'ivSweep'", ImageView.class);
    target.reSear = Utils.findRequiredViewAsType(source, R.id.re_sear, "field 'reSear'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeChargeFragment target = this.target;
    // Clearing target first makes any later unbind throw, so the fragment must call unbind exactly
    // once for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xListView = null;
    target.refreshLayout = null;
    target.progrs = null;
    target.linLaycanOne = null;
    target.linLaycanTwo = null;
    target.linLaycanThree = null;
    target.IvMess = null;
    target.linNoData = null;
    target.offLinHome = null;
    target.lineLayoutNoNet = null;
    target.ivSweep = null;
    target.reSear = null;
  }
}
