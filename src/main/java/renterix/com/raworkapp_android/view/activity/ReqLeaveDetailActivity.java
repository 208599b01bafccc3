/*
 * Shows the details of one leave request and lets the current user act on it according to their
 * role and the request's workflow node. The request arrives as JSON under the "req" key of the
 * "user" SharedPreferences file. initView loads the session values from that file, and initData
 * parses the request, fills the views and wires the buttons. The buttons lead to an approve/reject
 * POST, a delete POST, or a child screen for OA submission or editing. A child screen that returns
 * result code 100 closes this one, and every close through finish() removes the cached "req"
 * entry.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ScaleXSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AuditLeaveData;
import renterix.com.raworkapp_android.model.bean.ResultDataTime;
import renterix.com.raworkapp_android.model.bean.ResultPageOfListOfApplyForLeaveItem;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

public class ReqLeaveDetailActivity extends BaseActivity {
    /**
     * Keys into the "user" preferences file: code, auth, accesstokens and idroles are read with
     * getString, and the rest with getPrimitiveString.
     */
    private final String ProjectConstant_USER_SHARED ="user";//保存sharedPreference文件名
    private final String ProjectConstant_CODE="code";
    private final String ProjectConstant_SERVICE="Service";
    private final String ProjectConstant_GATEWAY="Gateway";
    private final String ProjectConstant_CONN="Conn";
    private final String ProjectConstant_NAME="name";
    private final String ProjectConstant_AUTH="auth";
    private final String ProjectConstant_ACCESSTOKENS="accesstokens";
    private final String ProjectConstant_DEVICECODE="devicecode";
    private final String ProjectConstant_USERMESSAGE="usermessage";
    private final String ProjectConstant_SBSS_START="sbss_start";
    private final String ProjectConstant_FEATURE="feature";
    private final String ProjectConstant_IDROLES="idroles";
    /**
     * These URL pieces are looked up through the DB manager once, when the instance is created.
     * Each request URL is built as Http + service + Slash + gateway + Slash + endpoint.
     */
    private final String Http= DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash=DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String HealthSubApproval =DBManagerSingletonUtil.getDBManager().qurey("HealthSubApproval");
    private final String DelLeave =DBManagerSingletonUtil.getDBManager().qurey("DelLeave");
    /**
     * Session values copied from preferences in initView. mCode is the current user's code: it
     * decides canCheck and canModify and is sent as UserCode in both requests.
     */
    private String mCode;
    private String mService;
    private String mGateway;
    private String mConn;
    private String mName;
    private String mAuth;
    private String mAccessTokens;
    private String mDeviceCode;
    /**
     * These views are injected by ButterKnife.bind in initView, so they stay null until that call
     * has run.
     */
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_id_apply)
    TextView tvIdApply;
    @BindView(R.id.tv_apply_type)
    TextView tvApplyType;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_s_time)
    TextView tvSTime;
    @BindView(R.id.tv_e_time)
    TextView tvETime;
    @BindView(R.id.tv_req_cause)
    TextView tvReqCause;
    @BindView(R.id.tv_applicant_head)
    TextView tvApplicantHead;
    @BindView(R.id.tv_applicant)
    TextView tvApplicant;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_req_time)
    TextView tvReqTime;
    @BindView(R.id.ll_req_details)
    LinearLayout llReqDetails;
    @BindView(R.id.tv_approver_head)
    TextView tvApproverHead;
    @BindView(R.id.tv_approver)
    TextView tvApprover;
    @BindView(R.id.tv_passokdesc)
    TextView tvPassokdesc;
    @BindView(R.id.tv_notes)
    TextView tvNotes;
    @BindView(R.id.tv_audit_head)
    TextView tvAuditHead;
    @BindView(R.id.ll_audit_detail)
    LinearLayout llAuditDetail;
    @BindView(R.id.et_notes)
    EditText etNotes;
    @BindView(R.id.bt_reject)
    Button btReject;
    @BindView(R.id.bt_pass)
    Button btPass;
    @BindView(R.id.ll_btns)
    LinearLayout llBtns;
    /**
     * Created in initView and created again in initData, so each method works with its own handle
     * on the "user" file.
     */
    private SharedPrefUtil mSps;
    /**
     * Parsed from the "req" JSON in initData. Click handlers are attached only after a non-null
     * parse, so every handler and request builder that reads this field can rely on it being set.
     */
    private ResultPageOfListOfApplyForLeaveItem.ApplyForLeaveItem applyForLeaveItem;
    /**
     * Role ids sent as idrole in both requests. It is the only session value given an empty-string
     * fallback in the delete form.
     */
    private String idRoles;
    /**
     * canCheck is true when the current user is the request's assigned staff (idstaffs), and
     * canModify is true when they are its applicant. Only initData sets these two flags.
     */
    private boolean canCheck;
    private boolean canModify;

    /**
     * Prepares the screen before data is loaded. initData relies on the bound views and on mCode
     * set here.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Reads the session from the "user" file. A missing key leaves the field null, because
        // null is passed as the default.
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        mCode = mSps.getString(ProjectConstant_CODE,null);
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE,null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY,null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN,null);
        mName = mSps.getPrimitiveString(ProjectConstant_NAME,null);
        mAuth = mSps.getString(ProjectConstant_AUTH,null);
        mAccessTokens = mSps.getString(ProjectConstant_ACCESSTOKENS,null);
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE,null);
        idRoles = mSps.getString(ProjectConstant_IDROLES,null);
        tvTitle.setText("申请详情");
        // The back arrow goes through the overridden finish(), so leaving this way also removes
        // the cached request.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pads the three-character labels to the visual width of four characters so they line up
        // with the other labels.
        tvApplicantHead.setText(formatStrToLength("申请人", 4));
        tvApproverHead.setText(formatStrToLength("审核人", 4));
    }

    /**
     * Every close of this screen goes through here: the back arrow, and the result-code-100
     * returns in onActivityResult.
     */
    @Override
    public void finish() {
        // Removes the cached request JSON so that a later detail screen cannot show a stale item.
        mSps.remove("req");
        super.finish();
    }

    /**
     * Fills the screen from the cached request and chooses which actions to offer. The state badge
     * depends on isAuditing and nextnode. The actions depend on isAuditing, nextnode, canCheck,
     * canModify and isapproval.
     */
    @Override
    public void initData() {
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // Uses an empty default, so a missing entry skips parsing and ends at the failure toast at
        // the bottom.
        String req = mSps.getString("req", "");
        if (!PublicUtils.isEmpty(req)) {
            // A null result from the parse also falls through to the failure toast.
            applyForLeaveItem = GsonUtil.GsonToBean(req, ResultPageOfListOfApplyForLeaveItem.ApplyForLeaveItem.class);
            if (applyForLeaveItem != null) {
                tvIdApply.setText(applyForLeaveItem.getIdapplyfor());
                tvApplyType.setText(applyForLeaveItem.getApplytype());
                tvUsername.setText(applyForLeaveItem.getUsername());
                tvAddress.setText(applyForLeaveItem.getAddress());
                tvSTime.setText(applyForLeaveItem.getStdate());
                tvETime.setText(applyForLeaveItem.getEndate());
                tvReqCause.setText(applyForLeaveItem.getCauseof());
                tvApplicant.setText(applyForLeaveItem.getApplicant());
                tvReqTime.setText(applyForLeaveItem.getCurdate());
                // Requests still in the workflow, or cancelled ones, show the node's state text,
                // coloured by node. Finished requests instead show the pass/fail description in
                // green or red, as chosen by isPassok.
                if (applyForLeaveItem.isAuditing() || "CANCEL".equals(applyForLeaveItem.getNextnode())) {
                    tvState.setText(applyForLeaveItem.getNextstate());
                    // CANCEL and any unlisted node share the same grey shape.
                    switch (applyForLeaveItem.getNextnode()) {
                        case "CHECK":
                            tvState.setBackgroundResource(R.drawable.bt_assqustate_shape);
                            break;
                        case "TOOA":
                            tvState.setBackgroundResource(R.drawable.bt_yello_shape);
                            break;
                        case "AUDITING":
                            tvState.setBackgroundResource(R.drawable.bt_state_shape);
                            break;
                        case "AUDITED":
                            tvState.setBackgroundResource(R.drawable.bt_hui_shape);
                            break;
                        case "CANCEL":
                            tvState.setBackgroundResource(R.drawable.bt_newhui_shape);
                            break;
                        default:
                            tvState.setBackgroundResource(R.drawable.bt_newhui_shape);
                            break;
                    }
                } else {
                    // This branch is reached only when the request is neither auditing nor at the
                    // CANCEL node.
                    tvState.setText(applyForLeaveItem.getPassokdesc());
                    if (applyForLeaveItem.isPassok()) {
                        tvState.setBackgroundResource(R.drawable.bt_green_shape);
                    } else {
                        tvState.setBackgroundResource(R.drawable.bt_red_shape);
                    }
                }
                // Compares the logged-in user's code with the staff id and the applicant id. A
                // user can hold both roles at once; in that case the AUDITING branch offers
                // approval first and returns.
                canCheck = mCode.equals(applyForLeaveItem.getIdstaffs());
                canModify = mCode.equals(applyForLeaveItem.getIdapplicant());
                // All three action controls start hidden. Only the branches below reveal them, so
                // any case not matched leaves the screen read-only.
                etNotes.setVisibility(View.GONE);
                btReject.setVisibility(View.GONE);
                btPass.setVisibility(View.GONE);
                // While the request is auditing, the audit result panel is hidden. It is shown
                // only for finished requests, in the else branch.
                if (applyForLeaveItem.isAuditing()) {
                    llAuditDetail.setVisibility(View.GONE);
                    // At the CHECK node only the assigned staff member can act. The actions depend
                    // on whether isapproval is empty.
                    if ("CHECK".equals(applyForLeaveItem.getNextnode()) && canCheck) {
                        // An empty isapproval means no decision has been recorded yet, so notes
                        // plus reject and approve are offered. Otherwise the only action is to
                        // forward the request to OA.
                        if (PublicUtils.isEmpty(applyForLeaveItem.getIsapproval())) {
                            etNotes.setVisibility(View.VISIBLE);
                            btReject.setVisibility(View.VISIBLE);
                            btPass.setVisibility(View.VISIBLE);
                            btReject.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doHealthSubApproval(false);

                                }
                            });
                            btPass.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doHealthSubApproval(true);
                                }
                            });
                        } else {
                            // Only the pass button stays visible, relabelled, and it opens the OA
                            // form instead of posting a decision.
                            etNotes.setVisibility(View.GONE);
                            btReject.setVisibility(View.GONE);
                            btPass.setVisibility(View.VISIBLE);
                            btPass.setText("提交到OA审批");
                            btPass.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submitToOA();
                                }
                            });
                        }
                    }
                    // This check is independent of the CHECK block above. Since nextnode matches
                    // only one of the two values, at most one of the blocks applies.
                    if ("AUDITING".equals(applyForLeaveItem.getNextnode())) {
                        // The assigned staff member gets the same approve/reject controls as at
                        // CHECK. The early return skips the applicant's edit options.
                        if (canCheck) {
                            etNotes.setVisibility(View.VISIBLE);
                            btReject.setVisibility(View.VISIBLE);
                            btPass.setVisibility(View.VISIBLE);
                            btReject.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doHealthSubApproval(false);

                                }
                            });
                            btPass.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doHealthSubApproval(true);
                                }
                            });
                            // Returning here means a user who is both staff and applicant never
                            // sees delete or modify.
                            return;
                        }
                        // When the applicant is not the assigned staff member, the two buttons are
                        // reused as delete and modify. The notes field stays hidden because
                        // neither action sends notes.
                        if (canModify) {
                            etNotes.setVisibility(View.GONE);
                            btReject.setVisibility(View.VISIBLE);
                            // Relabels the reject button for this case; the matching listener
                            // below performs a delete instead of a rejection.
                            btReject.setText("删除");
                            btPass.setVisibility(View.VISIBLE);
                            btReject.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The delete is sent only after the user confirms in this
                                    // dialog. The cancel handler is empty, so cancelling just
                                    // dismisses it.
                                    PopupDialog popupDialog = PopupDialog.oncreate(ReqLeaveDetailActivity.this, "提示",
                                            "确认删除？", "确认", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    doDelLeaveHttp();
                                                }
                                            }, "取消", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            }, true, false, false);
                                    popupDialog.show();
                                }
                            });
                            // Relabels the pass button to open the edit screen instead of
                            // approving.
                            btPass.setText("修改");

                            btPass.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    toModify();

                                }
                            });
                            return;
                        }
                        // At AUDITING, a user with neither role falls through to here with every
                        // control still hidden.
                        return;
                    }


                } else {
                    // Finished requests show who approved them, the outcome text and the
                    // approver's notes, with no action buttons.
                    llAuditDetail.setVisibility(View.VISIBLE);
                    tvApprover.setText(applyForLeaveItem.getApprover());
                    tvPassokdesc.setText(applyForLeaveItem.getPassokdesc());
                    tvNotes.setText(applyForLeaveItem.getNotes());

                }
                // Returning here skips the failure toast, which is meant only for a missing or
                // unparsable request.
                return;
            }
        }
        // Reached when "req" is empty or its JSON could not be parsed. The screen stays open with
        // empty fields.
        BToast.showText(this, "获取失败，请返回重试。");
    }

    /**
     * Forwards the request to the OA creation screen under module "Leave", copying the item's
     * fields as string extras. OA returning 100 closes this screen.
     */
    private void submitToOA() {
        // Each extra comes straight from the item's getter; no value is checked or converted here.
        Intent intent = new Intent(this, OACreateActivity.class)
                .putExtra("module", "Leave")
                .putExtra("typecode", applyForLeaveItem.getTypecode())
                .putExtra("idhouse", applyForLeaveItem.getIdhouse())
                .putExtra("address", applyForLeaveItem.getAddress())
                .putExtra("idusers", applyForLeaveItem.getIdusers())
                .putExtra("username", applyForLeaveItem.getUsername())
                .putExtra("causeof", applyForLeaveItem.getCauseof())
                .putExtra("notes", applyForLeaveItem.getNotes())
                .putExtra("stdate", applyForLeaveItem.getStdate())
                .putExtra("endate", applyForLeaveItem.getEndate())
                .putExtra("applicant", applyForLeaveItem.getApplicant())
                .putExtra("signature", applyForLeaveItem.getSignature())
                .putExtra("nextnode", applyForLeaveItem.getNextnode())
                .putExtra("idapplyfor", applyForLeaveItem.getIdapplyfor())
                .putExtra("idworkflow", applyForLeaveItem.getIdworkflow())
                .putExtra("applytype", applyForLeaveItem.getApplytype())
                .putExtra("isapproval", applyForLeaveItem.getIsapproval())
                .putExtra("ck", applyForLeaveItem.getCk());
        // Request code 1 lets onActivityResult tell a return from OA apart from a return from
        // editing.
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the leave form in edit mode with the request's current values. Returning with result
     * code 100 closes this screen.
     */
    private void toModify() {


        // isNew is passed as the string "false", not as a boolean. Unlike submitToOA, this also
        // sends curdate and omits the module extra.
        Intent intent = new Intent(this, AskLeaveActivity.class)
                .putExtra("isNew", "false")
                .putExtra("typecode", applyForLeaveItem.getTypecode())
                .putExtra("idhouse", applyForLeaveItem.getIdhouse())
                .putExtra("address", applyForLeaveItem.getAddress())
                .putExtra("idusers", applyForLeaveItem.getIdusers())
                .putExtra("username", applyForLeaveItem.getUsername())
                .putExtra("causeof", applyForLeaveItem.getCauseof())
                .putExtra("notes", applyForLeaveItem.getNotes())
                .putExtra("stdate", applyForLeaveItem.getStdate())
                .putExtra("endate", applyForLeaveItem.getEndate())
                .putExtra("applicant", applyForLeaveItem.getApplicant())
                .putExtra("signature", applyForLeaveItem.getSignature())
                .putExtra("nextnode", applyForLeaveItem.getNextnode())
                .putExtra("idapplyfor", applyForLeaveItem.getIdapplyfor())
                .putExtra("idworkflow", applyForLeaveItem.getIdworkflow())
                .putExtra("applytype", applyForLeaveItem.getApplytype())
                .putExtra("isapproval", applyForLeaveItem.getIsapproval())
                .putExtra("curdate", applyForLeaveItem.getCurdate())
                .putExtra("ck", applyForLeaveItem.getCk());
        // Request code 2 marks a return from editing.
        startActivityForResult(intent, 2);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_req_leave_detail;
    }

    /**
     * Both child screens signal completion with result code 100. This screen then closes, which
     * also clears "req" through finish(). Any other result keeps it open with the data it already
     * shows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 from OA (request 1) closes the screen.
        if (requestCode == 1 && resultCode == 100) {
            finish();
        }
        if (requestCode == 2 && resultCode == 100) {
            finish();
        }

    }

    /**
     * Spreads the characters of str so the text takes the visual width of `length` full-width
     * characters. It puts a horizontally scaled full-width space between each pair of characters,
     * and none after the last.
     */
    private SpannableStringBuilder formatStrToLength(String str, int length) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        char[] chars = str.toCharArray();

        int strLen = chars.length;
        // initLen is the width still to be filled, and endLen is both the number of gaps and the
        // index of the last character.
        int initLen = length - strLen;
        int endLen = strLen - 1;

        // Each gap gets an equal share of the missing width. For example, "申请人" with length 4
        // gives initLen 1 and endLen 2, so scaleX is 0.5: two half-width spaces add one
        // character's width, for a total of 4. A string that is already `length` characters long
        // gets scaleX 0, so its spaces take no width.
        float scaleX = (float) initLen / endLen;
        for (int i = 0; i < strLen; i++) {
            spannableStringBuilder.append(chars[i]);
            // No space follows the last character. A one-character string therefore never uses the
            // scale, even though dividing by endLen 0 is meaningless.
            if (i != endLen) {
                // A single full-width space; ScaleXSpan shrinks it to the computed fraction of its
                // normal width.
                SpannableString spannableString = new SpannableString("　");
                spannableString.setSpan(new ScaleXSpan(scaleX), 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(spannableString);
            }
        }
        return spannableStringBuilder;
    }


    /**
     * Posts an approve (passOk true) or reject (false) decision with the typed notes as JSON. It
     * runs asynchronously and shows the server's message when done.
     */
    private void doHealthSubApproval(boolean passOk) {
        String notes = etNotes.getText().toString();
        // A decision requires notes. Blank or whitespace-only input stops here with a prompt and
        // sends nothing.
        if (PublicUtils.isEmpty(notes.trim())) {
            BToast.showText(this, "请输入审核原因");
            return;
        }
        // The request's nextnode, id and ck travel with the decision, and the session fields
        // identify the caller. mConn is sent as the platform.
        AuditLeaveData auditLeaveData = new AuditLeaveData();
        auditLeaveData.setNextnode(applyForLeaveItem.getNextnode());
        auditLeaveData.setIdapplyfor(applyForLeaveItem.getIdapplyfor());
        auditLeaveData.setPassok(passOk);
        auditLeaveData.setNotes(notes);
        auditLeaveData.setPlatform(mConn);
        auditLeaveData.setAccesstokens(mAccessTokens);
        auditLeaveData.setUserCode(mCode);
        auditLeaveData.setCk(applyForLeaveItem.getCk());
        auditLeaveData.setDevicecode(mDeviceCode);
        auditLeaveData.setAuth(mAuth);
        auditLeaveData.setName(mName);
        auditLeaveData.setIdrole(idRoles);
        // Serialised with Gson and sent as the JSON request body.
        String s = GsonUtil.GsonString(auditLeaveData);
        OkHttpClient instance = OkHttpSingletonUtil.getInstance();

        // A progress dialog stays up until one of the callback branches below dismisses it. Every
        // branch does so.
        SYSDiaLogUtils.showProgressDialog(ReqLeaveDetailActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        Log.d(TAG, "提交：" + applyForLeaveItem.getIdapplyfor());
        // The endpoint URL is built from the DB-provided parts and the stored service and gateway.
        Log.d(TAG, "url：" + Http + mService + Slash + mGateway + Slash + HealthSubApproval);
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + HealthSubApproval)
                .post(body).build();
        Call call = instance.newCall(request);
        // OkHttp runs these callbacks off the main thread, so each dialog and toast change is
        // posted through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure or timeout shows a generic retry message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ReqLeaveDetailActivity.this, " 网络超时请稍后再试");
                    }
                });

                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(ReqLeaveDetailActivity.this, " 网络超时请稍后再试");
                        }
                    });

                } else {
                    // The body can be read only once. An empty body is reported as a connection
                    // timeout, and so is JSON that fails to parse.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        Log.d(TAG, "result" + result);
                        ResultDataTime resultDataTime = GsonUtil.GsonToBean(result, ResultDataTime.class);
                        if (resultDataTime != null) {
                            final int code = resultDataTime.getCode();
                            int wsCode = resultDataTime.getWsCode();
                            final String msg = resultDataTime.getMsg();
                            // The outcome counts as success when either code or wsCode is 0. Both
                            // outcomes show the server's msg and leave the screen open with its
                            // old data, because no refresh or finish happens here.
                            if (code == 0 || wsCode == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(ReqLeaveDetailActivity.this, msg);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(ReqLeaveDetailActivity.this, msg);
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(ReqLeaveDetailActivity.this, getString(R.string.connection_timedout));
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(ReqLeaveDetailActivity.this, getString(R.string.connection_timedout));
                            }
                        });
                    }
                }

            }
        });

    }

    /**
     * Deletes the request with a form-encoded POST. conn is sent both in the query string and in
     * the form, and the outcome is reported the same way as for an approval.
     */
    private void doDelLeaveHttp() {
        OkHttpClient instance = OkHttpSingletonUtil.getInstance();
        // Logs the request fields with the access token and Auth replaced by ***.
        Log.d(TAG, "请求：{platform:" + mConn +
                ",idapplyfor:" + applyForLeaveItem.getIdapplyfor() +
                ",accesstokens:***" +
                ",conn:" + mConn +
                ",ck:" + applyForLeaveItem.getCk() +
                ",UserCode:" + mCode +
                ",name:" + mName +
                ",Auth:***" +
                ",idrole:" + idRoles +
                ",devicecode:" + mDeviceCode + "}");
        //platform,idapplyfor,accesstokens,conn,ck,UserCode,name,Auth,idrole,devicecode
        Log.d(TAG, "url：" + Http + mService + Slash + mGateway + Slash + DelLeave+ "?conn="+mConn);
        // The form field names and casing (UserCode, Auth, idrole) are sent exactly as written.
        // idRoles is the only value replaced by an empty string when null.
        FormBody formBody = new FormBody.Builder()
                .add("platform", mConn)
                .add("idapplyfor", applyForLeaveItem.getIdapplyfor())
                .add("accesstokens", mAccessTokens)
                .add("conn", mConn)
                .add("ck", applyForLeaveItem.getCk())
                .add("UserCode",mCode)
                .add("name", mName)
                .add("Auth", mAuth)
                .add("idrole", idRoles == null ? "" : idRoles)
                .add("devicecode",mDeviceCode)
                .build();
        // Same endpoint pattern as the approval, with DelLeave and a conn query parameter.
        Request requestWithHeaders = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + DelLeave+ "?conn="+mConn)
                .post(formBody)
                .build();
        Call call = instance.newCall(requestWithHeaders);
        // Callbacks arrive on an OkHttp worker thread; as in doHealthSubApproval, UI work goes
        // through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ReqLeaveDetailActivity.this, " 网络超时请稍后再试");
                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(ReqLeaveDetailActivity.this, " 网络超时请稍后再试");
                        }
                    });
                } else {
                    // As with the approval, an empty or unparsable body is reported as a
                    // connection timeout.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        Log.d(TAG, "result" + result);
                        ResultDataTime resultDataTime = GsonUtil.GsonToBean(result, ResultDataTime.class);
                        if (resultDataTime != null) {
                            final int code = resultDataTime.getCode();
                            int wsCode = resultDataTime.getWsCode();
                            final String msg = resultDataTime.getMsg();
                            // Success means either code or wsCode equals 0. Both outcomes only
                            // show the server's msg, so after a successful delete the screen stays
                            // open until the user leaves.
                            if (code == 0 || wsCode == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(ReqLeaveDetailActivity.this, msg);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(ReqLeaveDetailActivity.this, msg);
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(ReqLeaveDetailActivity.this, getString(R.string.connection_timedout));
                                }
                            });
                        }
                    } else {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(ReqLeaveDetailActivity.this, getString(R.string.connection_timedout));
                            }
                        });
                    }
                }
            }

        });


    }
}
