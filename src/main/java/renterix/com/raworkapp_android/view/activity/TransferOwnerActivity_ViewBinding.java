/*
 * Looks up each view in the TransferOwnerActivity layout by resource ID and stores it in the
 * matching activity field, then clears those fields again on unbind. The constructor must run
 * after the activity's content view is set, because every lookup searches the view tree that
 * exists at that moment. Unbind may be called only once per instance, because the stored target is
 * cleared at its start.
 */
package renterix.com.raworkapp_android.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renterix.com.raworkapp_android.R;

public class TransferOwnerActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind and null afterwards, which unbind uses to detect a
     * second call.
     */
    private TransferOwnerActivity target;

    @UiThread
    public TransferOwnerActivity_ViewBinding(TransferOwnerActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // layout can be found; calling this before the layout is set makes the required lookups
        // fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransferOwnerActivity_ViewBinding(TransferOwnerActivity target, View source) {
        this.target = target;

        // Each lookup casts the found view to the given class and fails with an exception naming
        // the quoted field if the ID is missing. A layout change that drops or renames one of
        // these IDs therefore breaks binding at startup rather than leaving a null field.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvOldIduser = Utils.findRequiredViewAsType(source, R.id.tv_old_iduser, "field 'tvOldIduser'", TextView.class);
        target.tvOldUsername = Utils.findRequiredViewAsType(source, R.id.tv_old_username, "field 'tvOldUsername'", TextView.class);
        target.tvOldCompany = Utils.findRequiredViewAsType(source, R.id.tv_old_company, "field 'tvOldCompany'", TextView.class);
        target.tvOldTel = Utils.findRequiredViewAsType(source, R.id.tv_old_tel, "field 'tvOldTel'", TextView.class);
        target.tvOldIndate = Utils.findRequiredViewAsType(source, R.id.tv_old_indate, "field 'tvOldIndate'", TextView.class);
        target.tvOldDateLimit = Utils.findRequiredViewAsType(source, R.id.tv_old_date_limit, "field 'tvOldDateLimit'", TextView.class);
        target.llOldInfo = Utils.findRequiredViewAsType(source, R.id.ll_old_info, "field 'llOldInfo'", LinearLayout.class);
        target.tvNewOwner = Utils.findRequiredViewAsType(source, R.id.tv_new_owner, "field 'tvNewOwner'", TextView.class);
        target.tvNewownerIduser = Utils.findRequiredViewAsType(source, R.id.tv_newowner_iduser, "field 'tvNewownerIduser'", TextView.class);
        target.ivSearchUser = Utils.findRequiredViewAsType(source, R.id.iv_search_user, "field 'ivSearchUser'", ImageView.class);
        target.ivAdduser = Utils.findRequiredViewAsType(source, R.id.iv_adduser, "field 'ivAdduser'", ImageView.class);
        target.etOwnerUsername = Utils.findRequiredViewAsType(source, R.id.et_owner_username, "field 'etOwnerUsername'", EditText.class);
        target.etOwnerCompany = Utils.findRequiredViewAsType(source, R.id.et_owner_company, "field 'etOwnerCompany'", EditText.class);
        target.etOwnerTelcode = Utils.findRequiredViewAsType(source, R.id.et_owner_telcode, "field 'etOwnerTelcode'", EditText.class);
        target.etOwnerDate = Utils.findRequiredViewAsType(source, R.id.et_owner_date, "field 'etOwnerDate'", TextView.class);
        target.llNewInfo = Utils.findRequiredViewAsType(source, R.id.ll_new_info, "field 'llNewInfo'", LinearLayout.class);
        target.btPreStep = Utils.findRequiredViewAsType(source, R.id.bt_pre_step, "field 'btPreStep'", Button.class);
        target.btConfirm = Utils.findRequiredViewAsType(source, R.id.bt_confirm, "field 'btConfirm'", Button.class);
        target.llOptionBtn = Utils.findRequiredViewAsType(source, R.id.ll_option_btn, "field 'llOptionBtn'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferOwnerActivity target = this.target;
        // A second unbind finds the target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing all 22 fields drops the activity's references to its views, and any code
        // touching these fields afterwards sees null.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvAddress = null;
        target.tvOldIduser = null;
        target.tvOldUsername = null;
        target.tvOldCompany = null;
        target.tvOldTel = null;
        target.tvOldIndate = null;
        target.tvOldDateLimit = null;
        target.llOldInfo = null;
        target.tvNewOwner = null;
        target.tvNewownerIduser = null;
        target.ivSearchUser = null;
        target.ivAdduser = null;
        target.etOwnerUsername = null;
        target.etOwnerCompany = null;
        target.etOwnerTelcode = null;
        target.etOwnerDate = null;
        target.llNewInfo = null;
        target.btPreStep = null;
        target.btConfirm = null;
        target.llOptionBtn = null;
    }
}
