/*
 * Shows the last confirmation screen for ending a lease and sends it to the server. initView reads
 * the session values from the "user" preferences and wires the three buttons, and initData then
 * parses the stored owner info and the pending lease-end JSON into the header texts and the item
 * list. Confirm calls undoLeaseSingleHttp, which writes an item summary and the session values
 * onto the shared undoLeaseSingleBean and posts it as JSON. The reply is checked on OkHttp's
 * worker thread, and each checked outcome is shown through a toast posted to the UI thread; only a
 * successful reply sets result code 1 and closes the screen.
 */
package renterix.com.raworkapp_android.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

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
import renterix.com.raworkapp_android.model.adapter.LeaseObjAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.HouseHoldInfoBean;
import renterix.com.raworkapp_android.model.bean.LeaseSingleData;
import renterix.com.raworkapp_android.model.bean.UndoLeaseSingleBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 完成解约
 */

public class UndoLeaseActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_unlease_user)
    TextView tvUnLeaseUser;
    @BindView(R.id.tv_unlease_company)
    TextView tvUnLeaseCompany;
    @BindView(R.id.tv_unlease_tel)
    TextView tvUnLeaseTel;
    @BindView(R.id.tv_unlease_address_house)
    TextView tvUnLeaseAddressHouse;
    @BindView(R.id.tv_unlease_date)
    TextView tvUnLeaseDate;
    @BindView(R.id.tv_unlease_mappro)
    TextView tvUnLeaseMappro;
    @BindView(R.id.ll_undo_lease_info)
    LinearLayout llUndoLeaseInfo;
    @BindView(R.id.lv_lease_objs)
    ListView lvLeaseObjs;
    @BindView(R.id.bt_pre_step)
    Button btPreStep;
    @BindView(R.id.bt_confirm)
    Button btConfirm;

    /**
     * One Gson instance serves both the reading of the stored JSON in initData and the writing of
     * the request body.
     */
    private Gson mGson = new Gson();
    private SharedPrefUtil sharedPreferences;
    /**
     * Preference file name and key names; the file and the keys must match the ones the login code
     * wrote.
     */
    private final String ProjectConstant_USER_SHARED = "user";//sharedPref文件名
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
     * These URL pieces are read from the local database once, when the activity object is built,
     * before initView or initData runs.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String UndoLeaseSingle = DBManagerSingletonUtil.getDBManager().qurey("UndoLeaseSingle");

    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String exitcode;

    /**
     * Result code passed to the calling screen when the lease end succeeds.
     */
    private final int REQUEST_SUCCESS = 1;
    private String auth;
    private String Ck;
    private String Auth;
    /**
     * Starts as an empty bean so the field is never null; initData replaces it with the parsed
     * data, and undoLeaseSingleHttp adds the session fields to that same object before it is sent.
     */
    private UndoLeaseSingleBean undoLeaseSingleBean = new UndoLeaseSingleBean();
    private String idhouse;
    private String iduser;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // initData reads this same sharedPreferences field again, so initView has to run before
        // initData.
        sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sharedPreferences.getString(ProjectConstant_CODE, "");

        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");

        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");

        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");

        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");

        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");

        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");

        auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        //登出码
        exitcode = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH, "");

        tvTitle.setText("完成解约");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Back and previous step both close the screen without calling setResult, so the caller
        // gets the default canceled result.
        btPreStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each tap on confirm starts a new request using the current bean.
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                undoLeaseSingleHttp();
            }
        });
    }

    @Override
    public void initData() {
        // Connection key from the launching intent; it is sent later as connkey.
        Ck = this.getIntent().getStringExtra("ck");
        String undoleasesingle = sharedPreferences.getString("undoleasesingle", null);
        String ownerinfo = sharedPreferences.getString("ownerinfo", "");
        Log.d(TAG, "ownerinfo:" + ownerinfo);
        // Both stored strings are needed: a missing owner info gives the "失败" toast, and missing
        // lease data gives the "出错" toast, with the views left at their layout defaults.
        if (!PublicUtils.isEmpty(ownerinfo)) {
            HouseHoldInfoBean.DataBean holdInfoBean = this.mGson.fromJson(ownerinfo, HouseHoldInfoBean.DataBean.class);
            if (!PublicUtils.isEmpty(undoleasesingle)) {
                Log.d(TAG, undoleasesingle);
                undoLeaseSingleBean = this.mGson.fromJson(undoleasesingle, UndoLeaseSingleBean.class);
                // idhouse and iduser are kept from the parsed lease data.
                idhouse = undoLeaseSingleBean.getIdhouse();
                iduser = undoLeaseSingleBean.getIdusers();
                tvUnLeaseUser.setText(holdInfoBean.getUsername() + "[" + holdInfoBean.getIDUser() + "]");
                tvUnLeaseCompany.setText(holdInfoBean.getCompany());
                // The lease period is the first ten characters of the start and end strings joined
                // by "至", so each string must hold at least ten characters.
                tvUnLeaseDate.setText(holdInfoBean.getStdate().substring(0, 10) + "至" + holdInfoBean.getEndate().substring(0, 10));
                tvUnLeaseTel.setText(holdInfoBean.getTelCode1());
                tvUnLeaseAddressHouse.setText(holdInfoBean.getAddress());
                tvUnLeaseMappro.setText(this.getIntent().getStringExtra("mapproname"));
                LeaseObjAdapter objAdapter = new LeaseObjAdapter(this, true);
                // The list shows the same objitems that undoLeaseSingleHttp later lists in the
                // summary.
                objAdapter.setData(undoLeaseSingleBean.getObjitems());
                objAdapter.notifyDataSetChanged();
                lvLeaseObjs.setAdapter(objAdapter);
            } else {
                BToast.showText(this, "出错，请返回重新设置客户");
            }
        } else {
            BToast.showText(this, "失败，请返回重试");
        }
    }

    /**
     * 完成解约
     */
    private void undoLeaseSingleHttp() {
        // The progress dialog is shown before the request, and each callback dismisses it first.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
        // The summary is a header and then one line per item with its name, price, money type in
        // brackets, unit and the first ten characters of its end date, so two items give the
        // header plus two lines.
        StringBuilder builder = new StringBuilder();
        builder.append("相关解约项目及截止日：\n\n");
        for (LeaseSingleData.LeaseSingleObj objitem : undoLeaseSingleBean.getObjitems()) {
            builder.append(objitem.getObjname() + " 单价：" +
                    objitem.getBaseprice() + "(" + objitem.getMnytype() + ")" + objitem.getBaseunit() + " 记费截止到：" +
                    objitem.getEdudate().substring(0, 10) + "\n");
        }
        undoLeaseSingleBean.setContent(builder.toString());
        // The session values go into the bean; code is set both as code and as userCode, and Conn
        // is sent as platform and again in the query string.
        undoLeaseSingleBean.setConnkey(Ck);
        undoLeaseSingleBean.setPlatform(Conn);
        undoLeaseSingleBean.setCode(code);
        undoLeaseSingleBean.setUserCode(code);
        undoLeaseSingleBean.setAuth(auth);
        undoLeaseSingleBean.setAccesstokens(accesstokens);
        undoLeaseSingleBean.setDevicecode(devicecode);
        String json = this.mGson.toJson(undoLeaseSingleBean);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        // The JSON string is sent as a UTF-8 JSON request body.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The endpoint is Http + Service + Slash + Gateway + Slash + UndoLeaseSingle, with conn as
        // the only query parameter.
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + UndoLeaseSingle + "?" + "conn=" + Conn)
                .post(body)
                .build();
        // enqueue runs the call in the background and calls back on an OkHttp worker thread, which
        // is why every toast and finish is posted with runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SYSDiaLogUtils.dismissProgress();
                e.printStackTrace();
                UndoLeaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(UndoLeaseActivity.this, "申请失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    UndoLeaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(UndoLeaseActivity.this, "申请失败");
                        }
                    });
                    return;
                }
                // The body can be read only once, so it is kept in a local string for logging and
                // parsing.
                String string = response.body().string();
                if (PublicUtils.isEmpty(string)) {
                    UndoLeaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(UndoLeaseActivity.this, "申请失败");
                        }
                    });
                    return;
                }
                Log.e(TAG, string);
                CommitBean parsed = null;
                // Malformed JSON is caught here and leaves parsed as null, so it falls into the
                // same failure toast below.
                try {
                    parsed = mGson.fromJson(string, CommitBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                // A final copy is needed because parsed is assigned twice and the Runnables below
                // capture commit.
                final CommitBean commit = parsed;
                if(commit==null){
                    UndoLeaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(UndoLeaseActivity.this, "申请失败");
                        }
                    });
                    return;
                }
                // A zero in either code means failure, so success needs both codes nonzero; for
                // example, code 1 with wsCode 0 shows "申请失败" plus the server message.
                if(commit.getCode()==0||commit.getWsCode()==0){
                    UndoLeaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(UndoLeaseActivity.this, "申请失败"+commit.getMsg());
                        }
                    });
                }else{
                    UndoLeaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(UndoLeaseActivity.this, "解约成功");
                            // The result is set before finish so the caller receives code 1 when
                            // this screen closes.
                            setResult(REQUEST_SUCCESS);
                            finish();
                        }
                    });
                }

            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_undo_lease;
    }
}
