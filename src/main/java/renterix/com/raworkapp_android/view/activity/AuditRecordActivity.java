/*
 * Lists audit records in a ListView with pull-to-refresh and load-more. initView fills the adapter
 * with ten empty strings, so the list always shows ten rows, and a tap on any row opens
 * AuditInfoActivity. initData attaches refresh and load-more handlers that only end their
 * animations after 500 ms and never change the list.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import renterix.com.raworkapp_android.model.adapter.AuditRecordAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;

/**
 * 审核记录
 */

public class AuditRecordActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.activity_audit_record)
    RelativeLayout activityAuditRecord;
    @BindView(R.id.ll_no_data)
    LinearLayout linNodata;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.task_lv)
    ListView taskLv;

    /**
     * Adapter for taskLv; it is created and given data in initView.
     */
    private AuditRecordAdapter decorateTaskAd;

    @Override
    public int initLayout() {
        return R.layout.activity_audit_record;
    }

    @Override
    public void initView() {
        ButterKnife.bind(AuditRecordActivity.this);
        tvTitle.setText(getResources().getString(R.string.aduit_record));
        decorateTaskAd = new AuditRecordAdapter(AuditRecordActivity.this);
        // strings is declared further down, but its field initializer runs at construction, so it
        // is already an empty list here; ten passes give ten empty rows.
        for (int i = 0; i < 10; i++) {
            strings.add("");
        }
        decorateTaskAd.setData(strings);
        taskLv.setAdapter(decorateTaskAd);

        taskLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position and id are not passed on, so every row opens the same detail
                // screen.
                Intent intent = new Intent(AuditRecordActivity.this, AuditInfoActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The 500 ms delay only ends the refresh animation; no data is reloaded.
                refreshlayout.finishRefresh(500);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Ends the load-more animation after 500 ms without adding rows.
                refreshlayout.finishLoadmore(500);
                // Runs on every load-more and always sets the same value, so only the first call
                // changes the behaviour.
                refreshlayout.setEnableAutoLoadmore(false);//是否启用列表惯性滑动到底部时自动加载更多
            }
        });
    }

    /**
     * Backing list handed to the adapter in initView; it holds only the ten empty entries added
     * there.
     */
    private ArrayList<String> strings = new ArrayList<>();


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();

    }


}
