/*
 * Takes a payment for one house, either into a prepaid account ("YCZH": one chosen item and a
 * typed amount) or as a temporary charge ("LSSF": several priced items summed into the amount),
 * chosen by the "mode_intent" extra. initView reads session values from SharedPrefUtil and the
 * intent and picks the item and charge endpoints for the mode. initData parses the room and calls
 * getHouseHoldInfoHttp, whose network callback hands off to mHandler, which builds a looping
 * horizontal carousel of households and loads items with getDepositItemsHttp whenever the
 * household changes. Pressing pay validates the input and opens a barcode scanner;
 * onActivityResult passes the scanned code to postHttpCharge or postMutilChargeHttp, which open a
 * receipt, history or error screen and finish. UI callbacks write the shared fields idPosition,
 * iduser, payman, mObjs, objPosition and objChosen, and the charge requests read them.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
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
import renterix.com.raworkapp_android.model.adapter.MererRecyInfoAdapter;
import renterix.com.raworkapp_android.model.adapter.PayTypeAdapter;
import renterix.com.raworkapp_android.model.adapter.TmpItemChargeAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppAdvanceItemsBean;
import renterix.com.raworkapp_android.model.bean.AppAdvanceItemsPostBean;
import renterix.com.raworkapp_android.model.bean.AppChargeResult;
import renterix.com.raworkapp_android.model.bean.AppTmpChargeDataBean;
import renterix.com.raworkapp_android.model.bean.AppTmpChargeMutilData;
import renterix.com.raworkapp_android.model.bean.HouseHoldInfoBean;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.model.bean.UserAmoutRemainDataBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.ChineseProcessingUtil;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class DepositPaymentActivity extends BaseActivity {

    private static final String TAG = "DepositPaymentActivity";
    /**
     * Views annotated with BindView stay null until ButterKnife.bind runs at the start of
     * initView, so no view field may be touched before that call.
     */
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.activity_deposit_payment)
    RelativeLayout activityDepositPayment;
    @BindView(R.id.gv_pay_type)
    GridView gvPayType;
    @BindView(R.id.et_paynum)
    EditText etPaynum;
    @BindView(R.id.bt_pay)
    Button btPay;
    @BindView(R.id.recy_view_house_owner)
    RecyclerView recyViewHouseOwner;
    /**
     * Index into mObjs of the grid item last tapped in prepaid mode; getDepositItemsHttp resets it
     * to 0 on every reload, and postHttpCharge reads the item at this index.
     */
    private int objPosition;
    /**
     * code is the user code from preferences, sent as UserCode, while Ck comes from the "ck"
     * intent extra and is passed on to every request and to the next screens.
     */
    private String code, Ck;
    @BindView(R.id.layout_amount_charged)
    RelativeLayout layoutAmountCharged;
    @BindView(R.id.ll_no_data)
    LinearLayout linNodata;
    /**
     * Key names for values stored in the "user" preferences file; initView reads each session
     * value through these.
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
    private final String ProjectConstant_IDROLES = "idroles";
    private final String ProjectConstant_ROLENAME = "rolename";
    /**
     * Endpoint pieces are looked up once, when the activity object is created; every URL here is
     * built as Http + Service + Slash + Gateway + Slash + endpoint + "?conn=" + Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppAdvanceItems = DBManagerSingletonUtil.getDBManager().qurey("AppAdvanceItems");
    private final String AppTmpItems = DBManagerSingletonUtil.getDBManager().qurey("AppTmpItems");
    private final String AppAdvanceCharge = DBManagerSingletonUtil.getDBManager().qurey("AppAdvanceCharge");
    private final String AppTmpCharge = DBManagerSingletonUtil.getDBManager().qurey("AppTmpCharge");
    private final String AppHouseHoldInfo = DBManagerSingletonUtil.getDBManager().qurey("AppHouseHoldInfo");
    private final String AppUserAmountRemain = DBManagerSingletonUtil.getDBManager().qurey("AppUserAmountRemain");
    private final String AppTmpChargeMutil = DBManagerSingletonUtil.getDBManager().qurey("AppTmpChargeMutil");
    /**
     * what-codes for mHandler; the network callback also sends a literal 1, which is the failure
     * code.
     */
    private final int getHouseHoldInfoSuccess = 0, getHouseHoldInfoFail = 1;
    /**
     * Request code that lets onActivityResult recognise the scanner's result.
     */
    private final int REQUEST_CODE_SCAN = 111;
    /**
     * Set by the mode switch in initView; if the mode is neither "YCZH" nor "LSSF" both stay null
     * and that null is concatenated into the URL.
     */
    private String ITEM_API = null;
    private String CHARGE_API = null;
    /**
     * Room parsed from the "roomStr" extra; null when the extra is empty, in which case initData
     * shows a toast and makes no request.
     */
    private UnitHouseBean.DataBean.RoomsBean mRoom;
    private String accesstokens;
    private String devicecode;
    private String auth;
    private String exitcode;
    private String Service;
    private String Gateway;
    /**
     * Items returned by the item endpoint for the current household; replaced only when a reload
     * returns a non-empty list, and read by both charge methods.
     */
    private List<AppAdvanceItemsBean.DataBean.ObjsBean> mObjs;
    /**
     * iduser and payman always describe the household at idPosition; the carousel handlers rewrite
     * all three together.
     */
    private String iduser;
    private String idhouse;
    private String payman;
    private SharedPrefUtil sharedPreferences;
    private String Conn;
    private String name;
    private PayTypeAdapter payTypeAdapter;
    /**
     * Index of the current household in mHouseHoldInfoBeanDataBean, counting the padded copies; it
     * is 1 once the list is padded and 0 for a single household.
     */
    private int idPosition = 0;
    private SnapHelper snapHelper;
    /**
     * After a successful load with two or more households the list holds a copy of the last entry
     * at the front and a copy of the first at the end, so indices are shifted by one.
     */
    private List<HouseHoldInfoBean.DataBean> mHouseHoldInfoBeanDataBean = new ArrayList<>();
    private MererRecyInfoAdapter meterRecyAdapter;
    /**
     * Written on the network thread just before the failure message is sent and read by mHandler;
     * it keeps its previous value when the reply is empty or unparseable.
     */
    private String getHouseHoldInfoMsg;
    @BindView(R.id.et_notes)
    EditText etNotes;
    @BindView(R.id.rec_v_tmp_items)
    RecyclerView recVTmpItems;
    private String idrole;
    private String rolename;
    private String modeIntent;
    /**
     * Becomes true when a grid item is tapped and is reset on each item reload; prepaid mode
     * refuses to pay while it is false.
     */
    private boolean objChosen = false;
    /**
     * Holds the same preference as auth; Auth goes into the form-encoded household request and
     * auth into the JSON requests.
     */
    private String Auth;
    private Gson mGson = new Gson();

    @Override
    public int initLayout() {
        return R.layout.activity_deposit_payment;
    }

    /**
     * Reads session data and the intent, chooses endpoints by mode, parses the room and installs
     * the amount input filter; it must run before initData, which needs mRoom.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Default title, replaced below by the mode-specific title for both known modes.
        tvTitle.setText("预存费用");
        sharedPreferences = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");
        Ck = getIntent().getStringExtra("ck");
        modeIntent = getIntent().getStringExtra("mode_intent");
        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        exitcode = sharedPreferences.getString(ProjectConstant_EXITCODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        idrole = sharedPreferences.getString(ProjectConstant_IDROLES, "");
        // Unlike the other values this defaults to null; postMutilChargeHttp sends it unchanged.
        rolename = sharedPreferences.getString(ProjectConstant_ROLENAME, null);
        //获取房屋信息
        String room = getIntent().getStringExtra("roomStr");

        // A switch on a String throws NullPointerException when the "mode_intent" extra is
        // missing, so callers must always supply it.
        switch (modeIntent) {
            case "YCZH":
                ITEM_API = AppAdvanceItems;
                CHARGE_API = AppAdvanceCharge;
                tvTitle.setText("预存账户");
                break;
            case "LSSF":
                ITEM_API = AppTmpItems;
                CHARGE_API = AppTmpCharge;
                tvTitle.setText("临时收费");
                break;
            default:
                break;
        }
        // The room JSON is parsed with Gson into a RoomsBean; its IDHouse becomes idhouse in
        // initData.
        if (!PublicUtils.isEmpty(room)) {
            mRoom = mGson.fromJson(room, new TypeToken<UnitHouseBean.DataBean.RoomsBean>() {
            }.getType());
        } else {
            mRoom = null;
        }

        // Keeps the typed amount to at most two decimals and adds a leading zero before a leading
        // dot; each replace re-enters afterTextChanged, and the repeat pass finds nothing left to
        // change.
        etPaynum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (content.contains(".")) {
                    // Digits after the dot are length - 1 - indexOf('.'); for "12.345" that is 6 -
                    // 1 - 2 = 3, so the text is cut to substring(0, 5) = "12.34".
                    if (content.length() - 1 - content.indexOf(".") > 2) {
                        content = content.substring(0, content.indexOf(".") + 3);
                        s.replace(0, s.length(), content);
                    } else if (content.charAt(0) == '.') {
                        content = "0" + content;
                        s.replace(0, s.length(), content);
                    }
                }
            }
        });
    }

    /**
     * The pay-type adapter is created here, before any item request, so getUserRemainHttp can find
     * it; loading starts only when a room was supplied.
     */
    @Override
    public void initData() {
        payTypeAdapter = new PayTypeAdapter(DepositPaymentActivity.this);
        if (mRoom != null) {
            idhouse = mRoom.getIDHouse();
            getHouseHoldInfoHttp();
        } else {
            BToast.showText(this, "缺少房屋数据");
        }
    }

    /**
     * The back button finishes the screen; the pay button validates input and, when it passes,
     * starts the scanner instead of paying directly.
     */
    @OnClick({R.id.iv_back, R.id.bt_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                DepositPaymentActivity.this.finish();
                break;
            case R.id.bt_pay:
                String payNum;
                // Only prepaid mode requires a tapped grid item, since temporary mode derives its
                // amount from the item list.
                if ("YCZH".equals(modeIntent) && !objChosen) {
                    payNum = "请您先选择缴费项！";
                } else {
                    Double payNumD;
                    try {
                        // Double.valueOf throws NumberFormatException on empty or non-numeric
                        // text; that case shows the amount error and returns at once.
                        payNumD = Double.valueOf(etPaynum.getText().toString().trim());
                    } catch (Exception e) {
                        e.printStackTrace();
                        payNum = "请您正确填写金额！";
                        BToast.showText(this, payNum);
                        return;
                    }
                    // Zero and negative amounts are rejected with the same message as unparseable
                    // input.
                    if (payNumD == null || payNumD <= 0) {
                        payNum = "请您正确填写金额！";
                    } else {
                        // From API 23 on, a missing camera permission only triggers the permission
                        // request and returns, so the user has to press pay again once it is
                        // granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtil.checkCameraPermission(this)) {
                            PermissionUtil.initCameraPermission(this);
                            return;
                        }
                        // Scanner settings: sound, vibration, full-screen scanning, flash toggle,
                        // barcode decoding, no album, and the app's yellow for the frame, corners
                        // and scan line.
                        ZxingConfig config = new ZxingConfig();
                        config.setShowbottomLayout(true);
                        config.setPlayBeep(true);//是否播放提示音
                        config.setShake(true);//是否震动
                        config.isShake();
                        config.setFullScreenScan(true);
                        config.setShowAlbum(false);//是否显示相册
                        config.setShowFlashLight(true);//是否显示闪光灯
                        config.setDecodeBarCode(true);
                        config.setReactColor(R.color.home_rd_yellow);
                        config.setFrameLineColor(R.color.home_rd_yellow);
                        config.setScanLineColor(R.color.home_rd_yellow);
                        Intent intent = new Intent(DepositPaymentActivity.this, CaptureActivity.class);
                        intent.putExtra("autoEnlarged", true);
                        intent.putExtra("zxingConfig", config);
                        // The scanned content comes back through onActivityResult under
                        // REQUEST_CODE_SCAN.
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                        return;
                    }
                }
                // Reached only through the two validation failures, which leave their message in
                // payNum.
                BToast.showText(this, payNum);
                break;
        }
    }

    /**
     * Only a successful scan with data is handled; a cancelled scan or a null intent does nothing
     * and leaves the screen as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    String authorize = data.getStringExtra("codedContent");
                    // Content containing Chinese characters is refused; otherwise prepaid mode
                    // sends a single-item charge and every other mode sends the multi-item charge.
                    if (!ChineseProcessingUtil.isHasChinese(authorize)) {
                        //根据条形码内容发送支付请求:临时收费和预存费用
                        if ("YCZH".equals(modeIntent)) {
                            postHttpCharge(authorize);
                        } else {
                            postMutilChargeHttp(authorize);
                        }
                    } else {
                        BToast.showText(DepositPaymentActivity.this, "二维码有误，请检查后重新扫描！");
                    }
                }
            }
        }

    }


    /**
     * Loads the households of idhouse with a form-encoded POST; the reply never touches views
     * directly but is passed to mHandler as a success or failure message.
     */
    private void getHouseHoldInfoHttp() {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        // On success this dialog is not dismissed here; it stays until getDepositItemsHttp, which
        // the handler calls next, dismisses its own dialog.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null,
                false, null);
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        // Cleared before the request because onResponse appends to this list rather than replacing
        // it.
        mHouseHoldInfoBeanDataBean.clear();
        // Conn is sent twice, once as Conn and once as platform, and the exit code goes out under
        // the key Code.
        FormBody.Builder builder = new FormBody.Builder()
                .add("Conn", Conn)
                .add("platform", Conn)
                .add("accesstokens", accesstokens)
                .add("UserCode", code)
                .add("Code", exitcode)
                .add("ck", Ck)
                .add("devicecode", devicecode)
                .add("name", name)
                .add("idhouse", idhouse)
                .add("Auth", Auth);
        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppHouseHoldInfo + "?conn=" + Conn)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        // OkHttp calls back on a background thread, so views are only changed through
        // runOnUiThread or mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A timeout and any other IOException differ only in which message string is
                // shown.
                if (e instanceof SocketTimeoutException) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(DepositPaymentActivity.this, getResources().getString(R.string.connection_timedout));
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(DepositPaymentActivity.this, getResources().getString(R.string.connection_out));

                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null == response) {
                    mHandler.sendEmptyMessage(1);
                }

                // The body can be read as a string only once; empty text is treated as failure
                // with whatever message is already stored.
                String responseText = response.body().string();
                if (PublicUtils.isEmpty(responseText)) {
                    mHandler.sendEmptyMessage(1);
                } else {

                    HouseHoldInfoBean commitBean = GsonUtil.GsonToBean(responseText, HouseHoldInfoBean.class);
                    if (commitBean == null) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        // The local code shadows the field of the same name; only both codes equal
                        // to 1 count as success.
                        int code = commitBean.getCode();
                        int wsCode = commitBean.getWsCode();
                        if (1 == code && 1 == wsCode) {
                            getHouseHoldInfoMsg = commitBean.getMsg();
                            // A successful reply with no households is shown as a failure, with
                            // the server's message.
                            if (commitBean.getData() == null || commitBean.getData().size() == 0) {
                                mHandler.sendEmptyMessage(getHouseHoldInfoFail);
                            } else {
                                // The list is filled on the network thread before the message is
                                // sent, and mHandler reads it afterwards on the main thread.
                                mHouseHoldInfoBeanDataBean.addAll(commitBean.getData());
                                mHandler.sendEmptyMessage(getHouseHoldInfoSuccess);
                            }

                        } else {
                            getHouseHoldInfoMsg = commitBean.getMsg();
                            mHandler.sendEmptyMessage(getHouseHoldInfoFail);

                        }
                    }
                }

            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread creating it; this field is set
     * while the activity is constructed, so messages run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case getHouseHoldInfoSuccess:
                    // The adapter is created before the padding below, and both are done before
                    // setAdapter, so the first layout already shows the padded list.
                    meterRecyAdapter = new MererRecyInfoAdapter(DepositPaymentActivity.this, mHouseHoldInfoBeanDataBean);
                    //首尾各补一项，用于循环滚动
                    if (mHouseHoldInfoBeanDataBean.size() > 1) {
                        // With households A, B, C the list becomes C, A, B, C, A; get(1) after the
                        // first insert is the original first entry, and index 1 then points at the
                        // real A.
                        mHouseHoldInfoBeanDataBean.add(0, mHouseHoldInfoBeanDataBean.get(mHouseHoldInfoBeanDataBean.size() - 1));
                        mHouseHoldInfoBeanDataBean.add(mHouseHoldInfoBeanDataBean.get(1));
                        idPosition = 1;
                    }
                    recyViewHouseOwner.setLayoutManager(new LinearLayoutManager(DepositPaymentActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    recyViewHouseOwner.setAdapter(meterRecyAdapter);
                    recyViewHouseOwner.scrollToPosition(idPosition);
                    // Selects the starting household; with a single household idPosition stays 0.
                    iduser = mHouseHoldInfoBeanDataBean.get(idPosition).getIDUser();
                    payman = mHouseHoldInfoBeanDataBean.get(idPosition).getHouseHoldName();
                    // PagerSnapHelper makes each fling settle on exactly one household card.
                    snapHelper = new PagerSnapHelper();
                    snapHelper.attachToRecyclerView(recyViewHouseOwner);
                    // A tap moves to the next household, wrapping from the last to the first; in
                    // C, A, B, C, A (size 5) position 0 gives 1, 2 gives 3, and 3 or 4 give 1.
                    meterRecyAdapter.setOnItemClickListener(new MererRecyInfoAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            //点击之后
                            if (position < mHouseHoldInfoBeanDataBean.size() - 2) {
                                idPosition = position + 1;
                            } else {
                                // For a single household size - 2 is -1, so every tap lands here
                                // and picks index 0.
                                idPosition = mHouseHoldInfoBeanDataBean.size() > 1 ? 1 : 0;
                            }
                            recyViewHouseOwner.scrollToPosition(idPosition);
                            iduser = mHouseHoldInfoBeanDataBean.get(idPosition).getIDUser();
                            payman = mHouseHoldInfoBeanDataBean.get(idPosition).getHouseHoldName();
                            //分类选择
                            getDepositItemsHttp();
                        }
                    });


                    // Makes the padded list act as a loop: when a scroll settles on a padded copy
                    // it jumps to the real entry holding the same household.
                    recyViewHouseOwner.addOnScrollListener(new RecyclerView.OnScrollListener() {

                        boolean isForward = true;

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // Remembers the direction of the last scroll step; a step with dx of 0
                            // counts as backward.
                            isForward = dx > 0;
                        }

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // In C, A, B, C, A (count 5), settling on index 0 while moving back
                            // jumps to 3, the real C, and settling on index 4 while moving forward
                            // jumps to 1, the real A.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                //如果是手机自己停止滑动的
                                if (layoutManager.getItemCount() > 1) {
                                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                                    //首部 位置0
                                    if (firstCompletelyVisibleItemPosition == 0 && !isForward) {
                                        recyViewHouseOwner.scrollToPosition(layoutManager.getItemCount() - 2);
                                        //尾部
                                    } else if (firstCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1 && isForward) {
                                        recyViewHouseOwner.scrollToPosition(1);
                                    }
                                    // The padded copy and the real entry hold the same household,
                                    // so iduser and payman are the same whichever of the two
                                    // indices is read here.
                                    idPosition = layoutManager.findFirstVisibleItemPosition();
                                    iduser = mHouseHoldInfoBeanDataBean.get(idPosition).getIDUser();
                                    payman = mHouseHoldInfoBeanDataBean.get(idPosition).getHouseHoldName();
                                    //选择项
                                    getDepositItemsHttp();
                                }
                            }
                        }
                    });
                    // First item load for the starting household; later loads come from taps and
                    // scrolls.
                    getDepositItemsHttp();
                    break;
                // Hides the payment controls and shows the empty view; without a server message a
                // generic hint to go back and retry is shown.
                case getHouseHoldInfoFail:
                    SYSDiaLogUtils.dismissProgress();
                    //展示无信息样式
                    linNodata.setVisibility(View.VISIBLE);
                    gvPayType.setVisibility(View.GONE);
                    layoutAmountCharged.setVisibility(View.GONE);
                    btPay.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(getHouseHoldInfoMsg)) {
                        BToast.showText(DepositPaymentActivity.this, "服务异常，请检查网络或返回房屋选择重试");
                        break;
                    }
                    BToast.showText(DepositPaymentActivity.this, getHouseHoldInfoMsg);
                    break;
            }
        }
    };

    /**
     * Loads the payable items for idhouse and iduser from ITEM_API; resetting objChosen and
     * objPosition first keeps a previous household's selection from being charged.
     */
    private void getDepositItemsHttp() {
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null,
                false, null);
        objChosen = false;
        objPosition = 0;
        AppAdvanceItemsPostBean tmpBean = new AppAdvanceItemsPostBean();
        tmpBean.setIdhouse(idhouse);
        tmpBean.setIdusers(iduser);
        tmpBean.setPlatform(Conn);
        tmpBean.setCode(exitcode);
        tmpBean.setUserCode(code);
        tmpBean.setCk(Ck);
        tmpBean.setConn(Conn);
        tmpBean.setName(name);
        tmpBean.setDevicecode(devicecode);
        tmpBean.setAuth(auth);
        tmpBean.setAccesstokens(accesstokens);
        String post = mGson.toJson(tmpBean);
        // The body is JSON here, unlike the form-encoded household request.
        OkHttpUtils.build().postOkHttp(Http + Service + Slash + Gateway + Slash + ITEM_API + "?conn=" + Conn, post).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onError(Exception e) {
                DepositPaymentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        PublicUtils.getPopupDialog(DepositPaymentActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(String tmpStr) {
                // An empty or unparseable reply only dismisses the dialog and leaves the views and
                // mObjs as they were.
                if (TextUtils.isEmpty(tmpStr)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                final AppAdvanceItemsBean commitBean = GsonUtil.GsonToBean(tmpStr, AppAdvanceItemsBean.class);
                if (null == commitBean) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }

                int code = commitBean.getCode();
                int wsCode = commitBean.getWsCode();
                // Only a zero in either code counts as failure; any other pair goes on and reads
                // the data.
                if (code == 0 || wsCode == 0) {
                    DepositPaymentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            linNodata.setVisibility(View.VISIBLE);
                            gvPayType.setVisibility(View.GONE);
                            layoutAmountCharged.setVisibility(View.GONE);
                            btPay.setVisibility(View.GONE);
                        }
                    });
                    return;
                }

                DepositPaymentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        //展示预存缴费项目
                        if (commitBean.getData().getObjs().size() == 0) {
                            linNodata.setVisibility(View.VISIBLE);
                            gvPayType.setVisibility(View.GONE);
                            layoutAmountCharged.setVisibility(View.GONE);
                            btPay.setVisibility(View.GONE);
                            SYSDiaLogUtils.dismissProgress();
                            return;
                        }
                        // A non-empty list shows the controls again, since an earlier empty or
                        // failed reload may have hidden them.
                        linNodata.setVisibility(View.GONE);
                        gvPayType.setVisibility(View.VISIBLE);
                        layoutAmountCharged.setVisibility(View.VISIBLE);
                        btPay.setVisibility(View.VISIBLE);

                        AppAdvanceItemsBean.DataBean tmpData = commitBean.getData();
                        mObjs = tmpData.getObjs();
                        // Temporary mode lists every item in a vertical list and locks the amount
                        // field; the amount is only written by the price callback below.
                        if ("LSSF".equals(modeIntent)) {
                            etPaynum.setText("");
                            gvPayType.setVisibility(View.GONE);
                            recVTmpItems.setVisibility(View.VISIBLE);
                            recVTmpItems.setLayoutManager(new LinearLayoutManager(DepositPaymentActivity.this, LinearLayoutManager.VERTICAL, false));
                            TmpItemChargeAdapter tmpRecAdapter = new TmpItemChargeAdapter(DepositPaymentActivity.this, mObjs);
                            recVTmpItems.setAdapter(tmpRecAdapter);
                            etPaynum.setEnabled(false);
                            tmpRecAdapter.setPriceChange(new TmpItemChargeAdapter.PriceChange() {
                                @Override
                                public void onPriceChange(List<AppAdvanceItemsBean.DataBean.ObjsBean> tmpItems) {
                                    Log.d(TAG + ",tmpItems", GsonUtil.GsonString(tmpItems));
                                    Log.d(TAG + ",mObjs", GsonUtil.GsonString(mObjs));
                                    // Sums PayPrice over the list the adapter reports; for items
                                    // at 12.5 and 7.5 the field shows doubleToString(20.0).
                                    double total = 0.0;
                                    for (AppAdvanceItemsBean.DataBean.ObjsBean objsBean : tmpItems) {
                                        total += objsBean.getPayPrice();
                                    }
                                    etPaynum.setText(MaterialsDoubleToStringUtil.doubleToString(total));
                                }
                            });
                            // Returning here skips the grid setup and the balance request, which
                            // only the prepaid path uses.
                            return;
                        }
                        recVTmpItems.setVisibility(View.GONE);
                        payTypeAdapter.setData(mObjs);
                        // 将适配器加载到控件中
                        gvPayType.setAdapter(payTypeAdapter);
                        //自动适配列数
                        gvPayType.setNumColumns(GridView.AUTO_FIT);

                        //预存账户增加获取
                        if ("YCZH".equals(modeIntent)) {
                            getUserRemainHttp();
                        }

                        // Records the tapped item and redraws the highlight by hand on the child
                        // views now on screen.
                        gvPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                objPosition = position;
                                if (!objChosen) {
                                    objChosen = true;
                                }

                                for (int i = 0; i < parent.getChildCount(); i++) {
                                    View v = parent.getChildAt(i);
                                    // Child i shows adapter position getFirstVisiblePosition() +
                                    // i; with the first visible at 4, a tap on position 6
                                    // highlights child 2 and gives the other children the plain
                                    // background.
                                    if (position == parent.getFirstVisiblePosition() + i) {
                                        v.findViewById(R.id.lin_paytype).setBackground(
                                                getResources().getDrawable(R.drawable.bt_yellowselect));
                                    } else {
                                        v.findViewById(R.id.lin_paytype).setBackground(
                                                getResources().getDrawable(R.drawable.shape_reinmode));
                                    }
                                }
                            }
                        });
                        // Refreshes the grid now that setData has put the new items in the
                        // adapter.
                        payTypeAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Fetches the user's account balances and hands the adapter a listener that writes each item's
     * balance; offline it returns without any message.
     */
    private void getUserRemainHttp() {
        if (!NetUtils.isNetworkConnected(this)) {
            return;
        }
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        AppAdvanceItemsPostBean tmpBean = new AppAdvanceItemsPostBean();
        tmpBean.setIdhouse(idhouse);
        tmpBean.setIdusers(iduser);
        tmpBean.setPlatform(Conn);
        tmpBean.setCode(exitcode);
        tmpBean.setUserCode(code);
        tmpBean.setCk(Ck);
        tmpBean.setConn(Conn);
        tmpBean.setName(name);
        tmpBean.setDevicecode(devicecode);
        tmpBean.setAuth(auth);
        tmpBean.setAccesstokens(accesstokens);
        //生成Json串
        String json = mGson.toJson(tmpBean);
        Log.e(TAG, "getRemain");
        // Same request fields as the item request, sent as JSON to AppUserAmountRemain.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        //构建一个Request
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppUserAmountRemain + "?conn=" + Conn)
                .post(body)
                .build();
        //发送请求获取响应
        Call call = mOkHttpClient.newCall(request);
        //添加回调处理
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                DepositPaymentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(DepositPaymentActivity.this, "获取账户余额失败，请检查网络情况后在重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final UserAmoutRemainDataBean userRemain;
                // A null, empty or unparseable reply is dropped without a message, and the
                // balances stay hidden.
                if (null == response) {
                    return;
                }
                String tmpStr = response.body().string();
                Log.e(TAG, tmpStr.toString());
                if (TextUtils.isEmpty(tmpStr)) {
                    return;
                }
                userRemain = GsonUtil.GsonToBean(tmpStr, UserAmoutRemainDataBean.class);
                if (null == userRemain) {
                    return;
                }
                // Both codes must be 1; otherwise the server message is shown if it has text.
                if (userRemain.getCode() == 1 && userRemain.getWsCode() == 1) {
                    DepositPaymentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != payTypeAdapter) {
                                payTypeAdapter.setItemBalanceListener(new PayTypeAdapter.ItemBalanceListener() {
                                    @Override
                                    public void setTvItem(TextView tv, String objcode) {
                                        // Each balance label starts at "余额 ￥0.0" and is replaced
                                        // by the first entry whose objcode matches; item "A" with
                                        // account 35.0 shows "余额 ￥35.0".
                                        tv.setVisibility(View.VISIBLE);
                                        tv.setText("余额 ￥0.0");
                                        for (UserAmoutRemainDataBean.UserAmountRemainItem userAmountRemainItem : userRemain.getData()) {
                                            if (objcode.equals(userAmountRemainItem.getObjcode())) {
                                                tv.setText("余额 ￥" + userAmountRemainItem.getAccount());
                                                return;
                                            }
                                        }
                                    }
                                });
                                // Redraws the grid now that the balance listener is set.
                                payTypeAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    DepositPaymentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!PublicUtils.isEmpty(userRemain.getMsg())) {
                                BToast.showText(DepositPaymentActivity.this, "" + userRemain.getMsg());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends a prepaid charge for the single item at objPosition, with the scanned code as
     * authorize; the amount is parsed again from the field, which onViewClicked already checked.
     */
    private void postHttpCharge(final String authorize) {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        final OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        AppTmpChargeDataBean tmpdata = new AppTmpChargeDataBean();
        tmpdata.setIdhouse(idhouse);
        tmpdata.setIdusers(iduser);
        tmpdata.setAuthorize(authorize);
        tmpdata.setObjcode(mObjs.get(objPosition).getObjcode());
        tmpdata.setObjname(mObjs.get(objPosition).getObjname());
        tmpdata.setPaytotal(Double.valueOf(etPaynum.getText().toString().trim()));
        tmpdata.setPayman(payman);
        tmpdata.setPlatform(Conn);
        tmpdata.setAccesstokens(accesstokens);
        tmpdata.setUserCode(code);
        tmpdata.setCk(Ck);
        tmpdata.setDevicecode(devicecode);
        tmpdata.setCode(exitcode);
        tmpdata.setName(name);
        tmpdata.setAuth(auth);
        // The JSON body goes to CHARGE_API, which initView chose by mode.
        String json = mGson.toJson(tmpdata);
        Log.e(TAG, "postHttpCharge");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        //构建一个Request
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + CHARGE_API + "?conn=" + Conn)
                .post(body)
                .build();
        //我们需要将该请求加入请求队列进行请求提交：只需简单地调用newCall即可完成。
        Call call = mOkHttpClient.newCall(request);
        //执行该请求（用于处理服务端返回的数据）
        call.enqueue(new Callback() {
            // A network failure shows the timeout message, then opens HistoryChargeActivity for
            // this user and house and closes this screen.
            @Override
            public void onFailure(Call call, IOException e) {
                DepositPaymentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(DepositPaymentActivity.this, getString(R.string.connection_timedout));
                        DepositPaymentActivity.this.startActivity(new Intent(DepositPaymentActivity.this, HistoryChargeActivity.class)
                                .putExtra("ck", Ck)
                                .putExtra("iduser", iduser)
                                .putExtra("idhouse", idhouse)
                                .putExtra("username", payman));
                        finish();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final AppChargeResult appChargeResult;
                // A null, empty or unparseable reply only dismisses the dialog and stays on this
                // screen.
                if (null == response) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                String tmpStr = response.body().string();
                Log.e(TAG, tmpStr.toString());
                if (TextUtils.isEmpty(tmpStr)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                appChargeResult = GsonUtil.GsonToBean(tmpStr, AppChargeResult.class);
                if (null == appChargeResult) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                int code = appChargeResult.getCode();
                int wsCode = appChargeResult.getWsCode();
                // On success the receipt id is passed as "ticket", with the address and name of
                // the household at idPosition, to PaymentFinishActivity.
                if (code == 1 && wsCode == 1) {
                    DepositPaymentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            final String idreceipt = appChargeResult.getData().getIdreceipt();
                            DepositPaymentActivity.this.startActivity(new Intent(DepositPaymentActivity.this, PaymentFinishActivity.class)
                                    .putExtra("ck", Ck)
                                    .putExtra("ticket", idreceipt)
                                    .putExtra("idhouse", idhouse)
                                    .putExtra("iduser", iduser)
                                    .putExtra("address", mHouseHoldInfoBeanDataBean.get(idPosition).getAddress())
                                    .putExtra("householdname", mHouseHoldInfoBeanDataBean.get(idPosition).getHouseHoldName()));
                            finish();
                        }
                    });

                } else {
                    // A wsCode of -1010 is handled like a network failure: it opens the charge
                    // history rather than the error screen.
                    if (wsCode == -1010) {
                        DepositPaymentActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                DepositPaymentActivity.this.startActivity(new Intent(DepositPaymentActivity.this, HistoryChargeActivity.class)
                                        .putExtra("ck", Ck)
                                        .putExtra("iduser", iduser)
                                        .putExtra("idhouse", idhouse)
                                        .putExtra("username", payman));
                                finish();
                            }
                        });
                        return;
                    }
                    // Any other failure shows the server message and opens PayErroActivity.
                    DepositPaymentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(DepositPaymentActivity.this, "" + appChargeResult.getMsg());
                            DepositPaymentActivity.this.startActivity(new Intent(DepositPaymentActivity.this, PayErroActivity.class));
                            finish();
                        }
                    });
                }
            }
        });
    }


    /**
     * Sends one temporary charge holding every item with a positive price, with the scanned code
     * as authorize; the total is summed here from mObjs rather than read from the amount field.
     */
    private void postMutilChargeHttp(final String authorize) {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        final OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        AppTmpChargeMutilData tmpdata = new AppTmpChargeMutilData();
        tmpdata.setIdhouse(idhouse);
        tmpdata.setIdusers(iduser);
        tmpdata.setAuthorize(authorize);
        List<AppTmpChargeMutilData.TmpChargeItem> items = new ArrayList<>();
        double total = 0.0;
        for (AppAdvanceItemsBean.DataBean.ObjsBean mObjsBean : mObjs) {
            // The 0.009 limit drops zero prices and anything below one cent; for prices 10.0, 0.0
            // and 5.5 two items are sent and the amount is 15.5.
            if (mObjsBean.getPayPrice() > 0.009) {
                AppTmpChargeMutilData.TmpChargeItem tmpChargeItem = new AppTmpChargeMutilData.TmpChargeItem();
                tmpChargeItem.setObjcode(mObjsBean.getObjcode());
                tmpChargeItem.setObjname(mObjsBean.getObjname());
                tmpChargeItem.setAmount(mObjsBean.getPayPrice());
                items.add(tmpChargeItem);
                total += mObjsBean.getPayPrice();
            }
        }
        tmpdata.setItems(items);
        tmpdata.setAmount(total);
        tmpdata.setPayman(payman);
        tmpdata.setPlatform(Conn);
        tmpdata.setAccesstokens(accesstokens);
        tmpdata.setUserCode(code);
        tmpdata.setCode(exitcode);
        tmpdata.setCk(Ck);
        tmpdata.setDevicecode(devicecode);
        tmpdata.setName(name);
        tmpdata.setAuth(auth);
        // Unlike the prepaid charge, this request also carries the role id and role name.
        tmpdata.setIdrole(idrole);
        tmpdata.setRolename(rolename);
        String notesStr = etNotes.getText().toString().trim();
        // Notes are set only when the trimmed text is not empty.
        if (!PublicUtils.isEmpty(notesStr)) {
            tmpdata.setNotes(notesStr);
        }
        String json = mGson.toJson(tmpdata);
        Log.e(TAG, "postHttpMutilCharge");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        //构建一个Request
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppTmpChargeMutil + "?conn=" + Conn)
                .post(body)
                .build();
        //我们需要将该请求加入请求队列进行请求提交：只需简单地调用newCall即可完成。
        Call call = mOkHttpClient.newCall(request);
        //执行该请求（用于处理服务端返回的数据）
        call.enqueue(new Callback() {
            // Same as the prepaid charge: a network failure opens the charge history and finishes.
            @Override
            public void onFailure(Call call, IOException e) {
                DepositPaymentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(DepositPaymentActivity.this, getString(R.string.connection_timedout));
                        DepositPaymentActivity.this.startActivity(new Intent(DepositPaymentActivity.this, HistoryChargeActivity.class)
                                .putExtra("ck", Ck)
                                .putExtra("iduser", iduser)
                                .putExtra("idhouse", idhouse)
                                .putExtra("username", payman));
                        finish();
                    }
                });

            }

            // Reply handling is the same as in postHttpCharge: stay on an empty or unparseable
            // reply, and open the finish, history or error screen by code.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final AppChargeResult appChargeResult;
                if (null == response) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                String tmpStr = response.body().string();
                Log.e(TAG, tmpStr.toString());
                if (TextUtils.isEmpty(tmpStr)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                appChargeResult = GsonUtil.GsonToBean(tmpStr, AppChargeResult.class);
                if (null == appChargeResult) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                int code = appChargeResult.getCode();
                int wsCode = appChargeResult.getWsCode();
                // The receipt screen again takes its address and name from the household at
                // idPosition.
                if (code == 1 && wsCode == 1) {
                    DepositPaymentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            final String idreceipt = appChargeResult.getData().getIdreceipt();
                            DepositPaymentActivity.this.startActivity(new Intent(DepositPaymentActivity.this, PaymentFinishActivity.class)
                                    .putExtra("ck", Ck)
                                    .putExtra("ticket", idreceipt)
                                    .putExtra("idhouse", idhouse)
                                    .putExtra("iduser", iduser)
                                    .putExtra("address", mHouseHoldInfoBeanDataBean.get(idPosition).getAddress())
                                    .putExtra("householdname", mHouseHoldInfoBeanDataBean.get(idPosition).getHouseHoldName()));
                            finish();
                        }
                    });

                } else {
                    // -1010 opens the history screen, as in the prepaid charge.
                    if (wsCode == -1010) {
                        DepositPaymentActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                DepositPaymentActivity.this.startActivity(new Intent(DepositPaymentActivity.this, HistoryChargeActivity.class)
                                        .putExtra("ck", Ck)
                                        .putExtra("iduser", iduser)
                                        .putExtra("idhouse", idhouse)
                                        .putExtra("username", payman));
                                finish();
                            }
                        });
                        return;
                    }
                    // Any other failure shows the server message and opens the error screen.
                    DepositPaymentActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(DepositPaymentActivity.this, "" + appChargeResult.getMsg());
                            DepositPaymentActivity.this.startActivity(new Intent(DepositPaymentActivity.this, PayErroActivity.class));
                            finish();
                        }
                    });
                }
            }
        });
    }

}
