/*
 * Connects the views of a FinishTaskActivity to its fields by resource id, and routes clicks on
 * five of those views to the activity's onViewClicked. The constructor stores every field and
 * keeps the clickable views in its own fields. unbind later uses those saved views to remove their
 * listeners, then nulls the activity's fields. Clicks reach the activity only between construction
 * and unbind, and unbind works only once.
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
import renterix.com.raworkapp_android.view.custom.MyListView;

public class FinishTaskActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null after unbind, which marks the bindings as cleared.
   */
  private FinishTaskActivity target;

  /**
   * The five clickable views are kept here only so unbind can remove the listeners they hold.
   */
  private View ivBackView;
  private View btUndoView;
  private View btCancelView;
  private View btSureView;
  private View ivPicturesView;

  @UiThread
  public FinishTaskActivity_ViewBinding(FinishTaskActivity target) {
    // The decor view is used as the search root, so this constructor needs the activity's content
    // view to be set already, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishTaskActivity_ViewBinding(final FinishTaskActivity target, View source) {
    this.target = target;

    // One temporary variable is reused for each clickable view: first found as a plain View, then
    // cast for the field, and also saved for unbind.
    View view;
    // If the id is missing, this throws an IllegalStateException whose message names both the
    // field and the click method.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // The cast is checked separately, so a layout view of the wrong type fails here with the
    // field's name.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    ivBackView = view;
    // The debouncing listener drops a repeat click that arrives before clicks are enabled again,
    // so a fast double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All five listeners call the same method, so onViewClicked must tell the views apart by
        // the id of clickedView.
        target.onViewClicked(clickedView);
      }
    });
    // Views without a click handler are looked up and cast in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlRecodingBg = Utils.findRequiredViewAsType(source, R.id.dm_rl_bg, "field 'rlRecodingBg'", RelativeLayout.class);
    // No listener is attached to btSubmit here, unlike the undo, cancel and sure buttons.
    target.btSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'btSubmit'", Button.class);
    view = Utils.findRequiredView(source, R.id.clefin_bt, "field 'btUndo' and method 'onViewClicked'");
    target.btUndo = Utils.castView(view, R.id.clefin_bt, "field 'btUndo'", Button.class);
    btUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.chong_bt, "field 'btCancel' and method 'onViewClicked'");
    target.btCancel = Utils.castView(view, R.id.chong_bt, "field 'btCancel'", Button.class);
    btCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_bt, "field 'btSure' and method 'onViewClicked'");
    target.btSure = Utils.castView(view, R.id.sure_bt, "field 'btSure'", Button.class);
    btSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // btSubmitPay gets no listener in this binding either.
    target.btSubmitPay = Utils.findRequiredViewAsType(source, R.id.bt_submit_pay, "field 'btSubmitPay'", Button.class);
    // ivPictures is declared as a RelativeLayout, so the layout's iv_pictures must be that type or
    // a subclass of it.
    view = Utils.findRequiredView(source, R.id.iv_pictures, "field 'ivPictures' and method 'onViewClicked'");
    target.ivPictures = Utils.castView(view, R.id.iv_pictures, "field 'ivPictures'", RelativeLayout.class);
    ivPicturesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etDealContent = Utils.findRequiredViewAsType(source, R.id.et_deal_content, "field 'etDealContent'", EditText.class);
    target.tvHintLimit = Utils.findRequiredViewAsType(source, R.id.tv_hint_limit, "field 'tvHintLimit'", TextView.class);
    target.gvImg = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'gvImg'", GridView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    // The voice recording button is only bound here, and no click handler is attached to it.
    target.voiceRecording = Utils.findRequiredViewAsType(source, R.id.voice_recording, "field 'voiceRecording'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progressBar'", ProgressBar.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.ivLie = Utils.findRequiredViewAsType(source, R.id.iv_lie, "field 'ivLie'", ImageView.class);
    target.voiceLv = Utils.findRequiredViewAsType(source, R.id.lv_voice, "field 'voiceLv'", ListView.class);
    // The class given here must match the view type declared in the layout, or the cast check
    // fails.
    target.lvSum = Utils.findRequiredViewAsType(source, R.id.lv_sum, "field 'lvSum'", MyListView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    target.linCostDetail = Utils.findRequiredViewAsType(source, R.id.lin_fin_pay_detail, "field 'linCostDetail'", LinearLayout.class);
    target.tvAtRecoding = Utils.findRequiredViewAsType(source, R.id.dm_tv_txt, "field 'tvAtRecoding'", TextView.class);
    target.llWorkInfoList = Utils.findRequiredViewAsType(source, R.id.ll_work_info_list, "field 'llWorkInfoList'", LinearLayout.class);
    // Held as a RecyclerView; the lookup requires the layout's work_hours view to be one.
    target.lvWorkHours = Utils.findRequiredViewAsType(source, R.id.work_hours, "field 'lvWorkHours'", RecyclerView.class);
    target.activityFinishTask = Utils.findRequiredViewAsType(source, R.id.activity_finish_task, "field 'activityFinishTask'", LinearLayout.class);
    target.tvAddMaterial = Utils.findRequiredViewAsType(source, R.id.tv_add_material, "field 'tvAddMaterial'", TextView.class);
    target.tvOPPay = Utils.findRequiredViewAsType(source, R.id.tv_o_p_pay, "field 'tvOPPay'", TextView.class);
    target.tvSpMaterialName = Utils.findRequiredViewAsType(source, R.id.tv_sp_material_name, "field 'tvSpMaterialName'", TextView.class);
    target.tvSpMaterialFee = Utils.findRequiredViewAsType(source, R.id.tv_sp_material_fee, "field 'tvSpMaterialFee'", TextView.class);
    target.llSpMaterial = Utils.findRequiredViewAsType(source, R.id.ll_sp_material, "field 'llSpMaterial'", LinearLayout.class);
    target.tvSpServiceName = Utils.findRequiredViewAsType(source, R.id.tv_sp_service_name, "field 'tvSpServiceName'", TextView.class);
    target.tvSpServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_sp_service_fee, "field 'tvSpServiceFee'", TextView.class);
    target.llSpService = Utils.findRequiredViewAsType(source, R.id.ll_sp_service, "field 'llSpService'", LinearLayout.class);
    target.tvSpOtherName = Utils.findRequiredViewAsType(source, R.id.tv_sp_other_name, "field 'tvSpOtherName'", TextView.class);
    target.tvSpOtherFee = Utils.findRequiredViewAsType(source, R.id.tv_sp_other_fee, "field 'tvSpOtherFee'", TextView.class);
    target.llSpOther = Utils.findRequiredViewAsType(source, R.id.ll_sp_other, "field 'llSpOther'", LinearLayout.class);
    // This is the last of the thirty-eight fields that unbind sets back to null.
    target.tvFinishTotal = Utils.findRequiredViewAsType(source, R.id.tv_finish_total, "field 'tvFinishTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishTaskActivity target = this.target;
    // A second call reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the binding is marked unbound even if a later step
    // throws.
    this.target = null;

    // Nulling the fields lets the activity drop its view references; the activity must not use
    // these fields after unbind.
    target.ivBack = null;
    target.tvTitle = null;
    target.rlRecodingBg = null;
    target.btSubmit = null;
    target.btUndo = null;
    target.btCancel = null;
    target.btSure = null;
    target.btSubmitPay = null;
    target.ivPictures = null;
    target.etDealContent = null;
    target.tvHintLimit = null;
    target.gvImg = null;
    target.tvNum = null;
    target.voiceRecording = null;
    target.progressBar = null;
    target.tvVoice = null;
    target.tvTitleRight = null;
    target.ivLie = null;
    target.voiceLv = null;
    target.lvSum = null;
    target.tvSum = null;
    target.linCostDetail = null;
    target.tvAtRecoding = null;
    target.llWorkInfoList = null;
    target.lvWorkHours = null;
    target.activityFinishTask = null;
    target.tvAddMaterial = null;
    target.tvOPPay = null;
    target.tvSpMaterialName = null;
    target.tvSpMaterialFee = null;
    target.llSpMaterial = null;
    target.tvSpServiceName = null;
    target.tvSpServiceFee = null;
    target.llSpService = null;
    target.tvSpOtherName = null;
    target.tvSpOtherFee = null;
    target.llSpOther = null;
    target.tvFinishTotal = null;

    // Each anonymous listener captures the activity, so removing the listeners stops the views
    // from keeping the activity reachable through them.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btUndoView.setOnClickListener(null);
    btUndoView = null;
    btCancelView.setOnClickListener(null);
    btCancelView = null;
    btSureView.setOnClickListener(null);
    btSureView = null;
    ivPicturesView.setOnClickListener(null);
    // Once the saved views are nulled, this binding holds no views, and nothing further can be
    // done with it.
    ivPicturesView = null;
  }
}
