/*
 * Wires RoutePlanActivity to twenty-seven widgets found by id, including an osmdroid MapView and a
 * RecyclerView, and adds a click handler on iv_back that forwards to the activity's onViewClicked.
 * The constructor keeps the back view in a field so that unbind can detach that listener after
 * nulling the activity's fields.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.osmdroid.views.MapView;

import renterix.com.raworkapp_android.R;

public class RoutePlanActivity_ViewBinding implements Unbinder {
  private RoutePlanActivity target;

  /**
   * Holds the iv_back view between construction and unbind; it is the only view given a listener
   * here, so it is the only one unbind must reach directly.
   */
  private View view2131296937;

  @UiThread
  public RoutePlanActivity_ViewBinding(RoutePlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoutePlanActivity_ViewBinding(final RoutePlanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView are split so the untyped View can be stored and given a
    // listener while the field still gets it as a RelativeLayout. The message names both the field
    // and the method because a missing id breaks both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    view2131296937 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has finished with the
    // current one, so a fast double tap on back calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on unchanged, so onViewClicked receives the iv_back
        // RelativeLayout.
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    // mapView is bound from the id map; the quoted string gives the field name, not the id.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.worktask = Utils.findRequiredViewAsType(source, R.id.worktask, "field 'worktask'", TextView.class);
    target.iv_work_task_speak = Utils.findRequiredViewAsType(source, R.id.iv_work_task_speak, "field 'iv_work_task_speak'", ImageView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.statetwo = Utils.findRequiredViewAsType(source, R.id.statetwo, "field 'statetwo'", TextView.class);
    target.statethree = Utils.findRequiredViewAsType(source, R.id.statethree, "field 'statethree'", TextView.class);
    target.specdesc = Utils.findRequiredViewAsType(source, R.id.specdesc, "field 'specdesc'", TextView.class);
    target.featuredesc = Utils.findRequiredViewAsType(source, R.id.featuredesc, "field 'featuredesc'", TextView.class);
    target.perPronum = Utils.findRequiredViewAsType(source, R.id.per_pronum, "field 'perPronum'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.curdate = Utils.findRequiredViewAsType(source, R.id.curdate, "field 'curdate'", TextView.class);
    target.btBeginwork = Utils.findRequiredViewAsType(source, R.id.bt_beginwork, "field 'btBeginwork'", Button.class);
    target.MapLv = Utils.findRequiredViewAsType(source, R.id.map_lv, "field 'MapLv'", RecyclerView.class);
    // Field names here do not follow the ids (imgofff is bound to img_upload, titOffline to
    // tvtit), so match fields to layout views by the id argument.
    target.imgoff = Utils.findRequiredViewAsType(source, R.id.img_offline, "field 'imgoff'", ImageView.class);
    target.imgofff = Utils.findRequiredViewAsType(source, R.id.img_upload, "field 'imgofff'", ImageView.class);
    target.offlinlin = Utils.findRequiredViewAsType(source, R.id.off_lin, "field 'offlinlin'", LinearLayout.class);
    target.proTouring = Utils.findRequiredViewAsType(source, R.id.pro_tour, "field 'proTouring'", ProgressBar.class);
    target.proTourFinish = Utils.findRequiredViewAsType(source, R.id.pro_tour_finish, "field 'proTourFinish'", ProgressBar.class);
    target.titOffline = Utils.findRequiredViewAsType(source, R.id.tvtit, "field 'titOffline'", TextView.class);
    target.tittDownloadFinish = Utils.findRequiredViewAsType(source, R.id.tvtitt, "field 'tittDownloadFinish'", TextView.class);
    // llPlaceSearch is a RelativeLayout, so the layout element must be of that class or the cast
    // throws.
    target.llPlaceSearch = Utils.findRequiredViewAsType(source, R.id.ll_place_search, "field 'llPlaceSearch'", RelativeLayout.class);
    target.etPlaceSearch = Utils.findRequiredViewAsType(source, R.id.et_place_search, "field 'etPlaceSearch'", EditText.class);
    target.ivPlaceSearch = Utils.findRequiredViewAsType(source, R.id.iv_place_search, "field 'ivPlaceSearch'", ImageView.class);
    target.llCLContent = Utils.findRequiredViewAsType(source, R.id.ll_cl_content, "field 'llCLContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoutePlanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.mapView = null;
    target.worktask = null;
    target.iv_work_task_speak = null;
    target.state = null;
    target.statetwo = null;
    target.statethree = null;
    target.specdesc = null;
    target.featuredesc = null;
    target.perPronum = null;
    target.progressBar = null;
    target.curdate = null;
    target.btBeginwork = null;
    target.MapLv = null;
    target.imgoff = null;
    target.imgofff = null;
    target.offlinlin = null;
    target.proTouring = null;
    target.proTourFinish = null;
    target.titOffline = null;
    target.tittDownloadFinish = null;
    target.llPlaceSearch = null;
    target.etPlaceSearch = null;
    target.ivPlaceSearch = null;
    target.llCLContent = null;

    // Removing the listener drops the captured activity from the back view, and view2131296937 is
    // still set at this point. The reference is then cleared too.
    view2131296937.setOnClickListener(null);
    view2131296937 = null;
  }
}
