/*
 * Binds the views of OrderReglaActivity's layout to its fields under the ButterKnife Unbinder
 * contract and releases them on unbind. The constructor assigns twenty views found by id under a
 * root view, including a SmartRefreshLayout from the SmartRefresh library, and unbind sets the
 * same twenty fields back to null. An instance serves a single bind and unbind cycle.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import renterix.com.raworkapp_android.R;

public class OrderReglaActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that null is the guard against a second unbind.
   */
  private OrderReglaActivity target;

  @UiThread
  public OrderReglaActivity_ViewBinding(OrderReglaActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be
    // installed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderReglaActivity_ViewBinding(OrderReglaActivity target, View source) {
    this.target = target;

    // The field name and the resource id differ here (xListView from task_xListView), as they also
    // do for Tvcklistidroue, QuaryEt and IvSeutEt; renaming either side means changing this line
    // to match.
    target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
    // A missing id or a view of another class makes the lookup throw IllegalStateException naming
    // the quoted field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
    // linnodata uses the same ll_no_data id that OwnerInfoActivity binds as llNoData, so each of
    // those layouts must provide a LinearLayout under that id.
    target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.Tvcklist = Utils.findRequiredViewAsType(source, R.id.tv_cklist, "field 'Tvcklist'", TextView.class);
    target.Reck = Utils.findRequiredViewAsType(source, R.id.re_ck, "field 'Reck'", RelativeLayout.class);
    target.tvOrderListTimeChoose = Utils.findRequiredViewAsType(source, R.id.tv_order_list_time_choose, "field 'tvOrderListTimeChoose'", TextView.class);
    target.Reidroue = Utils.findRequiredViewAsType(source, R.id.re_idroue, "field 'Reidroue'", RelativeLayout.class);
    target.tvTypes = Utils.findRequiredViewAsType(source, R.id.tv_types, "field 'tvTypes'", TextView.class);
    target.reServtype = Utils.findRequiredViewAsType(source, R.id.re_servtype, "field 'reServtype'", RelativeLayout.class);
    target.reSear = Utils.findRequiredViewAsType(source, R.id.re_sear, "field 'reSear'", RelativeLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.Tvcklistidroue = Utils.findRequiredViewAsType(source, R.id.tv_ck_roles, "field 'Tvcklistidroue'", TextView.class);
    target.ReNode = Utils.findRequiredViewAsType(source, R.id.re_node, "field 'ReNode'", RelativeLayout.class);
    target.TvNodes = Utils.findRequiredViewAsType(source, R.id.tv_nodes, "field 'TvNodes'", TextView.class);
    target.QuaryEt = Utils.findRequiredViewAsType(source, R.id.quay_et, "field 'QuaryEt'", EditText.class);
    target.IvSeutEt = Utils.findRequiredViewAsType(source, R.id.iv_shutet, "field 'IvSeutEt'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderReglaActivity target = this.target;
    // Reaching this point with target null means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the activity stops referencing these views
    // from here on.
    target.xListView = null;
    target.refreshLayout = null;
    target.progrs = null;
    target.linnodata = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.Tvcklist = null;
    target.Reck = null;
    target.tvOrderListTimeChoose = null;
    target.Reidroue = null;
    target.tvTypes = null;
    target.reServtype = null;
    target.reSear = null;
    target.tvCancel = null;
    target.Tvcklistidroue = null;
    target.ReNode = null;
    target.TvNodes = null;
    target.QuaryEt = null;
    target.IvSeutEt = null;
  }
}
