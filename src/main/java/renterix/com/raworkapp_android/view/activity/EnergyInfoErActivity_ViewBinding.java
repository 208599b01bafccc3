/*
 * Binds an energy-info activity's layout views onto that activity's fields. It also routes two of
 * them, the back control and the meter-history image, to the activity's single onViewClicked
 * method. All lookups happen once in the two-argument constructor, and unbind reverses them by
 * nulling the fields and detaching both listeners.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class EnergyInfoErActivity_ViewBinding implements Unbinder {
    /**
     * Activity being filled in; unbind sets this to null, which is how a repeated unbind is
     * detected.
     */
    private EnergyInfoErActivity target;

    /**
     * Kept so unbind can still reach this view to remove its listener after the activity's
     * matching field has been nulled.
     */
    private View view2131296937;
    private View view2131296984;

    @UiThread
    public EnergyInfoErActivity_ViewBinding(EnergyInfoErActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnergyInfoErActivity_ViewBinding(final EnergyInfoErActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming the field and method when the id is absent, so a
        // layout missing this view fails at bind time instead of with a later
        // NullPointerException.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
        view2131296937 = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // processed, so a quick double tap on back reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        target.lvUserMeter = Utils.findRequiredViewAsType(source, R.id.lv_user_meter, "field 'lvUserMeter'", ListView.class);
        target.llNonet = Utils.findRequiredViewAsType(source, R.id.ll_nonet, "field 'llNonet'", LinearLayout.class);
        target.linNoData = Utils.findRequiredViewAsType(source, R.id.lin_nodat, "field 'linNoData'", LinearLayout.class);
        target.recyViewAddress = Utils.findRequiredViewAsType(source, R.id.recy_view_address, "field 'recyViewAddress'", RecyclerView.class);
        target.tvRoomUsername = Utils.findRequiredViewAsType(source, R.id.tv_room_username, "field 'tvRoomUsername'", TextView.class);
        target.tvIdUsers = Utils.findRequiredViewAsType(source, R.id.tv_id_users, "field 'tvIdUsers'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_meter_history, "field 'ivMeterHistory' and method 'onViewClicked'");
        target.ivMeterHistory = Utils.castView(view, R.id.iv_meter_history, "field 'ivMeterHistory'", ImageView.class);
        view2131296984 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.btCharge = Utils.findRequiredViewAsType(source, R.id.bt_charge, "field 'btCharge'", Button.class);
        target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
        target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnergyInfoErActivity target = this.target;
        // Clearing this.target right after the check makes a second unbind call throw instead of
        // silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvTitleRight = null;
        target.lvUserMeter = null;
        target.llNonet = null;
        target.linNoData = null;
        target.recyViewAddress = null;
        target.tvRoomUsername = null;
        target.tvIdUsers = null;
        target.ivMeterHistory = null;
        target.btCharge = null;
        target.btConfirm = null;
        target.llButton = null;

        // ivBack was already nulled on the activity, so this stored reference is what lets the
        // listener, which captures the activity, be removed.
        view2131296937.setOnClickListener(null);
        view2131296937 = null;
        view2131296984.setOnClickListener(null);
        view2131296984 = null;
    }
}
