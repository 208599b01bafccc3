/*
 * Shows two tabbed pages of payment items for a transfer record that is stored as JSON in the
 * "user" shared preferences. One page is built for the record's to_idusers and one for its
 * from_idusers. After loading, a message posted 300 ms later switches to the first page, hides the
 * progress dialog and only then enables the next-step button. That button copies the from_idusers
 * page's items into the record, saves it back under the same key and opens DoTransferActivity,
 * whose success result closes this screen with the same result.
 */
package renterix.com.raworkapp_android.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.TaskPageAdapter;
import renterix.com.raworkapp_android.model.bean.ResultOfUserPayOnItem;
import renterix.com.raworkapp_android.model.bean.TransferSingleData;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.fragment.NewPayOnFragment;
import renterix.com.raworkapp_android.view.fragment.OldPayOnFragment;

public class TransferPayOnActivity extends FragmentActivity {
    private final String TAG = TransferPayOnActivity.class.getSimpleName();
    private final String ProjectConstant_USER_SHARED = "user";//存放USER相关的共享文件文件
    /**
     * Checked as the result code from DoTransferActivity and then passed on unchanged as this
     * activity's own result, so the caller sees the same value 1.
     */
    private final int REQUEST_SUCCESS = 1;
    /**
     * Request code for DoTransferActivity; onActivityResult acts only on this code.
     */
    private final int REQUEST_NEXT = 2;
    private SharedPrefUtil mSps;
    private List<String> mTitleList;
    private List<Fragment> mFragmentList;
    private NewPayOnFragment mNewPayOnFragment;
    private OldPayOnFragment mOldPayOnFragment;
    /**
     * Starts as an empty instance, so getTransferSingleData never returns null before loading;
     * initData replaces it with the parsed record when stored data exists.
     */
    private TransferSingleData transferSingleData = new TransferSingleData();
    private Gson mGson = new Gson();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.mVp)
    CustomViewPager mVp;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_next_step)
    Button btNextStep;
    @BindView(R.id.ll_option_btn)
    LinearLayout llOptionBtn;

    /**
     * The "ck" extra, read in initView and forwarded unchanged to both fragments and to
     * DoTransferActivity.
     */
    private String mCk;

    private String idHouse;
    private String idUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//禁止横屏
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));//白底黑字
        setContentView(R.layout.activity_transfer_acc);
        // Binding must come before initView because it fills the view fields that initView uses,
        // and the prefs helper must exist before initData, which reads the stored record from it.
        ButterKnife.bind(this);
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        initView();
        initData();
    }

    @SuppressLint("ResourceType")
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("应收账款");
        // Read here so that it is set before initData passes it to the fragments.
        mCk = getIntent().getStringExtra("ck");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The tab layout's first child is its strip of tab views; a middle divider on that strip
        // draws the drawable between adjacent tabs but not at the ends.
        LinearLayout linearLayout = (LinearLayout) mTb.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this,
                R.drawable.layout_divider_vertical));
    }

    public void initData() {
        // The dialog cannot be cancelled by the user. It is dismissed in handler case 0 when
        // stored data exists, or at once when it does not.
        SYSDiaLogUtils.showProgressDialog(this,
                SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, false);
        // The empty default sends a missing record into the else branch below.
        String transferSingleDataStr = mSps.getString("transferSingleData", "");
        Log.d(TAG, "transferSingleData:" + transferSingleDataStr);
        if (!PublicUtils.isEmpty(transferSingleDataStr)) {
            transferSingleData = mGson.fromJson(transferSingleDataStr, TransferSingleData.class);
            idHouse = transferSingleData.getIdhouse();
            idUser = transferSingleData.getFrom_idusers();
            mTitleList = new ArrayList<>();
            // The mode extra picks the tab titles: "tran" gives new/original owner labels and
            // "rent" gives new/original customer labels, while any other value adds no titles.
            if ("tran".equals(getIntent().getStringExtra("mode"))) {
                mTitleList.add("新业主（参考）");
                mTitleList.add("原业主（终止）");
            } else if ("rent".equals(getIntent().getStringExtra("mode"))) {
                mTitleList.add("新客户（参考）");
                mTitleList.add("原客户（终止）");
            }
            mTb.setTabMode(TabLayout.MODE_FIXED);
            mFragmentList = new ArrayList<>();
            // Page 0 is built from to_idusers and page 1 from from_idusers; both pages use the
            // same house ID and ck.
            mNewPayOnFragment = new NewPayOnFragment(
                    transferSingleData.getTo_idusers(),
                    transferSingleData.getIdhouse(), mCk);
            mFragmentList.add(mNewPayOnFragment);

            mOldPayOnFragment = new OldPayOnFragment(
                    transferSingleData.getFrom_idusers(),
                    transferSingleData.getIdhouse(), mCk);
            mFragmentList.add(mOldPayOnFragment);

            TaskPageAdapter adapter = new TaskPageAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
            mVp.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            mTb.setupWithViewPager(mVp);
            // Page 1 is shown first, and the message sent right after this returns to page 0 after
            // 300 ms. Until then the next-step button has no listener.
            mVp.setCurrentItem(1);
            mHandler.sendEmptyMessageDelayed(0, 300);
        } else {
            // Without a stored record, no fragments or adapter are created and the next-step
            // button never gets a listener, so the user can only go back.
            SYSDiaLogUtils.dismissProgress();
            BToast.showText(this, "失败，请返回重试");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Passing false jumps straight to page 0 without the swipe animation.
                    mVp.setCurrentItem(0, false);
                    SYSDiaLogUtils.dismissProgress();
                    // Attached here rather than in initView, so the button works only after the
                    // record has loaded and both pages exist.
                    btNextStep.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flattens the nested lists from the from_idusers page into one list,
                            // copying eight fields per item; for example, inner lists of 3 and 2
                            // items give 5 entries. If the fragment returns null or an empty list,
                            // from_payonitems keeps whatever the stored record already had.
                            if (mOldPayOnFragment.getUserPayOnItemList() != null && mOldPayOnFragment.getUserPayOnItemList().size() > 0) {
                                List<TransferSingleData.TransferSingleFromPayon> customerDataList = new ArrayList<>();
                                for (List<ResultOfUserPayOnItem.UserPayOnItem> list : mOldPayOnFragment.getUserPayOnItemList()) {
                                    for (ResultOfUserPayOnItem.UserPayOnItem item : list) {
                                        TransferSingleData.TransferSingleFromPayon customerData = new TransferSingleData.TransferSingleFromPayon();
                                        customerData.setCurmonth(item.getCurmonth());
                                        customerData.setCuryear(item.getCuryear());
                                        customerData.setPaymonth(item.getPaymonth());
                                        customerData.setPayyear(item.getPayyear());
                                        customerData.setObjcode(item.getObjcode());
                                        customerData.setIdchild(item.getIdchild());
                                        customerData.setEndtime(item.getEndtime());
                                        customerData.setPayon(item.getPayon());
                                        customerDataList.add(customerData);
                                    }
                                }
                                transferSingleData.setFrom_payonitems(customerDataList);
                            }
                            // The whole record, including any from_payonitems just set, overwrites
                            // the stored copy under the same key, and commit writes it before
                            // DoTransferActivity is started.
                            String transferSingleDataStr = mGson.toJson(transferSingleData);
                            Log.d(TAG, transferSingleDataStr);
                            mSps.putString("transferSingleData", transferSingleDataStr);
                            mSps.commit();
                            // Forwards ck, mode and mapproname unchanged from this activity's own
                            // intent.
                            startActivityForResult(
                                    new Intent(
                                            TransferPayOnActivity.this,
                                            DoTransferActivity.class)
                                            .putExtra("ck", mCk)
                                            .putExtra("mode", getIntent().getStringExtra("mode"))
                                            .putExtra("mapproname", getIntent().getStringExtra("mapproname")),
                                    REQUEST_NEXT);
                        }
                    });
                    break;
            }


        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of DoTransferActivity, leaves this screen
        // open so the next step can be pressed again.
        if (REQUEST_NEXT == requestCode && REQUEST_SUCCESS == resultCode) {
            setResult(REQUEST_SUCCESS);
            finish();
        }
    }

    /**
     * Returns the same instance that the next-step click serializes, not a copy, so changes made
     * through it are saved on the next click.
     */
    public TransferSingleData getTransferSingleData() {
        return transferSingleData;
    }

}
