/*
 * Runs a chat screen that posts each user request as JSON to a text-recognition endpoint and lets
 * the parsed reply drive the next action: a repair order, an inspection screen or step commit, or
 * a payment. initData reads saved login values and a passed-in conversation, wires text and voice
 * input, and in dialog mode registers a receiver through which other screens push task, holder and
 * charge data into fields. sendInputHttp attaches context built from the previous reply, and its
 * response handler branches on the reply's intent and stage. Photos and signatures queue in two
 * parallel lists that uploadImg sends before commitOrder or commitStep.
 */
package renterix.com.raworkapp_android.view.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.reflect.TypeToken;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.adapter.AIChatItemAdapter;
import renterix.com.raworkapp_android.model.adapter.CkNumAdapter;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.model.bean.AIRequestTextBean;
import renterix.com.raworkapp_android.model.bean.AIResponsesBean;
import renterix.com.raworkapp_android.model.bean.AppCharging;
import renterix.com.raworkapp_android.model.bean.AppLogin;
import renterix.com.raworkapp_android.model.bean.BehalfRepairsTFBean;
import renterix.com.raworkapp_android.model.bean.Book;
import renterix.com.raworkapp_android.model.bean.ChargingBean;
import renterix.com.raworkapp_android.model.bean.ChatItemBean;
import renterix.com.raworkapp_android.model.bean.CkbBean;
import renterix.com.raworkapp_android.model.bean.CommitBean;
import renterix.com.raworkapp_android.model.bean.CreateBean;
import renterix.com.raworkapp_android.model.bean.GetTaskInfoBean;
import renterix.com.raworkapp_android.model.bean.GetTaskListBean;
import renterix.com.raworkapp_android.model.bean.GetTaskTargetListBean;
import renterix.com.raworkapp_android.model.bean.HouseHoldInfoBean;
import renterix.com.raworkapp_android.model.bean.ImageBean;
import renterix.com.raworkapp_android.model.bean.InsepctionInforCommitBean;
import renterix.com.raworkapp_android.model.bean.MeterDelayInfoBean;
import renterix.com.raworkapp_android.model.bean.NoStepsFinishTaskBean;
import renterix.com.raworkapp_android.model.bean.ServiceWorkflowBean;
import renterix.com.raworkapp_android.model.bean.UnitHouseBean;
import renterix.com.raworkapp_android.utils.BToast;
import renterix.com.raworkapp_android.utils.ChineseProcessingUtil;
import renterix.com.raworkapp_android.utils.DBManagerSingletonUtil;
import renterix.com.raworkapp_android.utils.GsonUtil;
import renterix.com.raworkapp_android.utils.ImageUtils;
import renterix.com.raworkapp_android.utils.NetUtils;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;
import renterix.com.raworkapp_android.utils.PermissionUtil;
import renterix.com.raworkapp_android.utils.PublicUtils;
import renterix.com.raworkapp_android.utils.SharedPrefUtil;
import renterix.com.raworkapp_android.utils.TencentRecognizerUtil;
import renterix.com.raworkapp_android.view.custom.SignatureView;

/**
 * The bound views below are used directly throughout initData, so the ButterKnife.bind call in
 * initView has to happen before initData touches any of them. Nearly every other field is shared
 * between the UI thread and OkHttp callback threads, and most of them carry state from one chat
 * reply to the next.
 */
public class AIAssistantActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_activity_head)
    TextView tvActivityHead;
    @BindView(R.id.rl_tit_head)
    RelativeLayout rlTitHead;
    @BindView(R.id.rv_chat_list)
    RecyclerView rvChatList;
    @BindView(R.id.et_user_input)
    EditText etUserInput;
    @BindView(R.id.tv_send_input)
    TextView tvSendInput;
    @BindView(R.id.iv_input_mode)
    ImageView ivInputMode;
    @BindView(R.id.tv_voice_input)
    TextView tvVoiceInput;
    @BindView(R.id.ll_user_input)
    LinearLayout llUserInput;
    @BindView(R.id.rl_voice_level_dia)
    RelativeLayout rlVoiceLevelDia;

    /**
     * Created once in initData from chatList and the avatar value. Every later change to the
     * conversation mutates chatList in place and is followed by notifyDataSetChanged on this
     * adapter.
     */
    private AIChatItemAdapter aiChatItemAdapter;

    private InputMethodManager mInputMethodManager;
    private SharedPrefUtil prefUtil;
    //联网相关
    private final String ProjectConstant_USER_SHARED = "user";
    /**
     * Keys into the "user" SharedPrefUtil store. initData reads each one once into the m-prefixed
     * fields below, and those fields are then copied into every request body this class builds, so
     * a missing key turns into a null field in each request.
     */
    private final String ProjectConstant_CODE = "code";
    private final String ProjectConstant_EXITCODE = "exitcode";
    private final String ProjectConstant_NAME = "name";
    private final String ProjectConstant_AUTH = "auth";
    private final String ProjectConstant_ACCESSTOKENS = "accesstokens";
    private final String ProjectConstant_DEVICECODE = "devicecode";

    private final String ProjectConstant_AVATAR = "Avatar";
    private final String ProjectConstant_CONN = "Conn";

    private final String ProjectConstant_SERVICE = "Service";
    private final String ProjectConstant_GATEWAY = "Gateway";
    private String mAuth;
    private String mCode;
    private String mExitcode;
    private String mName;
    private String mAccessTokens;
    private String mConn;
    private String mService;
    private String mGateway;
    private String mDeviceCode;
    private String mCk;

    /**
     * Endpoint parts are looked up by name from the local database when the activity instance is
     * constructed. Service URLs are built by plain string concatenation, Http + mService + Slash +
     * mGateway + Slash + endpoint, so a lookup that returns null shows up as the text "null"
     * inside the URL rather than failing early.
     */
    private String FileDataUrl = DBManagerSingletonUtil.getDBManager().qurey("FileDataUrl");
    private String Http = DBManagerSingletonUtil.getDBManager().qurey("Http");
    private String ImageApi = DBManagerSingletonUtil.getDBManager().qurey("ImageApi");
    private String Slash = DBManagerSingletonUtil.getDBManager().qurey("Slash");
    /**
     * Used on its own as the complete URL for every chat request in sendInputHttp, unlike the
     * other endpoint names, which are appended to the gateway path.
     */
    private final String RecognizeTextApp = DBManagerSingletonUtil.getDBManager().qurey("RecognizeTextApp");
    private final String ServiceWorkflow = DBManagerSingletonUtil.getDBManager().qurey("ServiceWorkflow");
    private String Create = DBManagerSingletonUtil.getDBManager().qurey("Create");
    private final String FinishTask = DBManagerSingletonUtil.getDBManager().qurey("FinishTask");
    private final String NoStepsFinishTask = DBManagerSingletonUtil.getDBManager().qurey("NoStepsFinishTask");
    private final String AppCharging = DBManagerSingletonUtil.getDBManager().qurey("AppCharging");

    /**
     * Request codes compared in onActivityResult. PICK is sent by taskPhoto when the camera opens
     * and REQUEST_CODE_SCAN by showPayWayPopu when the scanner opens.
     */
    private final int PICK = 1;
    private final int SPEECH_RECOGNIZER = 3;
    private final int REQUEST_CODE_SCAN = 111;
    /**
     * Stays null until initData creates it. The voice button's touch handler starts, stops and
     * cancels it and reads its volume, and onDestroy releases it; each of these uses checks for
     * null first.
     */
    private TencentRecognizerUtil recognizerUtil = null;
    /**
     * Each send appends a user item and then a typing bot item, and the reply handler writes into
     * whatever item is last in the list. Serialized to JSON and passed to other screens so they
     * can hand the conversation back through the chat_list extra.
     */
    private List<ChatItemBean> chatList = new ArrayList<>();
    /**
     * Holds one of the two literals KEYBOARD or VOICE; the mode button compares against exactly
     * these, so any other value would make it do nothing.
     */
    private String INPUT_MODE = "KEYBOARD";
    /**
     * Flattened from every conn of every org in the saved login message and shown by showCkPop as
     * the list the user picks mCk from.
     */
    private List<CkbBean> ckList;
    /**
     * Filled while sendInputHttp builds the select_task context from the cached task list, then
     * read by the load_subtasks reply to find the mCk of the chosen task. Stays null when no
     * cached list was found.
     */
    private List<GetTaskListBean.DataBean.CurtaskinfoBean> curtaskinfo;
    /**
     * Folder for camera photos and signatures. taskPhoto creates it with mkdir if it is missing;
     * showSignDialog writes into the same location.
     */
    private String mSavePictures = Environment.getExternalStorageDirectory().getPath() + "/SavePictures/";
    private final String ProjectConstant_SAVEPICTURES = "/SavePictures/";
    private final String ProjectConstant_PNG = ".png";
    private final String ProjectConstant_UNDER_LINE = "_";
    private final String ProjectConstant_FILEPROVIDER = "renterix.com.raworkapp_android.fileprovider";
    //拍照完的文件
    private File mCameraSavePath;
    //拍照完的文件路径
    private Uri mPictureUri;
    /**
     * Name of the latest photo, a millisecond timestamp plus ".png"; for example 1234567890123
     * gives "1234567890123.png". Saved in onSaveInstanceState together with the camera file and
     * Uri so onActivityResult still has them if the activity is recreated while the camera is
     * open.
     */
    private String mPics = "";
    //二级服务
    private String mSecondFloorId;
    //一级服务
    private String mServeType = "";


    //照片的base64
    private String baseImgString = "";
    //Post提交的
    private String mContent;
    private String mAddress;
    /**
     * Set by getWorkflowHttp to the Mobile-terminal workflow node whose nodecode is ZERO.
     * commitOrder will not submit while it is null and reads btncommit, version and terminal from
     * it.
     */
    private ServiceWorkflowBean.DataBean mSeriveWorkflowDataBean;
    /**
     * Feature slot carried between screens. It comes from the feature extra when a conversation is
     * restored, or from the feature slot of an inspection_query reply, and it is passed on to the
     * inspection screens.
     */
    private String mFeature;

    //图片的base64集
    private ArrayList<String> baseImgs = new ArrayList<>();
    //图片的文件名集
    private ArrayList<String> picNames = new ArrayList<>();
    private String mUserName;
    private String mUserPhone;
    /**
     * File values returned by the image server, one per successful upload. Callbacks append to it
     * under a lock; it is then sent as the photo list with repair orders and inspection commits.
     */
    private ArrayList<String> mImageBeanList = new ArrayList<>();
    /**
     * Copied from the takeapic flag of the workflow node and sent as mustTakePhoto in the camera
     * context of repair requests.
     */
    private boolean isPhotoNeed;
    /**
     * Step list of the current inspection target, delivered by the task_info_data broadcast extra.
     * Both the execute context in sendInputHttp and the execute reply handling do nothing while it
     * is null.
     */
    private GetTaskInfoBean.DataBean taskInfoData;
    /**
     * Step id remembered from the previous execute_step reply. When a later reply names a
     * different step, the remembered step is committed if its state is still "00", and the new id
     * is stored afterwards.
     */
    private String stepId = "";
    /**
     * Route id of the target matched by idtarget in a confirm_execute reply; it is copied into
     * every step commit that follows.
     */
    private String mIdRoute;
    /**
     * Set from the can_cash_data broadcast extra. When false, showPayWayPopu skips the choice
     * popup and opens the scanner straight away.
     */
    private boolean canCash = false;
    private String mIdHouse;
    private String mIdUsers;

    @Override
    public void initView() {
        // Binds every @BindView field above to the inflated layout; nothing else in this class
        // looks those views up.
        ButterKnife.bind(this);

    }

    /**
     * Most recent parsed reply. It is written on the OkHttp callback thread and read on the UI
     * thread, and the next sendInputHttp uses its intent and stage to decide which context to
     * attach.
     */
    private AIResponsesBean lastResponsesBean;
    /**
     * Starts empty, so the first request carries no session id; after that, every reply handled on
     * the UI thread overwrites it with the reply's session id.
     */
    private String sessionID = "";
    /**
     * Target list of the chosen task, delivered by the sub_task_data broadcast extra. It feeds the
     * subtask context and the confirm_execute lookup by idtarget.
     */
    private GetTaskTargetListBean.DataBean subTaskData;
    private String payIdHouse;
    private String payIdUsers;
    /**
     * Sum of fdelay over the charge items selected by the last reply, rounded to a whole number.
     * When above zero it is sent as payAmount in the payment context, and it is always sent as
     * paytotal when charging.
     */
    private double payCount;
    /**
     * Payer records delivered by the holder_list_data broadcast; searched by IDUser to fill the
     * payment context and the payer name.
     */
    private List<HouseHoldInfoBean.DataBean> holderList = new ArrayList<>();
    /**
     * Charge groups delivered by the charge_list_data broadcast. Payment replies toggle the select
     * flags of its items, and postHttpCharge builds its item list from it.
     */
    private List<MeterDelayInfoBean.DataBean.ItemBeanX> chargeList = new ArrayList<>();
    /**
     * Timestamp of the press on the voice button, used on release to tell a short tap from a hold.
     */
    private long holdTime = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        // Only the exact value "dialog" resizes the window and registers the broadcast receiver;
        // any other value, or none, leaves the activity full size.
        String mode = getIntent().getStringExtra("mode");
        if (!PublicUtils.isEmpty(mode)) {
            if ("dialog".equals(mode)) {
                //获得窗体对象
                Display display = getWindowManager().getDefaultDisplay();
                //获得窗体的属性
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                //设置窗口高度为屏幕高度的0.6
                lp.height = (int) (display.getHeight() * 0.6);
                //设置窗口宽度为屏幕宽度的0.95
                lp.width = (int) (display.getWidth() * 0.95);
                //设置窗口为底部
                lp.gravity = Gravity.BOTTOM;
                //设置窗口属性
                getWindow().setAttributes(lp);
                // The receiver is registered only in dialog mode, and onDestroy unregisters it
                // under the same check. The two conditions must stay identical, or
                // unregisterReceiver throws IllegalArgumentException. Only this app may send to
                // it: below API 33 the sender must hold the app's own signature permission.
                IntentFilter intentFilter = new IntentFilter("START_AI_DIALOG");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(dialogReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(dialogReceiver, intentFilter, getPackageName() + ".permission.AI_DIALOG", null);
                }
            }
        }
        // Every login value below comes from this store; mCode and mExitcode get a null and an
        // empty default respectively, so later equals calls on mCode need a stored code.
        prefUtil = new SharedPrefUtil(this, ProjectConstant_USER_SHARED);
        String mAvatar = prefUtil.getString(ProjectConstant_AVATAR, null);
        mCode = prefUtil.getString(ProjectConstant_CODE, null);
        mExitcode = prefUtil.getString(ProjectConstant_EXITCODE, "");
        mConn = prefUtil.getPrimitiveString(ProjectConstant_CONN, null);
        mService = prefUtil.getPrimitiveString(ProjectConstant_SERVICE, null);
        mGateway = prefUtil.getPrimitiveString(ProjectConstant_GATEWAY, null);
        mName = prefUtil.getPrimitiveString(ProjectConstant_NAME, null);
        mAccessTokens = prefUtil.getString(ProjectConstant_ACCESSTOKENS, null);
        mDeviceCode = prefUtil.getPrimitiveString(ProjectConstant_DEVICECODE, null);
        mAuth = prefUtil.getString(ProjectConstant_AUTH, null);
        mCk = prefUtil.getString("chosenCk", "");

        // Parses the saved login JSON to build the picker list. The whole chain assumes a stored
        // usermessage whose data and orgs are present.
        AppLogin.DataBean data = GsonUtil.GsonToBean(prefUtil.getString("usermessage", ""), AppLogin.class).getData();
        List<AppLogin.DataBean.OrgsBean> orgs = data.getOrgs();
        ckList = new ArrayList<>();
        // Each conn of each org becomes one CkbBean in order; for example two orgs with 3 and 2
        // conns give 5 entries, the first org's three first.
        for (int i = 0; i < orgs.size(); i++) {
            List<AppLogin.DataBean.OrgsBean.ConnsBean> conns = orgs.get(i).getConns();
            for (int j = 0; j < conns.size(); j++) {
                String userck = conns.get(j).getCode();
                String userck_name = conns.get(j).getName();
                CkbBean ckb = new CkbBean();
                ckb.setUserck_name(userck_name);
                ckb.setUserck(userck);
                ckList.add(ckb);
            }
        }
        // With no chosen mCk the picker opens one second later rather than at once, because
        // showAtLocation needs the activity window to be attached and this runs during setup.
        if (PublicUtils.isEmpty(mCk)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCkPop();
                }
            }, 1000);
        }

        // A phrase passed in by the caller starts a new exchange with a user bubble and a typing
        // bot bubble. The request itself is sent only at the end of initData, once the adapter and
        // the input method manager exist.
        String user_said = getIntent().getStringExtra("user_said");
        if (!PublicUtils.isEmpty(user_said)) {
            ChatItemBean user = new ChatItemBean();
            user.setTalker("user");
            user.setTyping(false);
            user.setContent(user_said);
            chatList.add(user);
            ChatItemBean bot = new ChatItemBean();
            bot.setTalker("bot");
            bot.setTyping(true);
            bot.setContent("");
            chatList.add(bot);
        } else {
            // A screen opened from an earlier reply passes back the serialized chat and last
            // reply, which restores the session id and feature. Any parse failure is caught and
            // falls through to the greeting below.
            String chat_list = getIntent().getStringExtra("chat_list");
            Log.d(TAG, "chat_list:\n" + chat_list);
            try {
                if (!PublicUtils.isEmpty(chat_list)) {
                    chatList = GsonUtil.GsonStrToList(chat_list, new TypeToken<List<ChatItemBean>>() {
                    });
                    if (chatList != null) {
                        String lastResponses = getIntent().getStringExtra("lastResponsesBean");
                        Log.d(TAG, "sessionid:\n" + lastResponses);
                        if (!PublicUtils.isEmpty(lastResponses)) {
                            lastResponsesBean = GsonUtil.GsonToBean(lastResponses, AIResponsesBean.class);
                            // Restoring the session id lets the next request continue the same
                            // conversation instead of starting a new one.
                            sessionID = lastResponsesBean.getSessionId();
                            mFeature = getIntent().getStringExtra("feature");
                            Log.d(TAG, "mFeature:" + mFeature);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null covers a failed parse and an empty list covers a blank history; in both cases the
        // chat starts with a single, non-typing greeting from the bot.
        if (chatList == null || chatList.size() == 0) {
            chatList = new ArrayList<>();
            ChatItemBean bot = new ChatItemBean();
            bot.setTalker("bot");
            bot.setTyping(false);
            bot.setContent("你好!我是小禾，有什么我可以帮你的吗?");
            chatList.add(bot);
        }
        aiChatItemAdapter = new AIChatItemAdapter(AIAssistantActivity.this, chatList, mAvatar);
        // Markdown images in replies open a zoomable popup, and links open a web popup.
        aiChatItemAdapter.setMdImageClick(new AIChatItemAdapter.MDClick() {
            @Override
            public void onImageClick(String url) {
                openPhotoPop(url);
            }

            @Override
            public void onLinkClick(String url) {
                //提取括号中的文字 或者解析HTML代码出来
                Matcher matcher = Pattern.compile("\\(([^)]+)\\)").matcher(url);
                while (matcher.find()) {
                    url = matcher.group(1);
                }
                // Anything without "http" is treated as markup, so openLinkPop renders it with
                // loadDataWithBaseURL instead of loading it as an address.
                if (!url.contains("http")) {
                    url = "<html><body>" + url + "</body></html>";
                }
                Log.d("DealLink", "Link:" + url);
                openLinkPop(url);
            }
        });
        rvChatList.setAdapter(aiChatItemAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AIAssistantActivity.this);
        rvChatList.setLayoutManager(linearLayoutManager);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The user bubble and the typing placeholder go in before the request, because the reply
        // handler writes into the last list item and would otherwise overwrite the user's own
        // message.
        tvSendInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = etUserInput.getText().toString().trim();
                if (PublicUtils.isEmpty(content)) {
                    BToast.showText(AIAssistantActivity.this, "请输入");
                    return;
                }
                ChatItemBean user = new ChatItemBean();
                user.setTalker("user");
                user.setTyping(false);
                user.setContent(content);
                chatList.add(user);
                ChatItemBean bot = new ChatItemBean();
                bot.setTalker("bot");
                bot.setTyping(true);
                bot.setContent("");
                chatList.add(bot);
                aiChatItemAdapter.notifyDataSetChanged();
                etUserInput.setText("");
                mInputMethodManager.hideSoftInputFromWindow(etUserInput.getWindowToken(), 0);
                sendInputHttp(content);
            }
        });
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Both callbacks hop to the UI thread before touching views or the list. A recognized
        // phrase follows the same path as a typed one: bubbles, keyboard hidden, request sent.
        recognizerUtil = new TencentRecognizerUtil(this, new TencentRecognizerUtil.OnResultCallBack() {
            @Override
            public void successResult(String txt) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChatItemBean user = new ChatItemBean();
                        user.setTalker("user");
                        user.setTyping(false);
                        user.setContent(txt);
                        chatList.add(user);
                        ChatItemBean bot = new ChatItemBean();
                        bot.setTalker("bot");
                        bot.setTyping(true);
                        bot.setContent("");
                        chatList.add(bot);
                        aiChatItemAdapter.notifyDataSetChanged();
                        etUserInput.setText("");
                        mInputMethodManager.hideSoftInputFromWindow(etUserInput.getWindowToken(), 0);
                        sendInputHttp(txt);
                        aiChatItemAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void failResult(String txt) {
                Log.e(TAG, txt);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(AIAssistantActivity.this, "识别失败");
                    }
                });
            }
        });
        // Switching to VOICE hides the text field and send button and shows the hold-to-talk
        // button; switching back reverses that. The icon shown is the one for the mode that is now
        // active.
        ivInputMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("KEYBOARD".equals(INPUT_MODE)) {
                    INPUT_MODE = "VOICE";
                    etUserInput.setVisibility(View.GONE);
                    tvSendInput.setVisibility(View.GONE);
                    tvVoiceInput.setVisibility(View.VISIBLE);
                    ivInputMode.setImageResource(R.mipmap.microphone);
                } else if ("VOICE".equals(INPUT_MODE)) {
                    INPUT_MODE = "KEYBOARD";
                    etUserInput.setVisibility(View.VISIBLE);
                    tvSendInput.setVisibility(View.VISIBLE);
                    tvVoiceInput.setVisibility(View.GONE);
                    ivInputMode.setImageResource(R.mipmap.keyboard);
                }
            }
        });
        // Every branch returns true, so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN. Without record permission the touch only triggers the permission request
        // and no recording starts.
        tvVoiceInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!PermissionUtil.checkRecordPermission(AIAssistantActivity.this)) {
                    PermissionUtil.initRecordPermission(AIAssistantActivity.this);
                } else {
                    // 按下去为 MotionEvent.ACTION_DOWN = 0，抬起来 MotionEvent.ACTION_UP = 1，在偏移则变为了 MotionEvent.ACTION_CANCEL = 3
                    switch (event.getAction()) {
                        // Starts recognition, shows the level overlay and records the press time
                        // that ACTION_UP compares against.
                        case MotionEvent.ACTION_DOWN: {
                            if (recognizerUtil != null) {
                                recognizerUtil.startRecognizer();
                                rlVoiceLevelDia.setVisibility(View.VISIBLE);
                                holdTime = System.currentTimeMillis();
                            }
                        }
                        return true;
                        case MotionEvent.ACTION_CANCEL: {
                            if (recognizerUtil != null) {
                                recognizerUtil.cancelRecognizer();
                                rlVoiceLevelDia.setVisibility(View.GONE);
                            }
                        }
                        return true;
                        // Turns the recognizer volume into decibels as 20·log10(value), with
                        // values at or below 1 counted as 0. For example 1000 gives 60, which
                        // lands in the third band (60 up to below 76). Values of 100 or more
                        // change nothing and only log.
                        case MotionEvent.ACTION_MOVE: {
                            if (recognizerUtil != null) {
                                double value = recognizerUtil.getVolume();
                                double vol = 0;
                                if (value > 1) {
                                    vol = 20 * Math.log10(value);
                                }
                                if (vol < 52) {
                                    rlVoiceLevelDia.setBackground(getDrawable(R.drawable.yuyin_voice_1));
                                } else if (vol < 60) {
                                    rlVoiceLevelDia.setBackground(getDrawable(R.drawable.yuyin_voice_2));
                                } else if (vol < 76) {
                                    rlVoiceLevelDia.setBackground(getDrawable(R.drawable.yuyin_voice_3));
                                } else if (vol < 84) {
                                    rlVoiceLevelDia.setBackground(getDrawable(R.drawable.yuyin_voice_4));
                                } else if (vol < 100) {
                                    rlVoiceLevelDia.setBackground(getDrawable(R.drawable.yuyin_voice_5));
                                } else {
                                    Log.e(TAG, "分贝错误");
                                }
                            }
                        }
                        return true;
                        // A release within 300 ms counts as a tap: recognition is cancelled
                        // instead of stopped and performClick is called so click handling still
                        // runs. A longer hold stops recognition, and the result comes back through
                        // successResult.
                        case MotionEvent.ACTION_UP: {
                            if (recognizerUtil != null) {
                                long gapTime = System.currentTimeMillis() - holdTime;
                                if (gapTime < 300) {
                                    recognizerUtil.cancelRecognizer();
                                    rlVoiceLevelDia.setVisibility(View.GONE);
                                    v.performClick();
                                } else {
                                    recognizerUtil.stopRecognizer();
                                    rlVoiceLevelDia.setVisibility(View.GONE);
                                }
                            }
                        }
                        return true;
                        default: {
                            Log.e(TAG, "Home Report Voice!!!" + event.getAction());
                        }
                        return true;
                    }
                }
                return true;
            }
        });
        // Sent last so the adapter, the input method manager and the placeholder bubble all exist
        // before the reply can arrive.
        if (!PublicUtils.isEmpty(user_said)) {
            sendInputHttp(user_said);
        }
    }

    /**
     * Lets other screens push data into this activity while it is shown as a dialog. Each
     * non-empty extra replaces its field; absent or empty extras leave the earlier value in place.
     */
    private BroadcastReceiver dialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A move=stop extra closes the activity and ignores any other extras in the same
            // broadcast.
            String stop = intent.getStringExtra("move");
            if ("stop".equals(stop)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
                return;
            }
            String taskData = intent.getStringExtra("sub_task_data");
            if (!PublicUtils.isEmpty(taskData)) {
                subTaskData = GsonUtil.GsonToBean(taskData, GetTaskTargetListBean.DataBean.class);
            }
            String stepInfo = intent.getStringExtra("task_info_data");
            if (!PublicUtils.isEmpty(stepInfo)) {
                taskInfoData = GsonUtil.GsonToBean(stepInfo, GetTaskInfoBean.DataBean.class);
            }
            String cash = intent.getStringExtra("can_cash_data");
            if (!PublicUtils.isEmpty(cash)) {
                // Only the exact text "yes" turns cash on; any other non-empty value turns it off.
                canCash = "yes".equals(cash);
            }
            String holder = intent.getStringExtra("holder_list_data");
            if (!PublicUtils.isEmpty(holder)) {
                holderList = GsonUtil.GsonStrToList(holder, new TypeToken<List<HouseHoldInfoBean.DataBean>>() {
                });
            }
            String charge = intent.getStringExtra("charge_list_data");
            if (!PublicUtils.isEmpty(charge)) {
                chargeList = GsonUtil.GsonStrToList(charge, new TypeToken<List<MeterDelayInfoBean.DataBean.ItemBeanX>>() {
                });
            }
        }
    };

    @Override
    public int initLayout() {
        return R.layout.activity_ai_assistant;
    }

    /**
     * Shows the image full screen; tapping it dismisses the popup, and Glide shows logo_tip if the
     * load fails.
     */
    private void openPhotoPop(String url) {
        View popupView = View.inflate(this, R.layout.popup_photo, null);
        PopupWindow popu = new PopupWindow(popupView, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        popu.setOutsideTouchable(true);
        popu.setFocusable(true);
        PhotoView photoView = popupView.findViewById(R.id.popup_photo_view);
        // A non-null background is what lets the outside-touch setting take effect on older
        // platform versions; the same is done for every popup in this class.
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        Glide.with(this).load(url).error(R.mipmap.logo_tip).into(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popu.dismiss();
            }
        });
    }

    /**
     * The popup covers 80% of the screen in each direction and dims the activity window to 0.4
     * alpha until it is dismissed.
     */
    private void openLinkPop(String url) {
        View popupView = View.inflate(this, R.layout.popup_webview, null);
        DisplayMetrics dm = new DisplayMetrics();
        // 获取的是场景的宽高等等
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int W_popu = (int) (width * 0.8);
        int height_popu = (int) (height * 0.8);
        PopupWindow popu = new PopupWindow(popupView, W_popu, height_popu);
        popu.setOutsideTouchable(true);
        popu.setFocusable(true);
        PublicUtils.attributes(this, 0.4f);
        WebView webView = popupView.findViewById(R.id.popup_web_view);
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(AIAssistantActivity.this, 1f);
            }
        });
        // Addresses load directly; markup produced by the link handler is rendered as an HTML
        // string with no base URL.
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        }
    }

    /**
     * Lists ckList in a 260 dp tall popup. Picking an entry sets mCk for all later requests of
     * this screen and saves it under save_cknum.
     */
    private void showCkPop() {
        View popupView = View.inflate(this, R.layout.popup_cks, null);
        int popuHeight = PublicUtils.dp2px(this, 260);
        PopupWindow popu = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, popuHeight);
        popu.setOutsideTouchable(true);
        popu.setFocusable(true);
        ListView listView = popupView.findViewById(R.id.orgsper_lv);
        CkNumAdapter orgsPermissionsAdapter = new CkNumAdapter(AIAssistantActivity.this);
        orgsPermissionsAdapter.setList(ckList);
        listView.setAdapter(orgsPermissionsAdapter);
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CkbBean ckbBean = (CkbBean) orgsPermissionsAdapter.getItem(position);
                mCk = ckbBean.getUserck();
                prefUtil.putString("save_cknum", mCk);
                prefUtil.commit();
                popu.dismiss();
            }
        });
    }

    /**
     * Request code 2 resumes the photo once permission is granted; code 3 only asks the user to
     * press the voice button again, since the press that asked for permission did not record.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    taskPhoto();
                }
                break;
            case 3: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BToast.showText(AIAssistantActivity.this, "授权成功，请重新按钮说活");
                }
            }
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app runs in its own process, and these three values are needed to read its
        // result even if this activity is recreated in the meantime.
        outState.putParcelable("pictureUri", mPictureUri);
        outState.putString("pics", mPics);
        outState.putSerializable("cameraSavePath", mCameraSavePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mPictureUri = savedInstanceState.getParcelable("pictureUri");
        mPics = savedInstanceState.getString("pics");
        mCameraSavePath = (File) savedInstanceState.getSerializable("cameraSavePath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PICK:
                if (resultCode == RESULT_OK) {
                    // Reads the file that taskPhoto asked the camera to write, compresses it and
                    // stores its base64 form.
                    String path = mCameraSavePath.getAbsolutePath();
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    //压缩图片
                    Bitmap mBitmap = ImageUtils.compressImage(bitmap, path);
                    Log.i("TestFile", mPictureUri.toString());
                    baseImgString = PublicUtils.bitmapToBase64(mBitmap);
                    Log.i("baseImg", baseImgString);
                    baseImgs.add(baseImgString);
                    // Image and name are appended together so baseImgs and picNames keep matching
                    // indices for uploadImg; hasPhoto then tells the next repair request that a
                    // photo exists.
                    picNames.add(mPics);
                    hasPhoto = true;
                }
                break;
            case SPEECH_RECOGNIZER:
                if (resultCode == RESULT_OK) {
                    // The recognizer's candidate list is shown as its JSON array text, for example
                    // ["a","b"]; no request is sent for it.
                    ArrayList<String> voice = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Log.d(TAG, "RecognizerIntent result:" + GsonUtil.GsonString(voice));
                    ChatItemBean item = new ChatItemBean();
                    item.setTalker("user");
                    item.setTyping(false);
                    item.setContent(GsonUtil.GsonString(voice));
                    chatList.add(item);
                    aiChatItemAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_CODE_SCAN:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    //返回的文本内容
                    String content = data.getStringExtra("codedContent");
                    // Scanned text without Chinese characters is passed to postHttpCharge as the
                    // authorization value; otherwise the user is asked to scan again.
                    if (!ChineseProcessingUtil.isHasChinese(content)) {
                        postHttpCharge(content);
                    } else {
                        BToast.showText(AIAssistantActivity.this, "二维码有误，请检查后重新扫描！");
                    }
                }
                break;
        }
    }

    private boolean hasPhoto = false;
    private String photoIntent;
    private String cameraAction;
    /**
     * The file is named mCk, an underscore and the timestamp name, e.g. "A_1234567890123.png",
     * while picNames later receives only the timestamp part. From Android N a content Uri from the
     * FileProvider is required, because sharing a file Uri with another app throws
     * FileUriExposedException.
     */
    private void taskPhoto() {
        File path = new File(mSavePictures);
        if (!path.exists()) {
            path.mkdir();
        }
        mPics = System.currentTimeMillis() + ProjectConstant_PNG;
        mCameraSavePath = new File(mSavePictures + mCk + ProjectConstant_UNDER_LINE + mPics);
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mPictureUri = FileProvider.getUriForFile(AIAssistantActivity.this, ProjectConstant_FILEPROVIDER, mCameraSavePath);
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            mPictureUri = Uri.fromFile(mCameraSavePath);
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPictureUri);
        startActivityForResult(openCameraIntent, PICK);
    }

    private void showPayWayPopu() {
        // Without cash allowed, the scanner opens directly and its result returns through
        // REQUEST_CODE_SCAN; no popup is shown.
        if (!canCash) {
            ZxingConfig config = new ZxingConfig();
            config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
            config.setPlayBeep(true);//是否播放提示音
            config.setShake(true);//是否震动
            config.isShake();
            config.setFullScreenScan(true);
            config.setShowAlbum(false);//是否显示相册
            config.setShowFlashLight(true);//是否显示闪光灯
            config.setDecodeBarCode(true);
            config.setReactColor(R.color.home_rd_yellow);
            config.setFrameLineColor(R.color.home_rd_yellow);
            config.setScanLineColor(R.color.home_rd_yellow);
            Intent intent = new Intent(AIAssistantActivity.this, CaptureActivity.class);
            intent.putExtra("autoEnlarged", true);
            intent.putExtra("zxingConfig", config);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
            return;
        }
        // Reuses a two-option layout, relabelled as cash payment and scan to pay. Cash charges
        // immediately; scan opens the same scanner as the path above.
        View rootView = View.inflate(AIAssistantActivity.this, R.layout.activity_select_pay_way, null);
        RadioButton tvTake = rootView.findViewById(R.id.activity_accept_select_img_type_take);
        tvTake.setText(getResources().getString(R.string.cash_payments));
        RadioButton tvPhotos = rootView.findViewById(R.id.activity_accept_select_img_type_photos);
        tvPhotos.setText(getResources().getString(R.string.scan_to_pay));
        PopupWindow popu = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popu.setOutsideTouchable(true);
        PublicUtils.attributes(this, 0.4f);
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PublicUtils.attributes(AIAssistantActivity.this, 1f);
            }
        });
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        tvTake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postHttpCharge("cash");
                popu.dismiss();
            }
        });
        tvPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                config.setPlayBeep(true);//是否播放提示音
                config.setShake(true);//是否震动
                config.isShake();//是否震动
                config.setFullScreenScan(true);
                config.setShowAlbum(false);//是否显示相册
                config.setShowFlashLight(true);//是否显示闪光灯
                config.setDecodeBarCode(true);
                config.setReactColor(R.color.home_rd_yellow);
                config.setFrameLineColor(R.color.home_rd_yellow);
                config.setScanLineColor(R.color.home_rd_yellow);
                Intent intent = new Intent(AIAssistantActivity.this, CaptureActivity.class);
                intent.putExtra("autoEnlarged", true);
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                popu.dismiss();
            }
        });
    }

    private void sendInputHttp(String input) {
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        AIRequestTextBean aiRequestTextBean = new AIRequestTextBean();
        // The first request of a conversation has no session id; every later one sends the id from
        // the previous reply.
        if (!PublicUtils.isEmpty(sessionID)) {
            aiRequestTextBean.setSessionid(sessionID);
        }
        aiRequestTextBean.setCk(mCk);
        aiRequestTextBean.setConn(mConn);
        aiRequestTextBean.setIstext(true);
        aiRequestTextBean.setContent(input);

        // The context attached depends on the intent and stage of the previous reply, because that
        // reply says what the server expects next. With no previous reply only the plain text is
        // sent.
        if (lastResponsesBean != null) {
            if ("repair".equals(lastResponsesBean.getIntent())) {
                // The camera context for a repair is attached only when the previous reply gave
                // both a photo intent and a camera action.
                if (!PublicUtils.isEmpty(photoIntent) && !PublicUtils.isEmpty(cameraAction)) {
                    AIRequestTextBean.CameraPrompt cameraPrompt = new AIRequestTextBean.CameraPrompt();
                    cameraPrompt.setMustTakePhoto(isPhotoNeed);
                    cameraPrompt.setHasPhoto(hasPhoto);
                    cameraPrompt.setPhotoIntent(photoIntent);
                    cameraPrompt.setCameraAction(cameraAction);
                    String gsonString = GsonUtil.GsonString(cameraPrompt);
                    aiRequestTextBean.setContext(gsonString);
                }
            } else if ("inspection_query".equals(lastResponsesBean.getIntent())) {
                if ("select_task".equals(lastResponsesBean.getStage())) {
                    // The cached task list key is the feature slot plus a fixed suffix; for
                    // example feature "A" reads "APatrolInspectionWaitingFragment". With nothing
                    // cached, no context is attached.
                    String keyName = lastResponsesBean.getSlotString("feature") + "PatrolInspectionWaitingFragment";
                    String taskList = prefUtil.getString(keyName, "");
                    Log.d(TAG, "taskList:" + taskList);
                    if (!PublicUtils.isEmpty(taskList)) {
                        curtaskinfo = GsonUtil.GsonStrToList(taskList, new TypeToken<List<GetTaskListBean.DataBean.CurtaskinfoBean>>() {
                        });
                        if (curtaskinfo == null) {
                            BToast.showText(AIAssistantActivity.this, "暂无任务数据");
                            return;
                        }
                        AIRequestTextBean.TaskInfoPrompt taskInfoPrompt = new AIRequestTextBean.TaskInfoPrompt();
                        for (GetTaskListBean.DataBean.CurtaskinfoBean curtaskinfoBean : curtaskinfo) {
                            AIRequestTextBean.TaskInfoPromptItem infoPromptItem = new AIRequestTextBean.TaskInfoPromptItem();
                            // A task is marked shareable only when moreThanHalfHour(curdate) is
                            // false and the task is both flagged share and assigned to mCode.
                            boolean shareTime = !PublicUtils.moreThanHalfHour(curtaskinfoBean.getCurdate());
                            boolean shareStaff = curtaskinfoBean.isShare() && curtaskinfoBean.getIdstaff().equals(mCode);
                            infoPromptItem.setIdevent(curtaskinfoBean.getIdevent());
                            infoPromptItem.setShare(shareTime && shareStaff);
                            infoPromptItem.setTaskname(curtaskinfoBean.getWorktask());
                            taskInfoPrompt.getTaskList().add(infoPromptItem);
                        }
                        String gsonString = GsonUtil.GsonString(taskInfoPrompt);
                        aiRequestTextBean.setContext(gsonString);
                    }
                } else if ("load_subtasks".equals(lastResponsesBean.getStage()) || "select_subtask".equals(lastResponsesBean.getStage())) {
                    // Returns before any request is sent, so the typing bubble added for this
                    // message stays as it is.
                    if (subTaskData == null) {
                        BToast.showText(AIAssistantActivity.this, "任务路线无点位，请向管理人员确认或刷新");
                        return;
                    }
                    AIRequestTextBean.SubTaskInfoPrompt subTaskInfoPrompt = new AIRequestTextBean.SubTaskInfoPrompt();
                    for (GetTaskTargetListBean.DataBean.EquipBean equipBean : subTaskData.getEquip()) {
                        AIRequestTextBean.SubTaskInfoPromptItem subTaskInfoPromptItem = new AIRequestTextBean.SubTaskInfoPromptItem();
                        subTaskInfoPromptItem.setIdroute(equipBean.getIdroute());
                        subTaskInfoPromptItem.setIdtarget(equipBean.getIdtarget());
                        boolean shareTime = !PublicUtils.moreThanHalfHour(subTaskData.getCurdate());
                        // A subtask counts as shareable when moreThanHalfHour of the task's
                        // curdate is false and the subtask is either flagged share or assigned to
                        // mCode.
                        boolean shareStaff = equipBean.isShare() || mCode.equals(equipBean.getIdStaff());
                        subTaskInfoPromptItem.setShare(shareTime && shareStaff);
                        subTaskInfoPromptItem.setParallel(equipBean.isParallel());
                        subTaskInfoPromptItem.setState(equipBean.getState());
                        subTaskInfoPromptItem.setTaskname(equipBean.getEquipment());
                        subTaskInfoPrompt.getSubTaskList().add(subTaskInfoPromptItem);
                    }
                    String gsonString = GsonUtil.GsonString(subTaskInfoPrompt);
                    aiRequestTextBean.setContext(gsonString);
                }
            } else if ("inspection_execute".equals(lastResponsesBean.getIntent())) {
                if (taskInfoData != null) {
                    AIRequestTextBean.TaskStepPrompt taskStepPrompt = new AIRequestTextBean.TaskStepPrompt();
                    for (int i = 0; i < taskInfoData.getTaskInfo().size(); i++) {
                        AIRequestTextBean.TaskStepPromptItem taskStepPromptItem = new AIRequestTextBean.TaskStepPromptItem();
                        taskStepPromptItem.setIdproccess(taskInfoData.getTaskInfo().get(i).getIdproccess());
                        taskStepPromptItem.setIsdcoll(taskInfoData.getTaskInfo().get(i).isIsdcoll());
                        taskStepPromptItem.setProccessdesc(taskInfoData.getTaskInfo().get(i).getProccessdesc());
                        taskStepPromptItem.setSign(taskInfoData.getTaskInfo().get(i).isSign());
                        taskStepPromptItem.setState(taskInfoData.getTaskInfo().get(i).getState());
                        taskStepPromptItem.setTakeapic(taskInfoData.getTaskInfo().get(i).isTakeapic());
                        taskStepPrompt.getStepList().add(taskStepPromptItem);
                    }
                    taskStepPrompt.setSelectedSubTaskName(taskInfoData.getEquipment());
                    taskStepPrompt.setPhotoIntent(lastResponsesBean.getPhotoIntent());
                    taskStepPrompt.setCameraAction(lastResponsesBean.getCameraAction());
                    // With images pending, the step named by the reply's stepid decides what is
                    // reported: a sign step reports the signature done and sign_callback, any
                    // other step the photo done and photo_callback. With none pending both flags
                    // go out false.
                    if (baseImgs.size() > 0) {
                        for (GetTaskInfoBean.DataBean.TaskInfoBean taskInfoBean : taskInfoData.getTaskInfo()) {
                            if (taskInfoBean.getIdproccess().equals(lastResponsesBean.getSlotString("stepid"))) {
                                taskStepPrompt.setCurrentStepSignDone(taskInfoBean.isSign());
                                taskStepPrompt.setCurrentStepPhotoDone(!taskInfoBean.isSign());
                                taskStepPrompt.setTriggerSource(taskInfoBean.isSign() ? "sign_callback" : "photo_callback");
                                break;
                            }
                        }
                    } else {
                        taskStepPrompt.setCurrentStepSignDone(false);
                        taskStepPrompt.setCurrentStepPhotoDone(false);
                    }
                    String gsonString = GsonUtil.GsonString(taskStepPrompt);
                    aiRequestTextBean.setContext(gsonString);
                }
            } else if ("payment".equals(lastResponsesBean.getIntent())) {
                // In any payment stage except owner selection, and only once a payer id and holder
                // list exist, the matching holder's address, name and mobile are sent as context.
                if (!"payment_select_owner".equals(lastResponsesBean.getStage())) {
                    if (!PublicUtils.isEmpty(payIdUsers) && holderList != null && holderList.size() > 0) {
                        AIRequestTextBean.PaymentPrompt paymentPrompt = new AIRequestTextBean.PaymentPrompt();
                        for (HouseHoldInfoBean.DataBean dataBean : holderList) {
                            if (!dataBean.getIDUser().equals(payIdUsers)) {
                                continue;
                            }
                            paymentPrompt.setIdusers(payIdUsers);
                            paymentPrompt.setIdhouse(payIdHouse);
                            paymentPrompt.setAddress(dataBean.getAddress());
                            paymentPrompt.setUsername(dataBean.getHouseHoldName());
                            paymentPrompt.setMobile(dataBean.getTelCode1());
                            break;
                        }
                        String paymentPromptJson = GsonUtil.GsonString(paymentPrompt);
                        aiRequestTextBean.setContext(paymentPromptJson);
                        AIRequestTextBean.PaymentParams paymentParams = new AIRequestTextBean.PaymentParams();
                        // A positive amount from the last charge match is sent as payAmount; at
                        // zero only the house and user ids are sent.
                        if (payCount > 0.0) {
                            paymentParams.setPayAmount(payCount);
                        } else {
                            paymentParams.setIdusers(payIdUsers);
                            paymentParams.setIdhouse(payIdHouse);
                        }
                        String payParamsJson = GsonUtil.GsonString(paymentParams);
                        aiRequestTextBean.setKnownparameters(payParamsJson);
                    }
                }
            }
        }
        String content = GsonUtil.GsonString(aiRequestTextBean);
        Log.d(TAG, "user send:" + content);
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        // RecognizeTextApp is the whole URL. The callbacks run on an OkHttp thread, so every view
        // or list change below is posted with runOnUiThread.
        okHttpClient.newCall(new Request.Builder().url(RecognizeTextApp).post(requestBody).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "Exception" + e.getMessage());
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(AIAssistantActivity.this, "请求超时，请稍后再试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A null response, an empty body and a network failure all show the same timeout
                // message and leave the typing bubble in place.
                if (response == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(AIAssistantActivity.this, "请求超时，请稍后再试");
                        }
                    });
                    return;
                }
                // The body can be read only once, so it is kept in result and parsed from there.
                String result = response.body().string();
                if (PublicUtils.isEmpty(result)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(AIAssistantActivity.this, "请求超时，请稍后再试");
                        }
                    });
                    return;
                }
                Log.d(TAG, "AIResponses" + result);
                // Assigned before the null check, so an unparseable reply also clears the context
                // that the next send would have used.
                lastResponsesBean = GsonUtil.GsonToBean(result, AIResponsesBean.class);
                if (lastResponsesBean == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sessionID = lastResponsesBean.getSessionId();
                        // Fills the last list item, which after a normal send is the typing
                        // placeholder added for this request.
                        chatList.get(chatList.size() - 1).setTyping(false);
                        chatList.get(chatList.size() - 1).setContent(lastResponsesBean.getReplyText());
                        aiChatItemAdapter.notifyDataSetChanged();
                        rvChatList.scrollToPosition(chatList.size() - 1);
                        if ("repair".equals(lastResponsesBean.getIntent())) {

                            // 服务类型  根据服务类型再去请求服务流程
                            String cate = lastResponsesBean.getSlotString("cate");
                            if (!PublicUtils.isEmpty(cate)) {
                                mSecondFloorId = cate;
                                // The service type is the first two characters of cate, so cate
                                // must have at least two characters. The workflow is fetched again
                                // only when a new cate does not contain the current type: "0312"
                                // sets "03", a later "0305" keeps it, "0412" refetches.
                                if (PublicUtils.isEmpty(mServeType)) {
                                    mServeType = cate.substring(0, 2);
                                    getWorkflowHttp();
                                } else {
                                    if (!cate.contains(mServeType)) {
                                        mServeType = cate.substring(0, 2);
                                        getWorkflowHttp();
                                    }
                                }
                            }

                            // Stored so the next request can report them in its camera context.
                            cameraAction = lastResponsesBean.getCameraAction();
                            photoIntent = lastResponsesBean.getPhotoIntent();

                            if ("open_camera".equals(lastResponsesBean.getCameraAction())) {
                                if (!PermissionUtil.checkCameraPermission(AIAssistantActivity.this)) {
                                    PermissionUtil.initCameraPermission(AIAssistantActivity.this);
                                } else {
                                    taskPhoto();
                                }
                            }

                            // Slots are read and the order is submitted only when the reply says
                            // it can execute; until then the chat simply continues.
                            if (!lastResponsesBean.isCanExecute()) {
                                return;
                            }
                            mIdHouse = lastResponsesBean.getSlotString("idhouse");
                            mIdUsers = lastResponsesBean.getSlotString("idusers");
                            mUserName = lastResponsesBean.getSlotString("username");
                            mUserPhone = lastResponsesBean.getSlotString("mobile");
                            mContent = lastResponsesBean.getSlotString("summary");
                            mAddress = lastResponsesBean.getSlotString("address");
                            // Without a photo the order is submitted at once with an empty image
                            // list; otherwise uploadImg sends the images first and then calls
                            // commitOrder from its background thread.
                            if (!hasPhoto) {
                                commitOrder();
                                return;
                            }
                            uploadImg("create");
                        } else if ("inspection_query".equals(lastResponsesBean.getIntent())) {
                            String feature = lastResponsesBean.getSlotString("feature");
                            if (!PublicUtils.isEmpty(feature)) {
                                mFeature = feature;
                            }
                            // Opens the task list screen, handing over the chat and the reply so
                            // that screen can return the conversation here.
                            if ("select_task".equals(lastResponsesBean.getStage())) {
                                Intent intent = new Intent(AIAssistantActivity.this, DevicePatrolInspectionActivity.class);
                                intent.putExtra("feature", feature).putExtra("fi", "0")
                                        .putExtra("chat_list", GsonUtil.GsonString(chatList))
                                        .putExtra("lastResponsesBean", GsonUtil.GsonString(lastResponsesBean));
                                startActivity(intent);
                            } else if ("load_subtasks".equals(lastResponsesBean.getStage())) {
                                // Finds the chosen task's mCk in the list cached while building
                                // the select_task context; a null list is treated as empty and mCk
                                // is left unchanged.
                                String TaskId = lastResponsesBean.getSlotString("taskid");
                                for (GetTaskListBean.DataBean.CurtaskinfoBean curtaskinfoBean : curtaskinfo != null ? curtaskinfo : new ArrayList<GetTaskListBean.DataBean.CurtaskinfoBean>()) {
                                    if (curtaskinfoBean.getIdevent().equals(TaskId)) {
                                        mCk = curtaskinfoBean.getCk();
                                        break;
                                    }
                                }
                                Intent intent = new Intent(AIAssistantActivity.this, RoutePlanActivity.class);
                                intent.putExtra("idevent", TaskId)
                                        .putExtra("name", lastResponsesBean.getSlotString("taskname"))
                                        .putExtra("listck", mCk)
                                        .putExtra("feature", lastResponsesBean.getSlotString("feature"))
                                        .putExtra("chat_list", GsonUtil.GsonString(chatList))
                                        .putExtra("lastResponsesBean", GsonUtil.GsonString(lastResponsesBean));
                                startActivity(intent);
                            }
                        } else if ("inspection_execute".equals(lastResponsesBean.getIntent())) {
                            if ("confirm_execute".equals(lastResponsesBean.getStage())) {
                                if (subTaskData != null) {
                                    String idTarget = lastResponsesBean.getSlotString("idtarget");
                                    // Looks for the target named by the idtarget slot, remembers
                                    // its route, and opens one of two screens depending on
                                    // isIssubset; subTaskNum is the target's index as a string,
                                    // e.g. "2" for the third entry.
                                    for (int i = 0; i < subTaskData.getEquip().size(); i++) {
                                        if (subTaskData.getEquip().get(i).getIdtarget().equals(idTarget)) {
                                            mIdRoute = subTaskData.getEquip().get(i).getIdroute();
                                            if (subTaskData.getEquip().get(i).isIssubset()) {
                                                Intent intent = new Intent(AIAssistantActivity.this, InspectionInfoActivity.class);
                                                intent.putExtra("idevent", subTaskData.getEquip().get(i).getIdevent()).putExtra("idroute", subTaskData.getEquip().get(i).getIdroute())
                                                        .putExtra("isparallel", subTaskData.getEquip().get(i).isParallel())
                                                        .putExtra("state", subTaskData.getEquip().get(i).getState())
                                                        .putExtra("listck", mCk).putExtra("subTaskNum", "" + i)
                                                        .putExtra("idtarget", subTaskData.getEquip().get(i).getIdtarget())
                                                        .putExtra("canDo", true).putExtra("feature", mFeature)
                                                        .putExtra("chat_list", GsonUtil.GsonString(chatList))
                                                        .putExtra("lastResponsesBean", GsonUtil.GsonString(lastResponsesBean));
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(AIAssistantActivity.this, SubSetInfoActivity.class);
                                                intent.putExtra("idevent", subTaskData.getEquip().get(i).getIdevent()).putExtra("idroute", subTaskData.getEquip().get(i).getIdroute())
                                                        .putExtra("listck", mCk)
                                                        .putExtra("subTaskNum", "" + i)
                                                        .putExtra("idtarget", subTaskData.getEquip().get(i).getIdtarget())
                                                        .putExtra("idactivity", subTaskData.getEquip().get(i).getIdactivity())
                                                        .putExtra("canDo", true).putExtra("feature", mFeature)
                                                        .putExtra("chat_list", GsonUtil.GsonString(chatList))
                                                        .putExtra("lastResponsesBean", GsonUtil.GsonString(lastResponsesBean));
                                                startActivity(intent);
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if ("execute_step".equals(lastResponsesBean.getStage())) {
                                if (taskInfoData != null) {
                                    try {
                                        String stepIndex = lastResponsesBean.getSlotString("stepindex");
                                        String stepId = lastResponsesBean.getSlotString("stepid");
                                        String mResult = lastResponsesBean.getSlotString("stepresult");
                                        String mDcollect = lastResponsesBean.getSlotString("stepvalue");
                                        boolean isNormal = "正常".equals(mResult) || "合格".equals(mResult);
                                        // The first step, or no remembered step, just starts
                                        // tracking. stepindex must parse as an integer; a missing
                                        // or non-numeric value throws, and the catch below skips
                                        // the rest of this block.
                                        if (Integer.parseInt(stepIndex) == 1 || PublicUtils.isEmpty(AIAssistantActivity.this.stepId)) {
                                            AIAssistantActivity.this.stepId = stepId;
                                        } else {
                                            // Moving to another step commits the remembered one if
                                            // its state is still "00": issubset steps go to
                                            // commitStep, or to uploadImg when images are pending,
                                            // and the others to commitNoStep. The upload path
                                            // returns early, before the new step id is stored and
                                            // before the step handling below.
                                            if (!AIAssistantActivity.this.stepId.equals(stepId)) {
                                                for (GetTaskInfoBean.DataBean.TaskInfoBean taskInfoBean : taskInfoData.getTaskInfo()) {
                                                    if (taskInfoBean.getIdproccess().equals(AIAssistantActivity.this.stepId)) {
                                                        if (taskInfoBean.getState().equals("00")) {
                                                            if (taskInfoBean.issubset()) {
                                                                if (baseImgs.size() > 0) {
                                                                    mImageBeanList.clear();
                                                                    uploadImg("inspection");
                                                                    return;
                                                                } else {
                                                                    InsepctionInforCommitBean commitBean = new InsepctionInforCommitBean();
                                                                    commitBean.setPlatform(mConn);
                                                                    commitBean.setConn(mConn);
                                                                    commitBean.setAuth(mAuth);
                                                                    commitBean.setCk(mCk);
                                                                    commitBean.setUserCode(mCode);
                                                                    commitBean.setName(mName);
                                                                    commitBean.setIdequip(taskInfoData.getIdequip());
                                                                    commitBean.setIdactivity(taskInfoData.getIdactivity());
                                                                    commitBean.setIdproccess(taskInfoBean.getIdproccess());
                                                                    commitBean.setIdevent(taskInfoData.getIdevent());
                                                                    commitBean.setPhoto(mImageBeanList);
                                                                    commitBean.setManipulation(mResult);

                                                                    commitBean.setDcollect(mDcollect);
                                                                    commitBean.setResult(mResult);

                                                                    commitBean.setIdroute(mIdRoute);
                                                                    commitBean.setDevicecode(mDeviceCode);
                                                                    commitBean.setAccesstokens(mAccessTokens);
                                                                    commitStep(commitBean);
                                                                }
                                                            } else {
                                                                NoStepsFinishTaskBean commitBean = new NoStepsFinishTaskBean();
                                                                commitBean.setIdactivity(taskInfoData.getIdactivity());
                                                                commitBean.setIdequip(taskInfoData.getIdequip());
                                                                commitBean.setIdevent(taskInfoData.getIdevent());
                                                                commitBean.setIdroute(mIdRoute);

                                                                commitBean.setResult(mResult);
                                                                commitBean.setIsnormal(isNormal);

                                                                commitBean.setPlatform(mConn);
                                                                commitBean.setDevicecode(mDeviceCode);
                                                                commitBean.setAccesstokens(mAccessTokens);
                                                                commitBean.setAuth(mAuth);
                                                                commitBean.setCk(mCk);
                                                                commitBean.setUserCode(mCode);
                                                                commitBean.setName(mName);
                                                                commitNoStep(commitBean);
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                                // Stored after the commit so the next change of step
                                                // compares against this one.
                                                AIAssistantActivity.this.stepId = stepId;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Applies the reply to the step named by stepid: an
                                    // open_camera action starts a signature for sign steps and a
                                    // photo for the rest; otherwise the reply's values are written
                                    // into the step.
                                    for (GetTaskInfoBean.DataBean.TaskInfoBean taskInfoBean : taskInfoData.getTaskInfo()) {
                                        if (taskInfoBean.getIdproccess().equals(lastResponsesBean.getSlotString("stepid"))) {
                                            if ("open_camera".equals(lastResponsesBean.getCameraAction())) {
                                                if (taskInfoBean.isSign()) {
                                                    showSignDialog();
                                                } else {
                                                    taskPhoto();
                                                }
                                            } else {
                                                if (taskInfoBean.issubset()) {
                                                    taskInfoBean.setDcollect(lastResponsesBean.getSlotString("stepvalue"));
                                                    taskInfoBean.setResult(lastResponsesBean.getSlotString("stepresult"));
                                                    taskInfoBean.setManipulation(lastResponsesBean.getSlotString("stepvalue"));
                                                } else {
                                                    String mResult = lastResponsesBean.getSlotString("stepresult");
                                                    taskInfoBean.setResult(mResult);
                                                    // isnromal is true only for one of the two listed
                                                    // result texts; anything else, including null,
                                                    // counts as not normal.
                                                    taskInfoBean.setIsnromal("正常".equals(mResult) || "合格".equals(mResult));
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            } else if ("execute_completed".equals(lastResponsesBean.getStage())) {
                                if (taskInfoData != null) {
                                    if ("open_camera".equals(lastResponsesBean.getCameraAction())) {
                                        for (GetTaskInfoBean.DataBean.TaskInfoBean taskInfoBean : taskInfoData.getTaskInfo()) {
                                            // Uses the step id remembered from execute_step rather
                                            // than a slot of this reply.
                                            if (taskInfoBean.getIdproccess().equals(stepId)) {
                                                if (taskInfoBean.isSign()) {
                                                    showSignDialog();
                                                } else {
                                                    taskPhoto();
                                                }
                                            }
                                        }
                                    } else {
                                        // Pending images go through uploadImg, which commits the
                                        // step itself; with none, the step named by stepid is
                                        // committed directly, but only while its state is "00".
                                        if (baseImgs.size() > 0) {
                                            mImageBeanList.clear();
                                            uploadImg("inspection");
                                        } else {
                                            String stepId = lastResponsesBean.getSlotString("stepid");
                                            String mResult = lastResponsesBean.getSlotString("stepresult");
                                            String mDcollect = lastResponsesBean.getSlotString("stepvalue");
                                            boolean isNormal = "正常".equals(mResult) || "合格".equals(mResult);
                                            for (GetTaskInfoBean.DataBean.TaskInfoBean taskInfoBean : taskInfoData.getTaskInfo()) {
                                                if (taskInfoBean.getIdproccess().equals(stepId)) {
                                                    if ("00".equals(taskInfoBean.getState())) {

                                                        if (taskInfoBean.issubset()) {
                                                            InsepctionInforCommitBean commitBean = new InsepctionInforCommitBean();
                                                            commitBean.setPlatform(mConn);
                                                            commitBean.setConn(mConn);
                                                            commitBean.setAuth(mAuth);
                                                            commitBean.setCk(mCk);
                                                            commitBean.setUserCode(mCode);
                                                            commitBean.setName(mName);
                                                            commitBean.setIdequip(taskInfoData.getIdequip());
                                                            commitBean.setIdactivity(taskInfoData.getIdactivity());
                                                            commitBean.setIdproccess(taskInfoBean.getIdproccess());
                                                            commitBean.setIdevent(taskInfoData.getIdevent());
                                                            commitBean.setPhoto(mImageBeanList);
                                                            commitBean.setManipulation(mResult);

                                                            commitBean.setDcollect(mDcollect);
                                                            commitBean.setResult(mResult);

                                                            commitBean.setIdroute(mIdRoute);
                                                            commitBean.setDevicecode(mDeviceCode);
                                                            commitBean.setAccesstokens(mAccessTokens);
                                                            commitStep(commitBean);
                                                        } else {
                                                            NoStepsFinishTaskBean commitBean = new NoStepsFinishTaskBean();
                                                            commitBean.setIdactivity(taskInfoData.getIdactivity());
                                                            commitBean.setIdequip(taskInfoData.getIdequip());
                                                            commitBean.setIdevent(taskInfoData.getIdevent());
                                                            commitBean.setIdroute(mIdRoute);

                                                            commitBean.setResult(mResult);
                                                            commitBean.setIsnormal(isNormal);

                                                            commitBean.setPlatform(mConn);
                                                            commitBean.setDevicecode(mDeviceCode);
                                                            commitBean.setAccesstokens(mAccessTokens);
                                                            commitBean.setAuth(mAuth);
                                                            commitBean.setCk(mCk);
                                                            commitBean.setUserCode(mCode);
                                                            commitBean.setName(mName);
                                                            commitNoStep(commitBean);
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if ("payment".equals(lastResponsesBean.getIntent())) {
                            if ("payment_select_owner".equals(lastResponsesBean.getStage())) {
                                startActivity(new Intent(AIAssistantActivity.this, EnergyActivity.class).putExtra("mode_intent", "SMSF")
                                        .putExtra("chat_list", GsonUtil.GsonString(chatList))
                                        .putExtra("lastResponsesBean", GsonUtil.GsonString(lastResponsesBean)));
                                return;
                            }
                            // A payer id that differs from the stored one opens the charge details
                            // screen for that house and returns. A reply with the same id falls
                            // through to item matching.
                            if ("payment_load_options".equals(lastResponsesBean.getStage()) || "confirm_submit".equals(lastResponsesBean.getStage())) {
                                payIdHouse = lastResponsesBean.getSlotString("idhouse");
                                String payIdUser = lastResponsesBean.getSlotString("idusers");
                                if (!PublicUtils.isEmpty(payIdUser) && !payIdUser.equals(payIdUsers)) {
                                    payIdUsers = payIdUser;
                                    UnitHouseBean.DataBean.RoomsBean roomsBean = new UnitHouseBean.DataBean.RoomsBean();
                                    roomsBean.setIDHouse(payIdHouse);
                                    startActivity(new Intent(AIAssistantActivity.this, VisitDoorChargeInfoActivity.class)
                                            .putExtra("ck", mCk)
                                            .putExtra("roomStr", GsonUtil.GsonString(roomsBean))
                                            .putExtra("ai_id_user", payIdUsers)
                                            .putExtra("chat_list", GsonUtil.GsonString(chatList))
                                            .putExtra("lastResponsesBean", GsonUtil.GsonString(lastResponsesBean)));
                                    return;
                                }
                            }
                            // Reply items are matched against chargeList only when both lists are
                            // non-empty; otherwise payCount keeps its earlier value.
                            List<AIResponsesBean.PayItem> items = GsonUtil.GsonToList(lastResponsesBean.getSlots().get("paymentitems"), new TypeToken<List<AIResponsesBean.PayItem>>() {
                            });
                            if (items != null && items.size() > 0 && chargeList != null && chargeList.size() > 0) {
                                // Selection is rebuilt from scratch: every item is cleared, then
                                // each charge whose objcode matches and whose curyear equals the
                                // item's year is selected, limited to start..end months when both
                                // are given. For example start 3 and end 5 select months 3, 4 and
                                // 5. An item without a year selects nothing.
                                payCount = 0;
                                for (MeterDelayInfoBean.DataBean.ItemBeanX itemBeanX : chargeList) {
                                    for (MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean itemBean : itemBeanX.getItem()) {
                                        itemBean.setSelect(false);
                                    }
                                }
                                for (AIResponsesBean.PayItem payItem : items) {
                                    for (MeterDelayInfoBean.DataBean.ItemBeanX itemBeanX : chargeList) {
                                        for (MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean itemBean : itemBeanX.getItem()) {
                                            if (itemBean.getObjcode().equals(payItem.getObjcode())) {
                                                if (payItem.getYear() != null) {
                                                    if (payItem.getStartMonth() != null && payItem.getEndMonth() != null) {
                                                        if (itemBean.getCuryear() == payItem.getYear() && itemBean.getCurmonth() >= payItem.getStartMonth() && itemBean.getCurmonth() <= payItem.getEndMonth()) {
                                                            itemBean.setSelect(true);
                                                        }
                                                    } else {
                                                        if (itemBean.getCuryear() == payItem.getYear()) {
                                                            itemBean.setSelect(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                for (MeterDelayInfoBean.DataBean.ItemBeanX itemBeanX : chargeList) {
                                    for (MeterDelayInfoBean.DataBean.ItemBeanX.ItemBean itemBean : itemBeanX.getItem()) {
                                        if (itemBean.isSelect()) {
                                            payCount = payCount + itemBean.getFdelay();
                                        }
                                    }
                                }
                                // Rounds through the decimal string to whole units, half up, e.g.
                                // 12.5 becomes 13.0 and 12.49 becomes 12.0.
                                BigDecimal moneyDecimal = new BigDecimal(Double.toString(payCount));
                                payCount = moneyDecimal.setScale(0, RoundingMode.HALF_UP).doubleValue();
                                Log.d(TAG, "payCount:" + payCount);
                                Log.d(TAG, "chargeList:" + GsonUtil.GsonString(chargeList));
                            }
                            // The payment method is only asked for once the reply reaches the
                            // ready stage and allows execution.
                            if ("ready".equals(lastResponsesBean.getStage())) {
                                if (lastResponsesBean.isCanExecute()) {
                                    showPayWayPopu();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters under exactly the check used when registering, so activities not opened as a
        // dialog skip this.
        if ("dialog".equals(getIntent().getStringExtra("mode"))) {
            unregisterReceiver(dialogReceiver);
        }
        // Sent after unregistering, so this instance does not receive its own stop, while other
        // receivers of the action registered in this app still do.
        Intent intent = new Intent("START_AI_DIALOG");
        intent.putExtra("move", "stop");
        sendBroadcast(intent);
        super.onDestroy();
        // Released after super.onDestroy; the touch handler no longer reaches it once the activity
        // is gone.
        if (recognizerUtil != null) {
            recognizerUtil.releaseRecognizer();
        }
    }

    /**
     * A signature is queued in baseImgs and picNames just like a photo, so the next commit uploads
     * it as one of the step's images.
     */
    private void showSignDialog() {
        //弹出Popu数据查看
        View popupView = View.inflate(this, R.layout.activity_qm_select_img_type, null);
        DisplayMetrics dm = new DisplayMetrics();
        // 获取的是场景的宽高等等
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int W_popu = (int) (width * 0.8);
        int height_popu = (int) (height * 0.8);
        final PopupWindow popu = new PopupWindow(popupView, W_popu, height_popu);
        //设置点击外面消失
        popu.setOutsideTouchable(true);
        //背景阴影
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims the activity window to 0.4 alpha while the popup is shown; the dismiss listener
        // restores full alpha however the popup closes.
        attributes.alpha = 0.4f;
        getWindow().setAttributes(attributes);
        //获取焦点
        popu.setFocusable(true);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
        TextView clear = popupView.findViewById(R.id.input_cx);
        TextView save = popupView.findViewById(R.id.activity_accept_select_img_type_take);
        RelativeLayout back = popupView.findViewById(R.id.iv_backjk);
        TextView costCost = popupView.findViewById(R.id.tv_sign_cost_message);
        costCost.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popu.dismiss();
            }
        });
        SignatureView signatureView = popupView.findViewById(R.id.signatureviewq);
        popu.setBackgroundDrawable(new BitmapDrawable());
        popu.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraSavePath = new File(mSavePictures);
                String path = mCameraSavePath.getAbsolutePath() + "photo.png";
                try {
                    // With no signature drawn, nothing is saved and the user is asked to sign.
                    // Otherwise the saved image is watermarked, compressed, encoded and queued
                    // under a fresh timestamp name.
                    if (signatureView.getSigstatus()) {
                        signatureView.save(path);
                        Bitmap signBitmap = BitmapFactory.decodeFile(path);
                        Bitmap compressImage = ImageUtils.compressImage(ImageUtils.CreateBitmapWithWatermark(signBitmap,
                                ImageUtils.CreateWatermark("", signBitmap)), path);
                        baseImgString = PublicUtils.bitmapToBase64(compressImage);
                        baseImgs.add(baseImgString);
                        mPics = System.currentTimeMillis() + ProjectConstant_PNG;
                        picNames.add(mPics);
                        popu.dismiss();
                    } else {
                        BToast.showText(AIAssistantActivity.this, "您还没有签名哦~");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    BToast.showText(AIAssistantActivity.this, "签名保存失败，请重试");
                }
            }
        });
    }

    private void getWorkflowHttp() {
        // Posts Platform, Connkey and servtype as a form. Failures and empty replies are only
        // logged, which leaves commitOrder refusing to submit until a later cate triggers another
        // fetch.
        String url = Http + mService + Slash + mGateway + Slash + ServiceWorkflow;
        Log.e(TAG, "地址 ------- " + url + ",\n servtype:" + mServeType);
        OkHttpClient client = OkHttpSingletonUtil.getInstance();
        RequestBody formBody = new FormBody.Builder()
                .add("Platform", mConn)
                .add("Connkey", mCk)
                .add("servtype", mServeType)
                .build();
        Request build = new Request.Builder().url(url).post(formBody).build();
        client.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String string = response.body().string();
                if (PublicUtils.isEmpty(string)) {
                    return;
                }
                Log.e(TAG, "获取移动端报事报修处理流程设置 ------- " + string);

                ServiceWorkflowBean serviceWorkflowBean = GsonUtil.GsonToBean(string, ServiceWorkflowBean.class);
                if (serviceWorkflowBean == null) {
                    return;
                }
                int code = serviceWorkflowBean.getCode();
                int wsCode = serviceWorkflowBean.getWsCode();
                // Both codes must equal 1. Only Mobile-terminal nodes are kept, and among them the
                // one with nodecode ZERO, the last one if several, becomes the workflow used by
                // commitOrder.
                if (1 == code && 1 == wsCode) {
                    ArrayList<ServiceWorkflowBean.DataBean> serveTypeSettingBeans = new ArrayList<>();
                    List<ServiceWorkflowBean.DataBean> data = serviceWorkflowBean.getData();
                    for (ServiceWorkflowBean.DataBean dataBean : data) {
                        if ("Mobile".equals(dataBean.getTerminal())) {
                            serveTypeSettingBeans.add(dataBean);
                        }
                    }
                    for (ServiceWorkflowBean.DataBean dataBean : serveTypeSettingBeans) {
                        if ("ZERO".equals(dataBean.getNodecode())) {
                            isPhotoNeed = dataBean.isTakeapic();
                            mSeriveWorkflowDataBean = dataBean;
                        }
                    }
                    Log.d(TAG, "mSeriveWorkflowDataBean ------- " + GsonUtil.GsonString(mSeriveWorkflowDataBean));
                }
            }
        });
    }

    /**
     * Uploads every pending base64 image, waits for all of them, then commits either the repair
     * order ("create") or the current inspection step ("inspection"). baseImgs and picNames are
     * parallel lists: index i of one names the image at index i of the other. The wait runs on a
     * background thread for up to 80 seconds.
     */
    private void uploadImg(String operate) {
        // Cleared first so results from an earlier upload round are not sent again.
        mImageBeanList.clear();
        // One count per image. The failure, null, empty and parsed branches each count down once,
        // so await returns as soon as every reply is in, good or bad; with no images the count is
        // zero and await returns at once.
        CountDownLatch countDownPhotoUpload = new CountDownLatch(baseImgs.size());
        for (int i = 0; i < baseImgs.size(); i++) {
            OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
            Book book = new Book();
            book.setTab(true);
            book.setData(baseImgs.get(i));
            book.setCk(mConn);
            book.setName(picNames.get(i));
            String content = GsonUtil.GsonString(book);
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), content);
            Request build = new Request.Builder().url(FileDataUrl + ImageApi).post(body).build();
            okHttpClient.newCall(build).enqueue(new Callback() {
                //计数在回调线程完成，后台线程此时阻塞在 await 上
                @Override
                public void onFailure(final Call call, IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(AIAssistantActivity.this, "图片上传失败");
                        }
                    });
                    countDownPhotoUpload.countDown();
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    if (response == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(AIAssistantActivity.this, "图片上传失败");
                            }
                        });
                        countDownPhotoUpload.countDown();
                        return;
                    }
                    String string = response.body().string();
                    Log.e(TAG, "上传图片： " + string);
                    if (PublicUtils.isEmpty(string)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(AIAssistantActivity.this, "图片上传失败");
                            }
                        });
                        countDownPhotoUpload.countDown();
                        return;
                    }
                    ImageBean imageBean = GsonUtil.GsonToBean(string, ImageBean.class);
                    int code = imageBean.getCode();
                    int wscode = imageBean.getWsCode();
                    if (1 == code && 1 == wscode) {
                        // Upload callbacks can run at the same time on different OkHttp threads,
                        // so adds are serialized on the list itself.
                        synchronized (mImageBeanList) {
                            mImageBeanList.add(imageBean.getData().getFile());
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BToast.showText(AIAssistantActivity.this, "图片上传失败");
                            }
                        });
                    }
                    countDownPhotoUpload.countDown();
                }
            });
        }
        // await blocks for up to 80 seconds, so it runs on its own thread to keep the UI thread
        // free; the commits below are started from this thread too.
        new Thread(new Runnable() {
            @Override
            public void run() {
        try {
            // On timeout nothing is committed and the queued images stay in baseImgs for a later
            // attempt.
            if (!countDownPhotoUpload.await(80, TimeUnit.SECONDS)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(AIAssistantActivity.this, "上传超时，请选择网络好的地方重新上传");
                        mImageBeanList.clear();
                    }
                });
                return;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A short list means at least one upload failed; the list is cleared and the commit below
        // still goes ahead without photos.
        if (mImageBeanList.size() != baseImgs.size()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BToast.showText(AIAssistantActivity.this, "上传超时，请选择网络好的地方重新上传");
                }
            });
            mImageBeanList.clear();
        }
        if ("create".equals(operate)) {
            commitOrder();
        } else if ("inspection".equals(operate)) {
            // Commits the step whose idevent matches the reply's idevent slot, taking result,
            // value and route from the reply's slots.
            for (GetTaskInfoBean.DataBean.TaskInfoBean taskInfoBean : taskInfoData.getTaskInfo()) {
                if (taskInfoBean.getIdevent().equals(lastResponsesBean.getSlotString("idevent"))) {
                    InsepctionInforCommitBean commitBean = new InsepctionInforCommitBean();
                    commitBean.setPlatform(mConn);
                    commitBean.setConn(mConn);
                    commitBean.setAuth(mAuth);
                    commitBean.setCk(mCk);
                    commitBean.setUserCode(mCode);
                    commitBean.setName(mName);
                    commitBean.setIdequip(taskInfoData.getIdequip());
                    commitBean.setIdactivity(taskInfoData.getIdactivity());
                    commitBean.setIdproccess(taskInfoBean.getIdproccess());
                    commitBean.setIdevent(taskInfoData.getIdevent());
                    commitBean.setPhoto(mImageBeanList);
                    commitBean.setManipulation(lastResponsesBean.getSlotString("isnormal"));
                    commitBean.setDcollect(lastResponsesBean.getSlotString("Dcollect"));
                    commitBean.setResult(lastResponsesBean.getSlotString("Result"));
                    commitBean.setIdroute(lastResponsesBean.getSlotString("idroute"));
                    commitBean.setDevicecode(mDeviceCode);
                    commitBean.setAccesstokens(mAccessTokens);
                    commitStep(commitBean);
                    break;
                }
            }
        }
            }
        }).start();
    }

    /**
     * Builds the repair order from the slots stored by the last repair reply, the uploaded file
     * list and the workflow node; a successful reply closes the activity.
     */
    private void commitOrder() {
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        BehalfRepairsTFBean behalfRepairsTFBean = new BehalfRepairsTFBean();
        behalfRepairsTFBean.setPlatform(mConn);
        behalfRepairsTFBean.setCk(mCk);
        behalfRepairsTFBean.setUserCode(mCode);
        behalfRepairsTFBean.setPartyuser(mUserName);
        behalfRepairsTFBean.setTelcode(mUserPhone);
        behalfRepairsTFBean.setContent(mContent);
        behalfRepairsTFBean.setAddress(mAddress);
        behalfRepairsTFBean.setEventpic(mImageBeanList.size());
        behalfRepairsTFBean.setImg(mImageBeanList);
        behalfRepairsTFBean.setServtype(mServeType);
        behalfRepairsTFBean.setProperty(mSecondFloorId);
        behalfRepairsTFBean.setIdhouse(mIdHouse);
        behalfRepairsTFBean.setIdusers(mIdUsers);
        behalfRepairsTFBean.setServclass(lastResponsesBean.getSlotString("servclass"));
        behalfRepairsTFBean.setName(mName);

        behalfRepairsTFBean.setDevicecode(mDeviceCode);
        behalfRepairsTFBean.setAccesstokens(mAccessTokens);
        behalfRepairsTFBean.setAuth(mAuth);

        // Checked after the body is built; while the workflow has not loaded, the user is told to
        // retry and nothing is sent.
        if (mSeriveWorkflowDataBean == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BToast.showText(AIAssistantActivity.this, "服务流程加载中，请稍后重试");
                }
            });
            return;
        }
        // The next node, version and terminal all come from the ZERO node chosen in
        // getWorkflowHttp.
        behalfRepairsTFBean.setNextnode(mSeriveWorkflowDataBean.getBtncommit());
        behalfRepairsTFBean.setVersion(mSeriveWorkflowDataBean.getVersion());
        behalfRepairsTFBean.setTerminal(mSeriveWorkflowDataBean.getTerminal());

        String content = GsonUtil.GsonString(behalfRepairsTFBean);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Request build = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + Create + "?conn=" + mConn).post(body).build();
        Log.e(TAG, "客户服务：" + content);
        okHttpClient.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(AIAssistantActivity.this, "提交工单失败" + getString(R.string.connection_timedout));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String string = response.body().string();
                Log.e(TAG, string.toString());
                if (TextUtils.isEmpty(string)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(AIAssistantActivity.this, "提交工单失败" + getString(R.string.connection_timedout));
                        }
                    });
                    return;
                }
                CreateBean createBean = GsonUtil.GsonToBean(string, CreateBean.class);
                if (createBean == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(AIAssistantActivity.this, "提交工单失败" + getString(R.string.connection_timedout));
                        }
                    });
                    return;
                }
                final int code = createBean.getCode();
                final int wscode = createBean.getWsCode();
                final String msg = createBean.getMsg();
                // Success needs both codes equal to 1; any other pair shows the server message and
                // keeps the chat open.
                if (1 == code && 1 == wscode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(AIAssistantActivity.this, "提交成功");
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(AIAssistantActivity.this, "提交工单失败，" + msg);
                        }
                    });
                }
            }
        });
    }

    /*实时巡检*/
    private void commitStep(InsepctionInforCommitBean commitBean) {
        // Posts the step as JSON to the FinishTask endpoint with the conn in the query string.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        String json = GsonUtil.GsonString(commitBean);
        Log.e(TAG, "参数对象-提交 " + json);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request build = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + FinishTask + "?conn=" + mConn).post(body).build();
        okHttpClient.newCall(build).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.getMessage());
                if (e instanceof SocketTimeoutException) {
                    //判断超时异常
                    Log.e(TAG, "超时异常");
                }
                if (e instanceof ConnectException) {
                    //判断连接异常
                    Log.e(TAG, "连接异常");
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(AIAssistantActivity.this, getString(R.string.connection_timedout), Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String loginResult = response.body().string();
                if (PublicUtils.isEmpty(loginResult)) {
                    return;
                }
                Log.e(TAG, "提交 " + loginResult);
                final CommitBean commitBean = GsonUtil.GsonToBean(loginResult, CommitBean.class);
                if (commitBean == null) {
                    return;
                }
                // The three image lists are cleared once any reply parses, whatever its codes, so
                // the next step starts with no queued images.
                mImageBeanList.clear();
                baseImgs.clear();
                picNames.clear();
                final String msgs = (String) commitBean.getMsg();
                // Either code equal to 1 counts as success here, yet both branches show the server
                // message the same way.
                if (commitBean.getCode() == 1 || commitBean.getWsCode() == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(AIAssistantActivity.this, msgs, Toast.LENGTH_SHORT);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(AIAssistantActivity.this, msgs, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /*没有步骤巡检*/
    private void commitNoStep(NoStepsFinishTaskBean commitBean) {
        // Same request shape as commitStep but to the NoStepsFinishTask endpoint; it leaves the
        // image lists untouched.
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        String json = GsonUtil.GsonString(commitBean);
        Log.e(TAG, "参数对象-提交 " + json);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request build = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + NoStepsFinishTask + "?conn=" + mConn).post(body).build();
        okHttpClient.newCall(build).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(AIAssistantActivity.this, getString(R.string.connection_timedout), Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String loginResult = response.body().string();
                if (PublicUtils.isEmpty(loginResult)) {
                    return;
                }
                Log.e(TAG, "提交 " + loginResult);
                final CommitBean commitBean = GsonUtil.GsonToBean(loginResult, CommitBean.class);
                if (commitBean == null) {
                    return;
                }
                final String msgs = (String) commitBean.getMsg();
                if (commitBean.getCode() == 1 || commitBean.getWsCode() == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(AIAssistantActivity.this, msgs, Toast.LENGTH_SHORT);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BToast.showText(AIAssistantActivity.this, msgs, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /*抄表收费*/
    private void postHttpCharge(String authOrPayway) {
        // Without a network connection the charge is refused at once and the activity stays open.
        if (!NetUtils.isNetworkConnected(AIAssistantActivity.this)) {
            BToast.showText(AIAssistantActivity.this, getResources().getString(R.string.error_net));
            return;
        }
        OkHttpClient okHttpClient = OkHttpSingletonUtil.getInstance();
        AppCharging appCharging = new AppCharging();
        appCharging.setIdhouse(payIdHouse);
        appCharging.setIdusers(payIdUsers);
        appCharging.setPlatform(mConn);
        appCharging.setCode(mExitcode);
        appCharging.setUserCode(mCode);
        appCharging.setCk(mCk);
        appCharging.setPaytotal(payCount);
        // Cash sends payway "cash" with an empty authorize value; any other argument is scanned
        // content, sent as authorize with no payway.
        if ("cash".equals(authOrPayway)) {
            appCharging.setAuthorize("");
            appCharging.setPayway(authOrPayway);
        } else {
            appCharging.setAuthorize(authOrPayway);
        }
        List<AppCharging.ItemBean> itemBeans = new ArrayList<>();
        // Items are taken by their objcheck flag and every numeric field is sent as a string, e.g.
        // curmonth 5 becomes "5".
        for (int i = 0; i < chargeList.size(); i++) {
            for (int i1 = 0; i1 < chargeList.get(i).getItem().size(); i1++) {
                if (chargeList.get(i).getItem().get(i1).isObjcheck()) {
                    AppCharging.ItemBean itemBean = new AppCharging.ItemBean();
                    itemBean.setPayyear(String.valueOf(chargeList.get(i).getItem().get(i1).getPayyear()));
                    itemBean.setPaymonth(String.valueOf(chargeList.get(i).getItem().get(i1).getPaymonth()));
                    itemBean.setCuryear(String.valueOf(chargeList.get(i).getItem().get(i1).getCuryear()));
                    itemBean.setCurmonth(String.valueOf(chargeList.get(i).getItem().get(i1).getCurmonth()));
                    itemBean.setObjcode(chargeList.get(i).getItem().get(i1).getObjcode());
                    itemBean.setIdchild(chargeList.get(i).getItem().get(i1).getIdchild());
                    itemBean.setFdelay(String.valueOf(chargeList.get(i).getItem().get(i1).getFdelay()));
                    itemBeans.add(itemBean);
                }
            }
        }
        // Payer name is the holder whose IDUser equals payIdUsers; with no match it stays empty.
        String payMan = "";
        for (HouseHoldInfoBean.DataBean dataBean : holderList) {
            if (dataBean.getIDUser().equals(payIdUsers)) {
                payMan = dataBean.getHouseHoldName();
                break;
            }
        }
        appCharging.setItem(itemBeans);
        appCharging.setPayman(payMan);
        appCharging.setAccesstokens(mAccessTokens);
        appCharging.setDevicecode(mDeviceCode);
        appCharging.setName(mName);
        appCharging.setAuth(mAuth);

        String content = GsonUtil.GsonString(appCharging);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        Request build = new Request.Builder().url(Http + mService + Slash + mGateway + Slash + AppCharging + "?conn=" + mConn).post(body).build();
        okHttpClient.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BToast.showText(AIAssistantActivity.this, getString(R.string.connection_timedout));
                        finish();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response == null) {
                    return;
                }
                String msg = response.body().string();

                Log.e("收费结果", msg.toString());
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                final ChargingBean getSpecsBean = GsonUtil.GsonToBean(msg, ChargingBean.class);
                if (getSpecsBean == null) {
                    return;
                }
                final int code1 = getSpecsBean.getCode();
                final int wscode1 = getSpecsBean.getWsCode();
                // Success opens the receipt screen with the returned receipt id. Failures also
                // close the chat after the message, as does a network failure.
                if (code1 == 1 && wscode1 == 1) {
                    runOnUiThread(new Runnable() {
                        @SuppressLint({"ResourceType", "SetTextI18n"})
                        @Override
                        public void run() {
                            BToast.showText(AIAssistantActivity.this, "收费成功");
                            String idreceipt = getSpecsBean.getData().getIdreceipt();
                            startActivity(new Intent(AIAssistantActivity.this, PayFinishActivity.class)
                                    .putExtra("ck", mCk)
                                    .putExtra("ticket", idreceipt));
                            finish();
                        }
                    });
                } else if (wscode1 == -1010) {
                    runOnUiThread(new Runnable() {
                        @SuppressLint({"ResourceType", "SetTextI18n"})
                        @Override
                        public void run() {
                            BToast.showText(AIAssistantActivity.this, "收费成功但未销账");
                            String payMan = "";
                            for (HouseHoldInfoBean.DataBean dataBean : holderList) {
                                if (dataBean.getIDUser().equals(payIdUsers)) {
                                    payMan = dataBean.getHouseHoldName();
                                    break;
                                }
                            }
                            startActivity(new Intent(AIAssistantActivity.this, HistoryChargeActivity.class).putExtra("ck", mCk)
                                    .putExtra("iduser", payIdUsers)
                                    .putExtra("idhouse", payIdHouse)
                                    .putExtra("username", payMan)
                                    .putExtra("address", ""));
                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @SuppressLint({"ResourceType", "SetTextI18n"})
                        @Override
                        public void run() {
                            BToast.showText(AIAssistantActivity.this, getSpecsBean.getMsg() + "");
                            finish();
                        }
                    });
                }
            }
        });
    }
}
