/*
 * Lets a user apply for a reduction of the arrears on one house. initView reads the login and
 * connection values from the "user" shared preferences. initData then reads the intent extras and
 * the JSON arrears list stored under "reducelist". It turns that list into one summary per objcode
 * for display and one record per arrears item for the server. Next it starts two async lookups,
 * for the reduction corporations and the reduction causes. Each lookup that succeeds lets its row
 * open a popup picker, and the picker stores the choice in derateCorp or derateCause.
 * applyReduceHttp checks both choices, posts everything as JSON and closes the screen once a
 * response parses.
 */
package renterix.com.raworkapp_android.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
import renterix.com.raworkapp_android.model.adapter.BillsObjAdapter;
import renterix.com.raworkapp_android.model.adapter.DerateCauseAdapter;
import renterix.com.raworkapp_android.model.adapter.DerateCorpAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppChargeResult;
import renterix.com.raworkapp_android.model.bean.ArrearsListResult;
import renterix.com.raworkapp_android.model.bean.InsFeesDerateData;
import renterix.com.raworkapp_android.model.bean.ResultDerateCause;
import renterix.com.raworkapp_android.model.bean.ResultDerateCorp;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * @function 申请减免
 */
public class ApplyReduceActivity extends BaseActivity {
    private final String TAG = ApplyReduceActivity.class.getSimpleName();
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";

    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";

    /**
     * These values are read from the local DB when the activity object is built. Every request URL
     * is assembled as Http + Service + Slash + Gateway + Slash + endpoint, with "?conn=" + Conn
     * appended at the end.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String DerateCorpList = DBManagerSingletonUtil.getDBManager().qurey("DerateCorpList");
    private final String GetDerateCauseList = DBManagerSingletonUtil.getDBManager().qurey("GetDerateCauseList");
    private final String InsFeesDerate = DBManagerSingletonUtil.getDBManager().qurey("InsFeesDerate");

    /**
     * The session and connection values are filled in initView from shared preferences, with ""
     * when a key is missing. They are later copied into the request bodies.
     */
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String Ck;
    private String name;
    private String exitcode;
    private String accesstokens;
    private String devicecode;
    private String Auth;

    private SharedPrefUtil mSps;

    //前一个页面传送过来的值
    private String idHouse;
    private String idUser;
    private String address;
    private String holderName;

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_apply_reduce)
    ListView lvApplyReduce;
    @BindView(R.id.rl_reduce_reason)
    RelativeLayout rlReduceReason;
    @BindView(R.id.tv_reduce_reason)
    TextView tvReduceReason;
    @BindView(R.id.rl_reduce_corporation)
    RelativeLayout rlReduceCorporation;
    @BindView(R.id.tv_reduce_corporation)
    TextView tvReduceCorporation;
    @BindView(R.id.et_bill_no)
    EditText etBillNo;
    @BindView(R.id.et_supply_cause)
    EditText etSupplyCause;
    @BindView(R.id.et_notes)
    EditText etNotes;
    @BindView(R.id.bt_apply_reduce)
    Button btApplyReduce;

    /**
     * reduceList holds the raw arrears items parsed in initData. billsObjList holds one summary
     * per objcode, and billsPayonInfoList holds one entry per raw item. Both derived lists are
     * sent unchanged on submit.
     */
    private List<ArrearsListResult.ArrearsDetailItem> reduceList = new ArrayList<>();
    private List<InsFeesDerateData.BillsObj> billsObjList = new ArrayList<>();
    private List<InsFeesDerateData.BillsPayonInfo> billsPayonInfoList = new ArrayList<>();

    //id|名称
    private List<ResultDerateCorp.DerateCorp> derateCorpList = new ArrayList<>();
    /**
     * Stays null until the user picks a corporation, and is reset to null at the start of each
     * corporation lookup. applyReduceHttp refuses to submit while it is null.
     */
    private ResultDerateCorp.DerateCorp derateCorp = null;

    private List<ResultDerateCause.DerateCause> derateCauseList = new ArrayList<>();
    /**
     * Stays null until the user picks a cause, and is reset at the start of each cause lookup.
     * applyReduceHttp refuses to submit while it is null.
     */
    private ResultDerateCause.DerateCause derateCause = null;


    private Gson mGson = new Gson();
    /**
     * Formats the submission date as year-month-day with dashes for the curdate field.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void initView() {
        // Binding must come first, because every @BindView field is null until ButterKnife.bind
        // runs.
        ButterKnife.bind(ApplyReduceActivity.this);
        // initData reads "reducelist" through mSps, so initView has to run before initData.
        mSps = new SharedPrefUtil(ApplyReduceActivity.this, ProjectConstant_USER_SHARED);
        tvTitle.setText("申请减免");

        // Some keys are read with getString and others with getPrimitiveString; each value keeps
        // the accessor shown here.
        code = mSps.getString(ProjectConstant_CODE, "");
        Service = mSps.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = mSps.getPrimitiveString(ProjectConstant_CONN, "");
        Ck = mSps.getString("save_cknum", "");
        exitcode = mSps.getString(ProjectConstant_EXITCODE, "");
        name = mSps.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, "");
        devicecode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        Auth = mSps.getString(ProjectConstant_AUTH, "");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyReduceActivity.this.finish();
            }
        });

    }

    @Override
    public void initData() {
        //获取传送过来的值
        idHouse = getIntent().getStringExtra("idHouse");
        idUser = getIntent().getStringExtra("idUser");
        address = getIntent().getStringExtra("address");
        holderName = getIntent().getStringExtra("username");

        //获取传输过来的减免信息
        String reduceListStr = mSps.getString("reducelist", "");
        // On a missing list the method returns early. No adapter is set, neither lookup starts and
        // the submit button gets no listener, so the screen only shows the toast.
        if (PublicUtils.isEmpty(reduceListStr)) {
            BToast.showText(ApplyReduceActivity.this, "获取减免信息出错，请返回重新获取");
            return;
        }
        Log.w(TAG, reduceListStr);

        // The list is parsed with a TypeToken so Gson builds ArrearsDetailItem objects rather than
        // generic maps.
        reduceList = mGson.fromJson(reduceListStr, new TypeToken<ArrayList<ArrearsListResult.ArrearsDetailItem>>() {
        }.getType());
        for (ArrearsListResult.ArrearsDetailItem arrearsDetailItem : reduceList) {
            InsFeesDerateData.BillsObj billsObj = new InsFeesDerateData.BillsObj();
            //需要计算汇总，同一个objcode只显示一条汇总记录
            if (billsObjList.size() != 0) {
                boolean isAdd = false;
                // Linear search for an existing summary with the same objcode. The break stops at
                // the first match, so each objcode has at most one summary.
                for (InsFeesDerateData.BillsObj obj : billsObjList) {
                    if (obj.getObjcode().equals(arrearsDetailItem.getObjcode())) {
                        // Adds this item's curpay to the total. The end date is overwritten with
                        // this item's endtime, while the start date stays the one from the first
                        // item with this objcode. The final range therefore depends on the order
                        // of the input list.
                        obj.setTotal(obj.getTotal() + arrearsDetailItem.getCurpay());
                        obj.setEndate(arrearsDetailItem.getEndtime());
                        isAdd = true;
                        break;
                    }
                }
                //表示没有添加过
                if (!isAdd) {
                    billsObj.setObjcode(arrearsDetailItem.getObjcode());
                    billsObj.setObjname(arrearsDetailItem.getObjname());
                    billsObj.setTotal(arrearsDetailItem.getCurpay());
                    billsObj.setStdate(arrearsDetailItem.getStartime());
                    billsObj.setEndate(arrearsDetailItem.getEndtime());
                    // Every new summary gets the same fixed options, defval and onlyonce values.
                    // Nothing on this screen changes them afterwards.
                    billsObj.setOptions(0);
                    billsObj.setDefval(100);
                    billsObj.setOnlyonce(1);
                    billsObjList.add(billsObj);
                }
            } else {
                // This branch runs only while billsObjList is empty, which is the first loop pass.
                // There reduceList.get(0) is the current item.
                billsObj.setObjcode(reduceList.get(0).getObjcode());
                billsObj.setObjname(reduceList.get(0).getObjname());
                billsObj.setTotal(reduceList.get(0).getCurpay());
                billsObj.setStdate(reduceList.get(0).getStartime());
                billsObj.setEndate(reduceList.get(0).getEndtime());
                billsObj.setOptions(0);
                billsObj.setDefval(100);
                billsObj.setOnlyonce(1);
                billsObjList.add(billsObj);
            }

            // Every raw item gets its own per-month record with its own curpay, whether or not its
            // summary was merged above.
            InsFeesDerateData.BillsPayonInfo billsPayonInfo = new InsFeesDerateData.BillsPayonInfo();
            billsPayonInfo.setPayyear(arrearsDetailItem.getPayyear());
            billsPayonInfo.setPaymonth(arrearsDetailItem.getPaymonth());
            billsPayonInfo.setCuryear(arrearsDetailItem.getCuryear());
            billsPayonInfo.setCurmonth(arrearsDetailItem.getCurmonth());
            billsPayonInfo.setObjcode(arrearsDetailItem.getObjcode());
            billsPayonInfo.setIdchild(arrearsDetailItem.getIdchild());
            billsPayonInfo.setTotal(arrearsDetailItem.getCurpay());
            billsPayonInfoList.add(billsPayonInfo);
        }
        // Both lists stay empty only when the parsed list has no items, for example when
        // "reducelist" holds an empty JSON array.
        if (billsObjList.size() == 0 || billsPayonInfoList.size() == 0) {
            BToast.showText(ApplyReduceActivity.this, "获取减免信息出错，请返回重新获取");
            return;
        }
        BillsObjAdapter billsPayonAdapter = new BillsObjAdapter(ApplyReduceActivity.this);
        billsPayonAdapter.setData(billsObjList);
        lvApplyReduce.setAdapter(billsPayonAdapter);

        // The two lookups run at the same time. Each one shows the progress dialog and dismisses
        // it when its response arrives.
        getDerateCorpHttp();
        getDerateCauseHttp();

        // The submit button is wired only after the bills are prepared, so applyReduceHttp always
        // sees non-empty bill lists.
        btApplyReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyReduceHttp();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_apply_reduce;
    }

    /**
     * 弹出减免单位选择器
     */
    private void showCorpPick() {
        // The picker popup is 290dp high and as wide as its content. The window behind it is
        // dimmed to 0.4 while it is open, and the dismiss listener restores it to 1.0.
        View popView = View.inflate(ApplyReduceActivity.this, R.layout.popup_cks, null);
        final int popHeight = PublicUtils.dp2px(ApplyReduceActivity.this, 290);
        final PopupWindow popup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, popHeight);
        popup.setOutsideTouchable(true);
        //背景变暗，关闭时恢复
        PublicUtils.attributes(ApplyReduceActivity.this, 0.4f);
        popup.setFocusable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(ApplyReduceActivity.this, 1.0f);
            }
        });
        ListView orgsLV = (ListView) popView.findViewById(R.id.orgsper_lv);
        DerateCorpAdapter orgsPerAdapter = new DerateCorpAdapter(ApplyReduceActivity.this);
        orgsPerAdapter.setData(derateCorpList);
        orgsLV.setAdapter(orgsPerAdapter);
        orgsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes derateCorpList directly, because the adapter was given that
                // same list.
                derateCorp = derateCorpList.get(position);
                tvReduceCorporation.setText(derateCorp.getCorporation());
                popup.dismiss();
            }
        });
        popup.setBackgroundDrawable(new BitmapDrawable());
        // The popup is anchored below the corporation row.
        popup.showAsDropDown(rlReduceCorporation);
    }

    /**
     * 弹出减免原因选择器
     */
    private void showCausePick() {
        // Same popup setup as showCorpPick, filled with the cause list and anchored below the
        // reason row.
        View popView = View.inflate(ApplyReduceActivity.this, R.layout.popup_cks, null);
        final int popHeight = PublicUtils.dp2px(ApplyReduceActivity.this, 290);
        final PopupWindow popup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, popHeight);
        popup.setOutsideTouchable(true);
        //背景变暗，关闭时恢复
        PublicUtils.attributes(ApplyReduceActivity.this, 0.4f);
        popup.setFocusable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(ApplyReduceActivity.this, 1.0f);
            }
        });
        ListView orgsLV = (ListView) popView.findViewById(R.id.orgsper_lv);
        DerateCauseAdapter orgsPerAdapter = new DerateCauseAdapter(ApplyReduceActivity.this);
        orgsPerAdapter.setData(derateCauseList);
        orgsLV.setAdapter(orgsPerAdapter);
        orgsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes derateCauseList, the same list given to the adapter.
                derateCause = derateCauseList.get(position);
                // The row shows the cause's class and item joined by a slash, as
                // "classdesc/items".
                tvReduceReason.setText(derateCause.getClassdesc() + "/" + derateCause.getItems());
                popup.dismiss();
            }
        });
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(rlReduceReason);
    }

    /**
     * 获取减免单位
     */
    private void getDerateCorpHttp() {
        //判断网络是否连接
        if (!NetUtils.isNetworkConnected(ApplyReduceActivity.this)) {
            BToast.showText(ApplyReduceActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        // Clearing first keeps a repeated lookup from appending duplicates. Resetting derateCorp
        // stops an earlier pick from being submitted against a new list.
        derateCorpList.clear();
        derateCorp = null;
        SYSDiaLogUtils.showProgressDialog(ApplyReduceActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        // conn is sent both in the form body and in the URL query. ck comes from the "save_cknum"
        // preference.
        builder.add("conn", Conn);
        builder.add("ck", Ck);
        final FormBody body = builder.build();

        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash +
                DerateCorpList + "?conn=" + Conn).post(body).build();

        Call call = mOkHttpClient.newCall(request);
        // enqueue runs the callbacks on OkHttp's background thread, so every toast and view change
        // is posted through runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApplyReduceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ApplyReduceActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                // The body can be read only once, so it is kept in resultStr.
                String resultStr = response.body().string();
                if (TextUtils.isEmpty(resultStr)) {
                    return;
                }
                Log.e(TAG, resultStr);
                final ResultDerateCorp slbResult;
                try {
                    // If the JSON does not parse, the method returns without a message. The list
                    // stays empty and the row stays unclickable.
                    slbResult = mGson.fromJson(resultStr, ResultDerateCorp.class);
                } catch (JsonParseException e) {
                    return;
                }
                // Success needs code 1, wsCode 1 and at least one entry. Otherwise the server's
                // msg is shown, the row gets no listener, and submit keeps failing with the
                // "choose a corporation" message.
                if (1 != slbResult.getCode() || 1 != slbResult.getWsCode() || !(slbResult.getData().size() > 0)) {
                    ApplyReduceActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ApplyReduceActivity.this, slbResult.getMsg());
                        }
                    });
                    return;
                }
                // The click listener is attached only after the list is filled, so the picker
                // never opens on an empty list.
                derateCorpList.addAll(slbResult.getData());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rlReduceCorporation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCorpPick();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 获取减免原因
     */
    private void getDerateCauseHttp() {
        //判断网络是否连接
        if (!NetUtils.isNetworkConnected(ApplyReduceActivity.this)) {
            BToast.showText(ApplyReduceActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        // Clears the old causes and the old selection so nothing stale is submitted.
        derateCauseList.clear();
        derateCause = null;
        SYSDiaLogUtils.showProgressDialog(ApplyReduceActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("conn", Conn);
        builder.add("ck", Ck);
        final FormBody body = builder.build();

        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash +
                GetDerateCauseList + "?conn=" + Conn).post(body).build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApplyReduceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ApplyReduceActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                String resultStr = response.body().string();
                if (TextUtils.isEmpty(resultStr)) {
                    return;
                }
                Log.e(TAG, resultStr);
                final ResultDerateCause slbResult;
                try {
                    // If the JSON does not parse, the method returns without a message, and the
                    // reason row stays unclickable.
                    slbResult = mGson.fromJson(resultStr, ResultDerateCause.class);
                } catch (JsonParseException e) {
                    return;
                }
                // Success needs code 1, wsCode 1 and non-empty data, the same rule as the
                // corporation lookup.
                if (1 != slbResult.getCode() || 1 != slbResult.getWsCode() || !(slbResult.getData().size() > 0)) {
                    ApplyReduceActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ApplyReduceActivity.this, slbResult.getMsg());
                        }
                    });
                    return;
                }
                // The list is filled before the reason row becomes clickable, so showCausePick
                // always has entries.
                derateCauseList.addAll(slbResult.getData());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rlReduceReason.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showCausePick();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 提交申请
     */
    private void applyReduceHttp() {
        String msg;
        if (!NetUtils.isNetworkConnected(ApplyReduceActivity.this)) {
            msg = getResources().getString(R.string.error_net);
        } else if (derateCorp == null) {
            msg = "请选择减免单位";
        } else if (derateCause == null) {
            msg = "请选择减免原因";
        } else {
            InsFeesDerateData data = new InsFeesDerateData();
            data.setCode(code);
            // The stored login code is sent both as code and as userCode.
            data.setUserCode(code);
            data.setAccesstokens(accesstokens);
            data.setAuth(Auth);
            data.setDevicecode(devicecode);
            // The approver is the user name stored in preferences.
            data.setApprover(name);
            data.setCk(Ck);
            data.setConn(Conn);
            data.setIdusers(idUser);
            data.setIdhouse(idHouse);
            data.setAddress(address);
            data.setUsername(holderName);
            String billNo = etBillNo.getText().toString().trim();
            // The bill number, supplementary cause and notes are set only when non-empty after
            // trimming. Otherwise those fields are left unset.
            if (!PublicUtils.isEmpty(billNo)) {
                data.setBillno(billNo);
            }
            // The corporation's id is taken from its getIdusers value.
            data.setIdcorps(derateCorp.getIdusers());
            data.setCorporation(derateCorp.getCorporation());
            // The cause is sent as its item text plus its class description, matching the two
            // parts shown in the reason row.
            data.setCause(derateCause.getItems());
            data.setClassdesc(derateCause.getClassdesc());
            String supplycause = etSupplyCause.getText().toString().trim();
            if (!PublicUtils.isEmpty(supplycause)) {
                data.setSupplycause(supplycause);
            }
            String notes = etNotes.getText().toString().trim();
            if (!PublicUtils.isEmpty(notes)) {
                data.setNotes(notes);
            }
            data.setBillsobj(billsObjList);
            data.setBillspayon(billsPayonInfoList);
            // The submission date is today's date on the device, formatted by sdf.
            data.setCurdate(sdf.format(new Date()));
            data.setSchedule(true);

            // The whole object, including both bill lists, is serialized by Gson into the JSON
            // body.
            String params = mGson.toJson(data);
            Log.w(TAG, "提交");
            SYSDiaLogUtils.showProgressDialog(ApplyReduceActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            OkHttpClient mOkHttpClient = OkHttpSingletonUtil.getInstance();
            MediaType mMediaType = MediaType.parse("application/json; charset=utf-8");
            // This request sends a JSON body, while the two lookups send form bodies.
            RequestBody body = RequestBody.create(mMediaType, params);
            Request.Builder builder = new Request.Builder().url(Http + Service + Slash + Gateway + Slash +
                    InsFeesDerate + "?conn=" + Conn).post(body);
            Call call = mOkHttpClient.newCall(builder.build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ApplyReduceActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(ApplyReduceActivity.this, getResources().getString(R.string.connection_timedout));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    SYSDiaLogUtils.dismissProgress();
                    if (response == null) {
                        return;
                    }
                    String resultStr = response.body().string();
                    if (TextUtils.isEmpty(resultStr)) {
                        return;
                    }
                    Log.e(TAG, resultStr);
                    final AppChargeResult result;
                    try {
                        // If the reply does not parse, "申请失败" is shown and the screen stays open,
                        // so the user can submit again.
                        result = mGson.fromJson(resultStr, AppChargeResult.class);
                    } catch (JsonParseException e) {
                        ApplyReduceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(ApplyReduceActivity.this, "申请失败");
                            }
                        });
                        return;
                    }
                    // No result code is checked here. Any reply that parses shows its msg, or
                    // "申请失败" when msg is empty, and the activity closes.
                    ApplyReduceActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ApplyReduceActivity.this, PublicUtils.isEmpty(result.getMsg()) ? "申请失败" : result.getMsg());
                            ApplyReduceActivity.this.finish();
                        }
                    });
                }
            });
            return;
        }
        // Reached only when a check failed. It shows the no-network text or the missing-choice
        // prompt.
        BToast.showText(ApplyReduceActivity.this, msg);
    }
}
