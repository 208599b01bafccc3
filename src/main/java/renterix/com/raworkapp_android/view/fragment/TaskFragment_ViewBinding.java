/*
 * Binds TaskFragment's tab strip, pager and two layouts, and routes clicks on the no-network
 * layout to onViewClicked through a debouncing listener; unbind clears the fields and detaches
 * that listener.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

public class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  private View llNonetView;

  @UiThread
  public TaskFragment_ViewBinding(final TaskFragment target, View source) {
    this.target = target;

    target.mTb = Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", CustomViewPager.class);
    target.llTask = Utils.findRequiredViewAsType(source, R.id.ll_task, "field 'llTask'", LinearLayout.class);
    // The no-network view is looked up once and used both for the field and for the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.ll_nonet, "field 'llNonet' and method 'onViewClicked'");
    target.llNonet = Utils.castView(view, R.id.ll_nonet, "field 'llNonet'", LinearLayout.class);
    // The view is kept separately because target.llNonet is nulled in unbind before the listener
    // is removed.
    llNonetView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskFragment target = this.target;
    // Unbinding twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTb = null;
    target.mVp = null;
    target.llTask = null;
    target.llNonet = null;

    llNonetView.setOnClickListener(null);
    llNonetView = null;
  }
}
