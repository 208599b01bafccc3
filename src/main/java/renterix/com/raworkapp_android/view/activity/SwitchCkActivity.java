/*
 * Lists every connection code from every organisation in the saved login data and lets the user
 * pick one as the current Ck. initView reads the "emstat" and "feature" extras and flattens the
 * stored login JSON into CkbBean rows. initData gives that list to the adapter and handles taps. A
 * tap stores the chosen code and name in the "user" preferences, then opens the screen that
 * matches emstat and closes this one. The back button routes by emstat without changing the stored
 * choice, and simply closes when emstat matches none of the three known values.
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

/**
 * Ck切换
 */
public class SwitchCkActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.orgsper_lv)
    ListView orgsperLv;
    private SharedPrefUtil sps;
    protected final String TAG = SwitchCkActivity.class.getSimpleName();
    private CkAdapter orgsAdapter;
    /**
     * Flat rows built in initView, one per connection, in organisation order and then connection
     * order.
     */
    private List<CkbBean> list;
    /**
     * emstat selects which screen to open after a choice or on back; feature is passed through
     * only to the inspection screen.
     */
    private String emstat, feature;
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_CK = "Ck";
    private final String ProjectConstant_CKNAME = "CkName";
    private final String ProjectConstant_FEATURE = "feature";

    @Override
    public int initLayout() {
        return R.layout.activity_switch_ck;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.switching_items);
        emstat = getIntent().getStringExtra("emstat");
        // Both switches on emstat below would throw NullPointerException on a null String, so null
        // is replaced with "".
        if (emstat == null) { // opened from the "me" tab, which sends no emstat
            emstat = "";
        }
        feature= getIntent().getStringExtra("feature");
        sps = new SharedPrefUtil(SwitchCkActivity.this, ProjectConstant_USER_SHARED);
        // The saved login response; the rows are taken from data.orgs[].conns[].
        String estring = sps.getString(ProjectConstant_USERMESSAGE, null);
        AppLogin json_msg = GsonUtil.GsonToBean(estring, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgs = json_msg.getData().getOrgs();

        list = new ArrayList<>();
        // Duplicate codes are kept as separate rows. For example, two organisations with three and
        // one connections give four rows.
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int j = 0; j < conns.size(); j++) {
                String code = conns.get(j).getCode();
                String name = conns.get(j).getName();
                CkbBean bean = new CkbBean();
                bean.setUserck_name(name);
                bean.setUserck(code);
                list.add(bean);
            }
        }

    }

    @Override
    public void initData() {
        orgsAdapter = new CkAdapter(SwitchCkActivity.this);
        orgsAdapter.setList(list);
        orgsperLv.setAdapter(orgsAdapter);
        orgsperLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so the tap position indexes the adapter directly.
                CkbBean item = (CkbBean) orgsAdapter.getItem(position);
                sps.putString(ProjectConstant_CK, item.getUserck());
                sps.putString(ProjectConstant_CKNAME, item.getUserck_name());
                // The new Ck and CkName are committed before any next screen is started.
                sps.commit();
                // This switch has no default, so an unknown emstat saves the choice but leaves
                // this screen open.
                switch (emstat) {
                    case "fainck":
                        startActivity(new Intent(SwitchCkActivity.this, FacilitiesActivity.class)
                                .putExtra("fi", "1").putExtra("uptype","0"));
                        finish();
                        break;
                    case "payhis":
                        startActivity(new Intent(SwitchCkActivity.this, PaymentHistoryActivity.class));
                        finish();
                        break;
                    case "inspck":
                        startActivity(new Intent(SwitchCkActivity.this, DevicePatrolInspectionActivity.class)
                                .putExtra("feature", feature)
                                .putExtra("fi", "1"));
                        finish();
                        break;

                }

            }
        });


    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        switch (emstat) {
            case "fainck":
                startActivity(new Intent(SwitchCkActivity.this, FacilitiesActivity.class).putExtra("fi", "1").putExtra("uptype","0"));
                finish();
                break;
            case "payhis":
                startActivity(new Intent(SwitchCkActivity.this, PaymentHistoryActivity.class));
                finish();
                break;
            // On back, the inspection screen gets isp "1" and fi "0", unlike the tap path, which
            // sends fi "1" and no isp.
            case "inspck":
                startActivity(new Intent(SwitchCkActivity.this, DevicePatrolInspectionActivity.class).putExtra("isp", "1")
                        .putExtra("fi", "0").putExtra("feature", feature));
                finish();
                break;
            // An empty emstat, as set in initView when the extra is missing, lands here and just
            // closes.
            default:
                finish();
                break;

        }

    }
}
