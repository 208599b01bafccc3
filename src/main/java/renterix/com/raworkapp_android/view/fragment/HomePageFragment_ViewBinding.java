/*
 * Fills a HomePageFragment's view fields by looking up each resource id under a root view, and
 * sends clicks on the sweep icon to the fragment's onViewClicked. The constructor does every
 * lookup in one pass. unbind reverses that pass: it nulls every field it set and removes the click
 * listener. The target field doubles as a bound flag, so each binding is meant to be created once
 * and unbound once; after that, the fragment's view fields are null.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import renterix.com.raworkapp_android.R;

public class HomePageFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields this binding fills; unbind sets it to null, and that null is how a
     * second unbind call is detected.
     */
    private HomePageFragment target;

    /**
     * Keeps the sweep view so unbind can still remove its listener after target.ivSweep has been
     * cleared.
     */
    private View view2131297015;

    /**
     * Marked for the UI thread because it reads views and attaches a listener to one.
     */
    @UiThread
    public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up the id under source and casts the view to the given
        // class. If the id is absent or the type does not match, ButterKnife throws, and the
        // quoted description names the failing field in the message.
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
        // Fetched as a plain View first because the same view backs both the ivSweep field and the
        // click handler. castView then types it for the field.
        view = Utils.findRequiredView(source, R.id.iv_sweep, "field 'ivSweep' and method 'onViewClicked'");
        target.ivSweep = Utils.castView(view, R.id.iv_sweep, "field 'ivSweep'", ImageView.class);
        view2131297015 = view;
        // ButterKnife's debouncing listener ignores further taps until the current click has been
        // handled, so one burst of taps does not run onViewClicked several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Calls through the final constructor parameter rather than this.target. The
                // handler therefore keeps working until unbind removes the listener.
                target.onViewClicked(clicked);
            }
        });
        target.ivSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_search_icon, "field 'ivSearchIcon'", ImageView.class);
        target.etQuery = Utils.findRequiredViewAsType(source, R.id.quay_et, "field 'etQuery'", EditText.class);
        target.oneComTitleOff = Utils.findRequiredViewAsType(source, R.id.onecomtitle_off, "field 'oneComTitleOff'", TextView.class);
        target.oneComContentOff = Utils.findRequiredViewAsType(source, R.id.onecomconnt_off, "field 'oneComContentOff'", TextView.class);
        target.oneComTimeOff = Utils.findRequiredViewAsType(source, R.id.onecomtime_off, "field 'oneComTimeOff'", TextView.class);
        target.twoComTitleOff = Utils.findRequiredViewAsType(source, R.id.twocomtitle_off, "field 'twoComTitleOff'", TextView.class);
        target.twoComContentOff = Utils.findRequiredViewAsType(source, R.id.twocomconnt_off, "field 'twoComContentOff'", TextView.class);
        target.twoComTimeOff = Utils.findRequiredViewAsType(source, R.id.twocomtime_off, "field 'twoComTimeOff'", TextView.class);
        // Bound as a LinearLayout, so the layout element with this id must be a LinearLayout or
        // binding fails at the cast.
        target.ivMoreAnnouceInfo = Utils.findRequiredViewAsType(source, R.id.imageViewoff, "field 'ivMoreAnnouceInfo'", LinearLayout.class);
        target.twoComTitleOffThree = Utils.findRequiredViewAsType(source, R.id.twocomtitle_offthr, "field 'twoComTitleOffThree'", TextView.class);
        target.twocomconntOffthr = Utils.findRequiredViewAsType(source, R.id.twocomconnt_offthr, "field 'twocomconntOffthr'", TextView.class);
        target.twocomtimeOffthr = Utils.findRequiredViewAsType(source, R.id.twocomtime_offthr, "field 'twocomtimeOffthr'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageFragment target = this.target;
        // A second call throws rather than doing nothing, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the binding counts as unbound even if a later
        // step fails.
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
        target.ivSearchIcon = null;
        target.etQuery = null;
        target.oneComTitleOff = null;
        target.oneComContentOff = null;
        target.oneComTimeOff = null;
        target.twoComTitleOff = null;
        target.twoComContentOff = null;
        target.twoComTimeOff = null;
        target.ivMoreAnnouceInfo = null;
        target.twoComTitleOffThree = null;
        target.twocomconntOffthr = null;
        target.twocomtimeOffthr = null;

        // The stored view is used here because target.ivSweep was already nulled above. Removing
        // the listener stops it from holding the fragment after unbinding.
        view2131297015.setOnClickListener(null);
        view2131297015 = null;
    }
}
