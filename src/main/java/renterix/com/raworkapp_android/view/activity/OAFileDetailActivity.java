/*
 * Shows one official document's details and lets the current user act on it. initData reads the
 * session values from the "user" shared preferences and the type, workrole and idfile extras from
 * the launching Intent, sets up the bottom buttons, then calls getFileDetailHttp. That request
 * fills the text views and stores the response in mFileDetail and its connkey in mCk.
 * subApprovalHttp reads mCk when it submits a decision, and showApproverPop reads mFileDetail to
 * list approvers, so both depend on the detail request having succeeded first. Network callbacks
 * run off the main thread, so every view or dialog change is posted back with runOnUiThread.
 */
package renterix.com.raworkapp_android.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.ApproverAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.OAFileDetailData;
import renterix.com.raworkapp_android.model.bean.ResultDataTime;
import renterix.com.raworkapp_android.model.bean.ResultOfFileDetail;
import renterix.com.raworkapp_android.model.bean.SubApprovalData;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 公文批复内容
 */

public class OAFileDetailActivity extends BaseActivity {

    /**
     * Log tag; each request logs the idfile, the built URL and the raw response body under it.
     */
    private static final String TAG = OAFileDetailActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_file_title)
    TextView tvFileTitle;
    @BindView(R.id.tv_idshow)
    TextView tvIdshow;
    @BindView(R.id.tv_creatime)
    TextView tvCreatime;
    @BindView(R.id.tv_sendto)
    TextView tvSendto;
    @BindView(R.id.tv_branch)
    TextView tvBranch;
    @BindView(R.id.tv_toagency)
    TextView tvToagency;
    @BindView(R.id.tv_tooffice)
    TextView tvTooffice;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_response)
    TextView tvResponse;
    @BindView(R.id.tv_estimate)
    TextView tvEstimate;
    @BindView(R.id.tv_finished)
    TextView tvFinished;
    @BindView(R.id.tv_closetime)
    TextView tvClosetime;
    @BindView(R.id.tv_filedigest)
    TextView tvFiledigest;
    @BindView(R.id.tv_fcontent)
    TextView tvFcontent;
    @BindView(R.id.tv_approver1)
    TextView tvApprover1;
    @BindView(R.id.iv_approver1)
    ImageView ivApprover1;
    @BindView(R.id.tv_reporter)
    TextView tvReporter;
    @BindView(R.id.tv_editor)
    TextView tvEditor;
    @BindView(R.id.sv_details)
    ScrollView svDetails;
    @BindView(R.id.tv_creatime_h)
    TextView tvCreatimeH;
    @BindView(R.id.tv_sendto_h)
    TextView tvSendtoH;
    @BindView(R.id.tv_toagency_h)
    TextView tvToagencyH;
    @BindView(R.id.tv_approver1_h)
    TextView tvApprover1H;
    @BindView(R.id.tv_reporter_h)
    TextView tvReporterH;
    @BindView(R.id.tv_author_h)
    TextView tvAuthorH;
    @BindView(R.id.tv_response_h)
    TextView tvResponseH;
    @BindView(R.id.tv_editor_h)
    TextView tvEditorH;
    @BindView(R.id.iv_approver2)
    ImageView ivApprover2;
    @BindView(R.id.et_audit_reason)
    EditText etAuditReason;
    @BindView(R.id.bt_refuse)
    Button btRefuse;
    @BindView(R.id.bt_pass)
    Button btPass;
    @BindView(R.id.ll_audit_reason)
    RelativeLayout llAuditReason;
    @BindView(R.id.ll_btns)
    LinearLayout llBtns;
    @BindView(R.id.ll_details)
    LinearLayout llDetails;
    /**
     * Session values loaded once in initData and copied into every request body; they stay null if
     * the preference key is absent.
     */
    private SharedPrefUtil mSps;
    private String mService;
    private String mGateway;
    private String mConn;
    private String mAuth;
    private String mDeviceCode;
    private String mAccessTokens;
    private String mCode;
    private String mName;
    private String idRoles;

    /**
     * Keys into the "user" preference file that hold the stored session values.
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
     * URL fragments are looked up from the local database by name when the activity instance is
     * constructed, so they are fixed before initView or initData runs. Both request methods join
     * them into their endpoint URLs.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    //获取公文详情
    private final String GetFileDetail = DBManagerSingletonUtil.getDBManager().qurey("GetFileDetail");
    //公文接阅
    private final String SubApproval = DBManagerSingletonUtil.getDBManager().qurey("SubApproval");

    private Gson mGson = new Gson();
    /**
     * Last successfully parsed document; stays null until the detail request succeeds, which makes
     * showApproverPop report that there are no approvers.
     */
    private ResultOfFileDetail.FileDetail mFileDetail;
    private String mType; //公文类型
    private String mWorkrole; //（审核权限 A：表示审核；R：表示阅读）
    private String mIdFile;
    /**
     * Written on the OkHttp callback thread and read inside the posted UI runnables that show it
     * as a toast.
     */
    private String mMsg; //公共字段，网络请求返回消息
    /**
     * Connection key from the detail response; subApprovalHttp sends it as ck, so it is null if
     * the user submits before the detail has loaded.
     */
    private String mCk;

    /**
     * Binds the views and sets the fixed labels; called by BaseActivity, which must do so before
     * initData for the bound fields to be usable there.
     */
    @Override
    public void initView() {
        // Must run first: every @BindView field is null until ButterKnife fills it from the
        // inflated layout.
        ButterKnife.bind(this);
        tvTitle.setText("呈（传）阅件");
        //中文字符串用空格来填充至相应的长度
        tvCreatimeH.setText(formatStrToLength("日期", 4));
        // All labels are padded to a common width of four characters so the value columns line up;
        // a three-character label gets two half-width gaps, a two-character label one double-width
        // gap.
        tvSendtoH.setText(formatStrToLength("由单位", 4));
        tvToagencyH.setText(formatStrToLength("至单位", 4));
        tvAuthorH.setText(formatStrToLength("经办人", 4));
        tvResponseH.setText(formatStrToLength("负责人", 4));
        tvApprover1H.setText(formatStrToLength("审批人", 4));
        tvReporterH.setText(formatStrToLength("撰稿", 4));
        tvEditorH.setText(formatStrToLength("修改", 4));

        // The back area only closes the screen; it does not cancel a request that is still in
        // flight.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reads the session and Intent extras, chooses the button layout from workrole and type, wires
     * the approver popups, and finally starts the detail request.
     */
    @Override
    public void initData() {
        // getString and getPrimitiveString are both used below; each key is read through the same
        // accessor wherever it appears in this class.
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);

        mCode = mSps.getString(ProjectConstant_CODE, null);
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        mAuth = mSps.getString(ProjectConstant_AUTH, null);
        mAccessTokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        idRoles = mSps.getString(ProjectConstant_IDROLES, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);

        // Any missing extra is null; the equals checks below are written constant-first, so a null
        // workrole or type falls through to the read-only branch.
        mType = getIntent().getStringExtra("type");
        mWorkrole = getIntent().getStringExtra("workrole");
        mIdFile = getIntent().getStringExtra("idfile");

        // Only type "0" documents offer actions. Workrole "A" shows the opinion box and both
        // buttons, refuse sending isagree "0" and pass sending "1".
        if ("A".equals(mWorkrole) && "0".equals(mType)) { //审批人
            llAuditReason.setVisibility(View.VISIBLE);
            btRefuse.setVisibility(View.VISIBLE);
            btRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //提交审批结果接口
                    subApprovalHttp(false);
                }
            });
            btPass.setVisibility(View.VISIBLE);
            btPass.setText("通过");
            btPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //提交审批结果接口
                    subApprovalHttp(true);
                }
            });
        } else if ("R".equals(mWorkrole) && "0".equals(mType)) { //阅读人
            // A reader gets no opinion box and one button, which submits with isagree "1";
            // subApprovalHttp does not require an opinion for this role.
            llAuditReason.setVisibility(View.GONE);
            btRefuse.setVisibility(View.GONE);
            btPass.setVisibility(View.VISIBLE);
            btPass.setText("已阅读");
            btPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //阅批接口
                    subApprovalHttp(true);
                }
            });
        } else { //其余状态，没有显示审核意见
            // Any other combination, such as type "1" or an unknown workrole, makes the single
            // button just close the screen.
            llAuditReason.setVisibility(View.GONE);
            btRefuse.setVisibility(View.GONE);
            btPass.setVisibility(View.VISIBLE);
            btPass.setText("返回");
            btPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        // The two icons open the same popup; "A" lists getApprover1 and "R" lists getApprover2.
        ivApprover1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showApproverPop("A");
            }
        });

        // After this listener is set, the detail request is started, so the icons can be tapped
        // before the data arrives; the popup then reports that there are no approvers.
        ivApprover2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showApproverPop("R");
            }
        });

        //获取批复详情
        getFileDetailHttp();
    }

    /**
     * Layout resource that BaseActivity inflates for this screen.
     */
    @Override
    public int initLayout() {
        return R.layout.activity_oa_file_detail;
    }

    /**
     * 根据字符串长度设置伸缩间距,中文字符串用空格来填充至相应的长度
     */
    private SpannableStringBuilder formatStrToLength(String formatStr, int leng) {
        // Builds the label character by character, inserting one full-width space between
        // neighbours and stretching each space horizontally with ScaleXSpan.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        //将字符串拆解成数组
        char[] strings = formatStr.toCharArray();
        int length = strings.length;
        // The padding needed, leng - length character widths, is shared evenly among the length -
        // 1 gaps. "日期" gives (4-2)/(2-1) = 2.0, one gap two characters wide, total 4; "由单位" gives
        // (4-3)/(3-1) = 0.5, two half gaps, total 4.
        float textScaleX = (float) (leng - length) / (float) (length - 1);
        for (int i = 0; i < length; i++) {
            spannableStringBuilder.append(strings[i]);
            // No space follows the last character, so a one-character string gets no span and the
            // zero divisor above is never applied.
            if (i != length - 1) { //最后一个拼接字符下面不用拼接
                // A full-width space is as wide as a CJK character, which is what makes the scale
                // factor count in character widths.
                SpannableString spaceString = new SpannableString("　"); //全角空格
                spaceString.setSpan(new ScaleXSpan(textScaleX), 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spaceString);
            }
        }
        return spannableStringBuilder;
    }

    /**
     * 根据公文IDFILE（idfile）获取对应的公文详情
     */
    private void getFileDetailHttp() {
        // Non-cancelable progress dialog; each outcome path of the callback below dismisses it.
        SYSDiaLogUtils.showProgressDialog(OAFileDetailActivity.this,
                SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        //实例化OkHttp
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        // Request body: the document id plus the session fields; platform is set to the same conn
        // value as conn.
        OAFileDetailData oaFileDetailData = new OAFileDetailData();
        oaFileDetailData.setIdfile(mIdFile);
        oaFileDetailData.setUserCode(mCode);
        oaFileDetailData.setConn(mConn);
        oaFileDetailData.setName(mName);
        oaFileDetailData.setAuth(mAuth);
        oaFileDetailData.setPlatform(mConn);
        oaFileDetailData.setDevicecode(mDeviceCode);
        oaFileDetailData.setAccesstokens(mAccessTokens);
        // Serialized to JSON with the activity's Gson instance and posted as the request body.
        String jsonStr = mGson.toJson(oaFileDetailData);
        Log.d(TAG, "请求：idfile=" + mIdFile);
        // Endpoint is Http + service + Slash + gateway + Slash + endpoint name, with conn repeated
        // as a query parameter.
        String url = Http + mService + Slash + mGateway + Slash + GetFileDetail + "?conn=" + mConn;
        Log.d(TAG, "url：" + url);
        // FormBody.create is the static factory inherited from RequestBody, so this sends the raw
        // JSON string with a JSON content type rather than form fields.
        RequestBody body = FormBody.create(MediaType.parse("application/json; " +
                "charset=utf-8"), jsonStr);
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once; OkHttp invokes the callback on a background thread, hence
        // runOnUiThread for every UI change.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures, including timeouts, show the generic connection-timed-out
                // message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(OAFileDetailActivity.this,
                                OAFileDetailActivity.this.getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null response, an empty body and an unparsable body all end with the same
                // timed-out toast, so the dialog is always dismissed.
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OAFileDetailActivity.this,
                                    OAFileDetailActivity.this.getString(R.string.connection_timedout));
                        }
                    });
                    return;
                }
                //拿到接口返回结果信息
                final String result = response.body().string();
                // The body string is read in full once in the line above; an empty string is
                // treated like a failed connection.
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OAFileDetailActivity.this,
                                    OAFileDetailActivity.this.getString(R.string.connection_timedout));
                        }
                    });
                    return;
                }
                Log.d(TAG, "result" + result);
                // GsonUtil converts the JSON into ResultOfFileDetail; a null result is handled
                // next.
                final ResultOfFileDetail resultOfFileDetail = GsonUtil.GsonToBean(result,
                        ResultOfFileDetail.class);
                //空检查
                if (resultOfFileDetail == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OAFileDetailActivity.this,
                                    OAFileDetailActivity.this.getString(R.string.connection_timedout));
                        }
                    });
                    return;
                }
                //请求结果返回数据
                int code = resultOfFileDetail.getCode();
                // Success needs code and wsCode both non-zero and data present; every other
                // combination dismisses the dialog and shows the server's msg.
                int wsCode = resultOfFileDetail.getWsCode();
                mMsg = resultOfFileDetail.getMsg();
                // A zero code or a zero wsCode is a failure; either way the server message is
                // shown and no view is filled.
                if (code != 0) { //成功
                    if (wsCode != 0) { //成功
                        // When both codes pass but data is absent, only the server message is
                        // shown and mFileDetail keeps its previous value.
                        if (resultOfFileDetail.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    // Assigned on the UI thread, the same thread the popup and
                                    // submit click handlers run on.
                                    mFileDetail = resultOfFileDetail.getData();
                                    //将数据展示到界面
                                    tvFileTitle.setText(mFileDetail.getFiletitle());
                                    tvIdshow.setText(mFileDetail.getIdshow());
                                    tvCreatime.setText(mFileDetail.getCreatime());
                                    tvSendto.setText(mFileDetail.getSendto());
                                    tvBranch.setText(mFileDetail.getBranch());
                                    tvToagency.setText(mFileDetail.getToagency());
                                    tvTooffice.setText(mFileDetail.getTooffice());
                                    tvAuthor.setText(mFileDetail.getAuthor());
                                    tvResponse.setText(mFileDetail.getResponse());
                                    tvEstimate.setText(mFileDetail.getEstimate());
                                    tvFinished.setText(mFileDetail.getFinished());
                                    tvClosetime.setText(mFileDetail.getClosetime());
                                    tvFiledigest.setText(mFileDetail.getFiledigest());
                                    tvFcontent.setText(mFileDetail.getFcontent());
                                    //有可能多个审批人，要分别拼接起来
                                    StringBuffer approvers = new StringBuffer();
                                    // Each approver name is followed by ";", so two approvers X
                                    // and Y display as "X;Y;"; a null list leaves the field empty.
                                    if (mFileDetail.getApprover1() != null) {
                                        for (ResultOfFileDetail.FileDetail.ApproverInfo apps :
                                                mFileDetail.getApprover1()) {
                                            approvers.append(apps.getApprover());
                                            approvers.append(";");
                                        }
                                    }
                                    // approver2 is not displayed here; it is only reachable
                                    // through the second icon's popup.
                                    tvApprover1.setText(approvers);
                                    tvReporter.setText(mFileDetail.getReporter());
                                    tvEditor.setText(mFileDetail.getEditor());
                                    // Kept for the approval request, which sends it back as ck.
                                    mCk = mFileDetail.getConnkey();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(OAFileDetailActivity.this, mMsg);
                                }
                            });
                        }
                    } else { //失败
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(OAFileDetailActivity.this, mMsg);
                            }
                        });
                    }
                } else { //失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OAFileDetailActivity.this, mMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 公文审批接口
     */
    private void subApprovalHttp(boolean isagree) {
        // Called from the action buttons; isagree is true for pass or read and false for refuse.
        String auditReason = etAuditReason.getText().toString().trim();
        // Only an approver ("A") must give an opinion; the check runs before the dialog and
        // request, so nothing is sent when it fails.
        if (PublicUtils.isEmpty(auditReason) && "A".equals(mWorkrole)) {
            BToast.showText(OAFileDetailActivity.this, "请输入审核意见");
            return;
        }
        // Same dialog, client and threading pattern as the detail request.
        SYSDiaLogUtils.showProgressDialog(OAFileDetailActivity.this,
                SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        //实例化OkHttp
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        // Carries the same session fields as the detail request plus idfile, isagree, workrole and
        // ck.
        SubApprovalData subApprovalData = new SubApprovalData();
        subApprovalData.setIdfile(mIdFile);
        subApprovalData.setIsagree(isagree ? "1" : "0"); //是否审核通过（0：表示不同意；1：表示同意）
        subApprovalData.setWorkrole(mWorkrole);
        subApprovalData.setUserCode(mCode);
        subApprovalData.setConn(mConn);
        subApprovalData.setName(mName);
        subApprovalData.setAuth(mAuth);
        subApprovalData.setPlatform(mConn);
        subApprovalData.setDevicecode(mDeviceCode);
        subApprovalData.setAccesstokens(mAccessTokens);
        // ck is whatever the last successful detail response supplied, or null if none has
        // arrived.
        subApprovalData.setCk(mCk);
        // notes is left unset when the box is empty, which is allowed only for readers.
        if (!PublicUtils.isEmpty(auditReason)) {
            subApprovalData.setNotes(auditReason);
        }
        String jsonStr = mGson.toJson(subApprovalData);
        Log.d(TAG, "请求：idfile=" + mIdFile);
        // Same URL shape as the detail request, with the SubApproval endpoint name.
        String url = Http + mService + Slash + mGateway + Slash + SubApproval + "?conn=" + mConn;
        Log.d(TAG, "url：" + url);
        RequestBody body = FormBody.create(MediaType.parse("application/json; " +
                "charset=utf-8"), jsonStr);
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        // Error handling matches the detail request: failure, null response, empty body and parse
        // failure all show the timed-out message.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(OAFileDetailActivity.this,
                                OAFileDetailActivity.this.getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OAFileDetailActivity.this,
                                    OAFileDetailActivity.this.getString(R.string.connection_timedout));
                        }
                    });
                    return;
                }
                //拿到接口返回结果信息
                final String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OAFileDetailActivity.this,
                                    OAFileDetailActivity.this.getString(R.string.connection_timedout));
                        }
                    });
                    return;
                }
                Log.d(TAG, "result" + result);
                // Only code, wsCode and msg of ResultDataTime are used here.
                final ResultDataTime resultDataTime = GsonUtil.GsonToBean(result,
                        ResultDataTime.class);
                //空检查
                if (resultDataTime == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OAFileDetailActivity.this,
                                    OAFileDetailActivity.this.getString(R.string.connection_timedout));
                        }
                    });
                    return;
                }
                //请求结果返回数据
                int code = resultDataTime.getCode();
                int wsCode = resultDataTime.getWsCode();
                mMsg = resultDataTime.getMsg();
                // Both codes must be non-zero for the submission to count as accepted.
                if (code != 0 && wsCode != 0) {
                    // On success the server message is shown and the screen closes; the toast is
                    // created before finish.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OAFileDetailActivity.this, mMsg);
                            //审核成功，返回上一页
                            finish();
                        }
                    });
                } else {
                    // On rejection the screen stays open so the user can change the opinion and
                    // resubmit.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OAFileDetailActivity.this, mMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示审批人信息弹窗
     */
    private void showApproverPop(String flag) {
        // Builds a centred popup listing approvers ("A") or notified people (any other flag) from
        // mFileDetail.
        View view = View.inflate(this, R.layout.popup_host, null);
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Popup width is 80% of the screen width in pixels, for example 864 on a 1080-pixel
        // display; height wraps the list.
        int width = (int) (dm.widthPixels * 0.8);
        final PopupWindow popupWindow = new PopupWindow(view, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置点外部关闭该窗口
        popupWindow.setOutsideTouchable(true);
        // Sets the activity window attribute to 0.4 while the popup is open; the dismiss listener
        // below sets it back to 1.0.
        PublicUtils.attributes(OAFileDetailActivity.this, 0.4f);
        // Non-focusable, with outside touches enabled, so tapping outside closes the popup.
        popupWindow.setFocusable(false);
        // 设置pop透明效果
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置pop出现的位置
        popupWindow.showAtLocation(view,
                Gravity.CENTER, 0, -100);
        // The header text follows the flag: "A" gives the approver title, anything else the
        // notified-people title.
        TextView tv_type = (TextView) view.findViewById(R.id.tv_choose);
        if ("A".equals(flag)) {
            tv_type.setText("审批人");
        } else {
            tv_type.setText("知会人");
        }
        ListView listView = (ListView) view.findViewById(R.id.orgsper_lv);
        // The adapter gets the flag too; the dismiss listener is registered before the data check
        // so the early dismiss below also restores the window value.
        final ApproverAdapter approverAdapter = new ApproverAdapter(OAFileDetailActivity.this, flag);
        //设置dismiss的监听器，监听关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(OAFileDetailActivity.this, 1.0f);
            }
        });

        // The popup is already showing at this point, so the empty cases must dismiss it before
        // returning.
        if ("A".equals(flag)) {
            // The popup closes with a toast when no detail has loaded or the chosen list is null
            // or empty.
            if (mFileDetail == null || mFileDetail.getApprover1() == null
                    || mFileDetail.getApprover1().size() == 0) {
                // dismiss triggers the listener above, returning the window attribute to 1.0.
                popupWindow.dismiss();
                BToast.showText(OAFileDetailActivity.this,
                        "暂无审批人");
                return;
            }
            List<ResultOfFileDetail.FileDetail.ApproverInfo> approver1 =
                    mFileDetail.getApprover1();
            approverAdapter.setData(approver1);
            listView.setAdapter(approverAdapter);
        } else {
            // Same empty-data handling for the notified list, read from getApprover2.
            if (mFileDetail == null || mFileDetail.getApprover2() == null
                    || mFileDetail.getApprover2().size() == 0) {
                popupWindow.dismiss();
                BToast.showText(OAFileDetailActivity.this,
                        "暂无知会人");
                return;
            }
            List<ResultOfFileDetail.FileDetail.ApproverInfo> approver2 =
                    mFileDetail.getApprover2();
            approverAdapter.setData(approver2);
            listView.setAdapter(approverAdapter);
        }
    }
}
