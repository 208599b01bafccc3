/*
 * Connects HomeTrialFragment's @BindView fields to views inside the inflated layout, and later
 * clears them. The constructor looks up each id under source and casts the view to the field's
 * type; Utils.findRequiredViewAsType fails with a message naming the field when a view is missing.
 * unbind clears target first and then sets each view field back to null, so the fragment keeps no
 * views after teardown.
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

public class HomeTrialFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is set to null by unbind to mark the bindings as cleared.
   */
  private HomeTrialFragment target;

  /**
   * Runs on the UI thread and must finish before setUpView, which uses xListView, reSear and
   * ivSweep right away.
   */
  @UiThread
  public HomeTrialFragment_ViewBinding(HomeTrialFragment target, View source) {
    this.target = target;

    target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
    target.linLaycanOne = Utils.findRequiredViewAsType(source, R.id.lin_laycanone, "field 'linLaycanOne'", LinearLayout.class);
    target.linLaycanTwo = Utils.findRequiredViewAsType(source, R.id.lin_laycantwo, "field 'linLaycanTwo'", LinearLayout.class);
    target.linLaycanThree = Utils.findRequiredViewAsType(source, R.id.lin_laycanthree, "field 'linLaycanThree'", LinearLayout.class);
    target.IvMess = Utils.findRequiredViewAsType(source, R.id.iv_mess, "field 'IvMess'", ImageView.class);
    target.linNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linNoData'", LinearLayout.class);
    target.offLinHome = Utils.findRequiredViewAsType(source, R.id.off_linhome, "field 'offLinHome'", ScrollView.class);
    target.lineLayoutNoNet = Utils.findRequiredViewAsType(source, R.id.ll_nonet, "field 'lineLayoutNoNet'", LinearLayout.class);
    target.ivSweep = Utils.findRequiredViewAsType(source, R.id.iv_sweep, "field 'ivSweep'", ImageView.class);
    target.reSear = Utils.findRequiredViewAsType(source, R.id.re_sear, "field 'reSear'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTrialFragment target = this.target;
    // A second unbind finds target already null and throws.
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
