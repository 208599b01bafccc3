/*
 * Collects consumed material items for one order, shows them with a running total, and either
 * charges for them through a scanned payment code or posts them as consumption when the back
 * button is pressed. Order and session values come from the launching intent and the "user"
 * SharedPreferences in initView, and URL parts come from the local database when the activity is
 * constructed; these fields must be filled before any request runs. The offline-caching button
 * opens a picker whose result appends one item to hostList, then recomputes and redraws the total.
 * Paying is a chain: scanner result, then HttpMingxix posts the charge, then HttpCharge confirms
 * it, then PaymentFinishActivity opens. The back button sends hostList through HttpMingxi and
 * closes the screen only if the server accepts it.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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
import java.net.ConnectException;
import java.net.SocketTimeoutException;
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
import renterix.com.raworkapp_android.model.adapter.MaterEdAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ChargingBean;
import renterix.com.raworkapp_android.model.bean.CheckChargeBean;
import renterix.com.raworkapp_android.model.bean.MaterialsBean;
import renterix.com.raworkapp_android.model.bean.ServiceChargeBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * 类描述：    消耗提交后跳转支付页面  用于支付物料费用 服务费用
 */
public class TypeClActivity extends BaseActivity {
    /**
     * Tag used for every Log.e call here: request JSON, raw response bodies and the item list.
     */
    protected final String TAG = this.getClass().getSimpleName();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.recy_view)
    RecyclerView recyView;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.bt_offline_caching)
    Button btOfflineCaching;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.activity_mater_edit)
    RelativeLayout activityMaterEdit;
    /**
     * Shows the total as "￥<sum>元"; HttpMingxix parses the payment amount back out of this text,
     * so the format must stay that way.
     */
    @BindView(R.id.sum)
    TextView zongjin;//总金额
    /**
     * Rebuilt with hostList each time a picked item arrives.
     */
    private MaterEdAdapter materEdAdapter;
    /**
     * Preference file name and the keys read from it in initView; each value defaults to null when
     * its key is absent.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private SharedPrefUtil sps;
    /**
     * Session and order values set once in initView and copied into the request bodies of all
     * three network calls.
     */
    private String code, Service, Gateway, Msg, Conn, exitcode, name, orderno, partyuser, Auth, accesstokens, idhouse, devicecode, idusers;
    /**
     * Latest list decoded from the picker's JSON; only its first element is used.
     */
    private List<MaterialsBean.MerchandiseBean> merchandise;
    //dbUtils需要的属性
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppUpdateServiceCharge = DBManagerSingletonUtil.getDBManager().qurey("AppUpdateServiceCharge");//服务费
    private final String AppFillCharge = DBManagerSingletonUtil.getDBManager().qurey("AppFillCharge");//物料费
    private final String AddSevrMaterials = DBManagerSingletonUtil.getDBManager().qurey("AddSevrMaterials");//添加工程明细
    /**
     * Reset to zero and summed again over the whole hostList whenever an item is added.
     */
    private double zongj = 0;//总计共多少元
    /**
     * Request code for the scanner; the picker and the payment-finished screen both use 1000.
     */
    private int REQUEST_CODE_SCAN = 111;//扫码支付回调TAG
    /**
     * Grows by one item for each picker result and is never cleared here; the same list feeds the
     * adapter, the charge sums and the consumption upload.
     */
    private List<MaterialsBean.MerchandiseBean> hostList = new ArrayList<MaterialsBean.MerchandiseBean>();//接收传来的数据
    private String listck;//仓库名称
    /**
     * Zeroed at the start of each payment attempt so repeated scans do not add onto earlier sums.
     */
    private double servprice = 0, costprice = 0;//服务费、物料费的价格
    @Override
    public int initLayout() {
        return R.layout.activity_type_cl_actrivity;
    }

    @Override
    public void initView() {
        // Binding has to happen before the views are touched; tvTitle is null until then.
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.material_editor));
        // Warehouse name, passed to the picker as "listck" and sent as ck in every request.
        listck = getIntent().getStringExtra("ck");
        // The order, its house, customer and payer go with the payment and the consumption.
        orderno = getIntent().getStringExtra("orderno");
        idhouse = getIntent().getStringExtra("idhouse");
        idusers = getIntent().getStringExtra("idusers");
        partyuser = getIntent().getStringExtra("partyuser");
        //获取sharedPrenfnece里的数据
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // Session values sent with every request; code is the user code and exitcode is sent as
        // Code.
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        exitcode = sps.getString(ProjectConstant_EXITCODE, null);
    }

    /**
     * Nothing is loaded here: the list starts empty and fills only through onActivityResult.
     */
    @Override
    public void initData() {
    }

    @OnClick({R.id.bt_offline_caching, R.id.bt_submit, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The picker returns its selection through onActivityResult with resultCode 4.
            case R.id.bt_offline_caching://离线缓存
                Intent intent = new Intent(TypeClActivity.this, AddMaterialWlActivity.class);
                intent.putExtra("listck", listck);
                startActivityForResult(intent, 1000);
                break;
            case R.id.bt_submit://支付按钮
                //跳转到扫码页面
                Intent mIntent = new Intent(TypeClActivity.this, CaptureActivity.class);
                // The scanner reads this configuration from the "zxingConfig" extra; the colors
                // are resource ids.
                ZxingConfig mEGate = new ZxingConfig();
                mEGate.setShowbottomLayout(true);//底部是否显示布局
                mEGate.setPlayBeep(true);//是否播放提示音
                mEGate.setShake(true);//是否震动
                mEGate.isShake();
                mEGate.setFullScreenScan(true);//设置全屏扫码
                mEGate.setShowAlbum(false);//是否显示相册按钮
                mEGate.setShowFlashLight(true);//是否显示闪光灯按钮
                mEGate.setDecodeBarCode(true);//扫描二维码是否扫描条码
                mEGate.setReactColor(R.color.home_rd_yellow);//设置扫描框四个角的颜色
                mEGate.setFrameLineColor(R.color.home_rd_yellow);//设置扫描框边框颜色
                mEGate.setScanLineColor(R.color.home_rd_yellow);//设置扫描线的颜色

                mIntent.putExtra("autoEnlarged", true);
                mIntent.putExtra("zxingConfig", mEGate);
                startActivityForResult(mIntent, REQUEST_CODE_SCAN);
                break;
            case R.id.iv_back://返回按钮
                // Does not close the screen directly: the list is uploaded first, and the activity
                // finishes only when the server answers with success.
                HttpMingxi(hostList);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or another result code skips payment entirely.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            //扫描一维或二维码后生成的码（不重要）
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                // The scanned code must start with at least two digits. A shorter or non-numeric
                // code is refused with a message.
                int prefix;
                // RuntimeException covers a non-numeric prefix, a code shorter than two characters
                // and a missing "codedContent" extra alike.
                try {
                    prefix = Integer.valueOf(content.substring(0, 2));//取出扫描出来码中的前两位
                } catch (RuntimeException ex) {
                    BToast.showText(TypeClActivity.this, "付款码无效，请重新扫码");
                    return;
                }
                String payway;
                // Example: "134..." gives 13, which sends wechatpay; "28..." gives 28, which sends
                // alipay; "05..." parses as 5, which sends wechatpay.
                if (prefix <= 15) {//根据前两位判断进行微信或支付宝支付
                    payway = "wechatpay";
                } else {
                    payway = "alipay";
                }
                //支付请求调用方法
                HttpMingxix(content, payway, hostList);
            }
        }
        // Both the picker and the payment-finished screen use request code 1000; only resultCode 4
        // is read as picker data.
        if (requestCode == 1000 && resultCode == 4) {
            //离线缓存回调
            String result = data.getStringExtra("result");
            Gson gson = new Gson();
            // A null or empty result becomes an empty list, and the method returns before changing
            // hostList or the total.
            if (!PublicUtils.isEmpty(result)) {
                merchandise = gson.fromJson(result, new TypeToken<List<MaterialsBean.MerchandiseBean>>() {
                }.getType());
            } else {
                merchandise = new ArrayList<MaterialsBean.MerchandiseBean>();
            }
            if (merchandise == null || merchandise.isEmpty()) {
                return;
            }
            //存储展示物料原2个，在过来的是6个，所以取第一个
            MaterialsBean.MerchandiseBean merchandiseBean = merchandise.get(0);
            hostList.add(merchandiseBean);
            //本界面的计算的总金额；
            zongj = 0;
            for (int i = 0; i < hostList.size(); i++) {
                zongj += hostList.get(i).getStartprice() * hostList.get(i).getHow();
            }
            // A new layout manager and adapter are set on every result, rebinding the whole list
            // rather than updating one row.
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(
                    1, StaggeredGridLayoutManager.VERTICAL);
            recyView.setLayoutManager(gridLayoutManager);
            materEdAdapter = new MaterEdAdapter(TypeClActivity.this, hostList);
            recyView.setAdapter(materEdAdapter);
            //总金额
            zongjin.setText("￥" + String.valueOf(zongj) + "元");
            Log.e(TAG, result.toString());
        }
    }

    /**
     * 支付
     **/
    private void HttpMingxix(final String content, final String payway, final List<MaterialsBean.MerchandiseBean> hostList) {
        // With no network only a toast appears; no dialog is opened and nothing is sent.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
        } else {
            // The dialog cannot be cancelled by the user; the callbacks below close it, and on
            // success it stays open until HttpCharge finishes.
            SYSDiaLogUtils.showProgressDialog(
                    this,                                                   //context：上下文
                    SYSDiaLogUtils.SYSDiaLogType.IosType,                    //SysDialogType：dialog的类型
                    null,                                                   //diaLogtitle：dialog的标题(String类型)
                    false,                                                  //cancelable：setCancelable(false/true);
                    null                                                    //keyListener：监听返回键
            );
            //2.创建OKHttpClient
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            //3、创建请求体
            Gson gson = new Gson();
            // Charge record for the order: the scanned code goes in as authorize and partyuser as
            // the payer.
            ServiceChargeBean oneselfRepairsBean = new ServiceChargeBean();
            oneselfRepairsBean.setOrderno(orderno);
            oneselfRepairsBean.setIdhouse(idhouse);
            oneselfRepairsBean.setNotes(null);
            oneselfRepairsBean.setIdusers(idusers);
            oneselfRepairsBean.setAuthorize(content);
            oneselfRepairsBean.setPayman(partyuser);//由谁支付
            servprice = 0;
            costprice = 0;
            // Service and material fees are plain sums of the per-item servprice and costprice,
            // not multiplied by quantity. Example: one item with servprice 3, costprice 7,
            // startprice 10 and quantity 2 sends service 3, material 7 and payment 20.0.
            for (int i = 0; i < hostList.size(); i++) {
                servprice += hostList.get(i).getServprice();
                costprice += hostList.get(i).getCostprice();
            }
            oneselfRepairsBean.setService(servprice);//服务费
            String s = zongjin.getText().toString();
            oneselfRepairsBean.setMaterial(costprice);//物料费
            // substring drops the first and last characters, so "￥25.5元" yields 25.5; the payment
            // therefore equals the displayed total.
            Double aDouble = Double.valueOf(s.substring(1, s.length() - 1));
            oneselfRepairsBean.setPayment(aDouble);//付款金额：从（￥113.0元）中截取出纯数字
            oneselfRepairsBean.setPlatform(Conn);
            oneselfRepairsBean.setCk(listck);
            oneselfRepairsBean.setUserCode(code);
            oneselfRepairsBean.setCode(exitcode);
            oneselfRepairsBean.setName(name);
            oneselfRepairsBean.setDevicecode(devicecode);
            oneselfRepairsBean.setAccesstokens(accesstokens);
            oneselfRepairsBean.setAuth(Auth);
            // With a default Gson instance, null fields such as notes are left out of the JSON.
            String json = gson.toJson(oneselfRepairsBean);
            Log.e(TAG, json + "---");
            //1.创建请求体
            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            //2.创建请求
            Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + AppUpdateServiceCharge + "?" + "conn" + "=" + Conn).post(requestBody).build();
            //3.封装到call，并执行异步请求
            Call call = okHttpClient.newCall(request);
            // OkHttp runs these callbacks on a background thread, so every dialog and toast change
            // is posted with runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    TypeClActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(TypeClActivity.this, getString(R.string.connection_timedout));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null) {
                        // The body can be read only once; the string is kept for logging and
                        // parsing.
                        String result = response.body().string();
                        Log.e(TAG, result.toString());
                        // An empty or unreadable body closes the dialog with a failure message.
                        if (!TextUtils.isEmpty(result)) {
                            final ChargingBean getSpecsBean = GsonUtil.GsonToBean(result, ChargingBean.class);
                            if (getSpecsBean != null) {
                                final int codee = getSpecsBean.getCode();
                                final int wsCode = getSpecsBean.getWsCode();
                                // Success needs both code and wsCode to equal 1; any other pair
                                // shows the server's message.
                                if (codee == 1 && wsCode == 1) {
                                    //调用支付完成接口
                                    TypeClActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The receipt id returned by the charge call is the
                                            // order number HttpCharge confirms; HttpCharge opens
                                            // no dialog of its own and closes this one.
                                            String idreceipt = getSpecsBean.getData().getIdreceipt();
                                            HttpCharge(idreceipt, payway);
                                        }
                                    });
                                } else {
                                    TypeClActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                            BToast.showText(TypeClActivity.this, getSpecsBean.getMsg());
                                        }
                                    });
                                }
                            } else {
                                dismissWithFailure();
                            }
                        } else {
                            dismissWithFailure();
                        }
                    }
                }
            });
        }
    }

    /**
     * Confirms a charge created by HttpMingxix, sending the receipt id as OrderNo and the chosen
     * payway as PayWay in a form-encoded body.
     */
    private void HttpCharge(final String idreceipt, String payway) {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
        } else {
            //2.创建OKHttpClient
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder mBuild = new FormBody.Builder();
            // The connection name is sent twice, as Conn and as platform.
            mBuild.add("Conn", Conn).add("platform", Conn).
                    add("OrderNo", idreceipt).add("accesstokens", accesstokens).
                    add("UserCode", code).add("Code", exitcode).
                    add("PayWay", payway).add("ck", listck).
                    add("devicecode", devicecode).add("name", name).
                    add("Auth", Auth);
            RequestBody requestBodyPost = mBuild.build();
            //2.创建请求
            Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + AppFillCharge + "?" + "conn" + "=" + Conn).post(requestBodyPost).build();
            //3.封装到call，并执行异步请求
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A timeout and any other failure each show a message and close the dialog.
                    if (e instanceof SocketTimeoutException) {
                        TypeClActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(TypeClActivity.this, getResources().getString(R.string.connection_timedout));
                            }
                        });
                    } else {
                        TypeClActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(TypeClActivity.this, getResources().getString(R.string.connection_out));
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null) {
                        String result = response.body().string();
                        if (!PublicUtils.isEmpty(result)) {
                            final CheckChargeBean getPhoneListBean = GsonUtil.GsonToBean(result, CheckChargeBean.class);
                            if (getPhoneListBean != null) {
                                // This local code shadows the user-code field for the rest of the
                                // callback.
                                final int code = getPhoneListBean.getCode();
                                final int wsCode = getPhoneListBean.getWsCode();
                                if (code == 1 && wsCode == 1) {
                                    TypeClActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                            // Request code 1000 is shared with the offline-caching
                                            // screen. onActivityResult tells them apart only by
                                            // resultCode 4, which it reads as offline-cache data.
                                            startActivityForResult(new Intent(TypeClActivity.this, PaymentFinishActivity.class)
                                                    .putExtra("ticket", idreceipt).putExtra("ck", listck), 1000);
                                        }
                                    });
                                } else {
                                    TypeClActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                            // On a refused confirmation the error screen opens and
                                            // the server's message is shown.
                                            startActivity(new Intent(TypeClActivity.this, PayErroActivity.class));
                                            BToast.showText(TypeClActivity.this, getPhoneListBean.getMsg());
                                        }
                                    });
                                }
                            } else {
                                dismissWithFailure();
                            }
                        } else {
                            dismissWithFailure();
                        }
                    }
                }
            });
        }
    }

    /**
     * 消耗添加
     */
    private void HttpMingxi(List<MaterialsBean.MerchandiseBean> hostList) {
        // Uploads the consumed items for the order; it runs from the back button and ends the
        // activity when the server accepts.
        Log.e(TAG, hostList.toString());
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getString(R.string.error_net));
        } else {
            SYSDiaLogUtils.showProgressDialog(
                    this,                                                   //context：上下文
                    SYSDiaLogUtils.SYSDiaLogType.IosType,                    //SysDialogType：dialog的类型
                    null,                                                   //diaLogtitle：dialog的标题(String类型)
                    false,                                                  //cancelable：setCancelable(false/true);
                    null                                                    //keyListener：监听返回键
            );
            //2.创建OKHttpClient
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            //3、创建请求体
            Gson gson = new Gson();
            // The whole hostList goes in as merchandise, so an empty list is still sent when
            // nothing was picked.
            MaterialsBean oneselfRepairsBean = new MaterialsBean();
            oneselfRepairsBean.setOrderno(orderno);
            oneselfRepairsBean.setMerchandise(hostList);
            oneselfRepairsBean.setPlatform(Conn);
            oneselfRepairsBean.setAccesstokens(accesstokens);
            oneselfRepairsBean.setUserCode(code);
            oneselfRepairsBean.setCode(exitcode);
            oneselfRepairsBean.setCk(listck);
            oneselfRepairsBean.setDevicecode(devicecode);
            oneselfRepairsBean.setName(name);
            oneselfRepairsBean.setAuth(Auth);
            String json = gson.toJson(oneselfRepairsBean);
            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            //请求地址
            Request request = new Request.Builder().
                    url(Http + Service + Slash + Gateway + Slash + AddSevrMaterials + "?" + "conn" + "=" + Conn).
                    post(requestBody).build();
            //异步请求
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    TypeClActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(TypeClActivity.this, getString(R.string.connection_timedout));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null) {
                        String result = response.body().string();
                        Log.e(TAG, result.toString());
                        if (!TextUtils.isEmpty(result)) {
                            final ChargingBean getSpecsBean = GsonUtil.GsonToBean(result, ChargingBean.class);
                            if (getSpecsBean != null) {
                                final int codee = getSpecsBean.getCode();
                                final int wsCode = getSpecsBean.getWsCode();
                                // Only this branch closes the screen; any failure leaves the user
                                // here with a toast.
                                if (codee == 1 && wsCode == 1) {
                                    TypeClActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                            //将数据返回给上个界面
                                            Intent data = new Intent();
                                            // The caller receives resultCode 3 with a "result"
                                            // extra whose value is the literal "result".
                                            data.putExtra("result", "result");
                                            setResult(3, data);
                                            finish();//返回
                                        }
                                    });
                                } else {
                                    TypeClActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SYSDiaLogUtils.dismissProgress();
                                            BToast.showText(TypeClActivity.this, getSpecsBean.getMsg());
                                        }
                                    });
                                }
                            } else {
                                dismissWithFailure();
                            }
                        } else {
                            dismissWithFailure();
                        }
                    }
                }
            });
        }
    }

    /**
     * Used when a response arrives but its body is empty or cannot be parsed; it closes the dialog
     * and shows the same message as a failed connection.
     */
    private void dismissWithFailure() {
        TypeClActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();
                BToast.showText(TypeClActivity.this, getString(R.string.connection_timedout));
            }
        });
    }
}
