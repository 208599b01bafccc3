/*
 * Connects an evaluation activity's back control, title, rating bar, submit button and comment
 * field to its fields. The back control and submit button are routed to the activity's
 * onViewClicked through debounced listeners. unbind nulls the five fields and removes both
 * listeners, and may run only once.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class EvaluationTaskActivity_ViewBinding implements Unbinder {
    private EvaluationTaskActivity target;

    private View view2131296937;
    private View view2131296496;

    @UiThread
    public EvaluationTaskActivity_ViewBinding(EvaluationTaskActivity target) {
        // Uses the decor view as the root, so the activity's content must be set first or lookups
        // throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EvaluationTaskActivity_ViewBinding(final EvaluationTaskActivity target, View source) {
        this.target = target;

        View view;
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
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        // Submit is debounced, so a quick double tap sends one onViewClicked call, not two.
        view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
        target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
        view2131296496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Throws IllegalStateException at bind time if et_connt is missing or is not an EditText.
        target.etConnt = Utils.findRequiredViewAsType(source, R.id.et_connt, "field 'etConnt'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluationTaskActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.ratingBar = null;
        target.btSubmit = null;
        target.etConnt = null;

        view2131296937.setOnClickListener(null);
        view2131296937 = null;
        // Removing the listener releases the anonymous listener's hold on the activity; the view
        // is reached through this field because btSubmit was nulled above.
        view2131296496.setOnClickListener(null);
        view2131296496 = null;
    }
}
