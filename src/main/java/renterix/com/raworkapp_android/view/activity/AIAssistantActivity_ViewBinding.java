/*
 * Looks up ten views of an AIAssistantActivity under a root view and stores them in the activity's
 * fields, then sets those fields back to null on unbind. The one-argument constructor uses the
 * activity window's decor view as the root. unbind works once: it clears the stored target, so a
 * second call throws.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class AIAssistantActivity_ViewBinding implements Unbinder {
  private AIAssistantActivity target;

  @UiThread
  public AIAssistantActivity_ViewBinding(AIAssistantActivity target) {
    // Uses the decor view, so every lookup searches the whole window; the activity's content must
    // already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AIAssistantActivity_ViewBinding(AIAssistantActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, stops binding with an
    // exception that names the quoted field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvActivityHead = Utils.findRequiredViewAsType(source, R.id.tv_activity_head, "field 'tvActivityHead'", TextView.class);
    target.rvChatList = Utils.findRequiredViewAsType(source, R.id.rv_chat_list, "field 'rvChatList'", RecyclerView.class);
    target.etUserInput = Utils.findRequiredViewAsType(source, R.id.et_user_input, "field 'etUserInput'", EditText.class);
    target.tvSendInput = Utils.findRequiredViewAsType(source, R.id.tv_send_input, "field 'tvSendInput'", TextView.class);
    target.llUserInput = Utils.findRequiredViewAsType(source, R.id.ll_user_input, "field 'llUserInput'", LinearLayout.class);
    target.rlTitHead = Utils.findRequiredViewAsType(source, R.id.rl_tit_head, "field 'rlTitHead'", RelativeLayout.class);
    target.ivInputMode = Utils.findRequiredViewAsType(source, R.id.iv_input_mode, "field 'ivInputMode'", ImageView.class);
    target.tvVoiceInput = Utils.findRequiredViewAsType(source, R.id.tv_voice_input, "field 'tvVoiceInput'", TextView.class);
    target.rlVoiceLevelDia = Utils.findRequiredViewAsType(source, R.id.rl_voice_level_dia, "field 'rlVoiceLevelDia'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AIAssistantActivity target = this.target;
    // A second unbind fails here, because the first one set target to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference so the activity no longer points at views from its old layout
    // after unbinding.
    target.ivBack = null;
    target.tvActivityHead = null;
    target.rvChatList = null;
    target.etUserInput = null;
    target.tvSendInput = null;
    target.llUserInput = null;
    target.rlTitHead = null;
    target.ivInputMode = null;
    target.tvVoiceInput = null;
    target.rlVoiceLevelDia = null;
  }
}
