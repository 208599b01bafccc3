/*
 * Lets the user request an invoice for a ticket id passed in the intent. The request carries a
 * phone number, an email or both, plus an optional note. initData loads session values from the
 * "user" preferences, and a submit click validates the contact fields. pullTicketHttp then posts a
 * JSON body built from those values to an endpoint assembled from DBManager lookups. The OkHttp
 * callback runs off the UI thread and hands each outcome back through runOnUiThread: a toast on
 * failure or on a non-success reply, or a confirmation dialog that sets result 1 and finishes.
 */
package renterix.com.raworkapp_android.view.activity;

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

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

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
import renterix.com.raworkapp_android.model.bean.CheckChargeBean;
import renterix.com.raworkapp_android.model.bean.PullTicketBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.VerifyPhoneNumUtils;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

public class PullTicketActivity extends BaseActivity {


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
    
    /**
     * These three URL parts are read once, when the activity object is constructed, so the
     * DBManager must already hold them by then.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppPullTicket = DBManagerSingletonUtil.getDBManager().qurey("AppPullTicket");
    
    /**
     * Session values filled by initData and copied into the request. Any key missing from
     * preferences becomes an empty string rather than null.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String Ck;
    private String exitcode;
    private String name;
    private String accesstokens;
    private String devicecode;//标识
    private String Auth;//登录认证
    /**
     * Set from the input fields, trimmed, on each submit click. pullTicketHttp reads them again to
     * decide which contact fields to send.
     */
    private String phone;
    private String idReceipt;//票号
    private String email;

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.phoneinp)
    EditText phoneinp;
    @BindView(R.id.emallinp)
    EditText emallinp;
    @BindView(R.id.et_ticket_note)
    EditText etTicketNote;
    @BindView(R.id.bt_pull_ticket)
    Button btPullTicket;


    @Override
    public int initLayout() {
        return R.layout.activity_pull_ticket;
    }

    @Override
    public void initView() {
        // Binding happens here, so the annotated view fields stay null until initView runs.
        ButterKnife.bind(this);

        tvTitle.setText("开票");

    }

    @Override
    public void initData() {

        // May be null if the caller passed no "idReceipt" extra. It is copied into the request
        // unchecked.
        idReceipt = getIntent().getStringExtra("idReceipt");
        Log.d("票号","-"+idReceipt );

        SharedPrefUtil mSps = new SharedPrefUtil(PullTicketActivity.this, ProjectConstant_USER_SHARED);

        code = mSps.getString(ProjectConstant_CODE, "");
        Service = mSps.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mSps.getPrimitiveString(ProjectConstant_CONN, "");
        // Ck comes from the "save_cknum" key, which has no named constant like the other keys.
        Ck = mSps.getString("save_cknum","");
        exitcode = mSps.getString(ProjectConstant_EXITCODE, "");

        name = mSps.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = mSps.getString(ProjectConstant_AUTH, "");
    }


    /**
     * Both the back view and the submit button route here and are told apart by id.
     */
    @OnClick({R.id.iv_back, R.id.bt_pull_ticket})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.bt_pull_ticket:
                phone = phoneinp.getText().toString().trim();
                email = emallinp.getText().toString().trim();
                String textEmtpy = "";
                // Validation keeps only the first failure. At least one contact is required. A
                // non-empty phone must pass checkTelephone and be exactly 11 characters, and the
                // email is checked only if the phone passed. For example, phone "1380013" with a
                // valid email fails the length test, so the phone message is shown and nothing is
                // sent.
                boolean submitFlag = true;

                //如果手机号及邮箱都为空
                if (PublicUtils.isEmpty(phone) && PublicUtils.isEmpty(email)) {
                    submitFlag = false;
                    textEmtpy = "电话号码或者邮箱至少填写一项";
                } else {
                    if (!PublicUtils.isEmpty(phone)) {
                        if (!VerifyPhoneNumUtils.checkTelephone(phone) || (11 != phone.length())) {
                            submitFlag = false;
                            textEmtpy = "请正确填写电话号码";
                        }
                    }
                    if (submitFlag && !PublicUtils.isEmpty(email)) {
                        if (!PublicUtils.isEmail(email)) {
                            submitFlag = false;
                            textEmtpy = "请正确填写邮箱";
                        }
                    }
                }
                // Only a fully valid form reaches the network call. Otherwise the single stored
                // message is toasted.
                if (submitFlag) {
                    pullTicketHttp();
                } else {
                    BToast.showText(PullTicketActivity.this, textEmtpy);
                }
                break;
        }
    }

    private void pullTicketHttp() {
        // Without a connection nothing is sent and no progress dialog appears.
        if (!NetUtils.isNetworkConnected(PullTicketActivity.this)) {
            BToast.showText(PullTicketActivity.this, getResources().getString(R.string.error_net));
        } else {

            // The blocking progress dialog is dismissed by the callback. onResponse dismisses it
            // first, before any early return.
            SYSDiaLogUtils.showProgressDialog(PullTicketActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            //开票请求
            OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
            PullTicketBean bean = new PullTicketBean();
            bean.setPlatform(Conn);
            // Field names differ between the stored values and the bean. The stored exit code goes
            // into the bean's code, the user code into userCode, and Conn fills platform.
            bean.setCode(exitcode);
            bean.setUserCode(code);
            bean.setCk(Ck);
            bean.setAccesstokens(accesstokens);
            bean.setName(name);
            bean.setAuth(Auth);
            bean.setDevicecode(devicecode);
            bean.setIdReceipt(idReceipt);


            // Phone and email are set only when non-empty, so a contact left blank keeps the
            // bean's default.
            if (!PublicUtils.isEmpty(phone)) {
                bean.setPhone(phone);
            }
            if (!PublicUtils.isEmpty(email)) {
                bean.setEmail(email);
            }
            String notes = etTicketNote.getText().toString().trim();
            if (!PublicUtils.isEmpty(notes)) {
                // Notes longer than 30 characters are cut to the first 30, so a 45-character note
                // sends characters 0 to 29. Empty notes are not set at all.
                if (notes.length() > 30){
                    notes = notes.substring(0,30);
                }
                bean.setNotes(notes);
            }
            String postJson = GsonUtil.GsonString(bean);
            // FormBody.create here resolves to RequestBody.create, so the body is the raw JSON
            // string, not form fields. The URL joins Http, Service, Gateway and AppPullTicket with
            // Slash and adds Conn as the conn query parameter. For example, Service "a", Gateway
            // "b", Slash "/" and AppPullTicket "c" give Http + "a/b/c?conn=" + Conn.
            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), postJson);
            //创建一个Request
            final Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + AppPullTicket+ "?conn=" + Conn)
                    .post(requestBody)
                    .build();
            //new call
            Call call = mOkHttpClient.newCall(request);
            //请求加入调度
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // A timeout gets its own message. Any other I/O failure gets the generic
                    // connection message.
                    if (e instanceof SocketTimeoutException) {
                        PullTicketActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(PullTicketActivity.this, PullTicketActivity.this.getResources().getString(R.string.connection_timedout));
                            }
                        });
                    } else {
                        PullTicketActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(PullTicketActivity.this, PullTicketActivity.this.getResources().getString(R.string.connection_out));
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    SYSDiaLogUtils.dismissProgress();
                    // A null response, an empty body or an unparseable reply ends quietly, with
                    // only the progress dialog dismissed.
                    if (null == response) {
                        return;
                    }
                    // The body can be read only once, so it is kept as a string for both logging
                    // and parsing.
                    final String json= response.body().string();
                    if (PublicUtils.isEmpty(json)) {
                        return;
                    }
                    Log.e(TAG, "开票(App):" + json);

                    // The reply is parsed as CheckChargeBean, which supplies code, wsCode and msg.
                    final CheckChargeBean getPhoneListBean = GsonUtil.GsonToBean(json, CheckChargeBean.class);
                    if (null == getPhoneListBean) {
                        return;
                    }
                    int code = getPhoneListBean.getCode();
                    int wsCode = getPhoneListBean.getWsCode();
                    // Success needs both code and wsCode equal to 1. If either differs, the
                    // server's msg is toasted.
                    if (code != 1 || wsCode != 1) {
                        PullTicketActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(PullTicketActivity.this, getPhoneListBean.getMsg());
                            }
                        });
                    } else {
                        PullTicketActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                showPopu();
                            }
                        });
                    }
                }
            });
        }
    }


    private void showPopu() {
        // Only the confirm action does anything: it sets result code 1 for the caller and closes
        // the screen. The second button has an empty label and a listener that does nothing.
        PopupDialog.oncreate(PullTicketActivity.this,
                getString(R.string.tips),
                "开票申请成功，请稍后留意短信或邮件。",
                getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PullTicketActivity.this.setResult(1);
                        finish();
                    }
                }, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, false, false, false)
                .show();
    }
}
