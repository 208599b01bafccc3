/*
 * Submits one meter reading to the server as soon as the screen opens and, once the server accepts
 * it, lets the submit button move on to a charge screen. initView unpacks the intent (a JSON item
 * list, an index, the new reading and a title) and loads user and routing values from the "user"
 * shared preferences. initData then calls HttpCommit, which copies the chosen item plus the new
 * reading into a single-meter request, posts it as JSON asynchronously and handles the reply on an
 * OkHttp thread, switching to the UI thread for every view change. initView must run before
 * initData, because HttpCommit reads the fields it fills.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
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
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.DigitalSingleBean;
import renterix.com.raworkapp_android.model.bean.ParmSingleBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class SavePayActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.bt_offline_caching)
    Button btOfflineCaching;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.activity_save_pay)
    RelativeLayout activitySavePay;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    /**
     * Index into dataBean.getItems() of the meter being submitted; it defaults to 0 when the
     * intent has no "position" extra.
     */
    private int position;
    private String idHouse;
    /**
     * Item list parsed from the "person1" extra; a missing or empty extra gives an empty DataBean
     * instead of null.
     */
    private ParmSingleBean.DataBean dataBean;
    private String code;//用户编码
    private String Conn;
    private String Ck;
    private String EXITCODE;
    private String name;//用户名
    private String accesstokens;
    private String Auth;
    private String devicecode;
    /**
     * Keys into the "user" shared preferences file, read once in initView.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS =  "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private String Service;
    private String Gateway;
    /**
     * These lookups run when the activity object is constructed, before initView; together with
     * Service and Gateway they make up the submission URL.
     */
    private String  Http= DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String Slash=DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private  String AppMeterDigitalSingle=DBManagerSingletonUtil.getDBManager().qurey("AppMeterDigitalSingle");
    /**
     * Result codes of the latest reply, written on the OkHttp callback thread; a submission counts
     * as accepted only when both equal 1.
     */
    private int codee;
    private int wsCode;
    /**
     * Reused request list; HttpCommit clears it first, so each request carries exactly one meter.
     */
    private List<DigitalSingleBean.MetersBean> meters=new ArrayList<>();
    /**
     * New reading as text from the "nread" extra; HttpCommit parses it with Double.valueOf, which
     * throws for null or non-numeric text.
     */
    private String nread;
    private String tithome;
    @Override
    public int initLayout() {
        return R.layout.activity_save_pay;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.energy_meter_reading));
        String person1 = getIntent().getStringExtra("person1");
        // Only non-empty JSON is parsed, so dataBean is never null after this branch.
        if (!PublicUtils.isEmpty(person1)) {
            Gson gson = new Gson();
            dataBean = gson.fromJson(person1, new TypeToken<ParmSingleBean.DataBean>() {
            }.getType());
        } else {
            dataBean = new ParmSingleBean.DataBean();
        }
        position = getIntent().getIntExtra("position", 0);
        nread = getIntent().getStringExtra("nread");
        tithome = getIntent().getStringExtra("tithome");
        //基地址
        SharedPrefUtil sharedPreferences = new SharedPrefUtil(SavePayActivity.this, ProjectConstant_USER_SHARED);
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        // The check number is read under the literal key "save_cknum" rather than one of the
        // constants above.
        Ck = sharedPreferences.getString("save_cknum", "");
        EXITCODE = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH,"");

        idHouse = getIntent().getStringExtra("idhouse");
    }

    /**
     * The reading is sent as soon as the screen's data is initialised; no tap is needed before the
     * request goes out.
     */
    @Override
    public void initData() {
        //提交抄表数据到服务器
        HttpCommit(dataBean,position,nread);
    }

    /**
     * Back and offline caching both just close the screen, without sending or storing anything
     * further.
     */
    @OnClick({R.id.iv_back, R.id.bt_offline_caching})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_offline_caching:
                finish();
                break;
        }
    }
    /**
     * Builds a DigitalSingleBean holding one MetersBean copied from the selected item, fills in
     * the platform, session and user values loaded in initView, and posts it to the digital
     * single-meter endpoint.
     */
    private void HttpCommit(final ParmSingleBean.DataBean  dataBean, final int position, String nread) {
        meters.clear();
        ParmSingleBean.DataBean.ItemsBean mpsBean = dataBean.getItems().get(position);
        DigitalSingleBean.MetersBean metersBean  = new DigitalSingleBean.MetersBean();
        metersBean.setObjcode(mpsBean.getObjcode());
        metersBean.setObjname(mpsBean.getObjname());
        metersBean.setIdchild(mpsBean.getIdchild());
        metersBean.setMbit( mpsBean.getMbit());
        metersBean.setMrate(mpsBean.getMrate());
        // The last reading comes from the item and the new one from the argument; both go through
        // Double.valueOf, so text such as "12.5" becomes 12.5.
        metersBean.setLread(Double.valueOf(mpsBean.getLread()));
        metersBean.setNread(Double.valueOf(nread));
        meters.add(metersBean) ;
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        //传参
        Gson gson = new Gson();
        DigitalSingleBean oneselfRepairsBean = new DigitalSingleBean();
        oneselfRepairsBean.setPlatform(Conn);
        oneselfRepairsBean.setCk(Ck);
        oneselfRepairsBean.setIdhouse(idHouse);
        oneselfRepairsBean.setMeters(meters);
        oneselfRepairsBean.setIdusers(dataBean.getIdusers());
        oneselfRepairsBean.setUserCode(code);
        oneselfRepairsBean.setCode(EXITCODE);
        oneselfRepairsBean.setName(name);
        oneselfRepairsBean.setDevicecode(devicecode);
        oneselfRepairsBean.setAccesstokens(accesstokens);
        oneselfRepairsBean.setAuth(Auth);
        String json = gson.toJson(oneselfRepairsBean);
        // The JSON text becomes the raw body with a JSON media type; FormBody.create is the
        // inherited RequestBody factory, so no form encoding is applied.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // The URL is built as Http, Service, Slash, Gateway, Slash and AppMeterDigitalSingle
        // joined in that order, followed by "?conn=" and the Conn value.
        final Request request = new Request.Builder()
                .url(Http+Service+Slash+Gateway+Slash+AppMeterDigitalSingle+"?conn="+Conn)
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the call off the main thread and both callbacks run on an OkHttp thread,
        // which is why every view change below is posted through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SavePayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses the SYSDiaLogUtils progress dialog if one is showing, then
                        // reports any IOException as a connection timeout.
                        SYSDiaLogUtils.dismissProgress();
                        //联网超时
                        BToast.showText(SavePayActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null) {
                    // string() reads the whole body and closes it, so the body can be consumed
                    // only this once.
                    final String result = response.body().string();
                    Log.e(TAG, result.toString());
                    if (!TextUtils.isEmpty(result)) {
                        // An empty body or a reply that does not parse into ParmSingleBean leaves
                        // the screen unchanged.
                        final ParmSingleBean getSpecsBean = GsonUtil.GsonToBean(result, ParmSingleBean.class);
                        if (getSpecsBean!=null){
                            codee = getSpecsBean.getCode();
                            wsCode = getSpecsBean.getWsCode();
                            // Both codes must be 1; a reply with code 1 and wsCode 0, for example,
                            // falls through to showing the server's message instead.
                            if (codee == 1&&wsCode==1) {
                                SavePayActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This is the only place in this class where the submit
                                        // button gets a click listener, so it starts navigation
                                        // only after an accepted reply.
                                        btSubmit.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Passes on the house, the user, the submitted
                                                // meter's objcode and the title, then finishes so
                                                // that back navigation skips this screen.
                                                startActivity(new Intent(SavePayActivity.this, MeterChargeActivity.class)
                                                        .putExtra("idhouse",idHouse)
                                                        .putExtra("idusers", dataBean.getIdusers())
                                                        .putExtra("objcode",dataBean.getItems().get(position).getObjcode())
                                                        .putExtra("tithome",tithome));
                                                finish();
                                            }
                                        });
                                    }
                                });
                            } else {
                                //显示服务器返回的提示
                                SavePayActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(SavePayActivity.this, getSpecsBean.getMsg());
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });

    }
}
