/*
 * Binds ChooseAccObjActivity's six view fields by looking up each id in a source view, and unbind
 * sets them back to null. Each lookup requires the id to exist with the given type, and the quoted
 * field name is used in the error text.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import renterix.com.raworkapp_android.R;

public class ChooseAccObjActivity_ViewBinding implements Unbinder {
  private ChooseAccObjActivity target;

  @UiThread
  public ChooseAccObjActivity_ViewBinding(ChooseAccObjActivity target) {
    // Uses the window's decor view as the source, so it must run after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseAccObjActivity_ViewBinding(ChooseAccObjActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvAccObjs = Utils.findRequiredViewAsType(source, R.id.lv_acc_objs, "field 'lvAccObjs'", ListView.class);
    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
    target.btConf = Utils.findRequiredViewAsType(source, R.id.bt_conf, "field 'btConf'", Button.class);
    target.srlLvObjs = Utils.findRequiredViewAsType(source, R.id.srl_lv_objs, "field 'srlLvObjs'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseAccObjActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.lvAccObjs = null;
    target.btCancel = null;
    target.btConf = null;
    target.srlLvObjs = null;
  }
}
