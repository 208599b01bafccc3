/*
 * Shows the details of a piece of equipment whose scan result arrives as a JSON "content" extra.
 * initView reads the user's session values from the "user" preferences and parses the extra into a
 * ScanBean. It then sends one asynchronous POST that fetches the equipment record and either shows
 * it in seven text views or shows a failure toast. The click handler opens follow-up screens with
 * the scanned ids and the user code, so it relies on initView having set scanBean and code first.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLEncoder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.GetEquipmentInfoBean;
import renterix.com.raworkapp_android.model.bean.ScanBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * Only the click handler below changes screens; the equipment fields stay empty until the request
 * succeeds.
 */
public class SweepActivity extends BaseActivity {
    protected final String TAG = getClass().getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.equipment)
    TextView equipment;
    @BindView(R.id.useplace)
    TextView useplace;
    @BindView(R.id.equiptype)
    TextView equiptype;
    @BindView(R.id.equipspec)
    TextView equipspec;
    @BindView(R.id.to_unit)
    TextView toUnit;
    @BindView(R.id.to_worker)
    TextView toWorker;
    @BindView(R.id.equipnumber)
    TextView equipnumber;
    @BindView(R.id.bt_log_save)
    Button btLogSave;
    /**
     * Session values filled in initView; all except code are used only to build the request body,
     * while code is also forwarded to three of the follow-up screens.
     */
    private String code, name, Service, Gateway, Conn, accesstokens, Auth, devicecode;
    /**
     * Name of the preferences file and the keys read from it in initView.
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
    /**
     * These URL parts are looked up through the database manager when the activity object is
     * created, before initView runs, and are joined as Http + Service + Slash + Gateway + Slash +
     * GetEquipmentInfo.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http"), Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash"),
            GetEquipmentInfo = DBManagerSingletonUtil.getDBManager().qurey("GetEquipmentInfo");
    @BindView(R.id.re_yh_work)
    RelativeLayout reYhWork;
    @BindView(R.id.re_task_work)
    RelativeLayout reTaskWork;
    @BindView(R.id.re_task_jl)
    RelativeLayout reTaskJl;
    /**
     * Result codes from the latest response, written inside the request callback.
     */
    private int codee, wsCode;
    private ScanBean scanBean;

    @Override
    public int initLayout() {
        return R.layout.activity_sweep;
    }

    /**
     * The preferences are read before the request is built, because the request body concatenates
     * those fields.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(R.string.scanning_results);
        SharedPrefUtil sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        // If the parse gives null, scanBean.getCk() throws inside the try of getEquipmentInfoHttp,
        // which catches it, so no request is sent.
        String content = getIntent().getStringExtra("content");
        scanBean = GsonUtil.GsonToBean(content, ScanBean.class);
        getEquipmentInfoHttp(scanBean);

    }

    /**
     * 获取扫码设备信息
     *
     * @param scanBean
     */
    private void getEquipmentInfoHttp(ScanBean scanBean) {
        try {
            // Stored values are joined into the body as they are, and the scanned values are
            // form-encoded. A preference that was never stored
            // becomes the text "null", and Conn is sent both as platform and as Conn.
            HttpUtils.doPostAsyn(Http + Service + Slash + Gateway + Slash + GetEquipmentInfo, "platform=" + Conn + "&Conn="
                    + Conn + "&ck=" + URLEncoder.encode(String.valueOf(scanBean.getCk()), "UTF-8") + "&UserCode=" + code + "&name=" + name + "&Auth=" + Auth + "&devicecode=" + devicecode + "&accesstokens=" + accesstokens + "&idequip=" + URLEncoder.encode(String.valueOf(scanBean.getIdequip()), "UTF-8"), new HttpUtils.CallBack() {
                // Views are changed only through runOnUiThread, so the UI updates run on the main
                // thread whatever thread delivers this result.
                @Override
                public void onRequestComplete(String result) {
                    // When PublicUtils.isEmpty reports the result as empty, nothing is shown: no
                    // data and no toast.
                    if (!PublicUtils.isEmpty(result)) {
                        Log.e(TAG, result.toString());
                        GetEquipmentInfoBean commitBean = GsonUtil.GsonToBean(result, GetEquipmentInfoBean.class);
                        // A response that does not parse into the bean is dropped silently as
                        // well.
                        if (commitBean != null) {
                            codee = commitBean.getCode();
                            wsCode = commitBean.getWsCode();
                            // Either code being 0 counts as failure, for example code 1 with
                            // wsCode 0 shows the toast; data is shown only when both codes are
                            // non-zero.
                            if (codee == 0 || wsCode == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(SweepActivity.this, getString(R.string.data_acquisition_failure));
                                    }
                                });

                            } else {
                                // The labels are filled from differently named data fields:
                                // keepcomp goes to toUnit, keeper to toWorker and keeptel to
                                // equipnumber.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        equipment.setText(commitBean.getData().getEquipment());
                                        useplace.setText(commitBean.getData().getUseplace());
                                        equiptype.setText(commitBean.getData().getEquiptype());
                                        equipspec.setText(commitBean.getData().getEquipspec());
                                        toUnit.setText(commitBean.getData().getKeepcomp());
                                        toWorker.setText(commitBean.getData().getKeeper());
                                        equipnumber.setText(commitBean.getData().getKeeptel());
                                    }
                                });

                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing needs loading here, since initView already starts the request.
     */
    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound here after the layout set-up in super.onCreate; initView binds them
        // again.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.re_yh_work, R.id.re_task_work, R.id.re_task_jl,
            R.id.bt_log_save, R.id.iv_back})
    public void onViewClicked(View view) {
        // Every branch except back reads scanBean, so this depends on initView having parsed it.
        switch (view.getId()) {
            case R.id.re_yh_work:
                // The scanned ck is sent under the key "listck", together with idequip and the
                // user code.
                startActivity(new Intent(this, MaintenanceActivity.class)
                        .putExtra("code", code).putExtra("idequip", scanBean.getIdequip()).putExtra("listck", scanBean.getCk()));
                break;
            case R.id.re_task_work:
                startActivity(new Intent(this, FutureTaskActivity.class)
                        .putExtra("code", code).putExtra("idequip", scanBean.getIdequip()).putExtra("listck", scanBean.getCk()));
                break;
            case R.id.re_task_jl:
                startActivity(new Intent(this, MainteWeixActivity.class)
                        .putExtra("code", code).putExtra("idequip", scanBean.getIdequip()).putExtra("listck", scanBean.getCk()));
                break;
            case R.id.bt_log_save:
                // Unlike the three branches above, this one sends no user code, only listck and
                // idequip.
                startActivity(new Intent(this, EqRepActivity.class)
                        .putExtra("listck", scanBean.getCk()).putExtra("idequip", scanBean.getIdequip()));
                break;
            case R.id.iv_back:
                // Back closes this screen and returns to whichever activity started it.
                finish();
                break;
        }
    }
}
