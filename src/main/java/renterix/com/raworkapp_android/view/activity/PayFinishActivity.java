/*
 * Shows the screen after a charge is settled and, when the server returns invoice settings, lets
 * the user request an invoice by phone or email. initView reads the ticket and ck extras and the
 * stored account values. initData posts them to the invoice-config endpoint, whose reply either
 * reveals the contact inputs with the invoice button or leaves only a finish button. The invoice
 * button, with at least one contact filled, posts the ticket and contacts and closes the screen on
 * success. Both requests run asynchronously on the shared OkHttp client, with view changes posted
 * back through runOnUiThread.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CheckChargeBean;
import renterix.com.raworkapp_android.model.bean.ResultOfInvoiceConfig;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * Views annotated with BindView stay null until ButterKnife.bind runs at the start of initView, so
 * nothing here may touch them before that.
 */
public class PayFinishActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.activity_pay_finish)
    RelativeLayout activityPayFinish;
    @BindView(R.id.phoneinp)
    EditText phoneinp;
    @BindView(R.id.emallinp)
    EditText emallinp;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bt_pull_ticket)
    Button btPullTicket;
    @BindView(R.id.bt_only_finish)
    Button btOnlyFinish;
    @BindView(R.id.ll_in_ms)
    LinearLayout llInMs;
    @BindView(R.id.ll_bts_pull)
    LinearLayout llBtsPull;
    /**
     * Keys into the "user" preference file; code, accesstokens, auth, exitcode and idroles are
     * read with getString, the rest with getPrimitiveString.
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
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_IDROLES = "idroles";
    /**
     * Session values copied from preferences in initView, each defaulting to an empty string when
     * its key is absent; all but idrole go out with both requests, idrole only with the config
     * request.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String exitcode;
    private String idrole;
    /**
     * URL pieces looked up by key when the activity object is constructed, before initView runs;
     * request URLs join them as Http + Service + Slash + Gateway + Slash + endpoint, followed by
     * ?conn= and the Conn value.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppPullTicket = DBManagerSingletonUtil.getDBManager().qurey("AppPullTicket");
    private final String GetInvoiceConfig = DBManagerSingletonUtil.getDBManager().qurey("GetInvoiceConfig");

    /**
     * ticket comes from the "ticket" extra and is sent as IdReceipt when pulling an invoice; Ck
     * comes from the "ck" extra and goes with both requests.
     */
    private String ticket;
    private String Ck;

    @Override
    public int initLayout() {
        // The layout must contain every id bound above, because binding a required view that is
        // absent fails.
        return R.layout.activity_pay_finish;
    }

    @Override
    public void initView() {

        // Binding has to come first, since every following line that touches a view would
        // otherwise hit a null field.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.charge_off));
        phoneinp.setInputType(InputType.TYPE_CLASS_PHONE);//设置电话号码专用的软键盘
        emallinp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);//邮箱地址

        // Extras and preferences are read once here, so later preference changes are not seen by
        // this screen instance.
        Intent intent = getIntent();
        ticket = intent.getStringExtra("ticket");
        SharedPrefUtil sharedPreferences;
        sharedPreferences = new SharedPrefUtil(PayFinishActivity.this, ProjectConstant_USER_SHARED);
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        Ck = intent.getStringExtra("ck");
        exitcode = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        idrole = sharedPreferences.getString(ProjectConstant_IDROLES, "");

    }

    @Override
    public void initData() {

        //获取发票的配置
        getInvoiceConfigHttp();
    }

    /**
     * Three of the four ids simply close the screen; only bt_pull_ticket does anything else.
     */
    @OnClick({R.id.bt_only_finish, R.id.iv_back, R.id.bt_pull_ticket, R.id.bt_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_finish:
                finish();
                break;
            case R.id.bt_only_finish:
                finish();
                break;
            case R.id.bt_pull_ticket:
                if (phoneinp.getText().toString().trim().equals("") && emallinp.getText().toString().trim().equals("")) {
                    BToast.showText(PayFinishActivity.this, getResources().getString(R.string.phone_emile_not_null));
                } else {
                    pullTicketHttp();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 获取发票 的配置，件是否显示到面板去
     */

    private void getInvoiceConfigHttp() {
        // The progress dialog is dismissed on every callback path below, failure included.
        SYSDiaLogUtils.showProgressDialog(PayFinishActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient mOkhttpClient = OkHttpSingletonUtil.getInstance();
        final FormBody.Builder builder = new FormBody.Builder();
        // Conn is sent under both Conn and platform and again in the query string; UserCode
        // carries the stored code and Code carries exitcode.
        builder
                .add("Conn", Conn)
                .add("platform", Conn)
                .add("accesstokens", accesstokens)
                .add("UserCode", code)
                .add("Code", exitcode)
                .add("ck", Ck)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("Auth", Auth)
                .add("idrole", idrole);//创建表单对象
        FormBody body = builder.build();
        //请求地址
        mOkhttpClient.newCall(new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetInvoiceConfig + "?conn=" + Conn)
                .post(body)
                .build()).enqueue(new Callback() {
            // Any transport failure, timeouts included, falls back to the finish-only layout
            // without telling the user.
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        llInMs.setVisibility(View.GONE);
                        llBtsPull.setVisibility(View.GONE);
                        btOnlyFinish.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Called on an OkHttp worker thread; the dialog is dismissed here directly, while
                // each view change below is posted to the UI thread.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llInMs.setVisibility(View.GONE);
                            llBtsPull.setVisibility(View.GONE);
                            btOnlyFinish.setVisibility(View.VISIBLE);

                        }
                    });
                    return;
                }

                // The body can be read only once, so its text is kept in responseData for both
                // logging and parsing.
                String responseData = response.body().string();

                // An empty body, an unparsable reply and any non-success status all end in the
                // same finish-only layout as a transport failure.
                if (PublicUtils.isEmpty(responseData)) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llInMs.setVisibility(View.GONE);
                            llBtsPull.setVisibility(View.GONE);
                            btOnlyFinish.setVisibility(View.VISIBLE);
                        }
                    });

                    return;
                }
                Log.d(TAG, responseData);

                // A null parse result is handled like an empty reply.
                ResultOfInvoiceConfig getPhoneListBean = GsonUtil.GsonToBean(responseData, ResultOfInvoiceConfig.class);
                if (getPhoneListBean == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llInMs.setVisibility(View.GONE);
                            llBtsPull.setVisibility(View.GONE);
                            btOnlyFinish.setVisibility(View.VISIBLE);
                        }
                    });
                    return;
                }

                int code = getPhoneListBean.getCode();
                int wsCode = getPhoneListBean.getWsCode();

                // Inputs appear only when code and wsCode are both 1 and data is present; for
                // example code 1 with wsCode 0 hides them. The contents of data are not inspected,
                // only that it exists.
                if (1 == code && 1 == wsCode && getPhoneListBean.getData() != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llInMs.setVisibility(View.VISIBLE);
                            llBtsPull.setVisibility(View.VISIBLE);
                            btOnlyFinish.setVisibility(View.GONE);
                        }
                    });
                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llInMs.setVisibility(View.GONE);
                            llBtsPull.setVisibility(View.GONE);
                            btOnlyFinish.setVisibility(View.VISIBLE);
                        }
                    });
                }

            }
        });
    }

    /**
     * 拉取发票的接口
     */
    private void pullTicketHttp() {

        // Connectivity is checked before the dialog appears, so an offline press only shows a
        // toast and sends nothing.
        if (!NetUtils.isNetworkConnected(PayFinishActivity.this)) {
            BToast.showText(PayFinishActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(PayFinishActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient mOkhttpClient = OkHttpSingletonUtil.getInstance();
        final FormBody.Builder builder = new FormBody.Builder();
        // Same session fields as the config request minus idrole, plus IdReceipt from the ticket
        // extra and the trimmed Phone and Email, either of which may be an empty string.
        builder
                .add("Conn", Conn)
                .add("platform", Conn)
                .add("accesstokens", accesstokens)
                .add("UserCode", code)
                .add("Code", exitcode)
                .add("IdReceipt", ticket)
                .add("Phone", phoneinp.getText().toString().trim())
                .add("Email", emallinp.getText().toString().trim())
                .add("ck", Ck)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("Auth", Auth);//创建表单对象
        FormBody body = builder.build();
        mOkhttpClient.newCall(new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppPullTicket + "?conn=" + Conn)
                .post(body)
                .build()).enqueue(new Callback() {
            // Each branch dismisses the progress dialog on the UI thread before its toast.
            @Override
            public void onFailure(Call call, IOException e) {
                // A timeout and any other failure get different toasts.
                if (e instanceof SocketTimeoutException) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();

                            BToast.showText(PayFinishActivity.this, getResources().getString(R.string.connection_timedout));

                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(PayFinishActivity.this, getResources().getString(R.string.connection_out));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Dismissed up front, so the silent returns below for a null response, empty body
                // or unparsable reply leave the screen open with no message.
                SYSDiaLogUtils.dismissProgress();

                if (response == null) {
                    return;
                }

                String responseData = response.body().string();

                if (PublicUtils.isEmpty(responseData)) {
                    return;
                }

                Log.e(TAG, "获取住户信息(App):" + responseData);
                // Declared final because the failure toast inside the Runnable reads its msg.
                final CheckChargeBean getPhoneListBean = GsonUtil.GsonToBean(responseData, CheckChargeBean.class);

                if (getPhoneListBean == null) {
                    return;
                }
                int code = getPhoneListBean.getCode();
                int wsCode = getPhoneListBean.getWsCode();

                // Success closes this screen; any other code or wsCode shows the server's msg text
                // and keeps the inputs for another try.
                if (code == 1 && wsCode == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(PayFinishActivity.this, getPhoneListBean.getMsg());
                        }
                    });
                }
            }
        });
    }
}
