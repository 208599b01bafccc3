/*
 * Connects ClockInActivity's layout views to its fields by id and routes clicks on six of them to
 * the activity's onViewClicked(View). The constructor looks up every view and casts it to the
 * field's type. unbind later clears all fields and listeners, and may run only once per binding.
 * Views that get click listeners are also kept here so unbind can detach them.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import renterix.com.raworkapp_android.R;

public class ClockInActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null means the bindings were already
   * released.
   */
  private ClockInActivity target;

  /**
   * Views that received a click listener, kept only so unbind can remove it again.
   */
  private View ivBackView;
  private View tvTitleRightView;
  private View rlWorkClockView;
  private View tvWorkRelocationView;
  private View rlXbClockView;
  private View tvXbRelocationView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before this runs.
   */
  @UiThread
  public ClockInActivity_ViewBinding(final ClockInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClockInActivity_ViewBinding(final ClockInActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous accepted click
    // has been processed on the main thread, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six click handlers call the same method with the clicked view, so the activity tells
        // them apart by that view.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // civHead comes from the de.hdodenhof circle image library; the lookup fails if the view under
    // civ_head is another type.
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvPost'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tv_worktime = Utils.findRequiredViewAsType(source, R.id.tv_worktime, "field 'tv_worktime'", TextView.class);
    target.rl_workcard = Utils.findRequiredViewAsType(source, R.id.rl_workcard, "field 'rl_workcard'", RelativeLayout.class);
    target.tv_workcard_time = Utils.findRequiredViewAsType(source, R.id.tv_workcard_time, "field 'tv_workcard_time'", TextView.class);
    target.tv_workcard_state = Utils.findRequiredViewAsType(source, R.id.tv_workcard_state, "field 'tv_workcard_state'", TextView.class);
    target.tv_work_location = Utils.findRequiredViewAsType(source, R.id.tv_work_location, "field 'tv_work_location'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_work_clock, "field 'rl_work_clock' and method 'onViewClicked'");
    target.rl_work_clock = Utils.castView(view, R.id.rl_work_clock, "field 'rl_work_clock'", RelativeLayout.class);
    rlWorkClockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtClkOnDuty = Utils.findRequiredViewAsType(source, R.id.txt_clk_on_duty, "field 'txtClkOnDuty'", TextClock.class);
    target.ll_workinfors = Utils.findRequiredViewAsType(source, R.id.ll_workinfors, "field 'll_workinfors'", LinearLayout.class);
    target.tv_work_attendance = Utils.findRequiredViewAsType(source, R.id.tv_work_attendance, "field 'tv_work_attendance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_work_relocation, "field 'tv_work_relocation' and method 'onViewClicked'");
    target.tv_work_relocation = Utils.castView(view, R.id.tv_work_relocation, "field 'tv_work_relocation'", TextView.class);
    tvWorkRelocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_xbtime = Utils.findRequiredViewAsType(source, R.id.tv_xbtime, "field 'tv_xbtime'", TextView.class);
    target.rl_xbcard = Utils.findRequiredViewAsType(source, R.id.rl_xbcard, "field 'rl_xbcard'", RelativeLayout.class);
    target.tv_xbcard_time = Utils.findRequiredViewAsType(source, R.id.tv_xbcard_time, "field 'tv_xbcard_time'", TextView.class);
    target.tv_xbcard_state = Utils.findRequiredViewAsType(source, R.id.tv_xbcard_state, "field 'tv_xbcard_state'", TextView.class);
    target.tv_xb_location = Utils.findRequiredViewAsType(source, R.id.tv_xb_location, "field 'tv_xb_location'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_xb_clock, "field 'rl_xb_clock' and method 'onViewClicked'");
    target.rl_xb_clock = Utils.castView(view, R.id.rl_xb_clock, "field 'rl_xb_clock'", RelativeLayout.class);
    rlXbClockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtClkOffDuty = Utils.findRequiredViewAsType(source, R.id.txt_clk_off_duty, "field 'txtClkOffDuty'", TextClock.class);
    target.ll_xbinfors = Utils.findRequiredViewAsType(source, R.id.ll_xbinfors, "field 'll_xbinfors'", LinearLayout.class);
    target.tv_xb_attendance = Utils.findRequiredViewAsType(source, R.id.tv_xb_attendance, "field 'tv_xb_attendance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_xb_relocation, "field 'tv_xb_relocation' and method 'onViewClicked'");
    target.tv_xb_relocation = Utils.castView(view, R.id.tv_xb_relocation, "field 'tv_xb_relocation'", TextView.class);
    tvXbRelocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_spot_up = Utils.findRequiredViewAsType(source, R.id.tv_spot_up, "field 'tv_spot_up'", TextView.class);
    target.tv_spot_down = Utils.findRequiredViewAsType(source, R.id.tv_spot_down, "field 'tv_spot_down'", TextView.class);
  }

  /**
   * Clears this.target before nulling the fields, so a second call hits the null check and throws
   * IllegalStateException. Afterwards the activity's bound fields hold null, so code that touches
   * them must not run after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    ClockInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.civHead = null;
    target.tvName = null;
    target.tvPost = null;
    target.tvDate = null;
    target.tvWeek = null;
    target.tv_worktime = null;
    target.rl_workcard = null;
    target.tv_workcard_time = null;
    target.tv_workcard_state = null;
    target.tv_work_location = null;
    target.rl_work_clock = null;
    target.txtClkOnDuty = null;
    target.ll_workinfors = null;
    target.tv_work_attendance = null;
    target.tv_work_relocation = null;
    target.tv_xbtime = null;
    target.rl_xbcard = null;
    target.tv_xbcard_time = null;
    target.tv_xbcard_state = null;
    target.tv_xb_location = null;
    target.rl_xb_clock = null;
    target.txtClkOffDuty = null;
    target.ll_xbinfors = null;
    target.tv_xb_attendance = null;
    target.tv_xb_relocation = null;
    target.tv_spot_up = null;
    target.tv_spot_down = null;

    // Listeners are removed through the stored views, not the activity fields, which are already
    // null here.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    rlWorkClockView.setOnClickListener(null);
    rlWorkClockView = null;
    tvWorkRelocationView.setOnClickListener(null);
    tvWorkRelocationView = null;
    rlXbClockView.setOnClickListener(null);
    rlXbClockView = null;
    tvXbRelocationView.setOnClickListener(null);
    tvXbRelocationView = null;
  }
}
