/*
 * Lets the user pick staff, grouped by role, and send them an invitation for an order. initView
 * reads session values from the "user" preferences and order values from the launching intent, and
 * every request is built from those fields. initData fetches the role and worker list, drops the
 * current user from each role and shows the result. Checkbox clicks then add or remove staff in
 * aff, keyed by role id. The role row fetches the same list again to offer a wheel that narrows
 * the view to one role. Submitting flattens aff into one JSON invite and, on success, broadcasts
 * refreshes and finishes with result 100.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.WorkerRoleIdListAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.InviteBean;
import renterix.com.raworkapp_android.model.bean.WorkerIdRoleListBean;
import renterix.com.raworkapp_android.model.bean.WorkerIdRoleListBean.DataBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.OkHttpUtils;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.launcher.WeehViewBottomDialog;

public class InviteTaskActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_ck_roles)
    TextView tvCkRoles;
    @BindView(R.id.lv_single)
    ListView lvSingle;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.re_idroue)
    RelativeLayout reIdRoue;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.re_lv_gone)
    RelativeLayout reLvGone;
    @BindView(R.id.ll_nonet)
    LinearLayout llNoNet;
    @BindView(R.id.tv_single)
    TextView singleTv;
    /**
     * ProjectConstant_USER_SHARED names the preferences file, and the rest are keys in it. code,
     * auth, idroles and accesstokens are read with getString, while the other keys use
     * getPrimitiveString.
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
    /**
     * Sent as the terminal field in both the worker-list form and the invite JSON.
     */
    private final String Mobile = "Mobile";
    /**
     * Only the worker-list form sends this fixed value; the invite JSON sends the version extra
     * from the intent instead.
     */
    private final String VERSION = "2021.0.0.1";//版本号写死；
    /**
     * URL parts are looked up by key from the database manager in field initialisers, so they are
     * read when the activity object is constructed, before initView. The list URL is Http +
     * Service + Slash + Gateway + Slash + WorkerList, and the invite URL swaps WorkerList for
     * Invite.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String WorkerList = DBManagerSingletonUtil.getDBManager().qurey("WorkerList");
    private final String Invite = DBManagerSingletonUtil.getDBManager().qurey("Invite");
    /**
     * The role wheel shows 5 rows at once through setWheelSize, and its text size is 25.
     */
    private final int ShowItem = 5;
    private final int NameSize = 25;

    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    private String name;
    private String Auth;
    private String idrole;
    private String accesstokens;
    private String devicecode;
    /**
     * Order context comes from the launching intent. nextnode and version go only into the invite
     * JSON, while Ck and orderno go into both requests.
     */
    private String nextnode;
    private String version;
    private String orderno;
    private String Ck;
    private String invitecate;
    private SharedPrefUtil sps;
    private String servtype;
    /**
     * Role groups currently shown. The adapter's group positions index into this list, and each
     * time it is rebuilt it is handed to the adapter again through setData.
     */
    private ArrayList<WorkerIdRoleListBean.DataBean> workerList = new ArrayList<>();
    /**
     * Role names in the same order as the data given to showStatePopupWindow, so a wheel position
     * indexes both.
     */
    private ArrayList<String> roleNameList = new ArrayList<>();
    /**
     * Selected staff per role id. Every shown role gets an empty list when it is loaded, and the
     * checkbox click handler expects that list to exist for its role.
     */
    HashMap<String, ArrayList<InviteBean.StaffsBean>> aff = new HashMap<>();
    private WorkerRoleIdListAdapter workerResultAd;


    @Override
    public void initView() {
        // Binding must come first, because every @BindView field used below and in initData is
        // null until then.
        ButterKnife.bind(this);

        tvTitle.setText(getResources().getString(R.string.the_invitation));
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = sps.getString(ProjectConstant_AUTH, null);
        idrole = sps.getString(ProjectConstant_IDROLES, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        nextnode = getIntent().getStringExtra("nextnode");
        version = getIntent().getStringExtra("version");
        orderno = getIntent().getStringExtra("orderno");
        Ck = getIntent().getStringExtra("listck");
        invitecate = getIntent().getStringExtra("invitecate");
        servtype = getIntent().getStringExtra("servtype");
        // When no service type is passed, "BX" is sent in both requests.
        if (PublicUtils.isEmpty(servtype)) {
            servtype = "BX";
        }
        // With no invitecate extra, the user's own name is used.
        if (TextUtils.isEmpty(invitecate)) {
            invitecate = name;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_transfer_task;
    }

    @Override
    public void initData() {
        // The adapter is created before the request starts, so the listener set below is attached
        // before setData fills it from the response callback.
        workerResultAd = new WorkerRoleIdListAdapter(InviteTaskActivity.this);

        // When offline, the list and submit button are hidden and the no-network view is shown. No
        // request is made, but the listeners below are still attached.
        if (!NetUtils.isNetworkAvailable(this)) {
            reLvGone.setVisibility(View.GONE);
            btSubmit.setVisibility(View.GONE);
            llNoNet.setVisibility(View.VISIBLE);

        } else {
            getAllWorkerHttp();
        }
        workerResultAd.setCheckStateListener(new WorkerRoleIdListAdapter.CheckStateListener() {

            @Override
            public void onCheckStateListener(int groupPosition, int childPosition, CheckBox checkBox) {
                final InviteBean.StaffsBean staffsBean = new InviteBean.StaffsBean();
                final String roleId = workerList.get(groupPosition).getIdrole();
                staffsBean.setStaffid(workerList.get(groupPosition).getWorkers().get(childPosition).getIdstaff());
                staffsBean.setStaffname(workerList.get(groupPosition).getWorkers().get(childPosition).getStaffname());

                checkBox.setChecked(false);
                if (aff.get(roleId) != null && aff.get(roleId).size() > 0) {
                    for (InviteBean.StaffsBean staffsB : aff.get(roleId)) {
                        if (staffsB.getStaffid().equals(staffsBean.getStaffid())) {
                            checkBox.setChecked(true);
                            break;
                        }
                    }

                }
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles this staff in the role's list, adding only after the last entry
                        // has been checked. With [A, B] and C clicked, i=0 misses with size-1=1,
                        // then i=1 misses with size-1==1, so C is appended. Clicking B instead
                        // matches at i=1 and removes it.
                        if (aff.get(roleId).size() != 0) {
                            for (int i = 0; i < aff.get(roleId).size(); i++) {
                                if (aff.get(roleId).get(i).getStaffid().equals(staffsBean.getStaffid())) {
                                    aff.get(roleId).remove(i);
                                    checkBox.setChecked(false);
                                    break;
                                } else {
                                    if (aff.get(roleId).size() - 1 == i) {
                                        aff.get(roleId).add(staffsBean);
                                        checkBox.setChecked(true);
                                        break;
                                    }
                                }
                            }
                        } else {
                            aff.get(roleId).add(staffsBean);
                            checkBox.setChecked(true);
                        }
                        // The submit background is reset to bt_hui_shape and switches to
                        // bt_yello_shape as soon as any role, not only the one just changed, holds
                        // at least one selected staff.
                        workerResultAd.notifyDataSetChanged();
                        btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_hui_shape));
                        Iterator iterator = aff.keySet().iterator();
                        while (iterator.hasNext()) {
                            String next = (String) iterator.next();
                            if (aff.get(next).size() > 0) {
                                btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_yello_shape));
                                break;
                            }

                        }
                    }
                });
            }

        });
        // A click sends the invite whatever the background currently shows.
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                inviteStaffByHttp();
            }
        });
        btSubmit.setText("提交邀请");
        // The role row shows a blocking progress dialog and fetches the role list. Each branch of
        // the callback dismisses that dialog.
        reIdRoue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SYSDiaLogUtils.showProgressDialog(InviteTaskActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                getWorkerListByHttp();
            }
        });

    }


    /**
     * Leaving by back stores gd_start 0 and commits it before finishing; a successful invite
     * stores 100 instead.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        sps.putInt("gd_start", 0);
        sps.commit();
        finish();
    }

    /**
     * OkHttp runs enqueue callbacks on a background thread, so dialog changes are posted to the UI
     * thread.
     */
    private void dismissProgressOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();
            }
        });
    }

    /**
     * Shared by network failures and unusable responses. It dismisses any progress dialog, hides
     * the inline spinner and shows the timeout text.
     */
    private void showLoadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();
                progrs.setVisibility(View.GONE);
                BToast.showText(InviteTaskActivity.this, getString(R.string.connection_timedout));
            }
        });
    }

    /**
     * Feeds the role picker. On success roleNameList is rebuilt from the response and the wheel
     * dialog is shown with the same data. A missing, empty or unparsable body only closes the
     * dialog without any message, unlike getAllWorkerHttp.
     */
    private void getWorkerListByHttp() {
        initWorkerListCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showLoadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response == null || response.body() == null) {
                    dismissProgressOnUiThread();
                    return;
                }

                // string() consumes the body, so the text is kept here and parsed once.
                String body = response.body().string();

                if (PublicUtils.isEmpty(body)) {
                    dismissProgressOnUiThread();
                    return;
                }
                Log.e("TTT", body.toString());
                // A null result from GsonToBean is treated like an unusable body.
                final WorkerIdRoleListBean commitBean = GsonUtil.GsonToBean(body, WorkerIdRoleListBean.class);
                if (commitBean == null) {
                    dismissProgressOnUiThread();
                    return;
                }
                final int code = commitBean.getCode();
                final int wsCode = commitBean.getWsCode();
                // Either field being 0 counts as failure, and the server's msg is shown.
                if (code == 0 || wsCode == 0) {//失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(InviteTaskActivity.this, commitBean.getMsg(), 2);

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            // Cleared first so that opening the picker again does not append
                            // duplicate names.
                            roleNameList.clear();
                            for (int i = 0; i < commitBean.getData().size(); i++) {

                                roleNameList.add(commitBean.getData().get(i).getRolename());
                            }
                            showStatePopupWindow(commitBean.getData());
                        }
                    });
                }
            }
        });
    }

    /**
     * Fills the list on first load, using the same request as the role picker. Here any unusable
     * response ends with the timeout toast and the inline spinner hidden.
     */
    private void getAllWorkerHttp() {
        initWorkerListCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showLoadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response == null || response.body() == null) {
                    showLoadFailed();
                    return;
                }

                String body = response.body().string();

                if (PublicUtils.isEmpty(body)) {
                    showLoadFailed();
                    return;
                }
                Log.e("AllWorker", body);
                final WorkerIdRoleListBean commitBean = GsonUtil.GsonToBean(body, WorkerIdRoleListBean.class);
                if (commitBean == null) {
                    showLoadFailed();
                    return;
                }
                final int code = commitBean.getCode();
                final int wsCode = commitBean.getWsCode();
                if (code == 0 || wsCode == 0) {//失败
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            progrs.setVisibility(View.GONE);
                            BToast.showText(InviteTaskActivity.this, commitBean.getMsg(), 2);

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            progrs.setVisibility(View.GONE);
                            SYSDiaLogUtils.dismissProgress();
                            // Cleared before refilling, so a repeated load does not duplicate role
                            // groups.
                            workerList.clear();
                            // Roles with no workers are left out. From each kept role, only the
                            // first worker whose name equals the current user's is removed. With
                            // [X, Me, Y], j=1 matches, the removal leaves [X, Y], and j is set to
                            // 2, so the loop ends after j++ gives 3. A role holding only the user
                            // is still kept, now with no workers.
                            for (int i = 0; i < commitBean.getData().size(); i++) {
                                if (commitBean.getData().get(i).getWorkers() != null && commitBean.getData().get(i).getWorkers().size() > 0) {
                                    DataBean dataBean = commitBean.getData().get(i);
                                    for (int j = 0; j < dataBean.getWorkers().size(); j++) {
                                        if (name.equals(dataBean.getWorkers().get(j).getStaffname())) {
                                            dataBean.getWorkers().remove(j);
                                            j = dataBean.getWorkers().size();
                                        }
                                    }
                                    workerList.add(dataBean);
                                }

                            }
                            // Every shown role starts with an empty selection list, which the
                            // checkbox click handler reads.
                            for (DataBean dataBean : workerList) {
                                aff.put(dataBean.getIdrole(), new ArrayList<InviteBean.StaffsBean>());
                            }
                            workerResultAd.setData(workerList);
                            lvSingle.setAdapter(workerResultAd);
                            workerResultAd.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }


    /**
     * Builds the form POST used by both list requests. A new Call is created each time, since an
     * OkHttp Call can be executed only once. Conn is sent as both platform and Conn, a null idrole
     * becomes an empty string, and the other fields are passed as read in initView.
     */
    private Call initWorkerListCall() {
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("platform", Conn)
                .add("Conn", Conn)
                .add("ck", Ck)
                .add("UserCode", code)
                .add("orderno", orderno)
                .add("version", VERSION)
                .add("name", name)
                .add("Auth", Auth)
                .add("servtype", servtype)
                .add("terminal", Mobile)
                .add("idrole", idrole == null ? "" : idrole)
                .add("devicecode", devicecode)
                .add("accesstokens", accesstokens);
        final FormBody body = builder.build();
        // The client comes from OkHttpSingletonUtil, and the URL is joined from the database parts
        // read in the field initialisers.
        Request request = new Request.Builder().url(Http + Service + Slash + Gateway + Slash + WorkerList).post(body).build();
        return client.newCall(request);
    }


    /**
     * Sends the invite as a JSON string rather than a form. The blocking dialog opened here is
     * dismissed in each outcome below.
     */
    private void inviteStaffByHttp() {
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        Gson gson = new Gson();
        InviteBean inviteBean = new InviteBean();
        inviteBean.setPlatform(Conn);
        inviteBean.setCk(Ck);
        inviteBean.setUserCode(code);
        inviteBean.setOrderno(orderno);
        inviteBean.setNextnode(nextnode);
        // This is the intent's version extra, not the fixed VERSION constant.
        inviteBean.setVersion(version);
        inviteBean.setTerminal(Mobile);
        inviteBean.setServtype(servtype);

        ArrayList<InviteBean.StaffsBean> staffs = new ArrayList<>();
        // Staff chosen in every role are flattened into one staffs list. Their order follows
        // HashMap iteration over roles, not the order shown on screen.
        Iterator it = aff.values().iterator();
        while (it.hasNext()) {
            ArrayList<InviteBean.StaffsBean> staffsBeans = (ArrayList<InviteBean.StaffsBean>) it.next();
            staffs.addAll(staffsBeans);
        }
        inviteBean.setStaffs(staffs);
        inviteBean.setName(name);
        inviteBean.setDevicecode(devicecode);
        inviteBean.setAccesstokens(accesstokens);
        inviteBean.setAuth(Auth);
        String data = gson.toJson(inviteBean);
        // The request body carries auth and access tokens, so it is not logged
        Log.e("ATP", "------抓点半");
        // Besides the JSON body, the invite URL also carries conn as a query parameter.
        OkHttpUtils.build()
                .postOkHttp(Http + Service + Slash + Gateway + Slash + Invite + "?conn=" + Conn, data)
                .setCallback(new OkHttpUtils.OkHttpCallback() {

                    @Override
                    public void onError(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();

                                BToast.showText(InviteTaskActivity.this, getString(R.string.connection_timedout));

                            }
                        });
                    }

                    @Override
                    public void onResponse(String result) {

                        // An empty reply, or one that Gson cannot map to CommitBean, shows a
                        // message, dismisses the dialog and stops.
                        if (TextUtils.isEmpty(result)) {
                            BToast.showText(InviteTaskActivity.this, "返回结果为空", 2);
                            SYSDiaLogUtils.dismissProgress();
                            return;
                        }
                        final CommitBean commitBean = GsonUtil.GsonToBean(result, CommitBean.class);
                        if (commitBean == null) {
                            BToast.showText(InviteTaskActivity.this, "邀请信息转换格式有误！", 2);
                            SYSDiaLogUtils.dismissProgress();
                            return;
                        }
                        final int code = commitBean.getCode();
                        final int wsCode = commitBean.getWsCode();
                        final String msg = (String) commitBean.getMsg();
                        Log.e("TTT", " result------" + result);
                        // Either field being 1 counts as success. The failure branch shows the
                        // server's msg and keeps the screen open, so the selection can be changed
                        // and sent again.
                        if (code == 1 || wsCode == 1) {//成功

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    progrs.setVisibility(View.GONE);

                                    BToast.showText(InviteTaskActivity.this, (String) commitBean.getMsg(), 2);
                                    sps.putInt("gd_start", 100);
                                    sps.commit();
                                    // On success the code stores gd_start 100 and sets result code
                                    // 100 for the caller. It then sends a local broadcast carrying
                                    // refreshInfo "yes" and a global broadcast whose action is the
                                    // TaskDetailsActivity class name, and closes the screen.
                                    setResult(100);
                                    Intent localIntent = new Intent("zachary");
                                    localIntent.putExtra("refreshInfo", "yes");
                                    LocalBroadcastManager.getInstance(InviteTaskActivity.this).sendBroadcast(localIntent);
                                    Intent detailsIntent = new Intent();
                                    detailsIntent.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                                    sendBroadcast(detailsIntent);
                                    finish();

                                }
                            });

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SYSDiaLogUtils.dismissProgress();
                                    progrs.setVisibility(View.GONE);
                                    BToast.showText(InviteTaskActivity.this, (String) commitBean.getMsg(), 2);
                                }
                            });

                        }
                    }
                });
    }


    /**
     * Bottom dialog with a wheel of role names; confirming swaps the list to the chosen role's
     * workers. dataBean must be in the same order as roleNameList, which getWorkerListByHttp
     * builds from the same response just before calling this.
     */
    private void showStatePopupWindow(final List<DataBean> dataBean) {
        View view = getLayoutInflater().inflate(R.layout.resufe_weehview, null);
        WeehViewBottomDialog dialog = new WeehViewBottomDialog(this, view, new int[]{R.id.refuse_wheel, R.id.bt_sure, R.id.bt_cancel});
        final WheelView wva = view.findViewById(R.id.refuse_wheel);
        final Button cancelButton = view.findViewById(R.id.bt_cancel);
        final Button sureButton = view.findViewById(R.id.bt_sure);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        // ArrayWheelAdapter shows plain text, and the wheel reads roleNameList as it was filled
        // just before this call.
        wva.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wva.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wva.setWheelData(roleNameList);
        wva.setWheelSize(ShowItem);
        WheelView.WheelViewStyle style = wva.getStyle();
        style.holoBorderColor = Color.LTGRAY;
        style.textSize = NameSize;
        wva.setStyle(style);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming a role with workers removes the current user, as on first load, and
                // replaces workerList with that single role. aff is reset to one empty list for
                // that role, so selections made in other roles are dropped. A role without workers
                // shows the no-data view and a toast, and the dialog stays open for another
                // choice.
                List<DataBean.WorkersBean> workers = dataBean.get(wva.getCurrentPosition()).getWorkers();
                if (workers != null && workers.size() > 0) {
                    llNoData.setVisibility(View.GONE);
                    DataBean data = dataBean.get(wva.getCurrentPosition());
                    for (int i = 0; i < data.getWorkers().size(); i++) {
                        if (name.equals(data.getWorkers().get(i).getStaffname())) {
                            data.getWorkers().remove(i);
                            i = data.getWorkers().size();
                        }
                    }
                    workerList.clear();
                    workerList.add(data);
                    aff.clear();
                    aff.put(workerList.get(0).getIdrole(), new ArrayList<InviteBean.StaffsBean>());
                    workerResultAd.setData(workerList);
                    lvSingle.setAdapter(workerResultAd);
                    workerResultAd.notifyDataSetChanged();
                    dialog.dismiss();
                } else {
                    llNoData.setVisibility(View.VISIBLE);
                    workerResultAd.notifyDataSetChanged();
                    BToast.showText(InviteTaskActivity.this, "该角色下没有工人！");
                }

            }
        });
        // bottmShow displays the dialog built above; the cancel button only dismisses it.
        dialog.bottmShow();
    }


}
