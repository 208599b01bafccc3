/*
 * Lets the user pick the project a customer belongs to from all connections of all orgs in the
 * stored login, and hands the choice back to the caller as an activity result. initView parses the
 * login JSON kept in the "user" preferences, collects the ConnsBean objects in org order and binds
 * them to the list, while initData only adds the click handler. The click handler indexes
 * finccklist directly, so row positions must keep the same order as that list.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.ProiectAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

//选择项目的activity
public class SwitchProActivity extends BaseActivity {

    private SharedPrefUtil sps;
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private ProiectAdapter proiectAd;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.activity_switch_role)
    LinearLayout activitySwitchRole;
    @BindView(R.id.orgsper_lv)
    ListView orgsperLv;
    /**
     * Holds the parsed ConnsBean objects themselves rather than copying them into another bean, so
     * the result reads name and code straight from them.
     */
    private ArrayList<AppLogin.DataBean.OrgsBean.ConnsBean> finccklist;

    @Override
    public int initLayout() {
        return R.layout.activity_switch_pro;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("请选择客户所属项目");
        sps = new SharedPrefUtil(SwitchProActivity.this, ProjectConstant_USER_SHARED);
        String usermessage = sps.getString(ProjectConstant_USERMESSAGE, null);
        AppLogin appLogin = GsonUtil.GsonToBean(usermessage, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgs = appLogin.getData().getOrgs();                    // 数据根据orgs组装UI
        finccklist = new ArrayList<>();
        // Two orgs with 1 and 2 connections give three rows: org 0's connection at position 0,
        // then org 1's at positions 1 and 2.
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for(int x =0;x<conns.size();x++){
                AppLogin.DataBean.OrgsBean.ConnsBean connsBean = conns.get(x);
                finccklist.add(connsBean);
            }
        }
        proiectAd=new ProiectAdapter(this);
        proiectAd.setData(finccklist);
        orgsperLv.setAdapter(proiectAd);

    }

    @Override
    public void initData() {
        orgsperLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("cname",finccklist.get(position).getName());
                intent.putExtra("cck",finccklist.get(position).getCode());
                // The caller gets result code 5 with the extras "cname" and "cck". Leaving through
                // the back button finishes without setResult, so the caller then receives
                // RESULT_CANCELED and no extras.
                setResult(5, intent);
                finish();
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
