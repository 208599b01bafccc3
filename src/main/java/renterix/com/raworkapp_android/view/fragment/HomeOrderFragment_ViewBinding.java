/*
 * Assigns HomeOrderFragment's thirteen view fields from its layout, wires the iv_sweep click to
 * onViewClicked and undoes both on unbind. Each lookup throws if its id is missing or the view is
 * of another type. It matches the HomeDT binding except for different field names and the extra
 * iv_search_icon field, which has no listener.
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

public class HomeOrderFragment_ViewBinding implements Unbinder {
  private HomeOrderFragment target;

  /**
   * Keeps the clicked view so unbind can clear its listener after the ivSweep field has been
   * nulled.
   */
  private View ivSweepView;

  @UiThread
  public HomeOrderFragment_ViewBinding(final HomeOrderFragment target, View source) {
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
    View view;
    // The view is looked up once and then serves both the ivSweep field and the click listener.
    view = Utils.findRequiredView(source, R.id.iv_sweep, "field 'ivSweep' and method 'onViewClicked'");
    target.ivSweep = Utils.castView(view, R.id.iv_sweep, "field 'ivSweep'", ImageView.class);
    ivSweepView = view;
    // Taps on iv_sweep are debounced and passed to onViewClicked with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_search_icon is bound as a field only; it gets no click handler.
    target.ivSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_search_icon, "field 'ivSearchIcon'", ImageView.class);
    target.etQuery = Utils.findRequiredViewAsType(source, R.id.quay_et, "field 'etQuery'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeOrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of nulling fields twice.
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
    target.ivSearchIcon = null;
    target.etQuery = null;

    // The listener is detached after the fields are nulled; ivSweepView is kept apart from target,
    // so it is still reachable here.
    ivSweepView.setOnClickListener(null);
    ivSweepView = null;
  }
}
