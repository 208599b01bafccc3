/*
 * Binds the views of a GoodsApplyListActivity to its fields and clears them again. The
 * one-argument constructor looks views up under the activity window's decor view. The two-argument
 * constructor fills all eight fields from any given root view. unbind sets them back to null, so
 * the activity's views are no longer reached through these fields.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

/**
 * 物料申请单
 */

public class GoodsApplyListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind runs; a null value here marks the bindings as already
   * cleared.
   */
  private GoodsApplyListActivity target;

  @UiThread
  public GoodsApplyListActivity_ViewBinding(GoodsApplyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsApplyListActivity_ViewBinding(GoodsApplyListActivity target, View source) {
    this.target = target;

    // Each lookup is required: it fails with an exception that names the quoted field when the id
    // is missing from source or the view has a different class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvInuse = Utils.findRequiredViewAsType(source, R.id.tv_inuse, "field 'tvInuse'", TextView.class);
    target.tvStTime = Utils.findRequiredViewAsType(source, R.id.tv_st_time, "field 'tvStTime'", TextView.class);
    target.tvEdTime = Utils.findRequiredViewAsType(source, R.id.tv_ed_time, "field 'tvEdTime'", TextView.class);
    target.rlFilter = Utils.findRequiredViewAsType(source, R.id.rl_filter, "field 'rlFilter'", RelativeLayout.class);
    target.lvGoodsApply = Utils.findRequiredViewAsType(source, R.id.lv_goods_apply, "field 'lvGoodsApply'", ListView.class);
    target.tvCkName = Utils.findRequiredViewAsType(source, R.id.tv_ck_name, "field 'tvCkName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsApplyListActivity target = this.target;
    // A second unbind call throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvInuse = null;
    target.tvStTime = null;
    target.tvEdTime = null;
    target.rlFilter = null;
    target.lvGoodsApply = null;
    target.tvCkName = null;
  }
}
