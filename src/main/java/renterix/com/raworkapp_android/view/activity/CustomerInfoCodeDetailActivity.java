/*
 * Shows one customer's record with its QR code and lets a valid record be voided. initView reads
 * login and server settings from the "user" shared preferences. initData then picks one of two
 * sources. When the launching intent carries a "ck" extra, it posts the "id" extra to the
 * customer-by-QR endpoint and fills in the name and address from the reply. Otherwise it parses
 * the JSON saved under "customerInfo" and shows it with the QR image and a void button. Both
 * network calls run on OkHttp's background thread and hand every view change back through
 * runOnUiThread, and finish always clears the saved "customerInfo".
 */
package renterix.com.raworkapp_android.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import renterix.com.raworkapp_android.model.bean.ResultDataTime;
import renterix.com.raworkapp_android.model.bean.ResultOfCustomerInfo;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfCustomerInfo;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * ================================================
 * 客户信息详情
 * ================================================
 */
public class CustomerInfoCodeDetailActivity extends BaseActivity {
    private static final String TAG = CustomerInfoCodeDetailActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_custom_qrcode)
    ImageView ivCustomQrcode;
    @BindView(R.id.tv_customer_name)
    TextView tvCustomerName;
    @BindView(R.id.tv_customer_address)
    TextView tvCustomerAddress;
    @BindView(R.id.bt_disable)
    Button btDisable;
    /**
     * Preferences file "user", created in initView and reused by initData and finish, so both of
     * those depend on initView having run first.
     */
    private SharedPrefUtil mSps;
    /**
     * Connection key taken from the launch intent; a non-empty value sends initData down the
     * server lookup path and is posted as "ck" in that request.
     */
    private String mCk;
    private String mCode;
    private String mService;
    private String mGateway;
    private String mConn;
    private String mName;
    private String mAuth;
    private String mAccessTokens;
    private String mDeviceCode;
    private String idRoles;
    /**
     * Customer shown on screen, parsed from preferences or taken from the lookup reply;
     * disableTermHttp reads its issue id and connection key, so it must be set before the void
     * button can be pressed.
     */
    private ResultOfListOfCustomerInfo.CustomerInfo info;


    /**
     * Keys under which the session values read in initView are stored in the "user" preferences.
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
     * URL pieces looked up by name in the local database when the activity object is constructed;
     * both request URLs are built by joining them with the stored service and gateway values.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String DisableLongTerm = DBManagerSingletonUtil.getDBManager().qurey("DisableLongTerm");
    private final String GetCustomerByQR = DBManagerSingletonUtil.getDBManager().qurey("GetCustomerByQR");

    @Override
    public int initLayout() {
        return R.layout.activity_customer_info_detail;
    }

    @Override
    public void initView() {
        //绑定ButterKnife
        ButterKnife.bind(this);
        //得到本地化存储中的参数,若存在则取出，否则置空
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
    }

    @Override
    public void initData() {
        // Goes through the overridden finish below, so leaving by the back button also clears the
        // saved customer.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //有ck说明是扫码进入，通过id向服务器获取客户信息，否则展示本地保存的客户信息
        mCk = getIntent().getStringExtra("ck");
        // When scanning, the saved customerInfo is ignored, and the return right after starting
        // the request keeps the local display code below from running.
        if(!PublicUtils.isEmpty(mCk)){
            String id = getIntent().getStringExtra("id");
            getCustomerByQRHttp(id);
            return;
        }
        // The empty default makes a missing entry fall through to the toast at the end of the
        // method.
        String customerInfo = mSps.getString("customerInfo", "");
        if (!PublicUtils.isEmpty(customerInfo)) {
            Log.d(TAG, "customerInfo" + customerInfo);
            // A null result from parsing also falls through to that toast.
            info = GsonUtil.GsonToBean(customerInfo, ResultOfListOfCustomerInfo.CustomerInfo.class);

            if (info != null) {
                //回写
                tvTitle.setText(info.isIsvalid() ? "已生效" : "已作废");
                tvCustomerName.setText("客户名称：" + info.getUsername());
                tvCustomerAddress.setText("地址房号：" + info.getAddress());
                //二维码生成解析
                String base64 = info.getQrcode().split(",")[1];
                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, which leaves the
                // ImageView empty.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                ivCustomQrcode.setImageBitmap(bitmap);

                //设置生效才能作废，否则就不显示
                int visibility = info.isIsvalid() ? View.VISIBLE : View.GONE;
                btDisable.setVisibility(visibility);
                btDisable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        disableTermHttp();
                    }
                });
                // Returning here skips the failure toast, which covers both the missing and the
                // unparsable cases.
                return;
            }
        }
        BToast.showText(CustomerInfoCodeDetailActivity.this, "获取为空，请返回重试");
    }

    @Override
    public void finish() {
        //销毁本地化客户信息数据
        mSps.remove("customerInfo");
        super.finish();
    }

    /**
     * Posts the void request for the displayed customer after showing a progress dialog. Each
     * outcome dismisses the dialog and shows a toast, and only a reply whose code and wsCode are
     * both non-zero closes the screen.
     */
    private void disableTermHttp() {
        //显示加载框
        SYSDiaLogUtils.showProgressDialog(CustomerInfoCodeDetailActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient instance = OkHttpSingletonUtil.getInstance();
        // platform and conn both carry the stored Conn value; idrole falls back to an empty string
        // because OkHttp's FormBody does not accept null values.
        FormBody body = new FormBody.Builder().add("platform", mConn)
                .add("conn", mConn)
                .add("idissue", info.getIdissue())
                .add("ck", info.getConnkey())
                .add("UserCode", mCode)
                .add("name", mName)
                .add("Auth", mAuth)
                .add("idrole", idRoles == null ? "" : idRoles)
                .add("devicecode", mDeviceCode)
                .add("accesstokens", mAccessTokens)
                .build();
        // The logged summary leaves out the Auth and accesstokens values that the body carries.
        Log.d(TAG, "请求：" + "platform" + mConn + ","
                + "conn" + mConn + ","
                + "idissue" + info.getIdissue() + ","
                + "ck" + info.getConnkey() + ","
                + "UserCode" + mCode + ","
                + "name" + mName + ","
                + "idrole" + idRoles + ","
                + "devicecode" + mDeviceCode);
        Log.d(TAG,"url："+Http + mService + Slash + mGateway + Slash + DisableLongTerm + "?conn=" + mConn);

        // Joins Http, service, gateway and the DisableLongTerm path with Slash separators and
        // repeats conn as a query parameter. enqueue returns at once, and the callback runs on an
        // OkHttp worker thread.
        instance.newCall(new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + DisableLongTerm + "?conn=" + mConn)
                .post(body)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SYSDiaLogUtils.dismissProgress();
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Toasts and resource-backed UI work are posted to the main thread because
                        // this callback runs on a worker thread.
                        String resources = getResources().getString(R.string.http_timeout);
                        BToast.showText(CustomerInfoCodeDetailActivity.this, resources);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String resources = getResources().getString(R.string.http_timeout);
                            BToast.showText(CustomerInfoCodeDetailActivity.this, resources);
                        }
                    });
                    return;
                }
                // string() reads the whole body into memory and can be called only once per
                // response.
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String string = getResources().getString(R.string.http_timeout);
                            BToast.showText(CustomerInfoCodeDetailActivity.this, string);
                        }
                    });
                    return;
                }
                Log.d(TAG, "result" + result);
                // A null result means the reply could not be parsed into ResultDataTime and is
                // handled by the final else branch.
                ResultDataTime resultInfo = GsonUtil.GsonToBean(result, ResultDataTime.class);
                if (resultInfo != null) {
                    int code = resultInfo.getCode();
                    int wsCode = resultInfo.getWsCode();
                    String msg = resultInfo.getMsg();
                    // The finishing branch needs both codes non-zero. With code 1 and wsCode 1,
                    // the message is shown and finish runs, which clears the saved customer. With
                    // code 0 or wsCode 0, only the message is shown and the screen stays open.
                    if (code != 0 && wsCode != 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(CustomerInfoCodeDetailActivity.this,msg);
                                finish();
                            }
                        });
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(CustomerInfoCodeDetailActivity.this,msg);
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            String string = getString(R.string.connection_timedout);
                            BToast.showText(CustomerInfoCodeDetailActivity.this, string);
                        }
                    });
                }
            }
        });
    }

    /**
     * Looks up the customer for a scanned code and, on a usable reply, fills in the name and
     * address. Unlike the local path, it sets no QR image and keeps the void button hidden.
     */
    private void getCustomerByQRHttp(String id) {
        //显示加载框
        SYSDiaLogUtils.showProgressDialog(CustomerInfoCodeDetailActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient instance = OkHttpSingletonUtil.getInstance();
        // id comes straight from the intent's "id" extra; idrole gets the same null-to-empty
        // fallback as in disableTermHttp.
        FormBody body = new FormBody.Builder().add("idissue", id)
                .add("ck", mCk)
                .add("platform", mConn)
                .add("conn", mConn)
                .add("UserCode", mCode)
                .add("name", mName)
                .add("Auth", mAuth)
                .add("idrole", idRoles == null ? "" : idRoles)
                .add("devicecode", mDeviceCode)
                .add("accesstokens", mAccessTokens)
                .build();


        instance.newCall(new Request.Builder()
                .url(Http + mService + Slash + mGateway + Slash + GetCustomerByQR)
                .post(body)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        String string = getString(R.string.connection_timedout);
                        BToast.showText(CustomerInfoCodeDetailActivity.this, string);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result:" + result);

                if (PublicUtils.isEmpty(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            String string = getString(R.string.connection_timedout);
                            BToast.showText(CustomerInfoCodeDetailActivity.this, string);
                        }
                    });
                    return;
                }
                final ResultOfCustomerInfo resultInfo = GsonUtil.GsonToBean(result, ResultOfCustomerInfo.class);

                if (resultInfo != null) {
                    // The reply is rejected when either code is 0 or data is missing. Code 1 with
                    // wsCode 0 only shows the message; code 1 with wsCode 1 and data present fills
                    // the screen. This matches the void request's both-non-zero test, with an
                    // added data check.
                    if (resultInfo.getCode() == 0 || resultInfo.getWsCode() == 0||resultInfo.getData()==null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                String string = resultInfo.getMsg();
                                BToast.showText(CustomerInfoCodeDetailActivity.this, string);
                            }
                        });
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            //填充用户信息
                            info = resultInfo.getData();
                            tvTitle.setText("客户信息");
                            tvCustomerName.setText("客户名称："+info.getUsername());
                            tvCustomerAddress.setText("地址房号："+info.getAddress());
                            // Hidden explicitly, so a record opened by scanning cannot be voided
                            // from this screen.
                            btDisable.setVisibility(View.GONE);
                        }
                    });


                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            String string = getString(R.string.connection_timedout);
                            BToast.showText(CustomerInfoCodeDetailActivity.this, string);
                        }
                    });
                }
            }
        });
    }
}
