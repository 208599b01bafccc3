/*
 * Connects AnnouncementListActivity's view fields to views found by id under a root view, and
 * clears those fields again on unbind.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import renterix.com.raworkapp_android.R;

public class AnnouncementListActivity_ViewBinding implements Unbinder {
  private AnnouncementListActivity target;

  @UiThread
  public AnnouncementListActivity_ViewBinding(AnnouncementListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnouncementListActivity_ViewBinding(AnnouncementListActivity target, View source) {
    // The target is kept so that unbind knows which activity's fields to clear.
    this.target = target;

    // The quoted field name is used in the error raised when the id is absent or the view has a
    // different type.
    target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
    target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
    target.llNonet = Utils.findRequiredViewAsType(source, R.id.ll_nonet, "field 'llNonet'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNet = Utils.findRequiredViewAsType(source, R.id.tv_net, "field 'tvNet'", TextView.class);
    target.activityAlotAnnoun = Utils.findRequiredViewAsType(source, R.id.activity_alot_announ, "field 'activityAlotAnnoun'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncementListActivity target = this.target;
    // A second unbind finds the target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the activity without references to these views after unbinding.
    target.xListView = null;
    target.refreshLayout = null;
    target.progrs = null;
    target.linnodata = null;
    target.llNonet = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvNet = null;
    target.activityAlotAnnoun = null;
  }
}
