/*
 * Connects OAFileDetailActivity's view fields to views found by id under a root view, and releases
 * them on unbind. The one-argument constructor takes the window's decor view as root, so it works
 * only once the content view is set. Every lookup is required: a missing id or a type mismatch
 * throws, with the field name in the message. Fields include the top bar views, text views ending
 * in H alongside their value views, the audit reason input, the detail scroll area, two buttons
 * with a button layout, and two approver images. unbind empties all of them and can run only once.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class OAFileDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private OAFileDetailActivity target;

  @UiThread
  public OAFileDetailActivity_ViewBinding(OAFileDetailActivity target) {
    // Uses the whole window as the search root, so ids anywhere in the content view resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OAFileDetailActivity_ViewBinding(OAFileDetailActivity target, View source) {
    this.target = target;

    // The top bar views come first; iv_back and tv_title are the same ids bound by the other
    // screens in this package.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.tvFileTitle = Utils.findRequiredViewAsType(source, R.id.tv_file_title, "field 'tvFileTitle'", TextView.class);
    target.tvIdshow = Utils.findRequiredViewAsType(source, R.id.tv_idshow, "field 'tvIdshow'", TextView.class);
    // Each field ending in H has its own id, distinct from the value field of the same stem, so
    // the layout must provide both.
    target.tvCreatimeH = Utils.findRequiredViewAsType(source, R.id.tv_creatime_h, "field 'tvCreatimeH'", TextView.class);
    target.tvCreatime = Utils.findRequiredViewAsType(source, R.id.tv_creatime, "field 'tvCreatime'", TextView.class);
    target.tvSendtoH = Utils.findRequiredViewAsType(source, R.id.tv_sendto_h, "field 'tvSendtoH'", TextView.class);
    target.tvSendto = Utils.findRequiredViewAsType(source, R.id.tv_sendto, "field 'tvSendto'", TextView.class);
    target.tvBranch = Utils.findRequiredViewAsType(source, R.id.tv_branch, "field 'tvBranch'", TextView.class);
    target.tvToagencyH = Utils.findRequiredViewAsType(source, R.id.tv_toagency_h, "field 'tvToagencyH'", TextView.class);
    target.tvToagency = Utils.findRequiredViewAsType(source, R.id.tv_toagency, "field 'tvToagency'", TextView.class);
    target.tvTooffice = Utils.findRequiredViewAsType(source, R.id.tv_tooffice, "field 'tvTooffice'", TextView.class);
    target.tvAuthorH = Utils.findRequiredViewAsType(source, R.id.tv_author_h, "field 'tvAuthorH'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvResponseH = Utils.findRequiredViewAsType(source, R.id.tv_response_h, "field 'tvResponseH'", TextView.class);
    target.tvResponse = Utils.findRequiredViewAsType(source, R.id.tv_response, "field 'tvResponse'", TextView.class);
    target.tvEstimate = Utils.findRequiredViewAsType(source, R.id.tv_estimate, "field 'tvEstimate'", TextView.class);
    target.tvFinished = Utils.findRequiredViewAsType(source, R.id.tv_finished, "field 'tvFinished'", TextView.class);
    target.tvClosetime = Utils.findRequiredViewAsType(source, R.id.tv_closetime, "field 'tvClosetime'", TextView.class);
    target.tvFiledigest = Utils.findRequiredViewAsType(source, R.id.tv_filedigest, "field 'tvFiledigest'", TextView.class);
    target.tvFcontent = Utils.findRequiredViewAsType(source, R.id.tv_fcontent, "field 'tvFcontent'", TextView.class);
    target.tvApprover1H = Utils.findRequiredViewAsType(source, R.id.tv_approver1_h, "field 'tvApprover1H'", TextView.class);
    target.tvApprover1 = Utils.findRequiredViewAsType(source, R.id.tv_approver1, "field 'tvApprover1'", TextView.class);
    target.tvReporterH = Utils.findRequiredViewAsType(source, R.id.tv_reporter_h, "field 'tvReporterH'", TextView.class);
    target.tvReporter = Utils.findRequiredViewAsType(source, R.id.tv_reporter, "field 'tvReporter'", TextView.class);
    target.tvEditorH = Utils.findRequiredViewAsType(source, R.id.tv_editor_h, "field 'tvEditorH'", TextView.class);
    target.tvEditor = Utils.findRequiredViewAsType(source, R.id.tv_editor, "field 'tvEditor'", TextView.class);
    // The audit reason is an EditText, the only editable view bound here.
    target.etAuditReason = Utils.findRequiredViewAsType(source, R.id.et_audit_reason, "field 'etAuditReason'", EditText.class);
    // Bound as a RelativeLayout, so the layout must declare ll_audit_reason with a compatible type
    // or this lookup throws.
    target.llAuditReason = Utils.findRequiredViewAsType(source, R.id.ll_audit_reason, "field 'llAuditReason'", RelativeLayout.class);
    target.llDetails = Utils.findRequiredViewAsType(source, R.id.ll_details, "field 'llDetails'", LinearLayout.class);
    // The scroll container and the detail layout are bound as distinct types; swapping their ids
    // in the layout would make one cast fail.
    target.svDetails = Utils.findRequiredViewAsType(source, R.id.sv_details, "field 'svDetails'", ScrollView.class);
    // The buttons are bound as plain Button fields; no click handling is attached here.
    target.btRefuse = Utils.findRequiredViewAsType(source, R.id.bt_refuse, "field 'btRefuse'", Button.class);
    target.btPass = Utils.findRequiredViewAsType(source, R.id.bt_pass, "field 'btPass'", Button.class);
    target.llBtns = Utils.findRequiredViewAsType(source, R.id.ll_btns, "field 'llBtns'", LinearLayout.class);
    // The two approver images are ImageView fields, bound last.
    target.ivApprover1 = Utils.findRequiredViewAsType(source, R.id.iv_approver1, "field 'ivApprover1'", ImageView.class);
    target.ivApprover2 = Utils.findRequiredViewAsType(source, R.id.iv_approver2, "field 'ivApprover2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OAFileDetailActivity target = this.target;
    // A second unbind throws IllegalStateException rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes every later call fail at the guard.
    this.target = null;

    // Each field is nulled in the same order it was bound, so the views are no longer held by the
    // activity.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvFileTitle = null;
    target.tvIdshow = null;
    target.tvCreatimeH = null;
    target.tvCreatime = null;
    target.tvSendtoH = null;
    target.tvSendto = null;
    target.tvBranch = null;
    target.tvToagencyH = null;
    target.tvToagency = null;
    target.tvTooffice = null;
    target.tvAuthorH = null;
    target.tvAuthor = null;
    target.tvResponseH = null;
    target.tvResponse = null;
    target.tvEstimate = null;
    target.tvFinished = null;
    target.tvClosetime = null;
    target.tvFiledigest = null;
    target.tvFcontent = null;
    target.tvApprover1H = null;
    target.tvApprover1 = null;
    target.tvReporterH = null;
    target.tvReporter = null;
    target.tvEditorH = null;
    target.tvEditor = null;
    target.etAuditReason = null;
    target.llAuditReason = null;
    target.llDetails = null;
    target.svDetails = null;
    target.btRefuse = null;
    target.btPass = null;
    target.llBtns = null;
    target.ivApprover1 = null;
    target.ivApprover2 = null;
  }
}
