/*
 * Fills the three @BindView fields of PaymentBookFragment from the inflated root view when
 * constructed, and clears them again in unbind. The fragment's handler and lifecycle code rely on
 * that null state to skip work after the view is gone. Unbinding works once: the target reference
 * is dropped, so a second call throws.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import renterix.com.raworkapp_android.R;

public class PaymentBookFragment_ViewBinding implements Unbinder {
    private PaymentBookFragment target;

    @UiThread
    public PaymentBookFragment_ViewBinding(PaymentBookFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has a different view type, and the
        // quoted field description goes into that error message.
        target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'",
                SmartRefreshLayout.class);
        target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PaymentBookFragment target = this.target;
        // A second unbind fails here because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first means a later call always reaches the throw above.
        this.target = null;

        target.xListView = null;
        target.refreshLayout = null;
        target.linnodata = null;
    }
}
