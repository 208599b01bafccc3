/*
 * Shows the screen after a payment and, when the invoice-config request succeeds, offers a button
 * that opens HistoryChargeActivity to issue an invoice there. initView reads session values from
 * the "user" preferences and the ck, idhouse, iduser, householdname and address extras, hides the
 * contact inputs and relabels the invoice button. initData posts the session values to the
 * invoice-config endpoint; a successful reply shows the button row, and any failure leaves only
 * the finish button. The callback runs on an OkHttp worker thread, so view changes are posted with
 * runOnUiThread.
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ResultOfInvoiceConfig;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * Uses the activity_pay_finish layout but never collects a phone or email; its invoice button only
 * navigates to another screen.
 */
public class PaymentFinishActivity extends BaseActivity {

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
     * Log tag used when logging the raw config reply.
     */
    private final String TAG = PaymentFinishActivity.class.getSimpleName();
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
     * URL pieces looked up by key at construction, before initView; the config URL joins them as
     * Http + Service + Slash + Gateway + Slash + GetInvoiceConfig, then ?conn= and the Conn value.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppPullTicket = DBManagerSingletonUtil.getDBManager().qurey("AppPullTicket");
    private final String GetInvoiceConfig = DBManagerSingletonUtil.getDBManager().qurey("GetInvoiceConfig");

    /**
     * Session values from preferences, each defaulting to an empty string when its key is missing,
     * sent as form fields with the config request.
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
    private SharedPrefUtil sharedPreferences;

    private String ticket;
    private String Ck;
    /**
     * Extras forwarded as they are to HistoryChargeActivity; householdname arrives here and is
     * passed on under the key username.
     */
    private String idHouse;
    private String idUser;
    private String holdName;
    private String address;

    @Override
    public int initLayout() {
        return R.layout.activity_pay_finish;
    }

    @Override
    public void initView() {

        // Binding must precede every view access below, or those fields would still be null.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.charge_off));
        phoneinp.setInputType(InputType.TYPE_CLASS_PHONE);//设置电话号码专用的软键盘
        emallinp.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);//邮箱地址

        Intent intent = getIntent();
        ticket = intent.getStringExtra("ticket");
        sharedPreferences = new SharedPrefUtil(PaymentFinishActivity.this, ProjectConstant_USER_SHARED);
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
        idHouse = getIntent().getStringExtra("idhouse");
        idUser = getIntent().getStringExtra("iduser");
        holdName = getIntent().getStringExtra("householdname");
        address = getIntent().getStringExtra("address");

        // The contact inputs stay hidden on this screen, because the config callbacks toggle only
        // the button row and the finish button.
        llInMs.setVisibility(View.GONE);
        // Replaces the layout's label for bt_pull_ticket with a fixed literal string.
        btPullTicket.setText("去开票");
    }

    @Override
    public void initData() {
        //获取发票的配置
        getInvoiceConfigHttp();
    }

    @OnClick({R.id.bt_only_finish, R.id.iv_back, R.id.bt_pull_ticket, R.id.bt_finish})
    public void onViewClicked(View view) {
        // Three ids just close the screen; bt_pull_ticket opens the history screen instead.
        switch (view.getId()) {
            case R.id.bt_finish:
                finish();
                break;
            case R.id.bt_only_finish:
                finish();
                break;
            case R.id.bt_pull_ticket:
                // This screen is not finished here, so returning from the history screen lands
                // back on it.
                startActivity(new Intent(PaymentFinishActivity.this, HistoryChargeActivity.class)
                        .putExtra("ck", Ck)
                        .putExtra("iduser", idUser)
                        .putExtra("idhouse", idHouse)
                        .putExtra("username", holdName)
                        .putExtra("address", address));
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
        // The dialog is dismissed on every callback path, failure included.
        SYSDiaLogUtils.showProgressDialog(PaymentFinishActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient mOkhttpClient = OkHttpSingletonUtil.getInstance();
        final FormBody.Builder builder = new FormBody.Builder();
        // Conn is sent as both Conn and platform and again in the query string; UserCode carries
        // the stored code and Code carries exitcode.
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
            // A transport failure hides the button row and shows only the finish button, with no
            // message to the user.
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        llBtsPull.setVisibility(View.GONE);
                        btOnlyFinish.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the worker thread; the dialog is dismissed directly, while each view
                // change is posted to the UI thread.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llBtsPull.setVisibility(View.GONE);
                            btOnlyFinish.setVisibility(View.VISIBLE);

                        }
                    });
                    return;
                }

                // The body is consumed by this read, so its text is kept for both logging and
                // parsing.
                String responseData = response.body().string();

                // An empty body, a null parse result or a non-success status all give the same
                // finish-only state as a transport failure.
                if (PublicUtils.isEmpty(responseData)) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llBtsPull.setVisibility(View.GONE);
                            btOnlyFinish.setVisibility(View.VISIBLE);
                        }
                    });

                    return;
                }
                Log.d(TAG, responseData);

                ResultOfInvoiceConfig getPhoneListBean = GsonUtil.GsonToBean(responseData, ResultOfInvoiceConfig.class);
                if (getPhoneListBean == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llBtsPull.setVisibility(View.GONE);
                            btOnlyFinish.setVisibility(View.VISIBLE);
                        }
                    });
                    return;
                }

                int code = getPhoneListBean.getCode();
                int wsCode = getPhoneListBean.getWsCode();

                // The button row shows only when code and wsCode are both 1 and data is non-null;
                // for example code 1, wsCode 1 with data null still gives the finish-only state.
                if (1 == code && 1 == wsCode && getPhoneListBean.getData() != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llBtsPull.setVisibility(View.VISIBLE);
                            btOnlyFinish.setVisibility(View.GONE);
                        }
                    });
                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llBtsPull.setVisibility(View.GONE);
                            btOnlyFinish.setVisibility(View.VISIBLE);
                        }
                    });
                }

            }
        });
    }
}
