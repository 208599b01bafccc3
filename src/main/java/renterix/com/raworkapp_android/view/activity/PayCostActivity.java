/*
 * Shows the items being paid and their total, both passed in by the launching Intent, then scans a
 * QR or barcode and posts the scanned content to a server to record the payment. initView fills
 * the fields from Intent extras and shared preferences. onViewClicked starts the scanner, and
 * onActivityResult hands the scanned text to meterChargeByHttp. That method builds one JSON body
 * from the fields and, based on the two codes in the reply, opens a success, history or error
 * screen. initView must run before a scan result arrives, because the request reads the fields it
 * sets.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.UserDelayMxAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppChargingBean;
import renterix.com.raworkapp_android.model.bean.ChargingBean;
import renterix.com.raworkapp_android.model.bean.MeterDelayInfoBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class PayCostActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_pay_item_details)
    ListView lvPayItemDetails;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_total_pay)
    TextView tvTotalPay;
    @BindView(R.id.bt_scan_pay)
    Button btScanPay;
    @BindView(R.id.activity_pay_cost)
    RelativeLayout activityPayCost;
    @BindView(R.id.pay_res)
    RelativeLayout Payres;
    /**
     * Used as the log tag for the raw response body in onResponse.
     */
    protected final String TAG = getClass().getSimpleName();
    private UserDelayMxAdapter userDelayAdMx;
    /**
     * Total as text from the Intent; its first character is dropped both for display and for the
     * request, so "X12.50" shows as "12.50" and is sent as 12.5.
     */
    private String zonngji;
    private  String tvnamee;

    private String idusers;
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String Ck;

    private  final String ProjectConstant_USER_SHARED = "user";
    private  final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private String exitcode;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String Auth;
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_EXITCODE = "exitcode";
    /**
     * These three values are looked up by key once, when the activity instance is created, and
     * then joined with Service, Gateway and Conn into the request URL.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppUpdateMeterDesposit = DBManagerSingletonUtil.getDBManager().qurey("AppUpdateMeterDesposit");
    private String idHouse;
    /**
     * Lets onActivityResult tell the scanner's result apart from any other result.
     */
    private int REQUEST_CODE_SCAN = 111;

    private String itemBeanXe;
    /**
     * Filled from the "itemBeanXes" JSON extra; it backs both the list adapter and the two lists
     * below.
     */
    private List<MeterDelayInfoBean.DataBean.ItemBeanX> itemBeanXes = new ArrayList<>();
    /**
     * objNameList and objCodeList are parallel: index i in each belongs to item i of itemBeanXes,
     * and both are sent as they are in the request.
     */
    private ArrayList<String> objNameList = new ArrayList<>();
    private ArrayList<String> objCodeList = new ArrayList<>();
    /**
     * Created while the activity is built on the main thread, so runnables posted to it run on the
     * UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public int initLayout() {
        return R.layout.activity_pay_cost;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.charge_off));
        zonngji = getIntent().getStringExtra("zonngji");
        tvnamee = getIntent().getStringExtra("tvName");
        // Fails if the "zonngji" extra is missing or empty, because substring(1) needs at least
        // one character.
        tvTotalPay.setText(zonngji.substring(1));
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(PayCostActivity.this, ProjectConstant_USER_SHARED);

        this.idusers = getIntent().getStringExtra("idusers");

        // Missing preference keys give an empty string, which is then sent unchanged in the
        // request body.
        this.code = sharedPrefUtil.getString(ProjectConstant_CODE, "");
        this.Service = sharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, "");
        this.Gateway = sharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, "");
        this.Conn = sharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, "");
        this.Ck = sharedPrefUtil.getString("save_cknum", "");


        this.exitcode = sharedPrefUtil.getString(ProjectConstant_EXITCODE, "");
        this.name = sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, "");
        this.accesstokens = sharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, "");
        this.devicecode = sharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        this.Auth = sharedPrefUtil.getString(ProjectConstant_AUTH, "");

        idHouse = getIntent().getStringExtra("idHouse");


        // A missing or empty extra leaves an empty list, so the adapter and the loop below simply
        // handle zero items.
        itemBeanXe = getIntent().getStringExtra("itemBeanXes");
        if (!PublicUtils.isEmpty(itemBeanXe)) {
            Gson gson = new Gson();
            itemBeanXes = gson.fromJson(itemBeanXe, new TypeToken<List<MeterDelayInfoBean.DataBean.ItemBeanX>>() {
            }.getType());
        } else {
            itemBeanXes = new ArrayList<>();
        }
        //相互赋值
        userDelayAdMx = new UserDelayMxAdapter(PayCostActivity.this);
        userDelayAdMx.setData(itemBeanXes);
        lvPayItemDetails.setAdapter(userDelayAdMx);


        // Copies names and codes in list order, so the request lists line up with the rows shown.
        for (int i = 0; i < itemBeanXes.size(); i++) {

            objNameList.add(itemBeanXes.get(i).getObjname());
            objCodeList.add(itemBeanXes.get(i).getObjcode());

        }

    }


    @OnClick({R.id.iv_back, R.id.bt_scan_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Opens the scanner for a result; the decoded text comes back under "codedContent" in
            // onActivityResult.
            case R.id.bt_scan_pay:

                Intent open = new Intent(PayCostActivity.this, CaptureActivity.class);
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                config.setPlayBeep(true);//是否扫描成功后bybeep声音
                config.setShake(true);//是否震动
                config.isShake();
                config.setFullScreenScan(true);//是否全屏扫描  默认为true  设为false则只会在小框内扫描
                config.setShowAlbum(false);//显示相册
                config.setShowFlashLight(true);//显示闪光灯
                config.setDecodeBarCode(true);//条形码开启
                config.setReactColor(R.color.home_rd_yellow);//设置扫描框四个角的颜色 默认为白色
                config.setFrameLineColor(R.color.home_rd_yellow);//设置扫描框边框颜色 默认无色
                config.setScanLineColor(R.color.home_rd_yellow);//设置扫描线的颜色 默认白色
                open.putExtra("autoEnlarged", true);//自动缩放
                open.putExtra("zxingConfig", config);
                startActivityForResult(open, REQUEST_CODE_SCAN);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果，发起缴费请求
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    String content = data.getStringExtra("codedContent");
                    meterChargeByHttp(content);
                }
            }
        }
    }


    /**
     * Wrapped in runOnUiThread because the OkHttp callbacks that call this run off the main
     * thread.
     */
    private void hidePayProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Payres.setVisibility(View.GONE);
                SYSDiaLogUtils.dismissProgress();
            }
        });
    }

    private void meterChargeByHttp(String content) {
        // Without a network, the user gets a toast and no progress is shown, so nothing is left to
        // dismiss.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        // The overlay and the progress dialog stay up until the failure callback or one of the
        // response branches removes them.
        Payres.setVisibility(View.VISIBLE);
        SYSDiaLogUtils.showProgressDialog(this,
                SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);

        //获取okhttpUtils单例对象
        OkHttpClient okHttpSingletonUtil = OkHttpSingletonUtil.getInstance();
        //拼接路径
        String path = Http + Service + Slash + Gateway + Slash + AppUpdateMeterDesposit+"?conn="+Conn;

        Gson gson = new Gson();
        AppChargingBean appChargingBean = new AppChargingBean();
        appChargingBean.setIdhouse(idHouse);//	房号id
        appChargingBean.setIdusers(idusers);//	用户id
        appChargingBean.setAuthorize(content);//	扫描结果
        appChargingBean.setObjcode(objCodeList);//ArrayList
        appChargingBean.setObjname(objNameList);//ArrayList
        // Same first-character skip as the display, for example "X30.00" becomes 30.0; a remainder
        // that is not a number throws NumberFormatException here, before any request is sent.
        appChargingBean.setPaytotal(Double.valueOf(zonngji.substring(1)));
        appChargingBean.setPayman(tvnamee);//	缴费人
        appChargingBean.setPlatform(Conn);
        appChargingBean.setCk(Ck);
        appChargingBean.setUserCode(code);
        appChargingBean.setCode(exitcode);
        appChargingBean.setName(name);
        appChargingBean.setDevicecode(devicecode);
        appChargingBean.setAccesstokens(accesstokens);
        appChargingBean.setAuth(Auth);

        String data = gson.toJson(appChargingBean);
        // create here is the static method that FormBody inherits from RequestBody, so the body is
        // the raw JSON string and not form-encoded fields.
        RequestBody requestBody = FormBody.create
                (MediaType.parse("application/json; charset=utf-8"), data);
        Request request = new Request.Builder().url(path).post(requestBody).build();
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, which is why
        // every UI change below goes through runOnUiThread or the handler.
        okHttpSingletonUtil.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // After a one-second delay on the UI thread, the dialog is dismissed, a timeout
                // toast shows, the error screen opens and this screen closes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(PayCostActivity.this, getString(R.string.connection_timedout));
                        PayCostActivity.this.startActivity(new Intent(PayCostActivity.this, PayErroActivity.class));
                        PayCostActivity.this.finish();
                    }
                }, 1000);


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                // The body can be read only once, so the string is kept for both the log and
                // parsing.
                String json = response.body().string();
                Log.e(TAG, json.toString());
                // An empty or unparseable body ends the callback here, after the progress is cleared and
                // the user is told.
                if (TextUtils.isEmpty(json)) {
                    hidePayProgress();
                    BToast.showText(PayCostActivity.this, "服务异常，请稍后重试");
                    return;
                }

                // A body that GsonUtil cannot map to ChargingBean yields null here and takes the
                // same exit as an empty body.
                final ChargingBean getSpecsBean = GsonUtil.GsonToBean(json, ChargingBean.class);
                if (getSpecsBean == null) {
                    hidePayProgress();
                    BToast.showText(PayCostActivity.this, "服务异常，请稍后重试");
                    return;
                }
                int code = getSpecsBean.getCode();
                int wsCode = getSpecsBean.getWsCode();

                // Success needs both codes to be 1; for example code 0 with wsCode 1 falls through
                // to the error screen.
                if (1 == code && 1 == wsCode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Payres.setVisibility(View.GONE);
                            SYSDiaLogUtils.dismissProgress();

                            // The receipt id is passed to the success screen as "ticket", together
                            // with the stored ck value.
                            String result = getSpecsBean.getData().getIdreceipt();
                            //扫描二维码缴费，跳转到支付成功界面
                            startActivity(new Intent(PayCostActivity.this, PayFinishActivity.class).putExtra("ck", PayCostActivity.this.Ck ).putExtra("ticket", result));

                            PayCostActivity.this.finish();
                        }
                    });




                }else if (-1010 == wsCode) {

                    hidePayProgress();
                    startActivity(new Intent(PayCostActivity.this, HistoryChargeActivity.class).putExtra("ck", PayCostActivity.this.Ck).putExtra("iduser", PayCostActivity.this.idusers).putExtra("idhouse", PayCostActivity.this.idHouse).putExtra("username", PayCostActivity.this.tvnamee));


                } else {
                    // Any other code pair hides the progress, opens the error screen and closes
                    // this one.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Payres.setVisibility(View.GONE);
                            SYSDiaLogUtils.dismissProgress();
                            //扫描二维码缴费，跳转到支付失败界面
                            startActivity(new Intent(PayCostActivity.this, PayErroActivity.class));
                            PayCostActivity.this.finish();
                        }
                    });
                }


            }
        });

    }
}
