/*
 * Builds a refund application from refund rows that an earlier step stored as JSON under
 * "dorefundlist" in the "user" preferences, then posts it to the gateway. initData parses the
 * rows, sums their refund amounts into total, and starts four asynchronous requests: refund
 * reasons, pay ways, pre-store accounts and the pay time limit. Each request's callback fills its
 * own list or field and posts view changes through runOnUiThread. The user can route part of total
 * into pre-store accounts; refundYC holds that share and payment is always recomputed as total
 * minus refundYC. doRefundHttp checks the chosen reason, pay way, notes and payment before sending
 * everything as one JSON body.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.ActionBar;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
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
import renterix.com.raworkapp_android.model.adapter.PayWayAdapter;
import renterix.com.raworkapp_android.model.adapter.PreStoreItemAdapter;
import renterix.com.raworkapp_android.model.adapter.RefundCauseAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppChargeResult;
import renterix.com.raworkapp_android.model.bean.GetRefundList;
import renterix.com.raworkapp_android.model.bean.PayTimeLimit;
import renterix.com.raworkapp_android.model.bean.PayWayBean;
import renterix.com.raworkapp_android.model.bean.PreStoreAccount;
import renterix.com.raworkapp_android.model.bean.RefundApplySingleData;
import renterix.com.raworkapp_android.model.bean.ResultDerateCause;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.MaterialsDoubleToStringUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class ApplyRefundActivity extends BaseActivity {
    private static final String TAG=ApplyRefundActivity.class.getSimpleName();

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.iv_back)  RelativeLayout ivBack;
    @BindView(R.id.tv_title_right) TextView tvTitleRight;

    @BindView(R.id.rl_refund_reason) RelativeLayout rlRefundReason;
    @BindView(R.id.tv_refund_reason) TextView tvRefundReason;
    @BindView(R.id.rl_pay_way) RelativeLayout rlPayWay;
    @BindView(R.id.tv_pay_way) TextView tvPayWay;
    @BindView(R.id.tv_cur_date) TextView tvCurDate;
    @BindView(R.id.tv_total) TextView tvTotal;
    @BindView(R.id.tv_payment) TextView tvPayment;
    @BindView(R.id.tv_account_yl) TextView tvAccountYl;
    @BindView(R.id.tv_refund_yc) TextView tvRefundYc;
    @BindView(R.id.ll_pre_account) LinearLayout llPreAccunt;
    @BindView(R.id.lv_pre_store) ListView lvPreStore;
    @BindView(R.id.et_notes) EditText etNotes;
    @BindView(R.id.btn_refund)  Button btnRefund;

    /**
     * Keys into the "user" shared preferences. initView reads the session values stored under
     * them, and those values are later sent as form fields or JSON properties.
     */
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
     * These are looked up once, when the activity instance is constructed. Every request URL is
     * assembled as Http + Service + Slash + Gateway + Slash + endpoint + "?conn=" + Conn.
     */
    private final String Http= DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash=DBManagerSingletonUtil.getDBManager().qurey("Slash");

    /**
     * Endpoint names for the five gateway calls, also looked up at construction time.
     */
    private final String AppGetRepayCauseList=DBManagerSingletonUtil.getDBManager().qurey("AppGetRepayCauseList");
    private final String AppGetPayTimeLimit=DBManagerSingletonUtil.getDBManager().qurey("AppGetPayTimeLimit");
    private final String AppRefundApplySingle=DBManagerSingletonUtil.getDBManager().qurey("AppRefundApplySingle");
    private final String AppGetPrestoreAccount=DBManagerSingletonUtil.getDBManager().qurey("AppGetPrestoreAccount");
    private final String GetPayWayList=DBManagerSingletonUtil.getDBManager().qurey("GetPayWayList");

    /**
     * Session values read in initView. Conn and Ck go into every form request, and the rest are
     * copied into the refund JSON by doRefundHttp, so initView must run before initData starts any
     * request.
     */
    private SharedPrefUtil mSps;
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String Ck;
    private String exitcode;
    private String name;
    private String accesstokens;
    private String devicecode;
    private String Auth;

    /**
     * Rows parsed in initData. The first row supplies the house, user, receipt id and payer name.
     * Each row's objcode is matched against pre-store accounts to cap and preselect amounts.
     */
    private List<GetRefundList.DataBean.Refunds> refundsList=new ArrayList<>();
    private String idHouse,idUser;
    private List<ResultDerateCause.DerateCause> causeList=new ArrayList<>();
    /**
     * Stays null until a reason is picked from the popup. It is also reset to null when the reason
     * request reports an error, and doRefundHttp will not submit while it is null.
     */
    private ResultDerateCause.DerateCause mCause;
    private List<PayWayBean.PayWay> payWayList=new ArrayList<>();
    /**
     * Set to the first pay way when the list arrives, or to null when the list is empty or the
     * request fails. It is replaced when the user picks from the popup.
     */
    private PayWayBean.PayWay payWay;
    /**
     * The same list instance is handed to PreStoreItemAdapter and is indexed by the checkbox and
     * text watcher callbacks through each row view's tag. Changes made here are what setPayment
     * and doRefundHttp read.
     */
    private List<PreStoreAccount.PreStoreAccountItem> preStoreAccountItemList=new ArrayList<>();

    private Gson mGson=new Gson();
    /**
     * sdf produces the yyyy-MM-dd text shown in tvCurDate and submitted as curdate. stf parses the
     * server's HH:mm forward time in getPayTimeLimitHttp.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat stf=new SimpleDateFormat("HH:mm");

    /**
     * total is the sum of all refund rows, refundYC is the part routed into pre-store accounts,
     * and payment = total - refundYC. For example, rows of 100 and 50 give a total of 150; moving
     * 30 into pre-store leaves a payment of 120.
     */
    private double total,payment,refundYC;

    @Override
    public int initLayout() {
        return R.layout.activity_apply_refund;
    }

    @Override
    public void initView() {
        // The views have to be bound before any of the code below or in initData touches them.
        ButterKnife.bind(this);
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        tvTitle.setText("申请退费计算器");
        // Each value falls back to "" when its key is absent, so requests still get built but
        // carry empty fields.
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
    }

    @Override
    public void initData() {
        // The JSON list of refund rows. It is logged and then removed further down once it has
        // been consumed.
        String refundstrs=mSps.getString("dorefundlist","");
        Log.d(TAG,refundstrs);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // When nothing was stored, only an error toast is shown. No request is started and the
        // refund button gets no listener, so the screen cannot submit.
        if (!PublicUtils.isEmpty(refundstrs)) {
            // Parses the JSON into Refunds objects. The next two lines read element 0, so the
            // stored list needs at least one row.
            refundsList=mGson.fromJson(refundstrs,new TypeToken<ArrayList<GetRefundList.DataBean.Refunds>>(){}.getType());
            idHouse=refundsList.get(0).getIdhouse();
            idUser=refundsList.get(0).getIdusers();
            // Adds up every row's refund amount. No pre-store routing is known yet, so payment
            // starts out equal to total.
            total=0.00;
            for (GetRefundList.DataBean.Refunds refunds:refundsList) {
                total=total+refunds.getRefund();
            }
            tvTotal.setText("合计退还："+MaterialsDoubleToStringUtil.doubleToString(total));
            payment=total;
            tvPayment.setText("实际退款："+MaterialsDoubleToStringUtil.doubleToString(payment));
            // The date defaults to today. getPayTimeLimitHttp may later move it to the next day.
            String date=sdf.format(new Date());
            tvCurDate.setText(date);
            // All four requests run concurrently and may complete in any order. Each callback
            // writes different state: causeList, payWayList, preStoreAccountItemList, and the
            // date.
            getReasonListHttp();
            getPayWayHttp();
            getAppPreStoreHttp();
            getPayTimeLimitHttp();
            btnRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doRefundHttp();
                }
            });
            // Removing the key means that reopening this screen without a fresh list shows the
            // error branch instead of the previous rows.
            mSps.remove("dorefundlist");
        } else {
            BToast.showText(ApplyRefundActivity.this,"获取退费信息出错，请返回重新获取");
        }
    }

    /**
     * Recomputes refundYC from scratch as the sum of the chosen items' amounts only, then derives
     * payment. For example, chosen amounts 20 and 10 plus an unchosen 5 give refundYC 30; with a
     * total of 150, payment becomes 120.
     */
    private void setPayment() {
        refundYC=0.0;
        for (PreStoreAccount.PreStoreAccountItem item:preStoreAccountItemList) {
            if (item.isChosen()) {
                refundYC=refundYC+item.getAmount();
            }
        }
        tvRefundYc.setText("退入预存："+MaterialsDoubleToStringUtil.doubleToString(refundYC));
        payment=total-refundYC;
        tvPayment.setText("实际退款："+MaterialsDoubleToStringUtil.doubleToString(payment));
    }

    /**
     * Shows causeList in a popup anchored under the reason row. The window is dimmed to 0.4 alpha
     * while the popup is open and restored to 1.0 on any dismissal. It only opens once
     * getReasonListHttp has succeeded, because that is where the row's click listener is attached.
     */
    private void showReasonPop() {
        View contentView = View.inflate(this, R.layout.popup_cks, null);
        int height = PublicUtils.dp2px(this, 290);
        final PopupWindow popReasonPicker = new PopupWindow(contentView,
                ActionBar.LayoutParams.WRAP_CONTENT, height);
        popReasonPicker.setOutsideTouchable(true);
        PublicUtils.attributes(this, 0.4f);
        popReasonPicker.setFocusable(true);
        popReasonPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(ApplyRefundActivity.this, 1.0f);
            }
        });
        ListView orgsper_lv = (ListView) contentView
                .findViewById(R.id.orgsper_lv);
        RefundCauseAdapter mOrgPermCkCategoryAdapter = new RefundCauseAdapter(this);
        mOrgPermCkCategoryAdapter.setData(causeList);
        orgsper_lv.setAdapter(mOrgPermCkCategoryAdapter);
        // A background drawable is set on the popup so that touches outside it can dismiss it.
        popReasonPicker.setBackgroundDrawable(new BitmapDrawable());
        popReasonPicker.showAsDropDown(rlRefundReason);
        orgsper_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes causeList directly, which is the same list the
                // adapter was given.
                mCause=causeList.get(position);
                tvRefundReason.setText(mCause.getItems());
                popReasonPicker.dismiss();
            }
        });
    }

    /**
     * Same popup pattern as showReasonPop, listing payWayList under the pay way row. Picking an
     * entry replaces payWay and its label.
     */
    private void showPayWayPop() {
        View contentView = View.inflate(this, R.layout.popup_cks, null);
        int height = PublicUtils.dp2px(this, 290);
        final PopupWindow popReasonPicker = new PopupWindow(contentView,
                ActionBar.LayoutParams.WRAP_CONTENT, height);
        popReasonPicker.setOutsideTouchable(true);
        PublicUtils.attributes(this, 0.4f);
        popReasonPicker.setFocusable(true);
        popReasonPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(ApplyRefundActivity.this, 1.0f);
            }
        });
        ListView orgsper_lv = (ListView) contentView
                .findViewById(R.id.orgsper_lv);

        PayWayAdapter mPayWayAdapter = new PayWayAdapter(this);
        mPayWayAdapter.setData(payWayList);
        orgsper_lv.setAdapter(mPayWayAdapter);
        popReasonPicker.setBackgroundDrawable(new BitmapDrawable());
        popReasonPicker.showAsDropDown(rlPayWay);
        orgsper_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                payWay=payWayList.get(position);
                tvPayWay.setText(payWay.getPayway());
                popReasonPicker.dismiss();
            }
        });
    }

    /**
     * Loads the refund reasons. A progress dialog is shown here and closed by either callback.
     * With no network it only shows a toast, so the reason row never becomes clickable.
     */
    private void getReasonListHttp() {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        // The gateway receives Conn both as a form field and in the "?conn=" query string.
        builder.add("Conn", Conn)
                .add("ck", Ck);
        FormBody formbody = builder.build();
        Request request = new Request.Builder()
                .url(Http+Service+Slash+Gateway+Slash+ AppGetRepayCauseList+"?conn="+Conn)
                .post(formbody)
                .build();

        // enqueue runs the request in the background. Both callbacks run off the main thread,
        // which is why all view updates below go through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ApplyRefundActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The progress dialog is dismissed first, so the early returns below also close
                // it.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                // Reads the whole response body into a string. An empty body is ignored, leaving
                // the reason row unset.
                final String resultContent = response.body().string();
                Log.d(TAG, resultContent);
                if (PublicUtils.isEmpty(resultContent)) {
                    return;
                }
                final ResultDerateCause bean = mGson.fromJson(resultContent,
                        ResultDerateCause.class);
                // A reply counts as success only when both code and wsCode equal 1.
                if (1 == bean.getCode() && 1 == bean.getWsCode()) {
                    // causeList is filled here, before the UI runnable attaches the click
                    // listener, so the popup can only open on a populated list.
                    causeList.clear();
                    causeList.addAll(bean.getData());
                    ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvRefundReason.setText("请选择");
                            rlRefundReason.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showReasonPop();
                                }
                            });
                        }
                    });

                } else {
                    // On a failed reply the selection is cleared, so doRefundHttp will report that
                    // a reason must be chosen.
                    ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvRefundReason.setText("请选择");
                            mCause=null;
                            causeList.clear();
                            BToast.showText(ApplyRefundActivity.this, ""
                                    + bean.getMsg());
                        }
                    });
                }
            }
        });
        return;
    }

    /**
     * Reuses the start/end calendar layout with the end calendar hidden. The first day tapped on
     * the start calendar becomes tvCurDate and closes the popup. tvCurDate only gets a listener
     * that opens this popup in getPayTimeLimitHttp's next-day branch.
     */
    private void showDatePop() {
        View contentView = View.inflate(this, R.layout.stime_etime_picker, null);
        int height = PublicUtils.dp2px(this, 290);
        final PopupWindow popDatePicker = new PopupWindow(contentView,
                ActionBar.LayoutParams.WRAP_CONTENT, height);
        popDatePicker.setOutsideTouchable(true);
        PublicUtils.attributes(this, 0.4f);
        popDatePicker.setFocusable(true);
        popDatePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(ApplyRefundActivity.this, 1.0f);
            }
        });
        CalendarView cv_stime=(CalendarView) contentView.findViewById(R.id.cv_stime);
        CalendarView cv_etime=(CalendarView) contentView.findViewById(R.id.cv_etime);
        cv_etime.setVisibility(View.GONE);
        popDatePicker.setBackgroundDrawable(new BitmapDrawable());
        popDatePicker.showAsDropDown(tvCurDate);
        cv_stime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months are zero-based, hence +1. The parts are not zero-padded, so
                // month index 2 and day 5 end in "-3-5" rather than sdf's "-03-05". This text is
                // submitted as curdate.
                String date=year+"-"+(month+1)+"-"+dayOfMonth;
                tvCurDate.setText(date);
                popDatePicker.dismiss();
            }
        });
    }

    /**
     * Loads the pay ways in the same way as the reasons, except that this method shows no progress
     * dialog of its own.
     */
    private void getPayWayHttp() {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("Conn", Conn)
                .add("ck", Ck);
        FormBody formbody = builder.build();
        Request request = new Request.Builder()
                .url(Http+Service+Slash+Gateway+Slash+ GetPayWayList+"?conn="+Conn)
                .post(formbody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ApplyRefundActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    return;
                }
                final String resultContent = response.body().string();
                Log.d(TAG, resultContent);
                if (PublicUtils.isEmpty(resultContent)) {
                    return;
                }
                final PayWayBean bean = mGson.fromJson(resultContent,
                        PayWayBean.class);
                if (1 == bean.getCode() && 1 == bean.getWsCode()) {
                    payWayList.clear();
                    payWayList.addAll(bean.getData());
                    // The first entry is preselected so the user can submit without opening the
                    // popup. An empty list leaves payWay null, which blocks submission.
                    payWay=payWayList.isEmpty()?null:payWayList.get(0);
                    ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvPayWay.setText(payWay==null?"":payWay.getPayway());
                            rlPayWay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showPayWayPop();
                                }
                            });
                        }
                    });
                } else {
                    ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvPayWay.setText("");
                            payWay=null;
                            payWayList.clear();
                            BToast.showText(ApplyRefundActivity.this, ""
                                    + bean.getMsg());
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the pre-store accounts for the house and user taken from the first refund row. It has
     * to run after initData sets idHouse and idUser, because they are sent as form fields.
     */
    private void getAppPreStoreHttp() {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("Conn", Conn)
                .add("ck", Ck)
                .add("idhouse", idHouse)
                .add("idusers", idUser);
        FormBody formbody = builder.build();
        Request request = new Request.Builder()
                .url(Http+Service+Slash+Gateway+Slash+ AppGetPrestoreAccount+"?conn="+Conn)
                .post(formbody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ApplyRefundActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                final String resultContent = response.body().string();
                Log.d(TAG, resultContent);
                if (PublicUtils.isEmpty(resultContent)) {
                    return;
                }
                final PreStoreAccount bean = mGson.fromJson(resultContent,
                        PreStoreAccount.class);
                // All list and total changes for this reply happen inside the UI runnable, so the
                // adapter and the watchers see a list that does not change mid-frame.
                if (1 == bean.getCode() && 1 == bean.getWsCode()) {
                    ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            preStoreAccountItemList.clear();
                            preStoreAccountItemList.addAll(bean.getData());
                            // refundYC is rebuilt from the new accounts below.
                            refundYC=0.00;
                            // With no accounts the section is hidden and the method returns early.
                            // In that case refundYC is 0 and payment is left as set in initData.
                            if(preStoreAccountItemList.size()==0) {
                                llPreAccunt.setVisibility(View.GONE);
                                return;
                            }
                            llPreAccunt.setVisibility(View.VISIBLE);
                            double accountTotal=0.00;
                            // For each account, its balance is added to accountTotal and the item
                            // defaults to unchosen with the note "进账". If a refund row has the
                            // same objcode, the item is preselected with that row's refund as its
                            // amount and the note "入账". The break means only the first matching
                            // row counts. For example, a row refunding 30 with objcode A marks
                            // account A as chosen with an amount of 30, and adds 30 to refundYC.
                            for (PreStoreAccount.PreStoreAccountItem item:preStoreAccountItemList) {
                                accountTotal=accountTotal+item.getAccount();
                                item.setChosen(false);
                                item.setNotes("进账");
                                for (GetRefundList.DataBean.Refunds refunds:refundsList) {
                                    if (refunds.getObjcode().equals(item.getObjcode())) {
                                        refundYC=refundYC+refunds.getRefund();
                                        item.setChosen(true);
                                        item.setAmount(refunds.getRefund());
                                        item.setNotes("入账");
                                        break;
                                    }
                                }
                            }
                            tvAccountYl.setText("预收余额："+MaterialsDoubleToStringUtil.doubleToString(accountTotal));
                            tvRefundYc.setText("退入预存："+MaterialsDoubleToStringUtil.doubleToString(refundYC));
                            // Payment is recomputed here because refundYC may now be non-zero.
                            payment=total-refundYC;
                            tvPayment.setText("实际退款："+MaterialsDoubleToStringUtil.doubleToString(payment));
                            PreStoreItemAdapter preStoreItemAdapter=new PreStoreItemAdapter(ApplyRefundActivity.this);
                            preStoreItemAdapter.setData(preStoreAccountItemList);
                            // The adapter calls this with a row's checkbox and amount field. The
                            // tag of each view is read as that row's index into
                            // preStoreAccountItemList.
                            preStoreItemAdapter.setItemViewCallBack(new PreStoreItemAdapter.ItemViewCallBack() {
                                @Override
                                public void itemViewCallBack(final CheckBox chose, final EditText etIn) {
                                    Log.e(TAG, mGson.toJson(preStoreAccountItemList));
                                    // The checkbox state drives both the item's chosen flag and
                                    // whether the amount field is editable. Unchecking sets the
                                    // amount to 0, and writing "0" into the field also triggers
                                    // the text watcher below, which stores 0 again and recomputes
                                    // payment.
                                    chose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            int i=(int)chose.getTag();
                                            boolean isC=chose.isChecked();
                                            chose.setChecked(isC);
                                            etIn.setEnabled(isC);
                                            preStoreAccountItemList.get(i).setChosen(isC);
                                            if(!isC) {
                                                preStoreAccountItemList.get(i).setAmount(0.00);
                                                etIn.setText("0");
                                            }
                                            setPayment();
                                        }
                                    });
                                    // Every edit of a row's amount is validated and written back
                                    // into the item, and payment is recomputed each time.
                                    etIn.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {
                                            // The field's tag is read as the row index, the same
                                            // way the checkbox handler does.
                                            int position=(int)etIn.getTag();
                                            String str=editable.toString().trim();
                                            // An empty field counts as 0.
                                            if (PublicUtils.isEmpty(str)) {
                                                preStoreAccountItemList.get(position).setAmount(0.00);
                                                setPayment();
                                                return;
                                            }
                                            // keep at most two decimal places
                                            if (str.contains(".")) {
                                                // Keeps at most two digits after the point. For
                                                // "12.345", the point is at index 2 and 6 - 2 = 4 >
                                                // 3, so the text becomes substring(0, 5) = "12.34".
                                                // Replacing the editable text re-enters this watcher
                                                // with text that passes the check.
                                                if (str.length() - str.indexOf(".") > 3) {
                                                    str = str.substring(0, str.indexOf(".") + 3);
                                                    editable.replace(0, editable.length(), str);
                                                }
                                            }
                                            // A lone "." is treated as 0.
                                            double f = Double.parseDouble("."
                                                    .equals(str) ? "0" : str);
                                            // An amount greater than the matching refund row's
                                            // refund is capped at that refund. For example, typing
                                            // 45 where the row refunds 30 shows a toast, rewrites
                                            // the field as 30 and stores 30. The local total
                                            // declared here applies only inside this block.
                                            for (GetRefundList.DataBean.Refunds refunds:refundsList) {
                                                if (refunds.getObjcode().equals(preStoreAccountItemList.get(position).getObjcode())) {
                                                    if (f > refunds.getRefund()) {
                                                        double total=refunds.getRefund();
                                                        BToast.showText(ApplyRefundActivity.this, "退还金额不能超过收款金额");
                                                        editable.replace(0, editable.length(), MaterialsDoubleToStringUtil.doubleToString(total));
                                                        preStoreAccountItemList.get(position).setAmount(total);
                                                        setPayment();
                                                        return;
                                                    }
                                                }
                                            }
                                            // Here total is the field again: any amount above the
                                            // whole refund total resets the field and the item to
                                            // 0. For example, typing 200 against a total of 150
                                            // for an account with no matching row produces "0".
                                            if (f > total) {
                                                editable.replace(0, editable.length(), "0");
                                                preStoreAccountItemList.get(position).setAmount(0.00);
                                                setPayment();
                                                return;
                                            }
                                            // The value passed both checks, so it is stored as the
                                            // item's amount.
                                            preStoreAccountItemList.get(position).setAmount(f);
                                            setPayment();
                                        }
                                    });
                                }
                            });
                            // The adapter is attached last, after every item's chosen flag, amount
                            // and note have been set above.
                            lvPreStore.setAdapter(preStoreItemAdapter);
                        }
                    });
                } else {
                    // On a failed reply only the section is hidden. The list, refundYC and payment
                    // keep their previous values.
                    ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llPreAccunt.setVisibility(View.GONE);
                            BToast.showText(ApplyRefundActivity.this, ""
                                    + bean.getMsg());
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the payment cutoff. Only a reply with specifydate true and sdoption "2" has any
     * effect: the date moves to tomorrow once the forward time has passed, and the date picker is
     * enabled.
     */
    private void getPayTimeLimitHttp() {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            return;
        }
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("Conn", Conn)
                .add("ck", Ck);
        FormBody formbody = builder.build();
        Request request = new Request.Builder()
                .url(Http+Service+Slash+Gateway+Slash+ AppGetPayTimeLimit+"?conn="+Conn)
                .post(formbody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ApplyRefundActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                final String resultContent = response.body().string();
                Log.d(TAG, resultContent);
                if (PublicUtils.isEmpty(resultContent)) {
                    return;
                }
                final PayTimeLimit bean = mGson.fromJson(resultContent,
                        PayTimeLimit.class);
                if (1 == bean.getCode() && 1 == bean.getWsCode()) {
                    if(bean.getData().isSpecifydate()) {
                        if("2".equals(bean.getData().getSdoption())) {
                            try {
                                // Only the hour and minute of the parsed forward time are used.
                                Date timedate=stf.parse(bean.getData().getForwardtime());
                                Calendar curC=Calendar.getInstance();
                                final Calendar c=Calendar.getInstance();
                                int curH=curC.get(Calendar.HOUR_OF_DAY);
                                int curS=curC.get(Calendar.MINUTE);
                                // After setTime, c holds the parsed HH:mm value, and only its hour
                                // and minute are compared with now. c is then reset to the current
                                // time, and the date text set below is computed from it.
                                c.setTime(timedate);
                                int h=c.get(Calendar.HOUR_OF_DAY);
                                int s=c.get(Calendar.MINUTE);
                                c.setTime(curC.getTime());
                                // past the forward time: move the date to the next day
                                if(curH>h || ((curH==h)&&(curS>s))) {
                                    ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            c.add(Calendar.DATE,1);
                                            String date=sdf.format(c.getTime());
                                            tvCurDate.setText(date);
                                            tvCurDate.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    showDatePop();
                                                }
                                            });
                                        }
                                    });
                                }
                            } catch (ParseException e) {
                                // If the forward time cannot be parsed, the error is only printed
                                // and the date stays today.
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A failed reply is only logged, and the date keeps its default.
                    Log.e(TAG,"时间获取出错"+bean.getMsg());
                }
            }
        });
    }

    /**
     * Runs the checks in a fixed order and keeps the message of the first one that fails: network,
     * negative payment, missing pay way, missing reason, empty notes. Only when all pass does it
     * build and post the request and return. Otherwise the message is shown at the end.
     */
    private void doRefundHttp() {
        String checkStr="";
        if (!NetUtils.isNetworkConnected(this)) {
            checkStr=getResources().getString(R.string.error_net);
        } else if(payment<0) {
            checkStr="实际退款不应小于0";
        } else if (payWay==null) {
            checkStr="请选择退款方式";
        } else if (mCause==null) {
            checkStr="请选择退款原因";
        } else if(PublicUtils.isEmpty(etNotes.getText().toString().trim())) {
            checkStr="请输入简要备注";
        } else {
            // Builds the JSON payload from the current selections, the running totals and the
            // refund rows.
            RefundApplySingleData data=new RefundApplySingleData();
            List<RefundApplySingleData.AccountInfo> list=new ArrayList<>();
            // Every pre-store item is sent with its current amount, whether or not it is chosen.
            for (PreStoreAccount.PreStoreAccountItem item:preStoreAccountItemList) {
                RefundApplySingleData.AccountInfo tem=new RefundApplySingleData.AccountInfo();
                tem.setAmount(item.getAmount());
                tem.setObjcode(item.getObjcode());
                tem.setObjname(item.getObjname());
                list.add(tem);
            }
            data.setAccounts(list);
            // account carries refundYC, and payment and total carry the other two sums.
            data.setAccount(refundYC);
            // These fields are always sent as empty strings.
            data.setBilltype("");
            data.setChannel(payWay.getChannel());
            data.setPayway(payWay.getPayway());
            // The submitted date is whatever tvCurDate shows: today, the next day from the time
            // limit, or the picker's unpadded text.
            data.setCurdate(tvCurDate.getText().toString().trim());
            data.setIdhouse(idHouse);
            data.setIdusers(idUser);
            // The receipt id and payer name come only from the first refund row.
            data.setIdreceipt(refundsList.get(0).getIdreceipt());
            data.setInvoice("");
            data.setMgcode("");
            data.setCharger("");
            data.setNotes(etNotes.getText().toString().trim());
            data.setPayman(refundsList.get(0).getUsername());
            data.setPayment(payment);
            data.setClassdesc(mCause.getClassdesc());
            data.setCausedesc(mCause.getItems());
            data.setTotal(total);
            List<RefundApplySingleData.Detail> details=new ArrayList<>();
            // Each refund row becomes one detail entry that keeps its amount, its year and month
            // pairs, its objcode, its name and its child id.
            for (GetRefundList.DataBean.Refunds refunds:refundsList) {
                RefundApplySingleData.Detail tem=new RefundApplySingleData.Detail();
                tem.setAmount(refunds.getRefund());
                tem.setCurmonth(refunds.getCurmonth());
                tem.setCuryear(refunds.getCuryear());
                tem.setPaymonth(refunds.getPaymonth());
                tem.setPayyear(refunds.getPayyear());
                tem.setObjcode(refunds.getObjcode());
                tem.setObjname(refunds.getObjname());
                tem.setIdchild(refunds.getIdchild());
                details.add(tem);
            }
            data.setDetails(details);
            // The session values are sent inside the JSON body rather than as form fields: Ck as
            // connkey and Conn as platform.
            data.setConnkey(Ck);
            data.setPlatform(Conn);
            data.setAccesstokens(accesstokens);
            data.setAuth(Auth);
            data.setName(name);
            data.setUserCode(code);
            data.setDevicecode(devicecode);
            String dataJson=mGson.toJson(data);
            Log.d(TAG,"提交");
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
            OkHttpClient client = OkHttpSingletonUtil.getInstance();
            // FormBody.create is the static RequestBody.create, so this posts raw JSON with the
            // given media type, not form fields.
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"),dataJson);
            Request request= new Request.Builder()
                    .url(Http+Service+Slash+Gateway+Slash+ AppRefundApplySingle+"?conn="+Conn)
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(ApplyRefundActivity.this, getResources().getString(R.string.connection_timedout));
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    SYSDiaLogUtils.dismissProgress();
                    if (response == null) {
                        return;
                    }
                    final String resultContent = response.body().string();
                    Log.d(TAG, resultContent);
                    if (PublicUtils.isEmpty(resultContent)) {
                        return;
                    }
                    final AppChargeResult bean = mGson.fromJson(
                            resultContent, AppChargeResult.class);
                    // Whatever the codes in the reply, its message is shown, or "申请失败" when the
                    // message is empty, and the activity finishes.
                    ApplyRefundActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ApplyRefundActivity.this, PublicUtils.isEmpty(bean.getMsg())?"申请失败":bean.getMsg());
                            finish();
                        }
                    });
                }
            });
            return;
        }
        // This line is reached only when a check failed, because the submit branch returns
        // earlier.
        BToast.showText(ApplyRefundActivity.this, checkStr);
    }
}
