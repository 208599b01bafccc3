/*
 * Binds the repair order screen's views into the fields of a RepairOrderActivity and routes clicks
 * on the back control and the no-network panel to its onViewClicked method. The two-argument
 * constructor looks up each view by resource id under a root view, casts it to the field's type
 * and stores it on the activity. It also keeps the two clickable views here so their listeners can
 * be removed later. unbind nulls every bound field and clears both listeners, and may run only
 * once per binding.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

public class RepairOrderActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; unbind sets this to null, which is how a second unbind is
     * detected.
     */
    private RepairOrderActivity target;

    /**
     * Clickable views kept so unbind can detach their listeners without another lookup.
     */
    private View viewIvBack;
    private View viewLlNonet;

    @UiThread
    public RepairOrderActivity_ViewBinding(RepairOrderActivity target) {
        // Uses the window's decor view as root, so the whole activity layout is searched; the
        // content view must already be set, or the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RepairOrderActivity_ViewBinding(final RepairOrderActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException, naming the field in the quoted text,
        // if the id is absent or the view has another type; fields assigned before the failure
        // stay set.
        target.tabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tabTitle'", TabLayout.class);
        target.customTitleViewPager = Utils.findRequiredViewAsType(source, R.id.custom_title_view_pager, "field 'customTitleViewPager'", CustomViewPager.class);
        target.customDetailViewPager = Utils.findRequiredViewAsType(source, R.id.custom_detail_view_pager, "field 'customDetailViewPager'", CustomViewPager.class);
        // Looked up as a plain View first so the same reference can both be cast into the field
        // and receive the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
        viewIvBack = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.relativeSearch = Utils.findRequiredViewAsType(source, R.id.relative_search, "field 'relativeSearch'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        target.relativeTitleRight = Utils.findRequiredViewAsType(source, R.id.relative_title_right, "field 'relativeTitleRight'", RelativeLayout.class);
        target.etQuery = Utils.findRequiredViewAsType(source, R.id.et_query, "field 'etQuery'", EditText.class);
        target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
        target.ivClearEt = Utils.findRequiredViewAsType(source, R.id.iv_clear_et, "field 'ivClearEt'", ImageView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        // Shares onViewClicked with the back control, so the activity has to tell the two apart by
        // the id of the view it receives.
        view = Utils.findRequiredView(source, R.id.ll_nonet, "field 'llNonet' and method 'onViewClicked'");
        target.llNonet = Utils.castView(view, R.id.ll_nonet, "field 'llNonet'", LinearLayout.class);
        viewLlNonet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTypes = Utils.findRequiredViewAsType(source, R.id.tv_types, "field 'tvTypes'", TextView.class);
        target.reServtype = Utils.findRequiredViewAsType(source, R.id.re_servtype, "field 'reServtype'", RelativeLayout.class);
        target.tvOrderListTimeChoose = Utils.findRequiredViewAsType(source, R.id.tv_order_list_time_choose, "field 'tvOrderListTimeChoose'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RepairOrderActivity target = this.target;
        // A second call finds target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabTitle = null;
        target.customTitleViewPager = null;
        target.customDetailViewPager = null;
        target.ivBack = null;
        target.relativeSearch = null;
        target.tvTitle = null;
        target.tvTitleRight = null;
        target.relativeTitleRight = null;
        target.etQuery = null;
        target.llOrder = null;
        target.ivClearEt = null;
        target.tvCancel = null;
        target.llNonet = null;
        target.tvTypes = null;
        target.reServtype = null;
        target.tvOrderListTimeChoose = null;

        // Both views are non-null here, because the constructor throws before returning if either
        // lookup fails; removing the listeners drops the anonymous classes that hold the activity.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewLlNonet.setOnClickListener(null);
        viewLlNonet = null;
    }
}
