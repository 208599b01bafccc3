/*
 * Connects AddMaterialWlActivity's view fields to views in its layout by id, and wires the back
 * view's click to the activity's onViewClicked. The two-argument constructor does all the lookups;
 * unbind nulls the same fields and removes the click listener, and it may run only once.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.MyGridView;

public class AddMaterialWlActivity_ViewBinding implements Unbinder {
    private AddMaterialWlActivity target;

    /**
     * Keeps the back view so that unbind can remove the click listener set on it.
     */
    private View view2131296937;

    @UiThread
    public AddMaterialWlActivity_ViewBinding(AddMaterialWlActivity target) {
        // The window's decor view is used as the root, so the ids are searched across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddMaterialWlActivity_ViewBinding(final AddMaterialWlActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing; the description names both the field and
        // the method that need this view.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
        view2131296937 = view;
        // ButterKnife's debouncing listener suppresses rapid repeat clicks, so a quick double tap
        // leads to one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        target.progrs = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progrs'", ProgressBar.class);
        target.tvClassname = Utils.findRequiredViewAsType(source, R.id.tv_classname, "field 'tvClassname'", ListView.class);
        target.linnodata = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'linnodata'", LinearLayout.class);
        target.llNonet = Utils.findRequiredViewAsType(source, R.id.ll_nonet, "field 'llNonet'", LinearLayout.class);
        // These lookups also check the type: a view at the id that is not a RecyclerView,
        // MyGridView, GridView or LinearLayout respectively makes the binding throw.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recy_view, "field 'recyclerView'", RecyclerView.class);
        target.TypeGvView = Utils.findRequiredViewAsType(source, R.id.typezi_gv, "field 'TypeGvView'", MyGridView.class);
        target.TypeListView = Utils.findRequiredViewAsType(source, R.id.type_listview, "field 'TypeListView'", GridView.class);
        target.IvAllMaterial = Utils.findRequiredViewAsType(source, R.id.iv_all_material, "field 'IvAllMaterial'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddMaterialWlActivity target = this.target;
        // target is cleared by the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvTitleRight = null;
        target.progrs = null;
        target.tvClassname = null;
        target.linnodata = null;
        target.llNonet = null;
        target.recyclerView = null;
        target.TypeGvView = null;
        target.TypeListView = null;
        target.IvAllMaterial = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        view2131296937.setOnClickListener(null);
        view2131296937 = null;
    }
}
