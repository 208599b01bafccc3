/*
 * Connects ModifyPasswordActivity's @BindView fields and its @OnClick handler to views under a
 * given root view, and undoes that in unbind. The constructor looks up each view by id and casts
 * it to the field's type. It keeps the two clickable views so that unbind can remove their
 * listeners. Both clicks reach the same onViewClicked, which tells them apart by id.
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

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the binding as already released.
   */
  private ModifyPasswordActivity target;

  /**
   * Held only so unbind can detach their click listeners. The first is the back view and the
   * second is the submit button.
   */
  private View view2131296937;
  private View view2131296774;

  /**
   * Uses the window's decor view as the root, so lookups cover the whole activity content.
   */
  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    view2131296937 = view;
    // DebouncingOnClickListener passes a click to doClick only when no other click is still being
    // handled, so rapid repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.textView66 = Utils.findRequiredViewAsType(source, R.id.textView66, "field 'textView66'", TextView.class);
    target.origPassword = Utils.findRequiredViewAsType(source, R.id.orig_password, "field 'origPassword'", RelativeLayout.class);
    target.modPassword = Utils.findRequiredViewAsType(source, R.id.mod_password, "field 'modPassword'", RelativeLayout.class);
    target.LinProgrs = Utils.findRequiredViewAsType(source, R.id.linprogrs, "field 'LinProgrs'", LinearLayout.class);
    // Same lookup and listener as the back view, here for the submit button.
    view = Utils.findRequiredView(source, R.id.exit_login, "field 'exitLogin' and method 'onViewClicked'");
    target.exitLogin = Utils.castView(view, R.id.exit_login, "field 'exitLogin'", Button.class);
    view2131296774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.activityModPassword = Utils.findRequiredViewAsType(source, R.id.activity_mod_password, "field 'activityModPassword'", RelativeLayout.class);
    target.poPassword = Utils.findRequiredViewAsType(source, R.id.po_password, "field 'poPassword'", EditText.class);
    target.yesPassword = Utils.findRequiredViewAsType(source, R.id.yes_password, "field 'yesPassword'", EditText.class);
    target.newnewPassword = Utils.findRequiredViewAsType(source, R.id.newnew_password, "field 'newnewPassword'", EditText.class);
    target.textView71 = Utils.findRequiredViewAsType(source, R.id.textView71, "field 'textView71'", TextView.class);
    target.passwordView1 = Utils.findRequiredViewAsType(source, R.id.passwordView1, "field 'passwordView1'", TextView.class);
    target.passwordView2 = Utils.findRequiredViewAsType(source, R.id.passwordView2, "field 'passwordView2'", TextView.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.passwordLayout, "field 'passwordLayout'", LinearLayout.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", RelativeLayout.class);
    target.textView72 = Utils.findRequiredViewAsType(source, R.id.textView72, "field 'textView72'", TextView.class);
    target.passwordView11 = Utils.findRequiredViewAsType(source, R.id.passwordView11, "field 'passwordView11'", TextView.class);
    target.passwordView21 = Utils.findRequiredViewAsType(source, R.id.passwordView21, "field 'passwordView21'", TextView.class);
    target.passwordLayout1 = Utils.findRequiredViewAsType(source, R.id.passwordLayout1, "field 'passwordLayout1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.textView66 = null;
    target.origPassword = null;
    target.modPassword = null;
    target.LinProgrs = null;
    target.exitLogin = null;
    target.activityModPassword = null;
    target.poPassword = null;
    target.yesPassword = null;
    target.newnewPassword = null;
    target.textView71 = null;
    target.passwordView1 = null;
    target.passwordView2 = null;
    target.passwordLayout = null;
    target.newPassword = null;
    target.textView72 = null;
    target.passwordView11 = null;
    target.passwordView21 = null;
    target.passwordLayout1 = null;

    // Removing the listeners drops their reference to the activity, held through the final target
    // parameter.
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296774.setOnClickListener(null);
    view2131296774 = null;
  }
}
