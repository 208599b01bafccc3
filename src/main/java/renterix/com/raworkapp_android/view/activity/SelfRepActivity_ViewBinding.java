/*
 * Binds the self-repair screen's views into the fields of a SelfRepActivity and sends clicks on
 * seven controls to its single onViewClicked method. The two-argument constructor finds each view
 * under a root by resource id, casts it to the field's declared type and stores it on the
 * activity. Each clickable view is also held in a private field here. unbind first clears every
 * bound field on the activity, then detaches the seven listeners. It can run only once per
 * binding.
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

public class SelfRepActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private SelfRepActivity target;

  /**
   * The seven clickable views, kept so unbind can remove their listeners directly.
   */
  private View viewIvBack;
  private View viewBtOfflineCaching;
  private View viewIvUpla;
  private View viewIvPictures;
  private View viewIvXmupla;
  private View viewTvItemType;
  private View viewBtSubmit;

  @UiThread
  public SelfRepActivity_ViewBinding(SelfRepActivity target) {
    // Searches the whole window through its decor view, so the activity's content view must be set
    // before this runs, or a required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfRepActivity_ViewBinding(final SelfRepActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with the quoted description if the id is
    // missing. castView throws if the class does not match: if the layout put a TextView at
    // iv_back, this fails, because the field expects a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    viewIvBack = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Bound as an EditText, so the layout must supply an EditText under tv_combined or the cast
    // fails.
    target.tvCombined = Utils.findRequiredViewAsType(source, R.id.tv_combined, "field 'tvCombined'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_upla, "field 'ivUpla' and method 'onViewClicked'");
    target.ivUpla = Utils.castView(view, R.id.iv_upla, "field 'ivUpla'", RelativeLayout.class);
    viewIvUpla = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field name does not follow the id: tvBaoshitype is filled from R.id.tv_item_type, and
    // its listener view is kept as viewTvItemType.
    view = Utils.findRequiredView(source, R.id.tv_item_type, "field 'tvBaoshitype' and method 'onViewClicked'");
    target.tvBaoshitype = Utils.castView(view, R.id.tv_item_type, "field 'tvBaoshitype'", TextView.class);
    viewTvItemType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // BsType is read from R.id.choice_type, so search by that id, not by the field name, when
    // changing the layout.
    target.BsType = Utils.findRequiredViewAsType(source, R.id.choice_type, "field 'BsType'", TextView.class);
    target.voiceLevelBackground = Utils.findRequiredViewAsType(source, R.id.dm_rl_bg, "field 'voiceLevelBackground'", RelativeLayout.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.ivlie = Utils.findRequiredViewAsType(source, R.id.iv_lie, "field 'ivlie'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.voiceHintText = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'voiceHintText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pictures, "field 'ivPictures' and method 'onViewClicked'");
    target.ivPictures = Utils.castView(view, R.id.iv_pictures, "field 'ivPictures'", RelativeLayout.class);
    viewIvPictures = view;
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
    // voiceRecording gets no listener here, so any click or touch handling for it has to be
    // attached by the activity itself.
    target.voiceRecording = Utils.findRequiredViewAsType(source, R.id.voice_recording, "field 'voiceRecording'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.bt_offline_caching, "field 'btOfflineCaching' and method 'onViewClicked'");
    target.btOfflineCaching = Utils.castView(view, R.id.bt_offline_caching, "field 'btOfflineCaching'", Button.class);
    viewBtOfflineCaching = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Submit, offline caching and the other clickable views all call the same onViewClicked, which
    // must branch on the id of the passed view.
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    viewBtSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progressBar'", ProgressBar.class);
    target.BsXmtype = Utils.findRequiredViewAsType(source, R.id.ck_select, "field 'BsXmtype'", TextView.class);
    // IvXmypla is filled from R.id.iv_xmupla, and its listener view is stored as viewIvXmupla.
    view = Utils.findRequiredView(source, R.id.iv_xmupla, "field 'IvXmypla' and method 'onViewClicked'");
    target.IvXmypla = Utils.castView(view, R.id.iv_xmupla, "field 'IvXmypla'", RelativeLayout.class);
    viewIvXmupla = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining lookups attach no listeners; if one of these ids is missing, the constructor
    // still throws, after all seven listeners are already set.
    target.WorkRecyView = Utils.findRequiredViewAsType(source, R.id.work_recy_view, "field 'WorkRecyView'", RecyclerView.class);
    target.Linwork = Utils.findRequiredViewAsType(source, R.id.linwork, "field 'Linwork'", LinearLayout.class);
    target.rlAddMaterial = Utils.findRequiredViewAsType(source, R.id.rl_add_material, "field 'rlAddMaterial'", RelativeLayout.class);
    target.llClear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
    target.recyViewMaterial = Utils.findRequiredViewAsType(source, R.id.recy_view_material, "field 'recyViewMaterial'", RecyclerView.class);
    target.sum = Utils.findRequiredViewAsType(source, R.id.sum, "field 'sum'", TextView.class);
    target.llMaterialCount = Utils.findRequiredViewAsType(source, R.id.ll_material_count, "field 'llMaterialCount'", LinearLayout.class);
    target.reMaterial = Utils.findRequiredViewAsType(source, R.id.re_material, "field 'reMaterial'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfRepActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no view references, and any later use of these fields sees
    // null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvCombined = null;
    target.ivUpla = null;
    target.tvBaoshitype = null;
    target.BsType = null;
    target.voiceLevelBackground = null;
    target.textView5 = null;
    target.ivlie = null;
    target.tvNum = null;
    target.voiceHintText = null;
    target.ivPictures = null;
    target.gvImg = null;
    target.textView4 = null;
    target.etDealconnt = null;
    target.voiceLv = null;
    target.voiceRecording = null;
    target.btOfflineCaching = null;
    target.btSubmit = null;
    target.progressBar = null;
    target.BsXmtype = null;
    target.IvXmypla = null;
    target.WorkRecyView = null;
    target.Linwork = null;
    target.rlAddMaterial = null;
    target.llClear = null;
    target.recyViewMaterial = null;
    target.sum = null;
    target.llMaterialCount = null;
    target.reMaterial = null;

    // All seven views are non-null here, because a failed lookup would have stopped the
    // constructor. The removal order differs from the attach order, and that is harmless because
    // each listener is detached separately.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvUpla.setOnClickListener(null);
    viewIvUpla = null;
    viewTvItemType.setOnClickListener(null);
    viewTvItemType = null;
    viewIvPictures.setOnClickListener(null);
    viewIvPictures = null;
    viewBtOfflineCaching.setOnClickListener(null);
    viewBtOfflineCaching = null;
    viewBtSubmit.setOnClickListener(null);
    viewBtSubmit = null;
    viewIvXmupla.setOnClickListener(null);
    viewIvXmupla = null;
  }
}
