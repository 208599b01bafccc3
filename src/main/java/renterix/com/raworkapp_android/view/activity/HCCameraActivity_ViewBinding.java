/*
 * Connects an HCCameraActivity to the thirty views it uses, and later disconnects them. The
 * two-argument constructor finds each view by resource id under a given root and casts it into the
 * activity's field; the one-argument form passes the window's decor view as that root. unbind
 * nulls the same thirty fields and its own target, so a binding can be released only once.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dlong.rep.dlroundmenuview.DLRoundMenuView;

import renterix.com.raworkapp_android.R;

public class HCCameraActivity_ViewBinding implements Unbinder {
  private HCCameraActivity target;

  @UiThread
  public HCCameraActivity_ViewBinding(HCCameraActivity target) {
    // Searching from the decor view covers the activity's entire window, so every id below must
    // exist in the layout that was set as content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HCCameraActivity_ViewBinding(HCCameraActivity target, View source) {
    this.target = target;

    // Field names do not always mirror ids: tabBarHead comes from R.id.tab, surfaceView from
    // sv_normal_camera and dlRoundMenuView from dl_rmv. Renaming either side of any pair must be
    // done here as well.
    target.tabBarHead = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabBarHead'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.sv_normal_camera, "field 'surfaceView'", SurfaceView.class);
    target.llFiledCon = Utils.findRequiredViewAsType(source, R.id.ll_filed_con, "field 'llFiledCon'", RelativeLayout.class);
    target.glPTZBtns = Utils.findRequiredViewAsType(source, R.id.gl_ptz_btns, "field 'glPTZBtns'", LinearLayout.class);
    // Zoom and focus buttons are bound twice into separate fields, once from the bt_camera_* ids
    // and once from the bt_ver_* ids. Both sets must be present in the layout for binding to
    // succeed.
    target.btCameraZoomIn = Utils.findRequiredViewAsType(source, R.id.bt_camera_zoom_in, "field 'btCameraZoomIn'", Button.class);
    target.btCameraZoomOut = Utils.findRequiredViewAsType(source, R.id.bt_camera_zoom_out, "field 'btCameraZoomOut'", Button.class);
    target.btCameraFNear = Utils.findRequiredViewAsType(source, R.id.bt_camera_f_near, "field 'btCameraFNear'", Button.class);
    target.btCameraFFar = Utils.findRequiredViewAsType(source, R.id.bt_camera_f_far, "field 'btCameraFFar'", Button.class);
    target.verIvPtzShow = Utils.findRequiredViewAsType(source, R.id.ver_iv_ptz_show, "field 'verIvPtzShow'", ImageView.class);
    target.llLandscapeCon = Utils.findRequiredViewAsType(source, R.id.ll_landscape_con, "field 'llLandscapeCon'", LinearLayout.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'ivFullScreen'", ImageView.class);
    target.ivOutFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_out_full_screen, "field 'ivOutFullScreen'", ImageView.class);
    target.btVerZoomIn = Utils.findRequiredViewAsType(source, R.id.bt_ver_zoom_in, "field 'btVerZoomIn'", Button.class);
    target.btVerZoomOut = Utils.findRequiredViewAsType(source, R.id.bt_ver_zoom_out, "field 'btVerZoomOut'", Button.class);
    target.btVerFNear = Utils.findRequiredViewAsType(source, R.id.bt_ver_f_near, "field 'btVerFNear'", Button.class);
    target.btVerFFar = Utils.findRequiredViewAsType(source, R.id.bt_ver_f_far, "field 'btVerFFar'", Button.class);
    // The two round menu views use a library class rather than a platform widget. The ids dl_rmv
    // and ver_dl_rmv must therefore name that exact class in the layout, or the typed lookup
    // fails.
    target.dlRoundMenuView = Utils.findRequiredViewAsType(source, R.id.dl_rmv, "field 'dlRoundMenuView'", DLRoundMenuView.class);
    target.rlControlBtns = Utils.findRequiredViewAsType(source, R.id.rl_control_btns, "field 'rlControlBtns'", RelativeLayout.class);
    target.verDlRmv = Utils.findRequiredViewAsType(source, R.id.ver_dl_rmv, "field 'verDlRmv'", DLRoundMenuView.class);
    // Stream radio buttons and their groups are likewise bound as a plain set and a ver_-prefixed
    // set, six fields in all.
    target.rbHigh = Utils.findRequiredViewAsType(source, R.id.rb_high, "field 'rbHigh'", RadioButton.class);
    target.rbNormal = Utils.findRequiredViewAsType(source, R.id.rb_normal, "field 'rbNormal'", RadioButton.class);
    target.rgStream = Utils.findRequiredViewAsType(source, R.id.rg_stream, "field 'rgStream'", RadioGroup.class);
    target.verRbHigh = Utils.findRequiredViewAsType(source, R.id.ver_rb_high, "field 'verRbHigh'", RadioButton.class);
    target.verRbNormal = Utils.findRequiredViewAsType(source, R.id.ver_rb_normal, "field 'verRbNormal'", RadioButton.class);
    target.verRgStream = Utils.findRequiredViewAsType(source, R.id.ver_rg_stream, "field 'verRgStream'", RadioGroup.class);
    target.ivPlayerSetting = Utils.findRequiredViewAsType(source, R.id.iv_player_setting, "field 'ivPlayerSetting'", ImageView.class);
    // The field tvSnap is filled from iv_snap and typed as ImageView, so the view with that id in
    // the layout must be an ImageView.
    target.tvSnap = Utils.findRequiredViewAsType(source, R.id.iv_snap, "field 'tvSnap'", ImageView.class);
    target.verIvSnap = Utils.findRequiredViewAsType(source, R.id.ver_iv_snap, "field 'verIvSnap'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HCCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means any later unbind call throws at the check above, so callers must
    // release the binding exactly once.
    this.target = null;

    target.tabBarHead = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.surfaceView = null;
    target.llFiledCon = null;
    target.glPTZBtns = null;
    target.btCameraZoomIn = null;
    target.btCameraZoomOut = null;
    target.btCameraFNear = null;
    target.btCameraFFar = null;
    target.verIvPtzShow = null;
    target.llLandscapeCon = null;
    target.ivFullScreen = null;
    target.ivOutFullScreen = null;
    target.btVerZoomIn = null;
    target.btVerZoomOut = null;
    target.btVerFNear = null;
    target.btVerFFar = null;
    target.dlRoundMenuView = null;
    target.rlControlBtns = null;
    target.verDlRmv = null;
    target.rbHigh = null;
    target.rbNormal = null;
    target.rgStream = null;
    target.verRbHigh = null;
    target.verRbNormal = null;
    target.verRgStream = null;
    target.ivPlayerSetting = null;
    target.tvSnap = null;
    target.verIvSnap = null;
  }
}
