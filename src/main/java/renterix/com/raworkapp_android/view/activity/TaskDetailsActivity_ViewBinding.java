/*
 * Binds the views of the task details screen to fields of a TaskDetailsActivity and routes their
 * clicks to its onViewClicked handlers. The constructor looks up every required view in a root
 * view, casts each one to its field's type and stores it on the activity. For each of the 33
 * clickable views it also attaches a debouncing click listener and keeps the view in a private
 * field. unbind later clears the activity's fields, detaches those listeners and drops every
 * reference. Call it once per binding: a second call throws.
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

import com.stx.xhb.xbanner.XBanner;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.view.custom.CustomRoundAngleImageView;
import renterix.com.raworkapp_android.view.custom.EChangeScrollView;
import renterix.com.raworkapp_android.view.custom.MyListView;

/**
 * One instance serves exactly one activity. Create it after the layout is in place, and call
 * unbind once when the activity should stop holding its views. The private fields exist only so
 * that unbind can reach the clickable views again.
 */
public class TaskDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first thing in unbind. A null value therefore means
     * unbind has already run, and unbind relies on that to reject a second call.
     */
    private TaskDetailsActivity target;

    /**
     * These 33 fields each hold one view that received a click listener below. One field per
     * listener call lets unbind detach every listener without searching the layout again. The
     * tv_da_sureqiangdan view has no field on the activity, so its field here is its only stored
     * reference.
     */
    private View view2131296937;
    private View view2131298088;
    private View view2131298324;
    private View view2131296509;
    private View view2131296429;
    private View view2131298141;
    private View view2131298471;
    private View view2131298508;
    private View view2131298223;
    private View view2131298093;
    private View view2131296485;
    private View view2131296427;
    private View view2131296835;
    private View view2131296494;
    private View view2131296478;
    private View view2131298099;
    private View view2131296460;
    private View view2131296482;
    private View view2131298115;
    private View view2131296437;
    private View view2131296454;
    private View view2131296423;
    private View view2131298480;
    private View view2131296500;
    private View view2131298244;
    private View view2131298243;
    private View view2131298221;
    private View view2131298520;
    private View view2131298306;
    private View view2131296447;
    private View view2131296407;
    private View view2131296492;
    private View view2131298116;

    /**
     * Convenience entry point that searches the whole window. Every required id must already be in
     * the window's view tree, typically because the content view is already set; otherwise the
     * first lookup fails.
     */
    @UiThread
    public TaskDetailsActivity_ViewBinding(TaskDetailsActivity target) {
        // The decor view is the top of the window's hierarchy, so views anywhere in the activity's
        // layout can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Does the actual binding against any root view. Lookups run in source order. If one of them
     * fails, the exception propagates: fields and listeners already set stay set, and the caller
     * gets no Unbinder to undo them.
     */
    @UiThread
    public TaskDetailsActivity_ViewBinding(final TaskDetailsActivity target, View source) {
        // The anonymous listeners below capture the final parameter target, not this field. After
        // unbind nulls this field, a listener left on a view would still call into the activity,
        // which is why unbind detaches every listener.
        this.target = target;

        // Reused scratch variable for each view that needs both a field and a listener, so the
        // looked-up view can be cast, stored and given its listener without a second search.
        View view;
        // findRequiredViewAsType searches source for the id and casts the result to the given
        // class. The description string names the field so that a missing or mismatched view can
        // be reported against it.
        target.tvSpMaterialName = Utils.findRequiredViewAsType(source, R.id.tv_sp_material_name, "field 'tvSpMaterialName'", TextView.class);
        target.tvSpMaterialFee = Utils.findRequiredViewAsType(source, R.id.tv_sp_material_fee, "field 'tvSpMaterialFee'", TextView.class);
        // The ll fields are container layouts. This binding stores them only as references and
        // sets no listeners on them.
        target.llSpMaterial = Utils.findRequiredViewAsType(source, R.id.ll_sp_material, "field 'llSpMaterial'", LinearLayout.class);
        target.tvSpServiceName = Utils.findRequiredViewAsType(source, R.id.tv_sp_service_name, "field 'tvSpServiceName'", TextView.class);
        target.tvSpServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_sp_service_fee, "field 'tvSpServiceFee'", TextView.class);
        target.llSpService = Utils.findRequiredViewAsType(source, R.id.ll_sp_service, "field 'llSpService'", LinearLayout.class);
        target.tvSpOtherName = Utils.findRequiredViewAsType(source, R.id.tv_sp_other_name, "field 'tvSpOtherName'", TextView.class);
        target.tvSpOtherFee = Utils.findRequiredViewAsType(source, R.id.tv_sp_other_fee, "field 'tvSpOtherFee'", TextView.class);
        target.llSpOther = Utils.findRequiredViewAsType(source, R.id.ll_sp_other, "field 'llSpOther'", LinearLayout.class);
        // Plain display views such as this total are bound without a listener, so clicks on them
        // never reach onViewClicked from this code.
        target.tvGenTotal = Utils.findRequiredViewAsType(source, R.id.tv_gen_total, "field 'tvGenTotal'", TextView.class);
        target.tvOPAssign = Utils.findRequiredViewAsType(source, R.id.tv_o_p_assign, "field 'tvOPAssign'", TextView.class);
        target.tvOPEnter = Utils.findRequiredViewAsType(source, R.id.tv_o_p_enter, "field 'tvOPEnter'", TextView.class);
        target.tvOPDone = Utils.findRequiredViewAsType(source, R.id.tv_o_p_done, "field 'tvOPDone'", TextView.class);
        target.tvOPPay = Utils.findRequiredViewAsType(source, R.id.tv_o_p_pay, "field 'tvOPPay'", TextView.class);
        target.llOrderPro = Utils.findRequiredViewAsType(source, R.id.ll_order_pro, "field 'llOrderPro'", LinearLayout.class);
        // The field name matches the id exactly. The description string still carries it, so a
        // failed lookup names the field either way.
        target.textView60 = Utils.findRequiredViewAsType(source, R.id.textView60, "field 'textView60'", TextView.class);
        target.tvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_info_title, "field 'tvInfoTitle'", TextView.class);
        target.ivInfoTitleSpeak = Utils.findRequiredViewAsType(source, R.id.iv_info_title_speak, "field 'ivInfoTitleSpeak'", ImageView.class);
        // Clickable views take two steps: findRequiredView fetches the view untyped, then castView
        // converts it. The description names both the field and the handler, so a missing id
        // reports everything that depends on it.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // The back control is cast to RelativeLayout, not a button. Its layout element must be a
        // RelativeLayout or a subclass, or the cast fails here.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
        // Kept so unbind can remove this listener. The activity's ivBack field is nulled before
        // the listeners are detached.
        view2131296937 = view;
        // ButterKnife's DebouncingOnClickListener calls doClick for a click only while a shared
        // flag is enabled. It disables the flag for the click and re-enables it on a later
        // main-thread message, so rapid repeat taps across all these views are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This is the only listener that calls the no-argument onViewClicked. The other 32
                // pass the clicked view instead.
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitle_Right = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitle_Right'", TextView.class);
        target.tvServeType = Utils.findRequiredViewAsType(source, R.id.tv_serve_type, "field 'tvServeType'", TextView.class);
        target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
        target.tvResponsiblePerson = Utils.findRequiredViewAsType(source, R.id.tv_responsible_person, "field 'tvResponsiblePerson'", TextView.class);
        target.tvOwner = Utils.findRequiredViewAsType(source, R.id.tv_owner, "field 'tvOwner'", TextView.class);
        target.ivOrderImg = Utils.findRequiredViewAsType(source, R.id.iv_order_img, "field 'ivOrderImg'", ImageView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.llFinishOrderOffline = Utils.findRequiredViewAsType(source, R.id.ll_finish_order_offline, "field 'llFinishOrderOffline'", LinearLayout.class);
        target.llSignImg = Utils.findRequiredViewAsType(source, R.id.ll_sign_img, "field 'llSignImg'", LinearLayout.class);
        target.llInvitationTime = Utils.findRequiredViewAsType(source, R.id.ll_invitation_time, "field 'llInvitationTime'", LinearLayout.class);
        target.ivSignImg = Utils.findRequiredViewAsType(source, R.id.iv_sign_img, "field 'ivSignImg'", ImageView.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        // From here on every clickable view shares the same onViewClicked(View) handler. The
        // clicked view passed in is the only thing that tells the handler which control fired.
        view = Utils.findRequiredView(source, R.id.tv_closeass, "field 'TvCloseass' and method 'onViewClicked'");
        target.TvCloseass = Utils.castView(view, R.id.tv_closeass, "field 'TvCloseass'", TextView.class);
        // Each listener-bearing view gets its own retained field, even though all 32 listener
        // bodies that pass a view are identical.
        view2131298088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the view the listener is attached to, here the same view stored in
                // TvCloseass.
                target.onViewClicked(p0);
            }
        });
        target.tvFinishContent = Utils.findRequiredViewAsType(source, R.id.tv_finish_content, "field 'tvFinishContent'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
        target.tvCurDate = Utils.findRequiredViewAsType(source, R.id.tv_curdate, "field 'tvCurDate'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        // Same pattern as above: required lookup, cast to the field's type, retain for unbind,
        // then the shared debounced handler.
        view = Utils.findRequiredView(source, R.id.tv_no_pass, "field 'tvNoPass' and method 'onViewClicked'");
        target.tvNoPass = Utils.castView(view, R.id.tv_no_pass, "field 'tvNoPass'", TextView.class);
        view2131298324 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_yes, "field 'btYes' and method 'onViewClicked'");
        target.btYes = Utils.castView(view, R.id.bt_yes, "field 'btYes'", Button.class);
        view2131296509 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Despite the bt prefix in its id, this view is cast to TextView. Any TextView subclass in
        // the layout, Button included, passes the cast.
        view = Utils.findRequiredView(source, R.id.bt_commit_order, "field 'btCommitOrder' and method 'onViewClicked'");
        target.btCommitOrder = Utils.castView(view, R.id.bt_commit_order, "field 'btCommitOrder'", TextView.class);
        view2131296429 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
        target.llResponsible = Utils.findRequiredViewAsType(source, R.id.ll_responsible, "field 'llResponsible'", LinearLayout.class);
        target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
        // CustomRoundAngleImageView is cast by class. The layout element must be that type or a
        // subclass for the lookup to succeed.
        target.ivCustomAvatar = Utils.findRequiredViewAsType(source, R.id.iv_custom_avatar, "field 'ivCustomAvatar'", CustomRoundAngleImageView.class);
        // The lookup and listener order matches the layout fields around it. The order does not
        // matter for correctness, but a failure here leaves the earlier bindings in place.
        view = Utils.findRequiredView(source, R.id.tv_enter_and_work, "field 'tvEnterAndWork' and method 'onViewClicked'");
        target.tvEnterAndWork = Utils.castView(view, R.id.tv_enter_and_work, "field 'tvEnterAndWork'", TextView.class);
        view2131298141 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvContentHead = Utils.findRequiredViewAsType(source, R.id.tv_content_head, "field 'tvContentHead'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvFinishedTime = Utils.findRequiredViewAsType(source, R.id.tv_finished_time, "field 'tvFinishedTime'", TextView.class);
        // The stop, transfer, hang-up and confirm views each get a listener. A debounced tap on
        // any of them blocks the others until the flag is reset.
        view = Utils.findRequiredView(source, R.id.tv_stop, "field 'tvStop' and method 'onViewClicked'");
        target.tvStop = Utils.castView(view, R.id.tv_stop, "field 'tvStop'", TextView.class);
        view2131298471 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_transfer, "field 'tvTransfer' and method 'onViewClicked'");
        target.tvTransfer = Utils.castView(view, R.id.tv_transfer, "field 'tvTransfer'", TextView.class);
        view2131298508 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hangup, "field 'tvHangup' and method 'onViewClicked'");
        target.tvHangup = Utils.castView(view, R.id.tv_hangup, "field 'tvHangup'", TextView.class);
        view2131298223 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The confirm view is bound to the same handler as the rest, so the handler must dispatch
        // on the view it receives.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        view2131298093 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // RecyclerView comes from the support library, so the field must be declared with that
        // type, not a framework class.
        target.rvAssistant = Utils.findRequiredViewAsType(source, R.id.recycleview_assistant, "field 'rvAssistant'", RecyclerView.class);
        // MyListView is cast by class. A plain ListView in the layout would fail this cast.
        target.lvProgress = Utils.findRequiredViewAsType(source, R.id.lv_progress, "field 'lvProgress'", MyListView.class);
        // Three separate XBanner fields are bound, one per id. Each must exist in the layout even
        // if only one banner is shown at a time.
        target.sendXbanner = Utils.findRequiredViewAsType(source, R.id.send_xbanner, "field 'sendXbanner'", XBanner.class);
        target.taskBanner = Utils.findRequiredViewAsType(source, R.id.task_banner, "field 'taskBanner'", XBanner.class);
        target.finishBanner = Utils.findRequiredViewAsType(source, R.id.finish_banner, "field 'finishBanner'", XBanner.class);
        target.activityTaskDetails = Utils.findRequiredViewAsType(source, R.id.activity_task_details, "field 'activityTaskDetails'", RelativeLayout.class);
        // The id and the field name differ here, so the description string is what ties an error
        // back to reJournalNo.
        target.reJournalNo = Utils.findRequiredViewAsType(source, R.id.rejy, "field 'reJournalNo'", RelativeLayout.class);
        // As with the view above, the field name in the description is the only link between this
        // id and rePayWay in error text.
        target.rePayWay = Utils.findRequiredViewAsType(source, R.id.rels, "field 'rePayWay'", RelativeLayout.class);
        target.llOrderProgress = Utils.findRequiredViewAsType(source, R.id.ll_order_progress, "field 'llOrderProgress'", LinearLayout.class);
        target.llSurveyRework = Utils.findRequiredViewAsType(source, R.id.ll_survey_rework, "field 'llSurveyRework'", LinearLayout.class);
        // Rework and commit each get a listener and a retained view, like every other clickable
        // control.
        view = Utils.findRequiredView(source, R.id.bt_rework, "field 'btRework' and method 'onViewClicked'");
        target.btRework = Utils.castView(view, R.id.bt_rework, "field 'btRework'", Button.class);
        view2131296485 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btrCommit' and method 'onViewClicked'");
        target.btrCommit = Utils.castView(view, R.id.bt_commit, "field 'btrCommit'", Button.class);
        view2131296427 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view is cast to Button, so the layout element must be a Button or a subclass of it.
        view = Utils.findRequiredView(source, R.id.ib_callphone, "field 'ibCallPhone' and method 'onViewClicked'");
        target.ibCallPhone = Utils.castView(view, R.id.ib_callphone, "field 'ibCallPhone'", Button.class);
        view2131296835 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Follows the shared pattern. The retained field lets unbind detach the listener later.
        view = Utils.findRequiredView(source, R.id.bt_skcommitart, "field 'btSkCommitArt' and method 'onViewClicked'");
        target.btSkCommitArt = Utils.castView(view, R.id.bt_skcommitart, "field 'btSkCommitArt'", Button.class);
        view2131296494 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_redoupda, "field 'btRedoUpdate' and method 'onViewClicked'");
        target.btRedoUpdate = Utils.castView(view, R.id.bt_redoupda, "field 'btRedoUpdate'", Button.class);
        view2131296478 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The four image lists below are all MyListView and are bound without listeners.
        target.lvImage = Utils.findRequiredViewAsType(source, R.id.lv_image, "field 'lvImage'", MyListView.class);
        target.lvFinishImage = Utils.findRequiredViewAsType(source, R.id.lv_finish_image, "field 'lvFinishImage'", MyListView.class);
        target.ProcessImage = Utils.findRequiredViewAsType(source, R.id.process_image, "field 'ProcessImage'", MyListView.class);
        target.lvEnterImage = Utils.findRequiredViewAsType(source, R.id.lv_enter_image, "field 'lvEnterImage'", MyListView.class);
        target.tvStateName = Utils.findRequiredViewAsType(source, R.id.tv_state_name, "field 'tvStateName'", TextView.class);
        // Continue is clickable through the shared handler, like the other controls in this block.
        view = Utils.findRequiredView(source, R.id.tv_continue, "field 'tvContinue' and method 'onViewClicked'");
        target.tvContinue = Utils.castView(view, R.id.tv_continue, "field 'tvContinue'", TextView.class);
        view2131298099 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_instrument, "field 'btInstrument' and method 'onViewClicked'");
        target.btInstrument = Utils.castView(view, R.id.bt_instrument, "field 'btInstrument'", Button.class);
        view2131296460 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Reject is the last listener in this group before the offline controls, which get none.
        view = Utils.findRequiredView(source, R.id.bt_reject, "field 'btReject' and method 'onViewClicked'");
        target.btReject = Utils.castView(view, R.id.bt_reject, "field 'btReject'", Button.class);
        view2131296482 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The offline buttons and text views are bound as fields only. No listener is attached in
        // this class, so any click handling for them must be set up by the activity itself.
        target.btEnterOffline = Utils.findRequiredViewAsType(source, R.id.bt_enter_offline, "field 'btEnterOffline'", Button.class);
        target.btSubmitOffline = Utils.findRequiredViewAsType(source, R.id.bt_submit_offline, "field 'btSubmitOffline'", Button.class);
        target.tvHangOffline = Utils.findRequiredViewAsType(source, R.id.tv_hang_offline, "field 'tvHangOffline'", TextView.class);
        target.tvUpgradeOffline = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_offline, "field 'tvUpgradeOffline'", TextView.class);
        target.tvStopOffline = Utils.findRequiredViewAsType(source, R.id.tv_stop_offline, "field 'tvStopOffline'", TextView.class);
        // The long run of ll containers that follows is bound without listeners and only cleared
        // in unbind.
        target.llDealingWith = Utils.findRequiredViewAsType(source, R.id.ll_dealing_with, "field 'llDealingWith'", LinearLayout.class);
        target.llTerminationBusiness = Utils.findRequiredViewAsType(source, R.id.ll_termination_business, "field 'llTerminationBusiness'", LinearLayout.class);
        target.llNoOrder = Utils.findRequiredViewAsType(source, R.id.ll_no_order, "field 'llNoOrder'", LinearLayout.class);
        target.llDealBusiness = Utils.findRequiredViewAsType(source, R.id.ll_deal_business, "field 'llDealBusiness'", LinearLayout.class);
        target.llDealProcess = Utils.findRequiredViewAsType(source, R.id.ll_deal_process, "field 'llDealProcess'", LinearLayout.class);
        target.llPayDetails = Utils.findRequiredViewAsType(source, R.id.ll_pay_details, "field 'llPayDetails'", LinearLayout.class);
        target.llOneTask = Utils.findRequiredViewAsType(source, R.id.ll_one_task, "field 'llOneTask'", LinearLayout.class);
        target.llEnterPicture = Utils.findRequiredViewAsType(source, R.id.ll_enter_picture, "field 'llEnterPicture'", LinearLayout.class);
        target.llAssign = Utils.findRequiredViewAsType(source, R.id.ll_assign, "field 'llAssign'", LinearLayout.class);
        target.llTerminationFinish = Utils.findRequiredViewAsType(source, R.id.ll_termination_finish, "field 'llTerminationFinish'", LinearLayout.class);
        target.llAreDealingStop = Utils.findRequiredViewAsType(source, R.id.ll_are_dealing_stop, "field 'llAreDealingStop'", LinearLayout.class);
        target.llAreDealingJx = Utils.findRequiredViewAsType(source, R.id.ll_are_dealing_jx, "field 'llAreDealingJx'", LinearLayout.class);
        target.llAreDealingWaiting = Utils.findRequiredViewAsType(source, R.id.ll_are_dealing_waiting, "field 'llAreDealingWaiting'", LinearLayout.class);
        target.tvStopedTime = Utils.findRequiredViewAsType(source, R.id.tv_stoped_time, "field 'tvStopedTime'", TextView.class);
        target.tvStopedConnt = Utils.findRequiredViewAsType(source, R.id.tv_stoped_connt, "field 'tvStopedConnt'", TextView.class);
        // The rejected view gets the shared handler. Its retained field is cleared near the end of
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_da_rejected, "field 'tvDaRejected' and method 'onViewClicked'");
        target.tvDaRejected = Utils.castView(view, R.id.tv_da_rejected, "field 'tvDaRejected'", TextView.class);
        view2131298115 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The two voice buttons are fields only. Their id and field names do not share a prefix,
        // so the description string is what identifies the field on failure.
        target.btVoiceRecording = Utils.findRequiredViewAsType(source, R.id.voice_recording, "field 'btVoiceRecording'", Button.class);
        target.btVoiceFinished = Utils.findRequiredViewAsType(source, R.id.bt_voice_finished, "field 'btVoiceFinished'", Button.class);
        // Sure, evaluation and check-review each get a listener; the last of these is stored in a
        // field named btWaiting.
        view = Utils.findRequiredView(source, R.id.bt_da_sure, "field 'btDaSure' and method 'onViewClicked'");
        target.btDaSure = Utils.castView(view, R.id.bt_da_sure, "field 'btDaSure'", Button.class);
        view2131296437 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_evaluation, "field 'btEvaluation' and method 'onViewClicked'");
        target.btEvaluation = Utils.castView(view, R.id.bt_evaluation, "field 'btEvaluation'", Button.class);
        view2131296454 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field btWaiting is bound to the bt_check_review id. Errors cite the field name from
        // the description, not the id.
        view = Utils.findRequiredView(source, R.id.bt_check_review, "field 'btWaiting' and method 'onViewClicked'");
        target.btWaiting = Utils.castView(view, R.id.bt_check_review, "field 'btWaiting'", Button.class);
        view2131296423 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit_assign, "field 'tvSubmitAssign' and method 'onViewClicked'");
        target.tvSubmitAssign = Utils.castView(view, R.id.tv_submit_assign, "field 'tvSubmitAssign'", TextView.class);
        view2131298480 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field name starts with an upper-case letter and is used exactly as declared.
        view = Utils.findRequiredView(source, R.id.bt_submitpd, "field 'BtSubmitpd' and method 'onViewClicked'");
        target.BtSubmitpd = Utils.castView(view, R.id.bt_submitpd, "field 'BtSubmitpd'", Button.class);
        view2131296500 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The payment-method text view comes from an id with a different prefix. Its description
        // still names the tvPaymentMethod field.
        target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.zf_payment_method, "field 'tvPaymentMethod'", TextView.class);
        target.tvNums = Utils.findRequiredViewAsType(source, R.id.tv_nums, "field 'tvNums'", TextView.class);
        // lvSum is cast to the framework ListView, unlike the MyListView fields above.
        target.lvSum = Utils.findRequiredViewAsType(source, R.id.lv_sum, "field 'lvSum'", ListView.class);
        target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
        target.tvDealProcess = Utils.findRequiredViewAsType(source, R.id.tv_deal_process, "field 'tvDealProcess'", TextView.class);
        // Invitation, invite-assist, hang, turn-order and more are five consecutive clickable text
        // views on the shared handler.
        view = Utils.findRequiredView(source, R.id.tv_invitation, "field 'TvInvitation' and method 'onViewClicked'");
        target.TvInvitation = Utils.castView(view, R.id.tv_invitation, "field 'TvInvitation'", TextView.class);
        view2131298244 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_inviass, "field 'TvInviAss' and method 'onViewClicked'");
        target.TvInviAss = Utils.castView(view, R.id.tv_inviass, "field 'TvInviAss'", TextView.class);
        view2131298243 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_hang, "field 'TvHang' and method 'onViewClicked'");
        target.TvHang = Utils.castView(view, R.id.tv_hang, "field 'TvHang'", TextView.class);
        view2131298221 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The id and the field name differ. The retained view field is what unbind uses to detach
        // the listener.
        view = Utils.findRequiredView(source, R.id.tv_turnsingle, "field 'TvTurnOrder' and method 'onViewClicked'");
        target.TvTurnOrder = Utils.castView(view, R.id.tv_turnsingle, "field 'TvTurnOrder'", TextView.class);
        view2131298520 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'TvMore' and method 'onViewClicked'");
        target.TvMore = Utils.castView(view, R.id.tv_more, "field 'TvMore'", TextView.class);
        view2131298306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Enter and continue are Buttons with listeners. btEnterOffline above has no listener.
        view = Utils.findRequiredView(source, R.id.bt_enter, "field 'btEnter' and method 'onViewClicked'");
        target.btEnter = Utils.castView(view, R.id.bt_enter, "field 'btEnter'", Button.class);
        view2131296447 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_app_goon, "field 'btAppGoon' and method 'onViewClicked'");
        target.btAppGoon = Utils.castView(view, R.id.bt_app_goon, "field 'btAppGoon'", Button.class);
        view2131296407 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llAssitant = Utils.findRequiredViewAsType(source, R.id.ll_assitant, "field 'llAssitant'", LinearLayout.class);
        // Settlement is the last clickable view that also has a field on the activity.
        view = Utils.findRequiredView(source, R.id.bt_settlement, "field 'btSettlement' and method 'onViewClicked'");
        target.btSettlement = Utils.castView(view, R.id.bt_settlement, "field 'btSettlement'", Button.class);
        view2131296492 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llOperations = Utils.findRequiredViewAsType(source, R.id.ll_operations, "field 'llOperations'", LinearLayout.class);
        // Field names starting with upper-case letters or with get are used exactly as declared on
        // the activity.
        target.LinBtdistriord = Utils.findRequiredViewAsType(source, R.id.lin_btdistriord, "field 'LinBtdistriord'", LinearLayout.class);
        target.llTerminationWaiting = Utils.findRequiredViewAsType(source, R.id.ll_termination_waiting, "field 'llTerminationWaiting'", LinearLayout.class);
        // The field is named like a getter but is a plain LinearLayout field assigned directly.
        target.getLlAreDealingByGrab = Utils.findRequiredViewAsType(source, R.id.ll_are_dealing_stopqiang, "field 'getLlAreDealingByGrab'", LinearLayout.class);
        target.llNoNet = Utils.findRequiredViewAsType(source, R.id.ll_nonet, "field 'llNoNet'", LinearLayout.class);
        target.llInstrumentOrReject = Utils.findRequiredViewAsType(source, R.id.ll_instrument_or_reject, "field 'llInstrumentOrReject'", LinearLayout.class);
        // EChangeScrollView is cast by class, so the layout must use that exact type or a
        // subclass.
        target.ssov = Utils.findRequiredViewAsType(source, R.id.ssov, "field 'ssov'", EChangeScrollView.class);
        target.LifePage = Utils.findRequiredViewAsType(source, R.id.life_page, "field 'LifePage'", ImageView.class);
        target.RightPage = Utils.findRequiredViewAsType(source, R.id.right_page, "field 'RightPage'", ImageView.class);
        // A second RecyclerView field, bound without a listener like rvAssistant.
        target.workHours = Utils.findRequiredViewAsType(source, R.id.work_hours, "field 'workHours'", RecyclerView.class);
        // This view has a handler but no field on the activity. The description mentions only the
        // method, and the view is reachable later only through view2131298116.
        view = Utils.findRequiredView(source, R.id.tv_da_sureqiangdan, "method 'onViewClicked'");
        // Without this field unbind could not detach the listener, because the activity holds no
        // reference to this view.
        view2131298116 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is taken so the field can be nulled right away while the activity's fields
        // are still cleared through the local.
        TaskDetailsActivity target = this.target;
        // A second call finds target null and throws IllegalStateException. Each binding can be
        // undone only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is nulled before any other work, so even if a later step threw, a repeat call
        // would still be rejected.
        this.target = null;

        // Every field set in the constructor is nulled, so the activity stops holding views after
        // unbind and those fields must not be used afterwards.
        target.tvSpMaterialName = null;
        target.tvSpMaterialFee = null;
        target.llSpMaterial = null;
        target.tvSpServiceName = null;
        target.tvSpServiceFee = null;
        target.llSpService = null;
        target.tvSpOtherName = null;
        target.tvSpOtherFee = null;
        target.llSpOther = null;
        target.tvGenTotal = null;
        target.tvOPAssign = null;
        target.tvOPEnter = null;
        target.tvOPDone = null;
        target.tvOPPay = null;
        target.llOrderPro = null;
        target.textView60 = null;
        target.tvInfoTitle = null;
        target.ivInfoTitleSpeak = null;
        // ivBack is nulled on the activity, but its listener stays attached until the listener
        // block below removes it.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvTitle_Right = null;
        target.tvServeType = null;
        target.tvSource = null;
        target.tvResponsiblePerson = null;
        target.tvOwner = null;
        target.ivOrderImg = null;
        target.tvType = null;
        target.llFinishOrderOffline = null;
        target.llSignImg = null;
        target.llInvitationTime = null;
        target.ivSignImg = null;
        target.tvGender = null;
        target.TvCloseass = null;
        target.tvFinishContent = null;
        target.tvPhone = null;
        target.tvOrderNo = null;
        target.tvCurDate = null;
        target.tvAddress = null;
        target.tvNoPass = null;
        target.btYes = null;
        target.btCommitOrder = null;
        target.tvHead = null;
        target.llResponsible = null;
        target.tvDepartment = null;
        target.ivCustomAvatar = null;
        target.tvEnterAndWork = null;
        target.tvContentHead = null;
        target.tvContent = null;
        target.tvFinishedTime = null;
        target.tvStop = null;
        target.tvTransfer = null;
        target.tvHangup = null;
        target.tvConfirm = null;
        // The RecyclerView, list and banner fields are cleared like the others. Only the
        // references go; the views themselves are left as they are.
        target.rvAssistant = null;
        target.lvProgress = null;
        target.sendXbanner = null;
        target.taskBanner = null;
        target.finishBanner = null;
        target.activityTaskDetails = null;
        target.reJournalNo = null;
        target.rePayWay = null;
        target.llOrderProgress = null;
        target.llSurveyRework = null;
        target.btRework = null;
        target.btrCommit = null;
        target.ibCallPhone = null;
        target.btSkCommitArt = null;
        target.btRedoUpdate = null;
        target.lvImage = null;
        target.lvFinishImage = null;
        target.ProcessImage = null;
        target.lvEnterImage = null;
        target.tvStateName = null;
        target.tvContinue = null;
        target.btInstrument = null;
        target.btReject = null;
        // The offline controls had no listeners, so nulling their fields is all unbind does for
        // them.
        target.btEnterOffline = null;
        target.btSubmitOffline = null;
        target.tvHangOffline = null;
        target.tvUpgradeOffline = null;
        target.tvStopOffline = null;
        target.llDealingWith = null;
        target.llTerminationBusiness = null;
        target.llNoOrder = null;
        target.llDealBusiness = null;
        target.llDealProcess = null;
        target.llPayDetails = null;
        target.llOneTask = null;
        target.llEnterPicture = null;
        target.llAssign = null;
        target.llTerminationFinish = null;
        target.llAreDealingStop = null;
        target.llAreDealingJx = null;
        target.llAreDealingWaiting = null;
        target.tvStopedTime = null;
        target.tvStopedConnt = null;
        target.tvDaRejected = null;
        target.btVoiceRecording = null;
        target.btVoiceFinished = null;
        target.btDaSure = null;
        target.btEvaluation = null;
        target.btWaiting = null;
        target.tvSubmitAssign = null;
        target.BtSubmitpd = null;
        target.tvPaymentMethod = null;
        target.tvNums = null;
        target.lvSum = null;
        target.tvSum = null;
        target.tvDealProcess = null;
        target.TvInvitation = null;
        target.TvInviAss = null;
        target.TvHang = null;
        target.TvTurnOrder = null;
        target.TvMore = null;
        target.btEnter = null;
        target.btAppGoon = null;
        target.llAssitant = null;
        target.btSettlement = null;
        target.llOperations = null;
        target.LinBtdistriord = null;
        target.llTerminationWaiting = null;
        target.getLlAreDealingByGrab = null;
        target.llNoNet = null;
        target.llInstrumentOrReject = null;
        // ssov and the page image views are cleared with the rest. The last activity field,
        // workHours, follows.
        target.ssov = null;
        target.LifePage = null;
        target.RightPage = null;
        target.workHours = null;

        // Each listener is removed before its view reference is dropped. The listeners capture the
        // activity, and removing them stops clicks from reaching an activity whose view fields are
        // now null.
        view2131296937.setOnClickListener(null);
        // Nulling the retained field releases this binding's own reference to the view after its
        // listener is gone.
        view2131296937 = null;
        view2131298088.setOnClickListener(null);
        view2131298088 = null;
        view2131298324.setOnClickListener(null);
        view2131298324 = null;
        view2131296509.setOnClickListener(null);
        view2131296509 = null;
        view2131296429.setOnClickListener(null);
        view2131296429 = null;
        view2131298141.setOnClickListener(null);
        view2131298141 = null;
        view2131298471.setOnClickListener(null);
        view2131298471 = null;
        view2131298508.setOnClickListener(null);
        view2131298508 = null;
        view2131298223.setOnClickListener(null);
        view2131298223 = null;
        view2131298093.setOnClickListener(null);
        view2131298093 = null;
        view2131296485.setOnClickListener(null);
        view2131296485 = null;
        view2131296427.setOnClickListener(null);
        view2131296427 = null;
        view2131296835.setOnClickListener(null);
        view2131296835 = null;
        view2131296494.setOnClickListener(null);
        view2131296494 = null;
        view2131296478.setOnClickListener(null);
        view2131296478 = null;
        // Same detach-then-drop pattern as above; the order within this block does not matter.
        view2131298099.setOnClickListener(null);
        view2131298099 = null;
        view2131296460.setOnClickListener(null);
        view2131296460 = null;
        view2131296482.setOnClickListener(null);
        view2131296482 = null;
        view2131298115.setOnClickListener(null);
        view2131298115 = null;
        view2131296437.setOnClickListener(null);
        view2131296437 = null;
        view2131296454.setOnClickListener(null);
        view2131296454 = null;
        view2131296423.setOnClickListener(null);
        view2131296423 = null;
        view2131298480.setOnClickListener(null);
        view2131298480 = null;
        view2131296500.setOnClickListener(null);
        view2131296500 = null;
        view2131298244.setOnClickListener(null);
        view2131298244 = null;
        view2131298243.setOnClickListener(null);
        view2131298243 = null;
        view2131298221.setOnClickListener(null);
        view2131298221 = null;
        view2131298520.setOnClickListener(null);
        view2131298520 = null;
        view2131298306.setOnClickListener(null);
        view2131298306 = null;
        view2131296447.setOnClickListener(null);
        view2131296447 = null;
        view2131296407.setOnClickListener(null);
        view2131296407 = null;
        // Settlement is the last view that also had an activity field cleared above.
        view2131296492.setOnClickListener(null);
        view2131296492 = null;
        // The tv_da_sureqiangdan view is released only here, because the activity had no field for
        // it.
        view2131298116.setOnClickListener(null);
        view2131298116 = null;
    }
}
