/*
 * Assigns HomeDTFragment's view fields from its layout, wires the iv_sweep click to onViewClicked
 * and undoes both on unbind. Each lookup throws if its id is missing or holds a view of another
 * type. The iv_sweep view is kept in ivSweepView so unbind can remove the click listener it set.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import renterix.com.raworkapp_android.R;

public class HomeDTFragment_ViewBinding implements Unbinder {
  private HomeDTFragment target;

  /**
   * Holds the view that received the click listener; unbind uses it to detach that listener.
   */
  private View ivSweepView;

  @UiThread
  public HomeDTFragment_ViewBinding(final HomeDTFragment target, View source) {
    this.target = target;

    target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The quoted names in these messages, such as 'progrs', differ from the HomeDTFragment field
    // names assigned here, and only the messages show them.
    target.mPrgsBar = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
    target.mLinLaycanone = Utils.findRequiredViewAsType(source, R.id.lin_laycanone, "field 'linLaycanOne'", LinearLayout.class);
    target.mLinLaycantwo = Utils.findRequiredViewAsType(source, R.id.lin_laycantwo, "field 'linLaycanTwo'", LinearLayout.class);
    target.mLinLaycanthree = Utils.findRequiredViewAsType(source, R.id.lin_laycanthree, "field 'linLaycanThree'", LinearLayout.class);
    target.IvMess = Utils.findRequiredViewAsType(source, R.id.iv_mess, "field 'IvMess'", ImageView.class);
    target.linNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linNoData'", LinearLayout.class);
    target.mOffLinHome = Utils.findRequiredViewAsType(source, R.id.off_linhome, "field 'offLinHome'", ScrollView.class);
    target.mLlNonet = Utils.findRequiredViewAsType(source, R.id.ll_nonet, "field 'lineLayoutNoNet'", LinearLayout.class);
    View view;
    // Fetched as a plain View first, so the same object can be cast for the field and also keep
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_sweep, "field 'ivSweep' and method 'onViewClicked'");
    target.mIvSweep = Utils.castView(view, R.id.iv_sweep, "field 'ivSweep'", ImageView.class);
    ivSweepView = view;
    // The debouncing listener drops taps that arrive while an earlier one is still being handled,
    // so quick repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etQuery = Utils.findRequiredViewAsType(source, R.id.quay_et, "field 'etQuery'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDTFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here before any field is touched.
    this.target = null;

    target.xListView = null;
    target.refreshLayout = null;
    target.mPrgsBar = null;
    target.mLinLaycanone = null;
    target.mLinLaycantwo = null;
    target.mLinLaycanthree = null;
    target.IvMess = null;
    target.linNoData = null;
    target.mOffLinHome = null;
    target.mLlNonet = null;
    target.mIvSweep = null;
    target.etQuery = null;

    // Removing the listener stops later taps from reaching a fragment whose fields are already
    // null.
    ivSweepView.setOnClickListener(null);
    ivSweepView = null;
  }
}
