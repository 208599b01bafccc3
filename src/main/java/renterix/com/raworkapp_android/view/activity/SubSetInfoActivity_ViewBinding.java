/*
 * Binds SubSetInfoActivity's views into its fields and routes clicks on back, previous and next to
 * target.onViewClicked through debounced listeners. The constructor runs every lookup in order,
 * and throws on the first missing or wrongly typed view. The three clickable views are kept
 * privately so that unbind() can later remove their listeners after nulling the activity's fields.
 * unbind() is single-use.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class SubSetInfoActivity_ViewBinding implements Unbinder {
  private SubSetInfoActivity target;

  private View ivBackView;
  private View btPrevView;
  private View btNextView;

  @UiThread
  public SubSetInfoActivity_ViewBinding(SubSetInfoActivity target) {
    // Binds against the decor view; call it only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubSetInfoActivity_ViewBinding(final SubSetInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if iv_back is missing or is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    ivBackView = view;
    // The debounced listener ignores rapid repeat taps; the shared handler distinguishes back,
    // previous and next by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyUpView = Utils.findRequiredViewAsType(source, R.id.recyup_view, "field 'recyUpView'", RecyclerView.class);
    target.recyUpUpView = Utils.findRequiredViewAsType(source, R.id.recyupup_view, "field 'recyUpUpView'", RecyclerView.class);
    // The field names here do not follow the ID names, for example tvBarRight for tv_title_right;
    // error messages quote the field name.
    target.tvBarRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvBarRight'", TextView.class);
    target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvContinue'", TextView.class);
    target.tvfinishcontinue = Utils.findRequiredViewAsType(source, R.id.tv_finish_submit, "field 'tvfinishcontinue'", TextView.class);
    // tv_prev must be a Button, or castView throws even though the ID looks like a text view's.
    view = Utils.findRequiredView(source, R.id.tv_prev, "field 'btPrev' and method 'onViewClicked'");
    target.btPrev = Utils.castView(view, R.id.tv_prev, "field 'btPrev'", Button.class);
    btPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.tv_next, "field 'btNext'", Button.class);
    btNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The progress bar is bound for the activity's own use only; it gets no listener.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubSetInfoActivity target = this.target;
    // A second unbind() throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling fields stops the activity from retaining views after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.recyUpView = null;
    target.recyUpUpView = null;
    target.tvBarRight = null;
    target.tvContinue = null;
    target.tvfinishcontinue = null;
    target.btPrev = null;
    target.btNext = null;
    target.progressBar = null;

    // Removes each listener, which captures the activity, so the views no longer reference it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btPrevView.setOnClickListener(null);
    btPrevView = null;
    btNextView.setOnClickListener(null);
    btNextView = null;
  }
}
