/*
 * Binds the activity's six annotated view fields to views found by resource id, and clears them
 * again on unbind. Views are searched in the given source view. The single-argument constructor
 * uses the activity window's decor view as that source. unbind may run only once.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class CustomerInfoCodeDetailActivity_ViewBinding implements Unbinder {
    private CustomerInfoCodeDetailActivity target;

    @UiThread
    public CustomerInfoCodeDetailActivity_ViewBinding(CustomerInfoCodeDetailActivity target) {
        // The decor view is the root of the whole window, so every view in the activity's layout
        // can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerInfoCodeDetailActivity_ViewBinding(CustomerInfoCodeDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class; the quoted field name is used in that error message.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivCustomQrcode = Utils.findRequiredViewAsType(source, R.id.iv_custom_qrcode, "field 'ivCustomQrcode'", ImageView.class);
        target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
        target.tvCustomerAddress = Utils.findRequiredViewAsType(source, R.id.tv_customer_address, "field 'tvCustomerAddress'", TextView.class);
        target.btDisable = Utils.findRequiredViewAsType(source, R.id.bt_disable, "field 'btDisable'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerInfoCodeDetailActivity target = this.target;
        // target is set to null on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.ivBack = null;
        target.tvTitle = null;
        target.ivCustomQrcode = null;
        target.tvCustomerName = null;
        target.tvCustomerAddress = null;
        target.btDisable = null;
    }
}
