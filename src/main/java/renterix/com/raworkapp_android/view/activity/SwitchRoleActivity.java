/*
 * Lists the roles of the stored login and, when one is tapped while a network is connected, saves
 * its id and name as the current role and notifies listeners through SwitchRogsCallBack. initView
 * parses the login JSON from the "user" preferences into CkbBean rows, reusing userck for the role
 * id and userck_name for the role name. initData binds those rows to OrgsAdapter and installs the
 * click handler. Without a connection nothing is saved and the screen stays open.
 */
package renterix.com.raworkapp_android.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.common.callback.SwitchRogsCallBack;
import renterix.com.raworkapp_android.model.adapter.OrgsAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

//切换角色页面
public class SwitchRoleActivity extends BaseActivity {
	protected final String TAG = SwitchRoleActivity.class.getSimpleName();
	
	private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_IDROLES = "idroles";
    private final String ProjectConstant_ROLENAME = "rolename";


	private List<CkbBean> listrogs;
	private OrgsAdapter orgsAdapter;
	private SharedPrefUtil sps;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.orgsper_lv) ListView orgsperLv;

	@Override
	public int initLayout() {
		return R.layout.activity_switch_role;
	}

	@Override
	public void initView() {
		ButterKnife.bind(this);
		tvTitle.setText(R.string.switching_roles);
		sps = new SharedPrefUtil(SwitchRoleActivity.this, ProjectConstant_USER_SHARED);
		String usermessage = sps.getString(ProjectConstant_USERMESSAGE, null);
		AppLogin appLogin = GsonUtil.GsonToBean(usermessage, AppLogin.class);
		// Roles keep their login order, one row per role, so a row's position matches its index in
		// listrogs.
		List<AppLogin.DataBean.RolesBean> roles = appLogin.getData().getRoles();
		listrogs = new ArrayList<>();
		for (int i = 0; i < roles.size(); i++) {
			String rolename = roles.get(i).getRolename();
			String idroles = roles.get(i).getIdrole();
			CkbBean ckbBean = new CkbBean();
			ckbBean.setUserck_name(rolename);
			ckbBean.setUserck(idroles);
			listrogs.add(ckbBean);
		}
	}

	@Override
	public void initData() {
		orgsAdapter = new OrgsAdapter(SwitchRoleActivity.this);
		orgsAdapter.setList(listrogs);
		orgsperLv.setAdapter(orgsAdapter);

		orgsperLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CkbBean ckbBean = (CkbBean) orgsAdapter.getItem(position);
				// The stored role changes only while a network is connected; otherwise a toast
				// reports the error and nothing is written.
				if(NetUtils.isNetworkConnected(SwitchRoleActivity.this)){
					sps.putString(ProjectConstant_IDROLES, ckbBean.getUserck());
					sps.putString(ProjectConstant_ROLENAME, ckbBean.getUserck_name());
					// Both keys are written before commit, and commit runs before the callbacks,
					// so any callback that reads these preferences already sees the new idroles
					// and rolename.
					sps.commit();
					SwitchRogsCallBack.showCallBack();
					SwitchRogsCallBack.showlistCallBack();
					SwitchRoleActivity.this.finish();
				}else{
					BToast.showText(SwitchRoleActivity.this,getString(R.string.errornet_unable_switch));
				}
			}
		});

	}

	/**
	 * Leaving through back leaves the previously stored role and name untouched and fires no
	 * callback.
	 */
	@OnClick(R.id.iv_back)
	public void onViewClicked() {
		finish();
	}
}
