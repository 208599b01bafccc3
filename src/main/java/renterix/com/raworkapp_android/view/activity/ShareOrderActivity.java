/*
 * Shows a charge order so it can be shared. It reads session values from the "user" preferences
 * and order details from the launching intent, fills the header views and a list of meter items,
 * then posts a QR-charge request to the gateway. On a successful reply it decodes the returned
 * Base64 image into a list footer and keeps the order number, QR code and expiry time. On any
 * failure it removes the footer instead. The summary and detail buttons open SummaryActivity with
 * the same extras plus a "summary" flag of "0" or "1", and they do so only once a QR code has
 * arrived.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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
import renterix.com.raworkapp_android.model.adapter.ShareOrderAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppQRChargeBean;
import renterix.com.raworkapp_android.model.bean.AppQRChargeResultBean;
import renterix.com.raworkapp_android.model.bean.MeterDelayInfoBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * @类名 ShareOrderActivity
 * @描述 分享订单
 */
public class ShareOrderActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.activity_share_order)
    LinearLayout activityShareOrder;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.zonngji)
    TextView zonngji;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.lv_mobean)
    ListView lvmobean;
    @BindView(R.id.bt_summary)
    Button btSummary;
    @BindView(R.id.bt_detail)
    Button btDetail;
    @BindView(R.id.pay_res)
    ProgressBar Payres;
    /**
     * Footer inflated from imagelay; its iv_phone image receives the QR bitmap, and every failed
     * request path detaches it from the list.
     */
    View headView;
    private String idHouse;
    private String idUser;
    /**
     * Session values loaded in initData and copied unchanged into the request body; Conn is used
     * twice, as the body's platform and as the conn query parameter.
     */
    private String devicecode, code, name, Service, Gateway, Conn, Ck, exitcode, Auth, accesstokens;
    private List<MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean> itemBeen;
    private ShareOrderAdapter shareOrderAdapter;
    private List<AppQRChargeBean.ItemBean> hostList;
    /**
     * itembeenx keeps the raw item JSON so it can be forwarded to SummaryActivity; orderNo, qrCode
     * and expTime stay null until a successful reply sets them.
     */
    private String tithome, itembeenx, mode_intent, orderNo , qrCode , expTime;
    /**
     * Endpoint pieces are looked up by key from the DB manager when the activity object is
     * constructed, then concatenated into the request URL in getQRChargeHttp.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppQRCharge = DBManagerSingletonUtil.getDBManager().qurey("AppQRCharge");
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");


    @Override
    public int initLayout() {
        return R.layout.activity_share_order;
    }

    @Override
    public void initView() {
        // Binding must come first, because the bound fields are null until ButterKnife fills them;
        // initData also relies on these bound views.
        ButterKnife.bind(this);
        tvTitle.setText("分享");
    }

    @Override
    public void initData() {
        final String ProjectConstant_USER_SHARED = "user";
        // Some keys are read with getString and others with getPrimitiveString, matching how each
        // value is read back from the same preference file.
        SharedPrefUtil getSPU = new SharedPrefUtil(ShareOrderActivity.this, ProjectConstant_USER_SHARED);
        final String ProjectConstant_CODE = "code";
        code = getSPU.getString(ProjectConstant_CODE, "");
        final String ProjectConstant_SERVICE = "Service";
        Service = getSPU.getPrimitiveString(ProjectConstant_SERVICE, "");
        final String ProjectConstant_GATEWAY = "Gateway";
        Gateway = getSPU.getPrimitiveString(ProjectConstant_GATEWAY, "");
        final String ProjectConstant_CONN = "Conn";
        Conn = getSPU.getPrimitiveString(ProjectConstant_CONN, "");
        Ck = getSPU.getString("save_cknum", "");
        final String ProjectConstant_EXITCODE = "exitcode";
        exitcode = getSPU.getString(ProjectConstant_EXITCODE, "");
        final String ProjectConstant_NAME = "name";
        name = getSPU.getPrimitiveString(ProjectConstant_NAME, "");
        final String ProjectConstant_ACCESSTOKENS = "accesstokens";
        accesstokens = getSPU.getString(ProjectConstant_ACCESSTOKENS, "");
        final String ProjectConstant_DEVICECODE = "devicecode";
        devicecode = getSPU.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        final String ProjectConstant_AUTH = "auth";
        Auth = getSPU.getString(ProjectConstant_AUTH, "");
        // Display values arrive as intent extras; the area is read as a double with a default of
        // 0, so an extra of 85.5 shows as "85.5㎡" and a missing one as "0.0㎡".
        idHouse = getIntent().getStringExtra("idHouse");
        idUser = getIntent().getStringExtra("idUser");
        zonngji.setText(getIntent().getStringExtra("zonngji"));
        tvName.setText(getIntent().getStringExtra("tvName"));
        tvPhone.setText(getIntent().getStringExtra("tvPhone"));
        tvAddress.setText(getIntent().getStringExtra("tvAddress"));
        tvArea.setText(getIntent().getDoubleExtra("tvArea", 0) + "㎡");
        itembeenx = getIntent().getStringExtra("Itembeenx");
        String AppCharging = getIntent().getStringExtra("AppCharging");
        Gson gson = new Gson();
        // A null or empty JSON extra gives an empty list rather than a parse, so the adapter
        // always receives a non-null list.
        itemBeen = !PublicUtils.isEmpty(itembeenx) ? gson.fromJson(itembeenx, new TypeToken<List<MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean>>() {
        }.getType()) : new ArrayList<MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean>();
        // hostList is the charge item list later sent as the request's item field.
        hostList = !PublicUtils.isEmpty(AppCharging) ? gson.fromJson(AppCharging, new TypeToken<List<AppQRChargeBean.ItemBean>>() {
        }.getType()) : new ArrayList<AppQRChargeBean.ItemBean>();
        Log.e("TTT", hostList.toString());
        shareOrderAdapter = new ShareOrderAdapter(this);
        shareOrderAdapter.setData(itemBeen);
        lvmobean.setAdapter(shareOrderAdapter);
        // The footer is attached at the start so the QR image area exists before the reply comes
        // back.
        headView = getLayoutInflater().inflate(R.layout.imagelay, null);
        lvmobean.addFooterView(headView);
        // The QR request starts as soon as the data is shown; the buttons stay inert until it
        // succeeds.
        getQRChargeHttp();
    }

    @OnClick({R.id.iv_back, R.id.bt_summary, R.id.bt_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_summary:
                // qrCode becomes non-empty only after a reply whose code and wsCode both equal 1,
                // so before that, or after a failure, this shows a toast instead of navigating.
                if (!TextUtils.isEmpty(qrCode)){
                    Intent summa = new Intent(this, SummaryActivity.class)
                            .putExtra("tvAddress", tvAddress.getText().toString().trim())
                            .putExtra("tvArea", tvArea.getText().toString().trim())
                            .putExtra("zonngji", zonngji.getText().toString())
                            .putExtra("summary", "0")
                            .putExtra("idHouse", idHouse)
                            .putExtra("idUser", idUser)
                            .putExtra("qrCode", qrCode)
                            .putExtra("expTime", expTime)
                            .putExtra("orderNo", orderNo)
                            .putExtra("Itembeenx", itembeenx)
                            .putExtra("tvName", tvName.getText().toString());
                    startActivity(summa);
                }else {
                    BToast.showText(this,"未生成二维码，请返回收费详情页重试");
                }
                break;
            case R.id.bt_detail:
                //点击详情
                if (!TextUtils.isEmpty(qrCode)){
                    // Same extras as the summary branch except summary is "1", which is how
                    // SummaryActivity tells the two views apart.
                    Intent detail = new Intent(this, SummaryActivity.class)
                            .putExtra("tvAddress", tvAddress.getText().toString().trim())
                            .putExtra("tvArea", tvArea.getText().toString().trim())
                            .putExtra("zonngji", zonngji.getText().toString())
                            .putExtra("idHouse", idHouse)
                            .putExtra("idUser", idUser)
                            .putExtra("summary", "1")
                            .putExtra("qrCode", qrCode)
                            .putExtra("expTime", expTime)
                            .putExtra("orderNo", orderNo)
                            .putExtra("Itembeenx", itembeenx)
                            .putExtra("tvName", tvName.getText().toString());
                    startActivity(detail);
                }else {
                    BToast.showText(this,"未生成二维码，请返回收费详情页重试");
                }
                break;
        }
    }

    private void getQRChargeHttp() {
        // Without a network it returns before any request, leaving qrCode null, so later button
        // presses only show the retry toast.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        // Both the progress bar and the blocking dialog are shown here; each callback path below
        // hides them again.
        this.Payres.setVisibility(View.VISIBLE);
        SYSDiaLogUtils.showProgressDialog(ShareOrderActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false,
                null);
        /*实例化OkHttpClient*/
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        Gson gson = new Gson();
        //接口实体类，就是请求参数的接口实体类
        AppQRChargeBean appQRChargeBean = new AppQRChargeBean();
        appQRChargeBean.setIdhouse(idHouse);
        // The user id in the body comes from the first meter item, not from the idUser extra.
        appQRChargeBean.setIdusers(itemBeen.get(0).getIdusers());
        appQRChargeBean.setPayway("native");
        // The shown total is parsed after dropping its first character, so a text such as
        // "¥120.50" becomes 120.5.
        appQRChargeBean.setPaytotal(Double.valueOf(zonngji.getText().toString().trim().substring(1)));
        appQRChargeBean.setItem(hostList);
        appQRChargeBean.setPayman(tvName.getText().toString().trim());
        appQRChargeBean.setPlatform(Conn);
        appQRChargeBean.setAccesstokens(accesstokens);
        appQRChargeBean.setCode(exitcode);
        appQRChargeBean.setUserCode(code);
        appQRChargeBean.setCk(Ck);
        appQRChargeBean.setDevicecode(devicecode);
        appQRChargeBean.setName(name);
        appQRChargeBean.setAuth(Auth);
        String json = gson.toJson(appQRChargeBean);
        // The bean is serialized as JSON and sent with a JSON media type; FormBody is only the
        // class the static create call goes through.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The URL is Http + Service + Slash + Gateway + Slash + AppQRCharge, with Conn appended as
        // the conn query parameter.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + AppQRCharge + "?conn=" + Conn).post(body).build();
        // enqueue runs the callbacks on an OkHttp worker thread, which is why every view change
        // below is posted with runOnUiThread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ShareOrderActivity.this, getString(R.string
                                .connection_timedout));
                        Payres.setVisibility(View.GONE);
                        // Removing the footer here keeps an empty image slot from being shown once
                        // the request has failed.
                        lvmobean.removeFooterView(headView);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // views may only be changed on the UI thread
                final Runnable removeFooter = new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        Payres.setVisibility(View.GONE);
                        lvmobean.removeFooterView(headView);
                    }
                };
                // Shared cleanup for replies that carry nothing usable: a null response, an empty
                // body, or a body Gson cannot map.
                if (response == null) {
                    runOnUiThread(removeFooter);
                    return;
                }
                // The body can be read only once, so it is kept as a string for the log and the
                // parse.
                String string = response.body().string();
                Log.e("TTT", string.toString());
                if (TextUtils.isEmpty(string)) {
                    runOnUiThread(removeFooter);
                    return;
                }
                // A null result means the text could not be mapped to AppQRChargeResultBean and is
                // handled by the final else.
                final AppQRChargeResultBean getSpecsBean = GsonUtil.GsonToBean(string, AppQRChargeResultBean.class);
                if (getSpecsBean != null) {
                    int code = getSpecsBean.getCode();
                    int wsCode = getSpecsBean.getWsCode();
                    // Success requires both the outer code and wsCode to be 1; any other pair is
                    // treated as a server-reported failure.
                    if (code == 1 && wsCode == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                Payres.setVisibility(View.GONE);
                                // These fields are assigned on the UI thread, the same thread
                                // onViewClicked runs on, so the buttons see them once this runs.
                                qrCode = getSpecsBean.getData().getQrCode();
                                expTime = getSpecsBean.getData().getExpTime();
                                orderNo = getSpecsBean.getData().getOrderNo();
                                Log.e("TTT", "getSpecsBean.getData().getQrCode()----" + getSpecsBean.getData().getQrCode());
                                ImageView iv_phone = headView.findViewById(R.id.iv_phone);
                                // qrCode holds the image itself as Base64 text; it is decoded with
                                // the DEFAULT flags and then turned into a bitmap for the footer.
                                byte[] decode = android.util.Base64.decode(getSpecsBean.getData().getQrCode(), android.util.Base64.DEFAULT);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                                iv_phone.setImageBitmap(bitmap);
                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                Payres.setVisibility(View.GONE);
                                SYSDiaLogUtils.dismissProgress();
                                lvmobean.removeFooterView(headView);
                                // Appending "" makes a null server message display as the text
                                // "null" instead of failing the toast call.
                                BToast.showText(ShareOrderActivity.this, getSpecsBean.getMsg() + "");
                            }
                        });
                    }
                } else {
                    // An unparseable body gets the same silent cleanup as an empty one, with no
                    // toast.
                    runOnUiThread(removeFooter);
                }
            }
        });
    }

}
