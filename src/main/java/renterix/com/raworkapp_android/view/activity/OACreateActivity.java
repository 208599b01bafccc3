/*
 * Builds and submits an OA filing form. Login values come from shared preferences, endpoint pieces
 * from DBManagerSingletonUtil, and the request's subject details come from intent extras, which
 * prefill the title and content. The user picks a sending unit and department, a receiving unit
 * and department, a responsible staff member and a due date through popups. The department list is
 * fetched once at startup into departmentItems, and all three picker taps read it. A department
 * tapped in the "response" picker triggers a staff fetch that opens a second popup. The submit
 * button checks every choice, then posts JSON to either the CreateFile or the CreateLeaveOA
 * endpoint. Network replies arrive on OkHttp callback threads, so each UI change goes through
 * runOnUiThread. On success the screen sets result 100 and finishes.
 */
package renterix.com.raworkapp_android.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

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
import renterix.com.raworkapp_android.model.adapter.OADepartmentAdapter;
import renterix.com.raworkapp_android.model.adapter.OAStaffAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.ApplyByFlow;
import renterix.com.raworkapp_android.model.bean.CreateLeaveOAData;
import renterix.com.raworkapp_android.model.bean.ResultDataTime;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfDepartmentItem;
import renterix.com.raworkapp_android.model.bean.ResultOfListOfStaffItem;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

/**
 * initData sets text on etTitle and etContent, which ButterKnife binds in initView, so initView
 * has to run before initData.
 */
public class OACreateActivity extends BaseActivity {
    protected final String TAG = OACreateActivity.class.getSimpleName();
    /**
     * Key names used with SharedPrefUtil; ProjectConstant_USER_SHARED names the preference file
     * itself.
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
    private final String ProjectConstant_IDROLES = "idroles";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String Mobile = "Mobile";
    //Version
    private final String VERSION = "2021.0.0.1";
    /**
     * These run as field initializers when the activity object is constructed, before initView or
     * initData. Each request URL is joined as Http + Service + Slash + Gateway + Slash + endpoint
     * + "?conn=" + Conn. Only Service, Gateway and Conn come from preferences; the rest come from
     * these lookups.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String GetDepartmentList = DBManagerSingletonUtil.getDBManager().qurey("GetDepartmentList");
    private final String GetStaffByDep = DBManagerSingletonUtil.getDBManager().qurey("GetStaffByDep");
    private final String CreateFile = DBManagerSingletonUtil.getDBManager().qurey("CreateFile");
    private final String CreateLeaveOA = DBManagerSingletonUtil.getDBManager().qurey("CreateLeaveOA");
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_send_to)
    TextView tvSendTo;
    @BindView(R.id.tv_branch)
    TextView tvBranch;
    @BindView(R.id.tv_to_agency)
    TextView tvToAgency;
    @BindView(R.id.tv_to_office)
    TextView tvToOffice;
    @BindView(R.id.tv_response)
    TextView tvResponse;
    @BindView(R.id.tv_estimate)
    TextView tvEstimate;
    @BindView(R.id.bt_create_oa)
    Button btCreateOa;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    private SharedPrefUtil sps;
    /**
     * Filled in initView from preferences, except Ck, which initData reads from the intent in both
     * branches. Conn is sent three times per request: as the "conn" and "platform" fields and as
     * the conn query parameter.
     */
    private String code, Service, Gateway, Conn, name, Auth, accesstokens, Ck, devicecode;
    /**
     * Module picks the branch in initData and the submit route. In the leave branch orderno is
     * copied from idapplyfor and WorkFlowId from isapproval, so these two fields mean different
     * things per branch.
     */
    private String Module, orderno, WorkFlowId, iduser;
    /**
     * Top-level units, each holding its departments in getChild(). The whole list is replaced from
     * the OkHttp callback thread when a fetch returns non-empty data, and it is empty until then.
     */
    private List<ResultOfListOfDepartmentItem.DepartmentItem> departmentItems = new ArrayList<>();
    /**
     * Index into departmentItems of the unit last tapped in the left column of the "send" or "to"
     * picker. Both reset to 0 when either of those pickers is dismissed, which matches the right
     * column's default of unit 0.
     */
    private int sendChosenIndex = 0;
    private int toChosenIndex = 0;

    /**
     * Null until a department is tapped in the matching picker. The submit button refuses to send
     * while either one is null.
     */
    private ResultOfListOfDepartmentItem.DepartmentItem sendDepartmentItemChosen = null;
    private ResultOfListOfDepartmentItem.DepartmentItem toDepartmentItemChosen = null;

    /**
     * Replaced on each successful staff fetch. staffItem is the chosen person; the submit check
     * guarantees it is non-null before either request method reads its id and name.
     */
    private List<ResultOfListOfStaffItem.StaffItem> staffItemList = new ArrayList<>();
    private ResultOfListOfStaffItem.StaffItem staffItem = null;
    /**
     * Written on the OkHttp callback thread and read later inside the Runnable posted to the UI
     * thread, so the message survives the thread switch.
     */
    private String Msg;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Screen title shown in the shared header layout.
        tvTitle.setText("创建 呈(传)阅件");
        //用户信息储存
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        //获取企业
        code = sps.getString(ProjectConstant_CODE, null);
        //获取服务器端点
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        //获取用户名
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        //授权码
        Auth = sps.getString(ProjectConstant_AUTH, null);
        //登录用户
        iduser = sps.getString(ProjectConstant_IDROLES, null);
        //登录令牌
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        //设备代号
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
    }

    /**
     * Used only in the "Service" branch, and only to build the prefilled content text.
     */
    private String partyuser, telcode, workers, curdate, orderContent, typedesc;

    @Override
    public void initData() {
        // Only the exact string "Service" selects the service-order branch. Any other value,
        // including a missing extra (null), falls to the leave branch. Calling equals on the
        // literal keeps a null Module from throwing.
        Module = getIntent().getStringExtra("module");
        if ("Service".equals(Module)) {
            Ck = getIntent().getStringExtra("ck");
            orderno = getIntent().getStringExtra("orderno");
            typedesc = getIntent().getStringExtra("typedesc");
            WorkFlowId = getIntent().getStringExtra("idworkflow");
            StringBuffer content;
            partyuser = getIntent().getStringExtra("partyuser");
            telcode = getIntent().getStringExtra("telcode");
            address = getIntent().getStringExtra("address");
            workers = getIntent().getStringExtra("workers");
            curdate = getIntent().getStringExtra("curdate");
            orderContent = getIntent().getStringExtra("content");
            // A missing extra is concatenated as the text "null", for example "nullOA审批". The user
            // can still edit the field before sending.
            etTitle.setText(typedesc + "OA审批");//送件标题
            //送件内容
            content = new StringBuffer()
                    .append("受理对象:").append(partyuser).append("（" + telcode + "）\n")
                    .append("地址房号:").append(address).append("\n")
                    .append("处理者:").append(workers).append("\n")
                    .append("受理时间:").append(curdate).append("\n")
                    .append("服务类型:").append(typedesc).append("\n")
                    .append("受理内容:").append(orderContent).append("\n");
            etContent.setText(content);//送件内容
        } else {
            StringBuffer content;
            // Leave-request fields. Most are only copied into the leaveinfo part of
            // createLeaveOAHttp; some also feed the prefilled title and content.
            typeCode = getIntent().getStringExtra("typecode");
            idHouse = getIntent().getStringExtra("idhouse");
            address = getIntent().getStringExtra("address");
            idusers = getIntent().getStringExtra("idusers");
            username = getIntent().getStringExtra("username");
            causeOf = getIntent().getStringExtra("causeof");
            notes = getIntent().getStringExtra("notes");
            stdate = getIntent().getStringExtra("stdate");
            endate = getIntent().getStringExtra("endate");
            applicant = getIntent().getStringExtra("applicant");
            signature = getIntent().getStringExtra("signature");
            nextnode = getIntent().getStringExtra("nextnode");
            idapplyfor = getIntent().getStringExtra("idapplyfor");
            idworkflow = getIntent().getStringExtra("idworkflow");
            isapproval = getIntent().getStringExtra("isapproval");
            applytype = getIntent().getStringExtra("applytype");
            Ck = getIntent().getStringExtra("ck");

            // This copy drives the submit route. An empty idapplyfor makes orderno empty, so the
            // button calls createLeaveOAHttp; a non-empty one makes it call createFileHttp.
            orderno = idapplyfor;
            WorkFlowId = isapproval;
            etTitle.setText(applytype + "OA审批");//送件标题
            // Unlike the service text, the last line has no trailing newline. It reads as start
            // date, "至", end date.
            content = new StringBuffer()
                    .append("请假分类:").append(applytype).append("\n")
                    .append("资源地址:").append(address).append("\n")
                    .append("客户名称:").append(username).append("\n")
                    .append("请假事由:").append(causeOf).append("\n")
                    .append("请假时间:").append(stdate).append("至").append(endate);
            etContent.setText(content);//送件内容
        }

        // Closes the screen without setting a result.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OACreateActivity.this.finish();
            }
        });

        /**
         * 发起部门
         */
        tvSendTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping here while the list is empty retries the fetch instead of opening the
                // picker. This keeps showDepartPick, which reads departmentItems.get(0), from
                // running on an empty list.
                if (departmentItems == null || departmentItems.size() == 0) {
                    BToast.showText(OACreateActivity.this, "获取部门失败请稍后重试");
                    getDepartmentListHttp();
                    return;
                }
                showDepartPick("send");
            }
        });

        /**
         * 接收部门
         */
        tvToAgency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same empty-list guard and retry as the sending picker, anchored on the receiving
                // field.
                if (departmentItems == null || departmentItems.size() == 0) {
                    BToast.showText(OACreateActivity.this, "获取部门失败请稍后重试");
                    getDepartmentListHttp();
                    return;
                }
                showDepartPick("to");
            }
        });

        /**
         * 负责人
         */
        tvResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The responsible-person picker first needs a department, so it reuses the same
                // department list and guard.
                if (departmentItems == null || departmentItems.size() == 0) {
                    BToast.showText(OACreateActivity.this, "获取部门失败请稍后重试");
                    getDepartmentListHttp();
                    return;
                }
                showDepartPick("response");
            }
        });

        /**
         * 时间估计
         */
        tvEstimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date popup is the only way tvEstimate gets text, and the submit check
                // requires that text.
                showTimePick();
            }
        });

        /**
         * 创建OA
         */
        btCreateOa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and stop at the first gap, so only one missing item
                // is reported per tap.
                if (sendDepartmentItemChosen == null) {
                    BToast.showText(OACreateActivity.this, "请选择发起部门");
                    return;
                } else if (toDepartmentItemChosen == null) {
                    BToast.showText(OACreateActivity.this, "请选择接收部门");
                    return;
                } else if (staffItem == null) {
                    BToast.showText(OACreateActivity.this, "请选择负责人");
                    return;
                } else if (PublicUtils.isEmpty(tvEstimate.getText().toString().trim())) {
                    BToast.showText(OACreateActivity.this, "请选择要求完成的时间");
                    return;
                } else if (PublicUtils.isEmpty(etTitle.getText().toString().trim())) {
                    BToast.showText(OACreateActivity.this, "标题不能为空");
                    return;
                } else if (PublicUtils.isEmpty(etContent.getText().toString().trim())) {
                    BToast.showText(OACreateActivity.this, "内容不能为空");
                    return;
                }

                // Routing example: Module "Service" always uses CreateFile. Otherwise an empty
                // orderno (empty idapplyfor) uses CreateLeaveOA, and a non-empty one uses
                // CreateFile. Both paths show a blocking progress dialog until the reply arrives.
                if ("Service".equals(Module)) {
                    createFileHttp();
                } else {
                    if (PublicUtils.isEmpty(orderno)) {
                        createLeaveOAHttp();
                    } else {
                        createFileHttp();
                    }
                }
            }
        });

        //获取项目部门列表
        getDepartmentListHttp();
    }


    /**
     * //-----------------------人事类请假转OA申请参数-------------------------
     */
    private String typeCode;
    private String idHouse;
    /**
     * Set in both initData branches. It is only sent through leaveinfo in createLeaveOAHttp; in
     * the service branch it only feeds the content text.
     */
    private String address;
    private String idusers;
    private String username;
    private String causeOf;
    private String notes;
    private String stdate;
    private String endate;
    private String applicant;
    private String signature;
    /**
     * Read from the intent, but createLeaveOAHttp sends the fixed value "TOOA" as nextnode instead
     * of this field.
     */
    private String nextnode;
    private String idapplyfor;
    /**
     * Sent as leaveinfo's idworkflow. The apply-flow part gets WorkFlowId, which in this branch
     * holds isapproval.
     */
    private String idworkflow;
    /**
     * Copied into WorkFlowId in initData and used only through that copy.
     */
    private String isapproval;
    private String applytype;


    @Override
    public int initLayout() {
        // The layout that ButterKnife.bind in initView resolves the @BindView fields against.
        return R.layout.activity_oa_create;
    }

    /**
     * Unit index for the "response" picker, kept apart from sendChosenIndex and toChosenIndex. The
     * dismiss listener resets only the index that belongs to the picker being closed.
     */
    private int resChosenIndex = 0;

    /**
     * 单位与项目/部门选择弹窗
     *
     * @param opt "send"、"to" 或 "response"
     */
    private void showDepartPick(String opt) {
        // Two-column popup: the left list shows units and the right list shows the tapped unit's
        // departments. opt chooses the anchor view, which index field records the left tap, and
        // what a right tap does.
        View view = getLayoutInflater().inflate(R.layout.double_spinner, null);
        // 300 dp is converted to pixels because PopupWindow takes pixel sizes.
        int height = PublicUtils.dp2px(this, 300);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Only "send", "to" and "response" are passed by the click handlers. Any other value would
        // show no popup.
        switch (opt) {
            case "send":
                popupWindow.showAsDropDown(tvSendTo);
                break;
            case "to":
                popupWindow.showAsDropDown(tvToAgency);
                break;
            case "response":
                popupWindow.showAsDropDown(tvResponse);
                break;
        }
        popupWindow.setFocusable(true);
        // Resets the unit indexes and passes 1f to PublicUtils.attributes, undoing the 0.4f set
        // when the popup opened. Every way of closing goes through here, including selection, an
        // outside tap and the staff picker closing it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!"response".equals(opt)) {
                    sendChosenIndex = 0;
                    toChosenIndex = 0;
                } else {
                    resChosenIndex = 0;
                }
                PublicUtils.attributes(OACreateActivity.this, 1f);
            }
        });
        // Passes 0.4f when the popup opens; the dismiss listener passes 1f back.
        PublicUtils.attributes(OACreateActivity.this, 0.4f);
        TextView tvTitOne = (TextView) view.findViewById(R.id.tv_tit_one);
        TextView tvTitTwo = (TextView) view.findViewById(R.id.tv_tit_two);
        ListView listViewOne = (ListView) view.findViewById(R.id.lv_one);
        ListView listViewTwo = (ListView) view.findViewById(R.id.lv_two);

        tvTitOne.setText("单位");
        tvTitTwo.setText("项目/部门");

        // The first adapter serves the unit column and the second the department column. The
        // second is refilled whenever a unit is tapped.
        OADepartmentAdapter oaDepartmentAdapter = new OADepartmentAdapter(this);
        OADepartmentAdapter oaDepartmentAdapter1 = new OADepartmentAdapter(this);
        oaDepartmentAdapter.setData(departmentItems);
        listViewOne.setAdapter(oaDepartmentAdapter);
        //单位
        listViewOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                //点击单位时更新项目/部门的数据
                List<ResultOfListOfDepartmentItem.DepartmentItem> twoList = departmentItems.get(pos).getChild();
                // The department column switches to the tapped unit's children, and the unit's
                // position is stored in the index field for this opt. The right-column handler
                // uses that index to find the same unit again.
                oaDepartmentAdapter1.setData(twoList);
                oaDepartmentAdapter1.notifyDataSetChanged();
                switch (opt) {
                    case "send":
                        sendChosenIndex = pos;
                        break;
                    case "to":
                        toChosenIndex = pos;
                        break;
                    case "response":
                        resChosenIndex = pos;
                        break;
                }
            }
        });
        //默认填充第一个单位的项目/部门
        List<ResultOfListOfDepartmentItem.DepartmentItem> twoList = departmentItems.get(0).getChild();
        // Before any left tap the right column shows unit 0's departments. The index fields also
        // start at 0, so a right tap with no left tap still resolves against unit 0.
        oaDepartmentAdapter1.setData(twoList);
        listViewTwo.setAdapter(oaDepartmentAdapter1);
        listViewTwo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                switch (opt) {
                    case "send":
                        // Example: tap unit 2, then department 1. That stores
                        // departmentItems.get(2).getChild().get(1), writes unit 2's organize text
                        // into tvSendTo and the department's into tvBranch. Those two texts are
                        // what createFileHttp and createLeaveOAHttp send as sendto and branch.
                        sendDepartmentItemChosen = departmentItems.get(sendChosenIndex).getChild().get(position);
                        tvSendTo.setText(departmentItems.get(sendChosenIndex).getOrganize());
                        tvBranch.setText(sendDepartmentItemChosen.getOrganize());
                        popupWindow.dismiss();
                        break;
                    case "to":
                        // The receiving side mirrors the sending side. tvToAgency and tvToOffice
                        // later become toAgency and toOffice in the request.
                        tvToAgency.setText(departmentItems.get(toChosenIndex).getOrganize());
                        toDepartmentItemChosen = departmentItems.get(toChosenIndex).getChild().get(position);
                        tvToOffice.setText(toDepartmentItemChosen.getOrganize());
                        popupWindow.dismiss();
                        break;
                    case "response":
                        // The popup stays open here. Staff for the tapped department's orgcode are
                        // fetched, and the popup is passed along so a staff pick can close both
                        // windows.
                        ResultOfListOfDepartmentItem.DepartmentItem departmentItem = departmentItems.get(resChosenIndex).getChild().get(position);
                        getStaffByDepHttp(departmentItem.getOrgcode(), popupWindow);
                        break;
                }
            }
        });
    }

    /**
     * 负责人选择弹窗
     *
     * @param outPop 部门选择弹窗，选中负责人后一并关闭
     */
    private void showStaffPick(PopupWindow outPop) {
        // Opens over the department picker. The department picker is handed in so it can be locked
        // while this list is open and closed together with it on a pick.
        View view = getLayoutInflater().inflate(R.layout.pop_ord_matter, null);
        int height = PublicUtils.dp2px(this, 300);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Placed at the bottom of the screen rather than dropped below a field.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        ListView listView = (ListView) view.findViewById(R.id.lv_ord);
        OAStaffAdapter oAStaffAdapter = new OAStaffAdapter(this);
        // Shows the staffItemList that the fetch stored just before this method was posted to the
        // UI thread.
        oAStaffAdapter.setData(staffItemList);
        listView.setAdapter(oAStaffAdapter);
        // When the staff list closes without a pick, the department picker stays open, so outside
        // taps are allowed to close it again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (outPop.isShowing()) {
                    outPop.setOutsideTouchable(true);
                }
            }
        });
        // While the staff list is open, outside taps must not close the department picker
        // underneath it.
        outPop.setOutsideTouchable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Picking a staff member stores it and shows the name, then closes both popups.
                // Closing outPop runs its dismiss listener, which resets resChosenIndex and passes
                // 1f to PublicUtils.attributes.
                staffItem = staffItemList.get(position);
                tvResponse.setText(staffItem.getStaffname());
                outPop.dismiss();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 时间选择器
     */
    private void showTimePick() {
        // Uses a start/end picker layout but hides the end calendar, so only one date is chosen.
        View view = View.inflate(this, R.layout.stime_etime_picker, null);
        int height = PublicUtils.dp2px(this, 300);
        // The width follows the calendar; the height is fixed at 300 dp like the other popups.
        final PopupWindow datePop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        datePop.setBackgroundDrawable(getDrawable(R.drawable.kinput_yi_bt_shape));
        // Drops below tvEstimate, offset 10 pixels down.
        datePop.showAsDropDown(tvEstimate, 0, 10);
        datePop.setOutsideTouchable(true);
        PublicUtils.attributes(OACreateActivity.this, 0.4f);
        datePop.setFocusable(true);
        // Restores the attributes value dimmed to 0.4f when the picker opened.
        datePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(OACreateActivity.this, 1f);
            }
        });
        //开始时间选择
        CalendarView cvStime = (CalendarView) view.findViewById(R.id.cv_stime);
        CalendarView cvEtime = (CalendarView) view.findViewById(R.id.cv_etime);
        cvEtime.setVisibility(View.GONE);

        //开始日历选择
        cvStime.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView calendarView, int i, int i1, int i2) {
                // CalendarView months are zero-based, so 1 is added, and month and day are padded
                // to two digits. For example, month index 8 gives "09", index 10 gives "11", and
                // day 7 gives "07", giving text in year-MM-dd form.
                String month = "", day = "";
                if ((i1 + 1) < 10) {
                    month = "0" + (i1 + 1);
                } else {
                    month = (i1 + 1) + "";
                }

                if (i2 < 10) {
                    day = "0" + i2;
                } else {
                    day = i2 + "";
                }

                String time = i + "-" + month + "-" + day;
                // Selecting any day both fills the field and closes the popup. This text is sent
                // unchanged as the estimate.
                tvEstimate.setText(time);
                datePop.dismiss();
            }
        });

    }

    /**
     * 获取项目部门列表
     */
    private void getDepartmentListHttp() {
        // Shown on each fetch, including retries from the picker taps, and dismissed in both
        // callbacks.
        SYSDiaLogUtils.showProgressDialog(OACreateActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "获取项目部门中", false, false);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        //创建form表单，表示传递参数
        FormBody.Builder body = new FormBody.Builder();
        // The same value goes as "conn" and "platform"; ck comes from the intent.
        body.add("conn", Conn)
                .add("platform", Conn)
                .add("ck", Ck);
        FormBody formBody = body.build();
        okHttpClient.newCall(
                new Request.Builder()
                        .url(Http + Service + Slash + Gateway + Slash + GetDepartmentList + "?conn=" + Conn)
                        .post(formBody)
                        .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Only the dialog is dismissed and no message is shown. departmentItems
                        // keeps its old contents, so the next picker tap retries.
                        SYSDiaLogUtils.dismissProgress();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The dialog is closed first, so each early return below leaves no dialog
                        // open.
                        SYSDiaLogUtils.dismissProgress();
                        if (response == null) {
                            return;
                        }
                        // The body can be read only once, so the whole reply is kept in result for
                        // logging and parsing.
                        String result = response.body().string();
                        if (PublicUtils.isEmpty(result)) {
                            return;
                        }
                        Log.d(TAG, result);
                        ResultOfListOfDepartmentItem resultOfList
                                = GsonUtil.GsonToBean(result, ResultOfListOfDepartmentItem.class);
                        if (resultOfList == null) {
                            return;
                        }
                        // A reply counts as failed when either code or wsCode is 0; success needs
                        // both non-zero. For example, code 1 with wsCode 0 shows the failure toast
                        // and leaves the list unchanged.
                        if (resultOfList.getCode() == 0 || resultOfList.getWsCode() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BToast.showText(OACreateActivity.this, "获取部门失败" + resultOfList.getMsg());
                                }
                            });
                        } else {
                            // An empty or missing data list also counts as failure. Only non-empty
                            // data replaces departmentItems, so the pickers never receive an empty
                            // list from this path.
                            if (resultOfList.getData() == null || resultOfList.getData().size() == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(OACreateActivity.this, "获取部门失败" + resultOfList.getMsg());
                                    }
                                });
                            } else {
                                //更新数据
                                departmentItems = resultOfList.getData();

                            }
                        }
                    }
                });
    }

    /**
     * 获取部门员工列表
     *
     * @param orgCode 部门编码
     */
    private void getStaffByDepHttp(String orgCode, PopupWindow outPop) {
        // Same request shape as the department fetch, with the department's orgcode added to the
        // form.
        SYSDiaLogUtils.showProgressDialog(OACreateActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType
                , "", false, false);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        //创建form表单，表示传递参数
        FormBody.Builder body = new FormBody.Builder();
        body.add("conn", Conn)
                .add("platform", Conn)
                .add("ck", Ck)
                .add("orgcode", orgCode);
        FormBody formBody = body.build();
        okHttpClient.newCall(
                new Request.Builder()
                        .url(Http + Service + Slash + Gateway + Slash + GetStaffByDep + "?conn=" + Conn)
                        .post(formBody)
                        .build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On failure the department picker stays open, so the user can tap another
                        // department or the same one again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(OACreateActivity.this, "获取部门员工失败， 网络超时请稍后再试");
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Each failure branch below shows a toast and leaves staffItemList
                        // unchanged.
                        SYSDiaLogUtils.dismissProgress();
                        if (response == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BToast.showText(OACreateActivity.this, "获取部门员工失败， 网络超时请稍后再试");
                                }
                            });
                        } else {
                            // Read once into a string, as in the department fetch.
                            String result = response.body().string();
                            if (PublicUtils.isEmpty(result)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BToast.showText(OACreateActivity.this, "获取部门员工失败， 网络超时请稍后再试");
                                    }
                                });
                            } else {
                                Log.d(TAG, result);
                                ResultOfListOfStaffItem resultOfList
                                        = GsonUtil.GsonToBean(result, ResultOfListOfStaffItem.class);
                                if (resultOfList == null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            BToast.showText(OACreateActivity.this, "获取部门员工失败， 网络超时请稍后再试");
                                        }
                                    });
                                } else {
                                    // Same success rule as the department fetch: both codes must
                                    // be non-zero.
                                    if (resultOfList.getCode() == 0 || resultOfList.getWsCode() == 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                BToast.showText(OACreateActivity.this, "获取部门员工失败" + resultOfList.getMsg());
                                            }
                                        });
                                    } else {
                                        // Empty data is reported with the server message and opens
                                        // no picker.
                                        if (resultOfList.getData() == null || resultOfList.getData().size() == 0) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    BToast.showText(OACreateActivity.this, "获取部门员工失败" + resultOfList.getMsg());
                                                }
                                            });
                                        } else {
                                            //更新数据
                                            staffItemList = resultOfList.getData();
                                            // The list is stored on the callback thread before the
                                            // picker is posted, so showStaffPick reads the new
                                            // list on the UI thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showStaffPick(outPop);
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 送件接口
     */
    private void createFileHttp() {
        // Sends one ApplyByFlow object as JSON. It carries login values from preferences, Module,
        // orderno and WorkFlowId from initData, and the text currently in the form and picker
        // fields.
        SYSDiaLogUtils.showProgressDialog(OACreateActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, false);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        //请求数据
        ApplyByFlow applyFlowInfo = new ApplyByFlow();
        applyFlowInfo.setAccesstokens(accesstokens);
        applyFlowInfo.setAuth(Auth);
        applyFlowInfo.setCk(Ck);
        applyFlowInfo.setPlatform(Conn);
        applyFlowInfo.setConn(Conn);
        applyFlowInfo.setDevicecode(devicecode);
        applyFlowInfo.setUserCode(code);
        applyFlowInfo.setName(name);
        applyFlowInfo.setWorkFlowId(WorkFlowId);
        // Title and content are sent as typed, untrimmed and possibly edited from the prefilled
        // text.
        applyFlowInfo.setTitle(etTitle.getText().toString());
        applyFlowInfo.setContent(etContent.getText().toString());
        applyFlowInfo.setModule(Module);
        applyFlowInfo.setOrderNo(orderno);
        // These are the display names the pickers wrote into the TextViews, not ids. The
        // responsible person is the only choice also sent by id.
        applyFlowInfo.setSendto(tvSendTo.getText().toString());
        applyFlowInfo.setBranch(tvBranch.getText().toString());
        applyFlowInfo.setToAgency(tvToAgency.getText().toString());
        applyFlowInfo.setToOffice(tvToOffice.getText().toString());
        // The submit button returns early while staffItem is null, so it is set whenever this
        // method runs.
        applyFlowInfo.setResponseId(staffItem.getIdstaff());
        applyFlowInfo.setResponse(staffItem.getStaffname());
        applyFlowInfo.setEstimate(tvEstimate.getText().toString());

        String paramJson = GsonUtil.GsonString(applyFlowInfo);
        Log.d(TAG, "url：" + Http + Service + Slash + Gateway + Slash + CreateFile + "?conn=" + Conn);
        // Called through FormBody, this is the static RequestBody.create. The body is the JSON
        // string with a JSON media type, not form fields.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), paramJson);
        //访问服务器
        okHttpClient.newCall(new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + CreateFile + "?conn=" + Conn)
                .post(requestBody)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Posted to the UI thread because dismissing the dialog and showing a toast touch
                // views. The stack trace is printed on the callback thread.
                OACreateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(OACreateActivity.this, " 网络超时请稍后再试");
                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Each early exit below dismisses the dialog itself, since no shared cleanup runs
                // after the branches.
                if (response == null) {
                    OACreateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OACreateActivity.this, " 网络超时请稍后再试");
                        }
                    });
                    return;
                }
                // Read once; an empty body is treated like a timeout and shows the
                // connection_timedout string.
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    OACreateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OACreateActivity.this, OACreateActivity.this.getString(R.string.connection_timedout));
                        }
                    });
                    return;
                }
                Log.d(TAG, "result" + result);
                ResultDataTime resultDataTime = GsonUtil.GsonToBean(result, ResultDataTime.class);
                if (resultDataTime == null) {
                    OACreateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OACreateActivity.this, OACreateActivity.this.getString(R.string.connection_timedout));
                        }
                    });
                    return;
                }
                // code and wsCode decide the outcome. The server message is kept in the Msg field
                // so the Runnable can show it in either outcome.
                int code = resultDataTime.getCode();
                int wsCode = resultDataTime.getWsCode();
                Msg = resultDataTime.getMsg();

                // With either code 0 the message is shown and the form stays open for another try.
                // Otherwise the message is shown, result 100 is set for the calling screen, and
                // the activity finishes.
                if (code == 0 || wsCode == 0) {
                    OACreateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OACreateActivity.this, Msg);
                        }
                    });
                } else {
                    OACreateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OACreateActivity.this, Msg);
                            OACreateActivity.this.setResult(100);
                            OACreateActivity.this.finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * 人事申请
     */
    private void createLeaveOAHttp() {
        // The JSON holds two nested parts filled in place through their getters. applyflowinfo
        // mirrors the ApplyByFlow sent by createFileHttp, and leaveinfo carries the leave fields
        // read from the intent.
        SYSDiaLogUtils.showProgressDialog(OACreateActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, false);
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        //请求数据
        CreateLeaveOAData createLeaveOAData = new CreateLeaveOAData();
        // Same values and sources as the createFileHttp fields, so both endpoints receive the same
        // apply-flow data.
        createLeaveOAData.getApplyflowinfo().setAccesstokens(accesstokens);
        createLeaveOAData.getApplyflowinfo().setAuth(Auth);
        createLeaveOAData.getApplyflowinfo().setCk(Ck);
        createLeaveOAData.getApplyflowinfo().setPlatform(Conn);
        createLeaveOAData.getApplyflowinfo().setConn(Conn);
        createLeaveOAData.getApplyflowinfo().setDevicecode(devicecode);
        createLeaveOAData.getApplyflowinfo().setUserCode(code);
        createLeaveOAData.getApplyflowinfo().setName(name);
        createLeaveOAData.getApplyflowinfo().setWorkFlowId(WorkFlowId);
        createLeaveOAData.getApplyflowinfo().setTitle(etTitle.getText().toString());
        createLeaveOAData.getApplyflowinfo().setContent(etContent.getText().toString());
        createLeaveOAData.getApplyflowinfo().setModule(Module);
        createLeaveOAData.getApplyflowinfo().setOrderNo(orderno);
        createLeaveOAData.getApplyflowinfo().setSendto(tvSendTo.getText().toString());
        createLeaveOAData.getApplyflowinfo().setBranch(tvBranch.getText().toString());
        createLeaveOAData.getApplyflowinfo().setToAgency(tvToAgency.getText().toString());
        createLeaveOAData.getApplyflowinfo().setToOffice(tvToOffice.getText().toString());
        createLeaveOAData.getApplyflowinfo().setResponseId(staffItem.getIdstaff());
        createLeaveOAData.getApplyflowinfo().setResponse(staffItem.getStaffname());
        createLeaveOAData.getApplyflowinfo().setEstimate(tvEstimate.getText().toString());

        //请假转OA数据
        createLeaveOAData.getLeaveinfo().setAccesstokens(accesstokens);
        // leaveinfo repeats the login values given to applyflowinfo; conn is set only on
        // applyflowinfo.
        createLeaveOAData.getLeaveinfo().setAuth(Auth);
        createLeaveOAData.getLeaveinfo().setCk(Ck);
        createLeaveOAData.getLeaveinfo().setPlatform(Conn);
        createLeaveOAData.getLeaveinfo().setDevicecode(devicecode);
        createLeaveOAData.getLeaveinfo().setUserCode(code);
        createLeaveOAData.getLeaveinfo().setName(name);

        // Copied straight from the intent extras read in the leave branch of initData. Missing
        // extras stay null.
        createLeaveOAData.getLeaveinfo().setTypecode(typeCode);
        createLeaveOAData.getLeaveinfo().setIdhouse(idHouse);
        createLeaveOAData.getLeaveinfo().setAddress(address);
        createLeaveOAData.getLeaveinfo().setIdusers(idusers);
        createLeaveOAData.getLeaveinfo().setUsername(username);
        createLeaveOAData.getLeaveinfo().setCauseof(causeOf);
        createLeaveOAData.getLeaveinfo().setNotes(notes);
        createLeaveOAData.getLeaveinfo().setStdate(stdate);
        createLeaveOAData.getLeaveinfo().setEndate(endate);
        createLeaveOAData.getLeaveinfo().setApplicant(applicant);
        createLeaveOAData.getLeaveinfo().setSignature(signature);
        // Always the literal "TOOA"; the nextnode extra read in initData is not used here.
        createLeaveOAData.getLeaveinfo().setNextnode("TOOA");
        // The raw idworkflow extra, while applyflowinfo above got WorkFlowId, which holds
        // isapproval in this branch.
        createLeaveOAData.getLeaveinfo().setIdworkflow(idworkflow);
        createLeaveOAData.getLeaveinfo().setIdapplyfor(idapplyfor);


        // Serializes the whole wrapper, so the server receives one JSON object holding both parts.
        String paramJson = GsonUtil.GsonString(createLeaveOAData);
        Log.d(TAG, "url：" + Http + Service + Slash + Gateway + Slash + CreateLeaveOA + "?conn=" + Conn);
        // Built the same way as in createFileHttp: a JSON body with a JSON media type, posted to
        // the CreateLeaveOA URL.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), paramJson);
        //访问服务器
        okHttpClient.newCall(new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + CreateLeaveOA + "?conn=" + Conn)
                .post(requestBody)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure handling matches createFileHttp: dismiss the dialog, show a timeout
                // toast, and keep the form.
                OACreateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(OACreateActivity.this, " 网络超时请稍后再试");
                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing response, empty body or unparsable JSON each dismiss the dialog and
                // show a toast before returning.
                if (response == null) {
                    OACreateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OACreateActivity.this, " 网络超时请稍后再试");
                        }
                    });
                    return;
                }
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    OACreateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OACreateActivity.this, OACreateActivity.this.getString(R.string.connection_timedout));
                        }
                    });
                    return;
                }
                Log.d(TAG, "result" + result);
                ResultDataTime resultDataTime = GsonUtil.GsonToBean(result, ResultDataTime.class);
                if (resultDataTime == null) {
                    OACreateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OACreateActivity.this, OACreateActivity.this.getString(R.string.connection_timedout));
                        }
                    });
                    return;
                }
                int code = resultDataTime.getCode();
                int wsCode = resultDataTime.getWsCode();
                Msg = resultDataTime.getMsg();
                // Same rule as createFileHttp: either code 0 keeps the screen open with the server
                // message.
                if (code == 0 || wsCode == 0) {
                    OACreateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OACreateActivity.this, Msg);
                        }
                    });
                } else {
                    OACreateActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(OACreateActivity.this, Msg);
                            // Result 100 is what the calling screen receives when the leave
                            // request is filed.
                            OACreateActivity.this.setResult(100);
                            OACreateActivity.this.finish();
                        }
                    });
                }
            }
        });
    }

}
