/*
 * Loads one household's details and its outstanding meter charges, lets the user choose which
 * charges to pay, and hands the selection to PayCostActivity. initView reads intent extras and
 * saved session values into fields. initData then starts a chain of two asynchronous OkHttp posts:
 * getHouseHoldInfoHttp fills the owner header and, on success, calls getMeterDelayHttp with the
 * matched user. That second call fills the charge list, installs the check callbacks that keep the
 * total label current, and arms the charge button. Every view update from the network callbacks is
 * posted with runOnUiThread, because OkHttp delivers them on a background thread.
 */
package renterix.com.raworkapp_android.view.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;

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
import renterix.com.raworkapp_android.model.adapter.UserDelayAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.HouseHoldInfoBean;
import renterix.com.raworkapp_android.model.bean.MeterBean;
import renterix.com.raworkapp_android.model.bean.MeterDelayInfoBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * The fields are filled in two stages: the URL parts are read from the local database when the
 * object is constructed, and the session and intent values are read later in initView.
 */
public class MeterChargeActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.iv_call_phone)
    ImageView ivCallPhone;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_owner)
    TextView tvOwner;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_total_pay)
    TextView tvTotalPay;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.bt_charge_now)
    Button btChargeNow;
    @BindView(R.id.lv_charge_details)
    ListView lvChargeDetails;

    @BindView(R.id.activity_meter_charge)
    LinearLayout activityMeterCharge;
    @BindView(R.id.lin_nodat)
    LinearLayout linNoData;
    /**
     * 以下都是用于记录传递值的变量
     */
    private String name;

    /**
     * Request code passed to requestPermissions when the call-phone permission has never been
     * asked for.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    /**
     * SharedPrefUtil值所需的常量
     */
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * Keys into the "user" SharedPrefUtil store, read once in initView.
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
    /**
     * 网络连接地址常量
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    /**
     * The request URL is built as Http + Service + Slash + Gateway + Slash + endpoint + "?conn=" +
     * Conn, so these database values and the saved Service, Gateway and Conn must all be present
     * when a request is built.
     */
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppHouseHoldInfo = DBManagerSingletonUtil.getDBManager().qurey("AppHouseHoldInfo");
    private final String AppGetAUsersByMeterDelayInfo = DBManagerSingletonUtil.getDBManager().qurey("AppGetAUsersByMeterDelayInfo");
    /**
     * The charge button treats the selection as empty only when the total label equals this text
     * exactly, so it must match the format produced by MaterialsDoubleToStringUtil.
     */
    private final String ZeroTotalPayText = "￥0.00";
    private final String MoneySymbol = "￥";
    /**
     * SharedPrefUtil值所需的变量
     */
    private String Service;
    /**
     * Session values copied from SharedPrefUtil with "" as the default, so a missing key is sent
     * to the server as an empty form or JSON field.
     */
    private String Gateway;
    private String Conn;
    private String Ck;
    private String code;
    private String tithome;
    private String idusers;
    private String Auth;
    private String accesstokens;
    private String devicecode;
    private String exitcode;
    /**
     * House id from the "idhouse" extra; it is sent with both requests and passed on to
     * PayCostActivity.
     */
    private String idHouse;
    private UserDelayAdapter userDelayAdapter;
    /**
     * The initial empty list is replaced in initView by the "objcode" string-list extra, which is
     * then sent as objcode in the charge request.
     */
    private List<String> objectList = new ArrayList<>();
    /**
     * 获取初始化用户信息
     */
    private List<HouseHoldInfoBean.DataBean> mHouseHoldInfoBean = new ArrayList<>();

    /**
     * Layout resource inflated by BaseActivity for this screen.
     */
    @Override
    public int initLayout() {
        return R.layout.activity_meter_charge;
    }

    @Override
    public void initView() {
        // Binding must happen before any bound view such as tvTitle is used below.
        ButterKnife.bind(this);
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        // tithome becomes the screen title; idusers chooses which household record is shown and
        // which user's charges are requested.
        tithome = getIntent().getStringExtra("tithome");
        objectList = getIntent().getStringArrayListExtra("objcode");
        idusers = getIntent().getStringExtra("idusers");
        tvTitle.setText(tithome);
        code = sharedPrefUtil.getString(ProjectConstant_CODE, "");
        Service = sharedPrefUtil.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPrefUtil.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPrefUtil.getPrimitiveString(ProjectConstant_CONN, "");
        // Ck is read from the "save_cknum" key rather than a named constant and is sent as "ck"
        // and setCk in both requests.
        Ck = sharedPrefUtil.getString("save_cknum", "");
        exitcode = sharedPrefUtil.getString(ProjectConstant_EXITCODE, "");
        name = sharedPrefUtil.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPrefUtil.getString(ProjectConstant_ACCESSTOKENS, "");

        devicecode = sharedPrefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = sharedPrefUtil.getString(ProjectConstant_AUTH, "");
        idHouse = getIntent().getStringExtra("idhouse");
    }

    @Override
    public void initData() {
        // Only the household request is started here; the charge request runs after the household
        // data arrives, because it needs the matched owner's name.
        getHouseHoldInfoHttp();

    }

    /**
     * 获取初始化用户信息
     *
     * */
    private void getHouseHoldInfoHttp() {
        // Without a network connection the user sees an error toast and no progress dialog is
        // shown, so there is nothing to dismiss later.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        } else {
            // The dialog opened here stays up across both requests: every failure or early exit in
            // the household callback dismisses it, and the success path dismisses it on the UI
            // thread.
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        }

        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

        FormBody.Builder builder = new FormBody.Builder();

        // Both "Conn" and "platform" carry Conn, "UserCode" carries the login code, and "Code"
        // carries exitcode.
        builder.add("Conn", Conn).add("platform", Conn).add("accesstokens", accesstokens)
                .add("UserCode", code).add("Code", exitcode).add("ck", Ck)
                .add("devicecode", devicecode).add("name", name).add("idhouse", idHouse)
                .add("Auth", Auth);

        FormBody formBody = builder.build();

        // The household endpoint takes form-encoded fields in the body plus conn in the query
        // string.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash
                + AppHouseHoldInfo + "?conn=" + Conn).post(formBody).build();
        Call call = okHttpClient.newCall(request);

        // enqueue returns at once, and its callbacks run on an OkHttp worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A timeout and any other IOException differ only in which message string is
                // shown; both close the progress dialog.
                if (e instanceof SocketTimeoutException) {
                    //判断超时异常
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(MeterChargeActivity.this, getResources().getString(R.string.connection_timedout));
                        }
                    });
                } else {
                    //判断连接异常
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(MeterChargeActivity.this, getResources().getString(R.string.connection_out));
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null response returns without closing the progress dialog.
                if (response == null) {
                    return;
                }

                // The body can be read only once, so the string is kept in res and used for both
                // the empty check and parsing.
                String res = response.body().string();

                if (PublicUtils.isEmpty(res)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }

                // Parsing goes through GsonUtil; a null result is treated like an empty body and
                // only closes the dialog.
                final HouseHoldInfoBean houseHoldInfoBean = GsonUtil.GsonToBean(res, HouseHoldInfoBean.class);

                if (houseHoldInfoBean == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }

                int code = houseHoldInfoBean.getCode();
                int wsCode = houseHoldInfoBean.getWsCode();

                // Success requires both the code and wsCode fields to equal 1; anything else shows
                // the server's msg.
                if (1 == code && 1 == wsCode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            // The list is refilled on the UI thread, so any view reading it never
                            // sees a half-updated list.
                            mHouseHoldInfoBean.clear();
                            mHouseHoldInfoBean.addAll(houseHoldInfoBean.getData());
                            // An empty data list leaves the header blank and never starts the
                            // charge request.
                            if (mHouseHoldInfoBean.isEmpty()) {
                                return;
                            }
                            // Number ends as the index of the last record whose IDUser equals
                            // idusers, or 0 when none matches. For example, ids [a, b, b] with
                            // idusers "b" give Number 2, and ids [a, c] give 0.
                            int Number = 0;
                                for (int i =0; i<mHouseHoldInfoBean.size();i++){
                                    if (idusers.equals(mHouseHoldInfoBean.get(i).getIDUser())){
                                        Number = i;
                                    }
                                }
                            // getBuild is concatenated with "" so a non-string value can be set as
                            // text.
                            tvAddress.setText(mHouseHoldInfoBean.get(Number).getAddress());
                            tvOwner.setText(mHouseHoldInfoBean.get(Number).getHouseHoldName());
                            tvArea.setText(mHouseHoldInfoBean.get(Number).getBuild()+"");
                            final String telCode = mHouseHoldInfoBean.get(Number).getTelCode1();
                            // With no phone number the call icon is hidden; otherwise the number
                            // is shown masked by hidePhoneNumber and the icon becomes clickable.
                            if (TextUtils.isEmpty(telCode)) {
                                tvPhone.setText("未填写电话号码");
                                ivCallPhone.setVisibility(View.GONE);
                            } else {
                                tvPhone.setText(PublicUtils.hidePhoneNumber(telCode));
                                ivCallPhone.setVisibility(View.VISIBLE);
                                ivCallPhone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The first tap without permission only starts the
                                        // permission request; the user must tap again once it is
                                        // granted to place the call.
                                        if (!PermissionUtil.checkCallPermission(MeterChargeActivity.this)) {
                                            PermissionUtil.initCallPermission(MeterChargeActivity.this);
                                        } else {
                                            callPhone(telCode);
                                        }
                                    }
                                });
                            }
                            // The charge request is sent for idusers, but with the name of the
                            // matched record, which is later passed on to PayCostActivity as
                            // tvName.
                            getMeterDelayHttp(idusers,mHouseHoldInfoBean.get(Number).getHouseHoldName());
                        }
                    });
                } else {
                    SYSDiaLogUtils.dismissProgress();
                    BToast.showText(MeterChargeActivity.this, houseHoldInfoBean.getMsg());
                }


                    }
        });
    }

    /**
     * 获取费用列表
     *
     * */
    private void getMeterDelayHttp(final String idUsers, final String houseHoldName) {

        // Unlike the household request, this one sends a JSON body built from MeterBean instead of
        // form fields.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        String rootJSON;
        Gson gson = new Gson();

        MeterBean meterBean = new MeterBean();
        meterBean.setPlatform(Conn);
        meterBean.setCk(Ck);
        meterBean.setIdhouse(idHouse);
        meterBean.setIduser(idUsers);
        // objcode carries the string list taken from the intent in initView.
        meterBean.setObjcode(objectList);
        meterBean.setUserCode(code);
        meterBean.setCode(exitcode);
        meterBean.setName(name);
        meterBean.setDevicecode(devicecode);
        meterBean.setAccesstokens(accesstokens);
        meterBean.setAuth(Auth);

        rootJSON = gson.toJson(meterBean);

        // FormBody.create here produces a plain RequestBody with a JSON media type; no form
        // encoding is applied.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), rootJSON);

        // Same URL pattern as the household request, with the AppGetAUsersByMeterDelayInfo
        // endpoint.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash
                + AppGetAUsersByMeterDelayInfo + "?conn=" + Conn).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(MeterChargeActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }

                String res = response.body().string();
                // The raw response is logged before it is checked.
                Log.e(TAG, res.toString());

                // An empty body, a null parse result, or a null response all return silently
                // without changing the screen.
                if (TextUtils.isEmpty(res)) {
                    return;
                }

                final MeterDelayInfoBean getSpecsBean = GsonUtil.GsonToBean(res, MeterDelayInfoBean.class);
                if (getSpecsBean == null) {
                    return;
                }

                int code = getSpecsBean.getCode();
                int wsCode = getSpecsBean.getWsCode();
                // The same code == 1 and wsCode == 1 rule as the household request decides between
                // filling the list and showing msg.
                if (1 == code && 1 == wsCode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With zero charge groups, the placeholder view replaces the list and
                            // the charge button only shows a prompt.
                            int size = getSpecsBean.getData().getItem().size();
                            if (size == 0) {
                                linNoData.setVisibility(View.VISIBLE);
                                lvChargeDetails.setVisibility(View.GONE);
                                BToast.showText(MeterChargeActivity.this, getSpecsBean.getMsg());
                                tvTotalPay.setText(MoneySymbol + 0.0);
                                btChargeNow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BToast.showText(MeterChargeActivity.this,"请选择有费用的业主进行收费！");
                                    }
                                });
                            }else {
                                // With one or more groups, a new adapter is created and given the
                                // item list each time this response arrives.
                                linNoData.setVisibility(View.GONE);
                                lvChargeDetails.setVisibility(View.VISIBLE);
                                //设置初始化适配
                                userDelayAdapter = new UserDelayAdapter(MeterChargeActivity.this);
                                //设置数据
                                userDelayAdapter.setData(getSpecsBean.getData().getItem());
                                //设置适配器
                                lvChargeDetails.setAdapter(userDelayAdapter);
                                userDelayAdapter.notifyDataSetChanged();
                                //解决listView与scrollView兼容
                                lvChargeDetails.setOnTouchListener(new View.OnTouchListener() {
                                    // Every touch except ACTION_UP asks the parent not to
                                    // intercept, so a scrolling parent does not take the gesture
                                    // while the list scrolls; returning false lets the list handle
                                    // the event normally.
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_UP) {
                                            // 允许父控件拦截滑动事件
                                            lvChargeDetails.requestDisallowInterceptTouchEvent(false);
                                            return false;
                                        } else {
                                            // 不允许父控件拦截滑动事件
                                            lvChargeDetails.requestDisallowInterceptTouchEvent(true);
                                            return false;
                                        }
                                    }
                                });
                                // The first total adds the top-level fdelay of every group
                                // regardless of check state. For example, groups of 12.5 and 7.5
                                // show the symbol followed by the formatted 20.0.
                                double fdelay = 0;
                                List<MeterDelayInfoBean.DataBean.ItemBeanX> itemBeanXes = new ArrayList<>();
                                List<MeterDelayInfoBean.DataBean.ItemBeanX> item = getSpecsBean.getData().getItem();
                                // itemBeanXes receives the same group objects as item, so check
                                // changes made through item later show up in the JSON sent by the
                                // charge button.
                                for (int i = 0; i < item.size(); i++) {
                                    itemBeanXes.add(item.get(i));
                                    fdelay += item.get(i).getFdelay();
                                }
                                //总费用
                                String toString = MaterialsDoubleToStringUtil.doubleToString(fdelay);
                                tvTotalPay.setText(MoneySymbol + toString);
                                tvTotalPay.getText().toString();
                                // The adapter gets the same list a second time; the check
                                // callbacks below change these objects in place.
                                userDelayAdapter.setData(item);
                                userDelayAdapter.notifyDataSetChanged();
                                userDelayAdapter.setCallback(new UserDelayAdapter.Callback() {
                                    @Override
                                    public void onItemCheck(boolean check, int position) {
                                        // getSpecsBean's list and item refer to the same list, so
                                        // both setObjcheck calls mark the same group.
                                        getSpecsBean.getData().getItem().get(position).setObjcheck(check);
                                        item.get(position).setObjcheck(check);
                                        // Checking or unchecking a group sets the same state on
                                        // every sub-item in it.
                                        for (int i = 0; i < item.get(position).getItem().size(); i++) {
                                            (item.get(position)).getItem().get(i).setObjcheck(check);
                                        }

                                        // The recalculated total sums sub-item fdelay values, not
                                        // group values, and within each group stops at the first
                                        // unchecked sub-item. For example, sub-items checked,
                                        // unchecked, checked with fees 5, 3 and 4 add only 5.
                                        double fdelay = 0;
                                        for (int i = 0; i < item.size(); i++) {
                                            for (int j = 0; j < item.get(i).getItem().size(); j++) {
                                                if (item.get(i).getItem().get(j).isObjcheck()) {
                                                    fdelay += item.get(i).getItem().get(j).getFdelay();
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                        //总费用
                                        tvTotalPay.setText(MoneySymbol + MaterialsDoubleToStringUtil.doubleToString(fdelay));
                                    }
                                });
                                //子类型接口回调
                                userDelayAdapter.setSubCallback(new UserDelayAdapter.CallbackSub() {
                                    @Override
                                    public void onSubItemCheck(boolean subCheck, int subPosition, int position) {
                                        // Sub-items are kept as a prefix: checking index k checks
                                        // 0..k, and unchecking k unchecks k to the end. For
                                        // example, with four sub-items, checking index 2 checks 0,
                                        // 1 and 2, and unchecking index 1 then leaves only 0
                                        // checked.
                                        if (subCheck) {
                                            for (int i = 0; i < subPosition + 1; i++) {
                                                item.get(position).getItem().get(i).setObjcheck(subCheck);
                                            }
                                        } else {
                                            for (int i = subPosition; i < item.get(position).getItem().size(); i++) {
                                                item.get(position).getItem().get(i).setObjcheck(subCheck);
                                            }
                                        }
                                        // Same prefix-based sum as the group callback, so the
                                        // label always reflects the checked leading sub-items of
                                        // every group.
                                        double fdelay = 0;
                                        for (int i = 0; i < item.size(); i++) {
                                            for (int j = 0; j < item.get(i).getItem().size(); j++) {
                                                if (item.get(i).getItem().get(j).isObjcheck()) {
                                                    fdelay += item.get(i).getItem().get(j).getFdelay();
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                        //总费用
                                        tvTotalPay.setText(MoneySymbol + MaterialsDoubleToStringUtil.doubleToString(fdelay));
                                    }
                                });
                                // This listener replaces the one set for the empty-list case, and
                                // it runs only when at least one group exists.
                                btChargeNow.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The comparison is against the label text, so the zero
                                        // text must be formatted exactly like ZeroTotalPayText for
                                        // the empty selection to be caught.
                                        if (tvTotalPay.getText().toString().equals(ZeroTotalPayText)) {
                                            BToast.showText(MeterChargeActivity.this, "请选择费用！");
                                        } else {
                                            // The whole group list is serialized with each
                                            // sub-item's objcheck state, and the receiving screen
                                            // gets the total as displayed text under the key
                                            // "zonngji".
                                            String toJson = gson.toJson(itemBeanXes);
                                            Log.w("传递数据项", toJson);
                                            startActivity(new Intent(MeterChargeActivity.this, PayCostActivity.class)
                                                    .putExtra("zonngji", (tvTotalPay.getText().toString()))
                                                    .putExtra("idHouse", idHouse)
                                                    .putExtra("idusers",idUsers)
                                                    .putExtra("itemBeanXes", toJson)
                                            .putExtra("tvName",houseHoldName));
                                            // Finishing here means pressing back on the payment
                                            // screen does not return to this list.
                                            MeterChargeActivity.this.finish();
                                        }

                                    }
                                });
                            }
                        }
                    });
                } else {
                    // A non-success answer shows the server's msg.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(MeterChargeActivity.this, getSpecsBean.getMsg());
                        }
                    });
                }
            }
        });
    }


        /**
         * Places the call directly when CALL_PHONE is granted; otherwise it either opens this
         * app's system settings page or asks for the permission.
         */
        private void callPhone(String phone){
        if (PermissionUtil.checkCallPermission(MeterChargeActivity.this)) {
            Intent intent = new Intent();
            //设置拨打电话的动作
            intent.setAction(Intent.ACTION_CALL);
            //设置拨打电话的号码
            intent.setData(Uri.parse("tel:" + phone));
            //开启打电话的意图
            startActivity(intent);
        } else {
            // When a rationale should be shown, the user has denied the permission before, so this
            // opens the app settings page instead of asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(MeterChargeActivity.this,
                    Manifest.permission.CALL_PHONE)) {
                //已被拒绝，跳转到应用设置页
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's package name points the settings screen at this
                // app.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                //还没申请过权限，直接申请
                ActivityCompat.requestPermissions(MeterChargeActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        }
    }
    /**
     * The back control just finishes the activity without passing any result.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
