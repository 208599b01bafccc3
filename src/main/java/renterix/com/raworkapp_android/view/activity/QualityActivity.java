/*
 * Shows the on-site quality inspection overview as tabs. On creation it reads session values from
 * the "user" shared preferences and posts them to an address built from database-stored parts,
 * asking for a task count per state. A successful reply becomes the tab titles, each written as
 * state(count), which are paired by position with five fragments in a pager linked to the tab bar.
 * With no network, the content layout is swapped for a no-network layout, and tapping that layout
 * retries. The fragment callback also reloads the tabs, so initView must fill the session fields
 * before any request is sent.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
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
import renterix.com.raworkapp_android.model.bean.GetTaskNumBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.fragment.IsCheckFragment;
import renterix.com.raworkapp_android.view.fragment.IsFinishFragment;
import renterix.com.raworkapp_android.view.fragment.IsPlanAllFragment;
import renterix.com.raworkapp_android.view.fragment.IsPlanFragment;
import renterix.com.raworkapp_android.view.fragment.IsRectiFragment;

/**
 * @className:renterix.com.raworkapp_android.view.activity
 * @Description:现场质检
 */
public class QualityActivity extends FragmentActivity implements IsPlanAllFragment.QualHeadnumListener {

    /**
     * Root of the normal content; HttpTabTitle keeps it and llNonet mutually exclusive, with
     * exactly one visible at a time.
     */
    @BindView(R.id.ll_quality)
    LinearLayout llQuality;
    /**
     * Shown instead of the content when there is no network; it is also clickable and retries the
     * request through onViewClicked.
     */
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mTb)
    TabLayout mTb;//显示tab区域
    @BindView(R.id.mVp)
    CustomViewPager mVp;//（所有进度）fragment的载体

    /**
     * Replaced with a new list on every successful reload, so fragments from an earlier load are
     * not reused by the new adapter.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();//单个tab代表的fragment对象
    /**
     * Cleared and refilled from the server reply on each reload; entry i titles the fragment at
     * index i of mFragmentList.
     */
    private List<String> mTitleList = new ArrayList<>();//定义tab的标题数据源

    /**
     * Keys of the "user" shared preferences file read in initView; the same keys appear in
     * QualityInfoActivity.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_CK = "Ck";
    /**
     * Session values copied from preferences; each stays null when its key is missing, and string
     * concatenation then sends the text "null" in the request body.
     */
    private String code, Service, Gateway, Conn, Ck, name, Auth, accesstokens, devicecode;
    /**
     * The address parts are looked up through the database manager when the activity object is
     * constructed, before onCreate runs.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetExecStateNum = DBManagerSingletonUtil.getDBManager().qurey("GetExecStateNum");
    /**
     * Status fields from the last reply; the tabs are built only when both equal 1.
     */
    private int codee, wsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation and status bar colour are set before setContentView, and
        // ButterKnife.bind must follow setContentView so that the bound views exist.
        super.onCreate(savedInstanceState);
        //强制当前界面为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        setContentView(R.layout.activity_quality);
        ButterKnife.bind(this);
        // initView must run before initData, because the request in initData is built from the
        // preference values that initView loads.
        initView();
        initData();
        //登录验证
        PublicUtils.loginValidation(this);
    }

    /**
     * Binds the views again, sets the title and loads every session value the request needs;
     * selecting page 0 has effect only once an adapter is attached later.
     */
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.quality_control);
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sharedPrefUtil.getString(ProjectConstant_CODE, null);
        Service = sharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        Ck = sharedPrefUtil.getString(ProjectConstant_CK, null);
        name = sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sharedPrefUtil.getString(ProjectConstant_AUTH, null);
        accesstokens = sharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        mVp.setCurrentItem(0);
    }

    /**
     * Starts the asynchronous tab load; the pager stays empty until a successful reply arrives.
     */
    public void initData() {
        HttpTabTitle();
    }

    /**
     * 请求加载tab数据
     */
    private void HttpTabTitle() {
        //判断网络
        if (NetUtils.isNetworkConnected(this)) {
            // With a network connection, content is shown straight away, even before the reply
            // arrives.
            llNonet.setVisibility(View.GONE);
            llQuality.setVisibility(View.VISIBLE);
            // 开启子线程
            try {
                // The address is Http + Service + Slash + Gateway + Slash + GetExecStateNum, and
                // the body is a form-style string with platform and Conn both carrying the Conn
                // value.
                HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetExecStateNum,
                        "platform=" + Conn +
                                "&Conn=" + Conn +
                                "&ck=" + Ck +
                                "&UserCode=" + code +
                                "&name=" + name +
                                "&Auth=" + Auth +
                                "&devicecode=" + devicecode +
                                "&accesstokens=" + accesstokens,
                        new HttpUtils.CallBack() {
                            @Override
                            public void onRequestComplete(String result) {
                                // Runs off the main thread, so it returns silently on an empty
                                // reply and leaves the current tabs as they are.
                                if (PublicUtils.isEmpty(result)) {
                                    return;
                                }
                                final GetTaskNumBean getTaskNumBean = GsonUtil.GsonToBean(result, GetTaskNumBean.class);
                                // A reply that does not parse into GetTaskNumBean is also ignored
                                // without any message.
                                if (getTaskNumBean == null) {
                                    return;
                                }
                                codee = getTaskNumBean.getCode();
                                wsCode = getTaskNumBean.getWsCode();
                                // Both the code and the wsCode must be 1; any other pair shows a
                                // failure toast on the main thread.
                                if (codee == 1 && wsCode == 1) {
                                    // 在主线程中更新UI
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 在这里执行更新操作
                                            List<GetTaskNumBean.DataBean> mData = getTaskNumBean.getData();
                                            // Clearing first prevents titles from piling up when
                                            // the tabs are reloaded through callback or a retry.
                                            mTitleList.clear();
                                            for (int i = 0; i < mData.size(); i++) {
                                                // Each title is the state followed by its count in
                                                // brackets, so state "A" with statenum 3 becomes
                                                // "A(3)".
                                                mTitleList.add(mData.get(i).getState() + "(" + mData.get(i).getStatenum() + ")");
                                            }
                                            //初始化
                                            mFragmentList = new ArrayList<Fragment>();
                                            //将之前定义的Fragment和标题都添加进对应的集合中（Fragment和标题要一一对应）
                                            mFragmentList.add(new IsPlanAllFragment());
                                            mFragmentList.add(new IsPlanFragment());
                                            mFragmentList.add(new IsCheckFragment());
                                            mFragmentList.add(new IsRectiFragment());
                                            mFragmentList.add(new IsFinishFragment());

                                            // A new adapter holding the new fragment and title
                                            // lists replaces the old one on every reload.
                                            TaskPageAdapter mAdapter = new TaskPageAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
                                            mVp.setAdapter(mAdapter);
                                            mAdapter.notifyDataSetChanged();
                                            // Linking after setAdapter lets the tab bar take its
                                            // titles from the adapter that was just set.
                                            mTb.setupWithViewPager(mVp); //关联tablayout和Viewpager
                                        }
                                    });
                                } else {
                                    // The failure toast is posted to the main thread because this
                                    // callback does not run on it.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 在这里执行更新操作
                                            BToast.showText(QualityActivity.this, getString(R.string.data_acquisition_failure));
                                        }
                                    });
                                }
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown while the request is being started are only printed; the
                // screen stays as it was.
                e.printStackTrace();
            }
        } else {
            // With no network, the no-network layout is shown and no request is sent.
            llQuality.setVisibility(View.GONE);
            llNonet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 用来处理来自fragment的回调
     *
     * @param success
     */
    @Override
    public void callback(int success) {
        //重新加载tab
        HttpTabTitle();
    }

    /**
     * A single handler is bound to both the back button and the no-network layout and tells them
     * apart by view id.
     */
    @OnClick({R.id.iv_back, R.id.ll_nonet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_nonet:
                // The network is checked again on a retry tap, so an offline tap only shows an
                // error toast and leaves the layouts unchanged.
                if (NetUtils.isNetworkConnected(this)) {
                    HttpTabTitle();
                } else {
                    BToast.showText(this, getResources().getString(R.string.error_net));
                }
                break;
        }
    }
}
