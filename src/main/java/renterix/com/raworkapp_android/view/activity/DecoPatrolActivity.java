/*
 * Lists decoration inspection entries through AuditRecordAdapter and opens DecoPatInfoActivity for
 * any tapped row. initView fills the list with ten empty strings, so it always shows ten rows and
 * nothing is loaded from elsewhere. The refresh and load-more listeners only end their animations
 * after 500 ms and never change the list.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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

public class DecoPatrolActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.quay_et)
    EditText quayEt;
    @BindView(R.id.re_sear)
    RelativeLayout reSear;
    @BindView(R.id.task_lv)
    ListView taskLv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private AuditRecordAdapter decorateTaskAd;
    private ArrayList<String> strings = new ArrayList<>();
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.ll_no_data)
    LinearLayout linNodata;
    @BindView(R.id.activity_deco_patrol)
    LinearLayout activityDecoPatrol;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.decoration_inspection));
        decorateTaskAd = new AuditRecordAdapter(this);
        // Ten blank entries give the adapter ten rows whose text is empty.
        for (int i = 0; i < 10; i++) {
            strings.add("");
        }
        decorateTaskAd.setData(strings);
        taskLv.setAdapter(decorateTaskAd);
        taskLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No position or extras are passed on, so every row opens the same detail screen.
                startActivity(new Intent(DecoPatrolActivity.this,DecoPatInfoActivity.class));
            }
        });
    }

    @Override
    public void initData() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Stops the refresh indicator only; strings is not reloaded.
                refreshLayout.finishRefresh(500);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(500);
                // With auto load-more off, further loads need an explicit pull.
                refreshlayout.setEnableAutoLoadmore(false);
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_deco_patrol;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
