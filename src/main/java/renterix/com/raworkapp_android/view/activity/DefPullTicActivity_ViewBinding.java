/*
 * Fills each view field of DefPullTicActivity from its layout, using the same ids as the @BindView
 * annotations there, and clears those fields again on unbind. Each lookup is required and typed,
 * so a missing id or a view of another class throws at bind time. unbind clears the stored target
 * first, so calling it a second time throws.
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

/**
 * Holds the activity only between construction and unbind.
 */
public class DefPullTicActivity_ViewBinding implements Unbinder {
  private DefPullTicActivity target;

  @UiThread
  public DefPullTicActivity_ViewBinding(DefPullTicActivity target) {
    // Looks up views under the window's decor view, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DefPullTicActivity_ViewBinding(DefPullTicActivity target, View source) {
    this.target = target;

    // The quoted field name only serves the error message when the view is missing or of the wrong
    // type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPersonal = Utils.findRequiredViewAsType(source, R.id.tv_personal, "field 'tvPersonal'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.etTicketHead = Utils.findRequiredViewAsType(source, R.id.et_ticket_head, "field 'etTicketHead'", EditText.class);
    target.etCompanyNo = Utils.findRequiredViewAsType(source, R.id.et_company_no, "field 'etCompanyNo'", EditText.class);
    target.llCompanyNo = Utils.findRequiredViewAsType(source, R.id.ll_company_no, "field 'llCompanyNo'", LinearLayout.class);
    target.tvMoreInfo = Utils.findRequiredViewAsType(source, R.id.tv_more_info, "field 'tvMoreInfo'", TextView.class);
    target.etCompAddress = Utils.findRequiredViewAsType(source, R.id.et_comp_address, "field 'etCompAddress'", EditText.class);
    target.etCompPhone = Utils.findRequiredViewAsType(source, R.id.et_comp_phone, "field 'etCompPhone'", EditText.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'etBankName'", EditText.class);
    target.etBankAccount = Utils.findRequiredViewAsType(source, R.id.et_bank_account, "field 'etBankAccount'", EditText.class);
    target.llMoreInfo = Utils.findRequiredViewAsType(source, R.id.ll_more_info, "field 'llMoreInfo'", LinearLayout.class);
    target.tvTicketMoney = Utils.findRequiredViewAsType(source, R.id.tv_ticket_money, "field 'tvTicketMoney'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etEmil = Utils.findRequiredViewAsType(source, R.id.et_emil, "field 'etEmil'", EditText.class);
    target.tvNotesHead = Utils.findRequiredViewAsType(source, R.id.tv_notes_head, "field 'tvNotesHead'", TextView.class);
    target.etNotes = Utils.findRequiredViewAsType(source, R.id.et_notes, "field 'etNotes'", EditText.class);
    target.btPullTicket = Utils.findRequiredViewAsType(source, R.id.bt_pull_ticket, "field 'btPullTicket'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefPullTicActivity target = this.target;
    // Guard against a double unbind: target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the activity with no view references after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvPersonal = null;
    target.tvCompany = null;
    target.etTicketHead = null;
    target.etCompanyNo = null;
    target.llCompanyNo = null;
    target.tvMoreInfo = null;
    target.etCompAddress = null;
    target.etCompPhone = null;
    target.etBankName = null;
    target.etBankAccount = null;
    target.llMoreInfo = null;
    target.tvTicketMoney = null;
    target.etPhone = null;
    target.etEmil = null;
    target.tvNotesHead = null;
    target.etNotes = null;
    target.btPullTicket = null;
  }
}
