/*
 * Looks up each widget of ReqLeaveDetailActivity by resource id, stores it in the matching field
 * of the activity, and clears those fields again in unbind. All twenty-four lookups run in the
 * constructor, so the layout holding those ids must already be inflated, and one missing or
 * wrongly typed view stops the binding. The single reference to the activity also records state:
 * it is set while bound and null once unbind has run, so unbind succeeds only once.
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

public class ReqLeaveDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value marks a binding that has already
   * been torn down.
   */
  private ReqLeaveDetailActivity target;

  /**
   * Searches the activity's window decor view, which covers the whole content tree, so
   * setContentView must have run first or the ids are not found.
   */
  @UiThread
  public ReqLeaveDetailActivity_ViewBinding(ReqLeaveDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Searches only under source, so any root view can be passed instead of the window.
   */
  @UiThread
  public ReqLeaveDetailActivity_ViewBinding(ReqLeaveDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent under source or the view is not
    // of the given class, and the quoted string names the field in that message. Because iv_back
    // is bound as a RelativeLayout, the layout must declare that id on a RelativeLayout.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvIdApply = Utils.findRequiredViewAsType(source, R.id.tv_id_apply, "field 'tvIdApply'", TextView.class);
    target.tvApplyType = Utils.findRequiredViewAsType(source, R.id.tv_apply_type, "field 'tvApplyType'", TextView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvSTime = Utils.findRequiredViewAsType(source, R.id.tv_s_time, "field 'tvSTime'", TextView.class);
    target.tvETime = Utils.findRequiredViewAsType(source, R.id.tv_e_time, "field 'tvETime'", TextView.class);
    target.tvReqCause = Utils.findRequiredViewAsType(source, R.id.tv_req_cause, "field 'tvReqCause'", TextView.class);
    target.tvApplicantHead = Utils.findRequiredViewAsType(source, R.id.tv_applicant_head, "field 'tvApplicantHead'", TextView.class);
    target.tvApplicant = Utils.findRequiredViewAsType(source, R.id.tv_applicant, "field 'tvApplicant'", TextView.class);
    target.tvReqTime = Utils.findRequiredViewAsType(source, R.id.tv_req_time, "field 'tvReqTime'", TextView.class);
    target.llReqDetails = Utils.findRequiredViewAsType(source, R.id.ll_req_details, "field 'llReqDetails'", LinearLayout.class);
    target.tvAuditHead = Utils.findRequiredViewAsType(source, R.id.tv_audit_head, "field 'tvAuditHead'", TextView.class);
    target.tvApproverHead = Utils.findRequiredViewAsType(source, R.id.tv_approver_head, "field 'tvApproverHead'", TextView.class);
    target.tvApprover = Utils.findRequiredViewAsType(source, R.id.tv_approver, "field 'tvApprover'", TextView.class);
    target.tvPassokdesc = Utils.findRequiredViewAsType(source, R.id.tv_passokdesc, "field 'tvPassokdesc'", TextView.class);
    target.tvNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes, "field 'tvNotes'", TextView.class);
    target.llAuditDetail = Utils.findRequiredViewAsType(source, R.id.ll_audit_detail, "field 'llAuditDetail'", LinearLayout.class);
    target.etNotes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'etNotes'", EditText.class);
    target.btReject = Utils.findRequiredViewAsType(source, R.id.bt_reject, "field 'btReject'", Button.class);
    target.btPass = Utils.findRequiredViewAsType(source, R.id.bt_pass, "field 'btPass'", Button.class);
    target.llBtns = Utils.findRequiredViewAsType(source, R.id.ll_btns, "field 'llBtns'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReqLeaveDetailActivity target = this.target;
    // A second call finds this.target already null and throws here, so unbinding twice is reported
    // rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields nulled here must match the constructor's list one for one, or a view added there
    // stays referenced by the activity after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvState = null;
    target.tvIdApply = null;
    target.tvApplyType = null;
    target.tvUsername = null;
    target.tvAddress = null;
    target.tvSTime = null;
    target.tvETime = null;
    target.tvReqCause = null;
    target.tvApplicantHead = null;
    target.tvApplicant = null;
    target.tvReqTime = null;
    target.llReqDetails = null;
    target.tvAuditHead = null;
    target.tvApproverHead = null;
    target.tvApprover = null;
    target.tvPassokdesc = null;
    target.tvNotes = null;
    target.llAuditDetail = null;
    target.etNotes = null;
    target.btReject = null;
    target.btPass = null;
    target.llBtns = null;
  }
}
