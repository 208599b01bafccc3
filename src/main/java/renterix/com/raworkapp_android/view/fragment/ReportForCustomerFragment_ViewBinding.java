/*
 * Wires the views of a customer-report fragment's inflated layout into that fragment's fields, and
 * routes clicks on seven of them to the fragment's single onViewClicked method. The constructor
 * finds each view by resource id under a root view and casts it to the field's type. It also keeps
 * its own reference to each clickable view. unbind later clears every fragment field and detaches
 * those listeners. Construction must come after the layout exists, and unbind may run only once,
 * because a second call throws.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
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

public class ReportForCustomerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind. A null here means the bindings were already
   * cleared, and unbind relies on this as its only guard against running twice.
   */
  private ReportForCustomerFragment target;

  /**
   * This field and the six like it below keep the raw clickable views. unbind can still reach them
   * to remove listeners after it has already nulled the fragment's own fields.
   */
  private View chooseTypeView;

  private View ivPicturesView;

  private View btSubmitView;

  private View relativeCkSelectView;

  private View rlChooseClassView;

  private View btOfflineCachingView;

  private View btEnterView;

  /**
   * Runs lookups in a fixed order against source. A missing id or wrong view type makes the Utils
   * call throw, naming the field. Fields assigned before that point stay set on the fragment, and
   * no Unbinder is returned.
   */
  @UiThread
  public ReportForCustomerFragment_ViewBinding(final ReportForCustomerFragment target,
      View source) {
    this.target = target;

    // Scratch variable reused for each view that needs a field, a stored reference and a click
    // listener, so the same lookup serves all three.
    View view;
    target.ivAddImg = Utils.findRequiredViewAsType(source, R.id.iv_add_img, "field 'ivAddImg'", ImageView.class);
    target.relativeLayoutAddMaterial = Utils.findRequiredViewAsType(source, R.id.rl_add_material, "field 'relativeLayoutAddMaterial'", RelativeLayout.class);
    target.relativeLayoutAddMaterialType = Utils.findRequiredViewAsType(source, R.id.add_material_type, "field 'relativeLayoutAddMaterialType'", RelativeLayout.class);
    // Uses findRequiredView followed by castView, rather than findRequiredViewAsType, because the
    // uncast View is needed for the listener and the stored reference. The description names both
    // the field and the method, so an error message says which binding needed this id.
    view = Utils.findRequiredView(source, R.id.relative_layout_choose_type, "field 'relativeLayoutChooseType' and method 'onViewClicked'");
    target.relativeLayoutChooseType = Utils.castView(view, R.id.relative_layout_choose_type, "field 'relativeLayoutChooseType'", RelativeLayout.class);
    chooseTypeView = view;
    // The debouncing base class drops a click that arrives while an earlier debounced click is
    // still pending in the same frame. This stops a fast double tap from calling onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through unchanged, so onViewClicked can branch on its id. For
        // example, a tap on this layout arrives with p0.getId() equal to
        // R.id.relative_layout_choose_type.
        target.onViewClicked(p0);
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    target.tvCkSelect = Utils.findRequiredViewAsType(source, R.id.tv_ck_select, "field 'tvCkSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pictures, "field 'ivPictures' and method 'onViewClicked'");
    // The view at R.id.iv_pictures is cast to RelativeLayout, so the layout must declare a
    // RelativeLayout at that id, or construction fails here.
    target.ivPictures = Utils.castView(view, R.id.iv_pictures, "field 'ivPictures'", RelativeLayout.class);
    ivPicturesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relativeVoiceLevel = Utils.findRequiredViewAsType(source, R.id.relative_voice_level, "field 'relativeVoiceLevel'", RelativeLayout.class);
    target.gvImg = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'gvImg'", GridView.class);
    target.tvChoiceClass = Utils.findRequiredViewAsType(source, R.id.choice_class, "field 'tvChoiceClass'", TextView.class);
    target.tvChoiceType = Utils.findRequiredViewAsType(source, R.id.choice_type, "field 'tvChoiceType'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestsco, "field 'nestedScrollView'", NestedScrollView.class);
    target.etDealContent = Utils.findRequiredViewAsType(source, R.id.et_deal_content, "field 'etDealContent'", EditText.class);
    target.lvVoice = Utils.findRequiredViewAsType(source, R.id.lv_voice, "field 'lvVoice'", ListView.class);
    target.voiceRecording = Utils.findRequiredViewAsType(source, R.id.voice_recording, "field 'voiceRecording'", ImageButton.class);
    // The submit button follows the same pattern. Its taps reach onViewClicked with p0.getId()
    // equal to R.id.bt_submit and share that handler with the other six clickable views.
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    btSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etUserPhone = Utils.findRequiredViewAsType(source, R.id.et_customer_phone, "field 'etUserPhone'", EditText.class);
    target.etUserAddress = Utils.findRequiredViewAsType(source, R.id.et_customer_address, "field 'etUserAddress'", EditText.class);
    target.activitySelfRep = Utils.findRequiredViewAsType(source, R.id.activity_self_rep, "field 'activitySelfRep'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.relative_ck_select, "field 'relativeCkSelect' and method 'onViewClicked'");
    target.relativeCkSelect = Utils.castView(view, R.id.relative_ck_select, "field 'relativeCkSelect'", RelativeLayout.class);
    relativeCkSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose_class, "field 'rlChooseClass' and method 'onViewClicked'");
    target.rlChooseClass = Utils.castView(view, R.id.rl_choose_class, "field 'rlChooseClass'", RelativeLayout.class);
    rlChooseClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views are bound as fields only. No listener is attached, and none needs
    // detaching in unbind.
    target.rlMaterialType = Utils.findRequiredViewAsType(source, R.id.relative_layout_material_type, "field 'rlMaterialType'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progressBar'", ProgressBar.class);
    target.recyclerViewWorker = Utils.findRequiredViewAsType(source, R.id.work_recy_view, "field 'recyclerViewWorker'", RecyclerView.class);
    target.linearLayoutWork = Utils.findRequiredViewAsType(source, R.id.linear_layout_work, "field 'linearLayoutWork'", LinearLayout.class);
    target.lvType = Utils.findRequiredViewAsType(source, R.id.lv_type, "field 'lvType'", RecyclerView.class);
    target.relativeSearchByName = Utils.findRequiredViewAsType(source, R.id.relative_search_by_name, "field 'relativeSearchByName'", RelativeLayout.class);
    target.relativeSearchImg = Utils.findRequiredViewAsType(source, R.id.relative_search_img, "field 'relativeSearchImg'", RelativeLayout.class);
    target.tvRecordVoice = Utils.findRequiredViewAsType(source, R.id.tv_record_voice, "field 'tvRecordVoice'", TextView.class);
    target.recyViewMaterial = Utils.findRequiredViewAsType(source, R.id.recy_view_material, "field 'recyViewMaterial'", RecyclerView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.sum, "field 'tvSum'", TextView.class);
    target.reMaterial = Utils.findRequiredViewAsType(source, R.id.re_material, "field 'reMaterial'", RelativeLayout.class);
    // The offline-caching and enter buttons also send their clicks to onViewClicked. The fragment
    // tells them apart only by the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.bt_offline_caching, "field 'btOfflineCaching' and method 'onViewClicked'");
    target.btOfflineCaching = Utils.castView(view, R.id.bt_offline_caching, "field 'btOfflineCaching'", Button.class);
    btOfflineCachingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_enter, "field 'btEnter' and method 'onViewClicked'");
    target.btEnter = Utils.castView(view, R.id.bt_enter, "field 'btEnter'", Button.class);
    btEnterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These remaining views are bound without listeners. Every id here must still exist in the
    // layout, because each lookup is required.
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
    target.dmTvTxt = Utils.findRequiredViewAsType(source, R.id.dm_tv_txt, "field 'dmTvTxt'", TextView.class);
    target.llClear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
    target.relativeAddressLay = Utils.findRequiredViewAsType(source, R.id.rl_address_lay, "field 'relativeAddressLay'", RelativeLayout.class);
    target.recClass = Utils.findRequiredViewAsType(source, R.id.rec_class, "field 'recClass'", RecyclerView.class);
    target.llTypeList = Utils.findRequiredViewAsType(source, R.id.ll_type_list, "field 'llTypeList'", LinearLayout.class);
    target.recTypeFirstLev = Utils.findRequiredViewAsType(source, R.id.rec_type_first_lev, "field 'recTypeFirstLev'", RecyclerView.class);
    target.recTypeSecondLec = Utils.findRequiredViewAsType(source, R.id.rec_type_second_lec, "field 'recTypeSecondLec'", RecyclerView.class);
    target.ivTypeListShow = Utils.findRequiredViewAsType(source, R.id.iv_type_list_show, "field 'ivTypeListShow'", ImageView.class);
  }

  /**
   * Reverses the constructor. It clears the target reference first, then nulls every bound field
   * on the fragment, then strips the seven click listeners. Callers that override it must call
   * super, as the CallSuper annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local so the instance field can be cleared at once while the fragment
    // is still reachable for nulling its fields.
    ReportForCustomerFragment target = this.target;
    // A second unbind finds target already null and throws instead of quietly repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a call that re-enters during the cleanup fails at the
    // guard above.
    this.target = null;

    // Nulling every field drops the fragment's references to the old view hierarchy. Any later use
    // of these fields before a new binding would hit null.
    target.ivAddImg = null;
    target.relativeLayoutAddMaterial = null;
    target.relativeLayoutAddMaterialType = null;
    target.relativeLayoutChooseType = null;
    target.tvNum = null;
    target.tvVoice = null;
    target.tvCkSelect = null;
    target.ivPictures = null;
    target.relativeVoiceLevel = null;
    target.gvImg = null;
    target.tvChoiceClass = null;
    target.tvChoiceType = null;
    target.tvContent = null;
    target.nestedScrollView = null;
    target.etDealContent = null;
    target.lvVoice = null;
    target.voiceRecording = null;
    target.btSubmit = null;
    target.etUsername = null;
    target.etUserPhone = null;
    target.etUserAddress = null;
    target.activitySelfRep = null;
    target.relativeCkSelect = null;
    target.rlChooseClass = null;
    target.rlMaterialType = null;
    target.progressBar = null;
    target.recyclerViewWorker = null;
    target.linearLayoutWork = null;
    target.lvType = null;
    target.relativeSearchByName = null;
    target.relativeSearchImg = null;
    target.tvRecordVoice = null;
    target.recyViewMaterial = null;
    target.tvSum = null;
    target.reMaterial = null;
    target.btOfflineCaching = null;
    target.btEnter = null;
    target.llButton = null;
    target.dmTvTxt = null;
    target.llClear = null;
    target.relativeAddressLay = null;
    target.recClass = null;
    target.llTypeList = null;
    target.recTypeFirstLev = null;
    target.recTypeSecondLec = null;
    target.ivTypeListShow = null;

    // Each anonymous listener captures the target fragment. Setting the listener to null removes
    // the view's path back to the fragment, and clicks after unbind no longer reach onViewClicked.
    chooseTypeView.setOnClickListener(null);
    // Nulling the stored view after detaching its listener leaves this object holding no views
    // once unbind returns.
    chooseTypeView = null;
    ivPicturesView.setOnClickListener(null);
    ivPicturesView = null;
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
    relativeCkSelectView.setOnClickListener(null);
    relativeCkSelectView = null;
    rlChooseClassView.setOnClickListener(null);
    rlChooseClassView = null;
    btOfflineCachingView.setOnClickListener(null);
    btOfflineCachingView = null;
    // The last of the seven clickable views. If a new clickable binding is added to the
    // constructor, it needs a matching field and a matching pair of lines here, or its listener
    // stays attached.
    btEnterView.setOnClickListener(null);
    btEnterView = null;
  }
}
