/*
 * Shows the file approval screen, which has only a back button and a title; its data-loading hook
 * does nothing.
 */
package renterix.com.raworkapp_android.view.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;

public class FileSpActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * @return 布局的layout
     */
    @Override
    public int initLayout() {
        return R.layout.activity_file_sp;
    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        // Binding must come before the next line, because tvTitle stays null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.file_approval);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

    /**
     * The back area closes this screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
