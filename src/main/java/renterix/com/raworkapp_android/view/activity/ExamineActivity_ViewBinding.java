/*
 * Binds a screen's back control and title onto its activity, wiring back to onViewClicked through
 * a debounced listener; unbind nulls both fields, removes the listener and throws if repeated.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class ExamineActivity_ViewBinding implements Unbinder {
    private ExamineActivity target;

    private View view2131296937;

    @UiThread
    public ExamineActivity_ViewBinding(ExamineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamineActivity_ViewBinding(final ExamineActivity target, View source) {
        this.target = target;

        View view;
        // Fails at bind time with IllegalStateException if iv_back is missing or is not a
        // RelativeLayout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
        view2131296937 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamineActivity target = this.target;
        // Clearing this.target after this check makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;

        // ivBack is already null on the activity, so the listener is removed through this class's
        // own reference.
        view2131296937.setOnClickListener(null);
        view2131296937 = null;
    }
}
