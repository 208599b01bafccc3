/*
 * Binds StepRepActivity's views and click handlers from its inflated layout, and releases them
 * again through unbind(). The two-argument constructor looks up each view ID under a source root
 * and writes the view into a field on the activity. Seven clickable views get a
 * DebouncingOnClickListener that forwards to the single target.onViewClicked(View), so that method
 * has to tell the views apart by ID. Each clickable view is also stored in a private field, which
 * lets unbind() remove its listener later. The binding must be created after the layout exists,
 * and unbind() may be called only once.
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

public class StepRepActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null means the bindings were already cleared, which
   * unbind() checks.
   */
  private StepRepActivity target;

  /**
   * Clickable views are kept here only so unbind() can detach their listeners, since the
   * activity's own fields are nulled first.
   */
  private View ivBackView;
  private View ivUplaView;
  private View itemTypeView;
  private View ivPicturesView;
  private View btSubmitView;
  private View ivXmuplaView;
  private View offlineCachingView;

  @UiThread
  public StepRepActivity_ViewBinding(StepRepActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set, or every findRequiredView call below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StepRepActivity_ViewBinding(final StepRepActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the quoted description, if the ID is
    // missing; castView throws if the view found is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    ivBackView = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a
    // double tap on back triggers onViewClicked once; each listener captures the final target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCombined = Utils.findRequiredViewAsType(source, R.id.tv_combined, "field 'tvCombined'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_upla, "field 'ivUpla' and method 'onViewClicked'");
    target.ivUpla = Utils.castView(view, R.id.iv_upla, "field 'ivUpla'", RelativeLayout.class);
    ivUplaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field name differs from the ID here; the quoted description, not the ID name, is what an
    // error message reports.
    view = Utils.findRequiredView(source, R.id.tv_item_type, "field 'tvBaoshitype' and method 'onViewClicked'");
    target.tvBaoshitype = Utils.castView(view, R.id.tv_item_type, "field 'tvBaoshitype'", TextView.class);
    itemTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound without a listener are only looked up and cast; clicks on them are not routed to
    // onViewClicked by this class.
    target.BsType = Utils.findRequiredViewAsType(source, R.id.choice_type, "field 'BsType'", TextView.class);
    target.dmrlbg = Utils.findRequiredViewAsType(source, R.id.dm_rl_bg, "field 'dmrlbg'", RelativeLayout.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.ivlie = Utils.findRequiredViewAsType(source, R.id.iv_lie, "field 'ivlie'", ImageView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.Tvvoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'Tvvoice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pictures, "field 'ivPictures' and method 'onViewClicked'");
    target.ivPictures = Utils.castView(view, R.id.iv_pictures, "field 'ivPictures'", RelativeLayout.class);
    ivPicturesView = view;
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
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    btSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addressLv = Utils.findRequiredViewAsType(source, R.id.address_lv, "field 'addressLv'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progrs, "field 'progressBar'", ProgressBar.class);
    // Typed as TextView, so any TextView subclass placed at ck_select passes the cast.
    target.BsXmtype = Utils.findRequiredViewAsType(source, R.id.ck_select, "field 'BsXmtype'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_xmupla, "field 'IvXmypla' and method 'onViewClicked'");
    target.IvXmypla = Utils.castView(view, R.id.iv_xmupla, "field 'IvXmypla'", RelativeLayout.class);
    ivXmuplaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.WorkRecyView = Utils.findRequiredViewAsType(source, R.id.work_recy_view, "field 'WorkRecyView'", RecyclerView.class);
    target.Linwork = Utils.findRequiredViewAsType(source, R.id.linwork, "field 'Linwork'", LinearLayout.class);
    // The description names only the method, so the activity has no field for this view;
    // offlineCachingView is the sole reference, kept only for unbind().
    view = Utils.findRequiredView(source, R.id.bt_offline_caching, "method 'onViewClicked'");
    offlineCachingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StepRepActivity target = this.target;
    // A second unbind() call fails fast here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the clearing below, while the field is
    // already marked as unbound.
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding; touching them
    // later throws NullPointerException.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvCombined = null;
    target.ivUpla = null;
    target.tvBaoshitype = null;
    target.BsType = null;
    target.dmrlbg = null;
    target.textView5 = null;
    target.ivlie = null;
    target.tvNum = null;
    target.Tvvoice = null;
    target.ivPictures = null;
    target.gvImg = null;
    target.textView4 = null;
    target.etDealconnt = null;
    target.voiceLv = null;
    target.voiceRecording = null;
    target.btSubmit = null;
    target.addressLv = null;
    target.progressBar = null;
    target.BsXmtype = null;
    target.IvXmypla = null;
    target.WorkRecyView = null;
    target.Linwork = null;

    // Each listener captures the activity, so detaching it breaks the reference from the view tree
    // back to the activity; the stored views are then dropped too.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivUplaView.setOnClickListener(null);
    ivUplaView = null;
    itemTypeView.setOnClickListener(null);
    itemTypeView = null;
    ivPicturesView.setOnClickListener(null);
    ivPicturesView = null;
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
    ivXmuplaView.setOnClickListener(null);
    ivXmuplaView = null;
    offlineCachingView.setOnClickListener(null);
    offlineCachingView = null;
  }
}
