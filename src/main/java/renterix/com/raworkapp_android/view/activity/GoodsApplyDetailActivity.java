/*
 * Shows one goods reservation application and, depending on flags the launching Intent carries,
 * lets the user approve, reject or withdraw it. initView binds the views and reads connection and
 * user credentials from the "user" shared preferences and the application fields from the Intent.
 * It then decides which action buttons appear. initData loads the scheduled goods list for the
 * application. Each action posts a JSON body, built from the stored fields, to a URL assembled
 * from fragments looked up by key; OkHttp callbacks post every UI change back to the main thread,
 * and a successful audit or withdrawal sets result code 1 and closes the screen.
 */
package renterix.com.raworkapp_android.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.GoodsScheduleItemAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CancelApplyData;
import renterix.com.raworkapp_android.model.bean.GoodsAuditSingleData;
import renterix.com.raworkapp_android.model.bean.ResultDataTime;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfGoodsScheduleModel;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 预约申请物品的申请详情
 */

public class GoodsApplyDetailActivity extends BaseActivity {
    /**
     * Log tag taken from the class name so this screen's log lines can be filtered.
     */
    private final String TAG =GoodsApplyDetailActivity.class.getSimpleName();
    /**
     * The annotated view fields are filled by ButterKnife.bind in initView and stay null until
     * then, so no view may be touched before that call.
     */
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_a_d_i_idapply)
    TextView tvADIIdapply;
    @BindView(R.id.tv_a_d_i_contentxt)
    TextView tvADIContentxt;
    @BindView(R.id.tv_a_d_i_approver)
    TextView tvADIApprover;
    @BindView(R.id.ll_a_d_i_approver)
    LinearLayout llADIApprover;
    @BindView(R.id.ll_apply_detail_info)
    LinearLayout llApplyDetailInfo;
    @BindView(R.id.lv_audit_goods)
    ListView lvAuditGoods;
    @BindView(R.id.bt_audit_no_pass)
    Button btAuditNoPass;
    @BindView(R.id.bt_audit_pass)
    Button btAuditPass;
    @BindView(R.id.ll_audit_opts)
    LinearLayout llAuditOpts;


    /**
     * Keys into the "user" shared preferences file; initView stores each value in the matching
     * field below, and the request bodies later copy it.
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

    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_IDROLES = "idroles";
    /**
     * These fragments are fetched by key through DBManagerSingletonUtil when the activity object
     * is constructed, before any lifecycle method runs. Every request URL is Http + Service +
     * Slash + Gateway + Slash + endpoint + "?conn=" + Conn, so all of them must be present in that
     * store.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetGoodsScheduleList = DBManagerSingletonUtil.getDBManager().qurey("GetGoodsScheduleList");
    private final String GoodsAuditSingle = DBManagerSingletonUtil.getDBManager().qurey("GoodsAuditSingle");
    private final String CancelApply = DBManagerSingletonUtil.getDBManager().qurey("CancelApply");

    /**
     * Flags read from the Intent, false when an extra is absent; together they decide in initView
     * which action buttons are shown and what they do.
     */
    private boolean auditing;
    private boolean isaudtor;
    private boolean isapply;
    /**
     * Application id, shown on screen and sent as idapply in all three requests.
     */
    private String idapply;
    private String contentxt;
    private String approver;
    private boolean isOther;
    /**
     * Connection and identity values read once in initView, with empty string as the default when
     * a preference is missing; later preference changes are not seen until the screen is
     * recreated.
     */
    private String Service;
    private String Gateway;
    private String Conn;
    private String Msg;
    private String code;
    /**
     * Value of the "ck" Intent extra, forwarded unchanged in every request body.
     */
    private String mCk;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String Auth;
    private String idrole;
    private SharedPrefUtil mSharedPrefUtil;

    @Override
    public int initLayout() {
        return R.layout.activity_goods_apply_detail;
    }

    @Override
    public void initView() {
        // Binding must come first because every following line uses the bound views.
        ButterKnife.bind(GoodsApplyDetailActivity.this);
        tvTitle.setText("浏览申请计划");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mSharedPrefUtil = new SharedPrefUtil(GoodsApplyDetailActivity.this, ProjectConstant_USER_SHARED);
        code = mSharedPrefUtil.getString(ProjectConstant_CODE, "");
        Service = mSharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mSharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mSharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, "");
        name = mSharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = mSharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = mSharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = mSharedPrefUtil.getString(ProjectConstant_AUTH, "");
        idrole = mSharedPrefUtil.getString(ProjectConstant_IDROLES, "");
        // String extras are null when the caller did not supply them; boolean extras fall back to
        // false.
        mCk = getIntent().getStringExtra("ck");
        idapply = getIntent().getStringExtra("idapply");
        contentxt = getIntent().getStringExtra("contentxt");
        approver = getIntent().getStringExtra("approver");
        auditing = getIntent().getBooleanExtra("auditing", false);
        isaudtor = getIntent().getBooleanExtra("isaudtor", false);
        isapply = getIntent().getBooleanExtra("isapply", false);
        isOther = getIntent().getBooleanExtra("isOther", false);
        tvADIIdapply.setText(idapply);
        tvADIContentxt.setText(contentxt);
        // When approver is empty according to PublicUtils.isEmpty, its row is hidden, so a record
        // with no approver shows no blank label.
        if (PublicUtils.isEmpty(approver)) {
            llADIApprover.setVisibility(View.GONE);
        } else {
            llADIApprover.setVisibility(View.VISIBLE);
            tvADIApprover.setText(approver);
        }

        // Button layout by case: auditing false hides the whole bar. An applicant who is not an
        // auditor sees only the left button as "撤销申请" and the right one removed. An applicant who
        // is also an auditor gets that button plus "通过". A non-applicant auditor or isOther viewer
        // gets "驳回" and "通过". Anyone else sees no bar.
        if (auditing) {
            if (isapply){//申请人
                llAuditOpts.setVisibility(View.VISIBLE);
                // In the applicant case the left button is repurposed from rejecting to
                // withdrawing the application.
                btAuditNoPass.setText("撤销申请");
                btAuditNoPass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       cancelApplyHttp();
                    }
                });
                if (isaudtor) {
                    btAuditPass.setText("通过");
                    btAuditPass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goodsAuditSingleHttp(true);
                        }
                    });
                }else {
                    btAuditPass.setVisibility(View.GONE);
                }
            } else {
                // isOther is only consulted here; for an applicant it has no effect.
                if (isaudtor || isOther) {
                    llAuditOpts.setVisibility(View.VISIBLE);
                    btAuditNoPass.setText("驳回");
                    btAuditNoPass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goodsAuditSingleHttp(false);
                        }
                    });
                    btAuditPass.setText("通过");
                    btAuditPass.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goodsAuditSingleHttp(true);
                        }
                    });
                }else {
                    llAuditOpts.setVisibility(View.GONE);
                }
            }
        } else {
            llAuditOpts.setVisibility(View.GONE);

        }
    }

    @Override
    public void initData() {
        // The request uses idapply, Conn and mCk, so it relies on initView having filled them.
        getGoodsScheduleListHttp();
    }

    /**
     * 预约物品申请计划列表
     */
    private void getGoodsScheduleListHttp() {
        // Every callback path below dismisses this dialog before doing anything else.
        SYSDiaLogUtils.showProgressDialog(GoodsApplyDetailActivity.this,
                SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        // Only the application id, the connection and ck go into this request; no user credentials
        // are sent.
        ResultOfListOfGoodsScheduleModel.GoodsScheduleListData mData
                = new ResultOfListOfGoodsScheduleModel.GoodsScheduleListData();
        mData.setIdapply(idapply);
        mData.setConn(Conn);
        mData.setCk(mCk);
        final String json = GsonUtil.GsonString(mData);
        Log.e(TAG, json + "---");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // conn is sent both as a query parameter and inside the JSON body.
        Request request = new Request.Builder().
                url(Http + Service + Slash + Gateway + Slash + GetGoodsScheduleList + "?conn=" + Conn).
                post(body).
                build();

        // enqueue runs the call off the main thread and delivers callbacks on an OkHttp worker
        // thread, which is why each toast or view update is wrapped in runOnUiThread.
        OkHttpSingletonUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure closes the dialog and shows a network-error message.
                e.printStackTrace();
                SYSDiaLogUtils.dismissProgress();
                GoodsApplyDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(GoodsApplyDetailActivity.this, "网络错误，请稍后再试", 2);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                // string() consumes the whole body; it cannot be read a second time.
                final String data = response.body().string();
                Log.d(TAG + "apply result", data);
                // An empty reply ends the load silently: the list stays empty and no message
                // appears, unlike the audit and withdrawal calls, which show an error toast.
                if (PublicUtils.isEmpty(data)) {
                    return;
                }
                final ResultOfListOfGoodsScheduleModel mResultListModel =
                        GsonUtil.GsonToBean(data, ResultOfListOfGoodsScheduleModel.class);
                // A reply that does not parse is reported with the same network-error text as a
                // transport failure.
                if (mResultListModel == null) {
                    GoodsApplyDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(GoodsApplyDetailActivity.this, "网络错误，请稍后再试", 2);
                        }

                    });
                    return;
                }
                // Success needs both status codes equal to 1 and at least one item. For example,
                // code 1 and wsCode 1 with three items fills the list, while code 1 with an empty
                // list falls to the else branch and shows "失败" followed by the server message.
                if (1 == mResultListModel.getCode() && 1 == mResultListModel.getWsCode()
                        && mResultListModel.getData() != null && mResultListModel.getData().size() > 0) {
                    GoodsApplyDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A new adapter is created for each load and attached to the list
                            // view.
                            GoodsScheduleItemAdapter adapter =
                                    new GoodsScheduleItemAdapter(GoodsApplyDetailActivity.this);
                            adapter.setData(mResultListModel.getData());
                            lvAuditGoods.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }
                    });
                } else {
                    GoodsApplyDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(GoodsApplyDetailActivity.this, "失败" + mResultListModel.getMsg(),
                                    2);
                        }
                    });
                }


            }
        });
    }

    /**
     * 预约物品申请审核 single
     */
    private void goodsAuditSingleHttp(boolean isPass) {
        SYSDiaLogUtils.showProgressDialog(GoodsApplyDetailActivity.this,
                SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        // The body carries the user identity fields from preferences plus idapply, ck and conn.
        // Approve and reject send the same body and differ only in auditpass and comment.
        GoodsAuditSingleData mData = new GoodsAuditSingleData();
        mData.setUserCode(code);
        mData.setIdapply(idapply);
        mData.setAuditpass(isPass);
        // isPass true sends the comment "同意" and false sends "驳回"; no free-text comment can be
        // entered on this screen.
        mData.setComment(isPass?"同意":"驳回");
        mData.setAccesstokens(accesstokens);
        mData.setDevicecode(devicecode);
        mData.setName(name);
        mData.setAuth(Auth);
        mData.setCk(mCk);
        mData.setConn(Conn);
        final String json = GsonUtil.GsonString(mData);
        // The logged URL omits the conn query parameter that the request itself adds.
        Log.d(TAG, "url:" + Http + Service + Slash + Gateway + Slash + GoodsAuditSingle);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().
                url(Http + Service + Slash + Gateway + Slash + GoodsAuditSingle + "?conn=" + Conn).
                post(body).
                build();

        OkHttpSingletonUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                SYSDiaLogUtils.dismissProgress();
                GoodsApplyDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(GoodsApplyDetailActivity.this, "网络错误，请稍后再试", 2);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                final String data = response.body().string();
                Log.d(TAG + "apply result", data);
                // Unlike the list load, an empty reply here is reported to the user as a network
                // error.
                if (PublicUtils.isEmpty(data)) {
                    GoodsApplyDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(GoodsApplyDetailActivity.this, "网络错误，请稍后再试", 2);
                        }

                    });
                    return;
                }
                final ResultDataTime mResultModel =
                        GsonUtil.GsonToBean(data, ResultDataTime.class);
                if (mResultModel == null) {
                    GoodsApplyDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(GoodsApplyDetailActivity.this, "网络错误，请稍后再试", 2);
                        }

                    });
                    return;
                }
                // The audit counts as done only when code and wsCode are both 1; any other pair
                // shows "失败" plus the server message and keeps the screen open.
                if (1 == mResultModel.getCode() && 1 == mResultModel.getWsCode()) {
                    GoodsApplyDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String result = mResultModel.getMsg();
                            // If the server sends no message, a generic success text is shown
                            // instead.
                            if (PublicUtils.isEmpty(result)) {
                                result = "操作成功";
                            }
                            BToast.showText(GoodsApplyDetailActivity.this, result, 2);
                            // Result code 1 tells the launching screen that this application was
                            // acted on; the screen then closes.
                            setResult(1);
                            GoodsApplyDetailActivity.this.finish();
                        }
                    });
                } else {
                    GoodsApplyDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(GoodsApplyDetailActivity.this, "失败" + mResultModel.getMsg(),
                                    2);
                        }
                    });
                }
            }
        });
    }

    /**
     * 废弃申请
     */
    private void cancelApplyHttp() {
        SYSDiaLogUtils.showProgressDialog(GoodsApplyDetailActivity.this,
                SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        // The withdrawal body mirrors the audit body but carries a fixed note "撤销申请" in place of
        // auditpass and comment.
        CancelApplyData mData = new CancelApplyData();
        mData.setUserCode(code);
        mData.setIdapply(idapply);
        mData.setNotes("撤销申请");
        mData.setAccesstokens(accesstokens);
        mData.setDevicecode(devicecode);
        mData.setName(name);
        mData.setAuth(Auth);
        mData.setCk(mCk);
        mData.setConn(Conn);
        final String json = GsonUtil.GsonString(mData);
        Log.d(TAG, "url:" + Http + Service + Slash + Gateway + Slash + CancelApply);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().
                url(Http + Service + Slash + Gateway + Slash + CancelApply + "?conn=" + Conn).
                post(body).
                build();

        OkHttpSingletonUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                SYSDiaLogUtils.dismissProgress();
                GoodsApplyDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(GoodsApplyDetailActivity.this, "网络错误，请稍后再试", 2);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                final String data = response.body().string();
                Log.d(TAG + "apply result", data);
                // An empty reply is reported as a network error, as in the audit call.
                if (PublicUtils.isEmpty(data)) {
                    GoodsApplyDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(GoodsApplyDetailActivity.this, "网络错误，请稍后再试", 2);
                        }

                    });
                    return;
                }
                final ResultDataTime mResultModel =
                        GsonUtil.GsonToBean(data, ResultDataTime.class);
                if (mResultModel == null) {
                    GoodsApplyDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(GoodsApplyDetailActivity.this, "网络错误，请稍后再试", 2);
                        }

                    });
                    return;
                }
                if (1 == mResultModel.getCode() && 1 == mResultModel.getWsCode()) {
                    GoodsApplyDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String result = mResultModel.getMsg();
                            // If the server sends no message, the withdrawal-specific success text
                            // is shown instead.
                            if (PublicUtils.isEmpty(result)) {
                                result = "撤销申请成功";
                            }
                            BToast.showText(GoodsApplyDetailActivity.this, result, 2);
                            // This is the same result code 1 that a successful audit uses, so the
                            // caller cannot tell a withdrawal from an approval by the code alone.
                            setResult(1);
                            GoodsApplyDetailActivity.this.finish();

                        }
                    });
                } else {
                    // On failure the screen stays open, so the user can press the button again.
                    GoodsApplyDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(GoodsApplyDetailActivity.this, "失败" + mResultModel.getMsg(),
                                    2);
                        }
                    });
                }
            }
        });
    }

}
