/*
 * Looks up ten views in AdjustListActivity's layout by id and stores them in the activity's
 * fields, then nulls them all again in unbind. No click handlers are bound here, so the binding
 * only holds view references; unbind may be called once.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class AdjustListActivity_ViewBinding implements Unbinder {
    private AdjustListActivity target;

    @UiThread
    public AdjustListActivity_ViewBinding(AdjustListActivity target) {
        // The window's decor view is the search root, so the ids are looked up across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdjustListActivity_ViewBinding(AdjustListActivity target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view's type differs from the field's, so
        // a mismatched layout fails when the binding is built rather than on later use.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rcyHolders = Utils.findRequiredViewAsType(source, R.id.rcy_holders, "field 'rcyHolders'", RecyclerView.class);
        target.tvStime = Utils.findRequiredViewAsType(source, R.id.tv_stime, "field 'tvStime'", TextView.class);
        target.tvEtime = Utils.findRequiredViewAsType(source, R.id.tv_etime, "field 'tvEtime'", TextView.class);
        target.tvObj = Utils.findRequiredViewAsType(source, R.id.tv_obj, "field 'tvObj'", TextView.class);
        target.rlObj = Utils.findRequiredViewAsType(source, R.id.rl_obj, "field 'rlObj'", RelativeLayout.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
        target.lvAdjustList = Utils.findRequiredViewAsType(source, R.id.lv_adjust_list, "field 'lvAdjustList'", ListView.class);
        target.btnGoAdjust = Utils.findRequiredViewAsType(source, R.id.btn_go_adjust, "field 'btnGoAdjust'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdjustListActivity target = this.target;
        // The first unbind clears target, so a second call throws instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.rcyHolders = null;
        target.tvStime = null;
        target.tvEtime = null;
        target.tvObj = null;
        target.rlObj = null;
        target.llNoData = null;
        target.lvAdjustList = null;
        target.btnGoAdjust = null;
    }
}
