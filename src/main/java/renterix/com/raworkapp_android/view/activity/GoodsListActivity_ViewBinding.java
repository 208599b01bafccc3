/*
 * Connects a GoodsListActivity to the eighteen views it uses, and later disconnects them. The
 * constructor looks up each view by resource id under a root view and stores it, cast to its
 * declared widget class, in the matching field of the activity. unbind then sets every one of
 * those fields back to null and drops its own reference, so a binding can only be released once.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

public class GoodsListActivity_ViewBinding implements Unbinder {
  private GoodsListActivity target;

  /**
   * Uses the window's decor view as the search root, so every id below must appear somewhere in
   * the activity's content hierarchy, and the lookups only succeed once the content view has been
   * set.
   */
  @UiThread
  public GoodsListActivity_ViewBinding(GoodsListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsListActivity_ViewBinding(GoodsListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent under source, or
    // if the view found is not of the given class. A layout change that drops or retypes any of
    // these ids therefore breaks binding at once rather than leaving a null field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivSearchImg = Utils.findRequiredViewAsType(source, R.id.iv_search_img, "field 'ivSearchImg'", ImageView.class);
    target.relativeLayout2 = Utils.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'relativeLayout2'", RelativeLayout.class);
    target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
    target.ivClearEt = Utils.findRequiredViewAsType(source, R.id.iv_clear_et, "field 'ivClearEt'", ImageView.class);
    target.ivScanEqp = Utils.findRequiredViewAsType(source, R.id.iv_scan_eqp, "field 'ivScanEqp'", ImageView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.reSear = Utils.findRequiredViewAsType(source, R.id.re_sear, "field 'reSear'", RelativeLayout.class);
    target.fincCkname = Utils.findRequiredViewAsType(source, R.id.finc_ckname, "field 'fincCkname'", TextView.class);
    target.linReplaceOrg = Utils.findRequiredViewAsType(source, R.id.lin_replace_org, "field 'linReplaceOrg'", RelativeLayout.class);
    target.mTb = Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", CustomViewPager.class);
    target.llFacilities = Utils.findRequiredViewAsType(source, R.id.ll_facilities, "field 'llFacilities'", LinearLayout.class);
    target.tvNet = Utils.findRequiredViewAsType(source, R.id.tv_net, "field 'tvNet'", TextView.class);
    target.llNonet = Utils.findRequiredViewAsType(source, R.id.ll_nonet, "field 'llNonet'", LinearLayout.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", Button.class);
    target.tvGoodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'tvGoodsNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields means a second call hits the null check above and
    // throws IllegalStateException instead of running twice. After this method returns, the
    // activity holds no references to any of these views.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivSearchImg = null;
    target.relativeLayout2 = null;
    target.etQuery = null;
    target.ivClearEt = null;
    target.ivScanEqp = null;
    target.tvCancel = null;
    target.reSear = null;
    target.fincCkname = null;
    target.linReplaceOrg = null;
    target.mTb = null;
    target.mVp = null;
    target.llFacilities = null;
    target.tvNet = null;
    target.llNonet = null;
    target.tvTitleRight = null;
    target.tvGoodsNum = null;
  }
}
