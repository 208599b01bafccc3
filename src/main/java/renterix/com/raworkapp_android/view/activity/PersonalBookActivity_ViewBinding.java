/*
 * Wires the views of the PersonalBookActivity layout into that activity's fields and sends clicks
 * on three of them to its onViewClicked method. The constructor looks up each required view by id
 * under a source view and casts it to the field's declared type. It then stores the view on the
 * target. For the clickable views it also keeps its own reference and installs a debouncing click
 * listener. unbind reverses all of this: it clears the target's fields, removes the three
 * listeners and drops its references, so it can run only once per binding.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class PersonalBookActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private PersonalBookActivity target;

  /**
   * Kept only so unbind can detach the click listener from the back view. The two view fields
   * below serve the same purpose for their views.
   */
  private View view2131296937;

  private View view2131298493;

  private View view2131297064;

  /**
   * Binds against the activity's window decor view. The layout must already be set, or the
   * required-view lookups throw.
   */
  @UiThread
  public PersonalBookActivity_ViewBinding(PersonalBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalBookActivity_ViewBinding(final PersonalBookActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error thrown when the id is absent. The view is cast
    // in a separate step so the same reference can also receive a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    view2131296937 = view;
    // Debounced so rapid repeat taps do not each reach onViewClicked. All three handlers pass the
    // clicked view, so onViewClicked must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_left, "field 'tvTitleLeft' and method 'onViewClicked'");
    target.tvTitleLeft = Utils.castView(view, R.id.tv_title_left, "field 'tvTitleLeft'", ImageView.class);
    view2131298493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.EtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'EtSearch'", EditText.class);
    target.IvSeutEt = Utils.findRequiredViewAsType(source, R.id.iv_shutet, "field 'IvSeutEt'", ImageView.class);
    target.LiSearch = Utils.findRequiredViewAsType(source, R.id.li_search, "field 'LiSearch'", RelativeLayout.class);
    target.LinNotper = Utils.findRequiredViewAsType(source, R.id.lin_notper, "field 'LinNotper'", LinearLayout.class);
    target.LinPopMenu = Utils.findRequiredViewAsType(source, R.id.lin_pop_menu, "field 'LinPopMenu'", LinearLayout.class);
    target.LinSelf = Utils.findRequiredViewAsType(source, R.id.lin_self, "field 'LinSelf'", LinearLayout.class);
    target.llDepname = Utils.findRequiredViewAsType(source, R.id.ll_depname, "field 'llDepname'", LinearLayout.class);
    target.tv_depname = Utils.findRequiredViewAsType(source, R.id.tv_depname, "field 'tv_depname'", TextView.class);
    target.lvDep = Utils.findRequiredViewAsType(source, R.id.lv_dep, "field 'lvDep'", ListView.class);
    view = Utils.findRequiredView(source, R.id.lin_depsearch, "field 'LinDepSearch' and method 'onViewClicked'");
    target.LinDepSearch = Utils.castView(view, R.id.lin_depsearch, "field 'LinDepSearch'", RelativeLayout.class);
    view2131297064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalBookActivity target = this.target;
    // A second unbind throws instead of running again, because the target's views have already
    // been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleLeft = null;
    target.tvTitleRight = null;
    target.EtSearch = null;
    target.IvSeutEt = null;
    target.LiSearch = null;
    target.LinNotper = null;
    target.LinPopMenu = null;
    target.LinSelf = null;
    target.llDepname = null;
    target.tv_depname = null;
    target.lvDep = null;
    target.LinDepSearch = null;

    // Listeners are removed through the views held here, not through the target's fields, which
    // were set to null above.
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
    view2131298493.setOnClickListener(null);
    view2131298493 = null;
    view2131297064.setOnClickListener(null);
    view2131297064 = null;
  }
}
