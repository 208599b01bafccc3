/*
 * Runs a lease form for one house in one of three modes, move-in, renewal or owner signing, chosen
 * by the "type" intent extra. Setup reads an owner record and a user list, both cached as JSON in
 * shared preferences, into one LeaseSingleData bean. Text watchers and popup pickers then keep
 * that bean in step with the form. Background OkHttp POSTs fetch a new user id, the asset-mapping
 * list, the auxiliary-accounting list and the house's free or occupied state, and each callback
 * moves to the UI thread before it touches views. The next-step button validates the bean, stores
 * it as JSON under "leasedata" and opens SetAccountActivity. A success result from that screen,
 * the back button or cancel removes "leasedata" and closes the screen.
 */
package renterix.com.raworkapp_android.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.AuxiliaryPickAdapter;
import renterix.com.raworkapp_android.model.adapter.ChannelAdapter;
import renterix.com.raworkapp_android.model.adapter.HouseMaproPickAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ChannelBean;
import renterix.com.raworkapp_android.model.bean.GetAuxiliaryListResult;
import renterix.com.raworkapp_android.model.bean.HouseHoldInfoBean;
import renterix.com.raworkapp_android.model.bean.LeaseSingleData;
import renterix.com.raworkapp_android.model.bean.ResultDataTime;
import renterix.com.raworkapp_android.model.bean.ResultHouseUserPro;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.ChineseProcessingUtil;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * The state falls into three groups: session values read from preferences, endpoint names read
 * from the database manager, and the form's working data (the bean, the cached server lists and
 * the mode string). Network callbacks and UI listeners all read and write that working data.
 */
public class LeaseSingleActivity extends BaseActivity{
    private final String TAG= LeaseSingleActivity.class.getSimpleName();
    //配置文件
    private final String ProjectConstant_USER_SHARED = "user";
    //用户码
    private final String ProjectConstant_CODE = "code";
    //服务id
    private final String ProjectConstant_SERVICE = "Service";
    //网关id
    private final String ProjectConstant_GATEWAY = "Gateway";

    private final String ProjectConstant_CONN= "Conn";//连接码

    /**
     * These keys name the values read from the "user" preferences file in initView. Each value
     * defaults to an empty string when its key is missing.
     */
    private final String ProjectConstant_NAME = "name";

    private final String ProjectConstant_AUTH = "auth";

    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";

    private final String ProjectConstant_DEVICECODE = "devicecode";

    private final String ProjectConstant_EXITCODE = "exitcode";

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_owner_address)
    TextView tvOwnerAddress;
    @BindView(R.id.tv_owner_iduser)
    TextView tvOwnerIduser;
    @BindView(R.id.iv_adduser)
    ImageView ivAdduser;
    @BindView(R.id.iv_search_user)
    ImageView ivSearchUser;
    @BindView(R.id.et_owner_username)
    EditText etOwnerUsername;
    @BindView(R.id.et_owner_company)
    EditText etOwnerCompany;
    @BindView(R.id.tv_owner_indate)
    TextView tvOwnerIndate;
    @BindView(R.id.tv_stdate)
    TextView tvStdate;
    @BindView(R.id.tv_endate)
    TextView tvEndate;
    @BindView(R.id.tv_date_limit)
    TextView tvDateLimit;
    @BindView(R.id.et_owner_telcode)
    EditText etOwnerTelcode;
    @BindView(R.id.tv_owner_period)
    TextView tvOwnerPeriod;
    @BindView(R.id.et_owner_how)
    EditText etOwnerHow;
    @BindView(R.id.tv_owner_mappro)
    TextView tvOwnerMappro;
    @BindView(R.id.tv_auxiliary_secondesc)
    TextView tvAuxiliarySecondesc;
    @BindView(R.id.et_owner_build)
    EditText etOwnerBuild;
    @BindView(R.id.et_notes)
    EditText etNotes;
    @BindView(R.id.et_owner_idarchive)
    EditText etOwnerIdarchive;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_next_step)
    Button btNextStep;
    /**
     * Filled once in initView. Conn, Ck, code, devicecode and accesstokens go into request form
     * bodies. Service and Gateway become URL segments, and Conn is also appended as the "conn"
     * query parameter.
     */
    private String code, Service, Gateway, Conn,name, accesstokens,devicecode,exitcode,auth,Auth;
    private SharedPrefUtil sharedPreferences;
    private String mapproname;
    private String idarea;
    /**
     * Http and Slash are looked up when the activity instance is constructed. With Service and
     * Gateway they form every request URL as Http + Service + Slash + Gateway + Slash + endpoint +
     * "?conn=" + Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");

    /**
     * Endpoint names are resolved during construction, so changing them in the database takes
     * effect only for activity instances created afterwards.
     */
    private final String GetMaxIdusers = DBManagerSingletonUtil.getDBManager().qurey("GetMaxIdusers");//获取最大用户号
    private final String GetIsLeaseSingle = DBManagerSingletonUtil.getDBManager().qurey("GetIsLeaseSingle");//是否活动状态和是否是业主签约
    private final String GetHouseUserProList = DBManagerSingletonUtil.getDBManager().qurey("GetHouseUserProList");//获取资产映射关系列表
    private final String GetAuxiliaryList = DBManagerSingletonUtil.getDBManager().qurey("GetAuxiliaryList");//获取辅助核算列表
    /**
     * 30 × 24 × 3600 × 1000 = 2,592,000,000. Every span check compares end minus start against
     * this value. A start at 00:00:00 on day D and an end at 23:59:59 on day D+29 give 29 days
     * 23:59:59, which is rejected. The same end time on day D+30 is accepted.
     */
    private final long MONTH_TIME_LONG = 2592000000L;//30天的毫秒数
    /**
     * Holds the owner record parsed from "ownerinfo" in initData. A pick in ChooseUserAcivity
     * replaces it with the record from "chooseownerinfo".
     */
    private HouseHoldInfoBean.DataBean mOwnerInfo;
    /**
     * Parsed from "userslist". The form is wired only when this list is non-empty. After a user is
     * chosen, the chosen IDUser is looked up here to copy mapping, auxiliary, dates and property
     * fields into the bean.
     */
    private List<HouseHoldInfoBean.DataBean> mUserList = new ArrayList<>();
    /**
     * This bean is the single record of what the form holds. Watchers and pickers write into it,
     * validation reads from it, and Gson serializes it on next step. View text is only a display
     * copy.
     */
    private LeaseSingleData mLeaseSingleData = new LeaseSingleData();//入住，续约，业主签约数据
    private String idhouse;//房号
    /**
     * Set from the intent in initData. getIsLeaseSingleHttp can overwrite it with RZ or XY after
     * an owner is chosen, and the new value is then passed on to SetAccountActivity.
     */
    private String type;//区分是入住，续约还是业主签约   RZ入住 XY续约 ZN业主签约
    private static final String RZ="RZ";//入住
    private static final String XY="XY";//续约
    private static final String ZN="ZN";//业主签约
    /**
     * Taken from the "ck" intent extra. It is sent in every request body and forwarded to
     * ChooseUserAcivity and SetAccountActivity.
     */
    private String Ck;//部门
    /**
     * Both lists are filled by network callbacks. The pickers index them by the clicked ListView
     * position, so each list must stay in the same order as the adapter that shows it.
     */
    private List<ResultHouseUserPro.HouseUserProItem> mHouseUserProItemList = new ArrayList<>();
    private List<GetAuxiliaryListResult.AuxiliaryItem> mAuxiliaryItemList = new ArrayList<>();
    /**
     * Lease length options built in initView. A channel number of N adds N years to the start
     * date. Number 0 means no limit and fixes the end at the far date.
     */
    private List<ChannelBean> mTimeLimites = new ArrayList<>();
    /**
     * Becomes true only after getNewIdUserHttp succeeds. Until then, tapping the move-in date
     * label does nothing.
     */
    private boolean isNewAdd=false;//是否是新增用户
    private Gson mGson = new Gson();
    /**
     * Every date in the bean uses this 19-character pattern. Labels show substring(0, 10), the
     * yyyy-MM-dd part, so any stored date shorter than 10 characters would throw when displayed.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * notes and idarchive mirror their edit texts, and mapproname holds the display name of the
     * chosen mapping. All three are sent as intent extras to SetAccountActivity alongside the
     * bean.
     */
    private String notes;
    private String idarchive;

    @Override
    public int initLayout() {
        return R.layout.activity_lease_single;
    }

    @Override
    public void initView() {
        // bind fills every @BindView field. Before it runs those fields are null, so no view may
        // be touched earlier.
        ButterKnife.bind(this);

        // code, accesstokens, auth, exitcode and Auth are read with getString, and the rest with
        // getPrimitiveString.
        sharedPreferences = new SharedPrefUtil(LeaseSingleActivity.this, ProjectConstant_USER_SHARED);
        code = sharedPreferences.getString(ProjectConstant_CODE, "");
        Service = sharedPreferences.getPrimitiveString(ProjectConstant_SERVICE, "");
        Gateway = sharedPreferences.getPrimitiveString(ProjectConstant_GATEWAY, "");
        Conn = sharedPreferences.getPrimitiveString(ProjectConstant_CONN, "");

        name = sharedPreferences.getPrimitiveString(ProjectConstant_NAME, "");
        accesstokens = sharedPreferences. getString(ProjectConstant_ACCESSTOKENS,"");
        devicecode = sharedPreferences.getPrimitiveString(ProjectConstant_DEVICECODE, "");
        auth = sharedPreferences.getString(ProjectConstant_AUTH, "");
        exitcode = sharedPreferences.getString( ProjectConstant_EXITCODE, "");
        Auth = sharedPreferences.getString(ProjectConstant_AUTH,"");

        // Each option pairs a label with a year count that showLimitPicker adds to the start date.
        // For example, "5年" carries 5, so a start at day D 00:00:00 ends on the same day and month
        // five years later at 23:59:59.
        ChannelBean item1 = new ChannelBean();
        item1.setChannelName("不限");
        item1.setChannelNO(0);
        mTimeLimites.add(item1);
        ChannelBean item2 = new ChannelBean();
        item2.setChannelName("1年");
        item2.setChannelNO(1);
        mTimeLimites.add(item2);
        ChannelBean item3 = new ChannelBean();
        item3.setChannelName("2年");
        item3.setChannelNO(2);
        mTimeLimites.add(item3);
        ChannelBean item4 = new ChannelBean();
        item4.setChannelName("3年");
        item4.setChannelNO(3);
        mTimeLimites.add(item4);
        ChannelBean item5 = new ChannelBean();
        item5.setChannelName("5年");
        item5.setChannelNO(5);
        mTimeLimites.add(item5);
        ChannelBean item6 = new ChannelBean();
        item6.setChannelName("10年");
        item6.setChannelNO(10);
        mTimeLimites.add(item6);
        ChannelBean item7 = new ChannelBean();
        item7.setChannelName("15年");
        item7.setChannelNO(15);
        mTimeLimites.add(item7);
        ChannelBean item8 = new ChannelBean();
        item8.setChannelName("20年");
        item8.setChannelNO(20);
        mTimeLimites.add(item8);
        ChannelBean item9 = new ChannelBean();
        item9.setChannelName("40年");
        item9.setChannelNO(40);
        mTimeLimites.add(item9);
        ChannelBean item10 = new ChannelBean();
        item10.setChannelName("50年");
        item10.setChannelNO(50);
        mTimeLimites.add(item10);
        ChannelBean item11 = new ChannelBean();
        item11.setChannelName("70年");
        item11.setChannelNO(70);
        mTimeLimites.add(item11);
    }

    @Override
    public void initData() {
        // Back and cancel share one exit: drop any stored "leasedata" JSON, then finish.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPreferences.remove("leasedata");
                finish();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedPreferences.remove("leasedata");
                finish();
            }
        });
        // A switch on a null String throws NullPointerException, so the caller must pass "type".
        // Values other than the three modes leave the title unchanged.
        type = getIntent().getStringExtra("type");
        switch (type){
            case RZ:
                tvTitle.setText("入住");
                break;
            case XY:
                tvTitle.setText("续约");
                break;
            case ZN:
                tvTitle.setText("业主签约");
                break;
            default:
                break;
        }
        Ck = getIntent().getStringExtra("ck");
        // If "ownerinfo" is empty or missing, all the wiring below is skipped and only the failure
        // toast at the end runs.
        String ownerInfo = sharedPreferences.getString("ownerinfo", "");
        Log.d(TAG, "ownerinfo:" + ownerInfo);
        if (!PublicUtils.isEmpty(ownerInfo)) {
            mOwnerInfo = mGson.fromJson(ownerInfo, HouseHoldInfoBean.DataBean.class);
            // Copies the owner record into the bean. how starts at 1 and period at "月" (month).
            // Start and end dates are copied too, but the mode branches below may replace them.
            mLeaseSingleData.setAddress(mOwnerInfo.getAddress());
            mLeaseSingleData.setUsername(mOwnerInfo.getUsername());
            mLeaseSingleData.setAuxiliary(mOwnerInfo.getAuxiliary());
            mLeaseSingleData.setBuildsize(mOwnerInfo.getBuild());
            mLeaseSingleData.setCompany(mOwnerInfo.getCompany());
            mLeaseSingleData.setStdate(mOwnerInfo.getStdate());
            mLeaseSingleData.setEndate(mOwnerInfo.getEndate());
            mLeaseSingleData.setHow(1);
            mLeaseSingleData.setIdusers(mOwnerInfo.getIDUser());
            mLeaseSingleData.setIndate(mOwnerInfo.getIndate());
            mLeaseSingleData.setMappro(mOwnerInfo.getMappro());
            mLeaseSingleData.setTelcode(mOwnerInfo.getTelCode1());
            mLeaseSingleData.setPeriod("月");
            mLeaseSingleData.setIdhpro(mOwnerInfo.getIdhpro());
            mLeaseSingleData.setPright(mOwnerInfo.getPright());
            mLeaseSingleData.setCurpro(mOwnerInfo.getCurpro());
            String userList = sharedPreferences.getString("userslist", "");
            Log.d(TAG, "userslist:" + userList);
            // The form is wired only when the user list parses to a non-empty list. This branch
            // ends with a return, so the failure toast runs only when one of the three checks
            // fails.
            if (!PublicUtils.isEmpty(userList)) {
                mUserList = mGson.fromJson(userList, new TypeToken<ArrayList<HouseHoldInfoBean.DataBean>>() {
                }.getType());
                if (mUserList.size() != 0) {
                    // idhouse comes from the intent. idarea comes from preferences with a null
                    // default and is later forwarded to SetAccountActivity.
                    idhouse = getIntent().getStringExtra("idhouse");
                    idarea = sharedPreferences.getString("idarea",null);
                    mLeaseSingleData.setIdhouse(idhouse);
                    tvOwnerAddress.setText(mLeaseSingleData.getAddress());
                    tvOwnerIduser.setText(mLeaseSingleData.getIdusers());
                    // Owner signing shows the add and search icons and immediately requests a new
                    // user id. On success that request clears and unlocks name, company and phone,
                    // and enables the move-in date picker.
                    if (ZN.equals(type)) {
                        //业主签约
                        ivAdduser.setVisibility(View.VISIBLE);
                        ivSearchUser.setVisibility(View.VISIBLE);
                        //获取新增用户号
                        getNewIdUserHttp();
                    } else {
                        ivAdduser.setVisibility(View.GONE);
                        ivSearchUser.setVisibility(View.GONE);
                    }
                    // Both click listeners are attached in every mode, but in the other modes
                    // their icons are hidden, so they cannot be tapped.
                    ivAdduser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getNewIdUserHttp();

                        }
                    });
                    ivSearchUser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request code 0 is handled in onActivityResult, which acts only when
                            // the result code is 1.
                            Intent intent = new Intent(LeaseSingleActivity.this, ChooseUserAcivity.class);
                            intent.putExtra("ck", Ck);
                            startActivityForResult(intent, 0);
                        }
                    });
                    // Name and company stay locked for an existing user. Phone stays editable only
                    // in renewal mode. getNewIdUserHttp unlocks all three.
                    etOwnerUsername.setText(mLeaseSingleData.getUsername());
                    etOwnerUsername.setEnabled(false);
                    etOwnerCompany.setText(mLeaseSingleData.getCompany());
                    etOwnerCompany.setEnabled(false);
                    etOwnerTelcode.setText(mLeaseSingleData.getTelcode());
                    if (!XY.equals(type)){
                        etOwnerTelcode.setEnabled(false);
                    }
                    // buildsize is a double, so string concatenation shows a value such as 85 as
                    // "85.0".
                    etOwnerBuild.setText(mLeaseSingleData.getBuildsize() + "");
                    // Renewal continues from the previous lease. The new start is the old end plus
                    // one day at the same time of day, and the end is reset to the far date. For
                    // example, an old end on day D at 23:59:59 gives a start on day D+1 at
                    // 23:59:59.
                    if (XY.equals(type)) {
                        if (!PublicUtils.isEmpty(mLeaseSingleData.getIndate())) {
                            tvOwnerIndate.setText(mLeaseSingleData.getIndate().substring(0, 10));
                        }
                        if (!PublicUtils.isEmpty(mLeaseSingleData.getEndate())) {
                            try {
                                Date parse = sdf.parse(mLeaseSingleData.getEndate());
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(parse);
                                calendar.add(Calendar.DAY_OF_MONTH,1);
                                mLeaseSingleData.setStdate(sdf.format(calendar.getTime()));
                                tvStdate.setText(mLeaseSingleData.getStdate().substring(0, 10));
                                Calendar calendar1 = Calendar.getInstance();
                                // Calendar months count from 0, so 11 is December. set(year,
                                // month, day) keeps the current clock time, so the stored end
                                // carries the time of day when the screen opened rather than
                                // 23:59:59.
                                calendar1.set(2100, 11, 31);
                                mLeaseSingleData.setEndate(sdf.format(calendar1.getTime()));
                                tvEndate.setText(mLeaseSingleData.getEndate().substring(0, 10));
                                // This check only triggers when the continued start falls within
                                // 30 days of the far end date. Its confirm button opens the
                                // two-calendar picker, because every value other than "in" selects
                                // that layout.
                                if (calendar1.getTimeInMillis()-calendar.getTimeInMillis()<MONTH_TIME_LONG){
                                    new AlertDialog.Builder(LeaseSingleActivity.this)
                                            .setTitle("提示")
                                            .setMessage("最小期限一个月，请重新设置。")
                                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    showDatePicker("limit");
                                                }
                                            })
                                            .setNegativeButton("取消", null)
                                            .show();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // In move-in and owner-signing modes, start and move-in date are both
                        // "now" with the current time of day, and the end is the far date.
                        Date date = new Date();
                        mLeaseSingleData.setStdate(sdf.format(date));
                        tvStdate.setText(mLeaseSingleData.getStdate().substring(0, 10));
                        mLeaseSingleData.setIndate(mLeaseSingleData.getStdate());
                        tvOwnerIndate.setText(mLeaseSingleData.getStdate().substring(0, 10));
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(2100, 11, 31);
                        mLeaseSingleData.setEndate(sdf.format(calendar.getTime()));
                        tvEndate.setText(mLeaseSingleData.getEndate().substring(0, 10));
                    }
                    tvOwnerMappro.setText(mLeaseSingleData.getMappro());
                    //获取所有下拉筛选列表
                    getAllSelectList();
                    tvOwnerIndate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The move-in date can be changed only for a newly added user.
                            // Existing users keep the date from their record.
                            if (isNewAdd) {
                                showDatePicker("in");
                            }
                        }
                    });
                    tvStdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDatePicker("start");
                        }
                    });
                    tvEndate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDatePicker("end");
                        }
                    });
                    tvDateLimit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showLimitPicker();
                        }
                    });
                    tvOwnerPeriod.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showPeriodPicker();
                        }
                    });
                    //下一步（点击验证  业主对应系统账号    按钮点击  保存填写的信息  ）
                    btNextStep.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!PublicUtils.isEmpty(mLeaseSingleData.getIdusers())) {
                                if (!PublicUtils.isEmpty(mLeaseSingleData.getUsername())) {
                                    if (!PublicUtils.isEmpty(mLeaseSingleData.getIndate())) {
                                        try {
                                            Date parse = sdf.parse(mLeaseSingleData.getStdate());
                                            Date parse1 = sdf.parse(mLeaseSingleData.getEndate());
                                            // For example, a start at day D 00:00:00 and an end at
                                            // day D+20 23:59:59 is about 21 days. That triggers
                                            // the dialog, whose confirm button reopens the start
                                            // and end calendars.
                                            if (parse1.getTime() - parse.getTime() < MONTH_TIME_LONG) {
                                                new AlertDialog.Builder(LeaseSingleActivity.this)
                                                        .setTitle("提示")
                                                        .setMessage("最小期限一个月，请重新设置。")
                                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                showDatePicker("limit");
                                                            }
                                                        })
                                                        .setNegativeButton("取消", null)
                                                        .show();
                                            } else {
                                                // The JSON under "leasedata" hands the lease to
                                                // SetAccountActivity. commit writes it before that
                                                // screen starts, and request code 2 returns here.
                                                String leaseSingleData = mGson.toJson(mLeaseSingleData);
                                                sharedPreferences.putString("leasedata", leaseSingleData);
                                                sharedPreferences.commit();
                                                Intent intent = new Intent(LeaseSingleActivity.this, SetAccountActivity.class);
                                                intent.putExtra("ck", Ck);
                                                intent.putExtra("type", type);
                                                intent.putExtra("idarea",idarea);
                                                intent.putExtra("notes",notes);
                                                intent.putExtra("idarchive",idarchive);
                                                intent.putExtra("mapproname",mapproname);
                                                startActivityForResult(intent, 2);
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BToast.showText(LeaseSingleActivity.this, "请选择入住日期");
                                    }
                                } else {
                                    BToast.showText(LeaseSingleActivity.this, "请输入简称");
                                }
                            } else {
                                BToast.showText(LeaseSingleActivity.this, "请检查客户账号");
                            }
                        }
                    });
                    // Each watcher writes the trimmed text back into the bean. Later calls to
                    // setText on these fields, in onActivityResult and getNewIdUserHttp, also fire
                    // the watchers, so text filled in by code reaches the bean as well. The
                    // setText calls above run before the watchers are attached and do not trigger
                    // them.
                    etOwnerUsername.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            String trim = editable.toString().trim();
                            mLeaseSingleData.setUsername(trim);
                        }
                    });
                    etOwnerCompany.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            String trim = editable.toString().trim();
                            mLeaseSingleData.setCompany(trim);
                        }
                    });
                    etOwnerTelcode.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            String trim = editable.toString().trim();
                            mLeaseSingleData.setTelcode(trim);
                        }
                    });
                    etOwnerBuild.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // An empty field or a lone "." counts as 0. Otherwise
                            // Double.parseDouble reads the text, so "12." gives 12.0 and ".5"
                            // gives 0.5.
                            String buildSize = editable.toString().trim();
                            if (PublicUtils.isEmpty(buildSize) || ".".equals(buildSize)) {
                                buildSize = "0";
                            }
                            double buildSizeNum = Double.parseDouble(buildSize);
                            mLeaseSingleData.setBuildsize(buildSizeNum);
                        }
                    });
                    etOwnerHow.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // An empty field leaves the previous how value in the bean, which
                            // starts at 1. Otherwise the text is parsed as an int.
                            String how = editable.toString().trim();
                            if (PublicUtils.isEmpty(how)) {
                                //当前编辑为空
                                return;
                            }
                            mLeaseSingleData.setHow(Integer.parseInt(how));
                        }
                    });
                    etNotes.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Kept both in the bean and in the field, because the field is also
                            // sent separately as an intent extra.
                            String trim = s.toString().trim();
                            mLeaseSingleData.setNotes(trim);
                            notes = trim;
                        }
                    });
                    etOwnerIdarchive.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String trim = s.toString().trim();
                            mLeaseSingleData.setIdarchive(trim);
                            idarchive = trim;
                        }
                    });
                    return;
                }
            }
        }

        // Reached when "ownerinfo" is empty, "userslist" is empty, or the parsed user list has no
        // entries. In each case no listeners are attached.
        BToast.showText(LeaseSingleActivity.this, "失败，请返回重试");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a user picked in ChooseUserAcivity. The record is read from "chooseownerinfo"
        // and the house id from the result intent, so data must be non-null here. idarea is reread
        // from this activity's own launching intent extra, not from preferences.
        if (requestCode == 0 && 1 == resultCode) {
            //业主签约 关联用户列表信息
            String ownerInfo = sharedPreferences.getString("chooseownerinfo", "");
            Log.d(TAG, "ownerinfo:" + ownerInfo);
            String idhouseTemp = data.getStringExtra("idhouse");
            idarea = getIntent().getStringExtra("idarea");
            if (!PublicUtils.isEmpty(ownerInfo)) {
                mOwnerInfo = mGson.fromJson(ownerInfo, HouseHoldInfoBean.DataBean.class);
                mLeaseSingleData.setIdhouse(idhouseTemp);
                mLeaseSingleData.setUsername(mOwnerInfo.getUsername());
                mLeaseSingleData.setAddress(mOwnerInfo.getAddress());
                mLeaseSingleData.setBuildsize(mOwnerInfo.getBuild());
                mLeaseSingleData.setCompany(mOwnerInfo.getCompany());
                mLeaseSingleData.setHow(1);
                mLeaseSingleData.setIdusers(mOwnerInfo.getIDUser());
                mLeaseSingleData.setIndate(mOwnerInfo.getIndate());
                mLeaseSingleData.setTelcode(mOwnerInfo.getTelCode1());
                mLeaseSingleData.setPeriod("月");
                tvOwnerAddress.setText(mLeaseSingleData.getAddress());
                etOwnerBuild.setText(mLeaseSingleData.getBuildsize() + "");
                tvOwnerIduser.setText(mLeaseSingleData.getIdusers());
                etOwnerUsername.setText(mLeaseSingleData.getUsername());
                etOwnerUsername.setEnabled(false);
                etOwnerCompany.setText(mLeaseSingleData.getCompany());
                etOwnerCompany.setEnabled(false);
                etOwnerTelcode.setText(mLeaseSingleData.getTelcode());
                if (!PublicUtils.isEmpty(mLeaseSingleData.getIndate())) {
                    tvOwnerIndate.setText(mLeaseSingleData.getIndate().substring(0, 10));
                }
                // Copies lease details from the entry in the cached user list whose IDUser
                // matches. If no entry matches, those bean fields keep their earlier values.
                // getIsLeaseSingleHttp then decides whether this house continues as move-in or
                // renewal.
                for (HouseHoldInfoBean.DataBean user : mUserList) {
                    if (user.getIDUser().equals(mLeaseSingleData.getIdusers())) {
                        mLeaseSingleData.setMappro(user.getMappro());
                        mLeaseSingleData.setAuxiliary(user.getAuxiliary());
                        mLeaseSingleData.setStdate(user.getStdate());
                        mLeaseSingleData.setEndate(user.getEndate());
                        mLeaseSingleData.setIdhpro(user.getIdhpro());
                        mLeaseSingleData.setPright(user.getPright());
                        mLeaseSingleData.setCurpro(user.getCurpro());
                        break;
                    }
                }
                getIsLeaseSingleHttp();
            } else {
                BToast.showText(this, "失败，请返回重试");
            }

        }
        // Request code 2 with result 1 means SetAccountActivity completed. The stored lease is
        // dropped and this screen closes too.
        if (2 == requestCode && 1 == resultCode) {
            //业主签约成功返回
            sharedPreferences.remove("leasedata");
            //返回资产特定业主列表
            this.finish();
        }

    }

    /**
     * Offers three fixed periods. Only the chosen name is stored in the bean; its channel number
     * is not used. The label adds a suffix after the name. PublicUtils.attributes is called with
     * 0.4 when the popup opens and with 1.0 when it is dismissed, and every picker in this class
     * follows the same pattern.
     */
    private void showPeriodPicker(){
        View periodPopuWindow = View.inflate(LeaseSingleActivity.this, R.layout.popup_cks, null);
        int PopuWindowHeight = PublicUtils.dp2px(LeaseSingleActivity.this, 260);
        //创建PopuWindow
        final PopupWindow popu = new PopupWindow(periodPopuWindow, ViewGroup.LayoutParams.WRAP_CONTENT, PopuWindowHeight);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(LeaseSingleActivity.this, 0.4F);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(LeaseSingleActivity.this, 1.0F);
            }
        });
        ListView orgDepartMentListView = periodPopuWindow.findViewById(R.id.orgsper_lv);
        final ChannelAdapter adapter = new ChannelAdapter(LeaseSingleActivity.this);
        final List<ChannelBean> periodList = new ArrayList<>();
        ChannelBean daychanel = new ChannelBean();
        daychanel.setChannelName("天");
        daychanel.setChannelNO(0);
        periodList.add(daychanel);
        ChannelBean weekChannel = new ChannelBean();
        weekChannel.setChannelName("周");
        weekChannel.setChannelNO(1);
        periodList.add(weekChannel);
        ChannelBean monthChannel = new ChannelBean();
        monthChannel.setChannelName("月");
        monthChannel.setChannelNO(2);
        periodList.add(monthChannel);
        adapter.setChList(periodList);
        adapter.notifyDataSetChanged();
        orgDepartMentListView.setAdapter(adapter);
        orgDepartMentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ChannelBean chnnelBean = periodList.get(i); //点击项在选择项中的位置
                tvOwnerPeriod.setText(chnnelBean.getChannelName() + "   启动提示");
                mLeaseSingleData.setPeriod(chnnelBean.getChannelName());
                popu.dismiss();//让PopuWindow消失
            }
        });
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAsDropDown(tvOwnerPeriod);//popuWindow相对View的显示位置
    }

    /**
     * "in" shows one calendar for the move-in date. Any other value, such as "start", "end" or
     * "limit", shows start and end calendars. The dismiss listener redraws the labels from the
     * bean, so they show whatever the calendars stored.
     */
    private void showDatePicker(final String from) {

        View selectPartmentView = View.inflate(this, R.layout.stime_etime_picker, null);//实例化下拉列表视图
        int selectPartmentViewHeight = PublicUtils.dp2px(this, 330);
        //创建PopuWindow
        final PopupWindow popDatePicker = new PopupWindow(selectPartmentView, ViewGroup.LayoutParams.WRAP_CONTENT, selectPartmentViewHeight);
        popDatePicker.setOutsideTouchable(true);
        PublicUtils.attributes(this, 0.4F);
        popDatePicker.setFocusable(true);
        popDatePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if ("in".equals(from)) {
                    tvOwnerIndate.setText(mLeaseSingleData.getIndate().substring(0, 10));
                } else {
                    tvStdate.setText(mLeaseSingleData.getStdate().substring(0, 10));
                    tvEndate.setText(mLeaseSingleData.getEndate().substring(0, 10));
                }
                PublicUtils.attributes(LeaseSingleActivity.this, 1.0F);
            }
        });
        final CalendarView cvStime = selectPartmentView.findViewById(R.id.cv_stime);
        final CalendarView cvEtime = selectPartmentView.findViewById(R.id.cv_etime);

        // The calendar's upper limit is the last day of December, 100 years after the shown date,
        // keeping its time of day. For example, a date in year Y allows picks up to December 31 of
        // year Y+100.
        if ("in".equals(from)) {
            cvEtime.setVisibility(View.GONE);
            try {
                Date parse = sdf.parse(mLeaseSingleData.getIndate());
                cvStime.setDate(parse.getTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parse);
                calendar.add(Calendar.YEAR,100);
                calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                cvStime.setMaxDate(calendar.getTimeInMillis());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            // Both calendars get the same upper limit, derived from the end date. If parsing
            // fails, the calendars keep their default date and no upper limit is set.
            try {
                Date parseStime = sdf.parse(mLeaseSingleData.getStdate());
                cvStime.setDate(parseStime.getTime());
                Date parseEtime = sdf.parse(mLeaseSingleData.getEndate());
                cvEtime.setDate(parseEtime.getTime());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parseEtime);
                calendar.add(Calendar.YEAR,100);
                calendar.set(Calendar.MONTH, Calendar.DECEMBER);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                cvStime.setMaxDate(calendar.getTimeInMillis());
                cvEtime.setMaxDate(calendar.getTimeInMillis());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // recode[0] marks an accepted start choice and recode[1] an accepted end choice. The popup
        // closes itself only once both are marked. For example, picking a valid start leaves it
        // open, and a valid end then closes it.
        final int[] recode = {0,0};//0开始时间，1结束时间
        cvStime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                Calendar now = Calendar.getInstance();
                // Start dates are set to 00:00:00 and end dates to 23:59:59. The milliseconds left
                // over from getInstance are dropped when sdf formats the value.
                now.set(year,month,dayOfMonth,0,0,0);
                if ("in".equals(from)) {
                    mLeaseSingleData.setIndate(sdf.format(now.getTime()));
                    popDatePicker.dismiss();
                }else {
                    // The start is stored before the span check, so a rejected start remains in
                    // the bean but does not set its flag. The next-step button checks the span
                    // again.
                    mLeaseSingleData.setStdate(sdf.format(now.getTime()));
                    try {
                        Date parse = sdf.parse(mLeaseSingleData.getEndate());
                        if (parse.getTime()-now.getTimeInMillis()<MONTH_TIME_LONG){
                            new AlertDialog.Builder(LeaseSingleActivity.this)
                                    .setTitle("提示")
                                    .setMessage("最小期限一个月，请重新设置。")
                                    .setPositiveButton("确认", null)
                                    .show();
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    recode[0]=1;
                    if (1==recode[1]){
                        popDatePicker.dismiss();
                    }
                }
            }
        });

        cvEtime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // The end is stored before its span check, just like the start, so a rejected end
                // also remains in the bean until another date is picked.
                Calendar now = Calendar.getInstance();
                now.set(year,month,dayOfMonth,23,59,59);
                mLeaseSingleData.setEndate(sdf.format(now.getTime()));

                try {
                    Date parse = sdf.parse(mLeaseSingleData.getStdate());
                    if (now.getTimeInMillis()-parse.getTime()<MONTH_TIME_LONG){
                        new AlertDialog.Builder(LeaseSingleActivity.this)
                                .setTitle("提示")
                                .setMessage("最小期限一个月，请重新设置。")
                                .setPositiveButton("确认", null)
                                .show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                recode[1]=1;

                if (1==recode[0]){
                    popDatePicker.dismiss();
                }
            }
        });

        Drawable bt_shape = getDrawable(R.drawable.kinput_yi_bt_shape);
        popDatePicker.setBackgroundDrawable(bt_shape);
        popDatePicker.showAtLocation(selectPartmentView, Gravity.CENTER,0,0);

    }

    /**
     * A number of 0 fixes the end at December 31 of year 2100, 23:59:59. Otherwise the end is the
     * stored start plus that many years, at 23:59:59. If the start cannot be parsed, the calendar
     * keeps the current moment. Either way the end label is refreshed at once.
     */
    private void showLimitPicker(){
        View limitPopuWindow = View.inflate(LeaseSingleActivity.this, R.layout.popup_cks, null);
        int PopuWindowHeight = PublicUtils.dp2px(LeaseSingleActivity.this, 260);
        //创建PopuWindow
        final PopupWindow popu = new PopupWindow(limitPopuWindow, ViewGroup.LayoutParams.WRAP_CONTENT, PopuWindowHeight);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(LeaseSingleActivity.this, 0.4F);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(LeaseSingleActivity.this, 1.0F);
            }
        });
        ListView orgDepartMentListView = limitPopuWindow.findViewById(R.id.orgsper_lv);
        final ChannelAdapter adapter = new ChannelAdapter(LeaseSingleActivity.this);
        adapter.setChList(mTimeLimites);
        adapter.notifyDataSetChanged();
        orgDepartMentListView.setAdapter(adapter);
        orgDepartMentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ChannelBean chnnelBean = mTimeLimites.get(i); //点击项在选择项中的位置
                tvDateLimit.setText(chnnelBean.getChannelName());
                Calendar instance = Calendar.getInstance();
                if (chnnelBean.getChannelNO()==0){
                    instance.set(2100,Calendar.DECEMBER,31,23,59,59);
                }else {
                    try {
                        instance.setTime(sdf.parse(mLeaseSingleData.getStdate()));
                        instance.add(Calendar.YEAR,chnnelBean.getChannelNO());
                        instance.set(Calendar.HOUR_OF_DAY, 23);
                        instance.set(Calendar.MINUTE,59);
                        instance.set(Calendar.SECOND,59);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                mLeaseSingleData.setEndate(sdf.format(instance.getTime()));
                tvEndate.setText(mLeaseSingleData.getEndate().substring(0,10));
                popu.dismiss();//让PopuWindow消失
            }
        });
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAsDropDown(tvDateLimit);//popuWindow相对View的显示位置
    }

    /**
     * 获取资产映射关系列表和辅助核算列表
     */
    private void getAllSelectList() {
        // Both list requests are posted with one shared form body. The "platform" field also
        // carries Conn.
        FormBody.Builder body = new FormBody.Builder()
                .add("conn", Conn)
                .add("platform", Conn)
                .add("ck", Ck)
                .add("UserCode", code)
                .add("devicecode", devicecode)
                .add("accesstokens", accesstokens);
        FormBody formBody = body.build();
        getHouseUserProListHttp(formBody);
        getAuxiliaryListHttp(formBody);
    }

    /**
     * The list shows mapping names, but the bean stores the chosen id. The name goes to mapproname
     * for SetAccountActivity.
     */
    private void showUserProPicker() {
        View userProPopuWindow = View.inflate(LeaseSingleActivity.this, R.layout.popup_cks, null);
        int PopuWindowHeight = PublicUtils.dp2px(LeaseSingleActivity.this, 260);
        //创建PopuWindow
        final PopupWindow popu = new PopupWindow(userProPopuWindow, ViewGroup.LayoutParams.WRAP_CONTENT, PopuWindowHeight);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(LeaseSingleActivity.this, 0.4F);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(LeaseSingleActivity.this, 1.0F);
            }
        });
        ListView orgDepartMentListView = userProPopuWindow.findViewById(R.id.orgsper_lv);
        final HouseMaproPickAdapter adapter = new HouseMaproPickAdapter(LeaseSingleActivity.this);
        //赋值资产映射数据源集合
        adapter.setData(mHouseUserProItemList);
        orgDepartMentListView.setAdapter(adapter);
        orgDepartMentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mapproname = mHouseUserProItemList.get(i).getMappro();
                tvOwnerMappro.setText(mHouseUserProItemList.get(i).getMappro());
                mLeaseSingleData.setMappro(mHouseUserProItemList.get(i).getIdmappro());
                popu.dismiss();//让PopuWindow消失
            }
        });
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAsDropDown(tvOwnerMappro);//popuWindow相对View的显示位置
    }

    /**
     * The label shows the description (secondesc), while the bean stores the code (secondcode).
     * The code is what the other callbacks use to find the label again.
     */
    private void showAuxiliaryPicker() {
        View userProPopuWindow = View.inflate(LeaseSingleActivity.this, R.layout.popup_cks, null);
        int PopuWindowHeight = PublicUtils.dp2px(LeaseSingleActivity.this, 260);
        //创建PopuWindow
        final PopupWindow popu = new PopupWindow(userProPopuWindow, ViewGroup.LayoutParams.WRAP_CONTENT, PopuWindowHeight);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(LeaseSingleActivity.this, 0.4F);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(LeaseSingleActivity.this, 1.0F);
            }
        });
        ListView orgDepartMentListView = userProPopuWindow.findViewById(R.id.orgsper_lv);
        final AuxiliaryPickAdapter adapter = new AuxiliaryPickAdapter(LeaseSingleActivity.this);
        adapter.setData(mAuxiliaryItemList);
        orgDepartMentListView.setAdapter(adapter);
        orgDepartMentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tvAuxiliarySecondesc.setText(mAuxiliaryItemList.get(i).getSecondesc());
                mLeaseSingleData.setAuxiliary(mAuxiliaryItemList.get(i).getSecondcode());
                popu.dismiss();//让PopuWindow消失
            }
        });
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAsDropDown(tvAuxiliarySecondesc);//popuWindow相对View的显示位置
    }

    /**
     * With no network, a toast is shown and no request is sent, so the mapping label never gets
     * its click listener on this screen.
     */
    private void getHouseUserProListHttp(RequestBody formBody) {
        boolean networkConnected = NetUtils.isNetworkConnected(LeaseSingleActivity.this);
        if (!networkConnected) {
            //当前网络不可用
            BToast.showText(LeaseSingleActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetHouseUserProList + "?conn=" + Conn)
                .post(formBody)
                .build();

        //new call
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(LeaseSingleActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(LeaseSingleActivity.this, "获取资产映射关系列表失败");
                        }
                    });
                    return;
                }
                // The body is read and parsed on OkHttp's background thread. Only the success
                // branch touches views, and it does so inside runOnUiThread.
                String result = response.body().string();
                Log.d(TAG, "获取资产映射关系" + result);
                if (PublicUtils.isEmpty(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(LeaseSingleActivity.this, "获取资产映射关系列表失败");
                        }
                    });
                    return;
                }

                final ResultHouseUserPro resultHouseUserPro = mGson.fromJson(result, ResultHouseUserPro.class);

                // Success requires code 1, wsCode 1 and at least one item. Any other combination
                // shows the failure toast and leaves the list as it was.
                if (1 == resultHouseUserPro.getCode() && 1 == resultHouseUserPro.getWsCode() && resultHouseUserPro.getData().size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is replaced rather than appended, so repeat responses do
                            // not duplicate entries.
                            mHouseUserProItemList.clear();
                            mHouseUserProItemList.addAll(resultHouseUserPro.getData());
                            // A value without Chinese characters is treated as an id and is only
                            // translated to its name for display. A Chinese value is treated as a
                            // name and is replaced in the bean by the matching id, so from then on
                            // the bean carries an id. With no match, the label keeps its earlier
                            // text.
                            if (!ChineseProcessingUtil.isHasChinese(mLeaseSingleData.getMappro())) {
                                //业主信息中的mappro可能为id，也可能为中文名称
                                for (ResultHouseUserPro.HouseUserProItem houseUserProItem : mHouseUserProItemList) {
                                    if (houseUserProItem.getIdmappro().equals(mLeaseSingleData.getMappro())) {
                                        mapproname = houseUserProItem.getMappro();
                                        tvOwnerMappro.setText(houseUserProItem.getMappro());
                                        break;
                                    }
                                }
                            } else {
                                for (ResultHouseUserPro.HouseUserProItem houseUserProItem : mHouseUserProItemList) {
                                    if (houseUserProItem.getMappro().equals(mLeaseSingleData.getMappro())) {
                                        mapproname = houseUserProItem.getMappro();
                                        tvOwnerMappro.setText(houseUserProItem.getMappro());
                                        mLeaseSingleData.setMappro(houseUserProItem.getIdmappro());
                                        break;
                                    }
                                }
                            }
                            tvOwnerMappro.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showUserProPicker();
                                }
                            });


                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(LeaseSingleActivity.this, "获取资产映射关系列表失败");
                        }
                    });
                    return;
                }
            }
        });
    }

    /**
     * Same structure as the mapping request. Success requires code 1 and wsCode 1. An empty item
     * list then counts as failure, and the toast shows the server's msg.
     */
    private void getAuxiliaryListHttp(RequestBody formBody) {
        boolean networkConnected = NetUtils.isNetworkConnected(LeaseSingleActivity.this);
        if (!networkConnected) {
            //当前网络不可用
            BToast.showText(LeaseSingleActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetAuxiliaryList + "?conn=" + Conn)
                .post(formBody)
                .build();

        //new call
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(LeaseSingleActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(LeaseSingleActivity.this, "获取辅助核算列表失败");
                        }
                    });
                    return;
                }
                String result = response.body().string();
                Log.d(TAG, "获取辅助核算列表" + result);
                if (PublicUtils.isEmpty(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(LeaseSingleActivity.this, "获取辅助核算列表失败");
                        }
                    });
                    return;
                }

                final GetAuxiliaryListResult getAuxiliaryListResult = mGson.fromJson(result, GetAuxiliaryListResult.class);

                if (getAuxiliaryListResult != null) {
                    if (getAuxiliaryListResult.getCode() == 1 && getAuxiliaryListResult.getWsCode() == 1) {
                        // Items are appended on the background thread, before any switch to the UI
                        // thread.
                        mAuxiliaryItemList.addAll(getAuxiliaryListResult.getData());
                        if (mAuxiliaryItemList.size() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // For ZN the label and the bean's auxiliary default to the
                                    // "Private" item until an item is picked.
                                    if (ZN.equals(type)){
                                        for (GetAuxiliaryListResult.AuxiliaryItem auxiliaryItem : mAuxiliaryItemList) {
                                            if (auxiliaryItem.getSecondcode().equals("Private")) {
                                                tvAuxiliarySecondesc.setText(auxiliaryItem.getSecondesc());
                                                mLeaseSingleData.setAuxiliary(auxiliaryItem.getSecondcode());
                                                break;
                                            }
                                        }
                                    }else {
                                        // Outside owner signing, the label is found by matching
                                        // the bean's auxiliary code. The bean value itself is not
                                        // changed here.
                                        for (GetAuxiliaryListResult.AuxiliaryItem auxiliaryItem : mAuxiliaryItemList) {
                                            if (auxiliaryItem.getSecondcode().equals(mLeaseSingleData.getAuxiliary())) {
                                                tvAuxiliarySecondesc.setText(auxiliaryItem.getSecondesc());
                                                break;
                                            }
                                        }
                                    }
                                    tvAuxiliarySecondesc.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showAuxiliaryPicker();
                                        }
                                    });
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BToast.showText(LeaseSingleActivity.this, "获取辅助核算列表失败" + getAuxiliaryListResult.getMsg());
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(LeaseSingleActivity.this, "获取辅助核算列表失败" + getAuxiliaryListResult.getMsg());
                            }
                        });
                    }

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(LeaseSingleActivity.this, "获取辅助核算列表失败");
                        }
                    });
                }
            }

        });
    }

    /**
     * Requests the next user number for this house. Unlike the other requests, it does not check
     * the network first, and a failure shows the timeout toast.
     */
    private void getNewIdUserHttp() {
        FormBody.Builder body = new FormBody.Builder()
                .add("conn", Conn)
                .add("platform", Conn)
                .add("ck", Ck)
                .add("idhouse", idhouse);
        FormBody formBody = body.build();

        final OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetMaxIdusers + "?conn=" + Conn)
                .post(formBody)
                .build();

        //new call
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(LeaseSingleActivity.this, getResources().getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(LeaseSingleActivity.this, "获取新用户编号失败");
                        }
                    });
                    return;
                }
                String result = response.body().string();
                Log.d(TAG, "获取新用户编号" + result);
                if (PublicUtils.isEmpty(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(LeaseSingleActivity.this, "获取新用户编号失败");
                        }
                    });
                    return;
                }

                // A body that is not valid JSON for ResultDataTime is logged and handled the same
                // way as a null result, with the generic failure toast.
                ResultDataTime parsed = null;
                try {
                    parsed = mGson.fromJson(result, ResultDataTime.class);
                } catch (JsonParseException e) {
                    Log.e(TAG, "获取新用户编号解析失败", e);
                }
                final ResultDataTime res = parsed;

                if (res != null) {
                    if (res.getCode() == 1 && res.getWsCode() == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Installs the new id and clears and unlocks name, company and
                                // phone. The setText("") calls also fire their watchers, which
                                // write "" to the bean a second time. isNewAdd then enables the
                                // move-in date picker.
                                tvOwnerIduser.setText(res.getData());
                                mLeaseSingleData.setIdusers(res.getData());
                                etOwnerUsername.setText("");
                                etOwnerUsername.setEnabled(true);
                                mLeaseSingleData.setUsername("");
                                etOwnerCompany.setText("");
                                etOwnerCompany.setEnabled(true);
                                mLeaseSingleData.setCompany("");
                                etOwnerTelcode.setText("");
                                etOwnerTelcode.setEnabled(true);
                                mLeaseSingleData.setTelcode("");
                                isNewAdd = true;

                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(LeaseSingleActivity.this, "获取新用户编号失败" + res.getMsg());
                            }
                        });
                    }

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(LeaseSingleActivity.this, "获取新用户编号失败");
                        }
                    });
                }
            }

        });
    }

    /**
     * 是否活动状态和是否是业主签约
     */
    private void getIsLeaseSingleHttp() {
        // Runs after an owner is picked. Network failures, an empty body, a null result or a
        // non-success code all return silently and leave type unchanged.
        boolean networkConnected = NetUtils.isNetworkConnected(LeaseSingleActivity.this);
        if (!networkConnected) {
            //当前网络不可用
            BToast.showText(LeaseSingleActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        FormBody.Builder body = new FormBody.Builder()
                .add("conn", Conn)
                .add("platform", Conn)
                .add("ck", Ck)
                .add("idhouse", mLeaseSingleData.getIdhouse())
                .add("idusers", mLeaseSingleData.getIdusers());
        FormBody formBody = body.build();
        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + GetIsLeaseSingle + "?conn=" + Conn)
                .post(formBody)
                .build();

        //new call
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();

                if (PublicUtils.isEmpty(result)) {

                    return;
                }
                ResultDataTime resultIsStart = mGson.fromJson(result, ResultDataTime.class);
                if (resultIsStart == null) {
                    return;
                }
                if (resultIsStart.getCode() == 1 && resultIsStart.getWsCode() == 1) {
                    // Boolean.parseBoolean returns true only for "true", ignoring case, so "True"
                    // counts as free, while "1" or null counts as occupied. A free house switches
                    // to move-in, and nothing on screen changes.
                    boolean free = Boolean.parseBoolean(resultIsStart.getData());
                    if (free) {
                        // type is assigned on the OkHttp thread. The title set in initData is not
                        // updated for either outcome.
                        type = RZ;
                    } else {
                        // An occupied house switches to renewal. On the UI thread, the dates are
                        // recomputed exactly as in initData's renewal branch: start = old end + 1
                        // day, end = far date.
                        type = XY;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!PublicUtils.isEmpty(mLeaseSingleData.getEndate())) {
                                    try {
                                        Date parse = sdf.parse(mLeaseSingleData.getEndate());
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(parse);
                                        calendar.add(Calendar.DAY_OF_MONTH,1);
                                        mLeaseSingleData.setStdate(sdf.format(calendar.getTime()));
                                        tvStdate.setText(mLeaseSingleData.getStdate().substring(0, 10));
                                        Calendar calendar1 = Calendar.getInstance();
                                        calendar1.set(2100, 11, 31);
                                        mLeaseSingleData.setEndate(sdf.format(calendar1.getTime()));
                                        tvEndate.setText(mLeaseSingleData.getEndate().substring(0, 10));
                                        if (calendar1.getTimeInMillis()-calendar.getTimeInMillis()<MONTH_TIME_LONG){
                                            new AlertDialog.Builder(LeaseSingleActivity.this)
                                                    .setTitle("提示")
                                                    .setMessage("最小期限一个月，请重新设置。")
                                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            showDatePicker("limit");
                                                        }
                                                    })
                                                    .setNegativeButton("取消", null)
                                                    .show();
                                        }
                                        // Only an id value, one without Chinese characters, is
                                        // turned back into a name for the label. Name values keep
                                        // the label as it is.
                                        if (!ChineseProcessingUtil.isHasChinese(mLeaseSingleData.getMappro())) {
                                            for (ResultHouseUserPro.HouseUserProItem houseUserProItem : mHouseUserProItemList) {
                                                if (houseUserProItem.getIdmappro().equals(mLeaseSingleData.getMappro())) {
                                                    tvOwnerMappro.setText(houseUserProItem.getMappro());
                                                    break;
                                                }
                                            }
                                        }
                                        // Reapplies the chosen user's auxiliary code to the label.
                                        // This uses whatever auxiliary list has loaded by now, so
                                        // if that list is still empty the label stays unchanged.
                                        for (GetAuxiliaryListResult.AuxiliaryItem auxiliaryItem : mAuxiliaryItemList) {
                                            if (auxiliaryItem.getSecondcode().equals(mLeaseSingleData.getAuxiliary())) {
                                                tvAuxiliarySecondesc.setText(auxiliaryItem.getSecondesc());
                                                break;
                                            }
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                    }
                }
            }
        });
    }
}
