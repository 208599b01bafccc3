/*
 * Screen for transferring a work order to another staff member, chosen from a list of workers
 * grouped by role. initView reads the user's stored credentials and the order's intent extras.
 * initData then either shows the offline view or loads every role group into the list through
 * initWorkerListCall. Tapping the role row re-requests the same data and opens a wheel dialog that
 * narrows the list to one role. The checkbox listener keeps a single selection in idstaff,
 * workname and rolesPosition, and submit sends that selection to the Change endpoint. Network
 * callbacks post every view change back with runOnUiThread.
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
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.IOException;
import java.util.ArrayList;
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
import renterix.com.raworkapp_android.model.bean.WorkerIdRoleListBean;
import renterix.com.raworkapp_android.model.bean.WorkerListBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.HttpUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.launcher.WeehViewBottomDialog;

public class TransferTaskActivity extends BaseActivity {

    //网络连接的基础相同部分的初始化
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * Keys read from the "user" shared-preference file in initView; each holds one credential or
     * connection value used in the requests.
     */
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
     * Sent as the terminal field of the worker-list request; the transfer body writes the same
     * text literally.
     */
    private final String Mobile = "Mobile";
    /**
     * Sent as the version field only in the worker-list request; the transfer request uses the
     * version intent extra instead.
     */
    private final String VERSION = "2021.0.0.1";

    /**
     * These URL parts are looked up in the local database when the activity object is constructed,
     * before initView runs. The worker-list URL is Http + Service + Slash + Gateway + Slash +
     * WorkerList, and the transfer URL ends with Change instead.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String WorkerList = DBManagerSingletonUtil.getDBManager().qurey("WorkerList");
    private final String Change = DBManagerSingletonUtil.getDBManager().qurey("Change");
    /**
     * ShowItem is the number of rows the role wheel shows at once, and NameSize is the wheel's
     * text size.
     */
    private final int ShowItem = 5;
    private final int NameSize = 25;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.ll_nonet)
    LinearLayout llNoNet;
    /**
     * Hidden together with the submit button when there is no network at start-up.
     */
    @BindView(R.id.re_lv_gone)
    RelativeLayout reLvGone;

    @BindView(R.id.tv_ck_roles)
    TextView tvCkRoles;
    @BindView(R.id.tv_single)
    TextView tvSingle;
    @BindView(R.id.lv_single)
    ListView lvSingle;
    @BindView(R.id.bt_submit)
    Button btSubmit;


    /**
     * Credentials and connection values, filled once in initView and reused by every request this
     * screen builds.
     */
    private String code;
    private String Conn;
    private String Gateway;
    private String Service;
    private String name;
    /**
     * wsCode and codee are written only by the transfer callback, which then checks them.
     */
    private int wsCode;
    private int codee;
    private WorkerRoleIdListAdapter workerResultAd;
    private SharedPrefUtil sps;
    private String Auth;
    private String idrole;
    private String accesstokens;
    private String devicecode;
    /**
     * Read from the intent but only written to the log; the transfer body always sends
     * nextnode=ACCEPT.
     */
    private String nextnode;
    private String version;
    private String orderno;
    private String Ck;
    private String idtype;
    /**
     * Together with workname, holds the currently selected worker. It is null before any selection
     * and "" after a deselect or a new role pick, and submit treats both as none.
     */
    private String idstaff;
    private String state;
    private String servtype;
    private String workname;
    @BindView(R.id.re_idroue)
    RelativeLayout reIdRoue;
    /**
     * Role groups shown by the adapter. After the first load this holds every group that has
     * workers; after a wheel pick it holds exactly one group.
     */
    private ArrayList<WorkerIdRoleListBean.DataBean> workerList = new ArrayList<>();
    /**
     * Role names for the wheel, rebuilt from every returned group, including empty ones, so a
     * wheel index matches the index into the data passed to showStatePopupWindow.
     */
    private ArrayList<String> roleNameList = new ArrayList<>();
    /**
     * Index in workerList of the group holding the selection; the bind callback uses it so a staff
     * member listed under two roles shows checked only once.
     */
    private int rolesPosition;

    @Override
    public int initLayout() {
        return R.layout.activity_transfer_task;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        tvTitle.setText(R.string.change_order);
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
        // Order details come from the launching intent; listck is stored as Ck and sent as ck in
        // both requests.
        nextnode = getIntent().getStringExtra("nextnode");
        version = getIntent().getStringExtra("version");
        orderno = getIntent().getStringExtra("orderno");
        Ck = getIntent().getStringExtra("listck");
        idtype = getIntent().getStringExtra("idtype");
        state = getIntent().getStringExtra("state");
        servtype = getIntent().getStringExtra("servtype");

    }


    @Override
    public void initData() {
        // The adapter is created before the network check so the check listener below is attached
        // in both branches.
        workerResultAd = new WorkerRoleIdListAdapter(this);
        //查询所有的员工角色
        if (!NetUtils.isNetworkAvailable(this)) {
            // Offline, nothing is requested and no retry is scheduled; the screen only shows the
            // no-network view.
            reLvGone.setVisibility(View.GONE);
            btSubmit.setVisibility(View.GONE);
            llNoNet.setVisibility(View.VISIBLE);
        } else {
            getAllWorkersHttp();
        }


        workerResultAd.setCheckStateListener(new WorkerRoleIdListAdapter.CheckStateListener() {

            @Override
            public void onCheckStateListener(final int rolePos, final int workerPos, CheckBox that) {
                // Resets the recycled checkbox and sets the submit colour from whether anyone is
                // selected before deciding this row's state, so no check carries over from a reused view.
                that.setChecked(false);
                btSubmit.setBackground(getResources().getDrawable(PublicUtils.isEmpty(idstaff) ? R.drawable.bt_hui_shape : R.drawable.bt_yello_shape));
                // The adapter calls this on every bind, so each row starts unchecked,
                // then is re-checked only if it holds the selected idstaff. The rolePos ==
                // rolesPosition test stops the same staff member showing as checked under a second
                // role.
                if (!PublicUtils.isEmpty(idstaff) && workerList.get(rolePos).getWorkers().get(workerPos).getIdstaff().equals(idstaff) && rolePos == rolesPosition) {
                    idstaff = workerList.get(rolePos).getWorkers().get(workerPos).getIdstaff();
                    workname = workerList.get(rolePos).getWorkers().get(workerPos).getStaffname();
                    btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_yello_shape));
                    that.setChecked(true);
                }
                // A new click listener is set on every bind so it captures this row's current
                // rolePos and workerPos.
                that.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking the row that already holds the selected idstaff clears the
                        // selection and greys the button, without rebinding the list.
                        if (!PublicUtils.isEmpty(idstaff) && workerList.get(rolePos).getWorkers().get(workerPos).getIdstaff().equals(idstaff)) {
                            idstaff = "";
                            workname = "";
                            btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_hui_shape));
                            return;
                        }
                        // Storing the new selection and calling notifyDataSetChanged rebinds every
                        // row, so the previously checked row is unchecked and only one worker
                        // stays selected.
                        rolesPosition = rolePos;
                        idstaff = workerList.get(rolePos).getWorkers().get(workerPos).getIdstaff();
                        workname = workerList.get(rolePos).getWorkers().get(workerPos).getStaffname();
                        btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_yello_shape));
                        workerResultAd.notifyDataSetChanged();

                    }
                });
            }
        });

        //提交转单
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // orderValidation decides from orderno, Ck and state whether the order may be
                // submitted; a false result stops the transfer here.
                boolean val = PublicUtils.orderValidation(TransferTaskActivity.this, orderno, Ck, state);
                if (!val) return;

                // The request is sent unless both idstaff and workname are empty or null.
                if (TextUtils.isEmpty(idstaff) && TextUtils.isEmpty(workname)) {
                    BToast.showText(TransferTaskActivity.this, "请选择转单人员！");
                } else {
                    transferOrderHttp(idstaff, workname);
                }

            }
        });

        reIdRoue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog shown here is dismissed in every path of getWorkerList.
                SYSDiaLogUtils.showProgressDialog(TransferTaskActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
                getWorkerList();

            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // Leaving with back stores gd_start = 0, while a successful transfer stores 100, so other
        // screens can tell whether a transfer happened.
        sps.putInt("gd_start", 0);
        sps.commit();
        finish();
    }

    /**
     * Initial load of every role group. OkHttp runs these callbacks on a background thread, so all
     * view work is posted to the UI thread.
     */
    private void getAllWorkersHttp() {
        initWorkerListCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showLoadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null) {

                    if (response.body() == null) {
                        showLoadFailed();
                        return;
                    }
                    // string() reads the whole body and can be called only once, so the text is
                    // kept in json.
                    String json = response.body().string();
                    if (PublicUtils.isEmpty(json)) {
                        showLoadFailed();
                        return;
                    }
                    Log.e("AllWorker", json);
                    final WorkerIdRoleListBean commitBean = GsonUtil.GsonToBean(json, WorkerIdRoleListBean.class);
                    if (commitBean == null) {
                        showLoadFailed();
                        return;
                    }
                    int code = commitBean.getCode();
                    int wsCode = commitBean.getWsCode();
                    // The response counts as success only when both code and wsCode are non-zero.
                    // For example, code 1 with wsCode 0 goes to the else branch and only shows
                    // msg.
                    if (code != 0 && wsCode != 0) {
                        TransferTaskActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progrs.setVisibility(View.GONE);
                                SYSDiaLogUtils.dismissProgress();

                                workerList.clear();
                                // Groups whose workers list is null or empty are dropped, so
                                // workerList indices can differ from the server's data indices.
                                for (int i = 0; i < commitBean.getData().size(); i++) {
                                    if (commitBean.getData().get(i).getWorkers() != null && commitBean.getData().get(i).getWorkers().size() > 0) {
                                        WorkerIdRoleListBean.DataBean bean = commitBean.getData().get(i);

                                        //在显示的列表中去除自己
                                        for (int j = 0; j < bean.getWorkers().size(); j++) {
                                            if (name.equals(bean.getWorkers().get(j).getStaffname())) {
                                                bean.getWorkers().remove(j);
                                                j = bean.getWorkers().size();
                                            }
                                        }

                                        // A group left with no workers after removing the user is
                                        // still added.
                                        workerList.add(bean);
                                    }
                                }
                                //给adapter中添加数据
                                workerResultAd.setData(workerList);
                                //添加适配器
                                lvSingle.setAdapter(workerResultAd);
                                workerResultAd.notifyDataSetChanged();
                            }

                        });
                    } else {
                        TransferTaskActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                progrs.setVisibility(View.GONE);
                                BToast.showText(TransferTaskActivity.this, commitBean.getMsg(), 2);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the same request as the initial load, but uses the result to fill the role wheel
     * instead of the list.
     */
    private void getWorkerList() {
        initWorkerListCall().enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showLoadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response != null) {

                    if (response.body() == null) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    String json = response.body().string();
                    if (PublicUtils.isEmpty(json)) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    Log.e("TTT", json.toString());
                    final WorkerIdRoleListBean commitBean = GsonUtil.GsonToBean(json, WorkerIdRoleListBean.class);
                    if (commitBean == null) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    int code = commitBean.getCode();
                    int wsCode = commitBean.getWsCode();
                    if (code != 0 && wsCode != 0) {
                        TransferTaskActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                // Every group is added here, empty or not, so wheel positions line
                                // up one-to-one with commitBean.getData().
                                roleNameList.clear();
                                for (int i = 0; i < commitBean.getData().size(); i++) {
                                    roleNameList.add(commitBean.getData().get(i).getRolename());
                                }
                                showStatePopupWindow(commitBean.getData());
                            }

                        });
                    } else {
                        TransferTaskActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(TransferTaskActivity.this, commitBean.getMsg(), 2);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Called from network callbacks, so the view changes are posted to the UI thread. It hides
     * both the dialog and the inline progress bar and shows the time-out text.
     */
    private void showLoadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SYSDiaLogUtils.dismissProgress();
                progrs.setVisibility(View.GONE);
                BToast.showText(TransferTaskActivity.this, getString(R.string.connection_timedout));
            }
        });
    }

    /**
     * Builds a fresh POST call each time, so getAllWorkersHttp and getWorkerList each enqueue
     * their own call.
     */
    private Call initWorkerListCall() {
        OkHttpClient instance = OkHttpSingletonUtil.getInstance();
        FormBody.Builder builder = new FormBody.Builder();
        //获取所有的角色工人
        builder.add("platform", Conn);
        builder.add("Conn", Conn);
        builder.add("ck", Ck);
        builder.add("UserCode", code);
        // orderno and nextnode are sent empty, and workscope is fixed to Ticket, so the list does
        // not depend on this order.
        builder.add("orderno", "");
        builder.add("nextnode", "");
        builder.add("workscope", "Ticket");
        builder.add("version", VERSION);
        builder.add("name", name);
        builder.add("Auth", Auth);
        builder.add("terminal", Mobile);
        builder.add("idrole", idrole);
        builder.add("devicecode", devicecode);
        builder.add("accesstokens", accesstokens);
        // idtype is sent only when the intent supplied a non-empty value.
        if (!PublicUtils.isEmpty(idtype)){
            builder.add("idtype",idtype);
        }
        FormBody body = builder.build();
        return instance.newCall(new Request.Builder().url(Http + Service + Slash + Gateway + Slash + WorkerList).post(body).build());
    }

    /**
     * Posts the transfer as a hand-built form string through HttpUtils. workerid and workername
     * come from the current selection, and nextnode is fixed to ACCEPT.
     */
    private void transferOrderHttp(String workerid, String workername) {
        Log.e("ATP", "------抓点半" + Conn + "&Conn=" + Conn + "&ck=" + Ck + "&UserCode=" + code + "&orderno="
                + orderno + "&nextnode=" + nextnode + "&version=" + version + "&name=" + name
                + "&devicecode=" + devicecode
                + "&servtype=" + servtype + "&workerid=" + workerid
                + "&workername=" + workername);
        try {

            HttpUtils.doPostAsyn(
                    Http + Service + Slash + Gateway + Slash + Change,
                    "platform=" + Conn + "&Conn=" + Conn + "&ck=" + Ck + "&UserCode=" + code + "&orderno="
                            + orderno + "&nextnode=ACCEPT&version=" + version + "&name=" + name + "&terminal=Mobile&Auth=" + Auth + "&devicecode=" + devicecode
                            + "&accesstokens=" + accesstokens + "&workername=" + workername + "&workerid=" + workerid + "&servtype=" + servtype,
                    new HttpUtils.CallBack() {

                        @Override
                        public void onRequestComplete(String result) {

                            // An empty or unparsable reply returns without any message or view
                            // change.
                            if (PublicUtils.isEmpty(result)) {
                                return;
                            }
                            final WorkerListBean workerListBean = GsonUtil.GsonToBean(result, WorkerListBean.class);
                            if (workerListBean == null) {
                                return;
                            }
                            Log.e("TTT", result.toString());
                            codee = workerListBean.getCode();
                            wsCode = workerListBean.getWsCode();

                            // The transfer counts as success only when both codee and wsCode are
                            // non-zero, the same rule as the worker-list replies.
                            if (codee != 0 && wsCode != 0) {
                                TransferTaskActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progrs.setVisibility(View.GONE);
                                        BToast.showText(TransferTaskActivity.this, workerListBean.getMsg(), 2);
                                        // On success the screen records gd_start = 100 and result
                                        // code 100, then notifies listeners in two ways before
                                        // closing.
                                        sps.putInt("gd_start", 100);
                                        sps.commit();
                                        setResult(100);
                                        // A local broadcast with action "zachary" and refreshInfo
                                        // = "yes" reaches receivers registered with
                                        // LocalBroadcastManager in this app.
                                        Intent rabc = new Intent("zachary");
                                        rabc.putExtra("refreshInfo", "yes");
                                        LocalBroadcastManager.getInstance(TransferTaskActivity.this).sendBroadcast(rabc);

                                        // A second, system-wide broadcast uses the task-details
                                        // activity's class path as its action string.
                                        Intent intent = new Intent();
                                        intent.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                                        sendBroadcast(intent);

                                        finish();
                                    }
                                });
                            } else {
                                TransferTaskActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progrs.setVisibility(View.GONE);
                                        BToast.showText(TransferTaskActivity.this, workerListBean.getMsg(), 2);
                                    }
                                });
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a bottom dialog with a wheel of roleNameList. dataBean must be the same list
     * roleNameList was built from, because wheel positions index straight into it.
     */
    private void showStatePopupWindow(final List<WorkerIdRoleListBean.DataBean> dataBean) {

        View view = getLayoutInflater().inflate(R.layout.resufe_weehview, null);
        final WeehViewBottomDialog dialog = new WeehViewBottomDialog(this, view, new int[]{R.id.refuse_wheel,
                R.id.bt_sure, R.id.bt_cancel});
        final WheelView wheelView = view.findViewById(R.id.refuse_wheel);
        Button btCancel = view.findViewById(R.id.bt_cancel);
        Button btSure = view.findViewById(R.id.bt_sure);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The wheel shows ShowItem rows of roleNameList in the Holo skin, with a light grey border
        // and text size NameSize.
        wheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo); // common皮肤
        wheelView.setWheelData(roleNameList);  // 数据集合
        wheelView.setWheelSize(ShowItem);
        WheelView.WheelViewStyle style = wheelView.getStyle();
        style.holoBorderColor = Color.LTGRAY;
        style.textSize = NameSize;
        wheelView.setStyle(style);

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm works only when the chosen group has workers. For example, choosing
                // position 2 with three workers, one of them the user, leaves a list of two
                // workers from that one role.
                if (dataBean.get(wheelView.getCurrentPosition()).getWorkers() != null && dataBean.get(wheelView.getCurrentPosition()).getWorkers().size() > 0) {
                    llNoData.setVisibility(View.GONE);
                    WorkerIdRoleListBean.DataBean bean = dataBean.get(wheelView.getCurrentPosition());

                    //在显示的列表中去除自己
                    for (int j = 0; j < bean.getWorkers().size(); j++) {
                        if (name.equals(bean.getWorkers().get(j).getStaffname())) {
                            bean.getWorkers().remove(j);
                            // Setting j to the size ends the loop after one removal, as in the
                            // initial load.
                            j = bean.getWorkers().size();
                        }
                    }

                    // workerList is replaced by the single chosen group, so every rolePos the
                    // adapter reports is now 0.
                    workerList.clear();
                    workerList.add(bean);
                    //给adapter中添加数据
                    workerResultAd.setData(workerList);
                    //添加适配器
                    lvSingle.setAdapter(workerResultAd);
                    workerResultAd.notifyDataSetChanged();
                    // The selection is cleared because its old row and group indices no longer
                    // point into the replaced list.
                    idstaff = "";
                    workname = "";
                    btSubmit.setBackground(getResources().getDrawable(R.drawable.bt_hui_shape));

                    dialog.dismiss();
                } else {
                    // With an empty group the dialog stays open and workerList keeps its previous
                    // contents.
                    llNoData.setVisibility(View.VISIBLE);
                    workerResultAd.notifyDataSetChanged();
                    BToast.showText(TransferTaskActivity.this, "该角色下没有工人！");


                }


            }
        });
        // Shows the dialog built above; it closes only through Cancel or a successful Confirm.
        dialog.bottmShow();
    }


}
