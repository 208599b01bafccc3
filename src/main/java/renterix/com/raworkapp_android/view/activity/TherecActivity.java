/*
 * Shows a rectification list backed by ten empty strings, so the adapter renders ten rows with no
 * data of their own. Tapping any row opens TherecInfoActivity without extras. Refresh and
 * load-more only end their animations after 500 ms, and the submit button starts another
 * TherecActivity.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import renterix.com.raworkapp_android.model.adapter.DecorateTaskAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;

/**
 * 功能描述：整改
 */

public class TherecActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.ll_no_data)
    LinearLayout linNodata;
    @BindView(R.id.task_lv)
    ListView taskLv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.activity_therec)
    RelativeLayout activityTherec;

    private DecorateTaskAdapter decorateTaskAd;
    /**
     * Rows handed to DecorateTaskAdapter; initView fills it with ten empty strings before setting
     * the adapter.
     */
    private ArrayList<String> strings = new ArrayList<>();

    @Override
    public void initView() {
        // Binding must come first, because tvTitle and taskLv are used right after it.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.rectified));
        decorateTaskAd=new DecorateTaskAdapter(this);
        for (int i=0;i<10;i++){
            strings.add("");
        }
        decorateTaskAd.setData(strings);
        taskLv.setAdapter(decorateTaskAd);

        taskLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 整改具体信息
                startActivity(new Intent(TherecActivity.this, TherecInfoActivity.class));

            }
        });
    }

    @Override
    public void initData() {
        // 刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh animation after a 500 ms delay without reloading any rows.
                refreshLayout.finishRefresh(500);
            }
        });

        // 加载更多监听
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Ends load-more after 500 ms and adds no rows.
                refreshLayout.finishLoadmore(500);

                // Turns off auto load-more after the first load-more, so later ones need an
                // explicit pull-up.
                refreshLayout.setEnableAutoLoadmore(false);
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_therec;
    }

    /**
     * Handles both the submit and back buttons, wired by ButterKnife.bind in initView; a click on
     * any other view never reaches this method.
     */
    @OnClick({R.id.bt_submit, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                // 提交
                startActivity(new Intent(TherecActivity.this,TherecActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
