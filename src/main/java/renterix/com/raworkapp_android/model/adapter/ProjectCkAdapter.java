/*
 * Lists buildings to choose from as ConnsBean rows, each with a name and a radio button that shows
 * the choice but does not set it. The chosen code is read from the "chosenCk" entry of the "user"
 * preferences on every bind. Whoever saves a new choice there must refresh the list for the radio
 * states to update.
 */
package renterix.com.raworkapp_android.model.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.TextView;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseAdapter;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * @description 工单详情组织部件快照——选择建筑物适配器
 */

public class ProjectCkAdapter extends BaseAdapter{

    private final String ProjectConstant_USER_SHARED = "user";

    private SharedPrefUtil prefUtil;

    public ProjectCkAdapter(Context mContext) {
        super(mContext);
        prefUtil = new SharedPrefUtil(mContext, ProjectConstant_USER_SHARED);

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.sms_model_item;
    }

    @Override
    public void handleItem(int viewType, int position, Object mData, ViewHolder mViewHolder, boolean isScrolling) {
        TextView textView = (TextView) mViewHolder.get(R.id.orgs_pertv);
        RadioButton radio = (RadioButton) mViewHolder.get(R.id.radioButton);
        AppLogin.DataBean.OrgsBean.ConnsBean orgsBean = (AppLogin.DataBean.OrgsBean.ConnsBean) mData;
        textView.setText(orgsBean.getName());
        // The radio itself cannot be tapped, so its state comes only from the stored code.
        radio.setClickable(false);

        String chosenCk = prefUtil.getString("chosenCk", "");
        // If no code is stored, the radio's checked state is not set here at all.
        if (!TextUtils.isEmpty(chosenCk)){
            if (!chosenCk.equals(orgsBean.getCode())){
                radio.setChecked(false);
            }else {
                radio.setChecked(true);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
