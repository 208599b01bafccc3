/*
 * Binds the views of the leave-request screen to AskLeaveActivity's fields by resource id and
 * clears them again on unbind. The one-argument constructor takes the window's decor view as the
 * root and delegates to the two-argument constructor, which performs every lookup. Many of the
 * bound views follow one pattern: a label ending in H, a value view, and the RelativeLayout row
 * that holds them, for leave type, deal content, time, applicant, current date and expiry day. A
 * missing id or a view of the wrong class makes construction fail, so layout edits must keep each
 * id and type shown here. unbind may run only once.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class AskLeaveActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; set back to null in unbind, and that null is how a
   * repeat unbind is caught.
   */
  private AskLeaveActivity target;

  @UiThread
  public AskLeaveActivity_ViewBinding(AskLeaveActivity target) {
    // Searching the decor view needs the activity's content view to be in place already, otherwise
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AskLeaveActivity_ViewBinding(AskLeaveActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call fails with an exception if the id is absent or the view is
    // not the stated class; the quoted field name is used in that message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.tvReqLeave = Utils.findRequiredViewAsType(source, R.id.tv_req_leave, "field 'tvReqLeave'", TextView.class);
    target.tvNewQrCode = Utils.findRequiredViewAsType(source, R.id.tv_new_qr_code, "field 'tvNewQrCode'", TextView.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    target.tvCkHead = Utils.findRequiredViewAsType(source, R.id.tv_ck_head, "field 'tvCkHead'", TextView.class);
    // ckSelect is bound as a plain TextView, not a checkable widget, so the activity's field must
    // be declared as TextView or a supertype.
    target.ckSelect = Utils.findRequiredViewAsType(source, R.id.ck_select, "field 'ckSelect'", TextView.class);
    target.relativeCkSelect = Utils.findRequiredViewAsType(source, R.id.relative_ck_select, "field 'relativeCkSelect'", RelativeLayout.class);
    // textVie3 and, further down, textView6 use the same spelling for id and field, so a rename
    // has to change both the id and this line.
    target.textVie3 = Utils.findRequiredViewAsType(source, R.id.textVie3, "field 'textVie3'", TextView.class);
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.relativeSearchByName = Utils.findRequiredViewAsType(source, R.id.relative_search_by_name, "field 'relativeSearchByName'", RelativeLayout.class);
    target.rlUsername = Utils.findRequiredViewAsType(source, R.id.rl_username, "field 'rlUsername'", RelativeLayout.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
    target.etCustomerAddress = Utils.findRequiredViewAsType(source, R.id.et_customer_address, "field 'etCustomerAddress'", EditText.class);
    target.rlAddressLay = Utils.findRequiredViewAsType(source, R.id.rl_address_lay, "field 'rlAddressLay'", RelativeLayout.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    target.tvTypeH = Utils.findRequiredViewAsType(source, R.id.tv_type_h, "field 'tvTypeH'", TextView.class);
    // tvLeaveType holds the leave-type value; tvTypeH above is its label and rlLeaveType below is
    // the row containing both.
    target.tvLeaveType = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tvLeaveType'", TextView.class);
    target.rlLeaveType = Utils.findRequiredViewAsType(source, R.id.rl_leave_type, "field 'rlLeaveType'", RelativeLayout.class);
    target.tvDealContentH = Utils.findRequiredViewAsType(source, R.id.tv_deal_content_h, "field 'tvDealContentH'", TextView.class);
    target.etDealContent = Utils.findRequiredViewAsType(source, R.id.et_deal_content, "field 'etDealContent'", EditText.class);
    // tvHintLimit sits inside the deal-content row with etDealContent.
    target.tvHintLimit = Utils.findRequiredViewAsType(source, R.id.tv_hint_limit, "field 'tvHintLimit'", TextView.class);
    target.rlDealContent = Utils.findRequiredViewAsType(source, R.id.rl_deal_content, "field 'rlDealContent'", RelativeLayout.class);
    target.tvTimeH = Utils.findRequiredViewAsType(source, R.id.tv_time_h, "field 'tvTimeH'", TextView.class);
    // The time row holds two value views, start and end, inside rlLeaveTime.
    target.tvStartLTime = Utils.findRequiredViewAsType(source, R.id.tv_start_l_time, "field 'tvStartLTime'", TextView.class);
    target.tvEndLTime = Utils.findRequiredViewAsType(source, R.id.tv_end_l_time, "field 'tvEndLTime'", TextView.class);
    target.rlLeaveTime = Utils.findRequiredViewAsType(source, R.id.rl_leave_time, "field 'rlLeaveTime'", RelativeLayout.class);
    target.tvApplicantH = Utils.findRequiredViewAsType(source, R.id.tv_applicant_h, "field 'tvApplicantH'", TextView.class);
    target.tvApplicant = Utils.findRequiredViewAsType(source, R.id.tv_applicant, "field 'tvApplicant'", TextView.class);
    target.rlApplicant = Utils.findRequiredViewAsType(source, R.id.rl_applicant, "field 'rlApplicant'", RelativeLayout.class);
    target.tvCurdateH = Utils.findRequiredViewAsType(source, R.id.tv_curdate_h, "field 'tvCurdateH'", TextView.class);
    target.tvCurdate = Utils.findRequiredViewAsType(source, R.id.tv_curdate, "field 'tvCurdate'", TextView.class);
    target.rlCurdate = Utils.findRequiredViewAsType(source, R.id.rl_curdate, "field 'rlCurdate'", RelativeLayout.class);
    target.tvExpdayH = Utils.findRequiredViewAsType(source, R.id.tv_expday_h, "field 'tvExpdayH'", TextView.class);
    // The expiry-day row has both a label and a separate hint view ahead of the value.
    target.tvExpdayHint = Utils.findRequiredViewAsType(source, R.id.tv_expday_hint, "field 'tvExpdayHint'", TextView.class);
    // tvExpday is looked up as an EditText despite its tv prefix; if the layout changes that view
    // to a non-editable TextView, binding fails here when the screen opens.
    target.tvExpday = Utils.findRequiredViewAsType(source, R.id.tv_expday, "field 'tvExpday'", EditText.class);
    target.rlExpday = Utils.findRequiredViewAsType(source, R.id.rl_expday, "field 'rlExpday'", RelativeLayout.class);
    // btSubmit is the last view bound; any exception above stops construction before this point,
    // leaving later fields unset.
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskLeaveActivity target = this.target;
    // Throws on a second unbind, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means this object no longer keeps the activity alive.
    this.target = null;

    // From here every bound field of the activity is null, so callbacks that run after unbind must
    // not read them.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvReqLeave = null;
    target.tvNewQrCode = null;
    target.llTab = null;
    target.tvCkHead = null;
    target.ckSelect = null;
    target.relativeCkSelect = null;
    target.textVie3 = null;
    target.etUsername = null;
    target.relativeSearchByName = null;
    target.rlUsername = null;
    target.textView6 = null;
    target.etCustomerAddress = null;
    target.rlAddressLay = null;
    target.rlAddress = null;
    target.tvTypeH = null;
    target.tvLeaveType = null;
    target.rlLeaveType = null;
    target.tvDealContentH = null;
    target.etDealContent = null;
    target.tvHintLimit = null;
    target.rlDealContent = null;
    target.tvTimeH = null;
    target.tvStartLTime = null;
    target.tvEndLTime = null;
    target.rlLeaveTime = null;
    target.tvApplicantH = null;
    target.tvApplicant = null;
    target.rlApplicant = null;
    target.tvCurdateH = null;
    target.tvCurdate = null;
    target.rlCurdate = null;
    target.tvExpdayH = null;
    target.tvExpdayHint = null;
    target.tvExpday = null;
    target.rlExpday = null;
    target.btSubmit = null;
  }
}
