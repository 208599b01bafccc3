/*
 * Shows the customer badge list as three tabs, each a CustomerInfoListFragment tied to the
 * currently chosen connection code. onCreate binds the views and then runs initView, which reads
 * the saved login JSON, flattens every org's connections into fincCkLst and takes entry danCk as
 * mCk. initData must come after it, because it builds the three fragments from mCk and attaches
 * them to the pager and the tab strip. Tapping the class label opens a popup list of the same
 * connections. Picking one updates danCk, mCk and the label, passes the new code to all three
 * fragments and refreshes the pager adapter.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.CkNumAdapter;
import renterix.com.raworkapp_android.model.adapter.TaskPageAdapter;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.fragment.CustomerInfoListFragment;

/**
 * Function:客户胸牌列表
 */
public class QRCodeListActivity extends FragmentActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    private static final String TAG = "QRCodeListActivity";
    private SharedPrefUtil sps;
    @BindView(R.id.tv_file_class)
    TextView tvFileClass;
    @BindView(R.id.lin_replace_org)
    RelativeLayout linReplaceOrg;
    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.mVp)
    CustomViewPager mVp;
    @BindView(R.id.ll_tour)
    LinearLayout llTour;
    @BindView(R.id.tv_net)
    TextView tvNet;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;

    /**
     * The three tab fragments are kept in fields so that a newly picked connection code can be
     * passed to each of them from the popup.
     */
    private CustomerInfoListFragment allCustomerInfoListFragment;
    private CustomerInfoListFragment validCustomerInfoListFragment;
    private CustomerInfoListFragment noValidCustomerInfoListFragment;
    private TaskPageAdapter taskPageAdapter;

    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_USERMESSAGE = "usermessage";

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    /**
     * Code of the selected connection. It is read when the fragments are built and is rewritten on
     * every pick.
     */
    private String mCk;
    /**
     * Holds every connection of every org in saved order. The label, the picker adapter and the
     * index danCk all refer to this list.
     */
    private List<CkbBean> fincCkLst;
    /**
     * Index into fincCkLst of the current selection; 0 means the first connection of the first
     * org.
     */
    private int danCk = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(this,getString(R.string.status_write));
        setContentView(R.layout.activity_oa_list);
        ButterKnife.bind(this);
        // initView must run before initData, because the fragments are constructed with mCk and
        // only initView sets it.
        initView();
        initData();
        PublicUtils.loginValidation(this);
        tvTitle.setText("客户胸牌");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void initView() {
        tvTitleRight.setVisibility(View.GONE);
        sps = new SharedPrefUtil(QRCodeListActivity.this, ProjectConstant_USER_SHARED);
        // Login JSON stored under the user preferences; the default is null when nothing was
        // saved.
        String reqStrs = sps.getString(ProjectConstant_USERMESSAGE, null);

        AppLogin appLogin = GsonUtil.GsonToBean(reqStrs, AppLogin.class);
        List<AppLogin.DataBean.OrgsBean> orgLst = appLogin.getData().getOrgs();
        fincCkLst = new ArrayList<>();
        // Flattens in order: org A with connections x and y plus org B with connection z give the
        // list x, y, z, so picker position 2 is z.
        for (AppLogin.DataBean.OrgsBean orgsBean : orgLst) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> connsBeans = orgsBean.getConns();
            for (AppLogin.DataBean.OrgsBean.ConnsBean connsBean : connsBeans) {
                String oaName = connsBean.getName();
                String oaCode = connsBean.getCode();
                CkbBean oa = new CkbBean();
                oa.setUserck_name(oaName);
                oa.setUserck(oaCode);
                fincCkLst.add(oa);
            }
        }
        // There must be at least one connection across all orgs, since index danCk (0 at this
        // point) is read without a size check.
        tvFileClass.setText(fincCkLst.get(danCk).getUserck_name());
        mCk = fincCkLst.get(danCk).getUserck();
        tvFileClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCkPick();
            }
        });

        mVp.setCurrentItem(0);
    }

    public void initData() {
        mTitleList.add("全部");
        mTitleList.add("已生效");
        mTitleList.add("已作废");

        // Filter values "", "1" and "0" are given to the three tabs in the same order as the
        // titles added above.
        allCustomerInfoListFragment = new CustomerInfoListFragment("", mCk);
        validCustomerInfoListFragment = new CustomerInfoListFragment("1", mCk);
        noValidCustomerInfoListFragment = new CustomerInfoListFragment("0", mCk);

        mFragmentList.add(allCustomerInfoListFragment);
        mFragmentList.add(validCustomerInfoListFragment);
        mFragmentList.add(noValidCustomerInfoListFragment);

        // The fragment list and the title list are aligned by index, so tab i shows title i over
        // fragment i.
        taskPageAdapter = new TaskPageAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
        mVp.setAdapter(taskPageAdapter);
        mTb.setupWithViewPager(mVp);

    }

    /**
     * 公司
     */
    private void showCkPick() {
        View view = View.inflate(this, R.layout.popup_cks, null);
        // The popup is 260 dp tall at this screen's density and as wide as its content.
        int dp2px = PublicUtils.dp2px(this, 260);
        final PopupWindow popu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,dp2px);
        popu.setOutsideTouchable(true);
        // This is called with 0.4 when the popup opens and with 1 in the dismiss listener, so the
        // window setting it changes is put back however the popup closes.
        PublicUtils.attributes(QRCodeListActivity.this, 0.4f);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(QRCodeListActivity.this, 1f);
            }
        });

        ListView ckListView = view.findViewById(R.id.orgsper_lv);
        final CkNumAdapter ckNumAdapter = new CkNumAdapter(this);
        ckNumAdapter.setList(fincCkLst);
        ckListView.setAdapter(ckNumAdapter);
        // On older platform versions a popup needs a background drawable before touches outside it
        // can dismiss it, so setOutsideTouchable would have no effect without this.
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);

        ckListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                danCk = position;
                // The adapter was given fincCkLst, so this label and the code read from
                // fincCkLst.get(danCk) come from the same position.
                CkbBean itemAt = (CkbBean) ckNumAdapter.getItem(position);
                tvFileClass.setText(itemAt.getUserck_name());
                mCk = fincCkLst.get(danCk).getUserck();
                // All three fragments get the new code, not just the visible tab, so every tab
                // holds the chosen connection.
                allCustomerInfoListFragment.setCk(mCk);
                validCustomerInfoListFragment.setCk(mCk);
                noValidCustomerInfoListFragment.setCk(mCk);
                // Tells the pager to re-check its pages after the fragments changed. Dismissing
                // afterwards also restores the window setting through the listener.
                taskPageAdapter.notifyDataSetChanged();
                popu.dismiss();
            }
        });
    }
}
