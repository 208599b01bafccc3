/*
 * Lets the user pick who receives a house, either by transfer or by rental, next to a read-only
 * view of the current holder. The current holder is parsed from the cached JSON under "ownerinfo".
 * The receiver comes from one of two places: an existing customer picked on ChooseUserAcivity, or
 * a new customer whose number the server issues through getMaxIduserHttp. Both records meet in the
 * confirm handler, which packs them into a TransferSingleData JSON in shared preferences and opens
 * SetTransferActivity. The shared mNewOwnerInfo is written by the result handler, the HTTP
 * callback, the text watchers and the date picker, so whichever ran last wins.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.HouseHoldInfoBean;
import renterix.com.raworkapp_android.model.bean.ResultDataTime;
import renterix.com.raworkapp_android.model.bean.TransferSingleData;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 过户界面
 */
public class TransferOwnerActivity extends BaseActivity {
    /**
     * Tag for the Log calls below, which dump the raw cached and server JSON.
     */
    private final String TAG = TransferOwnerActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.bt_pre_step)
    Button btPreStep;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.ll_option_btn)
    LinearLayout llOptionBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_old_iduser)
    TextView tvOldIduser;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_old_username)
    TextView tvOldUsername;
    @BindView(R.id.tv_old_company)
    TextView tvOldCompany;
    @BindView(R.id.tv_old_tel)
    TextView tvOldTel;
    @BindView(R.id.tv_old_indate)
    TextView tvOldIndate;
    @BindView(R.id.tv_old_date_limit)
    TextView tvOldDateLimit;
    @BindView(R.id.iv_adduser)
    ImageView ivAdduser;
    @BindView(R.id.tv_newowner_iduser)
    TextView tvNewownerIduser;
    @BindView(R.id.iv_search_user)
    ImageView ivSearchUser;
    @BindView(R.id.et_owner_username)
    EditText etOwnerUsername;
    @BindView(R.id.et_owner_company)
    EditText etOwnerCompany;
    @BindView(R.id.et_owner_telcode)
    EditText etOwnerTelcode;
    @BindView(R.id.et_owner_date)
    TextView etOwnerDate;
    @BindView(R.id.ll_old_info)
    LinearLayout llOldInfo;
    @BindView(R.id.ll_new_info)
    LinearLayout llNewInfo;
    @BindView(R.id.tv_new_owner)
    TextView tvNewOwner;

    /**
     * Both come from the launching intent's "idhouse" and "ck" extras. Both go into the number
     * request, and ck is also forwarded to the chooser and the next screen.
     */
    private String idHouse;
    private String mCk;
    /**
     * Current holder, parsed in initData. It stays null if the cache is empty, and then the
     * confirm button refuses to go on.
     */
    private HouseHoldInfoBean.DataBean mOldOwnerInfo;
    /**
     * Receiving customer, null until a chooser result or a successful number request assigns it.
     * Later assignments replace the earlier bean entirely.
     */
    private HouseHoldInfoBean.DataBean mNewOwnerInfo;

    private SharedPrefUtil sharedPreferences;

    // 获取字段
    private String code;
    /**
     * Service, Gateway and Conn build the request URL and form in getMaxIduserHttp. Each string
     * field here is loaded once in initView, with "" as the default.
     */
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String auth;
    private String exitcode;
    private String Auth;
    private String idarea;
    /**
     * One instance is reused across confirm presses; each press overwrites every field it sets
     * before serializing.
     */
    private TransferSingleData transferSingleData = new TransferSingleData();
    private Gson mGson = new Gson();
    /**
     * The date part is always the first 10 characters ("yyyy-MM-dd"), which is why the code uses
     * substring(0, 10). Every use runs on the UI thread: the date callback and the runOnUiThread
     * blocks.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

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
     * These are looked up once, when the activity object is built as a field initializer, so they
     * are ready before initView runs. They form the fixed parts of the request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetMaxIdusers = DBManagerSingletonUtil.getDBManager().qurey("GetMaxIdusers");

    // 请求码
    private final int REQUEST_USER = 0;
    private final int REQUEST_SUCCESS = 1;
    private final int REQUEST_NEXT = 2;

    @Override
    public int initLayout() {
        return R.layout.activity_transfer_owner;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // All cached values, including the owner JSON and the outgoing transfer JSON, live in the
        // "user" preferences file. initData also reads it, so this must be set before initData
        // runs.
        sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);

        String mCodeKey = ProjectConstant_CODE;
        String code = "";
        // Some keys are read with getString and others with getPrimitiveString; the key order here
        // has no effect.
        code = sharedPreferences.getString(mCodeKey, code);
        this.code = code;

        String mSeviceKey = ProjectConstant_SERVICE;
        String Service = "";
        Service = sharedPreferences.getPrimitiveString(mSeviceKey, Service);
        this.Service = Service;

        String mGatewayKey = ProjectConstant_GATEWAY;
        String Gateway = "";
        Gateway = sharedPreferences.getPrimitiveString(mGatewayKey, Gateway);
        this.Gateway = Gateway;

        String mConnKey = ProjectConstant_CONN;
        String Conn = "";
        Conn = sharedPreferences.getPrimitiveString(mConnKey, Conn);
        this.Conn = Conn;

        String mNameKey = ProjectConstant_NAME;
        String name = "";
        name = sharedPreferences.getPrimitiveString(mNameKey, name);
        this.name = name;

        String mAccesstokensKey = ProjectConstant_ACCESSTOKENS;
        String accesstokens = "";
        accesstokens = sharedPreferences.getString(mAccesstokensKey, accesstokens);
        this.accesstokens = accesstokens;

        String mDevicecodeKey = ProjectConstant_DEVICECODE;
        String devicecode = "";
        devicecode = sharedPreferences.getPrimitiveString(mDevicecodeKey, devicecode);
        this.devicecode = devicecode;

        String mAuthKey = ProjectConstant_AUTH;
        String auth = "";
        auth = sharedPreferences.getString(mAuthKey, auth);
        this.auth = auth;

        String mExitcodeKey = ProjectConstant_EXITCODE;
        String exitcode = "";
        exitcode = sharedPreferences.getString(mExitcodeKey, exitcode);
        this.exitcode = exitcode;

        String Auth = "";
        Auth = sharedPreferences.getString(ProjectConstant_AUTH, Auth);
        this.Auth = Auth;

        // Defaults to null when absent and is only forwarded to SetTransferActivity.
        idarea = sharedPreferences.getString("idarea", null);
        idHouse = getIntent().getStringExtra("idhouse");
        mCk = getIntent().getStringExtra("ck");

        // Only "tran" and "rent" change the labels; any other mode keeps the layout's text. The
        // same mode extra is passed on at confirm.
        if ("tran".equals(getIntent().getStringExtra("mode"))) {
            tvTitle.setText("选择过户客户");
        } else if ("rent".equals(getIntent().getStringExtra("mode"))) {
            tvTitle.setText("选择出租客户");
            tvNewOwner.setText("出租给：（To）");
        }
        //点击搜索开户
        ivSearchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picked customer comes back through the "chooseownerinfo" cache entry and is
                // read in onActivityResult under REQUEST_USER.
                startActivityForResult(new Intent(TransferOwnerActivity.this, ChooseUserAcivity.class).putExtra("ck", mCk),
                        REQUEST_USER);
            }
        });

        //点击增加开户
        ivAdduser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for a fresh number again. On success the form is cleared and switched to a
                // new, editable customer, dropping any customer picked earlier.
                getMaxIduserHttp();
            }
        });

        //退出当前界面
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //退出当前界面
        btPreStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //下一步
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: a receiver with a non-empty username, then a loaded
                // holder, then differing IDs. Only when all pass is anything cached or started.
                if (mNewOwnerInfo == null || PublicUtils.isEmpty(mNewOwnerInfo.getUsername())) {
                    BToast.showText(TransferOwnerActivity.this, "请先设定要接收的用户及其相关信息");
                    return;
                } else {
                    if (mOldOwnerInfo == null) {
                        BToast.showText(TransferOwnerActivity.this, "失败，请返回重试");
                        return;
                    }
                    // 新客户与原客户相同
                    if (mNewOwnerInfo.getIDUser().equals(mOldOwnerInfo.getIDUser())) {
                        BToast.showText(TransferOwnerActivity.this, "不能选择相同用户");
                        return;
                    }
                    transferSingleData.setAddress(mOldOwnerInfo.getAddress());
                    transferSingleData.setBuildsize(mOldOwnerInfo.getBuild());
                    transferSingleData.setFrom_idusers(mOldOwnerInfo.getIDUser());
                    transferSingleData.setFrom_username(mOldOwnerInfo.getUsername());
                    transferSingleData.setTo_idusers(mNewOwnerInfo.getIDUser());
                    transferSingleData.setTo_username(mNewOwnerInfo.getUsername());

                    // Null company and phone become "", but indate is copied as it is. It is
                    // always set by both the chooser path and the number path.
                    transferSingleData.setTo_company(mNewOwnerInfo.getCompany() == null ? "" : mNewOwnerInfo.getCompany());
                    transferSingleData.setTo_telcode(mNewOwnerInfo.getTelCode1() == null ? "" : mNewOwnerInfo.getTelCode1());
                    transferSingleData.setTo_indate(mNewOwnerInfo.getIndate());
                    transferSingleData.setIdhouse(idHouse);
                    // The JSON is stored under "transferSingleData" and committed synchronously,
                    // so it is written before SetTransferActivity is started.
                    String singleMsg = mGson.toJson(transferSingleData);
                    // 放到缓存里
                    sharedPreferences.putString("transferSingleData", singleMsg);
                    sharedPreferences.commit();
                    //业务设置界面
                    Intent intent = new Intent(TransferOwnerActivity.this, SetTransferActivity.class).putExtra("ck", mCk)
                            .putExtra("idarea", idarea)
                            .putExtra("mode", getIntent().getStringExtra("mode"));
                    // If that screen returns REQUEST_SUCCESS, onActivityResult closes this one
                    // too.
                    startActivityForResult(intent, REQUEST_NEXT);
                }
            }
        });

        etOwnerTelcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The stored value is trimmed, so "  abc " in the field becomes "abc" in the bean.
                String s = editable.toString().trim();
                // Text watchers write every edit straight into mNewOwnerInfo once it exists;
                // edits made while it is null are not stored. Both places that fill these
                // fields assign mNewOwnerInfo first.
                if (mNewOwnerInfo != null) {
                    mNewOwnerInfo.setTelCode1(s);
                }
            }
        });

        etOwnerCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The same write-through as the phone field, for the company name.
                String s = editable.toString().trim();
                if (mNewOwnerInfo != null) {
                    mNewOwnerInfo.setCompany(s);
                }
            }
        });

        etOwnerUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The same write-through for the username. This is what the confirm check reads,
                // so a new customer stays blocked until a name is typed.
                String s = editable.toString().trim();
                if (mNewOwnerInfo != null) {
                    mNewOwnerInfo.setUsername(s);
                }
            }
        });

        etOwnerDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date field is a TextView that opens a picker instead of taking typed input.
                // It stays clickable even for a chosen existing customer.
                showDatePick();
            }
        });
    }

    /**
     * Opens a picker set to today and stores the chosen day in mNewOwnerInfo as a full timestamp.
     * The Calendar keeps the current time of day, so the hours, minutes and seconds come from the
     * moment of picking. The month from DatePicker and Calendar.set are both zero-based, so the
     * value passes straight through; index 2 formats as "03".
     */
    private void showDatePick() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view,
                                          int year, int month, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, month, dayOfMonth);//设置Calendar对象
                        // With no receiver yet, the choice is dropped and the field keeps its old
                        // text.
                        if (mNewOwnerInfo == null) {
                            return;
                        }
                        //将所选日期格式化为字符串
                        mNewOwnerInfo.setIndate(sdf.format(c.getTime()));
                        // The field shows the "yyyy-MM-dd" part of the stored timestamp.
                        etOwnerDate.setText(mNewOwnerInfo.getIndate().substring(0, 10));
                    }
                },
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    public void initData() {
        String mChooseInfoKey = "ownerinfo";
        String ownerinfo = "";
        // Defaults to "" so that a missing entry falls into the empty branch below.
        ownerinfo = sharedPreferences.getString(mChooseInfoKey, ownerinfo);
        Log.d(TAG, "ownerinfo:" + ownerinfo);

        // On an empty cache the screen stays up without a holder and without a new number; confirm
        // then shows the same retry message.
        if (PublicUtils.isEmpty(ownerinfo)) {
            BToast.showText(TransferOwnerActivity.this,
                    "失败，请返回重试");
            return;
        } else {
            mOldOwnerInfo = mGson.fromJson(ownerinfo, HouseHoldInfoBean.DataBean.class);
            tvAddress.setText(mOldOwnerInfo.getAddress());
            tvOldIduser.setText(mOldOwnerInfo.getIDUser());
            tvOldUsername.setText(mOldOwnerInfo.getUsername());
            tvOldCompany.setText(mOldOwnerInfo.getCompany());
            tvOldTel.setText(mOldOwnerInfo.getTelCode1());
            // Each of indate, stdate and endate must be at least 10 characters long. The limit
            // line reads "start至end", using each date part.
            tvOldIndate.setText(mOldOwnerInfo.getIndate().substring(0, 10));
            tvOldDateLimit.setText(mOldOwnerInfo.getStdate().substring(0, 10)
                    + "至" + mOldOwnerInfo.getEndate().substring(0, 10));
            // 获取新开户的户主编号
            getMaxIduserHttp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both conditions must hold, so a cancelled chooser leaves the current receiver unchanged.
        if (REQUEST_USER == requestCode && REQUEST_SUCCESS == resultCode) {
            String mChooseOwnerInfoKey = "chooseownerinfo";
            String ownerinfo = "";
            ownerinfo = sharedPreferences.getString(mChooseOwnerInfoKey, ownerinfo);
            Log.d(TAG, "ownerinfo:" + ownerinfo);

            if (PublicUtils.isEmpty(ownerinfo)) {
                BToast.showText(TransferOwnerActivity.this,
                        "失败，请返回重试");
                return;
            } else {
                // The bean is replaced before the fields are filled. Because of that, each setText
                // fires its watcher, which writes the trimmed text back into this new bean.
                mNewOwnerInfo = mGson.fromJson(ownerinfo, HouseHoldInfoBean.DataBean.class);
                tvNewownerIduser.setText(mNewOwnerInfo.getIDUser());
                etOwnerUsername.setText(mNewOwnerInfo.getUsername());
                // Fields are disabled for an existing customer so the stored name, company and
                // phone cannot be edited here, though the date can still be picked.
                etOwnerUsername.setEnabled(false);
                etOwnerCompany.setText(mNewOwnerInfo.getCompany());
                etOwnerCompany.setEnabled(false);
                etOwnerTelcode.setText(mNewOwnerInfo.getTelCode1());
                etOwnerTelcode.setEnabled(false);
                // indate from the chooser must also be at least 10 characters.
                etOwnerDate.setText(mNewOwnerInfo.getIndate().substring(0, 10));
            }
        }

        // The next screen finished successfully, so this step is closed too.
        if (REQUEST_NEXT == requestCode && REQUEST_SUCCESS == resultCode) {
            finish();
        }
    }

    /**
     * 获取新开户的户主编号
     */
    private void getMaxIduserHttp() {
        // Conn is sent twice in the form, as "conn" and "platform", and again in the query string.
        FormBody.Builder params = new FormBody.Builder();
        params.add("conn", Conn)
                .add("platform", Conn)
                .add("ck", mCk)
                .add("idhouse", idHouse);

        FormBody build = params.build();
        // Joined in the order Http, Service, Slash, Gateway, Slash, GetMaxIdusers, then "?conn="
        // with Conn appended as it is.
        String url = Http + Service + Slash + Gateway + Slash + GetMaxIdusers + "?conn=" + Conn;

        Request request = new Request.Builder()
                .url(url)
                .post(build)
                .build();

        // OkHttp runs these callbacks on a background thread, so every view change and toast below
        // goes through runOnUiThread.
        OkHttpSingletonUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                TransferOwnerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(TransferOwnerActivity.this,
                                getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    TransferOwnerActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(TransferOwnerActivity.this,
                                    "获取新用户编号失败");
                        }
                    });
                } else {
                    // The whole body is read into a string; an IOException here propagates out of
                    // onResponse.
                    final String resultData = response.body().string();
                    Log.d(TAG, "获取新用户编号" + resultData);

                    if (PublicUtils.isEmpty(resultData)) {
                        TransferOwnerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(TransferOwnerActivity.this,
                                        "获取新用户编号失败");
                            }
                        });
                    } else {
                        // A malformed body is logged and leaves parsed null, which leads to the
                        // generic failure toast instead of a crash.
                        ResultDataTime parsed = null;
                        try {
                            parsed = mGson.fromJson(resultData, ResultDataTime.class);
                        } catch (JsonParseException e) {
                            Log.e(TAG, "获取新用户编号解析失败", e);
                        }
                        final ResultDataTime res = parsed;
                        if (res != null) {
                            // Success requires both getCode() and getWsCode() to equal 1; any
                            // other pair shows the server message.
                            if (res.getCode() == 1 && res.getWsCode() == 1) {
                                // 返回了户主编号
                                TransferOwnerActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Assigned before the fields are cleared, so the watchers
                                        // fired by the setText("") calls store "" into this bean.
                                        // The username stays empty until the user types one.
                                        mNewOwnerInfo = new HouseHoldInfoBean.DataBean();
                                        tvNewownerIduser.setText(res.getData());

                                        // 清空
                                        etOwnerUsername.setText("");
                                        etOwnerUsername.setEnabled(true);
                                        etOwnerCompany.setText("");
                                        etOwnerCompany.setEnabled(true);
                                        etOwnerTelcode.setText("");
                                        etOwnerTelcode.setEnabled(true);
                                        // Shows today's date while the bean keeps the full
                                        // timestamp, matching what the date picker would store.
                                        etOwnerDate.setText(sdf.format(new Date()).substring(0, 10));
                                        mNewOwnerInfo.setIDUser(res.getData());
                                        mNewOwnerInfo.setIndate(sdf.format(new Date()));
                                    }
                                });
                            } else {
                                TransferOwnerActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The server's msg text is appended straight after the
                                        // fixed failure text.
                                        BToast.showText(TransferOwnerActivity.this,
                                                "获取新用户编号失败" + res.getMsg());
                                    }
                                });
                            }
                        } else {
                            TransferOwnerActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BToast.showText(TransferOwnerActivity.this,
                                            "获取新用户编号失败");
                                }
                            });
                        }
                    }
                }

            }
        });
    }
}
