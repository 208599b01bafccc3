/*
 * Runs one screen of a lease-cancellation flow. initView reads the session values from the "user"
 * preferences and wires the buttons. initData then fills the screen and an UndoLeaseSingleBean
 * from the owner record stored as JSON under "ownerinfo", and it depends on initView having set
 * sharedPreferences and idHouse first. getMapproHttp swaps the owner's raw mappro value for its
 * display name from a server list. Confirm needs a new owner picked through ChooseUserAcivity. It
 * saves the bean as JSON and hands off to CancelAccountActivity, whose result of 1 closes this
 * screen too.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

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
import renterix.com.raworkapp_android.model.bean.ResultHouseUserPro;
import renterix.com.raworkapp_android.model.bean.UndoLeaseSingleBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.ChineseProcessingUtil;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class CancelLiveActivity extends BaseActivity {
    private final String TAG = CancelLiveActivity.class.getSimpleName();
    /**
     * Keys into the "user" preference file that initView reads the session values from.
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

    /**
     * Read through the DB manager's qurey when the activity instance is constructed; getMapproHttp
     * joins these with Service and Gateway to build the request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetHouseUserProList = DBManagerSingletonUtil.getDBManager().qurey("GetHouseUserProList");

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cancel_address)
    TextView tvCancelAddress;
    @BindView(R.id.tv_cancel_iduser)
    TextView tvCancelIduser;
    @BindView(R.id.tv_cancel_username)
    TextView tvCancelUsername;
    @BindView(R.id.tv_cancel_company)
    TextView tvCancelCompany;
    @BindView(R.id.tv_cancel_tel)
    TextView tvCancelTel;
    @BindView(R.id.tv_cancel_in_date)
    TextView tvCancelInDate;
    @BindView(R.id.tv_cancel_buildsize)
    TextView tvCancelBuildsize;
    @BindView(R.id.tv_cancel_mappro)
    TextView tvCancelMappro;
    @BindView(R.id.tv_cancel_date_limit)
    TextView tvCancelDateLimit;
    @BindView(R.id.tv_cancel_date)
    TextView tvCancelDate;
    @BindView(R.id.tv_cancel_hint)
    TextView tvCancelHint;
    @BindView(R.id.tv_newowner_iduser)
    TextView tvNewownerIduser;
    @BindView(R.id.iv_search_user)
    ImageView ivSearchUser;
    @BindView(R.id.et_owner_username)
    TextView etOwnerUsername;
    @BindView(R.id.et_owner_company)
    TextView etOwnerCompany;
    @BindView(R.id.et_owner_telcode)
    TextView etOwnerTelcode;
    @BindView(R.id.ll_cancel_info)
    LinearLayout llCancelInfo;
    @BindView(R.id.bt_pre_step)
    Button btPreStep;
    @BindView(R.id.bt_confirm)
    Button btConfirm;


    // 用户信息
    private String code, Service, Gateway, Conn, name, accesstokens, devicecode, auth, exitcode, Auth;
    /**
     * Bound to the "user" file in initView; besides session values it carries JSON strings shared
     * with other screens: "ownerinfo" and "chooseownerinfo" are read, "undoleasesingle" is
     * written.
     */
    private SharedPrefUtil sharedPreferences;
    private String idarea;

    /**
     * Both come from the launching Intent and are null when the extra is absent; mCk is sent in
     * the request body and forwarded to ChooseUserAcivity and CancelAccountActivity.
     */
    private String mCk, idHouse;

    /**
     * Collects address, idhouse, idusers, username and unleasedate; it is serialized to
     * "undoleasesingle" only when confirm passes its check.
     */
    private UndoLeaseSingleBean undoLeaseSingleBean = new UndoLeaseSingleBean(); //退租信息
    /**
     * Set only when "ownerinfo" is non-empty; getMapproHttp is called only in that branch, so its
     * callback can read mappro from it.
     */
    private HouseHoldInfoBean.DataBean mOwnerInfo;
    private Gson mGson = new Gson();
    /**
     * Stored dates keep date and time; the screen shows only the first 10 characters, the
     * yyyy-MM-dd part.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Filled only when the server list has a matching entry; otherwise it stays null and is passed
     * to CancelAccountActivity as null.
     */
    private String mapproname;

    @Override
    public int initLayout() {
        return R.layout.activity_cancel_live;
    }

    @Override
    public void initView() {
        // Must run before any bound view field is touched, since until then they are all null.
        ButterKnife.bind(this);

        //初始化用户信息
        sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        exitcode = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH,"");
        idarea = sharedPreferences.getString("idarea", null);

        tvTitle.setText("解约信息");

        idHouse = getIntent().getStringExtra("idhouse");
        mCk = getIntent().getStringExtra("ck");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelLiveActivity.this.finish();
            }
        });

        // Request code 0 lets onActivityResult tell this pick apart from the CancelAccountActivity
        // result.
        ivSearchUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(CancelLiveActivity.this, ChooseUserAcivity.class);
                it.putExtra("ck",mCk);
                startActivityForResult(it,0);
            }
        });

        btPreStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CancelLiveActivity.this.finish();
            }
        });

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tvNewownerIduser is filled only by onActivityResult after a successful pick, so
                // this blocks confirming until a new owner was chosen.
                if(PublicUtils.isEmpty(tvNewownerIduser.getText().toString().trim())){
                    BToast.showText(CancelLiveActivity.this,"请选择承担续费的业主");
                    return;
                }
                // The bean goes to shared preferences, not into the Intent, and is committed
                // before the next screen starts.
                sharedPreferences.putString("undoleasesingle", mGson.toJson(undoLeaseSingleBean));
                sharedPreferences.commit();
                // Request code 2; onActivityResult finishes this screen when that screen returns
                // result 1.
                startActivityForResult(new Intent(CancelLiveActivity.this, CancelAccountActivity.class).putExtra("mapproname",mapproname).putExtra("ck",mCk),2);
            }
        });
    }

    @Override
    public void initData() {
        String shared = sharedPreferences.getString("ownerinfo", "");
        Log.d(TAG, "ownerinfo:" + shared);
        if (!PublicUtils.isEmpty(shared)){
            mOwnerInfo = mGson.fromJson(shared, HouseHoldInfoBean.DataBean.class);

            undoLeaseSingleBean.setAddress(mOwnerInfo.getAddress());
            undoLeaseSingleBean.setIdhouse(idHouse);
            undoLeaseSingleBean.setIdusers(mOwnerInfo.getIDUser());
            undoLeaseSingleBean.setUsername(mOwnerInfo.getUsername());

            tvCancelAddress.setText(mOwnerInfo.getAddress());
            tvCancelIduser.setText(mOwnerInfo.getIDUser());
            tvCancelUsername.setText(mOwnerInfo.getUsername());
            tvCancelCompany.setText(mOwnerInfo.getCompany());
            tvCancelTel.setText(mOwnerInfo.getTelCode1());
            // substring(0,10) keeps the yyyy-MM-dd part and needs the date string to have at least
            // 10 characters.
            tvCancelInDate.setText(mOwnerInfo.getIndate().substring(0,10));
            // Adding "" turns the value into text for setText.
            tvCancelBuildsize.setText(mOwnerInfo.getBuild()+ "");
            // Shows the raw mappro first; getMapproHttp later replaces it with the matched name.
            tvCancelMappro.setText(mOwnerInfo.getMappro());
            tvCancelDateLimit.setText(mOwnerInfo.getStdate().substring(0,10) + "至" + mOwnerInfo.getEndate().substring(0,10));

            // The cancellation date defaults to now, time included, until the picker sets another
            // day.
            undoLeaseSingleBean.setUnleasedate(sdf.format(new Date()));
            tvCancelDate.setText(sdf.format(new Date()).substring(0,10));
            tvCancelDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        Calendar calendar = Calendar.getInstance();
                        DatePickerDialog datePickerDialog = new DatePickerDialog(CancelLiveActivity.this,
                                new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker doorDatePicker, int i, int j, int k) {
                                        Calendar calendar1 = Calendar.getInstance();
                                        // The picker hands over a zero-based month, the same as
                                        // Calendar.set expects, so no shift is needed; the time of
                                        // day stays that of the moment the date was picked.
                                        calendar1.set(i, j, k);
                                        undoLeaseSingleBean.setUnleasedate(sdf.format(calendar1.getTime()));
                                        tvCancelDate.setText(sdf.format(calendar1.getTime()).substring(0, 10));
                                    }
                                },
                                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) ,
                                calendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            getMapproHttp();
        }else{
            BToast.showText(this,"失败，请返回重试");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 from ChooseUserAcivity counts; the chosen owner is handed over as
        // JSON under "chooseownerinfo".
        if (requestCode == 0 && 1 == resultCode) {
            String shared = sharedPreferences.getString("chooseownerinfo", "");
            Log.d(TAG, "ownerinfo:" + shared);
            if (!PublicUtils.isEmpty(shared)) {
                HouseHoldInfoBean.DataBean mNewOwnerInfo = mGson.fromJson(shared, HouseHoldInfoBean.DataBean.class);
                // Only the display changes here; undoLeaseSingleBean keeps the original owner's
                // fields.
                tvNewownerIduser.setText(mNewOwnerInfo.getIDUser());
                etOwnerUsername.setText(mNewOwnerInfo.getUsername());
                etOwnerCompany.setText(mNewOwnerInfo.getCompany());
                etOwnerTelcode.setText(mNewOwnerInfo.getTelCode1());
            } else {
                BToast.showText(this, "失败，请返回重试");
            }
        }

        // Closes this screen once CancelAccountActivity reports 1, so the user goes back past it.
        if (2 == requestCode && 1 == resultCode)
            finish();
    }


    private void getMapproHttp() {
        // Without a network it only shows a toast, so tvCancelMappro keeps the raw mappro and
        // mapproname stays null.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        // Conn is sent both as "conn" and as "platform", and again as a query parameter in the
        // URL.
        builder.add("conn", Conn)
                .add("platform", Conn)
                .add("ck", mCk)
                .add("UserCode", code)
                .add("devicecode", devicecode)
                .add("accesstokens", accesstokens);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetHouseUserProList + "?conn=" + Conn)
                .post(formBody)
                .build();
        // enqueue runs the call off the main thread, so both callbacks reach the views only
        // through runOnUiThread.
        OkHttpSingletonUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(CancelLiveActivity.this, CancelLiveActivity.this.getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // A null response or empty body returns silently, with no toast and the raw mappro
                // left showing.
                if (response == null)
                    return;
                String string = response.body().string();
                Log.d(TAG, "获取资产映射关系" + string);
                if (PublicUtils.isEmpty(string))
                    return;
                final ResultHouseUserPro houseUserPro = mGson.fromJson(string, ResultHouseUserPro.class);
                // Both the code and the wsCode must be 1; any other reply is ignored.
                if (1 == houseUserPro.getCode() && 1 == houseUserPro.getWsCode()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The stored mappro may be an id or a name. Without Chinese characters
                            // it is matched against idmappro, otherwise against the mappro name.
                            // The first match wins, and with no match nothing changes.
                            if(!ChineseProcessingUtil.isHasChinese(mOwnerInfo.getMappro())){
                                for (ResultHouseUserPro.HouseUserProItem item : houseUserPro.getData()) {
                                    if (item.getIdmappro().equals(mOwnerInfo.getMappro())) {
                                        mapproname = item.getMappro();
                                        tvCancelMappro.setText(item.getMappro());
                                        break;
                                    }
                                }
                            }else{
                                for (ResultHouseUserPro.HouseUserProItem item : houseUserPro.getData()) {
                                    if (item.getMappro().equals(mOwnerInfo.getMappro())) {
                                        mapproname = item.getMappro();
                                        tvCancelMappro.setText(item.getMappro());
                                        break;
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

}
