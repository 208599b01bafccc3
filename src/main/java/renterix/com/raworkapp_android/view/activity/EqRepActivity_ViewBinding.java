/*
 * Fills an equipment-repair activity's view fields from its layout. Six clickable views, including
 * back, upload, pictures, the two buttons and the address row, are routed to the activity's one
 * onViewClicked method. The two-argument constructor does every lookup up front and throws
 * IllegalStateException on the first id that is missing or whose view has the wrong type. unbind
 * clears the twenty-five view fields, then removes the six listeners through the references held
 * here, and a second unbind throws.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class EqRepActivity_ViewBinding implements Unbinder {
    /**
     * Target whose fields are filled; null after unbind, which the unbind guard relies on.
     */
    private EqRepActivity target;

    /**
     * One held reference per clickable view; these outlive the activity's fields during unbind so
     * each listener can still be detached.
     */
    private View view2131296937;
    private View view2131297026;
    private View view2131296993;
    private View view2131296425;
    private View view2131296496;
    private View view2131296703;

    @UiThread
    public EqRepActivity_ViewBinding(EqRepActivity target) {
        // Looks views up from the window's decor view, so the content view must already be set or
        // the first required lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EqRepActivity_ViewBinding(final EqRepActivity target, View source) {
        this.target = target;

        View view;
        // Looked up untyped first because the same view is stored below and given a listener, not
        // only cast into the field.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
        view2131296937 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six clickable views land in this one method with the clicked view as
                // argument, so any new clickable view here must also be handled there.
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.Tvvoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'Tvvoice'", TextView.class);
        target.dmrlbg = Utils.findRequiredViewAsType(source, R.id.dm_rl_bg, "field 'dmrlbg'", RelativeLayout.class);
        // Field and id names differ; the quoted string is used only in the error message, so it
        // names the field.
        target.tvBaoshitype = Utils.findRequiredViewAsType(source, R.id.tv_item_type, "field 'tvBaoshitype'", TextView.class);
        target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
        target.ivlie = Utils.findRequiredViewAsType(source, R.id.iv_lie, "field 'ivlie'", ImageView.class);
        // castView fails at bind time if iv_upla is not a RelativeLayout, so the field type and
        // layout widget must change together.
        view = Utils.findRequiredView(source, R.id.iv_upla, "field 'ivUpla' and method 'onViewClicked'");
        target.ivUpla = Utils.castView(view, R.id.iv_upla, "field 'ivUpla'", RelativeLayout.class);
        view2131297026 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_pictures, "field 'ivPictures' and method 'onViewClicked'");
        target.ivPictures = Utils.castView(view, R.id.iv_pictures, "field 'ivPictures'", RelativeLayout.class);
        view2131296993 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.gvImg = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'gvImg'", GridView.class);
        target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
        target.etDealconnt = Utils.findRequiredViewAsType(source, R.id.et_deal_content, "field 'etDealconnt'", EditText.class);
        target.voiceLv = Utils.findRequiredViewAsType(source, R.id.lv_voice, "field 'voiceLv'", ListView.class);
        target.voiceRecording = Utils.findRequiredViewAsType(source, R.id.voice_recording, "field 'voiceRecording'", ImageButton.class);
        // Both bt_chuli and bt_submit are debounced, so a double tap on either triggers one
        // onViewClicked call.
        view = Utils.findRequiredView(source, R.id.bt_chuli, "field 'btChuli' and method 'onViewClicked'");
        target.btChuli = Utils.castView(view, R.id.bt_chuli, "field 'btChuli'", Button.class);
        view2131296425 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
        target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
        view2131296496 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Typed as TextView, so any TextView subclass in the layout, EditText included, passes the
        // cast.
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", TextView.class);
        target.etUserphone = Utils.findRequiredViewAsType(source, R.id.et_customer_phone, "field 'etUserphone'", TextView.class);
        target.tvNmji = Utils.findRequiredViewAsType(source, R.id.tv_numji, "field 'tvNmji'", TextView.class);
        target.WorkRecyView = Utils.findRequiredViewAsType(source, R.id.work_recy_view, "field 'WorkRecyView'", RecyclerView.class);
        // This view is cast to RelativeLayout and made clickable, so its taps go through the
        // shared handler rather than text input.
        view = Utils.findRequiredView(source, R.id.et_customer_address, "field 'etUseraddress' and method 'onViewClicked'");
        target.etUseraddress = Utils.castView(view, R.id.et_customer_address, "field 'etUseraddress'", RelativeLayout.class);
        view2131296703 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The lookups from here on register no listener and only fill fields.
        target.activitySelfRep = Utils.findRequiredViewAsType(source, R.id.activity_self_rep, "field 'activitySelfRep'", RelativeLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progressBar'", ProgressBar.class);
        target.Linwork = Utils.findRequiredViewAsType(source, R.id.linwork, "field 'Linwork'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EqRepActivity target = this.target;
        // Throws on a repeated unbind; clearing this.target next is what arms the check for later
        // calls.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.Tvvoice = null;
        target.dmrlbg = null;
        target.tvBaoshitype = null;
        target.textView5 = null;
        target.ivlie = null;
        target.ivUpla = null;
        target.tvNum = null;
        target.ivPictures = null;
        target.gvImg = null;
        target.textView4 = null;
        target.etDealconnt = null;
        target.voiceLv = null;
        target.voiceRecording = null;
        target.btChuli = null;
        target.btSubmit = null;
        target.etUsername = null;
        target.etUserphone = null;
        target.tvNmji = null;
        target.WorkRecyView = null;
        target.etUseraddress = null;
        target.activitySelfRep = null;
        target.progressBar = null;
        target.Linwork = null;

        // Listeners are detached after the fields are nulled because these stored references, not
        // the activity fields, are used to reach the views.
        view2131296937.setOnClickListener(null);
        view2131296937 = null;
        view2131297026.setOnClickListener(null);
        view2131297026 = null;
        view2131296993.setOnClickListener(null);
        view2131296993 = null;
        view2131296425.setOnClickListener(null);
        view2131296425 = null;
        view2131296496.setOnClickListener(null);
        view2131296496 = null;
        view2131296703.setOnClickListener(null);
        view2131296703 = null;
    }
}
