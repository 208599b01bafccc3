/*
 * Fills a HomeTaskFragment's view fields by looking up each resource id under a root view, and
 * routes clicks on the sweep icon to the fragment's onViewClicked. The constructor binds
 * everything at once. unbind nulls those same fields and detaches the listener, and it throws if
 * called a second time.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import renterix.com.raworkapp_android.R;

public class HomeTaskFragment_ViewBinding implements Unbinder {
    private HomeTaskFragment target;

    /**
     * Holds the sweep view past unbind's field clearing, so its click listener can still be
     * removed.
     */
    private View view2131297015;

    @UiThread
    public HomeTaskFragment_ViewBinding(final HomeTaskFragment target, View source) {
        this.target = target;

        View view;
        target.xListView = Utils.findRequiredViewAsType(source, R.id.task_xListView, "field 'xListView'", ListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
        target.linLaycanOne = Utils.findRequiredViewAsType(source, R.id.lin_laycanone, "field 'linLaycanOne'", LinearLayout.class);
        target.linLaycanTwo = Utils.findRequiredViewAsType(source, R.id.lin_laycantwo, "field 'linLaycanTwo'", LinearLayout.class);
        target.linLaycanThree = Utils.findRequiredViewAsType(source, R.id.lin_laycanthree, "field 'linLaycanThree'", LinearLayout.class);
        target.IvMess = Utils.findRequiredViewAsType(source, R.id.iv_mess, "field 'IvMess'", ImageView.class);
        target.linNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linNoData'", LinearLayout.class);
        target.offLinHome = Utils.findRequiredViewAsType(source, R.id.off_linhome, "field 'offLinHome'", ScrollView.class);
        target.lineLayoutNoNet = Utils.findRequiredViewAsType(source, R.id.ll_nonet, "field 'lineLayoutNoNet'", LinearLayout.class);
        // Looked up untyped because one view serves both the ivSweep field and the click listener.
        // The cast to ImageView then fails fast if the layout uses another type.
        view = Utils.findRequiredView(source, R.id.iv_sweep, "field 'ivSweep' and method 'onViewClicked'");
        target.ivSweep = Utils.castView(view, R.id.iv_sweep, "field 'ivSweep'", ImageView.class);
        view2131297015 = view;
        // The debouncing listener drops rapid repeat taps, so onViewClicked runs once per burst.
        // It calls the captured final target, not this.target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // reSear must be a RelativeLayout in the inflated layout, or binding throws at this line.
        target.reSear = Utils.findRequiredViewAsType(source, R.id.re_sear, "field 'reSear'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTaskFragment target = this.target;
        // A null target means unbind already ran, so repeating it is treated as an error rather
        // than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xListView = null;
        target.refreshLayout = null;
        target.progrs = null;
        target.linLaycanOne = null;
        target.linLaycanTwo = null;
        target.linLaycanThree = null;
        target.IvMess = null;
        target.linNoData = null;
        target.offLinHome = null;
        target.lineLayoutNoNet = null;
        target.ivSweep = null;
        target.reSear = null;

        // The listener is detached through the saved view because target.ivSweep is null by now.
        // This also drops the listener's hold on the fragment.
        view2131297015.setOnClickListener(null);
        view2131297015 = null;
    }
}
