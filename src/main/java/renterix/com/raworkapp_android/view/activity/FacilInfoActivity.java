/*
 * Shows the details of one piece of equipment and opens the other screens that work on it.
 * initView binds the views, loads the user's session values from the "user" preferences and reads
 * the equipment id and listck from the launching Intent. initData posts those values to the
 * equipment-info endpoint and, on success, fills 26 text views from the parsed reply on the UI
 * thread. Most buttons open a related screen and pass it code, idequip and listck. The title-bar
 * right button first asks the server for today's repair count on this equipment, then opens
 * FincEqActivity either directly or after a confirmation dialog.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import renterix.com.raworkapp_android.model.bean.GetEquipmentInfoBean;
import renterix.com.raworkapp_android.model.bean.ResultIntBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.StatusBarUtils;

/**
 * 设备详情
 */
public class FacilInfoActivity extends BaseActivity {
    /**
     * Log tag used for the request dump and the raw server replies.
     */
    protected final String TAG = FacilInfoActivity.class.getSimpleName();
    @BindView(R.id.keeper)
    TextView keeper;
    @BindView(R.id.property)
    TextView property;
    @BindView(R.id.safetyman)
    TextView safetyman;
    @BindView(R.id.rundate)
    TextView rundate;
    @BindView(R.id.keepcomp)
    TextView keepcomp;
    @BindView(R.id.checkrepid)
    TextView checkrepid;
    @BindView(R.id.equipnumber)
    TextView equipnumber;
    @BindView(R.id.efmpdate)
    TextView efmpdate;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.keeptel)
    TextView keeptel;
    @BindView(R.id.fixcomptel)
    TextView fixcomptel;
    @BindView(R.id.equipcode)
    TextView equipcode;
    @BindView(R.id.operater)
    TextView operater;
    @BindView(R.id.lstcheck)
    TextView lstcheck;
    @BindView(R.id.checkorg)
    TextView checkorg;
    @BindView(R.id.sfmpdate)
    TextView sfmpdate;
    @BindView(R.id.equipment)
    TextView equipment;
    @BindView(R.id.fixcomp)
    TextView fixcomp;
    @BindView(R.id.principal)
    TextView principal;
    @BindView(R.id.useplace)
    TextView useplace;
    @BindView(R.id.registerorg)
    TextView registerorg;
    @BindView(R.id.registerid)
    TextView registerid;
    @BindView(R.id.produceid)
    TextView produceid;
    @BindView(R.id.equipspec)
    TextView equipspec;
    @BindView(R.id.checkout)
    TextView checkout;
    @BindView(R.id.nxtcheck)
    TextView nxtcheck;
    @BindView(R.id.equiptype)
    TextView equiptype;

    /**
     * Session values loaded in initView and sent as form fields. They stay null when the
     * preference is absent, because null is the default passed to each getter.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String idequip;
    /**
     * Equipment id and listck come from the launching Intent; every screen opened from here
     * receives both.
     */
    private String listck;
    private String exitcode;

    // --- User本地存储 ---
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * Preference keys in the "user" file. AUTH is the lowercase "auth", while SERVICE, GATEWAY and
     * CONN are capitalised, so the keys must match exactly how they were stored.
     */
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_EXITCODE = "exitcode";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bt_eq_address)
    Button btEqAddress;
    @BindView(R.id.bt_eq_weixiu)
    Button btEqWeixiu;
    @BindView(R.id.bt_eq_fjian)
    Button btEqFjian;
    @BindView(R.id.bt_eq_yhu)
    Button btEqYhu;
    @BindView(R.id.bt_eq_task)
    Button btEqTask;

    /**
     * Parts of the endpoint URLs, looked up by key in the local database when the activity
     * instance is created, before initView runs. The two request methods join them in the order
     * Http, Service, Slash, Gateway, Slash, endpoint name.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetEquipmentInfo = DBManagerSingletonUtil.getDBManager().qurey("GetEquipmentInfo");
    private final String GetEquipmentRepairNum = DBManagerSingletonUtil.getDBManager().qurey("GetEquipmentRepairNum");
    @BindView(R.id.tv_title_right)
    Button TvtitleRight;

    /**
     * Must run before initData, because getEquipmentInfo reads the session fields and intent
     * extras set here. ButterKnife.bind must come first so that tvTitle and the other views are
     * non-null.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        StatusBarUtils.setWindowStatusBarColor(this, getString(R.string.status_write));

        //-----------------------获取本地数据-------------------------
        final SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sharedPrefUtil.getString(ProjectConstant_CODE, null);
        Service = sharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        name = sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sharedPrefUtil.getString(ProjectConstant_AUTH, null);
        exitcode = sharedPrefUtil.getString(ProjectConstant_EXITCODE, null);
        accesstokens = sharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        //-------------------------接收的数据--------------------
        idequip = getIntent().getStringExtra("idequip");
        // sweepresult only picks the title and is not stored. A null or empty value means the
        // screen was opened normally, and any other value means it was opened from a scan.
        listck = getIntent().getStringExtra("listck");
        String sweepresult = getIntent().getStringExtra("sweepresult");
        if (TextUtils.isEmpty(sweepresult)) {
            tvTitle.setText(R.string.details);
        } else {
            tvTitle.setText(getResources().getString(R.string.scanning_results));
        }
    }

    @Override
    public void initData() {
        // Loads the details asynchronously, so the text views stay at their layout defaults until
        // the reply arrives.
        getEquipmentInfo();
    }

    /**
     * Posts the session values and equipment id as a form and fills the detail views from the
     * reply. Its callbacks run off the UI thread, so every view update is wrapped in
     * runOnUiThread.
     */
    private void getEquipmentInfo() {
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        // Conn is sent twice, once as "Conn" and once as "platform", and it also appears in the
        // URL query below.
        builder.add("Conn", Conn);
        builder.add("platform", Conn);
        builder.add("accesstokens", accesstokens);
        builder.add("UserCode", code);
        // The server field "Code" carries exitcode, while the user code goes in "UserCode".
        builder.add("Code", exitcode);
        builder.add("ck", listck);
        builder.add("devicecode", devicecode);
        builder.add("name", name);
        builder.add("idequip", idequip);
        builder.add("Auth", Auth);
        // Logs the request fields as JSON-like text, with Auth and accesstokens replaced by "***"
        // so they do not appear in the log.
        Log.e(TAG, "{\"platform\" : \"" + Conn + "\",\n" +
                "\"Conn\" : \"" + Conn + "\",\n" +
                "\"UserCode\" : \"" + code + "\",\n" +
                "\"ck\" : \"" + listck + "\",\n" +
                "\"name\" : \"" + name + "\",\n" +
                "\"Auth\" : \"" + "***" + "\",\n" +
                "\"devicecode\" : \"" + devicecode + "\",\n" +
                "\"Code\" : \"" + exitcode + "\",\n" +
                "\"accesstokens\" : \"" + "***" + "\",\n" +
                "\"idequip\" : \"" + idequip + "\"}");
        FormBody formBody = builder.build();
        // Unlike the repair-count request, this URL also carries Conn as the conn query parameter.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetEquipmentInfo + "?conn=" + Conn).post(formBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call dismisses the progress dialog and shows a timeout toast, and it
                // leaves the views unchanged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(FacilInfoActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The dialog is dismissed before any checks, so it closes even when a check below
                // returns early without updating the screen.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                final String result = response.body().string();
                // An empty body or a body that does not parse ends the call silently, with no
                // toast.
                if (PublicUtils.isEmpty(result)) {
                    return;
                }
                Log.d(TAG, "result" + result);
                final GetEquipmentInfoBean getEquipmentInfoBean = GsonUtil.GsonToBean(result, GetEquipmentInfoBean.class);
                if (getEquipmentInfoBean == null) {
                    return;
                }
                // This local int shadows the String field code, so the user code stays unchanged.
                final int code = getEquipmentInfoBean.getCode();
                final int wsCode = getEquipmentInfoBean.getWsCode();
                // Either status may signal success: a reply with code 0 but wsCode 1 still fills
                // the views.
                if (code == 1 || wsCode == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Every field is read through getData(), so a successful reply must
                            // carry a data object.
                            equipment.setText(getEquipmentInfoBean.getData().getEquipment());
                            equipnumber.setText(getEquipmentInfoBean.getData().getEquipnumber());
                            useplace.setText(getEquipmentInfoBean.getData().getUseplace());
                            equipspec.setText(getEquipmentInfoBean.getData().getEquipspec());
                            equiptype.setText(getEquipmentInfoBean.getData().getEquiptype());
                            keepcomp.setText(getEquipmentInfoBean.getData().getKeepcomp());
                            keeptel.setText(getEquipmentInfoBean.getData().getKeeptel());
                            keeper.setText(getEquipmentInfoBean.getData().getKeeper());
                            equipcode.setText(getEquipmentInfoBean.getData().getEquipcode());
                            registerid.setText(getEquipmentInfoBean.getData().getRegisterid());
                            registerorg.setText(getEquipmentInfoBean.getData().getRegisterorg());
                            property.setText(getEquipmentInfoBean.getData().getProperty());
                            produceid.setText(getEquipmentInfoBean.getData().getProduceid());
                            fixcomp.setText(getEquipmentInfoBean.getData().getFixcomp());
                            fixcomptel.setText(getEquipmentInfoBean.getData().getFixcomptel());
                            principal.setText(getEquipmentInfoBean.getData().getPrincipal());
                            checkorg.setText(getEquipmentInfoBean.getData().getCheckorg());
                            checkrepid.setText(getEquipmentInfoBean.getData().getCheckrepid());
                            safetyman.setText(getEquipmentInfoBean.getData().getSafetyman());
                            operater.setText(getEquipmentInfoBean.getData().getOperater());
                            String sfmpdate = getEquipmentInfoBean.getData().getSfmpdate();
                            // Keeps the first 11 characters (indexes 0 to 10), so a 19-character
                            // value shows only its first 11. A shorter value is shown whole, and
                            // a missing one as empty text.
                            sfmpdate = firstElevenChars(sfmpdate);
                            // The "" + prefix turns the helper's result into text, and the helper
                            // has already mapped null to an empty string.
                            FacilInfoActivity.this.sfmpdate.setText("" + sfmpdate);
                            String efmpdate = getEquipmentInfoBean.getData().getEfmpdate();
                            efmpdate = firstElevenChars(efmpdate);
                            FacilInfoActivity.this.efmpdate.setText("" + efmpdate);

                            String rundate = getEquipmentInfoBean.getData().getRundate();
                            rundate = firstElevenChars(rundate);
                            FacilInfoActivity.this.rundate.setText("" + rundate);
                            // Unlike the three dates above, these check fields are shown as
                            // received, without truncation.
                            checkout.setText(getEquipmentInfoBean.getData().getCheckout());
                            lstcheck.setText(getEquipmentInfoBean.getData().getLstcheck());
                            nxtcheck.setText(getEquipmentInfoBean.getData().getNxtcheck());
                        }
                    });
                } else {
                    // Any other status shows the server's msg; the + "" turns a null msg into the
                    // text "null".
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(FacilInfoActivity.this, getEquipmentInfoBean.getMsg() + "", 2);
                        }
                    });
                }
            }
        });

    }

    /**
     * A single handler for all seven clickable views, dispatched on the view id.
     */
    @OnClick({R.id.tv_title_right ,R.id.bt_eq_weixiu, R.id.bt_eq_address, R.id.bt_eq_fjian, R.id.bt_eq_yhu, R.id.bt_eq_task, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_title_right:
                //判断今天是否已经维修过了
                getRepairNumHttp();
                break;
            case R.id.bt_eq_address:
                // The remaining buttons each open a different screen with the same three extras:
                // code, idequip and listck.
                startActivity(new Intent(this, FacilMapActivity.class)
                        .putExtra("code", code)
                        .putExtra("idequip", idequip)
                        .putExtra("listck", listck));
                break;
            case R.id.bt_eq_weixiu:
                startActivity(new Intent(this, MainteWeixActivity.class)
                        .putExtra("code", code)
                        .putExtra("idequip", idequip)
                        .putExtra("listck", listck));
                break;
            case R.id.bt_eq_fjian:
                startActivity(new Intent(this, AffiliatedActivity.class)
                        .putExtra("code", code)
                        .putExtra("idequip", idequip)
                        .putExtra("listck", listck));
                break;
            case R.id.bt_eq_yhu:
                startActivity(new Intent(this, MaintenanceActivity.class)
                        .putExtra("code", code)
                        .putExtra("idequip", idequip)
                        .putExtra("listck", listck));
                break;
            case R.id.bt_eq_task:
                startActivity(new Intent(this, FutureTaskActivity.class)
                        .putExtra("code", code)
                        .putExtra("idequip", idequip)
                        .putExtra("listck", listck));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Asks how many repair reports this equipment already has today. Each failure path (network
     * error, null response, empty body, unparseable reply, exception) still opens FincEqActivity.
     * So the check only adds a warning and never blocks the user.
     */
    private void getRepairNumHttp() {
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("Conn", Conn);
        formBuilder.add("platform", Conn);
        formBuilder.add("ck", listck);
        // Here the equipment id is sent as "idfacility", and only Conn, platform and ck go with
        // it, with no session credentials.
        formBuilder.add("idfacility", idequip);

        FormBody formBody = formBuilder.build();
        // This endpoint is called without the conn query parameter.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + GetEquipmentRepairNum).post(formBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                startFincEqActivity();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    startFincEqActivity();
                    return;
                }
                String result = response.body().string();
                Log.e(TAG, result);
                if (PublicUtils.isEmpty(result)) {
                    startFincEqActivity();
                    return;
                }
                ResultIntBean resultIntBean = GsonUtil.GsonToBean(result, ResultIntBean.class);
                if (resultIntBean == null) {
                    startFincEqActivity();
                    return;
                }
                try {

                    // Example: data 2 shows the dialog, and the screen opens only on "确认"; data 0
                    // or a negative value opens it at once.
                    int num = resultIntBean.getData();
                    if (num > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is cancelable and has only a positive button, so
                                // dismissing it with back or an outside tap simply does not open
                                // the repair screen.
                                new AlertDialog.Builder(FacilInfoActivity.this).setTitle("提示").setMessage("该设备今天已经报修过，是否继续？").setCancelable(true)
                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                startFincEqActivity();
                                            }
                                        }).show();
                            }
                        });
                        return;
                    }
                    startFincEqActivity();
                    // Returning here keeps the line below the catch for the exception path only,
                    // so the screen is opened exactly once.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when the try block throws, for example while reading the count.
                startFincEqActivity();
            }
        });
    }

    /**
     * Opens the repair-report screen for this equipment and forwards idspecs from this activity's
     * own Intent. If the launcher gave no idspecs, that extra is passed as null.
     */
    private void startFincEqActivity() {
        startActivity(new Intent(FacilInfoActivity.this, FincEqActivity.class)
                .putExtra("listck", listck)
                .putExtra("code", code)
                .putExtra("idspecs", getIntent().getStringExtra("idspecs"))
                .putExtra("idequip", idequip));
    }

    /**
     * Used for sfmpdate, efmpdate and rundate: null becomes "", strings of up to 11 characters are
     * returned unchanged, and longer ones are cut to their first 11.
     */
    private static String firstElevenChars(String value) {
        if (value == null) {
            return "";
        }
        return value.length() > 11 ? value.substring(0, 11) : value;
    }

    /**
     * Supplies the layout that holds every view bound in this class.
     */
    @Override
    public int initLayout() {
        return R.layout.activity_facil_info;
    }

}
