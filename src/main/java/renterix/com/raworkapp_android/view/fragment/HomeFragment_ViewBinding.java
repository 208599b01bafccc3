/*
 * Wires HomeFragment's list and two panels from an inflated layout and routes taps on the
 * no-network panel to onViewClicked. ButterKnife creates it from the bind call in onCreateView,
 * and unbind, called from onDestroyView, nulls those fields and removes the click listener.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View llNonetView;

    @UiThread
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        target.workModeLv = Utils.findRequiredViewAsType(source, R.id.work_mode_lv, "field 'workModeLv'", ListView.class);
        target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNodata'", LinearLayout.class);
        // findRequiredView fails with this description if the layout lacks ll_nonet. The same view
        // serves both as the llNonet field and as the click source.
        View view = Utils.findRequiredView(source, R.id.ll_nonet, "field 'llNonet' and method 'onViewClicked'");
        target.llNonet = Utils.castView(view, R.id.ll_nonet, "field 'llNonet'", LinearLayout.class);
        llNonetView = view;
        // DebouncingOnClickListener ignores taps that arrive in quick succession, so a burst of
        // taps starts one retry.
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
        HomeFragment target = this.target;
        // The target is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.workModeLv = null;
        target.llNodata = null;
        target.llNonet = null;

        llNonetView.setOnClickListener(null);
        llNonetView = null;
    }
}
