/*
 * Lets the user set the fee items and standards for a transfer on two tabs, then hands the edited
 * record to the next step. onCreate binds the views and calls initView, which reads the ck and
 * idarea extras and makes back and cancel finish the screen. It then calls initData, which loads
 * the TransferSingleData JSON stored under "transferSingleData" in the "user" preferences and
 * builds a "To" tab and a "From" tab, each a TransferAccFragment. The next-step button checks the
 * "To" items, writes both item lists back into the record, saves it and starts
 * TransferPayOnActivity. A success result from that screen closes this one with the same result.
 */
package renterix.com.raworkapp_android.view.activity;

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
import renterix.com.raworkapp_android.model.bean.LeaseSingleData;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfUserBaseFeesItem;
import renterix.com.raworkapp_android.model.bean.TransferSingleData;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;
import renterix.com.raworkapp_android.view.custom.CustomViewPager;
import renterix.com.raworkapp_android.view.fragment.TransferAccFragment;

/**
 * @Description 过户指定记账项目及标准界面/页
 */

public class TransferAccActivity extends FragmentActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mVp)
    CustomViewPager mVp;
    @BindView(R.id.mTb)
    TabLayout mTb;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_next_step)
    Button btNextStep;

    @BindView(R.id.ll_option_btn)
    LinearLayout llOptionBtn;
    private final String TAG = TransferAccActivity.class.getSimpleName();
    private SharedPrefUtil mSps;
    /**
     * Name of the preferences file; the transfer record is read from it and written back to it
     * under the key transferSingleData.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * onActivityResult treats result code 1 as success and passes it on to this screen's caller;
     * REQUEST_NEXT is the request code used when launching TransferPayOnActivity.
     */
    private final int REQUEST_SUCCESS = 1;
    private final int REQUEST_NEXT = 2;

    private List<String> mTitleList;
    private List<Fragment> mFragmentList;
    /**
     * Both fragments are kept so the next-step handler can read each tab's fee list: the New one
     * fills to_objectitems and the Old one fills from_objectitems.
     */
    private TransferAccFragment transferAccFragmentOld;
    private TransferAccFragment transferAccFragmentNew;
    /**
     * Begins as an empty object and is replaced by the parsed record in initData; if nothing is
     * stored it stays empty, and getTransferSingleData returns that blank object.
     */
    private TransferSingleData transferSingleData = new TransferSingleData();

    private Gson mGson = new Gson();
    /**
     * Both come from the launching intent, are passed to the two fragments, and are forwarded
     * unchanged to the next screen; either is null if the caller did not set it.
     */
    private String mCk;
    private String idarea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));
        setContentView(R.layout.activity_transfer_acc);
        ButterKnife.bind(this);
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        initView();
        initData();

    }

    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText("指定记账项目及标准");
        mCk = getIntent().getStringExtra("ck");
        idarea = getIntent().getStringExtra("idarea");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /**设置分割线*/
        LinearLayout mLinearlayout = (LinearLayout) mTb.getChildAt(0);
        // The first child of the TabLayout is its tab strip, a LinearLayout, so a middle divider
        // draws one line between the two tabs.
        mLinearlayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        mLinearlayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
    }

    /**
     * Both are taken from the stored record; idUser is the record's from-side user and is passed
     * to both fragments, including the "To" one.
     */
    private String idHouse;
    private String idUser;

    public void initData() {
        // The dialog cannot be cancelled by the user; it is closed either on the no-record path
        // below or by the handler message posted 300 ms after the tabs are set up.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, false);
        String transferSingleDatas = mSps.getString("transferSingleData", "");
        Log.d(TAG, "transferSingleData:" + transferSingleDatas);
        // With no stored record the method returns early, so no tabs are built and the next-step
        // button gets no listener; only back and cancel work.
        if (PublicUtils.isEmpty(transferSingleDatas)) {
            SYSDiaLogUtils.dismissProgress();
            BToast.showText(this, "失败，请返回重试");
            return;
        }
        transferSingleData = mGson.fromJson(transferSingleDatas, TransferSingleData.class);
        idHouse = transferSingleData.getIdhouse();
        idUser = transferSingleData.getFrom_idusers();

        mTitleList = new ArrayList<>();
        // Only mode "tran" picks the first title; any other mode, or none, picks the alternative.
        // The second tab title is the same in both cases.
        if ("tran".equals(getIntent().getStringExtra("mode"))) {
            mTitleList.add("新业主收费项目");
        } else {
            mTitleList.add("新租户收费项目");
        }
        mTitleList.add("原业主收费项目");

        mTb.setTabMode(TabLayout.MODE_FIXED);
        mFragmentList = new ArrayList<>();


        //添加新业主收费项目页
        transferAccFragmentNew = new TransferAccFragment(idarea, idUser, idHouse, mCk, "To");
        // The order of the adds must match mTitleList: index 0 is the "To" fragment and index 1 is
        // the "From" fragment.
        mFragmentList.add(transferAccFragmentNew);
        //添加原业主收费项目页
        transferAccFragmentOld = new TransferAccFragment(idarea, idUser, idHouse, mCk, "From");
        mFragmentList.add(transferAccFragmentOld);

        TaskPageAdapter PagerAdapter = new TaskPageAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
        mVp.setAdapter(PagerAdapter);
        PagerAdapter.notifyDataSetChanged();
        mTb.setupWithViewPager(mVp);
        // Page 1 is selected now, and the handler switches to page 0 without animation 300 ms
        // later; the progress dialog stays up during that gap.
        mVp.setCurrentItem(1);
        mHandler.sendEmptyMessageDelayed(0, 300);


        btNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the "To" list is checked. It must be non-empty, no item may still need
                // editing, and period and yearfee must both be nonzero. The first item that fails
                // shows a toast and stops. Example: an item with period 12 and yearfee 0 passes
                // the edit check but stops at the zero check.
                if (transferAccFragmentNew.getFeesItemList() == null ||
                        transferAccFragmentNew.getFeesItemList().size() == 0) {
                    BToast.showText(TransferAccActivity.this, "请指定项目收费");
                    return;
                } else {
                    for (ResultOfListOfUserBaseFeesItem.UserBaseFeesItem userBaseFeesItem : transferAccFragmentNew.getFeesItemList()) {
                        if (userBaseFeesItem.isNeedEdit()) {
                            BToast.showText(TransferAccActivity.this, "请编辑添加的项");
                            return;
                        } else {
                            if (0 == userBaseFeesItem.getPeriod()
                                    || 0 == userBaseFeesItem.getYearfee()) {
                                BToast.showText(TransferAccActivity.this, "收费期与期间总额不能为0");
                                return;
                            }

                        }
                    }
                }
                /**新业主*/
                List<LeaseSingleData.LeaseSingleObj> toObjList = new ArrayList<>();
                // Each "To" item is copied field by field into a LeaseSingleObj. For the four text
                // ids below, any value PublicUtils.isEmpty reports as empty is stored as ""
                // instead of the raw value.
                for (ResultOfListOfUserBaseFeesItem.UserBaseFeesItem fees :
                        transferAccFragmentNew.getFeesItemList()) {
                    LeaseSingleData.LeaseSingleObj toObj = new LeaseSingleData.LeaseSingleObj();
                    toObj.setBaseprice(fees.getBaseprice());
                    toObj.setBaseunit(fees.getBaseunit());
                    toObj.setTaxratio(fees.getTaxratio());
                    toObj.setPeriod(fees.getPeriod());
                    toObj.setBasefee(fees.getBasefee());
                    toObj.setYearfee(fees.getYearfee());
                    toObj.setIdchild(fees.getIdchild());
                    toObj.setObjname(fees.getObjname());
                    toObj.setObjcode(fees.getObjcode());
                    toObj.setMnytype(fees.getMnytype());
                    toObj.setStudate(fees.getStudate());
                    toObj.setEdudate(fees.getEdudate());
                    toObj.setIdremind(PublicUtils.isEmpty(fees.getIdremind()) ? "" : fees.getIdremind());
                    toObj.setIdexpress(PublicUtils.isEmpty(fees.getIdexpress()) ? "" : fees.getIdexpress());
                    toObj.setIdformula(PublicUtils.isEmpty(fees.getIdformula()) ? "" : fees.getIdformula());
                    toObj.setRemindesc(PublicUtils.isEmpty(fees.getRemindesc()) ? "" : fees.getRemindesc());
                    toObjList.add(toObj);
                }
                transferSingleData.setTo_objectitems(toObjList);

                List<TransferSingleData.TransferSingleFromObj> fromObjList = new ArrayList<>();
                // The "From" list is optional. When it is null or empty, from_objectitems becomes
                // an empty list. Otherwise only the code, child id and dates of each item are
                // kept.
                if (transferAccFragmentOld.getFeesItemList() != null && transferAccFragmentOld.getFeesItemList().size() > 0) {
                    for (ResultOfListOfUserBaseFeesItem.UserBaseFeesItem fees :
                            transferAccFragmentOld.getFeesItemList()) {
                        TransferSingleData.TransferSingleFromObj fromObj = new TransferSingleData.TransferSingleFromObj();
                        fromObj.setObjcode(fees.getObjcode());
                        fromObj.setIdchild(fees.getIdchild());
                        fromObj.setStudate(fees.getStudate());
                        fromObj.setEdudate(fees.getEdudate());
                        fromObjList.add(fromObj);
                    }
                }
                transferSingleData.setFrom_objectitems(fromObjList);

                String transferSingleDatas = mGson.toJson(transferSingleData);
                Log.d(TAG, transferSingleDatas);

                // The record is saved before the next screen starts. Only the ck, idarea, mode and
                // mapproname values travel directly as extras.
                mSps.putString("transferSingleData", transferSingleDatas);
                mSps.commit();
                startActivityForResult(new Intent(TransferAccActivity.this, TransferPayOnActivity
                        .class).putExtra("ck", mCk).putExtra("idarea", idarea).putExtra("mode", getIntent().getStringExtra("mode"))
                        .putExtra("mapproname", getIntent().getStringExtra("mapproname")), REQUEST_NEXT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a success from the next step closes this screen and passes the same code up. A
        // cancel or any other result leaves the user here to edit again.
        if (REQUEST_NEXT == requestCode && REQUEST_SUCCESS == resultCode) {
            setResult(REQUEST_SUCCESS);
            finish();
        }
    }

    /**
     * Handles the single delayed message 0 posted by initData, which selects the first tab and
     * closes the progress dialog; any other value of what is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mVp.setCurrentItem(0, false);

                    SYSDiaLogUtils.dismissProgress();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the current record, which holds the edited item lists only after next-step has run
     * at least once.
     */
    public TransferSingleData getTransferSingleData() {
        return transferSingleData;
    }

}
