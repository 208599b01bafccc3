/*
 * Connects ForgotPswActivity's annotated fields to views in its layout and sends clicks on the
 * three clickable views to onViewClicked. The constructor fills every field, failing at once if a
 * required id is missing or has the wrong type. unbind reverses this once, clearing the fields and
 * listeners so the views and activity are no longer referenced from here.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class ForgotPswActivity_ViewBinding implements Unbinder {
  private ForgotPswActivity target;

  private View ivBackView;
  private View sendVercodeView;
  private View exitLoginView;

  @UiThread
  public ForgotPswActivity_ViewBinding(ForgotPswActivity target) {
    // Uses the window's decor view as the search root, so any view in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPswActivity_ViewBinding(final ForgotPswActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the message names the field and method so
    // the failing binding can be identified.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    // The raw view is kept so unbind can remove the click listener later.
    ivBackView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so rapid taps produce one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Finds the view and casts it to the given type, throwing with the field name if either step
    // fails.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.textView66 = Utils.findRequiredViewAsType(source, R.id.textView66, "field 'textView66'", TextView.class);
    target.poPassword = Utils.findRequiredViewAsType(source, R.id.po_password, "field 'poPassword'", EditText.class);
    target.origPassword = Utils.findRequiredViewAsType(source, R.id.orig_password, "field 'origPassword'", RelativeLayout.class);
    target.textView67 = Utils.findRequiredViewAsType(source, R.id.textView67, "field 'textView67'", TextView.class);
    // The send button is bound the same way as the back button, with a kept reference and a
    // debounced click.
    view = Utils.findRequiredView(source, R.id.send_vercode, "field 'sendVercode' and method 'onViewClicked'");
    target.sendVercode = Utils.castView(view, R.id.send_vercode, "field 'sendVercode'", TextView.class);
    sendVercodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", RelativeLayout.class);
    target.textView70 = Utils.findRequiredViewAsType(source, R.id.textView70, "field 'textView70'", TextView.class);
    target.yesPassword = Utils.findRequiredViewAsType(source, R.id.yes_password, "field 'yesPassword'", EditText.class);
    target.modPassword = Utils.findRequiredViewAsType(source, R.id.mod_password, "field 'modPassword'", RelativeLayout.class);
    // The submit button is the third and last view wired to onViewClicked.
    view = Utils.findRequiredView(source, R.id.exit_login, "field 'exitLogin' and method 'onViewClicked'");
    target.exitLogin = Utils.castView(view, R.id.exit_login, "field 'exitLogin'", Button.class);
    exitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linprogrs = Utils.findRequiredViewAsType(source, R.id.linprogrs, "field 'linprogrs'", LinearLayout.class);
    target.activityModPassword = Utils.findRequiredViewAsType(source, R.id.activity_mod_password, "field 'activityModPassword'", RelativeLayout.class);
    target.newnewPassword = Utils.findRequiredViewAsType(source, R.id.newnew_password, "field 'newnewPassword'", EditText.class);
    target.passwordView1 = Utils.findRequiredViewAsType(source, R.id.passwordView1, "field 'passwordView1'", TextView.class);
    target.passwordView2 = Utils.findRequiredViewAsType(source, R.id.passwordView2, "field 'passwordView2'", TextView.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.passwordLayout, "field 'passwordLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPswActivity target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field stops the activity from holding the views after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.textView66 = null;
    target.poPassword = null;
    target.origPassword = null;
    target.textView67 = null;
    target.sendVercode = null;
    target.newPassword = null;
    target.textView70 = null;
    target.yesPassword = null;
    target.modPassword = null;
    target.exitLogin = null;
    target.linprogrs = null;
    target.activityModPassword = null;
    target.newnewPassword = null;
    target.passwordView1 = null;
    target.passwordView2 = null;
    target.passwordLayout = null;

    // Listeners are removed so the views no longer refer back to the activity through them.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    sendVercodeView.setOnClickListener(null);
    sendVercodeView = null;
    exitLoginView.setOnClickListener(null);
    exitLoginView = null;
  }
}
