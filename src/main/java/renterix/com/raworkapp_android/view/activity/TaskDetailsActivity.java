/*
 * Shows one work order and starts every action on it. initView reads the session values and the
 * order extras and registers the order-changed receiver. initData runs loadOrder: online it asks
 * ServiceWorkflow and then ServiceDetail, chaining the calls on the UI thread; offline it reads
 * the cached copies. showDetail fills the views, and showActions picks panels by mNextnode,
 * consulting mFlowNodes through allows, commitOf and versionOf. Action screens return to
 * onActivityResult, whose success codes lead to orderChanged: broadcasts and a reload. The
 * previous/next arrows reuse this screen with a neighbouring row of "ordlist".
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.stx.xhb.xbanner.XBanner;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.AudioAdapter;
import renterix.com.raworkapp_android.model.adapter.FQuotationAdapter;
import renterix.com.raworkapp_android.model.adapter.InViRecycler;
import renterix.com.raworkapp_android.model.adapter.LvProgressAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppointBean;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.FileBean;
import renterix.com.raworkapp_android.model.bean.RepairsInfo;
import renterix.com.raworkapp_android.model.bean.ServiceWorkflowBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.view.custom.CustomRoundAngleImageView;
import renterix.com.raworkapp_android.view.custom.EChangeScrollView;
import renterix.com.raworkapp_android.view.custom.MyListView;

/**
 * Detail of one work order: its data, photos, voice notes, progress, invitees and fees
 * (ServiceDetail), and the buttons that its current workflow node allows (ServiceWorkflow).
 * Every action opens the screen that does it and, when that screen reports a change, the detail
 * reloads and the broadcast named after this class tells the order lists to reload. The same
 * broadcast from elsewhere while this screen is covered (an action screen changed the order)
 * closes it.
 */
public class TaskDetailsActivity extends BaseActivity {
    /**
     * The broadcast action the order lists listen to; also what closes an open detail screen.
     */
    public static final String ACTION = "renterix.com.raworkapp_android.view.activity.TaskDetailsActivity";
    /**
     * Extra of this screen's own broadcasts, so that it does not close itself with them.
     */
    private static final String EXTRA_SENDER = "sender";

    /**
     * Keys of the "user" preferences written at sign-in, and the extra names PhotoViewActivity
     * reads.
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
    private final String ProjectConstant_LISTPHOTO = "listPhoto";
    private final String ProjectConstant_CURRENTPOSITION = "currentPosition";

    /**
     * Endpoint pieces looked up in the DBManager once per instance. url joins Http, Service,
     * Gateway and a key; FileDataUrl + TaskImage prefixes the server file names of photos, voices
     * and signatures.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    private final String ServiceDetail = DBManagerSingletonUtil.getDBManager().qurey("ServiceDetail");
    private final String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");
    private final String Receive = DBManagerSingletonUtil.getDBManager().qurey("Receive");
    private final String Grabbing = DBManagerSingletonUtil.getDBManager().qurey("Grabbing");
    private final String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private final String TaskImage = DBManagerSingletonUtil.getDBManager().qurey("TaskImage");
    /**
     * When this equals the Conn preference, showFees shows three lump fees instead of quotation
     * lines.
     */
    private final String SPECIAL_CHARGE_CONN = DBManagerSingletonUtil.getDBManager().qurey("SPECIAL_CHARGE_CONN");
    /**
     * Used both to keep only mobile workflow nodes and as the terminal value sent with requests.
     */
    private final String Mobile = "Mobile";

    //workflow node codes
    private static final String ACCEPT = "ACCEPT", GRAB = "GRAB", ASSIGN = "ASSIGN", BEGIN = "BEGIN",
            DONE = "DONE", GOON = "GOON", PAYING = "PAYING", REVIEW = "REVIEW", PRAISE = "PRAISE",
            REDO = "REDO", INSTRUCT = "INSTRUCT", SURVEY = "SURVEY", CLOSED = "CLOSED", STOP = "STOP",
            CHECK = "CHECK", END = "END", TRANSFER = "TRANSFER", PAUSE = "PAUSE", REPORT = "REPORT";
    /**
     * Request code of every action screen opened from here.
     */
    private static final int REQUEST_ACTION = 1;

    // ---- views bound by TaskDetailsActivity_ViewBinding
    TextView tvSpMaterialName;
    /**
     * The fee, step, panel and button views below are assigned by the binding class and used from
     * initView onwards.
     */
    TextView tvSpMaterialFee;
    LinearLayout llSpMaterial;
    TextView tvSpServiceName;
    TextView tvSpServiceFee;
    LinearLayout llSpService;
    TextView tvSpOtherName;
    TextView tvSpOtherFee;
    LinearLayout llSpOther;
    TextView tvGenTotal;
    TextView tvOPAssign;
    TextView tvOPEnter;
    TextView tvOPDone;
    TextView tvOPPay;
    LinearLayout llOrderPro;
    TextView textView60;
    TextView tvInfoTitle;
    ImageView ivInfoTitleSpeak;
    RelativeLayout ivBack;
    TextView tvTitle;
    TextView tvTitle_Right;
    TextView tvServeType;
    TextView tvSource;
    TextView tvResponsiblePerson;
    TextView tvOwner;
    ImageView ivOrderImg;
    TextView tvType;
    LinearLayout llFinishOrderOffline;
    LinearLayout llSignImg;
    LinearLayout llInvitationTime;
    ImageView ivSignImg;
    TextView tvGender;
    TextView TvCloseass;
    TextView tvFinishContent;
    TextView tvPhone;
    TextView tvOrderNo;
    TextView tvCurDate;
    TextView tvAddress;
    TextView tvNoPass;
    Button btYes;
    TextView btCommitOrder;
    TextView tvHead;
    LinearLayout llResponsible;
    TextView tvDepartment;
    CustomRoundAngleImageView ivCustomAvatar;
    TextView tvEnterAndWork;
    TextView tvContentHead;
    TextView tvContent;
    TextView tvFinishedTime;
    TextView tvStop;
    TextView tvTransfer;
    TextView tvHangup;
    TextView tvConfirm;
    RecyclerView rvAssistant;
    MyListView lvProgress;
    XBanner sendXbanner;
    XBanner taskBanner;
    XBanner finishBanner;
    RelativeLayout activityTaskDetails;
    RelativeLayout reJournalNo;
    RelativeLayout rePayWay;
    LinearLayout llOrderProgress;
    LinearLayout llSurveyRework;
    Button btRework;
    Button btrCommit;
    Button ibCallPhone;
    Button btSkCommitArt;
    Button btRedoUpdate;
    MyListView lvImage;
    MyListView lvFinishImage;
    MyListView ProcessImage;
    MyListView lvEnterImage;
    TextView tvStateName;
    TextView tvContinue;
    Button btInstrument;
    Button btReject;
    Button btEnterOffline;
    Button btSubmitOffline;
    TextView tvHangOffline;
    TextView tvUpgradeOffline;
    TextView tvStopOffline;
    LinearLayout llDealingWith;
    LinearLayout llTerminationBusiness;
    LinearLayout llNoOrder;
    LinearLayout llDealBusiness;
    LinearLayout llDealProcess;
    LinearLayout llPayDetails;
    LinearLayout llOneTask;
    LinearLayout llEnterPicture;
    LinearLayout llAssign;
    LinearLayout llTerminationFinish;
    LinearLayout llAreDealingStop;
    LinearLayout llAreDealingJx;
    LinearLayout llAreDealingWaiting;
    TextView tvStopedTime;
    TextView tvStopedConnt;
    TextView tvDaRejected;
    Button btVoiceRecording;
    Button btVoiceFinished;
    Button btDaSure;
    Button btEvaluation;
    Button btWaiting;
    TextView tvSubmitAssign;
    Button BtSubmitpd;
    TextView tvPaymentMethod;
    TextView tvNums;
    ListView lvSum;
    TextView tvSum;
    TextView tvDealProcess;
    TextView TvInvitation;
    TextView TvInviAss;
    TextView TvHang;
    TextView TvTurnOrder;
    TextView TvMore;
    Button btEnter;
    Button btAppGoon;
    LinearLayout llAssitant;
    Button btSettlement;
    LinearLayout llOperations;
    LinearLayout LinBtdistriord;
    LinearLayout llTerminationWaiting;
    LinearLayout getLlAreDealingByGrab;
    LinearLayout llNoNet;
    LinearLayout llInstrumentOrReject;
    EChangeScrollView ssov;
    ImageView LifePage;
    ImageView RightPage;
    RecyclerView workHours;

    /**
     * Created in initView before readOrderExtras, which reads "ordlist" from it through neighbour.
     */
    private SharedPrefUtil mSps;
    private final Gson mGson = new Gson();
    private String mCode;
    private String mService;
    private String mGateway;
    private String mConn;
    private String mName;
    private String mAuth;
    private String mIdRole;
    private String mAccesstokens;
    private String mDeviceCode;

    // ---- the order, as the starter gave it
    private String mTitle;
    private String mStateName;
    private String mCk;
    /**
     * Index of this order's row in the "ordlist" array; neighbour adds -1 or +1 to it.
     */
    private int mPosition;
    /**
     * "one" enables the previous/next arrows.
     */
    private String mTask;
    private String mInvitecate;
    /**
     * Current workflow node code. It drives the state text, the step bar and the action panels,
     * and showDetail replaces it with the server's value.
     */
    private String mNextnode;
    private String mVersion;
    private String mAddress;
    private String mPartyuser;
    private String mProperty;
    private String mServtype;
    private String mOutime;
    private String mOrderno;

    /**
     * The last detail shown; null until ServiceDetail answered (or the offline copy was read).
     */
    private RepairsInfo.DataBean mDetail;
    /**
     * Mobile workflow nodes of the order's service type.
     */
    private final List<ServiceWorkflowBean.DataBean> mFlowNodes = new ArrayList<>();
    /**
     * Set on every loadOrder from the network state; it chooses the offline buttons at BEGIN and
     * DONE.
     */
    private boolean mOffline;
    /**
     * At most one player at a time: playVoice releases the previous one, and onDestroy releases
     * the last.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Whether this screen is in front now.
     */
    private boolean mResumed;
    /**
     * Whether another screen has covered this one since it opened.
     */
    private boolean mCovered;

    /**
     * Registered in initView and unregistered in onDestroy. onReceive runs on the main thread,
     * like onResume and onPause, which set the flags it reads.
     */
    private final BroadcastReceiver mOrderChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Our own broadcast only tells the lists. Any other, while this detail was covered
            // (an action screen or the lists in front), means it is stale; one that arrives while
            // it is in front or still opening (the list sends it just before opening a detail)
            // is not about this one.
            if (senderId().equals(intent.getStringExtra(EXTRA_SENDER)) || mResumed || !mCovered) {
                return;
            }
            finish();
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_task_details;
    }

    @Override
    public void initView() {
        tvTitle.setText(getString(R.string.orderdetail_order_detail));
        // The preferences must be ready before readOrderExtras, whose arrow checks read the stored
        // list.
        mSps = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        mCode = mSps.getString(ProjectConstant_CODE, "");
        mService = mSps.getPrimitiveString(ProjectConstant_SERVICE, "");
        mGateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, "");
        mConn = mSps.getPrimitiveString(ProjectConstant_CONN, "");
        mName = mSps.getPrimitiveString(ProjectConstant_NAME, "");
        mAuth = mSps.getString(ProjectConstant_AUTH, "");
        mIdRole = mSps.getString(ProjectConstant_IDROLES, "");
        mAccesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, "");
        mDeviceCode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, "");

        // Also writes the list's values into the views and hides the actions, so it needs the
        // bound views.
        readOrderExtras(getIntent());

        // A context-wide registration, matching the sendBroadcast in orderChanged; the local
        // "zachary" broadcast goes through LocalBroadcastManager instead.
        registerReceiver(mOrderChangedReceiver, new IntentFilter(ACTION));

        // Buttons the binding does not route: voices, offline work, photos, neighbours.
        btVoiceRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button plays only the first report voice; the list rows play any of them.
                if (mDetail != null && mDetail.getCurvoice() != null && mDetail.getCurvoice().size() > 0) {
                    playVoice(mDetail.getCurvoice().get(0).getFilename());
                }
            }
        });
        btVoiceFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDetail != null && mDetail.getFinvoice() != null && mDetail.getFinvoice().size() > 0) {
                    playVoice(mDetail.getFinvoice().get(0).getFilename());
                }
            }
        });
        btEnterOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offline enter button opens the same enter screen as the online one.
                startEnterAndWork();
            }
        });
        btSubmitOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline finishing hands over the list's own values, and its result comes back
                // through onActivityResult like the other actions.
                startActivityForResult(new Intent(TaskDetailsActivity.this, FinishOfflineActivity.class)
                        .putExtra("title", mTitle)
                        .putExtra("tv_state_name", mStateName)
                        .putExtra("listck", mCk)
                        .putExtra("position", mPosition)
                        .putExtra("address", mAddress)
                        .putExtra("partyuser", mPartyuser)
                        .putExtra("property", mProperty)
                        .putExtra("outime", mOutime)
                        .putExtra("servtype", mServtype)
                        .putExtra("orderno", mOrderno), REQUEST_ACTION);
            }
        });
        // Hang up, upgrade and stop need the server, so offline their buttons only toast.
        View.OnClickListener onlineOnly = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BToast.showText(TaskDetailsActivity.this, getString(R.string.orderdetail_online_only));
            }
        };
        tvHangOffline.setOnClickListener(onlineOnly);
        tvUpgradeOffline.setOnClickListener(onlineOnly);
        tvStopOffline.setOnClickListener(onlineOnly);
        LifePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 opens the previous row of the stored list and +1 the next.
                openNeighbour(-1);
            }
        });
        RightPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNeighbour(1);
            }
        });
        // Each banner keeps its file names in its tag (set by showImages); a tap opens
        // PhotoViewActivity on them.
        bannerClicks(sendXbanner);
        bannerClicks(taskBanner);
        bannerClicks(finishBanner);
        // true selects the report voices and false the finish voices, matching the adapter rows
        // built in showVoices.
        lvImage.setOnItemClickListener(voiceClicks(true));
        lvFinishImage.setOnItemClickListener(voiceClicks(false));
    }

    @Override
    public void initData() {
        loadOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read by the receiver: while in front, foreign order broadcasts are ignored.
        mResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        // Set on the first pause and never cleared. From then on, a foreign broadcast that arrives
        // while the screen is not in front closes it.
        mCovered = true;
    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered; that case is ignored.
            unregisterReceiver(mOrderChangedReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
        if (mMediaPlayer != null) {
            // Stops any voice still playing and frees the player with the screen.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Used at start and by openNeighbour, so every field is overwritten from the given intent; a
     * missing position counts as 0.
     */
    private void readOrderExtras(Intent intent) {
        mTitle = intent.getStringExtra("title");
        mStateName = intent.getStringExtra("tv_state_name");
        mCk = intent.getStringExtra("listck");
        mPosition = intent.getIntExtra("position", 0);
        mTask = intent.getStringExtra("task");
        mInvitecate = intent.getStringExtra("invitecate");
        mNextnode = intent.getStringExtra("nextnode");
        mVersion = intent.getStringExtra("version");
        mAddress = intent.getStringExtra("address");
        mPartyuser = intent.getStringExtra("partyuser");
        mProperty = intent.getStringExtra("property");
        mServtype = intent.getStringExtra("servtype");
        mOutime = intent.getStringExtra("outime");
        mOrderno = intent.getStringExtra("orderno");
        // What the list already knows shows at once; the detail fills in the rest.
        tvInfoTitle.setText(PublicUtils.isEmpty(mTitle) ? getString(R.string.nodata_temporary) : mTitle);
        tvOrderNo.setText(PublicUtils.isEmpty(mOrderno) ? getString(R.string.nodata_temporary) : mOrderno);
        tvAddress.setText(PublicUtils.isEmpty(mAddress) ? getString(R.string.nodata_temporary) : mAddress);
        tvOwner.setText(PublicUtils.isEmpty(mPartyuser) ? getString(R.string.nodata_temporary) : mPartyuser);
        if (!PublicUtils.isEmpty(mStateName)) {
            tvStateName.setText(mStateName);
        }
        // Previous/next order only when the list handed over its rows ("task" = "one").
        boolean paged = "one".equals(mTask) && neighbour(-1) != null;
        LifePage.setVisibility(paged ? View.VISIBLE : View.GONE);
        RightPage.setVisibility("one".equals(mTask) && neighbour(1) != null ? View.VISIBLE : View.GONE);
        // All action panels stay hidden until a detail arrives, so another order's buttons never
        // linger after paging.
        hideActions();
    }

    /**
     * Online: workflow first, then the detail. Offline: the copy the order list downloaded under
     * "TaskDetailsActivity" + orderno, with the offline buttons.
     */
    private void loadOrder() {
        // Without an order number nothing loads and mDetail stays null, so action clicks only
        // report that the detail is loading.
        if (PublicUtils.isEmpty(mOrderno)) {
            BToast.showText(this, getString(R.string.orderdetail_no_orderno));
            return;
        }
        // Offline is decided on every load, so a reload after the network returns uses the server.
        mOffline = !NetUtils.isNetworkAvailable(this);
        llNoNet.setVisibility(mOffline ? View.VISIBLE : View.GONE);
        if (mOffline) {
            // The cached workflow is a JSON list of nodes; the list is cleared first so a reload
            // does not add the nodes twice.
            String flow = mSps.getString("ServiceWorkflow", null);
            mFlowNodes.clear();
            if (!PublicUtils.isEmpty(flow)) {
                List<ServiceWorkflowBean.DataBean> nodes = mGson.fromJson(flow,
                        new TypeToken<List<ServiceWorkflowBean.DataBean>>() {
                        }.getType());
                // Filtered against the type from the extras, since no detail has updated mServtype
                // yet.
                addFlowNodes(nodes);
            }
            String cached = mSps.getString("TaskDetailsActivity" + mOrderno, null);
            RepairsInfo info = PublicUtils.isEmpty(cached) ? null : GsonUtil.GsonToBean(cached, RepairsInfo.class);
            // Without a cached detail only the list's values stay on screen.
            if (info == null || info.getData() == null) {
                BToast.showText(this, getString(R.string.error_net));
                return;
            }
            showDetail(info.getData());
            return;
        }
        // The dialog is dismissed in getServiceDetailHttp. A failed workflow call still goes on to
        // the detail call, so every online load reaches that dismissal unless the screen is
        // finishing.
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        getServiceWorkflowHttp();
    }

    /**
     * Keeps nodes whose terminal is "Mobile" and whose type fits. For servtype "WX", a node with
     * idserv "BX" is skipped, while one with no idserv, or any node when the order has no type, is
     * kept; the match is case-sensitive.
     */
    private void addFlowNodes(List<ServiceWorkflowBean.DataBean> nodes) {
        if (nodes == null) {
            return;
        }
        for (ServiceWorkflowBean.DataBean node : nodes) {
            // Mobile nodes of this service type; nodes with no type serve every type.
            boolean typeOk = PublicUtils.isEmpty(node.getIdserv()) || PublicUtils.isEmpty(mServtype)
                    || mServtype.equals(node.getIdserv());
            if (Mobile.equals(node.getTerminal()) && typeOk) {
                mFlowNodes.add(node);
            }
        }
    }

    /**
     * OkHttp's FormBody.Builder.add rejects null values, so every optional field passes through
     * here.
     */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private String url(String key) {
        // E.g. key ServiceDetail gives Http + Service + Slash + Gateway + Slash + ServiceDetail.
        return Http + mService + Slash + mGateway + Slash + key;
    }

    /**
     * 获取移动端报事报修处理流程设置
     */
    private void getServiceWorkflowHttp() {
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody body = new FormBody.Builder()
                .add("Platform", nullToEmpty(mConn))
                .add("Connkey", nullToEmpty(mCk))
                .add("servtype", nullToEmpty(mServtype))
                .add("IsAll", "false")
                .build();
        // OkHttp calls back on its own thread, so the views and the next request are reached
        // through runOnUiThread.
        client.newCall(new Request.Builder().url(url(ServiceWorkflow)).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Without the workflow the detail still shows, with the node's own buttons only.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getServiceDetailHttp();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread; an IOException here propagates to
                // OkHttp and no UI step runs.
                String result = response.body() == null ? null : response.body().string();
                final ServiceWorkflowBean bean = PublicUtils.isEmpty(result) ? null : GsonUtil.GsonToBean(result, ServiceWorkflowBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the screen is closing, the chain stops and no detail is requested.
                        if (isFinishing()) {
                            return;
                        }
                        // Either Code or WsCode being 1 counts as success here; the detail call
                        // below needs both.
                        if (bean != null && (1 == bean.getCode() || 1 == bean.getWsCode())) {
                            mFlowNodes.clear();
                            // The node list is replaced only on success; a failed reload keeps the
                            // previous nodes.
                            addFlowNodes(bean.getData());
                        } else if (bean != null) {
                            BToast.showText(TaskDetailsActivity.this, "" + bean.getMsg());
                        }
                        // The detail is requested whether or not the workflow answered well.
                        getServiceDetailHttp();
                    }
                });
            }
        });
    }

    /**
     * 获取报修详情
     */
    private void getServiceDetailHttp() {
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        FormBody body = new FormBody.Builder()
                .add("platform", nullToEmpty(mConn))
                .add("conn", nullToEmpty(mConn))
                .add("ck", nullToEmpty(mCk))
                .add("UserCode", nullToEmpty(mCode))
                .add("devicecode", nullToEmpty(mDeviceCode))
                .add("accesstokens", nullToEmpty(mAccesstokens))
                .add("name", nullToEmpty(mName))
                .add("Auth", nullToEmpty(mAuth))
                .add("nextnode", nullToEmpty(mNextnode))
                .add("terminal", Mobile)
                .add("version", nullToEmpty(mVersion))
                .add("orderno", nullToEmpty(mOrderno))
                .build();
        client.newCall(new Request.Builder().url(url(ServiceDetail)).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed before the toast so the message is not hidden behind the
                        // dialog.
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(TaskDetailsActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String details = response.body() == null ? null : response.body().string();
                Log.w(TAG, "detail:" + details);
                final RepairsInfo info = PublicUtils.isEmpty(details) ? null : GsonUtil.GsonToBean(details, RepairsInfo.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        if (isFinishing()) {
                            return;
                        }
                        if (info == null) {
                            BToast.showText(TaskDetailsActivity.this, getString(R.string.orderdetail_detail_failed));
                        } else if (1 == info.getCode() && 1 == info.getWsCode() && info.getData() != null) {
                            showDetail(info.getData());
                        } else {
                            BToast.showText(TaskDetailsActivity.this, "" + info.getMsg());
                        }
                    }
                });
            }
        });
    }

    // ---------------------------------------------------------------- showing the order

    private void showDetail(RepairsInfo.DataBean d) {
        // Stored first, because the click handlers and showActions read it.
        mDetail = d;
        // The detail is newer than the list's extras.
        if (!PublicUtils.isEmpty(d.getNextnode())) {
            mNextnode = d.getNextnode();
        }
        if (!PublicUtils.isEmpty(d.getVersion())) {
            mVersion = d.getVersion();
        }
        if (!PublicUtils.isEmpty(d.getServtype())) {
            mServtype = d.getServtype();
        }
        if (!PublicUtils.isEmpty(d.getCk())) {
            mCk = d.getCk();
        }
        if (!PublicUtils.isEmpty(d.getTitle())) {
            mTitle = d.getTitle();
        }
        if (!PublicUtils.isEmpty(d.getAddress())) {
            mAddress = d.getAddress();
        }
        if (!PublicUtils.isEmpty(d.getPartyuser())) {
            mPartyuser = d.getPartyuser();
        }
        tvInfoTitle.setText(orEmpty(mTitle));
        tvContent.setText(orEmpty(d.getContent()));
        // The detail's type text, else the property the list passed.
        tvServeType.setText(orEmpty(PublicUtils.isEmpty(d.getTypedesc()) ? mProperty : d.getTypedesc()));
        tvType.setText(orEmpty(d.getApptype()));
        tvSource.setText(orEmpty(d.getClientos()));
        tvOwner.setText(orEmpty(mPartyuser));
        tvGender.setText(orEmpty(d.getSex()));
        // disPhone hides the owner's number and the call button.
        tvPhone.setText(d.isDisPhone() ? "" : orEmpty(d.getTelcode()));
        // The call button shows only when the number may be shown and exists.
        ibCallPhone.setVisibility(d.isDisPhone() || PublicUtils.isEmpty(d.getTelcode()) ? View.GONE : View.VISIBLE);
        tvOrderNo.setText(orEmpty(d.getOrderno()));
        tvCurDate.setText(orEmpty(d.getCurdate()));
        tvAddress.setText(orEmpty(mAddress));
        tvFinishContent.setText(orEmpty(d.getResult()));
        tvFinishedTime.setText(orEmpty(d.getDonetime()));
        // Node-based state text where the node is known, else the server's state.
        tvStateName.setText(stateName(mNextnode, d.getState()));

        RepairsInfo.DataBean.WorkerInfoBean worker = d.getWorkerInfo();
        if (worker != null && !PublicUtils.isEmpty(worker.getStaffname())) {
            llResponsible.setVisibility(View.VISIBLE);
            tvHead.setText(worker.getStaffname());
            tvDepartment.setText("(" + orEmpty(worker.getOrganize()) + ")");
            // Both a failed load and a null avatar show the default picture.
            Glide.with(this).load(worker.getAvatar()).error(R.mipmap.morenf).fallback(R.mipmap.morenf).into(ivCustomAvatar);
        } else {
            llResponsible.setVisibility(View.GONE);
        }
        // The workers text, when present, wins over the accepter.
        tvResponsiblePerson.setText(orEmpty(PublicUtils.isEmpty(d.getWorkers()) ? d.getAccepter() : d.getWorkers()));

        showOrderSteps(mNextnode);
        showImages(sendXbanner, d.getCurimg(), null);
        // Entry photos also toggle their surrounding block, llEnterPicture.
        showImages(taskBanner, d.getEntryimg(), llEnterPicture);
        showImages(finishBanner, d.getFinishimg(), null);
        showVoices(d);
        showSign(d.getSignimg());
        showProgress(d.getPlist());
        showInvitees(d.getInviteInfos());
        showFees(d);
        showActions(mNextnode);
        // The offline copy carries no stop information: show it only from the server.
        boolean ended = END.equals(mNextnode) && !PublicUtils.isEmpty(d.getFinalres());
        // The finish-by-stop block needs END and a stop reason, which the offline copy does not
        // carry.
        llTerminationFinish.setVisibility(ended ? View.VISIBLE : View.GONE);
        tvStopedTime.setText(orEmpty(d.getFinaltime()));
        tvStopedConnt.setText(orEmpty(d.getFinalres()));
    }

    private String orEmpty(String s) {
        return PublicUtils.isEmpty(s) ? getString(R.string.nodata_temporary) : s;
    }

    /**
     * The state the lists show for a node, else the server's own state text.
     */
    static String stateName(String node, String fallback) {
        // Codes without a case here, such as TRANSFER, PAUSE or REPORT, fall through to the
        // server's text, or "" when that is null.
        if (node != null) {
            switch (node) {
                case ACCEPT: return "待接单";
                case GRAB: return "待抢单";
                case ASSIGN: return "待派单";
                case BEGIN: return "待进场";
                case DONE: return "待结单";
                case GOON: return "待继续";
                case PAYING: return "待收费";
                case REVIEW: return "待复核";
                case PRAISE: return "待评价";
                case REDO: return "待返工";
                case INSTRUCT: return "待批示";
                case SURVEY: return "待回访";
                case CLOSED: return "待关闭";
                case STOP: return "待中止";
                case CHECK: return "待审查";
                case END: return "已结束";
                default: break;
            }
        }
        return fallback == null ? "" : fallback;
    }

    /**
     * The four-step bar (assign, enter, done, pay): steps reached are highlighted.
     */
    private void showOrderSteps(String node) {
        // Example: BEGIN gives 1, so only assign is highlighted; PAYING gives 3. SURVEY, END,
        // PRAISE, any unknown code and null all give 4, since no equals matches null.
        int reached;
        if (ASSIGN.equals(node) || ACCEPT.equals(node) || GRAB.equals(node)) {
            reached = 0;
        } else if (BEGIN.equals(node)) {
            reached = 1;
        } else if (DONE.equals(node) || GOON.equals(node) || REDO.equals(node) || REVIEW.equals(node)
                || INSTRUCT.equals(node)) {
            reached = 2;
        } else if (PAYING.equals(node)) {
            reached = 3;
        } else {
            reached = 4;
        }
        TextView[] steps = {tvOPAssign, tvOPEnter, tvOPDone, tvOPPay};
        for (int i = 0; i < steps.length; i++) {
            steps[i].setSelected(i < reached);
            // Steps reached take the yellow colour and the selected state; the rest stay grey.
            steps[i].setTextColor(getResources().getColor(i < reached ? R.color.home_rd_yellow : R.color.text_ey));
        }
    }

    private void showImages(XBanner banner, final List<String> names, LinearLayout holder) {
        // A null list is treated as empty, which hides the banner.
        final List<String> list = names == null ? new ArrayList<String>() : names;
        banner.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        if (holder != null) {
            holder.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // The tag lets bannerClicks build the full URLs later from the same list.
        banner.setTag(list);
        banner.setData(list, null);
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner xBanner, Object model, View view, int position) {
                if (!isFinishing()) {
                    // The image URL is FileDataUrl + TaskImage + file name; nothing loads once the
                    // screen is finishing.
                    Glide.with(TaskDetailsActivity.this).load(FileDataUrl + TaskImage + list.get(position)).into((ImageView) view);
                }
            }
        });
    }

    private void bannerClicks(XBanner banner) {
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(XBanner xBanner, Object model, View view, int position) {
                // The tag is the list showImages stored; before any detail it is null and the tap
                // does nothing.
                List<String> names = (List<String>) xBanner.getTag();
                if (names == null) {
                    return;
                }
                ArrayList<String> listPhoto = new ArrayList<>();
                for (String name : names) {
                    // All photos of that banner are passed, and the tapped position picks the
                    // first page.
                    listPhoto.add(FileDataUrl + TaskImage + name);
                }
                Intent intent = new Intent(TaskDetailsActivity.this, PhotoViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(ProjectConstant_LISTPHOTO, listPhoto);
                intent.putExtras(bundle);
                intent.putExtra(ProjectConstant_CURRENTPOSITION, position);
                startActivity(intent);
            }
        });
    }

    private static int seconds(String duration) {
        try {
            // Rounds seconds to the nearest whole: "12.6" gives 13, an empty value 0, and
            // unreadable text such as "abc" 0 through the catch.
            return PublicUtils.isEmpty(duration) ? 0 : (int) Math.round(Double.parseDouble(duration));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The report's voice notes and the finish voice notes, one row each, with their buttons.
     */
    private void showVoices(RepairsInfo.DataBean d) {
        List<FileBean> report = new ArrayList<>();
        if (d.getCurvoice() != null) {
            for (RepairsInfo.DataBean.CurvoiceBean v : d.getCurvoice()) {
                FileBean f = new FileBean();
                // Wraps the server file name in a File only to fill the adapter's FileBean;
                // nothing is read from disk here.
                f.setFile(new File(nullToEmpty(v.getFilename())));
                f.setFileLength(seconds(v.getDuration()));
                report.add(f);
            }
        }
        List<FileBean> finish = new ArrayList<>();
        if (d.getFinvoice() != null) {
            for (RepairsInfo.DataBean.FinvoiceBean v : d.getFinvoice()) {
                FileBean f = new FileBean();
                f.setFile(new File(nullToEmpty(v.getFilename())));
                f.setFileLength(seconds(v.getDuration()));
                finish.add(f);
            }
        }
        AudioAdapter reportAd = new AudioAdapter(this);
        reportAd.setData(report);
        lvImage.setAdapter(reportAd);
        // The list and its play button are hidden together when there are no notes.
        lvImage.setVisibility(report.isEmpty() ? View.GONE : View.VISIBLE);
        btVoiceRecording.setVisibility(report.isEmpty() ? View.GONE : View.VISIBLE);
        AudioAdapter finishAd = new AudioAdapter(this);
        finishAd.setData(finish);
        lvFinishImage.setAdapter(finishAd);
        lvFinishImage.setVisibility(finish.isEmpty() ? View.GONE : View.VISIBLE);
        btVoiceFinished.setVisibility(finish.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private AdapterView.OnItemClickListener voiceClicks(final boolean report) {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDetail == null) {
                    return;
                }
                // The position is checked against the detail's own list, whose order the adapter
                // rows share.
                if (report && mDetail.getCurvoice() != null && position < mDetail.getCurvoice().size()) {
                    playVoice(mDetail.getCurvoice().get(position).getFilename());
                } else if (!report && mDetail.getFinvoice() != null && position < mDetail.getFinvoice().size()) {
                    playVoice(mDetail.getFinvoice().get(position).getFilename());
                }
            }
        };
    }

    /**
     * Plays a voice note from the file service; a second tap while it plays stops it.
     */
    private void playVoice(String filename) {
        if (PublicUtils.isEmpty(filename)) {
            return;
        }
        if (mMediaPlayer != null) {
            // Toggle: the old player is always freed. If it was playing, the tap only stops it; if
            // it had finished or was still preparing, a new one starts.
            boolean wasPlaying = mMediaPlayer.isPlaying();
            mMediaPlayer.release();
            mMediaPlayer = null;
            if (wasPlaying) {
                return;
            }
        }
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Streams from the file service URL; prepareAsync keeps the UI thread free and
            // onPrepared starts playback.
            mMediaPlayer.setDataSource(FileDataUrl + TaskImage + filename);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Failures while setting up the player only toast; mMediaPlayer may then hold an
            // unprepared player, which the next tap releases.
            BToast.showText(this, getString(R.string.orderdetail_voice_failed));
        }
    }

    private void showSign(String signimg) {
        if (PublicUtils.isEmpty(signimg)) {
            llSignImg.setVisibility(View.GONE);
            return;
        }
        llSignImg.setVisibility(View.VISIBLE);
        // The signature image comes from the same file service path as the photos.
        Glide.with(this).load(FileDataUrl + TaskImage + signimg).into(ivSignImg);
    }

    /**
     * The progress list, newest first; tapping a step opens supervision of that step.
     */
    private void showProgress(List<RepairsInfo.DataBean.PlistBean> plist) {
        if (plist == null || plist.isEmpty()) {
            llOrderProgress.setVisibility(View.GONE);
            return;
        }
        llOrderProgress.setVisibility(View.VISIBLE);
        // The copy is reversed so mDetail's list keeps server order: [created, assigned, entered]
        // shows as [entered, assigned, created].
        List<RepairsInfo.DataBean.PlistBean> steps = new ArrayList<>(plist);
        Collections.reverse(steps);
        tvDealProcess.setText(getString(R.string.orderdetail_progress_count, steps.size()));
        LvProgressAdapter adapter = new LvProgressAdapter(this);
        adapter.setData(steps);
        adapter.setAOnItemClickListener(new LvProgressAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String inputs, RepairsInfo.DataBean.PlistBean plistBean) {
                // Opens supervision for the tapped step's idcourse; its result 1001 reloads the
                // order.
                startActivityForResult(new Intent(TaskDetailsActivity.this, DirectTaskActivity.class)
                        .putExtra("orderno", mOrderno)
                        .putExtra("listck", mCk)
                        .putExtra("nextnode", mNextnode)
                        .putExtra("version", mVersion)
                        .putExtra("terminal", Mobile)
                        .putExtra("idcourse", plistBean.getIdcourse())
                        .putExtra("servtype", mServtype), REQUEST_ACTION);
            }
        });
        lvProgress.setAdapter(adapter);
    }

    private void showInvitees(List<RepairsInfo.DataBean.InviteInfosBean> invitees) {
        boolean any = invitees != null && !invitees.isEmpty();
        llAssitant.setVisibility(any ? View.VISIBLE : View.GONE);
        // The invitation-time row stays hidden in every case.
        llInvitationTime.setVisibility(View.GONE);
        if (!any) {
            return;
        }
        rvAssistant.setLayoutManager(new LinearLayoutManager(this));
        rvAssistant.setAdapter(new InViRecycler(this, invitees));
    }

    /**
     * Quotation lines or, for the special-charge enterprise, the three lump fees; then how it was
     * paid.
     */
    private void showFees(RepairsInfo.DataBean d) {
        RepairsInfo.DataBean.CostdetailBean cost = d.getCostdetail();
        List<RepairsInfo.DataBean.CostdetailBean.QuotationBean> lines =
                cost == null || cost.getQuotation() == null ? new ArrayList<RepairsInfo.DataBean.CostdetailBean.QuotationBean>() : cost.getQuotation();
        // The special-charge view needs a configured value equal to the Conn preference.
        boolean special = !PublicUtils.isEmpty(SPECIAL_CHARGE_CONN) && SPECIAL_CHARGE_CONN.equals(mConn);
        boolean hasFees = d.isIspaid() || !lines.isEmpty() || d.getTotal() > 0;
        // The fee block also shows at PAYING when there are no fees yet.
        llPayDetails.setVisibility(hasFees || PAYING.equals(mNextnode) ? View.VISIBLE : View.GONE);
        double total = 0;
        for (RepairsInfo.DataBean.CostdetailBean.QuotationBean q : lines) {
            // Example line: sprice 20, cprice 5, how 2 gives (20 + 5) * 2 = 50, summed over all
            // lines.
            total += (q.getSprice() + q.getCprice()) * q.getHow();
        }
        if (special) {
            // For the special enterprise the lump fees replace the line total: costfee 30 +
            // servfee 50 + otherfee 0 = 80.
            total = d.getCostfee() + d.getServfee() + d.getOtherfee();
        }
        FQuotationAdapter adapter = new FQuotationAdapter(this);
        adapter.setData(lines);
        lvSum.setAdapter(adapter);
        // The lines list is hidden both in the special view and when there are no lines.
        lvSum.setVisibility(special || lines.isEmpty() ? View.GONE : View.VISIBLE);
        llSpMaterial.setVisibility(special ? View.VISIBLE : View.GONE);
        llSpService.setVisibility(special ? View.VISIBLE : View.GONE);
        llSpOther.setVisibility(special ? View.VISIBLE : View.GONE);
        tvSpMaterialFee.setText(FQuotationAdapter.getDoubleString(d.getCostfee()));
        tvSpServiceFee.setText(FQuotationAdapter.getDoubleString(d.getServfee()));
        tvSpOtherFee.setText(FQuotationAdapter.getDoubleString(d.getOtherfee()));
        tvSum.setText("￥ " + FQuotationAdapter.getDoubleString(total) + "元");
        tvGenTotal.setText(FQuotationAdapter.getDoubleString(total));
        boolean paid = cost != null && cost.isPayok();
        rePayWay.setVisibility(paid ? View.VISIBLE : View.GONE);
        // The receipt row needs a payment and a receipt number.
        reJournalNo.setVisibility(paid && !PublicUtils.isEmpty(cost.getIdreceipt()) ? View.VISIBLE : View.GONE);
        tvPaymentMethod.setText(paid ? payWayName(cost.getPayway()) : getString(R.string.orderdetail_unpaid));
        tvNums.setText(cost == null ? "" : nullToEmpty(cost.getIdreceipt()));
    }

    private String payWayName(String payway) {
        if ("cash".equals(payway)) {
            return getString(R.string.orderdetail_pay_cash);
        } else if ("wechatpay".equals(payway)) {
            return getString(R.string.orderdetail_pay_wechat);
        } else if ("alipay".equals(payway)) {
            return getString(R.string.orderdetail_pay_alipay);
        }
        // Unknown codes show as they are; an empty one shows the "no data" text.
        return orEmpty(payway);
    }

    // ---------------------------------------------------------------- what the node allows

    private void hideActions() {
        // Every panel and button showActions may turn on, including the per-node buttons
        // btEvaluation and btRedoUpdate, so each load starts with none of them visible.
        View[] panels = {llNoOrder, getLlAreDealingByGrab, llAssign, LinBtdistriord, llDealingWith,
                llDealBusiness, llFinishOrderOffline, llAreDealingJx, llAreDealingWaiting,
                llSurveyRework, llInstrumentOrReject, llTerminationWaiting, llTerminationBusiness,
                llAreDealingStop, llTerminationFinish, btEvaluation, btRedoUpdate, llOneTask, llDealProcess};
        for (View v : panels) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * The workflow node of this order's type with the given code, or null.
     */
    private ServiceWorkflowBean.DataBean flowNode(String nodecode) {
        for (ServiceWorkflowBean.DataBean node : mFlowNodes) {
            // Returns the first node with that code among the filtered mobile nodes of this type.
            if (nodecode != null && nodecode.equals(node.getNodecode())) {
                return node;
            }
        }
        return null;
    }

    /**
     * Whether the workflow lets the current node do an action (its implement names it).
     */
    private boolean allows(String token) {
        ServiceWorkflowBean.DataBean node = flowNode(mNextnode);
        // A substring test: an implement text like "ToInvite,ToStop" allows both of those actions.
        return node != null && node.getImplement() != null && node.getImplement().contains(token);
    }

    /**
     * The node an action moves the order to (its workflow node's btncommit).
     */
    private String commitOf(String nodecode) {
        ServiceWorkflowBean.DataBean node = flowNode(nodecode);
        // Null when the workflow lacks the node; action screens then get a null nextnode, and
        // receiveOrGrab sends "".
        return node == null ? null : node.getBtncommit();
    }

    /**
     * The workflow version of an action's node, else the order's own version.
     */
    private String versionOf(String nodecode) {
        ServiceWorkflowBean.DataBean node = flowNode(nodecode);
        // The node's workflow version, or the order's version when the node or its version is
        // missing.
        return node == null || PublicUtils.isEmpty(node.getVersion()) ? mVersion : node.getVersion();
    }

    private void showActions(String node) {
        hideActions();
        // The common order and progress blocks show for every node; a null node shows nothing
        // more.
        llOneTask.setVisibility(View.VISIBLE);
        llDealProcess.setVisibility(View.VISIBLE);
        if (node == null) {
            return;
        }
        switch (node) {
            case ACCEPT:
                llNoOrder.setVisibility(View.VISIBLE);
                break;
            case GRAB:
                getLlAreDealingByGrab.setVisibility(View.VISIBLE);
                break;
            case ASSIGN:
                llAssign.setVisibility(View.VISIBLE);
                LinBtdistriord.setVisibility(View.VISIBLE);
                // At ASSIGN, the invite and close buttons depend on what the workflow's implement
                // names.
                TvInviAss.setVisibility(allows("ToInvite") ? View.VISIBLE : View.GONE);
                TvCloseass.setVisibility(allows("ToClosed") ? View.VISIBLE : View.GONE);
                break;
            case BEGIN:
                llDealingWith.setVisibility(View.VISIBLE);
                TvInvitation.setVisibility(allows("ToInvite") ? View.VISIBLE : View.GONE);
                TvTurnOrder.setVisibility(allows("ToTransfer") ? View.VISIBLE : View.GONE);
                // At BEGIN, exactly one enter button shows, chosen by mOffline.
                btEnterOffline.setVisibility(mOffline ? View.VISIBLE : View.GONE);
                btEnter.setVisibility(mOffline ? View.GONE : View.VISIBLE);
                break;
            case DONE:
                // Offline at DONE only the offline finish panel shows, without the workflow
                // checks.
                if (mOffline) {
                    llFinishOrderOffline.setVisibility(View.VISIBLE);
                    break;
                }
                llDealBusiness.setVisibility(View.VISIBLE);
                tvHangup.setVisibility(allows("ToPause") ? View.VISIBLE : View.GONE);
                TvHang.setVisibility(View.GONE);
                tvStop.setVisibility(allows("ToStop") ? View.VISIBLE : View.GONE);
                tvTransfer.setVisibility(allows("ToTransfer") ? View.VISIBLE : View.GONE);
                TvMore.setVisibility(allows("ToReport") ? View.VISIBLE : View.GONE);
                break;
            case GOON:
                llAreDealingJx.setVisibility(View.VISIBLE);
                break;
            case REVIEW:
                llAreDealingWaiting.setVisibility(View.VISIBLE);
                break;
            // The two charge buttons are outside hideActions, so the check after the switch hides
            // them at every other node.
            case PAYING:
                btSettlement.setVisibility(View.VISIBLE);
                btSkCommitArt.setVisibility(View.VISIBLE);
                break;
            case SURVEY:
                llSurveyRework.setVisibility(View.VISIBLE);
                break;
            case INSTRUCT:
                llInstrumentOrReject.setVisibility(View.VISIBLE);
                break;
            case REDO:
                btRedoUpdate.setVisibility(View.VISIBLE);
                break;
            case CLOSED:
            // CLOSED and CHECK share the waiting-for-termination panel.
            case CHECK:
                llTerminationWaiting.setVisibility(View.VISIBLE);
                break;
            case STOP:
                llTerminationBusiness.setVisibility(View.VISIBLE);
                llAreDealingStop.setVisibility(View.VISIBLE);
                break;
            case PRAISE:
            case END:
                btEvaluation.setVisibility(View.VISIBLE);
                // isComment "1" means already rated, so the button opens the rating view; with no
                // detail it offers to rate.
                btEvaluation.setText("1".equals(mDetail == null ? null : mDetail.getIsComment())
                        ? getString(R.string.orderdetail_view_rating) : getString(R.string.orderdetail_rate));
                break;
            default:
                break;
        }
        if (!PAYING.equals(node)) {
            btSettlement.setVisibility(View.GONE);
            btSkCommitArt.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------- clicks

    /**
     * Back arrow.
     */
    public void onViewClicked() {
        // Closes the screen without touching the order.
        finish();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Dialing works with a loaded detail only; every other action also needs mDetail and
            // toasts until it arrives.
            case R.id.ib_callphone://拨打业主电话
                if (mDetail != null && !PublicUtils.isEmpty(mDetail.getTelcode())) {
                    // ACTION_DIAL only fills the dialer with the number; the user places the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mDetail.getTelcode())));
                }
                return;
            default:
                break;
        }
        if (mDetail == null) {
            BToast.showText(this, getString(R.string.orderdetail_detail_loading));
            return;
        }
        switch (view.getId()) {
            case R.id.bt_da_sure://接单
                // Receive and Grabbing are endpoint keys from the DBManager, turned into URLs by
                // url().
                receiveOrGrab(Receive);
                break;
            case R.id.tv_da_sureqiangdan://抢单
                receiveOrGrab(Grabbing);
                break;
            case R.id.tv_da_rejected://拒单
                // Rejecting moves the order to the current node's own btncommit.
                startActivityForResult(actionIntent(StopTaskActivity.class, commitOf(mNextnode), versionOf(mNextnode))
                        .putExtra("opt", "Reject"), REQUEST_ACTION);
                break;
            case R.id.tv_submit_assign://派单
            case R.id.bt_submitpd:
                // Both dispatch buttons open the dispatch screen with the order's type id.
                startActivityForResult(new Intent(this, SendSingActivity.class)
                        .putExtra("ck", mCk)
                        .putExtra("version", mVersion)
                        .putExtra("servtype", mServtype)
                        .putExtra("idtype", mDetail.getIdtype())
                        .putExtra("orderno", mOrderno), REQUEST_ACTION);
                break;
            case R.id.tv_inviass://邀请协助
            case R.id.tv_invitation:
                startActivityForResult(new Intent(this, InviteTaskActivity.class)
                        .putExtra("depart", mNextnode)
                        .putExtra("listck", mCk)
                        .putExtra("invitecate", mInvitecate)
                        .putExtra("nextnode", mNextnode)
                        .putExtra("version", mVersion)
                        .putExtra("orderno", mOrderno)
                        .putExtra("servtype", mServtype), REQUEST_ACTION);
                break;
            case R.id.tv_closeass://关闭
            case R.id.tv_confirm:
                // Closing and confirming both use the CHECK node's commit and version.
                startActivityForResult(actionIntent(CloseTaskActivity.class, commitOf(CHECK), versionOf(CHECK)), REQUEST_ACTION);
                break;
            case R.id.tv_enter_and_work://进场
            case R.id.bt_enter:
                // A missing type is only warned about; the enter screen still opens.
                if (TextUtils.isEmpty(mProperty) && PublicUtils.isEmpty(mDetail.getTypedesc())) {
                    BToast.showText(this, getString(R.string.orderdetail_choose_type_first), 2);
                }
                startEnterAndWork();
                break;
            case R.id.tv_turnsingle://转单
            case R.id.tv_transfer:
                // Transfer uses the TRANSFER node, plus the current node as depart and the type
                // id.
                startActivityForResult(actionIntent(TransferTaskActivity.class, commitOf(TRANSFER), versionOf(TRANSFER))
                        .putExtra("depart", mNextnode)
                        .putExtra("idtype", mDetail.getIdtype()), REQUEST_ACTION);
                break;
            case R.id.tv_hangup://挂起
            case R.id.tv_hang:
                startActivityForResult(actionIntent(HangTaskActivity.class, commitOf(PAUSE), versionOf(PAUSE)), REQUEST_ACTION);
                break;
            case R.id.tv_stop://终止
                startActivityForResult(actionIntent(StopTaskActivity.class, commitOf(STOP), versionOf(STOP)), REQUEST_ACTION);
                break;
            case R.id.tv_more://升级
                startActivityForResult(actionIntent(UpgradeOrderActivity.class, commitOf(REPORT), versionOf(REPORT))
                        .putExtra("title", mTitle)
                        .putExtra("position", mPosition)
                        .putExtra("address", mAddress)
                        .putExtra("partyuser", mPartyuser)
                        .putExtra("property", mProperty)
                        .putExtra("outime", mDetail.getCurdate()), REQUEST_ACTION);
                break;
            case R.id.bt_commit_order://完成工单
            case R.id.bt_redoupda://返工后完成
                // Finishing and finishing after rework share FinishTaskActivity.
                startFinishTask();
                break;
            case R.id.tv_continue://继续处理
            case R.id.bt_app_goon:
                startActivityForResult(actionIntent(ContinueTaskActivity.class, commitOf(GOON), versionOf(GOON)), REQUEST_ACTION);
                break;
            case R.id.bt_check_review://复核
            case R.id.bt_yes:
                // Review opens HangTaskActivity with the REVIEW node's commit and version.
                startActivityForResult(actionIntent(HangTaskActivity.class, commitOf(REVIEW), versionOf(REVIEW)), REQUEST_ACTION);
                break;
            case R.id.tv_no_pass://复核不通过：返工
            case R.id.bt_rework://回访不满意：返工
                // Rework passes the current node's workflow version as continueversion.
                startActivityForResult(new Intent(this, ReWorkTaskActivity.class)
                        .putExtra("orderno", mOrderno)
                        .putExtra("listck", mCk)
                        .putExtra("continueversion", versionOf(mNextnode))
                        .putExtra("servtype", mServtype)
                        .putExtra("state", mNextnode), REQUEST_ACTION);
                break;
            case R.id.bt_commit://回访
                startActivityForResult(new Intent(this, SurvRetTaskActivity.class)
                        .putExtra("orderno", mOrderno)
                        .putExtra("listck", mCk)
                        .putExtra("continueversion", commitOf(SURVEY))
                        .putExtra("surinuenextvertion", versionOf(SURVEY))
                        .putExtra("servtype", mServtype)
                        .putExtra("state", mNextnode), REQUEST_ACTION);
                break;
            case R.id.bt_instrument://批示
                startActivityForResult(actionIntent(InstrTaskActivity.class, commitOf(INSTRUCT), versionOf(INSTRUCT)), REQUEST_ACTION);
                break;
            case R.id.bt_reject://撤单
                startActivityForResult(new Intent(this, RejectedTaskActivity.class)
                        .putExtra("orderno", mOrderno)
                        .putExtra("listck", mCk)
                        .putExtra("servtype", mServtype)
                        .putExtra("state", mNextnode), REQUEST_ACTION);
                break;
            case R.id.bt_evaluation://评价 / 查看评价
                // Viewing a rating changes nothing, so it is started without a result.
                if ("1".equals(mDetail.getIsComment())) {
                    startActivity(new Intent(this, ToViewTaskActivity.class)
                            .putExtra("orderno", mOrderno)
                            .putExtra("listck", mCk)
                            .putExtra("nextnode", mNextnode)
                            .putExtra("servtype", mServtype));
                } else {
                    startActivityForResult(new Intent(this, EvaluationTaskActivity.class)
                            .putExtra("orderno", mOrderno)
                            .putExtra("listck", mCk)
                            .putExtra("servtype", mServtype), REQUEST_ACTION);
                }
                break;
            case R.id.bt_settlement://结算收费
                startOrderPaying();
                break;
            case R.id.bt_skcommitart://消耗收费
                startActivityForResult(new Intent(this, TypeClActivity.class)
                        .putExtra("ck", mCk)
                        .putExtra("orderno", mOrderno)
                        .putExtra("idhouse", mDetail.getIdhouse())
                        .putExtra("idusers", mDetail.getIdusers())
                        .putExtra("partyuser", mPartyuser), REQUEST_ACTION);
                break;
            default:
                break;
        }
    }

    /**
     * The extras every node screen reads: order, its ck and type, the node it is at (state), the
     * node the action moves it to (nextnode) and the workflow version.
     */
    private Intent actionIntent(Class<?> screen, String nextnode, String version) {
        // state is the node the order is at, nextnode the node the action moves it to.
        return new Intent(this, screen)
                .putExtra("orderno", mOrderno)
                .putExtra("listck", mCk)
                .putExtra("servtype", mServtype)
                .putExtra("state", mNextnode)
                .putExtra("nextnode", nextnode)
                .putExtra("version", version);
    }

    private void startEnterAndWork() {
        // The BEGIN node supplies nextnode, version, the photo requirement and implement, and the
        // TRANSFER node supplies btncommit. With no detail yet (the offline button), outime falls
        // back to the list's value.
        ServiceWorkflowBean.DataBean begin = flowNode(BEGIN);
        startActivityForResult(new Intent(this, EnterAndWorkActivity.class)
                .putExtra("title", mTitle)
                .putExtra("tv_state_name", tvStateName.getText().toString())
                .putExtra("listck", mCk)
                .putExtra("position", mPosition)
                .putExtra("nextnode", begin == null ? null : begin.getBtncommit())
                .putExtra("version", versionOf(BEGIN))
                .putExtra("Takeapic", begin != null && begin.isTakeapic())
                .putExtra("newswo", "1")
                .putExtra("implement", begin == null ? null : begin.getImplement())
                .putExtra("address", mAddress)
                .putExtra("partyuser", mPartyuser)
                .putExtra("property", mProperty)
                .putExtra("outime", mDetail == null ? mOutime : mDetail.getCurdate())
                .putExtra("orderno", mOrderno)
                .putExtra("btncommit", commitOf(TRANSFER))
                .putExtra("servtype", mServtype)
                .putExtra("state", mNextnode), REQUEST_ACTION);
    }

    private String quotationJson() {
        RepairsInfo.DataBean.CostdetailBean cost = mDetail.getCostdetail();
        // Null when there are no lines; otherwise the lines are passed on as JSON.
        if (cost == null || cost.getQuotation() == null || cost.getQuotation().isEmpty()) {
            return null;
        }
        return mGson.toJson(cost.getQuotation());
    }

    private void startFinishTask() {
        ServiceWorkflowBean.DataBean done = flowNode(DONE);
        RepairsInfo.DataBean.CostdetailBean cost = mDetail.getCostdetail();
        List<RepairsInfo.DataBean.InviteInfosBean> invitees = mDetail.getInviteInfos();
        int inviterSize = invitees == null ? 0 : invitees.size();
        // Invitees travel as JSON only when there are any, and inviterSize tells the screen how
        // many.
        startActivityForResult(new Intent(this, FinishTaskActivity.class)
                .putExtra("orderno", mOrderno)
                .putExtra("listck", mCk)
                .putExtra("servtype", mServtype)
                .putExtra("state", mNextnode)
                .putExtra("version", versionOf(DONE))
                .putExtra("Takeapic", done != null && done.isTakeapic())
                .putExtra("isPayOk", cost != null && cost.isPayok())
                .putExtra("idreceipt", cost == null ? null : cost.getIdreceipt())
                .putExtra("inviterSize", inviterSize)
                .putExtra("inviteInfos", inviterSize > 0 ? mGson.toJson(invitees) : null)
                .putExtra("title", mTitle)
                .putExtra("position", mPosition)
                .putExtra("address", mAddress)
                .putExtra("partyuser", mPartyuser)
                .putExtra("property", mProperty)
                .putExtra("outime", mDetail.getCurdate())
                .putExtra("idhouse", mDetail.getIdhouse())
                .putExtra("idusers", mDetail.getIdusers())
                .putExtra("finalQuotation", quotationJson()), REQUEST_ACTION);
    }

    private void startOrderPaying() {
        // The three lump fees travel along with the lines, so the paying screen can use either
        // form.
        startActivityForResult(new Intent(this, OrderPayingActivity.class)
                .putExtra("orderno", mOrderno)
                .putExtra("listck", mCk)
                .putExtra("address", mAddress)
                .putExtra("partyuser", mPartyuser)
                .putExtra("idhouse", mDetail.getIdhouse())
                .putExtra("idusers", mDetail.getIdusers())
                .putExtra("servtype", mServtype)
                .putExtra("doneTime", mDetail.getDonetime())
                .putExtra("finalQuotation", quotationJson())
                .putExtra("mCost", mDetail.getCostfee())
                .putExtra("sCost", mDetail.getServfee())
                .putExtra("oCost", mDetail.getOtherfee()), REQUEST_ACTION);
    }

    /**
     * 接单 / 抢单: the order moves to the node the workflow names for it.
     */
    private void receiveOrGrab(final String key) {
        // Without a network the request is not sent and no dialog opens.
        if (!NetUtils.isNetworkAvailable(this)) {
            BToast.showText(this, getString(R.string.error_net));
            return;
        }
        SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, null, false, null);
        // Year, month and day with Chinese unit marks, then the time of day, in the device's
        // default time zone.
        String receivetime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date());
        // nextnode is the current node's btncommit ("" without a workflow), and an empty servtype
        // is sent as "BX".
        FormBody body = new FormBody.Builder()
                .add("platform", nullToEmpty(mConn))
                .add("conn", nullToEmpty(mConn))
                .add("ck", nullToEmpty(mCk))
                .add("UserCode", nullToEmpty(mCode))
                .add("orderno", nullToEmpty(mOrderno))
                .add("name", nullToEmpty(mName))
                .add("Auth", nullToEmpty(mAuth))
                .add("nextnode", nullToEmpty(commitOf(mNextnode)))
                .add("terminal", Mobile)
                .add("idrole", nullToEmpty(mIdRole))
                .add("servtype", PublicUtils.isEmpty(mServtype) ? "BX" : mServtype)
                .add("version", nullToEmpty(versionOf(mNextnode)))
                .add("devicecode", nullToEmpty(mDeviceCode))
                .add("accesstokens", nullToEmpty(mAccesstokens))
                .add("receivetime", receivetime)
                .build();
        OkHttpSingletonUtil.getInstance().newCall(new Request.Builder().url(url(key)).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(TaskDetailsActivity.this, getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body() == null ? null : response.body().string();
                // Receive answers an AppointBean, Grabbing a CommitBean: both carry Code/WsCode/Msg.
                final AppointBean reply = PublicUtils.isEmpty(result) ? null : GsonUtil.GsonToBean(result, AppointBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        // A null reply only dismisses the dialog, without any message.
                        if (reply == null) {
                            return;
                        }
                        BToast.showText(TaskDetailsActivity.this, "" + reply.getMsg(), 2);
                        // Msg is always toasted, but only Code and WsCode both equal to 1 reload
                        // the order and tell the lists.
                        if (reply.getCode() == 1 && reply.getWsCode() == 1) {
                            orderChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other results, such as RESULT_CANCELED when the user backs out, change nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // 100/101: the action went through (101: with fee lines); 1001: supervision saved.
        if (requestCode == REQUEST_ACTION && (resultCode == 100 || resultCode == 101 || resultCode == 1001
                || resultCode == RESULT_OK)) {
            orderChanged();
        }
    }

    /**
     * The order changed from here: the lists reload (our broadcast, which this screen ignores,
     * and the local "zachary" one) and the detail shows its new state.
     */
    private void orderChanged() {
        // Stored under "gd_start" and committed before the broadcasts are sent.
        mSps.putInt("gd_start", 100);
        mSps.commit();
        Intent lists = new Intent(ACTION);
        // The sender id lets this screen's receiver skip its own broadcast, while other open
        // details compare it with theirs.
        lists.putExtra(EXTRA_SENDER, senderId());
        lists.putExtra("orderno", mOrderno);
        sendBroadcast(lists);
        Intent local = new Intent("zachary");
        local.putExtra("refreshInfo", "yes");
        LocalBroadcastManager.getInstance(this).sendBroadcast(local);
        // The reload is skipped once the screen is closing.
        if (!isFinishing()) {
            loadOrder();
        }
    }

    private String senderId() {
        // The identity hash of this instance as text; two open detail screens normally get
        // different values.
        return String.valueOf(System.identityHashCode(this));
    }

    // ---------------------------------------------------------------- previous / next order

    /**
     * The row next to this one in the list the order list stored under "ordlist", or null.
     */
    private JsonObject neighbour(int step) {
        // Any parse problem, a non-array value or an out-of-range row yields null instead of an
        // error.
        String json = mSps == null ? null : mSps.getString("ordlist", null);
        if (PublicUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement tree = new JsonParser().parse(json);
            if (!tree.isJsonArray()) {
                return null;
            }
            JsonArray rows = tree.getAsJsonArray();
            // Example: at position 3, step -1 gives row 2; at position 4 of 5 rows, step +1 gives
            // 5, which is out of range.
            int at = mPosition + step;
            if (at < 0 || at >= rows.size() || !rows.get(at).isJsonObject()) {
                return null;
            }
            return rows.get(at).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String field(JsonObject row, String name) {
        // Keys match case-insensitively, so "Title" in a row answers "title"; a missing key or a
        // JSON null gives null.
        for (String key : row.keySet()) {
            if (key.equalsIgnoreCase(name)) {
                JsonElement v = row.get(key);
                return v == null || v.isJsonNull() ? null : v.getAsString();
            }
        }
        return null;
    }

    private void openNeighbour(int step) {
        JsonObject row = neighbour(step);
        if (row == null) {
            // At either end of the list only a toast appears and the current order stays.
            BToast.showText(this, getString(step < 0 ? R.string.orderdetail_first_order : R.string.orderdetail_last_order));
            return;
        }
        // Copied from the current intent, so extras not overwritten here carry over; "assister"
        // feeds invitecate and "statename" feeds tv_state_name.
        Intent intent = new Intent(getIntent())
                .putExtra("title", field(row, "title"))
                .putExtra("tv_state_name", field(row, "statename"))
                .putExtra("listck", field(row, "ck"))
                .putExtra("position", mPosition + step)
                .putExtra("task", "one")
                .putExtra("invitecate", field(row, "assister"))
                .putExtra("nextnode", field(row, "nextnode"))
                .putExtra("version", field(row, "version"))
                .putExtra("address", field(row, "address"))
                .putExtra("partyuser", field(row, "partyuser"))
                .putExtra("property", field(row, "property"))
                .putExtra("servtype", field(row, "servtype"))
                .putExtra("outime", field(row, "outime"))
                .putExtra("orderno", field(row, "orderno"));
        // A later getIntent, including the next openNeighbour, now sees the new order.
        setIntent(intent);
        // Cleared so clicks wait for the new order's detail instead of acting on the old one.
        mDetail = null;
        readOrderExtras(intent);
        // The new order is shown from the top.
        ssov.scrollTo(0, 0);
        loadOrder();
    }
}
