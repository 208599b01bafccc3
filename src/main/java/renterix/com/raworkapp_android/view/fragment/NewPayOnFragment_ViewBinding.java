/*
 * Connects NewPayOnFragment's ListView and SmartRefreshLayout fields to views found by id in the
 * given layout and clears them again on unbind; the fragment creates it through ButterKnife.bind
 * in onCreateView and calls unbind in onDestroyView.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import renterix.com.raworkapp_android.R;

public class NewPayOnFragment_ViewBinding implements Unbinder {
    private NewPayOnFragment target;

    @UiThread
    public NewPayOnFragment_ViewBinding(NewPayOnFragment target, View source) {
        this.target = target;

        // A missing id or a view of another type fails here, with the field named in the message.
        target.lvPayon = Utils.findRequiredViewAsType(source, R.id.lv_payon, "field 'lvPayon'", ListView.class);
        target.srlLvPayon = Utils.findRequiredViewAsType(source, R.id.srl_lv_payon, "field 'srlLvPayon'", SmartRefreshLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        NewPayOnFragment target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvPayon = null;
        target.srlLvPayon = null;

    }
}
