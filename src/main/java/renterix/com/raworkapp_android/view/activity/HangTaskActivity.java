/*
 * Lets a user submit a written reason for an order hang-up, or a review result when the incoming
 * state is REVIEW, and posts it to a server endpoint. initView reads the user's session values
 * from shared preferences and the order's identifiers from the launching intent. The submit click
 * checks the order, the text and network access, then calls hangUp or reviewHttp. Both build the
 * same AppHangUpData payload and post it as JSON to a URL built from database-stored parts. On a
 * success code they store gd_start as 100, set result 100, broadcast a refresh and finish.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppHangUpData;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class HangTaskActivity extends BaseActivity {

    protected static final String TAG = "HangTaskActivity";

    /**
     * Preference keys read in initView. If nothing was stored under one of them, the matching
     * field stays null, because every read passes null as its default.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";

    private final String Mobile = "Mobile";
    /**
     * These URL parts are queried from the database when the activity object is constructed,
     * before initView runs, so the database manager must already be usable at that point. hangUp
     * and reviewHttp concatenate them to form the endpoint address.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String HangUp = DBManagerSingletonUtil.getDBManager().qurey("HangUp");
    private final String Review = DBManagerSingletonUtil.getDBManager().qurey("Review");

    /**
     * Session values for the logged-in user, filled in initView and copied into every request
     * payload. Note that mExitCode goes into the payload's code field, while code goes into
     * usercode.
     */
    private String mExitCode;
    private String code;//账号
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;//姓名
    private String Auth;
    private String accesstokens;
    private String devicecode;

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    private SharedPrefUtil sps;
    /**
     * Order fields come from the launching intent's extras, with Ck read under the key listck.
     * connt holds the trimmed reason text captured on each submit click.
     */
    private String orderno;
    private String nextnode;
    private String version;
    private String Ck;
    private String connt;
    private String servtype;
    private String state;

    @Override
    public int initLayout() {
        return R.layout.activity_hang_task;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Binding must happen before tvTitle and etReason are touched below, since those fields
        // are null until ButterKnife fills them.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.yw_hang);
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        mExitCode = sps.getString(ProjectConstant_EXITCODE, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        // Missing extras leave these fields null; orderno, Ck and state are passed to
        // PublicUtils.orderValidation before any request is sent.
        orderno = getIntent().getStringExtra("orderno");
        nextnode = getIntent().getStringExtra("nextnode");
        version = getIntent().getStringExtra("version");
        Ck = getIntent().getStringExtra("listck");
        servtype = getIntent().getStringExtra("servtype");
        state = getIntent().getStringExtra("state");
        Log.d(TAG, "nextnode:" + nextnode + ",state:" + state);
        // Only the exact string REVIEW switches the screen to review mode; any other state,
        // including null, keeps the default title and hint. The same test later routes submission
        // to reviewHttp.
        if ("REVIEW".equals(state)) {
            tvTitle.setText("复核");
            etReason.setHint("请填写复核结果");
        }
    }

    @OnClick({R.id.iv_back, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Leaving through the back control stores 0 under gd_start, while a successful
                // submit stores 100, so a reader of that key can tell the two exits apart.
                sps.putInt("gd_start", 0);
                sps.commit();
                finish();
                break;
            case R.id.bt_submit:
                // A false result from orderValidation ends the click here without setting msg.
                if (!PublicUtils.orderValidation(this, orderno, Ck, state)) return;
                connt = etReason.getText().toString().trim();
                // msg stays null on the paths that send a request, so the toast below appears only
                // for empty text or no network. For example, a blank reason in REVIEW state shows
                // the review-specific prompt instead of the generic string resource.
                String msg = null;
                if (PublicUtils.isEmpty(connt)) {
                    msg = "REVIEW".equals(state) ? "请填写结果" : getResources().getString(R.string.please_fillin_reasons);
                } else {
                    // Network is checked only when the text is non-empty, and the choice between
                    // reviewHttp and hangUp again depends on state being REVIEW.
                    if (NetUtils.isNetworkAvailable(this)) {
                        if ("REVIEW".equals(state)) {
                            reviewHttp();
                        } else {
                            hangUp();
                        }
                    } else {
                        msg = "无网络状态，无法提交！";
                    }
                }
                if (null != msg) {
                    BToast.showText(this, msg);
                }
                break;
        }
    }

    private void hangUp() {
        // The progress dialog opens before the request and is dismissed in both onError and
        // onResponse. This includes responses that are then dropped as empty or unparsed.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        AppHangUpData appHangUpData = new AppHangUpData();
        // Platform and the conn query parameter both take Conn. Terminal is fixed to Mobile here
        // but to Super in reviewHttp; the rest of the payload is the same in both methods.
        appHangUpData.setAccesstokens(accesstokens);
        appHangUpData.setPlatform(Conn);
        appHangUpData.setCk(Ck);
        appHangUpData.setOrderno(orderno);
        appHangUpData.setNextnode(nextnode);
        appHangUpData.setVersion(version);
        appHangUpData.setCode(mExitCode);
        appHangUpData.setUsercode(code);
        appHangUpData.setName(name);
        appHangUpData.setAuth(Auth);
        appHangUpData.setTerminal(Mobile);
        appHangUpData.setDevicecode(devicecode);
        appHangUpData.setServtype(servtype);
        appHangUpData.setReason(connt);
        String json = GsonUtil.GsonString(appHangUpData);
        // The address is Http + Service + Slash + Gateway + Slash + HangUp, followed by ?conn= and
        // Conn. If Conn is null, Java string concatenation appends the text null, so the query
        // ends in conn=null.
        final String url = Http + Service + Slash + Gateway + Slash + HangUp + "?conn=" + Conn;
        // Every UI change inside these callbacks is wrapped in runOnUiThread, so the callbacks are
        // treated as possibly running off the main thread.
        OkHttpUtils.build().postOkHttp(url, json).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(HangTaskActivity.this, getString(R.string.connection_timedout), 2);
                    }
                });

            }

            @Override
            public void onResponse(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                    }
                });
                // An empty body or a null parsed bean ends handling after the dismiss above, so
                // the user sees no message and stays on the screen.
                if (PublicUtils.isEmpty(result)) return;
                Log.e(TAG, result);
                CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                if (commitBean == null) return;
                final int code = commitBean.getCode();
                final int wsCode = commitBean.getWsCode();
                // A 0 in either code or wsCode counts as failure: code 1 with wsCode 0 still takes
                // this branch, and only when both are non-zero does the success path run. On
                // failure the server message is shown and the screen stays open for another try.
                if (code == 0 || wsCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(HangTaskActivity.this, (String) commitBean.getMsg(), 2);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(HangTaskActivity.this, (String) commitBean.getMsg(), 2);
                            // Success stores gd_start 100 and result code 100, then notifies
                            // listeners twice before closing the screen. The first is a local
                            // broadcast on refresh_listener with refreshInfo set to yes; the
                            // second is a system-wide broadcast whose action names
                            // TaskDetailsActivity.
                            sps.putInt("gd_start", 100);
                            sps.commit();
                            setResult(100);
                            Intent intent = new Intent("refresh_listener");
                            intent.putExtra("refreshInfo", "yes");
                            LocalBroadcastManager.getInstance(HangTaskActivity.this).sendBroadcast(intent);
                            Intent intent2 = new Intent();
                            intent2.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                            sendBroadcast(intent2);
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * 复核提交
     */
    private void reviewHttp() {
        // Mirrors hangUp step for step; only the Super terminal, the Review endpoint and the
        // logged URL differ. A change to the shared payload or the result handling must therefore
        // be made in both methods.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        AppHangUpData appHangUpData = new AppHangUpData();
        appHangUpData.setAccesstokens(accesstokens);
        appHangUpData.setPlatform(Conn);
        appHangUpData.setCk(Ck);
        appHangUpData.setOrderno(orderno);
        appHangUpData.setNextnode(nextnode);
        appHangUpData.setVersion(version);
        appHangUpData.setCode(mExitCode);
        appHangUpData.setUsercode(code);
        appHangUpData.setName(name);
        appHangUpData.setAuth(Auth);
        appHangUpData.setTerminal("Super");
        appHangUpData.setDevicecode(devicecode);
        appHangUpData.setServtype(servtype);
        appHangUpData.setReason(connt);
        String json = GsonUtil.GsonString(appHangUpData);
        // Same address shape as in hangUp, with the Review part in place of HangUp.
        final String url = Http + Service + Slash + Gateway + Slash + Review + "?conn=" + Conn;
        Log.d(TAG, "url:" + url);
        OkHttpUtils.build().postOkHttp(url, json).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(HangTaskActivity.this, getString(R.string.connection_timedout), 2);
                    }
                });

            }

            @Override
            public void onResponse(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                    }
                });
                if (PublicUtils.isEmpty(result)) return;
                Log.e(TAG, result);
                CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                if (commitBean == null) return;
                final int code = commitBean.getCode();
                final int wsCode = commitBean.getWsCode();
                // Same rule as hangUp: a 0 in either code or wsCode is treated as a rejected
                // submission.
                if (code == 0 || wsCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(HangTaskActivity.this, (String) commitBean.getMsg(), 2);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(HangTaskActivity.this, (String) commitBean.getMsg(), 2);
                            // Reports success exactly as hangUp does, so screens listening for
                            // refresh_listener or the TaskDetailsActivity action cannot tell a
                            // review from a hang-up by these signals.
                            sps.putInt("gd_start", 100);
                            sps.commit();
                            setResult(100);
                            Intent intent = new Intent("refresh_listener");
                            intent.putExtra("refreshInfo", "yes");
                            LocalBroadcastManager.getInstance(HangTaskActivity.this).sendBroadcast(intent);
                            Intent intent2 = new Intent();
                            intent2.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                            sendBroadcast(intent2);
                            finish();
                        }
                    });
                }
            }
        });
    }
}
