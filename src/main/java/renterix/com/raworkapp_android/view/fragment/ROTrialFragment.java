/*
 * Hosts a tabbed page of eight child fragments under one title bar. setUpView sets the title text
 * and opens the "user" preferences, and setUpData must run after it because it writes to those
 * preferences. setUpData builds the title and fragment lists in matching order and saves the
 * titles there as JSON. It then hands both lists to a TaskPageAdapter on the customTitle pager and
 * links the TabLayout to that pager, so each tab shows the title at its index.
 */
package renterix.com.raworkapp_android.view.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.TaskPageAdapter;
import renterix.com.raworkapp_android.model.base.BaseFragment;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;

public class ROTrialFragment extends BaseFragment {


    @BindView(R.id.custom_detail)
    CustomViewPager customDetail;
    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.custom_title)
    CustomViewPager customTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.re_sear)
    RelativeLayout relative_sear;
    @BindView(R.id.et_query)
    EditText etQuery;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    @BindView(R.id.iv_clear_et)
    ImageView ivClearEt;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    protected final String TAG = ROTrialFragment.class.getSimpleName();
    /**
     * Name of the preferences file that setUpView opens and setUpData writes the tab titles into.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private TaskPageAdapter taskPageAdapter;
    /**
     * Index i is the page whose tab shows mTitleList entry i, so both lists must keep the same
     * length and order.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private SharedPrefUtil sps;
    private Gson mGson = new Gson();
    @BindView(R.id.tv_types)
    TextView tvTypes;
    @BindView(R.id.re_servtype)
    RelativeLayout reServtype;
    @BindView(R.id.ll_nonet)
    LinearLayout llNonet;



    /**
     * 设置控件
     */
    @Override
    protected void setUpView() {
        ButterKnife.bind(mActivity);
        tvTitle.setText(getResources().getString(R.string.complete_work));
        sps = new SharedPrefUtil(mActivity, ProjectConstant_USER_SHARED);
    }

    /**
     * 设置数据
     */
    @Override
    protected void setUpData() {
        setTabTitle();
        setFragmentList();

        // The eight titles are stored as one JSON array under "mTitleList", and commit writes them
        // out before the pager is built.
        String json = mGson.toJson(mTitleList);
        sps.putString("mTitleList", json);
        sps.commit();

        // The child fragment manager ties the pages to this fragment rather than to the host
        // activity.
        taskPageAdapter = new TaskPageAdapter(getChildFragmentManager(), mFragmentList, mTitleList);
        customTitle.setAdapter(taskPageAdapter);
        customTitle.setScanScroll(false);
        taskPageAdapter.notifyDataSetChanged();
        // Runs after the adapter is set, because the TabLayout takes its tab texts from the
        // adapter's page titles here.
        mTb.setupWithViewPager(customTitle);
    }

    /**
     * 添加fragment
     */
    private void setFragmentList() {
        // Eight separate instances, one per tab; both lists are only appended to, so a second call
        // would leave sixteen pages.
        mFragmentList.add(new ROLTrialFragment());
        mFragmentList.add(new ROLTrialFragment());
        mFragmentList.add(new ROLTrialFragment());
        mFragmentList.add(new ROLTrialFragment());
        mFragmentList.add(new ROLTrialFragment());
        mFragmentList.add(new ROLTrialFragment());
        mFragmentList.add(new ROLTrialFragment());
        mFragmentList.add(new ROLTrialFragment());
    }

    /**
     * 设置TabLayout标题
     */
    private void setTabTitle() {
        // Each title ends with a zero count in full-width parentheses, and the order here fixes
        // the tab order.
        mTitleList.add("全部（0）");
        mTitleList.add("待进场（0）");
        mTitleList.add("待结单（0）");
        mTitleList.add("待收费（0）");
        mTitleList.add("待回访（0）");
        mTitleList.add("待继续（0）");
        mTitleList.add("待返工（0）");
        mTitleList.add("待批示（0）");
    }

    /**
     * 设置布局
     */
    @Override
    protected int setLayoutResourceID() {
        return R.layout.repaord_fg;
    }

}
