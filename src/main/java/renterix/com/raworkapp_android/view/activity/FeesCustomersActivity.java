/*
 * Shows the customer behind a scanned QR code and records a fee for that customer. initView loads
 * the login values. initData reads the QR fields and fee item from the launching intent, displays
 * the item and amount, and starts getCustomerInfoHttp. A successful lookup fills mIdHouse and
 * mIdUser, and the submit button needs both before tempFeeRecordHttp posts the record as JSON.
 * After a fee is recorded, a dialog can reopen the scanner. onActivityResult then takes the new
 * code's ids and repeats the lookup, so several customers can be charged in a row with the same
 * fee item and amount.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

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
import renterix.com.raworkapp_android.model.bean.AppointBean;
import renterix.com.raworkapp_android.model.bean.ResultOfCustomerInfo;
import renterix.com.raworkapp_android.model.bean.ScanBean;
import renterix.com.raworkapp_android.model.bean.TempFeeRecordData;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * 收费，客户信息界面
 */

public class FeesCustomersActivity extends BaseActivity {
    /**
     * Log tag for request and response logging in this screen.
     */
    private static final String TAG = "FeesCustomersActivity";
    @BindView(R.id.tv_title)
    TextView tvTitle;    //标题栏文字
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;    //标题栏返回按钮
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;    //客户姓名
    @BindView(R.id.tv_customer_address)
    TextView tvCustomerAddress;    //客户地址
    @BindView(R.id.tv_obj_name)
    TextView tvObjName;    //收费项目名称
    @BindView(R.id.tv_amount)
    TextView tvAmount;    //收费金额
    @BindView(R.id.ll_customer_info)
    LinearLayout llCustomerInfo;    //客户信息模块
    @BindView(R.id.bt_submit)
    Button btSubmit;    //提交按钮

    /**
     * Opened in initView on the "user" preferences file and read only there.
     */
    private SharedPrefUtil sps;    //login SharedPreferences
    // 获取本手机的sharedpreferences对应keys值
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_IDROLES = "idroles";

    /**
     * Endpoint pieces looked up by key when the activity is constructed. Both requests join Http,
     * mService, Slash, mGateway, Slash and the endpoint name in that order.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetCustomerByQR = DBManagerSingletonUtil.getDBManager().qurey("GetCustomerByQR");
    private final String TempFeeRecord = DBManagerSingletonUtil.getDBManager().qurey("TempFeeRecord");

    private String mName;
    private String mCode;
    private String mConn;
    private String mGateway;
    private String mService;
    private String mDeviceCode;
    private String mAccesstokens;
    private String mAuth;
    private String mIdRole;
    /**
     * mIdUser and mIdHouse are null until a customer lookup succeeds and are reset to null on
     * every rescan. The submit button checks that both are non-empty.
     */
    private String mIdUser;    //客户id
    private String mIdHouse;    //房屋id

    /**
     * Comes from the launching intent first, then is replaced by each accepted rescan. It is sent
     * with both the lookup and the fee record.
     */
    private String mCk;    //二维码中的ck
    private String mIdIssue;    //客户id：二维码中的idequip或者id
    private String mObjCode;    //收费项目
    private String mObjName;    //收费名称
    /**
     * Kept as text for display and parsed with Double.valueOf only when the record is built. For
     * example, "12.5" is shown as "12.5元" and sent as 12.5.
     */
    private String mAmount;    //收费金额

    /**
     * Links the scanner launched from the success dialog to the result handled in
     * onActivityResult.
     */
    private final static int REQUEST_CODE_SCAN = 111;    //二维码扫描

    private String mMsg;    // 信息
    @Override
    public int initLayout() {
        return R.layout.activity_fees_customers;
    }

    @Override
    public void initView() {
        ButterKnife.bind(FeesCustomersActivity.this);
        tvTitle.setText("用户信息");

        sps = new SharedPrefUtil(FeesCustomersActivity.this, ProjectConstant_USER_SHARED);
        // “登录”的数据
        mCode = sps.getString(ProjectConstant_CODE, "");
        mService = sps.getPrimitiveString(ProjectConstant_SERVICE, "");
        mGateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, "");
        mConn = sps.getPrimitiveString(ProjectConstant_CONN, "");
        mName = sps.getPrimitiveString(ProjectConstant_NAME, "");
        mAccesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, "");
        mDeviceCode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        mAuth = sps.getString(ProjectConstant_AUTH, "");
        // Defaults to null. The lookup form turns null into an empty string, but the fee record
        // passes it through unchanged.
        mIdRole = sps.getString(ProjectConstant_IDROLES, null);
    }

    @Override
    public void initData() {
        // Any extra missing from the intent comes back as null.
        mCk = getIntent().getStringExtra("ck");
        mIdIssue = getIntent().getStringExtra("id");
        mObjCode = getIntent().getStringExtra("objcode");
        mObjName = getIntent().getStringExtra("objname");
        mAmount = getIntent().getStringExtra("amount");

        tvObjName.setText(mObjName);
        tvAmount.setText(mAmount+"元");
        Log.d(TAG, "ck:" + mCk + ",idCustomer:" + mIdIssue + ",mObjCode:" + mObjCode + ",mObjName:" + mObjName + ",mAmount:" + mAmount);
        // The lookup starts as soon as the screen opens, so the customer name and address fill in
        // without any user action.
        getCustomerInfoHttp();
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting without a successful lookup shows a prompt to go back and rescan, and
                // no request is sent.
                if (!PublicUtils.isEmpty(mIdHouse) && !PublicUtils.isEmpty(mIdUser)) {
                    tempFeeRecordHttp();
                } else
                    BToast.showText(FeesCustomersActivity.this, "客户信息缺失，请返回并重新扫码。");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {

                // The scanner returns the decoded text under the "codedContent" extra.
                String content = data.getStringExtra("codedContent");
                Log.d("scanContent", content);

                // Any text containing "id" passes this quick check, which also covers "idequip".
                // Gson parsing below then decides whether the text is usable.
                if (content.contains("idequip") || content.contains("id")) {
                    // Text that Gson cannot turn into a ScanBean gives null here and shows the
                    // wrong-code toast.
                    ScanBean scanBean = GsonUtil.GsonToBean(content, ScanBean.class);
                    if (scanBean == null) {
                        BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                        return;
                    }
                    Log.d("scanBean", scanBean.toString());

                    // Only codes whose cate is exactly "Customer" are accepted. Any other category
                    // shows the wrong-code toast and keeps the previous customer.
                    if ("Customer".equals(scanBean.getCate())) {
                        // idequip is preferred, and id is used only when idequip is empty. For
                        // example, an empty idequip with id "7" gives mIdIssue "7".
                        mIdIssue = PublicUtils.isEmpty(scanBean.getIdequip()) ? scanBean.getId() : scanBean.getIdequip();
                        mCk = scanBean.getCk();
                        mIdHouse = null;
                        mIdUser = null;
                        // A rescan replaces mIdIssue and mCk and clears mIdHouse and mIdUser until
                        // the new lookup succeeds. mObjCode, mObjName and mAmount are kept, so the
                        // next record reuses the same fee item and amount.
                        getCustomerInfoHttp();
                    } else {
                        BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                    }
                } else {
                    BToast.showText(this, getResources().getString(R.string.correct_code), 2);
                }
            }
        }
    }

    /**
     * Posts the scanned ids and login values as a form to the GetCustomerByQR endpoint. On success
     * it shows the customer and stores mIdHouse and mIdUser. Every other outcome dismisses the
     * progress dialog and shows a message.
     */
    private void getCustomerInfoHttp() {
        SYSDiaLogUtils.showProgressDialog(FeesCustomersActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();

        FormBody formBody = new FormBody.Builder()
                .add("idissue", mIdIssue)
                .add("ck", mCk)
                .add("platform", mConn)
                .add("conn", mConn)
                .add("UserCode", mCode)
                .add("name", mName)
                .add("Auth", mAuth)
                .add("idrole", mIdRole == null ? "" : mIdRole)
                .add("devicecode", mDeviceCode)
                .add("accesstokens", mAccesstokens)
                .build();

        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + GetCustomerByQR)
                .post(formBody)
                .build();

        final Call call = mOkHttpClient.newCall(request);
        // The callbacks run on OkHttp's worker thread, so each branch moves its dialog and view
        // work onto the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                FeesCustomersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(FeesCustomersActivity.this, FeesCustomersActivity.this.getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once. An empty body is treated the same way as a
                // timed-out connection.
                String result = response.body().string();
                Log.d(TAG, "result:" + result);
                if (PublicUtils.isEmpty(result)) {
                    FeesCustomersActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FeesCustomersActivity.this, FeesCustomersActivity.this.getString(R.string.connection_timedout));
                        }
                    });
                    return;
                }
                final ResultOfCustomerInfo info = GsonUtil.GsonToBean(result, ResultOfCustomerInfo.class);
                if (info != null) {
                    // Success needs code and wsCode both non-zero and data present. For example,
                    // code 1 with wsCode 0 goes to the message branch, and the ids stay null.
                    if (info.getCode() != 0 && info.getWsCode() != 0 && info.getData() != null) {
                        // 显示客户信息
                        FeesCustomersActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                tvCustomerName.setText(info.getData().getUsername());
                                tvCustomerAddress.setText(info.getData().getAddress());
                                // These are assigned on the UI thread, which is the same thread
                                // the submit click reads them on. They are set when a lookup
                                // succeeds and cleared on a rescan.
                                mIdHouse = info.getData().getIdhouse();
                                mIdUser = info.getData().getIdusers();
                            }
                        });
                    } else {
                        //提示信息
                        FeesCustomersActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(FeesCustomersActivity.this, info.getMsg());
                            }
                        });
                    }
                } else {
                    FeesCustomersActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(FeesCustomersActivity.this, FeesCustomersActivity.this.getString(R.string.connection_timedout));
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a TempFeeRecordData from the current customer, fee item and login values, serializes
     * it with Gson, and posts it as JSON to the TempFeeRecord endpoint. On success it offers to
     * scan the next customer.
     */
    private void tempFeeRecordHttp() {
        SYSDiaLogUtils.showProgressDialog(FeesCustomersActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();

        TempFeeRecordData data = new TempFeeRecordData();
        data.setIdissue(mIdIssue);
        data.setIdhouse(mIdHouse);
        data.setIdusers(mIdUser);
        data.setObjcode(mObjCode);
        data.setObjname(mObjName);
        // A null mAmount throws NullPointerException here, and non-numeric text throws
        // NumberFormatException. Either one happens before the request is created.
        data.setAmount(Double.valueOf(mAmount));
        data.setCk(mCk);
        data.setPlatform(mConn);
        data.setUserCode(mCode);
        data.setName(mName);
        data.setAuth(mAuth);
        data.setIdrole(mIdRole);
        data.setDevicecode(mDeviceCode);
        data.setAccesstokens(mAccesstokens);

        String json = GsonUtil.GsonString(data);
        // FormBody.create is the static RequestBody factory, so this sends the JSON text itself
        // with the given media type, not form fields.
        RequestBody formBody =
                FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                        json);

        Log.d(TAG, "提交：" + json);
        Request request = new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + TempFeeRecord)
                .post(formBody)
                .build();

        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                FeesCustomersActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(FeesCustomersActivity.this, FeesCustomersActivity.this.getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is dismissed before the body is read, so the branches below only show
                // their results.
                SYSDiaLogUtils.dismissProgress();
                String result = response.body().string();
                Log.d(TAG, "result:" + result);
                if (PublicUtils.isEmpty(result)) {
                    FeesCustomersActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(FeesCustomersActivity.this, FeesCustomersActivity.this.getString(R.string.connection_timedout));
                        }
                    });
                    return;
                }
                final AppointBean appointBean = GsonUtil.GsonToBean(result, AppointBean.class);
                if (appointBean != null) {
                    // Uses the same success rule as the lookup: code and wsCode must both be
                    // non-zero.
                    if (appointBean.getCode() != 0 && appointBean.getWsCode() != 0) {
                        // 提示框，是否继续扫码记账
                        FeesCustomersActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Choosing determine opens the scanner, whose result arrives in
                                // onActivityResult under REQUEST_CODE_SCAN. Choosing "返回" closes
                                // this screen.
                                PopupDialog.oncreate(FeesCustomersActivity.this,
                                        getResources().getString(R.string.tips),
                                        "记账成功。是否以当前项目和金额继续扫码记账？", getResources().getString(R.string.determine),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(FeesCustomersActivity.this, CaptureActivity.class);
                                                ZxingConfig config = new ZxingConfig();
                                                config.setShowbottomLayout(true);
                                                config.setPlayBeep(true);
                                                config.setShake(true);
                                                config.isShake();
                                                config.setFullScreenScan(false);
                                                config.setShowAlbum(false);
                                                config.setShowFlashLight(true);
                                                config.setReactColor(R.color.home_rd_yellow);
                                                config.setFrameLineColor(R.color.home_rd_yellow);
                                                config.setScanLineColor(R.color.home_rd_yellow);
                                                // CaptureActivity reads the autoEnlarged flag and
                                                // the ZxingConfig from these extras.
                                                intent.putExtra("autoEnlarged", true);
                                                intent.putExtra("zxingConfig", config);
                                                startActivityForResult(intent, REQUEST_CODE_SCAN);
                                            }
                                        }, "返回", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                FeesCustomersActivity.this.finish();
                                            }
                                        }, true, false, false).show();
                            }
                        });
                    } else {
                        //提示信息
                        FeesCustomersActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When the server rejects the record, its message is shown and the
                                // screen stays open, keeping the current customer so the user can
                                // submit again.
                                BToast.showText(FeesCustomersActivity.this, appointBean.getMsg());
                            }
                        });
                    }
                } else {
                    FeesCustomersActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(FeesCustomersActivity.this, FeesCustomersActivity.this.getString(R.string.connection_timedout));
                        }
                    });
                }
            }
        });
    }

}
