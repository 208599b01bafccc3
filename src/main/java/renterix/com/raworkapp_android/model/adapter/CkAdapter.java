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
 * Projects to switch to: a radio row per project (userck = code, userck_name = name), checked on
 * the project stored as "Ck" in the "user" preferences.
 */
public class CkAdapter extends BaseAdapter {

    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CK = "Ck";
    private final SharedPrefUtil prefUtil;

    public CkAdapter(Activity activity) {
        super(activity);
        prefUtil = new SharedPrefUtil(activity, ProjectConstant_USER_SHARED);
    }

    public void setList(List<CkbBean> list) {
        setData(list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_ck;
    }

    @Override
    public void handleItem(int viewType, int position, Object item, ViewHolder holder, boolean isLastItem) {
        CkbBean bean = (CkbBean) item;
        RadioButton rbCk = holder.get(R.id.rb_ck);
        // The radio only shows the choice; taps go to the row.
        rbCk.setClickable(false);
        rbCk.setChecked(bean.getUserck() != null && bean.getUserck().equals(prefUtil.getString(ProjectConstant_CK, null)));
        TextView tvName = holder.get(R.id.tv_ck_name);
        tvName.setText(bean.getUserck_name());
    }
}
