/*
 * Looks up the camera screen's views by id and stores them in the activity's fields, then clears
 * those fields again on unbind. The one-argument constructor searches the window's decor view, and
 * the two-argument one searches any given root. Unbind may run only once per instance, since a
 * second call throws.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class HKCameraActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity only until unbind; null here marks the bindings as already cleared.
     */
    private HKCameraActivity target;

    @UiThread
    public HKCameraActivity_ViewBinding(HKCameraActivity target) {
        // The decor view includes the activity's content, so this should run after the layout has
        // been set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HKCameraActivity_ViewBinding(HKCameraActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view is not the stated
        // class, and the message carries the quoted field text. Removing or retyping any of these
        // ids in the layout therefore breaks construction; ivBack, for example, must stay a
        // RelativeLayout.
        target.tabBarHead = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tabBarHead'", RelativeLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.sv_normal_camera, "field 'surfaceView'", SurfaceView.class);
        target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
        target.glPTZBtns = Utils.findRequiredViewAsType(source, R.id.gl_ptz_btns, "field 'glPTZBtns'", LinearLayout.class);
        target.tvStreamType = Utils.findRequiredViewAsType(source, R.id.tv_stream_type, "field 'tvStreamType'", TextView.class);
        target.btCameraLeft = Utils.findRequiredViewAsType(source, R.id.bt_camera_left, "field 'btCameraLeft'", Button.class);
        target.btCameraRight = Utils.findRequiredViewAsType(source, R.id.bt_camera_right, "field 'btCameraRight'", Button.class);
        target.btCameraAuto = Utils.findRequiredViewAsType(source, R.id.bt_camera_auto, "field 'btCameraAuto'", Button.class);
        target.btCameraUp = Utils.findRequiredViewAsType(source, R.id.bt_camera_up, "field 'btCameraUp'", Button.class);
        target.btCameraDown = Utils.findRequiredViewAsType(source, R.id.bt_camera_down, "field 'btCameraDown'", Button.class);
        target.btCameraZoomIn = Utils.findRequiredViewAsType(source, R.id.bt_camera_zoom_in, "field 'btCameraZoomIn'", Button.class);
        target.btCameraZoomOut = Utils.findRequiredViewAsType(source, R.id.bt_camera_zoom_out, "field 'btCameraZoomOut'", Button.class);
        target.btCameraFNear = Utils.findRequiredViewAsType(source, R.id.bt_camera_f_near, "field 'btCameraFNear'", Button.class);
        target.btCameraFFar = Utils.findRequiredViewAsType(source, R.id.bt_camera_f_far, "field 'btCameraFFar'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HKCameraActivity target = this.target;
        // A second unbind lands here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call fails at the check above.
        this.target = null;

        // Every field assigned in the constructor is set back to null here, so adding a binding
        // needs a matching line in this list.
        target.tabBarHead = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.surfaceView = null;
        target.tvChannel = null;
        target.glPTZBtns = null;
        target.tvStreamType = null;
        target.btCameraLeft = null;
        target.btCameraRight = null;
        target.btCameraAuto = null;
        target.btCameraUp = null;
        target.btCameraDown = null;
        target.btCameraZoomIn = null;
        target.btCameraZoomOut = null;
        target.btCameraFNear = null;
        target.btCameraFFar = null;
    }
}
