/*
 * Looks up the seven views of TransferPayOnActivity by resource ID into its fields and clears them
 * again on unbind, which may run only once per binding.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

public class TransferPayOnActivity_ViewBinding implements Unbinder {
    private TransferPayOnActivity target;

    @UiThread
    public TransferPayOnActivity_ViewBinding(TransferPayOnActivity target) {
        // Searches the window's decor view, so this must run after the activity's content view is
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransferPayOnActivity_ViewBinding(TransferPayOnActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The layout view with this ID must be a CustomViewPager; a missing ID or a view of
        // another class fails here, with the quoted field name in the exception message.
        target.mTb = Utils.findRequiredViewAsType(source, R.id.mTb, "field 'mTb'", TabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", CustomViewPager.class);
        target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
        target.btNextStep = Utils.findRequiredViewAsType(source, R.id.bt_next_step, "field 'btNextStep'", Button.class);
        target.llOptionBtn = Utils.findRequiredViewAsType(source, R.id.ll_option_btn, "field 'llOptionBtn'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferPayOnActivity target = this.target;
        // A second call finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, so code must not touch them once
        // bindings are cleared.
        target.ivBack = null;
        target.tvTitle = null;
        target.mTb = null;
        target.mVp = null;
        target.btCancel = null;
        target.btNextStep = null;
        target.llOptionBtn = null;
    }
}
