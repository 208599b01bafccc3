/*
 * Binds StopTaskActivity's views by ID into its fields and wires two of them, back and submit, to
 * target.onViewClicked through debounced listeners. The constructor does every lookup and cast.
 * Any missing or wrongly typed view throws, so the layout must contain every ID listed. unbind()
 * reverses this: it nulls the activity's fields and detaches both listeners, and it may run only
 * once.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class StopTaskActivity_ViewBinding implements Unbinder {
  private StopTaskActivity target;

  private View ivBackView;
  private View btSubmitView;

  @UiThread
  public StopTaskActivity_ViewBinding(StopTaskActivity target) {
    // Looks views up under the decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StopTaskActivity_ViewBinding(final StopTaskActivity target, View source) {
    this.target = target;

    View view;
    // Fails with IllegalStateException if iv_back is absent, or is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    ivBackView = view;
    // Debounced clicks from both back and submit go to the same onViewClicked(View), which has to
    // branch on the view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.etDealContent = Utils.findRequiredViewAsType(source, R.id.et_deal_content, "field 'etDealContent'", EditText.class);
    target.tvHintLimit = Utils.findRequiredViewAsType(source, R.id.tv_hint_limit, "field 'tvHintLimit'", TextView.class);
    // ivPictures gets a field but no listener here, so this class sends no click on it to
    // onViewClicked.
    target.ivPictures = Utils.findRequiredViewAsType(source, R.id.iv_pictures, "field 'ivPictures'", RelativeLayout.class);
    target.gvImg = Utils.findRequiredViewAsType(source, R.id.gv_img, "field 'gvImg'", GridView.class);
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    btSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.voiceRecording = Utils.findRequiredViewAsType(source, R.id.voice_recording, "field 'voiceRecording'", ImageButton.class);
    target.rlVoiceLevelBg = Utils.findRequiredViewAsType(source, R.id.rl_voice_level_bg, "field 'rlVoiceLevelBg'", RelativeLayout.class);
    target.lvVoice = Utils.findRequiredViewAsType(source, R.id.lv_voice, "field 'lvVoice'", ListView.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StopTaskActivity target = this.target;
    // Null target means unbind() already ran; the second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to the view hierarchy.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.tvNum = null;
    target.etDealContent = null;
    target.tvHintLimit = null;
    target.ivPictures = null;
    target.gvImg = null;
    target.btSubmit = null;
    target.voiceRecording = null;
    target.rlVoiceLevelBg = null;
    target.lvVoice = null;
    target.tvVoice = null;

    // Detaching drops the listeners, which capture the activity; only the two clickable views were
    // stored for this step.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
  }
}
