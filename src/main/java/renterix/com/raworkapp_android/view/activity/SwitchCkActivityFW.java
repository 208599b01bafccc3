/*
 * Flattens every connection under every org of the stored login into a list of code and name
 * pairs, lets the user pick one, then opens a card screen for it. initView reads the login JSON
 * from the "user" preferences and builds the list, and initData hands that list to the adapter, so
 * initData relies on initView having filled it first. The "ck" extra this screen was started with
 * decides which card screen a pick opens, and the screen finishes itself either way.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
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
import renterix.com.raworkapp_android.model.adapter.CkAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class SwitchCkActivityFW extends BaseActivity {
	protected final String TAG = SwitchCkActivity.class.getSimpleName();
	
	private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_CK = "Ck";
    private final String ProjectConstant_CKNAME = "CkName";
    private final String ProjectConstant_FEATURE = "feature";

	private List<CkbBean> list;
	private CkAdapter orgsAdapter;
	private SharedPrefUtil sps;

	@BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;

    @BindView(R.id.orgsper_lv) ListView orgsperLv;
	/**
	 * Copied from the launching intent's "ck" extra in initView and read again on each item click
	 * to choose the target screen.
	 */
	private String ckExtra;

	@Override
	public int initLayout() {
		return R.layout.activity_switch_ck_fw;
	}

	@Override
	public void initView() {
		ButterKnife.bind(this);
        tvTitle.setText(R.string.switching_items);

		// The login response is kept as one JSON string under "usermessage" in the "user"
		// preference file and is parsed back into AppLogin here rather than passed in.
		sps = new SharedPrefUtil(SwitchCkActivityFW.this, ProjectConstant_USER_SHARED);
		String usermessage = sps.getString(ProjectConstant_USERMESSAGE, null);
		AppLogin appLogin = GsonUtil.GsonToBean(usermessage, AppLogin.class);


		ckExtra = getIntent().getStringExtra("ck");

		// Orgs are walked in order and their connections appended in order, so two orgs holding 2
		// and 3 connections give 5 rows, starting with the first org's first. A code that appears
		// under two orgs shows up as two rows.
		List<AppLogin.DataBean.OrgsBean> orgs = appLogin.getData().getOrgs();
		list = new ArrayList<>();
		// 遍历拿取ck的信息
		for (int i = 0; i < orgs.size(); i++) {
			List<AppLogin.DataBean.OrgsBean.ConnsBean> conn = orgs.get(i).getConns();
			for (int j = 0; j < conn.size(); j++){
				// The code goes into userck and the name into userck_name, which the click handler
				// later sends on as "ck" and "ckname".
				String ck= conn.get(j).getCode();
				String ckName = conn.get(j).getName();
				CkbBean ckbBean = new CkbBean();
				ckbBean.setUserck_name(ckName);
				ckbBean.setUserck(ck);
				list.add(ckbBean);
			}

		}
	}

	@Override
	public void initData() {
		orgsAdapter = new CkAdapter(SwitchCkActivityFW.this);
		orgsAdapter.setList(list);
		orgsperLv.setAdapter(orgsAdapter);
		orgsperLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is looked up through the adapter by position, which follows list order
				// because the adapter was given this list.
				CkbBean ckbBean = (CkbBean) orgsAdapter.getItem(position);
				// Exactly "1" opens CardQuaryActivity with idcustomer "1"; any other string opens
				// CardActivity with an empty idcustomer.
				if (ckExtra.equals("1")) {
					startActivity(new Intent(SwitchCkActivityFW.this, CardQuaryActivity.class).putExtra("ck", ckbBean.getUserck()).putExtra("idcustomer", "1").putExtra("ckname", ckbBean.getUserck_name()));
					SwitchCkActivityFW.this.finish();
				} else {
					startActivity(new Intent(SwitchCkActivityFW.this, CardActivity.class).putExtra("ck", ckbBean.getUserck()).putExtra("idcustomer", "").putExtra("ckname", ckbBean.getUserck_name()));
					SwitchCkActivityFW.this.finish();
				}


			}
		});

	}

	@OnClick(R.id.iv_back)
	public void onViewClicked() {
		finish();
	}
}
