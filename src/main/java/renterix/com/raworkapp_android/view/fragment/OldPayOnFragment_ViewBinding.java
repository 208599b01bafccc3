/*
 * Connects an OldPayOnFragment to its layout: the constructor finds the list view and the refresh
 * layout by id, checks their types and stores them in the fragment's fields, and unbind clears
 * them.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import renterix.com.raworkapp_android.R;

public class OldPayOnFragment_ViewBinding implements Unbinder {
  private OldPayOnFragment target;

  @UiThread
  public OldPayOnFragment_ViewBinding(OldPayOnFragment target, View source) {
    this.target = target;

    target.lvPayon = Utils.findRequiredViewAsType(source, R.id.lv_payon, "field 'lvPayon'", ListView.class);
    target.srlLvPayon = Utils.findRequiredViewAsType(source, R.id.srl_lv_payon, "field 'srlLvPayon'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OldPayOnFragment target = this.target;
    // A second unbind throws, since target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPayon = null;
    target.srlLvPayon = null;
  }
}
