/*
 * Shows an announcement that was passed in through the Intent. initView reads three string extras
 * into three text views, and initData is empty, so no network call is made.
 */
package renterix.com.raworkapp_android.view.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;

public class AnnouncementDetailActivity extends BaseActivity {

    @BindView(R.id.searchtext_tv)
    TextView searchtextTv;
    @BindView(R.id.activity_alot_ann_in)
    LinearLayout activityAlotAnnIn;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.onecomtitle_tv)
    TextView onecomtitleTv;
    @BindView(R.id.onecomconnt_tv)
    TextView onecomconntTv;

    @Override
    public int initLayout() {
        return R.layout.activity_announcement_list;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The title comes from a string resource, unlike the hard-coded title on the material
        // screen.
        tvTitle.setText(getResources().getString(R.string.details));
        String searchtext = getIntent().getStringExtra("searchtext");
        String onecomtitle = getIntent().getStringExtra("onecomtitle");
        String onecomconnt = getIntent().getStringExtra("onecomconnt");
        //设置值
        searchtextTv.setText(searchtext);
        onecomtitleTv.setText(onecomconnt);
        onecomconntTv.setText(onecomtitle);
    }

    @Override
    public void initData() {

    }


    /**
     * Closes the screen without setting a result.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
