/*
 * Binds the views of a FacilInfoActivity layout to that activity's fields with ButterKnife, and
 * sends clicks from seven of them (the back view, five buttons and the title-right button) to one
 * onViewClicked method. The constructor finds each view by id in a source view, checks its type
 * and stores it in the target. For each clickable view it also keeps a private reference so that
 * unbind can later remove the listener. unbind clears everything it set and may run only once per
 * binding, because a second call throws.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class FacilInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound. unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private FacilInfoActivity target;

  /**
   * This and the six view fields below each keep one clickable view, typed as plain View, only so
   * that unbind can detach its listener. Display-only views get no such field.
   */
  private View view2131296937;

  private View view2131296450;

  private View view2131296449;

  private View view2131296453;

  private View view2131296452;

  private View view2131296451;

  private View view2131298494;

  @UiThread
  public FacilInfoActivity_ViewBinding(FacilInfoActivity target) {
    // The decor view is the root of the whole window, so the lookups see the content set by
    // setContentView. That content must already be in place, or findRequiredView fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FacilInfoActivity_ViewBinding(final FacilInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source. The quoted text only
    // goes into that error message, so it names both the field and the method this view serves.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView throws if the view found is not a RelativeLayout, so the layout must declare that
    // type for iv_back.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    view2131296937 = view;
    // The debouncing listener ignores further clicks until it resets, which stops a fast double
    // tap from running onViewClicked twice. All seven listeners call the same method, so it must
    // tell the views apart from the p0 it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvTitle has no click method, so it gets one typed lookup and no listener or private
    // reference.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The five bt_eq_ buttons follow the same steps as iv_back: find, cast to Button, keep the
    // view, then attach a listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.bt_eq_fjian, "field 'btEqFjian' and method 'onViewClicked'");
    target.btEqFjian = Utils.castView(view, R.id.bt_eq_fjian, "field 'btEqFjian'", Button.class);
    view2131296450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_eq_address, "field 'btEqAddress' and method 'onViewClicked'");
    target.btEqAddress = Utils.castView(view, R.id.bt_eq_address, "field 'btEqAddress'", Button.class);
    view2131296449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_eq_yhu, "field 'btEqYhu' and method 'onViewClicked'");
    target.btEqYhu = Utils.castView(view, R.id.bt_eq_yhu, "field 'btEqYhu'", Button.class);
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_eq_weixiu, "field 'btEqWeixiu' and method 'onViewClicked'");
    target.btEqWeixiu = Utils.castView(view, R.id.bt_eq_weixiu, "field 'btEqWeixiu'", Button.class);
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_eq_task, "field 'btEqTask' and method 'onViewClicked'");
    target.btEqTask = Utils.castView(view, R.id.bt_eq_task, "field 'btEqTask'", Button.class);
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These 26 TextViews are display-only. Each lookup fails fast if its id is missing or the view
    // is not a TextView, so all of them must exist in the layout.
    target.equipment = Utils.findRequiredViewAsType(source, R.id.equipment, "field 'equipment'", TextView.class);
    target.equipnumber = Utils.findRequiredViewAsType(source, R.id.equipnumber, "field 'equipnumber'", TextView.class);
    target.useplace = Utils.findRequiredViewAsType(source, R.id.useplace, "field 'useplace'", TextView.class);
    target.equipspec = Utils.findRequiredViewAsType(source, R.id.equipspec, "field 'equipspec'", TextView.class);
    target.equiptype = Utils.findRequiredViewAsType(source, R.id.equiptype, "field 'equiptype'", TextView.class);
    target.keepcomp = Utils.findRequiredViewAsType(source, R.id.keepcomp, "field 'keepcomp'", TextView.class);
    target.keeptel = Utils.findRequiredViewAsType(source, R.id.keeptel, "field 'keeptel'", TextView.class);
    target.keeper = Utils.findRequiredViewAsType(source, R.id.keeper, "field 'keeper'", TextView.class);
    target.equipcode = Utils.findRequiredViewAsType(source, R.id.equipcode, "field 'equipcode'", TextView.class);
    target.registerid = Utils.findRequiredViewAsType(source, R.id.registerid, "field 'registerid'", TextView.class);
    target.registerorg = Utils.findRequiredViewAsType(source, R.id.registerorg, "field 'registerorg'", TextView.class);
    target.property = Utils.findRequiredViewAsType(source, R.id.property, "field 'property'", TextView.class);
    target.produceid = Utils.findRequiredViewAsType(source, R.id.produceid, "field 'produceid'", TextView.class);
    target.fixcomp = Utils.findRequiredViewAsType(source, R.id.fixcomp, "field 'fixcomp'", TextView.class);
    target.fixcomptel = Utils.findRequiredViewAsType(source, R.id.fixcomptel, "field 'fixcomptel'", TextView.class);
    target.principal = Utils.findRequiredViewAsType(source, R.id.principal, "field 'principal'", TextView.class);
    target.checkorg = Utils.findRequiredViewAsType(source, R.id.checkorg, "field 'checkorg'", TextView.class);
    target.checkrepid = Utils.findRequiredViewAsType(source, R.id.checkrepid, "field 'checkrepid'", TextView.class);
    target.safetyman = Utils.findRequiredViewAsType(source, R.id.safetyman, "field 'safetyman'", TextView.class);
    target.operater = Utils.findRequiredViewAsType(source, R.id.operater, "field 'operater'", TextView.class);
    target.sfmpdate = Utils.findRequiredViewAsType(source, R.id.sfmpdate, "field 'sfmpdate'", TextView.class);
    target.efmpdate = Utils.findRequiredViewAsType(source, R.id.efmpdate, "field 'efmpdate'", TextView.class);
    target.rundate = Utils.findRequiredViewAsType(source, R.id.rundate, "field 'rundate'", TextView.class);
    target.checkout = Utils.findRequiredViewAsType(source, R.id.checkout, "field 'checkout'", TextView.class);
    target.lstcheck = Utils.findRequiredViewAsType(source, R.id.lstcheck, "field 'lstcheck'", TextView.class);
    target.nxtcheck = Utils.findRequiredViewAsType(source, R.id.nxtcheck, "field 'nxtcheck'", TextView.class);
    // TvtitleRight is looked up under tv_title_right but cast to Button, so the layout must
    // declare a Button there, whatever the id suggests.
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'TvtitleRight' and method 'onViewClicked'");
    target.TvtitleRight = Utils.castView(view, R.id.tv_title_right, "field 'TvtitleRight'", Button.class);
    view2131298494 = view;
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
    // Reading the field into a local lets one value serve both the null check and the clearing
    // below.
    FacilInfoActivity target = this.target;
    // A second unbind arrives after target was set to null, so it fails here instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound field in the activity reads null, so any activity code that
    // runs after unbind and uses these fields gets a NullPointerException.
    target.ivBack = null;
    target.tvTitle = null;
    target.btEqFjian = null;
    target.btEqAddress = null;
    target.btEqYhu = null;
    target.btEqWeixiu = null;
    target.btEqTask = null;
    target.equipment = null;
    target.equipnumber = null;
    target.useplace = null;
    target.equipspec = null;
    target.equiptype = null;
    target.keepcomp = null;
    target.keeptel = null;
    target.keeper = null;
    target.equipcode = null;
    target.registerid = null;
    target.registerorg = null;
    target.property = null;
    target.produceid = null;
    target.fixcomp = null;
    target.fixcomptel = null;
    target.principal = null;
    target.checkorg = null;
    target.checkrepid = null;
    target.safetyman = null;
    target.operater = null;
    target.sfmpdate = null;
    target.efmpdate = null;
    target.rundate = null;
    target.checkout = null;
    target.lstcheck = null;
    target.nxtcheck = null;
    target.TvtitleRight = null;

    // Removing each listener drops the anonymous class that captures target, so the views no
    // longer refer to the activity. The private reference is then cleared too.
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
    view2131298494.setOnClickListener(null);
    view2131298494 = null;
  }
}
