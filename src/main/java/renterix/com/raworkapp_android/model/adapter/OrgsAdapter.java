/*
 * Shows role choices as radio rows. A row is checked when its code equals the role id saved under
 * "idroles" in the "user" preferences. That value is read again on each bind, so a newly saved
 * role shows once the list is redrawn.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * Roles to switch to: a radio row per role (userck = role id, userck_name = role name), checked
 * on the role stored as "idroles" in the "user" preferences.
 */
public class OrgsAdapter extends BaseAdapter {

    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_IDROLES = "idroles";
    /**
     * Opened once per adapter, on the "user" preferences file.
     */
    private final SharedPrefUtil prefUtil;

    public OrgsAdapter(Activity activity) {
        super(activity);
        prefUtil = new SharedPrefUtil(activity, ProjectConstant_USER_SHARED);
    }

    public void setList(List<CkbBean> list) {
        setData(list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_orgs;
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder holder, boolean isLastItem) {
        CkbBean bean = (CkbBean) item;
        RadioButton rbRole = holder.get(R.id.rb_role);
        // A null code never matches. When nothing is saved the stored value is null, so no row is
        // checked.
        rbRole.setChecked(bean.getUserck() != null && bean.getUserck().equals(prefUtil.getString(ProjectConstant_IDROLES, null)));
        TextView tvName = holder.get(R.id.tv_role_name);
        tvName.setText(bean.getUserck_name());
    }
}
