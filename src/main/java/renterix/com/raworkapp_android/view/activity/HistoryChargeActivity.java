/*
 * Shows a resident's payment records and online orders as two tabs over a swipeable pager.
 * onCreate locks the screen to portrait, colours the status bar and binds the views, then calls
 * initView and then initData. initView reads the resident id, house id, name and address from the
 * launching intent and draws dividers between the tabs. initData builds the two fragments from
 * those values and hands them, with their titles, to the pager adapter. initData must come second
 * because the fragments are constructed from the fields that initView fills.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.TaskPageAdapter;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.fragment.PaymentBookFragment;
import renterix.com.raworkapp_android.view.fragment.RecordByHouseHoldFragment;

/*
* 住户的 缴费流水与线上订单
* */
public class HistoryChargeActivity extends FragmentActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.mVp)
    CustomViewPager mVp;
    private List<String> mTitleList;
    private List<Fragment> mFragmentList;
    private TaskPageAdapter mRecordPageAdapter;
    private String idUser;
    private String idHouse;
    private String username;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(HistoryChargeActivity.this, getString(R.string.status_write));
        setContentView(R.layout.activity_history_charge);
        ButterKnife.bind(this);
        //初始化view
        initView();
        //初始化ViewPager
        initData();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    // 初始化View
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("历史收费");
        //住户id
        idUser = getIntent().getStringExtra("iduser");
        //房子id
        idHouse = getIntent().getStringExtra("idhouse");
        //住户姓名
        username = getIntent().getStringExtra("username");
        //位置
        address = getIntent().getStringExtra("address");

        // 设置分隔线
        LinearLayout linearLayout = (LinearLayout) mTb.getChildAt(0);
        // The value 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, so dividers appear only between tabs
        // and not at either end; the layout changed here is the tab strip taken as the TabLayout's
        // first child.
        linearLayout.setShowDividers(2);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));

    }

    //初始化ViewPager
    public void initData() {
        //设置页卡标题
        mTitleList = new ArrayList<>();
        mTitleList.add("缴费流水");
        mTitleList.add("线上订单");

        //固定tab占位，自适应手机屏幕宽度
        mTb.setTabMode(TabLayout.MODE_FIXED);

        //初始化数据
        mFragmentList = new ArrayList<>();


        // 缴费流水
        mFragmentList.add(new PaymentBookFragment(idUser, idHouse, username, address));
        //线上订单
        mFragmentList.add(new RecordByHouseHoldFragment(idUser,idHouse, username));


        // Titles and fragments are matched by index, so "缴费流水" goes with the payment fragment at 0
        // and "线上订单" with the order fragment at 1; both lists must stay the same length and in the
        // same order.
        mRecordPageAdapter = new TaskPageAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
        mVp.setAdapter(mRecordPageAdapter);
        // Index 1 is the online-orders fragment, so the screen opens on the second tab rather than
        // the first.
        mVp.setCurrentItem(1);
        mRecordPageAdapter.notifyDataSetChanged();
        // The tabs are built from the pager's adapter, so this call has to come after setAdapter
        // or the tab bar would have no pages to show.
        mTb.setupWithViewPager(mVp);
    }


}
