/*
 * Connects each view field of a ReceiveDTOrderActivity to the view with the matching id, and
 * clears those fields again on unbind. The constructor looks up all nineteen views in the given
 * source view and checks the type of each. unbind nulls the same fields and can run only once per
 * instance.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stx.xhb.xbanner.XBanner;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.MyListView;

public class ReceiveDTOrderActivity_ViewBinding implements Unbinder {
  private ReceiveDTOrderActivity target;

  @UiThread
  public ReceiveDTOrderActivity_ViewBinding(ReceiveDTOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveDTOrderActivity_ViewBinding(ReceiveDTOrderActivity target, View source) {
    // The target is kept so that unbind can later clear the same activity's fields.
    this.target = target;

    // Each lookup fails with the quoted field name in its message when the id is missing or the
    // view has a different type, so a layout change shows up here at bind time.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvGradeDesc = Utils.findRequiredViewAsType(source, R.id.tv_grade_desc, "field 'tvGradeDesc'", TextView.class);
    target.rlGradeChose = Utils.findRequiredViewAsType(source, R.id.rl_grade_chose, "field 'rlGradeChose'", RelativeLayout.class);
    target.rlTypeChose = Utils.findRequiredViewAsType(source, R.id.rl_type_chose, "field 'rlTypeChose'", RelativeLayout.class);
    target.btReject = Utils.findRequiredViewAsType(source, R.id.bt_reject, "field 'btReject'", Button.class);
    target.btReceive = Utils.findRequiredViewAsType(source, R.id.bt_receive, "field 'btReceive'", Button.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.sendXbanner = Utils.findRequiredViewAsType(source, R.id.send_xbanner, "field 'sendXbanner'", XBanner.class);
    target.tvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tvInfoTitle'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvServeType = Utils.findRequiredViewAsType(source, R.id.tv_serve_type, "field 'tvServeType'", TextView.class);
    target.tvStateName = Utils.findRequiredViewAsType(source, R.id.tv_state_name, "field 'tvStateName'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvMess = Utils.findRequiredViewAsType(source, R.id.tv_mess, "field 'tvMess'", TextView.class);
    target.llNoOrder = Utils.findRequiredViewAsType(source, R.id.ll_no_order, "field 'llNoOrder'", LinearLayout.class);
    target.lvProgress = Utils.findRequiredViewAsType(source, R.id.lv_progress, "field 'lvProgress'", MyListView.class);
    target.llOrderProgress = Utils.findRequiredViewAsType(source, R.id.ll_order_progress, "field 'llOrderProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveDTOrderActivity target = this.target;
    // A second unbind throws, because the target reference is cleared below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are nulled so the activity no longer holds them once it is unbound.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvGradeDesc = null;
    target.rlGradeChose = null;
    target.rlTypeChose = null;
    target.btReject = null;
    target.btReceive = null;
    target.tvContent = null;
    target.sendXbanner = null;
    target.tvInfoTitle = null;
    target.tvSource = null;
    target.tvType = null;
    target.tvServeType = null;
    target.tvStateName = null;
    target.tvOrderNo = null;
    target.tvMess = null;
    target.llNoOrder = null;
    target.lvProgress = null;
    target.llOrderProgress = null;
  }
}
