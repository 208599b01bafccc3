/*
 * Builds and sends a request for one customer of a chosen project: a leave request with type,
 * start and end times and a reason, or a temporary pass with a day count, or it edits an existing
 * leave whose fields arrive as Intent extras. initData reads the login session values and the
 * extras, then wires the tab switch, the time pickers and the submit button. The project, address
 * and leave-type popups fill shared fields (mCk, mIdHouse, mIdUsers, mTypeCode, mIdworkflow) that
 * the submit methods read later, so choosing a new project clears everything chosen after it.
 * Requests run asynchronously and post their UI work back through runOnUiThread. A leave type that
 * carries a workflow id is handed to OACreateActivity instead of being posted, and
 * onActivityResult closes this screen once that activity returns code 100.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.io.IOException;
import java.net.URLEncoder;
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
import renterix.com.raworkapp_android.model.adapter.HealthTypeAdapter;
import renterix.com.raworkapp_android.model.adapter.ProjectCkAdapter;
import renterix.com.raworkapp_android.model.adapter.VafaAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AddLongTermData;
import renterix.com.raworkapp_android.model.bean.AddressBean;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CreateLeaveData;
import renterix.com.raworkapp_android.model.bean.GetAddress;
import renterix.com.raworkapp_android.model.bean.ResultDataTime;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfHealthTypeItem;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.KeyBoardUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.CusDateTimePicker;

/**
 * Runs in one of two modes, fixed once in initData: new, where the project and customer can be
 * chosen and either tab can be submitted, or edit, where those selectors are locked and submit
 * always calls the update request.
 */
public class AskLeaveActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.relative_search_by_name)
    RelativeLayout relativeSearchByName;
    @BindView(R.id.textView6)
    TextView textView6;
    @BindView(R.id.tv_start_l_time)
    TextView tvStartLTime;
    @BindView(R.id.tv_end_l_time)
    TextView tvEndLTime;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.rl_address_lay)
    RelativeLayout rlAddressLay;
    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;
    @BindView(R.id.rl_leave_type)
    RelativeLayout rlLeaveType;
    @BindView(R.id.et_customer_address)
    EditText etCustomerAddress;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.tv_leave_type)
    TextView tvLeaveType;
    @BindView(R.id.textVie3)
    TextView textVie3;
    @BindView(R.id.et_deal_content)
    EditText etDealContent;
    @BindView(R.id.tv_hint_limit)
    TextView tvHintLimit;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.rl_curdate)
    RelativeLayout rlCurdate;
    /**
     * Minute-precision pattern used for the default times, for seeding the pickers and for the
     * start-before-end check; a value with seconds such as "yyyy-MM-dd HH:mm:ss" only parses after
     * being cut to its first 16 characters, which initData does.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Workflow and record fields that come from the Intent in edit mode and are sent back
     * unchanged by updLeaveHttp or forwarded by toOA.
     */
    private String notes, signature, mNextNode, mIdApplyFor, mIdworkflow, mApplyType;
    /**
     * Customer, address, leave type and time values; the popups and the edit fields fill them, and
     * the submit methods re-read the edit fields just before sending.
     */
    private String mStDate, mEnDate, mIdHouse, mAddress, mIdUsers, mCauseOf, mTypeCode, mUserName;
    /**
     * Wraps the "user" shared preferences; it is also written to when a project is picked.
     */
    private SharedPrefUtil mSps;
    /**
     * Session values read once in initData and appended to every request; a missing key leaves
     * null, which string concatenation turns into the text "null" in the form parameters.
     */
    private String mCode, mService, mGateway, mConn, mName, mAuth, mAccessTokens, mDeviceCode, idRoles;
    /**
     * Height of the project popup in dp, converted to pixels with dp2px before the PopupWindow is
     * built.
     */
    private final int PopupWindowHeight = 320;
    /** 本地保存用户信息 */
    private final String ProjectConstant_USER_SHARED = "user";
    /** 用户信息实体Json */
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    /** 用户代码 */
    private final String ProjectConstant_CODE = "code";
    /**
     * Preference keys read in initData; they must match the keys used when the session was stored.
     */
    private final String ProjectConstant_SERVICE = "Service";
    // 接口网关
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_IDROLES = "idroles";
    /**
     * Looked up by key when the instance is constructed; each request URL is Http + mService +
     * Slash + mGateway + Slash + one of the endpoint values below.
     */
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    /**
     * 接口模块：
     */
    private String GetAddress = DBManagerSingletonUtil.getDBManager().qurey("GetAddress");
    /**
     * GetSelAddress searches by the typed address text, while GetAddress searches by customer
     * name; both results open the same address popup.
     */
    private String GetSelAddress = DBManagerSingletonUtil.getDBManager().qurey("GetSelAddress");
    private String GetHealthType = DBManagerSingletonUtil.getDBManager().qurey("GetHealthType");
    private String CreateLeave = DBManagerSingletonUtil.getDBManager().qurey("CreateLeave");
    private String UpdLeave = DBManagerSingletonUtil.getDBManager().qurey("UpdLeave");
    private String AddLongTerm = DBManagerSingletonUtil.getDBManager().qurey("AddLongTerm");
    @BindView(R.id.rl_leave_time)
    RelativeLayout rlLeaveTime;
    @BindView(R.id.rl_applicant)
    RelativeLayout rlApplicant;
    /**
     * Set in initData: a missing or empty "isNew" extra means a new request, so callers pass any
     * non-empty value to open an existing record for editing.
     */
    private boolean isNew = true;/*判断是否是新建*/
    @BindView(R.id.rl_deal_content)
    RelativeLayout rlDealContent;
    @BindView(R.id.tv_curdate)
    TextView tvCurdate;
    @BindView(R.id.rl_expday)
    RelativeLayout rlExpday;
    @BindView(R.id.tv_expday_h)
    TextView tvExpdayH;
    @BindView(R.id.tv_expday)
    EditText tvExpday;
    @BindView(R.id.tv_expday_hint)
    TextView tvExpdayHint;
    @BindView(R.id.tv_applicant_h)
    TextView tvApplicantH;
    @BindView(R.id.tv_deal_content_h)
    TextView tvDealContentH;
    @BindView(R.id.tv_time_h)
    TextView tvTimeH;
    @BindView(R.id.tv_type_h)
    TextView tvTypeH;
    @BindView(R.id.tv_curdate_h)
    TextView tvCurdateH;
    @BindView(R.id.tv_applicant)
    TextView tvApplicant;
    @BindView(R.id.tv_ck_head)
    TextView tvCkHead;
    /**
     * Code of the selected project; the address searches and the leave-type lookup refuse to run
     * while it is empty.
     */
    String mCk;
    @BindView(R.id.relative_ck_select)
    RelativeLayout relativeCkSelect;
    @BindView(R.id.ck_select)
    TextView ckSelect;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;
    @BindView(R.id.tv_req_leave)
    TextView tvReqLeave;
    @BindView(R.id.tv_new_qr_code)
    TextView tvNewQrCode;
    /**
     * Defaults to the logged-in name and is replaced by the "applicant" extra in edit mode.
     */
    private String applicant;
    /**
     * Forwarded to OACreateActivity; the leave-type popup sets it when a type is picked.
     */
    private String isapproval;

    /**
     * 0-请假；1-临时通行
     */
    private int tabIndex = 0;

    @Override
    public int initLayout() {
        // Layout inflated by the base class; the @BindView ids above must exist in it.
        return R.layout.activity_ask_leave;
    }

    @Override
    public void initView() {
        // Fills every @BindView field; initData touches those views, so binding has to happen
        // before it runs.
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // All reads use the same preference file; a key that was never stored yields null.
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        mCode = mSps.getString(ProjectConstant_CODE, null);
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        mName = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        mAuth = mSps.getString(ProjectConstant_AUTH, null);
        mAccessTokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        idRoles = mSps.getString(ProjectConstant_IDROLES, null);

        // Screen title shown in both modes.
        tvTitle.setText("委托代理");
        applicant = mName;
        // Note the inversion: isEmpty returns true when the extra is absent, which is the
        // new-request case.
        isNew = PublicUtils.isEmpty(getIntent().getStringExtra("isNew"));
        if (!isNew) {
            // In edit mode mCk must be non-null, since the project lookup below calls equals on
            // it.
            mCk = getIntent().getStringExtra("ck");
            mIdApplyFor = getIntent().getStringExtra("idapplyfor");
            mTypeCode = getIntent().getStringExtra("typecode");
            mIdHouse = getIntent().getStringExtra("idhouse");
            mAddress = getIntent().getStringExtra("address");
            mIdUsers = getIntent().getStringExtra("idusers");
            mUserName = getIntent().getStringExtra("username");
            mCauseOf = getIntent().getStringExtra("causeof");
            notes = getIntent().getStringExtra("notes");
            mStDate = getIntent().getStringExtra("stdate");
            mEnDate = getIntent().getStringExtra("endate");
            applicant = getIntent().getStringExtra("applicant");
            signature = getIntent().getStringExtra("signature");
            mNextNode = getIntent().getStringExtra("nextnode");
            mIdworkflow = getIntent().getStringExtra("idworkflow");
            mApplyType = getIntent().getStringExtra("applytype");
            isapproval = getIntent().getStringExtra("isapproval");

            // Recovers the project's display name from the stored login JSON: the inner loop looks
            // for a connection whose code equals mCk and sets isContinue so the outer loop over
            // organisations stops at the first match; with no match the label keeps its layout
            // text.
            AppLogin appLogin = GsonUtil.GsonToBean(mSps.getString(ProjectConstant_USERMESSAGE, null), AppLogin.class);
            for (AppLogin.DataBean.OrgsBean org : appLogin.getData().getOrgs()) {
                boolean isContinue = false;
                for (AppLogin.DataBean.OrgsBean.ConnsBean conn : org.getConns()) {
                    if (mCk.equals(conn.getCode())) {
                        ckSelect.setText(conn.getName());
                        isContinue = true;
                        break;
                    }
                }
                if (isContinue)
                    break;
            }
            // Cuts the stored times to "yyyy-MM-dd HH:mm" so sdf can parse them; a value shorter
            // than 16 characters makes substring throw.
            mStDate = mStDate.substring(0, 16);
            mEnDate = mEnDate.substring(0, 16);
            etUsername.setText(mUserName);
            etCustomerAddress.setText(mAddress);
            tvLeaveType.setText(mApplyType);
            etDealContent.setText(mCauseOf);
            // Address and customer name are read-only in edit mode because they are tied to the
            // existing record's house and user ids.
            etCustomerAddress.setFocusable(false);
            etCustomerAddress.setFocusableInTouchMode(false);
            etUsername.setFocusable(false);
            etUsername.setFocusableInTouchMode(false);
            // The current-date label shows the record's own date in edit mode instead of today.
            tvCurdate.setText(getIntent().getStringExtra("curdate"));
        } else {
            // New requests default to a one-week span: started at 09:30 on a Monday, the end
            // becomes 09:30 on the following Monday, because WEEK_OF_YEAR is advanced by one.
            Calendar calendar = Calendar.getInstance();
            mStDate = sdf.format(calendar.getTime());
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            mEnDate = sdf.format(calendar.getTime());
            // Date only, without time, using the yyyy-MM-dd pattern.
            tvCurdate.setText(sdfCurDate.format(new Date()));
        }
        tvStartLTime.setText(mStDate);
        tvEndLTime.setText(mEnDate);
        // The temporary-pass tab is offered only for new requests; edit mode always stays on the
        // leave tab.
        tvNewQrCode.setVisibility(isNew ? View.VISIBLE : View.GONE);
        // The screen opens on the leave tab, so the validity-day row and its hint start hidden.
        tvExpdayHint.setVisibility(View.GONE);
        rlExpday.setVisibility(View.GONE);
        btSubmit.setText(isNew ? "提交" : "保存");
        tvApplicant.setText(applicant);

        // Initial tab styling, identical to what the leave-tab click sets: the active tab is bold
        // at 18sp, the inactive one normal at 15sp.
        tvReqLeave.setTextColor(getResources().getColor(R.color.text_ff));
        tvReqLeave.setTypeface(null, Typeface.BOLD);
        tvReqLeave.setTextSize(18);
        tvNewQrCode.setTextColor(getResources().getColor(R.color.text_black));
        tvNewQrCode.setTypeface(null, Typeface.NORMAL);
        tvNewQrCode.setTextSize(15);

        // Leave tab: shows the type, reason, time, applicant and date rows and hides the
        // validity-day row; tabIndex 0 routes a new submit to createLeaveHttp.
        tvReqLeave.setOnClickListener(v -> {
            rlLeaveType.setVisibility(View.VISIBLE);
            rlDealContent.setVisibility(View.VISIBLE);
            rlLeaveTime.setVisibility(View.VISIBLE);
            rlApplicant.setVisibility(View.VISIBLE);
            rlCurdate.setVisibility(View.VISIBLE);
            rlExpday.setVisibility(View.GONE);
            tabIndex = 0;
            tvReqLeave.setTextColor(getResources().getColor(R.color.text_ff));
            tvReqLeave.setTypeface(null, Typeface.BOLD);
            tvReqLeave.setTextSize(18);

            tvNewQrCode.setTextColor(getResources().getColor(R.color.text_black));
            tvNewQrCode.setTypeface(null, Typeface.NORMAL);
            tvNewQrCode.setTextSize(15);

            tvExpdayHint.setVisibility(View.GONE);
        });
        /**
         * 临时通行
         */
        tvNewQrCode.setOnClickListener(v -> {
            // Temporary-pass tab: hides every leave row and shows only the validity-day row;
            // tabIndex 1 routes a new submit to addLongTermHttp.
            rlLeaveType.setVisibility(View.GONE);
            rlDealContent.setVisibility(View.GONE);
            rlLeaveTime.setVisibility(View.GONE);
            rlApplicant.setVisibility(View.GONE);
            rlCurdate.setVisibility(View.GONE);
            rlExpday.setVisibility(View.VISIBLE);
            tabIndex = 1;

            tvNewQrCode.setTextColor(getResources().getColor(R.color.text_ff));
            tvNewQrCode.setTypeface(null, Typeface.BOLD);
            tvNewQrCode.setTextSize(18);

            tvReqLeave.setTextColor(getResources().getColor(R.color.text_black));
            tvReqLeave.setTypeface(null, Typeface.NORMAL);
            tvReqLeave.setTextSize(15);
            tvExpdayHint.setVisibility(View.VISIBLE);
        });

        // Caps the reason at 80 characters and keeps the counter in step with it.
        etDealContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Deleting from the Editable fires afterTextChanged again; that second pass sees
                // exactly 80 characters and shows "80/80". Pasting 95 characters removes the last
                // 15.
                if (value.length() > 80) {
                    s.delete(80, s.length());
                    value = s.toString();
                }
                tvHintLimit.setText(value.length() + "/80");
            }
        });
        // Both fields open the same picker; the argument decides which value it seeds from and
        // writes back to.
        tvStartLTime.setOnClickListener(v -> showPickPop("start"));
        tvEndLTime.setOnClickListener(v -> showPickPop("end"));
        /**
         * 选择项目
         */
        relativeCkSelect.setOnClickListener(v -> {
            // The project cannot be changed on an existing record.
            if (!isNew) return;
            showCkPopup();
        });
        /**
         * 楼盘地址选择
         */
        relativeSearchByName.setOnClickListener(v -> {
            // Searches addresses by the customer name typed in etUsername, and needs a project
            // first because mCk is part of the request.
            if (!isNew) return;
            if (TextUtils.isEmpty(mCk)) {
                BToast.showText(AskLeaveActivity.this, getResources().getString(R.string.please_select_project_customer));
                return;
            }
            getMatterAddressByHttp();
        });
        // Searches by the typed address text instead of the customer name.
        rlAddressLay.setOnClickListener(v -> {
            if (!isNew) return;
            if (TextUtils.isEmpty(mCk)) {
                BToast.showText(AskLeaveActivity.this, getResources().getString(R.string.please_select_project_customer));
                return;
            }
            String address = etCustomerAddress.getText().toString().trim();
            getMatterAddresssByHttp(address);
        });
        /**
         * 请假类型选择
         */
        rlLeaveType.setOnClickListener(v -> {
            // The type list depends on the project, so the project must be chosen first; while an
            // edited record is at the AUDITING node its type cannot be changed.
            if (TextUtils.isEmpty(mCk)) {
                BToast.showText(AskLeaveActivity.this, getResources().getString(R.string.please_select_project_customer));
                return;
            }
            if (!isNew && "AUDITING".equals(mNextNode)) {
                return;
            }
            getHealthTypeHttp();
        });
        // Edit mode always updates the existing record whatever tab is shown; only new requests
        // look at tabIndex.
        btSubmit.setOnClickListener(v -> {
            if (isNew) {
                if (tabIndex == 0) {
                    createLeaveHttp();
                } else {
                    addLongTermHttp();
                }
            } else {
                updLeaveHttp();
            }
        });
    }

    /**
     * 选择项目客户
     */
    private void showCkPopup() {
        // Offers every project connection from all organisations in the stored login data as one
        // flat list, filterable by a search field, and stores the picked code in mCk.
        final View view = View.inflate(this, R.layout.popup_search_cks, null);
        int height = PublicUtils.dp2px(this, PopupWindowHeight);
        final PopupWindow popuCk = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, height);
        popuCk.setOutsideTouchable(true);
        // Called with 0.4f when a popup opens and with 1f in its dismiss listener; every popup in
        // this class pairs the two calls.
        PublicUtils.attributes(AskLeaveActivity.this, 0.4f);
        popuCk.setFocusable(true);
        popuCk.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(AskLeaveActivity.this, 1f);
            }
        });
        final ListView ckListView = (ListView) view.findViewById(R.id.lv_cks);
        EditText etSearch = (EditText) view.findViewById(R.id.et_search_ck);
        AppLogin appLogin = GsonUtil.GsonToBean(mSps.getString(ProjectConstant_USERMESSAGE, null), AppLogin.class);
        // Relies on the stored login JSON parsing into an AppLogin with organisations present.
        final List<AppLogin.DataBean.OrgsBean> allCks = appLogin.getData().getOrgs();
        final List<AppLogin.DataBean.OrgsBean.ConnsBean> finccklist = new ArrayList<>();
        for (int i = 0; i < allCks.size(); i++)
            finccklist.addAll(allCks.get(i).getConns());

        final ProjectCkAdapter projectCkAd = new ProjectCkAdapter(this);
        projectCkAd.setData(finccklist);
        ckListView.setAdapter(projectCkAd);
        final List<AppLogin.DataBean.OrgsBean.ConnsBean> tempList = new ArrayList<>();

        // An empty background lets the outside-touch setting dismiss the popup on older platform
        // versions.
        popuCk.setBackgroundDrawable(new BitmapDrawable());
        int[] pos = new int[2];
        relativeCkSelect.getLocationInWindow(pos);
        // Screen y of the selector's bottom edge, so the popup opens directly under it.
        int pop_y = pos[1] + relativeCkSelect.getHeight();
        popuCk.showAtLocation(relativeCkSelect, Gravity.TOP, 0, pop_y);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit first restores the full list, then filters by a case-sensitive
                // substring match on code or name; typing "A1" keeps a project whose code is
                // "PA12".
                projectCkAd.setData(finccklist);
                projectCkAd.notifyDataSetChanged();
                if (TextUtils.isEmpty(s.toString())) {
                    projectCkAd.setData(finccklist);
                    projectCkAd.notifyDataSetChanged();
                    tempList.clear();
                    return;
                }
                tempList.clear();
                for (int i = 0; i < finccklist.size(); i++) {
                    if (finccklist.get(i).getCode().contains(s.toString())) {
                        tempList.add(finccklist.get(i));
                    } else if (finccklist.get(i).getName().contains(s.toString())) {
                        tempList.add(finccklist.get(i));
                    }
                }
                // With no match the full list stays shown and tempList stays empty, which the
                // click handler relies on to index the right list.
                if (!tempList.isEmpty()) {
                    projectCkAd.setData(tempList);
                    projectCkAd.notifyDataSetChanged();
                }
            }
        });
        ckListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String projectName;
                // The clicked position refers to whichever list the adapter currently shows:
                // tempList while a filter has matches, otherwise the full list.
                if (!tempList.isEmpty()) {

                    projectName = tempList.get(position).getName();
                    ckSelect.setText(projectName);
                    mCk = tempList.get(position).getCode();
                } else {
                    projectName = finccklist.get(position).getName();
                    ckSelect.setText(projectName);
                    mCk = finccklist.get(position).getCode();
                }
                // Address, customer and leave type belong to the previous project, so they are
                // cleared; the submit checks then force the user to choose them again.
                mIdHouse = "";
                mIdUsers = "";
                etUsername.setText("");
                etCustomerAddress.setText("");
                tvLeaveType.setText("");
                mIdworkflow = "";
                mTypeCode = "";
                mApplyType = "";
                healthTypeItemList.clear();
                ckSelect.setTextColor(getResources().getColor(R.color.text_ey));
                // Saves the chosen project code in preferences under "chosenCk".
                mSps.putString("chosenCk", mCk);
                mSps.commit();
                popuCk.dismiss();
            }
        });
    }

    /**
     * Shared by both pickers. Opening a picker seeds it with that field's value, the change
     * callback updates it, and confirm reads it.
     */
    private String timePickStr = "";

    /**
     * 日期PickPopupWindow
     *
     * @param where
     */
    private void showPickPop(String where) {
        // Shows a date-time picker at the bottom of the screen for the start or end field and
        // writes the confirmed value back to both the field and its label.
        final View view = View.inflate(this, R.layout.pop_cus_picker, null);
        int height = PublicUtils.dp2px(this, 300);
        final PopupWindow datePop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, height);
        datePop.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        // This freshly inflated copy of the layout is used only as the anchor view passed to
        // showAtLocation.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_ask_leave, null);
        datePop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        datePop.setOutsideTouchable(false);
        PublicUtils.attributes(AskLeaveActivity.this, 0.4f);
        datePop.setFocusable(true);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel_pick);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm_pick);
        CusDateTimePicker cusPicker = (CusDateTimePicker) view.findViewById(R.id.cus_picker);
        // Seeding timePickStr with the current value means pressing confirm without moving the
        // picker keeps the field unchanged.
        timePickStr = "start".equals(where) ? mStDate : mEnDate;
        try {
            int year, month, day, hour, min;
            Calendar calendar;
            // Both branches fill the picker the same way from different sources; if parsing fails
            // the picker keeps its own default while timePickStr still holds the old value.
            if ("start".equals(where)) {
                calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(mStDate));
                year = calendar.get(Calendar.YEAR);
                // Calendar months are zero-based, so a parsed March gives 2, which is passed to
                // the picker as 3.
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DATE);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                min = calendar.get(Calendar.MINUTE);
                cusPicker.setDate(year, month, day, hour, min);
            } else {
                calendar = Calendar.getInstance();
                calendar.setTime(sdf.parse(mEnDate));
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DATE);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                min = calendar.get(Calendar.MINUTE);
                cusPicker.setDate(year, month, day, hour, min);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        datePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(AskLeaveActivity.this, 1f);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePop.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePop.dismiss();
                // Only confirm commits the value; cancel and outside dismissal leave mStDate and
                // mEnDate untouched.
                if ("start".equals(where)) {
                    mStDate = timePickStr;
                    tvStartLTime.setText(timePickStr);
                } else {
                    mEnDate = timePickStr;
                    tvEndLTime.setText(timePickStr);
                }
            }
        });

        cusPicker.setOnChangeListener(new CusDateTimePicker.OnChangeListener() {
            @Override
            public void onChangeListener(int year, int month, int day, int hour, int min) {
                Log.d("CusDateTimePicker", "year:" + year + ",month:" + month + ",day:" + day +
                        ",hour:" + hour + ",min:" + min);
                // Zero-pads each part to match sdf, so month 3, day 7, hour 9 and minute 5 become
                // "03-07 09:05" after the year and a dash, which later parses back cleanly.
                String monthStr = (month < 10 ? "0" : "") + month;
                String dayStr = (day < 10 ? "0" : "") + day;
                String hourStr = (hour < 10 ? "0" : "") + hour;
                String minStr = (min < 10 ? "0" : "") + min;
                timePickStr = year + "-" + monthStr + "-" + dayStr + " " + hourStr + ":" + minStr;
            }
        });
    }

    /**
     * 请假类型列表
     *
     */
    private List<ResultOfListOfHealthTypeItem.HealthTypeItem> healthTypeItemList = new ArrayList<>();
    /**
     * Initialised at construction like every field, so initData can use it even though it is
     * declared further down.
     */
    private SimpleDateFormat sdfCurDate = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Lists the leave types that getHealthTypeHttp has just loaded into healthTypeItemList and
     * stores the chosen one.
     */
    private void showTypePick() {
        final View view = View.inflate(AskLeaveActivity.this, R.layout.popup_cks, null);
        int height = PublicUtils.dp2px(AskLeaveActivity.this, 260);
        final PopupWindow popu = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, height);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(AskLeaveActivity.this, 0.4f);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(AskLeaveActivity.this, 1f);
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.orgsper_lv);
        HealthTypeAdapter ad = new HealthTypeAdapter(this);
        // The adapter and the click handler share the same list, so a clicked position maps
        // straight onto an item.
        ad.setData(healthTypeItemList);
        listView.setAdapter(ad);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResultOfListOfHealthTypeItem.HealthTypeItem item = healthTypeItemList.get(position);
                // Type code and name are required by createLeaveHttp; a non-empty workflow id
                // later sends the request through toOA instead of a direct post.
                tvLeaveType.setText(item.getApplytype());
                mTypeCode = item.getTypecode();
                mApplyType = item.getApplytype();
                mIdworkflow = item.getIdworkflow();
                isapproval = item.getIdworkflow();
                popu.dismiss();
            }
        });
        // Opens as a drop-down anchored under the type label.
        popu.showAsDropDown(tvLeaveType);
    }

    /**
     * Reads the current edit fields, then hands every leave field plus module "Leave" and the
     * project code to OACreateActivity with request code 1, which onActivityResult matches.
     */
    private void toOA() {
        mUserName = etUsername.getText().toString().trim();
        mAddress = etCustomerAddress.getText().toString().trim();
        mCauseOf = etDealContent.getText().toString().trim();
        startActivityForResult(new Intent(this, OACreateActivity.class)
                .putExtra("module", "Leave")
                .putExtra("typecode", mTypeCode)
                .putExtra("idhouse", mIdHouse)
                .putExtra("address", mAddress)
                .putExtra("idusers", mIdUsers)
                .putExtra("username", mUserName)
                .putExtra("causeof", mCauseOf)
                .putExtra("notes", notes)
                .putExtra("stdate", mStDate)
                .putExtra("endate", mEnDate)
                .putExtra("applicant", applicant)
                .putExtra("signature", signature)
                .putExtra("nextnode", mNextNode)
                .putExtra("idapplyfor", mIdApplyFor)
                .putExtra("idworkflow", mIdworkflow)
                .putExtra("applytype", mApplyType)
                .putExtra("isapproval", isapproval)
                .putExtra("ck", mCk)
                , 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only when the OA screen reports 100; in edit mode the 100 is passed
        // on so the caller can react, while a new request just finishes.
        if (requestCode == 1 && resultCode == 100) {
            if (!isNew)
                setResult(100);
            finish();
        }
    }

    /**
     * 楼盘地址
     *
     * @param getAddress
     */
    private void showBuildingPopup(final GetAddress getAddress) {
        // Lists the addresses returned by either address search; picking one is how the house and
        // user ids get filled for a new request, and the submit checks reject a request without
        // them.
        final View view = View.inflate(this, R.layout.popup_cks, null);
        int height = PublicUtils.dp2px(this, 260);
        final PopupWindow popuArea = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, height);
        popuArea.setOutsideTouchable(true);
        PublicUtils.attributes(AskLeaveActivity.this, 0.4f);
        popuArea.setFocusable(true);
        popuArea.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(AskLeaveActivity.this, 1f);
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.orgsper_lv);
        VafaAdapter ad = new VafaAdapter(this);
        ad.setData(getAddress.getData());
        listView.setAdapter(ad);
        popuArea.setBackgroundDrawable(new BitmapDrawable());
        // Centred on screen rather than anchored to the field.
        popuArea.showAtLocation(view, Gravity.CENTER, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fills both edit fields and both ids from the same row, so the name, address and
                // ids stay consistent.
                etCustomerAddress.setText(getAddress.getData().get(position).getAddress());
                etUsername.setText(getAddress.getData().get(position).getPartyuser());
                mIdHouse = getAddress.getData().get(position).getIdhouse();
                mIdUsers = getAddress.getData().get(position).getIdusers();
                popuArea.dismiss();
            }
        });
    }

    /**
     * 请假类型查询
     */
    private void getHealthTypeHttp() {
        // Without a network connection nothing is sent; a toast is shown and any progress dialog
        // is dismissed.
        if (!NetUtils.isNetworkConnected(this)) {
            BToast.showText(this, getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();
            return;
        }
        try {
            // Parameters are joined as raw form text without URL encoding, so each value goes
            // through as stored.
            String request = Http + mService + Slash + mGateway + Slash + GetHealthType;
            String params = "platform=" + mConn + "&Conn=" + mConn + "&ck=" + mCk + "&UserCode=" + mCode
                    + "&name=" + mName + "&devicecode=" + mDeviceCode + "&accesstokens=" + mAccessTokens + "&Auth=" + mAuth;
            HttpUtils.doPostAsyn(request, params, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(final String result) {
                    Runnable runnable;
                    // An empty reply is reported as a timeout.
                    if (PublicUtils.isEmpty(result)) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(AskLeaveActivity.this, getString(R.string.connection_timedout));
                            }
                        };
                    } else {
                        final ResultOfListOfHealthTypeItem resultOfList = GsonUtil.GsonToBean(result, ResultOfListOfHealthTypeItem.class);
                        if (resultOfList != null) {
                            // A zero in either status field counts as failure and shows the server
                            // message without opening the picker.
                            if (resultOfList.getWsCode() == 0 || resultOfList.getCode() == 0) {
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(AskLeaveActivity.this, resultOfList.getMsg());
                                    }
                                };
                                AskLeaveActivity.this.runOnUiThread(runnable);
                                return;
                            } else if (resultOfList.getData() == null || resultOfList.getData().size() == 0) {
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(AskLeaveActivity.this, resultOfList.getMsg());
                                    }
                                };
                                AskLeaveActivity.this.runOnUiThread(runnable);
                                return;
                            } else {
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Replacing the list and opening the picker happen
                                        // together on the UI thread, so the picker never sees a
                                        // half-filled list.
                                        SYSDiaLogUtils.dismissProgress();
                                        // The shared list is replaced, not appended to, on the UI
                                        // thread before the picker reads it.
                                        healthTypeItemList.clear();
                                        healthTypeItemList.addAll(resultOfList.getData());
                                        showTypePick();
                                    }
                                };
                            }
                        } else {
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(AskLeaveActivity.this, getString(R.string.connection_timedout));
                                }
                            };
                        }
                    }
                    // Runs whichever runnable the branches above left without posting and
                    // returning themselves.
                    AskLeaveActivity.this.runOnUiThread(runnable);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户地址查询
     *
     * @param address 地址
     */
    private void getMatterAddresssByHttp(String address) {
        // Searches houses by the text typed in the address field and opens the address popup with
        // the matches.
        if (!NetUtils.isNetworkConnected(AskLeaveActivity.this)) {
            BToast.showText(AskLeaveActivity.this, getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();
            return;
        }
        try {
            // Hides the keyboard so the result popup is not covered.
            KeyBoardUtils.closeKeybord(etCustomerAddress, AskLeaveActivity.this);
            String request = Http + mService + Slash + mGateway + Slash + GetSelAddress;
            String params = "platform=" + mConn + "&Conn=" + mConn + "&ck=" + mCk + "&UserCode=" + mCode + "&name=" + mName
                    + "&devicecode=" + mDeviceCode + "&accesstokens=" + mAccessTokens + "&address=" + URLEncoder.encode(address, "UTF-8") + "&Auth=" + mAuth;
            HttpUtils.doPostAsyn(request, params, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(final String result) {
                    Runnable runnable;
                    // An empty reply or one that fails to parse ends the call silently, with no
                    // message.
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    final GetAddress getAddress = GsonUtil.GsonToBean(result, GetAddress.class);
                    if (getAddress == null) return;
                    // Here failure means both status fields are zero; the typed address is cleared
                    // so a wrong search is not kept.
                    if (getAddress.getCode() == 0 && getAddress.getWsCode() == 0) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(AskLeaveActivity.this, getAddress.getMsg(), 2);
                                etCustomerAddress.setText("");
                            }
                        };
                    } else {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // A successful reply needs a non-null data list; an empty list
                                // shows a not-found message and clears the address field.
                                if (getAddress.getData().size() != 0) {
                                    showBuildingPopup(getAddress);
                                } else {
                                    BToast.showText(AskLeaveActivity.this, "没有查询到地址房号", 2);
                                    etCustomerAddress.setText("");
                                }
                            }
                        };
                    }
                    AskLeaveActivity.this.runOnUiThread(runnable);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户地址查询(httpUrl)
     */
    private void getMatterAddressByHttp() {
        // Searches houses by customer name, posting a JSON body through the shared OkHttp client
        // with the connection repeated in the query string.
        if (!NetUtils.isNetworkConnected(AskLeaveActivity.this)) {
            BToast.showText(AskLeaveActivity.this, getResources().getString(R.string.error_net));
            SYSDiaLogUtils.dismissProgress();
            return;
        }
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        AddressBean mAddress = new AddressBean();
        mAddress.setPlatform(mConn);
        mAddress.setCk(mCk);
        mAddress.setName(mName);
        mAddress.setDevicecode(mDeviceCode);
        mAddress.setAccesstokens(mAccessTokens);
        // The customer name field is the search term sent as partyuser.
        mAddress.setPartyuser(etUsername.getText().toString().trim());
        mAddress.setUserCode(mCode);
        String params = GsonUtil.GsonString(mAddress);
        // The body is the JSON text sent with a JSON media type.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        String request = Http + mService + Slash + mGateway + Slash + GetAddress + "?conn=" + mConn;
        Request request1 = new Request.Builder().url(request).post(body).build();
        Call call = okHttpClient.newCall(request1);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                AskLeaveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(AskLeaveActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Runnable runnable;
                // Unlike the failure callback, these early returns show nothing to the user.
                if (response == null) {
                    return;
                }
                String result = response.body().string();
                Log.e(TAG, result.toString());
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                final GetAddress getAddress = GsonUtil.GsonToBean(result, GetAddress.class);
                if (getAddress == null) return;
                // Same failure rule as the text search, but the fields are not cleared on failure
                // or on an empty result.
                if (getAddress.getCode() == 0 && getAddress.getWsCode() == 0) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(AskLeaveActivity.this, getAddress.getMsg(), 2);
                        }
                    };
                } else {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (getAddress.getData().size() != 0) {
                                showBuildingPopup(getAddress);
                            } else {
                                BToast.showText(AskLeaveActivity.this, "没有查询到地址房号", 2);
                            }
                        }
                    };
                }
                AskLeaveActivity.this.runOnUiThread(runnable);
            }
        });
    }

    /**
     * Validates a new leave in order (project, house and user ids, name and address, type, times,
     * reason) and stops at the first failure with a toast; then it either hands off to the
     * workflow screen or posts the leave.
     */
    private void createLeaveHttp() {
        if (PublicUtils.isEmpty(mCk)) {
            BToast.showText(this, getString(R.string.please_select_project_customer));
            return;
        }
        // These ids are filled only by the address popup, so typing a name and address by hand is
        // not enough.
        if (PublicUtils.isEmpty(mIdUsers) || PublicUtils.isEmpty(mIdHouse)) {
            BToast.showText(this, "请搜索并选择客户或地址");
            return;
        }
        mUserName = etUsername.getText().toString().trim();
        mAddress = etCustomerAddress.getText().toString().trim();
        if (PublicUtils.isEmpty(mUserName) || PublicUtils.isEmpty(mAddress)) {
            BToast.showText(this, "客户名称或地址房号不能为空");
            return;
        }
        if (PublicUtils.isEmpty(mTypeCode) || PublicUtils.isEmpty(mApplyType)) {
            BToast.showText(this, "请假类型不能为空");
            return;
        }
        if (PublicUtils.isEmpty(mStDate) || PublicUtils.isEmpty(mEnDate)) {
            BToast.showText(this, "请假时间不能为空");
            return;
        }
        try {
            // An end time before the start time is rejected, while equal times pass; if either
            // value fails to parse the check is skipped and validation goes on.
            Date stTime = sdf.parse(mStDate);
            Date enTime = sdf.parse(mEnDate);
            if (stTime.after(enTime)) {
                BToast.showText(this, "请检查起止时间");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mCauseOf = etDealContent.getText().toString().trim();
        if (PublicUtils.isEmpty(mCauseOf)) {
            BToast.showText(this, "请假事由");
            return;
        }

        // A type with a workflow id goes to OACreateActivity instead of being posted here.
        if (!PublicUtils.isEmpty(mIdworkflow)) {
            toOA();
            return;
        }
        CreateLeaveData data = new CreateLeaveData();
        data.setTypecode(mTypeCode);
        data.setIdhouse(mIdHouse);
        data.setAddress(mAddress);
        data.setIdusers(mIdUsers);
        data.setUsername(mUserName);
        data.setCauseof(mCauseOf);
        data.setStdate(mStDate);
        data.setEndate(mEnDate);
        data.setApplicant(applicant);
        // New direct leaves are always created at the AUDITING node.
        data.setNextnode("AUDITING");
        data.setIdworkflow(mIdworkflow);
        data.setPlatform(mConn);
        data.setAccesstokens(mAccessTokens);
        data.setUserCode(mCode);
        data.setCk(mCk);
        data.setDevicecode(mDeviceCode);
        data.setAuth(mAuth);
        data.setName(mName);
        data.setIdrole(idRoles);
        String json = GsonUtil.GsonString(data);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        // The progress dialog is shown before the call is queued; each runnable in the callbacks
        // below dismisses it.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Log.d(TAG, "url：" + Http + mService + Slash + mGateway + Slash + CreateLeave);
        Request request = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + CreateLeave).post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                AskLeaveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(AskLeaveActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Runnable runnable;
                // A null response is reported with a network timeout message.
                if (response == null) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(AskLeaveActivity.this, " 网络超时请稍后再试");
                        }
                    };
                } else {
                    String result = response.body().string();
                    if (TextUtils.isEmpty(result)) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(AskLeaveActivity.this, getString(R.string.connection_timedout));
                            }
                        };
                    } else {
                        Log.d(TAG, "result" + result);
                        // A reply that cannot be parsed falls through to the timeout message
                        // posted at the end.
                        final ResultDataTime time = GsonUtil.GsonToBean(result, ResultDataTime.class);
                        if (time != null) {
                            final int code = time.getCode();
                            final int wsCode = time.getWsCode();
                            final String Msg = time.getMsg();

                            // Both branches dismiss the dialog, show the server message and
                            // return, so this screen stays open after a create.
                            if (code != 0 && wsCode != 0) {
                                AskLeaveActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(AskLeaveActivity.this, Msg);
                                    }
                                });
                                return;
                            } else {
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(AskLeaveActivity.this, Msg);
                                    }
                                };
                                AskLeaveActivity.this.runOnUiThread(runnable);
                                return;
                            }
                        } else {
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(AskLeaveActivity.this, AskLeaveActivity.this.getString(R.string.connection_timedout));
                                }
                            };
                        }
                    }
                }
                AskLeaveActivity.this.runOnUiThread(runnable);
            }
        });
    }

    /**
     * Saves an edited leave: it checks only time order and reason, since the other values come
     * from the Intent or the type popup, and it never goes through toOA.
     */
    private void updLeaveHttp() {
        try {
            // Same rule as for new leaves: start must not be after end, and a parse failure skips
            // the check.
            Date stTime = sdf.parse(mStDate);
            Date enTime = sdf.parse(mEnDate);
            if (stTime.after(enTime)) {
                BToast.showText(this, "请检查起止时间");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mCauseOf = etDealContent.getText().toString().trim();
        if (PublicUtils.isEmpty(mCauseOf)) {
            BToast.showText(this, "请假事由不能为空");
            return;
        }

        // Address and customer name are the Intent values, not re-read from the locked fields.
        CreateLeaveData data = new CreateLeaveData();
        data.setTypecode(mTypeCode);
        data.setIdhouse(mIdHouse);
        data.setAddress(mAddress);
        data.setIdusers(mIdUsers);
        data.setUsername(mUserName);
        data.setCauseof(mCauseOf);
        data.setStdate(mStDate);
        data.setEndate(mEnDate);
        // Notes, signature, next node and the apply-for id come from the Intent, so the update
        // carries the existing record's identity and state.
        data.setNotes(notes);
        data.setSignature(signature);
        data.setApplicant(applicant);
        data.setNextnode(mNextNode);
        data.setIdworkflow(mIdworkflow);
        data.setIdapplyfor(mIdApplyFor);
        data.setPlatform(mConn);
        data.setAccesstokens(mAccessTokens);
        data.setUserCode(mCode);
        data.setCk(mCk);
        data.setDevicecode(mDeviceCode);
        data.setAuth(mAuth);
        data.setName(mName);
        data.setIdrole(idRoles);
        String json = GsonUtil.GsonString(data);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Log.d(TAG, "url：" + Http + mService + Slash + mGateway + Slash + UpdLeave);
        Request request = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + UpdLeave).post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                AskLeaveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(AskLeaveActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Runnable runnable;
                if (response == null) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(AskLeaveActivity.this, " 网络超时请稍后再试");
                        }
                    };
                } else {
                    String result = response.body().string();
                    if (TextUtils.isEmpty(result)) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(AskLeaveActivity.this, getString(R.string.connection_timedout));
                            }
                        };
                    } else {
                        Log.d(TAG, "result" + result);
                        final ResultDataTime time = GsonUtil.GsonToBean(result, ResultDataTime.class);
                        if (time != null) {
                            final int code = time.getCode();
                            final int wsCode = time.getWsCode();
                            final String Msg = time.getMsg();

                            // When both status fields are non-zero the screen returns 100 to its
                            // caller and closes; any other result only shows the message and keeps
                            // the screen open.
                            if (code != 0 && wsCode != 0) {
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(AskLeaveActivity.this, Msg);
                                        setResult(100);
                                        finish();
                                    }
                                };
                            } else {
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(AskLeaveActivity.this, Msg);
                                    }
                                };
                            }
                        } else {
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(AskLeaveActivity.this, AskLeaveActivity.this.getString(R.string.connection_timedout));
                                }
                            };
                        }
                    }
                }
                // Posts whichever runnable the branches above selected.
                AskLeaveActivity.this.runOnUiThread(runnable);
            }
        });
    }

    /**
     * 临时通行
     */
    private void addLongTermHttp() {
        // Creates a temporary pass: the same project and customer checks as a leave, then a day
        // count read from the validity field.
        if (PublicUtils.isEmpty(mCk)) {
            BToast.showText(this, getString(R.string.please_select_project_customer));
            return;
        }
        if (PublicUtils.isEmpty(mIdUsers) || PublicUtils.isEmpty(mIdHouse)) {
            BToast.showText(this, "请搜索并选择客户或地址");
            return;
        }
        mUserName = etUsername.getText().toString().trim();
        mAddress = etCustomerAddress.getText().toString().trim();
        if (PublicUtils.isEmpty(mUserName) || PublicUtils.isEmpty(mAddress)) {
            BToast.showText(this, "客户名称或地址房号不能为空");
            return;
        }

        String expday = tvExpday.getText().toString().trim();
        // Anything that is not an integer, including an empty field, leaves 0 and is rejected
        // below; "7" becomes 7 days.
        int iExpDay = 0;
        try {
            iExpDay = Integer.parseInt(expday);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only zero is rejected, so a negative number typed into the field is still sent.
        if (iExpDay == 0) {
            BToast.showText(this, "请检查有效期填写");
            return;
        }

        // No dates or leave type are sent; the server gets the day count as a number.
        AddLongTermData data = new AddLongTermData();
        data.setIdhouse(mIdHouse);
        data.setAddress(mAddress);
        data.setIdusers(mIdUsers);
        data.setUsername(mUserName);
        data.setExpday(iExpDay);
        data.setPlatform(mConn);
        data.setAccesstokens(mAccessTokens);
        data.setUserCode(mCode);
        data.setCk(mCk);
        data.setDevicecode(mDeviceCode);
        data.setAuth(mAuth);
        data.setName(mName);
        data.setIdrole(idRoles);
        String json = GsonUtil.GsonString(data);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        // The progress dialog is shown before the call is queued and dismissed by whichever
        // runnable handles the outcome.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Log.d(TAG, "url：" + Http + mService + Slash + mGateway + Slash + AddLongTerm);
        Request request = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + AddLongTerm).post(body).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                AskLeaveActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(AskLeaveActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Runnable runnable;
                if (response == null) {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(AskLeaveActivity.this, " 网络超时请稍后再试");
                        }
                    };
                } else {
                    String result = response.body().string();
                    if (TextUtils.isEmpty(result)) {
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(AskLeaveActivity.this, getString(R.string.connection_timedout));
                            }
                        };
                    } else {
                        Log.d(TAG, "result" + result);
                        final ResultDataTime time = GsonUtil.GsonToBean(result, ResultDataTime.class);
                        if (time != null) {
                            final int code = time.getCode();
                            final int wsCode = time.getWsCode();
                            final String Msg = time.getMsg();

                            // Both status outcomes only show the server message; the screen stays
                            // open either way.
                            if (code != 0 && wsCode != 0) {
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(AskLeaveActivity.this, Msg);
                                    }
                                };
                            } else {
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        SYSDiaLogUtils.dismissProgress();
                                        BToast.showText(AskLeaveActivity.this, Msg);
                                    }
                                };
                            }
                        } else {
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    BToast.showText(AskLeaveActivity.this, AskLeaveActivity.this.getString(R.string.connection_timedout));
                                }
                            };
                        }
                    }
                }
                AskLeaveActivity.this.runOnUiThread(runnable);
            }
        });
    }


}
