/*
 * Drives the charge-and-pay screen for one work order: it totals the order's quotation lines, lets
 * the worker split the charge into material, labour and other fees, saves that split to the
 * server, then collects payment by cash or by scanning a code. initView must run first, since the
 * three requests fired from initData read the platform, ck and service type it loads. Their
 * replies fill mPayFlowNode, mServiceFeeSettingList and canCash, which the pay button, the fee
 * popups and onActivityResult check. The cost fields and totalPrice are shared across these steps
 * and go into both the save and the payment requests.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
import renterix.com.raworkapp_android.model.adapter.FQuotationAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppPayingData;
import renterix.com.raworkapp_android.model.bean.ChargingBean;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.MaterialsBean;
import renterix.com.raworkapp_android.model.bean.RepairsInfo;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfServiceFeeSetting;
import renterix.com.raworkapp_android.model.bean.ResultOfProjectSetting;
import renterix.com.raworkapp_android.model.bean.ServiceWorkflowBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.MyListView;
import renterix.com.raworkapp_android.view.dialog.PopupDialog;

/**
 * Opened with the extras orderno, listck, address, partyuser, idhouse, idusers, servtype, doneTime
 * and finalQuotation, plus mCost, sCost and oCost for whole-order mode; initView reads each of
 * them once.
 */
public class OrderPayingActivity extends BaseActivity {


    protected final String TAG = OrderPayingActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bt_paying)
    Button btPaying;
    @BindView(R.id.lv_sum)
    MyListView lvSum;

    /**
     * Order number from the orderno extra; sent in the save and payment requests and passed on to
     * the material editor and, as ticket, to the finish screen.
     */
    private String orderNo;

    /**
     * Fixed to Mobile in initView and sent as the payment terminal; the workflow lookup separately
     * keeps only nodes whose terminal is Mobile.
     */
    private String terminal;
    /**
     * Set in initView and handed to payContHttp as its version argument.
     */
    private String version;
    /**
     * House and user ids from the extras; payContHttp refuses to charge unless both are non-empty.
     */
    private String idhouse, idusers;
    /**
     * Created once the quotation list has rows, either in initView or after the material editor
     * returns.
     */
    private FQuotationAdapter fQuotationAdapter;
    /**
     * Quotation lines of the order and the source of the line-based totals, where each line
     * charges (sprice + cprice) × how. Replaced wholesale when the material editor returns and, in
     * whole-order mode, cleared and refilled with one synthetic line on confirm.
     */
    private List<RepairsInfo.DataBean.CostdetailBean.QuotationBean> hostList;
    /**
     * mCk comes from the listck extra and is sent as Connkey or ck to each endpoint; partyuser
     * becomes the payer name and address is forwarded to the finish screen.
     */
    private String mCk, partyuser, address;
    private Gson mGson = new Gson();

    /**
     * Preferences file named by ProjectConstant_USER_SHARED; read in initView and payContHttp, and
     * written with gd_start after a payment reply.
     */
    private SharedPrefUtil mSps;
    /**
     * Keys into the user preferences file; initView reads all but the role name key, which
     * payContHttp reads at call time.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    //  平台标识
    private final String ProjectConstant_CONN = "Conn";
    private final  String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";

    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_IDROLES = "idroles";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_ROLENAME = "rolename";

    /**
     * Session values loaded from preferences in initView and copied into request bodies; Conn also
     * selects whole-order mode and is appended to some URLs as the conn query.
     */
    private String Service;
    private String Gateway;
    private String Conn;
    private String code;
    private String name;
    private String auth;
    private String accesstokens;
    private String devicecode;
    private String idrole;
    private String exitcode;
    private String servtype;


    /**
     * Looked up by key when the activity object is constructed. Request URLs are built as Http +
     * Service + Slash + Gateway + Slash + endpoint name, so these pieces must join into a valid
     * address.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");
    private final String GetServiceFeeSetting = DBManagerSingletonUtil.getDBManager().qurey("GetServiceFeeSetting");
    private final String GetProjectSetting = DBManagerSingletonUtil.getDBManager().qurey("GetProjectSetting");
    private final String AddSevrMaterials = DBManagerSingletonUtil.getDBManager().qurey("AddSevrMaterials");
    private final String Paying = DBManagerSingletonUtil.getDBManager().qurey("Paying");
    /**
     * When Conn equals this value the screen works in whole-order mode: the three fee parts are
     * typed in directly instead of being derived from the quotation lines.
     */
    private final String SPECIAL_CHARGE_CONN = DBManagerSingletonUtil.getDBManager().qurey("SPECIAL_CHARGE_CONN");
    /**
     * Request code for the scanner; the material editor uses 1000, and onActivityResult tells the
     * two replies apart by these codes.
     */
    private final int REQUEST_CODE_SCAN = 111;
    /**
     * Workflow node whose btncommit is sent as the next node on payment; set by
     * getServiceWorkFlowHttp and checked for null before either payment path calls payContHttp.
     */
    private ServiceWorkflowBean.DataBean mPayFlowNode;
    /**
     * Fee categories from getServiceFeeSettingHttp. Fewer than three entries blocks editing and
     * paying, and each entry's category decides which label receives its name.
     */
    private ArrayList<ResultOfListOfServiceFeeSetting.ServiceFeeSetting> mServiceFeeSettingList = new ArrayList<>();

    public OrderPayingActivity() {
    }

    // 1 扫码  0 现金
    private int ETHODOFPAYMENT;
    /**
     * Amount charged; recomputed from the lines, from the extras in whole-order mode, or from the
     * three edited parts, and sent as both the save total and the payment amount.
     */
    private double totalPrice;
    /**
     * Written from the network callback of canCashHttp; it stays false until that reply arrives,
     * so a charge started earlier goes straight to the scanner.
     */
    private boolean canCash = false;//是否允许现金支付，
    private int wsCodee;

    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_add_material)
    TextView tvAddMaterial;
    @BindView(R.id.lin_fymx)
    LinearLayout linFymx;
    private int codee;

    //专区配置
    @BindView(R.id.ll_sp_service)
    LinearLayout llSpService;
    @BindView(R.id.tv_sp_service_name)
    TextView tvSpServiceName;
    @BindView(R.id.tv_sp_service_fee)
    TextView tvSpServiceFee;

    @BindView(R.id.ll_sp_material)
    LinearLayout llSpMaterial;
    @BindView(R.id.tv_sp_material_name)
    TextView tvSpMaterialName;
    @BindView(R.id.tv_sp_material_fee)
    TextView tvSpMaterialFee;

    @BindView(R.id.ll_sp_other)
    LinearLayout llSpOther;
    @BindView(R.id.tv_sp_other_name)
    TextView tvSpOtherName;
    @BindView(R.id.tv_sp_other_fee)
    TextView tvSpOtherFee;
    @BindView(R.id.textView62)
    TextView textView62;

    private double servicesCost;//服务费用，人工费
    private double materialsCost; // 物料费用
    private double otherCost; //其他费用
    /**
     * Re-entrancy flag shared by all fee text watchers. A watcher's own setText calls fire
     * watchers again, including the one on the sibling field; while this is true they skip their
     * work, so one keystroke causes one round of updates instead of an endless loop.
     */
    private boolean isUpdating;

    @Override
    public int initLayout() {
        return R.layout.activity_order_paying;
    }

    @Override
    public void initView() {
        // Binding must happen before any @BindView field is touched below.
        ButterKnife.bind(this);
        tvTitle.setText("立即收费");

        // Login and session values; getString and getPrimitiveString are used depending on the
        // key, and each falls back to an empty string except exitcode, which falls back to null.
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = mSps.getString(ProjectConstant_CODE, "");
        Service = mSps.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mSps.getPrimitiveString(ProjectConstant_CONN, "");
        exitcode = mSps.getString(ProjectConstant_EXITCODE, null);
        name = mSps.getPrimitiveString(ProjectConstant_NAME, "");
        idrole = mSps.getString(ProjectConstant_IDROLES, "");
        accesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = mSps.getString(ProjectConstant_AUTH, "");


        orderNo = getIntent().getStringExtra("orderno");
        terminal = "Mobile";
        version = "2021.0.0.1";

        mCk = getIntent().getStringExtra("listck");
        address = getIntent().getStringExtra("address");
        partyuser = getIntent().getStringExtra("partyuser");
        idhouse = getIntent().getStringExtra("idhouse");
        idusers = getIntent().getStringExtra("idusers");
        servtype = getIntent().getStringExtra("servtype");

        // canAlter becomes true when the doneTime extra falls on a different calendar day from
        // now, meaning the year or the day-of-year differs. Work finished at 23:50 and opened at
        // 00:10 counts as a new day. A missing or unparseable doneTime leaves it false.
        boolean canAlter = false;
        String doneTime = getIntent().getStringExtra("doneTime");
        if (!PublicUtils.isEmpty(doneTime)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date parse = simpleDateFormat.parse(doneTime);
                Calendar yesterdayCalendar = Calendar.getInstance();
                yesterdayCalendar.setTime(parse);
                Calendar instance = Calendar.getInstance();
                canAlter = yesterdayCalendar.get(Calendar.YEAR) != instance.get(Calendar.YEAR)
                        || yesterdayCalendar.get(Calendar.DAY_OF_YEAR) != instance.get(Calendar.DAY_OF_YEAR);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // From here isOutTime blocks editing the fees and makes the pay button skip the split
        // popup.
        isOutTime = canAlter;//超时不可修改


        //初始化数据
        String finalQuotation = getIntent().getStringExtra("finalQuotation");
        // Without a finalQuotation extra the list starts empty, so later size() calls have a list
        // to work on.
        if (!PublicUtils.isEmpty(finalQuotation)) {
            hostList = mGson.fromJson(finalQuotation, new TypeToken<List<RepairsInfo.DataBean.CostdetailBean.QuotationBean>>() {
            }.getType());
        } else {
            hostList = new ArrayList<>();
        }
        // Each line adds (sprice + cprice) × how; a line with sprice 20, cprice 5 and how 2 adds
        // 50.
        for (int i = 0; i < hostList.size(); i++) {
            //服务费用
            totalPrice = totalPrice + hostList.get(i).getSprice() * hostList.get(i).getHow();//服务收费
            //材料费用
            totalPrice = totalPrice + hostList.get(i).getCprice() * hostList.get(i).getHow();
        }
        //提交金额
        tvSum.setText("￥ " + getDoubleString(totalPrice) + "元");
        // The adapter is only built for a non-empty list; with no lines the link shows the add
        // label and onActivityResult builds the adapter later.
        if (hostList != null && hostList.size() > 0) {
            fQuotationAdapter = new FQuotationAdapter(this);
            fQuotationAdapter.setData(hostList);
            lvSum.setAdapter(fQuotationAdapter);
            tvAddMaterial.setText("继续添加");

        } else {
            tvAddMaterial.setText("+ 添加");

        }
        //专区专享修改为整单收费
        if (SPECIAL_CHARGE_CONN.equals(Conn)) {
            // Whole-order mode hides the line list and shows three fee rows filled from the mCost,
            // sCost and oCost extras, 0.0 when absent. totalPrice is overwritten with their sum,
            // discarding the line-based total above: 10, 30 and 5 show as 45.00.
            lvSum.setVisibility(View.GONE);

            llSpMaterial.setVisibility(View.VISIBLE);
            llSpOther.setVisibility(View.VISIBLE);
            llSpService.setVisibility(View.VISIBLE);
            materialsCost = getIntent().getDoubleExtra("mCost", 0.0);
            servicesCost = getIntent().getDoubleExtra("sCost", 0.0);
            otherCost = getIntent().getDoubleExtra("oCost", 0.0);
            totalPrice = materialsCost + servicesCost + otherCost;
            //提交金额
            tvSum.setText("￥ " + getDoubleString(totalPrice) + "元");
            tvSpMaterialFee.setText(getDoubleString(materialsCost));
            tvSpServiceFee.setText(getDoubleString(servicesCost));
            tvSpOtherFee.setText(getDoubleString(otherCost));
            tvAddMaterial.setText("修改");

        }
        // 物料跳转
        tvAddMaterial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Past the completion day no fee edit is allowed in either mode.
                if (isOutTime) {//超时不可修改
                    BToast.showText(OrderPayingActivity.this, "超时无法修改");
                    return;
                }
                // Whole-order mode needs the three fee categories to label its popup; the
                // line-based mode opens the material editor instead.
                if (SPECIAL_CHARGE_CONN.equals(Conn)) {
                    if (mServiceFeeSettingList.size() >= 3) {
                        showSpFeeTypeEdit();
                    } else {
                        BToast.showText(OrderPayingActivity.this, "工单结算收费项配置不完整");

                    }
                } else {
                    startMaterialActivity();
                }
            }
        });
    }

    /**
     * Starts three independent requests with no ordering between them, then arms the pay button. A
     * tap before the replies arrive sees mServiceFeeSettingList empty and canCash false.
     */
    @Override
    public void initData() {
        //获取流程节点数据
        getServiceWorkFlowHttp();
        getServiceFeeSettingHttp();
        //获取是否允许现金支付
        canCashHttp();
        btPaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no lines the empty set is still saved; the save reply then shows the
                // empty-amount message instead of opening payment.
                if (hostList.size() == 0) {
                    addMaterialToOrderHttp("");

                } else if (mServiceFeeSettingList.size() < 3) {
                    BToast.showText(OrderPayingActivity.this, "工单结算收费项配置不完整");
                } else if (SPECIAL_CHARGE_CONN.equals(Conn) || isOutTime) {
                    // Whole-order mode, or an order past its completion day, pays with the parts
                    // already held, without the split popup. Cash permission decides between the
                    // cash/scan chooser and going straight to the scanner.
                    if (canCash) {
                        showPayWayPopu();
                    } else {
                        // Marks scan payment so payContHttp sends the scanned text as authorize.
                        ETHODOFPAYMENT = 1;
                        Intent intent = new Intent(OrderPayingActivity.this, CaptureActivity.class);
                        ZxingConfig config = new ZxingConfig();
                        config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                        config.setPlayBeep(true);//是否播放提示音
                        config.setShake(true);//是否震动
                        config.isShake();
                        config.setFullScreenScan(true);//是否全屏扫描
                        config.setShowAlbum(false);//是否显示相册
                        config.setShowFlashLight(true);//是否显示闪光灯
                        config.setDecodeBarCode(true);//条码识别
                        config.setReactColor(R.color.home_rd_yellow);//设置扫描框四个角的颜色 默认为白色
                        config.setFrameLineColor(R.color.home_rd_yellow);//设置扫描框边框颜色 默认无色
                        config.setScanLineColor(R.color.home_rd_yellow);//设置扫描线的颜色 默认白色
                        intent.putExtra("autoEnlarged", true);
                        intent.putExtra("zxingConfig", config);
                        startActivityForResult(intent, REQUEST_CODE_SCAN);
                    }
                } else {
                    // In the line-based mode the split popup comes first; its confirm saves the
                    // split and the save reply opens payment.
                    showFeeTypeEdit();
                }
            }
        });
    }

    /**
     * Formats with at least one integer digit and exactly two decimals: 3 gives 3.00 and 12.5
     * gives 12.50. DecimalFormat rounds half-even, so 0.125 gives 0.12.
     */
    private static String getDoubleString(double doubleValue) {
        return new DecimalFormat("######0.00").format(doubleValue);
    }

    /**
     * Turns field text into a number. Text PublicUtils.isEmpty reports as empty, or text starting
     * with a dot, gets a 0 in front, so .5 gives 0.5; a trailing dot parses too, 12. gives 12.0,
     * while other non-numeric text makes parseDouble throw NumberFormatException.
     */
    private static double cusToDouble(String string) {
        if (PublicUtils.isEmpty(string) || string.startsWith(".")) {
            string = "0" + string;
        }
        return Double.parseDouble(string);
    }

    /**
     * Truncates, without rounding, to two digits after the first dot: for 3.456 the dot is at 1
     * and the length 5, 5 - 1 = 4 > 2, so substring(0, 4) keeps 3.45. 3.4 and 12 pass through
     * unchanged.
     */
    private static String onlyTwoDouble(String sDouble) {
        if (sDouble.contains(".")) {
            int index = sDouble.indexOf(".");
            if (sDouble.length() - index > 2) {
                sDouble = sDouble.substring(0, index + 3);
            }
        }
        return sDouble;
    }

    /**
     * Converts each quotation line into the editor's bean, where servprice and costprice hold line
     * totals (unit price × how) while sprice and cprice keep unit prices, each passed through
     * MaterialsDoubleToStringUtil and parsed back. The list travels as JSON in finalQuotation, and
     * the editor's reply with result code 1001 is read in onActivityResult.
     */
    private void startMaterialActivity() {
        List<MaterialsBean.MerchandiseBean> hostList1 = new ArrayList<>();
        if (hostList != null) {
            for (int i = 0; i < hostList.size(); i++) {

                MaterialsBean.MerchandiseBean merchandiseBean = new MaterialsBean.MerchandiseBean();
                merchandiseBean.setIdmerc(hostList.get(i).getIdmerc());
                merchandiseBean.setIdservice(hostList.get(i).getIdservice());
                merchandiseBean.setName(hostList.get(i).getName());
                merchandiseBean.setHow(Double.valueOf(hostList.get(i).getHow()));
                merchandiseBean.setStartprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getStartprice())));
                merchandiseBean.setServprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getSprice() * hostList.get(i).getHow())));
                merchandiseBean.setSprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getSprice())));
                merchandiseBean.setCostprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getCprice() * hostList.get(i).getHow())));
                merchandiseBean.setCprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getCprice())));
                merchandiseBean.setBaseunit(hostList.get(i).getBaseunit());
                merchandiseBean.setPersonally(hostList.get(i).isPersonally());
                hostList1.add(merchandiseBean);
            }


        }

        String json = GsonUtil.GsonString(hostList1);//将列表变成json字符串
        Intent intent = new Intent(this, MaterEditActivity.class);
        intent.putExtra("listck", mCk);
        intent.putExtra("finalQuotation", json);
        intent.putExtra("idhouse", idhouse);
        intent.putExtra("idusers", idusers);
        intent.putExtra("servtype", servtype);
        intent.putExtra("partyuser", partyuser);
        intent.putExtra("orderno", orderNo);

        startActivityForResult(intent, 1000);
    }

    /**
     * Set once in initView from doneTime; read by the add/modify link, the pay button and the
     * fee-setting reply.
     */
    private boolean isOutTime;//超时不可修改

    /**
     * Line-based split popup. Material is fixed at the lines' cost, and the lines' labour total
     * can be divided between the labour and other fields, which keep each other summing to that
     * total. Confirm saves the split and continues to payment.
     */
    private void showFeeTypeEdit() {

        View view = View.inflate(this, R.layout.order_fee_type_edit, null);
        TextView tvMaterialFeeName = view.findViewById(R.id.tv_material_fee_name);
        EditText etMaterialFeeCost = view.findViewById(R.id.et_material_fee_cost);
        TextView tvServiceFeeName = view.findViewById(R.id.tv_service_fee_name);
        EditText etServiceFeeCost = view.findViewById(R.id.et_service_fee_cost);
        TextView tvOtherFeeName = view.findViewById(R.id.tv_other_fee_name);
        EditText etOtherFeeCost = view.findViewById(R.id.et_other_fee_cost);
        TextView tvTotalFeeCost = view.findViewById(R.id.tv_total_fee_cost);
        Button btCancelSplit = view.findViewById(R.id.bt_cancel_split);
        Button btConfirmSplit = view.findViewById(R.id.bt_confirm_split);
        // Each configured category names one row; a category with no entry keeps the layout's
        // label.
        for (ResultOfListOfServiceFeeSetting.ServiceFeeSetting serviceFeeSetting : mServiceFeeSettingList) {
            switch (serviceFeeSetting.getCate()) {

                case ServFee:
                    tvServiceFeeName.setText(serviceFeeSetting.getObjname() + "(人工)");
                    break;
                case CostFee:
                    tvMaterialFeeName.setText(serviceFeeSetting.getObjname() + "(材料)");
                    break;
                case OtherFee:
                    tvOtherFeeName.setText(serviceFeeSetting.getObjname() + "(其他)");
                    break;
            }
        }
        // Costs are rebuilt from the lines on each opening, so an earlier confirmed split does not
        // carry over into the starting values.
        servicesCost = 0.0;
        materialsCost = 0.0;
        otherCost = 0.0;
        for (int i = 0; i < hostList.size(); i++) {
            //服务费用
            servicesCost = servicesCost + hostList.get(i).getSprice() * hostList.get(i).getHow();//服务收费
            //材料费用
            materialsCost = materialsCost + hostList.get(i).getCprice() * hostList.get(i).getHow();
        }
        // otherCost becomes the pool both fields draw from. With labour 100, typing 30 into labour
        // sets other to 70.00, and typing 40 into other sets labour to 60.00.
        otherCost = servicesCost;


        etMaterialFeeCost.setText(getDoubleString(materialsCost));
        // Material cannot be moved between categories in this popup; only labour and other are
        // split.
        etMaterialFeeCost.setEnabled(false);
        etMaterialFeeCost.setTextColor(getColor(R.color.text_ey));
        etMaterialFeeCost.setBackground(null);

        etServiceFeeCost.setText(getDoubleString(servicesCost));
        etServiceFeeCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String costString = s.toString().trim();

                // Empty text and a lone dot count as unfinished input: nothing is clamped and the
                // other field keeps its value.
                if (PublicUtils.isEmpty(costString)) {

                } else if (".".equals(costString)) {

                } else if (!isUpdating) {
                    isUpdating = true;
                    // Digits past two decimals are cut before the number is used, so 30.456 counts
                    // as 30.45.
                    costString = onlyTwoDouble(costString);
                    int selectionStart = etServiceFeeCost.getSelectionStart();
                    double v = cusToDouble(costString);
                    // Above the pool the field is clamped to servicesCost written by
                    // Double.toString, so a pool of 100 shows 100.0, and other is set to 0.0.
                    if (v > servicesCost) {
                        costString = servicesCost + "";
                        etOtherFeeCost.setText("0.0");
                    } else {
                        double other = servicesCost - v;
                        etOtherFeeCost.setText(getDoubleString(other));
                    }

                    // Rewriting the field fires the watchers again, which the flag ignores; the
                    // cursor goes back where it was, capped at the new length so setSelection
                    // stays in range.
                    etServiceFeeCost.setText(costString);
                    etServiceFeeCost.setSelection(Math.min(costString.length(), selectionStart));
                    isUpdating = false;
                }
            }
        });
        etOtherFeeCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String costString = s.toString().trim();

                if (PublicUtils.isEmpty(costString)) {

                } else if (".".equals(costString)) {

                } else if (!isUpdating) {
                    isUpdating = true;
                    int selectionStart = etOtherFeeCost.getSelectionStart();
                    costString = onlyTwoDouble(costString);
                    double v = cusToDouble(costString);
                    // Mirror of the labour watcher: other is capped at otherCost and labour takes
                    // the remainder.
                    if (v > otherCost) {
                        costString = otherCost + "";
                        etServiceFeeCost.setText("0.0");
                    } else {
                        double other = otherCost - v;
                        etServiceFeeCost.setText(getDoubleString(other));
                    }

                    etOtherFeeCost.setText(costString);
                    etOtherFeeCost.setSelection(Math.min(costString.length(), selectionStart));
                    isUpdating = false;
                }
            }
        });

        // The total is written raw, without getDoubleString, so 120.0 shows as ￥120.0. Splitting
        // leaves it unchanged: material 20 + labour 30 + other 70 still makes 120.
        tvTotalFeeCost.setText("￥" + totalPrice);
        // Popup width is 80% of the screen width, floored: 1080 px gives 864 px.
        int width = (int) Math.floor(getResources().getDisplayMetrics().widthPixels * 0.8);

        final PopupWindow popu = new PopupWindow(view, width, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置点击外部Popupwindow消失
        popu.setOutsideTouchable(true);
        // The activity window is dimmed to alpha 0.4 while the popup is up; the dismiss listener
        // sets it back to 1 however the popup closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // A background drawable is set so that outside touches, enabled above, can dismiss the
        // popup.
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);

        btCancelSplit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
            }
        });
        btConfirmSplit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "serviceCost:" + etServiceFeeCost.getText().toString() + ", OtherCost:" + etOtherFeeCost.getText().toString());

                // Field text goes through cusToDouble, so an empty field is saved as 0. Material
                // keeps the value computed from the lines, and totalPrice is not touched here.
                servicesCost = cusToDouble(etServiceFeeCost.getText().toString());
                otherCost = cusToDouble(etOtherFeeCost.getText().toString());
                // An empty action string makes the save reply go on to payment.
                addMaterialToOrderHttp("");

                popu.dismiss();
            }
        });
    }

    /**
     * Whole-order popup: material, labour and other are each typed freely and the total label is
     * their live sum. Confirm stores the three parts, replaces the lines with one synthetic line
     * and saves without starting payment.
     */
    private void showSpFeeTypeEdit() {

        View view = View.inflate(this, R.layout.order_fee_type_edit, null);
        TextView tvMaterialFeeName = view.findViewById(R.id.tv_material_fee_name);
        EditText etMaterialFeeCost = view.findViewById(R.id.et_material_fee_cost);
        TextView tvServiceFeeName = view.findViewById(R.id.tv_service_fee_name);
        EditText etServiceFeeCost = view.findViewById(R.id.et_service_fee_cost);
        TextView tvOtherFeeName = view.findViewById(R.id.tv_other_fee_name);
        EditText etOtherFeeCost = view.findViewById(R.id.et_other_fee_cost);
        TextView tvTotalFeeCost = view.findViewById(R.id.tv_total_fee_cost);
        Button btCancelSplit = view.findViewById(R.id.bt_cancel_split);
        Button btConfirmSplit = view.findViewById(R.id.bt_confirm_split);
        for (ResultOfListOfServiceFeeSetting.ServiceFeeSetting serviceFeeSetting : mServiceFeeSettingList) {
            switch (serviceFeeSetting.getCate()) {

                case ServFee:
                    tvServiceFeeName.setText(serviceFeeSetting.getObjname() + "(人工)");
                    break;
                case CostFee:
                    tvMaterialFeeName.setText(serviceFeeSetting.getObjname() + "(材料)");
                    break;
                case OtherFee:
                    tvOtherFeeName.setText(serviceFeeSetting.getObjname() + "(其他)");
                    break;
            }
        }


        // Parts summing below 0.01 count as unset and the fields start empty; otherwise they are
        // prefilled with two decimals and the cursor placed at the end.
        if (servicesCost + materialsCost + otherCost < 0.01) {//初始时，结算项都为0
            etMaterialFeeCost.setText("");
            etServiceFeeCost.setText("");
            etOtherFeeCost.setText("");
        } else {

            etMaterialFeeCost.setText(getDoubleString(materialsCost));
            etServiceFeeCost.setText(getDoubleString(servicesCost));
            etOtherFeeCost.setText(getDoubleString(otherCost));

            etMaterialFeeCost.setSelection(getDoubleString(materialsCost).length());
            etServiceFeeCost.setSelection(getDoubleString(servicesCost).length());
            etOtherFeeCost.setSelection(getDoubleString(otherCost).length());
        }

        etMaterialFeeCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String costString = s.toString().trim();

                if (PublicUtils.isEmpty(costString)) {

                } else if (".".equals(costString)) {

                } else if (!isUpdating) {
                    isUpdating = true;
                    int selectionStart = etMaterialFeeCost.getSelectionStart();
                    costString = onlyTwoDouble(costString);

                    // The total is this field's truncated text plus the other two fields as they
                    // stand, empty counting as 0: material 12.345, labour 10 and an empty other
                    // show ￥ 22.34元.
                    double v = cusToDouble(costString)
                            + cusToDouble(etServiceFeeCost.getText().toString())
                            + cusToDouble(etOtherFeeCost.getText().toString());

                    tvTotalFeeCost.setText("￥ " + getDoubleString(v) + "元");
                    etMaterialFeeCost.setText(costString);
                    etMaterialFeeCost.setSelection(Math.min(costString.length(), selectionStart));
                    isUpdating = false;
                }
            }
        });
        etServiceFeeCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String costString = s.toString().trim();

                if (PublicUtils.isEmpty(costString)) {

                } else if (".".equals(costString)) {

                } else if (!isUpdating) {
                    isUpdating = true;
                    int selectionStart = etServiceFeeCost.getSelectionStart();
                    costString = onlyTwoDouble(costString);

                    // Same sum as the material watcher, with this field's truncated text in the
                    // labour place.
                    double v = cusToDouble(etMaterialFeeCost.getText().toString())
                            + cusToDouble(costString)
                            + cusToDouble(etOtherFeeCost.getText().toString());

                    tvTotalFeeCost.setText("￥ " + getDoubleString(v) + "元");
                    etServiceFeeCost.setText(costString);
                    etServiceFeeCost.setSelection(Math.min(costString.length(), selectionStart));
                    isUpdating = false;
                }
            }
        });
        etOtherFeeCost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String costString = s.toString().trim();

                if (PublicUtils.isEmpty(costString)) {

                } else if (".".equals(costString)) {

                } else if (!isUpdating) {
                    isUpdating = true;
                    int selectionStart = etOtherFeeCost.getSelectionStart();
                    costString = onlyTwoDouble(costString);

                    // Same sum again, with this field's truncated text in the other place.
                    double v = cusToDouble(etMaterialFeeCost.getText().toString())
                            + cusToDouble(etServiceFeeCost.getText().toString())
                            + cusToDouble(costString);

                    tvTotalFeeCost.setText("￥ " + getDoubleString(v) + "元");
                    etOtherFeeCost.setText(costString);
                    etOtherFeeCost.setSelection(Math.min(costString.length(), selectionStart));
                    isUpdating = false;
                }
            }
        });

        // Written raw from totalPrice; the first edit in any field replaces it with the formatted
        // sum.
        tvTotalFeeCost.setText("￥" + totalPrice);
        int width = (int) Math.floor(getResources().getDisplayMetrics().widthPixels * 0.8);

        final PopupWindow popu = new PopupWindow(view, width, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置点击外部Popupwindow消失
        popu.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);

        btCancelSplit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
            }
        });
        btConfirmSplit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "serviceCost:" + etServiceFeeCost.getText().toString() + ", OtherCost:" + etOtherFeeCost.getText().toString());

                // Empty fields count as 0; any other text goes through cusToDouble.
                if (PublicUtils.isEmpty(etMaterialFeeCost.getText().toString())) {
                    materialsCost = 0.0;
                } else {

                    materialsCost = cusToDouble(etMaterialFeeCost.getText().toString());
                }
                if (PublicUtils.isEmpty(etServiceFeeCost.getText().toString())) {
                    servicesCost = 0.0;
                } else {

                    servicesCost = cusToDouble(etServiceFeeCost.getText().toString());
                }
                if (PublicUtils.isEmpty(etOtherFeeCost.getText().toString())) {
                    otherCost = 0.0;
                } else {

                    otherCost = cusToDouble(etOtherFeeCost.getText().toString());
                }
                // The activity's parts and total are overwritten before the check below, so they
                // hold the entered values even if the warning is cancelled.
                totalPrice = 0.0;
                totalPrice = materialsCost + servicesCost + otherCost;
                // A total under 0.01 asks for confirmation first. Confirming clears the lines and
                // saves an empty set, after which the save reply shows the empty-amount message;
                // cancelling leaves the fee popup open.
                if (totalPrice < 0.01) {
                    PopupDialog.oncreate(OrderPayingActivity.this, "提示",
                            "物料总价小于0将删除物料并出现工单流程问题，是否确认？",
                            "确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hostList.clear();
                                    addMaterialToOrderHttp("doNothing");
                                    popu.dismiss();
                                }
                            }, "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }, true, false, false).show();
                    return;
                }
                // The summary rows on the screen take the confirmed parts.
                tvSum.setText("￥ " + getDoubleString(totalPrice) + "元");
                tvSpMaterialFee.setText(getDoubleString(materialsCost));
                tvSpServiceFee.setText(getDoubleString(servicesCost));
                tvSpOtherFee.setText(getDoubleString(otherCost));
                // The lines are replaced by one synthetic line with how 1, material as its cost
                // price and labour as its service price; the other fee has no line and reaches the
                // server only through setOtherfee in the save request.
                hostList.clear();
                if (totalPrice > 0.009) {
                    RepairsInfo.DataBean.CostdetailBean.QuotationBean quotationBean = new RepairsInfo.DataBean.CostdetailBean.QuotationBean();
                    quotationBean.setName("临时物料");
                    quotationBean.setHow(1.0);
                    quotationBean.setCprice(materialsCost);
                    quotationBean.setCostprice(materialsCost);
                    quotationBean.setServprice(servicesCost);
                    quotationBean.setSprice(servicesCost);
                    hostList.add(quotationBean);

                }
                // doNothing makes the save reply stop after its checks, so payment waits for the
                // pay button.
                addMaterialToOrderHttp("doNothing");

                popu.dismiss();
            }
        });
    }


    /**
     * Cash-or-scan chooser, opened only where canCash is true; it relabels two radio buttons of a
     * shared layout.
     */
    private void showPayWayPopu() {
        View view = View.inflate(this, R.layout.activity_accept_select_img, null);
        RadioButton btn_take = (RadioButton) view.findViewById(R.id.activity_accept_select_img_type_take);
        btn_take.setText(getResources().getString(R.string.cash_payments));
        RadioButton button = (RadioButton) view.findViewById(R.id.activity_accept_select_img_type_photos);
        button.setText(getResources().getString(R.string.scan_to_pay));


        final PopupWindow popu = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置点击外部Popupwindow消失
        popu.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(view, Gravity.CENTER, 0, 0);

        btn_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cash sets method 0, so payContHttp leaves authorize unset and the cash string
                // passed below is not sent.
                ETHODOFPAYMENT = 0;
                if (mPayFlowNode == null) {
                    BToast.showText(OrderPayingActivity.this, "未获取到收费流程节点");
                } else {
                    payContHttp(hostList, version, "cash", mPayFlowNode.getBtncommit());
                }
                popu.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动扫描界面
                Intent intent = new Intent(OrderPayingActivity.this, CaptureActivity.class);
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                config.setPlayBeep(true);//是否播放提示音
                config.setShake(true);//是否震动
                config.isShake();
                config.setFullScreenScan(true);//是否全屏扫描
                config.setShowAlbum(false);//是否显示相册
                config.setShowFlashLight(true);//是否显示闪光灯
                config.setDecodeBarCode(true);//条码识别
                config.setReactColor(R.color.home_rd_yellow);//设置扫描框四个角的颜色 默认为白色
                config.setFrameLineColor(R.color.home_rd_yellow);//设置扫描框边框颜色 默认无色
                config.setScanLineColor(R.color.home_rd_yellow);//设置扫描线的颜色 默认白色
                intent.putExtra("autoEnlarged", true);
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);

                // The scan method is recorded before the scanner returns; onActivityResult then
                // pays with the scanned text.
                ETHODOFPAYMENT = 1;
                popu.dismiss();

            }
        });

    }

    // 物料编辑返回后更新列表；扫码付后回调，收款并提交工单
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Material editor reply: only result code 1001 with data rebuilds the list; any other
        // outcome leaves the lines and totals as they were.
        if (requestCode == 1000) {
            if (resultCode == 1001) {
                if (data != null) {
                    String result = data.getStringExtra("result");
                    // The old lines are cleared even when the result is empty, so an empty result
                    // leaves the order with no lines.
                    hostList.clear();
                    if (!PublicUtils.isEmpty(result)) {
                        List<MaterialsBean.MerchandiseBean> mateList = mGson.fromJson(result, new TypeToken<ArrayList<MaterialsBean.MerchandiseBean>>() {
                        }.getType());
                        if (mateList != null && mateList.size() > 0) {
                            for (MaterialsBean.MerchandiseBean mate : mateList) {
                                RepairsInfo.DataBean.CostdetailBean.QuotationBean quotationBean = new RepairsInfo.DataBean.CostdetailBean.QuotationBean();
                                quotationBean.setIdmerc(mate.getIdmerc());
                                quotationBean.setMercimg(mate.getMercimg());
                                quotationBean.setName(mate.getName());
                                quotationBean.setIdservice(mate.getIdservice());
                                quotationBean.setPersonally(mate.isPersonally());
                                quotationBean.setCostprice(mate.getCostprice());
                                quotationBean.setCprice(mate.getCprice());
                                quotationBean.setSprice(mate.getSprice());
                                quotationBean.setServprice(mate.getServprice());
                                quotationBean.setStartprice(mate.getStartprice());
                                quotationBean.setHow(mate.getHow());
                                quotationBean.setBaseunit(mate.getBaseunit());
                                hostList.add(quotationBean);
                            }
                        }
                    }

                    // An existing adapter is notified of the change; otherwise one is created and
                    // attached now.
                    if (fQuotationAdapter != null) {
                        fQuotationAdapter.notifyDataSetChanged();
                    } else {
                        fQuotationAdapter = new FQuotationAdapter(this);
                        fQuotationAdapter.setData(hostList);
                        lvSum.setAdapter(fQuotationAdapter);
                    }
                    //更新总价
                    totalPrice = 0.0;
                    materialsCost = 0.0;
                    servicesCost = 0.0;
                    otherCost = 0.0;

                    if (hostList.size() > 0) {
                        tvAddMaterial.setText("继续添加");
                        for (int i = 0; i < hostList.size(); i++) {
                            totalPrice = totalPrice + hostList.get(i).getSprice() * hostList.get(i).getHow();
                            servicesCost = servicesCost + hostList.get(i).getSprice() * hostList.get(i).getHow();
                            totalPrice = totalPrice + hostList.get(i).getCprice() * hostList.get(i).getHow();
                            materialsCost = materialsCost + hostList.get(i).getCprice() * hostList.get(i).getHow();
                        }

                    } else {
                        tvAddMaterial.setText("+ 添加");
                        // With no lines left the empty set is saved at once, and the save reply
                        // shows the empty-amount message.
                        addMaterialToOrderHttp("");
                    }
                    tvSum.setText("￥ " + getDoubleString(totalPrice) + "元");
                }
            }
        }
        // Scanner reply: with RESULT_OK the codedContent text is sent as the payment
        // authorization.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // This local code shadows the user-code field; payContHttp still reads the
                    // field.
                    String code = data.getStringExtra("codedContent");
                    // Without the workflow node no payment is attempted.
                    if (mPayFlowNode == null) {
                        BToast.showText(OrderPayingActivity.this, "未获取到收费流程节点");
                        return;
                    }
                    payContHttp(hostList, version, code, mPayFlowNode.getBtncommit());
                }
            }
        }
    }


    /**
     * 获取交易流程节点数据
     */
    private void getServiceWorkFlowHttp() {
        // Fetches the workflow nodes for this order's platform, ck and service type and keeps the
        // PAYING node for the Mobile terminal. A failed call is only printed, leaving mPayFlowNode
        // null.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

        FormBody.Builder params = new FormBody.Builder();
        params.add("Platform", Conn);
        params.add("Connkey", mCk);
        params.add("servtype", servtype);
        params.add("IsAll", "false");

        FormBody formBody = params.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + ServiceWorkflow)
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Replies with no body text, or that GsonUtil cannot turn into a bean, are dropped
                // without a message.
                if (null == response) {
                    return;
                }
                String str = response.body().string();
                if (PublicUtils.isEmpty(str)) {
                    return;
                }
                ServiceWorkflowBean mAppLoginServiceWorkflowBean = GsonUtil.GsonToBean(str, ServiceWorkflowBean.class);

                if (null == mAppLoginServiceWorkflowBean) {
                    return;
                }
                int code = mAppLoginServiceWorkflowBean.getCode();
                int wsCode = mAppLoginServiceWorkflowBean.getWsCode();
                // Accepted when either code or wsCode is 1, whereas the other requests in this
                // class need both.
                if (code == 1 || wsCode == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (ServiceWorkflowBean.DataBean dataBean : mAppLoginServiceWorkflowBean.getData()) {
                                // Takes the first node with code PAYING for the Mobile terminal.
                                // If none matches, mPayFlowNode stays null and both payment
                                // paths refuse with a message.
                                if ("PAYING".equals(dataBean.getNodecode()) && "Mobile".equals(dataBean.getTerminal())) {
                                    mPayFlowNode = dataBean;
                                    break;
                                }
                            }
                            Log.d(TAG, "pay node：" + GsonUtil.GsonString(mPayFlowNode));
                        }
                    });
                } else {
                    // On rejection the server message is shown; a null msg appears as the text
                    // null because of the + "" concatenation.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OrderPayingActivity.this, mAppLoginServiceWorkflowBean.getMsg() + "");
                        }
                    });
                }
            }
        });
    }

    private void getServiceFeeSettingHttp() {
        // Fetches the fee categories configured for this platform, ck and service type and names
        // the whole-order rows after them.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

        FormBody.Builder params = new FormBody.Builder();
        params.add("Platform", Conn);
        params.add("ck", mCk);
        params.add("servtype", servtype);

        FormBody formBody = params.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetServiceFeeSetting)
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (null == response) {
                    return;
                }
                String str = response.body().string();
                if (PublicUtils.isEmpty(str)) {
                    return;
                }
                ResultOfListOfServiceFeeSetting resultOfServiceFee = GsonUtil.GsonToBean(str, ResultOfListOfServiceFeeSetting.class);
                if (null == resultOfServiceFee) {
                    return;
                }
                int code = resultOfServiceFee.getCode();
                int wsCode = resultOfServiceFee.getWsCode();
                // Both code and wsCode must be 1.
                if (code == 1 && wsCode == 1) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Entries are appended, so the list grows with each successful reply;
                            // initData requests it once.
                            mServiceFeeSettingList.addAll(resultOfServiceFee.getData());
                            Log.d(TAG, "resultOfServiceFee:" + GsonUtil.GsonString(mServiceFeeSettingList));
                            // Fewer than three entries stops here with a message, leaving the row
                            // labels as laid out.
                            if (mServiceFeeSettingList.size() < 3) {
                                BToast.showText(OrderPayingActivity.this, "缺少结算项配置");
                                return;
                            }
                            for (ResultOfListOfServiceFeeSetting.ServiceFeeSetting serviceFeeSetting : mServiceFeeSettingList) {
                                switch (serviceFeeSetting.getCate()) {

                                    case ServFee:
                                        tvSpServiceName.setText(serviceFeeSetting.getObjname() + "(人工)");
                                        break;
                                    case CostFee:
                                        tvSpMaterialName.setText(serviceFeeSetting.getObjname() + "(材料)");
                                        break;
                                    case OtherFee:
                                        tvSpOtherName.setText(serviceFeeSetting.getObjname() + "(其他)");
                                        break;
                                }
                            }
                            // In whole-order mode within the completion day the split popup opens
                            // by itself as soon as the categories arrive.
                            if (SPECIAL_CHARGE_CONN.equals(Conn) && !isOutTime) {
                                showSpFeeTypeEdit();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OrderPayingActivity.this, resultOfServiceFee.getMsg() + "");
                        }
                    });
                }
            }
        });
    }

    private void canCashHttp() {
        // Asks the project setting whether cash may be taken and stores the answer in canCash from
        // the network thread.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();

        FormBody.Builder params = new FormBody.Builder();
        params.add("platform", Conn);
        params.add("ck", mCk);

        FormBody formBody = params.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetProjectSetting + "?conn=" + Conn)
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A failed call forbids cash.
                canCash = false;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing, empty or unparseable reply allows cash, while a parsed reply allows
                // it only when both codes are 1 and onlineincash is set.
                if (null == response) {
                    canCash = true;
                    return;
                }
                String str = response.body().string();
                Log.e("可否现金", str);
                if (TextUtils.isEmpty(str)) {
                    canCash = true;
                    return;
                }
                ResultOfProjectSetting listBean = GsonUtil.GsonToBean(str, ResultOfProjectSetting.class);
                if (null == listBean) {
                    canCash = true;
                    return;
                }
                int code = listBean.getCode();
                int wsCode = listBean.getWsCode();
                canCash = code == 1 && wsCode == 1 && listBean.getData().isOnlineincash();
            }
        });

    }

    /**
     * 提交物料到订单中
     */
    private void addMaterialToOrderHttp(String doWhat) {
        // Saves the current lines and the three fee parts to the order, then continues into
        // payment when doWhat is empty. Without a network connection it stops before showing the
        // progress dialog.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getString(R.string.error_net));
            return;
        }
        // The progress dialog stays up until the reply; both network callbacks close it.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        //将列表变成string存到实体类
        MaterialsBean addmaterialsBean = new MaterialsBean();
        addmaterialsBean.setOrderno(orderNo);
        List<MaterialsBean.MerchandiseBean> merchandiseBeanList = new ArrayList<>();
        // Each line becomes a merchandise bean the same way as for the material editor: line
        // totals in servprice and costprice, unit prices in sprice and cprice.
        if (hostList != null) {
            for (int i = 0; i < hostList.size(); i++) {

                MaterialsBean.MerchandiseBean merchandiseBean = new MaterialsBean.MerchandiseBean();
                merchandiseBean.setIdmerc(hostList.get(i).getIdmerc());
                merchandiseBean.setIdservice(hostList.get(i).getIdservice());
                merchandiseBean.setName(hostList.get(i).getName());
                merchandiseBean.setHow(Double.valueOf(hostList.get(i).getHow()));
                merchandiseBean.setStartprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getStartprice())));
                merchandiseBean.setServprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getSprice() * hostList.get(i).getHow())));
                merchandiseBean.setSprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getSprice())));
                merchandiseBean.setCostprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getCprice() * hostList.get(i).getHow())));
                merchandiseBean.setCprice(Double.valueOf(MaterialsDoubleToStringUtil.doubleToString(hostList.get(i).getCprice())));
                merchandiseBean.setBaseunit(hostList.get(i).getBaseunit());
                merchandiseBean.setPersonally(hostList.get(i).isPersonally());

                merchandiseBeanList.add(merchandiseBean);
            }
        }
        addmaterialsBean.setMerchandise(merchandiseBeanList);
        addmaterialsBean.setPlatform(Conn);
        addmaterialsBean.setAccesstokens(accesstokens);
        addmaterialsBean.setUserCode(code);
        addmaterialsBean.setCode(exitcode);
        addmaterialsBean.setCk(mCk);
        addmaterialsBean.setDevicecode(devicecode);

        addmaterialsBean.setServtype(servtype);
        addmaterialsBean.setName(name);
        addmaterialsBean.setAuth(auth);
        // The parts and total are sent as the fields hold them, so callers update them first, as
        // the popups' confirm buttons and onActivityResult do.
        addmaterialsBean.setCostfee(materialsCost);
        addmaterialsBean.setServfee(servicesCost);
        addmaterialsBean.setOtherfee(otherCost);
        addmaterialsBean.setTotal(totalPrice);
        String addMaterialsBean = mGson.toJson(addmaterialsBean);
        Log.e(TAG, "addMaterialsBean " + orderNo);
        // json传到后台
        RequestBody MaterialBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), addMaterialsBean);
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AddSevrMaterials + "?conn=" + Conn)
                .post(MaterialBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Any transport failure, not only a timeout, shows the connection-timeout message.
                OrderPayingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(OrderPayingActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                if (null == response) {
                    return;
                }
                String str = response.body().string();
                Log.e(TAG, str.toString());
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                ChargingBean getSpecsBean = GsonUtil.GsonToBean(str, ChargingBean.class);
                if (null == getSpecsBean) {
                    return;
                }
                int code = getSpecsBean.getCode();
                int wsCode = getSpecsBean.getWsCode();
                // After a successful save the checks run in order: no lines or a total under 0.01
                // shows the empty-amount message, fewer than three categories shows the
                // configuration message, and only then does an empty doWhat open the chooser when
                // cash is allowed or the scanner otherwise. A non-empty doWhat ends after the
                // checks.
                if (code == 1 && wsCode == 1) {
                    OrderPayingActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (hostList.size() == 0 || totalPrice < 0.01) {
                                BToast.showText(OrderPayingActivity.this, "收费金额不能为空");
                                return;
                            } else if (mServiceFeeSettingList.size() < 3) {
                                BToast.showText(OrderPayingActivity.this, "工单结算收费项配置不完整");
                                return;
                            } else if (canCash && PublicUtils.isEmpty(doWhat)) {
                                showPayWayPopu();
                            } else if (PublicUtils.isEmpty(doWhat)) {
                                ETHODOFPAYMENT = 1;
                                //启动扫描界面
                                Intent intent = new Intent(OrderPayingActivity.this, CaptureActivity.class);
                                ZxingConfig config = new ZxingConfig();
                                config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                                config.setPlayBeep(true);//是否播放提示音
                                config.setShake(true);//是否震动
                                config.isShake();
                                config.setFullScreenScan(true);//是否全屏扫描
                                config.setShowAlbum(false);//是否显示相册
                                config.setShowFlashLight(true);//是否显示闪光灯
                                config.setDecodeBarCode(true);//条码识别
                                config.setReactColor(R.color.home_rd_yellow);//设置扫描框四个角的颜色 默认为白色
                                config.setFrameLineColor(R.color.home_rd_yellow);//设置扫描框边框颜色 默认无色
                                config.setScanLineColor(R.color.home_rd_yellow);//设置扫描线的颜色 默认白色
                                intent.putExtra("autoEnlarged", true);
                                intent.putExtra("zxingConfig", config);
                                startActivityForResult(intent, REQUEST_CODE_SCAN);
                            }
                        }
                    });

                } else {

                    // A rejected save shows the server message and leaves the screen as it is.
                    OrderPayingActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(OrderPayingActivity.this, getSpecsBean.getMsg());
                        }
                    });
                }
            }
        });
    }

    /*
     *   收款并提交工单
     */
    private void payContHttp(List<RepairsInfo.DataBean.CostdetailBean.QuotationBean> spareparts, String version, String wx_code, String nextNode) {
        // Pays the order and advances its workflow to nextNode; orders lacking a house or user id
        // are refused with a message. The list argument is only checked for null: the request
        // carries the four amounts, not the lines.
        if (!PublicUtils.isEmpty(idhouse) && !PublicUtils.isEmpty(idusers)) {
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            if (spareparts != null) {
                AppPayingData mAppPayingData = new AppPayingData();
                mAppPayingData.setOrderno(orderNo);
                mAppPayingData.setIdhouse(idhouse);
                mAppPayingData.setIdusers(idusers);
                //提款方式 扫码 cash
                if (ETHODOFPAYMENT == 1) {//扫码时传付款码
                    // Only scan payments carry the scanned text as authorize; with cash the
                    // wx_code argument goes unused.
                    mAppPayingData.setAuthorize(wx_code);
                }
                mAppPayingData.setPayman(partyuser);
                mAppPayingData.setNotes("付款");
                // Labour, material and other go separately and totalPrice goes as the payment
                // amount; in the line-based flow labour plus other equals the lines' labour total.
                mAppPayingData.setService(servicesCost);
                mAppPayingData.setMaterial(materialsCost);
                mAppPayingData.setOthers(otherCost);
                mAppPayingData.setPayment(totalPrice);
                mAppPayingData.setNextnode(nextNode);
                mAppPayingData.setTerminal(terminal);
                mAppPayingData.setVersion(version);
                mAppPayingData.setServtype(servtype);
                mAppPayingData.setPlatform(Conn);
                mAppPayingData.setAccesstokens(accesstokens);
                mAppPayingData.setUserCode(code);
                mAppPayingData.setCode(exitcode);
                mAppPayingData.setCk(mCk);
                mAppPayingData.setDevicecode(devicecode);

                mAppPayingData.setName(name);
                mAppPayingData.setAuth(auth);
                mAppPayingData.setIdrole(idrole);
                // The role name is read from preferences here rather than in initView.
                mAppPayingData.setRolename(mSps.getString(ProjectConstant_ROLENAME, null));
                String json = mGson.toJson(mAppPayingData);
                Log.e(TAG, "收款并提交----" + orderNo);
                OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
                RequestBody CommitModelBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
                // Posted as JSON to the Paying endpoint, without the conn query the save request
                // adds.
                Request request = new Request.Builder()
                        .url(Http + Service + Slash + Gateway + Slash + Paying)
                        .post(CommitModelBody)
                        .build();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A socket timeout has its own message; any other failure the network's.
                        if (e instanceof SocketTimeoutException) {
                            OrderPayingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    PublicUtils.getPopupDialog(OrderPayingActivity.this, "结算超时");

                                }
                            });
                        } else {
                            OrderPayingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(OrderPayingActivity.this, getString(R.string.error_net));
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Empty or unparseable replies are dropped after the progress dialog
                        // closes, leaving this screen open.
                        SYSDiaLogUtils.dismissProgress();
                        if (null == response) {
                            return;
                        }
                        String str = response.body().string();
                        if (PublicUtils.isEmpty(str)) {
                            return;
                        }
                        CommitBean commitBean = GsonUtil.GsonToBean(str, CommitBean.class);
                        Log.e(TAG, "订单继续：" + str);
                        if (null == commitBean) {
                            return;
                        }
                        int code = commitBean.getCode();
                        int wsCode = commitBean.getWsCode();

                        // 请求成功
                        if (!(code == 0 || wsCode == 0)) {

                            // Success needs both codes non-zero: code 1 with wsCode 1 succeeds,
                            // while code 1 with wsCode 0 goes to the failure branch.
                            OrderPayingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Success stores gd_start = 100, sets result 100, and sends
                                    // the local zachary broadcast with refreshInfo yes plus a
                                    // global broadcast whose action names TaskDetailsActivity.
                                    mSps.putInt("gd_start", 100);
                                    mSps.commit();
                                    setResult(100);
                                    Intent intent = new Intent("zachary");
                                    intent.putExtra("refreshInfo", "yes");
                                    LocalBroadcastManager.getInstance(OrderPayingActivity.this).sendBroadcast(intent);


                                    Intent globalIntent = new Intent();
                                    globalIntent.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                                    sendBroadcast(globalIntent);
                                    // This screen finishes, then the finish screen starts with the
                                    // house and user ids, address, the order number as ticket, and
                                    // ck.
                                    finish();
                                    startActivityForResult(
                                            new Intent(OrderPayingActivity.this, PaymentFinishActivity.class)
                                                    .putExtra("idhouse", idhouse)
                                                    .putExtra("iduser", idusers)
                                                    .putExtra("address", address)
                                                    .putExtra("ticket", orderNo)
                                                    .putExtra("ck", mCk),
                                            1000);
                                }
                            });

                        } else {
                            OrderPayingActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed payment records the same preference, result and
                                    // local broadcast, but not the global one, then closes this
                                    // screen and opens the error screen, so the payment cannot be
                                    // retried from here.
                                    if (commitBean.getMsg() != null)
                                        BToast.showText(OrderPayingActivity.this, commitBean.getMsg().toString());
                                    mSps.putInt("gd_start", 100);
                                    mSps.commit();
                                    setResult(100);
                                    Intent intent = new Intent("zachary");
                                    intent.putExtra("refreshInfo", "yes");
                                    LocalBroadcastManager.getInstance(OrderPayingActivity.this).sendBroadcast(intent);
                                    finish();
                                    startActivity(new Intent(OrderPayingActivity.this, PayErroActivity.class));
                                }
                            });
                        }


                    }
                });
            }
        } else {
            //暂不支持
            BToast.showText(this, "公区暂不支持结算");
        }
    }
}
