/*
 * Runs the "apply adjustment" screen: the user picks arrear items, edits each item's amount, tax
 * ratio and date range, chooses a cause and posts one adjustment request. initData parses the item
 * list cached in preferences under "adjustlist", then starts two requests at once, one for the
 * pay-time limit and one for the list of causes. A successful time-limit reply leads to
 * setDetailList, which groups the items and computes a time window, and then to
 * getBalanceTimeHttp. Its reply feeds setItemDateEditable and finally setListAndItemView, which
 * shows the list and wires the submit button. Adapter callbacks and popups edit the shared grouped
 * list in place, and applyAdjustHttp reads it back when the user submits.
 */
package renterix.com.raworkapp_android.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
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
import renterix.com.raworkapp_android.model.adapter.ApplyAdjustListAdapter;
import renterix.com.raworkapp_android.model.adapter.RefundCauseAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AccountApplySingleData;
import renterix.com.raworkapp_android.model.bean.AppChargeResult;
import renterix.com.raworkapp_android.model.bean.ArrearsListResult;
import renterix.com.raworkapp_android.model.bean.PayTimeLimit;
import renterix.com.raworkapp_android.model.bean.ResultDataTime;
import renterix.com.raworkapp_android.model.bean.ResultDerateCause;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * Activity whose screen state lives in fields shared across asynchronous callbacks. The OkHttp
 * callbacks post their UI work with runOnUiThread, and each later step assumes the earlier step
 * has already filled its fields: payTimeLimit before setDetailList, and applyDetailsInfosList
 * before the adapter is created.
 */
public class ApplyAdjustActivity extends BaseActivity {
    private final String TAG = ApplyAdjustActivity.class.getSimpleName();
    /**
     * Keys for the "user" SharedPreferences file; initView reads each of them once.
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
     * Each URL segment is looked up by key through DBManagerSingletonUtil when the instance is
     * constructed, before initView runs. Every request URL is Http + Service + Slash + Gateway +
     * Slash + endpoint + "?conn=" + Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String AppGetPayTimeLimit = DBManagerSingletonUtil.getDBManager().qurey("AppGetPayTimeLimit");//获得去交账时间
    private final String GetAccountCause = DBManagerSingletonUtil.getDBManager().qurey("GetAccountCause");//获得原因
    private final String GetFinanceBalanceTime = DBManagerSingletonUtil.getDBManager().qurey("GetFinanceBalanceTime");//最后结账时间
    private final String AccountApplySingle = DBManagerSingletonUtil.getDBManager().qurey("AccountApplySingle");//提交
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
    private String idUser;
    private String idHouse;
    private String address;
    private String holderName;
    /**
     * Time window used by setItemDateEditable: an item whose createTime falls strictly inside it
     * keeps both dates editable. It defaults to today 00:00:00 through 23:59:59, and setDetailList
     * may move one end when the pay-time limit applies.
     */
    private Date cstDate;
    private Date cenDate;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_apply_date)
    TextView tvApplyDate;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_adjust_cause)
    TextView tvAdjustCause;
    @BindView(R.id.rl_adjust_cause)
    RelativeLayout rlAdjustCause;
    @BindView(R.id.lv_apply_adjust)
    ListView lvApplyAdjust;
    @BindView(R.id.bt_apply_adjust)
    Button btApplyAdjust;
    /**
     * Raw items parsed from the "adjustlist" preference JSON; setDetailList copies them into
     * applyDetailsInfosList.
     */
    private List<ArrearsListResult.ArrearsDetailItem> adjustList = new ArrayList<>();
    /**
     * Groups of editable items: each inner list holds items that share objcode and idchild, and
     * index 0 is always the first group created. Adapter callbacks address items by (groupPos,
     * childPos), so these lists must not be reordered after the adapter receives them.
     */
    private List<List<AccountApplySingleData.ApplyDetailInfos>> applyDetailsInfosList = new ArrayList<>();
    private List<ResultDerateCause.DerateCause> causeList = new ArrayList<>();
    /**
     * Selected cause; it stays null until a row in the reason popup is clicked. applyAdjustHttp
     * refuses to submit while it is null, and a failed cause fetch resets it to null.
     */
    private ResultDerateCause.DerateCause mCause = null;
    private Gson mGson = new Gson();
    /**
     * sdf formats the apply date, stf parses the "HH:mm" forward time, and fullSDF writes and
     * reads every item timestamp. Because of fullSDF, the first 10 characters of a stored time are
     * its yyyy-MM-dd part.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat stf = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat fullSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Filled by the time-limit response before setDetailList runs on the UI thread; setDetailList
     * reads it without a null check.
     */
    private PayTimeLimit payTimeLimit;


    @Override
    public int initLayout() {
        return R.layout.activity_apply_adjust;
    }

    @Override
    public void initView() {

        // Binding must come first, because every line below touches a bound view.
        ButterKnife.bind(this);
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        tvTitle.setText("申请调账");
        // Connection and user values are read once here. Every request sends Conn and Ck, and the
        // submit body also carries code, name, accesstokens, Auth and devicecode.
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
            public void onClick(View view) {
                finish();
            }
        });
        // The apply date defaults to today as yyyy-MM-dd. setDetailList may move it to tomorrow,
        // and showDatePop may replace it; whatever text it holds is sent as curdate.
        tvApplyDate.setText(sdf.format(new Date()));
        tvName.setText(name);
    }

    @Override
    public void initData() {
        // These extras are not used until applyAdjustHttp puts them into the submitted body.
        idHouse = getIntent().getStringExtra("idHouse");
        idUser = getIntent().getStringExtra("idUser");
        address = getIntent().getStringExtra("address");
        holderName = getIntent().getStringExtra("username");
        String adjustJson = mSps.getString("adjustlist", "");
        // With no cached list the method returns before any request starts, so the list is never
        // built and the submit button never gets its click listener.
        if (PublicUtils.isEmpty(adjustJson)) {

            BToast.showText(this, "获取调账信息出错，请返回重新获取");
            return;
        }
        Log.w(TAG, adjustJson);
        // A TypeToken supplies the generic ArrayList element type, which a plain Class argument
        // cannot express to Gson.
        adjustList = mGson.fromJson(adjustJson, new TypeToken<ArrayList<ArrearsListResult.ArrearsDetailItem>>() {
        }.getType());
        // Both requests are in flight at the same time; only the time-limit path leads on to
        // building the list, and the cause path only enables the cause picker.
        getTimeLimitHttp();
        getCauseHttp();
    }

    /**
     * 选择生效日期显示pop
     */
    private void showSetDatePop(int groupPos, int childPos, String type,
                                TextView tv) {
        // Builds a one-day picker for the start or end time of item (groupPos, childPos) and
        // writes the chosen value into its chSTime or chETime.
        View v = View.inflate(ApplyAdjustActivity.this,
                R.layout.stime_etime_picker, null);
        PopupWindow popDatePicker = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
                PublicUtils.dp2px(this, 300));
        popDatePicker.setOutsideTouchable(true);
        // Passes 0.4f to PublicUtils.attributes while the popup is open; the dismiss listener
        // passes 1.0f, so every path that dismisses the popup restores the value.
        PublicUtils.attributes(this, 0.4f);
        popDatePicker.setFocusable(true);
        popDatePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PublicUtils.attributes(ApplyAdjustActivity.this, 1.0f);
            }
        });
        CalendarView cvStime = v.findViewById(R.id.cv_stime);
        CalendarView cvEtime = v.findViewById(R.id.cv_etime);
        // Both calendars start with bounds from 2010-01-01 to 2100-01-01, and the branch below
        // narrows one of them to the item's own month.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2010, 0, 1, 0, 0, 0);
        Date startMin = calendar.getTime();
        Date endMin = calendar.getTime();
        calendar.set(2100, 0, 1);
        Date startMax = calendar.getTime();
        Date endMax = calendar.getTime();
        // Moves the calendar to day 1 of the item's month; curmonth is 1-based, which is why 1 is
        // subtracted for Calendar.MONTH.
        calendar.set(Calendar.YEAR, applyDetailsInfosList.get(groupPos).get(childPos).getCuryear());
        calendar.set(Calendar.MONTH, applyDetailsInfosList.get(groupPos).get(childPos).getCurmonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // For items where isObjtype is false, the start date is limited to the item's month;
        // otherwise the end date is. Setting MONTH to curmonth moves to the next month, and
        // subtracting one day gives the month's last day. Example: curmonth 2 gives day 1 of
        // February, then day 1 of March, then the last day of February.
        if (!applyDetailsInfosList.get(groupPos).get(childPos).isObjtype()) {
            startMin = calendar.getTime();
            calendar.set(Calendar.MONTH, applyDetailsInfosList.get(groupPos).get(childPos).getCurmonth());
            calendar.add(Calendar.DATE, -1);
            startMax = calendar.getTime();
        } else {
            endMin = calendar.getTime();
            calendar.set(Calendar.MONTH, applyDetailsInfosList.get(groupPos).get(childPos).getCurmonth());
            calendar.add(Calendar.DATE, -1);
            endMax = calendar.getTime();
        }
        // Keeps the two ranges consistent. For a non-objtype item, endMin rises from 2010 to the
        // month start. For an objtype item, startMax falls from 2100 to the month end.
        if (startMin.after(endMin)) {
            endMin = startMin;
        }
        if (startMax.after(endMax)) {
            startMax = endMax;
        }
        //判断是选择起始时间还是结束时间
        if ("START".equals(type)) {
            cvStime.setMinDate(startMin.getTime());
            cvStime.setMaxDate(startMax.getTime());
            cvEtime.setVisibility(View.GONE);
        } else {
            cvEtime.setMinDate(endMin.getTime());
            cvEtime.setMaxDate(endMax.getTime());
            cvStime.setVisibility(View.GONE);
        }
        cvStime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                // A picked start is stored at 00:00:00. If the stored end is now earlier, the end
                // is set to the same string, so the range never inverts.
                calendar.set(year, month, day, 0, 0, 0);
                applyDetailsInfosList.get(groupPos).get(childPos).setChSTime(fullSDF.format(calendar.getTime()));
                // The label shows only the yyyy-MM-dd prefix of the stored timestamp.
                tv.setText("起始：" + applyDetailsInfosList.get(groupPos).get(childPos).getChSTime().substring(0, 10));
                try {
                    // If chETime does not parse, the exception is printed and the new start is
                    // kept without comparing it to the end.
                    if (fullSDF.parse(applyDetailsInfosList.get(groupPos).get(childPos).getChETime()).before(calendar.getTime())) {
                        applyDetailsInfosList.get(groupPos).get(childPos).setChETime(applyDetailsInfosList.get(groupPos).get(childPos).getChSTime());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Dismissing here fires the dismiss listener, which resets the value passed to
                // PublicUtils.attributes.
                popDatePicker.dismiss();
            }
        });
        cvEtime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                // A picked end is stored at 23:59:59 so that the whole day is included. If the
                // stored start is later, the start is moved to equal the end.
                calendar.set(year, month, day, 23, 59, 59);
                applyDetailsInfosList.get(groupPos).get(childPos).setChETime(fullSDF.format(calendar.getTime()));
                tv.setText("截止：" + applyDetailsInfosList.get(groupPos).get(childPos).getChETime().substring(0, 10));
                try {
                    if (fullSDF.parse(applyDetailsInfosList.get(groupPos).get(childPos).getChSTime()).after(calendar.getTime())) {
                        applyDetailsInfosList.get(groupPos).get(childPos).setChSTime(applyDetailsInfosList.get(groupPos).get(childPos).getChETime());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                popDatePicker.dismiss();
            }
        });

        popDatePicker.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        // The popup opens below the holder-name label.
        popDatePicker.showAsDropDown(tvName);
    }

    /**
     * 显示原因pop
     */
    private void showReasonPop() {
        View v = View.inflate(ApplyAdjustActivity.this, R.layout.popup_cks, null);
        PopupWindow popReasonPicker = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
                PublicUtils.dp2px(this, 290));
        popReasonPicker.setOutsideTouchable(true);
        PublicUtils.attributes(this, 0.4f);
        popReasonPicker.setFocusable(true);
        popReasonPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PublicUtils.attributes(ApplyAdjustActivity.this, 1.0f);
            }
        });
        ListView lvReason = v.findViewById(R.id.orgsper_lv);
        // The adapter shows causeList as it is when the popup opens; if the cause request has not
        // yet succeeded, the list is empty.
        RefundCauseAdapter mAdapter = new RefundCauseAdapter(this);
        mAdapter.setData(causeList);
        lvReason.setAdapter(mAdapter);
        popReasonPicker.setBackgroundDrawable(new BitmapDrawable());
        //让popupwindow在#(parent)的下面
        popReasonPicker.showAsDropDown(rlAdjustCause);
        lvReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the clicked cause. Its classdesc and items are later sent as classdesc
                // and causedesc, and its items also label the cause row.
                mCause = causeList.get(i);
                tvAdjustCause.setText(mCause.getItems());
                popReasonPicker.dismiss();
            }
        });
    }

    /**
     * Apply-date picker, reachable only through the tvApplyDate listener that setDetailList
     * installs when the forward-time rule applies. No min or max date is set on this calendar.
     */
    private void showDatePop() {
        View v = View.inflate(ApplyAdjustActivity.this,
                R.layout.stime_etime_picker, null);
        PopupWindow popDatePicker = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
                PublicUtils.dp2px(this, 290));
        popDatePicker.setOutsideTouchable(true);
        PublicUtils.attributes(this, 0.4f);
        popDatePicker.setFocusable(true);
        popDatePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PublicUtils.attributes(ApplyAdjustActivity.this, 1.0f);
            }
        });
        CalendarView cvStime = v.findViewById(R.id.cv_stime);
        CalendarView cvEtime = v.findViewById(R.id.cv_etime);
        // Only the start calendar is needed to choose a single apply date.
        cvEtime.setVisibility(View.GONE);

        cvStime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int day) {
                // CalendarView months are 0-based, hence month + 1. The text is built without zero
                // padding, so day 5 of month index 2 becomes "<year>-3-5", unlike the padded sdf
                // form; the text is sent as curdate as it stands.
                String startDate = year + "-" + (month + 1) + "-" + day;
                tvApplyDate.setText(startDate);
                popDatePicker.dismiss();
            }
        });
        popDatePicker.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        popDatePicker.showAsDropDown(tvApplyDate);
    }

    /**
     * 构建展示数据集
     */
    private void setDetailList() {
        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        // Truncates today to 00:00:00 for cstDate, then to 23:59:59 for cenDate.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get
                (Calendar.DATE), 0, 0, 0);
        cstDate = calendar.getTime();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get
                (Calendar.DATE), 23, 59, 59);
        cenDate = calendar.getTime();
        // The window is adjusted only when specifydate is true and sdoption is "2"; in all other
        // cases it stays on today.
        if (payTimeLimit.getData().isSpecifydate()) {
            if ("2".equals(payTimeLimit.getData().getSdoption())) {
                Date balanceDate = null;
                //获得交账时间
                try {
                    // forwardtime is parsed as "HH:mm". A ParseException skips the whole
                    // adjustment and the click listener, leaving today's window in place.
                    balanceDate = stf.parse(payTimeLimit.getData().
                            getForwardtime());
                    Calendar calendarBalance = Calendar.getInstance();
                    // The current hour and minute are read before the calendar is reset to the
                    // forward time, so h:m is now and bh:bm is the forward time.
                    int h = calendarBalance.get(Calendar.HOUR_OF_DAY);
                    int m = calendarBalance.get(Calendar.MINUTE);
                    calendarBalance.setTime(balanceDate);
                    int bh = calendarBalance.get(Calendar.HOUR_OF_DAY);
                    int bm = calendarBalance.get(Calendar.MINUTE);
                    Calendar calendarNow = Calendar.getInstance();
                    // Keeps the forward time of day but moves the date to today.
                    calendarBalance.set(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH),
                            calendarNow.get(Calendar.DATE));
                    // When it is past the forward time, the apply date becomes tomorrow and
                    // cenDate becomes tomorrow at the forward time. Otherwise cstDate becomes
                    // yesterday at the forward time. Example with forwardtime "18:00": at 19:30
                    // the window runs from today 00:00:00 to tomorrow 18:00; at 09:10 it runs from
                    // yesterday 18:00 to today 23:59:59; at exactly 18:00, m is not greater than
                    // bm, so the else branch applies.
                    if (h > bh || (h == bh && m > bm)) {
                        calendarBalance.add(Calendar.DAY_OF_MONTH, 1);
                        String date = sdf.format(calendarBalance.getTime());
                        tvApplyDate.setText(date);
                        cenDate = calendarBalance.getTime();
                    } else {
                        calendarBalance.add(Calendar.DAY_OF_MONTH, -1);
                        cstDate = calendarBalance.getTime();
                    }
                    // The apply date becomes tappable only on this path.
                    tvApplyDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDatePop();
                        }
                    });
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // Group 0 is added empty first, so the first item always lands in it through the size-0
        // branch below.
        List<AccountApplySingleData.ApplyDetailInfos> itemList = new ArrayList<>();
        applyDetailsInfosList.add(itemList);
        // Each item is copied into an ApplyDetailInfos. The ch* fields start equal to the
        // originals and receive the user's edits; applyAdjustHttp compares the two sets to detect
        // changes.
        for (ArrearsListResult.ArrearsDetailItem item : adjustList) {
            AccountApplySingleData.ApplyDetailInfos child = new
                    AccountApplySingleData.ApplyDetailInfos();
            child.setPayon(item.getPayon());
            child.setTaxratio(item.getTaxratio());
            child.setStime(item.getStartime());
            child.setEtime(item.getEndtime());
            child.setCurmonth(item.getCurmonth());
            child.setCuryear(item.getCuryear());
            child.setPaymonth(item.getPaymonth());
            child.setPayyear(item.getPayyear());
            child.setObjcode(item.getObjcode());
            child.setObjname(item.getObjname());
            child.setIdchild(item.getIdchild());
            child.setNread(item.getNread());
            child.setHow(item.getHow());
            child.setBaseprice(item.getBaseprice());
            child.setBaseunit(item.getBaseunit());
            child.setFdelay(item.getFdelay());
            child.setPayOff(item.getPayoff());
            child.setObjtype(item.isObjtype());
            child.setChSTime(item.getStartime());
            child.setChETime(item.getEndtime());
            child.setChPayOn(item.getPayon());
            // The tax ratio arrives as a fraction and is edited as a whole percentage rounded to
            // the nearest integer; for example 0.06 * 100 gives 6.
            child.setChTaxRatio((int) Math.round(item.getTaxratio() * 100));
            child.setReduce(item.getReduce());
            child.setAttach(item.getAttach());
            child.setFine(item.getFine());
            try {
                // If createtime does not parse, the exception is printed and createTime is left
                // unset.
                child.setCreateTime(fullSDF.parse(item.getCreatetime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Items are grouped by matching objcode and idchild against the first item of each
            // existing group, in order. Example: items A1, B1, A2, where the letter is the shared
            // key, end up as groups [A1, A2] and [B1].
            if (applyDetailsInfosList.get(0).size() == 0) {
                applyDetailsInfosList.get(0).add(child);
            } else {
                // groupSize is read before the new group is added, so it is the index of that new
                // group.
                int groupSize = applyDetailsInfosList.size();
                boolean flag = false;
                for (List<AccountApplySingleData.ApplyDetailInfos> parent : applyDetailsInfosList) {
                    if (parent.get(0).getObjcode().equals(item.getObjcode()) && parent.get(0)
                            .getIdchild().equals(item.getIdchild())) {
                        parent.add(child);
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    //新建一个组元素
                    applyDetailsInfosList.add(new ArrayList<AccountApplySingleData.ApplyDetailInfos>());
                    applyDetailsInfosList.get(groupSize).add(child);
                }
            }
        }

        // The list is shown only after the balance-time request also succeeds and calls
        // setItemDateEditable.
        getBalanceTimeHttp();
    }

    /**
     * 展开列表中设置每项的数据编辑权限
     *
     * @param endDate 最后结账日期
     */
    private void setItemDateEditable(Date endDate) {
        // Sets canChSTime and canChETime on every item, using endDate (the last balance time) and
        // the cstDate–cenDate window.
        for (List<AccountApplySingleData.ApplyDetailInfos> itemList : applyDetailsInfosList) {
            for (AccountApplySingleData.ApplyDetailInfos itemData : itemList) {
                // An item with a nonzero payOff has both dates locked, whatever its other values.
                if (itemData.getPayOff() != 0) {
                    itemData.setCanChSTime(false);
                    itemData.setCanChETime(false);
                } else {
                    //默认可编辑
                    itemData.setCanChSTime(true);
                    itemData.setCanChETime(true);
                    // Both flags are set true before parsing, so an item whose times fail to parse
                    // stays fully editable.
                    Date itemStartDate = null;
                    Date itemEndDate = null;
                    try {
                        itemStartDate = fullSDF.parse(itemData.getStime());
                        itemEndDate = fullSDF.parse(itemData.getEtime());
                        // If the item was created strictly inside the window, both dates stay
                        // editable. Otherwise a non-objtype item locks its start date, or an
                        // objtype item locks its end date, but only when that date is before
                        // endDate and payon is nonzero.
                        if (cstDate.before(itemData.getCreateTime()) && cenDate.after(itemData.getCreateTime())) {
                            //允许跨所有有数据的月
                        } else {
                            //跨每月的中间部分限制
                            if (!itemData.isObjtype()) {
                                if (itemStartDate.before(endDate)) {
                                    //起始时间
                                    if (itemData.getPayon() != 0) {
                                        itemData.setCanChSTime(false);
                                    }
                                }
                            } else {
                                if (itemEndDate.before(endDate)) {
                                    //截止时间
                                    if (itemData.getPayon() != 0) {
                                        itemData.setCanChETime(false);
                                    }
                                }
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "起始可编辑" + itemData.isCanChSTime() + "截止可编辑" + itemData.isCanChETime());
            }

        }
        //设置列表项布局
        setListAndItemView();
    }

    private void setListAndItemView() {
        // A new adapter is created over the shared grouped list. Its callback hands over each
        // row's views, and the listeners read the row's child position from the view tag, which
        // must hold an Integer.
        final ApplyAdjustListAdapter adapter = new ApplyAdjustListAdapter(this);
        adapter.setData(applyDetailsInfosList);
        adapter.setSubCheckCallBack(new ApplyAdjustListAdapter.SubCheckCallBack() {
            @Override
            public void subCheckListener(final int groupPos, final CheckBox childCb,
                                         final EditText etTaxRate, final EditText etPayOn,
                                         final TextView tvSDate, final TextView tvEDate) {
                //设置子项的点击事件
                childCb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The checkbox sets the item's chosen flag and enables the tax and amount
                        // fields. The date labels open a picker only when the item is chosen and
                        // its matching canCh flag is true.
                        int childPos = (int) childCb.getTag();
                        boolean checked = childCb.isChecked();
                        //改变是否可编辑相关项
                        etTaxRate.setEnabled(checked);
                        etPayOn.setEnabled(checked);
                        applyDetailsInfosList.get(groupPos).get(childPos).setChosen(checked);
                        //设置可选中的起始和截止时间
                        tvSDate.setClickable(checked);
                        tvEDate.setClickable(checked);
                    }
                });
                //设置税率变化监听
                etTaxRate.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        int childPos = (int) etTaxRate.getTag();
                        String taxRateNum = editable.toString().trim();
                        //如果没有内容再做判断
                        if (PublicUtils.isEmpty(taxRateNum)) {
                            applyDetailsInfosList.get(groupPos).get(childPos).setChTaxRatio(0);
                            return;
                        }
                        // Only whole percentages are kept: "12.7" is cut to "12". Replacing the
                        // text calls this watcher again, and that second pass stores 12.
                        if (taxRateNum.contains(".")) {
                            taxRateNum = taxRateNum.substring(0, taxRateNum.indexOf('.'));
                            //替换原有位置的值
                            editable.replace(0, editable.length(), taxRateNum);
                        }
                        int tr = Integer.parseInt(taxRateNum);

                        applyDetailsInfosList.get(groupPos).get(childPos).setChTaxRatio(tr);
                    }
                });
                etPayOn.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        int childPos = (int) etPayOn.getTag();
                        String payOnNum = editable.toString().trim();
                        //如果没有内容再做判断
                        if (PublicUtils.isEmpty(payOnNum)) {
                            applyDetailsInfosList.get(groupPos).get(childPos).setChPayOn(0D);
                            return;
                        }
                        // Keeps at most two decimal places. For "3.456" the dot is at index 1 and
                        // the length is 5; since 5 - 1 = 4 > 3, the text becomes "3.45", and the
                        // replace calls this watcher again.
                        if (payOnNum.contains(".")) {
                            if (payOnNum.length() - payOnNum.indexOf('.') > 3) {
                                payOnNum = payOnNum.substring(0, payOnNum.indexOf('.') + 3);
                                //替换原有位置的值
                                editable.replace(0, editable.length(), payOnNum);
                            }
                        }
                        // A lone "." would not parse, so it is treated as 0.
                        payOnNum = ".".equals(payOnNum) ? "0" : payOnNum;
                        double pn = Double.parseDouble(payOnNum);
                        AccountApplySingleData.ApplyDetailInfos dinfo
                                = applyDetailsInfosList.get(groupPos).get(childPos);
                        dinfo.setChPayOn(pn);
                        // fdelay is derived as new amount - payOff - reduce + attach + fine.
                        // Example: 100 - 20 - 5 + 3 + 2 = 80.
                        double delayNum = pn
                                - dinfo.getPayOff()
                                - dinfo.getReduce()
                                + dinfo.getAttach()
                                + dinfo.getFine();
                        //设置滞纳金
                        applyDetailsInfosList.get(groupPos).get(childPos).setFdelay(delayNum);
                    }
                });
                //起始时间展示
                tvSDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The start picker opens only when setItemDateEditable allowed it and the
                        // row is checked; otherwise the tap does nothing.
                        int childPos = (int) tvSDate.getTag();
                        if (applyDetailsInfosList.get(groupPos).get(childPos).isCanChSTime()
                                && applyDetailsInfosList.get(groupPos).get(childPos).isChosen()) {
                            //选择日期
                            showSetDatePop(groupPos, childPos,
                                    "START", tvSDate);

                        }
                    }
                });
                //截止时间展示
                tvEDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same rule as the start label, using canChETime.
                        int childPos = (int) tvEDate.getTag();
                        if (applyDetailsInfosList.get(groupPos).get(childPos).isCanChETime()
                                && applyDetailsInfosList.get(groupPos).get(childPos).isChosen()) {
                            //选择日期
                            showSetDatePop(groupPos, childPos,
                                    "END", tvEDate);

                        }
                    }
                });
            }
        });
        // The submit button gets its listener only here, that is, after both time requests have
        // succeeded.
        lvApplyAdjust.setAdapter(adapter);
        btApplyAdjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyAdjustHttp();
            }
        });
    }

    /**
     * 获取调账原因请求
     */
    private void getCauseHttp() {
        // With no network the method returns at once and the cause picker stays unwired.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(ApplyAdjustActivity.this,
                    getResources().getString(R.string.error_net));
            return;
        }
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        // Conn and ck are sent as form fields, and conn is also sent in the query string, the same
        // as in the two time requests.
        builder.add("Conn", Conn).add("ck", Ck);
        FormBody param = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetAccountCause + "?conn=" + Conn)
                .post(param)
                .build();
        Call call = client.newCall(request);
        // OkHttp calls these callbacks off the main thread, so each view update is posted through
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ApplyAdjustActivity.this,
                                getResources().getString(
                                        R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This request shows no progress dialog of its own but still calls
                // dismissProgress.
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                String causeJson = response.body().string();
                Log.d(TAG, causeJson);
                if (PublicUtils.isEmpty(causeJson)) {
                    return;
                }
                final ResultDerateCause cause = mGson.fromJson(causeJson, ResultDerateCause.class);
                // A reply counts as successful only when both code and wsCode equal 1.
                if (1 == cause.getCode() &&
                        1 == cause.getWsCode()) {
                    // causeList is filled before the row click listener is installed, so the cause
                    // picker cannot open until causes have arrived.
                    causeList.clear();
                    causeList.addAll(cause.getData());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvAdjustCause.setText("请选择");
                            rlAdjustCause.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showReasonPop();
                                }
                            });
                        }
                    });
                } else {
                    // On a failed reply the selection is cleared, so applyAdjustHttp will refuse
                    // to submit until a later fetch succeeds and a cause is picked.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvAdjustCause.setText("请选择");
                            mCause = null;
                            causeList.clear();
                            BToast.showText(ApplyAdjustActivity.this,
                                    "" + cause.getMsg());
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取去交账时间限制数
     */
    private void getTimeLimitHttp() {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(ApplyAdjustActivity.this,
                    getResources().getString(R.string.error_net));
            return;
        }
        // This progress dialog is dismissed in either callback below.
        SYSDiaLogUtils.showProgressDialog(ApplyAdjustActivity.this,
                SYSDiaLogUtils.SYSDiaLogType.IosType,
                null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("Conn", Conn).add("ck", Ck);
        FormBody param = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AppGetPayTimeLimit + "?conn=" + Conn)
                .post(param)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ApplyAdjustActivity.this,
                                getResources().getString(
                                        R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                String timeLimitJson = response.body().string();
                Log.d(TAG, timeLimitJson);
                if (PublicUtils.isEmpty(timeLimitJson)) {
                    return;
                }
                // payTimeLimit is assigned before the code check because setDetailList reads it
                // from the field.
                payTimeLimit = mGson.fromJson(timeLimitJson, PayTimeLimit.class);
                // Only a reply where code and wsCode both equal 1 continues to building the list.
                // Any other reply shows a toast and stops the chain, so the list and the submit
                // button never appear.
                if (1 == payTimeLimit.getCode() &&
                        1 == payTimeLimit.getWsCode()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDetailList();
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ApplyAdjustActivity.this,
                                    "时间获取出错" + payTimeLimit.getMsg());
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取最后结账时间
     */
    private void getBalanceTimeHttp() {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(ApplyAdjustActivity.this,
                    getResources().getString(R.string.error_net));
            return;
        }
        // A new progress dialog is shown for this request, the third step of the chain.
        SYSDiaLogUtils.showProgressDialog(ApplyAdjustActivity.this,
                SYSDiaLogUtils.SYSDiaLogType.IosType,
                null, false, null);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("Conn", Conn).add("ck", Ck);
        FormBody param = builder.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetFinanceBalanceTime + "?conn=" + Conn)
                .post(param)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ApplyAdjustActivity.this,
                                getResources().getString(
                                        R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                String timeJson = response.body().string();
                Log.d(TAG, timeJson);
                if (PublicUtils.isEmpty(timeJson)) {
                    return;
                }
                // On success, data must be a "yyyy-MM-dd HH:mm:ss" string. If it does not parse,
                // the exception is printed and setItemDateEditable is never called.
                ResultDataTime balanceJsonTime = mGson.fromJson(timeJson, ResultDataTime.class);
                if (1 == balanceJsonTime.getCode() &&
                        1 == balanceJsonTime.getWsCode()) {
                    try {
                        final Date balanceTime = fullSDF.parse(balanceJsonTime.getData());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setItemDateEditable(balanceTime);
                            }
                        });

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(ApplyAdjustActivity.this,
                                    "时间获取出错" + balanceJsonTime.getMsg());
                        }
                    });
                }
            }
        });
    }

    /**
     * 提交调账信息
     */
    private void applyAdjustHttp() {
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(ApplyAdjustActivity.this,
                    getResources().getString(R.string.error_net));
            return;
        }
        // A cause is required; mCause is set only by a click in the reason popup.
        if (mCause == null) {
            BToast.showText(this, "请选择调账原因");
            return;
        }

        List<AccountApplySingleData.ApplyDetailInfos> infos = new ArrayList<>();

        boolean flag = false;
        // Every item in every group is checked, whether or not it is checked in the list. Despite
        // their names, ifTax and ifPay are true when the value is unchanged, meaning the two
        // values differ by less than 0.01 in both directions. Example: taxratio 0.06 and
        // chTaxRatio 6 give 6 - 6 = 0, so ifTax is true.
        for (List<AccountApplySingleData.ApplyDetailInfos> father : applyDetailsInfosList) {
            for (AccountApplySingleData.ApplyDetailInfos son : father) {
                //表示是否改变了税率
                boolean ifTax = son.getTaxratio() * 100 - son.getChTaxRatio() < 0.01 &&
                        son.getChTaxRatio() - son.getTaxratio() * 100 < 0.01;
                //表示是否改变了应缴额
                boolean ifPay = son.getChPayOn() - son.getPayon() < 0.01 &&
                        son.getPayon() - son.getChPayOn() < 0.01;
                //表示是否有改变数据
                if (ifPay &&
                        ifTax &&
                        son.getStime().equals(son.getChSTime()) &&
                        son.getEtime().equals(son.getChETime())) {
                    // One item with no change in amount, tax ratio, start or end is enough to
                    // block the whole submission.
                    flag = true;
                    continue;
                }
                infos.add(son);
            }
        }
        if (flag) {
            //有未修改数据
            BToast.showText(this, "有未修改数据");
            return;
        }
        // Edits are written back into the original fields so that the serialized details carry the
        // new values. amount is the old amount minus the new one: 100 edited to 80 gives 20, and
        // chTaxRatio 7 becomes taxratio 0.07.
        for (AccountApplySingleData.ApplyDetailInfos son : infos) {
            double oldPayOn = son.getPayon();
            //刷新数据
            son.setPayon(son.getChPayOn());
            son.setTaxratio(son.getChTaxRatio() / 100D);
            son.setStime(son.getChSTime());
            son.setEtime(son.getChETime());
            son.setAmount(oldPayOn - son.getChPayOn());
        }

        SYSDiaLogUtils.showProgressDialog(ApplyAdjustActivity.this,
                SYSDiaLogUtils.SYSDiaLogType.IosType,
                null, false, null);

        // code fills both code and userCode. curdate is taken from the apply-date label text as
        // shown.
        AccountApplySingleData data = new AccountApplySingleData();
        data.setCk(Ck);
        data.setConn(Conn);
        data.setAccesstokens(accesstokens);
        data.setAuth(Auth);
        data.setCode(code);
        data.setUserCode(code);
        data.setName(name);
        data.setDevicecode(devicecode);
        data.setIdhouse(idHouse);
        data.setIdusers(idUser);
        data.setAddress(address);
        data.setUsername(holderName);
        data.setClassdesc(mCause.getClassdesc());
        data.setCausedesc(mCause.getItems());
        data.setCurdate(tvApplyDate.getText().toString().trim());
        data.setDetails(infos);
        String dataJson = mGson.toJson(data);
        Log.w(TAG, "提交" + mGson.toJson(infos));
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        // Unlike the form-encoded queries, the submission is sent as a JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dataJson);
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + AccountApplySingle + "?conn=" + Conn)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(ApplyAdjustActivity.this,
                                getResources().getString(
                                        R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SYSDiaLogUtils.dismissProgress();
                if (response == null) {
                    return;
                }
                String applyJson = response.body().string();
                Log.d(TAG, applyJson);
                if (PublicUtils.isEmpty(applyJson)) {
                    return;
                }
                // Whatever the reply's codes, the message (or the fallback text when the message
                // is empty) is shown and the screen closes; a failed connection instead leaves the
                // screen open.
                final AppChargeResult bean = mGson.fromJson(applyJson, AppChargeResult.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(ApplyAdjustActivity.this,
                                PublicUtils.isEmpty(bean.getMsg()) ? "申请失败" : bean.getMsg());
                        finish();
                    }
                });

            }
        });

    }
}
