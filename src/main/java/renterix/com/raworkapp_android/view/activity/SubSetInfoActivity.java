/*
 * Shows the steps of one task event and records a result for each step. Online, the step pages
 * come from the gateway's GetTaskInfo endpoint; offline, they come from JSON cached in the "user"
 * preferences. Each reply is drawn into two horizontally paged RecyclerViews. Four shared fields
 * track the position: downbt is the step within the current page, mPageIndex is the page,
 * dataTotal bounds the page count, and taskInfo holds the current page's steps. The step adapter's
 * long-click callback fills results and idproccess, which HttpCommit requires. HttpCommit then
 * sends the step as JSON or stores it under a page-and-step cache key, and setCommitBtn advances
 * to the next step.
 */
package renterix.com.raworkapp_android.view.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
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
import renterix.com.raworkapp_android.common.callback.CallBackTour;
import renterix.com.raworkapp_android.model.adapter.TaskQdAdapter;
import renterix.com.raworkapp_android.model.adapter.TourRecySubUpUpAdapter;
import renterix.com.raworkapp_android.model.adapter.TourRecyUpAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.GetTaskInfoBean;
import renterix.com.raworkapp_android.model.bean.NoStepsFinishTaskBean;
import renterix.com.raworkapp_android.model.bean.TaskInFoSub;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;

public class SubSetInfoActivity extends BaseActivity {

    /**
     * Log tag used by every Log call in this activity.
     */
    protected final String TAG = SubSetInfoActivity.class.getSimpleName();
    /**
     * Name of the preferences file opened in initView; the keys below are read from it.
     */
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * code, auth, accesstokens and usermessage are read with getString; the other keys are read
     * with getPrimitiveString.
     */
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private final String ProjectConstant_CONN = "Conn";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";
    private final String ProjectConstant_USERMESSAGE = "usermessage";
    private final String ProjectConstant_FEATURE = "feature";
    /**
     * URL pieces are looked up through DBManager when the instance is constructed. Every request
     * URL has the form Http + Service + Slash + Gateway + Slash + endpoint + "?conn=" + Conn.
     */
    private final String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private final String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    /**
     * GetTaskInfo serves both HttpInfo and HttpInfoHD; NoStepsFinishTask is the endpoint used by
     * commitOnSite.
     */
    private final String GetTaskInfo = DBManagerSingletonUtil.getDBManager().qurey("GetTaskInfo");
    private final String NoStepsFinishTask = DBManagerSingletonUtil.getDBManager().qurey("NoStepsFinishTask");
    /**
     * Top strip; holds a TourRecyUpAdapter built from the whole page reply.
     */
    @BindView(R.id.recyup_view)
    RecyclerView recyUpView;
    /**
     * Step strip, one item per TaskInfoBean of the current page; downbt is its current position.
     */
    @BindView(R.id.recyupup_view)
    RecyclerView recyUpUpView;
    @BindView(R.id.iv_back)
    RelativeLayout ivBack;
    @BindView(R.id.tv_submit)
    TextView tvContinue;
    @BindView(R.id.tv_finish_submit)
    TextView tvfinishcontinue;
    @BindView(R.id.tv_prev)
    Button btPrev;
    @BindView(R.id.tv_next)
    Button btNext;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.progrs)
    ProgressBar progressBar;
    /**
     * Right-hand title text; once a reply is loaded, tapping it opens the step list popup.
     */
    @BindView(R.id.tv_title_right)
    TextView tvBarRight;
    TextView tvNum;
    GridView gvImg;
    private SharedPrefUtil mSps;
    private String code;
    private String Service;
    private String Gateway;
    private String Conn;
    /**
     * Taken from the "listck" extra and sent as the "ck" form field and the bean's ck.
     */
    private String Ck;
    private String name;
    private String Auth;
    private String accesstokens;
    /**
     * Roles from the stored login JSON; their toString form is sent as the "Roles" field.
     */
    private List<AppLogin.DataBean.RolesBean> orgs;
    /**
     * State of a step as stored by the last load. Next is refused while this is "00".
     */
    private String state;
    /**
     * Step result text supplied by the adapter's long-click callback; HttpCommit refuses to send
     * while it is empty.
     */
    private String results;
    private String idactivity;
    private String idequip;
    private String idroute;
    private String idevents;
    private String usermessage;
    private String devicecode;
    /**
     * Status of the last task-info reply. A value of 1 in either codee or wsCode counts as
     * success; msg is toasted when neither is 1.
     */
    private int codee;
    private int wsCode;
    private String msg;
    /**
     * Index of the current step inside taskInfo. Every load builds the step adapter at this index,
     * and offline commits use it as the step number in the cache key.
     */
    private int downbt;
    private String pageIndexnum;
    /**
     * Page count from the reply; valid page indexes run from 0 to dataTotal - 1.
     */
    private int dataTotal;
    private TaskQdAdapter taskQdAd;
    /**
     * Pass or fail label supplied by the adapter callback; HttpCommit turns it into idresub.
     */
    private String idproccess;
    private TourRecyUpAdapter tourRecyUpAdapter;
    private TourRecySubUpUpAdapter tourRecyUpUpAd;
    private List<GetTaskInfoBean.DataBean.TaskInfoBean> taskInfo;
    /**
     * Sent as isnormal. It is true only when idproccess equals "合格".
     */
    private boolean idresub = true;
    /**
     * From the "canDo" extra, defaulting to true; false blocks every commit path with the
     * locked-point toast.
     */
    private boolean canDo = true;
    private PopupWindow popu;
    /**
     * Last part of the cache key HttpInfo reads when offline.
     */
    private String mSubTaskNum;
    private String mIdEvent;
    private String mIdtarget;
    /**
     * Passed to PublicUtils.moreThanHalfHour; a true result blocks commits with the not-yet-time
     * toast.
     */
    private String curDate;
    private String mFeature;
    /**
     * Set when initData hands a chat to AIAssistantActivity; after that, every successful load
     * broadcasts START_AI_DIALOG with the task data.
     */
    private boolean isAI = false;
    /**
     * Index of the page on screen, taken from each reply's pageIndex.
     */
    private int mPageIndex = 0;
    /**
     * Reused backing list for the popup adapter; it is cleared and refilled on each open.
     */
    private List<GetTaskInfoBean.DataBean.TaskInfoBean.ProccessBean> proccessBeanList = new ArrayList<>();
    private Gson mGson = new Gson();
    /**
     * Cache key parts. A page is stored under feature + "idevent" + mIdEvent + page; an offline
     * step adds "step" + downbt.
     */
    private String ID_EVENT_MARK = "idevent";
    private String ID_STEP_MARK = "step";

    @Override
    public int initLayout() {
        return R.layout.activity_sub_set_info;
    }

    @Override
    public void initView() {
        // Binds the @BindView fields before they are used below.
        ButterKnife.bind(this);
        tvBarRight.setVisibility(View.VISIBLE);
        tvBarRight.setText(R.string.task_list);
        mSps = new SharedPrefUtil(SubSetInfoActivity.this, ProjectConstant_USER_SHARED);
        code = mSps.getString(ProjectConstant_CODE, null);
        Service = mSps.getPrimitiveString(ProjectConstant_SERVICE, null);
        Gateway = mSps.getPrimitiveString(ProjectConstant_GATEWAY, null);
        Conn = mSps.getPrimitiveString(ProjectConstant_CONN, null);
        // The values read here fill the form of every request and every commit bean, so they must
        // be set before initData calls HttpInfo.
        Ck = getIntent().getStringExtra("listck");
        name = mSps.getPrimitiveString(ProjectConstant_NAME, null);
        Auth = mSps.getString(ProjectConstant_AUTH, null);
        accesstokens = mSps.getString(ProjectConstant_ACCESSTOKENS, null);
        devicecode = mSps.getPrimitiveString(ProjectConstant_DEVICECODE, null);

        usermessage = mSps.getString(ProjectConstant_USERMESSAGE, null);
        // The roles are parsed out of the login reply stored as JSON under usermessage.
        orgs = GsonUtil.GsonToBean(usermessage, AppLogin.class).getData().getRoles();

        mIdEvent = getIntent().getStringExtra("idevent");
        idroute = getIntent().getStringExtra("idroute");
        idactivity = getIntent().getStringExtra("idactivity");
        mSubTaskNum = getIntent().getStringExtra("subTaskNum");
        mIdtarget = getIntent().getStringExtra("idtarget");
        canDo = getIntent().getBooleanExtra("canDo", true);
        curDate = getIntent().getStringExtra("curDate");

        Log.e(TAG, "路线id---" + idroute);

        mFeature = getIntent().getStringExtra("feature");
        // Picks the title from the feature code, with a generic title for any other code.
        // Switching on a String needs the "feature" extra; a null value throws
        // NullPointerException.
        switch (mFeature) {
            case "AYI":
                tvTitle.setText("设备年检详情");
                break;
            case "ORI":
                tvTitle.setText("设备临检详情");
                break;
            case "OSI":
                tvTitle.setText("巡检巡视详情");
                break;
            default:
                tvTitle.setText("作业详情");
                break;
        }

        // Every screen starts on the first step of the page.
        downbt = 0;
        //设置横向滚动
        LinearLayoutManager upLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {

                return false;
            }
        };
        recyUpView.setLayoutManager(upLayoutManager);
        recyUpView.setNestedScrollingEnabled(false);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyUpView);
        //设置横向滚动
        LinearLayoutManager upUpLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {

                return false;
            }
        };
        recyUpUpView.setLayoutManager(upUpLayoutManager);
        recyUpUpView.setNestedScrollingEnabled(false);
        PagerSnapHelper snapHelperr = new PagerSnapHelper();
        snapHelperr.attachToRecyclerView(recyUpUpView);

        // The title was shown with text above and is hidden here at the end of setup; the reply
        // handlers still attach the popup listener to it.
        tvBarRight.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // The listener is registered through a static method on the adapter class. Each long-click
        // callback overwrites results and idproccess, which HttpCommit later checks.
        TourRecySubUpUpAdapter.setOnItemLongClickListener(new TourRecySubUpUpAdapter.OnItemLongClickListener() {
            @Override
            public void onCallBack(String result, String idProccess) {
                results = result;
                idproccess = idProccess;
                Log.e(TAG, "采集和结果--" + idactivity + idproccess);
            }
        });


        // First load; it uses the orgs parsed in initView.
        HttpInfo(orgs);

        // Both step buttons start disabled, with the disabled icons drawn on top.
        btPrev.setEnabled(false);
        btNext.setEnabled(false);
        Drawable drawableLeft = getDrawable(R.mipmap.dispre);
        Drawable drawableRight = getDrawable(R.mipmap.disnxt);
        btPrev.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft, null, null);
        btNext.setCompoundDrawablesWithIntrinsicBounds(null, drawableRight, null, null);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final Intent intent = getIntent();
        String chatList = intent.getStringExtra("chat_list");
        String lastResponsesBean = intent.getStringExtra("lastResponsesBean");
        // When the caller passes a non-empty chat list, the assistant screen is brought forward in
        // dialog mode. FLAG_ACTIVITY_REORDER_TO_FRONT reuses an existing instance of it in the
        // task instead of creating a new one. isAI makes later loads broadcast their data to it.
        if (!PublicUtils.isEmpty(chatList)) {
            Intent aiIt = new Intent(this, AIAssistantActivity.class);
            aiIt.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    .putExtra("mode", "dialog")
                    .putExtra("chat_list", chatList)
                    .putExtra("lastResponsesBean", lastResponsesBean)
                    .putExtra("feature", mFeature)
                    .putExtra("isSubset", false);
            isAI = true;
            startActivity(aiIt);
        }
    }

    /**
     * Opens a drop-down list of the reply's process entries under the right title. The window is
     * dimmed to alpha 0.4 while the popup is open, and the dismiss listener restores 1.0. Tapping
     * an entry jumps the step strip to that position and updates the submit and finished views.
     */
    private void showPopupWindow(final GetTaskInfoBean getTaskInfoBean) {
        View view = View.inflate(SubSetInfoActivity.this, R.layout.popup_minft, null);
        popu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setOutsideTouchable(true);


        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        ListView lv = (ListView) view.findViewById(R.id.tasklist_lv);

        proccessBeanList.clear();
        // The list is filled from the process list of the reply's first task entry.
        proccessBeanList.addAll(getTaskInfoBean.getData().getTaskInfo().get(0).getProccess());

        // The adapter receives the current downbt and the full task list along with the entries.
        taskQdAd = new TaskQdAdapter(SubSetInfoActivity.this, downbt, getTaskInfoBean.getData().getTaskInfo());
        taskQdAd.setData(proccessBeanList);
        lv.setAdapter(taskQdAd);
        taskQdAd.notifyDataSetChanged();
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAsDropDown(tvBarRight);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                recyUpUpView.scrollToPosition(position);
                // The tapped position becomes the current step, so Prev, Next and commits continue
                // from it.
                downbt = position;
                if (taskInfo != null && taskInfo.size() > 0) {
                    String stateP = taskInfo.get(downbt).getState();
                    // "00" shows the submit button; any other state shows the finished label
                    // instead.
                    if (stateP.equals("00")) {
                        tvContinue.setVisibility(View.VISIBLE);
                        tvfinishcontinue.setVisibility(View.GONE);
                    } else {
                        tvContinue.setVisibility(View.GONE);
                        tvfinishcontinue.setVisibility(View.VISIBLE);
                    }
                }
                popu.dismiss();
            }
        });
    }

    /**
     * First load of the task detail. Online, it posts the session form to GetTaskInfo with
     * idtarget and no pageIndex, and a failure is only logged. Offline, it reads the cached JSON
     * array under feature + "idevent" + mIdEvent + mSubTaskNum and shows its first element;
     * nothing happens when that entry is empty.
     */
    private void HttpInfo(List<AppLogin.DataBean.RolesBean> orgs) {
        if (NetUtils.isNetworkAvailable(SubSetInfoActivity.this)) {
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder builder = new FormBody.Builder();
            // Both "platform" and "Conn" carry the Conn value.
            builder.add("platform", Conn)
                    .add("Conn", Conn)
                    .add("ck", Ck)
                    .add("Auth", Auth)
                    .add("UserCode", code)
                    .add("idevent", mIdEvent)
                    .add("idroute", idroute)
                    .add("idtarget", mIdtarget)
                    .add("Roles", orgs.toString())
                    .add("name", name)
                    .add("devicecode", devicecode)
                    .add("accesstokens", accesstokens)
                    .add("feature", mFeature);
            FormBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + GetTaskInfo + "?conn=" + Conn)
                    .post(formBody)
                    .build();
            // The callbacks run on an OkHttp worker thread, which is why showTaskInfo does its
            // view work through runOnUiThread.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null) return;
                    // In OkHttp, string() reads the whole body and closes it, so it can be read
                    // only once.
                    final String taskInfoResult = response.body().string();
                    if (PublicUtils.isEmpty(taskInfoResult)) return;
                    Log.e(TAG, "工作详情:" + taskInfoResult);
                    GetTaskInfoBean getTaskInfoBean = GsonUtil.GsonToBean(taskInfoResult, GetTaskInfoBean.class);
                    if (getTaskInfoBean == null) return;
                    showTaskInfo(getTaskInfoBean);
                }
            });
        } else {
            String content = mSps.getString(mFeature + ID_EVENT_MARK + mIdEvent + mSubTaskNum, null);
            if (!PublicUtils.isEmpty(content)) {
                Log.e(TAG, "slideHttpInfo 读缓存详情：\n" + content);
                List<GetTaskInfoBean> smInfobeanList = mGson.fromJson(content, new TypeToken<ArrayList<GetTaskInfoBean>>() {
                }.getType());
                // The cache holds a JSON array; only its first reply is used.
                GetTaskInfoBean getTaskInfoBean = smInfobeanList.get(0);
                showTaskInfo(getTaskInfoBean);
            }
        }
    }

    /**
     * 展示详情
     *
     * @param getTaskInfoBean 任务信息实体类
     */
    private void showTaskInfo(final GetTaskInfoBean getTaskInfoBean) {
        // Any code other than 1 in both codee and wsCode ends in the msg toast. A success with
        // null data, a null task list or an empty task list returns without touching the screen.
        codee = getTaskInfoBean.getCode();
        wsCode = getTaskInfoBean.getWsCode();
        msg = getTaskInfoBean.getMsg();
        if (codee == 1 || wsCode == 1) {
            if (getTaskInfoBean.getData() == null) {
                return;
            }
            if (getTaskInfoBean.getData().getTaskInfo() == null) {
                return;
            }
            if (getTaskInfoBean.getData().getTaskInfo().size() > 0) {
                // Stores the first step's state; Next checks it.
                state = getTaskInfoBean.getData().getTaskInfo().get(0).getState();//具体情况
                // The equipment id that later page loads are compared against.
                idequip = getTaskInfoBean.getData().getIdequip();
                idevents = getTaskInfoBean.getData().getIdevent();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isAI) {
                            // Hands the whole data block to the assistant screen as JSON.
                            Intent intAi = new Intent("START_AI_DIALOG");
                            intAi.putExtra("task_info_data", mGson.toJson(getTaskInfoBean.getData()));
                            sendBroadcast(intAi);
                        }

                        // The popup is tied to this reply, so it lists this page's entries.
                        tvBarRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPopupWindow(getTaskInfoBean);
                            }
                        });
                        //uprecycleview
                        GetTaskInfoBean.DataBean data = getTaskInfoBean.getData();
                        // Stores the page count; Next and the offline page check rely on it.
                        dataTotal = data.getTotal();

                        tourRecyUpAdapter = new TourRecyUpAdapter(SubSetInfoActivity.this, data, pageIndexnum);
                        recyUpView.setAdapter(tourRecyUpAdapter);
                        taskInfo = data.getTaskInfo();
                        // Records which page the reply holds, so Prev and Next can request
                        // mPageIndex - 1 or mPageIndex + 1.
                        mPageIndex = data.getPageIndex();
                        //upuprecycleview
                        TaskInFoSub taskInFoSub = new TaskInFoSub();
                        // The two option labels are handed to the step adapter through
                        // TaskInFoSub.
                        List<String> Sunis = new ArrayList<>();
                        Sunis.clear();
                        Sunis.add("正常");
                        Sunis.add("非正常");
                        taskInFoSub.setSunis(Sunis);
                        // Builds the step view for position downbt; downbt must be a valid index
                        // into this page's task list.
                        tourRecyUpUpAd = new TourRecySubUpUpAdapter(SubSetInfoActivity.this, taskInFoSub, data.getTaskInfo().get(downbt).getManipulation(),
                                data.getTaskInfo().get(downbt).isIsnormal(),
                                getTaskInfoBean.getData().getTaskInfo().get(downbt).getState());
                        recyUpUpView.setAdapter(tourRecyUpUpAd);
                        // A submit tap repeats the canDo and time checks, then sends the current
                        // page's steps to HttpCommit.
                        tvContinue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!canDo) {
                                    BToast.showText(SubSetInfoActivity.this, "该点位已被其他人锁定，不能作业!");
                                } else {
                                    if (!PublicUtils.moreThanHalfHour(curDate)) {
                                        HttpCommit(taskInfo);
                                    } else {
                                        BToast.showText(SubSetInfoActivity.this, "当前任务未到作业时间，不允许提前作业。");
                                    }
                                }

                            }
                        });
                        // The submit and finished views are set from the state of the step at
                        // downbt.
                        if (getTaskInfoBean.getData().getTaskInfo().size() != 0) {
                            String stateP = getTaskInfoBean.getData().getTaskInfo().get(downbt).getState();
                            if (stateP.equals("00")) {
                                tvContinue.setVisibility(View.VISIBLE);
                                tvfinishcontinue.setVisibility(View.GONE);
                            } else {
                                tvContinue.setVisibility(View.GONE);
                                tvfinishcontinue.setVisibility(View.VISIBLE);
                            }
                            // setOnClickListener replaces the listener attached above; this one
                            // has the same checks.
                            tvContinue.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!canDo) {
                                        BToast.showText(SubSetInfoActivity.this, "该点位已被其他人锁定，不能作业!");
                                    } else {
                                        if (!PublicUtils.moreThanHalfHour(curDate)) {
                                            HttpCommit(taskInfo);
                                        } else {
                                            BToast.showText(SubSetInfoActivity.this, "当前任务未到作业时间，不允许提前作业。");
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BToast.showText(SubSetInfoActivity.this, msg, Toast.LENGTH_SHORT);
                }
            });

        }
    }

    /**
     * Loads one page of steps. Offline, it reads the page from the cache and stays on the current
     * page when the entry is missing. Online, it shows a progress dialog, which is dismissed on
     * failure and on every reply.
     */
    private void HttpInfoHD(int pageIndex) {
        if (!NetUtils.isNetworkAvailable(SubSetInfoActivity.this)) {
            // Same page key format that httpCommitOffline extends with the step part.
            String pageMarkKeyContent = mFeature + ID_EVENT_MARK + mIdEvent + pageIndex;
            String content = mSps.getString(pageMarkKeyContent, null);
            if (!PublicUtils.isEmpty(content)) {
                Log.e(TAG, "slideHttpInfo 读缓存详情：\n" + content);
                List<GetTaskInfoBean> smInfobeanList = mGson.fromJson(content, new TypeToken<ArrayList<GetTaskInfoBean>>() {
                }.getType());
                GetTaskInfoBean getTaskInfoBean = smInfobeanList.get(0);
                // A cached page is shown only for the same equipment, and not when the last page
                // is requested again while it is current. Example: dataTotal 5, mPageIndex 4 and
                // pageIndex 4 give 5 - 1 == 4, so the buttons switch to the finished state and
                // nothing new is shown; pageIndex 3 goes back to the previous page.
                if (getTaskInfoBean.getData().getIdequip().equals(idequip) && (dataTotal - 1 != mPageIndex || pageIndex != mPageIndex)) {//下一页
                    showTaskInfo(getTaskInfoBean);
                } else {//最后一页
                    tvContinue.setVisibility(View.GONE);
                    tvfinishcontinue.setVisibility(View.VISIBLE);
                    return;
                }
            }
        } else {
            // Shown only on the online path; each reply branch below dismisses it.
            SYSDiaLogUtils.showProgressDialog(this, SYSDiaLogUtils.SYSDiaLogType.IosType, "", false, null);
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("platform", Conn)
                    .add("Conn", Conn)
                    .add("ck", Ck)
                    .add("Auth", Auth)
                    .add("UserCode", code)
                    .add("idevent", mIdEvent)
                    .add("idroute", idroute)
                    .add("pageIndex", String.valueOf(pageIndex))
                    .add("Roles", orgs.toString())
                    .add("name", name)
                    .add("devicecode", devicecode)
                    .add("accesstokens", accesstokens)
                    .add("feature", mFeature);
            FormBody formBody = builder.build();
            Request request = new Request.Builder()
                    .url(Http + Service + Slash + Gateway + Slash + GetTaskInfo + "?conn=" + Conn)
                    .post(formBody)
                    .build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                    SYSDiaLogUtils.dismissProgress();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response == null) return;
                    final String taskInfoResult = response.body().string();
                    if (PublicUtils.isEmpty(taskInfoResult)) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    Log.e(TAG, "工作详情:" + taskInfoResult);
                    GetTaskInfoBean getTaskInfoBean = GsonUtil.GsonToBean(taskInfoResult, GetTaskInfoBean.class);
                    if (getTaskInfoBean == null) {
                        SYSDiaLogUtils.dismissProgress();
                        return;
                    }
                    // An error reply may come without data; its message is shown below.
                    final List<GetTaskInfoBean.DataBean.TaskInfoBean> taskInfoo = getTaskInfoBean.getData() == null ? null : getTaskInfoBean.getData().getTaskInfo();
                    codee = getTaskInfoBean.getCode();
                    wsCode = getTaskInfoBean.getWsCode();
                    msg = getTaskInfoBean.getMsg();
                    // The page is drawn only when the status is a success and the reply has at
                    // least one step; every other case shows msg.
                    if ((codee == 1 || wsCode == 1) && taskInfoo != null && !taskInfoo.isEmpty()) {
                        SYSDiaLogUtils.dismissProgress();
                        SubSetInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A page for different equipment is not drawn; HttpInfo reloads
                                // the detail from the first request instead.
                                if (getTaskInfoBean.getData().getIdequip().equals(idequip)) {


                                    if (isAI) {
                                        Intent intAi = new Intent("START_AI_DIALOG");
                                        intAi.putExtra("task_info_data", mGson.toJson(getTaskInfoBean.getData()));
                                        sendBroadcast(intAi);
                                    }

                                    tvBarRight.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showPopupWindow(getTaskInfoBean);
                                        }
                                    });
                                    //uprecycleview
                                    GetTaskInfoBean.DataBean data = getTaskInfoBean.getData();
                                    // A new top adapter is built for every page.
                                    tourRecyUpAdapter = new TourRecyUpAdapter(SubSetInfoActivity.this, data, pageIndexnum);
                                    recyUpView.setAdapter(tourRecyUpAdapter);
                                    tourRecyUpAdapter.notifyDataSetChanged();

                                    // taskInfo now points at the new page, so later Next, Prev and
                                    // submit taps index into it.
                                    taskInfo = getTaskInfoBean.getData().getTaskInfo();
                                    //upuprecycleview
                                    TaskInFoSub taskInFoSub = new TaskInFoSub();
                                    // These labels are built here, but setSunis is not called on
                                    // taskInFoSub.
                                    List<String> Sunis = new ArrayList<>();
                                    Sunis.clear();
                                    Sunis.add("合格");
                                    Sunis.add("不合格");
                                    // Callers reset downbt to 0 before a page change, so the step
                                    // view opens on the first step of the new page.
                                    tourRecyUpUpAd = new TourRecySubUpUpAdapter(SubSetInfoActivity.this, taskInFoSub, taskInfoo.get(downbt).getManipulation(),
                                            taskInfo.get(downbt).isIsnormal(), taskInfoo.get(downbt).getState());

                                    recyUpUpView.setAdapter(tourRecyUpUpAd);
                                    tourRecyUpUpAd.notifyDataSetChanged();

                                    // Unlike showTaskInfo, state takes the step at downbt rather
                                    // than the first step.
                                    state = taskInfo.get(downbt).getState();

                                    mPageIndex = getTaskInfoBean.getData().getPageIndex();

                                    tvContinue.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!canDo) {
                                                BToast.showText(SubSetInfoActivity.this, "该点位已被其他人锁定，不能作业!");
                                            } else {
                                                if (!PublicUtils.moreThanHalfHour(curDate)) {
                                                    HttpCommit(taskInfo);
                                                } else {
                                                    BToast.showText(SubSetInfoActivity.this, "当前任务未到作业时间，不允许提前作业。");
                                                }
                                            }
                                        }
                                    });
                                    // The submit and finished views follow the state of the step
                                    // at downbt.
                                    if (taskInfoo.size() != 0) {
                                        String stateP = taskInfo.get(downbt).getState();
                                        if (stateP.equals("00")) {
                                            tvContinue.setVisibility(View.VISIBLE);
                                            tvfinishcontinue.setVisibility(View.GONE);
                                        } else {
                                            tvContinue.setVisibility(View.GONE);
                                            tvfinishcontinue.setVisibility(View.VISIBLE);
                                        }
                                        // This listener replaces the one set just above with the
                                        // same checks.
                                        tvContinue.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!canDo) {
                                                    BToast.showText(SubSetInfoActivity.this, "该点位已被其他人锁定，不能作业!");
                                                } else {
                                                    if (!PublicUtils.moreThanHalfHour(curDate)) {
                                                        HttpCommit(taskInfo);
                                                    } else {
                                                        BToast.showText(SubSetInfoActivity.this, "当前任务未到作业时间，不允许提前作业。");
                                                    }
                                                }
                                            }
                                        });
                                    }

                                } else {
                                    HttpInfo(orgs);
                                }

                            }
                        });


                    } else {
                        SubSetInfoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog is dismissed and msg toasted on the UI thread.
                                SYSDiaLogUtils.dismissProgress();
                                BToast.showText(SubSetInfoActivity.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs BaseActivity's creation before binding the views here as well.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles back, Next and Prev. Back writes 0 to sbss_start before closing. Next and Prev move
     * downbt within the page; at a page edge they load the next or previous page through isDataNo
     * and HttpInfoHD.
     */
    @OnClick({R.id.iv_back, R.id.tv_next, R.id.tv_prev})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSps.putInt("sbss_start", 0);
                mSps.commit();
                finish();
                break;
            case R.id.tv_next:
                // Next is refused while the stored state is "00", the same value that shows the
                // submit button, so the step has to be finished first.
                if (state.equals("00")) {
                    BToast.showText(SubSetInfoActivity.this, "请按照任务顺序完成！");
                    return;
                }
                // Advances one step, then lets isDataNo decide whether the strip has reached the
                // page end and a new page is needed.
                downbt++;
                recyUpUpView.scrollToPosition(downbt);
                tourRecyUpUpAd.notifyItemChanged(downbt);
                isDataNo();

                // With no steps loaded there is nothing to update.
                if (taskInfo == null || taskInfo.size() <= 0) {
                    return;
                }
                String stateP1 = taskInfo.get(downbt).getState();
                if (stateP1.equals("00")) {
                    tvContinue.setVisibility(View.VISIBLE);
                    tvfinishcontinue.setVisibility(View.GONE);
                } else {
                    tvContinue.setVisibility(View.GONE);
                    tvfinishcontinue.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_prev:
                // Inside the page, Prev moves back one step and clears the previous choice so it
                // has to be made again.
                if (downbt > 0) {
                    downbt--;
                    recyUpUpView.scrollToPosition(downbt);
                    tourRecyUpUpAd.notifyItemChanged(downbt);
                    results = null;
                    idproccess = null;
                } else {
                    //当滑动到第一个之前时，重置downbt，并拿上一页数据并初始化下作业界面
                    downbt = 0;
                    // At step 0, the previous page is loaded only when item 0 is fully visible and
                    // this is not the first page.
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyUpUpView.getLayoutManager());
                    int pos = layoutManager.findFirstCompletelyVisibleItemPosition();//第一个可见项
                    if (pos == 0) {
                        if (mPageIndex > 0) {
                            // Online, HttpInfoHD returns before its reply arrives, so the scroll
                            // below acts on the current adapter until the reply replaces it.
                            HttpInfoHD(mPageIndex - 1);
                            recyUpUpView.scrollToPosition(downbt);
                            tourRecyUpUpAd.notifyItemChanged(downbt);
                            results = null;
                            idproccess = null;
                        } else {
                            // On the first page, Prev stays on page 0 and shows the nothing-ahead
                            // toast.
                            mPageIndex = 0;
                            BToast.showText(this, getString(R.string.nothing_ahead), Toast.LENGTH_SHORT);
                        }
                    }
                }


                // The submit and finished views are refreshed for the step now at downbt.
                if (taskInfo != null && taskInfo.size() > 0) {
                    String stateP = taskInfo.get(downbt).getState();
                    if (stateP.equals("00")) {
                        tvContinue.setVisibility(View.VISIBLE);
                        tvfinishcontinue.setVisibility(View.GONE);
                    } else {
                        tvContinue.setVisibility(View.GONE);
                        tvfinishcontinue.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * 上下页之间滑动切换
     */
    private void isDataNo() {
        // Acts only when the last item of the step strip is fully visible. Example: with 3 steps,
        // lastPos 2 equals 3 - 1. If dataTotal is 5 and mPageIndex is 1, then 4 > 1, so downbt
        // resets to 0 and page 2 is requested. If mPageIndex is 4, then 4 > 4 is false, so page 4
        // is requested again and the last-item toast shows.
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyUpUpView.getLayoutManager());
        int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();// i+1 停留的项
        if (lastPos == layoutManager.getItemCount() - 1) {//最后一项完全可见时翻页
            // Pins downbt to the last fully visible step before deciding on a page change.
            downbt = layoutManager.findLastCompletelyVisibleItemPosition();
            if (dataTotal - 1 > mPageIndex) {
                downbt = 0;
                HttpInfoHD(mPageIndex + 1);
                // A new page needs a fresh choice and result, so both are cleared.
                results = null;
                idproccess = null;
            } else {
                HttpInfoHD(dataTotal - 1);
                BToast.showText(this, "已经是最后一个了", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Runs after a commit is accepted or stored. It notifies CallBackTour with an empty string,
     * then advances one step the way Next does but without the state check, and lets isDataNo turn
     * the page when the end is reached.
     */
    private void setCommitBtn() {
        CallBackTour.showCallBack("");
        downbt++;//下一项
        recyUpUpView.scrollToPosition(downbt);
        tourRecyUpUpAd.notifyItemChanged(downbt);
        isDataNo();//判断是否是最后一个
    }

    /**
     * 脱机提交，保存到本地缓存
     *
     * @param taskInfo 任务信息实体类
     */
    private void httpCommitOffline(List<GetTaskInfoBean.DataBean.TaskInfoBean> taskInfo) {
        // Builds the same fields that HttpCommit sends online, so the stored entry can be sent
        // later in the same shape.
        NoStepsFinishTaskBean bean = new NoStepsFinishTaskBean();
        bean.setIdactivity(idactivity);
        bean.setIdequip(idequip);
        bean.setIdevent(mIdEvent);
        bean.setIdroute(idroute);
        bean.setResult(results);
        bean.setIsnormal(idresub);
        bean.setPlatform(Conn);
        bean.setDevicecode(devicecode);
        bean.setAccesstokens(accesstokens);
        bean.setAuth(Auth);
        bean.setCk(Ck);
        bean.setUserCode(code);
        bean.setName(name);

        Gson gson = new Gson();
        String commitContent = gson.toJson(bean);
        // The key is unique per page and step. Example: feature "OSI", mIdEvent "E7", mPageIndex 1
        // and downbt 2 give "OSIideventE71step2", and a second commit of the same step overwrites
        // it.
        mSps.putString(mFeature + ID_EVENT_MARK + mIdEvent + mPageIndex + ID_STEP_MARK + downbt, commitContent);
        mSps.commit();
        Log.w(TAG, "提交" + mFeature + ID_EVENT_MARK + mIdEvent + mPageIndex + ID_STEP_MARK + downbt);
        // Reports success as soon as the entry is stored, then moves on to the next step.
        BToast.showText(this, "提交成功！");
        setCommitBtn();
    }

    /**
     * Sends one step result as a JSON body to NoStepsFinishTask. Every I/O failure shows the
     * connection-timeout text. A reply with code or wsCode 1 writes 100 to sbss_start, toasts the
     * server message and advances through setCommitBtn. Any other reply only toasts the message.
     */
    public void commitOnSite(NoStepsFinishTaskBean bean) {
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        String contentJson = new Gson().toJson(bean);
        RequestBody formBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), contentJson);

        Request request = new Request.Builder()
                .url(Http + Service + Slash + Gateway + Slash + NoStepsFinishTask + "?conn=" + Conn)
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.e(TAG, e.getMessage());
                if (e instanceof SocketTimeoutException) {
                    //判断超时异常
                }
                if (e instanceof ConnectException) {
                    //判断连接异常
                }
                // UI work is posted to the main thread because OkHttp calls back on a worker
                // thread.
                SubSetInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SYSDiaLogUtils.dismissProgress();
                        BToast.showText(SubSetInfoActivity.this, getString(R.string.connection_timedout), Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response == null) {
                    // Empty or unparseable replies only close the progress dialog that HttpCommit
                    // opened.
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                final String body = response.body().string();
                if (PublicUtils.isEmpty(body)) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                Log.e(TAG, "提交 " + body);
                CommitBean commitBean = GsonUtil.GsonToBean(body, CommitBean.class);
                if (commitBean == null) {
                    SYSDiaLogUtils.dismissProgress();
                    return;
                }
                final String msgs = (String) commitBean.getMsg();
                if (commitBean.getCode() == 1 || commitBean.getWsCode() == 1) {
                    SubSetInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();
                            // sbss_start is written as 100 after an accepted commit and as 0 on
                            // leaving through back.
                            mSps.putInt("sbss_start", 100);
                            mSps.commit();
                            BToast.showText(SubSetInfoActivity.this, msgs, Toast.LENGTH_SHORT);
                            setCommitBtn();
                        }
                    });
                } else {//提交出问题
                    // A rejected commit keeps the current step so the user can retry.
                    SubSetInfoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SYSDiaLogUtils.dismissProgress();

                            BToast.showText(SubSetInfoActivity.this, msgs, Toast.LENGTH_SHORT);
                        }
                    });

                }
            }
        });
    }

    /**
     * 提交操作
     *
     * @param taskInfo 任务信息
     */
    private void HttpCommit(List<GetTaskInfoBean.DataBean.TaskInfoBean> taskInfo) {
        // Rechecks the lock and the time window because this method can be reached from more than
        // one listener.
        if (!canDo) {
            BToast.showText(SubSetInfoActivity.this, "该点位已被其他人锁定，不能作业");
            return;
        } else {
            if (PublicUtils.moreThanHalfHour(curDate)) {
                BToast.showText(SubSetInfoActivity.this, "当前任务未到作业时间，不允许提前作业。");
                return;
            }
        }
        // The pass or fail choice is checked before the result text, so a missing choice is
        // reported first.
        if (PublicUtils.isEmpty(idproccess)) {
            BToast.showText(SubSetInfoActivity.this, "请选择合格与否");
            return;
        }
        // Any other label, including "不合格", makes idresub false.
        if (idproccess.equals("合格")) {
            idresub = true;

        } else {
            idresub = false;
        }
        if (PublicUtils.isEmpty(results)) {
            BToast.showText(SubSetInfoActivity.this, "请填写结果");
            return;
        }
        // The network state picks the path: online opens a progress dialog and sends the bean now,
        // offline stores it in preferences.
        if (NetUtils.isNetworkAvailable(SubSetInfoActivity.this)) {
            SYSDiaLogUtils.showProgressDialog(
                    this,
                    SYSDiaLogUtils.SYSDiaLogType.IosType,
                    null,
                    false,
                    null);
            NoStepsFinishTaskBean bean = new NoStepsFinishTaskBean();
            bean.setIdactivity(idactivity);
            bean.setIdequip(idequip);
            bean.setIdevent(mIdEvent);
            bean.setIdroute(idroute);
            bean.setResult(results);
            bean.setIsnormal(idresub);
            bean.setPlatform(Conn);
            bean.setDevicecode(devicecode);
            bean.setAccesstokens(accesstokens);
            bean.setAuth(Auth);
            bean.setCk(Ck);
            bean.setUserCode(code);
            bean.setName(name);
            // commitOnSite dismisses the dialog on each of its reply paths.
            commitOnSite(bean);
        } else {
            // The offline path reads the current page and step from mPageIndex and downbt, not
            // from this list.
            httpCommitOffline(taskInfo);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back press closes the screen first, then writes 0 to sbss_start, matching the
        // back icon handled in onViewClicked.
        super.onBackPressed();
        mSps.putInt("sbss_start", 0);
        mSps.commit();
    }
}
