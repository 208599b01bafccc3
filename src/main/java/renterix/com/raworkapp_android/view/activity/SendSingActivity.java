/*
 * Runs the screen where a work order is either opened for grabbing by a worker role or dispatched
 * to one chosen worker, depending on the canGrab intent extra. initView loads the login, server
 * and order values from SharedPrefUtil and the intent and picks the mode, and initData then
 * fetches the worker list and wires the clicks, so initView must have run first for the request
 * fields and the mode to be set. getWorkerListHttp posts a form to the WorkerList endpoint,
 * flattens the workers of every role into workerList and enables a role popup that
 * workerListSetOnView fills. Row taps and popup picks store idre, rolame, idstaff, workname and
 * Btncommit in fields that the submit button reads. pntStaffHttp then posts them as JSON to the
 * Appoint endpoint and, on success, records a flag, sets result 100, broadcasts a refresh and
 * closes.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fingerth.supdialogutils.SYSDiaLogUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.WorkerAllAdapter;
import renterix.com.raworkapp_android.model.adapter.WorkerListAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AllWorkersBean;
import renterix.com.raworkapp_android.model.bean.AppAppointData;
import renterix.com.raworkapp_android.model.bean.AppointBean;
import renterix.com.raworkapp_android.model.bean.WorkerListAllBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class SendSingActivity extends BaseActivity {

    /**
     * getSimpleName gives the runtime class name, so a subclass would log under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Keys read from the SharedPrefUtil store named "user" in initView; each key's value fills the
     * field of the same name.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_IDROLES = "idroles";
    private final String Mobile = "Mobile";
    /**
     * Sent as the version field of the worker-list form only; the submit request uses the version
     * intent extra instead.
     */
    private final String VERSION = "2021.0.0.1";
    /**
     * These four are field initializers, so the database lookups run when the activity object is
     * built, before initView. Both URLs are joined as Http + Service + Slash + Gateway + Slash +
     * endpoint; for example h, s, /, g and w give "hs/g/w".
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String WorkerList = DBManagerSingletonUtil.getDBManager().qurey("WorkerList");
    private final String Appoint = DBManagerSingletonUtil.getDBManager().qurey("Appoint");
    private String secondFloorId;//工单ID
    private String auth;//登录秘钥
    private String accesstokens;//手机标识
    private String devicecode;//启蒙手机唯一标识
    private String idrole;//当前登录者所用角色ID
    private String name;
    private String code;//用户唯一标识
    private String exitcode;//离线登录码
    /**
     * The "ck" intent extra, sent as ck in both requests.
     */
    private String Ck;
    /**
     * Sent as both platform and Conn in the worker-list form, and as platform and the conn query
     * parameter on submit.
     */
    private String Conn;
    private String Service;//服务器端
    private String Gateway;//网关
    private String servtype;//扩展字段
    private   String orderno;//工单号
    private  String workname;//选择工人名字
    private String idtype;//扩展字段
    private String version;//版本号

    /**
     * idre and rolame are set either by a worker-row tap, which takes that worker's role, or by a
     * popup pick, which takes the first worker's role. They are sent as roleid and rolename, and
     * in grab mode an empty idre blocks the submit.
     */
    private  String idre;//选择的角色Id
    /**
     * Set only by a worker-row tap and never cleared, so a later role pick keeps the earlier
     * worker.
     */
    private  String idstaff;//选择的工人Id
    private  String rolame;

    /**
     * Shown when the fetched list, or the picked role, has no workers.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout linnodata;

    @BindView(R.id.progrs)
    ProgressBar progrs;//进度条
    @BindView(R.id.re_idroue)
    RelativeLayout Reidroue;
    @BindView(R.id.tv_ck_roles)
    TextView Tvcklistidroue;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bt_enter)
    Button BtApproach;
    @BindView(R.id.bt_submit)
    Button BtSubmit;
    @BindView(R.id.tv_invitation)
    TextView TvInvitation;
    @BindView(R.id.lv_single)
    ListView singleLv;
    @BindView(R.id.tv_single)
    TextView singleTv;

    /**
     * Holds the login values and also receives the gd_start flag after a successful submit.
     */
    private SharedPrefUtil sps;
    /**
     * One adapter serves both the full list and the role-filtered list, always bound to the
     * workerList instance itself.
     */
    private WorkerListAdapter workerResultAd;
    /**
     * The main ListView's row positions index this list in its click handler, so it is only ever
     * cleared and refilled in place and then pushed to the adapter.
     */
    private ArrayList<AllWorkersBean.DataBean> workerList = new ArrayList<>();//工人全部列表
    /**
     * Holds one row per role, with the role name stored in the staffname field so WorkerAllAdapter
     * can show it.
     */
    private ArrayList<AllWorkersBean.DataBean> workerListid = new ArrayList<>();//工人id

    /**
     * Sent as nextnode in both requests. It becomes APPOINT in dispatch-only mode or on any worker
     * tap and is never set back to GRAB, so after one tap a grab-mode submit goes out as ACCEPT.
     */
    private String Btncommit = "GRAB";//提交button的信息,根据权限而改变
    private static final String APPOINT = "ACCEPT";//派单的时候commit
    /**
     * Comes from the intent and defaults to true when the extra is absent.
     */
    private boolean canGrab;//是否能抢单
    @Override
    public void initView() {
        // Must run before any @BindView field is touched, such as tvTitle and BtSubmit below.
        ButterKnife.bind(this);
        sps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        code = sps.getString(ProjectConstant_CODE, null);
        Service = sps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = sps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = sps.getPrimitiveString(ProjectConstant_CONN, null);//工程名字
        idrole = sps.getString(ProjectConstant_IDROLES, null);//角色ID
        // Intent extras that are absent leave these fields null.
        Ck = getIntent().getStringExtra("ck");
        orderno = getIntent().getStringExtra("orderno");
        version = getIntent().getStringExtra("version");
        secondFloorId = getIntent().getStringExtra("secondFloorId");//工单Id
        servtype = getIntent().getStringExtra("servtype");//扩展字段
        name = sps.getPrimitiveString(ProjectConstant_NAME, null);
        accesstokens = sps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = sps.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        auth = sps.getString(ProjectConstant_AUTH, null);
        exitcode = sps.getString(ProjectConstant_EXITCODE, null);
        tvTitle.setText("派单");//标题栏
        BtSubmit.setText("抢单");
        idtype = getIntent().getStringExtra("idtype");
        canGrab = getIntent().getBooleanExtra("canGrab", true);
        // In dispatch-only mode both the label and nextnode change. The worker-list request sent
        // from initData then carries ACCEPT instead of GRAB.
        if (!canGrab) {
            BtSubmit.setText("提交派单");
            Btncommit = APPOINT;
        }
        Log.d(TAG,"canGrab"+canGrab);
        // The grey background is only visual: the click listener is still attached, and the checks
        // in onClick are what stop an early submit.
        BtSubmit.setBackground(getDrawable(R.drawable.bt_hui_shape));//设置不可点击状态
    }

    @Override
    public void initData() {
        // Created before the fetch because both the response handler and the role popup write to
        // this adapter.
        workerResultAd = new WorkerListAdapter(this);
        // The request is asynchronous, so this returns at once and the list is filled later on the
        // UI thread.
        getWorkerListHttp();//获取工人列表
        singleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps a single selection by clearing every flag and then setting the tapped row;
                // tapping row 2 after row 0 leaves only row 2 flagged.
                for (int j = 0; j < workerList.size(); j++) {
                    workerList.get(j).setSelect(false);
                }
                workerList.get(i).setSelect(true);
                if (workerList.get(i).isSelect() == true) {
                    BtSubmit.setBackground(getDrawable(R.drawable.bt_yello_shape));//设置可点击状态
                    BtSubmit.setText("派单");
                }
                workerResultAd.notifyDataSetChanged();
                // Tapping any worker turns the submit into a dispatch, even when the screen opened
                // in grab mode.
                Btncommit = APPOINT;
                // These overwrite the role chosen from the popup with the tapped worker's own
                // role.
                idstaff = workerList.get(i).getIdstaff();
                workname = workerList.get(i).getStaffname();
                idre = workerList.get(i).getIdrole();//角色ID
                rolame = workerList.get(i).getRolename();//角色名称
            }
        });
        BtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In dispatch-only mode both idstaff and workname are required. In grab mode only
                // idre is needed, which a popup pick or a worker tap supplies; straight after the
                // fetch it is still null.
                if (!canGrab) {//提交派单
                    if (PublicUtils.isEmpty(idstaff) || PublicUtils.isEmpty(workname)) {
                        BToast.showText(SendSingActivity.this, "请指定派单工人");
                        return;
                    }
                } else {
                    if (PublicUtils.isEmpty(idre)) {
                        BToast.showText(SendSingActivity.this, "请指定可抢单角色或派单工人");
                        return;
                    }
                }
                // In grab mode with no worker tapped, idstaff and workname are null and
                // pntStaffHttp leaves the worker fields out.
                pntStaffHttp(idstaff, workname);//抢单或派单
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 筛选布局设置
     *
     * @param singleListLv
     * @param mPopWindow
     */
    private void workerListSetOnView(ListView singleListLv, final PopupWindow mPopWindow, WorkerListAllBean WorkerListAllBean) {
        // A new adapter is made for each popup; workerListid is rebuilt on every open and handed
        // to it.
        WorkerAllAdapter singleResultAd = new WorkerAllAdapter(this);
        // Cleared so that opening the popup again does not append the role rows a second time.
        workerListid.clear();
        // One row per entry of getData, in the same order, so a popup position equals the data
        // index used in the click handler below.
        for (int i = 0; i < WorkerListAllBean.getData().size(); i++) {
            AllWorkersBean.DataBean dataBean = new AllWorkersBean.DataBean();
            dataBean.setStaffname(WorkerListAllBean.getData().get(i).getRolename());
            workerListid.add(dataBean);
        }
        singleResultAd.setList(workerListid);
        singleListLv.setAdapter(singleResultAd);
        // Notifies the main-list adapter; the popup list gets its data through setAdapter just
        // above.
        workerResultAd.notifyDataSetChanged();

        // 点击单选框自动选中
        singleListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the popup rows matching getData one to one.
                List<WorkerListAllBean.DataBean.WorkersBean> workers = WorkerListAllBean.getData().get(position).getWorkers();//数据
                // A role with null or empty workers shows the empty view and the toast and keeps
                // the popup open, leaving workerList and idre unchanged.
                if (workers != null && workers.size() > 0) {
                    linnodata.setVisibility(View.GONE);
                    workerList.clear();
                    // Copies each worker into a fresh DataBean so the adapter shows the same bean
                    // type as the full list.
                    List<AllWorkersBean.DataBean> data = new ArrayList<>();
                    for (int i = 0; i < workers.size(); i++) {
                        AllWorkersBean.DataBean dataBean = new AllWorkersBean.DataBean();
                        dataBean.setStaffname(workers.get(i).getStaffname());//工人名字
                        dataBean.setIdstaff(workers.get(i).getIdstaff());
                        dataBean.setAvatar(workers.get(i).getAvatar());//头像地址
                        dataBean.setContacttel(workers.get(i).getContacttel());//电话号码
                        dataBean.setRolename(workers.get(i).getRolename());//角色名字
                        dataBean.setIdrole(workers.get(i).getIdrole());
                        data.add(dataBean);
                    }
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setSelect(false);//设置选择标志
                        workerList.add(data.get(i));
                    }
                    // Taking the first worker's role sets idre, which is enough for a grab-mode
                    // submit to pass its check.
                    idre = workers.get(0).getIdrole();//角色ID
                    rolame = workers.get(0).getRolename();//角色名称
                    workerResultAd.setData(workerList);
                    singleLv.setAdapter(workerResultAd);
                    workerResultAd.notifyDataSetChanged();
                    // Builds the label "当前角色:" in bold (the span covers its five characters)
                    // followed by the role name in normal style at 0.8 of the size.
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    SpannableString workBranch = new SpannableString("当前角色:");
                    StyleSpan bss = new StyleSpan(Typeface.BOLD);//加粗
                    workBranch.setSpan(bss, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.append(workBranch);
                    SpannableString workBranches = new SpannableString(WorkerListAllBean.getData().get(position).getRolename());
                    StyleSpan bss1 = new StyleSpan(Typeface.NORMAL);//正常
                    workBranches.setSpan(bss1, 0, workBranches.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体样式正常
                    RelativeSizeSpan wpan = new RelativeSizeSpan(0.8f);
                    workBranches.setSpan(wpan, 0, workBranches.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
                    ssb.append(workBranches);
                    Tvcklistidroue.setText(ssb);//设置赋值
                    // Only grab mode lights the button here; in dispatch mode it waits for a
                    // worker tap.
                    if (canGrab) {
                        BtSubmit.setBackground(getDrawable(R.drawable.bt_yello_shape));//抢单按钮变为可点击
                    }
                    // The popup closes only after a role with workers is picked.
                    mPopWindow.dismiss();//选择关闭
                } else {
                    linnodata.setVisibility(View.VISIBLE);
                    workerResultAd.notifyDataSetChanged();
                    BToast.showText(SendSingActivity.this, "该角色下没有工人！");
                }
            }

        });
    }

    /**
     * 获取工人列表
     */
    private void getWorkerListHttp() {
        // A modal progress dialog that the response and failure handlers dismiss.
        SYSDiaLogUtils.showProgressDialog(SendSingActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        try {
            // The formatted time appears only in the log line below as endtime; it is not added to
            // the form.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            // Logs a parameter summary. It leaves out workscope, Auth and accesstokens and adds
            // endtime, so it does not match the form sent.
            Log.d(TAG + "params",
                    "platform=" + Conn +
                            "&Conn=" + Conn +
                            "&ck=" + Ck +
                            "&orderno=" + orderno +
                            "&nextnode=" + Btncommit +
                            "&version=" + VERSION +
                            "&UserCode=" + code +
                            "&name=" + name +
                            "&idtype=" + idtype +
                            "&terminal=" + Mobile +
                            "&idrole=" + idrole +
                            "&servtype=" + servtype +
                            "&devicecode=" + devicecode +
                            "&endtime=" + str);

            // Shared client from a singleton helper.
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();//初始化okHttpClient
            final FormBody.Builder builder = new FormBody.Builder();
            builder.add("platform", Conn);
            builder.add("Conn", Conn);
            builder.add("orderno", orderno);
            builder.add("servtype", servtype);
            builder.add("ck", Ck);
            // Carries GRAB or ACCEPT depending on the mode chosen in initView.
            builder.add("nextnode", Btncommit);//按照权限来的
            builder.add("workscope", "Ticket");
            builder.add("version", VERSION);
            builder.add("UserCode", code);
            builder.add("name", name);
            builder.add("terminal", Mobile);
            builder.add("idrole", idrole);
            builder.add("Auth", auth);
            builder.add("devicecode", devicecode);
            builder.add("accesstokens", accesstokens);
            // idtype is the only field left out when it is empty.
            if (!PublicUtils.isEmpty(idtype)) {
                builder.add("idtype", idtype);
            }
            FormBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + WorkerList)
                    .post(formBody)
                    .build();
            // OkHttp runs these callbacks on a background thread, so every view change is posted
            // with runOnUiThread.
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, final IOException e) {
                    // On failure the list is left as it was and the role popup listener is not
                    // attached.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            progrs.setVisibility(View.GONE);
                            BToast.showText(SendSingActivity.this, "网络拥堵，请稍后重试");
                        }
                    });
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    // Dismissed first, so each return below leaves no dialog up.
                    SYSDiaLogUtils.dismissProgress();

                    if (response == null) {
                        return;
                    }
                    // string() reads the whole body once.
                    String result = response.body().string();
                    if (PublicUtils.isEmpty(result)) {
                        return;
                    }
                    Log.e("TTT", result.toString());

                    // A body that fails to parse gives null and ends silently, with no toast.
                    final WorkerListAllBean WorkerListAllBean = GsonUtil.GsonToBean(result, WorkerListAllBean.class);
                    if (WorkerListAllBean == null) {
                        return;
                    }
                    int code = WorkerListAllBean.getCode();
                    int wsCode = WorkerListAllBean.getWsCode();
                    // A zero in either code or wsCode ends here with only the server message
                    // shown, and the list is built only when both are nonzero. The submit response
                    // reads the same two fields with the same rule.
                    if (code == 0 || wsCode == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                progrs.setVisibility(View.GONE);
                                BToast.showText(SendSingActivity.this, WorkerListAllBean.getMsg(), 2);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                progrs.setVisibility(View.GONE);
                                //获取工人列表
                                List<WorkerListAllBean.DataBean.WorkersBean> allWorkersBeanList = new ArrayList<>();
                                for (int i = 0; i < WorkerListAllBean.getData().size(); i++) {
                                    if (WorkerListAllBean.getData().get(i).getWorkers() != null) {
                                        allWorkersBeanList.addAll(WorkerListAllBean.getData().get(i).getWorkers());
                                    }
                                }
                                if (allWorkersBeanList != null && allWorkersBeanList.size() > 0) {
                                    linnodata.setVisibility(View.GONE);
                                    // Cleared before refilling so that a repeated fetch does not
                                    // duplicate rows.
                                    workerList.clear();
                                    List<AllWorkersBean.DataBean> data = new ArrayList<>();
                                    for (int i = 0; i < allWorkersBeanList.size(); i++) {
                                        // Unlike the role pick, this copy also carries the online
                                        // and working flags.
                                        AllWorkersBean.DataBean dataBean = new AllWorkersBean.DataBean();
                                        dataBean.setOnline(allWorkersBeanList.get(i).isOnline());//是否在线
                                        dataBean.setStaffname(allWorkersBeanList.get(i).getStaffname());//工人名字
                                        dataBean.setIdstaff(allWorkersBeanList.get(i).getIdstaff());
                                        dataBean.setAvatar(allWorkersBeanList.get(i).getAvatar());//头像地址
                                        dataBean.setContacttel(allWorkersBeanList.get(i).getContacttel());//电话号码
                                        dataBean.setRolename(allWorkersBeanList.get(i).getRolename());//角色名字
                                        dataBean.setIdrole(allWorkersBeanList.get(i).getIdrole());
                                        dataBean.setWorking(allWorkersBeanList.get(i).isWorking());//是否正在工作
                                        data.add(dataBean);
                                    }
                                    for (int j = 0; j < data.size(); j++) {
                                        data.get(j).setSelect(false);//设置选择标志
                                        workerList.add(data.get(j));
                                    }
                                    workerResultAd.setData(workerList);
                                    singleLv.setAdapter(workerResultAd);
                                    workerResultAd.notifyDataSetChanged();

                                    /**
                                     * 角色筛选布局
                                     */
                                    Reidroue.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //弹窗设置
                                            PopupWindow mPopWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            //设置contentView
                                            View mContentView = getLayoutInflater().inflate(R.layout.pop_ord_matter, null);
                                            mPopWindow.setContentView(mContentView);
                                            //点击外部可关闭
                                            mPopWindow.setOutsideTouchable(true);
                                            //显示PopupWindow
                                            mPopWindow.showAsDropDown(Reidroue);
                                            // Focus is set after the window is shown, and update()
                                            // applies the change to the visible window.
                                            mPopWindow.setFocusable(true);
                                            mPopWindow.update();
                                            ListView singleListLv = (ListView) mContentView.findViewById(R.id.lv_ord);
                                            // Passes the response captured by this callback, so
                                            // every later popup lists the roles from this fetch.
                                            workerListSetOnView(singleListLv, mPopWindow, WorkerListAllBean);//筛选布局
                                        }
                                    });
                                } else {
                                    // Reached when no role has any worker.
                                    linnodata.setVisibility(View.VISIBLE);
                                    workerResultAd.notifyDataSetChanged();
                                    BToast.showText(SendSingActivity.this, "该角色下没有工人！");
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 派单接口
     */

    private void pntStaffHttp(String idStaff, String workerName) {
        // The same modal dialog as the fetch, dismissed in the handlers below.
        SYSDiaLogUtils.showProgressDialog(SendSingActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        try {
            // The request body is this object serialized by Gson, not a form.
            AppAppointData appAppointData = new AppAppointData();
            appAppointData.setPlatform(Conn);
            appAppointData.setCk(Ck);
            appAppointData.setVersion(version);//版本号
            appAppointData.setOrderno(orderno);//工单号
            appAppointData.setUserCode(code);//用户唯一标识
            appAppointData.setName(name);//用户姓名
            // roleid and rolename are the chosen target role, while idrole below is the logged-in
            // user's own role.
            appAppointData.setRoleid(idre);//角色ID
            appAppointData.setRolename(rolame);//角色名称
            // The worker fields are set only when both are present, so a plain grab sends none.
            if (!PublicUtils.isEmpty(idStaff) && !PublicUtils.isEmpty(workerName)) {
                appAppointData.setWorkerid(idStaff);//工人IDStaff
                appAppointData.setWorkername(workerName);//工人名称
            }
            appAppointData.setIdrole(idrole);//当前角色ID
            appAppointData.setServtype(servtype);//扩展字段
            // The terminal is "Super" here, while the worker-list form sends Mobile.
            appAppointData.setTerminal("Super");//设备平台
            appAppointData.setNextnode(Btncommit);//提交按钮状态
            appAppointData.setDevicecode(devicecode);//手机标识码
            appAppointData.setAccesstokens(accesstokens);//手机标识
            appAppointData.setAuth(auth);//登录秘钥
            String jsonString = GsonUtil.GsonString(appAppointData);
            Log.d("Api/AppX/Appoint:", "orderno=" + orderno + "&nextnode=" + Btncommit);

            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();//初始化okHttpClient
            // The JSON string is posted with a UTF-8 JSON media type.
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);//json
            Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + Appoint + "?conn=" + Conn)
                    .post(body)
                    .build();
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, final IOException e) {
                    // A network failure leaves the screen open so the user can submit again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            BToast.showText(SendSingActivity.this, "网络拥堵，请稍后重试");
                        }
                    });
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    if (response == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(SendSingActivity.this, "网络错误，请稍后重试");
                            }
                        });
                        return;
                    }
                    String result = response.body().string();
                    if (PublicUtils.isEmpty(result)) {
                        // An empty body or an unparsable one only dismisses the dialog, with no
                        // message, and the screen stays open.
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    final AppointBean getSevrRolesStaffBean = GsonUtil.GsonToBean(result, AppointBean.class);
                    if (getSevrRolesStaffBean == null) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    // A zero in either code only shows the message and leaves the screen open. Only
                    // both codes nonzero runs the refresh-and-close branch below.
                    if (getSevrRolesStaffBean.getCode() == 0 || getSevrRolesStaffBean.getWsCode() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(SendSingActivity.this, "" + getSevrRolesStaffBean.getMsg(), 2);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A grab shows the fixed string resource, while a dispatch shows
                                // the server's message.
                                if (Btncommit.equals("GRAB")) {
                                    BToast.showText(SendSingActivity.this, getResources().getString(R.string.release_rob_single), 2);
                                } else {
                                    BToast.showText(SendSingActivity.this, "" + getSevrRolesStaffBean.getMsg(), 2);
                                }
                                progrs.setVisibility(View.GONE);
                                SYSDiaLogUtils.dismissProgress();
                                // commit() persists gd_start = 100 before the screen closes.
                                sps.putInt("gd_start", 100);
                                sps.commit();
                                // Result code 100 is returned to a caller that started this screen
                                // for a result.
                                setResult(100);
                                /**
                                 * 发送刷新广播，刷新数据
                                 */
                                Intent intent = new Intent("zachary");
                                intent.putExtra("refreshInfo", "yes");
                                LocalBroadcastManager.getInstance(SendSingActivity.this).sendBroadcast(intent);
                                Intent intents = new Intent();
                                intents.setAction("renterix.com.raworkapp_android.view.activity.TaskDetailsActivity");
                                sendBroadcast(intents);
                                // Called last, after the result and broadcasts are set.
                                finish();//关闭当前界面
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building or serializing the request are only printed.
            e.printStackTrace();
        }
    }


    @Override
    public int initLayout() {
        // BaseActivity uses the layout id returned here for the screen.
        return R.layout.activity_send_single;
    }
}
