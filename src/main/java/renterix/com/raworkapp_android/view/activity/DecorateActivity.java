/*
 * Decoration management screen: shows ten copies of a fixed notice through DecorateTaskAdapter and
 * opens LicenseActivity for any tapped row. The patrol button opens DecoPatrolActivity, the audit
 * record button opens AuditRecordActivity, and the back button closes the screen. The
 * pull-to-refresh and load-more handlers only end their animations after 500 ms, so the list
 * content stays as initView set it.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.DecorateTaskAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;

/**
 * 装修管理
 */
public class DecorateActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.decorate_patrol)
    Button decoratePatrol;
    @BindView(R.id.audit_record)
    Button auditRecord;
    @BindView(R.id.completion_inspection)
    Button completionInspection;
    @BindView(R.id.task_lv)
    ListView taskLv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.activity_decorate)
    LinearLayout activityDecorate;
    private DecorateTaskAdapter decorateTaskAd;
    private ArrayList<String> strings = new ArrayList<>();

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.decoration_management));
        decorateTaskAd = new DecorateTaskAdapter(this);
        // Every entry is the same fixed text, added ten times.
        for (int i = 0; i < 10; i++) {
            strings.add("示例花园二期5号楼2单位3001的装修许可证已办理成功，请到物业领取");
        }
        decorateTaskAd.setData(strings);
        taskLv.setAdapter(decorateTaskAd);
        taskLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No extras are sent, so LicenseActivity is not told which row was tapped.
                startActivity(new Intent(DecorateActivity.this, LicenseActivity.class));
            }
        });
        completionInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the indicator only; no data is reloaded.
                refreshLayout.finishRefresh(500);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(500);
                // Auto load-more is turned off, so further loads need an explicit pull.
                refreshlayout.setEnableAutoLoadmore(false);
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_decorate;
    }

    @OnClick({R.id.decorate_patrol, R.id.iv_back, R.id.audit_record, R.id.completion_inspection})
    public void onViewClicked(View view) {
        // Shared by the two navigation branches; each builds a plain intent with no extras.
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.decorate_patrol:
                intent = new Intent(this, DecoPatrolActivity.class);
                startActivity(intent);
                break;
            case R.id.audit_record:
                intent = new Intent(this, AuditRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.completion_inspection:
                break;
        }
    }

}
