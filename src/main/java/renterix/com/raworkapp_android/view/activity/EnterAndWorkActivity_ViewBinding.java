/*
 * Connects a work-entry screen's layout views to its activity's fields. Five clickable views
 * (back, pictures, submit, invitation and transfer) are routed to the activity's one onViewClicked
 * method. Each lookup in the two-argument constructor fails fast with IllegalStateException if its
 * id is missing or the view has a different type than the field. unbind nulls the seventeen view
 * fields, then detaches the five listeners through the references kept here, and may run only once
 * per binding.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class EnterAndWorkActivity_ViewBinding implements Unbinder {
    private EnterAndWorkActivity target;

    /**
     * One field per clickable view, held so unbind can clear its listener without relying on the
     * activity's fields.
     */
    private View view2131296937;
    private View view2131296496;
    private View view2131296993;
    private View view2131298244;
    private View view2131298508;

    @UiThread
    public EnterAndWorkActivity_ViewBinding(EnterAndWorkActivity target) {
        // Binding straight to an activity uses its decor view as the root, so call this only after
        // the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EnterAndWorkActivity_ViewBinding(final EnterAndWorkActivity target, View source) {
        this.target = target;

        View view;
        // The lookup and the cast are separate calls here so the untyped view can also be stored
        // and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // castView throws if the found view is not a RelativeLayout, so changing the widget type
        // in the layout means changing the activity field too.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
        view2131296937 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view shares this handler and passes itself in, so the activity
                // must tell them apart by the view it receives.
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
        // Plain lookups with no listener; each still throws when its id is missing.
        target.etDealContent = Utils.findRequiredViewAsType(source, R.id.et_deal_content, "field 'etDealContent'", EditText.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.voiceRecording = Utils.findRequiredViewAsType(source, R.id.voice_recording, "field 'voiceRecording'", ImageButton.class);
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
        view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
        target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
        view2131296496 = view;
        // Submit uses the same debounced handler, so a rapid double tap delivers one onViewClicked
        // call rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlRecodingBg = Utils.findRequiredViewAsType(source, R.id.dm_rl_bg, "field 'rlRecodingBg'", RelativeLayout.class);
        target.activityRoachWork = Utils.findRequiredViewAsType(source, R.id.activity_roach_work, "field 'activityRoachWork'", LinearLayout.class);
        // The quoted text only feeds the error message, which is why it names the field
        // progressBar rather than the id.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.tv_invitation, "field 'tvInvitation' and method 'onViewClicked'");
        target.tvInvitation = Utils.castView(view, R.id.tv_invitation, "field 'tvInvitation'", TextView.class);
        view2131298244 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_transfer, "field 'tvTransfer' and method 'onViewClicked'");
        target.tvTransfer = Utils.castView(view, R.id.tv_transfer, "field 'tvTransfer'", TextView.class);
        view2131298508 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
        target.lvVoice = Utils.findRequiredViewAsType(source, R.id.lv_voice, "field 'lvVoice'", ListView.class);
        target.llOperations = Utils.findRequiredViewAsType(source, R.id.ll_operations, "field 'llOperations'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EnterAndWorkActivity target = this.target;
        // A null target here means unbind was already called, and the guard turns that into an
        // error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvTitleRight = null;
        target.etDealContent = null;
        target.tvNum = null;
        target.voiceRecording = null;
        target.ivPictures = null;
        target.gvImg = null;
        target.btSubmit = null;
        target.rlRecodingBg = null;
        target.activityRoachWork = null;
        target.progressBar = null;
        target.tvInvitation = null;
        target.tvTransfer = null;
        target.tvVoice = null;
        target.lvVoice = null;
        target.llOperations = null;

        // Removing each listener drops the anonymous class, which holds the activity, from the
        // view; the views are reached through this class's own fields because the activity's were
        // nulled above.
        view2131296937.setOnClickListener(null);
        view2131296937 = null;
        view2131296993.setOnClickListener(null);
        view2131296993 = null;
        view2131296496.setOnClickListener(null);
        view2131296496 = null;
        view2131298244.setOnClickListener(null);
        view2131298244 = null;
        view2131298508.setOnClickListener(null);
        view2131298508 = null;
    }
}
