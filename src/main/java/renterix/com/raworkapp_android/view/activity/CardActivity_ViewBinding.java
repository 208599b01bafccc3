/*
 * Binds a CardActivity to its layout. The constructor looks up each required view by id, casts it
 * to the declared widget type and stores it in the matching activity field. Three views get click
 * listeners that all forward the clicked view to target.onViewClicked. Those three views are also
 * kept in this object so unbind can remove their listeners. unbind nulls every field the
 * constructor filled and may run only once per binding.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class CardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private CardActivity target;

  /**
   * Kept only so unbind can detach the back view's click listener; the activity field alone is
   * cleared without touching listeners.
   */
  private View view2131296937;

  /**
   * Holds the submit button's view for the same reason: its listener must be removed in unbind.
   */
  private View view2131296522;

  /**
   * The only reference to the lin_replace_org view, which has a listener but no field on the
   * activity.
   */
  private View view2131297085;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  @UiThread
  public CardActivity_ViewBinding(CardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardActivity_ViewBinding(final CardActivity target, View source) {
    this.target = target;

    View view;
    // The view is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and then reused for the listener; the description text appears in the error if
    // the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    view2131296937 = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap yields one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onViewClicked(View), so the activity has to tell them
        // apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    // Each findRequiredViewAsType looks up and casts in one step; a missing id or a widget of
    // another class stops binding with an exception that names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.textView51 = Utils.findRequiredViewAsType(source, R.id.textView51, "field 'textView51'", TextView.class);
    // The layout element for this id must really be an EditText, whatever the field name suggests,
    // or the cast check throws.
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", EditText.class);
    target.rlDepartment = Utils.findRequiredViewAsType(source, R.id.rl_department, "field 'rlDepartment'", RelativeLayout.class);
    target.Userwdd = Utils.findRequiredViewAsType(source, R.id.userwdd, "field 'Userwdd'", RelativeLayout.class);
    target.textView52 = Utils.findRequiredViewAsType(source, R.id.textView52, "field 'textView52'", TextView.class);
    target.tvRolename = Utils.findRequiredViewAsType(source, R.id.tv_rolename, "field 'tvRolename'", EditText.class);
    target.rlRolename = Utils.findRequiredViewAsType(source, R.id.rl_rolename, "field 'rlRolename'", RelativeLayout.class);
    target.textView53 = Utils.findRequiredViewAsType(source, R.id.textView53, "field 'textView53'", TextView.class);
    target.tvPhone1 = Utils.findRequiredViewAsType(source, R.id.tv_phone1, "field 'tvPhone1'", EditText.class);
    target.rlPhone1 = Utils.findRequiredViewAsType(source, R.id.rl_phone1, "field 'rlPhone1'", RelativeLayout.class);
    target.textView54 = Utils.findRequiredViewAsType(source, R.id.textView54, "field 'textView54'", TextView.class);
    target.tvPhone2 = Utils.findRequiredViewAsType(source, R.id.tv_phone2, "field 'tvPhone2'", EditText.class);
    target.rlPhone2 = Utils.findRequiredViewAsType(source, R.id.rl_phone2, "field 'rlPhone2'", RelativeLayout.class);
    target.rlLandline = Utils.findRequiredViewAsType(source, R.id.rl_landline, "field 'rlLandline'", RelativeLayout.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", EditText.class);
    target.rlEmail = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'rlEmail'", RelativeLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", EditText.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    // Same two-step pattern as the back view: field plus click target from one lookup.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityCard = Utils.findRequiredViewAsType(source, R.id.activity_card, "field 'activityCard'", RelativeLayout.class);
    target.textView55 = Utils.findRequiredViewAsType(source, R.id.textView55, "field 'textView55'", TextView.class);
    target.textView56 = Utils.findRequiredViewAsType(source, R.id.textView56, "field 'textView56'", TextView.class);
    target.textView59 = Utils.findRequiredViewAsType(source, R.id.textView59, "field 'textView59'", TextView.class);
    target.textView57 = Utils.findRequiredViewAsType(source, R.id.textView57, "field 'textView57'", TextView.class);
    target.tvAddscrq = Utils.findRequiredViewAsType(source, R.id.tv_addscrq, "field 'tvAddscrq'", EditText.class);
    target.Tvlandline = Utils.findRequiredViewAsType(source, R.id.tv_landline, "field 'Tvlandline'", EditText.class);
    target.rlAddscrq = Utils.findRequiredViewAsType(source, R.id.rl_addscrq, "field 'rlAddscrq'", RelativeLayout.class);
    target.textView58 = Utils.findRequiredViewAsType(source, R.id.textView58, "field 'textView58'", TextView.class);
    target.fincckname = Utils.findRequiredViewAsType(source, R.id.finc_ckname, "field 'fincckname'", TextView.class);
    target.tvAddbz = Utils.findRequiredViewAsType(source, R.id.tv_addbz, "field 'tvAddbz'", EditText.class);
    target.rlAddbz = Utils.findRequiredViewAsType(source, R.id.rl_addbz, "field 'rlAddbz'", RelativeLayout.class);
    target.recklist = Utils.findRequiredViewAsType(source, R.id.recklist, "field 'recklist'", RelativeLayout.class);
    target.textView522 = Utils.findRequiredViewAsType(source, R.id.textView522, "field 'textView522'", TextView.class);
    target.Crlstv = Utils.findRequiredViewAsType(source, R.id.crlstv, "field 'Crlstv'", TextView.class);
    target.rg1 = Utils.findRequiredViewAsType(source, R.id.rg_1, "field 'rg1'", RadioGroup.class);
    target.rg11 = Utils.findRequiredViewAsType(source, R.id.rg_11, "field 'rg11'", RadioGroup.class);
    target.rg111 = Utils.findRequiredViewAsType(source, R.id.rg_111, "field 'rg111'", RadioGroup.class);
    target.rb111 = Utils.findRequiredViewAsType(source, R.id.rb_111, "field 'rb111'", RadioButton.class);
    // No cast or field here; the view is looked up only to attach the listener, and the message
    // names just the method.
    view = Utils.findRequiredView(source, R.id.lin_replace_org, "method 'onViewClicked'");
    view2131297085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once, after which the activity's bound fields are all null.
   */
  @Override
  @CallSuper
  public void unbind() {
    CardActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard trips on any later call even if clearing below
    // throws.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.textView51 = null;
    target.tvDepartment = null;
    target.rlDepartment = null;
    target.Userwdd = null;
    target.textView52 = null;
    target.tvRolename = null;
    target.rlRolename = null;
    target.textView53 = null;
    target.tvPhone1 = null;
    target.rlPhone1 = null;
    target.textView54 = null;
    target.tvPhone2 = null;
    target.rlPhone2 = null;
    target.rlLandline = null;
    target.tvEmail = null;
    target.rlEmail = null;
    target.tvAddress = null;
    target.rlAddress = null;
    target.btnSubmit = null;
    target.activityCard = null;
    target.textView55 = null;
    target.textView56 = null;
    target.textView59 = null;
    target.textView57 = null;
    target.tvAddscrq = null;
    target.Tvlandline = null;
    target.rlAddscrq = null;
    target.textView58 = null;
    target.fincckname = null;
    target.tvAddbz = null;
    target.rlAddbz = null;
    target.recklist = null;
    target.textView522 = null;
    target.Crlstv = null;
    target.rg1 = null;
    target.rg11 = null;
    target.rg111 = null;
    target.rb111 = null;

    // The anonymous listeners capture target, so removing them stops these views from keeping the
    // activity reachable.
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131297085.setOnClickListener(null);
    view2131297085 = null;
  }
}
